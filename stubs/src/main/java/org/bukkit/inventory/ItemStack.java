// Stand-in for the Bukkit API: a stack of items.
package org.bukkit.inventory;

public class ItemStack {
	final int type;
	int amount;
	final byte data;

	public ItemStack(int type, int amount) {
		this(type, amount, (short) 0, (byte) 0);
	}

	public ItemStack(int type, int amount, short damage, Byte data) {
		this.type = type;
		this.amount = amount;
		this.data = data;
	}

	public int getTypeId() {
		return type;
	}

	/** As "id x amount", or "id@data x amount" where data is not 0. */
	@Override
	public String toString() {
		return type + (data != 0 ? "@" + data : "") + " x" + amount;
	}
}

// Stand-in for the Bukkit API: 36 slots (0 to 8 the hotbar) and four armour slots.
package org.bukkit.inventory;

public class PlayerInventory {
	/**
	 * One limit for every type, unlike Bukkit, where each material has its own maximum, such as
	 * one for a sword.
	 */
	private static final int MAX_STACK = 64;
	private final ItemStack[] slots = new ItemStack[36];
	private final ItemStack[] armor = new ItemStack[4];

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void clear() {
		for (int i = 0; i < slots.length; i++)
			clear(i);
	}

	public void clear(int slot) {
		slots[slot] = null;
	}

	/** Fills stacks of the same type and data up to 64, then the first empty slots. AIR (0) adds nothing. */
	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			int left = stack.type == 0 ? 0 : stack.amount;
			for (int pass = 0; pass < 2; pass++)
				for (int i = 0; i < slots.length && left > 0; i++) {
					if (pass == 1 && slots[i] == null)
						slots[i] = new ItemStack(stack.type, 0, (short) 0, stack.data);
					ItemStack slot = slots[i];
					if (slot != null && slot.type == stack.type && slot.data == stack.data) {
						int moved = Math.min(left, MAX_STACK - slot.amount);
						slot.amount += moved;
						left -= moved;
					}
				}
		}
	}

	private ItemStack armor(int slot) {
		return armor[slot] == null ? new ItemStack(0, 0) : armor[slot];
	}

	public ItemStack getHelmet() {
		return armor(0);
	}

	public ItemStack getChestplate() {
		return armor(1);
	}

	public ItemStack getLeggings() {
		return armor(2);
	}

	public ItemStack getBoots() {
		return armor(3);
	}

	public void setHelmet(ItemStack item) {
		armor[0] = item;
	}

	public void setChestplate(ItemStack item) {
		armor[1] = item;
	}

	public void setLeggings(ItemStack item) {
		armor[2] = item;
	}

	public void setBoots(ItemStack item) {
		armor[3] = item;
	}
}

// Stand-in for the Bukkit API: a block, which may hold a sign.
package org.bukkit.block;

import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	/** The sign's four lines, or null where no sign stands. */
	public String[] lines;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** A copy of the block's state: changes reach the block only through Sign.update(). */
	public BlockState getState() {
		return lines == null ? new BlockState() {} : new Sign(this);
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}
}

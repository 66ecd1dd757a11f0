// Stand-in for the Bukkit API: a short list of real item ids.
package org.bukkit;

public enum Material {
	AIR(0), WOOL(35), DIAMOND_SWORD(276), LEATHER_HELMET(298), CHAINMAIL_HELMET(302), CHAINMAIL_CHESTPLATE(303),
	CHAINMAIL_LEGGINGS(304), CHAINMAIL_BOOTS(305), DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311),
	DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313), COOKED_BEEF(364);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	/** The material with that item id, or null. */
	public static Material getMaterial(int id) {
		for (Material material : values())
			if (material.id == id)
				return material;
		return null;
	}
}

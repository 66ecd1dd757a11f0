package uk.co.daldavel.classsign;

import org.bukkit.World;

/**
 * Builds the text that names a block's location, the key of the one-use sign records.
 */
public class CSStringBuilder {
	
	public CSStringBuilder(Main instance){
		// Main hands itself to each module; the location text needs nothing from it.
	}
	
	/**
	 * For example "world_10_64_-3". Coordinates hold no "_", so two locations never share a text.
	 */
	public String BuildString(World world, int x, int y, int z){
		return world.getName()+"_"+x+"_"+y+"_"+z;
	}

}

// Stand-in for Bukkit's Material: only the items that the plugin's config names, by their numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), IRON_SWORD(267), WOOD_SWORD(268), STONE_SWORD(272), DIAMOND_SWORD(276), GOLD_SWORD(283), WOOD_DOOR(324), IRON_DOOR(330);
	
	private final int id;
	
	Material(int id){
		this.id = id;
	}
	
	public static Material getMaterial(int id){
		for(Material material : values()){
			if(material.id == id){
				return material;
			}
		}
		return null;
	}
	
}

// Stand-in for Bukkit's World: an item dropped in it is printed.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
	
	public void dropItemNaturally(Location location, ItemStack item){
		System.out.println(item + " drops to the ground");
	}
	
}

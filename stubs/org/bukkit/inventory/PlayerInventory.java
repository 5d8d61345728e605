// Stand-in for Bukkit's PlayerInventory: how many of each material a player carries beside the hand.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;

public class PlayerInventory {
	
	private final Map<Material, Integer> counts = new EnumMap<Material, Integer>(Material.class);
	
	/**
	 * Counts grow without limit here, whereas Bukkit fills a fixed number of slots and returns
	 * what did not fit.
	 */
	public void addItem(ItemStack... items){
		for(ItemStack item : items){
			counts.put(item.getType(), count(item.getType()) + item.getAmount());
		}
	}
	
	public void removeItem(ItemStack... items){
		for(ItemStack item : items){
			int left = count(item.getType()) - item.getAmount();
			if(left > 0){
				counts.put(item.getType(), left);
			}else{
				counts.remove(item.getType());
			}
		}
	}
	
	public boolean contains(Material material){
		return counts.containsKey(material);
	}
	
	private int count(Material material){
		Integer count = counts.get(material);
		return count == null ? 0 : count;
	}
	
	@Override
	public String toString(){
		return counts.toString();
	}
	
}

// Stand-in for Bukkit's Player: prints each message as [NAME] text and each potion effect given.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends Entity {
	
	private final World world;
	private final Location location = new Location();
	private final Set<String> permissions;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	private ItemStack hand;
	private boolean sneaking;
	
	public Player(String name, World world, Collection<String> permissions){
		super(name);
		this.world = world;
		this.permissions = new HashSet<String>(permissions);
		setItemInHand(null);
	}
	
	public String getName(){
		return name;
	}
	
	public void sendMessage(String message){
		System.out.println("[" + name + "] " + message.replaceAll("\u00A7.", ""));
	}
	
	/**
	 * Effects here never wear off, since nothing counts their duration down, unlike Bukkit.
	 */
	public void addPotionEffect(PotionEffect effect){
		effects.put(effect.getType(), effect);
		System.out.println(name + " gets " + effect);
	}
	
	/**
	 * Only permissions named at join count, whereas Bukkit also falls back to a permission's
	 * default, such as ops having it.
	 */
	public boolean hasPermission(String permission){
		return permissions.contains(permission);
	}
	
	public boolean isSneaking(){
		return sneaking;
	}
	
	public void setSneaking(boolean sneaking){
		this.sneaking = sneaking;
	}
	
	public ItemStack getItemInHand(){
		return hand;
	}
	
	public void setItemInHand(ItemStack item){
		hand = item == null ? new ItemStack(Material.AIR, 0) : item;
	}
	
	public PlayerInventory getInventory(){
		return inventory;
	}
	
	public World getWorld(){
		return world;
	}
	
	public Location getLocation(){
		return location;
	}
	
	@Override
	public String toString(){
		return name + ": hand " + hand + ", inventory " + inventory + ", sneaking " + sneaking + ", effects " + effects.values() + ", velocity " + getVelocity();
	}
	
}

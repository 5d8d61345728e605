// Stand-in for Bukkit's EntityDamageEvent: the damage an entity is about to take, or cancelled.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent {
	
	private final Entity entity;
	private int damage;
	private boolean cancelled;
	
	public EntityDamageEvent(Entity entity, int damage){
		this.entity = entity;
		this.damage = damage;
	}
	
	public Entity getEntity(){
		return entity;
	}
	
	public int getDamage(){
		return damage;
	}
	
	public void setDamage(int damage){
		this.damage = damage;
	}
	
	public boolean isCancelled(){
		return cancelled;
	}
	
	public void setCancelled(boolean cancelled){
		this.cancelled = cancelled;
	}
	
}

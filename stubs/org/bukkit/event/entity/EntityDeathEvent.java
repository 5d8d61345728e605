// Stand-in for Bukkit's EntityDeathEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Carries no drops or dropped experience, unlike Bukkit's event.
 */
public class EntityDeathEvent {
	
	private final Entity entity;
	
	public EntityDeathEvent(Entity entity){
		this.entity = entity;
	}
	
	public Entity getEntity(){
		return entity;
	}
	
}

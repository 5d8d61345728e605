// Stand-in for Bukkit's Entity: a named mob, or the base of a Player, with a velocity.
package org.bukkit.entity;

import org.bukkit.util.Vector;

public class Entity {
	
	protected final String name;
	private Vector velocity = new Vector(0, 0, 0);
	
	public Entity(String name){
		this.name = name;
	}
	
	public Vector getVelocity(){
		return velocity;
	}
	
	public void setVelocity(Vector velocity){
		this.velocity = velocity;
	}
	
	@Override
	public String toString(){
		return name + ": velocity " + velocity;
	}
	
}

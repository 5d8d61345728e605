// Stand-in for Bukkit's Vector: an entity's velocity.
package org.bukkit.util;

public class Vector {
	
	private double x, y, z;
	
	public Vector(double x, double y, double z){
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public Vector multiply(double factor){
		x *= factor;
		y *= factor;
		z *= factor;
		return this;
	}
	
	/**
	 * Prints (x, y, z), whereas Bukkit's Vector prints x,y,z.
	 */
	@Override
	public String toString(){
		return "(" + x + ", " + y + ", " + z + ")";
	}
	
}

// Stand-in for Bukkit's Location.
package org.bukkit;

public class Location {
	public double x, y, z;

	/**
	 * The world argument is dropped; Bukkit's Location keeps it.
	 */
	public Location(World world, double x, double y, double z){
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Location add(double x, double y, double z){
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public String toString(){
		return x + ", " + y + ", " + z;
	}
}

// Stand-in for Bukkit's Block: a place in a world, read from its chunk.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	World world;
	int x, y, z;

	public Block(World world, int x, int y, int z){
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType(){
		return Material.matchMaterial("" + world.getChunkAt(x >> 4, z >> 4).getId(x & 15, y, z & 15));
	}

	public Location getLocation(){
		return new Location(world, x, y, z);
	}

	public BlockState getState(){
		Material type = getType();
		// Cached per position, so edits stick at once; Bukkit returns a fresh snapshot that needs
		// update().
		return (BlockState) world.states.computeIfAbsent(x + "," + y + "," + z, k -> type == Material.CHEST ? new Chest() : type == Material.MOB_SPAWNER ? new CreatureSpawner() : new BlockState());
	}
}

// Stand-in for Bukkit's World: chunks made through its generator and kept, block states and entities.
package org.bukkit;

import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.generator.ChunkGenerator;

public class World {
	public enum Environment { NORMAL, NETHER }

	Environment environment;
	public final ChunkGenerator generator;
	final Map<String, Chunk> chunks = new HashMap<>();
	public final Map<String, Object> states = new HashMap<>();
	public final Map<Location, EntityType> entities = new LinkedHashMap<>();

	public World(Environment environment, ChunkGenerator generator){
		this.environment = environment;
		this.generator = generator;
	}

	public Environment getEnvironment(){
		return environment;
	}

	public int getMaxHeight(){
		return 256;
	}

	public Chunk getChunkAt(int cx, int cz){
		Chunk c = chunks.get(cx + "," + cz);
		// Passes a null BiomeGrid and an unseeded Random; Bukkit gives a real grid and a Random
		// seeded from the chunk coordinates.
		if(c == null)chunks.put(cx + "," + cz, c = new Chunk(this, cx, cz, generator.generateBlockSections(this, new Random(), cx, cz, null)));
		return c;
	}

	public Block getBlockAt(int x, int y, int z){
		return new Block(this, x, y, z);
	}

	public void spawnEntity(Location loc, EntityType type){
		entities.put(loc, type);
	}
}

// Stand-in for Bukkit's Chunk: the block sections its generator made.
package org.bukkit;

import org.bukkit.block.Block;

/**
 * This is a class here; Bukkit's Chunk is an interface and has no getId.
 */
public class Chunk {
	World world;
	int cx, cz;
	byte[][] sections;

	Chunk(World world, int cx, int cz, byte[][] sections){
		this.world = world;
		this.cx = cx;
		this.cz = cz;
		this.sections = sections;
	}

	public Block getBlock(int x, int y, int z){
		return new Block(world, cx * 16 + x, y, cz * 16 + z);
	}

	public int getId(int x, int y, int z){
		byte[] s = sections[y >> 4];
		return s == null ? 0 : s[((y & 0xF) << 8) | (z << 4) | x] & 0xFF;
	}
}

// Stand-in for Bukkit's ChunkGenerator.
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * The methods are abstract here; Bukkit gives them default bodies.
 */
public abstract class ChunkGenerator {
	public interface BiomeGrid {
	}

	public abstract byte[][] generateBlockSections(World world, Random random, int cx, int cz, BiomeGrid biomes);

	public abstract Location getFixedSpawnLocation(World world, Random random);

	public abstract boolean canSpawn(World world, int x, int z);
}

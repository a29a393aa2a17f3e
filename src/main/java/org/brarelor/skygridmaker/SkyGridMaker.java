/*
 * Gives each world that uses this plugin as its generator a new SkyGen, ignoring the world name
 * and id.
 */
package org.brarelor.skygridmaker;

import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;

public class SkyGridMaker extends JavaPlugin {
	public ChunkGenerator getDefaultWorldGenerator(String worldName, String id){
		return new SkyGen(this);
	}
}

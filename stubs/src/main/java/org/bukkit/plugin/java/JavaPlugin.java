// Stand-in for Bukkit's JavaPlugin: its server, data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.*;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
	Server server;
	File dataFolder;
	FileConfiguration config;

	public void init(Server server, File dataFolder, ClassLoader loader) throws IOException {
		this.server = server;
		this.dataFolder = dataFolder;
		File file = new File(dataFolder, "config.yml");
		// The config is read once at init; Bukkit loads it on the first getConfig call.
		config = new FileConfiguration(file.exists() ? new FileInputStream(file) : null, loader.getResourceAsStream("config.yml"));
	}

	public Server getServer(){
		return server;
	}

	public FileConfiguration getConfig(){
		return config;
	}

	public void saveConfig(){
		try{
			config.save(new File(dataFolder, "config.yml"));
		}catch(IOException e){
			// Bukkit logs a failed save instead of throwing.
			throw new UncheckedIOException(e);
		}
	}

	public ChunkGenerator getDefaultWorldGenerator(String worldName, String id){
		return null;
	}
}

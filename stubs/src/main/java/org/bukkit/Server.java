// Stand-in server: loads the plugins, makes one world with a plugin's generator, runs one tick and reports it.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;

import org.bukkit.block.Chest;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final File folder;
	final Map<String, JavaPlugin> plugins = new HashMap<>();
	final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(File folder){
		this.folder = folder;
	}

	public BukkitScheduler getScheduler(){
		return scheduler;
	}

	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		String name = (String) yml.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
		plugin.init(this, new File(folder, "plugins/" + name), loader);
		plugins.put(name, plugin);
	}

	/**
	 * Bukkit builds worlds from a WorldCreator and generates chunks as they load; here every chunk
	 * within radius of 0, 0 is generated at once.
	 */
	public World createWorld(String name, World.Environment environment, String generator, int radius){
		String[] g = generator.split(":", 2);
		World world = new World(environment, plugins.get(g[0]).getDefaultWorldGenerator(name, g.length > 1 ? g[1] : null));
		for(int cx = -radius; cx <= radius; cx++){
			for(int cz = -radius; cz <= radius; cz++){
				world.getChunkAt(cx, cz);
			}
		}
		// Every queued task runs once here, right after generation; Bukkit runs a delayed sync
		// task on a later server tick.
		List<Runnable> tick = new ArrayList<>(scheduler.tasks);
		scheduler.tasks.clear();
		tick.forEach(Runnable::run);
		return world;
	}

	static void count(Map<String, Integer> counts, Object key){
		counts.merge(String.valueOf(key), 1, Integer::sum);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		for(File jar:new File("plugins").listFiles((d, n) -> n.endsWith(".jar"))){
			server.load(new URLClassLoader(new URL[]{jar.toURI().toURL()}));
		}
		int radius = args.length > 3 ? Integer.parseInt(args[3]) : 1;
		World world = server.createWorld(args[0], World.Environment.valueOf(args[1]), args[2], radius);
		ChunkGenerator gen = world.generator;
		Location spawn = gen.getFixedSpawnLocation(world, new Random());
		int sx = (int) spawn.x, sy = (int) spawn.y, sz = (int) spawn.z;
		System.out.println("World " + args[0] + " (" + args[1] + "), chunks " + -radius + ".." + radius + " around 0, 0");
		System.out.println("Spawn " + spawn + ", canSpawn " + gen.canSpawn(world, sx, sz) + ", standing on " + world.getBlockAt(sx, sy - 1, sz).getType());
		Map<String, Integer> blocks = new TreeMap<>(), spawners = new TreeMap<>(), items = new TreeMap<>(), entities = new TreeMap<>();
		StringBuilder view = new StringBuilder();
		for(int x = -16 * radius; x < 16 * radius + 16; x++){
			for(int z = -16 * radius; z < 16 * radius + 16; z++){
				for(int y = 0; y < world.getMaxHeight(); y++){
					Material m = world.getBlockAt(x, y, z).getType();
					if(m != Material.AIR)count(blocks, m);
				}
				view.append(world.getBlockAt(x, sy - 1, z).getType() == Material.AIR ? '.' : '#');
			}
			view.append('\n');
		}
		System.out.println("Blocks " + blocks);
		for(Object state:world.states.values()){
			if(state instanceof CreatureSpawner)count(spawners, ((CreatureSpawner) state).type);
			if(state instanceof Chest)Arrays.stream(((Chest) state).getBlockInventory().items).filter(Objects::nonNull).forEach(i -> count(items, i));
		}
		System.out.println("Spawners " + spawners);
		System.out.println("Chest item stacks (id:durability xamount) " + items);
		world.entities.values().forEach(t -> count(entities, t));
		System.out.println("Entities " + entities);
		System.out.println("Top view of y " + (sy - 1) + ", x down from " + -16 * radius + ", z across:\n" + view);
	}
}

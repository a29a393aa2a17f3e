/*
 * Generates a sky grid world: single blocks spaced 3 or 4 apart horizontally and 4 apart
 * vertically, with air between them. Each block is picked at random from a weighted list for the
 * overworld or for the nether. The constructor reads every setting from the plugin config once and
 * expands the weighted lists. generateBlockSections then fills each chunk's byte sections and may
 * put a plant, cactus or wart directly above a block. Spawners, chests and animals need the placed
 * chunk, so generation only schedules tasks that later look the block up again by chunk and local
 * coordinates.
 */
package org.brarelor.skygridmaker;

import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("deprecation")
public class SkyGen extends ChunkGenerator {
	FileConfiguration config;
	
	List<String> commons;
	List<String> rares;
	double commonschance;
	
	List<String> naturals;
	byte cactus;
	byte spawner;
	/**
	 * Id of the block most recently chosen. Because it is a field, an environment that is neither
	 * overworld nor nether keeps placing the last id chosen, which starts at 1.
	 */
	byte b;
	boolean plants;
	boolean cactusE;
	double plantsChance;
	double cactusChance;
	/**
	 * Scratch value for the per-chunk grid offset; it and initx and initz are overwritten on every
	 * generateBlockSections call.
	 */
	double sprintcheck;
	int initx;
	int initz;
	CreatureSpawner cs;
	List<String> naturalsNether;
	boolean animals;
	List<String> spawnerTypes;
	List<String> spawnerNether;
	List<String> animalTypes;
	boolean animalsonE;
	List<String> animalson;
	byte wart;
	boolean plantsNether;
	boolean wartsE;
	boolean blazes;
	double wartsChance;
	double plantsNetherChance;
	double blazeChance;
	double spawnerChance;
	double animalChance;
	
	SkyGridMaker plugin;
	
	int maxheight;
	
	boolean sprinting;
	/**
	 * Horizontal distance between grid blocks: 4 when sprinting is enabled, otherwise 3.
	 */
	int apart;
		List<String> blocksInit;
	List<String> blocks;

	List<String> blocksNether;
	
	List<String> chestItems;
	
	/**
	 * Every setting is read here once, so later config edits reach only a newly built generator.
	 */
	public SkyGen(SkyGridMaker plugin){
		config = plugin.getConfig();
		// Copying defaults before saveConfig writes any missing default keys into the saved file.
		config.options().copyDefaults(true);
		this.plugin = plugin;
		plugin.saveConfig();
			blocksInit = config.getStringList("Generator.Blocks");
			// Weighted entries such as "stone:5" become repeated names, so a uniform random index
			// picks each block in proportion to its weight.
			blocks = makeBlockList(blocksInit);
			blocksInit.clear();
			blocksInit = config.getStringList("Generator.Nether.Blocks");
			blocksNether = makeBlockList(blocksInit);
		
				naturals = config.getStringList("Generator.Plants.List");
			spawnerTypes = config.getStringList("Generator.Spawners.List");
			spawnerNether = config.getStringList("Generator.Nether.Spawners.List");
			spawnerChance = config.getDouble("Generator.Spawners.Chance");
			animals = config.getBoolean("Generator.Animals.Enabled");
			animalTypes = config.getStringList("Generator.Animals.List");
			animalChance = config.getDouble("Generator.Animals.Chance");
			animalsonE = config.getBoolean("Generator.Animals.Blocks.Enabled");
			animalson = config.getStringList("Generator.Animals.Blocks.List");
			maxheight = config.getInt("Generator.Max_Height");
			sprinting = config.getBoolean("Generator.Sprinting");
		
			cactus = (byte) Material.CACTUS.getId();
			spawner = (byte) Material.MOB_SPAWNER.getId();
			b = 1;
			
			plants = config.getBoolean("Generator.Plants.Enabled");
			cactusE = config.getBoolean("Generator.Plants.Cactus.Enabled");
			plantsChance = config.getDouble("Generator.Plants.Chance");
			cactusChance = config.getDouble("Generator.Plants.Cactus.Chance");
			
			naturalsNether = config.getStringList("Generator.Nether.Plants.List");
			
			wart = (byte) Material.NETHER_WARTS.getId();

			plantsNether = config.getBoolean("Generator.Nether.Plants.Enabled");
			wartsE = config.getBoolean("Generator.Nether.Plants.Warts.Enabled");
			plantsNetherChance = config.getDouble("Generator.Nether.Plants.Chance");
			wartsChance = config.getDouble("Generator.Nether.Plants.Warts.Chance");
			
			chestItems = config.getStringList("Generator.Chests.Items");
			
		if(sprinting){
			apart = 4;
		}else{
			apart = 3;
		}
		
	}
	
	public org.bukkit.Location getFixedSpawnLocation(World world, Random random){
		// For a maxheight of 128 the spawn is y 65. That is one above the grid block at 0,64,0,
		// because chunk 0 has offset 0 and 64 is a multiple of 4.
		if(maxheight > world.getMaxHeight())maxheight = world.getMaxHeight();
		return world.getBlockAt(0, maxheight/2 + 1, 0).getLocation();
	}
	
	public boolean canSpawn(World world, int x, int z){
		// Accepts only columns where x and z are both multiples of 4; Java's % keeps the sign, so
		// -8 also gives 0 and passes.
		if(x % 4 == 0 && z % 4 == 0){
			return true;
		}else{
			return false;
		}
	}
	
	public byte[][] generateBlockSections(World world, Random random,
			int cx, int cz, ChunkGenerator.BiomeGrid biomes) {
		// One 4096-byte section (16 by 16 by 16) per 16 blocks of height, all allocated up front;
		// untouched entries stay 0, which is air.
		byte[][] result = new byte[world.getMaxHeight() / 16][];
		for(int i = 0; i < result.length; i++){
			result[i] = new byte[4096];
		}
		
		if(maxheight > world.getMaxHeight())maxheight = world.getMaxHeight();
		
		// Offset the grid inside the chunk so a 3-block spacing lines up across chunks
		if(apart == 3){
			// A chunk starts at world x 16*cx, and 16 leaves remainder 1 mod 3, so cx mod 3
			// decides where the world-wide multiple-of-3 grid enters the chunk. Comparing cx/3
			// with its rounding reveals that remainder. For example, cx=1 gives 0.33 above 0, so
			// initx is 2 (world x 18). cx=2 gives 0.67 below 1, so initx is 1 (world x 33). cx=-1
			// gives -0.33 below 0, so initx is 1 (world x -15).
			sprintcheck = cx;

			sprintcheck /= 3;
			
			if(sprintcheck == Math.round(sprintcheck)){
				initx = 0;
			}
			if(sprintcheck < Math.round(sprintcheck)){
				initx = 1;
			}
			if(sprintcheck > Math.round(sprintcheck)){
				initx = 2;
			}
			
			sprintcheck = cz;

			sprintcheck /= 3;
			
			if(sprintcheck == Math.round(sprintcheck)){
				initz = 0;
			}
			if(sprintcheck < Math.round(sprintcheck)){
				initz = 1;
			}
			if(sprintcheck > Math.round(sprintcheck)){
				initz = 2;
			}
		}
		else{
			// With spacing 4, 16 is a multiple of the spacing, so offset 0 lines up in every
			// chunk.
			initx = 0;
			initz = 0;
		}
		
		for(int x = initx; x < 16; x+=apart){
			// Layers every 4 blocks, from 0 up to but not including maxheight.
			for(int y = 0; y < maxheight; y+=4){
				for(int z = initz; z < 16; z+=apart){
					if(world.getEnvironment() == World.Environment.NORMAL){
					// The name must match a Material, or matchMaterial returns null and getId
					// throws.
					b = (byte) Material.matchMaterial(blocks.get((int) (Math.random()*blocks.size()))).getId();
					}
					if(world.getEnvironment() == World.Environment.NETHER){
						b = (byte) Material.matchMaterial(blocksNether.get((int) (Math.random()*blocksNether.size()))).getId();
					}
					setBlock(result, x, y, z, b);
					if(world.getEnvironment() == World.Environment.NORMAL){
							// The animal roll is made for every overworld grid block, whatever its
							// type; the optional block filter is applied later in AnimalSpawner.
							if(animals && Math.random() <= animalChance){
								plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new AnimalSpawner(cx, cz,  x, y, z, plugin, world, EntityType.fromName(animalTypes.get((int)(Math.random()*animalTypes.size())))));
							}
							if(b == 2 || b == 3 ){
								// The chance is rolled before the enabled flag is checked, and the
								// plant goes at y+1, directly on top of the block.
								if(Math.random() <= plantsChance){
									try{
									if(plants){
									setBlock(result, x, y + 1, z, (byte) Material.matchMaterial(naturals.get((int)(Math.random() * naturals.size()))).getId());
									}
									}catch(ArrayIndexOutOfBoundsException d){}
								}
							}else if(b == 12 && Math.random() <= cactusChance){
								try{
								 if(cactusE){
									 setBlock(result, x, y + 1, z, cactus);
								 }
								}catch(ArrayIndexOutOfBoundsException d){}
							}else if(b == spawner){
								// A tile state cannot be written into the byte array, so the
								// spawner type from the overworld list is applied by a task once
								// the chunk exists.
								plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new SpawnerMaker(cx, cz,  x, y, z, plugin, world, EntityType.fromName(spawnerTypes.get((int)(Math.random()*spawnerTypes.size())))));
							}else if(b == 54){
								plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new ChestFiller(cx, cz,  x, y, z, plugin, world));
							}
						}
					if(world.getEnvironment() == World.Environment.NETHER){
						if(b == spawner){
								// Same as the overworld spawner, but the type is drawn from the
								// nether spawner list.
								plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new SpawnerMaker(cx, cz,  x, y, z, plugin, world, EntityType.fromName(spawnerNether.get((int)(Math.random()*spawnerNether.size())))));
						}else if(b == 87){
							if(Math.random() <= plantsNetherChance){
								try{
								 if(plantsNether){
									 setBlock(result, x, y + 1, z, (byte) Material.matchMaterial(naturalsNether.get((int)(Math.random() * naturalsNether.size()))).getId());
								 }
								}catch(ArrayIndexOutOfBoundsException d){}
							}
						}else if(b == 88){
							if(Math.random() <= wartsChance){
								try{
								 if(wartsE){
									 setBlock(result, x, y + 1, z, wart);
								 }
								}catch(ArrayIndexOutOfBoundsException d){}
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	void setBlock(byte[][] result, int x, int y, int z, byte i) {
		// A missing section is allocated on demand. The index packs y within the section, then z,
		// then x: x=2, y=17, z=3 lands in section 1 at 256+48+2 = 306.
		if (result[y >> 4] == null) {
			result[y >> 4] = new byte[4096];
		}
		result[y >> 4][((y & 0xF) << 8) | (z << 4) | x] = i;
	}
	byte getBlock(byte[][] result, int x, int y, int z) {
		// A missing section reads as 0.
		if (result[y >> 4] == null) {
			return 0;
		} else {
			return result[y >> 4][((y & 0xF) << 8) | (z << 4) | x];
		}
	}
	
	/**
	 * Keeps chunk coordinates plus local block coordinates, because the block is only resolved
	 * through getChunkAt when the task runs.
	 */
	private class SpawnerMaker implements Runnable{


		private int cx;
		private int cz;
		private int x;
		private int y;
		private int z;
		private CreatureSpawner cs;
		private EntityType type;
		private World w;
		
		public SpawnerMaker(int cx, int cz, int x, int y, int z, SkyGridMaker plugin, World w, EntityType type){
			this.cx = cx;
			this.cz = cz;
			this.x = x;
			this.y = y;
			this.z = z;
			this.w = w;
			cs = null;
			this.type = type;
		}
		
		public void run(){
			// The cast needs the block to still be a spawner when the task runs.
			cs = (CreatureSpawner) w.getChunkAt(cx, cz).getBlock(x, y, z).getState();
			cs.setSpawnedType(type);
		}
	
	}

	
	private class AnimalSpawner implements Runnable{

		private int cx;
		private int cz;
		private int x;
		private int y;
		private int z;
		private Location loc;
		private EntityType type;
		private World w;
		
		public AnimalSpawner(int cx, int cz, int x, int y, int z, SkyGridMaker plugin, World w, EntityType type){
			this.cx = cx;
			this.cz = cz;
			this.x = x;
			this.y = y;
			this.z = z;
			this.w = w;
			loc = null;
			this.type = type;
		}
		
		/**
		 * With the block filter on, one entity spawns for each list entry whose material equals
		 * the block's type; otherwise one always spawns. Adding 1.1 to the block's corner location
		 * puts the entity on top of the block.
		 */
		public void run(){
			if(animalsonE){
				for(String bl:animalson){
					if(w.getChunkAt(cx, cz).getBlock(x, y, z).getType() == Material.matchMaterial(bl)){
				loc = w.getChunkAt(cx, cz).getBlock(x, y, z).getLocation();
				w.spawnEntity(loc.add(0, 1.1, 0), type);
					}
				}
			}else{
				loc = w.getChunkAt(cx, cz).getBlock(x, y, z).getLocation();
				w.spawnEntity(loc.add(0, 1.1, 0), type);
			}
		}
	
	}
	/**
	 * Each entry is name:weight, so "stone:5" adds stone five times and a weight of 0 or less adds
	 * nothing. An entry without a colon, or with a non-integer weight, throws. The container is
	 * the list returned for Generator.Blocks, cleared first.
	 */
	public List<String> makeBlockList(List<String> bls){
		List<String> blks = config.getStringList("Generator.Blocks");
		blks.clear();
		
		for(String str:bls){
			String[] maker = str.split(":");
			int prob = Integer.parseInt(maker[1]);
			for(int i = 0; i < prob; i++){
				blks.add(maker[0]);
			}
		}
		
		return blks;
	}
	
	/**
	 * Each entry holds four comma-separated fields: id range, durability range or null, amount
	 * range or null, and chance, with ranges written as min:max. An entry that passes its chance
	 * roll becomes one ItemStack in a random slot from 0 to 25. A later item drawn to the same
	 * slot replaces the earlier one.
	 */
	public void itemParser(List<String> items, Chest chest){
		
		for(String str:items){
			String[] maker = str.split(",");
			double chance = Double.parseDouble(maker[3]);
			if(Math.random() <= chance){
				@SuppressWarnings("deprecation")
				ItemStack toreturn = new ItemStack(0, 0, (short) 0);
				int minID = Integer.parseInt(maker[0].split(":")[0]);
				int maxID = Integer.parseInt(maker[0].split(":")[1]);
				if(minID == maxID){
					toreturn.setTypeId(maxID);
				}else{
					// Inclusive range: min 1 and max 3 give random values in [1,4), which truncate
					// to 1, 2 or 3.
					toreturn.setTypeId((int) (Math.random() * (maxID - minID + 1) + minID));
				}
				if(maker[1].equalsIgnoreCase("null")){
					// null means durability 0.
					toreturn.setDurability((short)0);
				}else{
					short minDur = Short.parseShort(maker[1].split(":")[0]);
					short maxDur = Short.parseShort(maker[1].split(":")[1]);
					if(minDur == maxDur){
						toreturn.setDurability(maxDur);
					}else{
						toreturn.setDurability((short) (Math.random() * (maxDur - minDur + 1) + minDur));
					}
				}
				if(maker[2].equalsIgnoreCase("null")){
					// null means a single item.
					toreturn.setAmount(1);
				}else{
					minID = Integer.parseInt(maker[2].split(":")[0]);
					maxID = Integer.parseInt(maker[2].split(":")[1]);
					if(minID == maxID){
						toreturn.setAmount(maxID);
					}else{
						toreturn.setAmount((int) (Math.random() * (maxID - minID + 1) + minID));
				}
			}
				chest.getBlockInventory().setItem((int) (Math.random()*26), toreturn);
		}
		
	}
	}
	
	/**
	 * Fills a generated chest later on the server thread, since the chest's inventory only exists
	 * once the chunk is placed.
	 */
	private class ChestFiller implements Runnable{

		private int cx;
		private int cz;
		private int x;
		private int y;
		private int z;
		private World w;
		
		public ChestFiller(int cx, int cz, int x, int y, int z, SkyGridMaker plugin, World w){
			this.cx = cx;
			this.cz = cz;
			this.x = x;
			this.y = y;
			this.z = z;
			this.w = w;
		}
		
		public void run(){
			// The cast needs the block to still be a chest when the task runs.
			Chest chest = (Chest) w.getChunkAt(cx, cz).getBlock(x, y, z).getState();
			itemParser(chestItems, chest);
		}
	}
}

package org.brarelor.skygridmaker;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.Chest;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SkyGenTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	World world(String environment, String config) throws Exception {
		File file = new File(dir.getRoot(), "plugins/SkyGridMaker/config.yml");
		file.getParentFile().mkdirs();
		// The file must exist before load, because JavaPlugin.init reads config.yml there and uses
		// the jar's config.yml only as defaults.
		Files.write(file.toPath(), ("Generator: {" + config + "}").getBytes());
		Server server = new Server(dir.getRoot());
		server.load(getClass().getClassLoader());
		// Radius 1 builds chunks -1..1 on both axes, which covers the x and z range -16..31 that
		// assertGrid scans.
		return server.createWorld("world", World.Environment.valueOf(environment), "SkyGridMaker", 1);
	}

	Material at(World world, double x, double y, double z){
		// y is rounded rather than cut, so a computed height such as 5.1 - 1.1, which can land
		// just under 4 in doubles, still reads row 4.
		return world.getBlockAt((int) x, (int) Math.round(y), (int) z).getType();
	}

	void assertGrid(World world, int apart, int height){
		for(int x = -16; x < 32; x++){
			for(int z = -16; z < 32; z++){
				for(int y = 0; y < 256; y++){
					// A block is expected to be stone exactly where x and z are multiples of apart
					// and y is a multiple of 4 below height, and air elsewhere, so the zero-weight
					// DIRT in the first call must never appear.
					boolean grid = Math.floorMod(x, apart) == 0 && Math.floorMod(z, apart) == 0 && y % 4 == 0 && y < height;
					assertEquals(grid ? Material.STONE : Material.AIR, at(world, x, y, z));
				}
			}
		}
	}

	void assertAbove(World world, Material... pairs){
		for(int y = 0; y < 128; y += 4){
			Material below = at(world, 0, y, 0);
			// pairs alternates a ground block with the block expected right above it; with GRASS,
			// RED_ROSE first, a grass block on any grid row y needs RED_ROSE at y + 1.
			assertEquals(pairs[Arrays.asList(pairs).indexOf(below) + 1], at(world, 0, y + 1, 0));
		}
	}

	List<Object> states(World world){
		// Fails unless the world holds exactly this many block states.
		assertEquals(16 * 16 * 32, world.states.size());
		return new ArrayList<>(world.states.values());
	}

	Set<String> stacks(World world){
		Set<String> stacks = new TreeSet<>();
		for(Object chest:states(world)){
			for(ItemStack item:((Chest) chest).getBlockInventory().items){
				// Chests leave unused slots null; stacks compare as id:durability xamount strings,
				// so equal stacks in many chests collapse to one entry.
				if(item != null)stacks.add(item.toString());
			}
		}
		return stacks;
	}

	@Test
	public void startWritesDefaultsAndKeepsAdminValues() throws Exception {
		World world = world("NORMAL", "Max_Height: 64");
		assertTrue(world.generator instanceof SkyGen);
		String saved = new String(Files.readAllBytes(dir.getRoot().toPath().resolve("plugins/SkyGridMaker/config.yml")));
		// The admin's Max_Height must survive the save, while Sprinting and Warts must have been
		// filled in from the jar defaults.
		assertTrue(saved.contains("Max_Height: 64") && saved.contains("Sprinting: false") && saved.contains("Warts:"));
		// y 60 is a grid row under the limit of 64, and y 64 must stay empty.
		assertNotEquals(Material.AIR, at(world, 0, 60, 0));
		assertEquals(Material.AIR, at(world, 0, 64, 0));
	}

	@Test
	public void gridLinesUpAcrossChunksAndSprintingSpacesItBy4() throws Exception {
		assertGrid(world("NORMAL", "Blocks: [STONE:1, DIRT:0]"), 3, 128);
		// With Sprinting the lines are 4 apart, and a Max_Height of 1000 still fills rows only up
		// to the world's 256.
		assertGrid(world("NORMAL", "Blocks: [STONE:1], Sprinting: true, Max_Height: 1000"), 4, 256);
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void blockEntryWithoutWeightThrows() throws Exception {
		world("NORMAL", "Blocks: [STONE]");
	}

	@Test
	public void plantsOnGrassAndDirtCactusOnSand() throws Exception {
		assertAbove(world("NORMAL", "Blocks: [GRASS:1, DIRT:1, SAND:1], Plants: {Chance: 1, List: [RED_ROSE], Cactus: {Chance: 1}}"),
				Material.GRASS, Material.RED_ROSE, Material.DIRT, Material.RED_ROSE, Material.SAND, Material.CACTUS);
	}

	@Test
	public void netherPlantsOnNetherrackWartsOnSoulSand() throws Exception {
		assertAbove(world("NETHER", "Nether: {Blocks: [NETHERRACK:1, SOUL_SAND:1, QUARTZ_ORE:1], Plants: {Chance: 1, List: [RED_MUSHROOM], Warts: {Chance: 1}}}"),
				Material.NETHERRACK, Material.RED_MUSHROOM, Material.SOUL_SAND, Material.NETHER_WARTS, Material.QUARTZ_ORE, Material.AIR);
	}

	@Test
	public void spawnersGetATypeFromTheirList() throws Exception {
		for(Object spawner:states(world("NORMAL", "Blocks: [MOB_SPAWNER:1], Spawners: {List: [Blaze]}"))){
			assertEquals(EntityType.BLAZE, ((CreatureSpawner) spawner).type);
		}
		for(Object spawner:states(world("NETHER", "Nether: {Blocks: [MOB_SPAWNER:1], Spawners: {List: [LavaSlime]}}"))){
			assertEquals(EntityType.MAGMA_CUBE, ((CreatureSpawner) spawner).type);
		}
	}

	@Test
	public void chestsHoldTheConfiguredStacks() throws Exception {
		// An entry reads id range, durability range, amount range, chance; '264:264,5:5,3:3,1'
		// must give id 264, durability 5, amount 3 in every chest.
		assertEquals(Collections.singleton("264:5 x3"), stacks(world("NORMAL", "Blocks: [CHEST:1], Chests: {Items: ['264:264,5:5,3:3,1']}")));
	}

	@Test
	public void chestRangesGiveBothBoundsNullGivesDefaultsAndChanceZeroNothing() throws Exception {
		World world = world("NORMAL", "Blocks: [CHEST:1], Chests: {Items: ['1:2,null,null,1', '7:7,1:2,1:2,1', '9:9,null,null,0']}");
		// null ranges must give durability 0 and amount 1, the 1:2 ranges must produce all four
		// durability and amount pairs, and chance 0 must keep id 9 out entirely.
		assertEquals(new TreeSet<>(Arrays.asList("1:0 x1", "2:0 x1", "7:1 x1", "7:1 x2", "7:2 x1", "7:2 x2")), stacks(world));
	}

	@Test
	public void animalsSpawnAboveListedBlocks() throws Exception {
		World world = world("NORMAL", "Blocks: [STONE:1, GRASS:1], Plants: {Enabled: false}, Animals: {Chance: 1, List: [Cow], Blocks: {Enabled: true, List: [GRASS]}}");
		assertFalse(world.entities.isEmpty());
		for(Map.Entry<Location, EntityType> e:world.entities.entrySet()){
			// Each animal stands 1.1 above a grid row, so y mod 4 is 1.1 and the block 1.1 lower,
			// read through at's rounding, must be grass.
			assertEquals(1.1, e.getKey().y % 4, 1e-9);
			assertEquals(Material.GRASS, at(world, e.getKey().x, e.getKey().y - 1.1, e.getKey().z));
			assertEquals(EntityType.COW, e.getValue());
		}
	}

	@Test
	public void animalLeavesSpawnerTypeAndChestContents() throws Exception {
		World world = world("NORMAL", "Blocks: [MOB_SPAWNER:1, CHEST:1], Spawners: {List: [Zombie]}, Animals: {Chance: 1, Blocks: {Enabled: false}}, Chests: {Items: ['264:264,null,null,1']}");
		// With Chance 1 and the block filter off, an animal appears on every grid block, yet
		// spawners must keep their Zombie type and chests their items.
		assertEquals(16 * 16 * 32, world.entities.size());
		for(Object state:states(world)){
			if(state instanceof Chest)assertFalse(Arrays.stream(((Chest) state).getBlockInventory().items).allMatch(Objects::isNull));
			else assertEquals(EntityType.ZOMBIE, ((CreatureSpawner) state).type);
		}
	}

	@Test
	public void spawnStandsOnTheGridBlockUnderClampedMaxHeight() throws Exception {
		World world = world("NORMAL", "Max_Height: 1000");
		Location spawn = world.generator.getFixedSpawnLocation(world, new Random());
		// Even with Max_Height 1000, spawn is expected at y 129, on the grid block at y 128.
		assertEquals("0.0, 129.0, 0.0", spawn.toString());
		assertNotEquals(Material.AIR, at(world, 0, 128, 0));
		assertTrue(world.generator.canSpawn(world, 4, -8));
		assertFalse(world.generator.canSpawn(world, 4, 2));
	}
}

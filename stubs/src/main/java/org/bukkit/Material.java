// Stand-in for Bukkit's Material: block ids as Minecraft's.
package org.bukkit;

public enum Material {
	/**
	 * Only these materials exist here, so other names or ids give null.
	 */
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAPLING(6), SAND(12), GRAVEL(13), GOLD_ORE(14), IRON_ORE(15), COAL_ORE(16), LOG(17), LEAVES(18),
	YELLOW_FLOWER(37), RED_ROSE(38), BROWN_MUSHROOM(39), RED_MUSHROOM(40), OBSIDIAN(49), MOB_SPAWNER(52), CHEST(54), DIAMOND_ORE(56), CACTUS(81),
	NETHERRACK(87), SOUL_SAND(88), GLOWSTONE(89), NETHER_BRICK(112), NETHER_WARTS(115), QUARTZ_ORE(153);

	final int id;

	Material(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public static Material matchMaterial(String name){
		for(Material m:values()){
			if(m.name().equalsIgnoreCase(name) || name.equals("" + m.id))return m;
		}
		return null;
	}
}

// Stand-in for Bukkit's EntityType, with the names that fromName takes.
package org.bukkit.entity;

public enum EntityType {
	/**
	 * Only these types exist here; fromName gives null for any other.
	 */
	ZOMBIE("Zombie"), SKELETON("Skeleton"), SPIDER("Spider"), CAVE_SPIDER("CaveSpider"), CREEPER("Creeper"), BLAZE("Blaze"), PIG_ZOMBIE("PigZombie"), MAGMA_CUBE("LavaSlime"), GHAST("Ghast"),
	PIG("Pig"), COW("Cow"), SHEEP("Sheep"), CHICKEN("Chicken");

	final String name;

	EntityType(String name){
		this.name = name;
	}

	public static EntityType fromName(String name){
		for(EntityType t:values()){
			if(t.name.equalsIgnoreCase(name))return t;
		}
		return null;
	}
}

// Stand-in for Bukkit's CreatureSpawner.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {
	public EntityType type;

	public void setSpawnedType(EntityType type){
		// Takes null here; Bukkit throws IllegalArgumentException.
		this.type = type;
	}
}

// Stand-in for Bukkit's Chest.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {
	final Inventory inventory = new Inventory();

	/**
	 * Unlike Bukkit, this inventory is never linked to a placed chest's live contents.
	 */
	public Inventory getBlockInventory(){
		return inventory;
	}
}

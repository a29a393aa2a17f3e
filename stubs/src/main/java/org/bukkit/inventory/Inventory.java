// Stand-in for Bukkit's Inventory: a chest's 27 slots.
package org.bukkit.inventory;

public class Inventory {
	public final ItemStack[] items = new ItemStack[27];

	public void setItem(int slot, ItemStack item){
		items[slot] = item;
	}
}

// Stand-in for Bukkit's ItemStack, by item id.
package org.bukkit.inventory;

public class ItemStack {
	public int id, amount;
	public short durability;

	public ItemStack(int id, int amount, short durability){
		this.id = id;
		this.amount = amount;
		this.durability = durability;
	}

	public void setTypeId(int id){
		this.id = id;
	}

	public void setAmount(int amount){
		this.amount = amount;
	}

	public void setDurability(short durability){
		this.durability = durability;
	}

	/**
	 * Bukkit prints ItemStack{TYPE x amount} instead of this id:durability xamount form.
	 */
	public String toString(){
		return id + ":" + durability + " x" + amount;
	}
}

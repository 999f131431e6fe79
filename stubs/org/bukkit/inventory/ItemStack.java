/* Stand-in for the Bukkit API. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack
{
	final Material type;
	final int amount;
	ItemMeta meta = new ItemMeta();

	public ItemStack(Material type, int amount)
	{
		this.type = type;
		this.amount = amount;
	}

	public ItemMeta getItemMeta()
	{
		// Returns the live meta, while Bukkit returns a copy.
		return meta;
	}

	public boolean setItemMeta(ItemMeta meta)
	{
		this.meta = meta;
		return true;
	}

	@Override
	public String toString()
	{
		return amount + " " + type + " " + meta;
	}
}

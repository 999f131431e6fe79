/* Stand-in for the Bukkit API. */
package org.bukkit.inventory;

import org.bukkit.Server;

public class PlayerInventory
{
	final String holder;
	ItemStack itemInHand;

	public PlayerInventory(String holder)
	{
		this.holder = holder;
	}

	public void setItemInHand(ItemStack item)
	{
		itemInHand = item;
		Server.print(holder + " holds " + item);
	}

	public void clear()
	{
		itemInHand = null;
		Server.print(holder + " inventory cleared");
	}
}

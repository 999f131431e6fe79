/* Stand-in for the Bukkit API. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockBreakEvent extends Event
{
	final Block block;
	int exp;

	public BlockBreakEvent(Block block, Player player, int exp)
	{
		super(player);
		this.block = block;
		this.exp = exp;
	}

	public Block getBlock()
	{
		return block;
	}

	public int getExpToDrop()
	{
		return exp;
	}

	public void setExpToDrop(int exp)
	{
		this.exp = exp;
	}
}

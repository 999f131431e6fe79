/* Stand-in for the Bukkit API. */
package org.bukkit;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;

public class World
{
	/**
	 * Unset positions read as air, and there is no height limit.
	 */
	final Map<List<Integer>, Material> blocks = new ConcurrentHashMap<List<Integer>, Material>();

	public Block getBlockAt(int x, int y, int z)
	{
		return new Block(blocks, Arrays.asList(x, y, z));
	}
}

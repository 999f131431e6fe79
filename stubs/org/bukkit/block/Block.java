/* Stand-in for the Bukkit API. */
package org.bukkit.block;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;

public class Block
{
	final Map<List<Integer>, Material> blocks;
	final List<Integer> position;

	public Block(Map<List<Integer>, Material> blocks, List<Integer> position)
	{
		this.blocks = blocks;
		this.position = position;
	}

	public Material getType()
	{
		Material type = blocks.get(position);
		return type == null ? Material.AIR : type;
	}

	public void setType(Material type)
	{
		// This only stores the type, while Bukkit's setType also applies physics.
		blocks.put(position, type);
	}
}

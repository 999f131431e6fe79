/* Stand-in for WorldEdit: each player's cuboid selection from two corners. */
package com.sk89q.worldedit.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldedit.bukkit.selections.Selection;

public class WorldEditPlugin extends JavaPlugin
{
	final Map<String, Location[]> corners = new HashMap<String, Location[]>();

	/**
	 * Sets corner 0 or 1 of the player's selection.
	 */
	public void setCorner(Player player, int corner, Location location)
	{
		corners.computeIfAbsent(player.getName(), name -> new Location[2])[corner] = location;
	}

	public Selection getSelection(Player player)
	{
		Location[] pair = corners.get(player.getName());
		return pair == null || pair[0] == null || pair[1] == null ? null : new Selection(pair[0], pair[1]);
	}
}

/* Stand-in for the Bukkit API: an online player, which prints what it sees. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender
{
	final String name;
	final boolean op;
	final Map<String, Object> permissionDefaults;
	final PlayerInventory inventory;
	final List<PotionEffect> effects = new ArrayList<PotionEffect>();
	Location location;
	Scoreboard scoreboard;

	public Player(String name, boolean op, Map<String, Object> permissionDefaults, Location location)
	{
		this.name = name;
		this.op = op;
		this.permissionDefaults = permissionDefaults;
		this.location = location;
		inventory = new PlayerInventory(name);
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Ops pass every check and others pass only where the plugin.yml default is boolean true,
	 * while Bukkit denies ops a node that defaults to false and also reads op and not op.
	 */
	public boolean hasPermission(String permission)
	{
		return op || Boolean.TRUE.equals(permissionDefaults.get(permission));
	}

	@Override
	public void sendMessage(String message)
	{
		Server.print(name + ": " + message);
	}

	public boolean performCommand(String command)
	{
		return Bukkit.getServer().dispatchCommand(this, command);
	}

	public Location getLocation()
	{
		return location;
	}

	public boolean teleport(Location location)
	{
		this.location = location;
		Server.print(name + " teleported to " + location);
		return true;
	}

	public PlayerInventory getInventory()
	{
		return inventory;
	}

	public void setItemInHand(ItemStack item)
	{
		inventory.setItemInHand(item);
	}

	public boolean addPotionEffect(PotionEffect effect)
	{
		effects.add(effect);
		Server.print(name + " effect " + effect);
		return true;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch)
	{
		Server.print(name + " hears " + sound);
	}

	public void setScoreboard(Scoreboard scoreboard)
	{
		this.scoreboard = scoreboard;
		Server.print(name + " sees scoreboard " + scoreboard);
	}
}

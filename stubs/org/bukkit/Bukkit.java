/* Stand-in for the Bukkit API. */
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit
{
	static Server server;

	public static Server getServer()
	{
		return server;
	}

	public static PluginManager getPluginManager()
	{
		return server.pluginManager;
	}

	public static ScoreboardManager getScoreboardManager()
	{
		// This stub makes a new manager on each call, whereas Bukkit returns one shared manager.
		return new ScoreboardManager();
	}

	public static CommandSender getConsoleSender()
	{
		return server.console;
	}
}

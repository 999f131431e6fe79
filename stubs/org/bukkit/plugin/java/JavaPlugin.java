/* Stand-in for the Bukkit API. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin
{
	File dataFolder;
	FileConfiguration config;

	public void init(File dataFolder)
	{
		this.dataFolder = dataFolder;
	}

	public File getDataFolder()
	{
		return dataFolder;
	}

	public InputStream getResource(String name)
	{
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	/**
	 * Loads only the data folder's file, while Bukkit also takes defaults from the bundled
	 * config.yml.
	 */
	public synchronized FileConfiguration getConfig()
	{
		if (config == null)
		{
			config = new FileConfiguration();
			File file = new File(dataFolder, "config.yml");
			try
			{
				if (file.exists())
				{
					config.load(file);
				}
			}
			catch (IOException e)
			{
				Server.log(e);
			}
		}
		return config;
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}
}

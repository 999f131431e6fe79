/*
 * Stand-in for the Bukkit server (the host program, which no registry serves). Its main is the
 * console: it loads the plugin that plugin.yml names, runs the lines typed on standard input and
 * prints what the players would see.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;

public class Server
{
	final World world = new World();
	final PluginManager pluginManager = new PluginManager();
	final WorldEditPlugin worldEdit = new WorldEditPlugin();
	final Map<String, Player> players = new ConcurrentHashMap<String, Player>();
	final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	final Map<String, Object> permissionDefaults = new HashMap<String, Object>();
	final CommandSender console = message -> print("console: " + message);

	public Server()
	{
		// Each new Server replaces the one Bukkit returns, while real Bukkit sets its server once
		// and refuses a second.
		Bukkit.server = this;
		pluginManager.plugins.put("WorldEdit", worldEdit);
	}

	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		server.load(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine())
		{
			try
			{
				server.run(line);
			}
			catch (Exception e)
			{
				log(e);
			}
		}
	}

	/**
	 * Builds the plugin that plugin.yml names, with its data folder in the given folder, takes
	 * its commands and permissions, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File folder) throws Exception
	{
		Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		folder.mkdirs();
		plugin.init(new File(folder, (String) description.get("name")));
		for (Map.Entry<String, Map<String, Object>> command : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet())
		{
			commands.put(command.getKey(), plugin);
			for (String alias : (List<String>) command.getValue().get("aliases"))
			{
				commands.put(alias, plugin);
			}
		}
		for (Map.Entry<String, Map<String, Object>> permission : ((Map<String, Map<String, Object>>) description.get("permissions")).entrySet())
		{
			permissionDefaults.put(permission.getKey(), permission.getValue().get("default"));
		}
		plugin.onEnable();
		return plugin;
	}

	/**
	 * Runs one console line: see the README.
	 */
	public void run(String line)
	{
		String[] w = line.trim().split(" +");
		Player player = players.get(w[0]);
		if (w[0].equals("login"))
		{
			player = new Player(w[1], w.length > 2 && w[2].equals("op"), permissionDefaults, new Location(world, 0, 64, 0));
			players.put(w[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		}
		else if (w[0].equals("quit"))
		{
			pluginManager.callEvent(new PlayerQuitEvent(players.get(w[1])));
			players.remove(w[1]);
		}
		else if (w[0].equals("setblock"))
		{
			block(w, 1).setType(Material.valueOf(w[4]));
		}
		else if (w[0].equals("count"))
		{
			Map<Material, Integer> counts = new TreeMap<Material, Integer>();
			for (Material type : world.blocks.values())
			{
				if (type != Material.AIR)
				{
					counts.merge(type, 1, Integer::sum);
				}
			}
			print("blocks " + counts);
		}
		else if (player == null && !w[0].equals("console"))
		{
			print(w[0] + " is not online.");
		}
		else if (w[1].startsWith("/"))
		{
			dispatchCommand(w[0].equals("console") ? console : player, line.substring(line.indexOf('/') + 1));
		}
		else if (w[1].equals("tp"))
		{
			player.teleport(at(w, 2));
		}
		else if (w[1].matches("pos[12]"))
		{
			worldEdit.setCorner(player, w[1].charAt(3) - '1', at(w, 2));
		}
		else if (w[1].equals("break"))
		{
			Block block = block(w, 2);
			Material type = block.getType();
			// Every block whose name ends in _ORE starts at 1 exp and everything else at 0, while
			// a real server gives each ore its own amount, partly random.
			BlockBreakEvent event = new BlockBreakEvent(block, player, type.name().endsWith("_ORE") ? 1 : 0);
			pluginManager.callEvent(event);
			if (!event.isCancelled())
			{
				block.setType(Material.AIR);
			}
			print(w[0] + " breaks " + type + (event.isCancelled() ? ": cancelled" : ": broken") + ", exp " + event.getExpToDrop());
		}
		else if (w[1].equals("hurt"))
		{
			// This event has no cause or damage amount, both of which Bukkit's EntityDamageEvent
			// carries.
			EntityDamageEvent event = new EntityDamageEvent(player);
			pluginManager.callEvent(event);
			print(w[0] + " hurt: " + (event.isCancelled() ? "cancelled" : "damaged"));
		}
		else
		{
			print("Unknown line: " + line);
		}
	}

	Location at(String[] w, int i)
	{
		return new Location(world, Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]));
	}

	Block block(String[] w, int i)
	{
		return world.getBlockAt(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
	}

	/**
	 * If onCommand throws, the error is logged and the command counts as handled, while Bukkit
	 * throws a CommandException to the caller. A false result returns with no usage message, while
	 * Bukkit sends the usage text from plugin.yml. The Command passed is a new blank object rather
	 * than the registered command.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine)
	{
		String[] words = commandLine.trim().split(" +");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null)
		{
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try
		{
			return plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		catch (Exception e)
		{
			log(e);
			return true;
		}
	}

	public Collection<Player> getOnlinePlayers()
	{
		return players.values();
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public static void print(String text)
	{
		System.out.println(text.replaceAll("\u00a7.", ""));
	}

	public static void log(Throwable error)
	{
		System.out.print("[SEVERE] ");
		error.printStackTrace(System.out);
	}
}

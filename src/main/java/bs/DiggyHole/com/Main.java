/*
 * Plugin entry point that holds the state shared with the listener and the countdown thread: flag,
 * point and score maps keyed by player name, plus the Started flag. onEnable writes a default
 * config when none exists, registers the listener, seeds flags for players already online and
 * builds the sidebar scoreboard. The dh and diggyhole commands let admins save a WorldEdit
 * selection, spawn and lounge to the config, and let users join and leave. The second join starts
 * the countdown. SetBlocks fills a cuboid with stone and scattered ores.
 */
package bs.DiggyHole.com;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class Main extends JavaPlugin
{	
	/**
	 * Looked up by name when the instance is constructed. The select and testblock subcommands
	 * call it.
	 */
	WorldEditPlugin we = (WorldEditPlugin) Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");
	public Scoreboard board;
	Objective obj;
	
	/**
	 * Players is true while a player is in the game, lobby time included. Lounge is true only
	 * until the countdown reaches zero.
	 */
	HashMap<String, Boolean> Players = new HashMap<String, Boolean>();
	HashMap<String, Boolean> Lounge = new HashMap<String, Boolean>();
	HashMap<String, Integer> Points = new HashMap<String, Integer>();
	HashMap<String, Score> Scores = new HashMap<String, Score>();
	/**
	 * Set by join before starting a LoungeCounter thread and cleared by that thread, so only one
	 * countdown runs at a time.
	 */
	boolean Started = false;
	
	File file;
	
	@Override
	public void onEnable() 
	{
		file = new File(this.getDataFolder() + "/config.yml");
		
		// The setup below runs only when config.yml is missing: make the folder, copy the bundled
		// resource, add null defaults and save. Any exception is swallowed.
		if(!file.exists())
		{
			//if File doesn't exists
			try
			{
				if(!this.getDataFolder().exists())
				{
					this.getDataFolder().mkdir();
				}
				file.createNewFile();
				Copy(this.getResource("config.yml"), file);
				this.getConfig().load(file);
				this.getConfig().addDefault("selection", null);
				this.getConfig().addDefault("spawn", null);
				this.getConfig().addDefault("lounge", null);
				this.getConfig().save(file);
			}
			catch(Exception e){}					
		}	
		Bukkit.getPluginManager().registerEvents(new Event(this), this);
		// Seeds entries for players already online, which the listener's unboxing lookups need.
		for(Player p : Bukkit.getServer().getOnlinePlayers())
		{
			Players.put(p.getName(), false);
			Lounge.put(p.getName(), false);
		}
		// A single scoreboard is shared by every joining player. Its dummy objective is shown in
		// the sidebar.
		board = Bukkit.getScoreboardManager().getNewScoreboard();
		obj = board.registerNewObjective("Points", "dummy");
		obj.setDisplayName(ChatColor.AQUA + "Diamonds");
		obj.setDisplaySlot(DisplaySlot.SIDEBAR);
	}
	
	@Override
	public void onDisable() 
	{

	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) 
	{
		if(sender instanceof Player)
		{
			Player player = (Player) sender;
			if(label.equalsIgnoreCase("dh") || label.equalsIgnoreCase("diggyhole"))
			{
				// An empty argument list becomes "", so the comparisons below are safe and it ends
				// at the unknown-command reply.
				String subCommand = args.length > 0 ? args[0] : "";
				// Each subcommand also needs its permission. Without it, the chain falls through
				// to the unknown-command reply.
				if(subCommand.equalsIgnoreCase("select") && player.hasPermission("diggyhole.admin"))
				{
					Selection sel = we.getSelection(player);
					if(sel == null)
					{
						player.sendMessage(ChatColor.RED + "You have no WorldEdit selection!");
						return true;
					}
					// These keys are read back by LoungeCounter when it refills the arena.
					getConfig().set("selection.min", sel.getMinimumPoint());
					getConfig().set("selection.max", sel.getMaximumPoint());
					getConfig().set("selection.lenght", sel.getLength());
					getConfig().set("selection.width", sel.getWidth());
					getConfig().set("selection.height", sel.getHeight());
					try 
					{
						getConfig().save(file);
					} 
					catch (Exception ex) 
					{
						player.sendMessage(ex.getMessage());
					}
					// Gold blocks mark the two corners. A later fill covers min to max inclusive
					// and overwrites them.
					sel.getWorld().getBlockAt(sel.getMaximumPoint().getBlockX(), sel.getMaximumPoint().getBlockY(), 
							sel.getMaximumPoint().getBlockZ()).setType(Material.GOLD_BLOCK);
					sel.getWorld().getBlockAt(sel.getMinimumPoint().getBlockX(), sel.getMinimumPoint().getBlockY(), 
							sel.getMinimumPoint().getBlockZ()).setType(Material.GOLD_BLOCK);
					player.sendMessage(ChatColor.GREEN + "Changed selection.");
					return true;
				}
				else if(subCommand.equalsIgnoreCase("setspawn") && player.hasPermission("diggyhole.admin"))
				{
					getConfig().set("spawn", player.getLocation());
					try 
					{
						getConfig().save(file);
					} 
					catch (Exception ex) 
					{
						player.sendMessage(ex.getMessage());
					}
					player.sendMessage(ChatColor.GREEN + "Changed spawn point.");
					return true;
				}
				else if(subCommand.equalsIgnoreCase("setlounge") && player.hasPermission("diggyhole.admin"))
				{
					getConfig().set("lounge", player.getLocation());
					try 
					{
						getConfig().save(file);
					} 
					catch (Exception ex) 
					{
						player.sendMessage(ex.getMessage());
					}
					player.sendMessage(ChatColor.GREEN + "Changed lounge.");
					return true;
				}
				else if(subCommand.equalsIgnoreCase("join") && player.hasPermission("diggyhole.user"))
				{
					// Points reset to 0 on every join, even for a returning player.
					Players.put(player.getName(), true);
					Points.put(player.getName(), 0);
					Lounge.put(player.getName(), true);
					player.teleport((Location) getConfig().get("lounge"));
					player.sendMessage(ChatColor.GREEN + "You joined diggyhole.");
					Scores.put(player.getName(), obj.getScore(ChatColor.BLUE + player.getName()));
					player.setScoreboard(board);
					Scores.get(player.getName()).setScore(0);
					//give player essentials
					player.getInventory().clear();
					// Night vision lasts Integer.MAX_VALUE ticks at amplifier 255.
					player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 255, false));
					ItemStack pick = new ItemStack(Material.DIAMOND_PICKAXE, 1);
					try
					{
						ItemMeta meta = pick.getItemMeta();
						// The third argument lets the level go past the enchantment's normal
						// maximum.
						meta.addEnchant(Enchantment.DIG_SPEED, 1000, true);
						meta.addEnchant(Enchantment.DURABILITY, 1000, true);
						meta.setDisplayName(ChatColor.LIGHT_PURPLE + "Fast Pickaxe");
						ArrayList<String> lore = new ArrayList<String>();
						lore.add(ChatColor.WHITE + "Dig Diamonds Fast!!!!");
						meta.setLore(lore);
						pick.setItemMeta(meta);
						player.setItemInHand(pick);
					}catch(Exception e){}
					// start the count down if there are enough players
					if(GetPlayersInArena() >= 2 && !Started)
					{
						Started = true;
						new Thread(new LoungeCounter(this)).start();
					}
					return true;
				}
				else if(subCommand.equalsIgnoreCase("leave") && player.hasPermission("diggyhole.user"))
				{
					// Leaving clears the in-game and lounge flags. Points and scores stay in their maps.
					Players.put(player.getName(), false);
					Lounge.put(player.getName(), false);
					// Runs the player's own "spawn" command instead of teleporting.
					player.performCommand("spawn");
					player.sendMessage(ChatColor.RED + "You left.");
					// A fresh, empty scoreboard hides the game sidebar.
					player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
					return true;
				}
				else if(subCommand.equalsIgnoreCase("testblock") && player.hasPermission("diggyhole.admin"))
				{
					Selection sel = we.getSelection(player);
					if(sel == null)
					{
						player.sendMessage(ChatColor.RED + "You have no WorldEdit selection!");
						return true;
					}
					// Fills the current selection directly, without saving it to the config.
					SetBlocks(sel);
					player.sendMessage(ChatColor.GREEN + "Placed Blocks.");
					return true;
				}
				else if(subCommand == "" || subCommand == null)
				{
					player.sendMessage(ChatColor.RED + "Unknown command do /dh help for help!");
					return true;
				}
				else
				{
					player.sendMessage(ChatColor.RED + "Unknown command do /dh help for help!");
					return true;
				}
			}
			else
			{
				return false;
			}
		}
		else
		{
			sender.sendMessage(ChatColor.RED + "You are noat a player!");
			return true;
		}
	}
	
	/**
	 * Counts true entries in Players, which includes players still in the lounge.
	 */
	public int GetPlayersInArena()
	{
		int i = 0;
		for(boolean b : Players.values())
		{
			if(b)
			{
				i++;
			}
		}
		return i;
	}
	
	
	/**
	 * Picks a count for each ore from the volume, then walks the cuboid cell by cell with a random
	 * countdown per ore. An ore is placed where its countdown reaches zero, and every other cell
	 * becomes stone.
	 */
	public void SetBlocks(Selection sel)
	{
		int blocks = sel.getHeight() * sel.getLength() * sel.getWidth();
		
		//get the diamond
		int diamond = (int) (blocks * ((blocks / 100 * 0.00003) / 100));
		// A small volume rounds the count to 0, for example 1000 blocks gives 0.003. The floor of
		// 1 keeps the divisor nonzero, and the diamond > 0 test then places none.
		int fDiamond = Math.max(diamond, 1);
		// nextInt(n) × 2 gives even gaps from 0 to 2n−2, averaging about n−1, where n is blocks
		// per ore. With 46 diamonds, n = 2717.
		int diamondR = new Random().nextInt(blocks / fDiamond) * 2;
		//get the coal
		int coal = (int) (blocks * ((blocks / 100 * 0.0001) / 100));
		int fCoal = Math.max(coal, 1);
		int coalR = new Random().nextInt(blocks / fCoal) * 2;
		//get the iron
		int iron = (int) (blocks * ((blocks / 100 * 0.00005) / 100));
		int fIron = Math.max(iron, 1);
		int ironR = new Random().nextInt(blocks / fIron) * 2;
		//get the gold
		int gold = (int) (blocks * ((blocks / 100 * 0.0002) / 100));
		int fGold = Math.max(gold, 1);
		int goldR = new Random().nextInt(blocks / fGold) * 2;
		//get the emerald
		int em = (int) (blocks * ((blocks / 100 * 0.000025) / 100));
		int fEm = Math.max(em, 1);
		int emR = new Random().nextInt(blocks / fEm) * 2;
		//fill the selection with ores and stone
		for(int x = sel.getMinimumPoint().getBlockX(); x <= sel.getMaximumPoint().getBlockX(); x++)
		{
			for(int y = sel.getMinimumPoint().getBlockY(); y <= sel.getMaximumPoint().getBlockY(); y++)
			{
				for(int z = sel.getMinimumPoint().getBlockZ(); z <= sel.getMaximumPoint().getBlockZ(); z++)
				{
					// All five countdowns tick on every cell. When several are due, the order
					// diamond, coal, iron, gold, emerald decides which ore is placed. The others
					// stay at or below zero and take the following cells.
					diamondR--;
					coalR--;
					ironR--;
					goldR--;
					emR--;
					// Once an ore's count runs out, its countdown keeps falling but places
					// nothing.
					if(diamondR <= 0 && diamond > 0)
					{
						diamond--;
						sel.getWorld().getBlockAt(x, y, z).setType(Material.DIAMOND_ORE);
						diamondR = new Random().nextInt(blocks / fDiamond) * 2;
					}
					else if(coalR <= 0 && coal > 0)
					{
						coal--;
						sel.getWorld().getBlockAt(x, y, z).setType(Material.COAL_ORE);
						coalR = new Random().nextInt(blocks / fCoal) * 2;
					}
					else if(ironR <= 0 && iron > 0)
					{
						iron--;
						sel.getWorld().getBlockAt(x, y, z).setType(Material.IRON_ORE);
						ironR = new Random().nextInt(blocks / fIron) * 2;
					}
					else if(goldR <= 0 && gold > 0)
					{
						gold--;
						sel.getWorld().getBlockAt(x, y, z).setType(Material.GOLD_ORE);
						goldR = new Random().nextInt(blocks / fGold) * 2;
					}
					else if(emR <= 0 && em > 0)
					{
						em--;
						sel.getWorld().getBlockAt(x, y, z).setType(Material.EMERALD_ORE);
						emR = new Random().nextInt(blocks / fEm) * 2;
					}
					else
					{
						sel.getWorld().getBlockAt(x, y, z).setType(Material.STONE);
					}
				}
			}
		}	
	}
	
	/**
	 * Same algorithm as above, with the corners, world and dimensions passed in from the stored
	 * config. The volume comes from width × height × length, while the loops run from min to max,
	 * so the two agree only when both come from the same selection.
	 */
	public void SetBlocks(Location min, Location max, World world, int width, int height, int length)
	{
		int blocks = width * height * length;
		
		//get the diamond
		int diamond = (int) (blocks * ((blocks / 100 * 0.00003) / 100));
		int fDiamond = Math.max(diamond, 1);
		int diamondR = new Random().nextInt(blocks / fDiamond) * 2;
		//get the coal
		int coal = (int) (blocks * ((blocks / 100 * 0.0001) / 100));
		int fCoal = Math.max(coal, 1);
		int coalR = new Random().nextInt(blocks / fCoal) * 2;
		//get the iron
		int iron = (int) (blocks * ((blocks / 100 * 0.00005) / 100));
		int fIron = Math.max(iron, 1);
		int ironR = new Random().nextInt(blocks / fIron) * 2;
		//get the gold
		int gold = (int) (blocks * ((blocks / 100 * 0.0002) / 100));
		int fGold = Math.max(gold, 1);
		int goldR = new Random().nextInt(blocks / fGold) * 2;
		//get the emerald
		int em = (int) (blocks * ((blocks / 100 * 0.000025) / 100));
		int fEm = Math.max(em, 1);
		int emR = new Random().nextInt(blocks / fEm) * 2;
		//fill the selection with ores and stone
		for(int x = min.getBlockX(); x <= max.getBlockX(); x++)
		{
			for(int y = min.getBlockY(); y <= max.getBlockY(); y++)
			{
				for(int z = min.getBlockZ(); z <= max.getBlockZ(); z++)
				{
					diamondR--;
					coalR--;
					ironR--;
					goldR--;
					emR--;
					if(diamondR <= 0 && diamond > 0)
					{
						diamond--;
						world.getBlockAt(x, y, z).setType(Material.DIAMOND_ORE);
						diamondR = new Random().nextInt(blocks / fDiamond) * 2;
					}
					else if(coalR <= 0 && coal > 0)
					{
						coal--;
						world.getBlockAt(x, y, z).setType(Material.COAL_ORE);
						coalR = new Random().nextInt(blocks / fCoal) * 2;
					}
					else if(ironR <= 0 && iron > 0)
					{
						iron--;
						world.getBlockAt(x, y, z).setType(Material.IRON_ORE);
						ironR = new Random().nextInt(blocks / fIron) * 2;
					}
					else if(goldR <= 0 && gold > 0)
					{
						gold--;
						world.getBlockAt(x, y, z).setType(Material.GOLD_ORE);
						goldR = new Random().nextInt(blocks / fGold) * 2;
					}
					else if(emR <= 0 && em > 0)
					{
						em--;
						world.getBlockAt(x, y, z).setType(Material.EMERALD_ORE);
						emR = new Random().nextInt(blocks / fEm) * 2;
					}
					else
					{
						world.getBlockAt(x, y, z).setType(Material.STONE);
					}
				}
			}
		}	
	}
	
	/**
	 * Copies the stream in 1 KB chunks until read returns no more bytes, then closes both streams.
	 * Errors are printed, not thrown.
	 */
	private void Copy(InputStream in,File file)
	{
		try
		{
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
	        int len;
	        while((len=in.read(buf))>0){
	        	out.write(buf,0,len);
	        }
	        out.close();
	        in.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
}

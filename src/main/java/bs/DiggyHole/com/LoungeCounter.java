/*
 * Runs on its own thread, started by the join subcommand once two players are in the game. It
 * counts down from 30, one second per pass, and messages every in-game player each second. At zero
 * it teleports them to the configured spawn and clears their lounge flag. On the next pass it
 * refills the arena from the stored selection. If fewer than two players remain, it cancels
 * instead. Every exit leaves Started false, so a later join can start a new countdown.
 */
package bs.DiggyHole.com;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class LoungeCounter implements Runnable 
{

	Main pl;
	/**
	 * Sleeping comes before the decrement, so players see 29 after the first second and 0 after
	 * thirty. The zero pass does the teleport, and the following pass takes the refill branch.
	 */
	int Time = 30;
	
	public LoungeCounter(Main plugin)
	{
		pl = plugin;
	}
	
	@Override
	public void run() {
		while(true)
		{
			// Checked on every pass, including after the teleport. Teleported players stay flagged
			// in Players, so the refill still runs.
			if(pl.GetPlayersInArena() < 2)
			{
				for(Player p : Bukkit.getServer().getOnlinePlayers())
				{
					if(pl.Players.get(p.getName()))
					{
						p.sendMessage(ChatColor.RED + "Count down canceled!");
					}
				}
				break;
			}		
			else if(Time - 1 >= 0)
			{
				try
				{
					Thread.sleep(1000);
					Time--;
					for(Player p : Bukkit.getServer().getOnlinePlayers())
					{
						if(pl.Players.get(p.getName()))
						{
							p.sendMessage(ChatColor.GREEN + Integer.toString(Time) + "...");
							if(Time == 0)
							{
								p.teleport((Location) pl.getConfig().get("spawn"));
								pl.Lounge.put(p.getName(), false);
							}
						}
					}
				}
				catch(Exception ex)
				{
					// Any exception, such as an interrupt or a spawn entry that isn't a Location,
					// ends the countdown and sends each in-game player through "dh leave".
					Bukkit.getConsoleSender().sendMessage(ex.toString() + ":" + ex.getMessage());
					for(Player p : Bukkit.getServer().getOnlinePlayers())
					{
						if(pl.Players.get(p.getName()))
						{
							p.sendMessage(ChatColor.RED + "An error occured!");
							p.performCommand("dh leave");
						}
					}
					break;
				}
			}
			else
			{
				// After the zero tick, the arena is refilled from the stored selection. The keys,
				// including "selection.lenght", match those written by the select command.
				// Cleared first, so a missing selection can't block the next countdown.
				pl.Started = false;
				pl.SetBlocks((Location) pl.getConfig().get("selection.min"), 
						(Location) pl.getConfig().get("selection.max"), 
						((Location) pl.getConfig().get("selection.min")).getWorld(),
						pl.getConfig().getInt("selection.width"), 
						pl.getConfig().getInt("selection.height"), 
						pl.getConfig().getInt("selection.lenght"));
				break;
			}		
		}
		// Every break in the loop lands here.
		pl.Started = false;
	}

}

/*
 * Applies the game rules to players that the plugin's Players map marks as in the game. When such
 * a player breaks a block outside the lounge, diamond ore scores a point, other ores give potion
 * effects, stone is allowed, and anything else is cancelled. Players still in the lounge can't
 * break blocks, and in-game players take no damage. Joining resets both flags to false, so later
 * map lookups find an entry, and quitting mid-game runs the leave command.
 */
package bs.DiggyHole.com;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Event implements Listener
{
	Main plugin;
	
	public Event(Main pl)
	{
		plugin = pl;
	}
	
	@EventHandler
	public void OnBlockBreak(BlockBreakEvent e)
	{
		// Both lookups unbox a Boolean, so the player needs entries in both maps; join and
		// onEnable put them in place.
		if(plugin.Players.get(e.getPlayer().getName()) && !plugin.Lounge.get(e.getPlayer().getName()))
		{
			e.setExpToDrop(0);
			Material block = e.getBlock().getType();
			if(block == Material.DIAMOND_ORE)
			{
				//add 1 points
				plugin.Points.put(e.getPlayer().getName(), plugin.Points.get(e.getPlayer().getName()) + 1);
				// The sidebar score mirrors Points. Both entries are created by the join
				// subcommand, which sets Players to true first.
				plugin.Scores.get(e.getPlayer().getName()).setScore(plugin.Points.get(e.getPlayer().getName()));
				e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.NOTE_PLING, 1.0f, 20.0f);
			}
			else if(block == Material.COAL_ORE)
			{
				//blindness
				// 500 ticks is 25 seconds at 20 ticks per second. Amplifier 1 is level II, and
				// ambient is true.
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 500, 1, true));
			}
			else if(block == Material.IRON_ORE)
			{
				//give haste
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 500, 1, true));
			}
			else if(block == Material.GOLD_ORE)
			{
				//give speed
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 500, 1, true));
			}
			else if(block == Material.EMERALD_ORE)
			{
				//nausea
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 500, 1, true));
			}
			else if(block != Material.STONE)
			{
				// Any block other than the listed ores and stone is cancelled and left in place.
				e.setCancelled(true);
				return;
			}
			// Each allowed break, whether ore or stone, replaces the block with air directly.
			e.getBlock().setType(Material.AIR);

		}
		else if(plugin.Lounge.get(e.getPlayer().getName()))
		{
			// Reached by in-game players still waiting in the lounge, since the first branch needs
			// Lounge to be false.
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void OnPlayerJoin(PlayerJoinEvent e)
	{
		// Rejoining the server always starts a player outside the game, whatever the flags were
		// before.
		plugin.Players.put(e.getPlayer().getName(), false);
		plugin.Lounge.put(e.getPlayer().getName(), false);
	}	
	
	@EventHandler
	public void OnDamage(EntityDamageEvent e)
	{
		// The && short-circuits, so the cast and the map lookup run only for players.
		if(e.getEntity() instanceof Player && plugin.Players.get(((Player)e.getEntity()).getName()))
		{
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void OnPlayerLeave(PlayerQuitEvent e)
	{
		// A quitting player who is still in the game runs "dh leave" once.
		for(Player p : Bukkit.getServer().getOnlinePlayers())
		{
			// Only the quitting player matches, so the command runs at most once per quit.
			if(p.equals(e.getPlayer()) && plugin.Players.get(p.getName()))
			{
				e.getPlayer().performCommand("dh leave");
			}
		}
	}
}

/* Stand-in for the Bukkit API. */
package org.bukkit.event;

import org.bukkit.entity.Player;

public class Event
{
	final Player player;
	boolean cancelled;

	public Event(Player player)
	{
		this.player = player;
	}

	public Player getPlayer()
	{
		return player;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * Any event here can be cancelled, unlike in Bukkit.
	 */
	public void setCancelled(boolean cancel)
	{
		cancelled = cancel;
	}
}

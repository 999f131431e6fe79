/* Stand-in for the Bukkit API. */
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Objective
{
	final Map<String, Integer> scores = new HashMap<String, Integer>();
	String displayName;
	DisplaySlot slot;

	Objective(String name)
	{
		displayName = name;
	}

	public void setDisplayName(String name)
	{
		displayName = name;
	}

	public void setDisplaySlot(DisplaySlot slot)
	{
		this.slot = slot;
	}

	public Score getScore(String entry)
	{
		return new Score(this, entry);
	}

	@Override
	public String toString()
	{
		return displayName + " in " + slot;
	}
}

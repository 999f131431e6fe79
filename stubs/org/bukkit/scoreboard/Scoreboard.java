/* Stand-in for the Bukkit API. */
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

public class Scoreboard
{
	final List<Objective> objectives = new ArrayList<Objective>();

	/**
	 * Unlike Bukkit, ignores criteria and allows duplicate names.
	 */
	public Objective registerNewObjective(String name, String criteria)
	{
		Objective objective = new Objective(name);
		objectives.add(objective);
		return objective;
	}

	@Override
	public String toString()
	{
		return objectives.toString();
	}
}

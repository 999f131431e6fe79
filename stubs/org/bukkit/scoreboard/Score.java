/* Stand-in for the Bukkit API. */
package org.bukkit.scoreboard;

import org.bukkit.Server;

public class Score
{
	final Objective objective;
	final String entry;

	Score(Objective objective, String entry)
	{
		this.objective = objective;
		this.entry = entry;
	}

	/**
	 * Unlike Bukkit, also prints each change.
	 */
	public void setScore(int score)
	{
		objective.scores.put(entry, score);
		Server.print(entry + " score " + objective.displayName + ": " + score);
	}
}

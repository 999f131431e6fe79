/* Stand-in for the Bukkit API: colour codes, left out when the stand-in server prints. */
package org.bukkit;

public enum ChatColor
{
	BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), WHITE('f');

	final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}

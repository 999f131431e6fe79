/* Stand-in for the Bukkit API. */
package org.bukkit;

public enum Material
{
	AIR, STONE, GOLD_BLOCK, DIAMOND_ORE, COAL_ORE, IRON_ORE, GOLD_ORE, EMERALD_ORE, DIAMOND_PICKAXE
}

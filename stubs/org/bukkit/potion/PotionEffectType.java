/* Stand-in for the Bukkit API. */
package org.bukkit.potion;

public enum PotionEffectType
{
	NIGHT_VISION, BLINDNESS, FAST_DIGGING, SPEED, CONFUSION
}

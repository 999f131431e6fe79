/* Stand-in for the Bukkit API. */
package org.bukkit.potion;

public class PotionEffect
{
	final PotionEffectType type;
	final int duration, amplifier;

	/**
	 * The ambient flag is dropped.
	 */
	public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient)
	{
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	@Override
	public String toString()
	{
		return type + " " + duration + " " + amplifier;
	}
}

/* Stand-in for the Bukkit API. */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta
{
	String displayName;
	final Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();
	List<String> lore = new ArrayList<String>();

	/**
	 * The level-cap flag is ignored and this returns true only for a new enchantment, while Bukkit
	 * checks the cap and reports any change.
	 */
	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction)
	{
		return enchants.put(enchantment, level) == null;
	}

	public void setDisplayName(String name)
	{
		displayName = name;
	}

	public void setLore(List<String> lore)
	{
		this.lore = lore;
	}

	@Override
	public String toString()
	{
		return "\"" + displayName + "\" " + enchants + " " + lore;
	}
}

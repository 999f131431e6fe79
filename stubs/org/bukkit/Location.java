/* Stand-in for the Bukkit API. */
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

public class Location
{
	final World world;
	final double x, y, z;

	public Location(World world, double x, double y, double z)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld()
	{
		return world;
	}

	public int getBlockX()
	{
		return (int) Math.floor(x);
	}

	public int getBlockY()
	{
		return (int) Math.floor(y);
	}

	public int getBlockZ()
	{
		return (int) Math.floor(z);
	}

	/**
	 * Unlike Bukkit's, this omits world, yaw and pitch and adds the "==" tag itself, and
	 * deserialize places every Location in the server's one world.
	 */
	public Map<String, Object> serialize()
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("==", "org.bukkit.Location");
		map.put("x", x);
		map.put("y", y);
		map.put("z", z);
		return map;
	}

	public static Location deserialize(Map<String, Object> map)
	{
		return new Location(Bukkit.server.world, (Double) map.get("x"), (Double) map.get("y"), (Double) map.get("z"));
	}

	@Override
	public String toString()
	{
		return x + " " + y + " " + z;
	}
}

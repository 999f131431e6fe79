/* Stand-in for the Bukkit API. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration
{
	Map<String, Object> root = new LinkedHashMap<String, Object>();

	public Object get(String path)
	{
		Object value = root;
		for (String key : path.split("\\."))
		{
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		}
		return value;
	}

	public int getInt(String path)
	{
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public void set(String path, Object value)
	{
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++)
		{
			if (!(section.get(keys[i]) instanceof Map))
			{
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		section.put(keys[keys.length - 1], value);
	}

	/**
	 * The default goes straight into the saved tree, so it reaches config.yml, while Bukkit keeps
	 * defaults apart and saves them only with copyDefaults.
	 */
	public void addDefault(String path, Object value)
	{
		if (get(path) == null)
		{
			set(path, value);
		}
	}

	public void load(File file) throws IOException
	{
		Reader reader = new FileReader(file);
		Object loaded = convert(new Yaml().load(reader));
		reader.close();
		root = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<String, Object>();
	}

	public void save(File file) throws IOException
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Writer writer = new FileWriter(file);
		new Yaml(options).dump(convert(root), writer);
		writer.close();
	}

	/**
	 * Copies the tree, a Location to its map for saving and a map marked "==" back to a Location.
	 */
	static Object convert(Object value)
	{
		if (value instanceof Location)
		{
			return ((Location) value).serialize();
		}
		if (!(value instanceof Map))
		{
			return value;
		}
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
		{
			map.put(String.valueOf(entry.getKey()), convert(entry.getValue()));
		}
		// Any map holding "==" becomes a Location whatever class it names, while Bukkit picks the
		// class from that key.
		return map.containsKey("==") ? Location.deserialize(map) : map;
	}
}

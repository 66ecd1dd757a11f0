// Stand-in for the Bukkit API: a section of a configuration, reached by dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationSection {
	protected final Map<String, Object> values;

	public ConfigurationSection(Map<String, Object> values) {
		this.values = values;
	}

	/** The map that holds the path's last key, or null where a section on the way is missing and create is false. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> holder(String path, boolean create) {
		Map<String, Object> map = values;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1 && map != null; i++) {
			Object next = map.get(keys[i]);
			if (!(next instanceof Map) && create) {
				next = new LinkedHashMap<String, Object>();
				map.put(keys[i], next);
			}
			map = next instanceof Map ? (Map<String, Object>) next : null;
		}
		return map;
	}

	private static String lastKey(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}

	private Object get(String path) {
		Map<String, Object> map = holder(path, false);
		return map == null ? null : map.get(lastKey(path));
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/** Null deletes the key and its children; other values create the sections on the way. */
	public void set(String path, Object value) {
		Map<String, Object> map = holder(path, value != null);
		if (value != null)
			map.put(lastKey(path), value);
		else if (map != null)
			map.remove(lastKey(path));
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value == null || value instanceof Map ? def : value.toString();
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	/** The section's own keys and values, in file order. */
	public Map<String, Object> getValues(boolean deep) {
		return new LinkedHashMap<>(values);
	}
}

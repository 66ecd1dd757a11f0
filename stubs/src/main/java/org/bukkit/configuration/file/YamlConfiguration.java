// Stand-in for the Bukkit API: a configuration read from and written to YAML by snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {
	private final Map<String, Object> defaults;

	public YamlConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
		super(values);
		this.defaults = defaults;
	}

	/** The mapping in the stream; empty where the stream is null or holds nothing. */
	public static Map<String, Object> read(InputStream in) {
		Map<String, Object> map = in == null ? null : new Yaml().load(in);
		return map == null ? new LinkedHashMap<>() : map;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(values, out);
		}
	}

	public Options options() {
		return new Options();
	}

	@SuppressWarnings("unchecked")
	private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object value = to.get(entry.getKey());
			if (value == null)
				to.put(entry.getKey(), entry.getValue());
			else if (value instanceof Map && entry.getValue() instanceof Map)
				copyMissing((Map<String, Object>) entry.getValue(), (Map<String, Object>) value);
		}
	}

	public class Options {
		/** With true, the values missing from the file take the defaults. */
		public Options copyDefaults(boolean copy) {
			if (copy)
				copyMissing(defaults, values);
			return this;
		}
	}
}

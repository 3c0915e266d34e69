// Stand-in for the game server's API: a YAML config file with the plug-in's bundled defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final File file;
	private final Map<String, Object> defaults;
	private final Map<String, Object> values;
	private boolean copyDefaults;

	/**
	 * Reads the file as soon as the object is built, which the library class does not do; there,
	 * loading is a separate call.
	 */
	public FileConfiguration(File file, InputStream defaults) throws IOException {
		this.file = file;
		this.defaults = load(defaults);
		values = load(file.exists() ? Files.newInputStream(file.toPath()) : InputStream.nullInputStream());
	}

	private static Map<String, Object> load(InputStream in) throws IOException {
		try (in) {
			Map<String, Object> map = new Yaml().load(in);
			return map == null ? new LinkedHashMap<>() : map;
		}
	}

	/** A dotted path; a key missing from the file resolves from the defaults. */
	public String getString(String path) {
		Object value = get(values, path);
		if (value == null) {
			value = get(defaults, path);
		}
		return value == null ? null : value.toString();
	}

	private static Object get(Object value, String path) {
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	/**
	 * Returns the configuration itself, whereas Bukkit returns a separate options object.
	 */
	public FileConfiguration options() {
		return this;
	}

	/** When true, save also writes every default that the file lacks. */
	public FileConfiguration copyDefaults(boolean copy) {
		copyDefaults = copy;
		return this;
	}

	public void save() throws IOException {
		if (copyDefaults) {
			copyMissing(defaults, values);
		}
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml().dumpAsMap(values));
	}

	@SuppressWarnings("unchecked")
	private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object value = to.putIfAbsent(entry.getKey(), entry.getValue());
			if (value instanceof Map && entry.getValue() instanceof Map) {
				copyMissing((Map<String, Object>) entry.getValue(), (Map<String, Object>) value);
			}
		}
	}
}

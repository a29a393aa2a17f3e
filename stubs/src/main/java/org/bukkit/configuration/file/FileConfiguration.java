// Stand-in for Bukkit's FileConfiguration: a YAML file read and written by SnakeYAML, over the jar's defaults.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	Map<String, Object> root, defaults;
	boolean copyDefaults;

	public FileConfiguration(InputStream file, InputStream defaults) throws IOException {
		root = load(file);
		this.defaults = load(defaults);
	}

	static Map<String, Object> load(InputStream in) throws IOException {
		try(InputStream closed = in){
			Map<String, Object> map = in == null ? null : new Yaml().load(in);
			return map == null ? new LinkedHashMap<>() : map;
		}
	}

	public FileConfiguration options(){
		return this;
	}

	public void copyDefaults(boolean copy){
		copyDefaults = copy;
	}

	Object get(String path){
		Object value = find(root, path);
		return value == null ? find(defaults, path) : value;
	}

	static Object find(Object map, String path){
		for(String key:path.split("\\.")){
			map = map instanceof Map ? ((Map<?, ?>) map).get(key) : null;
		}
		return map;
	}

	public List<String> getStringList(String path){
		List<String> list = new ArrayList<>();
		// A missing path throws here; Bukkit returns an empty list.
		for(Object o:(List<?>) get(path)){
			list.add(String.valueOf(o));
		}
		return list;
	}

	public double getDouble(String path){
		// Missing values throw here and in getInt; Bukkit returns 0.
		return ((Number) get(path)).doubleValue();
	}

	public int getInt(String path){
		return ((Number) get(path)).intValue();
	}

	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(get(path));
	}

	@SuppressWarnings("unchecked")
	static void merge(Map<String, Object> into, Map<String, Object> from){
		for(Map.Entry<String, Object> e:from.entrySet()){
			Object had = into.putIfAbsent(e.getKey(), e.getValue());
			if(had instanceof Map && e.getValue() instanceof Map)merge((Map<String, Object>) had, (Map<String, Object>) e.getValue());
		}
	}

	public void save(File file) throws IOException {
		if(copyDefaults)merge(root, defaults);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new Yaml(options).dump(root).getBytes("UTF-8"));
	}
}

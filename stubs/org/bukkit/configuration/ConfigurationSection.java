// Stand-in for Bukkit's ConfigurationSection: values under dotted paths in nested sections.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	
	protected final Map<String, Object> map;
	
	ConfigurationSection(Map<String, Object> map){
		this.map = map;
	}
	
	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		int dot = path.indexOf('.');
		if(dot < 0){
			// A null value is stored here as a value, whereas Bukkit removes the key.
			map.put(path, value);
			return;
		}
		String key = path.substring(0, dot);
		if(!(map.get(key) instanceof Map)){
			map.put(key, new LinkedHashMap<String, Object>());
		}
		new ConfigurationSection((Map<String, Object>)map.get(key)).set(path.substring(dot + 1), value);
	}
	
	@SuppressWarnings("unchecked")
	public Object get(String path){
		int dot = path.indexOf('.');
		if(dot < 0){
			return map.get(path);
		}
		Object section = map.get(path.substring(0, dot));
		return section instanceof Map ? new ConfigurationSection((Map<String, Object>)section).get(path.substring(dot + 1)) : null;
	}
	
	public int getInt(String path){
		return getInt(path, 0);
	}
	
	public int getInt(String path, int def){
		Object value = get(path);
		return value instanceof Number ? ((Number)value).intValue() : def;
	}
	
	public boolean getBoolean(String path, boolean def){
		Object value = get(path);
		return value instanceof Boolean ? (Boolean)value : def;
	}
	
	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path){
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>)value) : null;
	}
	
	/**
	 * deep is ignored, so only this section's own keys come back; Bukkit with true also lists
	 * nested paths.
	 */
	public Set<String> getKeys(boolean deep){
		return new LinkedHashSet<String>(map.keySet());
	}
	
}

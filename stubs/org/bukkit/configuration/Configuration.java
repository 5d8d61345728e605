// Stand-in for Bukkit's Configuration: the root section, read from and written to a YAML file.
package org.bukkit.configuration;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class Configuration extends ConfigurationSection {
	
	public Configuration(){
		super(new LinkedHashMap<String, Object>());
	}
	
	public void load(File file) throws IOException {
		try(Reader reader = new FileReader(file)){
			Object yaml = new Yaml().load(reader);
			if(yaml instanceof Map){
				map.putAll(withStringKeys((Map<?, ?>)yaml));
			}
		}
	}
	
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer writer = new FileWriter(file)){
			new Yaml(options).dump(map, writer);
		}
	}
	
	/** A key that YAML reads as a number, such as 330, is a string key, as in Bukkit. */
	private static Map<String, Object> withStringKeys(Map<?, ?> yaml){
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		for(Map.Entry<?, ?> entry : yaml.entrySet()){
			Object value = entry.getValue();
			section.put(String.valueOf(entry.getKey()), value instanceof Map ? withStringKeys((Map<?, ?>)value) : value);
		}
		return section;
	}
	
}

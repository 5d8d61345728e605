// Stand-in for Bukkit's JavaPlugin: a plugin's server, description, data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.configuration.Configuration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private Configuration config;
	
	public final void initialize(Server server, PluginDescriptionFile description, File dataFolder){
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}
	
	public void onEnable(){
	}
	
	public void onDisable(){
	}
	
	public Server getServer(){
		return server;
	}
	
	public PluginDescriptionFile getDescription(){
		return description;
	}
	
	public File getDataFolder(){
		return dataFolder;
	}
	
	/**
	 * Bukkit also takes defaults from the jar's own config.yml; this stub does not.
	 */
	public Configuration getConfig(){
		if(config == null){
			config = new Configuration();
			File file = new File(dataFolder, "config.yml");
			try{
				if(file.exists()){
					config.load(file);
				}
			}catch(IOException e){
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}
	
	/**
	 * A failed write throws here, whereas Bukkit logs it.
	 */
	public void saveConfig(){
		dataFolder.mkdirs();
		try{
			getConfig().save(new File(dataFolder, "config.yml"));
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
	
}

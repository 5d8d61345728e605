// Stand-in for the Minecraft server: starts the plugin that plugin.yml names, then plays what players and mobs do,
// one line at a time from standard input (see README), and prints what happens.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

public class Server {
	
	private final File folder;
	private final World world = new World();
	private final List<Player> players = new ArrayList<Player>();
	private final Map<String, Entity> mobs = new HashMap<String, Entity>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private JavaPlugin plugin;
	
	/** The plugin's data folder is plugins/NAME in this folder. */
	public Server(File folder){
		this.folder = folder;
	}
	
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null && !line.trim().equals("stop")){
			try{
				server.run(line);
			}catch(RuntimeException e){
				System.out.println("? " + line + ": " + e);
			}
		}
		server.disable();
	}
	
	public void enable() throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin)Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.initialize(this, description, new File(new File(folder, "plugins"), description.getName()));
		plugin.onEnable();
	}
	
	public void disable(){
		plugin.onDisable();
	}
	
	public List<Player> getOnlinePlayers(){
		return players;
	}
	
	public BukkitScheduler getScheduler(){
		return scheduler;
	}
	
	public PluginManager getPluginManager(){
		return pluginManager;
	}
	
	/** Plays one line: join, hold, give, sneak, tick, hit, click, die or show. */
	public void run(String line){
		String[] words = line.trim().split("\\s+");
		String command = words[0];
		if(command.equals("join")){
			players.add(new Player(words[1], world, Arrays.asList(words).subList(2, words.length)));
			System.out.println(words[1] + " joins");
		}else if(command.equals("hold")){
			player(words[1]).setItemInHand(item(words));
		}else if(command.equals("give")){
			player(words[1]).getInventory().addItem(item(words));
		}else if(command.equals("sneak")){
			Player player = player(words[1]);
			pluginManager.callEvent(new PlayerToggleSneakEvent(player));
			player.setSneaking(!player.isSneaking());
		}else if(command.equals("tick")){
			// Scheduled tasks run only when a tick line asks for them, whereas a real server ticks
			// by itself about 20 times a second.
			for(int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--){
				scheduler.tick();
			}
		}else if(command.equals("hit")){
			Entity target = entity(words[2]);
			EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(entity(words[1]), target, Integer.parseInt(words[3]));
			pluginManager.callEvent(event);
			if(event.isCancelled()){
				System.out.println("the attack on " + words[2] + " is cancelled");
			}else{
				System.out.println(words[2] + " takes " + event.getDamage() + " damage");
				// Every hit that goes through sets this fixed velocity, whereas a real server's
				// knockback depends on the direction of the hit.
				target.setVelocity(new Vector(0.4, 0.4, 0));
			}
		}else if(command.equals("click")){
			PlayerInteractEvent event = new PlayerInteractEvent(player(words[1]), words[2].equals("block") ? new Block(){} : null);
			pluginManager.callEvent(event);
			System.out.println(words[1] + "'s click on " + words[2] + (event.isCancelled() ? " is cancelled" : " goes through"));
		}else if(command.equals("die")){
			pluginManager.callEvent(new EntityDeathEvent(entity(words[1])));
			mobs.remove(words[1]);
			System.out.println(words[1] + " dies");
		}else if(command.equals("show")){
			System.out.println(entity(words[1]));
		}else if(!command.isEmpty()){
			throw new IllegalArgumentException("unknown line");
		}
	}
	
	/** An online player of that name, or else the mob of that name, which comes the first time the name is used. */
	private Entity entity(String name){
		for(Player player : players){
			if(player.getName().equals(name)){
				return player;
			}
		}
		if(!mobs.containsKey(name)){
			mobs.put(name, new Entity(name));
		}
		return mobs.get(name);
	}
	
	private Player player(String name){
		return (Player)entity(name);
	}
	
	/** The item of id words[2], as many as words[3] says, else one. */
	private static ItemStack item(String[] words){
		Material material = Material.getMaterial(Integer.parseInt(words[2]));
		if(material == null){
			throw new IllegalArgumentException("no item has id " + words[2]);
		}
		return new ItemStack(material, words.length > 3 ? Integer.parseInt(words[3]) : 1);
	}
	
}

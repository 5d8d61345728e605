/*
 * Bukkit plugin entry point that owns all combat state shared with the listener and the watcher.
 * On enable it creates the collections and sets built-in defaults. It then registers the listener
 * and schedules the watcher every tick. Last, it writes a default config if the data folder is
 * missing and loads the shield percentages, the critical and stun settings and the gladiator
 * weapon list. The listener and watcher read and change these package-visible fields directly. All
 * of their chance checks go through tryPerc.
 */
package solrelin.DynamicFight;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class DynamicFight extends JavaPlugin {
	
	//Classes
	DynamicFightWatcher watcher;
	BukkitScheduler sched;
	Random rand;
	
	//Lists
	HashMap<String, Material> playerHoldingShield;
	HashSet<Player> playerHoldingIronShield;
	HashSet<Player> playerHoldingWoodShield;
	/**
	 * Keyed by player name: the weapon stack moved out of the hand when gladiator mode swapped a
	 * shield in. The listener puts it back on the next sneak toggle, and the watcher drops the
	 * entry once the held item is no longer a shield.
	 */
	HashMap<String, ItemStack> playerSwappedForShield;
	/**
	 * Per-shield percentages keyed by the shield's material, filled by loadConfig and read by the
	 * listener when a shielded player is hit.
	 */
	HashMap<Material, Integer> breakChance;
	HashMap<Material, Integer> blockChance;
	HashMap<Material, Integer> dropChance;
	Boolean critStunEnabled;
	int stunChance;
	int stunTime;
	/**
	 * Entities under a stun: stunEntity adds them, and they are removed by its delayed task or on
	 * death. The watcher zeroes the velocity of every non-player entry each tick.
	 */
	HashSet<Entity> stunned;
	HashSet<Material> gladiatorWeapons;
	/**
	 * Materials that count as shields, taken from the keys of the Shield config section.
	 */
	HashSet<Material> shields;
	
	//Config
	Boolean criticalEnabled;
	Boolean toughMobEnabled;
	Boolean gladiatorEnabled;
	Boolean permissionsEnabled;
	Integer playerCriticalChance;
	Integer mobCriticalChance;
	
	@Override
	public void onDisable(){
		String version = this.getDescription().getVersion();
		System.out.println("[DynamicFight] v" + version + " Disabled.");
	}
	
	@Override
	public void onEnable(){
		String version = this.getDescription().getVersion();
		
		watcher = new DynamicFightWatcher(this);
		sched = getServer().getScheduler();
		rand = new Random();
		playerHoldingShield = new HashMap<String, Material>();
		playerHoldingIronShield = new HashSet<Player>();
		playerHoldingWoodShield = new HashSet<Player>();
		playerSwappedForShield = new HashMap<String, ItemStack>();
		breakChance = new HashMap<Material, Integer>();
		blockChance = new HashMap<Material, Integer>();
		dropChance = new HashMap<Material, Integer>();
		
		// Built-in values in place before loadConfig runs; loadConfig's fallbacks use the same
		// numbers, so a missing key behaves as it does here.
		critStunEnabled = true;
		stunChance = 90;
		stunTime = 3;
		stunned = new HashSet<Entity>();
		gladiatorWeapons = new HashSet<Material>();
		shields = new HashSet<Material>();
		criticalEnabled = true;
		playerCriticalChance = 15;
		mobCriticalChance = 15;
		toughMobEnabled = true;
		gladiatorEnabled = true;
		permissionsEnabled = false;
		
		getServer().getPluginManager().registerEvents(new DynamicFightListener(this), this);
		// The watcher first runs one tick after enable, so the config load below finishes before
		// it reads any shield or permission setting.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, watcher, 1L, 1L);
		
		// On first start the defaults are written, then read back as a later start reads them.
		if(!this.getDataFolder().exists()){
			createConfig();
		}
		loadConfig();
		
		// Runs after loadConfig because it reads the weapon list from the same loaded config.
		setWeapons();
		
		System.out.println("[DynamicFight] v" + version + " Enabled.");
	}
	
	/**
	 * Writes defaults for two shield ids and the gladiator weapon list; onEnable then loads them.
	 */
	void createConfig(){
		Configuration config = this.getConfig();
		
		config.set("Shield.330.Break Percentage", 5);
		config.set("Shield.330.Drop Percentage", 10);
		config.set("Shield.330.Block Percentage", 100);
		
		config.set("Shield.324.Break Percentage", 15);
		config.set("Shield.324.Drop Percentage", 20);
		config.set("Shield.324.Block Percentage", 90);
		
		config.set("Critical.Critical Hits Enabled", true);
		config.set("Critical.Player Critical Percentage", 15);
		config.set("Critical.Mob Critical Percentage", 15);
		
		config.set("Critical.Stun Enabled", true);
		config.set("Critical.Stun Chance", 90);
		config.set("Critical.Stun Time", 3);
		
		config.set("Tough-Mob Mode Enabled", true);
		
		config.set("Gladiator Mode.Enabled", true);
		config.set("Gladiator Mode.Weapons", "267,268,272,276,283");
		
		config.set("Use Permissions", false); 
		
		this.saveConfig();
	}
	
	/**
	 * Each key under Shield must be a plain integer id; it is parsed, turned into a Material,
	 * added to shields and given its three percentages. A non-numeric key makes parseInt throw.
	 */
	void loadConfig(){
		Configuration config = this.getConfig();
		
		ConfigurationSection shieldsSect = config.getConfigurationSection("Shield");
		Set<String> typesSet = shieldsSect.getKeys(false);
		
		for(String idString : typesSet){
			int id = Integer.parseInt(idString);
			Material mat = Material.getMaterial(id);
			String entry = "Shield." + idString;
			
			shields.add(mat);
			breakChance.put(mat, config.getInt(entry + ".Break Percentage"));
			dropChance.put(mat, config.getInt(entry + ".Drop Percentage"));
			blockChance.put(mat, config.getInt(entry + ".Block Percentage"));
		}
		
		// The fallback values match those written by createConfig, so a config missing some keys
		// still behaves as the defaults do.
		criticalEnabled = config.getBoolean("Critical.Critical Hits Enabled", true);
		playerCriticalChance = config.getInt("Critical.Player Critical Percentage", 15);
		mobCriticalChance = config.getInt("Critical.Mob Critical Percentage", 15);
		critStunEnabled = config.getBoolean("Critical.Stun Enabled", true);
		stunChance = config.getInt("Critical.Stun Chance", 90);
		stunTime = config.getInt("Critical.Stun Time", 3);
		toughMobEnabled = config.getBoolean("Tough-Mob Mode Enabled", true);
		gladiatorEnabled = config.getBoolean("Gladiator Mode.Enabled", true);
		permissionsEnabled = config.getBoolean("Use Permissions", false);
	}
	
	/**
	 * The weapon string is split on commas, so "267,268" gives two ids, each parsed and added.
	 * Entries must be bare integers, because parseInt does not trim spaces.
	 */
	void setWeapons(){
		Configuration config = this.getConfig();
		
		String itemList = config.getString("Gladiator Mode.Weapons");
		String[] items = itemList.split(",");
		for(String item : items){
			int itemId = Integer.parseInt(item);
			Material itemMaterial = Material.getMaterial(itemId);
			
			gladiatorWeapons.add(itemMaterial);
		}
	}
	
	/**
	 * The roll is uniform over 1..100 and succeeds when it is at most chance. So 15 succeeds on 15
	 * of 100 outcomes, 0 never succeeds, and 100 or more always succeeds.
	 */
	boolean tryPerc(int chance){
		int roll = rand.nextInt(100) + 1;
		if(roll <= chance){
			return true;
		}else{
			return false;
		}
	}
	
}

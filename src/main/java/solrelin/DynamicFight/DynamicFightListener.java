/*
 * Event listener that applies the combat rules using the plugin's shared state. When a player is
 * hit, a raised shield tries to break, drop or block in turn; a player without one may take a
 * doubled mob hit. A player attacker either makes a zero-damage shield bash or may land a doubled
 * critical. Criticals can stun through stunEntity, which schedules its own end. Other handlers
 * clear stuns on death, refuse block clicks while shielding and swap weapon and shield on sneak
 * toggles in gladiator mode.
 */
package solrelin.DynamicFight;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class DynamicFightListener implements Listener {
	
	DynamicFight df;
	
	DynamicFightListener(DynamicFight plugin){
		df = plugin;
	}
	
	/**
	 * stunTime is in seconds and is turned into ticks at 20 per second, so 3 gives 60. That length
	 * is used both for the potion effects and for the delayed removal from stunned. Callers check
	 * stunned first, so one entity never has two removal timers from these paths.
	 */
	public void stunEntity(final Entity e){
		final int time;
		
		df.stunned.add(e);
		
		time = df.stunTime * 20;
		
		if(e instanceof Player){
			Player player = (Player)e;
			player.sendMessage(ChatColor.RED + "You're hit hard, and you feel your consciousness slip...");
			player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, time, 1));
			player.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, time, 50));
			player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, time, 3));
		}
		
		df.sched.scheduleSyncDelayedTask(df, new Runnable(){
			public void run(){
				df.stunned.remove(e);
				if(e instanceof Player){
					Player player = (Player)e;
					player.sendMessage(ChatColor.BLUE + "You snap out of your daze!");
				}
				
			}
		}, time);
		
	}
	
	/**
	 * When onDeflect is true, p is the attacker whose bash was turned aside, so the bash message
	 * is skipped. The nausea and slowness effects last only 3 ticks.
	 */
	void bashPlayer(Player p, Boolean onDeflect){
		
		if(onDeflect == false){
			p.sendMessage(ChatColor.RED + "Your enemy bashes you with a shield!");
		}
		p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 3, 50));
		p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 3, 5));
		
	}
	
	@EventHandler
	public void onEntityDamage(EntityDamageEvent event){
		
		if(event instanceof EntityDamageByEntityEvent){
			Entity damager = ((EntityDamageByEntityEvent)event).getDamager();
			Entity hit = event.getEntity();
			if(hit instanceof Player){
				Player player = (Player)hit;
				String name = player.getName();
				// An entry exists only while the watcher sees the player sneaking with a
				// configured shield in hand and not stunned.
				if(df.playerHoldingShield.containsKey(name)){
					Material shield = df.playerHoldingShield.get(name);
					
					int breakPerc = df.breakChance.get(shield);
					int dropPerc = df.dropChance.get(shield);
					int blockPerc = df.blockChance.get(shield);
					
					// The rolls are chained, so each later roll happens only if the earlier ones
					// fail. With the default 5/10/100 percentages, break happens 5% of the time,
					// drop 0.95×0.10 = 9.5%, and block 0.95×0.90×1.00 = 85.5%. That cancels every
					// hit.
					if(df.tryPerc(breakPerc)){
						player.sendMessage(ChatColor.RED + "Your shield broke!");
						player.setItemInHand(null);
						event.setCancelled(true);
					}else if(df.tryPerc(dropPerc)){
						player.sendMessage(ChatColor.BLUE + "Your shield was knocked from your hands!");
						player.setItemInHand(null);
						player.getWorld().dropItemNaturally(player.getLocation(), new ItemStack(shield, 1));
						event.setCancelled(true);
					}else if(df.tryPerc(blockPerc)){
						player.sendMessage(ChatColor.AQUA + "Attack blocked!");
						event.setCancelled(true);
					}
				}else if(!(damager instanceof Player)){
					if(df.toughMobEnabled){
						if(df.tryPerc(df.mobCriticalChance)){
							int damage = event.getDamage();
							event.setDamage(damage * 2);
							
							if(df.tryPerc(df.stunChance)){
								if(!df.stunned.contains(hit)){
									stunEntity(hit);
								}
							}
						}
					}
				}
			}
			// This runs whether or not the block above ran or cancelled the event. A player
			// hitting a shielded player therefore goes through both the defence rolls and the
			// bash.
			if(damager instanceof Player){
				Player damagerPlayer = (Player)damager;
				String name = damagerPlayer.getName();
				if(df.playerHoldingShield.containsKey(name)){
					
					// A bash deals no damage; its effect is the potion effects. If the target is
					// also shielding, those effects land on the attacker instead.
					event.setDamage(0);
					if(hit instanceof Player){
						Player hitPlayer = (Player)hit;
						String hitN = hitPlayer.getName();
						if(df.playerHoldingShield.containsKey(hitN)){
							damagerPlayer.sendMessage(ChatColor.RED + "You attempt to bash your enemy with your shield, but it is deflected!");
							hitPlayer.sendMessage(ChatColor.AQUA + "Your enemy attempts to bash you with a shield, but you deflect the hit!");
							bashPlayer(damagerPlayer, true);
						}else{
							damagerPlayer.sendMessage(ChatColor.AQUA + "You bash your enemy with your shield!");
							bashPlayer(hitPlayer, false);
						}
					}else{
						damagerPlayer.sendMessage(ChatColor.AQUA + "You bash your enemy with your shield!");
					}
					
				}else{
					if(df.criticalEnabled){
						if(df.permissionsEnabled){
							if(!damagerPlayer.hasPermission("DF.critical")){
								// Ends the handler for players without the permission; nothing
								// else in the method follows this branch.
								return;
							}
						}
						
						if(df.tryPerc(df.playerCriticalChance)){
							damagerPlayer.sendMessage(ChatColor.AQUA + "Critical hit!");
							int damage = event.getDamage();
							event.setDamage(damage * 2);
							
							if(df.critStunEnabled){
								if(df.tryPerc(df.stunChance)){
									if(!df.stunned.contains(hit)){
										stunEntity(hit);
										damagerPlayer.sendMessage(ChatColor.AQUA + "Your enemy seems disoriented!");
									}
								}
							}
							
						}
					}
				}
			}
		}
		
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent event){
		// Clears the stun at once on death. The later scheduled removal then finds nothing to
		// remove.
		if(df.stunned.contains(event.getEntity())){
			df.stunned.remove(event.getEntity());
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event){
		Player player = event.getPlayer();
		String name = player.getName();
		Block block = event.getClickedBlock();
		// Only clicks on a block are refused; clicks in the air still go through while shielding.
		if(block != null){
			if(df.playerHoldingShield.containsKey(name)){
				player.sendMessage(ChatColor.RED + "You can't interact from behind your shield!");
				event.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onPlayerToggleSneak(PlayerToggleSneakEvent event){
		Player player = event.getPlayer();
		String name = player.getName();
		
		if(df.gladiatorEnabled){
			if(df.permissionsEnabled){
				if(!player.hasPermission("DF.gladiator")){
					return;
				}
			}
			
			// player.isSneaking() still gives the state before the toggle. Starting to sneak with
			// a gladiator weapon swaps a shield in, and stopping a sneak after such a swap
			// restores the weapon.
			Material inHand = player.getItemInHand().getType();
			if(player.isSneaking() && df.playerSwappedForShield.containsKey(name)){
				ItemStack prev = df.playerSwappedForShield.get(name);
				ItemStack held = player.getItemInHand();
				
				// The restore reverses the swap: it takes the saved weapon out of the inventory,
				// puts it in the hand and moves the held shield back into the inventory.
				player.getInventory().removeItem(prev);
				player.setItemInHand(prev);
				player.getInventory().addItem(held);
				
				df.playerSwappedForShield.remove(name);
			}else if(!player.isSneaking() && df.gladiatorWeapons.contains(inHand)){
				
				// Takes one shield of the first configured type found in the inventory. The order
				// follows the HashSet's iteration order.
				for(Material shield : df.shields){
					if(player.getInventory().contains(shield)){
						ItemStack weapon = player.getItemInHand();
						
						player.getInventory().removeItem(new ItemStack(shield, 1));
						player.setItemInHand(new ItemStack(shield, 1));
						player.getInventory().addItem(weapon);
						
						df.playerSwappedForShield.put(name, weapon);
						break;
					}
				}
				
			}
		}
		
	}
	
}

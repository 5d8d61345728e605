/*
 * Task run every tick that keeps each online player's raised-shield entry in step with what they
 * hold and whether they sneak, and drops swap records once no shield is held. It also holds
 * stunned non-player entities still by zeroing their velocity each tick.
 */
package solrelin.DynamicFight;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class DynamicFightWatcher implements Runnable{
	
	DynamicFight df;
	
	DynamicFightWatcher(DynamicFight plugin){
		df = plugin;
	}
	
	@Override
	public void run(){
		for(Player player : df.getServer().getOnlinePlayers()){
			String name = player.getName();
			if(df.permissionsEnabled){
				if(!player.hasPermission("DF.shield")){
					continue;
				}
			}
			Material playerHolding = player.getItemInHand().getType();
			// A shield goes up only while a configured shield is held, the player sneaks and is
			// not stunned. It comes down when any of these stops, including a switch to a
			// different shield type.
			if(!df.playerHoldingShield.containsKey(name) && df.shields.contains(playerHolding) && player.isSneaking() && !df.stunned.contains(player)){
				df.playerHoldingShield.put(name, playerHolding);
			}else if(df.playerHoldingShield.containsKey(name) && (!playerHolding.equals(df.playerHoldingShield.get(name)) || !player.isSneaking() || df.stunned.contains(player))){
				df.playerHoldingShield.remove(name);
			}
			if(df.playerSwappedForShield.containsKey(name)){
				if(!df.shields.contains(playerHolding)){
					df.playerSwappedForShield.remove(name);
				}
			}
		}
		// Players are skipped here because stunEntity slows them with potion effects instead.
		for(Entity e : df.stunned){
			if(!(e instanceof Player)){
				Vector v = e.getVelocity();
				v.multiply(0);
				e.setVelocity(v);
			}
		}
	}

}

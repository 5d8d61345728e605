/*
 * On each run, walks the online players and keeps the plugin's shared iron and wood shield sets
 * current: a player who sneaks while holding an iron or wood door is added to the matching set,
 * and removed once either condition stops holding.
 */
package solrelin.DynamicFight;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class DynamicFightShieldWatch implements Runnable {

    DynamicFight df;

    DynamicFightShieldWatch(DynamicFight plugin) {
        df = plugin;
    }

    public void run() {
        for(Player player : df.getServer().getOnlinePlayers()) {
            // With permissions on, players without DF.shield are skipped, which leaves any set
            // membership they already have untouched.
            if (df.permissionsEnabled) {
                if (!player.hasPermission("DF.shield")) {
                    continue;
                }
            }
            Material playerHolding = player.getItemInHand().getType();
            // A player who is already in a set is only checked for lowering here, so switching
            // door type takes one run to drop them and another to add them back.
            if (df.playerHoldingIronShield.contains(player) || df.playerHoldingWoodShield.contains(player)) {
                if (df.playerHoldingIronShield.contains(player)) {
                    if (playerHolding.equals(Material.IRON_DOOR) && player.isSneaking()) {
                        // shield stays raised
                    } else {
                        df.playerHoldingIronShield.remove(player);
                    }
                } else {
                    if (df.playerHoldingWoodShield.contains(player)) {
                        if (playerHolding.equals(Material.WOOD_DOOR) && player.isSneaking()) {
                            // shield stays raised
                        } else {
                            df.playerHoldingWoodShield.remove(player);
                        }
                    }
                }
            } else {
                if (playerHolding.equals(Material.IRON_DOOR) && player.isSneaking()) {
                    df.playerHoldingIronShield.add(player);
                }
                if (playerHolding.equals(Material.WOOD_DOOR) && player.isSneaking()) {
                    df.playerHoldingWoodShield.add(player);
                }
            }
        }
    }

}

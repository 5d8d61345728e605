package solrelin.DynamicFight;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Polls every online player each run and keeps the iron and wood shield sets in step with what
 * they hold and whether they sneak.
 */
public class DynamicFightShieldWatch implements Runnable {

    public void run() {
        for(Player player : DynamicFight.onlinePlayers) {
            if (DynamicFight.permissionsEnabled) {
                if (!player.hasPermission("DF.shield")) {
                    continue;
                }
            }
            Material playerHolding = player.getItemInHand().getType();
            // A player already in either set is only checked for dropping the shield; adding
            // happens only when in neither set.
            if (DynamicFight.playerHoldingIronShield.contains(player) || DynamicFight.playerHoldingWoodShield.contains(player)) {
                if (DynamicFight.playerHoldingIronShield.contains(player)) {
                    if (playerHolding.equals(Material.IRON_DOOR) && player.isSneaking()) {
                        // shield stays raised
                    } else {
                        // Releasing sneak or switching items lowers the shield on the next run.
                        DynamicFight.playerHoldingIronShield.remove(player);
                    }
                } else {
                    if (DynamicFight.playerHoldingWoodShield.contains(player)) {
                        if (playerHolding.equals(Material.WOOD_DOOR) && player.isSneaking()) {
                            // shield stays raised
                        } else {
                            DynamicFight.playerHoldingWoodShield.remove(player);
                        }
                    }
                }
            } else {
                // Iron and wood doors are distinct materials, so at most one of these two checks
                // can add the player.
                if (playerHolding.equals(Material.IRON_DOOR) && player.isSneaking()) {
                    DynamicFight.playerHoldingIronShield.add(player);
                }
                if (playerHolding.equals(Material.WOOD_DOOR) && player.isSneaking()) {
                    DynamicFight.playerHoldingWoodShield.add(player);
                }
            }
        }
    }

}

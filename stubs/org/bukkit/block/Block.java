// Stand-in for Bukkit's Block: the plugin only asks whether a click hit one.
package org.bukkit.block;

public interface Block {
}

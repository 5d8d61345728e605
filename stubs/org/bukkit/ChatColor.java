// Stand-in for Bukkit's ChatColor: the colour codes put in front of a message's text.
package org.bukkit;

public enum ChatColor {
	RED('c'), BLUE('9'), AQUA('b');
	
	private final char code;
	
	ChatColor(char code){
		this.code = code;
	}
	
	@Override
	public String toString(){
		return "\u00A7" + code;
	}
	
}

// Stand-in for Bukkit's BukkitScheduler: tasks counted in server ticks, run only when the server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private final List<long[]> times = new ArrayList<long[]>(); // next tick to run at, period (0: once)
	private long tick;
	
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period){
		tasks.add(task);
		times.add(new long[] {tick + delay, period});
		return tasks.size();
	}
	
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay){
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}
	
	public void tick(){
		tick++;
		for(int i = 0; i < tasks.size(); i++){
			long[] time = times.get(i);
			if(time[0] <= tick){
				tasks.get(i).run();
				time[0] = time[1] > 0 ? time[0] + time[1] : Long.MAX_VALUE;
			}
		}
	}
	
}

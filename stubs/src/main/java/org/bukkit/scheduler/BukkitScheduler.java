// Stand-in for Bukkit's scheduler: tasks wait for the server's next tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	public final List<Runnable> tasks = new ArrayList<>();

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task){
		// Tasks run only when Server.createWorld drains this list, not on a timed tick.
		tasks.add(task);
		return tasks.size();
	}
}

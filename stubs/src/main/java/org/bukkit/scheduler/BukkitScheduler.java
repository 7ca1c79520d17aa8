package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Paper's BukkitScheduler, not Paper: timers that run as server ticks pass. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    /** The task first runs once delay ticks have passed (on the next tick for 0), then every period. */
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(task, currentTick + delay, period);
        tasks.add(t);
        return t;
    }

    /** One server tick passes: each timer that is due runs. */
    public void tick() {
        currentTick++;
        tasks.removeIf(t -> t.cancelled);
        for (BukkitTask t : new ArrayList<>(tasks)) t.runIfDue(currentTick);
    }
}

package org.bukkit.scheduler;

/** Stand-in for Paper's BukkitTask, not Paper: a timer that runs until cancelled. */
public class BukkitTask {
    private final Runnable task;
    private final long period;
    private long nextRun;
    boolean cancelled;

    BukkitTask(Runnable task, long firstRun, long period) {
        this.task = task;
        this.nextRun = firstRun;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    void runIfDue(long tick) {
        if (cancelled || tick < nextRun) return;
        nextRun = tick + period;
        task.run();
    }
}

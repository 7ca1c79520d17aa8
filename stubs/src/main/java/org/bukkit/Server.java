/*
 * Keeps players and declared commands in plain collections; a broadcast prints one console line
 * instead of messaging each player.
 */
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for Paper's Server, not Paper: what reaches everyone is printed to the console. */
public class Server {
    final PrintStream out;
    final List<Player> players = new ArrayList<>();
    final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    Server(PrintStream out) {
        this.out = out;
    }

    public void broadcastMessage(String message) {
        out.println("[broadcast] " + message);
    }

    public List<Player> getOnlinePlayers() {
        return players;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** The command plugin.yml declares under this name, or null. */
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }
}

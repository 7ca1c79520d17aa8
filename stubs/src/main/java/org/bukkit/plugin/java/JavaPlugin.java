package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

/** Stand-in for Paper's JavaPlugin, not Paper: the class a plugin's main class extends. */
public class JavaPlugin {
    private Server server;

    /** Called by the server that loads the plugin, before onEnable. */
    public final void init(Server server) {
        this.server = server;
    }

    /** The command plugin.yml declares under this name, or null. */
    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public Server getServer() {
        return server;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}

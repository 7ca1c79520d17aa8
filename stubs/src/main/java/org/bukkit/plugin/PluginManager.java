package org.bukkit.plugin;

import java.lang.reflect.Method;

import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Paper's PluginManager, not Paper: registers a listener's event handlers. */
public class PluginManager {
    /** Registers each @EventHandler method; registering a listener twice calls it twice. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class)) HandlerList.register(listener, m);
        }
    }
}

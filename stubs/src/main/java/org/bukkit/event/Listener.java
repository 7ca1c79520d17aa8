package org.bukkit.event;

/** Stand-in for Paper's Listener, not Paper: an object whose event handlers can be registered. */
public interface Listener {
}

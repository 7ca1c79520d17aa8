package org.bukkit.command;

/** Stand-in for Paper's CommandSender, not Paper: the console or a player. */
public interface CommandSender {
    void sendMessage(String message);
}

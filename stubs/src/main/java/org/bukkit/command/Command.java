package org.bukkit.command;

/** Stand-in for Paper's Command, not Paper: a command the server knows. */
public class Command {
}

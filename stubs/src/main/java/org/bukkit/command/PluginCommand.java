package org.bukkit.command;

/** Stand-in for Paper's PluginCommand, not Paper: a command that plugin.yml declares. */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the command typed by the sender, as the server does. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }
}

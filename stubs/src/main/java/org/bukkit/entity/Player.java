/*
 * Messages, titles, action bars and sounds each print one line tagged with the name; fade times,
 * location, volume and pitch are ignored.
 */
package org.bukkit.entity;

import java.io.PrintStream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for Paper's Player, not Paper: an online player. What reaches the player is printed
 * on one line that names the player.
 */
public class Player implements CommandSender {
    private final String name;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return new Location();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        out.println("[" + name + " title] " + title + " / " + subtitle);
    }

    public void sendActionBar(Component message) {
        out.println("[" + name + " action bar] " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        out.println("[" + name + " sound] " + sound);
    }
}

/*
 * Builds a fresh server, registers each command that plugin.yml lists, creates and enables the
 * main class it names, then turns each line into a host action or a command call. Unlike a Paper
 * server, stop here disables the plugin but leaves the console running.
 */
package org.bukkit;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Paper server's console, not Paper: loads the plugin that plugin.yml names, as
 * Paper does, then runs each line as a host action (join, give, drop, inv, tick, stop) or as a
 * console command.
 */
public class Console {
    private final Server server;
    private final JavaPlugin plugin;
    private final CommandSender sender;

    public Console(PrintStream out) throws Exception {
        server = new Server(out);
        sender = message -> out.println("[console] " + message);
        HandlerList.unregisterAll(); // a new server starts with no event handlers
        Map<String, Object> yml;
        try (InputStream in = Console.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        Map<?, ?> commands = (Map<?, ?>) yml.getOrDefault("commands", Map.of());
        for (Object name : commands.keySet()) server.commands.put((String) name, new PluginCommand());
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server);
        plugin.onEnable();
        out.println("Enabled " + yml.get("name") + " " + yml.get("version"));
    }

    /** Reads console lines from standard input until stop or the end of input. */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(System.out, true, UTF_8);
        Console console = new Console(out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                console.run(line);
            } catch (Exception e) {
                out.println("Error: " + e);
            }
        }
        console.run("stop");
    }

    public void run(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "" -> { }
            case "join" -> server.players.add(new Player(w[1], server.out));
            case "give" -> {
                Player p = player(w[1]);
                ItemStack[] contents = p.getInventory().getContents();
                // The new stack takes the first empty slot and is never merged with a stack of the
                // same material.
                contents[Arrays.asList(contents).indexOf(null)] =
                        new ItemStack(Material.valueOf(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                p.getInventory().setContents(contents);
            }
            case "drop" -> drop(player(w[1]), Material.valueOf(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 0);
            case "inv" -> {
                for (ItemStack s : player(w[1]).getInventory().getContents()) {
                    if (s == null) continue;
                    StringBuilder text = new StringBuilder("[" + w[1] + " inventory] " + s.getType() + " x" + s.getAmount());
                    var lore = s.getItemMeta().lore();
                    if (lore != null) lore.forEach(l -> text.append(" | ").append(PlainTextComponentSerializer.plainText().serialize(l)));
                    server.out.println(text);
                }
            }
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) server.getScheduler().tick();
            }
            case "stop" -> {
                plugin.onDisable();
                HandlerList.unregisterAll();
                server.out.println("Server stopped");
            }
            default -> {
                PluginCommand command = server.getPluginCommand(w[0]);
                if (command == null) server.out.println("Unknown command: " + w[0]);
                else command.execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
            }
        }
    }

    private Player player(String name) {
        return server.players.stream().filter(p -> p.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException(name + " is not online"));
    }

    /** Drops amount (all for 0) from the player's first stack of the material. */
    private void drop(Player p, Material material, int amount) throws Exception {
        ItemStack[] contents = p.getInventory().getContents();
        int slot = 0;
        while (contents[slot] == null || contents[slot].getType() != material) {
            if (++slot == contents.length) throw new IllegalArgumentException(p.getName() + " has no " + material);
        }
        ItemStack stack = contents[slot];
        ItemStack dropped = stack;
        if (amount > 0 && amount < stack.getAmount()) {
            dropped = new ItemStack(material, amount);
            dropped.setItemMeta(stack.getItemMeta());
            stack.setAmount(stack.getAmount() - amount);
        } else {
            contents[slot] = null;
        }
        p.getInventory().setContents(contents);
        Item item = new Item(dropped);
        HandlerList.callEvent(new PlayerDropItemEvent(p, item));
        // An item that no handler removed stays, and only then is it reported as lying on the
        // ground.
        if (!item.isDead()) server.out.println(p.getName() + "'s " + material + " x" + dropped.getAmount() + " lies on the ground");
    }
}

/*
 * Runs a server-wide money challenge: while it is active, each item a player drops is removed, and
 * its price times its stack size is added to one shared balance. The first drop that brings the
 * balance to the goal ends the challenge. The /million command drives everything. Start registers
 * the drop listener and two repeating tasks: one redraws an action-bar progress bar for everyone,
 * and one writes each item's unit price into its lore. Stop undoes all three. The balance, goal
 * and active flag are plain fields shared by the command, the listener and the tasks, which all
 * run on the server's main thread.
 */
package com.lorlevo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs a single shared balance: dropped items are sold into it, and the challenge ends when it
 * reaches the goal.
 */
public class LorleVo extends JavaPlugin implements Listener {

    /**
     * Target balance for a win; it starts at one million and the threshold subcommand only ever
     * replaces it with a positive value, so it is never zero.
     */
    private long goal = 1_000_000L;
    /**
     * True between start and stop; onDrop ignores drops while it is false.
     */
    private boolean active = false;
    /**
     * Shared total for all players; neither start nor stop clears it, only the reset subcommand
     * does, so it carries across runs.
     */
    private long balance = 0L;
    /**
     * Handles of the two repeating tasks, kept so stopTasks can cancel them; they are null while
     * no challenge runs.
     */
    private BukkitTask hudTask;
    private BukkitTask loreTask;

    /**
     * US grouping for all money text, so 1234567 prints as 1,234,567.
     */
    private final NumberFormat FMT = NumberFormat.getInstance(Locale.US);

    // =========================================================
    // PRICE TABLE — add or change prices freely here!
    // =========================================================
    private static final Map<Material, Long> PRICES = new HashMap<>();

    static {
        // --- 50/block: overworld dirt-like ---
        addPrices(50,   Material.DIRT, Material.GRASS_BLOCK, Material.COARSE_DIRT,
                Material.ROOTED_DIRT, Material.PODZOL, Material.MYCELIUM,
                Material.MOSS_BLOCK, Material.MUD);

        addPrices(30,   Material.GRAVEL, Material.CLAY);
        addPrices(80,   Material.SAND, Material.RED_SAND);
        addPrices(80,   Material.SANDSTONE, Material.RED_SANDSTONE,
                Material.SMOOTH_SANDSTONE);
        addPrices(40,   Material.SNOW_BLOCK, Material.POWDER_SNOW);
        addPrices(60,   Material.ICE, Material.PACKED_ICE, Material.BLUE_ICE);

        // --- 200/block: stone variants ---
        addPrices(200,  Material.STONE, Material.COBBLESTONE,
                Material.DEEPSLATE, Material.COBBLED_DEEPSLATE,
                Material.SMOOTH_STONE, Material.STONE_BRICKS,
                Material.CRACKED_STONE_BRICKS, Material.CHISELED_STONE_BRICKS,
                Material.MOSSY_STONE_BRICKS, Material.MOSSY_COBBLESTONE,
                Material.GRANITE, Material.DIORITE, Material.ANDESITE,
                Material.POLISHED_GRANITE, Material.POLISHED_DIORITE,
                Material.POLISHED_ANDESITE, Material.CALCITE,
                Material.TUFF, Material.DRIPSTONE_BLOCK);

        addPrices(300,  Material.NETHERRACK, Material.BASALT,
                Material.BLACKSTONE, Material.POLISHED_BLACKSTONE,
                Material.GILDED_BLACKSTONE, Material.SOUL_SAND,
                Material.SOUL_SOIL, Material.MAGMA_BLOCK,
                Material.WARPED_NYLIUM, Material.CRIMSON_NYLIUM);

        addPrices(500,  Material.OBSIDIAN, Material.CRYING_OBSIDIAN);
        addPrices(800,  Material.END_STONE, Material.END_STONE_BRICKS,
                Material.PURPUR_BLOCK);

        // --- Wood ---
        addPrices(100,  Material.OAK_LOG, Material.OAK_PLANKS,
                Material.OAK_WOOD, Material.STRIPPED_OAK_LOG,
                Material.STRIPPED_OAK_WOOD);
        addPrices(100,  Material.BIRCH_LOG, Material.BIRCH_PLANKS,
                Material.BIRCH_WOOD, Material.STRIPPED_BIRCH_LOG);
        addPrices(100,  Material.SPRUCE_LOG, Material.SPRUCE_PLANKS,
                Material.SPRUCE_WOOD, Material.STRIPPED_SPRUCE_LOG);
        addPrices(120,  Material.JUNGLE_LOG, Material.JUNGLE_PLANKS,
                Material.JUNGLE_WOOD);
        addPrices(120,  Material.ACACIA_LOG, Material.ACACIA_PLANKS,
                Material.ACACIA_WOOD);
        addPrices(150,  Material.DARK_OAK_LOG, Material.DARK_OAK_PLANKS,
                Material.DARK_OAK_WOOD);
        addPrices(200,  Material.MANGROVE_LOG, Material.MANGROVE_PLANKS,
                Material.MANGROVE_WOOD);
        addPrices(250,  Material.CHERRY_LOG, Material.CHERRY_PLANKS,
                Material.CHERRY_WOOD);
        addPrices(200,  Material.WARPED_STEM, Material.CRIMSON_STEM,
                Material.WARPED_PLANKS, Material.CRIMSON_PLANKS);

        addPrices(50,   Material.OAK_LEAVES, Material.BIRCH_LEAVES,
                Material.SPRUCE_LEAVES, Material.JUNGLE_LEAVES,
                Material.ACACIA_LEAVES, Material.DARK_OAK_LEAVES,
                Material.MANGROVE_LEAVES, Material.CHERRY_LEAVES,
                Material.AZALEA_LEAVES);

        // --- Ores and ore blocks ---
        addPrices(500,   Material.COAL_ORE, Material.DEEPSLATE_COAL_ORE,
                Material.COAL_BLOCK);
        addPrices(800,   Material.COPPER_ORE, Material.DEEPSLATE_COPPER_ORE,
                Material.COPPER_BLOCK, Material.CUT_COPPER,
                Material.EXPOSED_COPPER, Material.OXIDIZED_COPPER);
        addPrices(400,   Material.NETHER_QUARTZ_ORE, Material.QUARTZ_BLOCK,
                Material.SMOOTH_QUARTZ, Material.CHISELED_QUARTZ_BLOCK);
        addPrices(3000,  Material.IRON_ORE, Material.DEEPSLATE_IRON_ORE,
                Material.IRON_BLOCK, Material.RAW_IRON_BLOCK);
        addPrices(1500,  Material.REDSTONE_ORE, Material.DEEPSLATE_REDSTONE_ORE,
                Material.REDSTONE_BLOCK);
        addPrices(2000,  Material.LAPIS_ORE, Material.DEEPSLATE_LAPIS_ORE,
                Material.LAPIS_BLOCK);
        addPrices(5000,  Material.GOLD_ORE, Material.DEEPSLATE_GOLD_ORE,
                Material.NETHER_GOLD_ORE, Material.GOLD_BLOCK,
                Material.RAW_GOLD_BLOCK);
        addPrices(3000,  Material.AMETHYST_BLOCK, Material.BUDDING_AMETHYST,
                Material.AMETHYST_CLUSTER);
        addPrices(75000, Material.DIAMOND_ORE, Material.DEEPSLATE_DIAMOND_ORE,
                Material.DIAMOND_BLOCK);
        addPrices(120000,Material.EMERALD_ORE, Material.DEEPSLATE_EMERALD_ORE,
                Material.EMERALD_BLOCK);
        addPrices(400000,Material.ANCIENT_DEBRIS, Material.NETHERITE_BLOCK,
                Material.NETHERITE_SCRAP);

        // --- Rare / special ---

        addPrices(50_000, Material.CHORUS_PLANT, Material.CHORUS_FLOWER);
        addPrices(500_000, Material.BEACON);
        // At the default goal, one dropped dragon egg is enough to win on its own.
        addPrices(1_000_000, Material.DRAGON_EGG);
        addPrices(10_000, Material.GLOWSTONE, Material.SEA_LANTERN);
        addPrices(5_000,  Material.SPONGE, Material.WET_SPONGE);
        addPrices(2_000,  Material.BONE_BLOCK, Material.HAY_BLOCK,
                Material.HONEY_BLOCK, Material.SLIME_BLOCK);
        addPrices(1_500,  Material.PUMPKIN, Material.JACK_O_LANTERN,
                Material.MELON);
        addPrices(800,    Material.BOOKSHELF, Material.CHISELED_BOOKSHELF,
                Material.JUKEBOX);
        addPrices(600,    Material.NOTE_BLOCK, Material.CRAFTING_TABLE,
                Material.FURNACE, Material.BLAST_FURNACE, Material.SMOKER);
        addPrices(500,    Material.TNT, Material.DISPENSER, Material.DROPPER,
                Material.CHEST, Material.BARREL, Material.HOPPER);
        addPrices(400,    Material.COMPOSTER, Material.CAULDRON,
                Material.ANVIL, Material.TARGET, Material.LODESTONE);
        addPrices(5_000,  Material.CONDUIT, Material.RESPAWN_ANCHOR);
        addPrices(2_500,  Material.SCULK, Material.SCULK_CATALYST,
                Material.SCULK_SENSOR, Material.SCULK_SHRIEKER,
                Material.SCULK_VEIN);

        // --- Drops / minecraft items ---
        addPrices(30_000, Material.DIAMOND);
        addPrices(50_000, Material.EMERALD);
        addPrices(200_000, Material.NETHERITE_INGOT);
        addPrices(2_000,  Material.IRON_INGOT, Material.IRON_NUGGET);
        addPrices(4_000,  Material.GOLD_INGOT, Material.GOLD_NUGGET);
        addPrices(200,    Material.COAL, Material.CHARCOAL);
        addPrices(300,    Material.COPPER_INGOT);
        addPrices(500,    Material.REDSTONE);
        addPrices(800,    Material.LAPIS_LAZULI);
        addPrices(100,    Material.STICK, Material.STRING, Material.FEATHER,
                Material.LEATHER, Material.BONE, Material.ARROW);
        addPrices(2_000,  Material.BLAZE_ROD, Material.BLAZE_POWDER);
        addPrices(3_000,  Material.ENDER_PEARL, Material.ENDER_EYE);
        addPrices(1_000,  Material.GHAST_TEAR, Material.MAGMA_CREAM,
                Material.SLIME_BALL, Material.SPIDER_EYE);
        addPrices(5_000,  Material.SHULKER_SHELL, Material.ELYTRA);
        addPrices(10_000, Material.NETHER_STAR);
        addPrices(500,    Material.WHEAT, Material.WHEAT_SEEDS,
                Material.CARROT, Material.POTATO, Material.BEETROOT,
                Material.PUMPKIN_SEEDS, Material.MELON_SEEDS,
                Material.SUGAR_CANE, Material.BAMBOO,
                Material.CACTUS, Material.KELP, Material.DRIED_KELP_BLOCK);
        addPrices(1_000,  Material.APPLE, Material.GOLDEN_APPLE);
        addPrices(50_000, Material.ENCHANTED_GOLDEN_APPLE);
        addPrices(300,    Material.EGG, Material.INK_SAC,
                Material.GLOW_INK_SAC);
        addPrices(5_000,  Material.PRISMARINE_CRYSTALS,
                Material.PRISMARINE_SHARD, Material.HEART_OF_THE_SEA);
        addPrices(2_000,  Material.NAUTILUS_SHELL, Material.TURTLE_EGG);
        // Gravel was priced at 30 earlier; this later put replaces that entry, so gravel sells for
        // 500.
        addPrices(500,    Material.FLINT, Material.GRAVEL);
    }

    /**
     * Maps every listed material to the same price; it is called only from the static block at
     * class load, and a material passed twice keeps the value from the last call.
     */
    private static void addPrices(long price, Material... mats) {
        for (Material m : mats) PRICES.put(m, price);
    }

    @Override
    public void onEnable() {
        // The executor handles every subcommand inline and returns true on every path, so bad
        // input gets the usage text sent here rather than the server's own usage message.
        getCommand("million").setExecutor((sender, cmd, label, args) -> {
            if (args.length < 1) {
                sender.sendMessage("§7Usage: /million <start|stop|balance|reset|threshold>");
                return true;
            }
            // Subcommands are matched case-insensitively, so START works as well as start.
            switch (args[0].toLowerCase()) {
                case "start"     -> start();
                case "stop"      -> stop();
                // Reset also works while a challenge is running; the HUD shows the zeroed balance
                // on its next tick.
                case "reset"     -> { balance = 0L; sender.sendMessage("§aBalance reset to $0."); }
                case "balance"   -> sender.sendMessage("§aCurrent balance: §e§l$" + FMT.format(balance));
                // With no number it reports the goal; with one it accepts only positive whole
                // numbers.
                case "threshold" -> {
                    if (args.length < 2) {
                        sender.sendMessage("§eCurrent threshold: §a$" + FMT.format(goal));
                        return true;
                    }
                    try {
                        // parseLong throws on decimals, grouping commas and values beyond the long
                        // range, which lands in the catch below; for example 1,000,000 is rejected
                        // while 1000000 sets the goal.
                        long newGoal = Long.parseLong(args[1]);
                        // Zero and negatives are refused, which is what keeps the goal positive
                        // for the division in updateHud.
                        if (newGoal <= 0) { sender.sendMessage("§cThreshold must be greater than 0."); return true; }
                        goal = newGoal;
                        sender.sendMessage("§aThreshold set to $" + FMT.format(goal));
                    } catch (NumberFormatException e) {
                        sender.sendMessage("§cInvalid number: " + args[1]);
                    }
                }
                default          -> sender.sendMessage("§7Usage: /million <start|stop|balance|reset|threshold>");
            }
            return true;
        });
    }

    @Override
    public void onDisable() {
        // Cancels the two timers so they do not keep firing after the plugin is unloaded.
        stopTasks();
    }

    // === CHALLENGE ===
    private void start() {
        // The greeting chat line and title go out on every start, including a restart, before any
        // challenge state changes; the title times 10, 60 and 20 ticks mean half a second in,
        // three seconds shown and one second out.
        getServer().broadcastMessage("§7Thank you for watching §bPixelbrook§7!");
        getServer().getOnlinePlayers()
                .forEach(p -> p.sendTitle("§bPixelbrook", "§7Thank you for watching!", 10, 60, 20));
        // A start while already running first goes through stop, which unregisters the listener,
        // cancels the old timers and broadcasts the stop message. Without this, the task fields
        // below would be overwritten and the old timers could no longer be cancelled.
        if(active){
            stop();
        }
        active = true;
        // The plugin is its own listener; it is registered on each start because stop unregisters
        // it.
        getServer().getPluginManager().registerEvents(this, this);
        broadcast("§e§l💰 MILLION DOLLAR CHALLENGE STARTED!");
        broadcast("§7Drop blocks to sell them. Reach §e§l$" + FMT.format(goal) + "§r§7 to WIN!");

        // HUD in action bar every 5 ticks
        hudTask = getServer().getScheduler().runTaskTimer(this, this::updateHud, 0L, 5L);

        // Update all player lore every 10 ticks
        loreTask = getServer().getScheduler().runTaskTimer(this, this::updateAllLore, 0L, 10L);
    }

    private void stop() {

        // Clearing the flag, unregistering and cancelling the tasks together halt all sales and
        // display updates; the balance itself is left unchanged.
        active = false;
        HandlerList.unregisterAll(this);
        stopTasks();
        // Sends an empty action bar so the progress bar is cleared once updates stop.
        getServer().getOnlinePlayers().forEach(p -> p.sendActionBar(Component.empty()));
        broadcast("§7Million Dollar Challenge stopped. Final balance: §e§l$" + FMT.format(balance));
    }

    private void stopTasks() {
        // Nulling the handles makes a second call do nothing, so a stop followed by onDisable does
        // not cancel the same task twice.
        if (hudTask  != null) { hudTask.cancel();  hudTask  = null; }
        if (loreTask != null) { loreTask.cancel(); loreTask = null; }
    }

    // === SALE ===
    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        // Drops outside a running challenge are left to normal game handling.
        if (!active) return;

        Player p      = event.getPlayer();
        Item   entity = event.getItemDrop();
        ItemStack item = entity.getItemStack();

        long price = getPrice(item.getType());
        if (price <= 0) return; // untracked item, let it sit

        // Stack size counts, so dropping 64 cobblestone at 200 each adds 12,800.
        long earned = price * item.getAmount();
        balance += earned;
        // Removing the dropped entity also means it cannot be picked up and dropped again for a
        // second sale.
        entity.remove(); // vanish it immediately

        // Floating "+$X" title on the player
        // Title times are in ticks. At 20 ticks a second it shows at once, stays 1.5 seconds and
        // fades over half a second.
        p.sendTitle(
                "§a§l+$" + FMT.format(earned),
                "",
                0,    // fade in
                30,   // stay
                10    // fade out
        );

        // Satisfying sound cue
        p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1.2f);

        // Check if they won
        if (balance >= goal) {
            // The player named is the one whose drop crossed the goal, even though everyone's
            // sales built the balance.
            broadcast("§6§l★ §e§l" + p.getName() + " REACHED $" + FMT.format(goal) + "! §6§l★");
            broadcast("§e§lTHE CHALLENGE IS COMPLETE!");

            // Every online player gets the win title for 5 ticks in, 100 ticks (five seconds) on
            // screen and 20 ticks out.
            getServer().getOnlinePlayers().forEach(q -> {
                q.sendTitle(
                        "§6§l$" + FMT.format(goal) + "!",
                        "§e§lCHALLENGE COMPLETE!",
                        5, 100, 20
                );
                // Pitch 0.8 plays the completion sound a little lower than normal.
                q.playSound(q.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 0.8f);
            });

            // The balance is kept after a win. A later start, unless reset first, begins at or
            // above the goal, so the next bought drop wins at once.
            stop();
        }
    }

    // === HUD ===
    private void updateHud() {
        // The goal is always above zero, so the division is defined. The ratio is capped at 1 so
        // the bar never overflows. For example, 250,000 of 1,000,000 gives 0.25, which is 2 filled
        // cells and 25%.
        double pct    = Math.min(1.0, (double) balance / goal);
        // Truncation rounds cells and percent down: 999,999 of 1,000,000 gives 9 cells and 99%, so
        // a full bar and 100% need the balance to reach the goal.
        int    filled = (int)(pct * 10);

        StringBuilder bar = new StringBuilder("§a");
        // Filled cells always come first, so the single green code at the start colors them all;
        // each empty cell carries its own gray code.
        for (int i = 0; i < 10; i++) bar.append(i < filled ? "█" : "§7░");

        int percent = (int)(pct * 100);
        // The §r before the bar resets the bold yellow of the amount so the bar starts from plain
        // formatting.
        String hud  = "§e§l$" + FMT.format(balance)
                + " §r" + bar
                + " §f§l" + percent + "%";

        getServer().getOnlinePlayers()
                .forEach(p -> p.sendActionBar(Component.text(hud)));
    }

    /**
     * Every 10 ticks this walks every slot of every online player's inventory, writes a price lore
     * onto each priced item, and stores the whole array back with one setContents call.
     */
    private void updateAllLore() {
        for (Player p : getServer().getOnlinePlayers()) {
            ItemStack[] contents = p.getInventory().getContents();
            for (int i = 0; i < contents.length; i++) {
                ItemStack item = contents[i];
                // Empty slots come back as null or air and get no lore.
                if (item == null || item.getType().isAir()) continue;
                long price = getPrice(item.getType());
                if (price <= 0) continue;
                ItemStack updated = updateLore(item, price);
                // A null result means the lore already matched or the item has no meta, so the
                // slot keeps its original stack.
                if (updated != null) contents[i] = updated;
            }
            p.getInventory().setContents(contents);
        }
    }

    // === LORE ===
    private ItemStack updateLore(ItemStack item, long price) {
        // Builds the two fixed lore lines and compares them with the current lore; any other lore
        // the item had is replaced entirely when they differ.
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return null;

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§7Value: §a$" + FMT.format(price) + " §7each"));
        lore.add(Component.text("§8Drop to sell!"));

        // Only rewrite if something changed
        if (lore.equals(meta.lore())) return null;

        // setItemMeta is needed because getItemMeta hands back a copy; changing the meta alone
        // would leave the stack untouched.
        meta.lore(lore);
        item.setItemMeta(meta);
        return item;
    }

    // === HELPERS ===
    private long getPrice(Material mat) {
        // Unlisted materials still sell at 10 each, so 64 of one add 640.
        return PRICES.getOrDefault(mat, 10L); // $10 fallback for unlisted items
    }

    private void broadcast(String msg) {
        // Every challenge announcement goes through this one call, which sends the message to all
        // online players.
        getServer().broadcastMessage(msg);
    }
}

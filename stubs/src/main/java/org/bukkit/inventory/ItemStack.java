package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for Paper's ItemStack, not Paper: an amount of one material, with its meta. */
public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy of the meta, as Paper hands out; air has none. */
    public ItemMeta getItemMeta() {
        return type.isAir() ? null : copy(meta);
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = copy(meta);
        return true;
    }

    private static ItemMeta copy(ItemMeta meta) {
        ItemMeta copy = new ItemMeta();
        copy.lore(meta.lore());
        return copy;
    }
}

package org.bukkit.inventory;

/** Stand-in for Paper's PlayerInventory, not Paper: a player's 36 slots, empty ones null. */
public class PlayerInventory {
    private ItemStack[] contents = new ItemStack[36];

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        contents = items.clone();
    }
}

package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** Stand-in for Paper's Item, not Paper: a dropped stack lying on the ground until removed. */
public class Item {
    private final ItemStack itemStack;
    private boolean dead;

    public Item(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public void remove() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }
}

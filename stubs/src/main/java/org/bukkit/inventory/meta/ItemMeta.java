package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

/** Stand-in for Paper's ItemMeta, not Paper: an item's lore lines, null when it has none. */
public class ItemMeta {
    private List<Component> lore;

    public List<Component> lore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void lore(List<? extends Component> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }
}

// Stand-in of the Bukkit API written for this project (see README): the screen a player has open.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class InventoryView {

    private final Player player;
    private final Inventory top;

    public InventoryView(Player player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public String getTitle() {
        return top.title;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public void close() {
        if (player.getOpenInventory() == this)
            player.closeInventory();
    }
}

// Stand-in of the Bukkit API written for this project (see README).
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT
}

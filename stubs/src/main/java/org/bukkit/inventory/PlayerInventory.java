// Stand-in of the Bukkit API written for this project (see README): slots 0-35 carried, 36 boots,
// 37 leggings, 38 chestplate, 39 helmet, 40 off-hand.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        // Inherited addItem only fills empty slots 0-35; unlike Bukkit, it never merges into
        // matching partial stacks.
        super(41, 36, "Crafting");
    }

    public ItemStack[] getStorageContents() {
        return Arrays.copyOf(getContents(), 36);
    }

    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(getContents(), 36, 40);
    }

    public ItemStack getItemInOffHand() {
        return getItem(40) == null ? new ItemStack(Material.AIR) : getItem(40);
    }

    public void setItemInOffHand(ItemStack item) {
        setItem(40, item);
    }

    public void setBoots(ItemStack item) {
        setItem(36, item);
    }

    public void setLeggings(ItemStack item) {
        setItem(37, item);
    }

    public void setChestplate(ItemStack item) {
        setItem(38, item);
    }

    public void setHelmet(ItemStack item) {
        setItem(39, item);
    }
}

// Stand-in of the Bukkit API written for this project (see README): numbered slots that keep their own copies of stacks.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Material;

public class Inventory implements Iterable<ItemStack> {

    final String title;
    private final ItemStack[] slots;
    private final int storageSize;

    public Inventory(int size, String title) {
        this(size, size, title);
    }

    Inventory(int size, int storageSize, String title) {
        this.slots = new ItemStack[size];
        this.storageSize = storageSize;
        this.title = title;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == Material.AIR ? null : new ItemStack(item);
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    /** Puts each stack into the first empty storage slot; gives back, by argument index, those that found none. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null)
                throw new IllegalArgumentException("no item to add");
            int free = Arrays.asList(slots).subList(0, storageSize).indexOf(null);
            if (free < 0)
                left.put(i, items[i]);
            else
                setItem(free, items[i]);
        }
        return left;
    }

    public void remove(ItemStack item) {
        for (int i = 0; i < slots.length; i++)
            if (item != null && item.equals(slots[i]))
                slots[i] = null;
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(getContents()).iterator();
    }
}

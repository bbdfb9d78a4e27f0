// Stand-in of the Bukkit API written for this project (see README): values under dotted paths such as PLAYER.KIT.ARMORS-LIST.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Sets the value at the path, making the sections on the way; null removes it. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null)
                values.remove(path);
            else
                values.put(path, value);
            return;
        }
        String key = path.substring(0, dot);
        if (!(values.get(key) instanceof ConfigurationSection)) {
            if (value == null)
                return;
            values.put(key, new ConfigurationSection());
        }
        ((ConfigurationSection) values.get(key)).set(path.substring(dot + 1), value);
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0)
            return values.get(path);
        Object section = values.get(path.substring(0, dot));
        return section instanceof ConfigurationSection ? ((ConfigurationSection) section).get(path.substring(dot + 1)) : null;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /** The keys directly under this section, in the order they were added. */
    public Set<String> getKeys(boolean deep) {
        if (deep)
            throw new UnsupportedOperationException("deep keys");
        return new LinkedHashSet<>(values.keySet());
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path, ConfigurationSection.class);
    }

    public List<?> getList(String path) {
        return get(path, List.class);
    }

    public ItemStack getItemStack(String path) {
        return get(path, ItemStack.class);
    }

    private <T> T get(String path, Class<T> type) {
        Object value = get(path);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}

// Stand-in of the Bukkit API written for this project (see README): a configuration read from and written to
// YAML through SnakeYAML. An ItemStack is written as a map marked "==: ItemStack" and read back as an ItemStack.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private static final String MARK = "==";

    /** Reads the file; a missing or empty file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists())
            return config;
        try {
            Object root = new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            if (root instanceof Map)
                fill(config, (Map<?, ?>) root);
        } catch (IOException e) {
            // A read failure throws here, unlike Bukkit, which logs it and returns the empty
            // configuration.
            throw new IllegalStateException("Cannot read " + file, e);
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        if (file.getParentFile() != null)
            Files.createDirectories(file.getParentFile().toPath());
        Files.writeString(file.toPath(), new Yaml(options).dump(toYaml(this)), StandardCharsets.UTF_8);
    }

    private static Object toYaml(Object value) {
        if (value instanceof ConfigurationSection) {
            ConfigurationSection section = (ConfigurationSection) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (String key : section.getKeys(false))
                map.put(key, toYaml(section.get(key)));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value)
                list.add(toYaml(item));
            return list;
        }
        // Only type, amount, display name and lore are written, marked "ItemStack"; Bukkit marks
        // the class name and nests meta under its own meta map, so the files differ.
        if (value instanceof ItemStack) {
            ItemStack stack = (ItemStack) value;
            ItemMeta meta = stack.getItemMeta();
            Map<String, Object> map = new LinkedHashMap<>();
            map.put(MARK, "ItemStack");
            map.put("type", stack.getType().name());
            map.put("amount", stack.getAmount());
            if (meta.getDisplayName() != null)
                map.put("display-name", meta.getDisplayName());
            if (meta.getLore() != null)
                map.put("lore", meta.getLore());
            return map;
        }
        return value;
    }

    private static void fill(ConfigurationSection section, Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet())
            section.set(String.valueOf(entry.getKey()), fromYaml(entry.getValue()));
    }

    @SuppressWarnings("unchecked")
    private static Object fromYaml(Object value) {
        if (value instanceof Map && "ItemStack".equals(((Map<?, ?>) value).get(MARK))) {
            Map<?, ?> map = (Map<?, ?>) value;
            // A missing amount throws here; Bukkit takes 1.
            ItemStack stack = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
            ItemMeta meta = stack.getItemMeta();
            meta.setDisplayName((String) map.get("display-name"));
            meta.setLore((List<String>) map.get("lore"));
            stack.setItemMeta(meta);
            return stack;
        }
        if (value instanceof Map) {
            ConfigurationSection section = new ConfigurationSection();
            fill(section, (Map<?, ?>) value);
            return section;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value)
                list.add(fromYaml(item));
            return list;
        }
        return value;
    }
}

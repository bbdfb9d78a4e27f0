/*
 * Enables the plug-in: it keeps itself in the static plugin field, reads data.yml from its data
 * folder into data, hands the kit command to Commands and registers InventoryListener;
 * saveDataFile writes data back to that same file.
 */
package me.telvemex.anjaskit;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class AnjasKit extends JavaPlugin {

    public static AnjasKit plugin;
    public FileConfiguration data;
    public HashMap<Player, HashMap<String, String>> player_page = new HashMap<>();
    private File data_file;

    @Override
    public void onEnable() {
        plugin = this;
        //DATA-FILE----------------------
        data_file = new File(getDataFolder(), "data.yml");
        data = YamlConfiguration.loadConfiguration(data_file);
        //COMMAND AND LISTENER-----------
        getCommand("kit").setExecutor(new Commands());
        getServer().getPluginManager().registerEvents(new InventoryListener(), this);
    }

    public void saveDataFile() {
        try {
            data.save(data_file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

// Stand-in of a Minecraft server written for this project (see README), doing the host's part only: it loads the
// plug-in that plugin.yml names, lets players join, runs their commands and hands their clicks on a screen to the
// registered listeners. There is no world, network or game here.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private JavaPlugin plugin;

    /** A server whose plug-ins keep their data under FOLDER/plugins. */
    public Server(File folder) {
        this.folder = folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Reads plugin.yml from the classpath, creates the main class it names and enables it. */
    public JavaPlugin start() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null)
                throw new IOException("no plugin.yml on the classpath");
            description = new Yaml().load(in);
        }
        Object declared = description.get("commands");
        if (declared instanceof Map)
            for (Map.Entry<?, ?> command : ((Map<?, ?>) declared).entrySet()) {
                Object usage = command.getValue() instanceof Map ? ((Map<?, ?>) command.getValue()).get("usage") : null;
                commands.put(String.valueOf(command.getKey()), new PluginCommand(usage == null ? "/" + command.getKey() : usage.toString()));
            }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")), commands);
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugin.onDisable();
    }

    /** The player of that name, who joins first if not online. */
    public Player join(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    /** Runs a command line such as "kit create pvp" (with or without its '/') as PLAYER typed it. */
    public void command(Player player, String line) {
        String[] words = line.replaceFirst("^/", "").trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            player.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        if (!command.getExecutor().onCommand(player, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
            player.sendMessage(command.getUsage().replace("<command>", words[0]));
    }

    /** Clicks slot SLOT of the screen PLAYER has open, and hands the click to the listeners. */
    public InventoryClickEvent click(Player player, int slot, ClickType click) {
        InventoryView view = player.getOpenInventory();
        if (view == null)
            throw new IllegalStateException(player.getName() + " has no screen open");
        InventoryClickEvent event = new InventoryClickEvent(player, view, slot, click);
        pluginManager.callEvent(event);
        return event;
    }

    /** The console: enables the plug-in under the current folder and takes a person's lines (see README) until stop. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        Player player = null;
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split(" +");
            try {
                if (words[0].equals("join") && words.length == 2) {
                    player = server.join(words[1]);
                } else if (player == null) {
                    throw new IllegalStateException("nobody has joined");
                } else if (words[0].equals("slot") && (words.length == 3 || words.length == 4)) {
                    Material material = Material.valueOf(words[2].toUpperCase());
                    player.getInventory().setItem(Integer.parseInt(words[1]), new ItemStack(material, words.length == 4 ? Integer.parseInt(words[3]) : 1));
                } else if (words[0].equals("inv") && words.length == 1) {
                    print(player.getInventory());
                } else {
                    if (words[0].startsWith("/"))
                        server.command(player, line.trim());
                    else if (words[0].equals("click") && (words.length == 2 || words.length == 3))
                        server.click(player, Integer.parseInt(words[1]), words.length == 3 ? ClickType.valueOf(words[2].toUpperCase()) : ClickType.LEFT);
                    else
                        throw new IllegalArgumentException("unknown line");
                    player.getMessages().forEach(message -> System.out.println("message: " + ChatColor.stripColor(message)));
                    player.getMessages().clear();
                    InventoryView view = player.getOpenInventory();
                    System.out.println(view == null ? "no screen open" : "screen: " + ChatColor.stripColor(view.getTitle()));
                    if (view != null)
                        print(view.getTopInventory());
                }
            } catch (RuntimeException e) {
                System.out.println(e.getMessage() + "; usage: join NAME | slot N MATERIAL [AMOUNT] | inv | /COMMAND | click N [left|right] | stop");
            }
        }
        server.stop();
    }

    /** Prints the non-empty slots, those holding equal items on one line. */
    private static void print(Inventory inventory) {
        Map<String, String> slots = new LinkedHashMap<>();
        ItemStack[] contents = inventory.getContents();
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] == null)
                continue;
            ItemMeta meta = contents[i].getItemMeta();
            String item = contents[i].getType() + " x" + contents[i].getAmount()
                    + (meta.getDisplayName() == null ? "" : " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\"")
                    + (meta.getLore() == null ? "" : " (" + ChatColor.stripColor(String.join(" / ", meta.getLore())) + ")");
            slots.merge(item, String.valueOf(i), (first, next) -> first + "," + next);
        }
        slots.forEach((item, at) -> System.out.println("  " + at + ": " + item));
    }
}

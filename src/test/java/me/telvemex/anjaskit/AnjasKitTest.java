/*
 * Drives the plug-in end to end: each test builds a new Server over a JUnit temporary folder and
 * starts it, which enables AnjasKit. It then joins players, sends command lines and clicks, and
 * checks chat messages, the open screen's title and slots, inventories and the data.yml written
 * under plugins/AnjasKit. Every start replaces the server field while the folder stays, so a
 * restart reads back the same data file. Helpers strip colour codes before comparing text, so the
 * assertions don't depend on which colours the plug-in uses.
 */
package me.telvemex.anjaskit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the stand-in server, which loads the real AnjasKit from plugin.yml. */
class AnjasKitTest {

    /**
     * JUnit gives each test a new empty folder, so no test sees another's kits unless it writes
     * data.yml itself.
     */
    @TempDir
    File folder;
    Server server;

    //JOB 1: LOADING----------------------------------------------
    @Test
    void serverLoadsPluginBindsKitRegistersListenerAndReadsData() throws Exception {
        File data_file = dataFile();
        data_file.getParentFile().mkdirs();
        // A kit for Bob whose armour and storage lists each hold one null entry, so loading,
        // showing and putting on must all cope with null entries.
        Files.writeString(data_file.toPath(), "Bob:\n  pvp: {ARMORS-LIST: [null], STORAGE-INVENTORY: [null]}\n");
        // start returns the enabled instance, and onEnable must have stored that same object in
        // the static field.
        assertSame(start(), AnjasKit.plugin);
        Player bob = server.join("Bob");
        server.command(bob, "kit");
        assertEquals("pvp", lore(slot(bob, 20)));
        // A click away from the kits is still cancelled.
        assertTrue(server.click(bob, 0, ClickType.LEFT).isCancelled());
        server.click(bob, 20, ClickType.LEFT); // null entries are skipped on both screens
        server.command(bob, "kit public");
        // No assertion follows: putting on the kit of null entries from the public screen must
        // just not throw.
        server.click(bob, 10, ClickType.LEFT);
    }

    //JOB 2: CREATE-----------------------------------------------
    @Test
    void createStoresOffHandArmourAndItems() throws Exception {
        start();
        Player alice = dressed("Alice");
        // The leading '/' is accepted, and a successful create sends exactly one message.
        server.command(alice, "/kit create pvp");
        assertEquals(List.of("Created"), alice.getMessages());
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(dataFile());
        assertEquals(new ItemStack(Material.SHIELD), saved.getItemStack("Alice.pvp.OFF-HAND"));
        // Empty armour slots are left out and the rest run feet to head: boots, the elytra worn as
        // chestplate, then helmet; the leggings slot is empty and absent.
        assertEquals(List.of(new ItemStack(Material.DIAMOND_BOOTS), new ItemStack(Material.ELYTRA), new ItemStack(Material.DIAMOND_HELMET)), saved.getList("Alice.pvp.ARMORS-LIST"));
        // Only the non-empty storage slots are kept, in slot order, and the sword's name and lore
        // survive the write to YAML.
        assertEquals(List.of(sword(), new ItemStack(Material.BREAD, 5)), saved.getList("Alice.pvp.STORAGE-INVENTORY"));
    }

    @Test
    void createRefusesDotSameNameAndFourthKit() throws Exception {
        start();
        Player alice = dressed("Alice");
        // Trace: "a.b" is refused because a dot would split the config path; "one" is created; the
        // second "one" is refused; "two" and "three" are created; "four" is refused as a fourth
        // kit.
        for (String name : List.of("a.b", "one", "one", "two", "three", "four"))
            server.command(alice, "kit create " + name);
        assertEquals(List.of("Kit name can't contain '.'. Please select other name.", "Created",
                "You have kit with this name. Please select other name.", "Created", "Created",
                "You can't create more than 3 kits."), alice.getMessages());
        // The refused names leave nothing behind: Alice's section holds exactly the three created
        // kits.
        assertEquals(Set.of("one", "two", "three"), YamlConfiguration.loadConfiguration(dataFile()).getConfigurationSection("Alice").getKeys(false));
    }

    //JOB 3: OWN KITS SCREEN---------------------------------------
    @Test
    void kitOpensOwnKitsScreen() throws Exception {
        start();
        Player alice = dressed("Alice");
        server.command(alice, "kit create pvp");
        server.command(alice, "kit create archer");
        server.command(alice, "kit");
        assertEquals("Alice's Kits", title(alice));
        // Kits fill every second slot from 20 in creation order, named KIT1, KIT2 and so on, with
        // the kit's name as lore.
        assertEquals(List.of("KIT1", "pvp", "KIT2", "archer"), List.of(name(slot(alice, 20)), lore(slot(alice, 20)), name(slot(alice, 22)), lore(slot(alice, 22))));
        // With two kits the third kit slot stays empty.
        assertNull(slot(alice, 24));
        assertEquals(Material.WHITE_STAINED_GLASS_PANE, slot(alice, 53).getType());
        assertEquals("PUBLIC KITS", name(slot(alice, 43)));
    }

    //JOB 4: PUT ON------------------------------------------------
    @Test
    void leftClickEmptiesInventoryAndPutsOnKit() throws Exception {
        start();
        Player alice = dressed("Alice");
        server.command(alice, "kit create pvp");
        PlayerInventory inventory = alice.getInventory();
        ItemStack[] kit = inventory.getContents();
        // The inventory is changed in every way putting on must undo: a kit item removed, a stray
        // item added, the helmet swapped and the off-hand cleared.
        inventory.setItem(0, null);
        inventory.setItem(10, new ItemStack(Material.ARROW, 16));
        inventory.setHelmet(new ItemStack(Material.IRON_HELMET));
        inventory.setItemInOffHand(null);
        server.command(alice, "kit");
        server.click(alice, 20, ClickType.LEFT);
        // The contents equal the saved kit exactly, so the stray arrows are gone rather than kept
        // alongside.
        assertArrayEquals(kit, inventory.getContents());
    }

    @Test
    void clickOnEmptySlotDoesNothing() throws Exception {
        start();
        Player alice = dressed("Alice");
        server.command(alice, "kit");
        ItemStack[] before = alice.getInventory().getContents();
        // With no kits slot 20 is empty, and that click is left uncancelled while the screen and
        // inventory stay as they were.
        assertFalse(server.click(alice, 20, ClickType.LEFT).isCancelled());
        assertEquals("Alice's Kits", title(alice));
        assertArrayEquals(before, alice.getInventory().getContents());
    }

    //JOB 5: DELETE------------------------------------------------
    @Test
    void rightClickDeletesKitAndReopensScreen() throws Exception {
        start();
        Player alice = dressed("Alice");
        server.command(alice, "kit create pvp");
        server.command(alice, "kit create archer");
        server.command(alice, "kit");
        // Right click deletes the kit in slot 20 (pvp) and reopens the screen, where archer moves
        // up into slot 20.
        server.click(alice, 20, ClickType.RIGHT);
        assertEquals(Set.of("archer"), YamlConfiguration.loadConfiguration(dataFile()).getConfigurationSection("Alice").getKeys(false));
        assertEquals("Alice's Kits", title(alice));
        assertEquals("archer", lore(slot(alice, 20)));
        assertNull(slot(alice, 22));
    }

    //JOB 6: PUBLIC KITS-------------------------------------------
    @Test
    void publicKitsShowEveryPlayersKitsFromCommandAndButton() throws Exception {
        start();
        Player alice = dressed("Alice");
        server.command(alice, "kit create pvp");
        ItemStack[] kit = alice.getInventory().getContents();
        Player bob = server.join("Bob");
        bob.getInventory().setItem(0, new ItemStack(Material.ARROW));
        server.command(bob, "kit create pvp");
        server.command(bob, "kit public");
        assertEquals("Public Kits / Page: 1-1", title(bob));
        assertEquals(Set.of("Kit - pvp by Alice", "Kit - pvp by Bob"), publicKits(bob));
        // The two kits sit in slots 10 and 11 in an order the test doesn't fix, so Alice's is
        // found by its lore.
        int alice_slot = lore(slot(bob, 10)).equals("by Alice") ? 10 : 11;
        server.click(bob, alice_slot, ClickType.LEFT);
        // Bob receives Alice's kit exactly; his own arrow is gone.
        assertArrayEquals(kit, bob.getInventory().getContents());
        server.command(alice, "kit");
        server.click(alice, 20, ClickType.RIGHT);
        // Bob's screen still shows the deleted kit; clicking it leaves his inventory as it was.
        server.click(bob, alice_slot, ClickType.LEFT); // deleted meanwhile: Bob keeps what he has
        assertArrayEquals(kit, bob.getInventory().getContents());
        // Reopening the public screen rebuilds it from the current data, so only Bob's kit
        // remains.
        server.command(bob, "kit public");
        assertEquals(Set.of("Kit - pvp by Bob"), publicKits(bob));
        Player carol = server.join("Carol");
        server.command(carol, "kit");
        // Slot 43 on the own kits screen opens the same public page as the command.
        server.click(carol, 43, ClickType.LEFT);
        assertEquals("Public Kits / Page: 1-1", title(carol));
        assertEquals(publicKits(bob), publicKits(carol));
    }

    //JOB 7: PUBLIC PAGES------------------------------------------
    @Test
    void publicPagesTurnExitAndPutOnOwnersKit() throws Exception {
        start();
        // 29 kits over players P0 to P9 (P9 holds k27 and k28) need two public pages.
        createKits(29);
        Player alice = server.join("Alice");
        server.command(alice, "kit public");
        // On page 1 the back button keeps page 1, and two forward clicks at 211 and 212 stop at
        // the last page.
        server.click(alice, 48, ClickType.LEFT);
        assertEquals("Public Kits / Page: 1-2", title(alice));
        server.click(alice, 50, ClickType.LEFT);
        server.click(alice, 50, ClickType.LEFT);
        assertEquals("Public Kits / Page: 2-2", title(alice));
        server.click(alice, 48, ClickType.LEFT);
        assertEquals("Public Kits / Page: 1-2", title(alice));
        // The kit number follows "Kit - k", for example k7, owned by P2 (7 / 3) and holding 8
        // arrows.
        int kit_number = Integer.parseInt(name(slot(alice, 10)).substring("Kit - k".length()));
        assertEquals("by P" + kit_number / 3, lore(slot(alice, 10)));
        // Alice, who owns no kits, puts on another player's kit from the public page.
        server.click(alice, 10, ClickType.LEFT);
        assertEquals(new ItemStack(Material.ARROW, kit_number + 1), alice.getInventory().getItem(0));
        server.click(alice, 49, ClickType.LEFT);
        assertEquals("Alice's Kits", title(alice));
    }

    @Test
    void publicPagesShowEachKitOnce() throws Exception {
        start();
        createKits(29);
        Player alice = server.join("Alice");
        server.command(alice, "kit public");
        Set<String> shown = new HashSet<>(publicKits(alice));
        server.click(alice, 50, ClickType.LEFT);
        for (String kit : publicKits(alice))
            assertTrue(shown.add(kit), kit + " is on both pages");
        // 29 distinct kits over both pages means every created kit is shown somewhere.
        assertEquals(29, shown.size());
    }

    //JOB 8: RESTART-----------------------------------------------
    @Test
    void kitsOutliveRestart() throws Exception {
        start();
        Player alice = dressed("Alice");
        server.command(alice, "kit create pvp");
        ItemStack[] kit = alice.getInventory().getContents();
        // create already wrote the file (the create tests read it without stopping), and the new
        // server started next reads it back from the same folder.
        server.stop();
        start();
        Player again = server.join("Alice");
        server.command(again, "kit");
        assertEquals("pvp", lore(slot(again, 20)));
        server.click(again, 20, ClickType.LEFT);
        assertArrayEquals(kit, again.getInventory().getContents());
    }

    //HELPERS------------------------------------------------------
    private Object start() throws Exception {
        // A new server has no joined players, so player objects from before a restart are not
        // reused.
        server = new Server(folder);
        return server.start();
    }

    private File dataFile() {
        // The data folder is plugins/ plus the name in plugin.yml, which these tests take to be
        // AnjasKit.
        return new File(folder, "plugins/AnjasKit/data.yml");
    }

    /**
     * Leggings stay empty, so the saved armour list has three entries.
     */
    private Player dressed(String name) {
        Player player = server.join(name);
        PlayerInventory inventory = player.getInventory();
        inventory.setHelmet(new ItemStack(Material.DIAMOND_HELMET));
        inventory.setBoots(new ItemStack(Material.DIAMOND_BOOTS));
        inventory.setChestplate(new ItemStack(Material.ELYTRA));
        inventory.setItemInOffHand(new ItemStack(Material.SHIELD));
        inventory.setItem(0, sword());
        inventory.setItem(1, new ItemStack(Material.BREAD, 5));
        return player;
    }

    private static ItemStack sword() {
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = sword.getItemMeta();
        meta.setDisplayName("Edge");
        meta.setLore(List.of("sharp"));
        sword.setItemMeta(meta);
        return sword;
    }

    /** Kits k0 to k(COUNT-1), three to a player P0, P1, ...; kit kN holds N+1 arrows. */
    private void createKits(int count) {
        for (int i = 0; i < count; i++) {
            // join returns the existing player for a name, so i / 3 puts kits k0 to k2 on P0, k3
            // to k5 on P1, and so on.
            Player player = server.join("P" + i / 3);
            // Slot 0 is overwritten each time, so kit kN holds only its N+1 arrows.
            player.getInventory().setItem(0, new ItemStack(Material.ARROW, i + 1));
            server.command(player, "kit create k" + i);
        }
    }

    private static String title(Player player) {
        return ChatColor.stripColor(player.getOpenInventory().getTitle());
    }

    private static ItemStack slot(Player player, int slot) {
        return player.getOpenInventory().getTopInventory().getItem(slot);
    }

    private static String name(ItemStack item) {
        // Callers pass only occupied slots; an empty slot gives null and this throws.
        return ChatColor.stripColor(item.getItemMeta().getDisplayName());
    }

    private static String lore(ItemStack item) {
        // Only the first lore line is read.
        return ChatColor.stripColor(item.getItemMeta().getLore().get(0));
    }

    /** The kits on the player's public screen: display name and lore. */
    private static Set<String> publicKits(Player player) {
        Set<String> kits = new HashSet<>();
        // Only chests count as kits, so buttons and panes on the public screen are left out; each
        // kit becomes a key such as "Kit - pvp by Alice".
        for (ItemStack item : player.getOpenInventory().getTopInventory())
            if (item != null && item.getType() == Material.CHEST)
                kits.add(name(item) + " " + lore(item));
        return kits;
    }
}

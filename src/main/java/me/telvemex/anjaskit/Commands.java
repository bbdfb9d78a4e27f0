/*
 * Handles a command that saves, lists and browses kits, all kept in the plugin's shared data
 * configuration under paths of the form player.kit. onCommand dispatches on its arguments. No
 * arguments opens the player's own 54-slot kit menu. create saves the sender's current off-hand,
 * armour and storage contents as a new kit. public builds a paged menu of every player's kits. The
 * public menu first fills the shared player_page map for the viewer with one entry per kit, then
 * renders one page from it; the click listener later reads back the title strings and item types
 * written here.
 */
package me.telvemex.anjaskit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Commands implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players have an inventory to save or a menu to open, so any other sender gets
        // false, which Bukkit treats as a usage error.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (args.length == 0) {
                openInventory(player);
            }else if (args.length == 2 && args[0].equalsIgnoreCase("create")) {
                // A dot would add extra path levels to the data configuration, because kit paths
                // are built as player.kit with dots as separators.
                if (args[1].contains(".")){
                    player.sendMessage("Kit name can't contain '.'. Please select other name.");
                }else if (AnjasKit.plugin.data.contains(player.getName())){
                    if (!checkNameKit(player, args[1])){
                        // The cap counts the kit keys directly under the player's name, so a
                        // fourth create is refused once three exist; deleting a kit removes its
                        // key and frees a place.
                        if (AnjasKit.plugin.data.getConfigurationSection(player.getName()).getKeys(false).size() != 3){
                            createNewKit(player,args[1]);
                            player.sendMessage("Created");
                        }else
                            player.sendMessage("You can't create more than 3 kits.");
                    }else
                        player.sendMessage("You have kit with this name. Please select other name.");
                }else {
                    createNewKit(player,args[1]);
                    player.sendMessage("Created");
                }

            }else if (args.length == 1 && args[0].equalsIgnoreCase("public")){
                // Page 1 with "new" rebuilds the viewer's kit entries from the data file before
                // showing them.
                openPublicInventorys(player,1,"new");
            }else return false;
            return true;
        }
        return false;
    }

    /**
     * Saves the player's current gear under player.kit_name with the children OFF-HAND,
     * ARMORS-LIST and STORAGE-INVENTORY, which the click listener reads back by the same keys,
     * then writes the data file. A kit of the same name would be overwritten, so onCommand checks
     * the name first.
     */
    public void createNewKit(Player player,String kit_name){
        //OFF HAND-SLOT --------------
        try {
            if (!player.getInventory().getItemInOffHand().getType().equals(Material.AIR)){
                AnjasKit.plugin.data.set(player.getName()+"."+kit_name+".OFF-HAND",player.getInventory().getItemInOffHand());
            }
        }catch (NoSuchMethodError ignore){}
        //ARMORS--------------------
        List<ItemStack> armor_list = new ArrayList<>();
        // Empty and AIR armour slots are dropped, so the list holds only the worn pieces; the
        // listener places each piece by its type name, not by its position in the list.
        for (ItemStack armor : player.getInventory().getArmorContents()){
            if (armor != null && !armor.getType().equals(Material.AIR))
                armor_list.add(armor_list.size(),armor);
        }
        AnjasKit.plugin.data.set(player.getName()+"."+kit_name+".ARMORS-LIST",armor_list);
        //INVENTORY-----------------
        List<ItemStack> storage_list = new ArrayList<>();
        // Null slots are skipped, so slot positions are not kept: a stack in slot 5 with slots 0
        // to 4 empty becomes entry 0, and it is later added to the first free slot.
        try {
            for (ItemStack storage_item : player.getInventory().getStorageContents()){
                if (storage_item != null){
                    storage_list.add(storage_list.size(),storage_item);
                }
            }
        }catch (NoSuchMethodError noSuchMethodError){
            // On servers that lack getStorageContents, the fallback iterates the whole inventory
            // instead.
            for (ItemStack storage_item : player.getInventory()){
                if (storage_item != null){
                    storage_list.add(storage_list.size(),storage_item);
                }
            }
        }
        AnjasKit.plugin.data.set(player.getName()+"."+kit_name+".STORAGE-INVENTORY",storage_list);
        // The file is saved right away, so each kit is persisted as soon as it is created.
        AnjasKit.plugin.saveDataFile();
    }

    /**
     * Case-sensitive match of name against the player's kit keys. onCommand calls it only after
     * confirming that the player's section exists.
     */
    public boolean checkNameKit(Player player,String name){
        Set<String> list = AnjasKit.plugin.data.getConfigurationSection(player.getName()).getKeys(false);
        for (String list_name : list){
            if (list_name.equals(name))
                return true;
        }
        return false;
    }

    /**
     * Builds the player's own kit menu. The listener identifies this menu only by its title, so
     * the title must equal the string the listener compares against.
     */
    public void openInventory(Player player){
        String inv_name = ChatColor.LIGHT_PURPLE+player.getName()+"'s Kits";
        Inventory inventory = Bukkit.createInventory(player,54,inv_name);
        //DESIGN-ITEMS-----------------------------------------------
        List<Integer> design = Arrays.asList(0,1,2,3,4,5,6,7,8,9,17,18,26,27,35,36,44,45,46,47,48,49,50,51,52,53);
        // The design slots form the border of the six-row grid: the top row 0 to 8, the left and
        // right columns, and the bottom row 45 to 53. Servers without WHITE_STAINED_GLASS_PANE
        // throw NoSuchFieldError, and the catch then looks up STAINED_GLASS_PANE by name.
        try {

            for (int num : design){
                ItemStack design_item = new ItemStack(Material.WHITE_STAINED_GLASS_PANE);
                inventory.setItem(num,design_item);
            }
        }catch (NoSuchFieldError noSuchFieldError){
            for (int num : design){
                ItemStack design_item = new ItemStack(Material.valueOf("STAINED_GLASS_PANE"));
                inventory.setItem(num,design_item);
            }
        }
        //KIT-ITEMS-----------------------------------------------
        int kit_place = 20;
        // Kit chests start at slot 20 and step by 2 while the slot is below 25, so three kits land
        // in slots 20, 22 and 24 of the third row.
        int kit_number = 1;
        if (AnjasKit.plugin.data.contains(player.getName())){
            for (String kit_name : AnjasKit.plugin.data.getConfigurationSection(player.getName()).getKeys(false)){
                ItemStack kit_item = new ItemStack(Material.CHEST);
                ItemMeta kit_item_meta = kit_item.getItemMeta();
                kit_item_meta.setDisplayName(ChatColor.AQUA+"KIT"+kit_number);
                List<String> lores = new ArrayList<>();
                lores.add(0,ChatColor.WHITE+kit_name);
                lores.add(1,ChatColor.GRAY+"Left-Click / Select kit");
                lores.add(2, ChatColor.GRAY+"Right-Click / Delete kit");
                kit_item_meta.setLore(lores);
                kit_item.setItemMeta(kit_item_meta);
                inventory.setItem(kit_place,kit_item);
                kit_number++;
                if (kit_place < 25){
                    kit_place = kit_place+2;
                }
            }
        }
        //PUBLIC ITEM----------------------------------------------
        ItemStack public_item = new ItemStack(Material.EMERALD_BLOCK);
        ItemMeta public_item_meta = public_item.getItemMeta();
        public_item_meta.setDisplayName(ChatColor.GREEN+"PUBLIC KITS");
        public_item.setItemMeta(public_item_meta);
        // Slot 43 holds the button that switches to the public menu; the listener recognises it by
        // its EMERALD_BLOCK type.
        inventory.setItem(43,public_item);
        //LAST-------------------------------------------------------
        player.openInventory(inventory);
    }

    /**
     * Renders page number of the public kit menu for player. With info "new" it first rebuilds
     * player_page for this player. Page buttons pass any other value, so the same map, and with it
     * the same order, is reused while paging.
     */
    public void openPublicInventorys(Player player,Integer number,String info){
        //PICK-ITEM-----------------------------------------------
        if (info.equalsIgnoreCase("new")) {
            AnjasKit.plugin.player_page.remove(player);
            // Each entry maps owner.kit to owner and covers every kit under every top-level player
            // key. The owner is kept so the kit name can later be cut out of the key.
            for (String player_k : AnjasKit.plugin.data.getKeys(false)) {
                for (String kit : AnjasKit.plugin.data.getConfigurationSection(player_k).getKeys(false)) {
                    ItemStack new_kit = new ItemStack(Material.CHEST);
                    ItemMeta new_kit_meta = new_kit.getItemMeta();
                    new_kit_meta.setDisplayName(ChatColor.AQUA + "Kit-" + kit);
                    new_kit_meta.setLore(Collections.singletonList(ChatColor.DARK_PURPLE + "by " + player_k));
                    new_kit.setItemMeta(new_kit_meta);
                    if (!AnjasKit.plugin.player_page.containsKey(player)) {
                        // The first kit creates the player's inner map, and later kits are added
                        // to it.
                        AnjasKit.plugin.player_page.put(player, new HashMap<String, String>() {{
                            put(player_k + "." + kit, player_k);
                        }});
                    } else {
                        AnjasKit.plugin.player_page.get(player).put(player_k + "." + kit, player_k);
                    }
                }
            }
        }
        //Inventory
        int total_page = 1;
        try {
            // Rounds up to whole pages of 27: 28 kits give (28+26)/27 = 2. With no kits at all no
            // map was stored, so get returns null, and the caught exception leaves one page.
            total_page  = (AnjasKit.plugin.player_page.get(player).size() + 26) / 27;
        }catch (NullPointerException e){}
        // The listener parses the n-total part of this title back into page numbers, so its format
        // must stay as it is.
        String inv_name = ChatColor.LIGHT_PURPLE+"Public Kits / Page: "+number+"-"+total_page;
        Inventory inventory = Bukkit.createInventory(player,54,inv_name);
        //DESIGN-----------------------------------------------------------------------------------------------
        List<Integer> design = Arrays.asList(0,1,2,3,4,5,6,7,8,9,17,18,26,27,35,36,44,45,46,47,48,49,50,51,52,53);
        try {
            for (int num : design){
                ItemStack design_item = new ItemStack(Material.WHITE_STAINED_GLASS_PANE);
                inventory.setItem(num,design_item);
            }
        }catch (NoSuchFieldError noSuchFieldError){
            for (int num : design){
                ItemStack design_item = new ItemStack(Material.valueOf("STAINED_GLASS_PANE"));
                inventory.setItem(num,design_item);
            }
        }


        // PICK KIT------------------------------------------------------------------------------------------

        List<Integer> kit_place = Arrays.asList(10, 11, 12, 13, 14, 15, 16,
                                                19, 20, 21, 22, 23, 24, 25,
                                                28, 29, 30, 31, 32, 33, 34,
                                                37, 38, 39, 40, 41, 42, 43);
        // Page n covers entries 27(n-1) to 27n-1 in the map's iteration order; for page 2, start
        // is 27 and end is 54. pick_number counts every entry seen, and start_number advances with
        // each placed kit, so the loop stops once 27 have been placed.
        int end_number = 27*number;
        int start_number = end_number-27;
        int pick_number = 0;
        int kit_place_num = 0;
        try {
            for (String kit : AnjasKit.plugin.player_page.get(player).keySet()){
                if (start_number >= end_number) break;
                if (pick_number >= start_number) {
                    String player_k = AnjasKit.plugin.player_page.get(player).get(kit);
                    ItemStack kit_chest = new ItemStack(Material.CHEST);
                    ItemMeta kit_chest_meta = kit_chest.getItemMeta();
                    // Cutting owner.length()+1 characters removes the owner and the dot from the
                    // key, leaving the kit name; the listener reads it back as the third
                    // space-separated word of the display name.
                    kit_chest_meta.setDisplayName(ChatColor.AQUA + "Kit - " + kit.substring(player_k.length() + 1));
                    kit_chest_meta.setLore(Collections.singletonList(ChatColor.DARK_PURPLE + "by " + player_k));
                    kit_chest.setItemMeta(kit_chest_meta);
                    inventory.setItem(kit_place.get(kit_place_num), kit_chest);
                    kit_place_num++;
                    start_number++;
                }
                pick_number++;
            }
        } catch (NullPointerException e) {}

        //PREVIUS-ITEM----------------------------------------
        ItemStack previus_item = new ItemStack(Material.IRON_BLOCK);
        ItemMeta previues_item_meta = previus_item.getItemMeta();
        previues_item_meta.setDisplayName(ChatColor.WHITE+"Previus");
        previus_item.setItemMeta(previues_item_meta);
        // Slots 48 to 50 replace border panes with the previous, exit and next buttons, which the
        // listener identifies by block type.
        inventory.setItem(48,previus_item);
        //EXIT-ITEM--------------------------------------------
        ItemStack exit_item = new ItemStack(Material.IRON_DOOR);
        ItemMeta exit_item_meta = exit_item.getItemMeta();
        exit_item_meta.setDisplayName(ChatColor.WHITE+"EXIT");
        exit_item.setItemMeta(exit_item_meta);
        inventory.setItem(49,exit_item);
        //NEXT-ITEM---------------------------------------------
        ItemStack next_item = new ItemStack(Material.GOLD_BLOCK);
        ItemMeta next_item_meta = next_item.getItemMeta();
        next_item_meta.setDisplayName(ChatColor.WHITE+"Next");
        next_item.setItemMeta(next_item_meta);
        inventory.setItem(50,next_item);


        player.openInventory(inventory);
    }
}

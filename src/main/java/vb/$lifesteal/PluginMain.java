/*
 * Implements a lifesteal mechanic for a Bukkit server around a "Heart" item, which is a command
 * block with a fixed display name and lore. On enable, the plugin registers itself as an event
 * listener, loads data.yml into a shared static YAML configuration, and registers a shaped
 * crafting recipe for the Heart. /withdraw turns max health into Heart items, /heart hands out
 * Heart items, and right-clicking air with a Heart adds 2 max health. On death, a Heart is dropped
 * and 2 max health is taken away. Hearts are recognised because every site builds them with
 * getNamedItemWithLore using identical arguments, so isSimilar matches them.
 */
package vb.$lifesteal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Damageable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginMain extends JavaPlugin implements Listener {
  /**
   * Set in onEnable, so getInstance returns null until the plugin is enabled.
   */
  private static PluginMain instance;
  /**
   * Loaded in onEnable and written back in onDisable; the Heart recipe is stored under the key
   * "Heart".
   */
  public static YamlConfiguration PERSISTENT_VARIABLES;
  /**
   * Static and shared by every sender, and overwritten on each /withdraw call.
   */
  public static double heartsToWithdraw;

  public void onEnable() {
    instance = this;
    getServer().getPluginManager().registerEvents(this, this);
    // Bukkit gives an empty configuration when data.yml does not exist yet.
    PERSISTENT_VARIABLES = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "data.yml"));
    try {
      Bukkit.broadcastMessage("Lifesteal Plugin enabled");
      // The recipe is stored in the configuration and then read back and cast at each later step,
      // so the key must hold a ShapedRecipe.
      PERSISTENT_VARIABLES.set("Heart", new ShapedRecipe(getNamedItemWithLore(Material.COMMAND_BLOCK, ChatColor.translateAlternateColorCodes('&', "&4&lHeart"), new ArrayList<>(Arrays.asList("Right click to gain a heart")))));
      ((ShapedRecipe)PERSISTENT_VARIABLES.get("Heart")).shape(new ArrayList<>(Arrays.asList("ggg", "gtg", "ggg")).toArray(new String[]{}));
      ((ShapedRecipe)PERSISTENT_VARIABLES.get("Heart")).setIngredient("g".charAt(0), Material.GOLD_BLOCK);
      ((ShapedRecipe)PERSISTENT_VARIABLES.get("Heart")).setIngredient("t".charAt(0), Material.TOTEM_OF_UNDYING);
      // Registered only after its shape and ingredients are set, because the server takes the
      // recipe as it stands at this call.
      Bukkit.addRecipe(((ShapedRecipe)PERSISTENT_VARIABLES.get("Heart")));
    } catch(Exception e) {
      // A failure here leaves the Heart recipe unregistered, but the plugin stays enabled.
      e.printStackTrace();
    }
  }

  public void onDisable() {
    try {
      Bukkit.broadcastMessage("Lifesteal Plugin disabled");
    } catch(Exception e) {
      e.printStackTrace();
    }
    try {
      // Saves the whole configuration, including the "Heart" entry set in onEnable.
      PERSISTENT_VARIABLES.save(new File(getDataFolder(), "data.yml"));
    } catch(IOException e) {
      e.printStackTrace();
    }
  }

  public boolean onCommand(CommandSender commandSender, Command command, String label, String[] commandArgs) {
    if(command.getName().equalsIgnoreCase("withdraw")) {
      try {
        // With no arguments the ternary yields null, so the command silently does nothing.
        if((commandArgs.length > 0 ? commandArgs[0] : null) != null) {
          // After the help text is shown, "help" still reaches parseDouble, which throws
          // NumberFormatException; the catch below absorbs it.
          if(checkEquals((commandArgs.length > 0 ? commandArgs[0] : null), "help")) {
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&l&4Withdraw Commands:"));
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&l&4[This will show all the WITHDRAW commands]/withdraw help"));
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&l&4[This will withdraw NUMBER amount of hearts]/withdraw [number]"));
          }
          // Count the hearts to withdraw from the given number
          heartsToWithdraw = Math.max(0, (int) Double.parseDouble((commandArgs.length > 0 ? commandArgs[0] : null)));
          // The sender is cast to Damageable, so a non-entity sender throws and is caught below.
          // Example: with max health 20 and "/withdraw 3", 6 < 20, so max health becomes 14 and
          // three Hearts are given. "/withdraw 10" gives 20, which is not > 20, so nothing
          // changes.
          if(((Damageable)commandSender).getMaxHealth() > (heartsToWithdraw * 2)) {
            ((Damageable)commandSender).setMaxHealth(((Damageable)commandSender).getMaxHealth() - (heartsToWithdraw * 2));
            {
              int loopNumber1 = 0;
              // Parsing truncates, so "2.7" withdraws 2 hearts; negative values are clamped to 0
              // and give nothing.
              while(loopNumber1 < heartsToWithdraw) {
                // addItem returns the items that did not fit. A non-empty result means the
                // inventory was full, so the 2 health for that Heart is given back.
                if(!((InventoryHolder)commandSender).getInventory().addItem(new ArrayList<>(Arrays.asList(getNamedItemWithLore(Material.COMMAND_BLOCK, ChatColor.translateAlternateColorCodes('&', "&4&lHeart"), new ArrayList<>(Arrays.asList("Right click to gain a heart"))))).toArray(new ItemStack[]{})).isEmpty()) {
                  ((Damageable)commandSender).setMaxHealth(((Damageable)commandSender).getMaxHealth() + 2);
                }
                loopNumber1++;
              }
            }
          }
        }
      } catch(Exception e) {
        e.printStackTrace();
      }
    } else {
      if(command.getName().equalsIgnoreCase("heart")) {
        try {
          if((commandArgs.length > 0 ? commandArgs[0] : null) != null) {
            if(checkEquals((commandArgs.length > 0 ? commandArgs[0] : null), "help")) {
              Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&l&4Heart Commands:"));
              Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&l&4You can also use /h"));
              Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&l&4[This will show all the HEART commands]/heart help"));
              Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&l&4[This will give NUMBER amount of hearts]/heart [number]"));
            }
            {
              int loopNumber1 = 0;
              // The argument is re-parsed on each pass; zero or negative values give no items.
              while(loopNumber1 < (int) Double.parseDouble((commandArgs.length > 0 ? commandArgs[0] : null))) {
                if(!((InventoryHolder)commandSender).getInventory().addItem(new ArrayList<>(Arrays.asList(getNamedItemWithLore(Material.COMMAND_BLOCK, ChatColor.translateAlternateColorCodes('&', "&4&lHeart"), new ArrayList<>(Arrays.asList("Right click to gain a heart"))))).toArray(new ItemStack[]{})).isEmpty()) {
                  // Stops at the first Heart that does not fit; no health is involved for /heart.
                  break;
                }
                loopNumber1++;
              }
            }
            // Only reached when the argument parsed as a number, since "help" throws earlier.
            if(!checkEquals((commandArgs.length > 0 ? commandArgs[0] : null), "help")) {
              Bukkit.broadcastMessage("Use \"/h help\" or \"/heart help\" for help on this command");
            }
          }
        } catch(Exception e) {
          e.printStackTrace();
        }
      }
    }
    // Returning true for every command stops Bukkit from printing a usage message.
    return true;
  }

  public static void procedure(String procedure, List procedureArgs) throws Exception {
  }

  public static Object function(String function, List functionArgs) throws Exception {
    
    return null;
  }

  /**
   * Returns the same instance when given a List. Arrays are copied element by element through
   * reflection, so primitive arrays work too. An Iterator is drained, and any other object becomes
   * a one-element list. A null argument throws at getClass.
   */
  public static List createList(Object obj) {
    if(obj instanceof List) {
      return (List)obj;
    }
    List list = new ArrayList<>();
    if(obj.getClass().isArray()) {
      int length = Array.getLength(obj);
      for(int i = 0;i < length;i++) {
        list.add(Array.get(obj, i));
      }
      return list;
    }
    if(obj instanceof Collection) {
      list.addAll((Collection)obj);
    } else {
      if(obj instanceof Iterator) {
        ((Iterator)obj).forEachRemaining(list::add);
      } else {
        list.add(obj);
      }
    }
    return list;
  }

  /**
   * Copies the bundled resource at "/" + path into the data folder, creating parent directories;
   * an existing file is never overwritten.
   */
  public static void createResourceFile(String path) {
    Path file = getInstance().getDataFolder().toPath().resolve(path);
    if(Files.notExists(file)) {
      try(InputStream is = PluginMain.class.getResourceAsStream("/" + path)) {
        Files.createDirectories(file.getParent());
        Files.copy(is, file);
      } catch(IOException e) {
        e.printStackTrace();
      }
    }
  }

  public static PluginMain getInstance() {
    return instance;
  }

  /**
   * The buffer must equal the command plus a single trailing space exactly, so only the first
   * argument position gets the "help" suggestion.
   */
  @EventHandler(priority = EventPriority.NORMAL)
  public void onTabComplete(TabCompleteEvent event) throws Exception {
    if(checkEquals(event.getBuffer(), "/heart ")) {
      event.setCompletions(new ArrayList<>(Arrays.asList("help")));
    }
    if(checkEquals(event.getBuffer(), "/h ")) {
      event.setCompletions(new ArrayList<>(Arrays.asList("help")));
    }
    if(checkEquals(event.getBuffer(), "/withdraw ")) {
      event.setCompletions(new ArrayList<>(Arrays.asList("help")));
    }
  }

  @EventHandler(priority = EventPriority.NORMAL)
  public void onPlayerInteract(PlayerInteractEvent event) throws Exception {
    // isSimilar compares material and meta but ignores stack size, so a stack of Hearts matches a
    // freshly built one.
    if(event.hasItem() && event.getItem().isSimilar(getNamedItemWithLore(Material.COMMAND_BLOCK, ChatColor.translateAlternateColorCodes('&', "&4&lHeart"), new ArrayList<>(Arrays.asList("Right click to gain a heart"))))) {
      // Only clicks in the air count; clicking a block neither consumes a Heart nor adds health.
      if(checkEquals(event.getAction(), Action.RIGHT_CLICK_AIR)) {
        event.getPlayer().setMaxHealth(event.getPlayer().getMaxHealth() + 2);
        // Removes one Heart from the held stack for each 2 max health granted.
        event.getItem().setAmount(event.getItem().getAmount() - 1);
      }
    }
  }

  @EventHandler(priority = EventPriority.NORMAL)
  public void onPlayerDeath(PlayerDeathEvent event) throws Exception {
    // checkEquals compares numerically, so the double max health 2.0 equals the int 2; a player
    // with one heart left at death goes to spectator.
    if(checkEquals(event.getEntity().getMaxHealth(), 2)) {
      event.getEntity().setGameMode(GameMode.SPECTATOR);
    }
    // The held item is saved and then restored after the Heart is dropped, so the real held item
    // stays in the inventory.
    ItemStack heldItem = event.getEntity().getInventory().getItemInMainHand();
    event.getEntity().getInventory().setItemInMainHand(getNamedItemWithLore(Material.COMMAND_BLOCK, ChatColor.translateAlternateColorCodes('&', "&4&lHeart"), new ArrayList<>(Arrays.asList("Right click to gain a heart"))));
    // Drops only the Heart that was swapped into the main hand, since the argument is false.
    event.getEntity().dropItem(false);
    event.getEntity().getInventory().setItemInMainHand(heldItem);
    event.getEntity().setMaxHealth(event.getEntity().getMaxHealth() - 2);
  }

  /**
   * Items whose meta is null come back without a name or lore.
   */
  public static ItemStack getNamedItemWithLore(Material material, String name, List<String> lore) {
    ItemStack item = new ItemStack(material);
    ItemMeta itemMeta = item.getItemMeta();
    if(itemMeta != null) {
      itemMeta.setDisplayName(name);
      itemMeta.setLore(lore);
      item.setItemMeta(itemMeta);
    }
    return item;
  }

  /**
   * Either argument being null yields false, and numbers of different boxed types are compared by
   * their double values.
   */
  public static boolean checkEquals(Object o1, Object o2) {
    if(o1 == null || o2 == null) {
      return false;
    }
    return o1 instanceof Number && o2 instanceof Number ? ((Number) o1).doubleValue() == ((Number) o2).doubleValue() : o1.equals(o2);
  }
}

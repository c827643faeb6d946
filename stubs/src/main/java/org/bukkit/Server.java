// Stand-in server: loads the plug-in named in plugin.yml, and one player types console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
  final List<ShapedRecipe> recipes = new ArrayList<>();
  private final Map<Method, Listener> handlers = new LinkedHashMap<>();
  private final Map<String, Command> commands = new HashMap<>();
  public final Player player = new Player();
  public final JavaPlugin plugin;

  public Server() throws Exception {
    Bukkit.server = this;
    // Reads only main, name and commands with their aliases from plugin.yml.
    Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
    ((Map<String, Map<String, List<String>>>) description.get("commands")).forEach((name, options) -> {
      commands.put(name, new Command(name));
      for (String alias : options.getOrDefault("aliases", List.of())) commands.put(alias, commands.get(name));
    });
    plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
    plugin.setName((String) description.get("name"));
    plugin.onEnable();
  }

  public static void main(String[] args) throws Exception {
    Server server = new Server();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) server.handle(line);
    server.plugin.onDisable();
  }

  /**
   * Returns the server itself; Bukkit has a separate plugin manager.
   */
  public Server getPluginManager() { return this; }

  public void registerEvents(Listener listener, JavaPlugin plugin) {
    for (Method method : listener.getClass().getMethods()) {
      if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
    }
  }

  /**
   * Runs handlers in map order and ignores priority, which Bukkit sorts by; any object is accepted
   * as an event.
   */
  public void callEvent(Object event) {
    handlers.forEach((method, listener) -> {
      if (method.getParameterTypes()[0].isInstance(event)) {
        try {
          method.invoke(listener, event);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  public void handle(String line) {
    String[] words = line.split(" ");
    try {
      switch (line.startsWith("/") ? "/" : words[0]) {
        case "/" -> {
          // The result of onCommand is dropped; Bukkit shows the command's usage text from
          // plugin.yml when it is false.
          Command command = commands.get(words[0].substring(1));
          if (command == null) System.out.println("Unknown command");
          else plugin.onCommand(player, command, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
        }
        case "tab" -> {
          TabCompleteEvent event = new TabCompleteEvent(line.substring(4));
          callEvent(event);
          System.out.println(event.getCompletions());
        }
        case "click" -> callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItemInMainHand()));
        case "die" -> callEvent(new PlayerDeathEvent(player));
        case "craft" -> {
          List<Material> grid = Arrays.stream(words, 1, words.length).map(word -> Material.valueOf(word.toUpperCase())).toList();
          for (ShapedRecipe recipe : recipes) {
            if (String.join("", recipe.getShape()).chars().mapToObj(key -> recipe.getIngredientMap().get((char) key)).toList().equals(grid)) {
              player.getInventory().addItem(recipe.getResult());
              System.out.println("Crafted " + recipe.getResult());
              return;
            }
          }
          System.out.println("No recipe matches");
        }
        case "status" -> {
          System.out.println("Max health " + player.getMaxHealth() + ", " + player.getGameMode());
          for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getAmount() > 0) System.out.println(item);
          }
        }
        default -> System.out.println("Unknown command");
      }
    } catch (Exception e) {
      System.out.println(e);
    }
  }
}

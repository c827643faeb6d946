// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.inventory.ShapedRecipe;

public final class Bukkit {
  static Server server;

  public static Server getServer() { return server; }

  /**
   * Only prints; Bukkit sends it to online players.
   */
  public static void broadcastMessage(String message) { System.out.println(message); }

  public static boolean addRecipe(ShapedRecipe recipe) { return server.recipes.add(recipe); }
}

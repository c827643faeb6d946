// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class JavaPlugin {
  private String name;

  /**
   * No such setter in Bukkit, which takes the name from plugin.yml.
   */
  public void setName(String name) { this.name = name; }

  public void onEnable() {}

  public void onDisable() {}

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

  public Server getServer() { return Bukkit.getServer(); }

  public File getDataFolder() { return new File("plugins", name); }
}

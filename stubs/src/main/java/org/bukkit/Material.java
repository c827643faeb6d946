// Bukkit API stand-in.
package org.bukkit;

public enum Material { COMMAND_BLOCK, GOLD_BLOCK, TOTEM_OF_UNDYING }

// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.InventoryHolder;

public interface HumanEntity extends Damageable, InventoryHolder {
  void setGameMode(GameMode mode);

  void dropItem(boolean dropAll);
}

// Bukkit API stand-in.
package org.bukkit.entity;

public interface Damageable {
  double getMaxHealth();

  void setMaxHealth(double health);
}

// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements Damageable, InventoryHolder, CommandSender {
  private double maxHealth = 20;
  private GameMode gameMode = GameMode.SURVIVAL;
  private final PlayerInventory inventory = new PlayerInventory();

  public double getMaxHealth() { return maxHealth; }

  public void setMaxHealth(double health) { maxHealth = health; }

  public GameMode getGameMode() { return gameMode; }

  public void setGameMode(GameMode mode) { gameMode = mode; }

  public PlayerInventory getInventory() { return inventory; }

  /**
   * Only shrinks the main-hand stack and prints; Bukkit drops the item into the world.
   */
  public void dropItem(boolean dropAll) {
    ItemStack hand = inventory.getItemInMainHand();
    if (hand == null) return;
    ItemStack dropped = hand.clone();
    dropped.setAmount(dropAll ? hand.getAmount() : 1);
    hand.setAmount(hand.getAmount() - dropped.getAmount());
    System.out.println("Player dropped " + dropped);
  }
}

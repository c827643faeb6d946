// Bukkit API stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
  private final Material type;
  private int amount = 1;
  private ItemMeta meta = new ItemMeta();

  public ItemStack(Material type) { this.type = type; }

  public int getAmount() { return amount; }

  public void setAmount(int amount) { this.amount = amount; }

  /**
   * Live meta; Bukkit returns a copy.
   */
  public ItemMeta getItemMeta() { return meta; }

  public void setItemMeta(ItemMeta meta) { this.meta = meta; }

  public boolean isSimilar(ItemStack stack) { return stack != null && type == stack.type && meta.equals(stack.meta); }

  public ItemStack clone() {
    ItemStack copy = new ItemStack(type);
    copy.amount = amount;
    // Shared meta; Bukkit's clone copies it.
    copy.meta = meta;
    return copy;
  }

  public String toString() { return type + " x" + amount + " " + meta.getDisplayName(); }
}

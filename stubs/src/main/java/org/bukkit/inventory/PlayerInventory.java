// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {
  private final ItemStack[] slots = new ItemStack[36];

  public ItemStack[] getContents() { return slots; }

  /**
   * Slot 0 only, null when empty; Bukkit reads the held slot, returning air.
   */
  public ItemStack getItemInMainHand() { return empty(slots[0]) ? null : slots[0]; }

  public void setItemInMainHand(ItemStack item) { slots[0] = item; }

  public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
    HashMap<Integer, ItemStack> leftovers = new HashMap<>();
    for (int i = 0; i < items.length; i++) {
      ItemStack rest = items[i].clone();
      for (boolean topUp : new boolean[] {true, false}) {
        for (int s = 0; s < slots.length && rest.getAmount() > 0; s++) {
          if (topUp ? empty(slots[s]) || !slots[s].isSimilar(rest) : !empty(slots[s])) continue;
          if (!topUp) {
            slots[s] = rest.clone();
            slots[s].setAmount(0);
          }
          // Always 64; Bukkit uses each item's limit.
          int moved = Math.min(rest.getAmount(), 64 - slots[s].getAmount());
          slots[s].setAmount(slots[s].getAmount() + moved);
          rest.setAmount(rest.getAmount() - moved);
        }
      }
      if (rest.getAmount() > 0) leftovers.put(i, rest);
    }
    return leftovers;
  }

  private static boolean empty(ItemStack item) { return item == null || item.getAmount() < 1; }
}

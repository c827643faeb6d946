// Bukkit API stand-in.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Objects;

public class ItemMeta {
  private String displayName;
  private List<String> lore;

  public String getDisplayName() { return displayName; }

  public void setDisplayName(String name) { displayName = name; }

  public void setLore(List<String> lore) { this.lore = lore; }

  /**
   * Compares name and lore only; Bukkit compares all meta fields.
   */
  public boolean equals(Object o) { return o instanceof ItemMeta m && Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore); }
}

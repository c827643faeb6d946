// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Material;

public class ShapedRecipe {
  private final ItemStack result;
  private String[] shape;
  private final Map<Character, Material> ingredients = new HashMap<>();

  public ShapedRecipe(ItemStack result) { this.result = result; }

  public void shape(String... shape) { this.shape = shape; }

  /**
   * Unlike Bukkit, a key absent from the shape is accepted.
   */
  public void setIngredient(char key, Material ingredient) { ingredients.put(key, ingredient); }

  public String[] getShape() { return shape; }

  public Map<Character, Material> getIngredientMap() { return ingredients; }

  public ItemStack getResult() { return result.clone(); }
}

/*
 * Drives the plug-in through a test Server by feeding it console lines and events, then checks
 * printed text, heart items in the player's inventory, max health, game mode and files under
 * plugins/Lifesteal. Each test builds a fresh Server, whose constructor loads and enables the
 * plug-in, after standard output has been redirected into a buffer.
 */
package vb.$lifesteal;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PluginMainTest {
  ByteArrayOutputStream out = new ByteArrayOutputStream();
  ItemStack heart = PluginMain.getNamedItemWithLore(Material.COMMAND_BLOCK, "\u00a74\u00a7lHeart", List.of("Right click to gain a heart"));
  Server server;

  @BeforeEach
  void start() throws Exception {
    System.setOut(new PrintStream(out, true, UTF_8));
    server = new Server();
  }

  String run(String... lines) {
    for (String line : lines) server.handle(line);
    // Returns all output since setup, so earlier lines and the enable message count too.
    return out.toString(UTF_8);
  }

  int hearts() {
    // Null slots fail isSimilar and emptied stacks add zero, so only live heart stacks are summed.
    return Arrays.stream(server.player.getInventory().getContents()).filter(heart::isSimilar).mapToInt(ItemStack::getAmount).sum();
  }

  @Test
  void enableRegistersHeartRecipe() {
    assertTrue(run("craft" + " gold_block".repeat(9)).contains("Lifesteal Plugin enabled"));
    assertEquals(0, hearts());
    // Gold blocks around a totem, read row by row, form the heart recipe; nine gold blocks match
    // none.
    run("craft" + " gold_block".repeat(4) + " totem_of_undying" + " gold_block".repeat(4));
    assertEquals(1, hearts());
  }

  @Test
  void withdrawTurnsMaxHealthIntoHearts() {
    run("/withdraw 3", "/withdraw 7");
    assertEquals(3, hearts());
    run("/heart 9999", "/withdraw 1");
    // 14 is 20 minus the 3 withdrawn hearts at 2 health each, so the later withdrawals change
    // nothing.
    assertEquals(14, server.player.getMaxHealth());
  }

  @Test
  void heartAndAliasGiveHearts() {
    assertTrue(run("/heart 2", "/h 1").contains("Use \"/h help\" or \"/heart help\""));
    assertEquals(3, hearts());
  }

  @Test
  void helpListsCommands() {
    String help = run("/withdraw help", "/heart help");
    assertTrue(help.contains("hearts]/withdraw [number]") && help.contains("hearts]/heart [number]"));
  }

  @Test
  void tabCompletesHelp() {
    assertTrue(run("tab /heart ", "tab /h ", "tab /withdraw ", "tab /heal ").endsWith("[help]\n[help]\n[help]\n[]\n"));
  }

  @Test
  void rightClickWithHeartAddsHeart() {
    server.callEvent(new PlayerInteractEvent(server.player, Action.RIGHT_CLICK_AIR, heart));
    assertEquals(0, heart.getAmount());
    run("/heart 2", "click");
    // 24 is 20 plus 2 for the directly clicked heart and 2 for one of the two hearts in slot 0.
    assertEquals(24, server.player.getMaxHealth());
    assertEquals(1, hearts());
  }

  @Test
  void deathDropsHeart() {
    assertTrue(run("/heart 5", "die").contains("dropped COMMAND_BLOCK x1 \u00a74\u00a7lHeart"));
    assertEquals(5, hearts());
    // 18 is 20 minus 2, so the death cost one heart of max health.
    assertEquals(18, server.player.getMaxHealth());
    server.player.setMaxHealth(2);
    run("die");
    assertEquals(GameMode.SPECTATOR, server.player.getGameMode());
  }

  @Test
  void disableSavesData() throws Exception {
    // Relative to the working directory; deleted first so the check reads the file written by
    // onDisable.
    Path data = Path.of("plugins/Lifesteal/data.yml");
    Files.deleteIfExists(data);
    server.plugin.onDisable();
    assertTrue(out.toString(UTF_8).contains("Lifesteal Plugin disabled"));
    assertTrue(Files.readString(data).startsWith("Heart:"));
  }

  @Test
  void createListAndResourceFile() throws Exception {
    assertEquals(List.of(1, 2), PluginMain.createList(new int[] {1, 2}));
    assertEquals(List.of(3), PluginMain.createList(Set.of(3)));
    assertEquals(List.of(4), PluginMain.createList(List.of(4).iterator()));
    assertEquals(List.of(5), PluginMain.createList(5));
    Path file = Path.of("plugins/Lifesteal/plugin.yml");
    Files.deleteIfExists(file);
    PluginMain.createResourceFile("plugin.yml");
    assertTrue(Files.exists(file));
  }
}

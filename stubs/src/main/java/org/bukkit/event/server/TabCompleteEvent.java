// Bukkit API stand-in.
package org.bukkit.event.server;

import java.util.List;

public class TabCompleteEvent {
  private final String buffer;
  private List<String> completions = List.of();

  public TabCompleteEvent(String buffer) { this.buffer = buffer; }

  public String getBuffer() { return buffer; }

  public List<String> getCompletions() { return completions; }

  /**
   * Bukkit rejects a null list; this stores it.
   */
  public void setCompletions(List<String> completions) { this.completions = completions; }
}

// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
  private Map<String, Object> values = new LinkedHashMap<>();

  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration config = new YamlConfiguration();
    try {
      if (file.exists() && new Yaml().load(Files.readString(file.toPath())) instanceof Map loaded) config.values = loaded;
    } catch (Exception e) {
      System.out.println("Cannot load " + file + ": " + e);
    }
    return config;
  }

  /**
   * Keys are taken whole; Bukkit splits dotted paths into nested sections.
   */
  public Object get(String path) { return values.get(path); }

  public void set(String path, Object value) { values.put(path, value); }

  public void save(File file) throws IOException {
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), new Yaml().dump(values));
  }
}

/*
 * Unlike Bukkit, whose description is read from a plugin.yml stream and checked for name, main and
 * version, this class takes a ready map and checks nothing.
 */
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for Bukkit's PluginDescriptionFile: the values of a plugin.yml.
 */
public class PluginDescriptionFile {

    private final Map<String, Object> values;

    public PluginDescriptionFile(Map<String, Object> values) {
        this.values = values;
    }

    public String getName() {
        return (String) values.get("name");
    }

    public String getMain() {
        return (String) values.get("main");
    }

    public String getVersion() {
        return String.valueOf(values.get("version"));
    }

    public String getDescription() {
        return (String) values.get("description");
    }

    public List<String> getAuthors() {
        // Only the author key is read, unlike Bukkit, which also adds the entries of an authors
        // list.
        return values.containsKey("author") ? List.of(String.valueOf(values.get("author"))) : List.of();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) values.getOrDefault("commands", Map.of());
    }
}

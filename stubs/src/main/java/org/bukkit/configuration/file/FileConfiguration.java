/*
 * Stands in for Bukkit's configuration, with a static load and copy that Bukkit's
 * FileConfiguration does not have.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YAML FileConfiguration: values by dotted path, taken from the defaults
 * when the file lacks them.
 */
public class FileConfiguration {

    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private final Options options = new Options();

    private FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    /** Reads the file (empty when absent) over the defaults; throws when it is not valid YAML. */
    public static FileConfiguration load(File file, URL defaults) {
        try (InputStream in = defaults.openStream()) {
            String text = file.exists() ? Files.readString(file.toPath()) : "";
            return new FileConfiguration(parse(text), parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the defaults into the file when it is absent. */
    public static void copy(URL defaults, File file) {
        try (InputStream in = defaults.openStream()) {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> parse(String text) {
        Object root = new Yaml().load(text);
        if (root != null && !(root instanceof Map)) {
            // Bukkit's YamlConfiguration reports a non-map top level as an
            // InvalidConfigurationException; this stub throws IllegalArgumentException instead.
            throw new IllegalArgumentException("config.yml is not a YAML map");
        }
        return root == null ? new LinkedHashMap<>() : (Map<String, Object>) root;
    }

    private static Object find(Map<String, Object> map, String path) {
        Object node = map;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public Options options() {
        return options;
    }

    /** Writes the values, with the defaults beneath them when copyDefaults is set. */
    public void save(File file) {
        Map<String, Object> out = options.copyDefaults ? merge(defaults, values) : values;
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            // Writes without creating parent folders, unlike Bukkit's save, which creates them
            // first.
            Files.writeString(file.toPath(), new Yaml(dumper).dump(out));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> under, Map<String, Object> over) {
        Map<String, Object> merged = new LinkedHashMap<>(under);
        over.forEach((key, value) -> merged.merge(key, value, (a, b) -> a instanceof Map && b instanceof Map
                ? merge((Map<String, Object>) a, (Map<String, Object>) b) : b));
        return merged;
    }

    /** Stand-in for Bukkit's FileConfigurationOptions. */
    public static class Options {

        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }
}

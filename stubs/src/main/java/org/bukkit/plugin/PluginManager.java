package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's PluginManager: loads, enables and disables plugins, and passes events to
 * the @EventHandler methods of enabled plugins' listeners, in EventPriority order; a cancelled event
 * skips those that ignore cancelled events.
 */
public class PluginManager {

    private record Handler(Plugin plugin, Listener listener, Method method, EventPriority priority,
            boolean ignoreCancelled) {
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    /**
     * Reads plugin.yml from a plugin jar, or a folder of classes, and creates its main class.
     */
    public Plugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(in));
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
            plugin.init(description, loader.findResource("config.yml"));
            return plugin;
        }
    }

    /** Marks the plugin enabled, then calls onEnable, which may disable it again. */
    public void enablePlugin(Plugin plugin) {
        // Plugins are recorded here on enable, not on load as in Bukkit, so getPlugin finds no
        // plugin that was loaded but never enabled.
        plugins.put(plugin.getDescription().getName(), plugin);
        ((JavaPlugin) plugin).setEnabled(true);
    }

    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<Plugin> getPlugins() {
        return plugins.values();
    }

    /**
     * Unlike Bukkit, which throws IllegalPluginAccessException for a plugin that is not enabled,
     * this registers the handlers without any check.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) {
                handlers.add(new Handler(plugin, listener, method, annotation.priority(), annotation.ignoreCancelled()));
            }
        }
    }

    public void callEvent(Object event) {
        List<Handler> ordered = new ArrayList<>(handlers);
        ordered.sort(Comparator.comparing(Handler::priority));
        for (Handler handler : ordered) {
            boolean skip = handler.ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled();
            if (handler.plugin().isEnabled() && handler.method().getParameterTypes()[0].isInstance(event) && !skip) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // A failing handler stops the event here, unlike Bukkit, which logs the error
                    // and goes on to the remaining handlers.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }
}

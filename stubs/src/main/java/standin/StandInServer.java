package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft server with the Bukkit API and ProtocolLib: not a game server. It loads
 * plugin jars, keeps the online players, and turns each line it reads into a join, a player's chat
 * or command, a tab press or a console command. It prints what players and the console receive.
 */
public final class StandInServer {

    public static Consumer<String> out = System.out::println;
    public static final Logger logger = Logger.getLogger("Server");
    public static final Map<String, Player> players = new LinkedHashMap<>();
    public static final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            out.accept(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    public static File pluginsFolder;
    public static PluginManager pluginManager;
    public static ProtocolManager protocolManager;
    private static final Set<String> joinedBefore = new HashSet<>();

    static {
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.accept("[" + record.getLevel() + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : " " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    private StandInServer() {
    }

    /** java -jar server.jar [--protocollib] PLUGIN.jar... then one line at a time from standard input. */
    public static void main(String[] args) throws Exception {
        List<File> jars = new ArrayList<>();
        for (String arg : args) {
            if (!arg.equals("--protocollib")) {
                jars.add(new File(arg));
            }
        }
        start(new File("plugins"), Arrays.asList(args).contains("--protocollib"), jars);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                handle(line);
            } catch (RuntimeException e) {
                logger.log(Level.SEVERE, "Error on \"" + line + "\"", e);
            }
        }
        stop();
    }

    /** Starts a new server with its data under the folder, ProtocolLib when asked, and the plugins. */
    public static void start(File folder, boolean protocolLib, List<File> plugins) throws Exception {
        pluginsFolder = folder;
        pluginManager = new PluginManager();
        protocolManager = new ProtocolManager();
        players.clear();
        joinedBefore.clear();
        if (protocolLib) {
            JavaPlugin placeholder = new JavaPlugin() {
            };
            placeholder.init(new PluginDescriptionFile(Map.of("name", "ProtocolLib")), null);
            pluginManager.enablePlugin(placeholder);
        }
        for (File plugin : plugins) {
            pluginManager.enablePlugin(pluginManager.loadPlugin(plugin));
        }
    }

    /** Disables every plugin. */
    public static void stop() {
        // Plugins are disabled in the order they were enabled, whereas Bukkit disables them in
        // reverse order.
        for (Plugin plugin : new ArrayList<>(pluginManager.getPlugins())) {
            pluginManager.disablePlugin(plugin);
        }
    }

    /** One line: join NAME [op] [PERMISSION...], NAME: TEXT, tab NAME TEXT, or a console command. */
    public static void handle(String line) {
        String[] words = line.split(" ");
        int colon = line.indexOf(": ");
        if (words[0].equals("join") && words.length > 1) {
            boolean op = words.length > 2 && words[2].equals("op");
            Player player = new Player(words[1], op, 
                    Set.copyOf(Arrays.asList(words).subList(op ? 3 : 2, words.length)), !joinedBefore.add(words[1]));
            players.put(words[1], player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("tab") && words.length > 2 && players.containsKey(words[1])) {
            String text = line.substring(5 + words[1].length());
            boolean cancelled = protocolManager.receiveClientPacket(players.get(words[1]),
                    new PacketContainer(PacketType.Play.Client.TAB_COMPLETE, text));
            out.accept("[tab " + words[1] + "] " + text + (cancelled ? " cancelled" : " passed"));
        } else if (colon > 0 && players.containsKey(line.substring(0, colon))) {
            players.get(line.substring(0, colon)).chat(line.substring(colon + 2));
        } else if (!line.isBlank()) {
            dispatch(console, line);
        }
    }

    /** Runs a command line, without its slash, through the plugin command of that name. */
    public static void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        for (Plugin plugin : pluginManager.getPlugins()) {
            // Only the command names declared in plugin.yml are looked up, not the aliases that
            // Bukkit also registers for them.
            PluginCommand command = ((JavaPlugin) plugin).getCommand(words[0].toLowerCase());
            if (command != null) {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command.");
    }
}

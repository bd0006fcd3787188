package net.pelrarex.noplugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import standin.UpdateApi;

/**
 * The jobs both versions share, run in each version through Core as the stand-in server loads it
 * from the built classes; the update check goes to loopback, where nothing listens until
 * serveVersion.
 */
abstract class BothVersionsTest {

    /**
     * This is the default no-permission reply after colour translation; config.yml holds it with &
     * in place of §.
     */
    protected static final String NO_PERMISSION = "§cYou do not have permission to use this command.";

    protected final List<String> out = new ArrayList<>();
    /**
     * A new empty folder for each test serves as the server's data folder, so config.yml never
     * carries over between tests.
     */
    @TempDir
    protected Path folder;
    private final boolean protocolLib;
    private final String version;
    private final String author;
    private final String download;
    private HttpServer updateApi;

    protected BothVersionsTest(boolean protocolLib, String version, String author, String download) {
        this.protocolLib = protocolLib;
        this.version = version;
        this.author = author;
        this.download = download;
    }

    @BeforeEach
    void start() throws Exception {
        StandInServer.out = out::add;
        // A system property is global to the JVM and serveVersion overrides it, so each test
        // resets it to a port where connections are refused.
        System.setProperty("noplugins.update-url", "http://127.0.0.1:1/");
        start(protocolLib, new File("target/classes"));
    }

    /**
     * Callers must stop the running server first. The folder is kept, so an edited config.yml is
     * read on this start.
     */
    protected void start(boolean withProtocolLib, File plugin) throws Exception {
        StandInServer.start(folder.toFile(), withProtocolLib, List.of(plugin));
    }

    @AfterEach
    void stop() {
        StandInServer.stop();
        if (updateApi != null) {
            updateApi.stop(0);
        }
    }

    /** Handles the lines and returns what the server printed for them. */
    protected List<String> send(String... lines) {
        out.clear();
        for (String line : lines) {
            StandInServer.handle(line);
        }
        // The list is copied so that a later send, which clears out, cannot change a list a test
        // already holds.
        return List.copyOf(out);
    }

    private void serveVersion(String latest) throws Exception {
        if (updateApi != null) {
            updateApi.stop(0);
        }
        // Port 0 lets the system pick a free port, which is then read back for the property.
        updateApi = UpdateApi.start(0, latest);
        System.setProperty("noplugins.update-url", "http://127.0.0.1:" + updateApi.getAddress().getPort() + "/");
    }

    protected Path config() {
        return folder.resolve("NoPlugins/config.yml");
    }

    /**
     * This is a plain text replace: when from is absent the file is rewritten unchanged, so a typo
     * shows up only as a failed assertion.
     */
    protected void setConfig(String from, String to) throws Exception {
        Files.writeString(config(), Files.readString(config()).replace(from, to));
    }

    @Test
    void enableRegistersCommandAndListenersAndWritesConfig() {
        assertTrue(Bukkit.getPluginManager().getPlugin("NoPlugins").isEnabled());
        assertTrue(Files.exists(config()));
        assertEquals(List.of("Use: /noplugins <about/update/reload>"), send("noplugins"));
        assertEquals(List.of("[to Steve] " + NO_PERMISSION), send("join Steve", "Steve: /pl"));
    }

    @Test
    void noPermissionGetsCommandMessage() {
        assertEquals(List.of("[to Steve] §7This server is running NoPlugins §a" + version + "§7 by §a[" + author + "]§7."),
                send("join Steve", "Steve: /noplugins"));
    }

    @Test
    void helpMenu() {
        List<String> lines = send("join Admin op", "Admin: /noplugins");
        assertEquals(4, lines.size());
        assertEquals("[to Admin] §bNoPlugins §8-§b Commands", lines.get(0));
        assertTrue(lines.get(1).contains("{SUGGEST_COMMAND /noplugins reload}"));
        assertTrue(lines.get(2).contains("{SUGGEST_COMMAND /noplugins update} {SHOW_TEXT §a/noplugins update "));
        assertTrue(lines.get(3).contains("{SUGGEST_COMMAND /noplugins about}"));
    }

    @Test
    void about() {
        List<String> lines = send("join Admin op", "Admin: /noplugins about");
        assertEquals("[to Admin] §aNoPlugins§7 version §a" + version, lines.get(0));
        assertEquals("[to Admin] §7Hides the server's plugin list and version from players.", lines.get(1));
        // Counts the links: split gives one more piece than there are OPEN_URL markers, so three
        // links give four pieces.
        assertEquals(3, lines.get(2).split("\\{OPEN_URL ").length - 1);
        assertEquals(List.of("§aRunning NoPlugins version " + version + " by " + author), send("noplugins about"));
    }

    @Test
    void reloadReadsEditsAndReportsInvalidYaml() throws Exception {
        // Finds the default reply in its & form and puts a new reply in its place before the
        // reload.
        setConfig("'" + NO_PERMISSION.replace('§', '&') + "'", "'&cNope.'");
        assertEquals(List.of("§aAttempting to reload config.yml!", "§aCompleted!"), send("noplugins reload"));
        assertEquals(List.of("[to Steve] §cNope."), send("join Steve", "Steve: /plugins"));
        // An unclosed flow sequence is rejected by the YAML parser, so the reload reports the
        // error.
        Files.writeString(config(), "Messages: [unclosed");
        assertEquals(List.of("§aAttempting to reload config.yml!", "§cError! Configuration is invalid and requires changes"),
                send("noplugins reload"));
    }

    @Test
    void updateCheck() throws Exception {
        // Nothing listens on port 1, so this check fails.
        assertEquals(List.of("§cCould not connect to Spigot API!"), send("noplugins update"));
        serveVersion(version);
        assertEquals(List.of("§aYou are already running the latest version! "), send("noplugins update"));
        serveVersion("9.9");
        assertEquals(List.of("§aUpdate was found for the plugin!", "§bDownload: §e" + download), send("noplugins update"));
    }

    @Test
    void unknownSubcommandGetsUsage() {
        List<String> lines = send("join Admin op", "Admin: /noplugins foo");
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).endsWith("/noplugins <about/update/reload>"));
    }

    @Test
    void commandBlocking() {
        for (String command : List.of("/pl", "/plugins", "/bukkit:ver", "/?", "/icanhasbukkit", "/ver", "/version", "/about")) {
            assertEquals(List.of("[to Steve] " + NO_PERMISSION), send("join Steve", "Steve: " + command), command);
        }
        // These commands are not blocked; /verify shows that a listed command is not matched as a
        // bare prefix of /ver.
        assertEquals(List.of("[to Steve] Unknown command.", "[to Steve] Unknown command.", "[to Steve] Unknown command."),
                send("Steve: /spawn", "Steve: /playtime", "Steve: /verify"));
        assertEquals(List.of("[to Admin] Unknown command."), send("join Admin op", "Admin: /pl"));
        assertEquals(List.of("[to Mod] Unknown command."), send("join Mod NoPluginsbypass", "Mod: /version"));
    }

    @Test
    void updateNoticeOnJoin() throws Exception {
        assertEquals(List.of(), send("join Steve"));
        // The version is served only after the server has started, yet the next join gets the
        // notice, so the check runs after enable.
        serveVersion("9.9");
        List<String> lines = send("join Steve");
        assertEquals("[to Steve] §9[NoPlugins] §aUpdate was found for the plugin!", lines.get(0));
        assertTrue(lines.get(1).endsWith(download));
        setConfig("NotifyUpdates: true", "NotifyUpdates: false");
        send("noplugins reload");
        assertEquals(List.of(), send("join Steve"));
    }

    @Test
    void authorGreetedOnFirstJoinOnly() {
        assertEquals(List.of("[to " + author + "] §a§lThis server is running NoPlugins :)",
                "<" + author + "> Hey! Thanks for using my plugin NoPlugins!"), send("join " + author));
        assertEquals(List.of(), send("join " + author));
    }

    @Test
    void anotherAuthorDisablesThePlugin(@TempDir Path jar) throws Exception {
        // Copies the .yml resources with the author replaced by someone, giving a plugin whose
        // plugin.yml names a different author.
        for (File file : new File("target/classes").listFiles((dir, name) -> name.endsWith(".yml"))) {
            Files.writeString(jar.resolve(file.getName()), Files.readString(file.toPath()).replace(author, "someone"));
        }
        StandInServer.stop();
        start(protocolLib, jar.toFile());
        assertFalse(Bukkit.getPluginManager().getPlugin("NoPlugins").isEnabled());
        assertTrue(out.contains("The plugin has invalid author in the plugin.yml! Disabling."));

        // Starts with no plugins, so Admin and Steve are online when the plugin is loaded and
        // enabled by hand; this shows who is told about the failed enable.
        StandInServer.start(folder.toFile(), protocolLib, List.of());
        send("join Admin op", "join Steve");
        Bukkit.getPluginManager().enablePlugin(Bukkit.getPluginManager().loadPlugin(jar.toFile()));
        assertTrue(out.contains("[to Admin] §4[NoPlugins]§c Error occurred whilst enabling the plugin!"));
        // Only the op Admin is told; Steve, who is not op, gets nothing.
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[to Steve]")));
        assertEquals(List.of("[to Steve] Unknown command."), send("Steve: /pl"));
    }
}

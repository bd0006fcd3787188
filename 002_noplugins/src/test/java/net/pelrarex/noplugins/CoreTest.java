package net.pelrarex.noplugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each job of 002, through Core as the stand-in server loads it, with ProtocolLib, from the built classes. */
class CoreTest extends StandInTest {

    private static final String NO_PERMISSION = "§cYou do not have permission to use this command.";

    CoreTest() {
        super(true);
    }

    private void setConfig(String from, String to) throws Exception {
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
        assertEquals(List.of("[to Steve] §7This server is running NoPlugins §a2.0§7 by §a[examplemaker]§7."),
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
        assertEquals("[to Admin] §aNoPlugins§7 version §a2.0", lines.get(0));
        assertEquals("[to Admin] §7Hides the server's plugin list and version from players.", lines.get(1));
        assertEquals(3, lines.get(2).split("\\{OPEN_URL ").length - 1);
        assertEquals(List.of("§aRunning NoPlugins version 2.0 by examplemaker"), send("noplugins about"));
    }

    @Test
    void reloadReadsEditsAndReportsInvalidYaml() throws Exception {
        setConfig("'&cYou do not have permission to use this command.'", "'&cNope.'");
        assertEquals(List.of("§aAttempting to reload config.yml!", "§aCompleted!"), send("noplugins reload"));
        assertEquals(List.of("[to Steve] §cNope."), send("join Steve", "Steve: /plugins"));
        Files.writeString(config(), "Messages: [unclosed");
        assertEquals(List.of("§aAttempting to reload config.yml!", "§cError! Configuration is invalid and requires changes"),
                send("noplugins reload"));
    }

    @Test
    void updateCheck() throws Exception {
        assertEquals(List.of("§cCould not connect to Spigot API!"), send("noplugins update"));
        serveVersion("2.0");
        assertEquals(List.of("§aYou are already running the latest version! "), send("noplugins update"));
        serveVersion("9.9");
        assertEquals(List.of("§aUpdate was found for the plugin!", "§bDownload: §ehttps://www.spigotmc.org/resources/noplugins.38447/"),
                send("noplugins update"));
    }

    @Test
    void unknownSubcommandGetsOwnUsage() {
        assertEquals(List.of("[to Admin] §cUsage: /noplugins <about/update/reload>"), send("join Admin op", "Admin: /noplugins foo"));
    }

    @Test
    void commandBlocking() {
        for (String command : List.of("/pl", "/plugins", "/bukkit:ver", "/?", "/icanhasbukkit", "/ver", "/version", "/about")) {
            assertEquals(Set.of("[to Steve] " + NO_PERMISSION), Set.copyOf(send("join Steve", "Steve: " + command)), command);
        }
        assertEquals(List.of("[to Steve] Unknown command."), send("Steve: /spawn"));
        assertEquals(List.of("[to Admin] Unknown command."), send("join Admin op", "Admin: /pl"));
        assertEquals(List.of("[to Mod] Unknown command."), send("join Mod NoPluginsbypass", "Mod: /version"));
    }

    @Test
    void updateNoticeOnJoin() throws Exception {
        assertEquals(List.of(), send("join Steve"));
        serveVersion("9.9");
        assertEquals(List.of("[to Steve] §9[NoPlugins] §aUpdate was found for the plugin!",
                "[to Steve] §9[NoPlugins] §e§ehttps://www.spigotmc.org/resources/noplugins.38447/"), send("join Steve"));
        setConfig("NotifyUpdates: true", "NotifyUpdates: false");
        send("noplugins reload");
        assertEquals(List.of(), send("join Steve"));
    }

    @Test
    void authorGreetedOnFirstJoinOnly() {
        assertEquals(List.of("[to examplemaker] §a§lThis server is running NoPlugins :)",
                "<examplemaker> Hey! Thanks for using my plugin NoPlugins!"), send("join examplemaker"));
        assertEquals(List.of(), send("join examplemaker"));
    }

    @Test
    void anotherAuthorDisablesThePlugin(@TempDir Path jar) throws Exception {
        StandInServer.stop();
        start(true, withAuthor("someone", jar));
        assertFalse(Bukkit.getPluginManager().getPlugin("NoPlugins").isEnabled());
        assertTrue(out.contains("The plugin has invalid author in the plugin.yml! Disabling."));

        StandInServer.start(folder.toFile(), true, List.of());
        send("join Admin op", "join Steve");
        Bukkit.getPluginManager().enablePlugin(Bukkit.getPluginManager().loadPlugin(jar.toFile()));
        assertTrue(out.contains("[to Admin] §4[NoPlugins]§c Error occurred whilst enabling the plugin!"));
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[to Steve]")));
    }

    @Test
    void messageTypes() throws Exception {
        String type = "MessageType: CHAT";
        for (String[] expected : new String[][] {{"TITLE", "[title to Steve] " + NO_PERMISSION + " | "},
                {"ACTIONBAR", "[actionbar to Steve] " + NO_PERMISSION}, {"CHAT", "[to Steve] " + NO_PERMISSION},
                {"POPUP", "[to Steve] §cYou do not have permission."}}) {
            setConfig(type, type = "MessageType: " + expected[0]);
            send("noplugins reload");
            assertEquals(List.of(expected[1]), send("join Steve", "Steve: /pl"), expected[0]);
        }
    }

    @Test
    void tabBlocking() throws Exception {
        assertEquals(List.of("[tab Steve] /pl cancelled"), send("join Steve", "tab Steve /pl"));
        assertEquals(List.of("[tab Steve] /give Steve passed"), send("tab Steve /give Steve"));
        assertEquals(List.of("[tab Mod] /pl passed"), send("join Mod noplugins.bypass.tabcomplete", "tab Mod /pl"));
        StandInServer.stop();
        setConfig("enable-tabblocker: true", "enable-tabblocker: false");
        start(true, new File("target/classes"));
        assertEquals(List.of("[tab Steve] /pl passed"), send("join Steve", "tab Steve /pl"));
    }

    @Test
    void protocolLibMissingDisablesThePlugin() throws Exception {
        StandInServer.stop();
        start(false, new File("target/classes"));
        assertTrue(out.contains("[WARNING] §cProtocolLib not found! This plugin requires ProtocolLib to be installed! Disabling."));
        assertFalse(Bukkit.getPluginManager().getPlugin("NoPlugins").isEnabled());
        assertEquals(List.of("[to Steve] Unknown command."), send("join Steve", "Steve: /pl"));
    }

    @Test
    void saveOnDisableWritesEveryKey() throws Exception {
        StandInServer.stop();
        Files.writeString(config(), "Messages:\n  NoPermission: '&cNope.'\n");
        start(true, new File("target/classes"));
        StandInServer.stop();
        String saved = Files.readString(config());
        for (String key : List.of("NoPermission: '&cNope.'", "Command:", "NotifyUpdates: true", "MessageType: CHAT", "enable-tabblocker: true")) {
            assertTrue(saved.contains(key), key);
        }
    }
}

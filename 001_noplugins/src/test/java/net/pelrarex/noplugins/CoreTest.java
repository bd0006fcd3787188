package net.pelrarex.noplugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each job of 001, through Core as the stand-in server loads it from the built classes. */
class CoreTest extends StandInTest {

    private static final String NO_PERMISSION = "§cYou do not have permission to use this command.";
    private static final String USAGE = "/noplugins <about/update/reload>";

    CoreTest() {
        super(false);
    }

    @Test
    void enableRegistersCommandAndListenersAndWritesConfig() {
        assertTrue(Bukkit.getPluginManager().getPlugin("NoPlugins").isEnabled());
        assertTrue(Files.exists(config()));
        assertEquals(List.of("Use: " + USAGE), send("noplugins"));
        assertEquals(List.of("[to Steve] " + NO_PERMISSION), send("join Steve", "Steve: /pl"));
    }

    @Test
    void noPermissionGetsCommandMessage() {
        assertEquals(List.of("[to Steve] §7This server is running NoPlugins §a1.0§7 by §a[examplecoder]§7."),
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
        assertEquals("[to Admin] §aNoPlugins§7 version §a1.0", lines.get(0));
        assertEquals("[to Admin] §7Hides the server's plugin list and version from players.", lines.get(1));
        assertEquals(3, lines.get(2).split("\\{OPEN_URL ").length - 1);
        assertEquals(List.of("§aRunning NoPlugins version 1.0 by examplecoder"), send("noplugins about"));
    }

    @Test
    void reloadReadsEditsAndReportsInvalidYaml() throws Exception {
        Files.writeString(config(), "Messages:\n  NoPermission: '&cNope.'\n");
        assertEquals(List.of("§aAttempting to reload config.yml!", "§aCompleted!"), send("noplugins reload"));
        assertEquals(List.of("[to Steve] §cNope."), send("join Steve", "Steve: /plugins"));
        Files.writeString(config(), "Messages: [unclosed");
        assertEquals(List.of("§aAttempting to reload config.yml!", "§cError! Configuration is invalid and requires changes"),
                send("noplugins reload"));
    }

    @Test
    void updateCheck() throws Exception {
        assertEquals(List.of("§cCould not connect to Spigot API!"), send("noplugins update"));
        serveVersion("1.0");
        assertEquals(List.of("§aYou are already running the latest version! "), send("noplugins update"));
        serveVersion("9.9");
        assertEquals(List.of("§aUpdate was found for the plugin!", "§bDownload: §ehttps://plugins.example/resources/noplugins/"),
                send("noplugins update"));
    }

    @Test
    void unknownSubcommandGetsUsage() {
        assertEquals(List.of("[to Admin] " + USAGE), send("join Admin op", "Admin: /noplugins foo"));
    }

    @Test
    void commandBlocking() {
        for (String command : List.of("/pl", "/plugins", "/bukkit:ver", "/?", "/icanhasbukkit", "/ver", "/version", "/about")) {
            assertEquals(Set.of("[to Steve] " + NO_PERMISSION), Set.copyOf(send("join Steve", "Steve: " + command)), command);
        }
        assertEquals(List.of("[to Steve] Unknown command."), send("Steve: /spawn"));
        assertEquals(List.of("[to Steve] Unknown command."), send("Steve: /playtime"));
        assertEquals(List.of("[to Admin] Unknown command."), send("join Admin op", "Admin: /pl"));
        assertEquals(List.of("[to Mod] Unknown command."), send("join Mod NoPluginsbypass", "Mod: /version"));
    }

    @Test
    void updateNoticeOnJoin() throws Exception {
        assertEquals(List.of(), send("join Steve"));
        serveVersion("9.9");
        assertEquals(List.of("[to Steve] §9[NoPlugins] §aUpdate was found for the plugin!",
                "[to Steve] §9[NoPlugins] §bDownload: §ehttps://plugins.example/resources/noplugins/"), send("join Steve"));
        Files.writeString(config(), Files.readString(config()).replace("NotifyUpdates: true", "NotifyUpdates: false"));
        send("noplugins reload");
        assertEquals(List.of(), send("join Steve"));
    }

    @Test
    void authorGreetedOnFirstJoinOnly() {
        assertEquals(List.of("[to examplecoder] §a§lThis server is running NoPlugins :)",
                "<examplecoder> Hey! Thanks for using my plugin NoPlugins!"), send("join examplecoder"));
        assertEquals(List.of(), send("join examplecoder"));
    }

    @Test
    void anotherAuthorDisablesThePlugin(@TempDir Path jar) throws Exception {
        StandInServer.stop();
        start(false, withAuthor("someone", jar));
        assertFalse(Bukkit.getPluginManager().getPlugin("NoPlugins").isEnabled());
        assertTrue(out.contains("The plugin has invalid author in the plugin.yml! Disabling."));

        StandInServer.start(folder.toFile(), false, List.of());
        send("join Admin op", "join Steve");
        Bukkit.getPluginManager().enablePlugin(Bukkit.getPluginManager().loadPlugin(jar.toFile()));
        assertTrue(out.contains("[to Admin] §4[NoPlugins]§c Error occurred whilst enabling the plugin!"));
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[to Steve]")));
        assertEquals(List.of("[to Steve] Unknown command."), send("Steve: /pl"));
    }
}

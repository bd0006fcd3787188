package net.pelrarex.noplugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** The jobs of 002 alone; those it shares with 001 are in BothVersionsTest. */
class CoreTest extends BothVersionsTest {

    CoreTest() {
        // Turns ProtocolLib on and supplies the version, author and download link that the shared
        // tests expect for 2.0.
        super(true, "2.0", "examplemaker", "https://www.spigotmc.org/resources/noplugins.38447/");
    }

    @Test
    void messageTypes() throws Exception {
        String type = "MessageType: CHAT";
        for (String[] expected : new String[][] {{"TITLE", "[title to Steve] " + NO_PERMISSION + " | "},
                {"ACTIONBAR", "[actionbar to Steve] " + NO_PERMISSION}, {"CHAT", "[to Steve] " + NO_PERMISSION},
                {"POPUP", "[to Steve] §cYou do not have permission."}}) {
            // The first argument is evaluated before the assignment, so each pass swaps the
            // previous MessageType line for the next one: CHAT to TITLE, then TITLE to ACTIONBAR,
            // and so on.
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
        // The config is read on start, so the server stops before the edit and then restarts with
        // ProtocolLib.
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
        // Only one key is left, so every other key checked below must come from the defaults
        // written on disable.
        Files.writeString(config(), "Messages:\n  NoPermission: '&cNope.'\n");
        start(true, new File("target/classes"));
        StandInServer.stop();
        String saved = Files.readString(config());
        for (String key : List.of("NoPermission: '&cNope.'", "Command:", "NotifyUpdates: true", "MessageType: CHAT", "enable-tabblocker: true")) {
            assertTrue(saved.contains(key), key);
        }
    }
}

package net.pelrarex.noplugins;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import standin.UpdateApi;

/**
 * Both versions' tests: the stand-in server with the plugin from the built classes, its output
 * kept, and the update check pointed at loopback, where nothing listens until serveVersion.
 */
abstract class StandInTest {

    protected final List<String> out = new ArrayList<>();
    @TempDir
    protected Path folder;
    private final boolean protocolLib;
    private HttpServer updateApi;

    protected StandInTest(boolean protocolLib) {
        this.protocolLib = protocolLib;
    }

    @BeforeEach
    void start() throws Exception {
        StandInServer.out = out::add;
        System.setProperty("noplugins.update-url", "http://127.0.0.1:1/");
        start(protocolLib, new File("target/classes"));
    }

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
        return List.copyOf(out);
    }

    protected void serveVersion(String version) throws Exception {
        if (updateApi != null) {
            updateApi.stop(0);
        }
        updateApi = UpdateApi.start(0, version);
        System.setProperty("noplugins.update-url", "http://127.0.0.1:" + updateApi.getAddress().getPort() + "/");
    }

    protected Path config() {
        return folder.resolve("NoPlugins/config.yml");
    }

    /** The built plugin with another author in its plugin.yml. */
    protected File withAuthor(String author, Path jar) throws Exception {
        for (File file : new File("target/classes").listFiles((dir, name) -> name.endsWith(".yml"))) {
            Files.writeString(jar.resolve(file.getName()), Files.readString(file.toPath()).replaceAll("author: .*", "author: " + author));
        }
        return jar.toFile();
    }
}

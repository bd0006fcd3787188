/*
 * Fetches the first line served at the update address and turns it into FAIL, NO_UPDATE or
 * UPDATE_AVAILABLE, wrapped in UpdateResults. The property is read on every call, so it can change
 * between checks without a new Updater.
 */
package net.pelrarex.noplugins.utilities.updater;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.Plugin;

/**
 * Asks the Spigot update API for the latest version of the plugin's resource and compares it with
 * the version in plugin.yml. The address is the system property noplugins.update-url.
 */
public class Updater {

    private static final String UPDATE_URL = "https://api.spigotmc.org/legacy/update.php?resource=38447";
    private static final int TIMEOUT_MILLIS = 3000;

    private final Plugin plugin;

    public Updater(Plugin plugin) {
        this.plugin = plugin;
    }

    public UpdateResults checkForUpdates() {
        try {
            URLConnection connection = URI.create(System.getProperty("noplugins.update-url", UPDATE_URL)).toURL().openConnection();
            // Both timeouts stop a dead or silent address after about three seconds each, and the
            // IOException below then yields FAIL.
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String latest = reader.readLine();
                if (latest == null || latest.isBlank()) {
                    return new UpdateResults(UpdateResult.FAIL);
                }
                // This is an exact string match after trimming, with no ordering: a served 2.0
                // against a plugin.yml 2.0 gives NO_UPDATE, while 9.9 or any other text gives
                // UPDATE_AVAILABLE.
                return new UpdateResults(latest.trim().equals(plugin.getDescription().getVersion())
                        ? UpdateResult.NO_UPDATE : UpdateResult.UPDATE_AVAILABLE);
            }
        } catch (IOException e) {
            // Refused connections, timeouts and read errors all end up here.
            return new UpdateResults(UpdateResult.FAIL);
        }
    }

    public enum UpdateResult {
        FAIL, NO_UPDATE, UPDATE_AVAILABLE
    }

    public static class UpdateResults {

        private final UpdateResult result;

        public UpdateResults(UpdateResult result) {
            this.result = result;
        }

        public UpdateResult getResult() {
            return result;
        }
    }
}

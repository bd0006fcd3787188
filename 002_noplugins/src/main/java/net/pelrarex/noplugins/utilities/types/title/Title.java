package net.pelrarex.noplugins.utilities.types.title;

import org.bukkit.entity.Player;

/**
 * Shows a title, and a subtitle beneath it, on the player's screen.
 */
public class Title {

	public static void sendTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
		player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
	}
}

package net.pelrarex.noplugins.utilities.types;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * A line of text shown in the player's action bar, above the hotbar.
 */
public class Actionbar {

	private final String text;

	public Actionbar(String text) {
		this.text = text;
	}

	public void sendToPlayer(Player player) {
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text));
	}
}

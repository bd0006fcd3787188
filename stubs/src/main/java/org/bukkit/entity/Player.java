/*
 * Prints what a player receives instead of sending packets to a client.
 */
package org.bukkit.entity;

import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

import standin.StandInServer;

/**
 * Stand-in for Bukkit's Player: a name, op, the permissions granted to it, and what it receives,
 * printed by the stand-in server.
 */
public class Player implements CommandSender {

    private final String name;
    private final boolean op;
    private final Set<String> permissions;
    private final boolean playedBefore;

    public Player(String name, boolean op, Set<String> permissions, boolean playedBefore) {
        this.name = name;
        this.op = op;
        this.permissions = permissions;
        this.playedBefore = playedBefore;
    }

    @Override
    public void sendMessage(String message) {
        StandInServer.out.accept("[to " + name + "] " + message);
    }

    /** An op has every permission. */
    @Override
    public boolean hasPermission(String node) {
        // Ops get every node here; in Bukkit an op still lacks a permission whose declared default
        // is false, unless it is granted.
        return op || permissions.contains(node);
    }

    public boolean isOp() {
        return op;
    }

    public String getName() {
        return name;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    /**
     * Says the text in chat, or runs it as a command when it starts with "/", after the
     * PlayerCommandPreprocessEvent, unless that is cancelled.
     */
    public void chat(String message) {
        if (!message.startsWith("/")) {
            StandInServer.out.accept("<" + name + "> " + message);
            return;
        }
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            StandInServer.dispatch(this, message.substring(1));
        }
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // The fade-in, stay and fade-out timings are ignored; Spigot passes them on to the client.
        StandInServer.out.accept("[title to " + name + "] " + title + " | " + subtitle);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    /** Chat components: printed as their legacy text, then their click and hover events. */
    public class Spigot {

        public void sendMessage(BaseComponent... components) {
            sendMessage(ChatMessageType.CHAT, components);
        }

        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            StringBuilder line = new StringBuilder(type == ChatMessageType.ACTION_BAR ? "[actionbar to " : "[to ");
            line.append(name).append("] ").append(BaseComponent.toLegacyText(components));
            appendEvents(line, List.of(components));
            StandInServer.out.accept(line.toString());
        }

        private void appendEvents(StringBuilder line, List<BaseComponent> components) {
            for (BaseComponent component : components) {
                if (component.getClickEvent() != null) {
                    line.append(" {").append(component.getClickEvent().getAction()).append(' ')
                            .append(component.getClickEvent().getValue()).append('}');
                }
                if (component.getHoverEvent() != null) {
                    line.append(" {").append(component.getHoverEvent().getAction());
                    component.getHoverEvent().getContents().forEach(content -> line.append(' ').append(
                            BaseComponent.toPlainText((BaseComponent[]) ((Text) content).getValue()).replace("\n", "\\n")));
                    line.append('}');
                }
                if (component.getExtra() != null) {
                    appendEvents(line, component.getExtra());
                }
            }
        }
    }
}

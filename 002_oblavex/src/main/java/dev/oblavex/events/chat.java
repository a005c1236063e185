/*
 * Adds a configured prefix to the chat lines of players who have run out of lives, when the
 * chat-modify switch is on. On each chat event it reads the player's life count from the players
 * file held by the plugin, and the switch and prefix from the main config.
 */
package dev.oblavex.events;

import dev.oblavex.SimpleLives;
import dev.oblavex.utils.messageUtils;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class chat implements Listener {
    private SimpleLives stylecore;

    public chat(SimpleLives stylecore) {
        this.stylecore = stylecore;
    }

    @EventHandler
    public void viewChat(AsyncPlayerChatEvent event) {
        FileConfiguration players = stylecore.getPlayers();
        FileConfiguration config = stylecore.getConfig();
        Player player = event.getPlayer();
        String playerName = player.getName();
        int lives = players.getInt("Players.name." + playerName + ".lives");
        Boolean chatModify = config.getBoolean("Config.chat-modify.active");
        String prefix = config.getString("Config.chat-modify.player-death-prefix");
        // A player with no lives left gets the death prefix in front of the chat line.
        if (chatModify && lives == 0) {
            // The prefix goes in front of the format rather than the message, so it appears before
            // the player's name. Any '&' color codes in the prefix are translated first.
            event.setFormat(messageUtils.getChatColor(prefix) + event.getFormat());
        }
    }
}

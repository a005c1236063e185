/*
 * Takes one life from a player each time they respawn, except after leaving the End, and stores
 * the new count in the players file kept by the plugin. Message texts come from the main config,
 * or from the Spanish file when the language setting is es or esp. When the last life is spent,
 * the player is announced to the server and moved to spectator mode, and they are banned for a
 * configured time if that is enabled. Players already at zero or below are only told so and set to
 * spectator again.
 */
package dev.oblavex.events;

import dev.oblavex.SimpleLives;
import dev.oblavex.utils.messageUtils;

import java.time.Duration;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class deathEvent implements Listener {
    private SimpleLives stylecore;

    public deathEvent(SimpleLives stylecore) {
        this.stylecore = stylecore;
    }

    @SuppressWarnings("null")
    @EventHandler
    public void muerte(PlayerRespawnEvent event) {
        // Leaving the End through its exit portal respawns the player too, but costs no life.
        if (event.getRespawnReason() == PlayerRespawnEvent.RespawnReason.END_PORTAL) {
            return;
        }
        FileConfiguration config = stylecore.getConfig();
        FileConfiguration players = stylecore.getPlayers();
        FileConfiguration es = stylecore.getEs();
        Player player = event.getPlayer();
        String name = player.getName();
        // A name with no stored entry reads as 0 and falls through to the final branch.
        int vidas = players.getInt("Players.name." + name + ".lives");
        String chatPrefix = config.getString("Config.prefix");
        boolean banPerDeath = config.getBoolean("Config.ban-config.ban-per-death");
        String banTimer = config.getString("Config.ban-config.timer");
        long timeBan = config.getLong("Config.ban-config.time");
        // Messages
        String livesMessage = config.getString("Config.messages.livesText");
        String youhave2 = config.getString("Config.messages.youhave2");
        String nolivesmessage = config.getString("Config.messages.you-dont-have-lives");
        String broadcastmessage = config.getString("Config.messages.broadcast-message");
        String namecolorbc = config.getString("Config.messages.name-color-bc");
        String diedBan = config.getString("Config.ban-config.reason");
        String consoleBanBy = config.getString("Config.ban-config.by");

        String leng = config.getString("Config.language");
        // Any language other than these four values keeps the main-config texts read above, and
        // the en branch reads the same keys again.
        if (leng.equalsIgnoreCase("es") || leng.equalsIgnoreCase("esp")) {
            livesMessage = es.getString("Config.messages.livesText");
            youhave2 = es.getString("Config.messages.youhave2");
            nolivesmessage = es.getString("Config.messages.you-dont-have-lives");
            broadcastmessage = es.getString("Config.messages.broadcast-message");
            namecolorbc = es.getString("Config.messages.name-color-bc");
            diedBan = es.getString("Config.ban-config.reason");
            consoleBanBy = es.getString("Config.ban-config.by");
        }else if (leng.equalsIgnoreCase("en") || leng.equalsIgnoreCase("eng")) {
            livesMessage = config.getString("Config.messages.livesText");
            youhave2 = config.getString("Config.messages.youhave2");
            nolivesmessage = config.getString("Config.messages.you-dont-have-lives");
            broadcastmessage = config.getString("Config.messages.broadcast-message");
            namecolorbc = config.getString("Config.messages.name-color-bc");
            diedBan = config.getString("Config.ban-config.reason");
            consoleBanBy = config.getString("Config.ban-config.by");
        }


        // For example, 3 stored lives become 2, which is saved, and the player sees youhave2, then
        // 2, then livesText, joined into one line.
        if (vidas > 1) {
            vidas--;
            players.set("Players.name." + name + ".lives", vidas);
            // The same save-then-reload pair that joinEvent.saveAndReload runs.
            stylecore.savePlayers();
            stylecore.reloadPlayers();
            player.sendMessage(messageUtils.getChatColor(youhave2 + vidas + livesMessage));
        } else if (vidas == 1) {
            // Jugador muerto y eliminado porque le quedaba solo 1 vida
            vidas--;
            players.set("Players.name." + name + ".lives", vidas);
            stylecore.savePlayers();
            stylecore.reloadPlayers();
            // Name color, name and message are joined with no separator, so any spacing must be in
            // the config strings.
            Bukkit.broadcastMessage(messageUtils.getChatColor(namecolorbc + name + broadcastmessage));
            player.sendMessage(messageUtils.getChatColor(chatPrefix + nolivesmessage));
            player.setGameMode(GameMode.SPECTATOR);
            if (banPerDeath) {
                // Seconds is the fallback, because a timer unit that matches none of the four
                // cases keeps this value: time 30 with unit weeks gives a 30-second ban.
                Duration duration = Duration.ofSeconds(timeBan);
                switch (banTimer.toLowerCase()) {
                    case "seconds":
                        duration = Duration.ofSeconds(timeBan);
                        break;
                    case "minutes":
                        duration = Duration.ofMinutes(timeBan);
                        break;
                    case "hours":
                        duration = Duration.ofHours(timeBan);
                        break;
                    case "days":
                        duration = Duration.ofDays(timeBan);
                        break;
                }
                // The reason and source come from the language-chosen texts, and the final true
                // also kicks the player.
                player.ban(diedBan, duration, consoleBanBy, true);
            }

        } else {

            // This branch is reached with zero or fewer lives, including a name with no stored
            // entry, and nothing is saved here.
            player.sendMessage(messageUtils.getChatColor(chatPrefix + nolivesmessage));
            player.setGameMode(GameMode.SPECTATOR);
        }
    }
}

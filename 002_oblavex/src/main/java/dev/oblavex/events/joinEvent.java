/*
 * Sets up or applies a player's lives when they join. A name with no entry in the players file
 * gets the configured default count, which is saved and reported to the player. Otherwise a count
 * of zero puts the player in spectator mode, and any other count puts them in survival and also
 * logs the count to the console. Message texts are picked from the main config or the Spanish file
 * by the language setting, the same way deathEvent picks them.
 */
package dev.oblavex.events;

import dev.oblavex.SimpleLives;
import dev.oblavex.utils.messageUtils;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class joinEvent implements Listener {
    private SimpleLives stylecore;

    public joinEvent(SimpleLives stylecore) {
        this.stylecore = stylecore;
    }

    /**
     * Writes the players data out and reloads it; call this after any change to a player's entry.
     */
    public void saveAndReload() {
        stylecore.savePlayers();
        stylecore.reloadPlayers();
    }

    @EventHandler
    public void entrar(PlayerJoinEvent event) {
        FileConfiguration config = stylecore.getConfig();
        FileConfiguration players = stylecore.getPlayers();
        FileConfiguration es = stylecore.getEs();
        int defaultLives = config.getInt("Config.default-lives");
        Player player = event.getPlayer();
        String name = player.getName();
        String livesJoinMessage = config.getString("Config.messages.youhave");
        String livesMessage = config.getString("Config.messages.livesText");
        String stablish = config.getString("Config.messages.stablish-message");
        String deadMessage = config.getString("Config.messages.died-message");
        String theplayermessage = config.getString("Config.messages.the-player");
        String havemessage = config.getString("Config.messages.have");

        String leng = config.getString("Config.language");
        if (leng.equalsIgnoreCase("es") || leng.equalsIgnoreCase("esp")) {
            livesJoinMessage = es.getString("Config.messages.youhave");
            livesMessage = es.getString("Config.messages.livesText");
            stablish = es.getString("Config.messages.stablish-message");
            deadMessage = es.getString("Config.messages.died-message");
            theplayermessage = es.getString("Config.messages.the-player");
            havemessage = es.getString("Config.messages.have");
        }else if (leng.equalsIgnoreCase("en") || leng.equalsIgnoreCase("eng")) {
            livesJoinMessage = config.getString("Config.messages.youhave");
            livesMessage = config.getString("Config.messages.livesText");
            stablish = config.getString("Config.messages.stablish-message");
            deadMessage = config.getString("Config.messages.died-message");
            theplayermessage = config.getString("Config.messages.the-player");
            havemessage = config.getString("Config.messages.have");
        }

        // This is read before the presence check; for a missing entry it is 0 and is replaced by
        // the re-read after the default is stored.
        int lives = players.getInt("Players.name." + name + ".lives");
        // Sentencia que al entrar un jugador al server comprueba si tiene el apartado
        // para ñadir una vida
        if (!players.contains("Players.name." + name + ".lives")) {
            players.set("Players.name." + name + ".lives", defaultLives);
            saveAndReload();
            lives = players.getInt("Players.name." + name + ".lives");
            // For example, default-lives 3 gives the stablish text, then 3, then livesText.
            player.sendMessage(messageUtils.getChatColor(stablish + lives + livesMessage));
        }
        // Para cuando entra al server un jugador que no le quedan vidas
        else {
            if (lives == 0) {
                // Spectator mode is applied on every join, so a dead player comes back as a
                // spectator whatever mode they left in.
                player.setGameMode(GameMode.SPECTATOR);
                player.sendMessage(messageUtils.getChatColor(deadMessage));
                player.sendMessage(messageUtils.getChatColor(livesJoinMessage + lives + livesMessage));
            }
            // Jugador vivo
            else {
                Bukkit.getConsoleSender().sendMessage(
                        messageUtils.getChatColor(theplayermessage + name + havemessage + lives + livesMessage));
                // Survival is set for every count other than zero, which switches a player back if
                // their count is no longer zero.
                player.setGameMode(GameMode.SURVIVAL);
                lives = players.getInt("Players.name." + name + ".lives");
                player.sendMessage(messageUtils.getChatColor(livesJoinMessage + lives + livesMessage));
            }
        }
    }
}

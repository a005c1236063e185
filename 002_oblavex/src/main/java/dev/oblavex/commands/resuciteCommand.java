/*
 * Lets a player return from spectator to survival mode when their stored lives count is at least
 * 1. It loads six message strings, switches them to the es file according to the language setting,
 * and then turns away console senders with the console message. A player with 0 lives gets the
 * no-lives message, and one who is not in spectator gets the no-resucite message. Otherwise the
 * player gets the resucite message, the name-based text is passed to messageUtils.bc, and the game
 * mode is changed.
 */
package dev.oblavex.commands;

import dev.oblavex.SimpleLives;
import dev.oblavex.utils.messageUtils;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class resuciteCommand implements CommandExecutor {

    private SimpleLives stylecore;
    public resuciteCommand(SimpleLives stylecore) {
        this.stylecore = stylecore;
    }


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Player and name are null for a console sender. They are used only after the console
        // check below.
        Player player = sender instanceof Player ? (Player) sender : null;
        String name = player != null ? player.getName() : null;

        FileConfiguration players = stylecore.getPlayers();
        FileConfiguration es = stylecore.getEs();
        FileConfiguration config = stylecore.getConfig();

        String resuciteMessage = config.getString("Config.messages.resucite-message");
        String noResuciteMessage = config.getString("Config.messages.no-resucite");
        String noLivesMessage = config.getString("Config.messages.no-lives-message");
        String namecolorbc = config.getString("Config.messages.name-color-bc");
        String resuciteBC = config.getString("Config.messages.resucite-broadcast");
        String consoleMessage = config.getString("Config.messages.console-message");
        // "es" or "esp" (any case) switches these six messages to the es file. Any other value
        // keeps the config.yml text, because the en block re-reads the same keys.
        String leng = config.getString("Config.language");

        if(leng.equalsIgnoreCase("es") || leng.equalsIgnoreCase("esp")) {
            resuciteMessage = es.getString("Config.messages.resucite-message");
            noResuciteMessage = es.getString("Config.messages.no-resucite");
            noLivesMessage = es.getString("Config.messages.no-lives-message");
            namecolorbc = es.getString("Config.messages.name-color-bc");
            resuciteBC = es.getString("Config.messages.resucite-broadcast");
            consoleMessage = es.getString("Config.messages.console-message");
        }
        if(leng.equalsIgnoreCase("en") || leng.equalsIgnoreCase("eng")) {
            resuciteMessage = config.getString("Config.messages.resucite-message");
            noResuciteMessage = config.getString("Config.messages.no-resucite");
            noLivesMessage = config.getString("Config.messages.no-lives-message");
            namecolorbc = config.getString("Config.messages.name-color-bc");
            resuciteBC = config.getString("Config.messages.resucite-broadcast");
            consoleMessage = config.getString("Config.messages.console-message");
        }

        // A non-player sender such as a command block gets its reply on the server console, not
        // sent back to itself.
        if (!(sender instanceof Player)) {
            Bukkit.getConsoleSender().sendMessage(messageUtils.getChatColor(consoleMessage));
            return true;
        }

        //resucite command
        int vidas = players.getInt("Players.name." + name + ".lives");

        // A spectator with a count of 2 switches to survival and still has 2, because nothing here
        // lowers the count. A missing entry reads as 0 and gets the no-lives message.
        if (vidas >= 1) {
            if (player.getGameMode().equals(GameMode.SPECTATOR)) {
                player.sendMessage(messageUtils.getChatColor(resuciteMessage));
                messageUtils.bc(namecolorbc + name + resuciteBC);
                // The mode changes only after both messages are sent. It is always survival,
                // whatever mode the player was in before spectating.
                player.setGameMode(GameMode.SURVIVAL);
                return true;
            } else {
                player.sendMessage(messageUtils.getChatColor(noResuciteMessage));
                return true;
            }
        }else {
            player.sendMessage(messageUtils.getChatColor(noLivesMessage));
            return true;
        }
    }
}

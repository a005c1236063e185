/*
 * Shows a player their remaining lives using only the es file's youhave and livesText strings,
 * whatever the language setting. Console senders instead get the es console message on the server
 * console. The count comes from the same players data path that set, revive and resucite use, and
 * a missing entry reads as 0.
 */
package dev.oblavex.commands;

import dev.oblavex.SimpleLives;
import dev.oblavex.utils.messageUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class vidasCommand implements CommandExecutor {

    private SimpleLives stylecore;
    public vidasCommand(SimpleLives stylecore) {
        this.stylecore = stylecore;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) {
            Bukkit.getConsoleSender().sendMessage(messageUtils.getChatColor(stylecore.getEs().getString("Config.messages.console-message")));
            return true;
        }
        Player player = (Player)sender;
        String name = player.getName();

        FileConfiguration players = stylecore.getPlayers();
        FileConfiguration es = stylecore.getEs();

        String youhave = es.getString("Config.messages.youhave");
        String livesText = es.getString("Config.messages.livesText");

        int vidas = players.getInt("Players.name." + name + ".lives");

        player.sendMessage(messageUtils.getChatColor(youhave + vidas + livesText));

        return true;
    }
}

/*
 * Shows a player how many lives they have left. A console sender gets only the console message. A
 * player's count is read from the players data under their name and sent between the youhave and
 * livesText strings, with messageUtils applying colour codes. Those strings come from the main
 * config whatever the language setting.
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

public class livesCommand implements CommandExecutor {

    private SimpleLives stylecore;
    public livesCommand(SimpleLives stylecore) {
        this.stylecore = stylecore;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) {
            Bukkit.getConsoleSender().sendMessage(messageUtils.getChatColor(stylecore.getConfig().getString("Config.messages.console-message")));
            return true;
        }
        Player player = (Player)sender;
        String name = player.getName();

        FileConfiguration players = stylecore.getPlayers();
        FileConfiguration config = stylecore.getConfig();

        String youhave = config.getString("Config.messages.youhave");
        String livesText = config.getString("Config.messages.livesText");

        // A name with no stored entry reads as 0 through getInt's default, so a player never set
        // or revived sees 0.
        int vidas = players.getInt("Players.name." + name + ".lives");

        player.sendMessage(messageUtils.getChatColor(youhave + vidas + livesText));

        return true;
    }
}

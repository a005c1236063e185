/*
 * Handles the broadcast command, which builds a line from the configured broadcast prefix, the
 * message colour and the joined arguments. The console can broadcast any text with no checks. A
 * player needs one of three permissions and at least one word, and the text is then sent to each
 * online player and logged to the console.
 */
package dev.oblavex.commands;

import dev.oblavex.EssentialBroadcast;
import dev.oblavex.utils.msgUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class broadcastCommand implements CommandExecutor {

    public String chat(String mensaje) {
        return msgUtils.chat(mensaje);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        FileConfiguration config = EssentialBroadcast.getInstance().getConfig();
        String broadcastPrefix = config.getString("Config.broadcast-prefix");
        String color = config.getString("Config.message-color");
        String pluginPrefix = config.getString("Config.prefix");
        // Arguments are joined with single spaces and colour-translated here; for example, args
        // &aHello and world become Hello world with the &a code already applied.
        String message = ChatColor.translateAlternateColorCodes('&', String.join(" ", args));
        String noPermission = config.getString("Config.messages.no-permission");
        String variableExpected = config.getString("Config.messages.variable-expected");

        if (!(sender instanceof Player)) {
            // The console path checks neither permission nor argument count, so with no arguments
            // it broadcasts just the prefix and colour.
            Bukkit.broadcastMessage(msgUtils.chat(broadcastPrefix + color + message));
        } else {
            Player player = (Player) sender;
        // The non-short-circuit | evaluates all three permission checks, but the result is the
        // same as with ||: any one of them grants access.
        if (!(player.hasPermission("eb.*") | player.hasPermission("eb.bc") | player.hasPermission("eb.admin"))){
            player.sendMessage(msgUtils.chat(pluginPrefix + noPermission));
            } else {
                    if (args.length == 0) {
                        player.sendMessage(chat(pluginPrefix + variableExpected));
                        return true;
                    }
                    // Each online player gets the message, and the console logs it once.
                    Bukkit.getOnlinePlayers().forEach(recipientPlayer -> {
                        recipientPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', broadcastPrefix + color + message));
                    });
                    EssentialBroadcast.getInstance().ConsoleMessage(broadcastPrefix + color + message);
            }
        }
        // Always returns true, so Bukkit never prints the usage text from plugin.yml.
        return true;
    }
}

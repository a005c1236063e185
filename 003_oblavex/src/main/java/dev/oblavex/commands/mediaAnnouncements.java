/*
 * Provides a Drink command that announces a streaming link to every online player in a framed
 * block, with Twitch or YouTube styling picked from the text. Its config values are read when the
 * object is constructed, which onEnable does once through regisCommands.
 */
package dev.oblavex.commands;

import com.jonahseguin.drink.annotation.Command;
import com.jonahseguin.drink.annotation.Require;
import com.jonahseguin.drink.annotation.Sender;
import com.jonahseguin.drink.annotation.Text;

import dev.oblavex.EssentialBroadcast;
import dev.oblavex.utils.msgUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class mediaAnnouncements {
    public String chat(String mensaje) {
        return msgUtils.chat(mensaje);
    }

    /**
     * Sends each online player four lines built with msgUtils.decoration: an = row sized by
     * lenMessage, the platform label after eight spaces, the coloured message after four, and a
     * closing = row.
     */
    public void announcement(String message, int lenMessage, String plataforma,String color) {
        Bukkit.getOnlinePlayers().forEach(recipientPlayer -> {
            recipientPlayer.sendMessage(chat(msgUtils.decoration("=", lenMessage)));
            recipientPlayer.sendMessage(chat(msgUtils.decoration(" ", 8) + plataforma));
            recipientPlayer.sendMessage(chat(msgUtils.decoration(" ", 4) + color + message));
            recipientPlayer.sendMessage(chat(msgUtils.decoration("=", lenMessage)));
            EssentialBroadcast.getInstance().ConsoleMessage( "&b&lMedia&a&lAnnouncement "+color+message);
        });
    }
    /**
     * These field values are read once, at construction, so a later reloadConfig does not change
     * them for this instance.
     */
    FileConfiguration config = EssentialBroadcast.getInstance().getConfig();
    String noPermission = config.getString("Config.messages.no-permission");
    String color = config.getString("Config.message-color");
    String mediaMessage = config.getString("Config.messages.media-link");
    @Command(name = "", desc = "Announcement your channel", usage = "<link..>")
    @Require("eb.media")
    public void media(@Sender CommandSender sender, @Text String message) {


        // The frame width is the text length plus 4; for example, a 20-character link gives 24.
        int lenMessage = message.length() + 4;
        // Matching ignores case and tests Twitch first, so text that names both platforms gets
        // Twitch styling; text that names neither gets only the configured hint.
        if (message.toLowerCase().contains("twitch")) {
           announcement(message,lenMessage,"&5&lTwitch","&d");

        } else if (message.toLowerCase().contains("youtube")){
            announcement(message,lenMessage,"&4&lYoutube", "&c");
        }
        else {
            sender.sendMessage(chat(EssentialBroadcast.getInstance().getPrefix()+mediaMessage));
        }
    }
}

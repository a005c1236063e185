/*
 * Turns '&' color codes in text into chat formatting, either returning the converted string or
 * broadcasting it to every player.
 */
package dev.oblavex.utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class messageUtils {
    public static String getChatColor(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static int bc(String mensaje) {
        return Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', mensaje));
    }
}

/*
 * Static helper that turns & colour codes in a message into chat colours.
 */
package dev.oblavex.utils;

import org.bukkit.ChatColor;

public class msgUtils {
    public static String getChat(String mensaje) {
        return ChatColor.translateAlternateColorCodes('&', mensaje);
    }
}

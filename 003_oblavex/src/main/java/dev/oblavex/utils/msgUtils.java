/*
 * Helpers that turn '&' color codes into chat colors, either for one string or a server-wide
 * broadcast, plus a string repeater.
 */
package dev.oblavex.utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class msgUtils {
    public static String chat(String mensaje) {
    	return ChatColor.translateAlternateColorCodes('&', mensaje);
    }
    
    public static int bc(String message) {
		return Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
    
    /**
     * Concatenates recurso largo times, e.g. ("-", 3) gives "---"; zero or negative largo gives
     * "".
     */
    public static String decoration(String recurso, int largo) {
    	String deco = "";
    	for(int i = 0; i < largo; i++) {
    		deco += recurso;
    	}
    	return deco;
    }
}

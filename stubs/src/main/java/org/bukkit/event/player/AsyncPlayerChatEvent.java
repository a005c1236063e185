// Stand-in for the Bukkit API: only what the plug-ins and bStats call, run by the stand-in server in standin/.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** The chat line is String.format(format, player name, message). */
public class AsyncPlayerChatEvent extends PlayerEvent {
    private final String message;
    private String format = "<%1$s> %2$s";

    public AsyncPlayerChatEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}

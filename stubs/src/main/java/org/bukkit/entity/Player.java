// Stand-in for the Bukkit API: only what the plug-ins and bStats call, run by the stand-in server in standin/.
package org.bukkit.entity;

import java.time.Duration;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    UUID getUniqueId();

    boolean isOp();

    boolean isDead();

    Location getLocation();

    boolean teleport(Location location);

    GameMode getGameMode();

    void setGameMode(GameMode mode);

    /** Bans the player for the duration; kickPlayer also kicks an online player at once. */
    void ban(String reason, Duration duration, String source, boolean kickPlayer);
}

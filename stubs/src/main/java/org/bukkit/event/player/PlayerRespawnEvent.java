// Stand-in for the Bukkit API: only what the plug-ins and bStats call, run by the stand-in server in standin/.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {
    private Location respawnLocation;
    private final RespawnReason respawnReason;

    public PlayerRespawnEvent(Player player, Location respawnLocation, RespawnReason respawnReason) {
        super(player);
        this.respawnLocation = respawnLocation;
        this.respawnReason = respawnReason;
    }

    public Location getRespawnLocation() {
        return respawnLocation;
    }

    public void setRespawnLocation(Location respawnLocation) {
        this.respawnLocation = respawnLocation;
    }

    public RespawnReason getRespawnReason() {
        return respawnReason;
    }

    /** Why the player respawns: after a death, or on leaving the End through its exit portal. */
    public enum RespawnReason {
        DEATH, END_PORTAL
    }
}

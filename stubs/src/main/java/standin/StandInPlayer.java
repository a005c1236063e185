// Stand-in for a Minecraft player, driven by the lines typed at the stand-in server.
package standin;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
    private final ConsoleServer server;
    private final String name;
    final Set<String> permissions = new HashSet<>();
    final List<String> received = new ArrayList<>();
    boolean op;
    boolean dead;
    Instant bannedUntil = Instant.MIN;
    String banReason;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;

    StandInPlayer(ConsoleServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Made from the name, as an offline-mode server does. */
    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        String text = ConsoleServer.strip(message);
        received.add(text);
        server.print("[" + name + "] " + text);
    }

    /** An operator has every permission. */
    @Override
    public boolean hasPermission(String permission) {
        // Unlike Bukkit, an operator is granted even permissions whose default is false, and no
        // permission can be set to false for a player.
        return op || permissions.contains(permission);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location;
        server.log(name + " is now at " + location);
        return true;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        gameMode = mode;
        server.log(name + " is now in " + mode + " mode");
    }

    /**
     * The ban lives only on this player object rather than in a ban list kept by the server, and
     * it ends at the given time.
     */
    @Override
    public void ban(String reason, Duration duration, String source, boolean kickPlayer) {
        bannedUntil = Instant.now().plus(duration);
        banReason = reason;
        server.log(source + " banned " + name + " for " + duration + ": " + reason);
        if (kickPlayer && server.getOnlinePlayers().contains(this)) {
            server.kick(this, reason);
        }
    }
}

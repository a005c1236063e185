/*
 * Reacts to four player events using settings that the JoinPlayers plugin object exposes. On join
 * it greets operators with version info, may move the player to a saved spawn, sends a welcome
 * text, replaces the join broadcast and refreshes a stored name. Respawn reuses the same saved
 * spawn. Quit and kick swap the broadcast and the kick screen texts, and kick picks strings by
 * language. Each handler fetches the configuration at the start of every call rather than keeping
 * it in fields.
 */
package dev.oblavex.events;

import dev.oblavex.JoinPlayers;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class JoinEvent implements Listener {
    /**
     * Shared plugin instance that supplies the main config, the players file, the file from getEs
     * and the version string.
     */
    private JoinPlayers stylecore;

    public JoinEvent(JoinPlayers stylecore) {
        this.stylecore = stylecore;
    }

    @EventHandler
    public void entrar(PlayerJoinEvent event) {
        FileConfiguration config = this.stylecore.getConfig();

        FileConfiguration players = this.stylecore.getPlayers();

        String nospawn = config.getString("Config.messages.no-spawn-message");
        // These two hold config paths, not values, and are resolved later with getString.
        String spawntpquery = "Config.spawn-tp";
        String quitandjoin = "Config.join-and-quit-prefix";

        String chatPrefix = config.getString("Config.prefix");

        String staffjoin = config.getString("Config.join-staff");
        String staffPrefix = config.getString("Config.staffprefix");
        String staffMessage = config.getString("Config.messages.join-staff-message");

        String playerJoin = config.getString("Config.join-player");
        String playerJoinMessage = config.getString("Config.messages.join-player-message");
        String joinPrefix = config.getString("Config.join-prefix");

        Player player = event.getPlayer();
        String name = player.getName();

        // Only operators get the version and download lines, and & codes become chat colours
        // before sending.
        if (player.isOp()) {
            player
                    .sendMessage(ChatColor.translateAlternateColorCodes('&', chatPrefix + "&fVersi\u00f3n: " + this.stylecore.version));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    chatPrefix + "&cYou can download it at: &fhttps://www.spigotmc.org/resources/joinplayerstyle.112591/"));
        }

        // The presence of tp.x alone is taken to mean a spawn was saved, so the other five keys
        // are read without their own checks. Each is stored as text and parsed; a stored "12.5"
        // becomes 12.5.
        if (config.contains("Config.tp.x")) {

            double x = Double.valueOf(config.getString("Config.tp.x"));
            double y = Double.valueOf(config.getString("Config.tp.y"));
            double z = Double.valueOf(config.getString("Config.tp.z"));

            World world = this.stylecore.getServer().getWorld(config.getString("Config.tp.world"));

            float yaw = Float.valueOf(config.getString("Config.tp.yaw"));
            float pitch = Float.valueOf(config.getString("Config.tp.pitch"));

            Location spawn = new Location(world, x, y, z, yaw, pitch);

            // The location is built even when spawn-tp is off, and only the teleport depends on
            // this flag. The no-spawn message depends only on whether a spawn is stored.
            if (config.getString(spawntpquery).equalsIgnoreCase("true")) {
                player.teleport(spawn);
            }

        } else {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', chatPrefix + nospawn));
        }

        String path = "Config.welcome-message";

        // Each list entry is sent as its own chat line in list order, and an empty list sends
        // nothing.
        List<String> mensaje = config.getStringList("Config.welcome-message-text");

        if (config.getString(path).equalsIgnoreCase("true")) {
            for (int i = 0; i < mensaje.size(); i++) {
                String texto = mensaje.get(i);
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', texto));
            }
        }

        // Order matters here. The staff text is set after the player text, so a holder of
        // jps.staff or jps.* ends up with the staff text when both flags are true. If the outer
        // flag is not true, the default join message stays. Example: prefix "&7[+] ", name Steve
        // and message " joined" give "§7[+] Steve joined".
        if (config.getString(quitandjoin).equalsIgnoreCase("true")) {
            if (playerJoin.equalsIgnoreCase("true")) {
                event.setJoinMessage(ChatColor.translateAlternateColorCodes('&', joinPrefix + name + playerJoinMessage));
            }
            if (staffjoin.equalsIgnoreCase("true")) {
                if (player.hasPermission("jps.staff") || player.hasPermission("jps.*")) {
                    event.setJoinMessage(ChatColor.translateAlternateColorCodes('&', staffPrefix + name + staffMessage));
                }
            }
        }

        // Keep the stored name current for players already registered
        if (players.contains("Players." + player.getUniqueId() + ".name")) {
            // Players with no entry are not added, and this method only changes the loaded
            // configuration without saving it.
            players.set("Players." + player.getUniqueId() + ".name", name);
        }

    }

    @EventHandler
    public void salirJugador(PlayerQuitEvent event) {
        FileConfiguration config = this.stylecore.getConfig();
        String staffjoin = config.getString("Config.join-staff");
        String staffPrefix = config.getString("Config.staffprefix");
        String staffMessage = config.getString("Config.messages.quit-staff-message");
        String playerJoin = config.getString("Config.join-player");
        String playerQuitMessage = config.getString("Config.messages.quit-player-message");
        String quitPrefix = config.getString("Config.quit-prefix");
        String quitandjoin = "Config.join-and-quit-prefix";

        Player player = event.getPlayer();
        String name = player.getName();

        // Both branches let the staff message override the player message. This setting only
        // decides whether quitPrefix and staffPrefix are put in front of the texts.
        if (config.getString(quitandjoin).equalsIgnoreCase("true")) {
            if (playerJoin.equalsIgnoreCase("true")) {
                event.setQuitMessage(ChatColor.translateAlternateColorCodes('&', quitPrefix + name + playerQuitMessage));
            }
            if (staffjoin.equalsIgnoreCase("true")) {
                if (player.hasPermission("jps.staff") || player.hasPermission("jps.*")) {
                    event.setQuitMessage(ChatColor.translateAlternateColorCodes('&', staffPrefix + name + staffMessage));
                }
            }
        } else {
            if (playerJoin.equalsIgnoreCase("true")) {
                event.setQuitMessage(ChatColor.translateAlternateColorCodes('&', name + playerQuitMessage));
            }
            if (staffjoin.equalsIgnoreCase("true")) {
                if (player.hasPermission("jps.staff") || player.hasPermission("jps.*")) {
                    event.setQuitMessage(ChatColor.translateAlternateColorCodes('&', name + staffMessage));
                }
            }
        }

    }

    @EventHandler
    public void muerte(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        FileConfiguration config = this.stylecore.getConfig();

        String nospawn = config.getString("Config.messages.no-spawn-message");
        String spawntpquery = "Config.spawn-tp";
        String chatPrefix = config.getString("Config.prefix");
        // Acts only if the player is still flagged dead at respawn. It changes the respawn
        // location instead of teleporting, so the player appears there directly.
        if (player.isDead()) {
            if (config.contains("Config.tp.x")) {

                double x = Double.valueOf(config.getString("Config.tp.x"));
                double y = Double.valueOf(config.getString("Config.tp.y"));
                double z = Double.valueOf(config.getString("Config.tp.z"));

                World world = this.stylecore.getServer().getWorld(config.getString("Config.tp.world"));

                float yaw = Float.valueOf(config.getString("Config.tp.yaw"));
                float pitch = Float.valueOf(config.getString("Config.tp.pitch"));

                Location spawn = new Location(world, x, y, z, yaw, pitch);

                if (config.getString(spawntpquery).equalsIgnoreCase("true")) {
                    event.setRespawnLocation(spawn);
                }

            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', chatPrefix + nospawn));
            }
        }
    }

    @EventHandler
    public void patearJugador(PlayerKickEvent event) {
        FileConfiguration config = this.stylecore.getConfig();
        FileConfiguration es = this.stylecore.getEs();

        String kickactive = "Config.kick";
        String leng = "Config.language";
        String chatPrefix = config.getString("Config.prefix");
        Player player = event.getPlayer();
        String kickprefix = config.getString("Config.kick-prefix");
        String name = player.getName();
        String razon = event.getReason();
        String kickmessage = config.getString("Config.messages.kick-message");
        String kicker = config.getString("Config.messages.kicker-message");
        String warningMessage = config.getString("Config.messages.kick-warning");
        String razonmessage = config.getString("Config.messages.reason-message");
        String by = config.getString("Config.messages.by-message");

        // With "en" the same config keys loaded above are read again, and with "es" they come from
        // the getEs file. Any other value keeps the config strings and leaves the reason as given.
        // For both known languages the stock reason "Kicked by an operator" is swapped, ignoring
        // case, for the configured default text.
        if (config.getString(leng).equalsIgnoreCase("en")) {

            kickmessage = config.getString("Config.messages.kick-message");
            kicker = config.getString("Config.messages.kicker-message");
            warningMessage = config.getString("Config.messages.kick-warning");
            razonmessage = config.getString("Config.messages.reason-message");
            by = config.getString("Config.messages.by-message");

            if (razon.equalsIgnoreCase("Kicked by an operator")) {
                razon = config.getString("Config.messages.kicked-default-message");
            }

        } else if (config.getString(leng).equalsIgnoreCase("es")) {

            // These code will replace all the variables at the top of the method
            kickmessage = es.getString("Config.messages.kick-message");
            kicker = es.getString("Config.messages.kicker-message");
            warningMessage = es.getString("Config.messages.kick-warning");
            razonmessage = es.getString("Config.messages.reason-message");
            by = es.getString("Config.messages.by-message");

            if (razon.equalsIgnoreCase("Kicked by an operator")) {
                razon = es.getString("Config.messages.kicked-default-message");
            }

        }
        
        // The broadcast and the new kick screen are produced only when kick is "true"; otherwise
        // the event keeps its own reason.
        if (config.getString(kickactive).equalsIgnoreCase("true")) {
            if (event.getPlayer() instanceof Player) {
                Bukkit.broadcastMessage(
                        ChatColor.translateAlternateColorCodes('&', chatPrefix + "&a " + name + kickmessage + "&6 " + razon));

                // The kick screen has four lines joined by newlines: the prefix, the warning, the
                // reason label with the reason, and the by label with the kicker text. Example:
                // reason "spam" makes the third line the reason label followed by spam.
                event.setReason(ChatColor.translateAlternateColorCodes('&',
                        kickprefix + "\n" + warningMessage + "\n" + razonmessage + razon + "\n" + by + kicker));
            }
        }
    }
}

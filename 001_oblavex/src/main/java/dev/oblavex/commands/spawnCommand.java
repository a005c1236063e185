/*
 * Handles the standalone spawn command. It picks the teleport, no-spawn and console texts by
 * language, then checks Config.default-spawn-command. If that key is true and a spawn has been
 * stored, it rebuilds the Location from the six Config.tp keys and teleports the player. Those
 * keys are written by either set-spawn command.
 */
package dev.oblavex.commands;

import dev.oblavex.JoinPlayers;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class spawnCommand implements CommandExecutor {
    private JoinPlayers stylecore;

    public spawnCommand(JoinPlayers stylecore) {
        this.stylecore = stylecore;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        FileConfiguration config = stylecore.getConfig();
        FileConfiguration es = stylecore.getEs();
        String tpMessage;
        String nospawn;
        // When this key is not the text true, a player gets neither a reply nor a teleport; no
        // permission is checked at any point.
        String defaultcommand = "Config.default-spawn-command";

        // Null for the console, which gets only console-message below.
        Player player = sender instanceof Player ? (Player) sender : null;

        final String chatPrefix = config.getString("Config.prefix");
        // These main-config texts are the fallback when Config.language is neither en nor es.
        tpMessage = config.getString("Config.messages.tp-message");
        nospawn = config.getString("Config.messages.no-spawn-message");
        String console = config.getString("Config.messages.console-message");

        String leng = "Config.language";

        if(config.getString(leng).equalsIgnoreCase("en")){
            tpMessage = config.getString("Config.messages.tp-message");
            nospawn = config.getString("Config.messages.no-spawn-message");
            console = config.getString("Config.messages.console-message");

        } else if (config.getString(leng).equalsIgnoreCase("es")) {
            tpMessage = es.getString("Config.messages.tp-message");
            nospawn = es.getString("Config.messages.no-spawn-message");
            console = es.getString("Config.messages.console-message");

        }

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',chatPrefix + console));
            return true;
        }

        if(config.getString(defaultcommand).equalsIgnoreCase("true")){

            // Only x is tested; the set-spawn commands write all six keys together.
            if (config.contains("Config.tp.x"))  {
                // Numbers are read as text through getString and parsed, so a stored 10.5 comes
                // back as "10.5" and parses to the same double.
                double x = Double.valueOf(config.getString("Config.tp.x"));
                double y = Double.valueOf(config.getString("Config.tp.y"));
                double z = Double.valueOf(config.getString("Config.tp.z"));
                World world = stylecore.getServer().getWorld(config.getString("Config.tp.world"));
                float yaw = Float.valueOf(config.getString("Config.tp.yaw"));
                float pitch = Float.valueOf(config.getString("Config.tp.pitch"));

                Location destination = new Location(world, x, y, z, yaw, pitch);
                // The confirmation is sent before the teleport call rather than after it.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&',chatPrefix + tpMessage));
                player.teleport(destination);

            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&',chatPrefix + nospawn));

            }

        }

        return true;
    }

}

/*
 * Handles the standalone set-spawn command. It picks the creation, permission and console texts by
 * language in the same way as the /jps command, then stores the player's current position under
 * the Config.tp keys and saves the config. It acts only when Config.default-spawn-command holds
 * the text true, and those keys are the ones the spawn commands read back.
 */
package dev.oblavex.commands;

import dev.oblavex.JoinPlayers;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class setSpawnCommand implements CommandExecutor {
    private JoinPlayers stylecore;

    public setSpawnCommand(JoinPlayers stylecore) {
        this.stylecore = stylecore;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        String createspawn;
        String noperms;

        FileConfiguration config = stylecore.getConfig();
        FileConfiguration es = stylecore.getEs();
        // Null for the console, which gets only console-message below.
        Player player = sender instanceof Player ? (Player) sender : null;

        // Switch that turns this command on; with any value other than true (case-insensitive), a
        // permitted player's call does nothing and gets no reply.
        String defaultcommand = "Config.default-spawn-command";

        // These main-config texts stay in use when Config.language is neither en nor es.
        String chatPrefix = config.getString("Config.prefix");
        createspawn= config.getString("Config.messages.createspawn-message");
        noperms = config.getString("Config.messages.no-permission");
        String console = config.getString("Config.messages.console-message");

        String leng = "Config.language";

        if(config.getString(leng).equalsIgnoreCase("en")){
            createspawn= config.getString("Config.messages.createspawn-message");
            noperms = config.getString("Config.messages.no-permission");
            console = config.getString("Config.messages.console-message");

        } else if (config.getString(leng).equalsIgnoreCase("es")) {
            createspawn= es.getString("Config.messages.createspawn-message");
            noperms = es.getString("Config.messages.no-permission");
            console = es.getString("Config.messages.console-message");

        }

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',chatPrefix + console));
            return true;
        }

        // Unlike /jps setspawn, the jps.setspawn node alone is also enough here.
        if(player.hasPermission("jps.setspawn") || player.hasPermission("jps.admin") || player.hasPermission("jps.*") ){

            if(config.getString(defaultcommand).equalsIgnoreCase("true")){
                Location spawn = player.getLocation();
                double x = spawn.getX();
                double y = spawn.getY();
                double z = spawn.getZ();
                String world = spawn.getWorld().getName();
                float yaw = spawn.getYaw();
                float pitch = spawn.getPitch();

                // These are the same six keys /jps setspawn writes, so either command overwrites
                // the spawn the other one set.
                config.set("Config.tp.x",x);
                config.set("Config.tp.y",y);
                config.set("Config.tp.z",z);
                config.set("Config.tp.world",world);
                config.set("Config.tp.yaw",yaw);
                config.set("Config.tp.pitch",pitch);
                stylecore.saveConfig();

                sender.sendMessage(ChatColor.translateAlternateColorCodes('&',chatPrefix + createspawn));
            }

        } else {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',chatPrefix + noperms));

        }


        // Always returns true so Bukkit never prints the usage line, even when nothing was done.
        return true;
    }

}

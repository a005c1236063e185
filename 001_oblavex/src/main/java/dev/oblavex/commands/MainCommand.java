/*
 * Handles the /jps command and its subcommands reload, setspawn, spawn, version, help and leng,
 * and shows a credits banner when no argument is given. Each call first works out every message
 * text: it takes them from the main config by default, and from the configuration returned by
 * getEs when Config.language is es. It then turns away any non-player sender with the console
 * message. setspawn writes the player's position into six Config.tp keys and saves the config, and
 * spawn reads the same six keys back to build a teleport target, so spawn has a target only after
 * a set-spawn has run. leng rewrites Config.language, saving before reloading.
 */
package dev.oblavex.commands;

import dev.oblavex.JoinPlayers;
import dev.oblavex.utils.msgUtils;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Command executor tied to the plugin instance it was built with; every config read, write, save
 * and reload goes through that instance.
 */
public class MainCommand implements CommandExecutor {
    private JoinPlayers stylecore;

    public MainCommand(JoinPlayers stylecore) {
        this.stylecore = stylecore;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Null for the console; every later use of player comes after the console check below,
        // which returns early.
        Player player = sender instanceof Player ? (Player) sender : null;
        String name = sender.getName();
        String console;
        String reloadMessage;
        String createspawn;
        String tpMessage;
        String nospawn;
        String wrongcommand;
        String noperms;
        String lengMessage;
        String noLeng;
        FileConfiguration config = stylecore.getConfig();
        FileConfiguration es = stylecore.getEs();

        // The prefix is always read from the main config, whatever the language.
        String chatPrefix = config.getString("Config.prefix");
        // These reads are the fallback: if Config.language is neither en nor es, neither branch
        // below runs and these main-config texts are used.
        console = config.getString("Config.messages.console-message");
        reloadMessage = config.getString("Config.messages.reload-message");
        createspawn = config.getString("Config.messages.createspawn-message");
        tpMessage = config.getString("Config.messages.tp-message");
        nospawn = config.getString("Config.messages.no-spawn-message");
        wrongcommand = config.getString("Config.messages.wrongcommand");
        noperms = config.getString("Config.messages.no-permission");

        lengMessage = config.getString("Config.messages.language-message");
        noLeng = config.getString("Config.messages.no-language");

        // Usage hint sent when leng is not followed by exactly one argument.
        String lengFormat = "/jps leng <language> (es or en)";
        String leng = "Config.language";

        if(config.getString(leng).equalsIgnoreCase("en")){
            console = config.getString("Config.messages.console-message");
            reloadMessage = config.getString("Config.messages.reload-message");
            createspawn = config.getString("Config.messages.createspawn-message");
            tpMessage = config.getString("Config.messages.tp-message");
            nospawn = config.getString("Config.messages.no-spawn-message");
            wrongcommand = config.getString("Config.messages.wrongcommand");
            noperms = config.getString("Config.messages.no-permission");

            lengMessage = config.getString("Config.messages.language-message");
            noLeng = config.getString("Config.messages.no-language");
        } else if (config.getString(leng).equalsIgnoreCase("es")) {
            console = es.getString("Config.messages.console-message");
            reloadMessage = es.getString("Config.messages.reload-message");
            createspawn = es.getString("Config.messages.createspawn-message");
            tpMessage = es.getString("Config.messages.tp-message");
            nospawn = es.getString("Config.messages.no-spawn-message");
            wrongcommand = es.getString("Config.messages.wrongcommand");
            noperms = es.getString("Config.messages.no-permission");

            lengMessage = es.getString("Config.messages.language-message");
            noLeng = es.getString("Config.messages.no-language");
        }


        // Console senders get one fixed message and no subcommand runs, which lets the branches
        // below use player directly.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',chatPrefix + console));
            return true;
        }

        if (args.length > 0) {

            if (args[0].equalsIgnoreCase("reload")) {

                // Either jps.admin or the jps.* node grants the admin subcommands reload, setspawn
                // and leng.
                if (player.hasPermission("jps.admin") || player.hasPermission("jps.*")) {
                    // Rereads the main config from disk, so any in-memory change that was not
                    // saved is lost.
                    stylecore.reloadConfig();
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',chatPrefix + reloadMessage));
                    return true;
                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',chatPrefix + noperms));
                    return true;
                }

            } else if(args[0].equalsIgnoreCase("setspawn")) {

                if (player.hasPermission("jps.admin") || player.hasPermission("jps.*")) {

                    // The spawn is stored as plain numbers plus the world name so that spawn can
                    // rebuild it; standing at 10.5, 64.0, -3.2 in a world named world writes those
                    // three numbers, that name, and the current yaw and pitch.
                    Location spawn = player.getLocation();
                    double x = spawn.getX();
                    double y = spawn.getY();
                    double z = spawn.getZ();
                    String world = spawn.getWorld().getName();
                    float yaw = spawn.getYaw();
                    float pitch = spawn.getPitch();

                    config.set("Config.tp.x",x);
                    config.set("Config.tp.y",y);
                    config.set("Config.tp.z",z);
                    config.set("Config.tp.world",world);
                    config.set("Config.tp.yaw",yaw);
                    config.set("Config.tp.pitch",pitch);
                    // Saving writes the new spawn to disk so that it survives a reload or restart.
                    stylecore.saveConfig();

                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',chatPrefix + createspawn));
                    return true;

                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',chatPrefix + noperms));
                    return true;
                }

            } else if (args[0].equalsIgnoreCase("spawn")) {

                // Only the x key is checked; setspawn writes all six keys together, so x being
                // present stands for the whole set.
                if (config.contains("Config.tp.x")) {
                    // Values are read through getString and then parsed; Bukkit's getString
                    // returns the text form of a stored number, so a saved 64.0 comes back as
                    // "64.0" and parses to the same double.
                    double x = Double.valueOf(config.getString("Config.tp.x"));
                    double y = Double.valueOf(config.getString("Config.tp.y"));
                    double z = Double.valueOf(config.getString("Config.tp.z"));
                    // The world is looked up by the name that was saved with the spawn.
                    World world = stylecore.getServer().getWorld(config.getString("Config.tp.world"));
                    float yaw = Float.valueOf(config.getString("Config.tp.yaw"));
                    float pitch = Float.valueOf(config.getString("Config.tp.pitch"));

                    Location destination = new Location(world, x, y, z, yaw, pitch);
                    player.teleport(destination);
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', chatPrefix + tpMessage));
                    return true;
                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', chatPrefix + nospawn));
                    return true;

                }

            }  else if (args[0].equalsIgnoreCase("version")) {
                // This branch and help do not return here; they fall through to the final return
                // true.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&',chatPrefix + "Versi\u00f3n: " + stylecore.version));
            } else if(args[0].equalsIgnoreCase("help")) {
                help(sender);
                
            }  else if (args[0].equalsIgnoreCase("leng")) {

                // Stays empty unless es or en is chosen, in which case it names the new language
                // at the end of the closing message.
                String idioma = "";

                if (player.hasPermission("jps.admin") || player.hasPermission("jps.*")) {

                    // Exactly one argument after leng is required; /jps leng es gives an args
                    // length of 2.
                    if (args.length == 2) {

                        if (args[1].equalsIgnoreCase("es")) {
                            idioma = "Espa\u00f1ol";
                            config.set("Config.language", "es");
                            // The language is written to Config.language, then saved and reloaded
                            // so the next command picks it up.
                            saveAndReload();
                        } else if (args[1].equalsIgnoreCase("en")) {
                            idioma = "English";
                            config.set("Config.language", "en");
                            saveAndReload();
                        } else {
                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',chatPrefix + noLeng));
                        }

                    } else {
                        // With the wrong argument count the usage hint is sent, and the closing
                        // message below still follows with an empty language name.
                        player.sendMessage(msgUtils.getChat(lengFormat));
                    }

                    // lengMessage was resolved before the switch, so this confirmation appears in
                    // the language that was set before the change.
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',chatPrefix + lengMessage + idioma));
                    return true;

                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',chatPrefix + noperms));
                    return true;
                }


            } else {
                // Unknown subcommand; the method still returns true, so Bukkit does not print the
                // command's usage text.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&',chatPrefix + wrongcommand));
            }

        } else {
            // With no arguments the player gets a credits banner framed by the plugin prefix.
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7<--------------- " + stylecore.prefix + "&7 --------------->"));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&dHello, &e" + name + "&c!"));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&aPlugin Made By ExampleAuthor"));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&9Social Networks: "));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cInstagram: &bhttps://www.instagram.com/example_author/ or @ExampleAuthor"));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cYoutube: &bhttps://www.youtube.com/@exampleauthor"));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&fDownload: &b" + stylecore.downloadLink));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7<----------------------------------------------->"));

        }

        return true;
    }

    /**
     * Sends a fixed English help list that ignores Config.language; onCommand calls this only
     * after the console check, so the cast receives a player there.
     */
    public void help(CommandSender sender){
        Player player = (Player) sender;
        player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7<--------------- " + stylecore.prefix + "&7 --------------->"));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&'," &6/jps reload &f is to reload the plugin and restart your settings"));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&'," &6/jps setspawn &f is to set a place of appearance whenever the player enters"));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&'," &6/jps spawn &f is to go to the starting place"));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&'," &6/spawn &f is to go to the starting place"));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&'," &6/setspawn &f is to set a place of appearance whenever the player enters"));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7<----------------------------------------------->"));
    }

    /**
     * Saves before reloading: reloading first would reread the old file and throw away the change
     * just made in memory.
     */
    public void saveAndReload(){
        stylecore.saveConfig();
        stylecore.reloadConfig();
    }

}

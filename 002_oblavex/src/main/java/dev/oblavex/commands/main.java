/*
 * Handles the /sl command and its set, revive, resucite and reload subcommands. Each call first
 * loads every message string from the main config and, when the language is es or esp, replaces
 * them with the es file's versions. It then turns away console senders and dispatches on the first
 * argument. Set and revive write a lives count for a named player into the shared players data,
 * then save and reload it. Resucite reads the caller's own count, and reload rereads all three
 * files. A missing or unknown subcommand shows the help text.
 */
package dev.oblavex.commands;

import dev.oblavex.SimpleLives;
import dev.oblavex.utils.messageUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Its only state is the plugin handle, so every value is fetched again on each call and a reload
 * takes effect on the next command.
 */
public class main implements CommandExecutor {

    private SimpleLives stylecore;
    public main(SimpleLives stylecore) {
        this.stylecore = stylecore;
    }


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Resolved before the sender check so that message loading can run for console senders
        // too. For them player and name stay null, and they are only used after the console
        // return.
        Player player = sender instanceof Player ? (Player) sender : null;
        String name = player != null ? player.getName() : null;

        FileConfiguration players = stylecore.getPlayers();
        FileConfiguration es = stylecore.getEs();
        FileConfiguration config = stylecore.getConfig();

        // Upper bound for set. A missing key reads as 0, which leaves 0 as the only count set
        // accepts.
        int maxlives = config.getInt("Config.max-lives");
        // The prefix has no es counterpart and is used only in the reload reply.
        String chatprefix = config.getString("Config.prefix");
        String noperms = config.getString("Config.messages.no-perms-message");
        String consolemessage = config.getString("Config.messages.console-message");
        String zerolives = config.getString("Config.messages.zero-lives");
        String livessetmessage1 = config.getString("Config.messages.lives-set-message1");
        String livessetmessage2 = config.getString("Config.messages.lives-set-message2");
        String formatmessage = config.getString("Config.messages.format-message");
        String reviveformat = config.getString("Config.messages.revive-format");
        String resucitemessage = config.getString("Config.messages.resucite-message");
        String noresucite = config.getString("Config.messages.no-resucite");
        String nolivesmessage = config.getString("Config.messages.no-lives-message");
        String namecolorbc = config.getString("Config.messages.name-color-bc");
        String resucitebc = config.getString("Config.messages.resucite-broadcast");
        String maxlivesmessage = config.getString("Config.messages.max-lives");
        String reload = config.getString("Config.messages.plugin-reload");
        String leng = config.getString("Config.language");



        // A language of es or esp, in any case, replaces every message except the prefix with the
        // es file's text.
        if(leng.equalsIgnoreCase("es") || leng.equalsIgnoreCase("esp")) {
            noperms = es.getString("Config.messages.no-perms-message");
            consolemessage = es.getString("Config.messages.console-message");
            zerolives = es.getString("Config.messages.zero-lives");
            livessetmessage1 = es.getString("Config.messages.lives-set-message1");
            livessetmessage2 = es.getString("Config.messages.lives-set-message2");
            formatmessage = es.getString("Config.messages.format-message");
            reviveformat = es.getString("Config.messages.revive-format");
            resucitemessage = es.getString("Config.messages.resucite-message");
            noresucite = es.getString("Config.messages.no-resucite");
            nolivesmessage = es.getString("Config.messages.no-lives-message");
            namecolorbc = es.getString("Config.messages.name-color-bc");
            resucitebc = es.getString("Config.messages.resucite-broadcast");
            maxlivesmessage = es.getString("Config.messages.max-lives");
            reload = es.getString("Config.messages.plugin-reload");
        }
        // Re-reads the same keys loaded above, so en and eng end up with the same text as an
        // unrecognised language value.
        if(leng.equalsIgnoreCase("en") || leng.equalsIgnoreCase("eng")) {
            noperms = config.getString("Config.messages.no-perms-message");
            consolemessage = config.getString("Config.messages.console-message");
            zerolives = config.getString("Config.messages.zero-lives");
            livessetmessage1 = config.getString("Config.messages.lives-set-message1");
            livessetmessage2 = config.getString("Config.messages.lives-set-message2");
            formatmessage = config.getString("Config.messages.format-message");
            reviveformat = config.getString("Config.messages.revive-format");
            resucitemessage = config.getString("Config.messages.resucite-message");
            noresucite = config.getString("Config.messages.no-resucite");
            nolivesmessage = config.getString("Config.messages.no-lives-message");
            namecolorbc = config.getString("Config.messages.name-color-bc");
            resucitebc = config.getString("Config.messages.resucite-broadcast");
            maxlivesmessage = config.getString("Config.messages.max-lives");
            reload = config.getString("Config.messages.plugin-reload");
        }


        // Comes after message loading so the console text already follows the language choice.
        // Everything below can treat player as non-null.
        if(!(sender instanceof Player)) {

            Bukkit.getConsoleSender().sendMessage(messageUtils.getChatColor(consolemessage));
            return true;
        }

        // With no arguments the help list is shown, and returning true keeps Bukkit from also
        // printing its usage text.
        if (!(args.length > 0)) {
            help(sender);
            return true;
        }

        //set command
        if(args[0].equalsIgnoreCase("set")) {
            // Either sl.admin or sl.* grants set. The same pair guards revive and reload, while
            // resucite needs neither.
            if(!player.hasPermission("sl.admin") && !player.hasPermission("sl.*")) {
                    nopermisos(sender);
                    return true;
            }

            // Exactly three arguments are expected, so /sl set Steve or /sl set Steve 3 extra gets
            // the format message.
            if (!(args.length == 3)) {
                player.sendMessage(messageUtils.getChatColor(formatmessage));
                return true;
            }

            // The name is stored as typed and need not belong to a known or online player. A
            // different spelling or case writes a separate entry.
            String jugador = args[1];
            // A non-numeric count gets the format message, like a wrong number of arguments.
            int vidassetcommand;
            try {
                vidassetcommand = Integer.parseInt(args[2]);
            } catch (NumberFormatException e) {
                player.sendMessage(messageUtils.getChatColor(formatmessage));
                return true;
            }

            // With max-lives 3, /sl set Steve 5 gets the max-lives message and /sl set Steve -1
            // fails the next check, while 0 through 3 are stored.
            if(vidassetcommand > maxlives) {
                player.sendMessage(messageUtils.getChatColor(maxlivesmessage));
                return true;
            }

            if(vidassetcommand < 0) {
                player.sendMessage(messageUtils.getChatColor(zerolives));
                return true;
            }

            // Uses the same Players.name.<name>.lives path that the lives and resucite commands
            // read, so they see the new count.
            players.set("Players.name." + jugador + ".lives", vidassetcommand);
            stylecore.savePlayers();
            stylecore.reloadPlayers();

            // The reply joins livessetmessage1, the name, livessetmessage2 and the count with no
            // added spaces, so any spacing must be inside the message strings.
            player.sendMessage(messageUtils.getChatColor(livessetmessage1 + jugador + livessetmessage2 + vidassetcommand));

            return true;
        }

        //revive command
        if(args[0].equalsIgnoreCase("revive")) {
            if(!player.hasPermission("sl.admin") && !player.hasPermission("sl.*")) {
                 nopermisos(sender);
                 return true;
            }

            if (!(args.length == 2)) {
                player.sendMessage(messageUtils.getChatColor(reviveformat));
                return true;
            }

            // Revive always stores exactly 1, overwriting any larger count. It leaves the target's
            // game mode alone, so the target still uses resucite to get back to survival.
            int vidassetrevive = 1;
            String jugador2 = args[1];

            players.set("Players.name." + jugador2 + ".lives", vidassetrevive);
            stylecore.savePlayers();
            stylecore.reloadPlayers();

            // Although it uses the broadcast strings, this confirmation goes only to the command
            // sender.
            player.sendMessage(messageUtils.getChatColor(namecolorbc + jugador2 + resucitebc));
            return true;
        }

        //resucite command
        if(args[0].equalsIgnoreCase("resucite")) {
            // This reads the .lives path that set, revive and deaths write. A missing value gives 0.
            int vidas = players.getInt("Players.name." + name + ".lives");

            // A count of 1 or more allows the switch back to survival, and 0 gets the no-lives
            // message. No life is deducted in either case.
            if (vidas < 1) {
                    player.sendMessage(messageUtils.getChatColor(nolivesmessage));
                return true;
            }else {
                // Only a spectator is switched. A player with lives who is in any other mode gets
                // the no-resucite message.
                if (player.getGameMode().equals(GameMode.SPECTATOR)) {
                    player.sendMessage(messageUtils.getChatColor(resucitemessage));
                    messageUtils.bc(namecolorbc + name + resucitebc);
                    player.setGameMode(GameMode.SURVIVAL);
                    return true;
                } else {
                    player.sendMessage(messageUtils.getChatColor(noresucite));
                    return true;
                }
            }
        }

        //reload command
        if(args[0].equalsIgnoreCase("reload")) {


            if(!player.hasPermission("sl.admin") && !player.hasPermission("sl.*")) {
                    nopermisos(sender);
                    return true;
            }
            else {
                // Players, es and main config are reread in that order. The reply text was loaded
                // before the reload, so an edited reload message shows only from the next command.
                stylecore.reloadPlayers();
                stylecore.reloadEs();
                stylecore.reloadConfig();

                    player.sendMessage(messageUtils.getChatColor(chatprefix + reload));
                return true;
            }
        }

        // Any unrecognised first argument, such as /sl foo, also falls through to the help list.
        help(sender);
        return true;
    }


    /**
     * Picks the no-permission text by the same language rule as onCommand, reading the configs
     * afresh. Callers reach it only after the console check, so the cast below holds.
     */
    public void nopermisos(CommandSender sender) {
        FileConfiguration config = stylecore.getConfig();
        FileConfiguration es = stylecore.getEs();
        String leng = config.getString("Config.language");
        String noperms = config.getString("Config.messages.no-perms-message");

        if(leng.equalsIgnoreCase("es") || leng.equalsIgnoreCase("esp")) {
            noperms = es.getString("Config.messages.no-perms-message");
        }
        if(leng.equalsIgnoreCase("en") || leng.equalsIgnoreCase("eng")) {
            noperms = config.getString("Config.messages.no-perms-message");
        }


        Player player = (Player)sender;
        player.sendMessage(messageUtils.getChatColor(noperms));
    }

    /**
     * Prints a fixed English command list framed with the plugin's prefix, ignoring the language
     * setting. It is only reached for player senders, so the cast holds.
     */
    public void help(CommandSender sender) {

        Player player = (Player)sender;

        // Ampersand codes are translated here directly with ChatColor rather than through
        // messageUtils.
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7<--------------- " + stylecore.prefix + "--------------->"));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', " &6/sl set <player> <lives> &fYou can set a player's life count."));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', " &6/sl revive <player> &fRevive a player."));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', " &6/sl resucite &fRevive you."));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', " &6/resucite &fRevive you."));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', " &6/lives &fShows your remaining lives."));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7<----------------------------------------------->"));

    }

}

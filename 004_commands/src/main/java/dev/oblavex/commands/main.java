/*
 * Handles the /sl command for players. It sets a player's stored lives or the server-wide maximum,
 * revives a named player, lets the sender leave spectator mode while they have lives, reloads the
 * data files, and prints help. Each call reads its message strings from the main config, then
 * swaps in the es file's strings when Config.language is es or esp. Lives are kept in the players
 * configuration under Players.name.<name>.lives: set and revive write that key, and resucite reads
 * it. The console only ever receives the console message.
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
 * As a CommandExecutor, onCommand receives the words after the command label in args; the class
 * keeps no state besides the plugin reference, so one instance can serve every call.
 */
public class main implements CommandExecutor {

    /**
     * Plugin instance that holds the config, es and players configurations; every lookup goes
     * through it on each call, so a reload is seen by the next command.
     */
    private SimpleLives stylecore;

    public main(SimpleLives stylecore){
        this.stylecore = stylecore;
    }


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Null for the console; only the player branch below dereferences player or name.
        Player player = sender instanceof Player ? (Player) sender : null;
        String name = player != null ? player.getName() : null;
        FileConfiguration players = stylecore.getPlayers();
        FileConfiguration es = stylecore.getEs();
        FileConfiguration config = stylecore.getConfig();
        // getInt yields 0 when Config.max-lives is absent, in which case set lives accepts only a
        // count of 0.
        int maxLives = config.getInt("Config.max-lives");
        String chatPrefix = config.getString("Config.prefix");
        String noPerms = config.getString("Config.messages.no-perms-message");
        String consoleMessage = config.getString("Config.messages.console-message");
        String zerolives = config.getString("Config.messages.zero-lives");
        String livesSetMessage1 = config.getString("Config.messages.lives-set-message1");
        String livesSetMessage2 = config.getString("Config.messages.lives-set-message2");
        String formatMessage = config.getString("Config.messages.format-message");
        String reviveFormat = config.getString("Config.messages.revive-format");
        String resuciteMessage = config.getString("Config.messages.resucite-message");
        String noResuciteMessage = config.getString("Config.messages.no-resucite");
        String noLivesMessage = config.getString("Config.messages.no-lives-message");
        String namecolorbc = config.getString("Config.messages.name-color-bc");
        String resuciteBC = config.getString("Config.messages.resucite-broadcast");
        String maxLivesMessage = config.getString("Config.messages.max-lives");
        String pluginReloadMessage = config.getString("Config.messages.plugin-reload");
        String setFormat = config.getString("Config.messages.set-fortmat");
        String maxlivessetmessage = config.getString("Config.messages.max-lives-set-message");
        String maxLivesEstablished = config.getString("Config.messages.max-lives-established");
        String leng = config.getString("Config.language");

        // es or esp, in any letter case, takes every message from the es file; en or eng re-reads
        // the same config keys, and any other value keeps the config strings already read above.
        // chatPrefix and maxLives always come from the main config.
        if (leng.equalsIgnoreCase("es") || leng.equalsIgnoreCase("esp")) {
            noPerms = es.getString("Config.messages.no-perms-message");
            consoleMessage = es.getString("Config.messages.console-message");
            zerolives = es.getString("Config.messages.zero-lives");
            livesSetMessage1 = es.getString("Config.messages.lives-set-message1");
            livesSetMessage2 = es.getString("Config.messages.lives-set-message2");
            formatMessage = es.getString("Config.messages.format-message");
            reviveFormat = es.getString("Config.messages.revive-format");
            resuciteMessage = es.getString("Config.messages.resucite-message");
            noResuciteMessage = es.getString("Config.messages.no-resucite");
            noLivesMessage = es.getString("Config.messages.no-lives-message");
            namecolorbc = es.getString("Config.messages.name-color-bc");
            resuciteBC = es.getString("Config.messages.resucite-broadcast");
            maxLivesMessage = es.getString("Config.messages.max-lives");
            pluginReloadMessage = es.getString("Config.messages.plugin-reload");
            setFormat = es.getString("Config.messages.set-fortmat");
            maxlivessetmessage = es.getString("Config.messages.max-lives-set-message");
            maxLivesEstablished = es.getString("Config.messages.max-lives-established");

        } else if (leng.equalsIgnoreCase("en") || leng.equalsIgnoreCase("eng")) {
            noPerms = config.getString("Config.messages.no-perms-message");
            consoleMessage = config.getString("Config.messages.console-message");
            zerolives = config.getString("Config.messages.zero-lives");
            livesSetMessage1 = config.getString("Config.messages.lives-set-message1");
            livesSetMessage2 = config.getString("Config.messages.lives-set-message2");
            formatMessage = config.getString("Config.messages.format-message");
            reviveFormat = config.getString("Config.messages.revive-format");
            resuciteMessage = config.getString("Config.messages.resucite-message");
            noResuciteMessage = config.getString("Config.messages.no-resucite");
            noLivesMessage = config.getString("Config.messages.no-lives-message");
            namecolorbc = config.getString("Config.messages.name-color-bc");
            resuciteBC = config.getString("Config.messages.resucite-broadcast");
            maxLivesMessage = config.getString("Config.messages.max-lives");
            pluginReloadMessage = config.getString("Config.messages.plugin-reload");
        }





        // Any console call, whatever its arguments, gets only the console message; returning true
        // below keeps Bukkit from printing the usage text for the command.
        if (!(sender instanceof Player)) {
            Bukkit.getConsoleSender().sendMessage(messageUtils.getChatColor(consoleMessage));
        } else {
            // No arguments gets the same help as an unknown first argument.
            if (args.length > 0) {




                if (args[0].equalsIgnoreCase("set")) {
                    if (args.length > 1) {
                        // The permission check comes after the length check, so a bare /sl set
                        // shows the set format even to players without sl.admin or sl.*.
                        if (player.hasPermission("sl.admin") || player.hasPermission("sl.*")) {
                            // Expects /sl set lives <player> <count>, exactly four words; any
                            // other count of words gets the format message.
                            if (args[1].equalsIgnoreCase("lives")) {
                                if (args.length == 4) {
                                    String jugador = args[2];
                                    // A non-numeric count gets the format message, and nothing
                                    // is written to the players file.
                                    int vidasSet;
                                    try {
                                        vidasSet = Integer.parseInt(args[3]);
                                    } catch (NumberFormatException e) {
                                        player.sendMessage(messageUtils.getChatColor(formatMessage));
                                        return true;
                                    }
                                    // The accepted range is 0 to maxLives inclusive: with
                                    // max-lives 5, a count of 7 gets the max-lives message, -1
                                    // gets the zero-lives message, and 3 is stored.
                                    if (vidasSet > maxLives) {
                                        player.sendMessage(messageUtils.getChatColor(maxLivesMessage));
                                    } else {
                                        if (vidasSet < 0) {
                                            player.sendMessage(messageUtils.getChatColor(zerolives));
                                        } else {
                                            // The name is used as typed, with no check that such a
                                            // player exists, and config paths are case-sensitive,
                                            // so it must match the player's exact name for
                                            // resucite to find it. Example: /sl set lives Steve 3
                                            // writes 3 to Players.name.Steve.lives and replies
                                            // livesSetMessage1 + Steve + livesSetMessage2 + 3.
                                            players.set("Players.name." + jugador + ".lives", vidasSet);
                                            stylecore.savePlayers();
                                            stylecore.reloadPlayers();
                                            player.sendMessage(messageUtils.getChatColor(livesSetMessage1 + jugador + livesSetMessage2 + vidasSet));
                                        }
                                    }
                                } else {
                                    player.sendMessage(messageUtils.getChatColor(formatMessage));
                                }
                            } else if (args[1].equalsIgnoreCase("maxlives")) {
                                // Expects /sl set maxlives <number>; any other count of words gets
                                // the max-lives-set usage message.
                                if (args.length == 3) {
                                    // There is no range check here. Stored lives above the new
                                    // maximum are left as they are. A non-numeric value gets the
                                    // usage message.
                                    int vidasmaximasestablecidas;
                                    try {
                                        vidasmaximasestablecidas = Integer.parseInt(args[2]);
                                    } catch (NumberFormatException e) {
                                        player.sendMessage(messageUtils.getChatColor(maxlivessetmessage));
                                        return true;
                                    }
                                    // Written into the main config through stylecore, saved and
                                    // reloaded; the reply appends the number, for example
                                    // maxLivesEstablished + 10 for /sl set maxlives 10.
                                    config.set("Config.max-lives", vidasmaximasestablecidas);
                                    stylecore.saveConfig();
                                    stylecore.reloadConfig();
                                    player.sendMessage(messageUtils.getChatColor(maxLivesEstablished + vidasmaximasestablecidas));
                                } else {
                                    player.sendMessage(messageUtils.getChatColor(maxlivessetmessage));
                                }
                            }
                        } else {
                            nopermisos(sender);
                        }
                    } else {
                        // Reached by /sl set with nothing after it.
                        player.sendMessage(messageUtils.getChatColor(setFormat));
                    }
                } else if (args[0].equalsIgnoreCase("revive")) {
                    // /sl revive <player> only writes a life count of 1 and does not change the
                    // target's game mode, so the target still has to run resucite to leave
                    // spectator mode.
                    if (player.hasPermission("sl.admin") || player.hasPermission("sl.*")) {
                        if (args.length == 2) {
                            int vidasRevive = 1;
                            String jugador = args[1];
                            players.set("Players.name." + jugador + ".lives", vidasRevive);
                            stylecore.savePlayers();
                            stylecore.reloadPlayers();
                            // The reply goes to the sender alone and is built from the broadcast
                            // strings, for example namecolorbc + Steve + resuciteBC.
                            player.sendMessage(messageUtils.getChatColor(namecolorbc + jugador + resuciteBC));
                        } else {
                            player.sendMessage(messageUtils.getChatColor(reviveFormat));
                        }
                    } else {
                        nopermisos(sender);
                    }
                } else if (args[0].equalsIgnoreCase("resucite")) {
                    // Uses the sender's own exact name; getInt gives 0 for a missing entry, so a
                    // player never given lives by set lives or revive gets the no-lives message.
                    int vidas = players.getInt("Players.name." + name + ".lives");
                    if (vidas >= 1) {
                        // Only a spectator with lives can come back: the mode switches to survival
                        // after the messages, and the stored count is not decreased here.
                        if (player.getGameMode().equals(GameMode.SPECTATOR)) {
                            player.sendMessage(messageUtils.getChatColor(resuciteMessage));
                            messageUtils.bc(namecolorbc + name + resuciteBC);
                            player.setGameMode(GameMode.SURVIVAL);
                        } else {
                            player.sendMessage(messageUtils.getChatColor(noResuciteMessage));
                        }
                    } else {
                        player.sendMessage(messageUtils.getChatColor(noLivesMessage));
                    }
                } else if (args[0].equalsIgnoreCase("reload")) {
                    // chatPrefix and pluginReloadMessage were read before these reloads, so the
                    // reply shows the values from before the reload.
                    if (player.hasPermission("sl.admin") || player.hasPermission("sl.*")) {
                        stylecore.reloadPlayers();
                        stylecore.reloadEs();
                        stylecore.reloadConfig();
                        player.sendMessage(messageUtils.getChatColor( chatPrefix + pluginReloadMessage));
                    } else {
                        nopermisos(sender);
                    }
                } else {
                    help(sender);
                }
            } else {
                help(sender);
            }
        }

        return true;
    }

    /**
     * Looks up the no-permission text again on its own, with the same es/esp and en/eng choice as
     * onCommand, so it needs none of the strings onCommand has read.
     */
    public void nopermisos(CommandSender sender) {
        FileConfiguration config = stylecore.getConfig();
        FileConfiguration es = stylecore.getEs();
        String leng = config.getString("Config.language");
        String noPerms = config.getString("Config.messages.no-perms-message");
        if (leng.equalsIgnoreCase("es") || leng.equalsIgnoreCase("esp")) {
            noPerms = es.getString("Config.messages.no-perms-message");

        } else if (leng.equalsIgnoreCase("en") || leng.equalsIgnoreCase("eng")) {
            noPerms = config.getString("Config.messages.no-perms-message");
        }
        // The cast holds because nopermisos is only called from the player branch of onCommand.
        Player player = (Player) sender;
        player.sendMessage(messageUtils.getChatColor(noPerms));
    }


    /**
     * The help text is fixed in the code rather than taken from the language files; only the
     * header uses stylecore.prefix, and & codes are turned into colours. Like nopermisos, it casts
     * sender and is only reached for players.
     */
    public void help(CommandSender sender) {
        Player player = (Player) sender;
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7<--------------- " + stylecore.prefix + "--------------->"));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', " &6/sl set <lives/maxlives> <player> <lives> &fYou can set a player's life count."));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', " &6/sl revive <player> &fRevive a player."));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', " &6/sl resucite &fRevive you."));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', " &6/resucite &fRevive you."));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', " &6/lives &fShows your remaining lives."));
        player.sendMessage( ChatColor.translateAlternateColorCodes('&', "&7<----------------------------------------------->"));
    }
}

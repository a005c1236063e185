/*
 * Handles the admin command that manages the broadcast message list in config.yml. Only players
 * with eb.* or eb.admin get past the gate. The console receives a fixed message, and a denied
 * player is reported to the console by name. The add, remove, edit and list subcommands work on a
 * list read from Config.broadcast-messages at the start of each call. Every change is stored with
 * set, written with saveConfig, then re-read with reloadConfig, and positions shown to or typed by
 * the user start at 1.
 */
package dev.oblavex.commands;

import dev.oblavex.EssentialBroadcast;
import dev.oblavex.utils.msgUtils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class mainCommand implements CommandExecutor {
    public String chat(String mensaje) {
        return msgUtils.chat(mensaje);
    }

    public void help(CommandSender sender) {
        // Casts sender to Player without checking, so it must only be called with a player;
        // onCommand calls it only inside the player branch.
        Player player = (Player) sender;
        player.sendMessage(
                chat("&7                 " + EssentialBroadcast.getInstance().prefix + " "));
        player.sendMessage(chat(
                " &6/bc <message> or /broadcast <message> &fWith this, you can make manual announcements"));
        player.sendMessage(chat(
                " &6/eb reload &f is to reload the plugin and restart your settings"));
        player.sendMessage(chat(" &6/eb add <announcement> add a announcement"));
        player.sendMessage(chat(" &6/eb remove <number in list> &f remove a announcement"));
        player.sendMessage(chat(" &6/eb edit <number> <announcement> &f edit announcements"));
        player.sendMessage(chat(" &6/eb list &f show a list?"));
        player.sendMessage(chat("&7<----------------------------------------------->"));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        FileConfiguration config = EssentialBroadcast.getInstance().getConfig();
        String prefix = EssentialBroadcast.getInstance().getPrefix();
        // All message texts are read from the config on every call, so after a reload the new
        // texts apply without registering the command again.
        String consoleMessage = config.getString("Config.messages.console-message");
        String noPermission = config.getString("Config.messages.no-permission");
        String pluginPrefix = config.getString("Config.prefix");
        String reloadMessage = config.getString("Config.messages.reload-message");
        String wrongcommand = config.getString("Config.messages.wrongcommand");
        String addedMessage = config.getString("Config.messages.added-message");
        String addedVariable = config.getString("Config.messages.added-variable");
        String editedMessage = config.getString("Config.messages.edit-message");
        String editnumerror = config.getString("Config.messages.edit-variable2");
        String editMessageError = config.getString("Config.messages.edit-variable");
        String removeMessageError = config.getString("Config.messages.remove-variable");

        // Read before any subcommand runs; the add, remove and edit branches change this list and
        // then store it back.
        List<String> lista = EssentialBroadcast.getInstance().getConfig().getStringList("Config.broadcast-messages");

        // The console never reaches the subcommands, including reload.
        if (!(sender instanceof Player)) {
            Bukkit.getConsoleSender().sendMessage(msgUtils.chat(consoleMessage));
        } else {
            Player player = (Player) sender;
            if (!(player.hasPermission("eb.*") | player.hasPermission("eb.admin"))) {
                player.sendMessage(msgUtils.chat(pluginPrefix + noPermission));
                Bukkit.getConsoleSender().sendMessage(msgUtils.chat(EssentialBroadcast.getInstance().getPrefix()
                        + "&cThe player " + player.getName()
                        + " is attempting to execute admin-related commands related to the EssentialBroadcast Plugin."));
            } else {
                if (args.length > 0) {
                    if (args[0].equalsIgnoreCase("help")) {
                        help(sender);
                    } else if (args[0].equalsIgnoreCase("reload")) {
                        // reloadConfig replaces the in-memory config with the file on disk; the
                        // broadcast timer that is already scheduled keeps the list it captured
                        // when the plugin was enabled.
                        EssentialBroadcast.getInstance().reloadConfig();
                        player.sendMessage(chat(prefix + reloadMessage));
                    } else if (args[0].equalsIgnoreCase("add")) {
                        if (args.length > 1) {
                            // Everything after add becomes one entry; for example, /eb add Join
                            // our server appends Join our server to the end of the list.
                            String mensaje = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
                            lista.add(mensaje);
                            // The order set, saveConfig, reloadConfig matters: without saveConfig
                            // the reload would throw the change away.
                            config.set("Config.broadcast-messages", lista);
                            player.sendMessage(chat(pluginPrefix + addedMessage));
                            EssentialBroadcast.getInstance().saveConfig();
                            EssentialBroadcast.getInstance().reloadConfig();

                        } else {
                            player.sendMessage(chat(addedVariable));
                        }

                    } else if (args[0].equalsIgnoreCase("remove")) {
                        // Exactly one argument after remove is accepted; none, or more than one,
                        // gets the same error message.
                        if (args.length <= 1) {
                            player.sendMessage(chat(removeMessageError));
                        } else if (args.length > 2) {
                            player.sendMessage(chat(removeMessageError));
                        } else {
                            try {
                                // The typed number starts at 1 and is checked against 1 to size;
                                // for example, /eb remove 2 on a three-entry list removes index 1,
                                // the second message.
                                int indice = Integer.parseInt(args[1]);
                                if (indice <= 0) {
                                    player.sendMessage(chat(pluginPrefix + " &cThe number must be greater than 0."));
                                } else if (indice > lista.size()) {
                                    player.sendMessage(chat(
                                            "&cThe maximum allowed is your message list, from the configuration: "
                                                    + lista.size()));
                                } else {
                                    indice = indice - 1;
                                    // The text is read for the reply before remove shifts the
                                    // later entries down by one.
                                    player.sendMessage(
                                            chat("Index " + indice + "has been removed with the message: "
                                                    + lista.get(indice)));

                                    // indice is an int, so this calls List.remove(int) and removes
                                    // by position, not by value.
                                    lista.remove(indice);

                                    config.set("Config.broadcast-messages", lista);
                                    EssentialBroadcast.getInstance().saveConfig();
                                    EssentialBroadcast.getInstance().reloadConfig();
                                }

                            } catch (NumberFormatException e) {
                                player.sendMessage(chat(removeMessageError));
                            }
                        }
                    } else if (args[0].equalsIgnoreCase("list") | args[0].startsWith("list")) {
                        player.sendMessage(chat(prefix + " &a&lannouncements"));
                        // Numbers start at 1 to match what remove and edit expect; an empty list
                        // prints only the header.
                        for (int i = 0; i <= lista.size() - 1; i++) {
                            player.sendMessage(chat(i + 1 + " - " + lista.get(i)));

                        }
                    } else if (args[0].equalsIgnoreCase("edit")) {
                        // Only a missing number is rejected here; a missing message is caught
                        // later, after the range checks.
                        if (args.length <= 1) {
                            player.sendMessage(chat(editMessageError));
                        } else {
                            try {

                                // Arguments from position 2 on form the new text; when only a
                                // number is given, copyOfRange returns an empty array and mensaje
                                // is empty.
                                String mensaje = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
                                int indice = Integer.parseInt(args[1]);
                                // The user gives a 1-based position; the list is 0-based
                                indice = indice - 1;
                                // Checks run in order: number too small, number past the end, then
                                // empty text. So /eb edit 9 on a three-entry list reports the
                                // limit even with no text, while /eb edit 1 Hello world replaces
                                // the first entry with Hello world.
                                if (indice < 0) {
                                    player.sendMessage(chat(pluginPrefix + " &cThe number must be greater than 0."));
                                } else if (indice >= lista.size()) {
                                    player.sendMessage(chat(
                                            "&cThe maximum allowed is your message list,from the configuration: "
                                                    + lista.size()));

                                } else if (mensaje.isEmpty()) {
                                    player.sendMessage(chat(editMessageError));
                                } else {

                                    lista.set(indice, mensaje);
                                    config.set("Config.broadcast-messages", lista);
                                    EssentialBroadcast.getInstance().saveConfig();
                                    EssentialBroadcast.getInstance().reloadConfig();
                                    player.sendMessage(chat(editedMessage));
                                }

                            } catch (NumberFormatException e) {
                                // Reached when args[1] is not an integer, as in /eb edit two text.
                                player.sendMessage(chat(editnumerror));
                            }
                        }
                    } else if (args[0].equalsIgnoreCase("version")) {
                        // Reports the version from the plugin description, not the one found by
                        // the update check.
                        String version = EssentialBroadcast.getInstance().getVersion();
                        player.sendMessage(chat("&aVersion: &b" + version));

                    } else {
                        player.sendMessage(chat(prefix + wrongcommand));
                    }

                } else {
                    // A bare /eb with no arguments shows the help list.
                    help(sender);
                }
            }
        }
        return true;
    }

}

/*
 * Lets a player revive themselves with the same logic as the resucite branch of the /sl handler.
 * onCommand picks the message strings by Config.language (es/esp from the es file, otherwise the
 * main config) and reads the sender's lives from Players.name.<name>.lives. It then hands the
 * strings to revivir, which checks the game mode. A player with at least one life who is in
 * spectator mode is switched to survival. The stored life count is only read, never changed.
 */
package dev.oblavex.commands;

import dev.oblavex.SimpleLives;
import dev.oblavex.utils.messageUtils;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class resuciteCommand implements CommandExecutor {

    private SimpleLives stylecore;

    public resuciteCommand(SimpleLives stylecore){
        this.stylecore = stylecore;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // This is null for the console, which gets only the console message below.
        Player player = sender instanceof Player ? (Player) sender : null;
        String name = player != null ? player.getName() : null;
        FileConfiguration players = stylecore.getPlayers();
        FileConfiguration es = stylecore.getEs();
        FileConfiguration config = stylecore.getConfig();
        String resuciteMessage = config.getString("Config.messages.resucite-message");
        String noResuciteMessage = config.getString("Config.messages.no-resucite");
        String noLivesMessage = config.getString("Config.messages.no-lives-message");
        String namecolorbc = config.getString("Config.messages.name-color-bc");
        String resuciteBC = config.getString("Config.messages.resucite-broadcast");
        String consoleMessage = config.getString("Config.messages.console-message");
        String leng = config.getString("Config.language");
        if (leng.equalsIgnoreCase("es") || leng.equalsIgnoreCase("esp")) {
            resuciteMessage = es.getString("Config.messages.resucite-message");
            noResuciteMessage = es.getString("Config.messages.no-resucite");
            noLivesMessage = es.getString("Config.messages.no-lives-message");
            namecolorbc = es.getString("Config.messages.name-color-bc");
            resuciteBC = es.getString("Config.messages.resucite-broadcast");
            consoleMessage = es.getString("Config.messages.console-message");

        } else if (leng.equalsIgnoreCase("en") || leng.equalsIgnoreCase("eng")) {
            resuciteMessage = config.getString("Config.messages.resucite-message");
            noResuciteMessage = config.getString("Config.messages.no-resucite");
            noLivesMessage = config.getString("Config.messages.no-lives-message");
            namecolorbc = config.getString("Config.messages.name-color-bc");
            resuciteBC = config.getString("Config.messages.resucite-broadcast");
            consoleMessage = config.getString("Config.messages.console-message");
        }
        if (!(sender instanceof Player)) {
            Bukkit.getConsoleSender().sendMessage(messageUtils.getChatColor(consoleMessage));
            return true;
        }
        // getInt returns 0 when the name has no entry, so a player never given lives gets the
        // no-lives message.
        int vidas = players.getInt("Players.name."+name+".lives");



        // The checks run in order, lives first and then game mode inside revivir: a spectator with
        // 0 lives gets noLivesMessage, and a survival player with lives gets noResuciteMessage.
        if (vidas >= 1) {
            revivir(sender,resuciteMessage, noResuciteMessage, noLivesMessage, namecolorbc, resuciteBC);
        } else {
            player.sendMessage(messageUtils.getChatColor(noLivesMessage));
        }

        return true;
    }
    /**
     * Casts sender to Player, so callers must pass a player, as onCommand does after its console
     * check; it takes the already chosen strings from onCommand and reads no configuration itself.
     */
    public void revivir(CommandSender sender, String resuciteMessage, String noResuciteMessage, String noLivesMessage, String namecolorbc, String resuciteBC) {
        Player player = (Player) sender;
        String name = player.getName();
        if(player.getGameMode().equals(GameMode.SPECTATOR)){
            player.sendMessage(messageUtils.getChatColor(resuciteMessage));
            messageUtils.bc( namecolorbc+name+resuciteBC);
            player.setGameMode(GameMode.SURVIVAL);
        }
        else{
            player.sendMessage(messageUtils.getChatColor(noResuciteMessage));
        }
    }
}

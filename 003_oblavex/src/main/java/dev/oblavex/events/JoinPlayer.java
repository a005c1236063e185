/*
 * Greets joining players with three color-coded link lines framed by blank lines. Operators get
 * them on every join; anyone else only when the shared players configuration has no entry under
 * their UUID, and that entry is written on the spot so later joins skip them.
 */
package dev.oblavex.events;

import dev.oblavex.EssentialBroadcast;
import dev.oblavex.utils.msgUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinPlayer implements Listener {
    
    public void anuncio(CommandSender sender) {
    	// Callers must pass a Player; any other sender fails this cast.
    	Player p = (Player) sender;
    	p.sendMessage("");
    	p.sendMessage(msgUtils.chat("&6Spigot&f: &bhttps://www.spigotmc.org/resources/example-resource.1/"));
    	p.sendMessage(msgUtils.chat("&4YT&f: &Bhttps://www.youtube.com/@example-channel"));
    	p.sendMessage(msgUtils.chat("&5Twitch&f: &bhttps://www.twitch.tv/example-channel"));
    	p.sendMessage("");
    }

    @EventHandler
    public void jugadorEntrar(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        EssentialBroadcast ess = EssentialBroadcast.getInstance();
        FileConfiguration nPlayers = ess.getPlayers();
        
        // Operators always see the links; other players only on their first join
        if(p.isOp()) {
        	anuncio(p);
        }else{
        	if(!nPlayers.contains("players." + p.getUniqueId())) {
        		
        		p.sendMessage("");
        		// Storing the name creates the players.<uuid> key, so the contains check above
        		// matches on the player's next join.
        		nPlayers.set("players." + p.getUniqueId() + ".name", p.getName());
        		anuncio(p);
            }
        }
    }
}

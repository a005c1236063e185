/*
 * Tracks a life count per player: on enable it writes config.yml, es.yml and players.yml when
 * missing, binds the sl, resucite, lives and vidas commands, and registers join, death, chat and
 * tablist listeners. Every command and listener except tablist receives this plugin instance,
 * through which it reaches the shared configurations. es.yml and players.yml are cached after
 * their first load, reloadEs and reloadPlayers reread them from disk, and savePlayers writes the
 * cached players data back. load places the bundled copy under the file on disk as defaults.
 */
package dev.oblavex;

import dev.oblavex.commands.livesCommand;
import dev.oblavex.commands.main;
import dev.oblavex.commands.resuciteCommand;
import dev.oblavex.commands.vidasCommand;
import dev.oblavex.events.chat;
import dev.oblavex.events.deathEvent;
import dev.oblavex.events.joinEvent;
import dev.oblavex.events.tablist;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class. Lives are kept in players.yml under Players.name.<name>.lives.
 */
public class SimpleLives extends JavaPlugin {
    public String prefix = "&7[&cSimple&4Lives&7]";
    /**
     * Null until first use; the getters load lazily, and the reload methods replace the cached
     * object outright.
     */
    private FileConfiguration es = null;
    private FileConfiguration players = null;

    public void ConsoleMessage(String mensaje) {
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', mensaje));
    }

    @Override
    public void onEnable() {
        // Files are prepared before commands and listeners are bound.
        regisConfig();
        regisCommands();
        regisEvents();
        ConsoleMessage(prefix + " &aHas been activated");
    }

    public void regisCommands() {
        this.getCommand("sl").setExecutor(new main(this));
        this.getCommand("resucite").setExecutor(new resuciteCommand(this));
        this.getCommand("lives").setExecutor(new livesCommand(this));
        this.getCommand("vidas").setExecutor(new vidasCommand(this));
    }

    public void regisEvents() {
        this.getServer().getPluginManager().registerEvents(new joinEvent(this), this);
        this.getServer().getPluginManager().registerEvents(new deathEvent(this), this);
        this.getServer().getPluginManager().registerEvents(new chat(this), this);
        // tablist is the only listener built without the plugin instance.
        this.getServer().getPluginManager().registerEvents(new tablist(), this);
    }

    /**
     * config.yml, es.yml and players.yml are written from the bundled files only when missing.
     */
    public void regisConfig() {
        // Each file is checked on disk, so an existing one is never overwritten.
        if (!new File(this.getDataFolder(), "config.yml").exists()) {
            getConfig().options().copyDefaults(true);
            saveConfig();
        }
        if (!new File(this.getDataFolder(), "es.yml").exists()) {
            // copyDefaults makes the save include every bundled key, which a fresh file needs
            // since it has none of its own.
            getEs().options().copyDefaults(true);
            // Both getEs calls return the same cached object, so the flag set on the first call
            // holds for the save.
            save(getEs(), "es.yml");
        }
        if (!new File(this.getDataFolder(), "players.yml").exists()) {
            getPlayers().options().copyDefaults(true);
            savePlayers();
        }
    }

    /**
     * Write failures are printed and swallowed, so callers cannot tell that a save failed.
     */
    public void save(FileConfiguration file, String name) {
        try {
            file.save(new File(this.getDataFolder(), name));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public FileConfiguration getPlayers() {
        if (players == null) {
            reloadPlayers();
        }
        return players;
    }

    public void savePlayers() {
        save(getPlayers(), "players.yml");
    }

    /**
     * A new object replaces the cache, so changes not yet saved are lost and anyone holding the
     * old reference keeps stale data.
     */
    public void reloadPlayers() {
        players = load("players.yml");
    }

    public FileConfiguration getEs() {
        if (es == null) {
            reloadEs();
        }
        return es;
    }

    public void reloadEs() {
        es = load("es.yml");
    }

    /**
     * Values on disk take priority, and the bundled file only supplies defaults for keys that are
     * absent.
     */
    public FileConfiguration load(String name) {
        // A missing file gives an empty configuration, whose values then all come from the bundled
        // defaults.
        FileConfiguration file = YamlConfiguration.loadConfiguration(new File(this.getDataFolder(), name));
        // The name must be bundled in the jar, because getResource gives null otherwise.
        try (Reader defStream = new InputStreamReader(this.getResource(name), StandardCharsets.UTF_8)) {
            file.setDefaults(YamlConfiguration.loadConfiguration(defStream));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}

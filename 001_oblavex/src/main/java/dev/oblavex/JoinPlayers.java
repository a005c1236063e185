/*
 * On enable, ensures config.yml, es.yml and players.yml exist in the data folder, then binds the
 * jps, spawn and setspawn commands and registers the join listener, and finally prints an
 * activation banner with the version to the console. Every command and listener receives this
 * plugin instance, so they share its prefix, version, download link and the cached es and players
 * configurations. The two extra YAML files are loaded lazily through load, which places the
 * bundled copy under the file on disk as defaults.
 */
package dev.oblavex;

import dev.oblavex.commands.MainCommand;
import dev.oblavex.commands.setSpawnCommand;
import dev.oblavex.commands.spawnCommand;
import dev.oblavex.events.JoinEvent;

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
 * Main plugin class. Texts come from config.yml, or from es.yml while Config.language is "es".
 */
public class JoinPlayers extends JavaPlugin {
    public String prefix = "&7[&eJoin&6Players&7]";
    /**
     * Set while the plugin object is constructed, from the version in its description file.
     */
    public String version = this.getDescription().getVersion();
    public String downloadLink = "https://www.spigotmc.org/resources/joinplayerstyle.112591/";
    /**
     * Null until the first getEs or getPlayers call loads and caches the file; no method here
     * replaces it later.
     */
    private FileConfiguration es = null;
    private FileConfiguration players = null;

    /**
     * Translates '&' codes before sending, so callers pass raw strings such as prefix.
     */
    public void ConsoleMessage(String mensaje) {
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', mensaje));
    }

    @Override
    public void onEnable() {
        // The files are prepared before the commands and listener that receive this plugin are
        // bound.
        regisConfig();
        regisCommands();
        regisEvents();
        ConsoleMessage(prefix + " &aHas been activated");
        ConsoleMessage(prefix + " &5You’re using the version " + version);
    }

    public void regisCommands() {
        // Each name must be declared in the plugin description, since getCommand gives null for an
        // unknown command.
        this.getCommand("jps").setExecutor(new MainCommand(this));
        this.getCommand("spawn").setExecutor(new spawnCommand(this));
        this.getCommand("setspawn").setExecutor(new setSpawnCommand(this));
    }

    public void regisEvents() {
        this.getServer().getPluginManager().registerEvents(new JoinEvent(this), this);
    }

    /**
     * config.yml, es.yml and players.yml are written from the bundled files only when missing.
     */
    public void regisConfig() {
        // The check is made on disk, so an existing config.yml is never overwritten; copyDefaults
        // makes saveConfig write every bundled key.
        if (!new File(this.getDataFolder(), "config.yml").exists()) {
            getConfig().options().copyDefaults(true);
            saveConfig();
        }
        // Calling getEs and getPlayers here also loads and caches both files, even when nothing is
        // written.
        saveIfMissing(getEs(), "es.yml");
        saveIfMissing(getPlayers(), "players.yml");
    }

    public void saveIfMissing(FileConfiguration file, String name) {
        File path = new File(this.getDataFolder(), name);
        if (!path.exists()) {
            // A missing file has no keys of its own, so without copyDefaults the save would write
            // an empty file.
            file.options().copyDefaults(true);
            try {
                file.save(path);
            } catch (IOException e) {
                // A failed write is only printed; the configuration in memory stays usable.
                e.printStackTrace();
            }
        }
    }

    public FileConfiguration getEs() {
        if (es == null) {
            es = load("es.yml");
        }
        return es;
    }

    public FileConfiguration getPlayers() {
        if (players == null) {
            players = load("players.yml");
        }
        return players;
    }

    /**
     * Values on disk take priority, and the bundled file only supplies defaults for keys that are
     * absent.
     */
    public FileConfiguration load(String name) {
        // A missing file yields an empty configuration, so every value then comes from the bundled
        // defaults.
        FileConfiguration file = YamlConfiguration.loadConfiguration(new File(this.getDataFolder(), name));
        // The name must be bundled in the jar, because getResource gives null for anything else;
        // try-with-resources closes the stream after parsing.
        try (Reader defStream = new InputStreamReader(this.getResource(name), StandardCharsets.UTF_8)) {
            file.setDefaults(YamlConfiguration.loadConfiguration(defStream));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}

/*
 * A Bukkit plugin entry point that sets up the plugin when the server enables it. It wires up
 * commands, a join listener, bStats metrics, an update check and a repeating broadcast timer.
 * onEnable sets the static instance first, and the other classes reach shared state through
 * getInstance. That state is the main config plus two extra YAML files, count.yml and players.yml,
 * each loaded on first use and backed by defaults bundled in the jar. The timer sends entries of
 * Config.broadcast-messages either at random or in order, and keeps the next position under the
 * variableControl key of the count configuration.
 */
package dev.oblavex;

import com.jonahseguin.drink.CommandService;
import com.jonahseguin.drink.Drink;

import dev.oblavex.commands.broadcastCommand;
import dev.oblavex.commands.mainCommand;
import dev.oblavex.commands.mediaAnnouncements;
import dev.oblavex.events.JoinPlayer;
import dev.oblavex.utils.Config;
import dev.oblavex.utils.msgUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class EssentialBroadcast extends JavaPlugin {
    /**
     * Static handle that other classes read through getInstance; it is null before onEnable runs
     * and again after onDisable.
     */
    public static EssentialBroadcast instance;

    /**
     * Holds the first line read by updateChecker, and stays null if the check fails before
     * anything is read.
     */
    public String latestversion;

    public String rutaConfig;
    /**
     * Uses ampersand colour codes, which ConsoleMessage and msgUtils.chat translate before
     * anything is displayed.
     */
    public String prefix = "&7[&9&lEssential&c&lBroadcast&7] ";
    /**
     * Read from the plugin description when the object is built, then compared as plain text
     * against latestversion.
     */
    public String version = this.getDescription().getVersion();
    private Config configFile;
    /**
     * count and players are loaded on first use by getCount and getPlayers, so they stay null
     * until one of those methods runs.
     */
    private FileConfiguration count = null;
    private File countFile = null;
    private FileConfiguration players = null;
    private File playersFile = null;

    private CommandService commandApi = Drink.get(this);

    /**
     * Translates ampersand colour codes before sending, so callers can pass raw config strings
     * straight through.
     */
    public void ConsoleMessage(String mensaje) {
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', mensaje));
    }

    @Override
    public void onEnable() {
        // Must come first, because command objects built in regisCommands, such as
        // mediaAnnouncements, call getInstance in their field initialisers and would get null
        // otherwise.
        instance = this;
        bStats();
        regisCommands();
        updateChecker();
        regisConfig();
        regisEvents();
        onRunnable();
        ConsoleMessage("&9[----------------------------------------------------------------------------]");
        ConsoleMessage(prefix + "&aHas been activated");
        ConsoleMessage(prefix + "&9Thank you for using my plugin :D By: ExampleAuthor");
        ConsoleMessage(prefix + "&5You’re using the version " + version);
        ConsoleMessage("&9Social Networks: ");
        ConsoleMessage("&6Spigot: &bhttps://profiles.example/members/exampleauthor/");
        ConsoleMessage("&cInstagram: &bhttps://photos.example/exampleauthor/ or @ExampleAuthor");
        ConsoleMessage("&cYoutube: &bhttps://videos.example/@exampleauthor");
        ConsoleMessage("&9[----------------------------------------------------------------------------]");
    }

    @Override
    public void onDisable() {
        instance = null;
        super.onDisable();
    }

    public void regisCommands() {
        // getCommand returns null for a name that is not declared in plugin.yml, so both names
        // must be declared there or this line throws.
        this.getCommand("broadcast").setExecutor(new broadcastCommand());
        this.getCommand("eb").setExecutor(new mainCommand());
        // registerCommands comes after the register call so that the link command is included when
        // Drink hands its commands to the server.
        commandApi.register(new mediaAnnouncements(), "link");
        commandApi.registerCommands();
    }

    public void regisEvents(){
        this.getServer().getPluginManager().registerEvents(new JoinPlayer(), this);
    }

    public void regisConfig() {
        // rutaConfig records this path even when the file already exists. When the file is
        // missing, copyDefaults plus saveConfig writes the bundled config.yml to the data folder,
        // and an existing file is left as it is.
        File config = new File(this.getDataFolder(), "config.yml");
        this.rutaConfig = config.getPath();
        if (!config.exists()) {
            getConfig().options().copyDefaults(true);
            saveConfig();
        }
        // count.yml and players.yml get the same create-if-missing treatment, after config.yml.
        configCount();
        configPlayers();
    }

    public void bStats(){
        int pluginId = 20316;
        Metrics metrics = new Metrics(this, pluginId);
        // The pie value is read from Config.random each time bStats collects data, so it follows
        // the current setting in text form, or is null when the key is unset.
        metrics.addCustomChart(new SimplePie("used_random", () -> this.getConfig().getString("Config.random")));
    }
    public void configCount() {
        File countFile  = new File(this.getDataFolder(), "count.yml");
        // Writes count.yml only when the file does not exist; copyDefaults makes save include the
        // bundled default keys alongside any loaded data.
        if (!countFile.exists()){
            getCount().options().copyDefaults(true);
            saveCount(countFile);
        }
    }
    /**
     * A failed write is printed and swallowed, so callers carry on with the in-memory data.
     */
    public void saveCount(File countFile) {
        try {
            getCount().save(countFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call loads count.yml through reloadCount, and later calls return that same object
     * until reloadCount runs again.
     */
    public FileConfiguration getCount() {
        if(count == null){
            reloadCount();
        }
        return count;
    }

    public void reloadCount() {
        // loadConfiguration gives an empty configuration when the file is missing, so the bundled
        // count.yml, set as defaults, supplies values such as variableControl. If the jar lacks
        // count.yml, getResource returns null and the reader constructor throws an exception that
        // is not an IOException, so this catch does not handle it.
        count = YamlConfiguration.loadConfiguration(new File(this.getDataFolder(), "count.yml"));
        try (Reader defCountStream = new InputStreamReader(this.getResource("count.yml"), StandardCharsets.UTF_8)) {
            YamlConfiguration defCount = YamlConfiguration.loadConfiguration(defCountStream);
            count.setDefaults(defCount);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same create-if-missing step as configCount, applied to players.yml.
     */
    public void configPlayers() {
        File playersFile  = new File(this.getDataFolder(), "players.yml");
        if (!playersFile.exists()){
            getPlayers().options().copyDefaults(true);
            savePlayers(playersFile);
        }
    }
    public void savePlayers(File playersFile) {
        try {
            getPlayers().save(playersFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public FileConfiguration getPlayers() {
        if(players == null){
            reloadPlayers();
        }
        return players;
    }

    /**
     * Same load-then-attach-defaults sequence as reloadCount, applied to players.yml.
     */
    public void reloadPlayers() {
        players = YamlConfiguration.loadConfiguration(new File(this.getDataFolder(), "players.yml"));
        try (Reader defPlayersStream = new InputStreamReader(this.getResource("players.yml"), StandardCharsets.UTF_8)) {
            YamlConfiguration defPlayers = YamlConfiguration.loadConfiguration(defPlayersStream);
            players.setDefaults(defPlayers);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void onRunnable() {
        // The list, interval, prefix and colour are read once here and captured by the timer, and
        // only Config.random is read again on each run. Later edits to the list therefore reach
        // the timer only if onRunnable runs again.
        List<String> lista = this.getConfig().getStringList("Config.broadcast-messages");
        int segundos = this.getConfig().getInt("Config.seconds");
        // Seconds are converted to server ticks at 20 per second; for example, 60 seconds gives a
        // period of 1200 ticks.
        int interval = segundos * 20;

        String broadcastPrefix = this.getConfig().getString("Config.broadcast-prefix");
        String color = this.getConfig().getString("Config.message-color");


        // With an empty list no timer is scheduled at all, since both branches below index into
        // the list.
        if (lista.isEmpty()) {
            ConsoleMessage(prefix + "&cThe broadcast-messages list in the configuration file is empty!");
            return;
        }
        // Runs on the main server thread, first after 5 ticks and then every interval ticks.
        Bukkit.getServer().getScheduler().runTaskTimer(this, () -> {
            boolean randomOrder = this.getConfig().getBoolean("Config.random");
            if (randomOrder) {
                Random random = new Random();
                // Picks a uniform index from 0 to size minus 1, so consecutive runs can repeat the
                // same message.
                int value = random.nextInt(lista.size());
                Bukkit.broadcastMessage(msgUtils.chat(broadcastPrefix + color + lista.get(value)));

            }else {
                // Sequential mode reads the next position from the count configuration, falling
                // back to the bundled default. It sends that message, then advances and wraps:
                // with three messages the positions run 0, 1, 2, 0. set changes only the in-memory
                // configuration held by getCount.
                int variableControl = getCount().getInt("variableControl");
                Bukkit.broadcastMessage(msgUtils.chat(broadcastPrefix + color + lista.get(variableControl)));
                variableControl++;
                getCount().set("variableControl", variableControl);
                if (variableControl >= lista.size()) {
                    variableControl = 0;
                    getCount().set("variableControl", variableControl);
                }
            }

        }, 5, interval);
    }
    public void updateChecker() {
        try {
            // Makes a blocking HTTP request to a public update endpoint and takes the first line
            // of the response as the latest version string.
            HttpURLConnection con = (HttpURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=115357")
                    .openConnection();
            // Connect and read each time out after 1250 milliseconds, which bounds how long
            // onEnable can wait here.
            int timed_out = 1250;
            con.setConnectTimeout(timed_out);
            con.setReadTimeout(timed_out);
            // The reader is closed and the connection released before the version is inspected,
            // even when reading throws.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                this.latestversion = reader.readLine();
            } finally {
                con.disconnect();
            }
            // Responses longer than seven characters are ignored. An empty body leaves
            // latestversion null, which throws here and ends up in the catch below.
            if (this.latestversion.length() <= 7) {
                // Any textual difference counts, so a remote version that is older than the local
                // one also prints the notice.
                if (!this.version.equals(this.latestversion)) {
                    Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
                            this.prefix + "&c&lThere is a new version available. &e(&7" + this.latestversion + "&e)"));
                    Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
                            this.prefix + "You can download it at: &f&l https://www.spigotmc.org/resources/essentialbroadcast.115357/"));
                }
            }
        } catch (Exception ex) {
            // Every failure, from network errors to a null reply, is reduced to one console line
            // with no details.
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + ChatColor.RED + "Error while checking update."));
        }
    }

    public String getLatestversion() {
        return latestversion;
    }

    public String getRutaConfig() {
        return rutaConfig;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getVersion() {
        return version;
    }

    public Config getConfigFile() {
        return configFile;
    }


    public File getCountFile() {
        return countFile;
    }

    public File getPlayersFile() {
        return playersFile;
    }

    public CommandService getCommandApi() {
        return commandApi;
    }

    public static EssentialBroadcast getInstance() {
        return instance;
    }
}

// Stand-in for a Minecraft server: one world, players driven by typed lines, plug-ins loaded from jars.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Start: java -jar stubs/target/server.jar PLUGIN.jar... ; then type the lines that handle() reads.
 * Tests make one on a temporary folder and call load, enable, handle and tick themselves.
 */
public class ConsoleServer implements Server, PluginManager, BukkitScheduler, CommandMap {
    private final PrintStream out;
    private final World world = () -> "world";
    private final JavaPluginLoader loader;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<String> consoleLines = new ArrayList<>();
    private long currentTick;

    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            log(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    public ConsoleServer(File folder, PrintStream out) {
        this.out = out;
        this.loader = new JavaPluginLoader(this, new File(folder, "plugins"));
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("."), System.out);
        for (String jar : args) {
            server.load(new File(jar));
        }
        server.enable();
        Thread ticker = new Thread(() -> {
            while (true) {
                server.tick();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        ticker.setDaemon(true);
        ticker.start();
        server.log("Done! Type join <name>, as <name> <text>, or a console command.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!server.handle(line)) {
                    break;
                }
            } catch (RuntimeException e) {
                server.log("Cannot read the line: " + line);
            }
        }
        server.stop();
        System.exit(0);
    }

    public void load(File jar) throws Exception {
        JavaPlugin plugin = loader.loadPlugin(jar);
        plugins.add(plugin);
        log("Loading " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
    }

    public synchronized void enable() {
        for (JavaPlugin plugin : plugins) {
            log("Enabling " + plugin.getDescription().getName());
            loader.enablePlugin(plugin);
        }
    }

    public synchronized void stop() {
        for (JavaPlugin plugin : plugins) {
            log("Disabling " + plugin.getDescription().getName());
            loader.disablePlugin(plugin);
        }
    }

    /** Handles one typed line; answers false for stop. */
    public synchronized boolean handle(String line) {
        String[] words = line.trim().split(" +", 3);
        String rest = words.length > 2 ? words[2] : "";
        if (List.of("quit", "as", "die", "portal", "kick").contains(words[0]) && !online.containsKey(words[words.length > 1 ? 1 : 0])) {
            log("No such player online: " + line);
            return true;
        }
        switch (words[0]) {
            case "":
                return true;
            case "stop":
                return false;
            case "join":
                join(player(words[1]));
                return true;
            case "quit":
                quit(online.get(words[1]), "\u00A7e" + words[1] + " left the game");
                return true;
            case "op":
                player(words[1]).op = true;
                log("Made " + words[1] + " a server operator");
                return true;
            case "perm":
                player(words[1]).permissions.add(rest);
                log("Gave " + words[1] + " the permission " + rest);
                return true;
            case "tp":
                String[] at = rest.split(" +");
                player(words[1]).teleport(new Location(world, Double.parseDouble(at[0]), Double.parseDouble(at[1]),
                        Double.parseDouble(at[2]), at.length > 4 ? Float.parseFloat(at[3]) : 0,
                        at.length > 4 ? Float.parseFloat(at[4]) : 0));
                return true;
            case "as":
                if (rest.startsWith("/")) {
                    dispatch(online.get(words[1]), rest.substring(1));
                } else {
                    chat(online.get(words[1]), rest);
                }
                return true;
            case "die":
                respawn(online.get(words[1]), PlayerRespawnEvent.RespawnReason.DEATH);
                return true;
            case "portal":
                respawn(online.get(words[1]), PlayerRespawnEvent.RespawnReason.END_PORTAL);
                return true;
            case "kick":
                kick(online.get(words[1]), rest.isEmpty() ? "Kicked by an operator" : rest);
                return true;
            default:
                dispatch(console, line.trim().replaceFirst("^/", ""));
                return true;
        }
    }

    public synchronized void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.next == currentTick) {
                task.next = task.period > 0 ? currentTick + task.period : -1;
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    error("A scheduled task failed", e);
                }
            }
        }
    }

    /** What the player received, without colour codes. */
    public List<String> received(String name) {
        return player(name).received;
    }

    /** What the console showed, without colour codes. */
    public List<String> console() {
        return consoleLines;
    }

    public StandInPlayer player(String name) {
        return players.computeIfAbsent(name, n -> new StandInPlayer(this, n, new Location(world, 0.5, 64, 0.5, 0, 0)));
    }

    private void join(StandInPlayer player) {
        if (online.containsKey(player.getName())) {
            return;
        }
        if (player.bannedUntil.isAfter(Instant.now())) {
            log(player.getName() + " lost connection: You are banned from this server. Reason: " + player.banReason);
            return;
        }
        online.put(player.getName(), player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00A7e" + player.getName() + " joined the game");
        callEvent(event);
        if (event.getJoinMessage() != null) {
            broadcastMessage(event.getJoinMessage());
        }
    }

    private void quit(StandInPlayer player, String message) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, message);
        callEvent(event);
        online.remove(player.getName());
        if (event.getQuitMessage() != null) {
            broadcastMessage(event.getQuitMessage());
        }
    }

    void kick(StandInPlayer player, String reason) {
        // Only the event's reason is read, so the kick goes ahead even where Bukkit would let a
        // handler cancel it.
        PlayerKickEvent event = new PlayerKickEvent(player, reason);
        callEvent(event);
        log(player.getName() + " lost connection: " + event.getReason());
        quit(player, "\u00A7e" + player.getName() + " left the game");
    }

    /** After a death the respawn event comes while the player is still dead; leaving the End, it comes to a living player. */
    private void respawn(StandInPlayer player, PlayerRespawnEvent.RespawnReason reason) {
        player.dead = reason == PlayerRespawnEvent.RespawnReason.DEATH;
        log(player.getName() + (player.dead ? " died" : " left the End through its exit portal"));
        PlayerRespawnEvent event = new PlayerRespawnEvent(player, new Location(world, 0.5, 64, 0.5, 0, 0), reason);
        callEvent(event);
        player.dead = false;
        player.teleport(event.getRespawnLocation());
    }

    private void chat(StandInPlayer player, String message) {
        // The event is fired on the calling thread, not asynchronously as in Bukkit, and the text
        // reaches every online player, since the event's recipients and cancellation are not read
        // here.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        callEvent(event);
        broadcastMessage(String.format(event.getFormat(), player.getName(), event.getMessage()));
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
            error("Unhandled exception executing command '" + commandLine + "'", e);
        }
    }

    private void callEvent(Object event) {
        for (Object[] handler : new ArrayList<>(handlers)) {
            Method method = (Method) handler[1];
            // Handlers are matched by instanceof rather than by Bukkit's handler list of each
            // event class, so a handler taking a supertype also receives every subclass event.
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    error("Could not pass " + event.getClass().getSimpleName() + " to " + handler[0].getClass().getName(),
                            e.getCause() == null ? e : e.getCause());
                }
            }
        }
    }

    void log(String message) {
        String text = strip(message);
        consoleLines.add(text);
        print(text);
    }

    void print(String text) {
        out.println(text);
    }

    private void error(String message, Throwable e) {
        log(message);
        e.printStackTrace(out);
    }

    static String strip(String message) {
        return message.replaceAll("\u00A7.", "");
    }

    /**
     * Unlike Bukkit, only public methods are found, the plug-in and each handler's priority and
     * ignoreCancelled are ignored, and handlers run in the order they were registered.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    /**
     * Unlike Bukkit's command map, the prefix is ignored and no prefixed label is added, a later
     * command or alias silently takes over a label already in use, and the answer is always true.
     */
    @Override
    public boolean register(String fallbackPrefix, Command command) {
        commands.put(command.getName().toLowerCase(), command);
        command.getAliases().forEach(alias -> commands.put(alias.toLowerCase(), command));
        return true;
    }

    /**
     * The plugin is ignored, so stopping leaves a plug-in's tasks scheduled, whereas Bukkit
     * cancels them when the plug-in is disabled.
     */
    @Override
    public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        Task scheduled = new Task(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 1, 0);
    }

    /**
     * Goes to every online player, with no check of the bukkit.broadcast.user permission that
     * Bukkit's broadcast asks for.
     */
    @Override
    public int broadcastMessage(String message) {
        List<StandInPlayer> receivers = new ArrayList<>(online.values());
        receivers.forEach(player -> player.sendMessage(message));
        log(message);
        return receivers.size();
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public boolean getOnlineMode() {
        return false;
    }

    /**
     * A copy made at the call, where Bukkit returns a view that changes as players come and go.
     */
    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online.values());
    }

    /**
     * Only the one world named world exists; any other name gives null.
     */
    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public CommandMap getCommandMap() {
        return this;
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    /** A task that runs at tick next, and then every period ticks while period is above 0. */
    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long next;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }
}

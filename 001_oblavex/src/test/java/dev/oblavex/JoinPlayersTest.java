/*
 * Each test starts a fresh ConsoleServer over a JUnit temporary folder, loads the compiled plugin
 * and enables it, then feeds it text lines such as join, perm, op, tp, die, kick, quit and "as
 * <player> /command". Assertions read what one player received or what reached the console, and
 * some reload the written config.yml to check persisted values. The helper restartWith edits one
 * key on disk and restarts, so the plugin reads the change during enable. Each test needs its
 * players to join before commands are sent as them.
 */
package dev.oblavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/** Drives JoinPlayers in the stand-in server with the lines a user types. */
class JoinPlayersTest {
    /**
     * A new folder per test means no plugin files exist at start, so the defaults are written
     * again every time.
     */
    @TempDir
    File folder;
    ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        // The print stream discards the echo; tests inspect the console and received lists
        // instead.
        server = new ConsoleServer(folder, new PrintStream(OutputStream.nullOutputStream()));
        // Plugin classes and bundled resources come from the build output directory, so the
        // project must be compiled first.
        server.load(new File("target/classes"));
        server.enable();
    }

    /** Restarts the server after changing one key of the written config.yml. */
    void restartWith(String path, Object value) throws Exception {
        File file = new File(folder, "plugins/JoinPlayers/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set(path, value);
        config.save(file);
        // start builds a new server over the same folder, so the edited file survives and is read
        // on enable.
        server.stop();
        start();
    }

    /** What the player received while the lines ran. */
    List<String> received(String name, String... lines) {
        List<String> all = server.received(name);
        // The size before the lines marks where new messages begin.
        int before = all.size();
        for (String line : lines) {
            server.handle(line);
        }
        // The tail is copied so the result stays fixed when later lines run.
        return new ArrayList<>(all.subList(before, all.size()));
    }

    static void has(List<String> lines, String expected) {
        assertTrue(lines.contains(expected), () -> "no \"" + expected + "\" in " + lines);
    }

    static void at(Location location, double x, double y, double z) {
        // One list comparison checks all three coordinates and shows them together on failure; yaw
        // and pitch are not compared.
        assertEquals(List.of(x, y, z), List.of(location.getX(), location.getY(), location.getZ()));
    }

    @Test
    void jpsShowsThePanel() {
        List<String> got = received("Alice", "join Alice", "as Alice /jps");
        has(got, "<--------------- [JoinPlayers] --------------->");
        has(got, "Hello, Alice!");
        has(got, "Download: https://www.spigotmc.org/resources/joinplayerstyle.112591/");
    }

    @Test
    void helpVersionUnknownAndConsole() {
        server.handle("join Alice");
        has(received("Alice", "as Alice /jps help"), " /jps setspawn  is to set a place of appearance whenever the player enters");
        assertEquals(List.of("[JoinPlayers] Versión: 1.0"), received("Alice", "as Alice /jps version"));
        assertEquals(List.of("[JoinPlayers] Unknown command, use /jps help."), received("Alice", "as Alice /jps fly"));
        // A line without "as" runs as the console, which the command rejects with the players-only
        // text.
        server.handle("jps");
        has(server.console(), "[JoinPlayers] This command can only be used by players.");
    }

    @Test
    void reloadNeedsAdminAndRereadsTheFile() throws IOException {
        server.handle("join Alice");
        // Without a permission node the reload is refused; jps.* granted later allows it.
        assertEquals(List.of("[JoinPlayers] You don't have permission to do that."), received("Alice", "as Alice /jps reload"));
        File file = new File(folder, "plugins/JoinPlayers/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // The file is edited while the plugin runs, and the custom wrongcommand text only shows
        // after /jps reload, which proves reload rereads config.yml.
        config.set("Config.messages.wrongcommand", "Fresh");
        config.save(file);
        has(received("Alice", "perm Alice jps.*", "as Alice /jps reload"), "[JoinPlayers] The plugin has been reloaded.");
        assertEquals(List.of("[JoinPlayers] Fresh"), received("Alice", "as Alice /jps fly"));
    }

    @Test
    void jpsSetspawnStoresAndJpsSpawnTeleports() {
        server.handle("join Alice");
        assertEquals(List.of("[JoinPlayers] No spawn has been set yet."), received("Alice", "as Alice /jps spawn"));
        has(received("Alice", "as Alice /jps setspawn"), "[JoinPlayers] You don't have permission to do that.");
        // tp takes x y z yaw pitch, so the spawn is stored at 10 70 -3 with yaw 90 and pitch 15.
        received("Alice", "perm Alice jps.admin", "tp Alice 10 70 -3 90 15", "as Alice /jps setspawn");
        YamlConfiguration stored = YamlConfiguration.loadConfiguration(new File(folder, "plugins/JoinPlayers/config.yml"));
        // Coordinates are saved as doubles and read back as strings, so 10 becomes "10.0"; the
        // world is the server's default world.
        assertEquals(List.of("10.0", "70.0", "-3.0", "world", "90.0", "15.0"), List.of(stored.getString("Config.tp.x"),
                stored.getString("Config.tp.y"), stored.getString("Config.tp.z"), stored.getString("Config.tp.world"),
                stored.getString("Config.tp.yaw"), stored.getString("Config.tp.pitch")));
        // Moving to 0 5 0 first shows that /jps spawn really moves the player back to 10 70 -3.
        has(received("Alice", "tp Alice 0 5 0", "as Alice /jps spawn"), "[JoinPlayers] You were teleported to the spawn.");
        at(server.player("Alice").getLocation(), 10, 70, -3);
        // Yaw is held as a float, so the 90 passed to tp comes back as 90f.
        assertEquals(90f, server.player("Alice").getLocation().getYaw());
    }

    @Test
    void lengSwitchesTheLanguage() {
        server.handle("join Alice");
        server.handle("perm Alice jps.admin");
        // Switching the language also writes Config.language to config.yml, and later texts come
        // from es.yml.
        assertEquals(List.of("[JoinPlayers] Language: Español"), received("Alice", "as Alice /jps leng es"));
        assertEquals("es", YamlConfiguration.loadConfiguration(new File(folder, "plugins/JoinPlayers/config.yml"))
                .getString("Config.language"));
        has(received("Alice", "as Alice /jps spawn"), "[JoinPlayers] Todavía no se ha establecido el spawn.");
        // The unknown code is rejected in Spanish because the language is still es at that moment.
        has(received("Alice", "as Alice /jps leng fr"), "[JoinPlayers] Ese idioma no está disponible, usa es o en.");
        has(received("Alice", "as Alice /jps leng"), "/jps leng <language> (es or en)");
        received("Alice", "as Alice /jps leng en");
        has(received("Alice", "as Alice /jps spawn"), "[JoinPlayers] No spawn has been set yet.");
    }

    @Test
    void standaloneSetspawnAndSpawn() throws Exception {
        server.handle("join Bob");
        // The standalone /setspawn needs jps.setspawn, and /spawn with nothing stored reports that
        // no spawn exists.
        assertEquals(List.of("[JoinPlayers] You don't have permission to do that."), received("Bob", "as Bob /setspawn"));
        assertEquals(List.of("[JoinPlayers] No spawn has been set yet."), received("Bob", "as Bob /spawn"));
        has(received("Bob", "perm Bob jps.setspawn", "tp Bob 4 65 8", "as Bob /setspawn"), "[JoinPlayers] The spawn has been set.");
        has(received("Bob", "tp Bob 0 0 0", "as Bob /spawn"), "[JoinPlayers] You were teleported to the spawn.");
        at(server.player("Bob").getLocation(), 4, 65, 8);
        // Console size before the two console commands, so exactly two players-only lines are
        // expected after it.
        int before = server.console().size();
        server.handle("setspawn");
        server.handle("spawn");
        assertEquals(List.of("[JoinPlayers] This command can only be used by players.",
                "[JoinPlayers] This command can only be used by players."), server.console().subList(before, server.console().size()));

        // With default-spawn-command false both standalone commands send nothing and leave the
        // player at 1 2 3.
        restartWith("Config.default-spawn-command", "false");
        server.handle("join Bob");
        assertEquals(List.of(), received("Bob", "perm Bob jps.setspawn", "tp Bob 1 2 3", "as Bob /spawn", "as Bob /setspawn"));
        at(server.player("Bob").getLocation(), 1, 2, 3);
    }

    @Test
    void joining() {
        server.handle("join Admin");
        server.handle("perm Admin jps.admin");
        server.handle("tp Admin 7 80 7");
        server.handle("as Admin /jps setspawn");
        // Joining as an operator sends the version and download notice and teleports to the stored
        // spawn 7 80 7.
        List<String> op = received("Olga", "op Olga", "join Olga");
        has(op, "[JoinPlayers] Versión: 1.0");
        has(op, "[JoinPlayers] You can download it at: https://www.spigotmc.org/resources/joinplayerstyle.112591/");
        at(server.player("Olga").getLocation(), 7, 80, 7);

        List<String> player = received("Pat", "join Pat");
        // A regular player gets exactly three lines: two welcome lines and the join announcement.
        assertEquals(List.of("Welcome to the server!", "Type /jps help to see the commands.", "[+] Pat joined the server."), player);
        received("Sam", "perm Sam jps.staff", "join Sam");
        // A player holding jps.staff gets the staff form of the join line on the console.
        has(server.console(), "[Staff] Sam of the staff joined the server.");
    }

    @Test
    void quitting() {
        server.handle("join Pat");
        server.handle("quit Pat");
        // Quit lines reach the console, again with a staff form for jps.staff holders.
        has(server.console(), "[-] Pat left the server.");
        server.handle("perm Sam jps.staff");
        server.handle("join Sam");
        server.handle("quit Sam");
        has(server.console(), "[Staff] Sam of the staff left the server.");
    }

    @Test
    void dyingRespawnsOnTheStoredSpawnWhileSpawnTpIsTrue() throws Exception {
        server.handle("join Alice");
        server.handle("perm Alice jps.admin");
        server.handle("tp Alice 20 90 20");
        server.handle("as Alice /jps setspawn");
        server.handle("tp Alice 0 0 0");
        server.handle("die Alice");
        // Before spawn-tp is changed, dying puts the player back at the stored spawn 20 90 20.
        at(server.player("Alice").getLocation(), 20, 90, 20);

        restartWith("Config.spawn-tp", "false");
        server.handle("join Alice");
        server.handle("die Alice");
        // With spawn-tp false the player ends at 0.5 64 0.5 instead of the stored spawn.
        at(server.player("Alice").getLocation(), 0.5, 64, 0.5);
    }

    @Test
    void kickBroadcastsAndRebuildsTheKickScreen() {
        server.handle("join Alice");
        server.handle("join Bob");
        // A kick without words uses the configured default reason, and the broadcast has two
        // spaces after the prefix.
        has(received("Alice", "kick Bob"), "[JoinPlayers]  Bob was kicked: breaking the rules");
        // The kick screen is rebuilt as header, reason and kicker lines joined by newlines.
        has(server.console(), "Bob lost connection: You were kicked\nYou have been kicked from the server.\n"
                + "Reason: breaking the rules\nBy: an operator");
        server.handle("join Bob");
        // Words after the name become the reason.
        server.handle("kick Bob being rude");
        has(server.console(), "Bob lost connection: You were kicked\nYou have been kicked from the server.\n"
                + "Reason: being rude\nBy: an operator");

        server.handle("perm Alice jps.admin");
        // After switching to es, both the broadcast and the kick screen use the Spanish texts.
        server.handle("as Alice /jps leng es");
        server.handle("join Bob");
        has(received("Alice", "kick Bob"), "[JoinPlayers]  Bob ha sido expulsado: romper las reglas");
        has(server.console(), "Bob lost connection: You were kicked\nHas sido expulsado del servidor.\n"
                + "Razón: romper las reglas\nPor: un operador");
    }
}

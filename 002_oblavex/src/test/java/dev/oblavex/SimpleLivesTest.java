/*
 * Each test starts a fresh ConsoleServer in a JUnit temporary folder, loads and enables the
 * compiled plugin, and drives it with text lines such as join, quit, die, portal, op, perm and "as
 * <player> /command". Results are read from the messages a player received, the console, the
 * player's game mode, and players.yml or config.yml reloaded from disk, so each check also
 * confirms that the plugin saved its change. restartWith edits one config key and restarts, so the
 * value is read during enable.
 */
package dev.oblavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/** Drives SimpleLives in the stand-in server with the lines a user types. */
class SimpleLivesTest {
    @TempDir
    File folder;
    ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        // The print stream discards the echo; assertions use the recorded console and received
        // lists.
        server = new ConsoleServer(folder, new PrintStream(OutputStream.nullOutputStream()));
        server.load(new File("target/classes"));
        server.enable();
    }

    /** Restarts the server after changing one key of the written config.yml. */
    void restartWith(String path, Object value) throws Exception {
        File file = new File(folder, "plugins/SimpleLives/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set(path, value);
        config.save(file);
        server.stop();
        start();
    }

    /** What the player received while the lines ran. */
    List<String> received(String name, String... lines) {
        List<String> all = server.received(name);
        // The size before marks where the new messages start, and the tail is copied so later
        // lines do not change the result.
        int before = all.size();
        for (String line : lines) {
            server.handle(line);
        }
        return new ArrayList<>(all.subList(before, all.size()));
    }

    /**
     * Reads the file fresh on each call, so it sees only what the plugin saved; getInt gives 0 for
     * an absent key, so 0 can also mean nothing stored.
     */
    int storedLives(String name) {
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/SimpleLives/players.yml"))
                .getInt("Players.name." + name + ".lives");
    }

    static void has(List<String> lines, String expected) {
        assertTrue(lines.contains(expected), () -> "no \"" + expected + "\" in " + lines);
    }

    @Test
    void joiningStoresDefaultLivesThenTellsTheCount() {
        // A first join stores the default 3 lives and sends the welcome line.
        has(received("Alice", "join Alice"), "Welcome! You start with 3 lives.");
        assertEquals(3, storedLives("Alice"));
        server.handle("quit Alice");
        // Spectator mode is set while offline to show that a rejoin with lives left restores
        // survival.
        server.player("Alice").setGameMode(GameMode.SPECTATOR);
        has(received("Alice", "join Alice"), "You have 3 lives.");
        assertEquals(GameMode.SURVIVAL, server.player("Alice").getGameMode());

        server.handle("op Admin");
        server.handle("join Admin");
        // The count is set to 0 and the player rejoins, so the join listener sees no lives and
        // switches to spectator.
        server.handle("as Admin /sl set lives Alice 0");
        server.handle("quit Alice");
        has(received("Alice", "join Alice"), "You have no lives left, you are a spectator.");
        assertEquals(GameMode.SPECTATOR, server.player("Alice").getGameMode());
    }

    @Test
    void eachDeathTakesALifeUntilSpectator() {
        server.handle("join Alice");
        server.handle("join Bob");
        // Passing a portal sends nothing and costs no life.
        assertEquals(List.of(), received("Alice", "portal Alice"));
        assertEquals(3, storedLives("Alice"));
        // Each death lowers the stored count from 3 to 2 and then to 1, and the third death
        // reaches 0, announces it to the others and makes the player a spectator.
        assertEquals(List.of("You died! You have 2 lives."), received("Alice", "die Alice"));
        assertEquals(List.of("You died! You have 1 lives."), received("Alice", "die Alice"));
        has(received("Bob", "die Alice"), "Alice has lost all their lives!");
        assertEquals(GameMode.SPECTATOR, server.player("Alice").getGameMode());
        assertEquals(0, storedLives("Alice"));
        // A further death at 0 keeps the count at 0 and only reports that no lives are left.
        assertEquals(List.of("[SimpleLives] You have no lives left."), received("Alice", "die Alice"));
        assertEquals(0, storedLives("Alice"));
        // With ban-per-death not switched on, no console line mentions a ban.
        assertTrue(server.console().stream().noneMatch(line -> line.contains("banned")));
    }

    @Test
    void lastDeathBansForTimeInTimerUnits() throws Exception {
        File file = new File(folder, "plugins/SimpleLives/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("Config.ban-config.timer", "Hours");
        config.set("Config.ban-config.time", 2);
        config.save(file);
        // timer and time are written first, and restartWith sets the last key and restarts, so all
        // three are read together on enable.
        restartWith("Config.ban-config.ban-per-death", true);
        server.handle("join Alice");
        server.handle("op Alice");
        server.handle("as Alice /sl set lives Alice 1");
        server.handle("die Alice");
        // Hours with time 2 gives a two-hour ban, printed in the ISO-8601 duration form PT2H.
        has(server.console(), "SimpleLives banned Alice for PT2H: You ran out of lives.");
        has(server.console(), "Alice lost connection: You ran out of lives.");
        // The banned player is disconnected, and the later join is refused, so nobody is online.
        assertTrue(server.getOnlinePlayers().isEmpty());
        server.handle("join Alice");
        assertTrue(server.getOnlinePlayers().isEmpty());
    }

    @Test
    void livesAndVidasTellTheStoredCount() {
        server.handle("join Alice");
        assertEquals(List.of("You have 3 lives."), received("Alice", "as Alice /lives"));
        // /vidas gives the same count in Spanish while the language is still English.
        assertEquals(List.of("Tienes 3 vidas."), received("Alice", "as Alice /vidas"));
    }

    @Test
    void slSetChecksRangeFormatAndPermission() {
        server.handle("join Alice");
        // Setting lives needs sl.admin; the target need not be online, since that player never
        // joined.
        assertEquals(List.of("You don't have permission to do that."), received("Alice", "as Alice /sl set lives Bob 2"));
        server.handle("perm Alice sl.admin");
        assertEquals(List.of("The lives of Bob were set to 5"), received("Alice", "as Alice /sl set lives Bob 5"));
        assertEquals(5, storedLives("Bob"));
        // The accepted range is 0 to max-lives: 5 passes, 6 exceeds the default maximum and -1 is
        // below zero, and neither rejected value changes the stored 5.
        assertEquals(List.of("That is more than the maximum of lives."), received("Alice", "as Alice /sl set lives Bob 6"));
        assertEquals(List.of("The lives can't be less than 0."), received("Alice", "as Alice /sl set lives Bob -1"));
        assertEquals(List.of("Use: /sl set lives <player> <lives>"), received("Alice", "as Alice /sl set lives Bob"));
        assertEquals(5, storedLives("Bob"));
        assertEquals(List.of("Use: /sl set lives <player> <lives> or /sl set maxlives <lives>"), received("Alice", "as Alice /sl set"));

        // Raising maxlives to 8 is saved in config.yml and takes effect at once, so 8 lives are
        // then accepted.
        assertEquals(List.of("The maximum of lives is now 8"), received("Alice", "as Alice /sl set maxlives 8"));
        assertEquals(8, YamlConfiguration.loadConfiguration(new File(folder, "plugins/SimpleLives/config.yml")).getInt("Config.max-lives"));
        assertEquals(List.of("The lives of Bob were set to 8"), received("Alice", "as Alice /sl set lives Bob 8"));
        assertEquals(List.of("Use: /sl set maxlives <lives>"), received("Alice", "as Alice /sl set maxlives"));
    }

    @Test
    void reviveStoresOneLife() {
        server.handle("join Alice");
        // sl.* covers both set and revive.
        server.handle("perm Alice sl.*");
        server.handle("as Alice /sl set lives Bob 0");
        // Revive stores exactly one life for a player at 0.
        assertEquals(List.of("Bob is back in the game!"), received("Alice", "as Alice /sl revive Bob"));
        assertEquals(1, storedLives("Bob"));
        assertEquals(List.of("Use: /sl revive <player>"), received("Alice", "as Alice /sl revive"));
    }

    @Test
    void resuciteBringsASpectatorWithLivesBack() {
        server.handle("join Alice");
        server.handle("join Bob");
        // /resucite only acts on spectators.
        assertEquals(List.of("You are not a spectator."), received("Alice", "as Alice /resucite"));
        server.player("Alice").setGameMode(GameMode.SPECTATOR);
        // The player gets a personal line first, then the announcement meant for everyone.
        assertEquals(List.of("You are back in the game!", "Alice is back in the game!"), received("Alice", "as Alice /sl resucite"));
        assertEquals(GameMode.SURVIVAL, server.player("Alice").getGameMode());
        server.player("Alice").setGameMode(GameMode.SPECTATOR);
        // The other player receives the announcement too.
        has(received("Bob", "as Alice /resucite"), "Alice is back in the game!");
        assertEquals(GameMode.SURVIVAL, server.player("Alice").getGameMode());

        // Three deaths take the second player from 3 lives to 0, so both forms of resucite refuse
        // and he stays a spectator.
        server.handle("die Bob");
        server.handle("die Bob");
        server.handle("die Bob");
        assertEquals(List.of("You have no lives to come back with."), received("Bob", "as Bob /resucite"));
        assertEquals(List.of("You have no lives to come back with."), received("Bob", "as Bob /sl resucite"));
        assertEquals(GameMode.SPECTATOR, server.player("Bob").getGameMode());
    }

    @Test
    void reloadHelpAndConsole() throws Exception {
        server.handle("join Alice");
        // Plain /sl and an unknown subcommand both show the help list.
        has(received("Alice", "as Alice /sl"), " /sl revive <player> Revive a player.");
        has(received("Alice", "as Alice /sl fly"), " /lives Shows your remaining lives.");
        assertEquals(List.of("You don't have permission to do that."), received("Alice", "as Alice /sl reload"));

        // players.yml is edited on disk, and /sl reload rereads it, so /lives reports 4.
        File file = new File(folder, "plugins/SimpleLives/players.yml");
        YamlConfiguration players = YamlConfiguration.loadConfiguration(file);
        players.set("Players.name.Alice.lives", 4);
        players.save(file);
        has(received("Alice", "perm Alice sl.admin", "as Alice /sl reload"), "[SimpleLives] The plugin has been reloaded.");
        assertEquals(List.of("You have 4 lives."), received("Alice", "as Alice /lives"));

        server.handle("sl");
        has(server.console(), "This command can only be used by players.");
    }

    @Test
    void chatShowsTheDeathPrefixAtZeroLives() throws Exception {
        server.handle("join Alice");
        // While lives remain, chat is shown in the plain <name> message form.
        server.handle("as Alice hello");
        has(server.console(), "<Alice> hello");
        server.handle("die Alice");
        server.handle("die Alice");
        server.handle("die Alice");
        server.handle("as Alice still here");
        // At 0 lives the chat line gains the [Dead] prefix.
        has(server.console(), "[Dead] <Alice> still here");

        // With chat-modify.active false the prefix is not added, although the count stored on disk
        // is still 0 after the restart.
        restartWith("Config.chat-modify.active", false);
        server.handle("join Alice");
        server.handle("as Alice quiet");
        has(server.console(), "<Alice> quiet");
    }

    @Test
    void spanishTextsWhenLanguageIsEs() throws Exception {
        restartWith("Config.language", "es");
        // Only the first join line is compared, which is the Spanish welcome with the default 3
        // lives.
        assertEquals(List.of("¡Bienvenido! Empiezas con 3 vidas."), received("Alice", "join Alice").subList(0, 1));
        assertEquals(List.of("¡Has muerto! Te quedan 2 vidas."), received("Alice", "die Alice"));
        assertEquals(List.of("No eres espectador."), received("Alice", "as Alice /resucite"));
        assertEquals(List.of("No tienes permiso para hacer eso."), received("Alice", "as Alice /sl set lives Alice 1"));
    }
}

/*
 * Drives the EssentialBroadcast plugin through ConsoleServer: each test gets a fresh temporary
 * folder, loads and enables the compiled plugin, and then feeds text lines as players or the
 * console. Timed announcements are checked by advancing game ticks with broadcastsIn and reading
 * the new console lines. Edits made with /eb are checked through storedMessages, which rereads
 * config.yml from disk. restartWith changes one config key and restarts, so the plugin reads it
 * during enable.
 */
package dev.oblavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/** Drives EssentialBroadcast in the stand-in server with the lines a user types. */
class EssentialBroadcastTest {
    /**
     * The default broadcast-messages written to config.yml, in their stored order.
     */
    static final List<String> MESSAGES = List.of("Welcome to the server!", "Remember to read the rules.",
            "Invite your friends to play.");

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
        File file = new File(folder, "plugins/EssentialBroadcast/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set(path, value);
        config.save(file);
        server.stop();
        start();
    }

    /** What the player received while the lines ran. */
    List<String> received(String name, String... lines) {
        // The size before marks the start of the new messages, and the copied tail stays fixed
        // when later lines run.
        List<String> all = server.received(name);
        int before = all.size();
        for (String line : lines) {
            server.handle(line);
        }
        return new ArrayList<>(all.subList(before, all.size()));
    }

    /** The console lines of the timed broadcasts in the given number of ticks. */
    List<String> broadcastsIn(int ticks) {
        // Only console lines added during these ticks are returned.
        int before = server.console().size();
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
        return new ArrayList<>(server.console().subList(before, server.console().size()));
    }

    List<String> storedMessages() {
        // Read from disk, so it shows only what the plugin saved.
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/EssentialBroadcast/config.yml"))
                .getStringList("Config.broadcast-messages");
    }

    static void has(List<String> lines, String expected) {
        assertTrue(lines.contains(expected), () -> "no \"" + expected + "\" in " + lines);
    }

    @Test
    void enablingShowsTheBannerAndWritesTheFiles() {
        has(server.console(), "[EssentialBroadcast] Has been activated");
        has(server.console(), "[EssentialBroadcast] You’re using the version 1.0");
        assertEquals(MESSAGES, storedMessages());
        // count.yml is also written on enable, next to config.yml.
        assertTrue(new File(folder, "plugins/EssentialBroadcast/count.yml").exists());
    }

    @Test
    void timedBroadcastsTakeTheMessagesInTurn() {
        // The first broadcast comes on tick 5 and the next ones follow every 1200 ticks: ticks 1-4
        // send nothing, tick 5 sends message 0, nothing follows until tick 1205 sends message 1,
        // and the next 2400 ticks contain ticks 2405 and 3605, giving message 2 and then message 0
        // again as the order wraps.
        assertEquals(List.of(), broadcastsIn(4));
        assertEquals(List.of("[Broadcast] " + MESSAGES.get(0)), broadcastsIn(1));
        assertEquals(List.of(), broadcastsIn(1199));
        assertEquals(List.of("[Broadcast] " + MESSAGES.get(1)), broadcastsIn(1));
        assertEquals(List.of("[Broadcast] " + MESSAGES.get(2), "[Broadcast] " + MESSAGES.get(0)), broadcastsIn(2400));
    }

    @Test
    void randomBroadcastsPickOneOfTheMessages() throws Exception {
        File file = new File(folder, "plugins/EssentialBroadcast/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // With seconds at 1 the broadcasts are 20 ticks apart, so 5 + 20*29 = 585 ticks hold
        // broadcasts at ticks 5, 25, and so on up to 585, which makes 30.
        config.set("Config.seconds", 1);
        config.save(file);
        restartWith("Config.random", true);
        List<String> sent = broadcastsIn(5 + 20 * 29);
        assertEquals(30, sent.size());
        // A random order may repeat messages, so only membership in the list is checked.
        sent.forEach(line -> assertTrue(MESSAGES.contains(line.substring("[Broadcast] ".length())), line));

        // An empty list is reported on enable, and no broadcast runs in 1300 ticks, which is
        // longer than one default period.
        restartWith("Config.broadcast-messages", List.of());
        has(server.console(), "[EssentialBroadcast] The broadcast-messages list in the configuration file is empty!");
        assertEquals(List.of(), broadcastsIn(1300));
    }

    @Test
    void broadcastReachesEveryPlayer() {
        server.handle("join Alice");
        server.handle("join Bob");
        // /broadcast needs eb.bc; the /bc alias behaves the same and shows usage when no text
        // follows.
        assertEquals(List.of("[EssentialBroadcast] You don't have permission to do that."), received("Bob", "as Bob /broadcast hi"));
        server.handle("perm Bob eb.bc");
        assertEquals(List.of("[EssentialBroadcast] Write the message: /broadcast <message>"), received("Bob", "as Bob /bc"));
        // The other player receives the text with the [Broadcast] prefix.
        assertEquals(List.of("[Broadcast] hello all"), received("Alice", "as Bob /bc hello all"));
        // eb.admin also allows broadcasting, and a permission can be given before joining.
        server.handle("perm Carol eb.admin");
        server.handle("join Carol");
        assertEquals(List.of("[Broadcast] from Carol"), received("Alice", "as Carol /broadcast from Carol"));
        // A bc line from the console reaches players as well.
        assertEquals(List.of("[Broadcast] from the console"), received("Alice", "bc from the console"));
    }

    @Test
    void ebAddListEditRemove() {
        server.handle("perm Alice eb.admin");
        server.handle("join Alice");
        // add appends to the end, so the list shows the new text as number 4.
        assertEquals(List.of("[EssentialBroadcast] The announcement has been added."), received("Alice", "as Alice /eb add Vote for us"));
        assertEquals(List.of("[EssentialBroadcast]  announcements", "1 - " + MESSAGES.get(0), "2 - " + MESSAGES.get(1),
                "3 - " + MESSAGES.get(2), "4 - Vote for us"), received("Alice", "as Alice /eb list"));
        assertEquals(List.of("Use: /eb add <announcement>"), received("Alice", "as Alice /eb add"));

        // Edit numbers count from 1, so edit 1 replaces the first stored message.
        assertEquals(List.of("The announcement has been edited."), received("Alice", "as Alice /eb edit 1 Hello there"));
        assertEquals("Hello there", storedMessages().get(0));
        assertEquals(List.of("Use: /eb edit <number> <announcement>"), received("Alice", "as Alice /eb edit"));
        // A number without text also shows usage.
        assertEquals(List.of("Use: /eb edit <number> <announcement>"), received("Alice", "as Alice /eb edit 2"));
        // Non-numbers, 0 and numbers past the list size are each rejected; with 4 messages the
        // maximum is 4.
        assertEquals(List.of("The number must be a whole number."), received("Alice", "as Alice /eb edit two x"));
        assertEquals(List.of("[EssentialBroadcast]  The number must be greater than 0."), received("Alice", "as Alice /eb edit 0 x"));
        assertEquals(List.of("The maximum allowed is your message list,from the configuration: 4"), received("Alice", "as Alice /eb edit 5 x"));

        // remove 2 deletes the second message, and the reply shows its zero-based index 1.
        assertEquals(List.of("Index 1has been removed with the message: " + MESSAGES.get(1)), received("Alice", "as Alice /eb remove 2"));
        // Later messages move up after the removal.
        assertEquals(List.of("Hello there", MESSAGES.get(2), "Vote for us"), storedMessages());
        assertEquals(List.of("Use: /eb remove <number>"), received("Alice", "as Alice /eb remove"));
        assertEquals(List.of("Use: /eb remove <number>"), received("Alice", "as Alice /eb remove x"));
        assertEquals(List.of("[EssentialBroadcast]  The number must be greater than 0."), received("Alice", "as Alice /eb remove 0"));
        // After the removal the maximum is 3, so 4 is rejected and the size stays 3.
        assertEquals(List.of("The maximum allowed is your message list, from the configuration: 3"), received("Alice", "as Alice /eb remove 4"));
        assertEquals(3, storedMessages().size());
    }

    @Test
    void ebReloadVersionHelpPermissionAndConsole() throws Exception {
        // eb.* grants every admin subcommand.
        server.handle("perm Alice eb.*");
        server.handle("join Alice");
        server.handle("join Bob");
        assertEquals(List.of("Version: 1.0"), received("Alice", "as Alice /eb version"));
        has(received("Alice", "as Alice /eb"), " /eb list  show a list?");
        has(received("Alice", "as Alice /eb help"), " /eb add <announcement> add a announcement");
        assertEquals(List.of("[EssentialBroadcast] Unknown command, use /eb help."), received("Alice", "as Alice /eb fly"));

        // The list is edited on disk, and /eb reload makes /eb list show the single edited entry.
        File file = new File(folder, "plugins/EssentialBroadcast/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("Config.broadcast-messages", List.of("Edited by hand"));
        config.save(file);
        assertEquals(List.of("[EssentialBroadcast] The plugin has been reloaded."), received("Alice", "as Alice /eb reload"));
        assertEquals(List.of("[EssentialBroadcast]  announcements", "1 - Edited by hand"), received("Alice", "as Alice /eb list"));

        // A refused player is also reported on the console.
        assertEquals(List.of("[EssentialBroadcast] You don't have permission to do that."), received("Bob", "as Bob /eb list"));
        has(server.console(), "[EssentialBroadcast] The player Bob is attempting to execute admin-related commands related to the EssentialBroadcast Plugin.");
        server.handle("eb list");
        has(server.console(), "This command can only be used by players.");
    }

    @Test
    void linkFramesTwitchAndYoutube() {
        server.handle("perm Alice eb.media");
        server.handle("join Alice");
        server.handle("join Bob");
        // A link is framed by lines of equals signs around a service title and the indented link,
        // and other players see it; the two services use frames of 23 and 25 signs.
        assertEquals(List.of("=======================", "        Twitch", "    https://twitch.tv/x", "======================="),
                received("Bob", "as Alice /link https://twitch.tv/x"));
        assertEquals(List.of("=".repeat(25), "        Youtube", "    https://youtube.com/y", "=".repeat(25)),
                received("Bob", "as Alice /link https://youtube.com/y"));
        // Addresses of any other site are rejected.
        assertEquals(List.of("[EssentialBroadcast] The link must be a Twitch or YouTube address."), received("Alice", "as Alice /link example.org"));
        assertEquals(List.of("Usage: /link <link..>"), received("Alice", "as Alice /link"));
        // Without eb.media the generic permission message is shown and the other player gets
        // nothing.
        assertEquals(List.of("I'm sorry, but you do not have permission to perform this command."),
                received("Bob", "as Bob /link https://twitch.tv/b"));
        assertTrue(server.received("Alice").stream().noneMatch(line -> line.contains("twitch.tv/b")));
    }

    @Test
    void operatorsGetTheLinksAtEveryJoinOthersOnlyAtTheirFirst() {
        // Operators get the links on every join, other players only on their first join, so the
        // second join of the regular player lacks the line.
        String links = "Twitch: https://www.twitch.tv/example-channel";
        server.handle("op Olga");
        has(received("Olga", "join Olga"), links);
        server.handle("quit Olga");
        has(received("Olga", "join Olga"), links);
        has(received("Pat", "join Pat"), links);
        server.handle("quit Pat");
        assertTrue(received("Pat", "join Pat").stream().noneMatch(links::equals));
    }
}

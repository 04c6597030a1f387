/*
 * Runs the mod end to end through a console-driven MinecraftServer and compares what it prints.
 * Before each case the config is rewritten with display_limit 3 and reloaded. Then a new server,
 * whose output goes to shown, gets two joined players and three set totals. run feeds lines and
 * returns only their output, and board builds the exact text one sidebar prints, so assertions
 * match whole boards in print order. The static temp folder, and with it the config file, is
 * shared by all cases.
 */
package com.yu.deathcore;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_274;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The mod as the stand-in server loads it: once per JVM, a fresh server per case.
class DeathcoreTest {
    @TempDir
    static Path game;
    /**
     * The config as the first start left it, read before any case rewrites it, so only the first
     * test looks at it.
     */
    static String firstStart;
    final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    MinecraftServer server;

    @BeforeAll
    static void start() throws IOException {
        // Must be set before the first server, because the mod reads its config from this folder
        // while its entrypoint runs.
        FabricLoader.gameDir = game;
        // The first server runs the entrypoint in an empty folder, so the mod writes the default
        // file that firstStart then captures.
        new MinecraftServer(System.out);
        firstStart = Files.readString(config());
    }

    @BeforeEach
    void freshServer() throws IOException {
        // Loading before the server starts means each case begins at limit 3 with no player limits
        // in the file, whatever earlier cases saved.
        load("{\"display_limit\": 3}");
        // Autoflush with UTF-8, so the titles and § codes come back unchanged through shown.
        server = new MinecraftServer(new PrintStream(shown, true, StandardCharsets.UTF_8));
        // Alice joins at op level 2 and Bob at 1. Carl, Dan and Eve never join and only get totals
        // of 5, 3 and 1.
        run("join Alice 2", "join Bob 1", "deathcore set Carl 5", "deathcore set Dan 3", "deathcore set Eve 1");
    }

    static Path config() {
        return game.resolve("config/deathcore.json");
    }

    static void load(String json) throws IOException {
        Files.writeString(config(), json);
        DeathcoreConfig.load();
    }

    /**
     * This is the same offline-mode UUID a joined player of this name gets, so config keys written
     * here match the players.
     */
    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Resetting first leaves only what these lines printed, not the output of setup's joins.
     */
    String run(String... lines) {
        shown.reset();
        for (String line : lines) server.handle(line);
        return shown.toString(StandardCharsets.UTF_8);
    }

    static String board(String player, String title, String... lines) {
        // Example: board("Bob", "前1名", "Carl 5") gives "Bob sidebar: §c死亡榜 §f(前1名)\n  Carl 5\n".
        // With no lines, only the title row is built.
        return player + " sidebar: §c死亡榜 §f(" + title + ")\n" + (lines.length == 0 ? "" : "  " + String.join("\n  ", lines) + "\n");
    }

    @Test
    void firstStartWritesDefaultsAndALaterStartReadsSavedLimits() throws IOException {
        // Comparing parsed JSON ignores the spacing and key order of the written file.
        assertEquals(JsonParser.parseString("{\"display_limit\": 3, \"player_limits\": {}}"), JsonParser.parseString(firstStart));
        // Bob's own limit of 1 beats the global 2, so Fay's join redraws Bob's board with one row
        // and hers with two.
        load("{\"display_limit\": 2, \"player_limits\": {\"" + uuid("Bob") + "\": 1}}");
        assertTrue(run("join Fay").endsWith(board("Bob", "前1名", "Carl 5") + board("Fay", "前2名", "Carl 5", "Dan 3")));
    }

    @Test
    void rankingIsTrimmedAndRefreshedOnJoinAndDeath() {
        assertTrue(run("join Fay").endsWith(board("Fay", "前3名", "Carl 5", "Dan 3", "Eve 1")));
        // Two deaths give Alice 2, which passes Eve's 1 for third place.
        assertTrue(run("die Alice", "die Alice").endsWith(board("Fay", "前3名", "Carl 5", "Dan 3", "Alice 2")));
        // Everyone on the global limit shares one board beside the total.
        assertNotNull(server.method_3845().method_1170("deathcore_display_3"));
        assertEquals(2, server.method_3845().method_1151().size());
    }

    @Test
    void boardsRefreshOnEveryHundredthTick() {
        // The tick counter carries over from earlier cases: find where a refresh falls first.
        int ticks = 0;
        while (!run("tick 1").contains("sidebar")) assertTrue(++ticks < 100);
        // After a refresh, the next 99 ticks stay silent and the 100th redraws, starting with
        // Alice, who joined first.
        assertFalse(run("tick 99").contains("sidebar"));
        assertTrue(run("tick 1").startsWith(board("Alice", "前3名", "Carl 5")));
    }

    @Test
    void anExistingDeathCountObjectiveIsTheTotal() {
        // This second server has an empty scoreboard, so the setup's totals are gone and the board
        // shows only Alice.
        server = new MinecraftServer(new PrintStream(shown, true, StandardCharsets.UTF_8));
        server.method_3845().method_1168("deaths", class_274.field_1456, class_2561.method_43470("deaths"), class_274.class_275.field_1472, false, null);
        assertTrue(run("join Alice", "die Alice").endsWith(board("Alice", "前1名", "Alice 1")));
        assertNull(server.method_3845().method_1170("deathcore_total"));
    }

    @Test
    void serverSetlimitSavesAndResizesTheBoards() throws IOException {
        // The reply is printed before the redraw, and Alice's board comes first because she joined
        // first.
        assertTrue(run("deathcore server setlimit 2").startsWith("-> Server: §a全局死亡榜显示人数已设置为: 2\n" + board("Alice", "前2名", "Carl 5", "Dan 3")));
        assertTrue(Files.readString(config()).contains("\"display_limit\": 2"));
        // 16 is refused by the argument's bounds while parsing, so the error comes from the parser
        // and the command never runs.
        assertEquals("-> Server (error): Expected an integer from 0 to 15, found: 16\n", run("deathcore server setlimit 16"));
        // A limit of 0 leaves each board with only its title row.
        assertTrue(run("deathcore server setlimit 0").endsWith(board("Alice", "隐藏") + board("Bob", "隐藏")));
    }

    @Test
    void serverReloadRedrawsTheBoards() {
        assertTrue(run("deathcore server reload").endsWith(board("Bob", "前3名", "Carl 5", "Dan 3", "Eve 1") + "-> Server: §a死亡榜已刷新\n"));
    }

    @Test
    void homeSetlimitIsThePlayersOwnAndOverridesTheGlobalLimit() throws IOException {
        // Only Bob's board shrinks, but both players' boards are redrawn after his reply.
        assertEquals("-> Bob: §a你个人的死亡榜显示人数已设置为: 1\n" + board("Alice", "前3名", "Carl 5", "Dan 3", "Eve 1")
            + board("Bob", "前1名", "Carl 5"), run("Bob: /deathcore home setlimit 1"));
        assertTrue(Files.readString(config()).contains("\"" + uuid("Bob") + "\": 1"));
        assertTrue(run("Bob: /deathcore home setlimit 0").contains(board("Bob", "隐藏")));
        // The console has no player, so home commands refuse it.
        assertEquals("-> Server (error): §c该指令只能在游戏内使用\n", run("deathcore home setlimit 1"));
    }

    @Test
    void homeReloadRedrawsTheBoards() {
        assertTrue(run("Bob: /deathcore home reload").endsWith(board("Bob", "前3名", "Carl 5", "Dan 3", "Eve 1") + "-> Bob: §a已刷新你的死亡榜\n"));
    }

    @Test
    void setGivesAnyNameATotalAndZeroDropsIt() {
        // Zed never joined, yet set gives him a total that tops the ranking at 7.
        assertTrue(run("deathcore set Zed 7").startsWith("-> Server: §a已将 Zed 的死亡数设置为: 7\n" + board("Alice", "前3名", "Zed 7", "Carl 5", "Dan 3")));
        // Setting 0 removes a total rather than storing 0. After dropping Zed and Carl only Dan
        // and Eve remain, so the title reads 前2名 though the limit is 3.
        assertTrue(run("deathcore set Zed 0", "deathcore set Carl 0").contains(board("Alice", "前2名", "Dan 3", "Eve 1")));
    }

    @Test
    void serverAndSetNeedOpLevelTwo() {
        // Bob at op level 1 sees no server or set node, so the dispatcher reports them as unknown
        // rather than denied.
        assertEquals("-> Bob (error): Unknown command: server\n-> Bob (error): Unknown command: set\n", run("Bob: /deathcore server reload", "Bob: /deathcore set Bob 1"));
    }

    @Test
    void configSkipsBadEntriesClampsNegativesAndSurvivesBrokenFiles() throws IOException {
        UUID alice = uuid("Alice");
        // The key "bad" and Bob's "x" are skipped, while -4 and Alice's -1 are raised to 0.
        load("{\"display_limit\": -4, \"player_limits\": {\"bad\": 2, \"" + uuid("Bob") + "\": \"x\", \"" + alice + "\": -1}}");
        assertEquals(0, DeathcoreConfig.getDisplayLimit());
        assertNull(DeathcoreConfig.getPlayerLimit(uuid("Bob")));
        assertEquals(0, DeathcoreConfig.getPlayerLimit(alice));
        // An empty file changes nothing already loaded, so the limit stays at the clamped 0.
        load("");
        assertEquals(0, DeathcoreConfig.getDisplayLimit());
        // Unparsable JSON brings back the default limit of 3, yet Alice's saved 0 remains.
        load("{not json");
        assertEquals(3, DeathcoreConfig.getDisplayLimit());
        assertEquals(0, DeathcoreConfig.getPlayerLimit(alice));
    }
}

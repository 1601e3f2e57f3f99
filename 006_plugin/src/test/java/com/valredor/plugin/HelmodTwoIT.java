/*
 * Runs each feature against a live database. It covers default config creation when the database
 * is unreachable, storing shiny, XP and catch multipliers per player through an operator command,
 * and applying them to shiny odds, experience and catch rate. One test drives the database and
 * store classes directly.
 */
package com.valredor.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;
import net.fabricmc.loader.impl.launch.LauncherProcess;
import net.minecraft.class_3324;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the launcher against the MariaDB that .ci/run starts (override with HELMODTWO_DB_* env vars). */
class HelmodTwoIT {
    static String env(String key, String def) {
        return System.getenv().getOrDefault("HELMODTWO_DB_" + key, def);
    }

    static final String HOST = env("HOST", "localhost"), PORT = env("PORT", "3306"), DB = env("NAME", "helmodtwo_test"),
        USER = env("USER", "helmodtwo"), PASS = env("PASSWORD", "helmodtwo");

    @TempDir
    Path dir;

    @BeforeEach
    void dropTable() throws Exception {
        // Dropping the table rather than clearing it means every test relies on the server or init
        // to create it again.
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.executeUpdate("DROP TABLE IF EXISTS helmodtwo_modifiers");
        }
    }

    static Connection connect() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/" + DB, USER, PASS);
    }

    /** shiny, xp and catch multipliers of the player's row, or "none". */
    static String row(String name) throws Exception {
        // Rows are keyed by the offline UUID derived from the player name, so tests can look
        // players up by name.
        try (Connection c = connect(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(
                "SELECT shiny_multiplier, xp_multiplier, catch_multiplier FROM helmodtwo_modifiers WHERE uuid = '"
                + class_3324.offlineUuid(name) + "'")) {
            // Doubles print with a decimal point, so a row reads like "4.0 2.5 1.0".
            return rs.next() ? rs.getDouble(1) + " " + rs.getDouble(2) + " " + rs.getDouble(3) : "none";
        }
    }

    String run(String shiny, String... lines) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // The shiny argument is spliced in raw as the body of the shiny object, so callers pass
        // JSON members such as "\"maxMultiplier\":4" or an empty string.
        Files.writeString(dir.resolve("config/helmodtwo.json"), "{\"host\":\"" + HOST + "\",\"port\":" + PORT
            + ",\"database\":\"" + DB + "\",\"username\":\"" + USER + "\",\"password\":\"" + PASS + "\",\"shiny\":{" + shiny + "}}");
        return LauncherProcess.run(dir, "server", lines);
    }

    @Test
    void startWritesDefaultsSurvivesMissingDbThenCreatesTable() throws Exception {
        // With no config file, the defaults written point at a database named cobblemon, so
        // start-up logs the failure and /helmod reports a database error.
        String out = LauncherProcess.run(dir, "server", "join Ash", "/helmod shiny Ash 2");
        String cfg = Files.readString(dir.resolve("config/helmodtwo.json"));
        assertTrue(cfg.contains("\"database\": \"cobblemon\"") && cfg.contains("\"maxMultiplier\": 128.0"), cfg);
        assertTrue(out.contains("Failed to initialize database for helmodtwo"), out);
        assertTrue(out.contains("[error] DB error: "), out);
        try (Connection c = connect(); ResultSet rs = c.getMetaData().getTables(DB, null, "helmodtwo_modifiers", null)) {
            assertFalse(rs.next());
        }
        out = run("", "list");
        assertTrue(out.contains("Config loaded for helmodtwo: host=" + HOST + " db=" + DB), out);
        assertFalse(out.contains("ERROR"), out);
        // Getting "none" rather than an SQL error shows that the second start created the table.
        assertEquals("none", row("Ash"));
    }

    @Test
    void lookupWhileDbIsDownIsNotCachedOverStoredValues() throws Exception {
        HelmodTwoConfig cfg = new HelmodTwoConfig();
        cfg.host = HOST;
        cfg.port = Integer.parseInt(PORT);
        cfg.database = DB;
        cfg.username = USER;
        cfg.password = PASS;
        // This init must create the table, since the insert below writes to it directly.
        HelmodTwoDatabase.getInstance().init(cfg);
        UUID dee = class_3324.offlineUuid("Dee");
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.executeUpdate("INSERT INTO helmodtwo_modifiers VALUES ('" + dee + "', 1, 2.5, 3)");
        }
        cfg.port = 1; // nothing listens there: the database is down
        assertThrows(SQLException.class, () -> HelmodTwoDatabase.getInstance().init(cfg));
        // While the database is down, the lookup returns the neutral 1.0 rather than Dee's stored
        // 2.5.
        assertEquals(1.0, ModifiersStore.getInstance().getXpMultiplier(dee));
        cfg.port = Integer.parseInt(PORT);
        HelmodTwoDatabase.getInstance().init(cfg);
        ModifiersStore.getInstance().setShiny(dee, 2);
        // After reconnecting, xp must still be the stored 2.5, so the 1.0 read during the outage
        // was neither cached nor written back.
        assertEquals("2.0 2.5 3.0", row("Dee"));
    }

    @Test
    void helmodStoresMultipliersForOperatorsOnly() throws Exception {
        String out = run("", "join Ash", "join Bob", "op Ash", "Bob /helmod shiny Bob 9", "Ash /helmod shiny Bob 2",
            "/helmod xp Bob 2.5", "/helmod shiny Bob 4", "/helmod catch Bob -1");
        assertTrue(out.contains("[error Bob] Unknown command"), out);
        assertTrue(out.contains("[feedback Ash] Set shiny multiplier for Bob to 2.0"), out);
        assertTrue(out.contains("[feedback] Set XP multiplier for Bob to 2.5"), out);
        assertTrue(out.contains("[error] Double must not be less than 0.0"), out);
        // The later shiny 4 replaces the 2 and catch keeps the default 1.0, while Ash, who only
        // issued commands, has no row.
        assertEquals("4.0 2.5 1.0", row("Bob"));
        assertEquals("none", row("Ash"));
    }

    @Test
    void shinyRateIsDividedByStoredMultiplierAndClamped() throws Exception {
        String out = run("\"maxMultiplier\":4", "join Ash", "join Bob", "join Cid", "/helmod shiny Ash 2",
            "/helmod shiny Bob 16", "Ash spawn-pokemon pikachu", "Bob spawn-pokemon eevee", "Cid spawn-pokemon mew");
        // Cid has no row and shows the base 1/8192. Ash's 2 halves it to 4096, and Bob's 16 is
        // clamped to the configured maximum of 4, giving 2048.
        assertTrue(out.contains("near Ash (shiny rate 1/4096.0)"), out);
        assertTrue(out.contains("near Bob (shiny rate 1/2048.0)"), out);
        assertTrue(out.contains("near Cid (shiny rate 1/8192.0)"), out);
    }

    @Test
    void candyAndExperienceAreScaledByXpMultiplier() throws Exception {
        String out = run("", "join Ash", "/helmod catch Ash 3", "/helmod xp Ash 2.5", "Ash spawn-pokemon pikachu catch_rate=255",
            "Ash throw pikachu", "Ash candy 1", "Ash gain-xp 1 100", "/helmod xp Ash 0", "Ash gain-xp 1 100");
        // 2000 equals 800 × 2.5 and 250 equals 100 × 2.5; with the multiplier at 0, the same gain
        // gives 0.
        assertTrue(out.contains("[chat Ash] pikachu gained 2000 experience."), out);
        assertTrue(out.contains("[chat Ash] pikachu gained 250 experience."), out);
        assertTrue(out.contains("[chat Ash] pikachu gained 0 experience."), out);
        assertEquals("1.0 0.0 3.0", row("Ash"));
    }

    @Test
    void catchRateIsScaledByCatchMultiplier() throws Exception {
        String out = run("", "join Ash", "join Bob", "/helmod catch Ash 3", "/helmod catch Bob 0",
            "Ash spawn-pokemon pikachu catch_rate=255", "Bob spawn-pokemon eevee", "Ash throw pikachu", "Bob throw eevee", "party Ash");
        // 255 × 3 gives 765 and a catch, while a multiplier of 0 turns eevee's rate into 0, so it
        // breaks free without shaking.
        assertTrue(out.contains("[capture] pikachu: catch rate 765.0, 4 shake(s), caught"), out);
        assertTrue(out.contains("[capture] eevee: catch rate 0.0, 0 shake(s), broke free"), out);
        assertTrue(out.contains("[party Ash] 1: pikachu"), out);
    }

    @Test
    void playergamesAnswersAndStartLogsCobblemon() throws Exception {
        // Checks the reply of /playergames and the start-up line saying Cobblemon is present.
        String out = run("", "/playergames");
        assertTrue(out.contains("[feedback] This server is running mod(s) generated by https://modmaker.example"), out);
        assertTrue(out.contains("Initializing playergamesdefaultplugin v1.0.0 (Cobblemon present: true)"), out);
    }
}

/*
 * Keeps per-player shiny, XP and catch multipliers from the helmodtwo_modifiers table, cached in
 * memory by UUID. Reads go through get, which loads a row on first access. A missing row yields
 * and caches the neutral triple (1.0, 1.0, 1.0). A failed query is not cached, and the getters
 * fall back to 1.0 for that call. Each setter reads the current triple, replaces one field,
 * upserts the whole row and only then updates the cache, so the cache changes only after a
 * successful write.
 */
package com.valredor.plugin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModifiersStore {
    /**
     * Immutable: setters build a new instance instead of changing one, so a value already handed
     * out never changes. capture corresponds to the catch_multiplier column.
     */
    public static class PlayerModifiers {
        public final double shiny;
        public final double xp;
        public final double capture;
        public PlayerModifiers(double shiny, double xp, double capture) {
            this.shiny = shiny;
            this.xp = xp;
            this.capture = capture;
        }
        @Override
        public String toString() {
            return "PlayerModifiers{" +
                "shiny=" + shiny +
                ", xp=" + xp +
                ", capture=" + capture +
                '}';
        }
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(ModifiersStore.class);
    private static final ModifiersStore INSTANCE = new ModifiersStore();

    public static ModifiersStore getInstance() {
        return INSTANCE;
    }

    private final ConcurrentHashMap<UUID, PlayerModifiers> cache = new ConcurrentHashMap<>();

    private ModifiersStore() {}

    public void init() {
        // Cache is populated lazily per player on first access.
    }

    public PlayerModifiers get(UUID uuid) {
        // ConcurrentHashMap.computeIfAbsent stores no mapping when the function returns null. That
        // is how a failed load stays uncached, but this method can then return null to its caller.
        return cache.computeIfAbsent(uuid, this::loadFromDb);
    }

    public double getShinyMultiplier(UUID uuid) {
        return getOrDefault(uuid).shiny;
    }
    public double getXpMultiplier(UUID uuid) {
        return getOrDefault(uuid).xp;
    }
    public double getCatchMultiplier(UUID uuid) {
        return getOrDefault(uuid).capture;
    }

    private PlayerModifiers getOrDefault(UUID uuid) {
        PlayerModifiers mods = get(uuid);
        // Covers the null left by a failed load, so callers of the three getters always receive a
        // number.
        return (mods != null) ? mods : new PlayerModifiers(1.0, 1.0, 1.0);
    }

    private PlayerModifiers loadFromDb(UUID uuid) {
        try (Connection c = HelmodTwoDatabase.getInstance().getConnection();
             PreparedStatement ps = c.prepareStatement(
                     "SELECT shiny_multiplier, xp_multiplier, catch_multiplier FROM helmodtwo_modifiers WHERE uuid = ?")) {
            ps.setString(1, uuid.toString());
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    // Columns are read by position in the SELECT order: shiny, xp, catch.
                    double shiny = rs.getDouble(1);
                    double xp = rs.getDouble(2);
                    double capture = rs.getDouble(3);
                    return new PlayerModifiers(shiny, xp, capture);
                }
            }
        } catch (SQLException e) {
            LOGGER.error("Failed to load modifiers for {}", uuid, e);
            return null; // not cached: the stored values are read again on the next access
        }
        // Reached only when the query succeeded but found no row. computeIfAbsent caches this
        // default, so the database is not asked again for that player.
        return new PlayerModifiers(1.0, 1.0, 1.0);
    }

    /**
     * ON DUPLICATE KEY UPDATE on the uuid primary key inserts the first row and afterwards
     * overwrites all three columns. Callers must therefore pass the full triple, not just the
     * changed value.
     */
    private void upsert(UUID uuid, PlayerModifiers mods) throws SQLException {
        try (Connection c = HelmodTwoDatabase.getInstance().getConnection();
             PreparedStatement ps = c.prepareStatement(
                     "INSERT INTO helmodtwo_modifiers (uuid, shiny_multiplier, xp_multiplier, catch_multiplier) VALUES (?, ?, ?, ?) " +
                             "ON DUPLICATE KEY UPDATE shiny_multiplier = VALUES(shiny_multiplier), xp_multiplier = VALUES(xp_multiplier), catch_multiplier = VALUES(catch_multiplier)")) {
            ps.setString(1, uuid.toString());
            ps.setDouble(2, mods.shiny);
            ps.setDouble(3, mods.xp);
            ps.setDouble(4, mods.capture);
            ps.executeUpdate();
        }
    }

    public void setShiny(UUID uuid, double value) throws SQLException {
        Objects.requireNonNull(uuid, "uuid");
        // Example: with no row, setShiny(u, 4.0) reads (1.0, 1.0, 1.0), writes (4.0, 1.0, 1.0) and
        // caches it. If upsert throws, the cache keeps the previous triple and the SQLException
        // reaches the command.
        PlayerModifiers cur = getOrDefault(uuid);
        PlayerModifiers next = new PlayerModifiers(value, cur.xp, cur.capture);
        upsert(uuid, next);
        cache.put(uuid, next);
    }

    public void setXp(UUID uuid, double value) throws SQLException {
        Objects.requireNonNull(uuid, "uuid");
        // Same read, replace, upsert, cache sequence as setShiny, replacing only the xp field.
        PlayerModifiers cur = getOrDefault(uuid);
        PlayerModifiers next = new PlayerModifiers(cur.shiny, value, cur.capture);
        upsert(uuid, next);
        cache.put(uuid, next);
    }

    public void setCatch(UUID uuid, double value) throws SQLException {
        Objects.requireNonNull(uuid, "uuid");
        // Same sequence again, replacing only the capture field.
        PlayerModifiers cur = getOrDefault(uuid);
        PlayerModifiers next = new PlayerModifiers(cur.shiny, cur.xp, value);
        upsert(uuid, next);
        cache.put(uuid, next);
    }
}

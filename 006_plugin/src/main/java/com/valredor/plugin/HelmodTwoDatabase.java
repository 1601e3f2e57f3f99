/*
 * Holds the MySQL connection settings in a single shared instance and creates the
 * helmodtwo_modifiers table. init must run first. It builds the JDBC URL from the config, stores
 * the credentials and opens one connection to run CREATE TABLE IF NOT EXISTS, so calling it again
 * does no harm. Every later getConnection call opens a new connection with the stored values, and
 * callers close it through try-with-resources.
 */
package com.valredor.plugin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HelmodTwoDatabase {
    private static final Logger LOGGER = LoggerFactory.getLogger(HelmodTwoDatabase.class);

    private static final HelmodTwoDatabase INSTANCE = new HelmodTwoDatabase();

    private String jdbcUrl;
    private String user;
    private String pass;

    private HelmodTwoDatabase() {}

    public static HelmodTwoDatabase getInstance() {
        return INSTANCE;
    }

    public synchronized void init(HelmodTwoConfig config) throws SQLException {
        // Ensure MySQL driver is registered (if shaded/bundled)
        try {
            // A missing driver class only logs a warning. The connection attempt below still runs
            // and fails by itself if no driver accepts the URL.
            Class.forName("com.mysql.cj.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            LOGGER.warn("MySQL driver not found on classpath; ensure it is included in the mod jar.", e);
        }
        this.jdbcUrl = String.format(
                "jdbc:mysql://%s:%d/%s?useSSL=%s&allowPublicKeyRetrieval=true&serverTimezone=UTC",
                config.host,
                config.port,
                config.database,
                Boolean.toString(config.useSSL)
        );
        this.user = config.username;
        this.pass = config.password;

        try (Connection c = getConnection();
             Statement st = c.createStatement()) {
            // Each multiplier column defaults to 1.0, the same neutral value ModifiersStore
            // returns for players without a row.
            st.executeUpdate(
                    "CREATE TABLE IF NOT EXISTS helmodtwo_modifiers (" +
                            "uuid CHAR(36) PRIMARY KEY," +
                            "shiny_multiplier DOUBLE NOT NULL DEFAULT 1.0," +
                            "xp_multiplier DOUBLE NOT NULL DEFAULT 1.0," +
                            "catch_multiplier DOUBLE NOT NULL DEFAULT 1.0" +
                            ") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4"
            );
        }
    }

    /**
     * Not synchronized and reads fields set by init, so it is meant to be used only after init has
     * completed.
     */
    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(jdbcUrl, user, pass);
    }
}

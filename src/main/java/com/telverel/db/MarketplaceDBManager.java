/*
 * Keeps one static JDBC connection that every method shares: init opens the database file and
 * creates the shops and audit_log tables, close drops it, and each query checks it first. A shop
 * is keyed by world id and block coordinates, so a position holds at most one owner, and
 * registering it again swaps the owner. Audit rows are only ever inserted here, and they are read
 * back a page at a time as formatted text.
 */
package com.telverel.db;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

// SQLite store for registered shops and the admin audit log, kept in the world folder.
// Errors are printed and the empty/false/0 default is returned; without init() the queries
// return those defaults too.
public class MarketplaceDBManager {

    /**
     * Created inside the world folder passed to init, so each world gets its own file.
     */
    private static final String DB_FILE = "rpg_marketplace.db";
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Shared by every method; null means closed, and that is what sends each query to its default.
     */
    private static Connection connection;

    /**
     * One shops row with its owner, as built by getAllShops.
     */
    public static class ShopRecord {
        public final UUID ownerUuid;
        public final String worldId;
        public final int x, y, z;

        public ShopRecord(UUID ownerUuid, String worldId, int x, int y, int z) {
            this.ownerUuid = ownerUuid;
            this.worldId = worldId;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    /**
     * A shops row without the owner, returned by getPlayerShops, whose caller already knows the
     * owner.
     */
    public static class ShopCoords {
        public final String worldId;
        public final int x, y, z;

        public ShopCoords(String worldId, int x, int y, int z) {
            this.worldId = worldId;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public static void init(Path worldFolder) {
        // Closing first releases a file left open by an earlier world before the new one opens.
        close();
        try {
            // Creates a missing world folder so the driver can create the file inside it.
            Files.createDirectories(worldFolder);
            connection = DriverManager.getConnection("jdbc:sqlite:" + worldFolder.resolve(DB_FILE));
            try (Statement st = connection.createStatement()) {
                // The unique position is what the ON CONFLICT clause in registerShop relies on.
                st.executeUpdate("CREATE TABLE IF NOT EXISTS shops ("
                        + "owner_uuid TEXT NOT NULL, "
                        + "world_id TEXT NOT NULL, "
                        + "x INTEGER NOT NULL, y INTEGER NOT NULL, z INTEGER NOT NULL, "
                        + "UNIQUE (world_id, x, y, z))");
                // The autoincrement id serves only as the tie-breaker in getPlayerAuditLogs.
                st.executeUpdate("CREATE TABLE IF NOT EXISTS audit_log ("
                        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "name TEXT NOT NULL, "
                        + "action TEXT NOT NULL, "
                        + "time INTEGER NOT NULL)");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Dropping a half-set-up connection leaves every query on its default instead of
            // failing on missing tables.
            close();
        }
    }

    public static void close() {
        if (connection == null) return;
        try {
            connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Cleared even if close threw, so a later init starts from nothing.
        connection = null;
    }

    public static void registerShop(UUID ownerUuid, String worldId, int x, int y, int z) {
        if (connection == null) return;
        // The unique position makes a second registration replace the owner.
        String sql = "INSERT INTO shops (owner_uuid, world_id, x, y, z) VALUES (?, ?, ?, ?, ?) "
                + "ON CONFLICT (world_id, x, y, z) DO UPDATE SET owner_uuid = excluded.owner_uuid";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            // The UUID is stored as text, which getAllShops parses back with UUID.fromString.
            ps.setString(1, ownerUuid.toString());
            ps.setString(2, worldId);
            ps.setInt(3, x);
            ps.setInt(4, y);
            ps.setInt(5, z);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deregisterShop(String worldId, int x, int y, int z) {
        if (connection == null) return;
        String sql = "DELETE FROM shops WHERE world_id = ? AND x = ? AND y = ? AND z = ?";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            // Deleting a position that has no row changes nothing.
            setPosition(ps, worldId, x, y, z);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static boolean isShopRegistered(String worldId, int x, int y, int z) {
        if (connection == null) return false;
        String sql = "SELECT 1 FROM shops WHERE world_id = ? AND x = ? AND y = ? AND z = ?";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            setPosition(ps, worldId, x, y, z);
            try (ResultSet rs = ps.executeQuery()) {
                // Any row at all means the shop is registered; the selected 1 is never read.
                return rs.next();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int countActiveShops(UUID ownerUuid) {
        if (connection == null) return 0;
        try (PreparedStatement ps = connection.prepareStatement("SELECT COUNT(*) FROM shops WHERE owner_uuid = ?")) {
            ps.setString(1, ownerUuid.toString());
            try (ResultSet rs = ps.executeQuery()) {
                // COUNT returns one row even when nothing matches, so an owner with no shops gives
                // 0.
                return rs.next() ? rs.getInt(1) : 0;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static List<ShopRecord> getAllShops() {
        List<ShopRecord> shops = new ArrayList<>();
        if (connection == null) return shops;
        // Ordering by rowid keeps the list in the same order on every call.
        String sql = "SELECT owner_uuid, world_id, x, y, z FROM shops ORDER BY rowid";
        try (PreparedStatement ps = connection.prepareStatement(sql);
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                shops.add(new ShopRecord(UUID.fromString(rs.getString(1)), rs.getString(2),
                        rs.getInt(3), rs.getInt(4), rs.getInt(5)));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return shops;
    }

    public static List<ShopCoords> getPlayerShops(UUID ownerUuid) {
        List<ShopCoords> shops = new ArrayList<>();
        if (connection == null) return shops;
        String sql = "SELECT world_id, x, y, z FROM shops WHERE owner_uuid = ? ORDER BY rowid";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, ownerUuid.toString());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    shops.add(new ShopCoords(rs.getString(1), rs.getInt(2), rs.getInt(3), rs.getInt(4)));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return shops;
    }

    public static void logAudit(String name, String action) {
        if (connection == null) return;
        try (PreparedStatement ps = connection.prepareStatement("INSERT INTO audit_log (name, action, time) VALUES (?, ?, ?)")) {
            ps.setString(1, name);
            ps.setString(2, action);
            // Stored as epoch milliseconds; getPlayerAuditLogs formats them in the system's
            // default zone.
            ps.setLong(3, System.currentTimeMillis());
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Pages start at 1, newest first; id breaks ties within the same millisecond.
    public static List<String> getPlayerAuditLogs(String name, int page, int pageSize) {
        List<String> logs = new ArrayList<>();
        if (connection == null) return logs;
        String sql = "SELECT action, time FROM audit_log WHERE name = ? ORDER BY time DESC, id DESC LIMIT ? OFFSET ?";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, name);
            ps.setInt(2, pageSize);
            // The offset is computed as a long, so a large page times pageSize cannot overflow
            // int. It is clamped at 0, so page 0 or below gives the first page. Page 3 with size
            // 10 skips 20 rows and returns rows 21 to 30.
            ps.setLong(3, Math.max(0L, (long) (page - 1) * pageSize));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String time = TIME_FORMAT.format(Instant.ofEpochMilli(rs.getLong(2)).atZone(ZoneId.systemDefault()));
                    // Each entry is the time in the yyyy-MM-dd HH:mm:ss pattern in brackets, then
                    // the action.
                    logs.add("[" + time + "] " + rs.getString(1));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return logs;
    }

    /**
     * Fills parameters 1 to 4 in the order of the WHERE clause that deregisterShop and
     * isShopRegistered share.
     */
    private static void setPosition(PreparedStatement ps, String worldId, int x, int y, int z) throws SQLException {
        ps.setString(1, worldId);
        ps.setInt(2, x);
        ps.setInt(3, y);
        ps.setInt(4, z);
    }
}

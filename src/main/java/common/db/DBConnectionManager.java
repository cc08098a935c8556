/*
 * Keeps one process-wide connection-pool manager, created on first use, that loads db.properties
 * from the classpath, registers each listed pool's JDBC driver and keeps a stack of idle
 * connections per pool. getConnection maps a requested name to the pool whose name is its prefix,
 * reuses the most recently returned open connection or opens a new one, and sets the connection's
 * schema to the tenant. freeConnection discards pending work and pushes the connection back onto
 * that stack. The pool map is only touched inside synchronized methods of the single instance.
 */
package common.db;

import common.utils.Utils;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

/**
 * 数据库连接池管理：读取 db.properties 中的连接池（usr：业务数据，enter：系统数据），
 * 每个池的 driver、url、user、password。池名后可接企业ID（如 "usr" + tenantID）。
 */
public class DBConnectionManager {
    private static DBConnectionManager instance;
    private final Properties settings = new Properties();
    private final HashMap pools = new HashMap();

    private DBConnectionManager() {
        // A missing resource makes load fail on a null stream; that failure, like an unknown
        // driver class, is rethrown as IllegalStateException, so no half-built manager is ever
        // stored.
        try (InputStream in = DBConnectionManager.class.getResourceAsStream("/db.properties")) {
            settings.load(in);
            // "pools" is a comma list and names are trimmed, so "usr, enter" creates the pools usr
            // and enter, each with its own driver, url, user and password keys.
            for (String pool : settings.getProperty("pools").split(",")) {
                Class.forName(settings.getProperty(pool.trim() + ".driver"));
                pools.put(pool.trim(), new Vector());
            }
        } catch (Exception ex) {
            throw new IllegalStateException("db.properties: " + ex.getMessage(), ex);
        }
    }

    /**
     * Synchronized so concurrent first callers build only one manager.
     */
    public static synchronized DBConnectionManager getInstance() {
        if (instance == null) {
            instance = new DBConnectionManager();
        }
        return instance;
    }

    /** 连接池名：name 为池名本身或池名加企业ID */
    private String poolOf(String name) throws SQLException {
        for (Object pool : pools.keySet()) {
            // Prefix match: a name such as "usrT01" resolves to the pool "usr"; if no pool name is
            // a prefix, the SQLException below is thrown.
            if (name.startsWith((String) pool)) {
                return (String) pool;
            }
        }
        throw new SQLException("no connection pool " + name);
    }

    /** 取得连接，其默认所有者（schema）为企业ID，空则为 DBA */
    public synchronized Connection getConnection(String name, String tenantID) throws SQLException {
        String pool = poolOf(name);
        if (Utils.nullToSpace(tenantID).equals("")) {
            // With no tenant given, the suffix after the pool name is used: "usrT01" gives "T01",
            // while plain "usr" gives "", which getTenantID then turns into DBA.
            tenantID = name.substring(pool.length());
        }
        Vector free = (Vector) pools.get(pool);
        // Idle connections are taken from the end of the stack, so the most recently returned one
        // is reused first.
        Connection conn = free.isEmpty() ? null : (Connection) free.remove(free.size() - 1);
        // A pooled connection that has since been closed is replaced by a new one rather than
        // handed out.
        if (conn == null || conn.isClosed()) {
            conn = DriverManager.getConnection(settings.getProperty(pool + ".url"),
                    settings.getProperty(pool + ".user"), settings.getProperty(pool + ".password"));
        }
        conn.setSchema(Utils.getTenantID(tenantID));
        return conn;
    }

    /** 归还连接 */
    public synchronized void freeConnection(String name, Connection conn) {
        try {
            // A connection still inside a transaction is rolled back and set back to auto-commit,
            // so the next borrower inherits no pending work.
            if (!conn.getAutoCommit()) {
                conn.rollback();
                conn.setAutoCommit(true);
            }
            ((Vector) pools.get(poolOf(name))).add(conn);
        } catch (SQLException ex) {
            // Any failure here, including an unknown pool name, closes the connection instead of
            // pooling it; errors from close are ignored.
            try {
                conn.close();
            } catch (SQLException ex1) {
            }
        }
    }
}

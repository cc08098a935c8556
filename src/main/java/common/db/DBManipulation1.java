/*
 * Wraps one pooled connection per instance for running SQL, and offers static query and update
 * helpers that borrow a usr-pool connection for a single parameterized statement and return it in
 * finally. Instance use follows a fixed order: the constructor borrows the connection, execSQL or
 * execUpdate run statements, commit or rollback may follow, and disConnect closes kept statements
 * and hands the connection back. Query results are ArrayLists of rows, each row an ArrayList of
 * column text with SQL NULL read as "".
 */
package common.db;

import common.utils.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * 数据库操作：从 DBConnectionManager 的连接池取得连接，执行查询与更新。
 */
public class DBManipulation1 {
    public static final int TRANSACTION_READ_COMMITTED = Connection.TRANSACTION_READ_COMMITTED;

    private final DBConnectionManager manager = DBConnectionManager.getInstance();
    private final String poolName;
    private Connection conn;
    /**
     * Statements behind the ResultSets returned by execSQL(String); they stay open until
     * disConnect.
     */
    private final ArrayList statements = new ArrayList();

    public DBManipulation1(String poolName) throws SQLException {
        this(poolName, "");
    }

    /** tenantID：企业ID，连接的默认所有者 */
    public DBManipulation1(String poolName, String tenantID) throws SQLException {
        this.poolName = poolName;
        // The connection is borrowed here, so every instance must end with disConnect or the
        // connection never goes back to the pool.
        conn = manager.getConnection(poolName, tenantID);
    }

    /** 以指定隔离级别开启事务，由 commit() 或 rollback() 结束 */
    public DBManipulation1(String poolName, int isolation) throws SQLException {
        this(poolName, "");
        // Auto-commit is switched off after borrowing, so work stays pending until commit or
        // rollback; if disConnect comes first, freeConnection rolls it back.
        conn.setTransactionIsolation(isolation);
        conn.setAutoCommit(false);
    }

    /** 查询：每行为前 n 列值（字符串，NULL 为 ""）的 ArrayList */
    public ArrayList execSQL(String sql, int n) throws SQLException {
        try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
            return rows(rs, n);
        }
    }

    /** 结果集的每行为前 n 列值（字符串，NULL 为 ""）的 ArrayList */
    private static ArrayList rows(ResultSet rs, int n) throws SQLException {
        ArrayList rows = new ArrayList();
        while (rs.next()) {
            ArrayList row = new ArrayList();
            for (int i = 1; i <= n; i++) {
                String value = rs.getString(i);
                // NULL becomes "", so a row ("A", NULL) reads as ["A", ""] and callers cannot tell
                // NULL from empty text.
                row.add(value == null ? "" : value);
            }
            rows.add(row);
        }
        return rows;
    }

    /** 预编译语句，依次绑定参数 */
    private PreparedStatement prepare(String sql, Object[] params) throws SQLException {
        PreparedStatement stmt = conn.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // JDBC parameter indexes start at 1; setObject lets the driver pick the SQL type from
            // the Java value, such as Timestamp or BigDecimal.
            stmt.setObject(i + 1, params[i]);
        }
        return stmt;
    }

    /** 参数化查询（企业 tenantID 的 usr 池）：每行为全部列值（字符串，NULL 为 ""）的 ArrayList */
    public static ArrayList query(String tenantID, String sql, Object... params) throws SQLException {
        // getTenantID turns "" into DBA, so callers passing a blank tenant run in the DBA schema.
        DBManipulation1 db = new DBManipulation1("usr", Utils.getTenantID(tenantID));
        try (PreparedStatement stmt = db.prepare(sql, params); ResultSet rs = stmt.executeQuery()) {
            // The column count comes from the result metadata, so every selected column is
            // returned, in select order.
            return rows(rs, rs.getMetaData().getColumnCount());
        } finally {
            db.disConnect();
        }
    }

    /** 参数化更新（企业 tenantID 的 usr 池）：返回影响的行数 */
    public static int update(String tenantID, String sql, Object... params) throws SQLException {
        DBManipulation1 db = new DBManipulation1("usr", Utils.getTenantID(tenantID));
        try (PreparedStatement stmt = db.prepare(sql, params)) {
            return stmt.executeUpdate();
        } finally {
            db.disConnect();
        }
    }

    /** 查询：结果集在 disConnect() 时关闭 */
    public ResultSet execSQL(String sql) throws SQLException {
        Statement stmt = conn.createStatement();
        statements.add(stmt);
        // The statement is kept open because closing it would close the returned ResultSet.
        return stmt.executeQuery(sql);
    }

    public boolean execUpdate(String sql) throws SQLException {
        try (Statement stmt = conn.createStatement()) {
            stmt.executeUpdate(sql);
        }
        return true;
    }

    /** 在一个事务中执行全部语句 */
    public boolean execUpdate(ArrayList sqls) throws SQLException {
        // The caller's auto-commit mode is saved so it can be restored in finally and used to
        // decide who commits.
        boolean autoCommit = conn.getAutoCommit();
        conn.setAutoCommit(false);
        try (Statement stmt = conn.createStatement()) {
            for (Object sql : sqls) {
                stmt.executeUpdate((String) sql);
            }
            // Commit only when the connection was in auto-commit mode; inside a transaction opened
            // by the isolation constructor, committing is left to the caller.
            if (autoCommit) {
                conn.commit();
            }
            return true;
        } catch (SQLException ex) {
            // The rollback undoes every statement in the list and, in a caller's transaction, its
            // earlier pending work as well.
            conn.rollback();
            throw ex;
        } finally {
            conn.setAutoCommit(autoCommit);
        }
    }

    public void commit() throws SQLException {
        conn.commit();
    }

    public void rollback() throws SQLException {
        conn.rollback();
    }

    /** 关闭语句，把连接还给连接池 */
    public void disConnect() throws SQLException {
        for (Object stmt : statements) {
            ((Statement) stmt).close();
        }
        statements.clear();
        // conn is set to null after it is returned, so a second disConnect does not push the same
        // connection into the pool twice.
        if (conn != null) {
            manager.freeConnection(poolName, conn);
            conn = null;
        }
    }
}

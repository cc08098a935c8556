/*
 * Stand-in for the SQL Anywhere database server: a JDBC driver that hands every statement
 * to an H2 database after rewriting the SQL Anywhere constructs that H2 does not take
 * (see SqlRewriter). URL: jdbc:sqlanywhere:<the H2 URL without its jdbc:h2: prefix>.
 */
package sqlanywhere;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver {
    static final String PREFIX = "jdbc:sqlanywhere:";

    static {
        // as SQL Anywhere's autoincrement does, an identity column goes on after a value inserted explicitly
        org.h2.engine.Mode.getInstance("MSSQLServer").updateSequenceOnManualIdentityInsertion = true;
        try {
            DriverManager.registerDriver(new Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Connection h2 = new org.h2.Driver().connect("jdbc:h2:" + url.substring(PREFIX.length()), info);
        return (Connection) wrap(h2, Connection.class);
    }

    /** Wraps a connection or statement so that every SQL text it is given is rewritten first. */
    static Object wrap(Object target, Class<?> type) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (args != null && args.length > 0 && args[0] instanceof String && takesSql(method)) {
                args[0] = SqlRewriter.rewrite((String) args[0]);
            }
            try {
                Object result = method.invoke(target, args);
                // Result sets of prepared statements are not wrapped, so their getColumnName gives
                // H2's upper-case names, unlike SQL Anywhere.
                if (result instanceof Statement && !(result instanceof java.sql.PreparedStatement)) {
                    return wrap(result, Statement.class);
                }
                // column names come as declared (lower case), not upper-cased as H2 gives them
                if (result instanceof ResultSet) {
                    return wrap(result, ResultSet.class);
                }
                if (result instanceof ResultSetMetaData) {
                    return wrap(result, ResultSetMetaData.class);
                }
                if (method.getName().equals("getColumnName")) {
                    // Every name is lower-cased, even one declared in mixed case, which SQL
                    // Anywhere returns as declared.
                    return ((String) result).toLowerCase();
                }
                return result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        };
        return Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    static boolean takesSql(Method method) {
        String name = method.getName();
        return name.startsWith("execute") || name.startsWith("prepare") || name.equals("addBatch")
                || name.equals("nativeSQL");
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}

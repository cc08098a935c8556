package payment;

import common.db.DBManipulation1;

import java.util.ArrayList;

/** Test rows: plain SQL on the usr pool (the stand-in database). */
class Db {
    /**
     * Runs the statements in order on one connection, closed even when one throws; statements
     * before a failure stay applied.
     */
    static void exec(String... sqls) throws Exception {
        DBManipulation1 db = new DBManipulation1("usr");
        try {
            for (String sql : sqls) {
                db.execUpdate(sql);
            }
        } finally {
            db.disConnect();
        }
    }

    /** The first column of the first row, or null. */
    static String value(String sql) throws Exception {
        DBManipulation1 db = new DBManipulation1("usr");
        try {
            ArrayList rows = db.execSQL(sql, 1);
            return rows.isEmpty() ? null : (String) ((ArrayList) rows.get(0)).get(0);
        } finally {
            db.disConnect();
        }
    }
}

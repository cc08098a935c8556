/*
 * Seeds a supplier, a staff member and two payment requests through one DBManipulation1
 * connection, then closes it. Only after that does it build a PaymentBean and print what two of
 * its listing methods return, so the inserts must come first.
 */
package payment;

import common.db.DBManipulation1;

/**
 * 示例：写入其他系统部分会建立的数据（供应商、员工、付款申请单），
 * 如调用方一样建立 PaymentBean，打印其列表查询的结果。
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // The finally block closes the connection even if an insert throws. The listing calls that
        // follow do not use this connection.
        DBManipulation1 db = new DBManipulation1("usr");
        try {
            db.execUpdate("insert into tba_splcod (c_splnum, c_splnam) values ('SPL001', '华东五金有限公司')");
            db.execUpdate("insert into ta_stfcod (c_stfnum, c_stfnam) values ('STF001', '张三')");
            // The two request rows differ in c_status and c_bamt, so the listings have more than
            // one case to show.
            db.execUpdate("insert into tbt_checkbookh (c_checknum, c_billtype, c_checkdate, c_splnum, c_splnam,"
                    + " c_amt, c_bamt, c_totalamt, c_operator, c_applymancod, c_status, c_cursys) values"
                    + " ('FK2026-001', 'P', '2026-12-01', 'SPL001', '华东五金有限公司', 12000, 0, 12000, 'STF001', 'STF001', '2', 'RMB'),"
                    + " ('FK2026-002', 'P', '2026-12-05', 'SPL001', '华东五金有限公司', 3500, 1500, 3500, 'STF001', 'STF001', '4', 'RMB')");
        } finally {
            db.disConnect();
        }
        PaymentBean bean = new PaymentBean();
        System.out.println("getCheckbookhall: " + bean.getCheckbookhall("", 10, 1, "", " order by h.c_checknum"));
        // getCheckbookh returns an XML document object, printed with asXML(). Its order clause
        // uses alias c, where getCheckbookhall's uses h.
        System.out.println("getCheckbookh: "
                + bean.getCheckbookh("P", "2026-01-01", "2026-12-31", 10, 1, "", "", " order by c.c_checknum").asXML());
    }
}

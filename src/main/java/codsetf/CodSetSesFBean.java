/*
 * Reads the bank accounts of one supplier from tba_splcod through the shared parameterized query
 * helper.
 */
package codsetf;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 代码设置：供应商（tba_splcod）。
 */
public class CodSetSesFBean {
    /** 供应商的银行：一行，依次为 账号、开户行、第二账号、第二开户行；无此供应商为空 */
    public ArrayList getSplBankInfo(String splnum) throws SQLException {
        // The tenant "" resolves to the DBA schema, so the query always reads the DBA owner's
        // table; each matching supplier row becomes one list entry.
        return DBManipulation1.query("", "select c_bnkacc, c_opnbnk, c_bnkaccds, c_opnbnkds from tba_splcod where c_splnum = ?",
                splnum);
    }
}

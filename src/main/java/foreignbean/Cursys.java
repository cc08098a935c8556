/*
 * Lists all currencies with their exchange rates from tba_cursys under the key "partRecord".
 */
package foreignbean;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * 币种（tba_cursys）。
 */
public class Cursys {
    /** 全部币种，按币种："partRecord" 的每行依次为 币种、（三列未用，空）、汇率 */
    public HashMap getCursysList() throws SQLException {
        HashMap hm = new HashMap();
        // The three empty literal columns keep the exchange rate at index 4 of each five-value
        // row.
        hm.put("partRecord", DBManipulation1.query("", "select c_cursys, '', '', '', c_exrate from tba_cursys order by c_cursys"));
        return hm;
    }
}

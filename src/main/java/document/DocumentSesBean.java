/*
 * Lists the print templates of one or more data sources from ta_document, returned under the key
 * "Record".
 */
package document;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;

/**
 * 单据打印模板（ta_document）。
 */
public class DocumentSesBean {
    /**
     * 数据源的打印模板，datasource 可为以 ',' 分隔的多个数据源（如 T0197A','T0197C）。
     * Record 的每行：模板号、名称、建立人、建立日期、是否可编辑、数据源、模板地址、模板类型
     */
    public HashMap getDocumentTempletList(String datasource) throws SQLException {
        // The split on "','" yields one value per source, e.g. "X','Y" gives ["X", "Y"], and one
        // "?" is placed per value, here "?,?", so each source is bound as its own parameter.
        String[] sources = datasource.split("','");
        String marks = String.join(",", Collections.nCopies(sources.length, "?"));
        HashMap hm = new HashMap();
        hm.put("Record", DBManipulation1.query("", "select c_documentnum, c_documentname, c_createman, c_createdate,"
                + " c_edflag, c_datasource, c_documenturl, c_documenttype from ta_document where c_datasource in ("
                + marks + ") order by c_documentnum", (Object[]) sources));
        return hm;
    }
}

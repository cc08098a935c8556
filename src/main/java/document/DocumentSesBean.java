package document;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * 单据模板（tba_doctpl）。
 */
public class DocumentSesBean {
    /** 数据源（多个以 ',' 分隔）的单据模板：Record 为 [编号, 名称, 说明, 所有者, 序号, 数据源, 地址, 类型] 的列表 */
    public HashMap getDocumentTempletList(String datasource) throws SQLException {
        String[] sources = datasource.split("','");
        StringBuilder marks = new StringBuilder("?");
        for (int i = 1; i < sources.length; i++) {
            marks.append(",?");
        }
        HashMap hm = new HashMap();
        hm.put("Record", DBManipulation1.query("", "select c_docnum, c_docnam, c_docdsc, c_owner, c_ord, c_datasource, c_url,"
                + " c_doctyp from tba_doctpl where c_datasource in (" + marks + ") order by c_ord", (Object[]) sources));
        return hm;
    }
}

package enterepknl;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 模块设置：模块表格的列属性（ta_modcolprp），按企业。
 */
public class ModSesBean {
    /** 模块的列属性，按排序字段 ordcol（如 c_qryord）排序；每行 23 列，第 12 列为列名 */
    public ArrayList getColPrpViaModNum(String tenantID, String modnum, String ordcol) throws SQLException {
        return DBManipulation1.query(tenantID, "select c_modnum, c_coldftnam, c_colcurnam, c_dsplbl, c_ord, c_qryord,"
                + " c_openflg, c_tblnam, c_align, c_sortflg, c_sumflg, c_dftval, c_colnum, c_qryflg, c_mustflg,"
                + " c_inputtyp, c_datatyp, c_editflg, c_length, c_decimal, c_remark, c_colenam, c_cdslstid"
                + " from ta_modcolprp where c_modnum = ? order by " + ordcol, modnum);
    }
}

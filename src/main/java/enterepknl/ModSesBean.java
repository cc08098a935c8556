package enterepknl;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 模块：模块的列表列设置（ta_modcolprp），按企业。
 */
public class ModSesBean {
    /**
     * 模块 modnum 的列设置，按列 ordcol 排序；每行为 ta_modcolprp 的全部列
     * （1 默认名称，2 当前名称，3 显示，11 表名，12 列名，15 输入类型，16 数据类型，17 可编辑，18 宽度，21 英文名称，22 代码集）。
     */
    public ArrayList getColPrpViaModNum(String tenantID, String modnum, String ordcol) throws SQLException {
        // The unused arguments are passed as empty strings; an empty strwhere adds no condition.
        return getColPrpViaModNum(tenantID, modnum, ordcol, "", "", "");
    }

    /** 同上，另需满足附加条件 strwhere（以 and 开头）；flag 未用 */
    public ArrayList getColPrpViaModNum(String tenantID, String modnum, String ordcol, String flag, String strwhere)
            throws SQLException {
        return getColPrpViaModNum(tenantID, modnum, ordcol, flag, strwhere, "");
    }

    /** 同上，另需满足附加条件 strwhere（以 and 开头）；flag、root 未用 */
    public ArrayList getColPrpViaModNum(String tenantID, String modnum, String ordcol, String flag, String strwhere,
                                        String root) throws SQLException {
        // strwhere and ordcol are SQL text placed into the statement as given; only modnum is
        // bound.
        return DBManipulation1.query(tenantID, "select * from ta_modcolprp where c_modnum = ? " + strwhere
                + " order by " + ordcol, modnum);
    }

    /** 表单设置 setnum（ta_modcolprp 中模块号为 setnum 的行）的必录项："result" 的每行为 列名、当前名称 */
    public HashMap excQryEx(String setnum) throws SQLException {
        HashMap hm = new HashMap();
        // The empty tenant makes this read the DBA schema whatever the enterprise.
        hm.put("result", DBManipulation1.query("", "select c_colnum, c_colcurnam from ta_modcolprp where c_modnum = ?"
                + " and c_mustflg = 'Y' order by c_ord", setnum));
        return hm;
    }
}

package enterepknl;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 代码集：代码集的明细（ta_cdsdtl），按企业。
 */
public class CdsSesEJBBean {
    /** 代码集 cdslstid 的明细，按序号排序，每项依次四个值：代码、名称、英文名称、序号 */
    public Vector cdsDtlGetLst(String tenantID, String cdslstid) throws SQLException {
        Vector dtl = new Vector();
        for (Object row : DBManipulation1.query(tenantID,
                "select c_cdsdtlid, c_cdsdtlnam, c_cdsdtlenam, c_ord from ta_cdsdtl where c_cdslstid = ? order by c_ord", cdslstid)) {
            dtl.addAll((ArrayList) row);
        }
        return dtl;
    }
}

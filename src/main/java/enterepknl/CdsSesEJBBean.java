/*
 * Reads the detail entries of one code set from tba_cdsdtl for a tenant and flattens them into a
 * single Vector.
 */
package enterepknl;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 代码集：代码集明细（tba_cdsdtl），按企业。
 */
public class CdsSesEJBBean {
    /** 代码集 cdsnum 的明细，按序号，每项依次为 代码、名称、英文名称、序号 */
    public Vector cdsDtlGetLst(String tenantID, String cdsnum) throws SQLException {
        Vector v = new Vector();
        for (Object row : DBManipulation1.query(tenantID, "select c_dtlcod, c_dtlnam, c_dtlenam, c_ord from tba_cdsdtl"
                + " where c_cdsnum = ? order by c_ord, c_dtlcod", cdsnum)) {
            // The rows are flattened, four values per entry, so entry k starts at index 4k and the
            // Vector's size is four times the number of entries.
            v.addAll((ArrayList) row);
        }
        return v;
    }
}

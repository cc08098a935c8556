/*
 * Reads single option values for a tenant, either per user from ta_usropt or system-wide from
 * ta_sysopt, taking the first column of the first returned row.
 */
package enterepknl;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * 选项设置：系统选项（ta_sysopt）与用户选项（ta_usropt），按企业。
 */
public class OptSesEJBBean {
    /** 用户选项值，未设置为 null */
    public String getOptUsrSet(String tenantID, String usr_id, String optkey) throws SQLException {
        return first(DBManipulation1.query(tenantID,
                "select c_optval from ta_usropt where c_usrid = ? and c_optkey = ?", usr_id, optkey));
    }

    /** 系统选项值，未设置为 null；读取失败抛 EJBException */
    public String getOptVal(String tenantID, String optkey) {
        try {
            return first(DBManipulation1.query(tenantID, "select c_optval from ta_sysopt where c_optkey = ?", optkey));
        } catch (SQLException ex) {
            // The SQLException is rewrapped as EJBException carrying only its message text.
            throw new EJBException(ex.getMessage());
        }
    }

    private static String first(ArrayList rows) {
        // Null means no row matched; a stored NULL comes back as "" because the query helper maps
        // NULL to empty text.
        return rows.isEmpty() ? null : (String) ((ArrayList) rows.get(0)).get(0);
    }
}

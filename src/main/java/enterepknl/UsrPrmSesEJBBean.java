package enterepknl;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 用户与权限：用户（ta_usr）和用户的模块权限（ta_usrmodprm）。
 */
public class UsrPrmSesEJBBean {
    /** 用户在模块上的一项权限（列名如 c_dsp、c_dspdpt），无则为 "" */
    public String getOneModprm(String usr_id, String modnum, String prmcol) throws SQLException {
        ArrayList rows = DBManipulation1.query("", "select " + prmcol + " from ta_usrmodprm where c_usrid = ? and c_modnum = ?",
                usr_id, modnum);
        return rows.isEmpty() ? "" : (String) ((ArrayList) rows.get(0)).get(0);
    }

    /** 用户信息：名称、用户ID、是否有效、员工号；无此用户为空 Vector */
    public Vector getUsrInf(String tenantID, String usr_id) throws SQLException {
        ArrayList rows = DBManipulation1.query(tenantID, "select c_nam, c_usrid, c_active, c_stfnum from ta_usr where c_usrid = ?",
                usr_id);
        return rows.isEmpty() ? new Vector() : new Vector((ArrayList) rows.get(0));
    }

    /** 有效用户列表：每个用户依次占 4 项（用户ID、姓名、员工号、部门号） */
    public Vector getUsrLstActive(String tenantID) throws SQLException {
        Vector usrs = new Vector();
        for (Object row : DBManipulation1.query(tenantID, "select u.c_usrid, u.c_nam, u.c_stfnum, s.c_dptcod from ta_usr u"
                + " left join ta_stfcod s on s.c_stfnum = u.c_stfnum where u.c_active = 'Y' order by u.c_usrid")) {
            usrs.addAll((ArrayList) row);
        }
        return usrs;
    }
}

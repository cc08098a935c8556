package enterepknl;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 用户与权限：用户（ta_usr）、用户的模块权限（ta_usrmodprm）和权限组成员（ta_prmgrpdtl）。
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

    /** 用户信息：c_nam 名称、c_stf_id 员工号；无此用户为空 HashMap */
    public HashMap getUsrinfByusrid(String tenantID, String usr_id) throws SQLException {
        HashMap hm = new HashMap();
        ArrayList rows = DBManipulation1.query(tenantID, "select c_nam, c_stfnum from ta_usr where c_usrid = ?", usr_id);
        if (!rows.isEmpty()) {
            hm.put("c_nam", ((ArrayList) rows.get(0)).get(0));
            hm.put("c_stf_id", ((ArrayList) rows.get(0)).get(1));
        }
        return hm;
    }

    /** 权限组的明细：dtltype 为 'U' 时为组内用户ID，为 'G' 时为下级组号 */
    public Vector getSubPrmGrpOrUsrDtl(String tenantID, String grpnum, Character dtltype) throws SQLException {
        Vector v = new Vector();
        for (Object row : DBManipulation1.query(tenantID,
                "select c_dtlnum from ta_prmgrpdtl where c_grpnum = ? and c_dtltype = ?", grpnum, String.valueOf(dtltype))) {
            v.add(((ArrayList) row).get(0));
        }
        return v;
    }
}

/*
 * Reads users, a user's per-module permission flags and the members of a permission group for a
 * tenant, returning rows as flat Vectors, single rows or small maps. Multi-row results are
 * flattened by flat into fixed-width groups (three values for group members, four for user lists),
 * which callers must step through by that width. Single-row lookups take the first returned row
 * and give an empty Vector or map when nothing matches.
 */
package enterepknl;

import common.db.DBManipulation1;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 用户与权限：用户（ta_usr）、用户的模块权限（ta_usrmodprm）、权限组明细（ta_prmgrpdtl）。
 */
public class UsrPrmSesEJBBean {
    /** 用户在模块上的一项权限（列名如 c_dsp、c_dspdpt），无则为 "" */
    public String getOneModprm(String usr_id, String modnum, String prmcol) throws SQLException {
        // prmcol is placed into the SQL text as the column name, so it must be a column of
        // ta_usrmodprm; the blank tenant resolves to the DBA schema.
        ArrayList rows = DBManipulation1.query("", "select " + prmcol + " from ta_usrmodprm where c_usrid = ? and c_modnum = ?",
                usr_id, modnum);
        return rows.isEmpty() ? "" : (String) ((ArrayList) rows.get(0)).get(0);
    }

    /** 用户信息：名称、用户ID、是否有效、员工号；无此用户为空 Vector */
    public Vector getUsrInf(String tenantID, String usr_id) throws SQLException {
        ArrayList rows = DBManipulation1.query(tenantID, "select c_nam, c_usrid, c_active, c_stfnum from ta_usr where c_usrid = ?",
                usr_id);
        // The first row is copied into a new Vector in select order: name, user ID, active flag,
        // staff number.
        return rows.isEmpty() ? new Vector() : new Vector((ArrayList) rows.get(0));
    }

    /** 权限组明细：类别为 typ（'U' 用户）的成员，每人依次为 用户ID、名称、员工号；读取失败抛 EJBException */
    public Vector getSubPrmGrpOrUsrDtl(String tenantID, String prmgrp, Character typ) {
        try {
            return flat(DBManipulation1.query(tenantID, "select u.c_usrid, u.c_nam, u.c_stfnum from ta_prmgrpdtl d, ta_usr u"
                    + " where d.c_dtl = u.c_usrid and d.c_prmgrp = ? and d.c_typ = ? order by u.c_usrid", prmgrp, String.valueOf(typ)));
        } catch (SQLException ex) {
            throw new EJBException(ex.getMessage());
        }
    }

    /** 有效用户列表，每人依次为 用户ID、名称、员工号、是否有效 */
    public Vector getUsrLstActive(String tenantID) throws SQLException {
        return getUsrLstByWhere(tenantID, " and c_active = 'Y' ");
    }

    /** 满足附加条件 strwhere（以 and 开头）的用户列表，每人依次为 用户ID、名称、员工号、是否有效 */
    public Vector getUsrLstByWhere(String tenantID, String strwhere) throws SQLException {
        // "1=1" lets strwhere be empty or start with "and"; each user adds four values, which is
        // the group width EntUsrSesBean.getStfcode expects, with the staff number third.
        return flat(DBManipulation1.query(tenantID, "select c_usrid, c_nam, c_stfnum, c_active from ta_usr where 1=1 "
                + strwhere + " order by c_usrid"));
    }

    /** 用户在模块上的全部权限：新增、修改、看部门、删部门、改部门、查看、删除、打印、看金额；无则为空 Vector */
    public Vector getModprm(String usr_id, String modnum, String tenantID) throws SQLException {
        // The nine flags come back in select order, so index 0 is the add flag and index 8 is the
        // amount flag.
        ArrayList rows = DBManipulation1.query(tenantID, "select c_add, c_upd, c_dspdpt, c_deldpt, c_upddpt, c_dsp, c_del, c_prt,"
                + " c_amtflg from ta_usrmodprm where c_usrid = ? and c_modnum = ?", usr_id, modnum);
        return rows.isEmpty() ? new Vector() : new Vector((ArrayList) rows.get(0));
    }

    /** 用户ID 对应的用户信息：c_usrid、c_nam、c_stf_id（员工号）；无此用户为空 HashMap */
    public HashMap getUsrinfByusrid(String tenantID, String usr_id) throws SQLException {
        return usrinf(DBManipulation1.query(tenantID, "select c_usrid, c_nam, c_stfnum from ta_usr where c_usrid = ?", usr_id));
    }

    /** 员工号对应的用户信息：c_usrid、c_nam、c_stf_id；无则为空 HashMap */
    public HashMap getUsrinfBystfnum(String tenantID, String stfnum) throws SQLException {
        // When several users share a staff number, only the first returned row is used; the query
        // sets no order.
        return usrinf(DBManipulation1.query(tenantID, "select c_usrid, c_nam, c_stfnum from ta_usr where c_stfnum = ?", stfnum));
    }

    private static HashMap usrinf(ArrayList rows) {
        HashMap hm = new HashMap();
        if (!rows.isEmpty()) {
            ArrayList row = (ArrayList) rows.get(0);
            hm.put("c_usrid", row.get(0));
            hm.put("c_nam", row.get(1));
            // The staff number is stored under the key "c_stf_id", not under its column name.
            hm.put("c_stf_id", row.get(2));
        }
        return hm;
    }

    /**
     * Flattens the rows end to end, so a row of width w starts at index k·w in the result.
     */
    private static Vector flat(ArrayList rows) {
        Vector v = new Vector();
        for (Object row : rows) {
            v.addAll((ArrayList) row);
        }
        return v;
    }
}

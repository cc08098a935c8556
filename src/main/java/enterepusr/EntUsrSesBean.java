/*
 * Reads departments, their managers and their staff from ta_dptcod and ta_stfcod for building SQL
 * filters and lookups. stfnums fetches a department's staff numbers, getStfcode matches them
 * against a flat user list, and quoted turns the result into a quoted, comma-separated list of the
 * form 'a','b' that can be pasted into an SQL IN clause.
 */
package enterepusr;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 企业人员：部门（ta_dptcod）及其经理，员工（ta_stfcod）。
 */
public class EntUsrSesBean {
    /** 经理名为 usrnam 的部门：Record 为 [部门号, 部门名] 的列表 */
    public HashMap getDptmanager(String tenantID, String usrnam) throws SQLException {
        HashMap hm = new HashMap();
        // The department is matched on the manager column equal to usrnam, so the caller passes
        // whatever value that column holds.
        hm.put("Record", DBManipulation1.query(tenantID, "select c_dptcod, c_dptnam from ta_dptcod where c_manager = ?", usrnam));
        return hm;
    }

    /** 部门员工号，形如 's1','s2'；无员工为 "" */
    public String getStfnum(String dptcod) throws SQLException {
        return quoted(stfnums(dptcod));
    }

    /** 部门的员工号 */
    private static ArrayList stfnums(String dptcod) throws SQLException {
        ArrayList stfnums = new ArrayList();
        // The blank tenant resolves to the DBA schema, whatever tenant the caller works in.
        for (Object row : DBManipulation1.query("", "select c_stfnum from ta_stfcod where c_dptcod = ?", dptcod)) {
            stfnums.add(((ArrayList) row).get(0));
        }
        return stfnums;
    }

    /** 形如 'a','b' 的列表；空为 "" */
    private static String quoted(List values) {
        StringBuilder list = new StringBuilder();
        for (Object value : values) {
            // Each value has its quotes doubled before it is wrapped, so ["s1", "O'K"] becomes
            // 's1','O''K'.
            list.append(list.length() == 0 ? "'" : ",'").append(Utils.pasteStr((String) value)).append("'");
        }
        return list.toString();
    }

    /** 员工所在部门：[部门号, 部门名]；无则为空 Vector */
    public Vector getDptNumAndNamViaStfNum(String tenantID, String stfnum) throws SQLException {
        ArrayList rows = DBManipulation1.query(tenantID, "select d.c_dptcod, d.c_dptnam from ta_stfcod s, ta_dptcod d"
                + " where s.c_dptcod = d.c_dptcod and s.c_stfnum = ?", stfnum);
        return rows.isEmpty() ? new Vector() : new Vector((ArrayList) rows.get(0));
    }

    /** 部门中在用户列表 usrLst（每人 用户ID、名称、员工号、是否有效）里的用户ID，形如 'u1','u2'；无为 "" */
    public String getStfcode(String dptcod, List usrLst) throws SQLException {
        return getStfcode(dptcod, usrLst, "c_usrid");
    }

    /** 同上，col 为 "c_stfnum" 时给员工号，否则给用户ID */
    public String getStfcode(String dptcod, List usrLst, String col) throws SQLException {
        ArrayList stfnums = stfnums(dptcod);
        ArrayList codes = new ArrayList();
        // usrLst is read in groups of four with the staff number at offset 2; the condition i + 2
        // < size skips an incomplete trailing group.
        for (int i = 0; i + 2 < usrLst.size(); i += 4) {
            if (stfnums.contains(usrLst.get(i + 2))) {
                // With usrLst [u1, Ann, s1, Y, u2, Bob, s9, Y] and a department holding s1, the
                // result is "'u1'", or "'s1'" when col is "c_stfnum".
                codes.add(usrLst.get("c_stfnum".equals(col) ? i + 2 : i));
            }
        }
        return quoted(codes);
    }
}

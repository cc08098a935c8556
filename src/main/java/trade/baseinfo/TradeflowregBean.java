/*
 * Reads approval-flow step settings and records a document's movement between steps. Most queries
 * share STEP, which selects one flow code and version. doAddtradeflowmove closes the document's
 * earlier moves before opening a move for the new step. The getters read settings or a user's
 * flows. getFlowListbystfnum and getSeqno wrap SQLException in EJBException, while the other
 * methods let it propagate.
 */
package trade.baseinfo;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 审批流程：步骤设置（tbt_tradeflowsetting）与流转记录（tbt_tradeflowmove）。
 */
public class TradeflowregBean {
    /**
     * The version column is compared through isnull, so a stored null matches an empty version.
     * Callers pass flownum through Utils.nullToSpace before binding it.
     */
    static final String STEP = " from tbt_tradeflowsetting where c_flowcode = ? and isnull(c_flownum, '') = ?";

    /** 流程第 tacheseqno 步的审批条件（SQL，空为无条件）：[条件]，有下一步时为 [条件, 下一步序号]；无此步为 null */
    public Vector getTradeappterm(String flowcode, String tacheseqno, String flownum) throws SQLException {
        flownum = Utils.nullToSpace(flownum);
        // Integer.valueOf throws NumberFormatException for a non-numeric step before any query
        // runs.
        ArrayList rows = DBManipulation1.query("", "select c_appterm" + STEP + " and c_tacheseqno = ?", flowcode, flownum,
                Integer.valueOf(tacheseqno));
        if (rows.isEmpty()) {
            return null;
        }
        Vector appterm = new Vector((ArrayList) rows.get(0));
        // min over later steps gives the next configured step, not tacheseqno + 1: with steps 1, 3
        // and 5, step 1 yields 3. An empty value here means no later step exists.
        String next = (String) ((ArrayList) DBManipulation1.query("", "select min(c_tacheseqno)" + STEP
                + " and c_tacheseqno > ?", flowcode, flownum, Integer.valueOf(tacheseqno)).get(0)).get(0);
        if (!next.equals("")) {
            appterm.add(next);
        }
        return appterm;
    }

    /** 单据进入流程第 tacheseqno 步（"步骤*部门"）：此前的流转记为已办，新记录待该步审批人审批，返回 "Y"；该步无审批人为 "N"，无此步为 "" */
    public String doAddtradeflowmove(String flowcode, String billno, String tacheseqno, String stfnum, String flownum)
            throws SQLException {
        flownum = Utils.nullToSpace(flownum);
        // "3*D1" splits into step "3" and department "D1"; without "*" the department is empty.
        String seqno = tacheseqno.indexOf("*") >= 0 ? tacheseqno.substring(0, tacheseqno.indexOf("*")) : tacheseqno;
        String dptcod = tacheseqno.substring(seqno.length()).replace("*", "");
        ArrayList rows = DBManipulation1.query("", "select c_tachename, c_appman" + STEP + " and c_tacheseqno = ?",
                flowcode, flownum, Integer.valueOf(seqno));
        if (rows.isEmpty()) {
            return "";
        }
        String appman = (String) ((ArrayList) rows.get(0)).get(1);
        // Everything from the first "*" on is dropped, then edge commas are trimmed: "u1,u2,*note"
        // becomes "u1,u2".
        appman = appman.replaceAll("\\*.*", "").replaceAll("^,+|,+$", "");
        // A step whose approver text held only a note or commas writes nothing.
        if (appman.equals("")) {
            return "N";
        }
        // This update must run before the insert, or it would also mark the new row as done. It
        // closes every earlier unfinished move of this document under this flow code.
        DBManipulation1.update("", "update tbt_tradeflowmove set c_appstatus = 'Y', c_flowflag = '2'"
                + " where c_flowcode = ? and c_billno = ? and isnull(c_flowflag, '') <> '2'", flowcode, billno);
        DBManipulation1.update("", "insert into tbt_tradeflowmove (c_flowcode, c_flownum, c_billno, c_tacheseqno, c_dptcod,"
                + " c_tachename, c_stfnum, c_pendingappman, c_referdate) values (?, ?, ?, ?, ?, ?, ?, ?, ?)", flowcode, flownum,
                billno, Integer.valueOf(seqno), dptcod, ((ArrayList) rows.get(0)).get(0), stfnum, appman,
                new Timestamp(System.currentTimeMillis()));
        return "Y";
    }

    /** 流程的全部步骤设置，按步骤序号 */
    public TradeflowsettingBean getTradeflowsetting(String flowcode, String flownum) throws SQLException {
        TradeflowsettingBean setting = new TradeflowsettingBean();
        // Each row becomes one TradeflowsettingData in step order. appman keeps its raw text,
        // including any "*" note.
        for (Object row : DBManipulation1.query("", "select c_tacheseqno, c_appman" + STEP + " order by c_tacheseqno",
                flowcode, Utils.nullToSpace(flownum))) {
            TradeflowsettingData step = new TradeflowsettingData();
            step.tacheseqno = (String) ((ArrayList) row).get(0);
            step.appman = (String) ((ArrayList) row).get(1);
            setting.vector.add(step);
        }
        return setting;
    }

    /** 流程任一版本第 tacheseqno 步的审批条件：[条件]；无此步为 null */
    public Vector getTradeappterm(String flowcode, String tacheseqno) throws SQLException {
        // With no version filter, rows of every version match and the lowest c_flownum wins.
        // Unlike the three-argument form, no next step is appended.
        ArrayList rows = DBManipulation1.query("", "select c_appterm from tbt_tradeflowsetting where c_flowcode = ?"
                + " and c_tacheseqno = ? order by c_flownum", flowcode, Integer.valueOf(tacheseqno));
        return rows.isEmpty() ? null : new Vector((ArrayList) rows.get(0));
    }

    /** 用户可用的流程（tbt_tradeflowusr），每行为 [流程号]；调用方传用户ID；读取失败抛 EJBException */
    public List getFlowListbystfnum(String stfnum, String flowcode) {
        try {
            // The caller's user ID travels in the parameter named stfnum, and each list element is
            // a one-column row.
            return DBManipulation1.query("", "select c_flownum from tbt_tradeflowusr where c_usrid = ? and c_flowcode = ?"
                    + " order by c_flownum", stfnum, flowcode);
        } catch (SQLException ex) {
            throw new EJBException(ex.getMessage());
        }
    }

    /** 用户在流程中担任审批人的最后一步的序号；不是审批人为 null；读取失败抛 EJBException */
    public String getSeqno(String usr_id, String flowcode, String flownum) {
        String seqno = null;
        ArrayList rows;
        try {
            rows = DBManipulation1.query("", "select c_tacheseqno, c_appman" + STEP + " order by c_tacheseqno", flowcode,
                    Utils.nullToSpace(flownum));
        } catch (SQLException ex) {
            throw new EJBException(ex.getMessage());
        }
        for (Object row : rows) {
            // Wrapping both sides in commas forces whole-ID matches, so "u1" does not match "u11".
            // Rows come in step order and later matches overwrite, so the last matching step wins.
            String appman = ((String) ((ArrayList) row).get(1)).replaceAll("\\*.*", "");
            if (("," + appman + ",").indexOf("," + usr_id + ",") >= 0) {
                seqno = (String) ((ArrayList) row).get(0);
            }
        }
        return seqno;
    }
}

/*
 * Shipment receipt helpers, each a short query or insert through DBManipulation1 with bound
 * parameters. verificationSettlement1 compares a proposed receipt with the outstanding amount, and
 * IsBalastatus reads the collection status. addbill writes the document log. sendMsg2stf uses
 * getconstfnumByShipmentnums to find each contract's salesperson and messages them.
 */
package shipment;

import common.db.DBManipulation1;
import common.utils.Utils;
import enterepknl.MsgSesEJBBean;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 出运单收款：未收核对、回款状态、单据日志（tbt_billlog）、通知业务员。
 */
public class Gathering {

    /** 核对出运单：待收金额 newgethering 不超过未收金额（发货金额-已收金额）时返回 c_lcamt、c_balaamt、notamt，否则（或无此单）为 null；notgethering 为页面上的未收金额，以库中为准 */
    public HashMap verificationSettlement1(String shipmentnum, String notgethering, String newgethering) throws SQLException {
        // isnull turns missing amounts into 0, so the subtraction below never sees a null.
        ArrayList rows = DBManipulation1.query("", "select isnull(c_lcamt,0), isnull(c_balaamt,0) from tbt_shipmenth where c_shipmentnum = ?",
                shipmentnum);
        if (rows.isEmpty()) {
            return null;
        }
        ArrayList row = (ArrayList) rows.get(0);
        // Outstanding is c_lcamt minus c_balaamt, e.g. 1000 shipped and 400 received gives 600.
        BigDecimal notamt = new BigDecimal((String) row.get(0)).subtract(new BigDecimal((String) row.get(1)));
        // The comparison uses absolute values, and only a strictly larger receipt is rejected:
        // against 600, a receipt of 600 passes and 601 returns null.
        if (new BigDecimal(Utils.nullToDefault(newgethering, "0")).abs().compareTo(notamt.abs()) > 0) {
            return null;
        }
        HashMap hm = new HashMap();
        hm.put("c_lcamt", row.get(0));
        hm.put("c_balaamt", row.get(1));
        hm.put("notamt", notamt.toString());
        return hm;
    }

    /** 出运单的回款状态（c_balastatus：1 部分回款，2 收汇结束）；无此单为 "" */
    public String IsBalastatus(String shipmentnum) throws SQLException {
        ArrayList rows = DBManipulation1.query("", "select isnull(c_balastatus,'') from tbt_shipmenth where c_shipmentnum = ?", shipmentnum);
        // The status is trimmed, so a padded code still compares equal to "1" or "2".
        return rows.isEmpty() ? "" : ((String) ((ArrayList) rows.get(0)).get(0)).trim();
    }

    /** 记一条单据日志：单号、日期（空为当时）、用户、事项、备注 */
    public void addbill(String billno, String date, String usr_id, String action, String remark) throws SQLException {
        date = Utils.nullToSpace(date).trim();
        // A ten-character date gets midnight appended. Any other text must already be in a form
        // Timestamp.valueOf accepts, or IllegalArgumentException is thrown.
        Timestamp billdate = date.equals("") ? new Timestamp(System.currentTimeMillis())
                : Timestamp.valueOf(date.length() == 10 ? date + " 00:00:00" : date);
        DBManipulation1.update("", "insert into tbt_billlog (c_billno, c_billdate, c_usrid, c_action, c_remark) values (?, ?, ?, ?, ?)",
                billno, billdate, usr_id, action, Utils.nullToSpace(remark));
    }

    /** 记一条单据日志（无备注） */
    public void addbill(String billno, String date, String usr_id, String action) throws SQLException {
        addbill(billno, date, usr_id, action, "");
    }

    /** 出运单（逗号分隔）的 [出运单号, 合同号, 合同业务员员工号] 行 */
    public ArrayList getconstfnumByShipmentnums(String tenantID, String shipmentnums) throws SQLException {
        // split on empty input yields one empty element, so the IN list then has a single
        // placeholder bound to "".
        String[] nums = Utils.nullToSpace(shipmentnums).split(",");
        for (int i = 0; i < nums.length; i++) {
            nums[i] = nums[i].trim();
        }
        // One placeholder per number keeps every value bound rather than pasted into the SQL.
        return DBManipulation1.query(tenantID, "select c_shipmentnum, isnull(c_contractnum,''), isnull(c_constfnum,'') from tbt_shipmenth"
                + " where c_shipmentnum in (" + String.join(",", Collections.nCopies(nums.length, "?")) + ")", (Object[]) nums);
    }

    /** 通知出运单的合同业务员：收到预收款 cursys realamt */
    public void sendMsg2stf(String shipmentnum, String realamt, String cursys) throws SQLException {
        // A single number is passed here, but a comma-separated string would notify each shipment
        // found.
        ArrayList rows = getconstfnumByShipmentnums("", shipmentnum);
        for (int i = 0; i < rows.size(); i++) {
            ArrayList row = (ArrayList) rows.get(i);
            // Rows without a salesperson number are skipped; only the empty string is tested.
            if (!row.get(2).equals("")) {
                new MsgSesEJBBean().msgSnd("", "L", "S", "System", (String) row.get(2), "您编号为 " + row.get(1) + " 合同的 "
                        + row.get(0) + " 发票,收到预收款" + cursys + " " + realamt + "!", "", "", "", "业务消息");
            }
        }
    }
}

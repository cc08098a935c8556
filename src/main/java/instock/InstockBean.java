/*
 * Backs payment requests against stock-in slips: builds request lines for chosen slips, pages a
 * supplier's slips with their contract and VAT invoice numbers, spreads an advance payment onto
 * one slip, and collects the purchase contracts behind a slip. Every read and write goes through
 * the static DBManipulation1 helpers, so each statement runs on its own borrowed connection. The
 * amounts read back are column text, which paymentSharingByType parses with BigDecimal before
 * doing arithmetic.
 */
package instock;

import common.db.DBManipulation1;
import payment.CheckbookdBean;
import payment.CheckbookdData;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 入库单：预付款分摊到入库单，入库单的采购合同号，付款申请所付的入库单（tbt_instockh）。
 */
public class InstockBean {
    /**
     * A correlated subquery on the outer alias h, so it only works inside queries that alias
     * tbt_instockh as h; it yields one VAT invoice number per slip, or NULL when there is none.
     */
    static final String ADDEDTAX = "(select top 1 c_addedtaxinvoice from tbt_addedtaxinformh where c_addedtaxinformnum in"
            + " (select c_addedtaxinformnum from tbt_addedtaxinformd where c_manunum = h.c_manunum))";

    /** 供应商所选入库单的付款申请明细："checkbookd" 为 CheckbookdBean（本次付款 0.00，类型 SIO） */
    public HashMap getCheckbookd(String splnum, String[] instocknums) throws SQLException {
        CheckbookdBean bean = new CheckbookdBean();
        for (String instocknum : instocknums) {
            // One query per slip number, trimmed first; unknown numbers add no line and a repeated
            // number adds its line again. The unpaid amount treats NULL amounts as 0.
            for (Object o : DBManipulation1.query("", "select c_instocknum, c_manunum, c_amt, c_bamt, isnull(c_amt, 0) - isnull(c_bamt, 0),"
                    + " c_shipmentnum, c_shipmentdate, c_remark, " + ADDEDTAX + " from tbt_instockh h where c_splnum = ?"
                    + " and c_instocknum = ?", splnum, instocknum.trim())) {
                ArrayList row = (ArrayList) o;
                CheckbookdData data = new CheckbookdData();
                data.setInstocknum((String) row.get(0));
                data.setManunum((String) row.get(1));
                data.setTotalamt((String) row.get(2));
                data.setBamt((String) row.get(3));
                data.setNotbamt((String) row.get(4));
                // The amount to pay this time starts at 0.00, and the caller fills it in.
                data.setNewbamt("0.00");
                data.setShipmentnum((String) row.get(5));
                data.setShipmentdate((String) row.get(6));
                data.setRemark((String) row.get(7));
                data.setAddedtaxinvoice((String) row.get(8));
                data.setBilltype("SIO");
                bean.getVector().add(data);
            }
        }
        HashMap hm = new HashMap();
        hm.put("checkbookd", bean);
        return hm;
    }

    /**
     * 供应商的入库单（类型 SIO），按单号分页（每页 pagesize 张，第 page 页），strwhere 为附加条件（以 and 开头）；
     * chosen（所选 "单号,类型"）由调用方筛选，未用。"partRecord" 的每行依次为 单号、类型、生产单号、金额、已付、状态、
     * 结算状态、任务单号、发货日期、备注、选择标志（空）、发货标志、合同号、增值税发票号
     */
    public HashMap getInstockpay(String splnum, int pagesize, int page, String strwhere, String[] chosen)
            throws SQLException {
        HashMap hm = new HashMap();
        hm.put("partRecord", DBManipulation1.query("", "select h.c_instocknum, 'SIO', h.c_manunum, h.c_amt, h.c_bamt,"
                + " h.c_status, h.c_balastatus, h.c_shipmentnum, h.c_shipmentdate, h.c_remark, '', h.c_shipflg,"
                + " (select c_contractnum from tbt_manufactureh where c_manunum = h.c_manunum), " + ADDEDTAX
                + " from tbt_instockh h where h.c_splnum = ? " + strwhere + " order by h.c_instocknum"
                + " offset ? rows fetch next ? rows only", splnum, Integer.valueOf((page - 1) * pagesize), Integer.valueOf(pagesize)));
        return hm;
    }

    /**
     * 把预付款付款记录 listno 未分摊的金额分摊到订单 manunum 的入库单 instocknum（orderbilltype：S 进销存采购入库，
     * M 外加工入库，其他 采购入库单）：分摊额为预付款余额与入库单未付金额中较小者，记入预付款使用记录，
     * 加到预付款的已分摊金额与入库单的已付金额上；listno 不是预付款（如 "false"）时不分摊。area 未用。
     */
    public void paymentSharingByType(String tenantID, String instocknum, String manunum, String area,
            String orderbilltype, String listno) throws SQLException {
        // Picks the table and key column from orderbilltype: S and M map to their own stock-in
        // tables, and anything else, null included, maps to tbt_instockh.
        String table = "S".equals(orderbilltype) ? "tbs_stockindepoth" : "M".equals(orderbilltype) ? "tbs_machindepoth" : "tbt_instockh";
        String key = "S".equals(orderbilltype) ? "c_stockindnum" : "M".equals(orderbilltype) ? "c_machindnum" : "c_instocknum";
        ArrayList pay = DBManipulation1.query(tenantID, "select isnull(c_amt,0)-isnull(c_abfamt,0), c_checknum, c_contractnum"
                + " from tbt_paymentlist where cast(c_listno as varchar(50)) = ? and c_type = 'A'", listno);
        ArrayList stock = DBManipulation1.query(tenantID, "select isnull(c_amt,0)-isnull(c_bamt,0) from " + table + " where " + key + " = ?",
                instocknum);
        if (pay.isEmpty() || stock.isEmpty()) {
            return;
        }
        ArrayList p = (ArrayList) pay.get(0);
        BigDecimal free = new BigDecimal((String) p.get(0));
        // The share is the smaller of the two balances: 500 unallocated against 300 unpaid gives
        // 300.
        BigDecimal amt = free.min(new BigDecimal((String) ((ArrayList) stock.get(0)).get(0)));
        // Nothing is written when either balance is zero or negative.
        if (amt.signum() <= 0) {
            return;
        }
        DBManipulation1.update(tenantID, "insert into tbt_advanceapplist (c_orlistno, c_checknum, c_instocknum, c_manunum,"
                + " c_contractnum, c_appdate, c_amt, c_bamt) values (?, ?, ?, ?, ?, current_timestamp, ?, ?)",
                listno, p.get(1), instocknum, manunum, p.get(2), amt, free.subtract(amt));
        DBManipulation1.update(tenantID, "update tbt_paymentlist set c_abfamt = isnull(c_abfamt,0) + ? where c_listno = ?", amt, listno);
        // SET expressions see the pre-update c_bamt, so with c_amt 1000 and old c_bamt 700 plus
        // 300, 1000 is not greater than 1000 and the status becomes '2' (fully paid); a partial
        // payment gives '1'.
        DBManipulation1.update(tenantID, "update " + table + " set c_bamt = isnull(c_bamt,0) + ?, c_balastatus ="
                + " case when isnull(c_amt,0) > isnull(c_bamt,0) + ? then '1' else '2' end where " + key + " = ?", amt, amt, instocknum);
    }

    /** 入库单 instocknum 的生产单（manunums，逗号分隔；空时取入库单的生产单）所属的采购合同号，逗号分隔；pool 为连接池（usr） */
    public String getInstockContractnums(String pool, String instocknum, String manunums) throws SQLException {
        ArrayList rows = DBManipulation1.query("", "select distinct mh.c_contractnum from tbt_manufactureh as mh"
                + " where isnull(mh.c_contractnum,'') <> '' and (? like '%,' || mh.c_manunum || ',%'"
                + " or mh.c_manunum = (select ih.c_manunum from tbt_instockh as ih where ih.c_instocknum = ?))"
                + " order by mh.c_contractnum", "," + (manunums == null ? "" : manunums.replace(" ", "")) + ",", instocknum);
        StringBuilder nums = new StringBuilder();
        for (Object row : rows) {
            // Distinct, sorted, non-empty contract numbers joined by commas; "" when there are
            // none.
            nums.append(nums.length() == 0 ? "" : ",").append(((ArrayList) row).get(0));
        }
        return nums.toString();
    }
}

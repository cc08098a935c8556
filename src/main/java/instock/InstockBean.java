package instock;

import common.db.DBManipulation1;
import payment.CheckbookdBean;
import payment.CheckbookdData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 入库单（tbt_instockh）：付款申请所付的入库单。
 */
public class InstockBean {
    static final String ADDEDTAX = "(select top 1 c_addedtaxinvoice from tbt_addedtaxinformh where c_addedtaxinformnum in"
            + " (select c_addedtaxinformnum from tbt_addedtaxinformd where c_manunum = h.c_manunum))";

    /** 供应商所选入库单的付款申请明细："checkbookd" 为 CheckbookdBean（本次付款 0.00，类型 SIO） */
    public HashMap getCheckbookd(String splnum, String[] instocknums) throws SQLException {
        CheckbookdBean bean = new CheckbookdBean();
        for (String instocknum : instocknums) {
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
}

/*
 * Checks PaymentBean's payment request grids, the receipts of one request, withdraw and status,
 * voucher numbers, fee payment lists and reconciliation counts. A single @BeforeAll writes users
 * with different view rights, column setups for the grid modules, and request headers whose dates
 * and states keep each test's rows apart: H-1 to H-4 and the F rows in April, the R rows in June
 * with states H8 and H9, the B rows in August. Grid results come back as XML text, which row, ids
 * and setting parse with dom4j; query results are maps with a "Record" list read through cols.
 * Tests that add system options or gathering rows remove them again in finally blocks, so the
 * shared rows stay the same for every test.
 */
package payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Payment request grids, a request's receipts, withdraw, status, vouchers, reconciliation counts. */
class PaymentGridReconciliationTest {
    /**
     * Shared by all tests; no test depends on state kept inside the bean between calls.
     */
    static final PaymentBean bean = new PaymentBean();
    /**
     * Prefix for grid column setup: c_colcurnam is the label, c_colenam the English label, and
     * c_openflg 'N' leaves a column out of the grid.
     */
    static final String COLS = "insert into ta_modcolprp (c_modnum, c_colcurnam, c_colenam, c_dsplbl, c_qryord, c_openflg, c_colnum) values ";
    /**
     * Prefix for request headers; c_bamt is the amount already paid and c_exrate the rate used to
     * convert the open amount.
     */
    static final String HEAD = "insert into tbt_checkbookh (c_checknum, c_billtype, c_checkdate, c_splnum, c_splnam, c_amt, c_bamt, c_operator,"
            + " c_applymancod, c_status, c_manunum, c_orderbilltype, c_exrate, c_payterm, c_accounttype, c_voucher) values ";

    /**
     * Runs once and writes every row the tests read; only H-B2's state is changed later, by the
     * withdraw test.
     */
    @BeforeAll
    static void rows() throws Exception {
        // H-all has full view (c_dsp 'T') and is in the splcontroller and watalltrk groups; H-own
        // sees only its own rows and uses English labels; H-mgr's name is the manager name of
        // department H-D1.
        Db.exec("insert into ta_usr (c_usrid, c_nam, c_active, c_stfnum) values ('H-all', 'H All', 'Y', 'H-S1'), ('H-own', 'H Own', 'Y', 'H-S2'),"
                        + " ('H-mgr', 'H Manager', 'Y', 'H-S1')",
                "insert into ta_stfcod (c_stfnum, c_stfnam, c_dptcod) values ('H-S1', 'H Staff1', 'H-D1'), ('H-S2', 'H Staff2', 'H-D1'), ('H-S3', 'H Staff3', 'H-D2')",
                "insert into ta_dptcod (c_dptcod, c_dptnam, c_manager) values ('H-D1', 'H Dept', 'H Manager')",
                "insert into ta_usrmodprm (c_usrid, c_modnum, c_dsp, c_dspdpt) values ('H-all', 'Stkpayapp', 'T', 'F'),"
                        + " ('H-own', 'Stkpayapp', 'F', 'F'), ('H-mgr', 'Stkpayapp', 'F', 'F'), ('H-own', 'Feepayappy', 'F', 'F')",
                "insert into ta_usropt (c_usrid, c_optkey, c_optval) values ('H-own', 'LANGUAGEFLG', 'en-us')",
                "insert into ta_prmgrpdtl (c_prmgrp, c_typ, c_dtl) values ('splcontroller', 'U', 'H-all'), ('watalltrk', 'U', 'H-all')",
                "insert into tba_splcod (c_splnum, c_splnam) values ('H-SP1', 'H Supplier1'), ('H-SP2', 'H Supplier2')",
                COLS + "('T0197B', '单号', '', 'Y', 1, 'Y', 'c_checknum'), ('T0197B', '状态', 'Status', 'Y', 2, 'Y', 'c_status'),"
                        + "('T0197B', '经办人', '', 'Y', 3, 'Y', 'c_stfnam'), ('T0197B', '待付', '', 'Y', 4, 'Y', 'c_unpaidAmt'),"
                        + "('T0197B', '实付', '', 'Y', 5, 'Y', 'c_actuaPaid'), ('T0197B', '汇率', '', 'Y', 6, 'Y', 'c_exrate'),"
                        + "('T0197B', '类型', '', 'Y', 7, 'Y', 'c_orderbilltype'), ('T0197B', '合同', '', 'Y', 8, 'Y', 'c_contractnum'),"
                        + "('T0197B', '订单', '', 'Y', 9, 'Y', 'c_manunum'), ('T0197B', '出运', '', 'Y', 10, 'Y', 'c_shipmentnum'),"
                        + "('T0197B', '凭证', '', 'Y', 11, 'Y', 'c_voucher'), ('T0197B', '账户', '', 'Y', 12, 'Y', 'c_accounttype'),"
                        + "('T0197B', '关闭', '', 'Y', 13, 'N', 'c_remark'),"
                        + "('T0197E', '单号', '', 'Y', 1, 'Y', 'c_checknum'), ('T0197E', '金额', '', 'Y', 2, 'Y', 'c_amt'),"
                        + "('T0197E', '状态', '', 'Y', 3, 'Y', 'c_status'), ('T0197E', '订单', '', 'Y', 4, 'Y', 'c_purOrder'),"
                        + "('T0197HD', '入库单', '', 'Y', 1, 'Y', 'c_instocknum'), ('T0197HD', '类型', '', 'Y', 2, 'Y', 'c_billtype'),"
                        + "('T0197HD', '发货', '', 'Y', 3, 'Y', 'delivstatus'), ('T0197HD', '汇率', '', 'Y', 4, 'Y', 'c_exrate'),"
                        + "('T0197HD', '金额', '', 'Y', 5, 'Y', 'c_newbamt'), ('T0197HD', '预付', '', 'Y', 6, 'Y', 'c_prepaymentAmount'),"
                        + "('T0197HD', '冲销', '', 'Y', 7, 'Y', 'amountPay'), ('T0197HD', '实付', '', 'Y', 8, 'Y', 'actuaPaid')",
                HEAD + "('H-1', 'P', '2031-04-01', 'H-SP1', 'H Supplier1', 100, 40, 'H-S1', 'H-S1', '2', null, 'S', 2, '2031-05-01', '1', 'v.png'),"
                        + "('H-2', 'P', '2031-04-02', 'H-SP2', 'H Supplier2', 200, null, 'H-S2', 'H-S2', '4', 'H-M2', 'M', null, '2031-05-02', '2', ''),"
                        + "('H-3', 'P', '2031-04-03', 'H-SP2', 'H Supplier2', 300, 0, 'H-S3', 'H-S3', '1', 'H-M1', 'T', 1, '2031-05-03', '', ''),"
                        + "('H-4', 'P', '2031-04-04', 'H-SP2', 'H Supplier2', 400, 0, 'H-S1', 'H-S1', '0', '', 'S', 1, '2031-05-04', '', ''),"
                        + "('H-F1', 'F', '2031-04-05', 'H-SP1', 'H Supplier1', 50, 0, 'H-S2', 'H-S2', '3', '', '', 1, '2031-05-05', '', ''),"
                        + "('H-F2', 'F', '2031-04-05', 'H-SP1', 'H Supplier1', 60, 0, 'H-S2', 'H-S2', '0', '', '', 1, '2031-05-05', '', ''),"
                        + "('H-R1', 'P', '2031-06-01', 'H-SP1', 'H Supplier1', 150, 0, 'H-S1', 'H-S1', 'H8', '', '', 2, '2031-07-01', '', ''),"
                        + "('H-R2', 'P', '2031-06-02', 'H-SP2', 'H Supplier2', 30, 0, 'H-S1', 'H-S1', 'H8', '', '', 1, '2031-07-01', '', ''),"
                        + "('H-R3', 'P', '2031-06-03', 'H-SP2', 'H Supplier2', 5, 0, 'H-S1', 'H-S1', 'H9', '', '', 1, '2031-07-01', '', ''),"
                        + "('H-B1', 'P', '2031-08-01', 'H-SP1', 'H Supplier1', 150, 0, 'H-S1', 'H-S1', '2', '', '', 1, '2031-09-01', '', ''),"
                        + "('H-B2', 'P', '2031-08-02', 'H-SP1', 'H Supplier1', 10, 0, 'H-S2', 'H-S2', '2', '', '', 1, '2031-09-01', '', '')",
                "insert into tbt_manufactureh (c_manunum, c_contractnum) values ('H-M1', 'H-CT1')",
                "insert into tbs_stockorderh (c_stockordernum, c_contractnum) values ('H-SO1', 'H-CT2')",
                "insert into tbt_shipmenth (c_shipmentnum, c_contractnum) values ('H-SH1', 'H-CT1'), ('H-SH2', 'H-CT1')",
                "insert into tbt_checkbookd (c_checknum, c_instocknum, c_billtype, c_manunum, c_newbamt, c_deductfee, c_remark) values "
                        + "('H-R1', 'H-IN1', 'SIO', 'H-M1', 100, 10, 'r1'), ('H-R1', 'H-IN2', 'SI', 'H-SO1', 50, null, ''),"
                        + "('H-R2', 'H-IN3', 'SIO', '', 30, 0, ''), ('H-R3', 'H-IN4', 'SIO', '', 5, 0, ''),"
                        + "('H-B1', 'H-IN5', 'SIO', '', 100, 0, ''), ('H-B1', 'H-IN6', 'SI', '', 50, null, '')",
                "insert into tbt_instockh (c_instocknum, c_shipflg) values ('H-IN1', '1'), ('H-IN5', '2')",
                "insert into tbt_advanceapplist (c_checknum, c_amt) values ('H-B1', 30)",
                "insert into tbt_tradeflowmove (c_flowcode, c_flownum, c_billno, c_tacheseqno, c_dptcod, c_flowflag) values"
                        + " ('paymentflow', 'H-FL1', 'H-B2', 1, 'H-D1', '1')",
                "insert into tbt_tradeflowsetting (c_flowcode, c_flownum, c_tacheseqno, c_appman) values ('paymentflow', 'H-FL1', 1, 'H-all,H-mgr')");
    }

    /** Cells of grid row id, by the column ids of the head. */
    static Map<String, String> row(StringBuffer xml, String id) throws Exception {
        // The grid XML has metadata/rows, with one head holding column elements and one row
        // element per record.
        Element rows = DocumentHelper.parseText(xml.toString()).getRootElement().element("metadata").element("rows");
        // Column ids in head order; cells are matched to them by position.
        List<String> ids = rows.element("head").elements("column").stream().map(c -> c.attributeValue("id")).collect(Collectors.toList());
        for (Element row : rows.elements("row")) {
            // Rows are found by their id attribute, which holds the request or receipt number.
            if (id.equals(row.attributeValue("id"))) {
                Map<String, String> cells = new LinkedHashMap<>();
                List<Element> list = row.elements("cell");
                for (int i = 0; i < list.size(); i++) {
                    // Assumes the row has no more cells than the head has columns.
                    cells.put(ids.get(i), list.get(i).getText());
                }
                return cells;
            }
        }
        // Null when no row has that id.
        return null;
    }

    /**
     * Row ids in document order, which is the order the grid lists them.
     */
    static List<String> ids(StringBuffer xml) throws Exception {
        return DocumentHelper.parseText(xml.toString()).getRootElement().element("metadata").element("rows").elements("row")
                .stream().map(r -> r.attributeValue("id")).collect(Collectors.toList());
    }

    /**
     * Reads a named item under root/setting, such as allCount.
     */
    static String setting(StringBuffer xml, String name) throws Exception {
        for (Element item : DocumentHelper.parseText(xml.toString()).getRootElement().element("setting").elements("item")) {
            if (name.equals(item.attributeValue("name"))) {
                return item.getText();
            }
        }
        // Null when the setting is missing.
        return null;
    }

    /**
     * Request grid for bill type "P" in April 2031, where only H-1 to H-4 lie, for the given user,
     * page size, page, search text and state.
     */
    static StringBuffer pick(String usr, int pageCount, int pageIndex, String helpmark, String status) {
        return bean.getXmlCheckbookh("", "P", "2031-04-01", "2031-04-30", pageCount, pageIndex, helpmark, status, "", usr, "");
    }

    /**
     * One result row as strings; row 0 is the first record.
     */
    static List<String> cols(HashMap hm, int row) {
        return (List<String>) ((ArrayList) hm.get("Record")).get(row);
    }

    // --- job 1: payment request grids

    @Test
    void requestGridForPickingShowsAmountsStatusAndVoucherThumbnail(@TempDir Path dir) throws Exception {
        // The voucher file is looked for under the base folder, then the module path T0197/T0197B,
        // then the request number.
        File folder = new File(dir.toFile(), "T0197/T0197B/H-1");
        folder.mkdirs();
        // A real 300 × 200 PNG is needed because the grid makes a JPEG thumbnail from it.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "v.png"));
        // DOCINFFILSYSDFTPTH points the file base folder at the temporary folder.
        Db.exec("insert into ta_sysopt (c_optkey, c_optval) values ('DOCINFFILSYSDFTPTH', '" + dir + "')");
        StringBuffer xml;
        // The option is removed in finally so that later tests do not look for files in a folder
        // that no longer exists.
        try {
            xml = pick("H-all", 10, 1, "", "");
        } finally {
            Db.exec("delete from ta_sysopt where c_optkey = 'DOCINFFILSYSDFTPTH'");
        }
        // H-4 has state '0' and is not listed by default, so three rows remain.
        assertEquals(List.of("H-1", "H-2", "H-3"), ids(xml));
        assertEquals("3", setting(xml, "allCount"));
        Map<String, String> one = row(xml, "H-1");
        assertEquals("申请付款", one.get("c_status"));
        assertEquals("H Staff1", one.get("c_stfnam"));
        // Open amount is 100 − 40 paid = 60.
        assertEquals("60.00", one.get("c_unpaidAmt"));
        // Paid in local currency is the open 60 × rate 2 = 120.
        assertEquals("120.00", one.get("c_actuaPaid"));
        assertEquals("采购订单", one.get("c_orderbilltype"));
        assertEquals("公司", one.get("c_accounttype"));
        // The link points to the thumbnail v_png.jpg, made from v.png with the dot turned into an
        // underscore, followed by the edit call for H-1.
        assertEquals("/enterdoc/T0197/T0197B/H-1/v_png.jpg^查看/修改凭证^^^imgeditV(\"H-1\")", one.get("c_voucher"));
        // The thumbnail file really is written beside the voucher.
        assertTrue(new File(folder, "v_png.jpg").exists());
        assertTrue(one.get("confirm").contains("doBack('H-1')"));
        // c_remark has c_openflg 'N', so it has no cell in the grid.
        assertFalse(one.containsKey("c_remark"));
    }

    @Test
    void requestGridDefaultsAndShipmentsOfAProductionOrder() throws Exception {
        StringBuffer xml = pick("H-all", 10, 1, "", "");
        Map<String, String> two = row(xml, "H-2");
        // A null rate is shown as 1.
        assertEquals("1", two.get("c_exrate"));
        // With a null paid amount the open amount is the whole 200, times rate 1.
        assertEquals("200.00", two.get("c_actuaPaid"));
        assertEquals("外加工单", two.get("c_orderbilltype"));
        assertEquals("个人", two.get("c_accounttype"));
        // An empty voucher shows the placeholder image instead of a thumbnail.
        assertEquals("../images/none_image.gif^查看/修改凭证^^^imgeditV(\"H-2\")", two.get("c_voucher"));
        Map<String, String> three = row(xml, "H-3");
        // H-3 has order type 'T' and order H-M1, whose contract is H-CT1.
        assertEquals("H-CT1", three.get("c_contractnum"));
        // Both shipments of H-CT1 are joined by commas in no fixed order, so they are sorted
        // before comparing.
        assertEquals(List.of("H-SH1", "H-SH2"), Arrays.stream(three.get("c_shipmentnum").split(",")).sorted().collect(Collectors.toList()));
    }

    @Test
    void requestGridPagesFiltersAndHonoursTheUsersView() throws Exception {
        // Page size 1, page 2 gives the second request, while allCount still counts all three.
        StringBuffer page = pick("H-all", 1, 2, "", "");
        assertEquals(List.of("H-2"), ids(page));
        assertEquals("3", setting(page, "allCount"));
        // State "1" keeps only H-3.
        assertEquals(List.of("H-3"), ids(pick("H-all", 10, 1, "", "1")));
        // The search text is matched without regard to case and together with the state filter.
        assertEquals(List.of("H-2"), ids(pick("H-all", 10, 1, "h supplier2", "4")));
        StringBuffer own = pick("H-own", 10, 1, "", "");
        // Without full view H-own sees only the request applied for by its staff number H-S2, with
        // English labels.
        assertEquals(List.of("H-2"), ids(own));
        assertEquals("Partial payment", row(own, "H-2").get("c_status"));
        assertTrue(row(own, "H-2").get("confirm").contains("Return"));
        // H-mgr also lacks full view and sees only H-1, applied for by its own staff number H-S1
        // (H-4 is left out by its state).
        assertEquals(List.of("H-1"), ids(pick("H-mgr", 10, 1, "", "")));
        // With PURADMINMODE set to 'M', H-mgr also sees H-2, whose applicant H-S2 belongs to H-D1,
        // the department whose manager column holds H-mgr's name.
        Db.exec("insert into ta_sysopt (c_optkey, c_optval) values ('PURADMINMODE', 'M')");
        try {
            // The option is deleted in finally so that other tests see H-mgr's normal view.
            assertEquals(List.of("H-1", "H-2"), ids(pick("H-mgr", 10, 1, "", "")));
        } finally {
            Db.exec("delete from ta_sysopt where c_optkey = 'PURADMINMODE'");
        }
    }

    @Test
    void feeRequestHeadersWithForcedEndForSupplierControllers() throws Exception {
        // Fee requests (bill type "F") in April for H-all; H-F2 has state '0' and is left out by
        // default.
        StringBuffer xml = bean.getFXmlCheckbookh("", "F", "2031-04-01", "2031-04-30", 10, 1, "", "", "", "H-all", "");
        assertEquals(List.of("H-F1"), ids(xml));
        Map<String, String> one = row(xml, "H-F1");
        assertEquals("50.00", one.get("c_amt"));
        assertEquals("申请付款", one.get("c_status"));
        // The order column holds an empty number followed by a selection call.
        assertEquals("^selcsaleC", one.get("c_purOrder"));
        // H-all is in the splcontroller group, so its rows carry the forced end action.
        assertTrue(one.get("confirm").contains("强制结束"));
        // State filter "0" with no date range finds H-F2, which H-own applied for.
        StringBuffer own = bean.getFXmlCheckbookh("", "F", "", "", 10, 1, "", "0", "", "H-own", "");
        assertEquals(List.of("H-F2"), ids(own));
        assertEquals("作废", row(own, "H-F2").get("c_status"));
        assertTrue(row(own, "H-F2").get("confirm").contains("Confirm"));
        // H-own is not in that group, so its row has no endPayment action.
        assertFalse(row(own, "H-F2").get("confirm").contains("endPayment"));
    }

    @Test
    void paymentNoticeQueryGivesRowsTotalsAndColumnNames() {
        HashMap hmpa = new HashMap();
        // Requests are chosen by a comma-separated list of numbers.
        hmpa.put("billno", "H-1,H-2,H-3");
        hmpa.put("usr_id", "");
        HashMap hm = bean.getCheckbookXmlh(hmpa);
        // allCount is 2 though Record has three rows: H-1, an all-empty separator row and H-2; H-3
        // is not returned.
        assertEquals("2", hm.get("allCount"));
        assertTrue(((String) hm.get("columns")).startsWith("checknum,manunum,orderbilltype,contractnum"));
        assertEquals(3, ((ArrayList) hm.get("Record")).size());
        List<String> one = cols(hm, 0);
        assertEquals(List.of("H-1", "", "采购订单"), one.subList(0, 3));
        assertEquals(List.of("H Supplier1", "H Staff1", "2031-04-01", "2031-05-01"), one.subList(6, 10));
        assertEquals(List.of("100.00", "40.00", "60.00"), one.subList(15, 18));
        assertEquals(List.of("公司", "100.00", "40.00", "60.00"), one.subList(19, 23));
        // The middle row has only empty cells.
        assertTrue(cols(hm, 1).stream().allMatch(String::isEmpty));
        assertEquals(List.of("H-2", "H-M2", "外加工单"), cols(hm, 2).subList(0, 3));
        hmpa.put("usr_id", "H-own");
        // status is a SQL fragment added to the query; no request of H-own has state '1'.
        hmpa.put("status", "and c.c_status='1' ");
        assertEquals("0", bean.getCheckbookXmlh(hmpa).get("allCount"));
    }

    @Test
    void paymentNoticeQueryOfRequestsWithoutOrder() {
        HashMap hmpa = new HashMap();
        hmpa.put("billno", "H-1,H-2");
        // Form for requests without a production order; from H-1 and H-2 only H-1 is counted with
        // no status.
        HashMap hm = bean.getDecCheckbookXmlh(hmpa);
        assertEquals("1", hm.get("allCount"));
        // The result has exactly 31 columns.
        assertEquals(31, ((String) hm.get("columns")).split(",").length);
        List<String> one = cols(hm, 0);
        // Type 'S' is shown with a different label here than in the grid.
        assertEquals(List.of("H-1", "", "", "", "采购订单(进销存)", "0.00"), one.subList(0, 6));
        assertEquals(List.of("100.00", "40.00", "60.00", "0.00", "0.00"), one.subList(20, 25));
        assertEquals(List.of("2", "H-SP1", "100.00", "40.00", "60.00"), one.subList(26, 31));
        // Here status is a bare state value, and strwhere is a SQL fragment added as written.
        hmpa.put("status", "4");
        hmpa.put("strwhere", " and 1=1");
        hmpa.put("usr_id", "H-own");
        hm = bean.getDecCheckbookXmlh(hmpa);
        // With state '4' and user H-own, H-2 is listed.
        assertEquals("H-2", cols(hm, 0).get(0));
        assertEquals("外加工单", cols(hm, 0).get(4));
    }

    // --- job 2: a request's receipts, withdraw, state

    @Test
    void receiptsOfARequestTakeThePrepaymentFirst() throws Exception {
        // Receipts of request H-B1 as grid XML: H-IN5 (100) and H-IN6 (50), with a prepayment use
        // of 30 on the request.
        StringBuffer xml = bean.getXmlInstock("", "H-all", "H-B1");
        assertEquals(List.of("H-IN5", "H-IN6"), ids(xml));
        // The prepayment is taken from the first receipt: 100 − 30 = 70 to pay; shipflg '2' gives
        // the fully shipped label.
        assertEquals(Map.of("c_instocknum", "H-IN5", "c_billtype", "采购入库单", "delivstatus", "已全部发货", "c_exrate", "1.000000",
                "c_newbamt", "100.0", "c_prepaymentAmount", "30.0", "amountPay", "70.00", "actuaPaid", "70.00", "billtype", "SIO"),
                row(xml, "H-IN5"));
        // The prepayment is already used up, so H-IN6 gets 0 and pays its whole 50; as type 'SI'
        // it has no shipping state.
        Map<String, String> six = row(xml, "H-IN6");
        assertEquals(List.of("采购入库", "", "50.0", "0.0", "50.00", "SI"),
                List.of(six.get("c_billtype"), six.get("delivstatus"), six.get("c_newbamt"), six.get("c_prepaymentAmount"),
                        six.get("amountPay"), six.get("billtype")));
        // The footer line holds the total label and a #stat_total placeholder for the sum.
        assertTrue(xml.toString().contains("合计,&amp;nbsp;,&amp;nbsp;,&amp;nbsp;,#stat_total,"));
        // The shipping state column is sent but hidden.
        assertTrue(xml.toString().contains("<column id=\"delivstatus\"  hideFlag=\"true\""));
    }

    @Test
    void withdrawSendsTheRequestBackAndTellsApplicantAndOtherApprovers() throws Exception {
        // H-B2 starts in state '2', with flow H-FL1 at its first step.
        assertEquals("2", bean.getCheckStatus("", "H-B2"));
        // Withdraw by H-all sets the state to '3' and writes messages.
        bean.doBack("H-all", "H-B2");
        assertEquals("3", bean.getCheckStatus("", "H-B2"));
        // The applicant H-S2 is user H-own, who is told who sent the request back.
        assertEquals("您的“H-B2”号预付款申请单已被 H All 退回!", Db.value("select c_content from ta_msg where c_receiver = 'H-own'"));
        // Every approver listed for the step ('H-all,H-mgr') other than the one who withdrew is
        // told as well.
        assertEquals("H Own的“H-B2”号预付款申请单已由 H All 审批退回!", Db.value("select c_content from ta_msg where c_receiver = 'H-mgr'"));
        // The user who withdrew gets no message.
        assertEquals(null, Db.value("select c_content from ta_msg where c_receiver = 'H-all'"));
        // An unknown request number gives an empty state.
        assertEquals("", bean.getCheckStatus("", "H-none"));
    }

    // --- job 3: reconciliation

    @Test
    void reconciliationDetailsBySupplierWithTotalsAndShipState() {
        // State H8 covers H-R1 and H-R2; rows are H-R1's two receipts, an empty separator row,
        // then H-R2's receipt.
        HashMap hm = bean.getcheckbookd("H8");
        assertEquals("4", hm.get("allCount"));
        assertTrue(((String) hm.get("columns")).endsWith(",splnam,newbamtAll,deductfeeAll"));
        // Date cells are today's date, as the first ten characters of a Timestamp.
        String today = new Timestamp(System.currentTimeMillis()).toString().substring(0, 10);
        // For H-IN1: 100 − 10 deduction = 90, times rate 2 = 180; shipflg '1' gives the partly
        // shipped label, and the last cells are the supplier totals 100 + 50 = 150 and 10.
        assertEquals(List.of("H-IN1", "采购入库单", "部分发货", "", "H-M1", "H-CT1", "", "100.00", "10.00", "2.000000", "90.00",
                "180.00", today, "r1", "H Supplier1", "150.00", "10.00"), cols(hm, 0));
        // H-IN2 is type 'SI' with order H-SO1, whose contract H-CT2 comes from tbs_stockorderh.
        assertEquals(List.of("H-IN2", "采购入库", "", "", "H-SO1", "H-CT2"), cols(hm, 1).subList(0, 6));
        // A null deduction is shown as 0.00.
        assertEquals("0.00", cols(hm, 1).get(8));
        // The empty separator row stands between the two suppliers.
        assertTrue(cols(hm, 2).stream().allMatch(String::isEmpty));
        // H-IN3 has no tbt_instockh row, so its shipping cell holds the not-found label.
        assertEquals(List.of("H-IN3", "采购入库单", "入库单不存在"), cols(hm, 3).subList(0, 3));
        assertEquals("30.00", cols(hm, 3).get(15));
        // The value is placed inside quotes in the query, so "H8','H9" takes both states and adds
        // H-R3's row.
        assertEquals("5", bean.getcheckbookd("H8','H9").get("allCount"));
        // An unused state gives no rows.
        assertEquals("0", bean.getcheckbookd("H0").get("allCount"));
    }

    @Test
    void voucherNumberIsStoredOrReportedAsNotStored() throws Exception {
        // "1" means stored; the quote in the value is kept as written.
        assertEquals("1", bean.setVouchernum("H-3", "H-V'1"));
        assertEquals("H-V'1", Db.value("select c_vouchernum from tbt_checkbookh where c_checknum = 'H-3'"));
        // A number of 62 characters gives "0".
        assertEquals("0", bean.setVouchernum("H-3", "H-" + "9".repeat(60)));
        // A failed store leaves the earlier number in place.
        assertEquals("H-V'1", Db.value("select c_vouchernum from tbt_checkbookh where c_checknum = 'H-3'"));
    }

    @Test
    void feePaymentsOfTheUsersOwnGroupedByPayee() throws Exception {
        // H-FP1 and H-FP2 were applied for by H-S2 (user H-own), H-FP3 by H-S3.
        Db.exec("insert into tbt_feepayment (c_paymentbillnum, c_gatheringnam, c_applydate, c_payterm, c_cursys, c_payamt, c_bamt,"
                + " c_status, c_applymancod, c_accounttype) values ('H-FP1', 'H Fwd A', '2031-04-01', '2031-05-01', 'USD', 100, 30, '2', 'H-S2', '2'),"
                + " ('H-FP2', 'H Fwd B', '2031-04-01', '2031-05-01', 'USD', 20, 0, '2', 'H-S2', ''),"
                + " ('H-FP3', 'H Fwd A', '2031-04-01', '2031-05-01', 'USD', 5, 0, '2', 'H-S3', '')");
        // Fee payments in state '2' that H-own may see, grouped by payee.
        HashMap hm = bean.getfeepayment("", "2", "H-own");
        assertEquals("2", hm.get("allCount"));
        List<String> one = cols(hm, 0);
        assertEquals(List.of("H-FP1", "H Fwd A", "H Staff2", "2031-04-01"), List.of(one.get(0), one.get(4), one.get(5), one.get(6)));
        // Amount 100, paid 30, open 70.
        assertEquals(List.of("100.00", "30.00", "70.00"), one.subList(14, 17));
        assertEquals(List.of("确认", "个人", "100.00", "30.00", "70.00"), one.subList(21, 26));
        // An empty row separates payee H Fwd A from H Fwd B.
        assertTrue(cols(hm, 1).stream().allMatch(String::isEmpty));
        assertEquals("H-FP2", cols(hm, 2).get(0));
    }

    /**
     * Nine counts as text, turned into ints; all filters are empty except the user.
     */
    static int[] counts(String usr) {
        return Arrays.stream(bean.getChregisterCount("", "", "", "", "", usr, "")).mapToInt(Integer::parseInt).toArray();
    }

    @Test
    void reconciliationCountsByStateForAllOrOwnRegisters() throws Exception {
        // Counts are taken before the insert and compared as differences, so rows from elsewhere
        // in the data do not matter.
        int[] all = counts("H-all"), own = counts("H-own");
        // tba_usrges ties H-G1 to staff H-S2, H-own's staff number; the four gathering rows have
        // states 1, 5, 5 and 7.
        Db.exec("insert into tba_usrges (c_gesnum, c_stfnum) values ('H-G1', 'H-S2')",
                "insert into tbt_gathering_m (c_type, c_status, c_gesnum, c_subnam, c_settdate) values ('G', '1', 'H-G1', 'H-S9', null),"
                        + " ('G', '5', 'H-G2', 'H-S9', null), ('G', '5', 'H-G2', 'H-S2', '2031-01-01'), ('G', '7', 'H-G2', 'H-S9', null)");
        // The inserted rows are deleted in finally, even when an assertion fails.
        try {
            int[] all2 = counts("H-all"), own2 = counts("H-own");
            // Subtracts the earlier counts to get the effect of the four inserted rows alone.
            for (int i = 0; i < 9; i++) {
                all2[i] -= all[i];
                own2[i] -= own[i];
            }
            // For H-all the first count grows by all 4 rows and three other counts each grow by 1.
            assertEquals("[4, 0, 1, 0, 0, 0, 1, 1, 1]", Arrays.toString(all2));
            // For H-own only 2 of the rows are counted in the first place, and two other counts
            // grow by 1.
            assertEquals("[2, 0, 1, 0, 0, 0, 1, 0, 0]", Arrays.toString(own2));
        } finally {
            // Removes both gathering numbers so that later count tests start from the same data.
            Db.exec("delete from tbt_gathering_m where c_gesnum in ('H-G1', 'H-G2')");
        }
    }
}

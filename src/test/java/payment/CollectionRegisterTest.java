/*
 * Integration tests for PaymentBean's collection registers, payment ledger grid and per-currency
 * request totals, run against rows seeded once by rows(). Results arrive as XML StringBuffers.
 * grid() turns them into maps from row id to cells, item() reads single values, and ledger() keeps
 * only seeded rows. All tests share the seed and the static bean, and several add or change rows
 * of their own.
 */
package payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ejb.EJBException;
import javax.imageio.ImageIO;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Collection registers, the payment ledger grid, request totals. */
class CollectionRegisterTest {
    /**
     * One PaymentBean serves every test and helper in this class.
     */
    static final PaymentBean bean = new PaymentBean();
    /**
     * COLS and REG are insert prefixes, so the value lists appended to them must follow their
     * column order.
     */
    static final String COLS = "insert into ta_modcolprp (c_modnum, c_colcurnam, c_dsplbl, c_ord, c_qryord, c_openflg, c_colnum) values ";
    static final String REG = "insert into tbt_gathering_m (c_type, c_status, c_gesnum, c_gesnam, c_gadate, c_bank, c_amt, c_otheramt,"
            + " c_intnalbankfee, c_subnam, c_subdate, c_regnam, c_payterms, c_voucher) values ";

    @BeforeAll
    static void rows() throws Exception {
        // All keys start with "I-" so filters can isolate them. I-all is put in three permission
        // groups and I-own in none, and customer I-G1 is linked to I-own's staff I-S2. The
        // Chregister layout has one column hidden and one closed. There are six G registers: one
        // void, one dated outside the listing range, and one walk-in without a customer number.
        // Shipment I-SH3 alone has status 1. The payment requests include G, P and fee-payment
        // rows in three currencies.
        Db.exec("insert into ta_usr (c_usrid, c_nam, c_active, c_stfnum) values ('I-all', 'I All', 'Y', 'I-S1'), ('I-own', 'I Own', 'Y', 'I-S2')",
                "insert into ta_stfcod (c_stfnum, c_stfnam, c_dptcod) values ('I-S1', 'I Staff1', 'I-D1'), ('I-S2', 'I Staff2', 'I-D1')",
                "insert into ta_prmgrpdtl (c_prmgrp, c_typ, c_dtl) values ('watalltrk', 'U', 'I-all'), ('financialcontroller', 'U', 'I-all'), ('splcontroller', 'U', 'I-all')",
                "insert into tba_cdsdtl (c_cdsnum, c_dtlcod, c_dtlnam, c_dtlenam, c_ord) values ('0996', 'I-BK', 'I Bank', '', 1), ('0063', 'I-TT', 'I Wire', '', 1)",
                COLS + "('Chregister', '客户', 'Y', 1, 1, 'Y', 'c_gesnam'), ('Chregister', '银行', 'Y', 2, 2, 'Y', 'c_bank'),"
                        + "('Chregister', '日期', 'Y', 3, 3, '1', 'c_gadate'), ('Chregister', '可用', 'Y', 4, 4, 'Y', 'c_actualamt'),"
                        + "('Chregister', '状态', 'Y', 5, 5, 'Y', 'c_status'), ('Chregister', '凭证', 'Y', 6, 6, 'Y', 'c_voucher'),"
                        + "('Chregister', '隐藏', 'N', 7, 7, 'Y', 'c_remark'), ('Chregister', '关闭', 'Y', 8, 8, 'N', 'c_remark')",
                "insert into tba_usrges (c_gesnum, c_stfnum) values ('I-G1', 'I-S2')",
                "insert into tba_gescod (c_gesnum, c_gesnam, c_reg) values ('I-G1', 'I-Cust One', 'I-R1'), ('I-G9', 'I-Cust New', 'I-R1')",
                "insert into ta_regset (c_regnum, c_regnam) values ('I-R1', 'I Branch')",
                REG + "('G', '1', 'I-G1', 'I-Cust One', '2023-03-01', 'I-BK', 100, 5, 1, 'I-S1', '2023-03-02 10:00', 'I-R1', 'I-TT', 'v.png;x.pdf'),"
                        + "('G', '5', 'I-G2', 'I-Cust Two', '2023-03-03', '', 200, 0, 0, 'I-S1', '2023-03-04', '', '', ''),"
                        + "('G', '3', 'I-G2', 'I-Cust Three', '2023-03-03', '', 300, 0, 0, 'I-S2', '2023-03-05', '', '', ''),"
                        + "('G', '1', '', 'I-Walk-in', '2023-03-03', '', 400, 0, 0, 'I-S1', '2023-03-06', '', '', ''),"
                        + "('G', '0', 'I-G1', 'I-Cust Void', '2023-03-03', '', 500, 0, 0, 'I-S1', '2023-03-07', '', '', ''),"
                        + "('G', '1', 'I-G1', 'I-Cust Old', '2022-03-03', '', 600, 0, 0, 'I-S1', '2022-03-07', '', '', '')",
                "insert into tbt_shipmenth (c_shipmentnum, c_contractnum, c_invoicenum, c_status, c_balastatus, c_gescod, c_gesnam, c_lcamt,"
                        + " c_balaamt, c_cursys, c_exchangerate, c_exportdate, c_payterms, c_remark, c_stfnum, c_constfnum, c_constfnam) values "
                        + "('I-SH1', 'I-C1', 'INV1', '2', '0', 'I-G1', 'I-Cust One', 1000, 400, 'USD', 7, '2023-02-10', 'TT', 'r1', 'I-own', 'I-S2', 'I Staff2'),"
                        + "('I-SH2', 'I-C2', 'INV2', '2', '1', 'I-G1', 'I-Cust One', 50, 0, 'USD', 7, null, '', '', 'I-all', 'I-S1', 'I Staff1'),"
                        + "('I-SH3', 'I-C3', 'INV3', '1', '0', 'I-G1', 'I-Cust One', 70, 0, 'USD', 7, null, '', '', 'I-own', 'I-S2', 'I Staff2')",
                "insert into tbt_shipmentd (c_shipmentnum, c_contractnum) values ('I-SH1', 'I-C1')",
                "insert into tbt_gatherplan (c_contractnum, c_plandate) values ('I-C1', '2023-05-01 08:00')",
                "insert into tbt_gathering (c_listno, c_type, c_status, c_gesnum, c_gesnam, c_feeno, c_cursys, c_exrate, c_stfnum, c_billno,"
                        + " c_contractnum, c_orseqno, c_amt) values "
                        + "(9151, 'F', '4', 'I-G1', 'I-Cust One', 'I-FEE1', '', 1, 'I-S2', 'I-SH1', 'I-C1', null, null),"
                        + "(9152, 'F', '4', 'I-G1', 'I-Cust One', 'I-FEE2', 'USD', 7, 'I-S1', 'I-SH2', 'I-C2', null, null),"
                        + "(9161, 'G', '1', '', '', '', '', 1, '', 'I-SH1', '', null, 100),"
                        + "(9162, 'C', '5', '', '', '', '', 1, '', '', '', 'I-SQ1', 30), (9163, 'C', '1', '', '', '', '', 1, '', '', '', 'I-SQ1', 10)",
                "insert into tbt_gatheringd (c_seqno, c_listno, c_feename, c_payamt) values ('I-SQ1', '9151', 'Freight', 80), ('I-SQ2', '9152', 'Port', 60)",
                "insert into tba_splcod (c_splnum, c_splnam) values ('I-SPL', 'I Supplier')",
                COLS + "('I-Ledger', '单号', 'Y', 1, 1, 'Y', 'c_checknum'), ('I-Ledger', '供应商', 'Y', 2, 2, 'Y', 'c_splnam'),"
                        + "('I-Ledger', '金额', 'Y', 3, 3, 'Y', 'c_amt'), ('I-Ledger', '日期', 'Y', 4, 4, 'Y', 'c_checkdate'),"
                        + "('I-Ledger', '账户', 'Y', 5, 5, 'Y', 'c_accounttype')",
                "insert into tbt_checkbookh (c_checknum, c_billtype, c_checkdate, c_splnum, c_amt, c_bamt, c_deductfee, c_status, c_applymancod,"
                        + " c_operator, c_cursys, c_accounttype, c_manunum) values "
                        + "('I-CK1', 'G', '2023-04-01', 'I-SPL', 100.5, 20, 1, '2', 'I-S1', 'I-S1', 'USD', '1', ''),"
                        + "('I-CK2', 'G', '2023-04-02', 'I-SPL', -10, null, null, '4', 'I-S1', 'I-S1', 'USD', '2', ''),"
                        + "('I-CK3', 'G', '2023-04-03', 'I-SPL', 70, 0, 0, '0', 'I-S1', 'I-S1', 'USD', '', ''),"
                        + "('I-CK4', 'P', '2023-04-04', 'I-SPL', 100, 0, 0, '2', 'I-S1', 'I-S1', 'EUR', '', 'M1'),"
                        + "('I-CK5', 'P', '2023-04-05', 'I-SPL', 30, 0, 0, '7', 'I-S2', 'I-S2', 'EUR', '', 'M2'),"
                        + "('I-CK6', 'P', '2023-04-06', 'I-SPL', 40, 15, 0, '4', 'I-S2', 'I-S2', 'EUR', '', '')",
                "insert into tbt_feepayment (c_paymentbillnum, c_status, c_cursys, c_payamt, c_bamt, c_applymancod, c_operatorcod, c_operationcod) values ('I-FP1', '2', 'HKD', 50, 10, 'I-S2', '', ''), ('I-FP2', '0', 'HKD', 70, 0, 'I-S2', '', '')");
    }

    /** Rows of the grid named name: row id to its cells. */
    static Map<String, List<String>> grid(StringBuffer xml, String name) throws Exception {
        // LinkedHashMap keeps document order, so key lists compare in the order the bean wrote the
        // rows. A repeated row id would keep its first position but take the later cells.
        Map<String, List<String>> rows = new LinkedHashMap<>();
        // Only metadata elements holding a rows child with the requested name count. Cells are
        // read as text in order, so index 0 is the first cell.
        for (Element metadata : DocumentHelper.parseText(xml.toString()).getRootElement().elements("metadata")) {
            Element grid = metadata.element("rows");
            if (grid != null && name.equals(grid.attributeValue("name"))) {
                for (Element row : grid.elements("row")) {
                    rows.put(row.attributeValue("id"), row.elements("cell").stream().map(Element::getText).collect(Collectors.toList()));
                }
            }
        }
        return rows;
    }

    /**
     * Matches a top-level element by tag or by category attribute, so both "form" and "setting"
     * work. Returns null when no item of that name is found.
     */
    static String item(StringBuffer xml, String category, String name) throws Exception {
        for (Element metadata : DocumentHelper.parseText(xml.toString()).getRootElement().elements()) {
            if (category.equals(metadata.getName()) || category.equals(metadata.attributeValue("category"))) {
                for (Element item : metadata.elements("item")) {
                    if (name.equals(item.attributeValue("name"))) {
                        return item.getText();
                    }
                }
            }
        }
        return null;
    }

    static String listno(String gesnam) throws Exception {
        // Seeded names are unique, so the one-value read finds the generated list number. The name
        // is concatenated into the SQL, so it must not contain a quote.
        return Db.value("select c_listno from tbt_gathering_m where c_gesnam = '" + gesnam + "'");
    }

    static StringBuffer registers(String usr_id, String status, String helpmark, int pageCount, int pageIndex) {
        // Fixes type G, the date range, ordering by customer name and an "I-" name filter. The
        // user, status filter, search text and paging are left to each test.
        return bean.getGatheringm("", "G", "2023-03-01", "2023-03-31", pageCount, pageIndex, helpmark, status,
                " order by tm.c_gesnam", usr_id, " and tm.c_gesnam like 'I-%'");
    }

    static List<String> names(StringBuffer xml) throws Exception {
        // Cell 1 holds the customer name in the Chregister layout.
        return grid(xml, "grid1").values().stream().map(cells -> cells.get(1)).collect(Collectors.toList());
    }

    @Test
    void registerListShowsConfiguredColumnsWithNamesAndThumbnail(@TempDir Path dir) throws Exception {
        String listno = listno("I-Cust One");
        // Voucher files are expected under the DOCINFFILSYSDFTPTH root, then
        // T0197/Chregister/<listno>.
        File folder = new File(dir.toFile(), "T0197/Chregister/" + listno);
        folder.mkdirs();
        // The 300x150 image is expected to yield a 94x47 thumbnail, keeping its 2:1 ratio.
        ImageIO.write(new BufferedImage(300, 150, BufferedImage.TYPE_INT_ARGB), "png", new File(folder, "v.png"));
        // The option exists only for this call and is deleted in finally, so later tests run
        // without a file root.
        Db.exec("insert into ta_sysopt (c_optkey, c_optval) values ('DOCINFFILSYSDFTPTH', '" + dir + "')");
        StringBuffer xml;
        try {
            xml = registers("I-all", "", "", 10, 1);
        } finally {
            Db.exec("delete from ta_sysopt where c_optkey = 'DOCINFFILSYSDFTPTH'");
        }
        // The void register and the one dated outside the range are left out, while the walk-in
        // register still shows for I-all.
        assertEquals(List.of("I-Cust One", "I-Cust Three", "I-Cust Two", "I-Walk-in"), names(xml));
        List<String> one = grid(xml, "grid1").get(listno);
        // 94.00 is amount 100 less other 5 less bank fee 1. Bank I-BK appears by its name, and
        // status 1 as 未认领.
        assertEquals(List.of("0", "I-Cust One", "I Bank", "2023-03-01", "94.00", "未认领"), one.subList(0, 6));
        // Only v.png was written, and the cell names only its thumbnail v_png.jpg.
        assertEquals("/enterdoc/T0197/Chregister/" + listno + "/v_png.jpg^查看/修改凭证^^^imgeditV(\"" + listno + "\")", one.get(6));
        assertEquals("<a  onClick=\"toChregister('" + listno + "')\" class=\"newQuote\">认领</a><a  onClick=\"openPanelDetail('"
                + listno + "')\" class=\"newQuote\">修改</a>", one.get(7));
        BufferedImage thumb = ImageIO.read(new File(folder, "v_png.jpg"));
        assertEquals(94, thumb.getWidth());
        assertEquals(47, thumb.getHeight());
        // allCount is 4, matching the four registers listed.
        assertEquals("4", item(xml, "setting", "allCount"));
    }

    @Test
    void registerListRightsStatusSearchAndPaging() throws Exception {
        // I-own sees three registers; I-Cust Two, whose customer I-G2 has no link and which I-S1
        // submitted, is missing.
        StringBuffer own = registers("I-own", "", "", 10, 1);
        assertEquals(List.of("I-Cust One", "I-Cust Three", "I-Walk-in"), names(own));
        // For I-own the action cell holds the claim link only, with no edit link.
        assertEquals("<a  onClick=\"toChregister('" + listno("I-Cust One") + "')\" class=\"newQuote\">认领</a>",
                grid(own, "grid1").get(listno("I-Cust One")).get(7));
        // Status filter 5 shows the audited register with a disabled claim link and
        // openPanelDetail2 in place of openPanelDetail.
        List<String> audited = grid(registers("I-all", "5", "", 10, 1), "grid1").get(listno("I-Cust Two"));
        assertEquals(List.of("已审核", "<a  class=\"newQuote2\" disabled=\"disabled\">已认领</a><a  onClick=\"openPanelDetail2('"
                + listno("I-Cust Two") + "')\" class=\"newQuote\">修改</a>"), List.of(audited.get(5), audited.get(7)));
        // Only filter "0" lists the void register.
        assertEquals(List.of("I-Cust Void"), names(registers("I-all", "0", "", 10, 1)));
        // The search text is expected to match the name regardless of case ("three") and also the
        // amount ("200").
        assertEquals(List.of("I-Cust Three"), names(registers("I-all", "", "three", 10, 1)));
        assertEquals(List.of("I-Cust Two"), names(registers("I-all", "", "200", 10, 1)));
        // With two rows per page, page 2 holds the third and fourth names, and allCount stays the
        // full total.
        StringBuffer page = registers("I-all", "", "", 2, 2);
        assertEquals(List.of("I-Cust Two", "I-Walk-in"), names(page));
        assertEquals("4", item(page, "setting", "allCount"));
        // An extra clause naming an unknown column makes the query fail, surfacing as
        // EJBException.
        assertThrows(EJBException.class, () -> bean.getGatheringm("", "G", "", "", 10, 1, "", "", "", "I-all", " and nosuch = 1"));
    }

    static HashMap register(String gesnam, String gesnum, String amt) {
        HashMap hm = new HashMap();
        // Every key the bean reads is present, most as empty strings.
        for (String key : List.of("tenantID", "regnam", "bank", "remark", "usr_id", "payterms", "memodate", "noticedate", "memopayer", "expenditure")) {
            hm.put(key, "");
        }
        // Map.of takes at most ten pairs, which this call uses up. The values add up: amt 100 less
        // otheramt 2 and bank fee 1 is the realamt 97 given.
        hm.putAll(Map.of("gesnam", gesnam, "gesnum", gesnum, "gadate", "2023-06-01", "amt", amt, "cursys", "USD", "otheramt", "2",
                "exrate", "7.1", "intnalbankfee", "1", "realamt", "97", "stfcod", "I-S2"));
        return hm;
    }

    @Test
    void addRegisterFindsTheCustomerAndItsBranch() throws Exception {
        // With gesnum empty, the customer number I-G9 is expected to be found from the name. The
        // empty memodate is expected to be stored as a default timestamp.
        bean.addRegister(register("I-Cust New", "", "100"));
        assertEquals("I-G9|G|1|100.00|I-S2|1900-01-01 00:00:00",
                Db.value("select c_gesnum || '|' || c_type || '|' || c_status || '|' || c_amt || '|' || c_subnam || '|' || c_memodate"
                        + " from tbt_gathering_m where c_gesnam = 'I-Cust New'"));
        // A given gesnum is stored as is, although no customer row has it.
        bean.addRegister(register("I-Cust Given", "I-G8", "5"));
        assertEquals("I-G8", Db.value("select c_gesnum from tbt_gathering_m where c_gesnam = 'I-Cust Given'"));
        // getgetRegnum gives "branch code;branch name" of the customer, or "" for an unknown one.
        assertEquals("I-R1;I Branch", bean.getgetRegnum("", "I-G9"));
        assertEquals("", bean.getgetRegnum("", "I-none"));
        // A non-numeric amount fails as EJBException.
        assertThrows(EJBException.class, () -> bean.addRegister(register("I-Cust Bad", "I-G8", "abc")));
    }

    @Test
    void unlinkingCancelsOnlyUnclaimedOrReturnedRegisters() throws Exception {
        Db.exec(REG + "('G', '3', '', 'I-Del Returned', null, '', 1, 0, 0, '', null, '', '', ''),"
                + "('G', '2', '', 'I-Del Pending', null, '', 1, 0, 0, '', null, '', '', '')");
        // Status 3 may be cancelled to 0 and returns true. Status 2 is refused and left unchanged.
        // An unknown list number returns false rather than throwing.
        assertTrue(bean.delitemGatheringm("", listno("I-Del Returned")));
        assertEquals("0", Db.value("select c_status from tbt_gathering_m where c_gesnam = 'I-Del Returned'"));
        assertFalse(bean.delitemGatheringm("", listno("I-Del Pending")));
        assertEquals("2", Db.value("select c_status from tbt_gathering_m where c_gesnam = 'I-Del Pending'"));
        assertFalse(bean.delitemGatheringm("", "-1"));
    }

    @Test
    void oneRegisterWithTheCustomersOpenShipmentsAndFees() throws Exception {
        String listno = listno("I-Cust One");
        // Viewed by I-own, only I-SH1 is listed, the shipment whose contract salesperson is I-S2.
        StringBuffer xml = bean.getOneRegister("", listno, "I-own", "I Own");
        assertEquals("I-G1", item(xml, "form", "gesnum"));
        assertEquals("I Bank", item(xml, "form", "bank"));
        assertEquals("I Wire", item(xml, "form", "payterm"));
        assertEquals("94.00", item(xml, "form", "realamtfee"));
        assertEquals("I-S2", item(xml, "setting", "operatornum"));
        Map<String, List<String>> shipments = grid(xml, "grid1");
        assertEquals(List.of("I-SH1"), List.copyOf(shipments.keySet()));
        // 500.0 matches the 400 already received plus the 100.00 of receipt 9161 on I-SH1.
        assertEquals(List.of("0", "I-SH1", "I-C1", "I-Cust One", "I Staff2", "1000.00", "2023-02-10", "400.0", "100.00", "500.0"),
                shipments.get("I-SH1").subList(0, 10));
        // Cells 15 to 19 are payment terms, remark, the rate with six decimals, currency and
        // customer number.
        assertEquals(List.of("TT", "r1", "7.000000", "USD", "I-G1"), shipments.get("I-SH1").subList(15, 20));
        Map<String, List<String>> fees = grid(xml, "grid3");
        assertEquals(List.of("I-SQ1"), List.copyOf(fees.keySet()));
        // The fee with an empty currency shows as RMB. 30.00 and 10.00 come from the two C
        // receipts on I-SQ1, and 40.0 matches their sum.
        assertEquals(List.of("0", "I-SH1", "I-C1", "I-Cust One", "I-FEE1", "Freight", "RMB", "80.00", "30.00", "10.00", "40.0"),
                fees.get("I-SQ1").subList(0, 11));
        StringBuffer all = bean.getOneRegister("", listno, "I-all", "I All");
        // I-SH3 is never listed, even for I-all; it is the only shipment with status 1.
        assertEquals(List.of("I-SH1", "I-SH2"), List.copyOf(grid(all, "grid1").keySet()));
        assertEquals(List.of("I-SQ2", "I-SQ1"), List.copyOf(grid(all, "grid3").keySet()));
        // A shipment without an export date shows a default date.
        assertEquals("1900-01-01", grid(all, "grid1").get("I-SH2").get(6));
        // An unknown list number throws EJBException here, whereas delitemGatheringm returns false
        // for it.
        assertThrows(EJBException.class, () -> bean.getOneRegister("", "-1", "I-own", ""));
    }

    @Test
    void customersItemsToChoose() throws Exception {
        StringBuffer xml = bean.getSelectGesnum("", "", "I-own", "I-G1", "I-Cust One");
        assertEquals(List.of("I-SH1"), List.copyOf(grid(xml, "grid1").keySet()));
        // These shipment amounts match those of getOneRegister.
        assertEquals(List.of("400.0", "100.00", "500.0"), grid(xml, "grid1").get("I-SH1").subList(7, 10));
        // Here the last fee cell is 50.0, which matches 80 less the audited 30, not the 40.0 shown
        // by getOneRegister.
        assertEquals(List.of("80.00", "30.00", "10.00", "50.0"), grid(xml, "grid3").get("I-SQ1").subList(7, 11));
        // With the name empty, I-all still gets both open shipments of I-G1.
        assertEquals(List.of("I-SH1", "I-SH2"), List.copyOf(grid(bean.getSelectGesnum("", "", "I-all", "I-G1", ""), "grid1").keySet()));
    }

    static Map<String, List<String>> ledger(StringBuffer xml) throws Exception {
        Map<String, List<String>> rows = new LinkedHashMap<>();
        // Cell 1 holds the request number, and rows without the "I-" prefix are ignored.
        for (List<String> cells : grid(xml, "grid1").values()) {
            if (cells.get(1).startsWith("I-")) {
                rows.put(cells.get(1), cells);
            }
        }
        return rows;
    }

    @Test
    void paymentLedgerGridInBothForms() throws Exception {
        // The status value carries its own inner quotes so that it selects both 2 and 4. The
        // HashMap copy allows the later put, which the immutable Map.of result would reject.
        Map<String, Object> params = new HashMap<>(Map.of("status", "2','4", "modNum", "I-Ledger", "tenantID", "", "usr_id", "I-all",
                "pageCount", "500", "pageIndex", "1", "colid", "c_amt", "strorder", "desc"));
        Map<String, List<String>> rows = ledger(bean.getPaymentCheckbookh(params));
        // I-CK4 and I-CK6 have the same statuses but are not listed. Descending amount puts 100.5
        // before -10.
        assertEquals(List.of("I-CK1", "I-CK2"), List.copyOf(rows.keySet()));
        // Account type 1 shows as 公司 and 2 as 个人, and the amount has two decimals.
        assertEquals(List.of("0", "I-CK1", "I Supplier", "100.50", "2023-04-01", "公司"), rows.get("I-CK1").subList(0, 6));
        assertEquals("个人", rows.get("I-CK2").get(5));
        // I-all's rows link to openapp, while I-own's link below is a void placeholder.
        assertTrue(rows.get("I-CK1").get(6).startsWith("<a href=\"javascript:openapp('I-CK1')\""));
        Map<String, List<String>> own = ledger(bean.getPaymentCheckbookh("2", "I-Ledger", "", "I-own"));
        assertEquals(List.of("I-CK1"), List.copyOf(own.keySet()));
        assertTrue(own.get("I-CK1").get(6).startsWith("<a href=\"javascript:void(0)\""));
        params.put("colid", "c_amt;drop");
        // With colid no longer a plain column name, the expected order flips, so the descending
        // amount sort is not applied.
        assertEquals(List.of("I-CK2", "I-CK1"), List.copyOf(ledger(bean.getPaymentCheckbookh(params)).keySet()));
    }

    static String totals(String datasource, String billno, String usr_id) {
        HashMap hm = new HashMap(Map.of("datasource", datasource, "billno", billno, "usr_id", usr_id));
        // The totals string is the first cell of the first row in the "Record" list.
        return (String) ((ArrayList) ((ArrayList) bean.getCheckbookth(hm).get("Record")).get(0)).get(0);
    }

    @Test
    void requestTotalsByCurrency() {
        // I-CK1 counts 100.5 less c_bamt 20 less fee 1, which is 79.5. I-CK2 counts -10, for a
        // total of 69.5. I-CK3 and I-CK4 do not count.
        assertEquals("USD69.50;", totals("T0197A", "I-CK1,I-CK2,I-CK3,I-CK4", ""));
        // I-CK4's 100 plus I-CK5's 30 gives 130. I-CK6 does not count under T0197B.
        assertEquals("EUR130.00;", totals("T0197B", "I-CK4,I-CK5,I-CK6", ""));
        // For I-own only I-CK5 counts here.
        assertEquals("EUR30.00;", totals("T0197B", "I-CK4,I-CK5,I-CK6", "I-own"));
        // Under T0197E, I-own's I-CK6 counts 40 less its c_bamt 15, which is 25.
        assertEquals("EUR25.00;", totals("T0197E", "I-CK4,I-CK5,I-CK6", "I-own"));
        // I-FP1 counts 50 less 10; I-FP2 with status 0 does not count.
        assertEquals("HKD40.00;", totals("T0197D", "I-FP1,I-FP2", "I-own"));
        // An unknown bill number gives an empty string rather than an error.
        assertEquals("", totals("T0197A", "I-none", ""));
        // T0197C with no bill numbers throws EJBException.
        assertThrows(EJBException.class, () -> totals("T0197C", "", ""));
    }
}

/*
 * Exercises PaymentBean's payment-record side against rows seeded once in rows(): record lists as
 * XML documents, grids and paged column maps; record counts by status; bill-log rows; Excel data;
 * and settlement of collections. Every test shares the one static bean and the seeded rows, whose
 * keys start with "D-" so that filters such as AP keep other data out. The helpers texts and row
 * read the dom4j documents the bean returns, while syspath and image set up a document folder with
 * a voucher image for the thumbnail test. The print test inserts D-F3 rows that stay in the
 * database, and the voucher-grid test removes its folder option in a finally block.
 */
package payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ejb.EJBException;
import javax.imageio.ImageIO;
import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Payment record lists, record counts, bill log, Excel data, collection settlement. */
class PaymentRecordTest {
    /**
     * One bean serves every test, so each test relies only on its arguments and the shared seeded
     * rows.
     */
    static final PaymentBean bean = new PaymentBean();
    /**
     * SQL fragment appended to the bean's query. It keeps only prepayment (A) and goods payment
     * (P) list rows of seeded bills, and its leading space lets it follow the previous clause.
     */
    static final String AP = " and p.c_type in ('A','P') and p.c_checknum like 'D-%'";

    @BeforeAll
    static void rows() throws Exception {
        // User D-u1 is plain staff D-S1, while D-fc belongs to the splcontroller group and has the
        // display right on Stkpayapp. Bills D-P1, D-A1 and D-X1 (status 4) feed the lists, and
        // D-R1 to D-R3 (statuses 1, 2 and 2) feed the counts. Payment-list rows 9500 to 9503 carry
        // the amounts. Gathering rows 9500 to 9502 feed settlement, and only 9502 is in EUR.
        Db.exec("insert into ta_usr (c_usrid, c_nam, c_active, c_stfnum) values ('D-u1', 'D One', 'Y', 'D-S1'), ('D-fc', 'D Ctl', 'Y', 'D-S2')",
                "insert into ta_prmgrpdtl (c_prmgrp, c_typ, c_dtl) values ('splcontroller', 'U', 'D-fc')",
                "insert into ta_usrmodprm (c_usrid, c_modnum, c_dsp) values ('D-fc', 'Stkpayapp', 'T')",
                "insert into ta_stfcod (c_stfnum, c_stfnam, c_dptcod) values ('D-S1', 'D Staff1', 'D-DP')",
                "insert into ta_dptcod (c_dptcod, c_dptnam) values ('D-DP', 'D Dept')",
                "insert into tba_splcod (c_splnum, c_splnam) values ('D-SP', 'D Supplier')",
                "insert into tbt_manufactureh (c_manunum, c_contractnum, c_amt) values ('D-M1', 'D-C1', 1000)",
                "insert into tbt_checkbookh (c_checknum, c_billtype, c_checkdate, c_splnam, c_operator, c_applymancod, c_status, c_voucher) values "
                        + "('D-P1', 'P', '2023-03-01', 'D Supplier', 'D-S1', 'D-S1', '4', 'v.png'), ('D-A1', 'A', '2023-03-02', 'D Supplier', 'D-S1', 'D-S1', '4', ''),"
                        + "('D-X1', 'P', '2023-03-03', 'D Other', 'D-S9', 'D-S9', '4', ''), ('D-R1', 'P', '2023-02-28', '', 'D-S1', 'D-S9', '1', ''),"
                        + "('D-R2', 'P', '2023-03-01', '', 'D-S9', 'D-S9', '2', ''), ('D-R3', 'P', '2023-03-02', '', 'D-S9', 'D-S1', '2', '')",
                "insert into tbt_paymentlist (c_listno, c_checknum, c_type, c_cursys, c_amt, c_ex2, c_abfamt, c_paydate, c_manunum, c_contractnum,"
                        + " c_fornam, c_ex1, c_feename, c_paymode) values "
                        + "(9500, 'D-P1', 'P', 'USD', 100, 700, null, '2023-03-10', 'D-M1', 'D-C1', '', '', '', 'TT'),"
                        + "(9501, 'D-A1', 'A', 'USD', 50, 350, 20, '2023-03-11', '', '', '', '', '', 'TT'),"
                        + "(9502, 'D-X1', 'P', 'CNY', 30, 30, null, '2023-03-12', '', '', '', '', '', 'TT'),"
                        + "(9503, 'D-F1', 'F', 'USD', 80, 560, null, '2023-04-01', '', 'D-C1', 'D Payee', '7', 'D Freight', 'TT')",
                "insert into tbt_feepayment (c_paymentbillnum, c_contractnum, c_gatheringnam, c_applydate, c_feename, c_paymode, c_cursys, c_exrate,"
                        + " c_payamt, c_bamt, c_status, c_applymancod, c_operatorcod, c_operationcod, c_dptcod, c_voucher) values "
                        + "('D-F1', 'D-C1', 'D Payee', '2023-03-20', 'D Freight', 'TT', 'USD', 7, 100, 80, '7', 'D-S1', 'D-S1', 'D-S1', 'D-DP', 'f.png'),"
                        + "('D-F2', 'D-C1', 'D Payee', '2023-03-21', 'D Customs', 'TT', 'USD', 7, 40, null, '3', 'D-S1', 'D-S1', 'D-S1', 'D-DP', '')",
                "insert into tbt_feepaymentd (c_paymentbillnum, c_seqno, c_payamt, c_rmbamt, c_remark, c_feename) values "
                        + "('D-F1', 9500, 100, 700, 'r1', 'D Freight'), ('D-F2', 9501, 40, 280, 'r2', 'D Customs')",
                "insert into tbt_gathering_m (c_listno, c_amt, c_otheramt, c_intnalbankfee, c_realamt, c_cursys, c_exrate) values "
                        + "(9500, 100, 5, 1, 650, 'USD', 7), (9501, 200, 0, 0, 1400, 'USD', 7), (9502, 10, 0, 0, 10, 'EUR', 8)",
                "insert into tbt_gathering (c_listno, c_listno_m, c_amt, c_realamt, c_exrate) values (9551, '9500', 94, 600, 7)",
                "insert into tbt_gatheringd (c_seqno, c_listno) values ('D-1', '9500')");
    }

    /**
     * Collects the named child text of each row element, in document order.
     */
    static List<String> texts(Document doc, String name) {
        return doc.getRootElement().elements("row").stream().map(r -> r.elementText(name)).collect(Collectors.toList());
    }

    /**
     * Zero-based: index 0 is the first row element under the root.
     */
    static Element row(Document doc, int i) {
        return doc.getRootElement().elements("row").get(i);
    }

    /**
     * Points the system option DOCINFFILSYSDFTPTH at the temporary folder, so the bean reads and
     * writes voucher files there. The path is pasted into the SQL literal as it stands.
     */
    static String syspath(Path dir) throws Exception {
        Db.exec("insert into ta_sysopt (c_optkey, c_optval) values ('DOCINFFILSYSDFTPTH', '" + dir + "')");
        return dir.toString();
    }

    /**
     * Creates the parent folders of the relative path first, because ImageIO.write does not create
     * them, then writes a 200 by 100 RGB PNG.
     */
    static void image(Path dir, String file) throws Exception {
        new File(dir.toFile(), new File(file).getParent()).mkdirs();
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", new File(dir.toFile(), file));
    }

    // Job 1: payment records as a list

    @Test
    void goodsPaymentRecordsPagedInJavaWithPrepaymentBalanceAndTotals() {
        // Eleven-argument overload: the second and third arguments bound the check date, and the
        // next two stay empty. The query uses page size 10, page 1, the AP filter and ordering by
        // check number, so all three seeded A and P bills come back in check-number order.
        Document doc = bean.getPaymentlistbytype("", "2023-01-01", "2023-12-31", "", "", 10, 1, "", AP, " order by p.c_checknum", "");
        assertEquals(List.of("D-A1", "D-P1", "D-X1"), texts(doc, "checknum"));
        Element a = row(doc, 0);
        assertEquals("预付款", a.elementText("type"));
        // Equals D-A1's c_ex2 of 350 less its c_abfamt of 20 on list row 9501.
        assertEquals("330.00", a.elementText("balanceamt"));
        assertEquals("2023-03-02", a.elementText("checkdate"));
        // Comes from the c_amt of 1000 on manufacture order D-M1, which list row 9500 names.
        assertEquals("1000.00", row(doc, 1).elementText("manutotalamt"));
        assertEquals("货款", row(doc, 1).elementText("type"));
        // Totals are grouped per currency: USD 100 + 50 = 150 and CNY 30, each followed by a
        // space.
        assertEquals("USD:150.0 CNY:30.0 ", doc.getRootElement().elementText("totalamt"));
        // With page size 2, page 2 holds only the third bill, yet count still reports all 3
        // matches rather than the rows on the page.
        Document page = bean.getPaymentlistbytype("", "", "", "", "", 2, 2, "", AP, " order by p.c_checknum", "");
        assertEquals(List.of("D-X1"), texts(page, "checknum"));
        assertEquals("3", page.getRootElement().elementText("count"));
        // The last argument filters by currency, and only D-X1 is in CNY.
        assertEquals(List.of("D-X1"), texts(bean.getPaymentlistbytype("", "", "", "", "", 10, 1, "", AP, "", "CNY"), "checknum"));
    }

    @Test
    void feeRecordsByApplyDateWithLastPayDateAndApplicant() {
        // Type F lists fee bills. Here the fourth and fifth arguments bound the apply date to
        // March, which takes in both seeded fee bills of contract D-C1.
        Document doc = bean.getPaymentlistbytype("F", "", "", "2023-03-01", "2023-03-31", 10, 1, "", " and f.c_contractnum = 'D-C1'", "", "");
        assertEquals(List.of("D-F2", "D-F1"), texts(doc, "checknum"));
        Element f1 = row(doc, 1);
        // The pay date comes from payment-list row 9503, which carries D-F1's number. D-F2 has no
        // such row, so its pay date is empty.
        assertEquals("2023-04-01", f1.elementText("paydate"));
        assertEquals("", row(doc, 0).elementText("paydate"));
        // stfnam is the user name found through staff D-S1 in ta_usr, and stcStfnam is the staff
        // name from ta_stfcod.
        assertEquals("D One", f1.elementText("stfnam"));
        assertEquals("D Staff1", f1.elementText("stcStfnam"));
        // D-F1's detail line holds 100 at rate 7, giving c_rmbamt 700.
        assertEquals("700.00", f1.elementText("rmbamt"));
        assertEquals("2", doc.getRootElement().elementText("count"));
        Document one = bean.getPaymentlistbytype("F", "", "", "", "2023-03-20", 10, 1, "customs", " and f.c_contractnum = 'D-C1'", "", "");
        assertEquals(List.of(), texts(one, "checknum"));
        assertEquals(List.of("D-F2"), texts(bean.getPaymentlistbytype("F", "", "", "", "", 10, 1, "customs",
                " and f.c_contractnum = 'D-C1'", "", ""), "checknum"));
    }

    @Test
    void gridOfOwnGoodsPayments() {
        // Twelve-argument overload building grid XML for user D-u1 with staff D-S1 and type P.
        // Only D-P1 is both a goods payment and handled by D-S1, so D-X1 (staff D-S9) and D-A1
        // (type A) stay out.
        String xml = bean.getPaymentlistbytype("", "D-u1", "P", "2023-01-01", "2023-12-31", 10, 1, "", "D-S1", "", "", "").toString();
        assertTrue(xml.contains("<row id=\"D-P1\">"), xml);
        assertTrue(!xml.contains("D-X1") && !xml.contains("D-A1"), xml);
        assertTrue(xml.contains("<cell>货款</cell>"), xml);
        // A plain user gets a staff selector whose item shows his user name.
        assertTrue(xml.contains("<item name=\"stfnum\" value=\"D-S1\">D One</item>"), xml);
        assertTrue(xml.contains("<item name=\"allCount\">1</item>"), xml);
        // The grid carries the no-permission message because D-u1 has no rights row for Stkpayapp.
        assertTrue(xml.contains("抱歉您没有此权限"), xml);
    }

    @Test
    void feeGridForControllerWithVoucherThumbnailAndCancelLink(@TempDir Path dir) throws Exception {
        image(dir, "T0197/T0197D/D-F1/f.png");
        syspath(dir);
        try {
            // Controller D-fc with staff D-S2, filtered to contract D-C1 and with "Y" as the last
            // argument.
            String xml = bean.getPaymentlistbytype("", "D-fc", "F", "2023-01-01", "2023-12-31", 10, 1, "", "D-S2", "", "", "", "", "",
                    "D-C1", "", "Y").toString();
            assertTrue(xml.contains("<row id=\"D-F1\">"), xml);
            assertTrue(xml.contains("/enterdoc/T0197/T0197D/D-F1/f_png.jpg^查看/修改凭证"), xml);
            assertTrue(new File(dir.toFile(), "T0197/T0197D/D-F1/f_png.jpg").exists());
            // The cancel link passes the bill, its payment-list number 9503 and the paid amount
            // 80.00 (c_bamt), with the quotes escaped as &apos; in the XML.
            assertTrue(xml.contains("doFeepayBack(&apos;D-F1&apos;,&apos;9503&apos;,&apos;80.00&apos;)"), xml);
            // Unlike the plain user's grid, the controller's grid has no staff selector.
            assertTrue(!xml.contains("name=\"stfnum\""), xml);
        } finally {
            // Removes the option so that no later test resolves files under the deleted temporary
            // folder.
            Db.exec("delete from ta_sysopt where c_optkey = 'DOCINFFILSYSDFTPTH'");
        }
    }

    @Test
    void pageOfChosenColumnsOnAPooledConnection() {
        // Column-list overload returning a map: "vct" holds one list of formatted values per row,
        // and "allCount" holds an Integer. Page size 1, page 2 and ordering by check number leave
        // D-X1, the second of the two P bills.
        HashMap hm = bean.getPaymentlistbytype("", new String[] {"p.c_checknum", "p.c_amt"}, "P", "2023-01-01", "2023-12-31", 1, 2, "",
                " and p.c_checknum like 'D-%'", "", "p.c_checknum", "");
        assertEquals(List.of(List.of("D-X1", "30.00")), hm.get("vct"));
        assertEquals(2, hm.get("allCount"));
        // Tenant "DBA" and type F. The applicant code is shown as the user name D One. The
        // p.c_contractnum filter keeps only fee bills with a D-C1 payment-list row, and only D-F1
        // has one.
        HashMap fee = bean.getPaymentlistbytype("DBA", new String[] {"p.c_checknum", "f.c_applymancod"}, "F", "2023-01-01", "2023-12-31",
                10, 1, "payee", " and p.c_contractnum = 'D-C1'", "", "", "");
        assertEquals(List.of(List.of("D-F1", "D One")), fee.get("vct"));
    }

    @Test
    void printListOfPaidApprovedFees() throws Exception {
        // Only D-F1 has status 7 among the D-C1 fee bills, because D-F2 is status 3.
        HashMap all = bean.getPaymentlistbytypePrint("F", "2023-01-01", "2023-12-31", 1, 5, "", " and f.c_contractnum = 'D-C1'", "", "", "S");
        assertEquals("1", all.get("allCount"));
        // The 560.00 is the paid 80 at rate 7, and the 700.00 is the detail line's RMB amount. The
        // record's 18 values match the 18 comma-separated column names checked next.
        assertEquals(Arrays.asList("D-F1", "D-S1", "2023-03-20", "D Payee", "2023-04-01", "TT", "100.00", "r1", "D-C1", "", "D Freight",
                "USD", "7", "560.00", "D Staff1", "D Staff1", "D Dept", "700.00"), ((ArrayList) all.get("Record")).get(0));
        assertEquals(18, ((String) all.get("columns")).split(",").length);
        // Nine-argument overload with a USD currency filter and page size 1, so the page holds a
        // single record.
        HashMap page = bean.getPaymentlistbytypePrint("F", "", "", 1, 1, "", " and f.c_contractnum = 'D-C1'", "", "USD");
        assertEquals(1, ((ArrayList) page.get("Record")).size());
        // D-F3 has two detail lines and one payment row, and the rows stay in the database after
        // this test.
        Db.exec("insert into tbt_feepayment (c_paymentbillnum, c_contractnum, c_status) values ('D-F3', 'D-C3', '7')",
                "insert into tbt_feepaymentd (c_paymentbillnum, c_seqno, c_payamt) values ('D-F3', 9503, 10), ('D-F3', 9504, 20)",
                "insert into tbt_paymentlist (c_checknum, c_type, c_paydate) values ('D-F3', 'F', '2023-05-01')");
        page = bean.getPaymentlistbytypePrint("F", "", "", 1, 1, "", " and f.c_contractnum = 'D-C3'", "", "");
        assertEquals(1, ((ArrayList) page.get("Record")).size());
        // The single bill D-F3 yields an allCount of 2, one per detail line, while page size 1
        // returns only one record.
        assertEquals("2", page.get("allCount"));
        // Type P has no print list here: both the records and the column names come back empty.
        HashMap goods = bean.getPaymentlistbytypePrint("P", "", "", 10, 1, "", "", "", "", "S");
        assertEquals(List.of(), goods.get("Record"));
        assertEquals("", goods.get("columns"));
    }

    // Job 2: record counts

    @Test
    void recordCountsByStatus() {
        // Nine counts come back as strings: the total first, then per-status slots. D-R1 (status
        // 1) lands in slot 2 and the two status-2 bills in slot 3. The lower-case prefix "d-r"
        // still matches the D-R bills.
        assertEquals(List.of("3", "0", "1", "2", "0", "0", "0", "0", "0"),
                List.of(bean.getRecordCount("P", "2023-02-29", "2023-03-02", "d-r")));
        // For user D-u1 only D-R1 (operator D-S1) and D-R3 (applicant D-S1) count, and D-R2
        // belongs to D-S9 alone.
        assertEquals(List.of("2", "0", "1", "1", "0", "0", "0", "0", "0"),
                List.of(bean.getRecordCount("P", "", "", "D-R", "D-u1")));
        // Controller D-fc counts all three D-R bills.
        assertEquals("3", bean.getRecordCount("P", "", "", "D-R", "D-fc")[0]);
        // The extra condition is appended to the query, and with both dates on 2023-03-01 only
        // D-R2 is left.
        assertEquals("1", bean.getRecordCount("P", "2023-03-01", "2023-03-01", "", "", " and c.c_checknum like 'D-R%'")[0]);
        // Tenant-first overload with a second extra condition: the status-2 slot (index 3) holds
        // both D-R2 and D-R3.
        assertEquals("2", bean.getRecordCount("DBA", "P", "", "", "", "", " and c.c_checknum like 'D-R%' and c.c_status = '2'")[3]);
        // A condition on a column the query lacks makes the database call fail, and the bean
        // rethrows the failure as EJBException.
        assertThrows(EJBException.class, () -> bean.getRecordCount("P", "", "", "", "", " and nosuch = 1"));
    }

    // Job 3: bill log

    @Test
    void billLogRows() throws Exception {
        // Writes one log row whose content and remark are checked together, joined by "|".
        bean.addbill("D-C9", "D-u1", "付款", "r9");
        assertEquals("付款|r9", Db.value("select c_content || '|' || c_remark from tbt_billcourselist where c_billno = 'D-C9' and c_operator = 'D-u1'"));
        // The log row is keyed by contract D-C1, looked up from manufacture order D-M1. Its remark
        // is the prefix "to " followed by the name of supplier D-SP.
        bean.addbilltd("D-M1", "D-u1", "申请", "to ", "D-SP");
        assertEquals("to D Supplier", Db.value("select c_remark from tbt_billcourselist where c_billno = 'D-C1' and c_operator = 'D-u1'"));
        // A remark holding a single quote makes the call throw EJBException.
        assertThrows(EJBException.class, () -> bean.addbill("D-C9", "D-u1", "付款", "it's"));
    }

    // Job 4: Excel data

    static HashMap excel(String type, String userId, String stfnum, String contractnum) {
        // Map.of takes at most ten pairs, so the parameters come in two maps. The HashMap copy
        // makes them mutable for putAll. pageCount and pageIndex are Integers, and the other
        // values are strings.
        HashMap hm = new HashMap(Map.of("tenantID", "", "bdate", "2023-01-01", "edate", "2023-12-31", "contractnum", contractnum,
                "shipmentnumV", "", "helpmark", "", "stfnumV", "", "gatheringnam", "", "type", type, "pageCount", 10));
        hm.putAll(Map.of("pageIndex", 1, "strorder", "", "colid", "", "userId", userId, "stfnum", stfnum));
        return bean.getPaymentListDataForExcel(hm);
    }

    @Test
    void excelRowsOfOwnPrepayments() {
        // Plain user D-u1 with type A sees only his prepayment list row 9501.
        HashMap hm = excel("A", "D-u1", "D-S1", "");
        assertEquals(1, hm.get("allCount"));
        List row = (List) ((ArrayList) hm.get("Record")).get(0);
        assertEquals(List.of("9501", "D-A1"), row.subList(0, 2));
        // Positions 14 to 16 hold the 20 already deducted (c_abfamt), the 30 remaining (50 − 20)
        // and the type label.
        assertEquals(List.of("20.00", "30.00", "预付款"), row.subList(14, 17));
        assertTrue(((String) hm.get("columns")).startsWith("listno,checknum,checkdate,"));
    }

    @Test
    void excelRowsOfFeePaymentsWithVoucherLink() {
        List row = (List) ((ArrayList) excel("F", "D-u1", "D-S1", "D-C1").get("Record")).get(0);
        assertEquals(List.of("D-F1", "2023-03-20", "D One", "D Staff1", "D Dept", "D Payee"), row.subList(0, 6));
        assertEquals("80.00", row.get(12));
        // Voucher link of D-F1. The empty segment between T0197 and the bill number is part of the
        // expected value.
        assertEquals("/enterdoc.war/T0197//D-F1/f_png.jpg", row.get(16));
        // Controller D-fc sees D-P1 even though it belongs to staff D-S1.
        HashMap goods = excel("P", "D-fc", "D-S2", "D-C1");
        assertEquals("D-P1", ((List) ((ArrayList) goods.get("Record")).get(0)).get(1));
    }

    static HashMap feeExcel(String status, String helpmark) {
        // Twenty parameters, split over two Map.of calls for the same ten-pair limit. "status" and
        // "helpmark" are the only varying ones.
        HashMap hm = new HashMap(Map.of("bdate", "", "edate", "", "applybdate", "", "applyedate", "", "contractnum", "D-C1",
                "applymancod", "", "shipmentnum", "", "helpmark", helpmark, "feename", "", "operationcod", ""));
        hm.putAll(Map.of("splnam", "", "CurSys", "", "status", status, "pageCount", 10, "pageIndex", 1, "strorder", "", "colid", ""));
        return bean.getPaymentListDataByFyForExcel(hm);
    }

    @Test
    void feeExcelRowsWithPaidAndUnpaidAmounts() {
        // With no status filter both D-C1 fee bills come back, D-F2 first and D-F1 second.
        HashMap hm = feeExcel("", "");
        ArrayList rows = (ArrayList) hm.get("Record");
        assertEquals(2, hm.get("allCount"));
        // For D-F1 the paid 80 at rate 7 gives 560.00000000. The unpaid 100 − 80 = 20 gives 20 × 7
        // = 140.00000000 in RMB. Some values carry six or eight decimals instead of two.
        assertEquals(Arrays.asList("D-F1", "D One", "2023-03-20", "D Payee", "2023-04-01", "TT", "80.00", "r1", "D-C1", "", "D Freight",
                "USD", "7.000000", "560.00000000", "D Staff1", "D Dept", "620.00", "100.00", "700.00", "20.00", "140.00000000"), rows.get(1));
        List<String> columns = Arrays.asList(((String) hm.get("columns")).split(","));
        // Looking up the position by column name keeps the check valid if the column order
        // changes.
        assertEquals("140.00000000", ((List) rows.get(1)).get(columns.indexOf("rmbUnpaidamount")));
        List f2 = (List) rows.get(0);
        // D-F2 has no payment row, so its paid amount is 0.00 and its whole 40 remains unpaid at
        // index 19.
        assertEquals(List.of("D-F2", "0.00", "40.00"), List.of(f2.get(0), f2.get(6), f2.get(19)));
        // The status value is pasted in as an SQL list, so "('7')" keeps only D-F1.
        assertEquals(1, feeExcel("('7')", "").get("allCount"));
        // Help mark "customs" matches D-F2's fee name.
        assertEquals("D-F2", ((List) ((ArrayList) feeExcel("", "customs").get("Record")).get(0)).get(0));
    }

    // Job 5: collection settlement

    @Test
    void settlementSumsAndUpdates() throws Exception {
        // List numbers are separated by ";". The first sum is (100 − 5 − 1) + (200 − 0 − 0) = 294,
        // the real amounts give 650 + 1400 = 2050, and the common currency and rate follow.
        assertEquals(List.of(294.0, 2050.0, "USD", "7.000000"), bean.getGatheringDate("9500;9501").get("Record"));
        // List 9502 is in EUR, so instead of sums Record holds the currency-mismatch message.
        assertEquals("币种不一致", bean.getGatheringDate("9501;9502").get("Record"));
        // Settles list 9500 on 2023-06-01 at rate 6.5, leaving settlamt and analyse empty.
        HashMap hm = new HashMap(Map.of("exrt", "6.5", "settlamt", "", "analyse", "", "listno", "9500", "settdate", "2023-06-01"));
        assertTrue(bean.doGatheringDate(hm));
        // 94 × 6.5 = 611.00, and the difference from the recorded real amount is 611 − 650 =
        // −39.0.
        assertEquals("2023-06-01|611.00|-39.0", Db.value("select left(cast(c_settdate as varchar), 10) || '|' || c_settlamt || '|' || c_analyse"
                + " from tbt_gathering_m where c_listno = 9500"));
        // The linked gathering row 9551 gets 94 × 6.5 = 611.00 with difference 611 − 600 = 11.000.
        assertEquals("611.00|11.000", Db.value("select c_settlamt || '|' || c_analyse from tbt_gathering where c_listno = 9551"));
        // Detail D-1 of list 9500 gets 600 × 6.5 = 3900.00.
        assertEquals("3900.00", Db.value("select c_settlamt from tbt_gatheringd where c_seqno = 'D-1'"));
        // Reuses the same map, so only the list number changes for the failing call.
        hm.put("listno", "9501");
        assertThrows(EJBException.class, () -> bean.doGatheringDate(hm));
    }
}

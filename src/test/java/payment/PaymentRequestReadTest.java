/*
 * Checks PaymentBean's readers for single requests and its grouped summaries on three requests of
 * two suppliers, with one receipt, a print document row and, in one test, three fee payments. A
 * request is read as XML, as a positional Vector and as its receipt lines. Requests are also
 * listed by supplier and date, by status, and grouped by supplier with totals; fee payments are
 * grouped by payee. Most fields are read by fixed list position, so any change to column order in
 * the bean shows up here.
 */
package payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** One payment request, requests by supplier and by status, supplier and payee summaries. */
class PaymentRequestReadTest {
    static final PaymentBean bean = new PaymentBean();

    @BeforeAll
    static void rows() throws Exception {
        // B-1 has 30 paid and the only receipt. B-2 has nothing paid and an applicant with no
        // staff row, and B-3 has a null paid amount. The deduct fees 1 and 2 of B-S1 feed that
        // supplier's total below.
        Db.exec("insert into tba_splcod (c_splnum, c_splnam) values ('B-S1', 'B Supplier One'), ('B-S2', 'B Supplier Two')",
                "insert into ta_stfcod (c_stfnum, c_stfnam, c_dptcod) values ('B-ST', 'B Staff', '')",
                "insert into tbt_checkbookh (c_checknum, c_billtype, c_checkdate, c_splnum, c_splnam, c_amt, c_bamt, c_deductfee,"
                        + " c_operator, c_applymancod, c_status, c_accounttype, c_accountname) values"
                        + " ('B-1', 'P', '2024-05-10', 'B-S1', 'B Supplier One', 100, 30, 1, 'B-ST', 'B-ST', 'B', '1', 'Acct'),"
                        + " ('B-2', 'P', '2024-05-20', 'B-S1', 'B Supplier One', 50, 0, 2, 'B-ST', 'B-NONE', 'B', '2', ''),"
                        + " ('B-3', 'P', '2024-06-20', 'B-S2', 'B Supplier Two', 70, null, 0, 'B-ST', 'B-ST', 'B', '', '')",
                "insert into tbt_checkbookd (c_checknum, c_instocknum) values ('B-1', 'B-IN1')",
                "insert into tbt_instockh (c_instocknum, c_shipmentdate, c_amt) values ('B-IN1', '2024-05-01', 100)",
                "insert into tbt_instockd (c_instocknum, c_goonum, c_qty, c_amt) values ('B-IN1', 'B-G1', 4, 60), ('B-IN1', 'B-G2', 1, 40)",
                "insert into ta_document (c_documentnum, c_documentname, c_createman, c_createdate, c_edflag, c_datasource, c_documenturl, c_documenttype) values ('B-DOC', 'B print', 'B-ST', '2024-01-01', 'N', 'T0197A', 'b.rpt', 'rpt')");
    }

    @Test
    void openOnePaymentRequest() {
        Element row = bean.getOneCheckbookh("P", "B-1").getRootElement().element("row");
        assertEquals("B-1", row.elementText("checknum"));
        assertEquals("2024-05-10", row.elementText("checkdate"));
        assertEquals("B Staff", row.elementText("applyman"));
        // Y because B-1 has 30 paid, matching hasCheckbookh's answer for B-1 below.
        assertEquals("Y", row.elementText("hasFlag"));
        assertEquals("Acct", row.elementText("accountname"));
        // An unknown number still yields a row element, with an empty checknum, rather than none.
        assertEquals("", bean.getOneCheckbookh("P", "B-NONE").getRootElement().element("row").elementText("checknum"));

        Vector header = bean.getOneCheckBkh("P", "B-2");
        assertEquals("B-2", header.get(0));
        assertEquals("2024-05-20", header.get(1));
        assertEquals("", header.get(20));
        // Callers index this Vector by position, so its fixed length of 29 is checked as well.
        assertEquals(29, header.size());

        ArrayList lines = (ArrayList) bean.getCheckbookd("B-1").get("Record");
        assertEquals(2, lines.size());
        // Each line joins the receipt header to one goods line, so B-IN1's two goods give two
        // lines. Times keep their seconds, and quantities and amounts carry two decimals.
        assertEquals(List.of("B-IN1", "2024-05-01 00:00:00", "100.00", "B-G1", "4.00", "60.00"), lines.get(0));
    }

    @Test
    void requestsOfASupplierInADateRangeAndByStatus() {
        // A start between the dates of B-1 and B-2 leaves only B-2 of B-S1.
        HashMap bySupplier = bean.getCheckbookh("B-S1", "2024-05-15 00:00:00", "2024-12-31 00:00:00");
        assertEquals("1", bySupplier.get("allCount"));
        assertEquals("B-2", ((ArrayList) ((ArrayList) bySupplier.get("Record")).get(0)).get(0));

        // All three status-B requests come back, highest number first. incount reads 1, with B-1
        // the only request holding a receipt row, and the document fields come from the B-DOC
        // print row.
        HashMap byStatus = bean.getCheckbookh("B");
        assertEquals("3", byStatus.get("allCount"));
        ArrayList first = (ArrayList) ((ArrayList) byStatus.get("Record")).get(0);
        assertEquals("B-3", first.get(0));
        assertEquals("B Supplier Two", first.get(5));
        assertEquals("1", byStatus.get("incount"));
        assertEquals("B-DOC", byStatus.get("documentnum"));
        assertEquals("T0197A", byStatus.get("datasource"));
    }

    @Test
    void requestsGroupedBySupplierWithTotals() {
        // Four rows for three requests: B-S2's group of one, a blank separator row, then B-S1's
        // group. The first row of that group carries the totals: amount 100 + 50 = 150.00, paid 30
        // + 0 = 30.00 and fee 1 + 2 = 3.00.
        HashMap hm = bean.getCheckbookh("", "B");
        ArrayList rows = (ArrayList) hm.get("Record");
        assertEquals(4, rows.size());
        assertEquals("4", hm.get("allCount"));
        ArrayList two = (ArrayList) rows.get(0);
        assertEquals(List.of("B-3", "70.00", "0.00"), List.of(two.get(0), two.get(17), two.get(19)));
        assertTrue(((ArrayList) rows.get(1)).stream().allMatch(""::equals));
        ArrayList one = (ArrayList) rows.get(2);
        assertEquals(List.of("B-2", "个人", "150.00", "30.00", "3.00"),
                List.of(one.get(0), one.get(16), one.get(17), one.get(18), one.get(19)));
    }

    @Test
    void feePaymentsGroupedByPayeeWithTotals() throws Exception {
        // For payee A, requested is 100 + 50 = 150.00 and paid is 40 + null = 40.00, leaving
        // 110.00. B-F1's own unpaid amount is 100 - 40 = 60.00, and its pay term reads back blank.
        Db.exec("insert into tbt_feepayment (c_paymentbillnum, c_gatheringnam, c_applydate, c_payterm, c_cursys, c_payamt, c_bamt, c_status, c_applymancod) values"
                + " ('B-F1', 'B Payee A', '2024-03-01', '1900-01-01', 'RMB', 100, 40, '3', 'B-ST'),"
                + " ('B-F2', 'B Payee A', '2024-03-02', '2024-04-02', 'RMB', 50, null, '7', 'B-ST'),"
                + " ('B-F3', 'B Payee B', '2024-03-03', '2024-04-03', 'RMB', 10, 0, '0', 'B-ST')");
        // The comma-separated numbers pick the three fee payments, and allCount is 2 for the two
        // payees.
        HashMap hm = bean.getfeepayment("", "", "", "B-F1,B-F2,B-F3");
        ArrayList rows = (ArrayList) hm.get("Record");
        assertEquals("2", hm.get("allCount"));
        ArrayList f1 = (ArrayList) rows.get(0);
        assertEquals(List.of("B-F1", "B Staff", "2024-03-01", "", "申请付款", "60.00", "150.00", "40.00", "110.00"),
                List.of(f1.get(0), f1.get(5), f1.get(6), f1.get(7), f1.get(21), f1.get(16), f1.get(23), f1.get(24), f1.get(25)));
        assertEquals("支付完成", ((ArrayList) rows.get(1)).get(21));
        assertEquals("0.00", ((ArrayList) rows.get(1)).get(15));
    }

    @Test
    void hasPaymentsAnswersYOnlyWhenSomethingIsPaid() {
        // Y only for B-1, whose paid amount is above zero; B-2 with 0 paid and an unknown number
        // both give N.
        assertEquals("Y", bean.hasCheckbookh("B-1", "P"));
        assertEquals("N", bean.hasCheckbookh("B-2", "P"));
        assertEquals("N", bean.hasCheckbookh("B-NONE", "P"));
    }
}

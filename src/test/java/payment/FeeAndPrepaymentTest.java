/*
 * Checks PaymentBean's forwarder fee payments, payable receipts and suppliers, fee statistics,
 * prepayments and outsourced payment settlement against rows written straight into the database
 * through Db. One PaymentBean instance is shared by every test, and the @BeforeAll rows (supplier
 * E-SPL, receipts E-IS1 and E-IS2, order E-MN1, request E-CK1) are never removed. Each test
 * therefore inserts rows under its own keys (E-IS11, 9601, E-CK42 and so on) so that it does not
 * disturb the others. Results come back as maps whose "Record" entry is a list of row lists, read
 * by position with rows and cell, or as rows read back through Db.value.
 */
package payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Forwarder fee payments, payable receipts and suppliers, fee statistics, prepayments, outsourced payments. */
class FeeAndPrepaymentTest {
    /**
     * Every test calls the same bean, so anything it holds between calls is shared across tests.
     */
    static final PaymentBean bean = new PaymentBean();
    /**
     * Column prefix for receipt headers: c_amt is the receipt amount, c_bamt the amount already
     * paid, and c_exrate with c_rmbamt give the converted amount.
     */
    static final String IH = "insert into tbt_instockh (c_instocknum, c_status, c_balastatus, c_splnum, c_operator, c_amt, c_bamt, c_baladate, c_manunum, c_shipmentnum, c_exrate, c_rmbamt) values ";
    /**
     * Column prefix for payment list rows; c_type tells the kind of payment ('F', 'P' or 'A' in
     * these tests) and c_abfamt is read back as the part of a prepayment already used.
     */
    static final String PL = "insert into tbt_paymentlist (c_listno, c_type, c_checknum, c_splnum, c_contractnum, c_cursys, c_amt, c_ex2, c_abfamt, c_paydate, c_fornam, c_feename, c_stfnum, c_orderbilltype) values ";
    /**
     * Column prefix for payment request headers; c_orderbilltype ('T' or 'S' here) tells which
     * kind of order c_manunum refers to.
     */
    static final String CH = "insert into tbt_checkbookh (c_checknum, c_billtype, c_status, c_splnum, c_splnam, c_amt, c_bamt, c_exrate, c_cursys, c_manunum, c_orderbilltype) values ";
    static final String CD = "insert into tbt_checkbookd (c_checknum, c_instocknum, c_manunum, c_billtype, c_newbamt) values ";

    /**
     * Runs once before the tests and writes the column setup plus the shared supplier, receipt,
     * order, invoice and request rows.
     */
    @BeforeAll
    static void rows() throws Exception {
        // The queried columns of module t_findpay are read from ta_modcolprp; c_qryord gets the
        // array index, so the result columns follow the order of cols.
        String mod = "insert into ta_modcolprp (c_modnum, c_openflg, c_qryord, c_tblnam, c_colnum) values ";
        String[][] cols = {{"tbt_instockh", "c_instocknum"}, {"tbt_manufactureh", "contractnum"}, {"tbt_manufactureh", "amt"},
                {"tbt_instockh", "c_amt"}, {"tbt_instockh", "c_bamt"}, {"tbt_instockh", "abamt"}, {"tbt_instockh", "c_rmbamt"},
                {"tbt_instockh", "abrmbamt"}, {"tbt_paymentlist", "c_ex2"}, {"tbt_instockh", "c_manunum"}, {"tbt_instockh", "c_shipflg"},
                {"tbt_instockd", "c_goonum"}, {"tbt_instockd", "c_otherqty"}, {"tbt_instockd", "c_otherprice"}, {"tbt_instockd", "c_goonam"},
                {"tbt_checkbookh", "status"}, {"tbt_instockh", "yudate"}, {"tbt_addedtaxinformh", "addedtaxinvoice"}, {"tba_splcod", "c_splnam"}};
        // One insert per column, so a failing insert shows which column row caused it.
        for (int i = 0; i < cols.length; i++) {
            Db.exec(mod + "('t_findpay', 'Y', " + i + ", '" + cols[i][0] + "', '" + cols[i][1] + "')");
        }
        // E-IS1 is open with 100 due and 30 paid, which leaves 70 to pay, and it is listed in
        // request E-CK1 for 70; E-IS2 is fully paid (80 of 80) with c_balastatus '2'.
        Db.exec("insert into tba_splcod (c_splnum, c_splnam) values ('E-SPL', 'Supplier E'), ('E-SPL4', 'Supplier E4')",
                IH + "('E-IS1', '2', null, 'E-SPL', 'E-OP', 100, 30, '2023-04-01', 'E-MN1', 'E-SH1', 1, 100),"
                        + "('E-IS2', '5', '2', 'E-SPL', 'E-OP', 80, 80, '2023-04-02', 'E-MN1', 'E-SH1', 1, 80)",
                "insert into tbt_instockd (c_instocknum, c_goonum, c_goonam, c_otherqty, c_otherprice) values "
                        + "('E-IS1', 'E-G1', 'Bolt', 2, 10), ('E-IS1', 'E-G2', 'Nut', 8, 10), ('E-IS2', 'E-G1', 'Bolt', 8, 10)",
                "insert into tbt_manufactureh (c_manunum, c_contractnum, c_amt) values ('E-MN1', 'E-CT1', 500)",
                "insert into tbt_addedtaxinformh (c_addedtaxinformnum, c_addedtaxinvoice) values ('E-AT1', 'E-INV1')",
                "insert into tbt_addedtaxinformd (c_addedtaxinformnum, c_manunum) values ('E-AT1', 'E-MN1')",
                CH + "('E-CK1', 'G', '2', 'E-SPL', 'Supplier E', 70, 0, 1, 'USD', 'E-MN1', 'T')",
                CD + "('E-CK1', 'E-IS1', 'E-MN1', 'SIO', 70)");
    }

    /**
     * The data rows of a result map, each row a List of cells.
     */
    static List rows(Map hm) {
        return (List) hm.get("Record");
    }

    /**
     * One cell by row and column index, for example cell(hm, 1, 3) for the fourth column of the
     * totals row.
     */
    static Object cell(Map hm, int row, int col) {
        return ((List) rows(hm).get(row)).get(col);
    }

    // job 1: forwarder fee payments
    @Test
    void forwarderFeePaymentLifecycle() throws Exception {
        // Adds a payment of 150 USD to forwarder E-FW on contract E-CT-F and shipment E-SH-F.
        bean.addPaymentlistbyF("E-CT-F", "E-SH-F", "E-FW", "Forwarder E", "freight", "2031-01-05", "wire", "150", "r1",
                "USD", "1", "150", "", "", "E-ST1", "Staff E1");
        // Finds the new row by contract, since its list number is assigned by the bean and is only
        // known after this query.
        HashMap list = bean.getPaymentlistbyF("c_contractnum", "E-CT-F", "");
        assertEquals(1, rows(list).size());
        // The list number is the first column and is the key for the later read, update and
        // delete.
        String listno = (String) cell(list, 0, 0);
        assertEquals("E-FW", cell(bean.getOnePaymentbyF(listno), 0, 12));
        // Replaces forwarder, fee name, date, pay mode, amount and currency of the same list
        // number in one call.
        bean.updPaymentlistbyF("E-CT-F", "E-SH-F", "E-FW2", "Forwarder E", "storage", "2031-01-06", "cash", "200", "r2", listno,
                "EUR", "1", "200", "", "", "E-ST1", "Staff E1");
        HashMap one = bean.getOnePaymentbyF(listno);
        // allCount is a String, and it shows that the update changed the row in place rather than
        // adding a second one.
        assertEquals("1", one.get("allCount"));
        assertEquals(List.of("storage", "cash", "E-SH-F", "F", "E-FW2", "Forwarder E", "EUR", "E-ST1", "Staff E1"),
                List.of(cell(one, 0, 8), cell(one, 0, 9), cell(one, 0, 10), cell(one, 0, 11), cell(one, 0, 12), cell(one, 0, 13), cell(one, 0, 18),
                        cell(one, 0, 19), cell(one, 0, 20)));
        // The amount is compared as a number, because its text form depends on the column's scale.
        assertEquals(0, Double.compare(200, Double.parseDouble((String) cell(one, 0, 3))));
        // After the delete, reading the same list number returns no rows.
        bean.delOnePaymentbyF(listno);
        assertEquals(0, rows(bean.getOnePaymentbyF(listno)).size());
    }

    @Test
    void judgementPaymentTellsWhetherAllReceiptsArePaid() throws Exception {
        // E-IS11 is fully paid (50 of 50), E-IS12 only partly (10 of 60); E-CK11 lists just
        // E-IS11, while E-CK12 lists both.
        Db.exec(IH + "('E-IS11', '2', null, 'E-SPL', 'E-X', 50, 50, null, null, null, 1, 50), ('E-IS12', '2', null, 'E-SPL', 'E-X', 60, 10, null, null, null, 1, 60)",
                CD + "('E-CK11', 'E-IS11', null, null, 50), ('E-CK12', 'E-IS11', null, 'SIO', 50), ('E-CK12', 'E-IS12', null, 'SIO', 10)");
        // 'Y' only when every receipt in the request is fully paid, so E-CK12 gives 'N' because of
        // E-IS12.
        assertEquals("Y", bean.judgementPayment("E-CK11"));
        assertEquals("N", bean.judgementPayment("E-CK12"));
        // The same check also covers receipts of type 'SI' (stock-in deposit rows) and 'MI'
        // (machining deposit rows), each looked up in its own table.
        Db.exec("insert into tbs_stockindepoth (c_stockindnum, c_recmrk, c_amt, c_bamt) values ('E-SI1', 'I', 40, 40)",
                "insert into tbs_machindepoth (c_machindnum, c_amt, c_bamt) values ('E-MI1', 40, 10)",
                CD + "('E-CK13', 'E-SI1', null, 'SI', 40), ('E-CK14', 'E-MI1', null, 'MI', 10)");
        // E-SI1 has 40 paid of 40, which gives 'Y'; E-MI1 has only 10 of 40 paid, which gives 'N'.
        assertEquals("Y", bean.judgementPayment("E-CK13"));
        assertEquals("N", bean.judgementPayment("E-CK14"));
    }

    // job 2: receipts and suppliers to pay
    @Test
    void findinstockhGroupsReceiptLinesAndTotals() throws Exception {
        // Supplier name, no date range, flag "N", operator E-OP, page size 10, page 1; only E-IS1
        // is open, so the count is 1.
        HashMap hm = bean.findinstockh("Supplier E", "", "", "N", "E-OP", 10, 1);
        assertEquals("1", hm.get("allCount"));
        // The column list starts with the receipt number, contract and amount columns, in the
        // order set up in ta_modcolprp.
        assertTrue(((String) hm.get("columns")).startsWith("instocknum,contractnum,amtl,famt,bamt,abamt,rmbamt,abrmbamt,payrmbamt,manunum"));
        assertEquals(List.of("E-IS1", "E-CT1"), List.of(cell(hm, 0, 0), cell(hm, 0, 1)));
        assertEquals(List.of("2", "E-INV1", "Supplier E"), List.of(cell(hm, 0, 15), cell(hm, 0, 17), cell(hm, 0, 18)));
        // The test only asks that this column hold an integer above 1000.
        assertTrue(Integer.parseInt((String) cell(hm, 0, 16)) > 1000);
        // Row 1 is the totals row: amount 100, paid 30, open 70, all with two decimals.
        assertEquals(List.of("100.00", "30.00", "70.00"), List.of(cell(hm, 1, 3), cell(hm, 1, 4), cell(hm, 1, 5)));
        // The order filter "e-mn1" is lower case and still matches E-MN1, and the April date range
        // holds E-IS1's balance date.
        HashMap april = bean.findinstockh("Supplier E", "2023-04-01", "2023-04-30", "N", "E-OP", 10, 1, "e-mn1", "");
        assertEquals("1", april.get("allCount"));
        Db.exec("update tbt_instockh set c_compnum = 'E-CO1' where c_instocknum = 'E-IS1'");
        // The company filter only matches after c_compnum is set on E-IS1, so E-CO2 finds nothing.
        assertEquals("1", bean.findinstockh("Supplier E", "", "", "N", "E-OP", 10, 1, "", "E-CO1").get("allCount"));
        assertEquals("0", bean.findinstockh("Supplier E", "", "", "N", "E-OP", 10, 1, "", "E-CO2").get("allCount"));
        // The extra argument is a SQL fragment appended to the where clause; with flag "Y" and the
        // last argument "true", the fully paid E-IS2 is listed.
        HashMap settled = bean.findinstockh("", "", "", "Y", "", 10, 1, "", " and ih.c_instocknum = 'E-IS2'", "true");
        assertEquals("E-IS2", cell(settled, 0, 0));
    }

    @Test
    void findinstockh1ListsGoodsOfEachReceipt() {
        // Lower-case "supplier e" still matches; this form returns one row per receipt, with its
        // goods put together in a single text cell.
        HashMap hm = bean.findinstockh1("supplier e", "", "", "N", "E-OP", 10, 1, "", "", "");
        assertEquals("1", hm.get("allCount"));
        assertEquals(List.of("E-IS1", "E-MN1", "Supplier E", "E-CT1", "E-INV1", "2"),
                List.of(cell(hm, 0, 0), cell(hm, 0, 1), cell(hm, 0, 2), cell(hm, 0, 10), cell(hm, 0, 15), cell(hm, 0, 16)));
        // Each goods line is number, name, quantity and price with two decimals, ended by
        // ";<br/>"; E-IS1 has Bolt 2 × 10 and Nut 8 × 10.
        assertEquals("E-G1,Bolt,数量:2.00,单价:10.00;<br/>E-G2,Nut,数量:8.00,单价:10.00;<br/>", cell(hm, 0, 17));
        // The totals row holds the open amount as a plain double text, 100 − 30 = 70.0.
        assertEquals("70.0", cell(hm, 1, 20));
    }

    @Test
    void suppliersToPayAndTheirReceipts() {
        // Suppliers that still have open receipts for operator E-OP; E-SPL has 70 open from E-IS1.
        HashMap hm = bean.findSupplier("", "", "N", "E-OP", 10, 1);
        assertEquals("E-SPL", cell(hm, 0, 0));
        assertEquals(0, Double.compare(70, Double.parseDouble(cell(hm, 0, 4).toString())));
        // The last row is a totals row whose first cell is the label.
        assertEquals("合计：", cell(hm, 1, 0));
        // The JSON form takes its filters from a map keyed by splnum_v, bdate, edate,
        // splcontrolflag and operId.
        HashMap<String, String> q = new HashMap<>(Map.of("splnum_v", "E-SPL", "bdate", "", "edate", "", "splcontrolflag", "N", "operId", "E-OP"));
        JSONArray json = bean.getReceivableBySqlnum(q);
        assertEquals(1, json.size());
        assertEquals("E-IS1", json.getJSONObject(0).getString("instocknum"));
        // wamt is the open amount of the receipt, 100 − 30.
        assertEquals(0, Double.compare(70, json.getJSONObject(0).getDoubleValue("wamt")));
    }

    @Test
    void decimalPlacesFromCustomFormulas() throws Exception {
        // With no ts_customformulas row, the number of decimal places falls back to "2".
        assertEquals("2", bean.getDecimalplaces("E-mod", "dc_qty"));
        Db.exec("insert into ts_customformulas (c_modnum, c_colnum, c_decimalplaces) values ('E-mod', 'dc_qty', 4), ('E-mod', 'dc_nul', null)");
        assertEquals("4", bean.getDecimalplaces("E-mod", "dc_qty"));
        // A row whose c_decimalplaces is null also falls back to "2".
        assertEquals("2", bean.getDecimalplaces("E-mod", "dc_nul"));
    }

    // job 3: fee statistics and payment lists
    @Test
    void feeStatisticsByCurrencyAndByContract() throws Exception {
        // Four fee payments in March 2031: E-CT3 has USD 100 (linked to fee bill E-FP1) and USD 30
        // plus EUR 50, and E-CT4 has USD 60.
        Db.exec(PL + "(9601, 'F', 'E-FP1', null, 'E-CT3', 'USD', 100, 100, 0, '2031-03-01', 'E-FW3', 'freight', 'E-ST3', null),"
                        + "(9602, 'F', null, null, 'E-CT3', 'EUR', 50, 50, 0, '2031-03-02', 'E-FW3', 'storage', 'E-ST3', null),"
                        + "(9603, 'F', null, null, 'E-CT3', 'USD', 30, 30, 0, '2031-03-03', 'E-FW9', 'freight', 'E-ST3', null),"
                        + "(9604, 'F', null, null, 'E-CT4', 'USD', 60, 60, 0, '2031-03-04', 'E-FW4', 'freight', 'E-ST4', null)",
                "insert into tbt_feepayment (c_paymentbillnum, c_status, c_dptcod) values ('E-FP1', '7', 'E-D')",
                "insert into tbt_feepaymentd (c_paymentbillnum, c_feename, c_payamt) values ('E-FP1', 'freight', 60), ('E-FP1', 'insurance', 40)");
        // Totals by currency for contract E-CT3: USD 100 + 30 = 130 and EUR 50; the row order is
        // not fixed, so the rows are sorted first.
        HashMap all = bean.getFeestat("2031-03-01", "2031-03-31", "E-CT3", "");
        assertEquals(List.of(List.of("EUR", "50.00"), List.of("USD", "130.00")), sorted(rows(all)));
        // The forwarder and fee name filters leave only list 9601, so USD 100.
        HashMap fw3 = bean.getFeestat("2031-03-01", "2031-03-31", "", "E-ST3", "E-FW3", "freight");
        assertEquals(List.of(List.of("USD", "100.00")), rows(fw3));
        // Grouping by p.c_contractnum adds fee name and contract columns; list 9601 is split by
        // fee bill E-FP1's details into freight 60 and insurance 40.
        HashMap byContract = bean.getFeestat("2031-03-01", "2031-03-31", "E-CT3", "", "", "", "", "", "p.c_contractnum");
        assertEquals("feename,contractnum,cursys,amt", byContract.get("column"));
        // After sorting, the totals row starting with "180.00" comes first because digits sort
        // before letters, so subList(1, 5) holds the four detail rows.
        assertEquals(List.of(List.of("freight", "E-CT3", "USD", "30.00"), List.of("freight", "E-CT3", "USD", "60.00"),
                List.of("insurance", "E-CT3", "USD", "40.00"), List.of("storage", "E-CT3", "EUR", "50.00")), sorted(rows(byContract)).subList(1, 5));
        // Row index 4 in the original order is the total: 60 + 40 + 30 + 50 = 180.
        assertEquals("180.00", cell(byContract, 4, 0));
    }

    /**
     * Copies the rows and orders them by their text, so rows in any order compare equal to a fixed
     * list.
     */
    static List sorted(List rows) {
        List out = new ArrayList(rows);
        out.sort((a, b) -> a.toString().compareTo(b.toString()));
        return out;
    }

    @Test
    void paymentListsOfReceiptsAndOfAContract() throws Exception {
        // List 9611 pays receipt E-IS1 by wire; list 9612 is a type 'P' payment of 40 on request
        // E-CK1 and contract E-CT1, and shipment E-SH1 belongs to that contract.
        Db.exec(PL + "(9611, null, null, 'E-SPL', null, 'USD', 25, 25, 0, '2023-05-01', null, null, null, null)",
                "update tbt_paymentlist set c_instocknum = 'E-IS1', c_paymode = 'wire' where c_listno = 9611",
                PL + "(9612, 'P', 'E-CK1', 'E-SPL', 'E-CT1', 'USD', 40, 40, 0, '2023-05-02', null, null, null, null)",
                "insert into tbt_shipmenth (c_shipmentnum, c_contractnum) values ('E-SH1', 'E-CT1')");
        // May 2031, supplier E-SPL, order filter "E-MN" (which matches E-MN1) and receipt E-IS1
        // give the single row of list 9611.
        HashMap hm = bean.getpaymentlist("2023-05-01", "2023-05-31", "E-SPL", "E-MN", "E-IS1");
        assertEquals(List.of(List.of("Supplier E", "E-MN1", "E-IS1", "wire", "2023-05-01 00:00:00", "25.00")), rows(hm));
        // The last argument is a SQL fragment; no payment in range is above 100, so no rows come
        // back.
        assertEquals(0, rows(bean.getpaymentlist("2023-05-01", "2023-05-31", "E-SPL", "", "", " and pt.c_amt > 100")).size());
        // Payments of contract E-CT1 with supplier, request number, amount and type.
        HashMap g = bean.getPaymentlistG("E-CT1");
        assertEquals(List.of("E-SPL", "Supplier E", "E-CK1", "40.00", "P"),
                List.of(cell(g, 0, 0), cell(g, 0, 1), cell(g, 0, 4), cell(g, 0, 6), cell(g, 0, 7)));
        // The "Total" entry is a separate list of rows, and its single cell is 40 without
        // decimals.
        assertEquals("40", ((List) ((List) g.get("Total")).get(0)).get(0));
        // The same payment is found through shipment E-SH1 with mode "S", by way of the shipment's
        // contract E-CT1.
        assertEquals("E-CK1", cell(bean.getPaymentlistG("", "E-SH1", "S"), 0, 4));
    }

    // job 4: prepayments
    @Test
    void prepaymentGridAndSumShowTheSuppliersBalance() throws Exception {
        // Supplier E-SPL4 has a prepayment of 1000 (list 9621), of which 300 is used by request
        // E-CK41, leaving 700.
        Db.exec(PL + "(9621, 'A', 'E-CKA', 'E-SPL4', null, 'USD', 1000, 1000, 0, '2023-06-01', null, null, null, null)",
                "insert into tbt_advanceapplist (c_orlistno, c_checknum, c_amt) values (9621, 'E-CK41', 300)");
        // Filters for the prepayment grid: supplier, the request being edited and its exchange
        // rate.
        HashMap p = new HashMap(Map.of("strnum", "E-SPL4", "checknum", "E-CK41", "exrate", "1"));
        String row = "<row id=\"9621\"><cell></cell><cell>E-CKA</cell><cell>E-SPL4</cell><cell>Supplier E4</cell><cell></cell>";
        // Each grid row is XML cells with three decimals; for a new request the columns show 700
        // available, 700 balance, 0 used here and the 1000 original.
        assertTrue(bean.getFeepaymentBySpl(p).toString().contains(row
                + "<cell>700.000</cell><cell>700.000</cell><cell>0.000</cell><cell>1000.000</cell><cell>0.000</cell><cell>USD</cell></row>"));
        // With formId "toUpd" the request's own 300 counts as available again: 1000 available, 700
        // balance, 300 used by this request.
        p.put("formId", "toUpd");
        assertTrue(bean.getFeepaymentBySpl(p).toString().contains(row + "<cell>1000.000</cell><cell>700.000</cell><cell>300.000</cell>"));
        // The sum for E-CK41 gives the remaining balance 700 and the 300 this request uses, as
        // doubles.
        HashMap sum = bean.getSumOfPrepayment("DBA", "E-CK41", "E-SPL4", "1");
        assertEquals(Map.of("badvanceamt", 700.0, "advance", 300.0), sum);
    }

    @Test
    void paymentSharingRecordsAndDropsTheUseOfPrepayments() throws Exception {
        // Request E-CK42 covers receipts E-IS41 (100) and E-IS42 (50), for 150 in total.
        Db.exec(CD + "('E-CK42', 'E-IS41', 'E-MN4', 'SIO', 100), ('E-CK42', 'E-IS42', 'E-MN5', 'SIO', 50)");
        CheckbookhBean h = new CheckbookhBean();
        h.setChecknum("E-CK42");
        h.setTotalamt("150");
        // One use of prepayment 9622 of 500; position 8 is the amount to use now, 200.
        ArrayList use = new ArrayList(List.of("9622", "E-CKB", "500", "E-SPL5", "Supplier", "E-MN4", "500", "", "200"));
        // In "doAdd" mode, one advanceapplist row is written for the request and the prepayment.
        assertTrue(bean.paymentSharingByVec("", "", "", "", "doAdd", h, new ArrayList(List.of(use))));
        // The row records 200 used and 500 − 200 = 300 left, with all the request's receipts and
        // orders joined by ';'.
        assertEquals("200.00,300.00,E-IS41;E-IS42,E-MN4;E-MN5", Db.value(
                "select c_amt || ',' || c_bamt || ',' || c_instocknum || ',' || c_manunum from tbt_advanceapplist where c_checknum = 'E-CK42' and c_orlistno = 9622"));
        // Setting the amount to 0 and saving in "toUpd" mode removes the use instead of storing a
        // zero row.
        use.set(8, "0");
        assertTrue(bean.paymentSharingByVec("", "", "", "", "toUpd", h, new ArrayList(List.of(use))));
        assertEquals("0", Db.value("select count(*) from tbt_advanceapplist where c_checknum = 'E-CK42'"));
    }

    @Test
    void judgeChecksTheInvoiceAgainstTheReceiptsContracts() throws Exception {
        // E-SH41's contract list includes E-CT1, the contract of E-IS1's order E-MN1; E-SH42 names
        // other contracts only.
        Db.exec("insert into tbt_shipmenth (c_shipmentnum, c_contractnum) values ('E-SH41', 'E-CT1,E-CT2'), ('E-SH42', 'E-CTX,E-CTY')");
        // An unknown shipment gives "E".
        assertEquals("E", bean.getJudge(new HashMap(Map.of("shipmentnum", "E-NONE", "instocknum", "E-IS1"))));
        // "Y" when the receipts fit the shipment's contracts; E-IS11, which has no order, does not
        // stop the match.
        assertEquals("Y", bean.getJudge(new HashMap(Map.of("shipmentnum", "E-SH41", "instocknum", "E-IS1,E-IS11"))));
        // On a mismatch the result is a message naming the receipt number.
        assertEquals("入库单号为E-IS1的付款明细与发票号不匹配,请校验！",
                bean.getJudge(new HashMap(Map.of("shipmentnum", "E-SH42", "instocknum", "E-IS1"))));
    }

    // job 5: outsourced payments
    @Test
    void stockPaymentSpreadsPaymentAfterPrepaymentOverTheNotes() throws Exception {
        // Request E-CK5 pays 300 for receipts E-IS51 (100) and E-IS52 (200) of order E-MN5; 50 of
        // it comes from prepayment 9631 of 80, request E-CK50.
        Db.exec(IH + "('E-IS51', '2', null, 'E-SPL5', 'E-X', 100, 0, null, 'E-MN5', null, 1, 100), ('E-IS52', '2', null, 'E-SPL5', 'E-X', 200, 0, null, 'E-MN5', null, 1, 200)",
                "insert into tbt_manufactureh (c_manunum, c_contractnum, c_amt) values ('E-MN5', 'E-CT5', 300)",
                CH + "('E-CK5', 'G', '2', 'E-SPL5', 'Supplier E5', 300, 0, 1, 'USD', 'E-MN5', 'T'), ('E-CK50', 'A', '5', 'E-SPL5', 'Supplier E5', 80, 80, 1, 'USD', null, null)",
                "update tbt_checkbookh set c_badvanceamt = 80 where c_checknum = 'E-CK50'",
                "insert into tbt_checkbookd (c_checknum, c_instocknum, c_manunum, c_billtype, c_newbamt, c_deductfee) values ('E-CK5', 'E-IS51', 'E-MN5', 'SIO', 100, 0), ('E-CK5', 'E-IS52', 'E-MN5', 'SIO', 200, 0)",
                PL + "(9631, 'A', 'E-CK50', 'E-SPL5', null, 'USD', 80, 80, 0, '2023-06-01', null, null, null, null)",
                "insert into tbt_advanceapplist (c_orlistno, c_checknum, c_amt) values (9631, 'E-CK5', 50)");
        HashMap p = new HashMap(Map.of("checknum", "E-CK5", "exrate", "1", "paymentDate", "2023-07-01"));
        // Settles the request with rate 1 on the given payment date.
        assertTrue(bean.doStockpaymentOK(p));
        // The prepayment covers 50 of E-IS51, so only 100 − 50 = 50 and 200 are paid as new 'P'
        // rows.
        assertEquals("50.00;200.00", Db.value("select listagg(c_amt, ';') within group (order by c_amt) from tbt_paymentlist where c_type = 'P' and c_checknum = 'E-CK5'"));
        // The request is paid in full (300) and its status becomes '5'.
        assertEquals("300.00,5", Db.value("select c_bamt || ',' || c_status from tbt_checkbookh where c_checknum = 'E-CK5'"));
        // The prepayment request's balance goes from 80 to 80 − 50 = 30, and list 9631 records 50
        // as used.
        assertEquals("30.00,50.00", Db.value("select ch.c_badvanceamt || ',' || pl.c_abfamt from tbt_checkbookh ch, tbt_paymentlist pl where ch.c_checknum = 'E-CK50' and pl.c_listno = 9631"));
        // Each receipt is marked paid in full, the prepaid part included.
        assertEquals("100.00,2", Db.value("select c_bamt || ',' || c_balastatus from tbt_instockh where c_instocknum = 'E-IS51'"));
        // The order total of 300 is paid and the order's c_balastatus becomes '3'.
        assertEquals("300.00,3", Db.value("select c_bamt || ',' || c_balastatus from tbt_manufactureh where c_manunum = 'E-MN5'"));
        // A second call still succeeds but adds no payment rows, so running it twice does not pay
        // twice.
        assertTrue(bean.doStockpaymentOK(p));
        assertEquals("2", Db.value("select count(*) from tbt_paymentlist where c_checknum = 'E-CK5'"));
    }

    @Test
    void prepaymentOnAnOutsourcedOrderSettlesTheOrder() throws Exception {
        // Request E-CK6 has order type 'S', so c_manunum E-SO6 refers to a row in tbs_stockorderh,
        // not tbt_manufactureh.
        Db.exec(IH + "('E-IS61', '2', null, 'E-SPL6', 'E-X', 100, 0, null, null, null, 1, 100)",
                "insert into tbs_stockorderh (c_stockordernum, c_amt, c_bamt) values ('E-SO6', 100, 0)",
                CH + "('E-CK6', 'G', '2', 'E-SPL6', 'Supplier E6', 100, 0, 1, 'USD', 'E-SO6', 'S')",
                "insert into tbt_checkbookd (c_checknum, c_instocknum, c_billtype, c_newbamt, c_deductfee) values ('E-CK6', 'E-IS61', 'SIO', 100, 0)",
                PL + "(9641, 'A', 'E-CK6', 'E-SPL6', null, 'USD', 0, 0, 0, '2023-06-01', null, null, null, 'S')",
                "insert into tbt_advanceapplist (c_orlistno, c_checknum, c_amt) values (9642, 'E-CK6', 100)");
        // Only the request number is given; the exchange rate and payment date keys are absent
        // here.
        assertTrue(bean.doStockpaymentOK(new HashMap(Map.of("checknum", "E-CK6"))));
        // The outsourced order E-SO6 ends up paid (100) with c_balastatus '3'.
        assertEquals("100.00,3", Db.value("select c_bamt || ',' || c_balastatus from tbs_stockorderh where c_stockordernum = 'E-SO6'"));
    }

    @Test
    void checkInstocknumNamesAReceiptInAnOpenRequest() {
        // E-IS2 is in no open request, so the result is empty.
        assertEquals("", bean.checkInstocknum(new HashMap(Map.of("tenantID", "", "instocknums", "E-IS2", "shipmentnum", ""))));
        // E-IS1 is listed in the open request E-CK1, so its number is returned.
        assertEquals("E-IS1", bean.checkInstocknum(new HashMap(Map.of("tenantID", "", "instocknums", "E-IS2,E-IS1", "shipmentnum", ""))));
    }
}

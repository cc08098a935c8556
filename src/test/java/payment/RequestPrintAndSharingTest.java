/*
 * Exercises PaymentBean's payment-request side against rows inserted into the database. It covers
 * deleting a request head with its lines, print maps for a request and its lines, a supplier
 * lookup, and the checks that sum what other requests already asked for an order or a receipt. It
 * also covers which order types count as received, sharing a prepayment over an order's receipts,
 * and the paged list of payments. Setup once inserts suppliers, staff, users, one seed payment and
 * three orders; tests use their own F- keys and 97xx listnos. Map results are read through a
 * Record list of row lists described by a comma-separated columns string, and XML results through
 * dom4j.
 */
package payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.ejb.EJBException;
import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Delete and print a request, amount checks, a payment shared over an order, my payments list. */
class RequestPrintAndSharingTest {
    static final PaymentBean bean = new PaymentBean();

    @BeforeAll
    static void rows() throws Exception {
        // Shared by every test: F-SPL's name holds the "zqx" fragment the lookups search for, and
        // F-uen exists only as an option row, which is enough to switch messages to English.
        Db.exec("insert into tba_splcod (c_splnum, c_splnam) values ('F-SPL', 'F-Supplier Zqx')",
                "insert into ta_stfcod (c_stfnum, c_stfnam, c_dptcod) values ('F-ST1', 'F-Staff One', 'F-DP'), ('F-ST2', 'F-Staff Two', 'F-DP')",
                "insert into ta_dptcod (c_dptcod, c_dptnam) values ('F-DP', 'F-Dept')",
                "insert into ta_usr (c_usrid, c_nam, c_active, c_stfnum) values ('F-u1', 'F-User One', 'Y', 'F-ST1'), ('F-u2', 'F-User Two', 'Y', 'F-ST2')",
                "insert into ta_usropt (c_usrid, c_optkey, c_optval) values ('F-uen', 'LANGUAGEFLG', 'en-us')",
                // the payment jobs number a new payment max(c_listno) + 1, which needs some payment there
                "insert into tbt_paymentlist (c_listno, c_checknum, c_type) values (9720, 'F-FJ-SEED', 'P')",
                "insert into tbt_manufactureh (c_manunum, c_contractnum, c_amt, c_bamt) values ('F-MO-PR', 'F-CT-PR', 2000, 0),"
                        + " ('F-MO-FJ', 'F-CT-FJ', 1000, 0), ('F-MO-SP', 'F-CT-SP', 5000, 0)");
    }

    /** Column name to value for row i of a print/list map (Record, columns). */
    static Map<String, Object> row(Map hm, int i) {
        // Pairs each comma-separated column name with the value at the same position in row i of
        // Record.
        String[] cols = ((String) hm.get("columns")).split(",");
        ArrayList values = (ArrayList) ((ArrayList) hm.get("Record")).get(i);
        Map<String, Object> row = new HashMap<>();
        for (int c = 0; c < cols.length; c++) {
            row.put(cols[c], values.get(c));
        }
        // Checked after the loop: a row with fewer values than columns already fails inside the
        // loop, and a row with more values fails here.
        assertEquals(cols.length, values.size());
        return row;
    }

    /**
     * A TreeMap keys rows by instocknum in sorted order, so keySet comparisons do not depend on
     * row order; a duplicate instocknum keeps the last row.
     */
    static Map<String, Element> byInstock(Document doc) {
        Map<String, Element> rows = new TreeMap<>();
        for (Element row : doc.getRootElement().elements("row")) {
            rows.put(row.elementText("instocknum"), row);
        }
        return rows;
    }

    @Test
    void deletesARequestWithItsLines() throws Exception {
        Db.exec("insert into tbt_checkbookh (c_checknum, c_billtype) values ('F-DEL1', 'P'), ('F-DEL''Q', 'P'), ('F-DEL2', 'P')",
                "insert into tbt_checkbookd (c_checknum, c_instocknum) values ('F-DEL1', 'F-I1'), ('F-DEL1', 'F-I2'), ('F-DEL2', 'F-I3')");
        // Surrounding spaces are trimmed, and a single quote inside a number is still matched.
        bean.delCheckbookh(" F-DEL1 ");
        bean.delCheckbookh("F-DEL'Q");
        assertEquals("0", Db.value("select count(*) from tbt_checkbookh where c_checknum in ('F-DEL1', 'F-DEL''Q')"));
        assertEquals("0", Db.value("select count(*) from tbt_checkbookd where c_checknum = 'F-DEL1'"));
        // F-DEL2 was not deleted, so its line must remain.
        assertEquals("1", Db.value("select count(*) from tbt_checkbookd where c_checknum = 'F-DEL2'"));
    }

    @Test
    void printsTheRequestWithCapitalAmountFreePrepaymentAndLatestApprovals() throws Exception {
        Db.exec("insert into tbt_checkbookh (c_checknum, c_billtype, c_checkdate, c_splnum, c_splnam, c_amt, c_totalamt, c_operator,"
                        + " c_applymancod, c_status, c_manunum, c_accounttype, c_addedtaxinvoice, c_accountname) values"
                        + " ('F-PR1', 'P', '2023-05-06', 'F-SPL', 'F-Supplier Zqx', 300, 1005.3, 'F-ST1', 'F-ST2', '5', 'F-MO-PR', '1', 'INV-1', 'F-Acct')",
                "insert into tbt_paymentlist (c_listno, c_checknum, c_splnum, c_type, c_amt, c_ex2, c_abfamt) values (9701, 'F-PRA', 'F-SPL', 'A', 500, 500, 100)",
                "insert into tbt_advanceapplist (c_orlistno, c_checknum, c_amt) values (9701, 'F-OTHER', 100)",
                "insert into tbt_tradeflowappinfo (c_billno, c_tacheseqno, c_appman, c_appdec, c_appdate, c_appstatus) values"
                        + " ('F-PR1', 1, 'F-u1', 'agree old', '2023-05-01', 'P'), ('F-PR1', 1, 'F-u1', 'agree', '2023-05-02', 'P'),"
                        + " ('F-PR1', 2, 'F-u2', 'ok', '2023-05-03', 'P'), ('F-PR1', 3, 'F-u2', 'no', '2023-05-04', 'N')",
                "insert into tbt_checkbookd (c_checknum, c_instocknum, c_manunum, c_totalamt, c_newbamt, c_addedtaxinvoice) values"
                        + " ('F-PR1', 'F-IN-P1', 'F-MO-PR', 1005.3, 300, 'INV-1')");
        // Request F-PR1 is printed with its order, its accounting type and the approval rows of
        // three steps.
        HashMap hm = bean.getOneCheckbookhPrint("P", "F-PR1");
        // The head columns end with the account name and two approver name and decision pairs.
        assertTrue(((String) hm.get("columns")).endsWith(",accountname,appman1,appdec1,appman2,appdec2"));
        Map<String, Object> head = row(hm, 0);
        // The total 1005.3 is written out in Chinese capital numerals.
        assertEquals("壹仟零伍元叁角整", head.get("capamt"));
        assertEquals("F-Staff One", head.get("operatorman"));
        assertEquals("F-Staff Two", head.get("applyman"));
        assertEquals("F-CT-PR", head.get("contractnum"));
        // Accounting type '1' is shown as a word, not as the code.
        assertEquals("公司", head.get("accounttype"));
        // Prepayment 9701 paid 500, of which 100 was already applied, leaving 400. compareTo
        // ignores the scale of the string the bean returns.
        assertEquals(0, new BigDecimal("400").compareTo(new BigDecimal((String) head.get("freebadvanceamt"))));
        assertEquals("F-User One", head.get("appman1"));
        // Step 1 has two rows, and the later "agree" wins over "agree old".
        assertEquals("agree", head.get("appdec1"));
        assertEquals("F-User Two", head.get("appman2"));

        HashMap lines = bean.getOneCheckbookdPrint("F-PR1");
        // allCount comes back as a string.
        assertEquals("1", lines.get("allCount"));
        assertEquals("F-CT-PR", row(lines, 0).get("contractnum"));
        assertEquals("INV-1", row(lines, 0).get("addedtaxinvoiced"));
    }

    @Test
    void findsTheFirstSupplierByANameFragmentIgnoringCase() {
        // The lower-case fragment matches "F-Supplier Zqx". When nothing matches, the result is
        // one row holding "", not an empty Record.
        assertEquals(List.of(List.of("F-Supplier Zqx")), bean.getPrintFindpayh("f-supplier zq").get("Record"));
        assertEquals(List.of(List.of("")), bean.getPrintFindpayh("F-no such name").get("Record"));
    }

    /**
     * The supplier is fixed to F-SPL2, the supplier of the F-H requests inserted below.
     */
    static CheckbookhBean head(String checknum, String manunum, String amt, String totalamt) {
        CheckbookhBean h = new CheckbookhBean();
        h.setSplnum("F-SPL2");
        h.setChecknum(checknum);
        h.setManunum(manunum);
        h.setAmt(amt);
        h.setTotalamt(totalamt);
        return h;
    }

    /**
     * A line bean holding one data row with the receipt number, the amount now asked and what is
     * still open.
     */
    static CheckbookdBean line(String instocknum, String newbamt, String notbamt) {
        CheckbookdBean d = new CheckbookdBean();
        CheckbookdData data = new CheckbookdData();
        data.instocknum = instocknum;
        data.newbamt = newbamt;
        data.notbamt = notbamt;
        d.vector.add(data);
        return d;
    }

    @Test
    void sumsWhatOtherActiveRequestsAskedForTheOrderAndItsReceipts() throws Exception {
        Db.exec("insert into tbt_checkbookh (c_checknum, c_billtype, c_splnum, c_manunum, c_status, c_amt) values"
                        + " ('F-H1', 'P', 'F-SPL2', 'F-MO-H', '2', 100), ('F-H2', 'P', 'F-SPL2', 'F-MO-H', '7', 50),"
                        + " ('F-H3', 'P', 'F-SPL2', 'F-MO-H', '0', 999), ('F-H4', 'A', 'F-SPL2', 'F-MO-H', '2', 999),"
                        + " ('F-H5', 'P', 'F-SPL2', 'F-MO-H', '3', 70)",
                "insert into tbt_checkbookd (c_checknum, c_instocknum, c_newbamt, c_bamt) values ('F-H1', 'F-IN-H1', 40, 10),"
                        + " ('F-H2', 'F-IN-H1', 20, 0), ('F-H3', 'F-IN-H1', 500, 0), ('F-H5', 'F-IN-H1', 30, 0)");
        // 150.00 is F-H1's 100 plus F-H2's 50; F-H3 (status 0), F-H4 (type A) and F-H5 itself, the
        // request being checked, are left out.
        assertEquals("150.00", bean.getHisCheckbookhAmt("F-SPL2", "F-MO-H", "F-H5"));
        // With no matching requests the result is a bare "0", not "0.00".
        assertEquals("0", bean.getHisCheckbookhAmt("F-SPL2", "F-MO-none", "F-H5"));
        // with the order total: 0 while this request plus the others stays within it, 9 beyond it, N without an order
        assertEquals("0150.00", bean.getHisCheckbookhAmt("", "F-u1", head("F-H5", "F-MO-H", "70", "250")));
        assertEquals("9150.00", bean.getHisCheckbookhAmt("", "F-u1", head("F-H5", "F-MO-H", "120", "250")));
        assertEquals("N", bean.getHisCheckbookhAmt("", "F-u1", head("F-H5", "", "70", "250")));

        // receipt lines: requested by others 60, paid 10; this line asks 30 of an open 100 (fits) or 50 (does not)
        assertEquals("采购入库单号为F-IN-H1已申请金额为:60.00", bean.getHisCheckbookdAmt("F-H5", line("F-IN-H1", "30", "100")));
        assertEquals("8采购入库单号为:F-IN-H1的已申请的总金额为:60.00", bean.getHisCheckbookdAmt("F-H5", line("F-IN-H1", "30", "50")));
        // The fourth argument is the user, whose LANGUAGEFLG en-us selects the English message.
        assertEquals("Instock No is:F-IN-H1Had petitions for Amy is:60.00",
                bean.getHisCheckbookdAmt("F-H5", line("F-IN-H1", "30", "100"), "", "F-uen"));
        // A receipt no other request asked for gives an empty string.
        assertEquals("", bean.getHisCheckbookdAmt("F-H5", line("F-IN-none", "30", "100")));
    }

    @Test
    void anOrderIsCheckedForReceiptsInAFittingStateByItsType() throws Exception {
        Db.exec("insert into tbt_instockh (c_instocknum, c_manunum, c_status) values ('F-IN-C1', 'F-MO-C1', '2'), ('F-IN-C2', 'F-MO-C2', '1')",
                "insert into tbs_machindepoth (c_machindnum, c_machordnum, c_status) values ('F-MI-C1', 'F-MC-C1', '2')",
                "insert into tbs_stockinverifyh (c_ordernum, c_status, c_type) values ('F-SO-C1', '3', 'C'), ('F-SO-C2', '3', 'R')");
        // Spaces around the order number are trimmed. F-MO-C1 has a receipt in status 2, while
        // F-MO-C2's only receipt is in status 1.
        assertTrue(bean.checkManu("", " F-MO-C1 "));
        assertFalse(bean.checkManu("DBA", "F-MO-C2"));
        // Type M looks the number up as a machining order, so an ordinary order number fails. Type
        // S passes only the stock check of type C, not type R.
        assertTrue(bean.checkManu("", "F-MC-C1", "M"));
        assertFalse(bean.checkManu("", "F-MO-C1", "M"));
        assertTrue(bean.checkManu("", "F-SO-C1", "S"));
        assertFalse(bean.checkManu("", "F-SO-C2", "S"));
    }

    @Test
    void aPrepaymentIsSharedOverTheOrdersOpenReceiptsOldestFirstAndOnlyOnce() throws Exception {
        Db.exec("insert into tbt_checkbookh (c_checknum, c_billtype, c_splnum, c_splnam, c_amt, c_status, c_manunum, c_cursys) values"
                        + " ('F-FJ1', 'A', 'F-SPL', 'F-Supplier Zqx', 150, '3', 'F-MO-FJ', 'USD')",
                "insert into tbt_instockh (c_instocknum, c_manunum, c_billdate, c_amt, c_bamt, c_status, c_balastatus) values"
                        + " ('F-FJ-IN0', 'F-MO-FJ', '2023-01-01', 90, 90, '2', '2'), ('F-FJ-IN2', 'F-MO-FJ', '2023-01-05', 80, null, '2', null),"
                        + " ('F-FJ-IN1', 'F-MO-FJ', '2023-01-02', 100, 0, '2', null), ('F-FJ-IN3', 'F-MO-FJ', '2023-01-03', 500, 0, '1', null)");
        // 150 goes to F-MO-FJ's status-2 receipts by bill date. F-FJ-IN0 is already fully settled
        // and F-FJ-IN3 is in status 1, so IN1 (2023-01-02) takes its full 100 and IN2 (2023-01-05)
        // the remaining 50.
        assertFalse(bean.doStockbpaymentFJ("", "F-FJ1", "150", "1", "150", "", "F-MO-FJ", "", "note"));
        String listno = Db.value("select c_listno from tbt_paymentlist where c_checknum = 'F-FJ1' and c_type = 'A'");
        assertEquals("150.00", Db.value("select c_abfamt from tbt_paymentlist where c_checknum = 'F-FJ1'"));
        // A receipt paid in full gets balastatus 2, and one paid in part gets 1.
        assertEquals("100.00 2", Db.value("select c_bamt || ' ' || c_balastatus from tbt_instockh where c_instocknum = 'F-FJ-IN1'"));
        assertEquals("50.00 1", Db.value("select c_bamt || ' ' || c_balastatus from tbt_instockh where c_instocknum = 'F-FJ-IN2'"));
        assertEquals("0.00", Db.value("select c_bamt from tbt_instockh where c_instocknum = 'F-FJ-IN3'"));
        // The request records the full 150 as paid and moves to status 5.
        assertEquals("150.00 5", Db.value("select c_bamt || ' ' || c_status from tbt_checkbookh where c_checknum = 'F-FJ1'"));

        // The sharing view of the new payment lists only the two receipts that took money.
        Map<String, Element> rows = byInstock(bean.getPaymentSharingByListno("", listno, "F-FJ1"));
        assertEquals(List.of("F-FJ-IN1", "F-FJ-IN2"), List.copyOf(rows.keySet()));
        Element first = rows.get("F-FJ-IN1");
        assertEquals(List.of("F-FJ1", "F-Supplier Zqx", "F-MO-FJ", "F-CT-FJ", "100.00", "50.00", "采购订单"),
                List.of(first.elementText("checknum"), first.elementText("splnam"), first.elementText("manunum"),
                        first.elementText("contractnum"), first.elementText("amt"), first.elementText("bamt"),
                        first.elementText("orderbilltypeStr")));
        // appdate is a ten-character date with no time.
        assertEquals(10, first.elementText("appdate").length());
        assertEquals("0.00", rows.get("F-FJ-IN2").elementText("bamt"));

        // the request's advance is booked once: a second call shares nothing more
        bean.doStockbpaymentFJ("", "F-FJ1", "150", "1", "150", "", "F-MO-FJ", "", "note");
        // Still two application rows, one each for IN1 and IN2, and still one payment.
        assertEquals("2", Db.value("select count(*) from tbt_advanceapplist where c_checknum = 'F-FJ1'"));
        assertEquals("1", Db.value("select count(*) from tbt_paymentlist where c_checknum = 'F-FJ1'"));
    }

    @Test
    void aPrepaymentOfAStockOrderIsSharedToTheGivenReceiptOnly() throws Exception {
        Db.exec("insert into tbt_checkbookh (c_checknum, c_billtype, c_splnum, c_amt, c_status, c_manunum) values"
                        + " ('F-FJ2', 'A', 'F-SPL', 50, '3', 'F-SO-FJ')",
                "insert into tbs_stockorderh (c_stockordernum, c_contractnum, c_amt) values ('F-SO-FJ', 'F-CT-S', 500)",
                "insert into tbs_stockindepoth (c_stockindnum, c_stockordnum, c_status, c_amt, c_bamt) values"
                        + " ('F-SI1', 'F-SO-FJ', '2', 60, 0), ('F-SI2', 'F-SO-FJ', '2', 40, 0)");
        // Type S with receipt F-SI1 puts all 50 on that receipt (amount 60, so paid in part) and
        // leaves the equally open F-SI2 untouched; the stock order's paid amount also rises by 50.
        bean.doStockbpaymentFJ("", "F-FJ2", "50", "1", "50", "S", "F-SO-FJ", "F-SI1", "");
        assertEquals("50.00 1", Db.value("select c_bamt || ' ' || c_balastatus from tbs_stockindepoth where c_stockindnum = 'F-SI1'"));
        assertEquals("0.00", Db.value("select c_bamt from tbs_stockindepoth where c_stockindnum = 'F-SI2'"));
        assertEquals("50.00", Db.value("select c_bamt from tbs_stockorderh where c_stockordernum = 'F-SO-FJ'"));
        String listno = Db.value("select c_listno from tbt_paymentlist where c_checknum = 'F-FJ2'");
        Element row = byInstock(bean.getPaymentSharingByListno("", listno, "F-FJ2")).get("F-SI1");
        assertEquals("采购订单(进销存)", row.elementText("orderbilltypeStr"));
        assertEquals("F-CT-S", row.elementText("contractnum"));
    }

    /**
     * The date range (June 2023) and the sort by listno are fixed; the other filters vary per
     * call.
     */
    static Map list(String billtype, int pageCount, int pageIndex, String helpmark, String strwhere, String cursys) {
        return bean.getStockpaymentDetailsList(billtype, "2023-06-01", "2023-06-30", pageCount, pageIndex, helpmark,
                strwhere, " order by p.c_listno", cursys);
    }

    @Test
    void myPaymentsListPrepaymentsWithTheirBalanceAndGoodsPayments() throws Exception {
        Db.exec("insert into tbt_checkbookh (c_checknum, c_billtype, c_checkdate, c_splnum, c_splnam, c_applymancod) values"
                        + " ('F-SP1', 'A', '2023-06-01', 'F-SPL', 'F-Supplier Zqx', 'F-ST1'), ('F-SP2', 'P', '2023-06-02', 'F-SPL', 'F-Other', 'F-ST2')",
                "insert into tbt_paymentlist (c_listno, c_checknum, c_type, c_paydate, c_amt, c_ex2, c_abfamt, c_manunum, c_contractnum, c_cursys) values"
                        + " (9711, 'F-SP1', 'A', '2023-06-10', 300, 2000, 120.5, 'F-MO-SP', 'F-CT-SP', 'USD'),"
                        + " (9712, 'F-SP2', 'P', '1900-01-01', 80, 80, null, 'F-MO-SP', 'F-CT-SP', 'RMB'),"
                        + " (9713, 'F-SP1', 'A', '2022-01-01', 10, 10, 0, 'F-MO-SP', 'F-CT-SP', 'USD')");
        String own = " and p.c_checknum like 'F-SP%'";
        // Two rows: 9711 and 9712 are listed, and 9713, dated 2022, is not.
        Map hm = list("", 10, 1, "", own, "");
        assertEquals("2", hm.get("allCount"));
        Map<String, Object> a = row(hm, 0);
        // fentanamt is the 120.50 already applied, balanceamt is 2000 minus 120.50, which is
        // 1879.50, and manutotalamt is order F-MO-SP's amount of 5000.
        assertEquals(List.of("F-User One", "2023-06-01", "预付款", "120.50", "1879.50", "2000.00", "5000.00", "9711"),
                List.of(a.get("strstfnam"), a.get("checkdate"), a.get("type"), a.get("fentanamt"), a.get("balanceamt"),
                        a.get("ex2"), a.get("manutotalamt"), a.get("listno")));
        Map<String, Object> p = row(hm, 1);
        // A goods payment shows no applied or balance amount, and its 1900-01-01 pay date prints
        // as empty.
        assertEquals(List.of("货款", "", "", ""), List.of(p.get("type"), p.get("fentanamt"), p.get("balanceamt"), p.get("paydate")));

        // These calls filter by bill type P, by currency USD and then by page: the second page of
        // one row is 9712, while allCount stays 2.
        assertEquals("9712", row(list("P", 10, 1, "", own, ""), 0).get("listno"));
        assertEquals("9711", row(list("", 10, 1, "", own, "USD"), 0).get("listno"));
        Map page = list("", 1, 2, "", own, "");
        assertEquals(List.of("9712", "2"), List.of(row(page, 0).get("listno"), page.get("allCount")));
        // The helpmark "zqx" matches only 9711, whose request names F-Supplier Zqx.
        Map found = list("", 10, 1, "zqx", own, "");
        assertEquals(List.of("1", "9711"), List.of(found.get("allCount"), row(found, 0).get("listno")));
        // A where fragment naming an unknown column surfaces as an EJBException.
        assertThrows(EJBException.class, () -> list("", 10, 1, "", " and nosuch = 1", ""));
    }

    @Test
    void myFeePaymentsShowTheForwarderOperatorAndDepartment() throws Exception {
        Db.exec("insert into tbt_feepayment (c_paymentbillnum, c_applymancod, c_applydate, c_gatheringnam, c_operationcod, c_dptcod) values"
                        + " ('F-FEE1', 'F-ST2', '2023-06-03', 'F-Forwarder', 'F-ST1', 'F-DP')",
                "insert into tbt_paymentlist (c_listno, c_checknum, c_type, c_paydate, c_amt, c_ex2, c_feename, c_cursys) values"
                        + " (9714, 'F-FEE1', 'F', '2023-06-12', 45, 45, 'freight', 'RMB')");
        // Type F reads fee payments, and "forward" is found in the payee name F-Forwarder.
        Map hm = list("F", 10, 1, "forward", " and p.c_checknum like 'F-FEE%'", "");
        assertEquals("1", hm.get("allCount"));
        Map<String, Object> r = row(hm, 0);
        // The applicant's staff F-ST2 is shown as user F-User Two's name; the operator F-ST1 and
        // the department are shown by staff and department name.
        assertEquals(List.of("F-User Two", "F-Forwarder", "45.00", "freight", "F-Staff One", "F-Dept"),
                List.of(r.get("strstfnam"), r.get("splnam"), r.get("amt"), r.get("feename"), r.get("stcStfnam"), r.get("dptnam")));
    }
}

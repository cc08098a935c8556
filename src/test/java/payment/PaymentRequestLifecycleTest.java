/*
 * Integration tests that drive PaymentBean against a live database and check what it writes.
 * rows() seeds the shared rows once: a supplier, an applicant, four users (two with mail
 * addresses), three approval flows and one goods class. Tests then insert their own rows under C-
 * keys through Db.exec and req(), call bean methods, and read the tables back through h, paid, v
 * and all. Rows stay in the database after each test. A GreenMail SMTP server runs for the whole
 * class, so the approval calls can send mail; subjects() reads what arrived.
 */
package payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import common.db.DBManipulation1;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Create, edit and approve payment requests, record and confirm payments. */
class PaymentRequestLifecycleTest {
    /**
     * One instance serves every test; each test checks its result by reading the database, not
     * this object.
     */
    static final PaymentBean bean = new PaymentBean();
    /**
     * Not final because the mail-failure test stops this server and puts a new one here, so later
     * tests still have SMTP.
     */
    static GreenMail mail;

    /**
     * Runs once before all tests; mail starts first so that any approval mail sent during the run
     * has a server.
     */
    @BeforeAll
    static void rows() throws Exception {
        // GreenMail's SMTP setup for tests; the bean's mail goes to this in-memory server.
        mail = new GreenMail(ServerSetupTest.SMTP);
        mail.start();
        // A SQL string literal with its inner quotes doubled, so it can be placed whole into the
        // flow-setting insert as c_appterm. The mail-and-submit tests expect a step holding it to
        // be skipped for a 500 request, since the query asks for c_amt > 1000.
        String big = "'select 1 from tbt_checkbookh where c_checknum = ''v_checknum'' and c_amt > 1000'";
        // Only c-app and c-b1 get an EMAIL option, at app.test and b1.test, which are the domains
        // subjects() reads. The flow registration insert is guarded by not exists so it adds no
        // second row when one is already there. C-F1 has two plain steps: c-a1 or c-a2, then c-b1.
        // C-F2 has the same steps but its first carries the amount condition. C-F3 has only the
        // conditional step.
        Db.exec("insert into tba_splcod (c_splnum, c_splnam) values ('C-SPL', 'C Supplier')",
                "insert into ta_stfcod (c_stfnum, c_stfnam, c_dptcod) values ('C-S0', 'C Applicant', 'C-D')",
                "insert into ta_usr (c_usrid, c_nam, c_active, c_stfnum) values ('c-app', 'C Applicant', 'Y', 'C-S0'), ('c-a1', 'C Approver1', 'Y', 'C-S1'),"
                        + " ('c-a2', 'C Approver2', 'Y', 'C-S2'), ('c-b1', 'C Approver3', 'Y', 'C-S3')",
                "insert into ta_usropt (c_usrid, c_optkey, c_optval) values ('c-app', 'EMAIL', 'c-app@app.test'), ('c-b1', 'EMAIL', 'c-b1@b1.test')",
                "insert into tbt_tradeflowreg select 'paymentflow', 'Payment', 'approve.jsp' where not exists"
                        + " (select 1 from tbt_tradeflowreg where c_flowcode = 'paymentflow')",
                "insert into tbt_tradeflowsetting (c_flowcode, c_flownum, c_tacheseqno, c_tachename, c_appman, c_appterm) values ('paymentflow', 'C-F1', 1, 'Dept', 'c-a1,c-a2', ''),"
                        + " ('paymentflow', 'C-F1', 2, 'Finance', 'c-b1', ''),"
                        + " ('paymentflow', 'C-F2', 1, 'Big', 'c-a1,c-a2', " + big + "),"
                        + " ('paymentflow', 'C-F2', 2, 'Finance', 'c-b1', ''),"
                        + " ('paymentflow', 'C-F3', 1, 'Big', 'c-a1', " + big + ")",
                "insert into tba_goocls (c_clsnum, c_clsnam) values ('C-CLS', 'C Class')", "insert into tba_goocod (c_goonum, c_goonam, c_clsnum) values ('C-G1', 'C Goods', 'C-CLS')");
    }

    /**
     * Shuts down whichever server instance mail holds at the end, including one replaced during a
     * test.
     */
    @AfterAll
    static void stop() {
        mail.stop();
    }

    /** A request of supplier C-SPL by applicant C-S0, dated 2023-05-06, in USD paid by TT, file old.pdf. */
    static String req(String checknum, String billtype, int amt, String status, String manunum) {
        // Builds an insert for one checkbook head; all arguments are pasted into the SQL as they
        // are, so they must hold no single quote. amt goes in as a bare number. Example:
        // req("C-CB-F1", "P", 90, "2", "") gives a P request of 90 with status 2 and an empty
        // c_manunum.
        return "insert into tbt_checkbookh (c_checknum, c_billtype, c_checkdate, c_splnum, c_splnam, c_amt, c_applymancod, c_status,"
                + " c_manunum, c_cursys, c_paymode, c_filename) values ('" + checknum + "', '" + billtype + "', '2023-05-06', 'C-SPL',"
                + " 'C Supplier', " + amt + ", 'C-S0', '" + status + "', '" + manunum + "', 'USD', 'TT', 'old.pdf')";
    }

    /** Columns of request checknum, joined by "|". */
    static String h(String cols, String checknum) throws Exception {
        // Takes the first row only, so a missing request throws IndexOutOfBoundsException rather
        // than returning empty. The assertions show decimals coming back as fixed-point text such
        // as "500.00" or "6.500000".
        return all("select " + cols + " from tbt_checkbookh where c_checknum = '" + checknum + "'").get(0);
    }

    /** Paid amount and balance status of a row. */
    static String paid(String tableWhereKey, String key) throws Exception {
        // The argument supplies both table and key column: "tbt_manufactureh where c_manunum" with
        // key "C-MU4" reads c_bamt and c_balastatus from tbt_manufactureh where c_manunum =
        // 'C-MU4'.
        return all("select c_bamt, c_balastatus from " + tableWhereKey + " = '" + key + "'").get(0);
    }

    static String v(String sql) throws Exception {
        return Db.value(sql);
    }

    /** All rows of sql, columns joined by "|". */
    static List<String> all(String sql) throws Exception {
        // Each row from DBManipulation1.query is a list of cell texts joined by "|". Expected
        // values such as "B|" show that a null column comes back as empty text.
        return ((List<ArrayList>) DBManipulation1.query("", sql)).stream().map(r -> String.join("|", r)).collect(Collectors.toList());
    }

    /**
     * Bean list results are maps whose "Record" entry holds the rows; this picks row i, and other
     * keys such as "allCount" sit beside it.
     */
    static List row(HashMap hm, int i) {
        return (List) ((ArrayList) hm.get("Record")).get(i);
    }

    /**
     * Collects the text of the named child of every row element under the root, in document order.
     * A row without that child gives null (dom4j's elementText), not an empty string.
     */
    static List<String> texts(Document doc, String name) {
        return doc.getRootElement().elements("row").stream().map(r -> r.elementText(name)).collect(Collectors.toList());
    }

    /**
     * Head with the amount given plus exchange rate 6.5, account type 1 and file f.pdf; the save
     * test expects the rate stored as 6.500000.
     */
    static CheckbookhBean head(String amt) {
        CheckbookhBean h = new CheckbookhBean();
        h.setAmt(amt);
        h.setExrate("6.5");
        h.setAccounttype("1");
        h.setFileName("f.pdf");
        return h;
    }

    /**
     * Arguments come in pairs of receipt number and new paid amount, so an odd count throws
     * ArrayIndexOutOfBoundsException at i + 1. Every line gets bill type SIO. Example:
     * lines("C-IN9", "100", "C-IN10", "400") makes two lines.
     */
    static CheckbookdBean lines(String... instockAmts) {
        CheckbookdBean d = new CheckbookdBean();
        for (int i = 0; i < instockAmts.length; i += 2) {
            CheckbookdData line = new CheckbookdData();
            line.instocknum = instockAmts[i];
            line.newbamt = instockAmts[i + 1];
            line.billtype = "SIO";
            d.vector.add(line);
        }
        return d;
    }

    @Test
    void receiptsOfASupplierByBalanceStatusAndTheirLines() throws Exception {
        Db.exec("insert into tbt_instockh (c_instocknum, c_splnum, c_billdate, c_amt, c_status, c_balastatus) values "
                        + "('C-IN1', 'C-SPLR', '2023-01-10', 100, '2', null), ('C-IN2', 'C-SPLR', '2023-01-11', 50, '2', '1'),"
                        + " ('C-IN3', 'C-SPLR', '2023-01-12', 70, '1', null), ('C-IN4', 'C-SPLR', '2023-03-01', 80, '2', null)",
                "insert into tbt_instockd (c_instocknum, c_goonum, c_standard, c_amt) values ('C-IN1', 'C-G1', 'S1', 100)");
        // The filter arguments are supplier, date from, date to and balance status; an empty
        // status with a January range returns C-IN1 first.
        assertEquals("C-IN1", row(bean.getInstockh("C-SPLR", "2023-01-01", "2023-01-31", ""), 0).get(0));
        // The text "null" selects receipts with no balance status. Three receipts have one (C-IN1,
        // C-IN3 and C-IN4), but the count is 2, and C-IN3 differs from the others only by status
        // 1.
        assertEquals("2", bean.getInstockh("C-SPLR", "", "", "null").get("allCount"));
        assertEquals("C-IN2", row(bean.getInstockh("C-SPLR", "2023-01-01", "2023-01-31", "1"), 0).get(0));
        // Detail rows begin with class name, goods name and standard, resolved from the seeded
        // C-CLS and C-G1 rows.
        assertEquals(List.of("C Class", "C Goods", "S1"), row(bean.getInstockd("C-IN1"), 0).subList(0, 3));
    }

    @Test
    void receiptsOfARequestWithContractAndShipmentState() throws Exception {
        Db.exec(req("C-CB-I", "G", 90, "1", "C-MU1"),
                "insert into tbt_checkbookd (c_checknum, c_instocknum, c_manunum, c_billtype, c_newbamt, c_bamt) values "
                        + "('C-CB-I', 'C-IN5', 'C-MU1', 'SIO', 60, 20), ('C-CB-I', 'C-IN6', 'C-SO1', 'SI', 30, null)",
                "insert into tbt_instockh (c_instocknum, c_shipflg) values ('C-IN5', '1')",
                "insert into tbt_manufactureh (c_manunum, c_contractnum) values ('C-MU1', 'C-CT1')",
                "insert into tbs_stockorderh (c_stockordernum, c_contractnum) values ('C-SO1', 'C-CT2')");
        HashMap hm = bean.getInstock("C-CB-I");
        // The overload with "DBA" as its first argument must return the same map as the
        // one-argument form.
        assertEquals(hm, bean.getInstock("DBA", "C-CB-I"));
        // Compared as a set because row order is not fixed. Columns 7 to 10 are contract, an empty
        // column, shipment text and remaining amount. C-IN5's contract comes through manufacture
        // order C-MU1, its c_shipflg of 1 gives the shipment text, and 60 − 20 = 40.00. C-IN6's
        // contract comes through stock order C-SO1, it has no shipment row, and 30 minus a null
        // paid amount gives 30.00.
        assertEquals(java.util.Set.of(List.of("C-CT1", "", "部分发货", "40.00"), List.of("C-CT2", "", "", "30.00")),
                java.util.Set.of(row(hm, 0).subList(7, 11), row(hm, 1).subList(7, 11)));
    }

    @Test
    void balanceStatusGoesToTheReceiptsOfTheLineType() throws Exception {
        Db.exec("insert into tbt_checkbookd (c_checknum, c_instocknum, c_billtype) values "
                        + "('C-CB-B1', 'C-IN7', null), ('C-CB-B2', 'C-SI1', 'SI'), ('C-CB-B3', 'C-IN7', 'X')",
                "insert into tbt_instockh (c_instocknum) values ('C-IN7')",
                "insert into tbs_stockindepoth (c_stockindnum, c_recmrk) values ('C-SI1', 'I'), ('C-SI1', 'B')");
        // Bill type null on the line updates tbt_instockh for C-IN7.
        bean.setInstockhBalastatus("C-CB-B1", "2");
        // Bill type SI updates tbs_stockindepoth instead, and only the row with c_recmrk 'I'; the
        // 'B' row stays empty.
        bean.setInstockhBalastatus("C-CB-B2", "3");
        // An unknown bill type X leaves C-IN7 at the 2 set by the first call.
        bean.setInstockhBalastatus("C-CB-B3", "9");
        assertEquals("2", v("select c_balastatus from tbt_instockh where c_instocknum = 'C-IN7'"));
        assertEquals(List.of("I|3", "B|"), all("select c_recmrk, c_balastatus from tbs_stockindepoth where c_stockindnum = 'C-SI1' order by c_recmrk desc"));
    }

    @Test
    void addCheckbookTotalsTheReceiptAndBooksItsSubscription() throws Exception {
        Db.exec("insert into tbt_instockh (c_instocknum, c_bamt, c_subscription) values ('C-IN8', 0, 10)",
                "insert into tbt_instockd (c_instocknum, c_amt, c_orseqno) values ('C-IN8', 30, 1), ('C-IN8', 20, 0)");
        // The padded number must be trimmed, since h() later finds it as "C-CB-A".
        bean.addCheckbook(" C-CB-A ", "C-IN8", "C-SPL", "C-S0");
        // 30.00 is the receipt line with c_orseqno 1, not the 50 total of both lines.
        assertEquals("30.00|1|C-S0", h("c_amt, c_status, c_operator", "C-CB-A"));
        // The receipt's paid amount rises from 0 by its subscription of 10, and the same 10 is
        // booked as one type P payment row for the supplier.
        assertEquals("10.00", v("select c_bamt from tbt_instockh where c_instocknum = 'C-IN8'"));
        assertEquals(List.of("C-SPL|10.00|P|C-IN8"), all("select c_splnum, c_amt, c_type, c_instocknum from tbt_paymentlist where c_checknum = 'C-CB-A'"));
    }

    @Test
    void saveOneCheckbookStoresHeadAndLinesAndTheNumberThenExists() throws Exception {
        assertTrue(bean.saveOneCheckbook("G", "C-CB-S", head("500"), lines("C-IN9", "100", "C-IN10", "400")));
        // c_payterm was never set on the head, yet it reads back as 1900-01-01, the default for an
        // unset date.
        assertEquals("500.00|1|6.500000|1|f.pdf|1900-01-01 00:00:00",
                h("c_amt, c_status, c_exrate, c_accounttype, c_filename, c_payterm", "C-CB-S"));
        // Lines keep their new paid amounts, start with c_bamt 0.00 and carry the SIO bill type
        // set by lines().
        assertEquals(List.of("C-IN10|400.00|0.00|SIO", "C-IN9|100.00|0.00|SIO"),
                all("select c_instocknum, c_newbamt, c_bamt, c_billtype from tbt_checkbookd where c_checknum = 'C-CB-S' order by c_instocknum"));
        // The lookup trims the number and must match the bill type too: 1 for G, 0 for P.
        assertEquals(1, bean.isExistChecknum("G", " C-CB-S "));
        assertEquals(0, bean.isExistChecknum("P", "C-CB-S"));
    }

    @Test
    void addOneCheckbookDefaultsAndSkipsABlankNumber() throws Exception {
        // An empty head bean still inserts a row, with zero amounts and the 1900-01-01 default
        // date.
        assertEquals(1, bean.addOneCheckbook("G", "C-CB-O", new CheckbookhBean()));
        assertEquals("0.00|1900-01-01 00:00:00|0.00", h("c_amt, c_checkdate, c_rmbamt", "C-CB-O"));
        // A blank number returns 0.
        assertEquals(0, bean.addOneCheckbook("G", " ", head("1")));
        // A null line bean returns false, while a line with an empty amount is accepted.
        assertFalse(bean.addOneCheckbookd("C-CB-O", null));
        assertTrue(bean.addOneCheckbookd("C-CB-O", lines("C-IN11", "")));
        // Saving a head with no lines still succeeds.
        assertTrue(bean.saveOneCheckbook("G", "C-CB-O2", head("5"), new CheckbookdBean()));
    }

    @Test
    void updCheckbookRewritesHeadAndLinesAndKeepsTheFileOnApproval() throws Exception {
        Db.exec(req("C-CB-U", "G", 90, "1", ""),
                "insert into tbt_checkbookd (c_checknum, c_instocknum) values ('C-CB-U', 'C-IN12'), ('C-CB-U', 'C-IN13')");
        CheckbookhBean h = head("700");
        // With this marker file name, updCheckbook keeps the stored old.pdf instead of writing the
        // marker, as the next assertions show.
        h.setFileName("“审批时没有文档信息”");
        assertTrue(bean.updCheckbook("G", "C-CB-U", h, lines("C-IN14", "700")));
        assertEquals("700.00|old.pdf", h("c_amt, c_filename", "C-CB-U"));
        // The two old lines are replaced, not kept beside the new one.
        assertEquals(List.of("C-IN14"), all("select c_instocknum from tbt_checkbookd where c_checknum = 'C-CB-U'"));
        h.setFileName("new.pdf");
        assertTrue(bean.updOneCheckbookh("G", "C-CB-U", h));
        assertEquals("new.pdf", h("c_filename", "C-CB-U"));
        // Replaces the single C-IN14 line with two lines, so the count is 2; appending would have
        // given 3.
        assertTrue(bean.updOneCheckbookd("C-CB-U", lines("C-IN12", "1", "C-IN13", "2")));
        assertEquals("2", v("select count(*) from tbt_checkbookd where c_checknum = 'C-CB-U'"));
    }

    @Test
    void everyStatusFormRemovesThePrepaymentUse() throws Exception {
        String adv = "insert into tbt_advanceapplist (c_checknum, c_amt) values ('C-CB-T', 5)";
        String used = "select count(*) from tbt_advanceapplist where c_checknum = 'C-CB-T'";
        // The advance row is inserted again before each status call, because each call is expected
        // to delete the request's tbt_advanceapplist rows.
        Db.exec(req("C-CB-T", "P", 90, "1", ""), adv);
        bean.setCheckbookhStatus("C-CB-T", "2");
        assertEquals("2", h("c_status", "C-CB-T"));
        assertEquals("0", v(used));
        Db.exec(adv);
        assertTrue(bean.setCheckbookhStatus("P", "C-CB-T", "3"));
        assertEquals("3", h("c_status", "C-CB-T"));
        Db.exec(adv);
        // A bill type of G does not match this P request, so the status stays 3, but the advance
        // row is still removed.
        bean.setCheckbookhStatus("G", "C-CB-T", "4");
        assertEquals("3", h("c_status", "C-CB-T"));
        assertEquals("0", v(used));
        // The four-argument form trims the padded number before setting status 0.
        assertTrue(bean.setCheckbookhStatus("DBA", "", " C-CB-T ", "0"));
        assertEquals("0", h("c_status", "C-CB-T"));
    }

    @Test
    void paymentLinesAddAndDelete() throws Exception {
        Db.exec(req("C-CB-P", "G", 300, "1", ""),
                "insert into tbt_checkbookd (c_checknum, c_instocknum) values ('C-CB-P', 'C-IN15')",
                "insert into tbt_instockh (c_instocknum, c_manunum, c_bamt, c_baladate) values ('C-IN15', 'C-MU2', 50, '2023-02-03')");
        // Copies the request's amount of 300 into tbt_paymentlist.
        bean.addpaymentlist("C-CB-P");
        assertEquals("300.00", v("select c_amt from tbt_paymentlist where c_checknum = 'C-CB-P'"));
        // Row holds receipt number, manufacture number, an empty column and the balance date with
        // its time.
        assertEquals(List.of("C-IN15", "C-MU2", "", "2023-02-03 00:00:00"), row(bean.getInstockUpd("C-CB-P"), 0));
        // Adds to the receipt's paid amount: 50 + 25 = 75.00.
        bean.setInstockhBamt("C-CB-P", new String[] {"C-IN15"}, new String[] {"25"});
        assertEquals("75.00", v("select c_bamt from tbt_instockh where c_instocknum = 'C-IN15'"));
        // The second entry has an empty amount and null date and remark, and produces no payment
        // row. The first is stored with its time dropped.
        bean.addOnepayment("C-CB-P", new String[] {"C-IN15", "C-IN15"}, new String[] {"40", ""},
                new String[] {"2023-06-01 10:00:00", null}, new String[] {"r", null});
        // Filtering on type P leaves only the 40.00 row, so the 300.00 row from addpaymentlist is
        // of another type.
        assertEquals(List.of("C-SPL|2023-06-01 00:00:00|40.00|r|P"),
                all("select c_splnum, c_paydate, c_amt, c_remark, c_type from tbt_paymentlist where c_checknum = 'C-CB-P' and c_type = 'P'"));
        // Deleting the lines sets the receipt's paid amount to 0.00 (not 75 − 40) and removes the
        // payment rows and lines. The head is kept, with its amount reset to 0.00.
        bean.delCheckbookd("C-CB-P");
        assertEquals("0.00", v("select c_bamt from tbt_instockh where c_instocknum = 'C-IN15'"));
        assertEquals("0|0|0.00", all("select (select count(*) from tbt_paymentlist where c_checknum = 'C-CB-P'),"
                + " (select count(*) from tbt_checkbookd where c_checknum = 'C-CB-P'), c_amt from tbt_checkbookh where c_checknum = 'C-CB-P'").get(0));
    }

    @Test
    void printDataOfHeadAndLines() throws Exception {
        Db.exec(req("C-CB-R", "G", 90, "1", ""),
                "insert into tbt_checkbookd (c_checknum, c_instocknum) values ('C-CB-R', 'C-IN16')",
                "insert into tbt_instockh (c_instocknum, c_manunum, c_baladate) values ('C-IN16', 'C-MU3', '2023-08-09')",
                "insert into tbt_instockd (c_instocknum, c_qty, c_amt, c_orseqno, c_otherqty) values ('C-IN16', 2, 90, 1, 3)",
                "insert into tbt_manufactureh (c_manunum, c_ex1, c_billdate, c_splnum, c_deladd, c_shipdate) values "
                        + "('C-MU3', 'E1', '2023-06-05', 'C-SPL', 'Port', '2023-09-10 08:00:00')",
                "insert into tbt_manufactured (c_mununum, c_seqno, c_goonum, c_standard) values ('C-MU3', 1, 'C-G1', 'Std')");
        List th = row(bean.getPrintDatath("C-CB-R"), 0);
        // Head print row holds the number at 0 and the supplier name at 6.
        assertEquals(List.of("C-CB-R", "C Supplier", "05"), List.of(th.get(0), th.get(6), th.get(7)));
        List td = row(bean.getPrintDatatd("C-CB-R"), 0);
        // Detail print values come from the manufacture head (E1, ship date 2023-09-10), its
        // detail (goods C-G1 resolved to its name, standard Std), and the receipt line (amount 90,
        // other quantity 3).
        assertEquals(List.of("E1", "C Supplier", "C Goods", "Std", "2023-09-10", "90.00", "06", "08", "09", "3.00"),
                List.of(td.get(0), td.get(1), td.get(5), td.get(6), td.get(8), td.get(15), td.get(17), td.get(18), td.get(19), td.get(20)));
    }


    /**
     * The first two arguments become checknum and flownum, userid is always c-app, and the rest
     * are key/value pairs. Map.of rejects null, so the number and flow must not be null, and at
     * least two arguments are needed.
     */
    static HashMap submit(String... more) {
        HashMap ma = new HashMap(java.util.Map.of("checknum", more[0], "flownum", more[1], "userid", "c-app"));
        for (int i = 2; i < more.length; i += 2) {
            ma.put(more[i], more[i + 1]);
        }
        return ma;
    }

    /**
     * Subjects of mail GreenMail received for addresses in the domain; c-app is at app.test and
     * c-b1 at b1.test.
     */
    static List<String> subjects(String domain) throws Exception {
        List<String> subjects = new ArrayList<>();
        for (javax.mail.Message m : mail.getReceivedMessagesForDomain(domain)) {
            subjects.add(m.getSubject());
        }
        return subjects;
    }

    /**
     * Sorted by content, so the later get(1) picks a stable message.
     */
    static List<String> msgs(String receiver, String checknum) throws Exception {
        return all("select c_content from ta_msg where c_receiver = '" + receiver + "' and c_content like '%" + checknum + "%' order by c_content");
    }

    @Test
    void submitAndApproveThroughTwoSteps() throws Exception {
        Db.exec(req("C-CB-F1", "P", 90, "2", ""));
        // Submitting to flow C-F1 sets status 6 and gives the request to the step 1 approvers.
        assertTrue(bean.CheckbookDook(submit("C-CB-F1", "C-F1")));
        assertEquals("6", h("c_status", "C-CB-F1"));
        assertEquals(List.of("1"), texts(bean.getCheckbookApprove("c-a2", " and c.c_checknum = 'C-CB-F1'"), "tacheseqno"));

        // Positional overload: number, empty value, step 1, acting user c-a1, flow. One approver
        // of the list c-a1,c-a2 is enough; the status stays 6 because step 2 remains.
        assertTrue(bean.CheckbookDopass("C-CB-F1", "", "1", "c-a1", "C-F1"));
        assertEquals("6", h("c_status", "C-CB-F1"));
        // Once c-a1 has passed step 1, it leaves c-a2's approval list and shows up in c-b1's at
        // step 2.
        assertEquals(List.of(), texts(bean.getCheckbookApprove("c-a2", " and c.c_checknum = 'C-CB-F1'"), "checknum"));
        assertEquals(List.of("2"), texts(bean.getCheckbookApprove("c-b1", " and c.c_checknum = 'C-CB-F1'"), "tacheseqno"));
        // The applicant gets a message naming c-a1, and c-a2, the other step-1 approver, gets a
        // notice; the exact texts are checked.
        assertEquals(List.of("C Approver1 已通过您的“C-CB-F1”号预付款申请单!"), msgs("c-app", "C-CB-F1"));
        assertEquals(List.of("C Applicant的“C-CB-F1”号预付款申请单已由 C Approver1 审批!"), msgs("c-a2", "C-CB-F1"));

        // Passing the last step via the map form sets status 7, messages the applicant and mails
        // b1.test.
        assertTrue(bean.CheckbookDopass(submit("C-CB-F1", "C-F1", "tacheseqno", "2", "actuserid", "c-b1")));
        assertEquals("7", h("c_status", "C-CB-F1"));
        assertEquals("您的“C-CB-F1”号预付款申请单已审批完成!", msgs("c-app", "C-CB-F1").get(1));
        assertEquals(List.of("单据 C-CB-F1 已审批完成"), subjects("b1.test"));
    }

    @Test
    void submitSkipsAStepWhoseConditionFailsAndRefusesWhenTheOnlyStepFails() throws Exception {
        Db.exec(req("C-CB-F2", "G", 500, "2", ""), req("C-CB-F3", "G", 500, "2", ""));
        // 500 fails the amount condition, so step 1 of C-F2 is skipped and the move waits at step
        // 2 for c-b1.
        assertTrue(bean.CheckbookDook("C-CB-F2", "", "", "C-F2"));
        assertEquals("6", h("c_status", "C-CB-F2"));
        assertEquals(List.of("2|c-b1"), all("select c_tacheseqno, c_pendingappman from tbt_tradeflowmove where c_billno = 'C-CB-F2'"));
        // C-F3's only step is conditional and fails, so the call returns true but leaves status 2.
        assertTrue(bean.CheckbookDook(submit("C-CB-F3", "C-F3")));
        assertEquals("2", h("c_status", "C-CB-F3"));
    }

    @Test
    void submitWithoutAFlowEndsItAndAFailedMailIsOnlyLogged() throws Exception {
        Db.exec(req("C-CB-F4", "G", 500, "2", ""), req("C-CB-F5", "G", 500, "2", ""));
        // C-NONE has no flow settings, so submitting finishes the request at once with status 7
        // and mails the applicant.
        assertTrue(bean.CheckbookDook(submit("C-CB-F4", "C-NONE")));
        assertEquals("7", h("c_status", "C-CB-F4"));
        assertTrue(subjects("app.test").contains("单据 C-CB-F4 已审批完成"));
        // With no SMTP server, the next submission must still return true and finish the request.
        mail.stop();
        try {
            assertTrue(bean.CheckbookDook(submit("C-CB-F5", "C-NONE")));
            assertEquals("7", h("c_status", "C-CB-F5"));
        } finally {
            // A fresh instance is needed for later tests.
            mail = new GreenMail(ServerSetupTest.SMTP);
            mail.start();
        }
    }

    @Test
    void advancePaymentAgainstARequestIsBookedOnce() throws Exception {
        Db.exec(req("C-CB-V", "P", 100, "3", "C-MU4"),
                "insert into tbt_manufactureh (c_manunum, c_contractnum, c_amt, c_bamt) values ('C-MU4', 'C-CT4', 100, 0)");
        // Books 40 against the P request of 100 at status 3 and returns the new payment list
        // number.
        String listno = bean.doStockbpaymentOK("C-CB-V", "40", "2023-06-01", "first");
        // Status becomes 4, and both paid amounts on the request read 40.00.
        assertEquals("4|40.00|40.00", h("c_status, c_bamt, c_badvanceamt", "C-CB-V"));
        // The row is type A; contract C-CT4 comes from manufacture order C-MU4, and pay mode and
        // currency come from the request.
        assertEquals(List.of(listno + "|A|40.00|C-CT4|C-MU4|TT|USD|2023-06-01 00:00:00"), all("select c_listno, c_type, c_amt, c_contractnum,"
                + " c_manunum, c_paymode, c_cursys, c_paydate from tbt_paymentlist where c_checknum = 'C-CB-V'"));
        // 40 of the order's 100 is paid, giving balance status 2.
        assertEquals("40.00|2", paid("tbt_manufactureh where c_manunum", "C-MU4"));
        // A second call on the same request returns "false"; the request's paid amount stays
        // 40.00.
        assertEquals("false", bean.doStockbpaymentOK("C-CB-V", "60", "2023-06-02", ""));
        // The seven-argument form returns an empty string when given empty values.
        assertEquals("", bean.doStockbpaymentOK("", "C-CB-V", "", "", "", "", ""));
        assertEquals("40.00", h("c_bamt", "C-CB-V"));
    }

    @Test
    void paymentAfterAPrepaymentTakesTheNextNumberAndIsReversed() throws Exception {
        Db.exec(req("C-CB-V2", "P", 100, "3", "C-MU7"), req("C-CB-X2", "G", 60, "3", "C-MU7"),
                "insert into tbt_checkbookd (c_checknum, c_instocknum, c_newbamt, c_manunum) values ('C-CB-X2', 'C-IN20', 60, 'C-MU7')",
                "insert into tbt_instockh (c_instocknum, c_manunum, c_amt) values ('C-IN20', 'C-MU7', 60)",
                "insert into tbt_manufactureh (c_manunum, c_contractnum, c_amt) values ('C-MU7', 'C-CT8', 160)");
        String listno = bean.doStockbpaymentOK("C-CB-V2", "40", "2023-06-01", "");
        bean.doStockpaymentOK("C-CB-X2", new String[] {"C-IN20"}, new String[] {"60"}, new String[] {"2023-06-03"}, new String[] {""});
        // Payment list numbers follow one another: the G payment takes the prepayment's number
        // plus one.
        assertEquals(Integer.parseInt(listno) + 1 + "", v("select c_listno from tbt_paymentlist where c_checknum = 'C-CB-X2'"));
        Db.exec("insert into tbt_advanceapplist (c_orlistno, c_checknum, c_amt) values (" + listno + ", 'C-CB-X2', 10)");
        // Reversing C-CB-X2 returns "1" and deletes its payment rows. The 10 it drew from
        // prepayment listno goes back to C-CB-V2, raising that request's advance from 40 to 50.00.
        assertEquals("1", bean.dopayBackG(new HashMap(java.util.Map.of("checknum", "C-CB-X2"))));
        assertEquals("50.00", h("c_badvanceamt", "C-CB-V2"));
        assertEquals("0", v("select count(*) from tbt_paymentlist where c_checknum = 'C-CB-X2'"));
    }

    @Test
    void advancePaymentOnPurchaseAndProcessingOrders() throws Exception {
        Db.exec(req("C-CB-W1", "P", 100, "3", "C-SO2"), req("C-CB-W2", "P", 80, "3", "C-MO1"),
                "insert into tbs_stockorderh (c_stockordernum, c_contractnum, c_amt) values ('C-SO2', 'C-CT5', 100)",
                "insert into tbs_machorderh (c_machordernum, c_contractnum, c_amt) values ('C-MO1', 'C-CT6', 80)");
        // Arguments 6 and 7 ("1", "100") land in c_ex1 and c_ex2 and "S" in c_orderbilltype.
        // Paying the full 100 of stock order C-SO2 gives request status 5 and order balance status
        // 3.
        bean.doStockbpaymentOK("", "C-CB-W1", "100", "2023-06-02", "", "1", "100", "S");
        assertEquals("5", h("c_status", "C-CB-W1"));
        assertEquals("100.00|3", paid("tbs_stockorderh where c_stockordernum", "C-SO2"));
        assertEquals("C-CT5|1|100.00|S", all("select c_contractnum, c_ex1, c_ex2, c_orderbilltype from tbt_paymentlist where c_checknum = 'C-CB-W1'").get(0));
        // Paying 30 of machining order C-MO1's 80 gives balance status 2. The last argument C-MOX
        // is stored as c_manunum, while the contract still comes through C-MO1.
        bean.doStockbpaymentOK("DBA", "C-CB-W2", "30", null, "", "7", "210", "M", "C-MOX");
        assertEquals("30.00|2", paid("tbs_machorderh where c_machordernum", "C-MO1"));
        assertEquals("C-CT6|C-MOX", all("select c_contractnum, c_manunum from tbt_paymentlist where c_checknum = 'C-CB-W2'").get(0));
    }

    @Test
    void paymentSpreadOverReceipts() throws Exception {
        Db.exec(req("C-CB-X", "G", 100, "3", "C-MU5"),
                "insert into tbt_checkbookd (c_checknum, c_instocknum, c_totalamt, c_manunum) values ('C-CB-X', 'C-IN17', 60, 'C-MU5'), ('C-CB-X', 'C-IN18', 40, 'C-MU5')",
                "insert into tbt_instockh (c_instocknum, c_manunum, c_amt) values ('C-IN17', 'C-MU5', 60), ('C-IN18', 'C-MU5', 40)",
                "insert into tbt_manufactureh (c_manunum, c_contractnum, c_amt) values ('C-MU5', 'C-CT7', 100)");
        // Pays 60 to C-IN17 and 10 to C-IN18; the request's paid amount becomes 60 + 10 = 70.00,
        // with status 4.
        bean.doStockpaymentOK("C-CB-X", new String[] {"C-IN17", "C-IN18"}, new String[] {"60", "10"},
                new String[] {"2023-06-03", "2023-06-03"}, new String[] {"a", "b"});
        assertEquals("70.00|4", h("c_bamt, c_status", "C-CB-X"));
        // C-IN18 still owes 40 − 10 = 30.00 and gets balance status 1. C-IN17 is paid in full,
        // owes 0.00 and gets 2.
        assertEquals(List.of("C-IN17|60.00|0.00|60.00|2", "C-IN18|10.00|30.00|10.00|1"), all("select d.c_instocknum, d.c_bamt, d.c_notbamt,"
                + " h.c_bamt, h.c_balastatus from tbt_checkbookd d, tbt_instockh h where h.c_instocknum = d.c_instocknum and d.c_checknum = 'C-CB-X' order by 1"));
        // The manufacture order gets the same 70.00 total, with balance status 2.
        assertEquals("70.00|2", paid("tbt_manufactureh where c_manunum", "C-MU5"));
    }

    @Test
    void paymentByBillTypeUsesThePrepaymentFirst() throws Exception {
        Db.exec(req("C-CB-Y", "G", 100, "3", "C-MU6"),
                "insert into tbt_advanceapplist (c_checknum, c_amt) values ('C-CB-Y', 30)",
                "insert into tbt_checkbookd (c_checknum, c_instocknum, c_newbamt, c_manunum) values ('C-CB-Y', 'C-IN19', 100, 'C-MU6'), ('C-CB-Y', 'C-SI2', 20, '')",
                "insert into tbt_instockh (c_instocknum, c_manunum, c_amt, c_status) values ('C-IN19', 'C-MU6', 100, '2')",
                "insert into tbt_manufactureh (c_manunum, c_amt) values ('C-MU6', 100)",
                "insert into tbs_stockindepoth (c_stockindnum, c_recmrk, c_amt) values ('C-SI2', 'I', 50)");
        // The sixth array gives each entry's bill type, so C-IN19 goes to receipts and C-SI2 to
        // stock-in rows.
        bean.doStockpaymentOK("C-CB-Y", new String[] {"C-IN19", "C-SI2"}, new String[] {"50", "20"},
                new String[] {"2023-06-04", "2023-06-04"}, new String[] {"", ""}, new String[] {"SIO", "SI"});
        // The 30 prepayment is used first: 50 − 30 = 20.00 cash for C-IN19 and 20.00 for C-SI2.
        assertEquals(List.of("20.00|20.00", "20.00|20.00"), all("select c_amt, c_ex2 from tbt_paymentlist where c_checknum = 'C-CB-Y'"));
        // Request paid 20 + 20 = 40.00.
        assertEquals("40.00|4", h("c_bamt, c_status", "C-CB-Y"));
        assertEquals("100.00|2", paid("tbt_instockh where c_instocknum", "C-IN19"));
        assertEquals("100.00|3", paid("tbt_manufactureh where c_manunum", "C-MU6"));
        assertEquals("20.00|1", paid("tbs_stockindepoth where c_stockindnum", "C-SI2"));
    }

    @Test
    void transferredPrepaymentLowersTheOldestBalancesAndBilltypeDefaultsToP() throws Exception {
        Db.exec("insert into tbt_checkbookh (c_checknum, c_billtype, c_splnum, c_status, c_tbaamt, c_badvanceamt, c_checkdate) values "
                + "('C-CB-Z', null, 'C-SPLZ', '1', 50, 0, '2023-03-01'), ('C-CB-Z1', 'P', 'C-SPLZ', '5', 0, 30, '2023-01-01'),"
                + " ('C-CB-Z2', 'P', 'C-SPLZ', '4', 0, 40, '2023-02-01'), ('C-CB-Z3', 'P', 'C-SPLZ', '1', 0, 10, '2022-01-01')");
        // C-CB-Z carries 50 in c_tbaamt, taken from the supplier's other advances oldest first.
        // C-CB-Z1 (January, 30) drops to 0, then C-CB-Z2 (February, 40) drops to 20: 30 + 20 = 50.
        // C-CB-Z3 is older but has status 1 and keeps its 10.
        bean.updStockpaymentBAdvanceamt("C-CB-Z");
        assertEquals(List.of("C-CB-Z|0.00", "C-CB-Z1|0.00", "C-CB-Z2|20.00", "C-CB-Z3|10.00"),
                all("select c_checknum, c_badvanceamt from tbt_checkbookh where c_splnum = 'C-SPLZ' order by c_checknum"));
        // A null bill type reads as P; an unknown number gives an empty string.
        assertEquals("P", bean.getBilltype("C-CB-Z"));
        assertEquals("", bean.getBilltype("C-CB-NONE"));
    }

    @Test
    void paymentRecordsByTypeWithTotalsPerCurrency() throws Exception {
        Db.exec(req("C-PL1", "P", 100, "5", ""),
                "insert into tbt_paymentlist (c_checknum, c_type, c_amt, c_ex2, c_abfamt, c_cursys, c_paydate) values "
                        + "('C-PL1', 'A', 100, '100', 30, 'USD', '2023-04-01'), ('C-PL2', 'P', 50, '50', null, 'USD', '2023-04-02'),"
                        + " ('C-PL3', 'P', 70, '70', null, 'USD', '2022-01-01')");
        // Limits the listing to this test's payment rows so other tests' rows are not counted.
        String mine = " and p.c_checknum like 'C-PL%'";
        // Shows 10 rows per page, page 1, for April 2023, so C-PL3 from 2022 is left out.
        Document doc = bean.getPaymentlistbytype("", "2023-04-01", "2023-04-30", 10, 1, "", mine, " order by p.c_checknum");
        assertEquals(List.of("C-PL1", "C-PL2"), texts(doc, "checknum"));
        // The staff name comes from the matching request's applicant; C-PL2 has no request row, so
        // its name is empty.
        assertEquals(List.of("C Applicant", ""), texts(doc, "stfnam"));
        // Balance is the amount less c_abfamt: 100 − 30 = 70.00, and empty where c_abfamt is null.
        assertEquals(List.of("70.00", ""), texts(doc, "balanceamt"));
        Element ent = doc.getRootElement();
        // Totals are grouped per currency as "USD:150.0 " (100 + 50); the balance total is 70.0.
        assertEquals(List.of("2", "USD:150.0 ", "70.0"), List.of(ent.elementText("count"), ent.elementText("totalamt"), ent.elementText("totalbalance")));
        // One row per page, page 2, gives the second row, C-PL2.
        assertEquals(List.of("C-PL2"), texts(bean.getPaymentlistbytype("", "2023-04-01", "2023-04-30", 1, 2, "", mine, " order by p.c_checknum"), "checknum"));
        // The search text C-PL2 with no dates keeps only that row.
        assertEquals(List.of("C-PL2"), texts(bean.getPaymentlistbytype("", "", "", 10, 1, "C-PL2", mine), "checknum"));
        // The ninth argument filters by currency; none of these rows is in EUR, so the count is 0.
        assertEquals("0", bean.getPaymentlistbytype("", "", "", 10, 1, "", mine, "", "EUR").getRootElement().elementText("count"));
        Db.exec("insert into tbt_feepayment (c_paymentbillnum, c_applymancod, c_gatheringnam, c_cursys) values ('C-FP1', 'C-S0', 'G1', 'USD')",
                "insert into tbt_feepaymentd (c_paymentbillnum, c_seqno, c_payamt, c_rmbamt) values ('C-FP1', 1, 10, 70), ('C-FP1', 2, 5, 35)");
        // Type F reads fee payments and their detail lines instead of the payment list, filtered
        // by the gathering name G1.
        Document fee = bean.getPaymentlistbytype("F", "", "", 1, 2, "G1", " and f.c_paymentbillnum = 'C-FP1'", "", "USD");
        assertEquals(List.of("10.00", "2", "USD:10.0 "), List.of(texts(fee, "amt").get(0), fee.getRootElement().elementText("count"),
                fee.getRootElement().elementText("totalamt")));
    }
}

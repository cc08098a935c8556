/*
 * Drives PaymentBean through the life of a collection register, using rows inserted into the
 * database. A register is claimed with shipment, advance and fee lines through doUpdRegister. It
 * is then listed and shown while it waits for approval, approved with doRegisterApprove, or sent
 * back with doRegisterReturn. Setup inserts users, staff, a bank code, five shipments and seven
 * sale contracts once for the class. Each test that needs registers inserts its own under distinct
 * 98xx c_listno values, so its queries only match its own rows. Grid lines are lists of string
 * cells whose positions the bean reads, and each result is read back as concatenated columns
 * through SQL.
 */
package payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Update, approve and return collection registers. */
class RegisterApprovalTest {
    /**
     * One bean serves every test; its state lives in the database rows the tests insert, not in
     * the instance.
     */
    static final PaymentBean bean = new PaymentBean();
    /**
     * Column prefixes for multi-row inserts: each test appends value tuples, which must list
     * values in exactly this column order or the insert fails or fills the wrong columns.
     */
    static final String REG = "insert into tbt_gathering_m (c_listno, c_type, c_status, c_gesnum, c_gesnam, c_gadate, c_bank, c_cursys, c_amt,"
            + " c_otheramt, c_intnalbankfee, c_subnam, c_regnam, c_claim_man, c_claim_time, c_memopayer, c_expenditure, d_gesnum) values ";
    static final String SHIP = "insert into tbt_shipmenth (c_shipmentnum, c_contractnum, c_invoicenum, c_status, c_balastatus, c_gescod,"
            + " c_gesnam, c_lcamt, c_balaamt, c_cursys, c_exportdate, c_constfnum, c_constfnam) values ";
    static final String LINE = "insert into tbt_gathering (c_listno, c_listno_m, c_type, c_status, c_billno, c_contractnum, c_amt, c_otheramt,"
            + " c_intnalbankfee, c_realamt, c_cursys, c_exrate, c_gadate, c_remark, c_subnam, c_gesnum, c_gesnam, c_apportion) values ";

    /**
     * Runs once before any test, so these users, shipments and contracts are shared by all tests.
     * J-SH1 starts with 1000 invoiced and 400 settled, which later asserts use as 600 still open.
     */
    @BeforeAll
    static void rows() throws Exception {
        Db.exec("insert into ta_usr (c_usrid, c_nam, c_active, c_stfnum) values ('J-u1', 'J User', 'Y', 'J-S1'), ('J-u2', 'J Boss', 'Y', 'J-S2')",
                "insert into ta_stfcod (c_stfnum, c_stfnam, c_dptcod) values ('J-S1', 'J Staff', 'J-D'), ('J-S2', 'J Boss', 'J-D')",
                "insert into ta_usropt (c_usrid, c_optkey, c_optval) values ('J-u2', 'LANGUAGEFLG', 'en')",
                "insert into tba_cdsdtl (c_cdsnum, c_dtlcod, c_dtlnam, c_dtlenam, c_ord) values ('0996', 'J-BK', 'J Bank', '', 1)",
                SHIP + "('J-SH1', 'J-C1', 'JI1', '2', '1', 'J-G1', 'J-Cust', 1000, 400, 'USD', '2024-01-02', 'J-S1', 'J Staff'),"
                        + "('J-SH2', 'J-C2', 'JI2', '2', '1', 'J-G1', 'J-Cust', 300, 0, 'USD', '2024-01-02', 'J-S2', 'J Boss'),"
                        + "('J-SH3', 'J-C3,J-C4', 'JI3', '2', '0', 'J-G1', 'J-Cust', 100, 0, 'USD', null, '', ''),"
                        + "('J-SH4', 'J-C5,J-C6', 'JI4', '2', '0', 'J-G1', 'J-Cust', 100, 0, 'USD', null, '', ''),"
                        + "('J-SH5', 'J-C8', 'JI5', '2', '1', 'J-G1', 'J-Cust', 300, 0, 'USD', '2024-01-02', 'J-S2', 'J Boss')",
                "insert into tbt_salecontracth (c_contractnum, c_gesnam, c_amt, c_retamt, c_redamt) values ('J-C1', 'J-Cust', 1000, 0, 0),"
                        + "('J-C2', 'J-Cust', 1000, 0, 0), ('J-C3', 'J-Cust', 500, 0, 0), ('J-C4', 'J-Cust', 500, 0, 0),"
                        + "('J-C5', 'J-Cust', 30, 0, 0), ('J-C6', 'J-Cust', 500, 0, 0), ('J-C7', 'J-Cust', 500, 0, 0)");
    }

    /** A row of n cells, "" except the given index, value pairs. */
    static ArrayList row(int n, Object... cells) {
        // Arrays.asList over a new String[n] gives n null cells in a fixed-size list; copying into
        // an ArrayList and then replacing every null with "" lets the bean read any unset cell as
        // an empty string rather than null.
        ArrayList row = new ArrayList(Arrays.asList(new String[n]));
        row.replaceAll(c -> "");
        // Cells come as index, value pairs. An odd count throws ArrayIndexOutOfBoundsException,
        // and an index of n or more throws IndexOutOfBoundsException.
        for (int i = 0; i < cells.length; i += 2) {
            // The index must be a boxed Integer; any other type fails this cast with
            // ClassCastException.
            row.set((Integer) cells[i], cells[i + 1]);
        }
        return row;
    }

    /**
     * The bean methods take their grids as Vectors of row lists, so the rows are wrapped that way.
     */
    static Vector rows(ArrayList... rows) {
        return new Vector(Arrays.asList(rows));
    }

    /**
     * Builds the request map with user J-u1, staff J-S1, USD and a fixed date. The pairs in more
     * are put after the defaults, so a repeated key overrides them: hm("9801", "currency", "EUR")
     * sends EUR.
     */
    static HashMap hm(String listno, String... more) {
        HashMap hm = new HashMap();
        hm.put("tenantID", "");
        hm.put("usr_id", "J-u1");
        hm.put("stfcod", "J-S1");
        hm.put("listno", listno);
        hm.put("currency", "USD");
        hm.put("gadate", "2024-01-05");
        for (int i = 0; i < more.length; i += 2) {
            hm.put(more[i], more[i + 1]);
        }
        return hm;
    }

    static String v(String sql) throws Exception {
        return Db.value(sql);
    }

    /** A shipment line of doUpdRegister: shipment, contract, open and new amount, other amount. */
    static ArrayList shipLine(String ship, String contract, String open, String amt, String other) {
        // Twenty cells in the positions doUpdRegister reads: 9 is what the shipment still has
        // open, 10 the amount taken now and 11 the other amount.
        return row(20, 1, ship, 2, contract, 3, "J-Cust", 9, open, 10, amt, 11, other, 12, "1", 14, "700", 15, "TT", 16, "J-note",
                17, "7", 18, "USD", 19, "J-G1");
    }

    @Test
    void updateRegisterClaimsItWithItsLines() throws Exception {
        // Register 9800 starts in status 1, the state in which a claim is accepted.
        Db.exec(REG + "(9800, 'G', '1', '', 'J-Cust', '2024-01-05', 'J-BK', 'USD', 500, 0, 0, 'J-u1', 'J-R', null, null, '', '', '')");
        // The advance line takes 50 in cell 5; cell 8 carries 350.
        ArrayList advance = row(14, 1, "J-C2", 2, "J-SH2", 3, "J-Cust", 5, "50", 6, "0", 7, "0", 8, "350", 11, "7", 12, "USD", 13, "J-G1");
        // The reminder option is inserted only for this call and removed in finally, so the other
        // tests run without the extra message receivers even if the call throws.
        Db.exec("insert into ta_sysopt (c_optkey, c_optval) values ('GATHERINGREMINDMAN', 'J-S1,J-S9')");
        try {
            assertEquals("1", bean.doUpdRegister(hm("9800", "apportion", "[{\"J-SH1\":\"100\"}]"),
                    rows(shipLine("J-SH1", "J-C1", "600", "100", "2"), shipLine("J-SH5", "J-C8", "300", "50", "0")), rows(advance), null));
        } finally {
            Db.exec("delete from ta_sysopt where c_optkey = 'GATHERINGREMINDMAN'");
        }
        // A successful claim moves the register to status 2, records the claiming staff from the
        // stfcod key (J-S1) and takes d_gesnum J-G1 from the lines.
        assertEquals("2|J-S1|J-G1", v("select c_status||'|'||c_claim_man||'|'||d_gesnum from tbt_gathering_m where c_listno = 9800"));
        // shipmentnum and contractnum hold comma lists covering both the shipment lines and the
        // advance line; comparing as sets ignores their order.
        assertEquals(Set.of("J-SH1", "J-SH2", "J-SH5", "J-C1", "J-C2", "J-C8"),
                Set.of(v("select shipmentnum||','||contractnum from tbt_gathering_m where c_listno = 9800").split(",")));
        // The line keeps amount 100 and other amount 2 from its cells, and takes c_apportion 100
        // from the apportion JSON entry keyed by J-SH1.
        assertEquals("J-SH1|J-C1|J-G1|100.00|2.00|1|100", v("select c_billno||'|'||c_contractnum||'|'||c_gesnum||'|'||c_amt||'|'||c_otheramt"
                + "||'|'||c_status||'|'||c_apportion from tbt_gathering where c_listno_m = '9800' and c_type = 'G' and c_billno = 'J-SH1'"));
        // The advance line is stored with type P, under its own shipment and contract.
        assertEquals("J-SH2|J-C2|50.00", v("select c_billno||'|'||c_contractnum||'|'||c_amt from tbt_gathering where c_listno_m = '9800' and c_type = 'P'"));
        // the contract's staff and the others to be told hear of each shipment's own amount; the contract's track and the shipment's bill log are written
        assertEquals("1,1", v("select count(*) from ta_msg where c_receiver = 'J-S1' and c_content like '%J-C1%J-SH1%USD 100!'") + ","
                + v("select count(*) from ta_msg where c_receiver = 'J-S9' and c_content like '%J-S1%J-C1%J-SH1%USD 100!'"));
        assertEquals("部分回款|J-note", v("select c_action||'|'||c_remark from tbt_billlog where c_billno = 'J-SH1'"));
        assertEquals("收款|您编号为 J-C1 合同的 J-SH1 发票,收款USD 100!", v("select c_action||'|'||c_content from tbt_ordertrack where c_contractnum = 'J-C1'"));
    }

    @Test
    void updateRegisterRefusesAnotherCurrencyAndAClaimedRegister() throws Exception {
        Db.exec(REG + "(9801, 'G', '1', '', 'J-Cust', '2024-01-05', '', 'USD', 500, 0, 0, 'J-u1', '', null, null, '', '', ''),"
                + "(9802, 'G', '2', '', 'J-Cust', '2024-01-05', '', 'USD', 500, 0, 0, 'J-u1', '', null, null, '', '', '')");
        assertEquals("所选币种与登记币种不统一，请检查！", bean.doUpdRegister(hm("9801", "currency", "EUR"),
                rows(shipLine("J-SH1", "J-C1", "600", "100", "0")), null, null));
        // Register 9802 is already in status 2, so the claim is refused before any line is
        // written.
        assertEquals("已有人认领该单据了!", bean.doUpdRegister(hm("9802"), rows(shipLine("J-SH1", "J-C1", "600", "100", "0")), null, null));
        // After the currency refusal the register stays in status 1, and neither refused register
        // gained lines.
        assertEquals("1", v("select c_status from tbt_gathering_m where c_listno = 9801"));
        assertEquals("0", v("select count(*) from tbt_gathering where c_listno_m in ('9801', '9802')"));
    }

    @Test
    void updateRegisterSkipsALineAboveWhatIsStillOpen() throws Exception {
        Db.exec(REG + "(9803, 'G', '3', '', 'J-Cust', '2024-01-05', '', 'USD', 900, 0, 0, 'J-u1', '', null, null, '', '', '')");
        // J-SH1 asks 700 against 600 open and J-SH2 asks 0, so no line is written, yet the
        // register still moves to status 2, even though it started in status 3.
        assertEquals("1", bean.doUpdRegister(hm("9803"), rows(shipLine("J-SH1", "J-C1", "600", "700", "0"),
                shipLine("J-SH2", "J-C2", "300", "0", "0")), null, null));
        assertEquals("2", v("select c_status from tbt_gathering_m where c_listno = 9803"));
        assertEquals("0", v("select count(*) from tbt_gathering where c_listno_m = '9803'"));
    }

    @Test
    void updateRegisterTakesFeeLinesOnlyWithinWhatTheFeeAsks() throws Exception {
        Db.exec(REG + "(9804, 'G', '1', '', 'J-Cust', '2024-01-05', '', 'USD', 900, 0, 0, 'J-u1', '', null, null, '', '', '')",
                "insert into tbt_gathering (c_listno, c_listno_m, c_type, c_status, c_feeno) values (9854, '', 'F', '4', 'J-FEE4')",
                "insert into tbt_gatheringd (c_seqno, c_listno, c_feename, c_payamt) values ('J-SQ4', '9854', 'J-Dock', 80)");
        // Two fee lines ask 100 and then 50 of the 80 the fee asks. Only the 50 line is stored, so
        // 100 over 80 is dropped while 50 within 80 is kept.
        assertEquals("1", bean.doUpdRegister(hm("9804"), null, null, rows(feeLine("100"), feeLine("50"))));
        // The stored fee line gets type C, carries the detail sequence and fee number from the
        // cells, and takes its date from cell 19 rather than the register's date.
        assertEquals("C|J-SQ4|J-FEE4|50.00|2024-02-01", v("select listagg(c_type||'|'||c_orseqno||'|'||c_feeno||'|'||c_amt||'|'||left(cast(c_gadate as varchar), 10))"
                + " from tbt_gathering where c_listno_m = '9804'"));
    }

    static ArrayList feeLine(String amt) {
        // Cell 10 is what the fee asks (80); cells 11 and 16 both carry the amount offered.
        return row(25, 0, "J-SQ4", 1, "J-SH1", 2, "J-C1", 4, "J-SQ4", 6, "USD", 10, "80", 11, amt, 12, "0", 13, "0", 14, "7", 16, amt,
                19, "2024-02-01", 23, "J-FEE4", 24, "J-G1");
    }

    @Test
    void approvalListsShowRegistersWaitingWithTheirFilters() throws Exception {
        // 9810 and 9811 wait in status 2 while 9812 is still in status 1; only 9810 has a bank, a
        // claimer with a time, a payer memo and J-T.
        Db.exec(REG + "(9810, 'G', '2', '', 'J-AL1', '2024-02-01', 'J-BK', 'USD', 100, 5, 1, 'J-u1', 'J-R', 'J-S1', '2024-02-03 10:30:00', 'J Payer', 'J-T', ''),"
                + "(9811, 'G', '2', '', 'J-AL2', '2024-02-10', '', 'USD', 200, 0, 0, 'J-u2', 'J-R', null, null, 'Other', '', ''),"
                + "(9812, 'G', '1', '', 'J-AL3', '2024-02-10', '', 'USD', 300, 0, 0, 'J-u1', 'J-R', null, null, '', '', '')");
        // Appended to the bean's where clause to limit the list to these three registers in listno
        // order.
        String mine = " and tm.c_listno between 9810 and 9812 order by tm.c_listno";
        Element first = bean.getApproveRegisterList("", "G", 10, 1, mine, "J-u1").getRootElement();
        // A count of 2 shows that 9812, in status 1, is not listed as waiting.
        assertEquals("2", first.elementText("count"));
        Element row = first.element("row");
        // bamt is net of charges: 100 minus other amount 5 minus bank fee 1 gives 94.00. The bank
        // code is shown by name, and the claim time is cut to two-digit year and minutes.
        assertEquals("9810|J Bank|94.00|待审核|J Staff|24-02-03 10:30|J Payer", String.join("|", row.elementText("listno"),
                row.elementText("bank"), row.elementText("bamt"), row.elementText("status"), row.elementText("claimman"),
                row.elementText("claimtime"), row.elementText("memopayer")));
        // the second page of one row, in English
        Document page = bean.getApproveRegisterList("", "G", 1, 2, mine, "J-u2");
        // With one row per page, page 2 is 9811. J-u2's LANGUAGEFLG en gives the English status,
        // and a claim time that is null prints as 00-01-01 00:00.
        assertEquals("J-AL2|Pending|00-01-01 00:00", names(page, "gesnam") + "|" + names(page, "status") + "|" + names(page, "claimtime"));
        // The date range from 2024-01-31 to 2024-02-05 holds only 9810's 2024-02-01, and "Payer"
        // is found inside its memo "J Payer".
        assertEquals("J-AL1", names(bean.getApproveRegisterList1("", "G", 10, 1, mine, "J-u1", "gadate", "2024-01-31", "2024-02-05",
                "J-T", "Payer", "J-u1", "2", ""), "gesnam"));
        // With every other filter empty, the last argument 200 matches only 9811, whose amount is
        // 200.
        assertEquals("J-AL2", names(bean.getApproveRegisterList1("", "G", 10, 1, mine, "J-u1", "", "", "", "", "", "", "", "200"), "gesnam"));
    }

    static String names(Document doc, String field) {
        // Joins one field of every row element with commas, giving an empty string when the
        // document has no rows.
        return doc.getRootElement().elements("row").stream().map(r -> r.elementText(field)).collect(Collectors.joining(","));
    }

    @Test
    void oneRegisterToApproveAsXml() throws Exception {
        // Register 9820 holds a shipment line, an advance line and a fee line. The fee line points
        // through J-SQ1 at fee bill 9851, which asks 80.
        Db.exec(REG + "(9820, 'G', '2', 'J-G1', 'J-Cust', '2024-03-01', 'J-BK', 'USD', 150, 0, 0, 'J-u1', 'J-S1', 'J-S1', '2024-03-02 09:00:00', '', '', 'J-G1')",
                LINE + "(9870, '9820', 'G', '1', 'J-SH1', 'J-C1', 100, 2, 1, 700, 'USD', 7, '2024-03-01', 'J-g', 'J-u1', 'J-G1', 'J-Cust', ''),"
                        + "(9871, '9820', 'P', '1', 'J-SH2', 'J-C2', 50, 0, 0, 350, 'USD', 7, '2024-03-01', 'J-p', 'J-u1', 'J-G1', 'J-Cust', '')",
                "insert into tbt_gathering (c_listno, c_listno_m, c_type, c_status, c_feeno, c_orseqno, c_amt, c_cursys, c_gesnam, c_gadate, c_gesnum, c_subnam) values"
                        + " (9851, '', 'F', '4', 'J-FEE1', null, null, 'USD', 'J-Cust', null, null, null), (9872, '9820', 'C', '1', 'J-FEE1', 'J-SQ1', 30, 'USD', '', '2024-03-01', 'J-G1', 'J-u1')",
                "insert into tbt_gatheringd (c_seqno, c_listno, c_feename, c_payamt) values ('J-SQ1', '9851', 'J-Freight', 80)");
        StringBuffer xml = bean.getApproveRegister("", "9820", "J-u1", "J User");
        assertEquals("2", CollectionRegisterTest.item(xml, "setting", "status"));
        assertEquals("J Bank", CollectionRegisterTest.item(xml, "form", "bank"));
        List<String> ship = CollectionRegisterTest.grid(xml, "grid1").get("9870");
        // Shipment cells show J-SH1's invoiced 1000 and settled 400, then open 600.00 (1000 -
        // 400), then this line's 100.
        assertEquals("J-SH1|J-C1|J-Cust|J Staff|1000.00|2024-01-02|400.0|600.00|100.00", String.join("|", ship.subList(1, 10)));
        // Cells 18 and 19 carry the line's own listno and customer code, which the approval grid
        // sends back.
        assertEquals("9870|J-G1", String.join("|", ship.subList(18, 20)));
        List<String> advance = CollectionRegisterTest.grid(xml, "grid2").get("9871");
        assertEquals("J-C2|J-SH2|J-Cust|J User|50.00", String.join("|", advance.subList(2, 7)));
        // The exchange rate of 7 is printed with six decimals.
        assertEquals("7.000000|USD|J-G1", String.join("|", advance.subList(14, 17)));
        // fee lines: what the fee bill asks, what was settled before and what is open
        List<String> fee = CollectionRegisterTest.grid(xml, "grid3").get("9872");
        // The fee line shows 80 asked, 0 settled before, 80 open and 30 taken on this register.
        assertEquals("J-Cust|J-FEE1|J-Freight|USD|80.00|0|80.00|30.00", String.join("|", fee.subList(3, 11)));
        assertEquals("9872|J-G1", String.join("|", fee.subList(20, 22)));
    }

    @Test
    void approveSettlesShipmentsAndAdvances() throws Exception {
        Db.exec(REG + "(9830, 'G', '2', '', 'J-Cust', '2024-03-01', '', 'USD', 150, 0, 0, 'J-u1', '', 'J-S1', null, '', '', 'J-G1')",
                LINE + "(9880, '9830', 'G', '1', 'J-SH1', 'J-C1', 100, 5, 1, 700, 'USD', 7, '2024-03-01', '', 'J-u1', 'J-G1', 'J-Cust', ''),"
                        + "(9881, '9830', 'P', '1', 'J-SH2', 'J-C2', 50, 0, 0, 350, 'USD', 7, '2024-03-01', '', 'J-u1', 'J-G1', 'J-Cust', '')");
        // Approval cells: 0 is the line listno, 9 the amount, and 10 and 11 the other amount and
        // bank fee.
        ArrayList ship = row(16, 0, "9880", 1, "J-SH1", 2, "J-C1", 9, "100", 10, "5", 11, "1");
        ArrayList advance = row(13, 0, "9881", 1, "J-C2", 2, "J-SH2", 5, "50", 8, "350", 12, "USD");
        // usr_id is overridden with J-u2, and the approver is recorded as J-u2's staff J-S2 even
        // though stfcod stays J-S1.
        assertEquals("1", bean.doRegisterApprove(hm("9830", "usr_id", "J-u2"), rows(ship), rows(advance), null));
        assertEquals("5|J-S2|J-G1", v("select c_status||'|'||c_app_man||'|'||c_gesnum from tbt_gathering_m where c_listno = 9830"));
        assertEquals("2,2", v("select listagg(c_status, ',') from tbt_gathering where c_listno_m = '9830'"));
        // Approval adds the line's 100 to J-SH1's settled 400, giving 500.
        assertEquals("500.00|1", v("select c_balaamt||'|'||c_balastatus from tbt_shipmenth where c_shipmentnum = 'J-SH1'"));
        assertEquals("100.00", v("select c_balaamt from tbt_salebalancelist where c_galistno = '9880'"));
        // The contract's c_redamt takes other amount 5 plus bank fee 1, which is 6.
        assertEquals("6.00", v("select c_redamt from tbt_salecontracth where c_contractnum = 'J-C1'"));
        // the advance: bill log, and the shipment's contract staff is told
        assertEquals("收到预收款|2024-01-05", v("select c_action||'|'||left(cast(c_billdate as varchar), 10) from tbt_billlog where c_billno = 'J-SH2'"));
        // J-S2 is the contract staff on J-SH2, and the message carries the 350 from advance cell
        // 8.
        assertEquals("1", v("select count(*) from ta_msg where c_receiver = 'J-S2' and c_content like '%J-SH2%预收款USD 350%'"));
    }

    @Test
    void approveSplitsAmongContractsByAgreementOrInTurn() throws Exception {
        Db.exec(REG + "(9831, 'G', '2', '', 'J-Cust', '2024-03-01', '', 'USD', 150, 0, 0, 'J-u1', '', '', null, '', '', '')",
                LINE + "(9882, '9831', 'G', '1', 'J-SH3', 'J-C3,J-C4', 100, 0, 0, 700, 'USD', 7, '2024-03-01', '', 'J-u1', '', '', '{\"J-C3\":\"60\",\"J-C4\":\"40\"}'),"
                        + "(9883, '9831', 'G', '1', 'J-SH4', 'J-C5,J-C6', 50, 0, 0, 350, 'USD', 7, '2024-03-01', '', 'J-u1', '', '', ''),"
                        + "(9884, '9831', 'G', '2', 'J-SH1', 'J-C1', 70, 0, 0, 350, 'USD', 7, '2024-03-01', '', 'J-u1', '', '', '')");
        // Three lines: J-SH3 with an agreed split, J-SH4 with no split, and J-SH1, whose line is
        // already in status 2.
        assertEquals("1", bean.doRegisterApprove(hm("9831"), rows(row(16, 0, "9882", 1, "J-SH3", 2, "J-C3,J-C4", 9, "100", 10, "2", 11, "1"),
                row(16, 0, "9883", 1, "J-SH4", 2, "J-C5,J-C6", 9, "50", 10, "0", 11, "0"), row(16, 0, "9884", 1, "J-SH1", 2, "J-C1", 9, "70", 10, "0", 11, "0")), null, null));
        // J-C3 and J-C4 get the agreed 60 and 40. J-SH4's 50 goes in turn: J-C5's full contract
        // amount of 30 first, then the remaining 20 to J-C6.
        assertEquals("60.00,40.00,30.00,20.00", v("select listagg(c_retamt, ',') within group (order by c_contractnum) from tbt_salecontracth"
                + " where c_contractnum in ('J-C3', 'J-C4', 'J-C5', 'J-C6')"));
        // a line approved before is not settled again
        assertEquals("0", v("select count(*) from tbt_salebalancelist where c_galistno = '9884'"));
    }

    @Test
    void approveFeeLinesMarksAFullyCollectedFeeBillRecorded() throws Exception {
        Db.exec(REG + "(9833, 'G', '2', '', 'J-Cust', '2024-03-01', '', 'USD', 80, 0, 0, 'J-u1', '', '', null, '', '', '')",
                "insert into tbt_gathering (c_listno, c_listno_m, c_type, c_status, c_feeno, c_orseqno, c_amt) values"
                        + " (9853, '', 'F', '4', 'J-FEE3', null, null), (9885, '9833', 'C', '1', 'J-FEE3', 'J-SQ3', 80)",
                "insert into tbt_gatheringd (c_seqno, c_listno, c_feename, c_payamt) values ('J-SQ3', '9853', 'J-Port', 80)");
        // Fee cells: 0 is the line, 4 the fee number, 10 the 80 asked and 11 what was settled
        // before (0).
        assertEquals("1", bean.doRegisterApprove(hm("9833"), null, null, rows(row(12, 0, "9885", 4, "J-FEE3", 10, "80", 11, "0"))));
        // Collecting the full 80 asked sets the line to status 2 and marks both the detail row and
        // the fee bill line as recorded.
        assertEquals("2|Y|Y", v("select c_status||'|'||(select c_recordedflg from tbt_gatheringd where c_seqno = 'J-SQ3')||'|'"
                + "||(select c_recordedflg from tbt_gathering where c_listno = 9853) from tbt_gathering where c_listno = 9885"));
    }

    @Test
    void approveRefusesARegisterNotWaiting() throws Exception {
        Db.exec(REG + "(9832, 'G', '5', '', 'J-Cust', '2024-03-01', '', 'USD', 150, 0, 0, 'J-u1', '', '', null, '', '', '')");
        // A register in status 5 is no longer waiting, so approval is refused and nothing changes.
        assertEquals("已有人审核该单据了!", bean.doRegisterApprove(hm("9832"), null, null, null));
        assertEquals("5", v("select c_status from tbt_gathering_m where c_listno = 9832"));
    }

    @Test
    void returnRegisterDropsItsLinesOnlyWhileWaiting() throws Exception {
        Db.exec(REG + "(9840, 'G', '2', '', 'J-Cust', '2024-03-01', '', 'USD', 1, 0, 0, 'J-u1', '', '', null, '', '', ''),"
                        + "(9841, 'G', '5', '', 'J-Cust', '2024-03-01', '', 'USD', 1, 0, 0, 'J-u1', '', '', null, '', '', '')",
                LINE + "(9890, '9840', 'G', '1', 'J-SH1', 'J-C1', 1, 0, 0, 1, 'USD', 1, null, '', '', '', '', ''),"
                        + "(9891, '9841', 'G', '2', 'J-SH1', 'J-C1', 1, 0, 0, 1, 'USD', 1, null, '', '', '', '', '')");
        // A waiting register (status 2) returns "1", moves to status 3 and loses its lines.
        assertEquals("1", bean.doRegisterReturn("", "9840"));
        assertEquals("3|0", v("select c_status||'|'||(select count(*) from tbt_gathering where c_listno_m = '9840') from tbt_gathering_m where c_listno = 9840"));
        // A register in status 5 returns "2" and keeps its status and its line.
        assertEquals("2", bean.doRegisterReturn("", "9841"));
        assertEquals("5|1", v("select c_status||'|'||(select count(*) from tbt_gathering where c_listno_m = '9841') from tbt_gathering_m where c_listno = 9841"));
    }

    @Test
    void contractReceiptsAreSummedFromTheirLines() throws Exception {
        // Three lines on J-C7 of types P, G and C, all in status 2.
        Db.exec(LINE + "(9860, '', 'P', '2', '', 'J-C7', 30, 0, 0, 0, 'USD', 1, null, '', '', '', '', ''),"
                + "(9861, '', 'G', '2', '', 'J-C7', 20, 0, 0, 0, 'USD', 1, null, '', '', '', '', ''),"
                + "(9862, '', 'C', '2', '', 'J-C7', 99, 0, 0, 0, 'USD', 1, null, '', '', '', '', '')");
        // Contracts are read from cell 1 of the first grid and from the comma list in cell 2 of
        // the second.
        bean.updateContractNum(rows(row(2, 1, "J-C7")), rows(row(3, 2, "J-C7,J-C1")));
        // 50 is the P line's 30 plus the G line's 20; the C line's 99 is not counted.
        assertEquals("50.00", v("select c_retamt from tbt_salecontracth where c_contractnum = 'J-C7'"));
    }
}

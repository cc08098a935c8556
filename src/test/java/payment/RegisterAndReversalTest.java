/*
 * Checks PaymentBean's invoice check for receipt lines, collection register edit, read, list and
 * delete, customer lookup, payment and prepayment reversal, contract lookup and receipt collection
 * details. Shared rows inserted once link receipts to manufacture orders and contracts, shipments
 * to contract lists, and two users to tracking rights. Tests that change data insert their own
 * registers or payments under distinct numbers, so they do not depend on run order.
 */
package payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Invoice checks, collection registers, reversed payments, collection details. */
class RegisterAndReversalTest {
    static final PaymentBean bean = new PaymentBean();

    @BeforeAll
    static void rows() throws Exception {
        // K-IN1 and K-IN3 come from K-M1 under contract K-C2, and K-IN2 comes from K-M2 under
        // K-C9. K-SH1 lists K-C1 and K-C2, and K-SH2 lists none. k-all is in the watalltrk group
        // and k-own is not. The four registers differ in status and in their bank, term and
        // expenditure codes, and their submit times set the list order.
        Db.exec("insert into ta_modcolprp (c_modnum, c_colnum, c_qryord) values ('K-mod', 'c_shipmentnum', 2), ('K-mod', 'c_instocknum', 1)",
                "insert into tbt_shipmenth (c_shipmentnum, c_contractnum, c_gesnam) values ('K-SH1', 'K-C1, K-C2', 'K-Ges S'), ('K-SH2', null, 'K-Ges T')",
                "insert into tbt_manufactureh (c_manunum, c_contractnum) values ('K-M1', 'K-C2'), ('K-M2', 'K-C9')",
                "insert into tbt_instockh (c_instocknum, c_manunum, c_bamt, c_balastatus) values ('K-IN1', 'K-M1', 0, '0'),"
                        + " ('K-IN2', 'K-M2', 0, '0'), ('K-IN3', 'K-M1', 100, '2')",
                "insert into tbt_salecontracth (c_contractnum, c_gesnam) values ('K-C2', 'K-Ges C')",
                "insert into ta_usr (c_usrid, c_nam, c_active, c_stfnum) values ('k-all', 'All K', 'Y', 'K-ST1'), ('k-own', 'Own K', 'Y', 'K-ST2')",
                "insert into ta_stfcod (c_stfnum, c_stfnam, c_dptcod) values ('K-ST2', 'Staff K2', 'KD')",
                "insert into ta_prmgrpdtl (c_prmgrp, c_typ, c_dtl) values ('watalltrk', 'U', 'k-all')",
                "insert into ta_usropt (c_usrid, c_optkey, c_optval) values ('k-own', 'LANGUAGEFLG', 'en')",
                "insert into tba_usrges (c_stfnum, c_gesnum) values ('K-ST2', 'K-G2')",
                "insert into tba_cdsdtl (c_cdsnum, c_dtlcod, c_dtlnam, c_dtlenam, c_ord) values ('0996', 'K-B1', 'Bank K', 'Bank K', 1), ('0063', 'K-T1', 'Wire K', 'Wire', 1),"
                        + " ('0994', 'K-E1', 'Goods K', 'Goods', 1)",
                "insert into tbt_gathering_m (c_listno, c_type, c_status, c_gesnum, c_gesnam, c_bank, c_payterms, c_expenditure,"
                        + " c_amt, c_otheramt, c_intnalbankfee, c_subnam, c_subdate) values"
                        + " ('9101', 'G', '1', 'K-G1', 'K-List A', 'K-B1', 'K-T1', 'K-E1', 100, 10, 5, 'K-ST1', '2023-05-02 10:20:00'),"
                        + " ('9102', 'G', '2', 'K-G2', 'K-List B', '', '', 'K-X', 200, 0, 0, 'K-ST1', '2023-05-01 09:00:00'),"
                        + " ('9103', 'G', '1', 'K-G3', 'K-List C', '', '', '', 300, 0, 0, 'K-ST2', '2023-04-30 09:00:00'),"
                        + " ('9104', 'G', '0', 'K-G1', 'K-List D', '', '', '', 400, 0, 0, 'K-ST1', '2023-04-29 09:00:00')");
    }

    /**
     * One line: two fixed leading fields, then the receipt number and the shipment number.
     */
    static Vector line(String instocknum, String shipmentnum) {
        return new Vector(List.of(new ArrayList(Arrays.asList("1", "0", instocknum, shipmentnum))));
    }

    @Test
    void invoiceMustExistAndItsContractsMustCoverTheReceiptsOrder() {
        // K-IN1's contract K-C2 is in K-SH1's list, so the check passes. K-IN2's K-C9 is not,
        // which gives the mismatch message, and an unknown shipment gives the not-found message;
        // each message names the receipt.
        assertEquals("Y", bean.getPanduan("DBA", "", "K-mod", line("K-IN1", "K-SH1")));
        assertEquals("入库单号为K-IN2的明细的发票号不匹配,请校验！", bean.getPanduan("DBA", "", "K-mod", line("K-IN2", "K-SH1")));
        assertEquals("入库单号为K-IN1的明细的发票号不存在,请校验！", bean.getPanduan("DBA", "", "K-mod", line("K-IN1", "K-SHX")));
    }

    @Test
    void invoiceWithoutContractOrLineWithoutInvoicePasses() {
        assertEquals("Y", bean.getPanduan("DBA", "", "K-mod", line("K-IN2", "K-SH2")));
        // A line with no shipment number yields an empty string, not Y.
        assertEquals("", bean.getPanduan("DBA", "", "K-mod", line("K-IN2", "")));
    }

    /**
     * Every register field starts blank under tenant DBA and the given list number, so each test
     * sets only what it checks.
     */
    static HashMap<String, String> register(String listno) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("tenantID", "DBA");
        hm.put("vlistno", listno);
        for (String key : List.of("gesnam", "gesnum", "regnam", "bank", "amt", "cursys", "otheramt", "exrate",
                "intnalbankfee", "realamt", "remark", "payterms", "memodate", "expenditure", "memopayer", "updmemodate",
                "noticedate")) {
            hm.put(key, "");
        }
        return hm;
    }

    @Test
    void modifiedRegisterReadsBackAsJson() throws Exception {
        Db.exec("insert into tbt_gathering_m (c_listno, c_status) values ('9111', '0')");
        HashMap<String, String> hm = register("9111");
        hm.putAll(java.util.Map.of("gesnum", "K-G9", "gesnam", "K-Ges \"Q\"", "gadate", "2023-06-01", "amt", "120",
                "cursys", "USD", "exrate", "7.1", "otheramt", "0", "intnalbankfee", "2", "realamt", "850",
                "memopayer", "line1\nline2"));
        // Set apart from the Map.of above, which already holds ten pairs, the most Map.of accepts.
        hm.put("remark", "C:\\K\nnext");
        bean.modifyRegister(hm);
        // The read-back must keep gesnam's quotes and remark's backslash and newline intact
        // through JSON, format amt as 120.00 and turn memopayer's newline into a carriage return.
        // Saving also moves status 0 to 1.
        JSONObject json = JSONObject.parseObject(bean.getRegister(new HashMap(register("9111"))));
        assertEquals("K-Ges \"Q\"", json.getString("gesnam"));
        assertEquals("2023-06-01", json.getString("gadate"));
        assertEquals("120.00", json.getString("amt"));
        assertEquals("line1\rline2", json.getString("memopayer"));
        assertEquals("C:\\K\nnext", json.getString("remark"));
        assertEquals("", json.getString("memodate"));
        assertEquals("1", Db.value("select c_status from tbt_gathering_m where c_listno = '9111'"));
        assertEquals("", bean.getRegister(new HashMap(register("9199"))));
    }

    @Test
    void memoDateModeChangesOnlyTheDatesAndNotes() throws Exception {
        Db.exec("insert into tbt_gathering_m (c_listno, c_status, c_amt) values ('9112', '2', 50)");
        HashMap<String, String> hm = register("9112");
        // Setting updmemodate to its own name picks the mode that edits dates and notes: amt 999
        // is ignored so 50.00 stays, and status 2 is left as it was.
        hm.putAll(java.util.Map.of("updmemodate", "updmemodate", "gadate", "2023-06-02", "memodate", "2023-07-01",
                "amt", "999", "remark", "K note"));
        bean.modifyRegister(hm);
        JSONObject json = JSONObject.parseObject(bean.getRegister(new HashMap(register("9112"))));
        assertEquals("2023-07-01", json.getString("memodate"));
        assertEquals("K note", json.getString("remark"));
        assertEquals("50.00", json.getString("amt"));
        assertEquals("2", Db.value("select c_status from tbt_gathering_m where c_listno = '9112'"));
    }

    static HashMap list(String usr_id, String status, int pageCount, int pageIndex) {
        HashMap<String, String> hm = new HashMap<>();
        for (String key : List.of("bdate", "edate", "sortflag", "datestart", "subnam", "expenditure", "memopayer")) {
            hm.put(key, "");
        }
        // The K-List help mark matches all four register names, and page numbers travel as
        // strings.
        hm.putAll(java.util.Map.of("tenantID", "DBA", "usr_id", usr_id, "helpmark", "K-List", "status", status,
                "pageCount", String.valueOf(pageCount), "pageIndex", String.valueOf(pageIndex), "isAll", "B"));
        return bean.getGatheringmlist(new HashMap(hm));
    }

    static List<Object> listnos(HashMap hm) {
        return ((ArrayList<ArrayList>) hm.get("Record")).stream().map(r -> r.get(0)).toList();
    }

    @Test
    void gatheringListPagesWithCodeNamesAndStatusText() {
        // k-all has the track-all right, so every register but status 0 is listed, latest submit
        // time first. The net amount is 100 - 10 - 5 = 85.00. Codes show their names from the code
        // tables, and the submit time is shortened to a two-digit year and minutes.
        HashMap hm = list("k-all", "", 2, 1);
        assertEquals(List.of("9101", "9102"), listnos(hm));
        assertEquals("2", hm.get("allCount"));
        ArrayList row = (ArrayList) ((ArrayList) hm.get("Record")).get(0);
        assertEquals(List.of("Bank K", "未认领", "Wire K", "23-05-02 10:20", "Goods K"),
                List.of(row.get(3), row.get(11), row.get(12), row.get(14), row.get(18)));
        assertEquals("85.00", row.get(9));
        // 9102's expenditure K-X has no code table row and is shown as is.
        assertEquals("K-X", ((ArrayList) ((ArrayList) hm.get("Record")).get(1)).get(18));
        assertEquals(List.of("9103"), listnos(list("k-all", "", 2, 2)));
        assertEquals(List.of("9104"), listnos(list("k-all", "0", 10, 1)));
    }

    @Test
    void withoutTrackAllRightUsersSeeTheirCustomersAndOwnRegistersInEnglish() {
        // Without the right, k-own sees 9102 through its customer K-G2 and 9103, which its staff
        // K-ST2 submitted, with English status text and the submitter's staff name.
        HashMap hm = list("k-own", "", 10, 1);
        assertEquals(List.of("9102", "9103"), listnos(hm));
        assertEquals("Pending", ((ArrayList) ((ArrayList) hm.get("Record")).get(0)).get(11));
        assertEquals("Staff K2", ((ArrayList) ((ArrayList) hm.get("Record")).get(1)).get(13));
    }

    @Test
    void onlyCancelledRegistersAreDeleted() throws Exception {
        Db.exec("insert into tbt_gathering_m (c_listno, c_status) values ('9120', '0'), ('9121', '1')");
        // True only for the status 0 register; the status 1 register is kept and false is
        // returned.
        assertTrue(bean.delitemGatheringm2("DBA", "9120"));
        assertFalse(bean.delitemGatheringm2("DBA", "9121"));
        assertNull(Db.value("select c_listno from tbt_gathering_m where c_listno = '9120'"));
        assertEquals("9121", Db.value("select c_listno from tbt_gathering_m where c_listno = '9121'"));
    }

    @Test
    void customerNameByOrderInvoiceOrContract() {
        // M follows manufacture order K-M1 to contract K-C2 and that sale contract's customer; S
        // reads the shipment's customer and C the contract's.
        assertEquals("K-Ges C", bean.getCustomername(new HashMap(java.util.Map.of("searchType", "M", "parameter", "K-M1"))));
        assertEquals("K-Ges S", bean.getCustomername(new HashMap(java.util.Map.of("searchType", "S", "parameter", "K-SH1"))));
        assertEquals("K-Ges C", bean.getCustomername(new HashMap(java.util.Map.of("searchType", "C", "parameter", "K-C2"))));
    }

    static void payment(String checknum, String instocknum) throws Exception {
        // The last digit picks a distinct pair of list numbers: K-CK1 gives 9210 for the payment
        // and 9211 for its prepayment.
        int listno = 9200 + 10 * (checknum.charAt(checknum.length() - 1) - '0');
        // The prepayment checknumA has advance 10 and a list row with 50. An advance-use row takes
        // 30 from that list row for the payment, and the payment covers 70 of the receipt. Quotes
        // in the receipt number are doubled so this insert stays valid.
        Db.exec("insert into tbt_checkbookh (c_checknum, c_badvanceamt) values ('" + checknum + "', 0), ('" + checknum + "A', 10)",
                "insert into tbt_paymentlist (c_listno, c_checknum, c_type, c_abfamt) values (" + listno + ", '"
                        + checknum + "', 'P', 0), (" + (listno + 1) + ", '" + checknum + "A', 'A', 50)",
                "insert into tbt_advanceapplist (c_listno, c_orlistno, c_checknum, c_amt) values ('" + checknum + "-U', " + (listno + 1) + ", '" + checknum + "', 30)",
                "insert into tbt_checkbookd (c_checknum, c_instocknum, c_newbamt) values ('" + checknum + "', '" + instocknum.replace("'", "''") + "', 70)");
    }

    static String count(String table, String checknum) throws Exception {
        return Db.value("select count(*) from " + table + " where c_checknum = '" + checknum + "'");
    }

    @Test
    void reversedPaymentGivesBackPrepaymentAndReceiptBalances() throws Exception {
        // Expected after undoing K-CK1: the prepayment advance is 10 + 30 = 40.00 and its list row
        // 50 - 30 = 20.00. Receipt K-IN3's balance is 100 - 70 = 30.00 with status 2 back to 1,
        // and all four tables lose K-CK1's rows.
        payment("K-CK1", "K-IN3");
        assertEquals("1", bean.dopayBackG(new HashMap<>(java.util.Map.of("checknum", "K-CK1"))));
        assertEquals("40.00", Db.value("select c_badvanceamt from tbt_checkbookh where c_checknum = 'K-CK1A'"));
        assertEquals("20.00", Db.value("select c_abfamt from tbt_paymentlist where c_listno = 9211"));
        assertEquals("30.00", Db.value("select c_bamt from tbt_instockh where c_instocknum = 'K-IN3'"));
        assertEquals("1", Db.value("select c_balastatus from tbt_instockh where c_instocknum = 'K-IN3'"));
        for (String table : List.of("tbt_advanceapplist", "tbt_paymentlist", "tbt_checkbookd", "tbt_checkbookh")) {
            assertEquals("0", count(table, "K-CK1"), table);
        }
    }

    @Test
    void failedReversalRollsEverythingBack() throws Exception {
        payment("K-CK2", "K-IN'9");
        // With a receipt number that has no receipt row, the call returns 0 and nothing changes:
        // the advance stays 10.00, the list row stays 50.00, and the use and header rows remain.
        assertEquals("0", bean.dopayBackG(new HashMap<>(java.util.Map.of("checknum", "K-CK2"))));
        assertEquals("10.00", Db.value("select c_badvanceamt from tbt_checkbookh where c_checknum = 'K-CK2A'"));
        assertEquals("50.00", Db.value("select c_abfamt from tbt_paymentlist where c_listno = 9221"));
        assertEquals("1", count("tbt_advanceapplist", "K-CK2"));
        assertEquals("1", count("tbt_checkbookh", "K-CK2"));
    }

    @Test
    void prepaymentIsReversedOnlyWhileUnused() throws Exception {
        payment("K-CK3", "K-IN0");
        // While K-CK3's use row still points at the prepayment, the call returns 2 and deletes
        // nothing. Once that row is gone, it returns 1 and removes the prepayment's list and
        // header rows.
        assertEquals("2", bean.dopayBackA(new HashMap<>(java.util.Map.of("listno", "", "checknum", "K-CK3A"))));
        assertEquals("1", count("tbt_paymentlist", "K-CK3A"));
        Db.exec("delete from tbt_advanceapplist where c_checknum = 'K-CK3'");
        assertEquals("1", bean.dopayBackA(new HashMap<>(java.util.Map.of("listno", "", "checknum", "K-CK3A"))));
        assertEquals("0", count("tbt_paymentlist", "K-CK3A"));
        assertEquals("0", count("tbt_checkbookh", "K-CK3A"));
    }

    @Test
    void contractOfThePaidOrderByBillType() throws Exception {
        // The bill type picks the source: SI reads the stock order, MO the machining order, and
        // SIO the manufacture order, here K-M1 with contract K-C2.
        Db.exec("insert into tbs_stockorderh (c_stockordernum, c_contractnum) values ('K-SO', 'K-CS')", "insert into tbs_machorderh (c_machordernum, c_contractnum) values ('K-MO', 'K-CM')",
                "insert into tbt_checkbookh (c_checknum) values ('K-CS'), ('K-CM'), ('K-CO')",
                "insert into tbt_checkbookd (c_checknum, c_manunum, c_billtype) values ('K-CS', 'K-SO', 'SI'),"
                        + " ('K-CM', 'K-MO', 'MO'), ('K-CO', 'K-M1', 'SIO')");
        assertEquals("K-CS", bean.getContractByInstock("K-CS"));
        assertEquals("K-CM", bean.getContractByInstock("K-CM"));
        assertEquals("K-C2", bean.getContractByInstock("K-CO"));
    }

    @Test
    void collectionDetailsOfAReceiptArePagedWithThePageTotal() throws Exception {
        // K-IN7 appears alone or inside comma lists in 9301 to 9304. 9305's K-IN77 must not match,
        // and 9306's type X is not counted.
        Db.exec("insert into tbt_paymentlist (c_listno, c_instocknum, c_type, c_ex2, c_paydate) values"
                + " (9301, 'K-IN7', 'P', 10, '2023-01-01'), (9302, 'K-IN6,K-IN7', 'F', 20, '2023-01-02'),"
                + " (9303, 'K-IN7,K-IN8', 'A', 30, '2023-01-03 08:00:00'), (9304, 'K-IN6,K-IN7,K-IN8', 'P', 40, '2023-01-04'),"
                + " (9305, 'K-IN77', 'P', 50, '2023-01-05'), (9306, 'K-IN7', 'X', 60, '2023-01-06')");
        // In the default order, latest payment date first, page 2 of size 2 holds 9302 and 9301.
        // It ends with a total row with a blank number whose sum is that page's 10 + 20 = 30.
        HashMap hm = bean.getCollDetails(2, 2, "K-IN7", "");
        ArrayList<ArrayList> rows = (ArrayList) hm.get("Record");
        assertEquals("4", hm.get("allCount"));
        assertEquals(List.of("9302", "9301", ""), rows.stream().map(r -> r.get(0)).toList());
        assertEquals("2023-01-02", rows.get(0).get(8));
        assertEquals("30", rows.get(2).get(7));
        // Sorting by c_listno lists all four ascending, still followed by the total row.
        assertEquals(List.of("9301", "9302", "9303", "9304", ""),
                ((ArrayList<ArrayList>) bean.getCollDetails(10, 1, "K-IN7", "c_listno").get("Record")).stream().map(r -> r.get(0)).toList());
    }
}

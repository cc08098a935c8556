/*
 * Drives PaymentBean's payment request (checkbook) form: new and existing forms as XML, a form
 * filled from chosen receipts, saving and submitting into an approval flow, return in approval,
 * and reading one request's lines. rows() seeds users, a supplier, receipts, code lists, the G-MOD
 * grid definition and the two-step flow G-F1. The bill-number and stkpayapp_set rows apply to the
 * whole system, and clean() deletes them after the class. The helpers parse the returned
 * StringBuffers with dom4j and search elements recursively by tag and attribute. Tests share the
 * static bean and the seeded rows, whose keys start with "G-" or "g-".
 */
package payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import common.db.DBManipulation1;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import javax.ejb.EJBException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The payment request form (new, existing, save, load chosen receipts), return in approval, one request's lines. */
class PaymentRequestFormTest {
    static final PaymentBean bean = new PaymentBean();
    /**
     * The eleven grid columns of module G-MOD in display order. A posted row, as line() builds it,
     * wraps them between a counter, a check box and the bill type ID.
     */
    static final String[] GRID = {"c_instocknum", "c_billtype", "c_manunum", "c_totalamt", "c_notbamt", "c_newbamt", "Stats",
            "c_shipflg", "c_contractnum", "c_addedtaxinvoice", "c_shipmentdate"};

    @BeforeAll
    static void rows() throws Exception {
        // Builds one VALUES tuple per grid column, with c_qryord following the array order
        // starting at 1.
        StringBuilder cols = new StringBuilder();
        for (int i = 0; i < GRID.length; i++) {
            // c_newbamt is an editable text field ('Y', 'T', 'N'), and c_addedtaxinvoice an
            // editable select ('Y', 'S', 'C') backed by code list G-L1. Every other column is
            // read-only.
            String edit = GRID[i].equals("c_newbamt") ? "'Y', 'T', 'N'" : GRID[i].equals("c_addedtaxinvoice") ? "'Y', 'S', 'C'" : "'N', '', 'C'";
            cols.append(i == 0 ? "" : ",").append("('G-MOD', 'G ").append(GRID[i]).append("', '', 'Y', ").append(i + 1).append(", '")
                    .append(GRID[i]).append("', ").append(edit).append(", 80, '', 'G-L1')");
        }
        // g-app (staff G-S0) is the applicant, with update rights and membership in splcontroller
        // and systemadmin. In flow G-F1, g-a1 and g-a2 approve step 0 and g-b1 approves step 1.
        // G-IN1 is partly settled (40 of 100) and partly shipped, G-IN2 untouched, and G-IN3 fully
        // settled and shipped. The RMB currency is inserted only if absent, so an existing row is
        // not duplicated.
        Db.exec("insert into ta_usr (c_usrid, c_nam, c_active, c_stfnum) values ('g-app', 'G Applicant', 'Y', 'G-S0'),"
                        + " ('g-a1', 'G Approver1', 'Y', 'G-S1'), ('g-a2', 'G Approver2', 'Y', 'G-S2'), ('g-b1', 'G Approver3', 'Y', 'G-S3')",
                "insert into ta_usropt (c_usrid, c_optkey, c_optval) values ('g-app', 'LANGUAGEFLG', 'zh-cn'), ('g-a1', 'LANGUAGEFLG', 'en-us')",
                "insert into ta_usrmodprm (c_usrid, c_modnum, c_upd) values ('g-app', 'Stkpayapp', 'Y')",
                "insert into ta_prmgrpdtl (c_prmgrp, c_typ, c_dtl) values ('splcontroller', 'U', 'g-app'), ('systemadmin', 'U', 'g-app')",
                "insert into tba_splcod (c_splnum, c_splnam, c_opnbnk, c_bnkacc, c_opnbnkds, c_bnkaccds, c_accountname)"
                        + " values ('G-SPL', 'G Supplier', 'G Bank', 'G-ACC1', 'G Bank2', 'G-ACC2', 'G Co')",
                "insert into tbt_manufactureh (c_manunum, c_contractnum) values ('G-MU1', 'G-K1'), ('G-MU2', 'G-K2')",
                "insert into tbt_instockh (c_instocknum, c_splnum, c_amt, c_bamt, c_manunum, c_status, c_balastatus, c_shipflg,"
                        + " c_shipmentnum, c_shipmentdate) values ('G-IN1', 'G-SPL', 100, 40, 'G-MU1', '2', '1', '1', 'G-SH1', '2023-04-05'),"
                        + " ('G-IN2', 'G-SPL', 50, null, 'G-MU2', '1', null, null, null, null),"
                        + " ('G-IN3', 'G-SPL', 30, 30, 'G-MU2', '2', '2', '2', null, null)",
                "insert into tbt_addedtaxinformh (c_addedtaxinformnum, c_addedtaxinvoice) values ('G-AT1', 'G-VAT1')",
                "insert into tbt_addedtaxinformd (c_addedtaxinformnum, c_manunum) values ('G-AT1', 'G-MU1')",
                "insert into tba_cdsdtl (c_cdsnum, c_dtlcod, c_dtlnam, c_dtlenam, c_ord) values ('0084', 'G-W', 'G-Wire', '', 99),"
                        + " ('G-L1', 'G-A', 'G-Opt A', '', 1)",
                "insert into tba_cursys (c_cursys, c_exrate) values ('G-EUR', 7.8)",
                "insert into tba_cursys (c_cursys, c_exrate) select 'RMB', 1 where not exists (select 1 from tba_cursys where c_cursys = 'RMB')",
                "insert into ta_modcolprp (c_modnum, c_coldftnam, c_colcurnam, c_dsplbl, c_qryord, c_colnum, c_editflg, c_inputtyp,"
                        + " c_datatyp, c_length, c_colenam, c_cdslstid) values " + cols,
                "insert into tbt_tradeflowsetting (c_flowcode, c_flownum, c_tacheseqno, c_tachename, c_appman, c_appterm) values"
                        + " ('paymentflow', 'G-F1', 0, 'Dept', 'g-a1,g-a2', ''), ('paymentflow', 'G-F1', 1, 'Finance', 'g-b1', '')",
                "insert into tbt_tradeflowusr (c_flowcode, c_flownum, c_usrid) values ('paymentflow', 'G-F1', 'g-app'),"
                        + " ('paymentflow', 'G-F2', 'g-app'), ('paymentflow', 'G-F1', 'g-a1')",
                // settings of the whole system: removed after the class
                "insert into ta_billnumse (c_modnum, c_readflg, c_billnum) values ('Stkpayapp', 'Y', 'G-NEW1')",
                "insert into ta_modcolprp (c_modnum, c_colnum, c_colcurnam, c_mustflg, c_ord) values ('stkpayapp_set', 'c_splnum', 'S', 'Y', 1),"
                        + " ('stkpayapp_set', 'c_operator', 'O', 'Y', 2), ('stkpayapp_set', 'c_remark', 'R', 'N', 3)");
    }

    @AfterAll
    static void clean() throws Exception {
        // Removes the system-wide bill-number and form-setting rows so other test classes do not
        // pick them up.
        Db.exec("delete from ta_billnumse where c_modnum = 'Stkpayapp'", "delete from ta_modcolprp where c_modnum = 'stkpayapp_set'");
    }

    static List<String> all(String sql) throws Exception {
        // Joins each result row's columns with "|", keeping the row order the query gives.
        return ((List<ArrayList>) DBManipulation1.query("", sql)).stream().map(r -> String.join("|", r)).collect(Collectors.toList());
    }

    static Element xml(StringBuffer sb) throws Exception {
        // Parses the bean's XML output and returns the root, and throws if the text is not
        // well-formed.
        return DocumentHelper.parseText(sb.toString()).getRootElement();
    }

    /** The elements named tag under e (at any depth) whose attribute attr is val. */
    static List<Element> find(Element e, String tag, String attr, String val) {
        List<Element> out = new ArrayList<>();
        // Depth-first and parent before descendants, so results follow document order. val.equals
        // copes with elements that lack the attribute.
        for (Element c : e.elements()) {
            if (c.getName().equals(tag) && val.equals(c.attributeValue(attr))) {
                out.add(c);
            }
            out.addAll(find(c, tag, attr, val));
        }
        return out;
    }

    static String item(Element root, String name) {
        // Text of the first matching item in document order. It throws IndexOutOfBoundsException
        // when no item has the name.
        return find(root, "item", "name", name).get(0).getText();
    }

    static String selected(Element root, String name) {
        // Values of the items carrying any selected attribute, joined by commas, or an empty
        // string when none is selected.
        return find(root, "item", "name", name).stream().filter(i -> i.attributeValue("selected") != null)
                .map(i -> i.attributeValue("value")).collect(Collectors.joining(","));
    }

    static List<String> cells(Element row) {
        return row.elements("cell").stream().map(Element::getText).collect(Collectors.toList());
    }

    @Test
    void returnInApprovalNotifiesApplicantAndOtherApprovers() throws Exception {
        // Request G-CB-B1 is in approval (status 6) with applicant staff G-S0, whose user is
        // g-app.
        Db.exec("insert into tbt_checkbookh (c_checknum, c_billtype, c_applymancod, c_status) values ('G-CB-B1', 'P', 'G-S0', '6')");
        // Approver g-a1 returns the request in flow G-F1, which resets its status to 3.
        assertTrue(bean.CheckbookDoback("G-CB-B1", "", "g-a1", "G-F1"));
        assertEquals("3", Db.value("select c_status from tbt_checkbookh where c_checknum = 'G-CB-B1'"));
        // the applicant and the other approvers of the returning approver's step; not the next step's approver
        assertEquals(List.of("g-a2|G Applicant的“G-CB-B1”号预付款申请单已由 G Approver1 审批退回!",
                "g-app|您的“G-CB-B1”号预付款申请单已被 G Approver1 退回!"),
                all("select c_receiver, c_content from ta_msg where c_content like '%G-CB-B1%' order by c_receiver"));
    }

    @Test
    void linesOfARequest() throws Exception {
        // One purchase-receipt line (SIO) with deduction 5 and one stock-in line (SI) with a null
        // deduction.
        Db.exec("insert into tbt_checkbookd (c_checknum, c_instocknum, c_manunum, c_billtype, c_totalamt, c_newbamt, c_deductfee)"
                + " values ('G-CB-L1', 'G-IN1', 'G-MU1', 'SIO', 100, 60, 5), ('G-CB-L1', 'G-SI1', '', 'SI', 20, 10, null)");
        // The lines come back inside a CheckbookdBean under "checkbookd". Their order is not
        // relied on, so the test picks G-IN1 by receipt number.
        Vector lines = ((CheckbookdBean) bean.getOneCheckbookd("G-CB-L1").get("checkbookd")).getVector();
        assertEquals(2, lines.size());
        CheckbookdData first = (CheckbookdData) lines.stream().filter(l -> ((CheckbookdData) l).getInstocknum().equals("G-IN1"))
                .findFirst().get();
        // Amounts are formatted to two decimals.
        assertEquals(Arrays.asList("G-CB-L1", "G-MU1", "100.00", "60.00", "SIO"),
                Arrays.asList(first.checknum, first.getManunum(), first.getTotalamt(), first.getNewbamt(), first.getBilltype()));
    }

    @Test
    void linesWithSettlementAndShippingStateByBillType() throws Exception {
        Db.exec("insert into tbt_checkbookd (c_checknum, c_instocknum, c_manunum, c_billtype, c_newbamt, c_deductfee)"
                        + " values ('G-CB-L2', 'G-IN1', 'G-MU1', 'SIO', 60, 5), ('G-CB-L2', 'G-SI2', '', 'SI', 10, null)",
                "insert into tbs_stockindepoth (c_stockindnum, c_balastatus) values ('G-SI2', '2')");
        // Only the listed columns come back, in that order. c_pay is 60 − 5 = 55.00 for the SIO
        // line and 10.00 for the SI line, whose deduction is null.
        HashMap hm = bean.getOneCheckBkd("", "G-CB-L2", new String[] {"c_instocknum", "c_billtype", "Stats", "c_shipflg", "c_contractnum", "c_pay"});
        assertEquals("2", hm.get("allCount"));
        // G-IN1 is partly settled and partly shipped with contract G-K1, found through G-MU1. The
        // SI line shows settled, with no shipping state and no contract.
        assertEquals(List.of(List.of("G-IN1", "SIO", "部分结算", "部分发货", "G-K1", "55.00"), List.of("G-SI2", "SI", "已结算", "", "", "10.00")),
                hm.get("vct"));
        // A column name holding a semicolon is refused with EJBException.
        assertThrows(EJBException.class, () -> bean.getOneCheckBkd("", "G-CB-L2", new String[] {"c_remark;drop"}));
    }

    @Test
    void contractAmountAndReturnedAmount() throws Exception {
        Db.exec("insert into tbt_salecontracth (c_contractnum, c_amt, c_retamt) values ('G-K1', 500, 20), ('G-K2', 300, null)");
        // Contract numbers are separated by commas, and one JSON object comes back per contract.
        JSONArray json = bean.getAmtRetamt("G-K1,G-K2");
        assertEquals(2, json.size());
        // A returned amount is formatted to two decimals, but a null one comes back as "0". The
        // order is not relied on, so each contract is looked up by number.
        assertEquals("20.00", json.stream().map(o -> (java.util.Map) o).filter(m -> m.get("contractnum").equals("G-K1"))
                .findFirst().get().get("retamt"));
        assertEquals("0", json.stream().map(o -> (java.util.Map) o).filter(m -> m.get("contractnum").equals("G-K2"))
                .findFirst().get().get("retamt"));
    }

    @Test
    void newFormWithDefaultsCodeListsCurrenciesAndRights() throws Exception {
        // New form for g-app, whose rights and group memberships set every rights flag to Y. The
        // bill number G-NEW1 is taken from ta_billnumse.
        Element root = xml(bean.addOneNewCheckbook("", "G-MOD", "g-app", "G Applicant", "G-S0"));
        assertEquals(List.of("Y", "Y", "Y", "Y", "Y", "N"), List.of(item(root, "examineFlag"), item(root, "readflag"),
                item(root, "updflag"), item(root, "controlflag"), item(root, "sysflag"), item(root, "flowlenth")));
        assertEquals("G-NEW1", item(root, "checknum"));
        // The applicant list defaults to the user's own staff G-S0 while still offering other
        // staff such as G-S1.
        assertEquals("G-S0", selected(root, "applymancod"));
        assertTrue(find(root, "item", "name", "applymancod").stream().anyMatch(i -> "G-S1".equals(i.attributeValue("value"))));
        // Payment modes come from code list 0084 and currencies from tba_cursys, with RMB
        // preselected.
        assertTrue(find(root, "item", "name", "paymode").stream().anyMatch(i -> i.getText().equals("G-Wire")));
        assertTrue(find(root, "item", "name", "cursys").stream().anyMatch(i -> i.getText().equals("G-EUR")));
        assertEquals("RMB", find(root, "item", "name", "cursys").stream().filter(i -> i.attributeValue("selected") != null)
                .findFirst().get().getText());
        // required marks from the form settings stkpayapp_set: c_operator marks the operator's name
        assertEquals("true", find(root, "item", "name", "splnum").get(0).attributeValue("required"));
        assertEquals("true", find(root, "item", "name", "operatorman").get(0).attributeValue("required"));
        // c_remark has c_mustflg N, so the remark item gets no required attribute at all.
        assertEquals(null, find(root, "item", "name", "remark").get(0).attributeValue("required"));
        // the grid head: edit types, the shipping column hidden without the shipping option, the footer totals
        Element newbamt = find(root, "column", "id", "c_newbamt").get(0);
        // The seeded edit setting 'Y', 'T', 'N' of c_newbamt gives a text editor sorted as a
        // number and left visible.
        assertEquals(List.of("txt", "int", "false"), List.of(newbamt.attributeValue("type"), newbamt.attributeValue("sort"), newbamt.attributeValue("hideFlag")));
        assertEquals("true", find(root, "column", "id", "c_shipflg").get(0).attributeValue("hideFlag"));
        // The select options of c_addedtaxinvoice come from code list G-L1.
        assertEquals("G-Opt A", find(root, "column", "id", "c_addedtaxinvoice").get(0).element("option").getText());
        // Thirteen footer cells, covering the counter, the check box and the eleven columns.
        // Totals fall under c_totalamt, c_notbamt and c_newbamt, and the label "合计" heads the
        // first cell. The parameter sits in the third metadata element of the root.
        assertEquals("合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;",
                root.element("metadata").getParent().elements("metadata").get(2).element("rows").element("head")
                        .element("beforeInit").element("call").elementText("param"));
    }

    @Test
    void formFilledFromChosenReceipts() throws Exception {
        // Form for approver g-a1, filled from supplier G-SPL. The receipts G-IN1 and G-IN2 are
        // paired by position with invoices V1 and V2. g-a1 is no controller, so controlflag is N,
        // and the applicant defaults to his staff G-S1.
        Element root = xml(bean.loadOneCheckbook("", "G-MOD", "g-a1", "G Approver1", "G-S1", "G-SPL", "G-IN1,G-IN2", "V1,V2"));
        assertEquals(List.of("N", "1", "G Supplier", "G Bank", "G-ACC1", "G-S1"), List.of(item(root, "controlflag"),
                item(root, "flowlenth"), item(root, "splnam"), item(root, "bank"), selected(root, "bankaccounts"), selected(root, "applymancod")));
        List<Element> rows = find(root, "rows", "name", "grid1").get(0).elements("row");
        // G-IN1's open amount is 100 − 40 = 60.0, and the new payment starts at 0.00 for the user
        // to fill in.
        assertEquals(List.of("", "0", "G-IN1", "采购入库单", "G-MU1", "100.00", "60.0", "0.00", "部分结算", "部分发货", "G-K1", "V1",
                "", "SIO"), cells(rows.get(0)));
        // G-IN2 has no settled amount, so its whole 50.0 is open, and it shows unsettled and
        // unshipped.
        assertEquals(List.of("G-IN2", "50.0", "未结算", "未发", "V2"), Arrays.asList(rows.get(1).attributeValue("id"),
                cells(rows.get(1)).get(6), cells(rows.get(1)).get(8), cells(rows.get(1)).get(9), cells(rows.get(1)).get(11)));
        // g-a1's language option is en-us, so the counter column's header is in English.
        assertEquals("Serial number", find(root, "column", "id", "cntr").get(0).getText());
    }

    @Test
    void chosenReceiptsAsGridLines() {
        // The padded " G-IN3 " still matches, and the unknown G-NONE yields no line, so allCount
        // is 1. G-IN3 is fully settled (30 of 30), so its open amount is 0.0 and it shows fully
        // shipped.
        HashMap hm = bean.getSelectsForN("", "G-SPL", new String[] {" G-IN3 ", "G-NONE"}, new String[] {"V3", "V4"},
                new String[] {"c_instocknum", "c_billtype", "Stats", "c_shipflg", "c_notbamt", "c_shipmentnum", "c_remark"});
        assertEquals("1", hm.get("allCount"));
        assertEquals(List.of(Arrays.asList("G-IN3", "SIO", "已结算", "已全部发货", 0.0, "", "")), hm.get("vct"));
    }

    @Test
    void supplierReceiptsToChoose() throws Exception {
        // Entries are "receipt,bill type" pairs separated by ";". Each receipt yields 15 metadata
        // items, giving 30 for two receipts, and amounts come back unformatted.
        Element root = xml(bean.getBookSelForXMLBySplBoks("", "G-SPL", "G-IN1,SIO;G-IN3,SIO"));
        List<String> items = root.element("metadata").elements("item").stream().map(i -> i.attributeValue("id") + "=" + i.getText())
                .collect(Collectors.toList());
        assertEquals(30, items.size());
        // c_addedtaxinvoice comes from the VAT record linked to manufacture order G-MU1.
        assertEquals(List.of("c_instocknum=G-IN1", "c_billtype=采购入库单", "c_shipflg=部分发货", "Stats=部分结算", "c_manunum=G-MU1",
                "c_totalamt=100", "c_notbamt=60", "c_newbamt=60", "c_shipmentnum=G-SH1", "c_shipmentdate=2023-04-05", "c_remark=",
                "c_contractnum=G-K1", "c_billtypeID=SIO", "c_pay=60", "c_addedtaxinvoice=G-VAT1"), items.subList(0, 15));
        assertEquals("c_instocknum=G-IN3", items.get(15));
    }

    @Test
    void supplierBankDetails() {
        // Supplier bank details keyed by field name. An unknown supplier gives an empty map.
        HashMap hm = bean.getPrtSplCod("G-SPL");
        assertEquals(List.of("G Supplier", "G Bank", "G-ACC1", "G Bank2", "G-ACC2", "G Co"), List.of(hm.get("splnam"),
                hm.get("opnbnk"), hm.get("bnkacc"), hm.get("opnbnkds"), hm.get("bnkaccds"), hm.get("accountname")));
        assertTrue(bean.getPrtSplCod("G-NONE").isEmpty());
    }

    /** A grid row as the form posts it: counter, check box, the G-MOD columns, the bill type ID. */
    static ArrayList line(String instocknum, String manunum, String newbamt) {
        // The new amount sits at index 7 and the invoice V1 at index 11. The counter and check box
        // stay empty or "0", as the grid posts them.
        return new ArrayList(Arrays.asList("", "0", instocknum, "采购入库单", manunum, "100", "60", newbamt, "", "", "", "V1", "", "SIO"));
    }

    static CheckbookhBean head(String checknum) {
        // Only the header fields needed for a save: amount 70, supplier, applicant G-S0, rate 1
        // and account type 1.
        CheckbookhBean h = new CheckbookhBean();
        h.setChecknum(checknum);
        h.setAmt("70");
        h.setSplnum("G-SPL");
        h.setApplymancod("G-S0");
        h.setExrate("1");
        h.setAccounttype("1");
        return h;
    }

    @Test
    void saveNewThenExistingRequest() throws Exception {
        Vector v = new Vector(List.of(line("G-IN1", "G-MU1", "60"), line("G-IN2", "G-MU2", "10")));
        // Action "add" returns 1. The header is stored with bill type G and status 1, and its
        // c_manunum joins the lines' orders with commas.
        assertEquals(1, bean.saveCheckbook("", "g-app", "G-MOD", "add", "", head("G-CB-S1"), v));
        assertEquals("G|1|G-MU1,G-MU2", Db.value("select c_billtype || '|' || c_status || '|' || c_manunum from tbt_checkbookh where c_checknum = 'G-CB-S1'"));
        assertEquals(List.of("G-IN1|60.00|SIO|V1", "G-IN2|10.00|SIO|V1"),
                all("select c_instocknum, c_newbamt, c_billtype, c_addedtaxinvoice from tbt_checkbookd where c_checknum = 'G-CB-S1' order by 1"));
        // Dropping the second line and saving with "upd" returns 2. The stored lines are replaced,
        // and the header's order list shrinks to G-MU1.
        v.remove(1);
        assertEquals(2, bean.saveCheckbook("", "g-app", "G-MOD", "upd", "", head("G-CB-S1"), v));
        assertEquals(List.of("G-IN1|60.00"), all("select c_instocknum, c_newbamt from tbt_checkbookd where c_checknum = 'G-CB-S1'"));
        assertEquals("G-MU1", Db.value("select c_manunum from tbt_checkbookh where c_checknum = 'G-CB-S1'"));
    }

    @Test
    void submitStartsTheUsersFlowAfterTheUsersOwnStep() throws Exception {
        Vector v = new Vector(List.of(line("G-IN1", "G-MU1", "60")));
        bean.saveCheckbook("", "g-app", "G-MOD", "add", "", head("G-CB-S2"), v);
        bean.saveCheckbook("", "g-a1", "G-MOD", "add", "", head("G-CB-S3"), v);
        // no flow given: the user's first flow; the applicant approves no step, so it starts at step 0
        assertEquals(0, bean.saveCheckbook("", "g-app", "G-MOD", "apply", "", head("G-CB-S2"), v));
        // an approver of step 0 starts at the step after his own
        assertEquals(0, bean.saveCheckbook("", "g-a1", "G-MOD", "apply", "G-F1", head("G-CB-S3"), v));
        // Both submits return 0 and set status 6. G-CB-S2 waits at step 0 for g-a1 and g-a2, while
        // G-CB-S3 skips g-a1's own step and waits at step 1 for g-b1.
        assertEquals(List.of("G-CB-S2|6|G-F1|0|g-a1,g-a2", "G-CB-S3|6|G-F1|1|g-b1"), all("select h.c_checknum, h.c_status, m.c_flownum,"
                + " m.c_tacheseqno, m.c_pendingappman from tbt_checkbookh h, tbt_tradeflowmove m where m.c_billno = h.c_checknum"
                + " and h.c_checknum in ('G-CB-S2', 'G-CB-S3') order by 1"));
    }

    @Test
    void saveRejectsAnUnknownActionAndBadLines() throws Exception {
        // A null action returns 5 and saves nothing.
        assertEquals(5, bean.saveCheckbook("", "g-app", "G-MOD", null, "", head("G-CB-S4"), null));
        Vector bad = new Vector(List.of(new ArrayList(List.of("", "0", "G-IN1"))));
        assertEquals(6, bean.saveCheckbook("", "g-app", "G-MOD", "add", "", head("G-CB-S4"), bad));
        assertEquals(null, Db.value("select c_checknum from tbt_checkbookh where c_checknum = 'G-CB-S4'"));
    }

    @Test
    void existingRequestAsForm() throws Exception {
        Db.exec("insert into ta_stfcod (c_stfnum, c_stfnam, c_dptcod) values ('G-S0', 'G Applicant', 'G-D')",
                "insert into tbt_checkbookh (c_checknum, c_billtype, c_checkdate, c_splnum, c_splnam, c_amt, c_applymancod, c_operator,"
                        + " c_status, c_cursys, c_exrate, c_bank, c_bankaccounts, c_accounttype, c_totalamt) values ('G-CB-E1', 'G',"
                        + " '2023-05-06', 'G-SPL', 'G Supplier', 70, 'G-S0', 'G-S0', '1', 'G-EUR', 7.8, 'G Bank2', 'G-ACC2', '2', 70)",
                "insert into tbt_checkbookd (c_checknum, c_instocknum, c_manunum, c_billtype, c_newbamt) values ('G-CB-E1', 'G-IN1', 'G-MU1', 'SIO', 60)");
        // Request parameters for tenant DBA and user g-app, with "judge" passed under its own key.
        HashMap hms = new HashMap(java.util.Map.of("tenantID", "DBA", "modNum", "G-MOD", "usr_id", "g-app", "usrnam", "G Applicant",
                "stfcod", "G-S0", "checknum", "G-CB-E1", "judge", "judge"));
        Element root = xml(bean.getOneCheckbook(hms));
        // strbanks lists the supplier's banks G Bank and G Bank2, then the request's bank G Bank2,
        // separated by ":|:". The saved currency, account and account type are preselected.
        assertEquals(List.of("1", "G Bank:|:G Bank2:|:G Bank2", "G-S0", "G-EUR", "G-ACC2", "2"), List.of(item(root, "status"),
                item(root, "strbanks"), selected(root, "applymancod"), selected(root, "cursys"), selected(root, "bankaccounts"),
                selected(root, "accounttype")));
        // The operator name comes from staff code G-S0 in ta_stfcod, and the free-use amount shows
        // 0.0.
        assertEquals(List.of("G Applicant", "2023-05-06", "0.0"), List.of(item(root, "operatorman"), item(root, "checkdate"), item(root, "freeUseAmt")));
        assertTrue(find(root, "item", "name", "bankaccounts").stream().anyMatch(i -> "G-ACC1".equals(i.attributeValue("value"))));
        List<String> cells = cells(find(root, "rows", "name", "grid1").get(0).element("row"));
        assertEquals(List.of("G-IN1", "采购入库单"), cells.subList(2, 4));
        // In an existing form the order cell links to opendetail, and the contract cell combines
        // the number and an openUpd link with "^".
        assertTrue(cells.get(4).contains("opendetail(\"G-MU1\")"));
        assertEquals(List.of("部分结算", "部分发货", "G-K1^openUpd(\"G-K1\")"), cells.subList(8, 11));
        assertEquals("oWin", find(root, "column", "id", "c_manunum").get(0).attributeValue("type"));
    }
}

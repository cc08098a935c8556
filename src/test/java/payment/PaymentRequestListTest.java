/*
 * Checks the two payment request list queries of PaymentBean against four requests of one
 * supplier. One query returns a paged table as a HashMap. The other returns an XML list whose rows
 * depend on the user's display right, language option and the system's manager mode. query() fixes
 * the bill type, end date, page size, order and supplier filter, so each test varies only the
 * user, start date, status and quick-search text.
 */
package payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJBException;
import org.dom4j.Document;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The payment request lists. */
class PaymentRequestListTest {
    static final PaymentBean bean = new PaymentBean();

    @BeforeAll
    static void rows() throws Exception {
        // CA-4 has status 0, which the default lists leave out. CA-2's applicant STX has no staff
        // row and its bamt is null. ua-all has display right T and the other two users have F.
        // ua-own is staff STA3 of department DB, and ua-mgr is STA1 of DA, whose manager column
        // holds ua-mgr's name.
        Db.exec("insert into tba_splcod (c_splnum, c_splnam) values ('SPL-A', 'Supplier A')",
                "insert into ta_dptcod (c_dptcod, c_dptnam, c_manager) values ('DA', 'Dept A', 'Manager A')",
                "insert into ta_stfcod (c_stfnum, c_stfnam, c_dptcod) values ('STA1', 'Staff One', 'DA'), ('STA2', 'Staff Two', 'DA'), ('STA3', 'Staff Three', 'DB')",
                "insert into ta_usr (c_usrid, c_nam, c_active, c_stfnum) values ('ua-all', 'Admin A', 'Y', 'STA9'), ('ua-own', 'Own A', 'Y', 'STA3'), ('ua-mgr', 'Manager A', 'Y', 'STA1')",
                "insert into ta_usrmodprm (c_usrid, c_modnum, c_dsp, c_dspdpt) values ('ua-all', 'Stkpayapp', 'T', 'F'), ('ua-own', 'Stkpayapp', 'F', 'F'), ('ua-mgr', 'Stkpayapp', 'F', 'F')",
                "insert into ta_usropt (c_usrid, c_optkey, c_optval) values ('ua-own', 'LANGUAGEFLG', 'en')",
                "insert into tbt_checkbookh (c_checknum, c_billtype, c_checkdate, c_splnum, c_splnam, c_amt, c_bamt, c_totalamt, c_operator, c_applymancod, c_status, c_manunum) values "
                        + "('CA-1', 'P', '2023-02-28', 'SPL-A', 'Supplier A', 100, 40, 100, 'STA1', 'STA1', '2', 'M1'),"
                        + "('CA-2', 'P', '2023-03-05', 'SPL-A', 'Supplier A', 200, null, 200, 'STA2', 'STX', '4', 'M2'),"
                        + "('CA-3', 'P', '2023-03-06', 'SPL-A', 'Supplier A', 300, 0, 300, 'STA3', 'STA3', '1', 'M3'),"
                        + "('CA-4', 'P', '2023-03-07', 'SPL-A', 'Supplier A', 400, 0, 400, 'STA3', 'STA3', '0', 'M4')");
    }

    static List<String> checknums(Document doc) {
        return doc.getRootElement().elements("row").stream().map(row -> row.elementText("checknum"))
                .collect(Collectors.toList());
    }

    static String text(Document doc, int row, String name) {
        return doc.getRootElement().elements("row").get(row).elementText(name);
    }

    /**
     * The supplier clause limits results to this class's rows, so rows inserted by the other test
     * classes never reach the assertions.
     */
    static Document query(String usr_id, String bdate, String status, String helpmark) {
        return bean.getCheckbookh("P", bdate, "2023-12-31", 10, 1, helpmark, status,
                " order by c.c_checknum", usr_id, " and c.c_splnum = 'SPL-A'");
    }

    @Test
    void pagedListJoinsSupplierName() {
        // Page 2 of size 2 over the four requests in checknum order holds CA-3 and CA-4, while
        // allCount still counts all four. The supplier name is appended as the seventh column.
        HashMap hm = bean.getCheckbookhall("", 2, 2, "h.c_splnum = 'SPL-A'", " order by h.c_checknum");
        ArrayList rows = (ArrayList) hm.get("Record");
        assertEquals("4", hm.get("allCount"));
        assertEquals("checknum,checkdate,splnum,amt,operator,c_status,c_splnam", hm.get("columns"));
        assertEquals(2, rows.size());
        assertEquals("CA-3", ((ArrayList) rows.get(0)).get(0));
        assertEquals("Supplier A", ((ArrayList) rows.get(0)).get(6));
    }

    @Test
    void everyoneSeesAllButCancelledWithStatusTextAndApplicant() {
        Document doc = query("ua-all", "", "", "");
        assertEquals(List.of("CA-1", "CA-2", "CA-3"), checknums(doc));
        assertEquals("付款申请", text(doc, 0, "status"));
        assertEquals("Staff One", text(doc, 0, "applyman"));
        // A blank applicant for CA-2 and 0.00 for its null bamt show that missing joins and nulls
        // come back as text rather than as absent elements.
        assertEquals("", text(doc, 1, "applyman"));
        assertEquals("0.00", text(doc, 1, "bamt"));
        assertEquals("采购订单", text(doc, 0, "orderbilltypeStr"));
        assertEquals("3", doc.getRootElement().elementText("count"));
    }

    @Test
    void ownViewInEnglishWithStatusFilter() {
        assertEquals(List.of("CA-3"), checknums(query("ua-own", "", "", "")));
        // Asking for status 0 brings back the cancelled request that the default list hides, and
        // the English option changes its status text.
        Document cancelled = query("ua-own", "", "0", "");
        assertEquals(List.of("CA-4"), checknums(cancelled));
        assertEquals("Abolish", text(cancelled, 0, "status"));
    }

    @Test
    void managerModeAddsTheStaffOfManagedDepartments() throws Exception {
        assertEquals(List.of("CA-1"), checknums(query("ua-mgr", "", "", "")));
        // Manager mode widens ua-mgr's view from its own CA-1 to CA-2 of STA2, also in DA, while
        // CA-3 stays out because STA3 is in DB. The finally block deletes the option, so the other
        // tests see the default mode in whatever order they run.
        Db.exec("insert into ta_sysopt (c_optkey, c_optval) values ('PURADMINMODE', 'M')");
        try {
            assertEquals(List.of("CA-1", "CA-2"), checknums(query("ua-mgr", "", "", "")));
        } finally {
            Db.exec("delete from ta_sysopt where c_optkey = 'PURADMINMODE'");
        }
    }

    @Test
    void dateRangeTakesTheTwentyNinthOfFebruaryOfACommonYear() {
        // A day that does not exist in a common year is accepted as the start date and still keeps
        // CA-1, dated the last day of that February; a start one day later drops it.
        assertEquals(List.of("CA-1", "CA-2", "CA-3"), checknums(query("", "2023-02-29", "", "")));
        assertEquals(List.of("CA-2", "CA-3"), checknums(query("", "2023-03-01", "", "")));
    }

    @Test
    void quickSearchAndPaging() {
        assertEquals(List.of("CA-2"), checknums(query("", "", "", "200")));
        Document page = bean.getCheckbookh("P", "", "", 2, 2, "", "", " order by c.c_checknum", "",
                " and c.c_splnum = 'SPL-A'");
        // Page 2 with size 2 holds only CA-3, the third of three visible rows, while count still
        // reports all three rather than the page length.
        assertEquals(List.of("CA-3"), checknums(page));
        assertEquals("3", page.getRootElement().elementText("count"));
    }

    @Test
    void badSqlIsReportedAsEjbException() {
        // An unknown column in the appended where fragment surfaces as EJBException instead of an
        // empty document.
        assertThrows(EJBException.class,
                () -> bean.getCheckbookh("P", "", "", 1, 1, "", "", "", "", " and nosuchcolumn = 1"));
    }
}

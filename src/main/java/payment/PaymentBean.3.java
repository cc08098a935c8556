package payment;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;
import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBException;
import org.dom4j.DocumentHelper;

import salmng.ExceptionHandle;

public class PaymentBean {
    /** 日志 */
    static Logger log = new Logger();
    /** 单据相关Session */
    DocumentSesBean documentSes = null;

    /**
     * 功能: 取某一单据，返回类型为dom树型格式
     *
     *
     * @param billtype 类型
     * @param checknum 单据号
     * @return dom树型格式
     * @throws EJBException EJBException
     */
    public org.dom4j.Document getOneCheckbookh(String billtype, String checknum) throws EJBException {
        DBManipulation1 dbTool = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String hasFlag = "N";
        try {
            dbTool = new DBManipulation1("usr");
            billtype = billtype.trim();
            billtype = Utils.specialReal(billtype);
            billtype = Utils.pasteStr(billtype);
            if (checknum == null)
                checknum = "";
            else {
                checknum = checknum.trim();
            }
            checknum = Utils.specialReal(checknum);
            checknum = Utils.pasteStr(checknum);

            String str = "select c.c_checknum,c.c_checkdate,c.c_splnum,c.c_amt,c.c_operator,c.c_status,c.c_applymancod,c.c_splnam,c.c_manunum,c.c_cursys,c.c_payterm,c.c_paymode,c.c_totalamt,c.c_bank,c.c_bankaccounts,c.c_remark,c.c_badvanceamt,c.c_tbaamt,c.c_deductfee,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = c.c_operator) as operatorman,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = c.c_applymancod) as applyman ,c.c_shipmentnum,c.c_addedtaxinvoice, c.c_exrate,c.c_rmbamt,c.c_orderbilltype,c.c_accounttype,c_accountname from DBA.tbt_checkbookh as c where c.c_billtype='" +
                    billtype +
                    "' and c.c_checknum='" + checknum + "' ";

            strSql = str;
            al_Tmp = dbTool.execSQL(str, 28);

            hasFlag = hasCheckbookh(checknum, billtype);

            Iterator it = al_Tmp.iterator();
            org.dom4j.Document doc = DocumentHelper.createDocument();
            org.dom4j.Element ent = doc.addElement("ent");
            String shortchdate = "";
            String shortpaytem = "";

            if (it.hasNext()) {
                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    org.dom4j.Element row = ent.addElement("row");
                    row.addElement("checknum").addText(al_Tmp2.get(0).toString().trim());
                    shortchdate = al_Tmp2.get(1).toString();
                    if ((!shortchdate.equals("")) && (shortchdate != null)) {
                        shortchdate = shortchdate.substring(0, 10);
                    }
                    if (shortchdate.equals("1900-01-01")) {
                        shortchdate = "";
                    }
                    row.addElement("checkdate").addText(shortchdate.trim());

                    row.addElement("splnum").addText(al_Tmp2.get(2).toString().trim());
                    row.addElement("amt").addText(al_Tmp2.get(3).toString().trim());
                    row.addElement("operator").addText(al_Tmp2.get(4).toString().trim());
                    row.addElement("c_status").addText(al_Tmp2.get(5).toString().trim());
                    row.addElement("applymancod").addText(al_Tmp2.get(6).toString().trim());
                    row.addElement("operatorman").addText(al_Tmp2.get(19).toString().trim());
                    row.addElement("applyman").addText(al_Tmp2.get(20).toString().trim());
                    row.addElement("splnam").addText(al_Tmp2.get(7).toString().trim());
                    row.addElement("manunum").addText(al_Tmp2.get(8).toString().trim());
                    row.addElement("cursys").addText(al_Tmp2.get(9).toString().trim());
                    shortpaytem = al_Tmp2.get(10).toString();
                    if ((!shortpaytem.equals("")) && (shortpaytem != null)) {
                        shortpaytem = shortpaytem.substring(0, 10);
                    }
                    if (shortpaytem.equals("1900-01-01")) {
                        shortpaytem = "";
                    }
                    row.addElement("payterm").addText(shortpaytem.trim());
                    row.addElement("paymode").addText(al_Tmp2.get(11).toString().trim());
                    row.addElement("totalamt").addText(al_Tmp2.get(12).toString().trim());
                    row.addElement("bank").addText(al_Tmp2.get(13).toString().trim());
                    row.addElement("bankaccount").addText(al_Tmp2.get(14).toString().trim());
                    row.addElement("remark").addText(al_Tmp2.get(15).toString().trim());
                    row.addElement("badvanceamt").addText(al_Tmp2.get(16).toString().trim());
                    row.addElement("tbaamt").addText(al_Tmp2.get(17).toString().trim());
                    row.addElement("deductfee").addText(al_Tmp2.get(18).toString().trim());
                    row.addElement("shipmentnum").addText(al_Tmp2.get(21).toString().trim());
                    row.addElement("addedtaxinvoice").addText(al_Tmp2.get(22).toString().trim());
                    row.addElement("exrate").addText(al_Tmp2.get(23).toString().trim());
                    row.addElement("rmbamt").addText(al_Tmp2.get(24).toString().trim());
                    row.addElement("orderbilltype").addText(al_Tmp2.get(25).toString().trim());
                    row.addElement("hasFlag").addText(hasFlag);
                    row.addElement("accounttype").addText(al_Tmp2.get(26) == null ? "" : al_Tmp2.get(26).toString().trim());
                    row.addElement("accountname").addText(al_Tmp2.get(27) == null ? "" : al_Tmp2.get(27).toString().trim());
                }
            } else {
                org.dom4j.Element row = ent.addElement("row");
                row.addElement("checknum").addText("");
                row.addElement("checkdate").addText("");
                row.addElement("splnum").addText("");
                row.addElement("amt").addText("");
                row.addElement("operator").addText("");
                row.addElement("c_status").addText("");
                row.addElement("applymancod").addText("");
                row.addElement("operatorman").addText("");
                row.addElement("applyman").addText(" ");
                row.addElement("splnam").addText("");
                row.addElement("manunum").addText("");
                row.addElement("cursys").addText("");
                row.addElement("payterm").addText("");
                row.addElement("paymode").addText("");
                row.addElement("totalamt").addText("");
                row.addElement("bank").addText("");
                row.addElement("bankaccount").addText("");
                row.addElement("remark").addText("");
                row.addElement("badvanceamt").addText("");
                row.addElement("tbaamt").addText("");
                row.addElement("deductfee").addText("");
                row.addElement("shipmentnum").addText("");
                row.addElement("addedtaxinvoice").addText("");
                row.addElement("exrate").addText("");
                row.addElement("rmbamt").addText("");
                row.addElement("orderbilltype").addText("");
                row.addElement("hasFlag").addText(hasFlag);
                row.addElement("accounttype").addText("");
                row.addElement("accountname").addText("");
            }

            return doc;
        } catch (Exception e) {
            System.out.println("PaymentBean-->getOneCheckbookh-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getOneCheckbookh()", e.getMessage());
            String returnmessage = "";
            returnmessage = ExceptionHandle.exceptionHandle(3, e.getMessage());
            throw new EJBException(returnmessage);
        } finally {
            try {
                dbTool.disConnect();
            } catch (Exception e) {
                System.out.println("PaymentBean-->getOneCheckbookh():关闭数据库失败");
            }
        }
    }

    public java.util.Vector getOneCheckBkh(String billtype, String checknum) {
        DBManipulation1 dbTool = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        java.util.Vector vector = new java.util.Vector();
        String strSql = "";
        try {
            dbTool = new DBManipulation1("usr");

            String str = "select c.c_checknum,c.c_checkdate,c.c_splnum,c.c_amt,c.c_operator,c.c_status,c.c_applymancod,c.c_splnam,c.c_manunum,c.c_cursys,c.c_payterm,c.c_paymode,c.c_totalamt,c.c_bank,c.c_bankaccounts,c.c_remark,c.c_badvanceamt,c.c_tbaamt,c.c_deductfee,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = c.c_operator) as operatorman,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = c.c_applymancod) as applyman ,c.c_shipmentnum,c.c_addedtaxinvoice,c.c_exrate,c.c_rmbamt,c.c_orderbilltype,c.c_filename,c.c_accounttype,c_accountname from DBA.tbt_checkbookh as c where c.c_billtype='" +
                    sqlText(billtype) + "' and c.c_checknum='" + sqlText(checknum) + "' ";

            strSql = str;
            al_Tmp = dbTool.execSQL(str, 29);

            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                vector.add(al_Tmp2.get(0));
                String shortchdate = "";
                if (al_Tmp2.get(1) != null) {
                    if (al_Tmp2.get(1).toString().length() > 10)
                        shortchdate = al_Tmp2.get(1).toString().substring(0, 10);
                } else {
                    shortchdate = "1900-01-01";
                }
                vector.add(shortchdate);
                vector.add(al_Tmp2.get(2));
                vector.add(al_Tmp2.get(3));
                vector.add(al_Tmp2.get(4));
                vector.add(al_Tmp2.get(5));
                vector.add(al_Tmp2.get(6));
                vector.add(al_Tmp2.get(7));
                vector.add(al_Tmp2.get(8));
                vector.add(al_Tmp2.get(9));
                String shortpaytem = "";
                if (al_Tmp2.get(10) != null) {
                    if (al_Tmp2.get(10).toString().length() > 10)
                        shortpaytem = al_Tmp2.get(10).toString().substring(0, 10);
                } else
                    shortpaytem = "1900-01-01";
                vector.add(shortpaytem);
                vector.add(al_Tmp2.get(11));
                vector.add(al_Tmp2.get(12));
                vector.add(al_Tmp2.get(13));
                vector.add(al_Tmp2.get(14));
                vector.add(al_Tmp2.get(15));
                vector.add(al_Tmp2.get(16));
                vector.add(al_Tmp2.get(17));
                vector.add(al_Tmp2.get(18));
                vector.add(al_Tmp2.get(19));
                vector.add(al_Tmp2.get(20));
                vector.add(al_Tmp2.get(21));
                vector.add(al_Tmp2.get(22));
                vector.add(al_Tmp2.get(23));
                vector.add(al_Tmp2.get(24));
                vector.add(al_Tmp2.get(25));
                vector.add(al_Tmp2.get(26));
                vector.add(al_Tmp2.get(27) == null ? "" : al_Tmp2.get(27).toString());
                vector.add(al_Tmp2.get(28) == null ? "" : al_Tmp2.get(28).toString());
            }

        } catch (Exception ex) {
            System.out.println("PaymentBean-->getOneCheckBkh-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getOneCheckBkh", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbTool.disConnect();
            } catch (Exception ex) {
            }
        }
        return vector;
    }


    public java.util.HashMap getCheckbookh(String splnum, String bcheckdate, String echeckdate) throws EJBException {
        DBManipulation1 dbTool = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        ArrayList al = null;
        java.util.HashMap hm = null;
        java.sql.Timestamp tbcheckdate = null;
        java.sql.Timestamp techeckdate = null;
        int count = 0;
        String strSql = "";
        String strcolumns = "";
        try {
            dbTool = new DBManipulation1("usr");
            hm = new java.util.HashMap();
            tbcheckdate = java.sql.Timestamp.valueOf(bcheckdate);
            techeckdate = java.sql.Timestamp.valueOf(echeckdate);

            strSql = "select c_checknum,c_checkdate,c_splnum,c_amt,c_operator,c_status from DBA.tbt_checkbookh where c_splnum='" +
                    sqlText(splnum) + "'" + " and c_checkdate between '" + tbcheckdate + "' and '" + techeckdate +
                    "'";

            al_Tmp = dbTool.execSQL(strSql, 6);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                al.add(al_Tmp2.get(5));

                arraylist.add(al);
                count++;
            }

            strcolumns = "checknum,checkdate,splnum,amt,operator,c_status";
            hm.put("Record", arraylist);
            hm.put("allCount", String.valueOf(count));
            hm.put("columns", strcolumns);
        } catch (Exception ex) {
            System.out.println("strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getCheckbookh()", ex.getMessage());
            String returnmessage = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(returnmessage);
        } finally {
            try {
                dbTool.disConnect();
            } catch (Exception ignored) {
            }
        }
        return hm;
    }

    public java.util.HashMap getCheckbookh(String status) throws EJBException {
        DBManipulation1 dbTool = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();

        java.util.HashMap hm = new java.util.HashMap();

        int count = 0;
        String strSql = "";
        String strcolumns = "";
        String strstatus = "";

        java.util.HashMap hmPrint = new java.util.HashMap();
        ArrayList alPrint = new ArrayList();

        String datasource = "T0197A','T0197C";

        int incount = 0;
        String documentnum = "";
        String documentname = "";
        String createman = "";
        String documentype = "";
        String documenturl = "";
        String createdate = "";
        String isEdFlag = "N";
        try {
            hmPrint = documentSes.getDocumentTempletList(datasource);
            if (hmPrint != null) {
                alPrint = (ArrayList) hmPrint.get("Record");
            }
            if (alPrint != null) incount = alPrint.size();
            if (incount == 1) {
                datasource = ((ArrayList) alPrint.get(0)).get(5).toString().trim();
                documentnum = ((ArrayList) alPrint.get(0)).get(0).toString().trim();
                documentname = ((ArrayList) alPrint.get(0)).get(1).toString().trim();
                documentype = ((ArrayList) alPrint.get(0)).get(7).toString().trim();
                documenturl = ((ArrayList) alPrint.get(0)).get(6).toString().trim();
            }

            dbTool = new DBManipulation1("usr");

            if (status == null) {
                status = "";
            } else {
                status = status.trim();
            }
            if (status.equals("")) {
                strstatus = "";
            } else {
                strstatus = "and h.c_status in ('" + sqlTextList(status) + "')";
            }
            strSql = "select h.c_checknum,h.c_checkdate,h.c_splnum,h.c_amt,h.c_status,s.c_splnam,sc.c_stfnam,h.c_payterm,h.c_paymode,h.c_bank,h.c_bankaccounts,h.c_cursys,h.c_bamt,h.c_remark,h.c_deductfee,h.c_vouchernum from tbt_checkbookh as h,tba_splcod as s,ta_stfcod as sc where h.c_splnum *= s.c_splnum and h.c_applymancod *= sc.c_stfnum " +
                    strstatus + " order by h.c_checknum desc ";

            al_Tmp = dbTool.execSQL(strSql, 16);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                al.add(al_Tmp2.get(5));
                al.add(al_Tmp2.get(6));
                al.add(al_Tmp2.get(7));
                al.add(al_Tmp2.get(8));
                al.add(al_Tmp2.get(9));
                al.add(al_Tmp2.get(10));
                al.add(al_Tmp2.get(11));
                al.add(al_Tmp2.get(12));
                al.add(al_Tmp2.get(13));
                al.add(al_Tmp2.get(14));
                al.add(al_Tmp2.get(15));

                arraylist.add(al);
                count++;
            }

            strcolumns = "checknum,checkdate,splnum,amt,status,splnam,stfnam,payterm,paymode,bank,bankaccounts,cursys,bamt,remark,deductfee,vouchernum";
            hm.put("Record", arraylist);
            hm.put("allCount", String.valueOf(count));
            hm.put("columns", strcolumns);
            hm.put("incount", String.valueOf(incount));
            hm.put("datasource", datasource);
            hm.put("documentnum", documentnum);
            hm.put("documentname", documentname);
            hm.put("documentype", documentype);
            hm.put("documenturl", documenturl);
        } catch (Exception ex) {
            System.out.println("strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getCheckbookh()", ex.getMessage());
            String returnmessage = "";
            returnmessage = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(returnmessage);
        } finally {
            try {
                dbTool.disConnect();
            } catch (Exception ignored) {
            }
        }
        return hm;
    }

    public java.util.HashMap getCheckbookd(String checknum) throws EJBException {
        DBManipulation1 dbTool = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        ArrayList al = null;
        java.util.HashMap hm = null;
        int count = 0;
        String strSql = "";
        String strcolumns = "";

        try {
            dbTool = new DBManipulation1("usr");
            hm = new java.util.HashMap();

            strSql = "select h.c_instocknum,h.c_shipmentdate,h.c_amt,id. from tbt_checkbookd as d,tbt_instockh as h,tbt_instockd as id where d.c_instocknum=h.c_instocknum and h.c_instocknum=id.c_instocknum and d.c_checknum='" +
                    sqlText(checknum) + "'";

            al_Tmp = dbTool.execSQL(strSql, 6);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                al.add(al_Tmp2.get(5));

                arraylist.add(al);
                count++;
            }

            strcolumns = "checknum,checkdate,splnum,amt,operator,c_status";
            hm.put("Record", arraylist);
            hm.put("allCount", String.valueOf(count));
            hm.put("columns", strcolumns);
        } catch (Exception ex) {
            System.out.println("PaymentBean-->getCheckbookd-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getCheckbookd()", ex.getMessage());
            String returnmessage = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(returnmessage);
        } finally {
            try {
                dbTool.disConnect();
            } catch (Exception ignored) {
            }
        }
        return hm;
    }

    private static String sqlText(String value) {
        if (value == null) {
            return null;
        }
        return Utils.pasteStr(Utils.specialReal(value));
    }

    private static String sqlTextList(String list) {
        String[] items = list.split("','", -1);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append("','");
            }
            sb.append(sqlText(items[i]));
        }
        return sb.toString();
    }

}

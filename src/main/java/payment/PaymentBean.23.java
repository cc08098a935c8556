package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import salecontract.ChangeAmt;

import salmng.ExceptionHandle;

/**
 * 请款处理程序
 *
 */
public class PaymentBean {

    static Logger log = new Logger();

    /**
     * 删除tbt_checkbookh及tbt_checkbookd表中该请款单的数据
     */
    public void delCheckbookh(String checknum) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        if (checknum == null) {
            checknum = "";
        }
        checknum = checknum.trim();
        try {
            dbManipulation = new DBManipulation1("usr");
            checknum = Utils.pasteStr(checknum);
            strSql = "delete from DBA.tbt_checkbookh where c_checknum='" + checknum + "'";
            dbManipulation.execUpdate(strSql);
            strSql = "delete from DBA.tbt_checkbookd where c_checknum='" + checknum + "'";
            dbManipulation.execUpdate(strSql);
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "PaymentBean", "delCheckbookh()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);

        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
                System.out.println("PaymentBean-->delCheckbookh():关闭数据库失败");
            }

        }
    }

    /**
     * 查询满足条件的单笔请款信息(打印用)
     * tbt_CHECKBOOKH
     */
    public HashMap getOneCheckbookhPrint(String billtype, String checknum) {
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        HashMap hm2 = new HashMap();
        ArrayList al = new ArrayList();
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_Tmp3 = new ArrayList();

        String strcolumns = "";
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            strSql = "select c.c_checknum,c.c_checkdate,c.c_splnum,c.c_amt,c.c_operator,c.c_status,c.c_applymancod,c.c_splnam,c.c_manunum,c.c_cursys,c.c_payterm,c.c_paymode,c.c_totalamt"
                     + ",c.c_bank,c.c_bankaccounts,c.c_remark,c.c_badvanceamt,c.c_tbaamt,c.c_deductfee,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = c.c_operator) as operatorman"
                     + ",(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = c.c_applymancod) as applyman ,c.c_shipmentnum, c.c_exrate,c.c_rmbamt,(select a.c_contractnum from tbt_manufactureh a where a.c_manunum=c.c_manunum) as contractnum,c.c_accounttype,"
                     + "c.c_addedtaxinvoice, "
                     + "(select sum(isnull( (isnull(py.c_ex2,0)-isnull((select sum(isnull(c_amt,0)) from tbt_advanceapplist as ac3 where ac3.c_orlistno=py.c_listno) ,0)*1.000000),0)) as c_badvanceamt_rmb "
                    + "from DBA.tbt_paymentlist as py  left join DBA.tbt_advanceapplist as ac on(py.c_listno=ac.c_orlistno and ac.c_checknum=c.c_checknum)  "
                    + "where  py.c_splnum=c.c_splnum and py.c_type='A' and isnull(py.c_amt,0)>isnull(py.c_abfamt,0))as freebadvanceamt"
                    +",c.c_accountname "
                    + " from DBA.tbt_checkbookh as c where c.c_billtype='" + billtype + "' and c.c_checknum='"
                     + checknum + "' ";
            al_Tmp = dbManipulation.execSQL(strSql, 29);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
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
                al.add(al_Tmp2.get(16));
                al.add(al_Tmp2.get(17));
                al.add(al_Tmp2.get(18));
                al.add(al_Tmp2.get(19));
                al.add(al_Tmp2.get(20));
                al.add(al_Tmp2.get(21));
                
                al.add(al_Tmp2.get(22));
                al.add(al_Tmp2.get(23));
                al.add(al_Tmp2.get(24));
                al.add(al_Tmp2.get(25)==null?"":"1".equals(al_Tmp2.get(25))?"公司":"2".equals(al_Tmp2.get(25))?"个人":al_Tmp2.get(25).toString().trim());
                al.add(al_Tmp2.get(26)==null?"":al_Tmp2.get(26).toString().trim());
                String capamt=al_Tmp2.get(12)==null?"0":al_Tmp2.get(12).toString().trim();
                ChangeAmt changeAmt=new ChangeAmt(Double.valueOf(capamt));
                capamt=changeAmt.toBigAmt();
                al.add(capamt);
                al.add(al_Tmp2.get(27)==null?"":al_Tmp2.get(27).toString().trim());
                al.add(al_Tmp2.get(28)==null?"":al_Tmp2.get(28).toString().trim());

            }


            strcolumns = "checknum,checkdate,splnum,amt,operator,status,applymancod,splnam,manunum,cursys,payterm,paymode,totalamt,bank,bankaccounts,remark,badvanceamt,tbaamt"
                         + ",deductfee,operatorman,applyman,shipmentnum,exrate,rmbamt,contractnum,accounttype,addedtaxinvoiceh,capamt,freebadvanceamt,accountname";
            
            //审批人签核信息
            UsrPrmSesEJBBean usrPrmSes = new UsrPrmSesEJBBean();//人员信息
            
            strSql = "select " +
                    " (select c_appman " +
                    " from tbt_tradeflowappinfo as tto where tto.c_tacheseqno=t.c_tacheseqno and tto.c_appdate=appdate and tto.c_billno='"+checknum+"'),"+    
                    "(select c_appdec from tbt_tradeflowappinfo as tto where tto.c_tacheseqno=t.c_tacheseqno and tto.c_appdate=appdate and tto.c_billno='"+checknum+"'),"+    
                    " max(c_appdate) as appdate from tbt_tradeflowappinfo as t where c_billno='"+checknum+"' and c_appstatus='P'"+
                    " group by c_tacheseqno order by c_tacheseqno";            
            al_Tmp3 = dbManipulation.execSQL(strSql, 3);   
            if(al_Tmp3!=null && al_Tmp3.size()>0 ){
                it = al_Tmp3.iterator();   
                ArrayList al3=new ArrayList();
                
                int i=0;                                                        
                while (it.hasNext()) {
                    i++;
                    al3 = (ArrayList) it.next();
                    hm2 = usrPrmSes.getUsrinfByusrid("DBA",al3.get(0)==null?"":al3.get(0).toString().trim() );
                    
                    String stfnam=hm2.get("c_nam")==null?"":(String)hm2.get("c_nam");                                            
                    al.add(stfnam);//人员名称    
                    al.add(al3.get(1)==null?"":al3.get(1).toString().trim());//签核意见
                                          
                    strcolumns=strcolumns+",appman"+i;
                    strcolumns=strcolumns+",appdec"+i;
                }
            }   
            arraylist.add(al);
        } catch (Exception ex) {
            System.out.println("PaymentBean-->getOneCheckbookhPrint-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getOneCheckbookhPrint()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);

        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {

            }
        }
        hm.put("Record", arraylist);
        hm.put("columns", strcolumns);
        return hm;
    }

    /**
     * 查询满足条件的单笔请款内容信息(打印用)
     * tbt_checkbookd
     */
    public HashMap getOneCheckbookdPrint(String checknum) {
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al = new ArrayList();
        int count = 0;
        String strcolumns = "";
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            if (checknum == null || "".equals(checknum) || checknum.length() == 0) {
                checknum = "";
            } else {
                checknum = checknum.trim();
            }
            strSql = "select c_checknum,c_instocknum,c_manunum,c_totalamt,c_notbamt,c_newbamt,c_shipmentnum,c_shipmentdate,c_remark,c_bamt,c_billtype,"
                     + "(select th.c_contractnum from tbt_manufactureh as th where tbt_checkbookd.c_manunum=th.c_manunum ),c_addedtaxinvoice  from tbt_checkbookd"
                     + " where c_checknum='" + checknum + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 13);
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
                al.add(al_Tmp2.get(6));
                al.add(al_Tmp2.get(7));
                al.add(al_Tmp2.get(8));
                al.add(al_Tmp2.get(9));
                al.add(al_Tmp2.get(10));
                al.add(al_Tmp2.get(11));
                al.add(al_Tmp2.get(12));
                arraylist.add(al);
                count++;
            }

            strcolumns = "checknum,instocknum,manunum,totalamt,notbamt,newbamt,shipmentnum,shipmentdate,remark,bamt,billtype,contractnum,addedtaxinvoiced";
        } catch (Exception ex) {
            System.out.println("strSql=" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getOneCheckbookdPrint()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {

            }
        }
        hm.put("Record", arraylist);
        hm.put("columns", strcolumns);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }

    /**
     * 根据listno，查询预付款分摊信息
     * listno       单据号
     */
    public Document getPaymentSharingByListno(String tenantID, String listno,String checknum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String appdate = "";
        String orderbilltype ="";
        Document doc, document = null;

        try {
            if (tenantID == null) {
                tenantID = "";
            }
            tenantID = tenantID.trim();
            dbManipulation = new DBManipulation1("usr", tenantID);
            if (listno == null) {
                listno = "";
            }
            listno = listno.trim();
            strSql = "select adv.c_listno,adv.c_checknum,pl.c_splnum,(select c_splnam from tba_splcod where c_splnum=pl.c_splnum),"
                     + "adv.c_instocknum,adv.c_manunum,adv.c_contractnum,adv.c_appdate,adv.c_amt,adv.c_bamt,pl.c_orderbilltype from tbt_advanceapplist as adv,tbt_paymentlist as pl "
                     + " where adv.c_orlistno = pl.c_listno and adv.c_orlistno = '" + Utils.pasteStr(listno) + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 11);
            
            Iterator it = al_Tmp.iterator();
            doc = DocumentHelper.createDocument();
            Element ent = doc.addElement("ent");
            while (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                Element row = ent.addElement("row");
                row.addElement("listno").addText((al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim()));
                row.addElement("checknum").addText((al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim()));
                row.addElement("splnum").addText((al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2).toString().trim()));
                row.addElement("splnam").addText((al_Tmp2.get(3) == null ? "" : al_Tmp2.get(3).toString().trim()));
                row.addElement("instocknum").addText((al_Tmp2.get(4) == null ? "" : al_Tmp2.get(4).toString().trim()));
                row.addElement("manunum").addText((al_Tmp2.get(5) == null ? "" : al_Tmp2.get(5).toString().trim()));
                row.addElement("contractnum").addText((al_Tmp2.get(6) == null ? "" : al_Tmp2.get(6).toString().trim()));
                appdate = (al_Tmp2.get(7) == null ? "" : al_Tmp2.get(7).toString().trim());
                if (appdate.length() > 10) {
                    appdate = appdate.substring(0, 10);
                }
                row.addElement("appdate").addText(appdate);
                row.addElement("amt").addText(al_Tmp2.get(8) == null ? "" : al_Tmp2.get(8).toString().trim());
                row.addElement("bamt").addText((al_Tmp2.get(9) == null ? "" : al_Tmp2.get(9).toString().trim()));
                if( al_Tmp2.get(10) == null){
                    orderbilltype = "";
                }else{
                    orderbilltype = al_Tmp2.get(10).toString().trim();
                }
                if( orderbilltype.equals("S") ){
                    row.addElement("orderbilltypeStr").addText("采购订单(进销存)");
                }else if( orderbilltype.equals("M") ){
                    row.addElement("orderbilltypeStr").addText("外加工单");
                }else{
                    row.addElement("orderbilltypeStr").addText("采购订单");
                }
            }
            document = doc;
        } catch (Exception ex) {
            System.out.println("PaymentBean-->getPaymentSharingByListno-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getPaymentSharingByListno()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);

        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("PaymentBean-->getPaymentSharingByListno():关闭数据库失败");
            }
        }
        return document;
    }

    public boolean checkManu(String tenantID, String manunum) {
        return checkManu(tenantID, manunum, "");
    }

    /**
     * 检查订单是否存在符合状态的入库记录
     *
     * @return : true 存在
     *           false 不存在
     */
    public boolean checkManu(String tenantID, String manunum, String orderbilltype) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        String strSql = "";
        boolean found = false;
        try {
            if (tenantID == null || tenantID.trim().equals("")) {
                tenantID = "DBA";
            }
            tenantID = tenantID.trim();
            dbManipulation = new DBManipulation1("usr", tenantID);
            if (manunum == null) {
                manunum = "";
            }
            manunum = manunum.trim();

            if (orderbilltype == null) {
                orderbilltype = "";
            }
            orderbilltype = orderbilltype.trim();
            if( orderbilltype.equals("M")){
                strSql = "select 1 from " + tenantID + ".tbs_machindepoth where c_machordnum = '" + manunum
                        + "' and c_status = '2'";
            }else if( orderbilltype.equals("S")){
                strSql = "select 1 from " + tenantID + ".tbs_stockinverifyh where c_ordernum = '" + manunum
                     + "' and c_status in ('2','3','4','5') and c_type = 'C'";
            }else{
                strSql = "select 1 from " + tenantID + ".tbt_instockh where c_manunum = '" + manunum
                     + "' and c_status = '2'";
            }
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                found = true;
            }
        } catch (Exception ex) {
            System.out.println("PaymentBean-->checkManu-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "checkManu()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("PaymentBean-->checkManu():关闭数据库失败");
            }
        }

        return found;
    }

    /**
     * 按供应商名称模糊查询(打印用)
     */
    public HashMap getPrintFindpayh(String splnum) {

        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        if (splnum == null) {
            splnum = "";
        }
        splnum = splnum.trim();
        splnum = Utils.pasteStr(splnum);
        String strSql = "";
        String strcolumns = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            strSql = "select c_splnam from tba_splcod where lower(isnull(c_splnam,'')) like lower('%" + splnum + "%')";
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            ArrayList al = new ArrayList();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                arraylist.add(al);
            } else {
                al.add("");
                arraylist.add(al);
            }

            strcolumns = "splnam";

            hm.put("Record", arraylist);
            hm.put("columns", strcolumns);
        } catch (Exception ex) {
            System.out.println("PaymentBean-->getPrintFindpayh-->strSql=" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getPrintFindpayh", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
        return hm;
    }

    /**
     * 查询某供应商在某订单下的历史请款总金额(不含指定请款单)
     *  splnum  供应商编号
     *  manunum 订单号
     *  checknum 不计入的请款单号
     */
    public String getHisCheckbookhAmt(String splnum, String manunum, String checknum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        StringBuffer strSql = new StringBuffer("");
        String recode = "0";
        try {
            dbManipulation = new DBManipulation1("usr");
            strSql.append("select sum(isnull(c_amt,0)) from tbt_checkbookh where c_splnum = '");
            strSql.append(splnum).append("' and ");
            strSql.append(" isnull(c_manunum,'') = '").append(manunum).append("' and c_billtype = 'P' and ");
            strSql.append(" c_status in ('1','2','3','4','5','6','7') and c_checknum <> '").append(checknum).append("' ");
            al_Tmp = dbManipulation.execSQL(strSql.toString(), 1);
            if (al_Tmp.size() > 0) {
                recode = ((ArrayList) al_Tmp.get(0)).get(0).toString().equals("") ? "0" : ((ArrayList) al_Tmp.get(0)).get(0).toString();
            }

        } catch (Exception ex) {
            System.out.println("PaymentBean-->getHisCheckbookhAmt-->strSql=" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getHisCheckbookhAmt", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
        return recode;
    }

}

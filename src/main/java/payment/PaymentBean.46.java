package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {

  static Logger log = new Logger();

  
  /**
   * @Method: 取得收款数据
   * 
   * @return HashMap
   */
  private HashMap getModeRegister(String tenantID, String listno, String usr_id) {
    Timestamp currday = new Timestamp(System.currentTimeMillis());
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    DBManipulation1 dbManipulation1 = null;
    ArrayList arraylist = new ArrayList();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList alLCPA = new ArrayList();
    ArrayList aldescription = new ArrayList();
    String strSql = "";
    String strSql1 = "";
    int count = 0;
    String strcolumns = "";
    String shipmentnum = "";
    try {
      if (tenantID == null)
        tenantID = "";
      tenantID = tenantID.trim();
      if (usr_id == null)
        usr_id = "";
      usr_id = usr_id.trim();
      dbManipulation = new DBManipulation1("usr", tenantID);
      strSql = new StringBuilder(
          "select ga.c_listno,sh.c_shipmentnum,sh.c_invoicenum,sh.c_lcamt,ga.c_cursys,convert(decimal(16,2),round((sh.c_lcamt-sh.c_balaamt),2)),")
          .append("sh.c_gesnam,sh.c_contractnum,ga.c_amt,ga.c_otheramt,ga.c_exrate,ga.c_realamt,")
          .append("isnull(ga.c_gadate,'1900-01-01 '),ga.c_remark,ga.c_payterms,ga.c_intnalbankfee,isnull(sh.c_conStfnam,''),")
          .append("(ga.c_amt-ga.c_otheramt-ga.c_intnalbankfee),isnull(sh.c_exportdate,'1900-01-01 '),sh.c_gescod ,ga.c_settlamt,ga.c_analyse ")
          .append(" from DBA.tbt_gathering as ga,DBA.tbt_shipmenth as sh where 1=1 and sh.c_status='2'")
          .append(" and ga.c_billno=sh.c_shipmentnum and ga.c_type='G' and ga.c_listno_m='").append(listno).append("'")
          .toString();
      al_Tmp = dbManipulation.execSQL(strSql, 22);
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
        al.add(al_Tmp2.get(12).toString().substring(0, 10));
        al.add(al_Tmp2.get(13));
        al.add(al_Tmp2.get(14));
        al.add(al_Tmp2.get(15));
        al.add(al_Tmp2.get(16));
        al.add(al_Tmp2.get(17));
        al.add(al_Tmp2.get(18).toString().substring(0, 10));
        // 正差额用 BigDecimal 精确相减，否则直接用 double 相减
        if ((Double.valueOf(al_Tmp2.get(3).toString()) - Double.valueOf(al_Tmp2.get(5).toString()) != 0)
            && (!(Double.valueOf(al_Tmp2.get(3).toString()) - Double
                .valueOf(al_Tmp2.get(5).toString()) < 0))) {
          java.math.BigDecimal b1 = new java.math.BigDecimal(Double.valueOf(
              al_Tmp2.get(3).toString()).toString());
          java.math.BigDecimal b2 = new java.math.BigDecimal(Double.valueOf(
              al_Tmp2.get(5).toString()).toString());
          al.add(b1.subtract(b2).toString());
        } else {
          al.add(Double.valueOf(al_Tmp2.get(3).toString())
              - Double.valueOf(al_Tmp2.get(5).toString()));
        }
        al.add(al_Tmp2.get(19));
        al.add(al_Tmp2.get(20));
        al.add(al_Tmp2.get(21));
        arraylist.add(al);
        count++;
      }
      hm.put("Record", arraylist);
      hm.put("allCount", String.valueOf(count));
      hm.put("columns", strcolumns);
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "PaymentBean", "getModeRegister", ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
      throw new EJBException(error);
    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception ex) {
        System.out.println("PaymentBean-->getModeRegister():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25" + ex.getMessage());
      }
    }
    return hm;
  }


  /**
   * @Method: 退回收款登记
   * 
   * @param listno,
   *          tenantID
   * @return String
   */
  public String doRegisterReturn(String tenantID, String listno) {
    String judge = "0";
    boolean boon = false;
    boolean boo = false;
    String strSql = "";
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    if (listno == null)
      listno = "";
    listno = listno.trim();
    ArrayList alSql = new ArrayList();
    try {
      dbManipulation = new DBManipulation1("usr");
      listno = Utils.pasteStr(listno);
      // 检查收款单的状态，只有状态为2时才能退回
      strSql = new StringBuilder("select c_status from tbt_gathering_m where c_listno='")
          .append(listno).append("'").toString();

      al_Tmp = dbManipulation.execSQL(strSql, 1);
      Iterator it = al_Tmp.iterator();
      if (it.hasNext()) {
        al_Tmp2 = (ArrayList) it.next();
        if ("2".equals(al_Tmp2.get(0).toString().trim())) {
          boon = true;
        }
      }

      if (boon) {
        alSql.add(new StringBuilder("update tbt_gathering_m set c_status='3' where c_listno='")
            .append(listno).append("' and c_status='2';").toString());

        alSql.add(new StringBuilder("delete tbt_gathering where c_listno_m='").append(listno)
            .append("';").toString());

        boo = dbManipulation.execUpdate(alSql);
        if (boo) {
          judge = "1";
        }
      } else {
        judge = "2";

      }
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "PaymentBean", "delitemGatheringm()", ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
      throw new EJBException(error);
    } finally {
      try {
        if (dbManipulation != null) {
          dbManipulation.disConnect();
        }
      } catch (Exception ex) {
        System.out.println("PaymentBean-->delitemGatheringm():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25");
      }

    }
    return judge;
  }
}

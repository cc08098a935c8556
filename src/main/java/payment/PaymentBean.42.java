package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.CdsSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {

  // 日志处理
  static Logger log = new Logger();

  OptSesEJBBean optSesEJB = null;
  UsrPrmSesEJBBean usrPrmSesEJB = null;
  EntUsrSesBean entUsrSes = null;

  /**
   * 功能：取当前明细登记
   * 
   * @param tenantID DBURL
   * @param gesnum 商户编码
   * @param usr_id 当前Login用户
   * @param purflag 为N时按当前用户权限过滤
   * @param stf_id 当前登陆用户职员ID
   * @return HashMap
   */
  private HashMap getMoreRegister(String tenantID, String gesnum, String usr_id,
                                  String purflag, String stf_id, String gesnam) {
    Timestamp oprTim = new Timestamp(System.currentTimeMillis());
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    DBManipulation1 dbManipulation1 = null;
    ArrayList arraylist = new ArrayList();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList al_T = new ArrayList();
    ArrayList al_T2 = new ArrayList();
    String strSql = "";
    String strSql1 = "";
    int count = 0;
    String strcolumns = "";
    String shipmentnum = "";
    String gescodwhere = "";

    try {
      if (tenantID == null) {
        tenantID = "";
      }
      tenantID = tenantID.trim();
      if (usr_id == null) {
        usr_id = "";
      }
      usr_id = usr_id.trim();
      dbManipulation = new DBManipulation1("usr", tenantID);

      // -----判断修改权限
      Vector vectorModprm = this.usrPrmSesEJB.getModprm(usr_id, "T0135",
          tenantID);
      String isDsp = "";
      String isDspdpt = "";
      String isAdd = "";
      String isDel = "";
      String isDeldpt = "";
      String amtflag = "";
      String dptadminfalg = this.optSesEJB.getOptVal(tenantID, "PURADMINMODE");
      dptadminfalg = Utils.nullToDefault(dptadminfalg, "");
      HashMap hmDptcod = new HashMap();
      ArrayList alDptcod = new ArrayList();
      String stfnam = "";
      String stfnum = "";
      String strwhere = "";

      List usrLst1 = new ArrayList(this.usrPrmSesEJB.getUsrLstActive(tenantID));

      if (!"".equals(usr_id)) {
        for (int i = 0; i < usrLst1.size(); i = i + 4) {
          if (((String) usrLst1.get(i + 0)).equals(usr_id)) {
            stfnam = ((String) usrLst1.get(i + 1)).trim();
            stfnum = ((String) usrLst1.get(i + 2)).trim();
            break;
          }
        }
      }
      if (dptadminfalg.equals("M")) {
        hmDptcod = this.entUsrSes.getDptmanager(tenantID, stfnam);
        alDptcod = (ArrayList) hmDptcod.get("Record");
      }
      if (vectorModprm.size() > 0 && vectorModprm != null) {
        isDsp = vectorModprm.get(5).toString();
        isDsp = Utils.nullToDefault(isDsp, "");
        isDspdpt = vectorModprm.get(2).toString();
        isDspdpt = Utils.nullToDefault(isDspdpt, "");
        isAdd = vectorModprm.get(0).toString();
        isAdd = Utils.nullToDefault(isAdd, "");
        isDel = vectorModprm.get(6).toString();
        isDel = Utils.nullToDefault(isDel, "");
        isDeldpt = vectorModprm.get(3).toString();
        isDeldpt = Utils.nullToDefault(isDeldpt, "");
        amtflag = vectorModprm.get(8).toString();
        amtflag = Utils.nullToDefault(amtflag, "");
      }
      String stfnumS = "";
      String dptcod = "";
      String stfnums = "";
      String opernum = "";

      if (("M".equals(dptadminfalg) && alDptcod.size() > 0)
          || ("M".equals(dptadminfalg) && isDspdpt.equals("T"))) {

        for (int i = 0; i < usrLst1.size(); i = i + 4) {
          if (((String) usrLst1.get(i)).equals(usr_id)) {
            opernum = ((String) usrLst1.get(i + 2)).trim();
            break;
          }
        }
        Vector vectorDptcod = null;
        if (dptadminfalg.equals("M")) {
          vectorDptcod = (Vector) this.entUsrSes.getDptNumAndNamViaStfNum("",
              opernum);
          if (vectorDptcod != null && vectorDptcod.size() > 0) {
            dptcod = (String) vectorDptcod.get(0);
          }
          if (dptcod == null) {
            dptcod = "";
          }
        }
        if ("M".equals(dptadminfalg) && (!dptcod.equals(""))) {
          stfnumS += ","
              + this.entUsrSes.getStfcode(dptcod, usrLst1);
        }
        for (int i = 0; i < alDptcod.size(); i++) {
          String strStfnumTemp = this.entUsrSes.getStfcode(((ArrayList) alDptcod
              .get(i)).get(0).toString().trim(), usrLst1);
          String strStfnumTemp1 = this.entUsrSes.getStfcode(((ArrayList) alDptcod
              .get(i)).get(0).toString().trim(), usrLst1, "c_stfnum");
          if (!(strStfnumTemp == null || strStfnumTemp.equals(""))) {
            stfnumS += "," + strStfnumTemp;
          }
          if (!(strStfnumTemp1 == null || strStfnumTemp1.equals(""))) {
            stfnums += "," + strStfnumTemp1;
          }
          int nI = stfnumS.indexOf(usr_id);
          if (!(isDspdpt.equals("T")) && nI == -1) {
            stfnumS += "," + "'" + quoteSql(usr_id) + "'";
          }
          nI = stfnums.indexOf(stfnum);
          if (!(isDspdpt.equals("T")) && nI == -1) {
            stfnums += ",'" + quoteSql(stfnum) + "'";
          }
        }
        if (stfnums.indexOf(",") != -1) {
          stfnums = stfnums.substring(1);
        }
        if (stfnumS.indexOf(",") != -1) {
          stfnumS = stfnumS.substring(1);
        }
        Vector vusr_DZY = null;
        vusr_DZY = this.usrPrmSesEJB.getUsrLstByWhere(tenantID, " and c_stfnum='"
            + quoteSql(stfnum) + "' and c_dzyflg = 'Y' ");
        strwhere += " and (th.c_stfnum in (" + stfnumS
            + ") or th.c_dzynum in (" + stfnums + ") or th.c_conStfnum in ("
            + stfnums + ")) ";
      } else {
        strwhere = " and (th.c_conStfnum='" + quoteSql(stf_id) + "' or th.c_dzynum='"
            + quoteSql(stf_id) + "' or th.c_stfnum='" + quoteSql(usr_id) + "') ";
      }

      if (!"".equals(gesnum) && gesnum != null) {
        gescodwhere = " and th.c_gescod='" + quoteSql(gesnum) + "' ";
        if ("N".equals(purflag)) {
          strSql = "select th.c_shipmentnum,th.c_invoicenum,th.c_lcamt,th.c_cursys,"
              + "(th.c_lcamt-th.c_balaamt),th.c_gesnam,th.c_contractnum,th.c_balastatus,"
              + "if(isnull(th.c_cursys,'')='') then 1.0000 else isnull(th.c_exchangerate,1.0000) endif,"
              + "th.c_exportdate,th.c_conStfnam,th.c_exchangerate,th.c_cursys,th.c_payterms,th.c_remark,th.c_gescod,"
              + "isnull((select sum(isnull(c_amt,0)) from tbt_gathering where c_type='G' and c_status='1' and c_billno=th.c_shipmentnum),0)"
              + " from tbt_shipmenth as th  where th.c_status='2' and th.c_balastatus in ('0','1','3') ";
          strSql += gescodwhere + strwhere;
        } else {
          strSql = "select th.c_shipmentnum,th.c_invoicenum,th.c_lcamt,th.c_cursys,"
              + "(th.c_lcamt-th.c_balaamt),th.c_gesnam,th.c_contractnum,th.c_balastatus,"
              + "if(isnull(th.c_cursys,'')='') then 1.0000 else isnull(th.c_exchangerate,1.0000) endif,"
              + "th.c_exportdate,th.c_conStfnam,th.c_exchangerate,th.c_cursys,th.c_payterms,th.c_remark,th.c_gescod,"
              + "isnull((select sum(isnull(c_amt,0)) from tbt_gathering where c_type='G' and c_status='1' and c_billno=th.c_shipmentnum),0)"
              + " from tbt_shipmenth as th  where th.c_status='2' and th.c_balastatus in ('0','1','3') ";
          strSql += gescodwhere;
        }
        strSql += " order by th.c_shipmentnum asc";
        String amt = "";
        String otheramt = "";
        String intnalbankfee = "";
        String rlamt = "";
        String realamt = "";
        boolean boon = false;

        al_Tmp = dbManipulation.execSQL(strSql, 17);
        Iterator it = al_Tmp.iterator();
        while (it.hasNext()) {
        	boon = false;
          ArrayList al = new ArrayList();
          al_Tmp2 = (ArrayList) it.next();
          al.add(al_Tmp2.get(0));
          shipmentnum = (String) al_Tmp2.get(1);
          al.add(shipmentnum);
          al.add(al_Tmp2.get(2));
          // 币别
          al.add(al_Tmp2.get(3));
          // 本币已收金额
          al.add(al_Tmp2.get(4));
          // 商户名称
          al.add(al_Tmp2.get(5));
          // 合同号
          al.add(al_Tmp2.get(6));

          if (al_Tmp2.get(0) == null) {
            shipmentnum = "";
          } else {
            shipmentnum = al_Tmp2.get(0).toString().trim();
          }
          // 查询该出货单已登记的收款记录
          strSql = "select c_status,c_amt,c_otheramt,c_intnalbankfee,(c_amt-c_otheramt-c_intnalbankfee),c_realamt from DBA.tbt_gathering where c_type='G' and c_status='1' and c_billno='"
              + quoteSql(shipmentnum) 
              + "'";
          al_Tmp = dbManipulation.execSQL(strSql, 6);
          Iterator it1 = al_Tmp.iterator();
          if (it1.hasNext()) {
            // boon = true 表示已有登记
            ArrayList al_Tmp3 = (ArrayList) it1.next(); // 金额
            amt = al_Tmp3.get(1).toString().trim();
            // 其他金额
            otheramt = al_Tmp3.get(2).toString().trim();
            // 自行银行手续费
            intnalbankfee = al_Tmp3.get(3).toString().trim();
            // 计算金额
            rlamt = al_Tmp3.get(4).toString().trim();
            // 实际金额
            realamt = al_Tmp3.get(5).toString().trim();
            boon = true;
            al.add("1");
          } else {
            al.add("");
          }

          al.add(al_Tmp2.get(7)); // 状态

          // 匹配计划日期
          try {
            dbManipulation1 = new DBManipulation1("usr", tenantID);
            strSql1 = " select  convert(varchar(10),c_plandate,120)  "
            		+ "from    tbt_gatherplan  " 
            		+ " where c_contractnum  in( "
            		+ "select  c_contractnum from tbt_shipmentd  " 
            		+ "where c_shipmentnum='" + quoteSql(shipmentnum) + "'" 
            		+ ")";

            al_T = dbManipulation1.execSQL(strSql1, 1);
            Iterator mc = al_T.iterator();
            String txt = "";
            while (mc.hasNext()) {
              al_T2 = (ArrayList) mc.next();
              if (al_T2.size() > 0) {
                txt = al_T2.get(0).toString() + "," + txt;
              } else {
                txt = "";
              }
            }

            // 匹配计划
            if (txt.lastIndexOf(",") == -1) {
              al.add("");
            } else {
              al.add(txt.substring(0, txt.lastIndexOf(",")));
            }

            al.add(al_Tmp2.get(8));

            al.add(al_Tmp2.get(9));
          } catch (Exception ex1) {
            System.out
                .println("PaymentBean-->getMoreRegister-->strSql1:" + strSql1);
          } finally {
            try {
              dbManipulation1.disConnect();
            } catch (Exception ex) {
              System.out
                  .println("PaymentBean-->getMoreRegister()-->dbManipulation1:关闭数据库失败");
            }
          }

          al.add(al_Tmp2.get(10));

          al.add(al_Tmp2.get(11));

          al.add(al_Tmp2.get(12));

          al.add(al_Tmp2.get(13));

          al.add(al_Tmp2.get(14));

          al.add(al_Tmp2.get(15));

          al.add(al_Tmp2.get(16));
          arraylist.add(al);
          count++;
        }

      } else {
        gescodwhere = " ";
      }
      String strTim = oprTim.toString().trim();
      if (strTim.length() > 10) {
        strTim = strTim.substring(0, 10);
      }
      hm.put("Record", arraylist);
      hm.put("allCount", String.valueOf(count));

      hm.put("columns", strcolumns);
      hm.put("strTim", strTim);
      return hm;
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "PaymentBean", "getMoreRegister",
          ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
      throw new EJBException(error);

    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception ex) {
        dbManipulation = null;
      }
    }
  }

  /**
   * 功能：取当前登录用户的模板明细登录
   * 
   * @param tenantID DBURL
   * @param listno 登记号
   * @param usr_id
   *          当前登录用户
   * @return HashMap
   */
  private HashMap getModleRegister(String tenantID, String listno, String usr_id) {
    Timestamp oprTim = new Timestamp(System.currentTimeMillis());
    HashMap hm = new HashMap();
    HashMap hmDptcod = new HashMap();
    DBManipulation1 dbManipulation = null;
    DBManipulation1 dbManipulation1 = null;
    ArrayList arraylist = new ArrayList();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList alDptcod = new ArrayList();
    ArrayList al_T = new ArrayList();
    String strSql = "";
    String strSql1 = "";
    int count = 0;
    String strcolumns = "";
    String shipmentnum = "";

    try {
      if (tenantID == null) {
        tenantID = "";
      }
      tenantID = tenantID.trim();
      if (usr_id == null) {
        usr_id = "";
      }
      usr_id = usr_id.trim();
      dbManipulation = new DBManipulation1("usr", tenantID);

      strSql = "select g.c_listno,g.c_billno,g.c_contractnum,g.c_subnam,g.c_amt,g.c_otheramt,"
          + "g.c_intnalbankfee,g.c_realamt,isnull(g.c_payterms,''),isnull(g.c_remark,''),isnull(g.c_cursys,''),isnull(g.c_exrate,'1'),isnull(c_gesnum,''),isnull(c_gesnam,'') ,"
          + "g.c_settlamt,g.c_analyse from DBA.tbt_gathering as g"
          + " where g.c_type='P' and g.c_listno_m='" + quoteSql(listno) + "'";

      al_Tmp = dbManipulation.execSQL(strSql, 16);
      Iterator it = al_Tmp.iterator();
      while (it.hasNext()) {
        ArrayList al = new ArrayList();
        al_Tmp2 = (ArrayList) it.next();
        // *****************************登记号*************************
        al.add(al_Tmp2.get(0));
        // *****************************单据号**************************
        al.add(al_Tmp2.get(1));
        // *****************************合同号*******************************
        al.add(al_Tmp2.get(2));
        // *****************************接受人姓名********************************
        al.add(this.usrPrmSesEJB.getUsrinfByusrid(tenantID,
            al_Tmp2.get(3).toString()).get("c_nam"));
        // ********************************金额*****************************
        al.add(al_Tmp2.get(4));
        // *****************************其他金额******************************

        al.add(al_Tmp2.get(5));
        // *****************************自行银行手续费*****************************
        al.add(al_Tmp2.get(6));
        // *********************************实际金额*************************
        al.add(al_Tmp2.get(7));
        // ********************************付款条件********************************
        al.add(al_Tmp2.get(8));
        // **************备注**************************
        al.add(al_Tmp2.get(9));
        // *************币别****************
        al.add(al_Tmp2.get(10));
        // ******************汇率************************
        al.add(al_Tmp2.get(11));
        // ***********************商户档案代号******************
        al.add(al_Tmp2.get(12));

        al.add(al_Tmp2.get(13));

        al.add(al_Tmp2.get(14));

        al.add(al_Tmp2.get(15));

        arraylist.add(al);
        count++;
      }
      hm.put("Record", arraylist);
      hm.put("allCount", String.valueOf(count));

      hm.put("columns", strcolumns);

      return hm;
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "PaymentBean", "getModleRegister",
          ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
      throw new EJBException(error);

    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception ex) {
        dbManipulation = null;
      }
    }
  }

  /**
   * 功能：根据登记号listno取其登记内容
   * 
   * @param dbURL
   * @param listno
   * @param billtype
   * @return HashMap
   */
  private HashMap getAllRegister(String dbURL, String listno, String billtype) {
    String strSql = "";
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList arraylist = new ArrayList();
    ArrayList alStfnum = new ArrayList();

    try {
      // 调用接口，获取开户银行名称
      CdsSesEJBBean cdsSesEJB = null;
      cdsSesEJB = new CdsSesEJBBean();
      // 取开户银行
      Vector banks = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0996"));

      Vector payterms = new Vector(cdsSesEJB.cdsDtlGetLst("", "0063"));

      dbManipulation = new DBManipulation1("usr");
      strSql = "select tm.c_listno,isnull(tm.c_gesnam,''),isnull(tm.c_gesnum,''),tm.c_regnam,isnull(tm.c_bank,'')" +
      		",tm.c_gadate,tm.c_cursys,tm.c_exrate,isnull(tm.c_amt,0),isnull(tm.c_otheramt,0),isnull(tm.c_intnalbankfee,0)," +
      		"(isnull(tm.c_amt,0)-isnull(tm.c_otheramt,0)-isnull(tm.c_intnalbankfee,0)),isnull(c_realamt,0),isnull(tm.c_remark,'')," +
      		"isnull(c_subnam,''),isnull(tm.c_status,'')"
          + ",(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_claim_man),isnull(tm.c_claim_time,'1900-01-01 00:00:00.000'),isnull(c_payterms,'') ," +
          		"tm.c_exrt,tm.c_settlamt,tm.c_analyse,tm.c_settdate"
          + " from tbt_gathering_m as tm where tm.c_type='" + quoteSql(billtype)	+ "' and tm.c_listno='" + quoteSql(listno) + "'";
      al_Tmp = dbManipulation.execSQL(strSql, 23);
      String bank = "";
      String claimtime = "";
      String payterm = "";
      Iterator it = al_Tmp.iterator();
      if (it.hasNext()) {
      	bank = "";
      	claimtime = "";
      	payterm = "";
        ArrayList al = new ArrayList();
        ArrayList al_Tmp2 = (ArrayList) it.next();
        // *****************************登记号码*******************************
        al.add(al_Tmp2.get(0));
        // ********************************供应商名称****************************

        al.add(al_Tmp2.get(1));
        // ********************************供应商档案代号***************************
        al.add(al_Tmp2.get(2));

        // *******************录入人**************************************
        al.add(al_Tmp2.get(3));
        // ********************银行**************************
        // 对开户银行的特殊处理
        if (banks.size() > 0) {
          for (int j = 0; j < banks.size(); j = j + 4) {
            if ((al_Tmp2.get(4).toString().trim()).equals(((String) banks
                .get(j)).trim())) {
              bank = ((String) banks.get(j + 1)).trim();
            }
          }
        }
        al.add(bank);
        // *****************************日期******************************
        al.add("".equals(al_Tmp2.get(5)) ? "" : al_Tmp2.get(5).toString().trim()
            .substring(0, 10));

        // *****************************币别*************************
        al.add(al_Tmp2.get(6));
        // *****************************汇率******************************
        al.add(al_Tmp2.get(7));
        // *****************************金额*******************************
        al.add(al_Tmp2.get(8));
        // *****************************其他金额******************************
        al.add(al_Tmp2.get(9));

        // *****************************自行银行手续费*****************************
        al.add(al_Tmp2.get(10));

        // *****************************计算金额*******************************
        al.add(al_Tmp2.get(11));
        // *****************************本次付款金额*******************************

        al.add(al_Tmp2.get(12));
        // *****************************备注*******************************
        al.add(al_Tmp2.get(13));

        al.add(al_Tmp2.get(14));

        // *******************************状态*************************
        al.add(al_Tmp2.get(15));

        // ***************************申请人等信息********************************************/

        al.add(al_Tmp2.get(16));
        
        claimtime = al_Tmp2.get(17).toString().trim();
        if (claimtime.length() > 10) {
            claimtime = claimtime.substring(2,16);
        } else if(claimtime.length() > 0 && claimtime.length() < 10) {
            claimtime = claimtime + " 00:00";
        } else {
            claimtime = "1900-01-01 00:00";
        }
        al.add(claimtime);
        // *****************************付款条件名称*******************************
        // 对付款条件名称的特殊处理
        if (payterms.size() > 0) {
          for (int j = 0; j < payterms.size(); j = j + 4) {
            if ((al_Tmp2.get(18).toString().trim()).equals(((String) payterms
                .get(j)).trim())) {
              payterm = ((String) payterms.get(j + 1)).trim();
            }
          }
        }
        al.add(payterm);

        al.add(al_Tmp2.get(19));

        //****************************结算金额********************************************************/
        al.add(al_Tmp2.get(20));
        al.add(al_Tmp2.get(21));
        
        al.add(al_Tmp2.get(22));
        arraylist.add(al);
      }
      hm.put("Record", arraylist);
      return hm;
    }

    catch (Exception ex) {
      System.out.println("PaymentBean-->getAllRegister-->error-->strSql:"
          + strSql);
      log.writeLog("ERROR", "", "", "PaymentBean", "getAllRegister", ex
          .getMessage());
      throw new EJBException(ex.getMessage());
    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception ex) {
        System.out.println("PaymentBean-->getAllRegister():关闭数据库失败"
            + ex.getMessage());
      }
    }
  }

  /**
   * 将值写入SQL字符串常量时，单引号加倍
   */
  private static String quoteSql(String value) {
    if (value == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '\'') {
        sb.append('\'');
      }
      sb.append(c);
    }
    return sb.toString();
  }

}

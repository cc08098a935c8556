package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {
    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    EntUsrSesBean entUsrSes = null;

    // Builds and runs the payment checkbook query for a user, then returns the
    // formatted rows and column names.
    public HashMap getCheckbookXmlh(HashMap hmpa) {
        String tenantID = (String) hmpa.get("tenantID");
        if ("".equals(tenantID) || tenantID == null) {
            tenantID = "DBA";
        }

        String usr_id = (String) hmpa.get("usr_id");

        String billtype = (String) hmpa.get("billtype");// 单据类型
        if ("".equals(billtype) || billtype == null) {
            billtype = "P";
        }
        String bcheckdate = (String) hmpa.get("bcheckdate");// 开始日期,结束日期
        if ("".equals(bcheckdate) || bcheckdate == null) {
            bcheckdate = " and c.c_checkdate between '1900-01-01";
        }
        String echeckdate = (String) hmpa.get("echeckdate");
        if ("".equals(echeckdate) || echeckdate == null) {
            echeckdate = "' and '3000-01-01' ";
        }
        String status = (String) hmpa.get("status");// 状态
        if ("".equals(status) || status == null) {
            status = "and (c.c_status='2' or c.c_status='4' or c.c_status='7') ";
        }
        String strwhere = (String) hmpa.get("strwhere");// 附加查询条件
        if (strwhere == "" || strwhere == null) {
            strwhere = "";
        }
        
        String billno = (String) hmpa.get("billno");// 单据编号,逗号分隔
        if (billno == "" || billno == null) {
            billno = "";
        }
        String strUsr = "";
        String strSql = "";
        String colnum = "";
        String strSql1 = "";
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_T = new ArrayList();
        ArrayList al_T2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        int count = 0;
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        try {
            // 判断组织管理级别,部门经理权限管理
            if (!usr_id.equals("")) {
                // 判断是否查询所有人数据
                String dspflag = usrPrmSesEJB.getOneModprm(usr_id,
                        "Stkpayapp", "c_dsp");
                if (!dspflag.trim().equals("T")) {// 不是查询所有
                    String isDspdpt = usrPrmSesEJB.getOneModprm(usr_id,
                            "Stkpayapp", "c_dspdpt");
                    String dptadminfalg = optSesEJB.getOptVal(tenantID,
                            "PURADMINMODE");
                    if (dptadminfalg == null) {
                        dptadminfalg = "";
                    }

                    String usr_num = "";
                    String usrnam = "";
                    Vector v_usr = (Vector) usrPrmSesEJB.getUsrInf(tenantID,
                            usr_id);
                    if (v_usr != null && v_usr.size() > 0) {
                        usr_num = v_usr.get(3).toString().trim();// 员工编号
                        usrnam = v_usr.get(0).toString().trim();// 员工姓名
                    }
                    if (dptadminfalg.trim().equals("M")) {
                        HashMap hmDptcod = new HashMap();
                        ArrayList alDptcod = new ArrayList();
                        String stfnumS = "''";
                        hmDptcod = entUsrSes.getDptmanager(tenantID, usrnam);
                        alDptcod = (ArrayList) hmDptcod.get("Record");
                        for (int i = 0; i < alDptcod.size(); i++) {
                            String str = entUsrSes.getStfnum(((ArrayList) alDptcod
                                    .get(i)).get(0).toString().trim());
                            if (!str.trim().equals("")) {
                                stfnumS += "," + str;
                            }
                        }
                        if (isDspdpt.equals("T")) {
                            String dptcod = "";
                            Vector vectorDptcod = null;
                            if (dptadminfalg.equals("M")) {
                                vectorDptcod = (Vector) entUsrSes
                                        .getDptNumAndNamViaStfNum(
                                tenantID, usr_num);
                                if(vectorDptcod != null && vectorDptcod.size() > 0){
                                    dptcod = (String) vectorDptcod.get(0);
                                }
                            	if (dptcod == null){
                            		dptcod = "";
                            	}
                            }
                            if (!dptcod.equals("")) {
                                String stf = entUsrSes.getStfnum(dptcod);
                                if (!stf.trim().equals("")) {
                                    if (stfnumS.indexOf(stf) == -1)
                                        stfnumS += "," + stf;
                                }
                            }
                        }
                        int nI = stfnumS.indexOf(usr_num);
                        if (nI == -1) {
                            stfnumS += "," + "'" + usr_num + "'";
                        }
                        strUsr = " and (c.c_operator in (" + stfnumS
                                + ") or c.c_applymancod in (" + stfnumS
                                + ")) ";
                    } else {
                        strUsr = " and (c.c_operator = '" + usr_num
                                + "' or c.c_applymancod = '" + usr_num + "') ";
                    }
                }
            }
            String strWhere = "";
            if (!"".equals(billno)) {
                // 转义单引号,防止SQL注入
                billno = billno.replace("'", "''");
                billno = billno.replaceAll(",", "','");
                strWhere += " and c_checknum in ('" + billno + "') ";
            }

            String[] colnums = { "c_checknum", "c_manunum",
                    "c_orderbilltype", "c_contractnum", "c_addedtaxinvoice",
                    "c_shipmentnum", "c_splnam", "c_stfnam", "c_checkdate",
                    "c_payterm", "c_paymode", "c_bank", "c_bankaccounts",
                    "c_cursys", "c_exrate", "c_amt", "c_bamt", "unpaidAmt",
                    "c_remark", "c_accounttype", "totalPayamt", "totalBamt",
                    "totalUnpaidAmt" };

            String colWhere = bcheckdate + echeckdate + status + strUsr
                    + strwhere + strWhere;
            colWhere = colWhere.replaceAll("c\\.", "cc.");
            for (int i = 0; i < colnums.length; i++) {
                if (colnums[i].equals("c_contractnum")) {// 合同号
                    colnum += "case when (isnull(c.c_orderbilltype,'T') = 'S') then (select m.c_contractnum from "
                            + tenantID
                            + ".tbs_stockorderh as m where m.c_stockordernum = c.c_manunum) "
                            + "when(isnull(c.c_orderbilltype,'T') = 'M') then  (select m.c_contractnum from "
                            + tenantID
                            + ".tbs_machorderh as m where m.c_machordernum = c.c_manunum) "
                            + "when(isnull(c.c_orderbilltype,'T') = 'T') then (select m.c_contractnum from "
                            + tenantID
                            + ".tbt_manufactureh as m where m.c_manunum = c.c_manunum) end as c_contractnum,";
                } else if (colnums[i].equals("c_stfnam")) {// 申请人姓名
                    colnum += "st.c_stfnam,";
                } else if (colnums[i].equals("unpaidAmt")) {
                    colnum += "(isnull(c.c_amt,0.00)-isnull(c.c_bamt,0.00)) as unpaidAmt,";
                } else if ("totalPayamt".equals(colnums[i])) {
                    colnum += "(select sum(isnull(cc.c_amt,0)) from DBA.tbt_checkbookh as cc where cc.c_billtype='P' and cc.c_splnam=c.c_splnam "
                            + colWhere + ")as totalPayamt,";
                } else if ("totalBamt".equals(colnums[i])) {
                    colnum += "(select sum(isnull(cc.c_bamt,0)) from DBA.tbt_checkbookh as cc where cc.c_billtype='P' and cc.c_splnam=c.c_splnam "
                            + colWhere + ")as totalBamt,";
                } else if ("totalUnpaidAmt".equals(colnums[i])) {
                    colnum += "(select sum(isnull(cc.c_amt,0.00)-isnull(cc.c_bamt,0.00))  from DBA.tbt_checkbookh as cc where cc.c_billtype='P' and cc.c_splnam=c.c_splnam "
                            + colWhere + ")as totalUnpaidAmt,";
                } else {
                    colnum += "c." + colnums[i] + ",";
                }
            }

            if (colnum.lastIndexOf(",") != -1) {
                colnum = colnum.substring(0, colnum.lastIndexOf(","));
            }
            dbManipulation = new DBManipulation1("usr", tenantID);
            strSql = "select " + colnum + " from " + tenantID
                    + ".tbt_checkbookh as c," + tenantID
                    + ".ta_stfcod as st "
                    + "where c.c_applymancod *= st.c_stfnum and c.c_billtype='"
                    + "P" + "' " + bcheckdate + echeckdate + status + strUsr
                    + strwhere + strWhere + " order by c.c_checknum";
            al_Tmp = dbManipulation.execSQL(strSql, colnums.length);
            Iterator it = al_Tmp.iterator();
            int t = 0;
            String splnam = "";
            while (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                ArrayList al = new ArrayList();
                ArrayList al3 = new ArrayList();
                String tmp = al_Tmp2.get(6) == null ? "" : al_Tmp2.get(6)
                        .toString().trim();
                // 供应商变化时插入一行空行
                if (!"".equals(splnam) && !splnam.equals(tmp)) {
                    for (int i = 0; i < colnums.length + 3; i++) {
                        al3.add("");
                    }
                    t++;
                    arraylist.add(al3);
                }
                String checknum = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0)
                        .toString().trim();
                for (int i = 0; i < colnums.length; i++) {
                    String temp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i)
                            .toString().trim();
                    
                    if (colnums[i].equals("c_checkdate")
                            || colnums[i].equals("c_payterm")) {// 日期
                        if (temp != null && !temp.equals("1900-01-01")) {
                            temp = temp.substring(0, 10);
                        } else {
                            temp = "";
                        }
                    } else if (colnums[i].equals("c_amt")
                            || colnums[i].equals("c_bamt")
                            || colnums[i].equals("amountPay")
                            || colnums[i].equals("actuaPaid")) {// 总金额,已付款,本次付款
                        if (temp.equals("") || temp == null) {
                            temp = "0.00";
                        }
                    } else if (colnums[i].equals("c_exrate")) {// 汇率
                        if (temp.equals("") || temp == null) {
                            temp = "1";
                        }
                    } else if (colnums[i].equals("c_orderbilltype")) {// 依据单据类型
                        if (billtype.equals("P")) {
                            if (temp.equals("S") || temp == null) {
                                temp = "采购订单";
                            } else if (temp.equals("M") || temp == null) {
                                temp = "外加工单";
                            } else {
                                temp = "采购订单";
                            }
                        }
                    } else if (colnums[i].equals("c_shipmentnum")) {// 出货单号
                        String orderbilltype = al_Tmp2.get(2) == null ? "" : al_Tmp2
                                .get(2).toString().trim();
                        String contractnum = al_Tmp2.get(3) == null ? "" : al_Tmp2
                                .get(3).toString().trim();
                        String manunum = al_Tmp2.get(1) == null ? "" : al_Tmp2
                                .get(1).toString().trim();
                        if ((orderbilltype.equals("") || orderbilltype
                                .equals("T")) && temp.equals("")) {
                            strSql1 = " select m.c_manunum,s.c_shipmentnum "
                                    + " from tbt_manufactureh m,tbt_shipmenth s "
                                    + " where  m.c_contractnum=s.c_contractnum and m.c_contractnum<>''"
                                    + " and m.c_contractnum='" + contractnum
                                    + "'" + " and m.c_manunum='" + manunum
                                    + "'";
                            al_T = dbManipulation.execSQL(strSql1, 2);
                            Iterator mc = al_T.iterator();
                            while (mc.hasNext()) {
                                al_T2 = (ArrayList) mc.next();
                                if (al_T2.size() > 0) {
                                    temp = al_T2.get(1).toString() + ","
                                            + temp;
                                }
                            }
                            if (temp.lastIndexOf(",") != -1) {
                                temp = temp.substring(0, temp.lastIndexOf(","));
                            }
                        }
                    } else if (colnums[i].equals("paymentDate")) {// 付款日期
                        if (temp.equals("") || temp == null) {
                            java.util.Date date = new java.util.Date();
                            temp = new Timestamp(date.getTime()).toString()
                                    .substring(0, 10);
                        }
                    } else if (colnums[i].equals("c_splnam")) {// 供应商
                        splnam = temp;
                    } else if ("c_accounttype".equals(colnums[i])) {// 账户类型
                        if ("1".equals(temp)) {
                            temp = "公司";
                        } else if ("2".equals(temp)) {
                            temp = "个人";
                        } else {
                            temp = "";
                        }
                    }
                    al.add(temp);
                }
                arraylist.add(al); // 添加到arraylist中
                count++;
            }
            String strcolumns = "checknum,manunum,orderbilltype,contractnum,addedtaxinvoice,shipmentnum,splnam,"
                    + "stfnam,checkdate,payterm,paymode,bank,bankaccounts,"
                    + "cursys,exrate,amt,bamt,unpaidAmt,remark"
                    + ",accounttype,totalPayamt,totalBamt,totalUnpaidAmt";
            hm.put("Record", arraylist);
            hm.put("allCount", String.valueOf(count));
            hm.put("columns", strcolumns);
            return hm;

        } catch (Exception ex) {
            System.out.println("SaleConSesBean-->getCheckbookXmlh-->strSql="
                    + strSql);
            log.writeLog("ERROR", "", "", "SaleConSesBean",
                    "getCheckbookXmlh", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {// conn null
            }
        }

    }
}

package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.CdsSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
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

    public HashMap getGatheringmlist(HashMap hm) throws javax.ejb.EJBException {
        String tenantID = hm.get("tenantID").toString().trim();         //租户编码
        String usr_id = hm.get("usr_id").toString().trim();         //用户ID号
        String bdate = hm.get("bdate").toString().trim();       //查询条件：记录时间（开始）
        String edate = hm.get("edate").toString().trim();       //查询条件：记录时间（结束）
        String pageCount_str = hm.get("pageCount").toString().trim();       //查询条件：页大小
        String pageIndex_str = hm.get("pageIndex").toString().trim();       //查询条件：页码

        String helpmark = hm.get("helpmark").toString().trim();     //查询条件：帮助标注
        String status = hm.get("status").toString().trim();     //查询条件:状态
        hm.get("sortflag").toString().trim();  //查询条件:排序标志（未使用）
        String datestart = hm.get("datestart").toString().trim();   //查询开始日期
        String subnam = hm.get("subnam").toString().trim();         //查询申请人
        String expenditure = hm.get("expenditure").toString().trim();   //查询支出项

        String memopayer = hm.get("memopayer").toString().trim();       //查询备注
        String isAll = hm.get("isAll").toString().trim();       //返回记录是否为全部，"B":表示查询指定页大小、页码的记录

        String strColumns = "";       //返回所查询的字段列表
        int pageCount = 100000;         //页大小，默认为100000
        int pageIndex = 1;              //页码，默认为1
        if ("B".equals(isAll)) {          //指定查询条件中的页大小、页码
            pageCount = Integer.parseInt(pageCount_str);
            pageIndex = Integer.parseInt(pageIndex_str);
        }

        String strwhere = "";           //查询条件语句
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();                     //查询结果集（数据库字段）
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();                  //实际的查询结果集
        HashMap stfid = new HashMap();                          //用户信息
        String tbcheckdate = "";                                //币检日期（开始）
        String techeckdate = "";                                //币检日期（结束）
        int byear = 0;                                          //保存年份
        int eyear = 0;
        String stramt = "";                                     //原币总金额
        String strbamt = "";                                    //本币总金额
        String exrate = "";                                     //原币对人民币汇率
        String strSql = "";                                     //SQL语句
        String strSql1 = "";
        String strStatus = "";                                  //查询条件：状态语句

        int allcount = 0;                                       //记录总条数
        int count = 0;                                          //页大小内记录条数

        try {
            //EJB引用
            CdsSesEJBBean cdsSesEJB = new CdsSesEJBBean();

            //将输入数据转储
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            tenantID = Utils.getTenantID(tenantID);
            dbManipulation = new DBManipulation1("usr", tenantID);
            String strUsr = "";                                         //查询条件：各用户语句
            usr_id = Utils.nullToSpace(usr_id);
            Vector szkm = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0994"));     //支出项目

            //币检日期（开始）
            if (bdate != null && !bdate.equals(""))//查询起始时间
            {
                byear = Integer.parseInt(bdate.trim().substring(0, 4));
                if ((byear % 4 != 0) || (byear % 100 == 0 && byear % 400 != 0))//非闰年
                {
                    if (bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29")) {
                        bdate = bdate.trim().substring(0, 8).trim() + "28";
                    }
                }
                tbcheckdate = bdate.trim();
            } else {
                tbcheckdate = "1900-01-01";
            }
            //币检日期（结束）
            if (edate != null && !edate.equals(""))//查询结束时间
            {
                eyear = Integer.parseInt(edate.trim().substring(0, 4));
                if ((eyear % 4 != 0) || (eyear % 100 == 0 && eyear % 400 != 0))//非闰年
                {
                    if (edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29")) {
                        edate = edate.trim().substring(0, 8).trim() + "28";
                    }
                }
                techeckdate = edate.trim();
            } else {
                techeckdate = "3000-01-01";
            }

            if (helpmark == null) {
                helpmark = "";
            } else {
                helpmark = helpmark.trim();
            }
            helpmark = Utils.specialReal(helpmark);
            helpmark = Utils.pasteStr(helpmark);

            String strHelpMark = "";                                //查询条件：帮助标注语句
            if (helpmark.equals("")) {
                strHelpMark = "";
            } else {
                strHelpMark = " and (lower(isnull(tm.c_gesnam,'')) like lower('%" + helpmark + "%')" + " or lower(isnull(tm.c_amt,0)) like lower('%"
                        + helpmark + "%')) ";
            }

            if (status == null) {
                status = "";
            } else {
                status = status.trim();
            }
            status = status.replace("'", "''");     //转义单引号，防止SQL注入
            if (status.equals("")) {
                strStatus = " and (tm.c_status <> '0') ";
            } else {
                strStatus = " and (tm.c_status='" + status + "') ";
            }

            String strdate = "";            //查询条件：币检日期语句
            String strstatus = "";          //状态显示文本

            stfid = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id);        //根据用户ID号查询用户属性
            Vector payterms = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0063"));     //付款方式
            Vector banks = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0996"));        //银行分类

            /////////权限判断处理
            String flag = "N";
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));        //拥有watalltrk权限的用户
            if (v.contains(usr_id)) {
                flag = "Y";
            }

            //转义查询条件中的单引号，日期字段名只允许字母、数字、下划线，防止SQL注入
            datestart = datestart.replaceAll("[^A-Za-z0-9_]", "");
            bdate = bdate.replace("'", "''");
            edate = edate.replace("'", "''");
            expenditure = expenditure.replace("'", "''");
            memopayer = memopayer.replace("'", "''");
            subnam = subnam.replace("'", "''");

            if (!"".equals(datestart)) {
                if (!"".equals(bdate) && !"".equals(edate)) {
                    strwhere += " and tm.c_" + datestart + " between '" + bdate + "' and '" + edate + "' ";
                } else if (!"".equals(bdate) && "".equals(edate)) {
                    strwhere += " and (tm.c_" + datestart + ">'" + bdate + " 00:00:00.000' or tm.c_" + datestart + "='" + bdate
                            + " 00:00:00.000' or isnull(tm.c_" + datestart + ",'1900-01-01')='1900-01-01')";
                } else if ("".equals(bdate) && !"".equals(edate)) {
                    strwhere += " and (tm.c_" + datestart + "<'" + edate + " 23:59:59.999' or tm.c_" + datestart + "='" + edate
                            + " 23:59:59.999' or isnull(tm.c_" + datestart + ",'1900-01-01')='1900-01-01')";
                }
            }
            if (!"".equals(expenditure)) {
                strwhere += " and tm.c_expenditure='" + expenditure + "'";
            }
            if (!"".equals(memopayer)) {
                strwhere += " and tm.c_memopayer like '%" + memopayer + "%'";
            }                                                                                                       //查询备注
            if (!"".equals(subnam)) {
                strwhere += " and tm.c_subnam='" + subnam + "'";
            }
            if (!"".equals(status)) {
                strwhere += " and tm.c_status='" + status + "'";
            }

            String strorder = "";       //查询排序字段
            strorder = " order by tm.c_subdate desc";
            if ("N".equals(flag)) {
                strSql = "select tm.c_listno,isnull(tm.c_gesnam,''),tm.c_regnam,isnull(tm.c_bank,''),isnull(tm.c_gadate,'1900-01-01'),tm.c_cursys,"
                        + "isnull(tm.c_amt,0),isnull(tm.c_otheramt,0),isnull(tm.c_intnalbankfee,0),(isnull(tm.c_amt,0)-isnull(tm.c_otheramt,0)-isnull(tm.c_intnalbankfee,0)),"
                        + "isnull(tm.c_remark,''),isnull(tm.c_status,''),isnull(tm.c_payterms,''),(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_subnam),isnull(tm.c_subdate,'1900-01-01'),"
                        + "isnull(c_memopayer,''),tm.c_memodate,tm.c_noticedate,tm.c_expenditure,(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_claim_man),"
                        + "isnull(tm.c_claim_time,'1900-01-01'),(select c_gesnam from tba_gescod where c_gesnum = tm.d_gesnum) as gesnam,tm.shipmentnum,tm.contractnum"
                        + " from tbt_gathering_m as tm where (isnull(tm.c_gesnum,'')<>''and '" + stfid.get("c_stf_id") + "' in (select distinct c_stfnum from tba_usrges "
                        + "where tm.c_gesnum=c_gesnum) or tm.c_subnam='" + stfid.get("c_stf_id") + "')" + strdate + strStatus + strHelpMark + strUsr
                        + strwhere + strorder;
            } else if ("Y".equals(flag)) {
                strSql = "select tm.c_listno,isnull(tm.c_gesnam,''),tm.c_regnam,isnull(tm.c_bank,''),isnull(tm.c_gadate,'1900-01-01'),tm.c_cursys,"
                        + "isnull(tm.c_amt,0),isnull(tm.c_otheramt,0),isnull(tm.c_intnalbankfee,0),(isnull(tm.c_amt,0)-isnull(tm.c_otheramt,0)-isnull(tm.c_intnalbankfee,0)),"
                        + "isnull(tm.c_remark,''),isnull(tm.c_status,''),isnull(tm.c_payterms,''),(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_subnam),isnull(tm.c_subdate,'1900-01-01'), "
                        + "isnull(c_memopayer,''),tm.c_memodate,tm.c_noticedate,tm.c_expenditure,(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_claim_man),"
                        + "isnull(tm.c_claim_time,'1900-01-01'),(select c_gesnam from tba_gescod where c_gesnum = tm.d_gesnum) as gesnam,tm.shipmentnum,tm.contractnum"
                        + " from tbt_gathering_m as tm where 1=1 " + strdate + strStatus + strHelpMark + strUsr + strwhere + strorder;
            }
            al_Tmp = dbManipulation.execSQL(strSql, 24);
            Iterator it = al_Tmp.iterator();
            String bank = "";                        //银行
            String payterm = "";                    //付款方式
            String gadate = "";                     //收款日期
            String subdate = "";
            String claimtime = "";                  //收款认领时间

            while (it.hasNext()) {
                bank = "";
                payterm = "";
                gadate = "";
                subdate = "";
                memopayer = "";

                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                if (allcount >= pageCount * (pageIndex - 1) && allcount < pageCount * pageIndex) {        //只取当前页内的记录
                    al.add(al_Tmp2.get(0));
                    al.add(al_Tmp2.get(1));
                    al.add(al_Tmp2.get(2));

                    if (banks.size() > 0) {
                        for (int j = 0; j < banks.size(); j = j + 4) {
                            if (((al_Tmp2.get(3).toString().trim()).equals(((String) banks.get(j)).trim()))) {
                                bank = ((String) banks.get(j + 1)).trim();
                            }
                        }
                    }

                    al.add(bank);
                    al.add(al_Tmp2.get(4));
                    al.add(al_Tmp2.get(5));
                    al.add(al_Tmp2.get(6));
                    al.add(al_Tmp2.get(7));
                    al.add(al_Tmp2.get(8));
                    al.add(al_Tmp2.get(9));
                    al.add(al_Tmp2.get(10));


                    if (language.equals("zh-cn")) {
                        switch (Integer.parseInt(((String) al_Tmp2.get(11).toString().trim()))) {            //状态的国际化语言
                            case 0:
                                strstatus = "作废";
                                break;
                            case 1:
                                strstatus = "未认领";
                                break;
                            case 2:
                                strstatus = "待审核";
                                break;
                            case 3:
                                strstatus = "退回";
                                break;
                            case 5:
                                strstatus = "已审核";
                                break;
                            default:
                                strstatus = "";
                                break;
                        }
                    } else {
                        switch (Integer.parseInt(((String) al_Tmp2.get(11).toString().trim()))) {
                            case 0:
                                strstatus = "Abolish";
                                break;
                            case 1:
                                strstatus = "To Claim";
                                break;
                            case 2:
                                strstatus = "Pending";
                                break;
                            case 3:
                                strstatus = "Reject";
                                break;
                            case 5:
                                strstatus = "Audited";
                                break;
                            default:
                                strstatus = "";
                                break;
                        }
                    }

                    al.add(strstatus);


                    if (payterms.size() > 0) {
                        for (int j = 0; j < payterms.size(); j = j + 4) {
                            if (((al_Tmp2.get(12).toString().trim()).equals(((String) payterms.get(j)).trim()))) {
                                payterm = ((String) payterms.get(j + 1)).trim();
                            }
                        }
                    }
                    al.add(payterm);
                    al.add(al_Tmp2.get(13));
                    subdate = al_Tmp2.get(14).toString().trim();            //申请日期
                    if (subdate.length() > 10) {                            //判断日期是否只有年月日，没有时分秒
                        subdate = subdate.substring(2, 16);
                    } else if (subdate.length() > 0 && subdate.length() > 10) {
                        subdate = subdate + " 00:00";
                    } else {
                        subdate = "1900-01-01 00:00";
                    }
                    al.add(subdate);
                    al.add(al_Tmp2.get(15));        //备注
                    al.add(al_Tmp2.get(16));        //备注日期
                    al.add(al_Tmp2.get(17));        //通知日期
                    if (al_Tmp2.get(18) != null) {                                                          //查询所有的支出项，返回对应名称
                        String expenditureid = al_Tmp2.get(18).toString().trim();
                        if (szkm != null && szkm.size() > 0) {
                            boolean f = true;
                            for (int i = 0; i < szkm.size(); i = i + 4) {
                                String id = szkm.get(i).toString().trim();
                                String val = szkm.get(i + 1).toString().trim();
                                if (id.equals(expenditureid)) {
                                    f = false;
                                    al.add(val);
                                    break;
                                }
                            }
                            if (f) {
                                al.add(expenditureid);
                            }
                        } else {
                            al.add(al_Tmp2.get(18));
                        }
                    } else {
                        al.add("");
                    }
                    al.add(al_Tmp2.get(19));        //认领人
                    claimtime = al_Tmp2.get(20).toString().trim();            //认领时间
                    if (claimtime.length() > 10) {                            //判断日期是否只有年月日，没有时分秒
                        claimtime = claimtime.substring(2, 16);
                    } else if (claimtime.length() > 0 && claimtime.length() > 10) {
                        claimtime = claimtime + " 00:00";
                    } else {
                        claimtime = "1900-01-01 00:00";
                    }
                    al.add(claimtime);          //认领时间
                    al.add(al_Tmp2.get(21));
                    al.add(al_Tmp2.get(22));
                    al.add(al_Tmp2.get(23));

                    count++;
                    arraylist.add(al);
                }
                allcount++;
            }
        } catch (Exception ex) {
            System.out.println("PaymentBean-->getGatheringmlist-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getGatheringmlist()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new javax.ejb.EJBException(error);
        } finally {
            try {
                strColumns = "listno,gesnam,regnam,bank,gadate,cursys,amt,otheramt,intnalbankfee,bamt,remark,status,payterms,stfnam,subdate,memopayer,memodate,"
                        + "noticedate,expenditure,claimman,claimtime,gesnam,shipmentnum,contractnum";
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("PaymentBean-->getGatheringmlist():关闭数据库失败");
            }
        }

        hm.put("Record", arraylist);            //查询结果——具体记录
        hm.put("allCount", String.valueOf(count));          //查询结果——当前页记录条数
        hm.put("columns", strColumns);          //查询结果——所查询字段
        return hm;
    }


    public boolean delitemGatheringm2(String tenantID, String listno) {
        boolean boon = false;
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";

        if (listno == null) {
            listno = "";
        }
        listno = listno.trim();
        try {
            dbManipulation = new DBManipulation1("usr");
            listno = Utils.pasteStr(listno);
            strSql = "select c_status from tbt_gathering_m "
                    + "where c_listno='" + listno + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                if ("0".equals(al_Tmp2.get(0).toString().trim())) boon = true;
            }
            if (boon) {
                strSql = "delete tbt_gathering_m "
                        + "where c_listno='" + listno + "' and c_status='0'";
                dbManipulation.execUpdate(strSql);
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "PaymentBean", "delitemGatheringm()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new javax.ejb.EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
                System.out.println("PaymentBean-->delitemGatheringm():关闭数据库失败");
            }
        }
        return boon;
    }

    public String getCustomername(HashMap map) {
        DBManipulation1 dbManipulation = null;
        String customername = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            String parameter = (String) map.get("parameter");
            if (parameter != null) {
                parameter = parameter.replace("'", "''");       //转义单引号，防止SQL注入
            }
            String searchType = (String) map.get("searchType");
            String sql = "";
            if (searchType.equals("M")) {
                sql = "select c_gesnam from tbt_salecontracth as ts where ts.c_contractnum=(select c_contractnum from tbt_manufactureh where c_manunum = '" + parameter + "');";
            } else if (searchType.equals("S")) {
                sql = "select c_gesnam from tbt_shipmenth where c_shipmentnum = '" + parameter + "';";
            } else if (searchType.equals("C")) {
                sql = "select c_gesnam from tbt_salecontracth as ts where ts.c_contractnum = '" + parameter + "';";
            }
            ArrayList al_Tmp = new ArrayList();
            al_Tmp = dbManipulation.execSQL(sql, 1);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al_Tmp2 = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                customername = (String) al_Tmp2.get(0);
            }
            return customername;
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "PaymentBean", "getCustomername()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new javax.ejb.EJBException(error);
        } finally {
            if (dbManipulation != null) {
                try {
                    dbManipulation.disConnect();
                } catch (Exception e) {
                    System.out.println("PaymentBean-->getCustomername:数据库连接关闭失败！");
                }
            }
        }
    }
}

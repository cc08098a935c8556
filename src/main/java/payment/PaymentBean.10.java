package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {
    static Logger log = new Logger();

    /**
     * 支付费用统计查询[按付款周期查询]
     *
     * @param bdate        支付开始日期
     * @param edate        支付结束日期
     * @param contractnum  采购合同号
     * @param stfnum       业务负责人
     * @return  HashMap - 有一个key:Record
     */
    public HashMap getFeestat(String bdate, String edate, String contractnum, String stfnum) throws EJBException {

        DBManipulation1 dbManipulation = null;

        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        HashMap hm = new HashMap();

        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            //begin date
            if (bdate == null)
                bdate = "";
            else
                bdate = bdate.trim();

            if ("".equals(bdate))
                bdate = "1900-01-01";

            //end date
            if (edate == null)
                edate = "";
            else
                edate = edate.trim();
            if ("".equals(edate))
                edate = "3000-01-01";

            if (contractnum == null)
                contractnum = "";
            else
                contractnum = contractnum.trim();
            if ("".equals(contractnum))
                contractnum = "%";

            if (stfnum == null)
                stfnum = "";
            else
                stfnum = stfnum.trim();
            if ("".equals(stfnum))
                stfnum = "%";

            // single quotes are doubled so that values cannot end the SQL string literal
            strSql = "select c_cursys,sum(c_amt) from DBA.tbt_paymentlist" +
                     " where c_type='F' and c_paydate between '" + bdate.replace("'", "''") + "' and '" + edate.replace("'", "''") + "'" +
                     " and c_contractnum like '" + contractnum.replace("'", "''") + "' and c_stfnum like '" + stfnum.replace("'", "''") + "'" +
                     " group by c_cursys";

            al_Tmp = dbManipulation.execSQL(strSql, 2);

            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();

                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));

                arraylist.add(al);
            }

            hm.put("Record", arraylist);
            return hm;

        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "PaymentBean", "getFeestat()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }

        }
    }

    /**
     * 支付费用统计查询[按付款周期查询]
     *
     * @param bdate        支付开始日期
     * @param edate        支付结束日期
     * @param contractnum  采购合同号
     * @param stfnum       业务负责人
     * @param forname      供应商名称
     * @param feename      费用类别
     * @return  HashMap - 有一个key:Record
     */
    public HashMap getFeestat(String bdate, String edate, String contractnum, String stfnum,
        String forname, String feename) throws EJBException {

        DBManipulation1 dbManipulation = null;

        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        HashMap hm = new HashMap();

        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            //begin date
            if (bdate == null)
                bdate = "";
            else
                bdate = bdate.trim();

            if ("".equals(bdate))
                bdate = "1900-01-01";

            //end date
            if (edate == null)
                edate = "";
            else
                edate = edate.trim();
            if ("".equals(edate))
                edate = "3000-01-01";

            if (contractnum == null)
                contractnum = "";
            else
                contractnum = contractnum.trim();
            if ("".equals(contractnum))
                contractnum = "%";

            if (stfnum == null)
                stfnum = "";
            else
                stfnum = stfnum.trim();
            if ("".equals(stfnum))
                stfnum = "%";

            if (forname == null || forname.equals(""))
                forname = "%";
            else
                forname = forname.trim();

            if (feename == null || feename.equals(""))
                feename = "%";
            else
                feename = feename.trim();

            // single quotes are doubled so that values cannot end the SQL string literal
            strSql = "select c_cursys,sum(c_amt) from DBA.tbt_paymentlist" +
                     " where c_type='F' and c_paydate between '" + bdate.replace("'", "''") + "' and '" + edate.replace("'", "''") + "'" +
                     " and c_contractnum like '" + contractnum.replace("'", "''") + "' and c_stfnum like '" + stfnum.replace("'", "''") + "'" +
                     " and c_fornam like '" + forname.replace("'", "''") + "' and c_feename like '" + feename.replace("'", "''") + "'" +
                     " group by c_cursys";

            al_Tmp = dbManipulation.execSQL(strSql, 2);

            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();

                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));

                arraylist.add(al);
            }

            hm.put("Record", arraylist);
            return hm;

        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "PaymentBean", "getFeestat()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }

        }
    }

    /**
     * 支付费用统计查询
     *
     * @param bdate        支付开始日期
     * @param edate        支付结束日期
     * @param contractnum  采购合同号
     * @param stfnum       业务负责人
     * @param forname      供应商名称
     * @param feename      费用类别
     * @param dptnum       所属部门
     * @return  HashMap - 有三个key:Record,column,count
     */

    public HashMap getFeestat(String bdate, String edate, String contractnum, String stfnum,
        String forname, String feename, String dptnum, String shipmentnum,String strwhere)throws EJBException {

        String ordTmp=strwhere;
        DBManipulation1 dbManipulation = null;

        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        HashMap hm = new HashMap();

        String strSql = "select td.c_feename,";
        String strSql2 = "select p.c_feename,";
        String strwhere2 = strwhere;
        String strSqlE = "";
        int num = 0;
        int count = 0;
        String column = "";
        String strcolumn1 = "";
        String strcolumn2 = "";

        try {
            dbManipulation = new DBManipulation1("usr");

            //begin date
            if (bdate == null)
                bdate = "";
            else
                bdate = bdate.trim();

            if ("".equals(bdate))
                bdate = "1900-01-01";
            bdate = bdate.replace("'", "''");

            //end date
            if (edate == null)
                edate = "";
            else
                edate = edate.trim();
            if ("".equals(edate))
                edate = "3000-01-01";
            edate = edate.replace("'", "''");

            // single quotes in the filter values are doubled so that they cannot end the SQL string literal
            if (contractnum == null || contractnum.equals(""))
                contractnum = "";
            else
                contractnum = " and isnull(p.c_contractnum,'')='" + contractnum.trim().replace("'", "''") + "'";

            if (stfnum == null || stfnum.equals(""))
                stfnum = "";
            else
                stfnum = " and isnull(p.c_stfnum,'')='" + stfnum.trim().replace("'", "''") + "'";

            if (forname == null || forname.equals(""))
                forname = "";
            else
                forname = " and isnull(p.c_fornam,'')='" + forname.trim().replace("'", "''") + "'";

            String feename2 = null;
            if (feename == null || feename.equals(""))
                feename2 = "";
            else
                feename2 = " and isnull(p.c_feename,'')='" + feename.trim().replace("'", "''") + "'";

            if (feename == null || feename.equals(""))
                feename = "";
            else
                feename = " and isnull(td.c_feename,'')='" + feename.trim().replace("'", "''") + "'";

            if (dptnum == null || dptnum.equals(""))
                dptnum = "";
            else
                dptnum = " and isnull(p.c_dptcod,'')='" + dptnum.trim().replace("'", "''") + "'";

            if (shipmentnum == null || shipmentnum.equals(""))
                shipmentnum = "";
            else
                shipmentnum = " and isnull(p.c_shipmentnum,'')='" + shipmentnum.trim().replace("'", "''") + "'";

            if (strwhere == null)
                strwhere = "";
            else
                strwhere = strwhere.trim();

            if (strwhere.equals("p.c_contractnum") || strwhere.equals("td.c_feename") || strwhere.equals("p.c_shipmentnum")) {
                num = 3;
                strcolumn1 = strwhere.substring(4) + ",";
                strwhere = "isnull(" + strwhere + ",'')" + ",";
                strSql += strwhere;
                if ("td.c_feename".equals(strwhere2)) {
                    strwhere = "isnull(p.c_feename,''),";
                    strSql2 += strwhere;
                } else {
                    strSql2 += strwhere;
                }

            } else if (strwhere.equals("p.c_stfnum") || strwhere.equals("p.c_dptnum") || strwhere.equals("p.c_fornum")) {
                num = 4;

                if (strwhere.equals("p.c_stfnum")) {
                    strcolumn2 = "stfnum,stfnam,";
                    strSql += "isnull(p.c_stfnum,''),isnull(p.c_stfnam,''),";
                    strSql2 += "isnull(p.c_stfnum,''),isnull(p.c_stfnam,''),";
                    strwhere = "isnull(p.c_stfnum,''),isnull(p.c_stfnam,''),";
                } else if (strwhere.equals("p.c_dptnum")) {
                    strcolumn2 = "dptnum,dptnam,";
                    strSql += "isnull(p.c_dptcod,''),isnull(d.c_dptnam,''),";
                    strSql2 += "isnull(p.c_dptcod,''),isnull(d.c_dptnam,''),";
                    strwhere = "isnull(p.c_dptcod,''),isnull(d.c_dptnam,''),";
                } else if (strwhere.equals("p.c_fornum")) {
                    strcolumn2 = "fornum,fornam,";
                    strSql += "isnull(p.c_fornum,''),isnull(p.c_fornam,''),";
                    strSql2 += "isnull(p.c_fornum,''),isnull(p.c_fornam,''),";
                    strwhere = "isnull(p.c_fornum,''),isnull(p.c_fornam,''),";
                }

            } else if (strwhere.equals("")) {
                num = 2;
            }

            strSqlE = strSql + " p.c_cursys, sum(td.c_payamt) from tbt_feepaymentd as td,tbt_feepayment as th," +
                      "DBA.tbt_paymentlist as p ,DBA.ta_dptcod as d " +
                      "where th.c_paymentbillnum=td.c_paymentbillnum and  th.c_status='7' and th.c_paymentbillnum=p.c_checknum" +
                      " and p.c_type='F' and p.c_paydate between '" + bdate + "' and '" + edate + "'" +
                      " and th.c_dptcod*=d.c_dptcod "+ contractnum + stfnum + forname + feename + dptnum + shipmentnum +
                      " group by " + strwhere + " td.c_feename,p.c_cursys " +
                      " order by " + strwhere + " td.c_feename,p.c_cursys";

            al_Tmp = dbManipulation.execSQL(strSqlE, num + 1);

            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();

                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));

                if (num == 3) {
                    al.add(al_Tmp2.get(3));
                } else if (num == 4) {
                    al.add(al_Tmp2.get(3));
                    al.add(al_Tmp2.get(4));
                }

                arraylist.add(al);

                count++;
            }

            strSqlE = strSql2 + " p.c_cursys, sum(p.c_amt) from " +
                      "DBA.tbt_paymentlist as p ,DBA.ta_dptcod as d " +
                      "where p.c_type='F' and p.c_paydate between '" + bdate + "' and '" + edate + "'" +
                      " and p.c_dptcod*=d.c_dptcod and isnull(p.c_checknum,'')='' "+ contractnum + stfnum + forname + feename2 + dptnum + shipmentnum +
                      " group by " + strwhere + " p.c_feename,p.c_cursys " +
                      " order by " + strwhere + " p.c_feename,p.c_cursys";

            al_Tmp = dbManipulation.execSQL(strSqlE, num + 1);

            Iterator it2 = al_Tmp.iterator();
            while (it2.hasNext()) {
                ArrayList al = new ArrayList();

                al_Tmp2 = (ArrayList) it2.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));

                if (num == 3) {
                    al.add(al_Tmp2.get(3));
                } else if (num == 4) {
                    al.add(al_Tmp2.get(3));
                    al.add(al_Tmp2.get(4));
                }

                arraylist.add(al);

                count++;
            }

            /*
             * 该段程序的作用就是在普通条会报表的最后一行列出支付总费用
             */
            strSql = "select sum(payamt) from (select td.c_payamt as payamt from tbt_feepaymentd as td,tbt_feepayment as th," +
                      "DBA.tbt_paymentlist as p ,DBA.ta_dptcod as d " +
                      "where th.c_paymentbillnum=td.c_paymentbillnum and  th.c_status='7' " +
                      " and th.c_paymentbillnum=p.c_checknum " +
                      "AND p.c_type = 'F' and p.c_paydate between '" + bdate + "' and '" + edate + "'" +
                      " and th.c_dptcod*=d.c_dptcod "+ contractnum + stfnum + forname + feename + dptnum + shipmentnum +
                      " union all " +
                      " SELECT p.c_amt AS payamt FROM DBA.tbt_paymentlist AS p, DBA.ta_dptcod AS d " +
                      " WHERE p.c_type = 'F' AND p.c_paydate between '" + bdate + "' and '" + edate + "'" +
                      " AND p.c_dptcod *= d.c_dptcod AND isnull(p.c_checknum, '') = '' " + ") a";
            al_Tmp = dbManipulation.execSQL(strSql, 1);

            it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();

                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add("");
                al.add("");
                if (num == 3)
                    al.add("");
                else if (num == 4) {
                    al.add("");
                    al.add("");
                }
                arraylist.add(al);

                count++;
            }
            /*
             * 在报表的最后一行列出总费用结束
             */

            if (num == 2)
                column = "feename,cursys,amt";
            else if (num == 3)
                column = "feename," + strcolumn1 + "cursys,amt";
            else if (num == 4)
                column = "feename," + strcolumn2 + "cursys,amt";

            hm.put("Record", arraylist);
            hm.put("column", column);
            hm.put("count", Integer.toString(count));

            return hm;

        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "PaymentBean", "getFeestat()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }

        }
    }

    public HashMap getpaymentlist(String bdate, String edate, String splnum, String manunum, String instocknum)
     throws EJBException {
        return getpaymentlist(bdate,edate,splnum,manunum, instocknum,"");

    }


    public HashMap getpaymentlist(String bdate, String edate,String splnum,String manunum,String instocknum,String strwhere)
     throws EJBException {
        DBManipulation1 dbManipulation = null;

        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        HashMap hm = new HashMap();

        String strSql = "";
        String strcolumns="";
        StringBuffer strbufSql=new StringBuffer("");
        try {
            dbManipulation = new DBManipulation1("usr");
            //begin date
            if (bdate == null)
                bdate = "";
            else
                bdate = bdate.trim();

            if ("".equals(bdate))
                bdate = "1900-01-01";

            //end date
            if (edate == null)
                edate = "";
            else
                edate = edate.trim();
            if ("".equals(edate))
                edate = "3000-01-01";

            if(strwhere==null)
                strwhere="";
            else
                strwhere=strwhere.trim();

            // single quotes are doubled so that values cannot end the SQL string literal
            strbufSql=strbufSql.append("select sp.c_splnam ,ih.c_manunum ,pt.c_instocknum,pt.c_paymode,pt.c_paydate,pt.c_amt  "+
                 " from DBA.tbt_paymentlist as pt,DBA.tbt_instockh as ih , DBA.tba_splcod as sp  "+
                 "where isnull(pt.c_type,'')='' and ih.c_status='2' and sp.c_splnum = pt.c_splnum  "+
                 "and pt.c_instocknum=ih.c_instocknum and pt.c_paydate between '"+bdate.replace("'", "''")+"' and '"+edate.replace("'", "''")+"'");
            if(splnum!=null &&!"".equalsIgnoreCase(splnum.trim()))
               strbufSql.append("\tand pt.c_splnum like '%"+splnum.replace("'", "''")+"%'");
             if(manunum!=null &&!"".equalsIgnoreCase(manunum.trim()))
               strbufSql.append("\tand ih.c_manunum like '%"+manunum.replace("'", "''")+"%'");
             if(instocknum!=null &&!"".equalsIgnoreCase(instocknum.trim()))
               strbufSql.append("\tand pt.c_instocknum like '%"+instocknum.replace("'", "''")+"%'");

             strSql = (strbufSql.toString() )+strwhere;

             try{
               al_Tmp = dbManipulation.execSQL(strSql, 6);
             }catch (Exception e){
               e.printStackTrace();
             }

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
                 arraylist.add(al);
            }
            strcolumns="splnam ,manunum ,instocknum,paymode,paydate,amt";
            hm.put("Record", arraylist);
            hm.put("columns",strcolumns);
            return hm;

        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "PaymentBean", "getpaymentlist()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }

        }
    }

    public HashMap getPaymentlistG(String contractnum) throws EJBException {
      return getPaymentlistG("",contractnum,"C");
    }

}

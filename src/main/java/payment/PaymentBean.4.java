package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {
  static Logger log = new Logger();
  public void setInstockhBalastatus(String checknum,String balastatus)throws javax.ejb.EJBException
  {
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String strSql = "";
    String billtype = "";
    try
    {
      dbManipulation = new DBManipulation1("usr");
      if(checknum == null) checknum = "";
      else checknum = checknum.trim();
      checknum = escapeSql(checknum);
      balastatus = escapeSql(balastatus);
      strSql = "select c_billtype from tbt_checkbookd where c_checknum=" + "'" + checknum +"' ";
      al_Tmp = dbManipulation.execSQL(strSql,1);
      Iterator it = al_Tmp.iterator();
      while (it.hasNext()){
        al_Tmp2 = (ArrayList) it.next();
        billtype = (String)al_Tmp2.get(0);
        if(billtype == null || billtype.equals("")) billtype = "SIO";
        else billtype = billtype.toString().trim();
      }
      if(billtype.equals("SIO"))
      {
        strSql = "update DBA.tbt_instockh as h set h.c_balastatus="+"'"+balastatus+"'"
                +" from tbt_checkbookd as d"
                +" where h.c_instocknum=d.c_instocknum"
                +" and d.c_checknum="+"'"+checknum+"'";
      }
      else  if(billtype.equals("SI"))
      {
        strSql = "update DBA.tbs_stockindepoth as h set h.c_balastatus="+"'"+balastatus+"'"
                +" from tbt_checkbookd as d"
                +" where h.c_stockindnum=d.c_instocknum"
                +" and d.c_checknum="+"'"+checknum+"' and h.c_recmrk = 'I'";
      }
      else  if(billtype.equals("SO"))
      {
        strSql = "update DBA.tbs_stockindepoth as h set h.c_balastatus="+"'"+balastatus+"'"
                +" from tbt_checkbookd as d"
                +" where h.c_stockindnum=d.c_instocknum"
                +" and d.c_checknum="+"'"+checknum+"' and h.c_recmrk = 'B'";
      }
      else  if(billtype.equals("MI"))
      {
        strSql = "update DBA.tbs_machindepoth as h set h.c_balastatus="+"'"+balastatus+"'"
                +" from tbt_checkbookd as d"
                +" where h.c_machindnum=d.c_instocknum"
                +" and d.c_checknum="+"'"+checknum+"' ";
      }
      else  if(billtype.equals("MO"))
      {
        strSql = "update DBA.tbs_drawoutdepoth as h set h.c_balastatus="+"'"+balastatus+"'"
                +" from tbt_checkbookd as d"
                +" where h.c_drawoutindnum=d.c_instocknum"
                +" and d.c_checknum="+"'"+checknum+"' and h.c_drawtype = 'O'";
      }
      else
      {
        System.out.println("付款确认操作的修改状态的单据状态未知,请检查程序");
        return ;
      }
      dbManipulation.execUpdate(strSql);
    }
    catch(Exception ex)
    {
      System.out.println("PaymentBean-->setInstockhBalastatus-->strSql:"+strSql);
      log.writeLog("ERROR","","","PaymentBean","setInstockhBalastatus()",ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
      throw new javax.ejb.EJBException(error);
    }
    finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception ex) {
      }
    }
  }
  //查入库表头表的信息
  public HashMap getInstockh(String splnum,String bshipmentdate,String eshipmentdate,String balastatus)throws javax.ejb.EJBException
  {
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList arraylist = new ArrayList();
    HashMap hm = null;
    Date dbshipmentdate = null;
    Date deshipmentdate = null;
    int count = 0;
    String strSql = "";
    String strcolumns = "";
    try
    {
      dbManipulation = new DBManipulation1("usr");
      hm = new HashMap();
      bshipmentdate = bshipmentdate.trim();
      if("".equals(bshipmentdate)) bshipmentdate = "1000-01-01";
      eshipmentdate = eshipmentdate.trim();
      if("".equals(eshipmentdate)) eshipmentdate = "3000-01-01";
      dbshipmentdate = Date.valueOf(bshipmentdate);
      deshipmentdate = Date.valueOf(eshipmentdate);
      splnum = escapeSql(splnum);
      if(!"null".equals(balastatus)&&!"".equals(balastatus))
      {
        strSql =  "select ih.c_instocknum,ih.c_manunum,ih.c_splnum,ih.c_operator,ih.c_billdate,ih.c_shipmentnum,ih.c_shipmentdate"
                 +",ih.c_baladate,ih.c_amt,ih.c_billtype,ih.c_status,ih.c_remark,ih.c_balastatus"
                 +" from DBA.tbt_instockh as ih"
                 +" where ih.c_splnum="+"'"+splnum+"'"
                 +" and ih.c_billdate between "+"'"+dbshipmentdate+"'"+" and "+"'"+deshipmentdate+"'"
                 +" and ih.c_balastatus ="+"'"+escapeSql(balastatus)+"'"
                 +" and ih.c_status="+"'"+"2"+"'";
      }
      else
      {
        strSql =  "select ih.c_instocknum,ih.c_manunum,ih.c_splnum,ih.c_operator,ih.c_billdate,ih.c_shipmentnum,ih.c_shipmentdate"
                 +",ih.c_baladate,ih.c_amt,ih.c_billtype,ih.c_status,ih.c_remark,ih.c_balastatus"
                 +" from DBA.tbt_instockh as ih"
                 +" where ih.c_splnum="+"'"+splnum+"'"
                 +" and ih.c_billdate between "+"'"+dbshipmentdate+"'"+" and "+"'"+deshipmentdate+"'"
                 +" and ih.c_balastatus is null"
                 +" and ih.c_status="+"'"+"2"+"'";
      }

      al_Tmp = dbManipulation.execSQL(strSql,13);
      Iterator it = al_Tmp.iterator();
      while(it.hasNext()){
        ArrayList al = new ArrayList();
        al_Tmp2 = (ArrayList)it.next();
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
      strcolumns = "instocknum,manunum,splnum,operator,billdate,shipmentnum,shipmentdate,baladate,amt,billtype,status,remark,balastatus";
      hm.put("Record", arraylist);
      hm.put("allCount", String.valueOf(count));
      hm.put("columns", strcolumns);
      return hm;
    }
    catch(Exception ex)
    {
      log.writeLog("ERROR","","","PaymentBean","getInstockh()",ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
      throw new javax.ejb.EJBException(error);
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch (Exception ex)
      {
      }
    }
  }
  //查入库明细表的信息
    public HashMap getInstockd(String instocknum)throws javax.ejb.EJBException
    {
          DBManipulation1 dbManipulation = null;
          ArrayList al_Tmp = new ArrayList();
          ArrayList al_Tmp2 = new ArrayList();
          ArrayList arraylist = new ArrayList();
          HashMap hm = null;
          int count = 0;
          String strcolumns = "";
          String strSql = "";
          try
          {
            dbManipulation = new DBManipulation1("usr");
            hm = new HashMap();
            strSql = "select s.c_clsnam,g.c_goonam,d.c_standard,d.c_unit,d.c_price,d.c_qty"
                   +",d.c_otherunit,d.c_otherqty,d.c_otherprice,d.c_amt "
                   +"from DBA.tbt_instockd as d,DBA.tba_goocod as g,DBA.tba_goocls as s "
                   +"where d.c_goonum=g.c_goonum and g.c_clsnum=s.c_clsnum "
                   +"and d.c_instocknum="+"'"+escapeSql(instocknum)+"'";
            al_Tmp = dbManipulation.execSQL(strSql,10);
            Iterator it = al_Tmp.iterator();
            while(it.hasNext()){
              ArrayList al = new ArrayList();
              al_Tmp2 = (ArrayList)it.next();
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
              arraylist.add(al);
              count++;
            }
            strcolumns = "";
            hm.put("Record", arraylist);
            hm.put("allCount", String.valueOf(count));
            hm.put("columns", strcolumns);
            return hm;
          }
          catch(Exception ex)
          {
            log.writeLog("ERROR","","","PaymentBean","getInstockd()",ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new javax.ejb.EJBException(error);
          }
          finally
          {
            try
            {
              dbManipulation.disConnect();
            }
            catch (Exception ex)
            {
            }
          }
    }
    //修改付款单状态，并删除对应的预付款申请记录
    public void setCheckbookhStatus(String checknum,String status)throws javax.ejb.EJBException
    {
          DBManipulation1 dbManipulation = null;
          String strSql = "";
          try
          {
            dbManipulation = new DBManipulation1("usr");
            checknum = escapeSql(checknum);
            status = escapeSql(status);
            strSql = "update DBA.tbt_checkbookh set c_status="+"'"+status+"'"
                     +" where c_checknum="+"'"+checknum+"'";
            dbManipulation.execUpdate(strSql);
            strSql = "delete DBA.tbt_advanceapplist where c_checknum="
                    +"'"+checknum+"'";
            dbManipulation.execUpdate(strSql);
          }
          catch(Exception ex)
          {
            log.writeLog("ERROR","","","PaymentBean","setCheckbookhStatus()",ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new javax.ejb.EJBException(error);
          }
          finally
          {
            try
            {
              dbManipulation.disConnect();
            }
            catch (Exception ex)
            {
            }
          }
    }
    public boolean setCheckbookhStatus(String billtype,String checknum,String status)throws javax.ejb.EJBException
    {
      return setCheckbookhStatus("",billtype,checknum,status);
    }
    public boolean setCheckbookhStatus(String tenantID,String billtype,String checknum,String status)
    {
          DBManipulation1 dbManipulation = null;
          boolean setflag = false;
          String strSql = "";
           String strbilltype="";
          try{
                if(tenantID==null)
                    tenantID="";
                tenantID = tenantID.trim();
                dbManipulation = new DBManipulation1("usr",tenantID);
                if(billtype!=null&&!billtype.equals(""))
                {
                    billtype = billtype.trim();
                    billtype=Utils.specialReal(billtype);
                    billtype = Utils.pasteStr(billtype);
                    strbilltype=" and c_billtype='"+billtype+"'";
                }
                else
                    strbilltype="";
                if(checknum==null)
                    checknum="";
                else
                    checknum = checknum.trim();
                checknum=Utils.specialReal(checknum);
                checknum = Utils.pasteStr(checknum);
                strSql = "update tbt_checkbookh set c_status="+"'"+escapeSql(status)+"'"
                               +" where c_checknum="+"'"+checknum+"' "+strbilltype;
                setflag = dbManipulation.execUpdate(strSql);
                strSql = "delete tbt_advanceapplist where c_checknum="
                             +"'"+checknum+"'";
                    dbManipulation.execUpdate(strSql);
                return setflag;
          }
          catch(Exception ex)
          {
                log.writeLog("ERROR","","","PaymentBean","setCheckbookhStatus()",ex.getMessage());
                String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
                throw new javax.ejb.EJBException(error);
          }
          finally {
            try {
              dbManipulation.disConnect();
            } catch (Exception ex) {
            }
          }
    }
  //付款给厂商，增加付款记录
  public void addCheckbook(String strchecknum,String instocknum,String splcod,String operator)throws javax.ejb.EJBException
  {
    DBManipulation1 dbManipulation = null;
    String checknum = "";
    try
    {
      dbManipulation = new DBManipulation1("usr");
      checknum = strchecknum.trim();
      addCheckbookh(checknum,splcod,operator);
      addCheckbookd(checknum,instocknum);
    }
    catch(Exception ex)
    {
      log.writeLog("ERROR","","","PaymentBean","addCheckbook()",ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
      throw new javax.ejb.EJBException(error);
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch (Exception ex)
      {
      }
    }
  }

  public void addCheckbookh(String checknum,String splcod,String operator)throws javax.ejb.EJBException
  {
    DBManipulation1 dbManipulation = null;
    Timestamp oprTim = new Timestamp(System.currentTimeMillis());
    String amt = "";
    String status = "1";
    String strSql = "";
    try
    {
      dbManipulation = new DBManipulation1("usr");
      strSql = "insert DBA.tbt_checkbookh "
              +"(c_checknum,c_checkdate,c_splnum,c_amt,c_operator,c_status)"
              +"values("
              +"'"+escapeSql(checknum)+"',"
              +"'"+oprTim+"',"
              +"'"+escapeSql(splcod)+"',"
              +"'"+amt+"',"
              +"'"+escapeSql(operator)+"',"
              +"'"+status+"')";
      dbManipulation.execUpdate(strSql);
    }
    catch(Exception ex)
    {
      log.writeLog("ERROR","","","PaymentBean","addCheckbookh()",ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
      throw new javax.ejb.EJBException(error);
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch (Exception ex)
      {
      }
    }
  }
  public void addCheckbookd(String checknum,String instocknum)throws javax.ejb.EJBException
  {
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    Timestamp oprTim = new Timestamp(System.currentTimeMillis());
    String strSql = "";
    try
    {
      dbManipulation = new DBManipulation1("usr");
      strSql = "insert DBA.tbt_checkbookd(c_checknum,c_instocknum)"
             + "values('"+escapeSql(checknum)+"','"+escapeSql(instocknum)+"')";
      dbManipulation.execUpdate(strSql);
      strSql = "update DBA.tbt_checkbookh set c_amt = c_amt+(select sum(c_amt) from DBA.tbt_instockd where c_orseqno!=0 and c_instocknum="
                       +"'"+escapeSql(instocknum)+"')"
                       +" where c_checknum="
                       +"'"+escapeSql(checknum)+"'";
      dbManipulation.execUpdate(strSql);
      //对于预付款的入库单，需要添加入预付款申请表，付款表
      String subscription = "";
      String[] instocknums = new String[1];
      String[] namts = new String[1];
      String[] ndates = new String[1];
      String[] nremarks = new String[1];
      strSql = "select c_subscription from DBA.tbt_instockh where c_instocknum="
                      +"'"+escapeSql(instocknum)+"'";
      al_Tmp = dbManipulation.execSQL(strSql,1);
      Iterator it = al_Tmp.iterator();
      if(it.hasNext())
      {
        al_Tmp2 = (ArrayList) it.next();
        if(al_Tmp2.get(0)==null) subscription = "";
        else subscription =  al_Tmp2.get(0).toString().trim();
      }
      if(!"".equals(subscription))
      {
            instocknums[0] = instocknum;
            namts[0] = subscription;
            ndates[0] = oprTim.toString().substring(0,10);
            nremarks[0] = "";
            this.setInstockhBamt(checknum,instocknums,namts);
            this.addOnepayment(checknum,instocknums,namts,ndates,nremarks);
      }
    }
    catch(Exception ex)
    {
      log.writeLog("ERROR","","","PaymentBean","addCheckbookd()",ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
      throw new javax.ejb.EJBException(error);
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch (Exception ex)
      {
      }
    }
  }

  public HashMap getInstock(String checknum)throws javax.ejb.EJBException
  {
      return getInstock("",checknum);
  }
  //查付款单明细的信息
  public HashMap getInstock(String tenantID,String checknum)
  {
      DBManipulation1 dbManipulation = null;
      ArrayList al_Tmp = new ArrayList();
      ArrayList al_Tmp2 = new ArrayList();
      ArrayList arraylist = new ArrayList();
      HashMap hm = null;
      int count = 0;
      String strSql = "";
      String strcolumns = "";
      try
      {
          if(tenantID==null)
              tenantID="";
          tenantID = tenantID.trim();
          dbManipulation = new DBManipulation1("usr",tenantID);
          hm = new HashMap();
          strSql = "select cd.c_instocknum,cd.c_manunum,cd.c_addedtaxinvoice,cd.c_billtype,cd.c_newbamt,cd.c_bamt,ch.c_exrate "
              + ",case when (cd.c_billtype = 'SI' or cd.c_billtype = 'SO') then (select m.c_contractnum from tbs_stockorderh as m where m.c_stockordernum = cd.c_manunum) "
              +"when(cd.c_billtype = 'MI' or cd.c_billtype = 'MO') then  (select m.c_contractnum from tbs_machorderh as m where m.c_machordernum = cd.c_manunum) "
              +"when(cd.c_billtype = 'SIO') then (select m.c_contractnum from tbt_manufactureh as m where m.c_manunum = cd.c_manunum) "
              +"end as c_contractnum,cd.c_shipmentnum,"
              + "(isnull(cd.c_newbamt,0.00)-isnull(cd.c_bamt,0.00))"                          //本次付款
              + " from tbt_checkbookd as cd,"
              + "tbt_checkbookh as ch"
              + " where  ch.c_checknum = cd.c_checknum and cd.c_checknum="+"'"+escapeSql(checknum)+"'";
          al_Tmp = dbManipulation.execSQL(strSql,10);
          Iterator it = al_Tmp.iterator();
          while(it.hasNext()){
            ArrayList al = new ArrayList();
            al_Tmp2 = (ArrayList)it.next();
            al.add(al_Tmp2.get(0));
            al.add(al_Tmp2.get(1));
            al.add(al_Tmp2.get(2));
            al.add(al_Tmp2.get(3));
            al.add(al_Tmp2.get(4));
            al.add(al_Tmp2.get(5));
            al.add(al_Tmp2.get(6));
            al.add(al_Tmp2.get(7));
            al.add(al_Tmp2.get(8));
            // 取单据的出入库情况，目前只针对委外加工单解决
            String type = al_Tmp2.get(3)==null?"":al_Tmp2.get(3).toString().trim(); //单据类型
            String instocknum = al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim(); //入库单号
            if(type.equals("SIO")){     //委外加工单
                ArrayList bookNum = new ArrayList(); //入库单据NUM
                ArrayList bookStat = new ArrayList(); //入库单据类型
                HashMap bookSMap   = new HashMap();
                bookNum.add(instocknum);
                bookStat.add(type);
                bookSMap.put("bookNum",bookNum);
                bookSMap.put("bookStat",bookStat);
                ArrayList shipResult = getInstockShipFlg(bookSMap);
                if(shipResult != null && shipResult.size()!=0){
                   for(int i=0;i<shipResult.size();i++){
                        String shipflgStr = shipResult.get(i)==null?"":shipResult.get(i).toString().trim();
                        if(shipflgStr.equals("")){
                          shipflgStr = "未发";
                        }else if(shipflgStr.equals("1")){
                          shipflgStr = "部分发货";
                        }else if(shipflgStr.equals("4")){
                          shipflgStr = "";
                        }else {
                          shipflgStr = "已全部发货";
                        }
                        al.add(shipflgStr);
                    }
                }else{
                  al.add("入库单不存在");
                }
            }else{
                al.add("");
            }
            al.add(al_Tmp2.get(9));
            arraylist.add(al);
            count++;
          }
          strcolumns = "manunum,instocknum,addedtaxinvoice,billtype,newbamt,bamt,exrate,contractnum,shipmentnum,notbamt";
          hm.put("Record", arraylist);
          hm.put("allCount", String.valueOf(count));
          hm.put("columns", strcolumns);
          return hm;
      }
      catch(Exception ex)
      {
          System.out.println("PaymentBean-->getInstock(?,?)-->strSql:"+strSql);
          log.writeLog("ERROR","","","PaymentBean","getInstock()",ex.getMessage());
          String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
          throw new javax.ejb.EJBException(error);
      }
      finally
      {
          try
          {
              dbManipulation.disConnect();
          }
          catch (Exception ex)
          {
          }
      }
  }

  private static String escapeSql(String value)
  {
      if(value == null)
          return null;
      return Utils.pasteStr(Utils.specialReal(value));
  }

}

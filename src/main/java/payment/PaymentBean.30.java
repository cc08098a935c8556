package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {

  static Logger log = new Logger();


  /**
  * 取得供应商的银行信息
  * @param splnum String 供应商代码
  * @return HashMap
  */
  public HashMap getPrtSplCod(String splnum){
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    String strSql = "";
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    try{
      dbManipulation = new DBManipulation1("usr");
      strSql = "SELECT c_splnum,c_splnam,c_opnbnk,c_bnkacc,c_opnbnkds,c_bnkaccds,c_accountname "
             + "from tba_splcod where c_splnum='"+(splnum==null?null:splnum.replace("'","''"))+"' "
             + "order by c_splnum asc" ;
      al_Tmp = dbManipulation.execSQL(strSql,7);
      for(Iterator it = al_Tmp.iterator(); it.hasNext();){
        al_Tmp2 = (ArrayList)it.next();
        hm.put("splnum",(al_Tmp2.get(0)==null)?"":al_Tmp2.get(0).toString().trim());
        hm.put("splnam",(al_Tmp2.get(1)==null)?"":al_Tmp2.get(1).toString().trim());
        hm.put("opnbnk",(al_Tmp2.get(2)==null)?"":al_Tmp2.get(2).toString().trim());
        hm.put("bnkacc",(al_Tmp2.get(3)==null)?"":al_Tmp2.get(3).toString().trim());
        hm.put("opnbnkds",(al_Tmp2.get(4)==null)?"":al_Tmp2.get(4).toString().trim());
        hm.put("bnkaccds",(al_Tmp2.get(5)==null)?"":al_Tmp2.get(5).toString().trim());
        hm.put("accountname",(al_Tmp2.get(6)==null)?"":al_Tmp2.get(6).toString().trim());
      }
    }catch(Exception onfex) {
      log.writeLog("ERROR", "", "", "CodSetSesFBean", "getPrtSplCod", onfex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3,onfex.getMessage());
      throw new EJBException(error);
    }finally{
      try{
        dbManipulation.disConnect();
      }catch (Exception ofex1) {
      }
    }
    return hm;
  }


  /**
  * 选择 =“N” 的进货单的时候
  * @param databases String 数据库连接名的后缀
  * @param splnum String 供应商代码
  * @param instocknums String[] 进货单号
  * @param addedoice String[] 增值税发票号
  * @param colnum_sql String[] 列名
  * @return HashMap
  */
  public HashMap getSelectsForN(String databases,String splnum,String[] instocknums,String[] addedoice,String[] colnum_sql){
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    String strSql = "";
    Vector vct = new Vector();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();

    String colnum = "";
    String instocknum = "";
    String manunum = "";
    String contractnum = "";
    String shipmentnum = "";
    String amt = "";
    String bamt = "";
    double reamt = 0;
    String addedtaxinvoice = "";
    String shipflg = "";
    int count = 0;
    int sta = 100000;
    HashMap bookSMap = new HashMap();
    ArrayList bookNum = new ArrayList();
    ArrayList bookStat = new ArrayList();
    String groupNum = "";
    try{
      dbManipulation = new DBManipulation1("usr"+databases);
      if(instocknums!=null){
        for(int i=0;i<instocknums.length;i++){
        instocknums[i]=instocknums[i].trim();

          String sSql="select h.c_instocknum,h.c_manunum,h.c_amt,h.c_bamt,"
                 + "(select top 1 c_addedtaxinvoice from tbt_addedtaxinformh  where c_addedtaxinformnum in (select c_addedtaxinformnum from tbt_addedtaxinformd where c_manunum = h.c_manunum)),"
                 + "h.c_shipflg,(select c_contractnum from tbt_manufactureh where c_manunum=h.c_manunum), h.c_shipmentnum "
                 + "from tbt_instockh as h,tba_splcod as sd "
                 + "where h.c_splnum=sd.c_splnum "
                 + "and h.c_instocknum='"+instocknums[i].replace("'","''")+"'";

          al_Tmp = dbManipulation.execSQL(sSql,8);
          for(Iterator it = al_Tmp.iterator(); it.hasNext();){
          al_Tmp2 = (ArrayList)it.next();
            //数据的转换
            if(al_Tmp2.get(0)==null){
              instocknum="";
            }else{
              instocknum = al_Tmp2.get(0).toString().trim();  }
            instocknum = Utils.specialReal(instocknum);
            instocknum = Utils.pasteStr(instocknum);
            //数据的转换
            if(al_Tmp2.get(1)==null){
              manunum="";
            }else{
              manunum = al_Tmp2.get(1).toString().trim();  }
            manunum = Utils.specialReal(manunum);
            manunum = Utils.pasteStr(manunum);
            //数据的转换
            if(al_Tmp2.get(2)==null||al_Tmp2.get(2).toString().trim().equals("")){
              amt="0.00";
            }else{
              amt = al_Tmp2.get(2).toString().trim();  }
            amt = Utils.specialReal(amt);
            amt = Utils.pasteStr(amt);
            //数据的转换
            if(al_Tmp2.get(3)==null||al_Tmp2.get(3).toString().trim().equals("")){
              bamt="0.00";
            }else{
              bamt = al_Tmp2.get(3).toString().trim();
            }
            bamt = Utils.specialReal(bamt);
            bamt = Utils.pasteStr(bamt);
            reamt = Double.parseDouble(amt)-Double.parseDouble(bamt);

            //数据的转换
            if(al_Tmp2.get(4)==null||al_Tmp2.get(4).toString().trim().equals("")){
              addedtaxinvoice="";
            }else{
              addedtaxinvoice = al_Tmp2.get(4).toString().trim();  }
            addedtaxinvoice = Utils.specialReal(addedtaxinvoice);
            addedtaxinvoice = Utils.pasteStr(addedtaxinvoice);

            shipflg = (al_Tmp2.get(5)==null)?"":al_Tmp2.get(5).toString().trim();
            if(shipflg.equals("")){
                shipflg = "未发";
            }else if(shipflg.equals("1")){
                shipflg = "部分发货";
            }else{
                shipflg = "已全部发货";
            }

            if(al_Tmp2.get(6)==null)contractnum="";
            else contractnum = al_Tmp2.get(6).toString().trim();
            contractnum = Utils.specialReal(contractnum);
            contractnum = Utils.pasteStr(contractnum);

            if(al_Tmp2.get(7)==null)shipmentnum="";
            else shipmentnum = al_Tmp2.get(7).toString().trim();
            shipmentnum = Utils.specialReal(shipmentnum);
            shipmentnum = Utils.pasteStr(shipmentnum);


            ArrayList al_Tmp3 = new ArrayList();
            for(int j=0;j<colnum_sql.length;j++){
              if(colnum_sql[j].trim().equals("c_instocknum")){
                bookNum.add(instocknum);
                al_Tmp3.add(instocknum);
              }else if(colnum_sql[j].trim().equals("c_billtype")){
                bookStat.add("SIO");
                al_Tmp3.add("SIO");
              }else if (colnum_sql[j].trim().equals("c_manunum")){
                al_Tmp3.add(manunum);
              }else if (colnum_sql[j].trim().equals("c_totalamt")){
                al_Tmp3.add(amt);
              }else if (colnum_sql[j].trim().equals("c_notbamt")){
                al_Tmp3.add(new Double(reamt));
              }else if (colnum_sql[j].trim().equals("c_newbamt")){
                al_Tmp3.add("0.00");
              }else if (colnum_sql[j].trim().equals("c_addedtaxinvoice")){
                al_Tmp3.add(addedoice[i]);
              }else if (colnum_sql[j].trim().equals("Stats")){
                sta = j;
                al_Tmp3.add("");
              }else if (colnum_sql[j].trim().equals("c_shipflg")){
                  al_Tmp3.add(shipflg);
              }else if (colnum_sql[j].trim().equals("c_contractnum")){
                  al_Tmp3.add(contractnum);
              }else if (colnum_sql[j].trim().equals("c_shipmentnum")){
                  al_Tmp3.add(shipmentnum);
              }else{
                al_Tmp3.add("");
              }
            }
            vct.add((ArrayList)al_Tmp3);
            count++;
          }
        }
      }

      //取得各进货单的结算状态，填入"Stats"列
      bookSMap.put("bookNum",bookNum);
      bookSMap.put("bookStat",bookStat);
      ArrayList result = getInstockpay(bookSMap);
      for( int i = 0 ; i < result.size() ; i++ ){
        String balastatus = (result.get(i)==null)?"":result.get(i).toString().trim();
        if("1".equals(balastatus)){
          balastatus = "部分结算";
        }else if("2".equals(balastatus)){
          balastatus = "已结算";
        }else{
          balastatus = "未结算";
        }
        ((ArrayList) vct.get(i)).set(sta,  balastatus);
      }

    }catch(Exception ex){
      System.out.println("strSql="+strSql);
      log.writeLog("ERROR", "", "", "SaleConSesBean","getContractDNew", ex.getMessage());
      throw new EJBException(ex.getMessage());
    } finally {
      try{
        dbManipulation.disConnect();
      }catch (Exception ofex1) {
      }
    }
    hm.put("vct",vct);
    hm.put("allCount",String.valueOf(count));
    return hm;
  }



}

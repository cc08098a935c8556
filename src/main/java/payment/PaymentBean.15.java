package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import salmng.ExceptionHandle;

public class PaymentBean {
	static Logger log=new Logger();
    private ArrayList getInstockShipFlg(HashMap hm){
        ArrayList bookNum=null;
        ArrayList bookStat=null;
        ArrayList result=new ArrayList();
        bookNum=(ArrayList)hm.get("bookNum");
        bookStat=(ArrayList)hm.get("bookStat");
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp=new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql="";
        try
        {
            dbManipulation = new DBManipulation1("usr");
            String strNum="";
            String strStat="";
            for(int i=0;i<bookNum.size();i++){
                strNum=bookNum.get(i)==null||bookNum.get(i)==""?"":bookNum.get(i).toString().trim();
                strStat=bookStat.get(i)==null||bookNum.get(i)==""?"SIO":bookStat.get(i).toString().trim();
                if("SIO".equals(strStat)){
                    strSql=" select c_shipflg from tbt_instockh where c_instocknum='"+strNum.replace("'","''")+"'";
                    al_Tmp =dbManipulation.execSQL(strSql,1);
                    for(Iterator it = al_Tmp.iterator();it.hasNext();)
                    {
                        al_Tmp2=new ArrayList();
                        al_Tmp2 = (ArrayList) it.next();
                        result.add(al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim());
                    }
                }else{
                    result.add("4");
                }
            }
        }catch (Exception ex ) {
                 System.out.println("strSql:"+strSql);
                 log.writeLog("ERROR","","","PaymentBean","getInstockpay",ex.getMessage());
                 String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
                 throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
        return result;
    }
    public boolean saveOneCheckbook(String billtype,String checknum,CheckbookhBean checkbookh,CheckbookdBean checkbookd) throws EJBException{
    	Vector vector=null;
    	//最终回传数据
    	boolean saveflag=false;
    	//子表添加结果
    	boolean flag=false;
    	//返回结果检测
    	int i=0;

    	try{
	    	//向付款单主表内部添加数据
	    	i=addOneCheckbook(billtype, checknum, checkbookh);
	    	//向付款单子表内部添加数据
	    	flag=addOneCheckbookd(checknum,checkbookd);
	    	
	    	if(checkbookd!=null)
	    	{
	    		vector=checkbookd.getVector();
	    		if(vector.size()!=0)
	    		{
			    	//i==1表示Checkbookh添加数据成功
			    	//flag==true表示Checkbookd添加数据成功
			    	if(i==1&&flag==true)
			    		saveflag=true;
			    	else
			    		saveflag=false;
	    		}
	    		else
	    		{
	    			if(i==1)
	    				saveflag=true;
	    		}
	    	}
    	}catch(Exception e)
    	{
    		String error=ExceptionHandle.exceptionHandle(3, e.getMessage());
    		log.writeLog("ERROR", "", "", "PaymentBean", "saveOneCheckbook()", e.getMessage());
    		throw new EJBException(error);
    	}
    	return saveflag;
    }
    public boolean updCheckbook(String billtype,String checknum,CheckbookhBean checkbookh,CheckbookdBean checkbookd)
    throws EJBException
    {
    	Vector vector=null;
    	//最终返回结果
    	boolean checkflag=false;
    	boolean checkhflag=false;
    	boolean checkdflag=false;
    	try{
    		//更新数据并接收返回值
    		checkhflag=updOneCheckbookh(billtype, checknum, checkbookh);
    		//添加修改子表数据
    		checkdflag=updOneCheckbookd(checknum, checkbookd);
    		if(checkbookd!=null){
    			vector=checkbookd.getVector();
	    		if(vector.size()!=0)
		    	{
			    	if(checkhflag==true&&checkdflag==true)
			    		checkflag=true;
			    	else
			    		checkflag=false;
		    	}
		    	else
		    	{
		    		if(checkhflag==true)
		    			checkflag=true;
		    	}
	    	}
    	}catch (Exception e)
    	{
    		
    		String error=ExceptionHandle.exceptionHandle(3, e.getMessage());
    		log.writeLog("ERROR", "", "", "PaymentBean", "updCheckbook()", e.getMessage());
    		throw new EJBException(error);
    	}
    	return checkflag;
    	
    }
    public Document getCheckbookApprove(String strappman,String strwhere) throws EJBException {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp=new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql="";
        int count=0;
        String shortchdate="";
        String shortpaytem="";
        String stramt="";
        String strbilltype="";
        try{
              dbManipulation = new DBManipulation1("usr");
              // 审批人写入 SQL 字符串前转义单引号
              strappman=strappman==null?null:strappman.replace("'","''");
              strSql="select c.c_checknum,c.c_checkdate,sc.c_stfnam,c.c_splnam,c.c_manunum,c.c_cursys," +
              		 "c.c_amt,c.c_billtype,c.c_payterm,c.c_paymode,tm.c_flowcode,if(isnull(tm.c_dptcod,'')<>'')" +
              		 " then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_tachename,tm.c_pendingappman," +
              		 "tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate,tm.c_flownum,tm.c_flowflag," +
              		 "c.c_accounttype  from DBA.tbt_checkbookh as c,DBA.ta_stfcod as sc,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw where" +
              		 " tm.c_flowcode=tw.c_flowcode and c.c_applymancod = sc.c_stfnum and c.c_checknum=" +
              		 "tm.c_billno  and tm.c_flowcode='paymentflow' and isnull(tm.c_flowflag,'')<>'2' " +
                     "and (tm.c_pendingappman like '"+strappman+"' or tm.c_pendingappman like '"+strappman+
                     ",%'"+" or tm.c_pendingappman like '%,"+strappman+",%' or " +
                     "tm.c_pendingappman like '%,"+strappman+"') "+strwhere;
              al_Tmp =dbManipulation.execSQL(strSql,21);

              Iterator it = al_Tmp.iterator();
              Document doc = DocumentHelper.createDocument();
              Element ent = doc.addElement("ent");
              while (it.hasNext()) { 												// 数据求精，并拼成XML
                  al_Tmp2 = (ArrayList) it.next();

                  Element row=ent.addElement("row");
                  row.addElement("checknum").addText(al_Tmp2.get(0).toString().trim());
                  shortchdate=al_Tmp2.get(1).toString();
                  if(shortchdate.equals("")||shortchdate==(null))
                  {
                	  System.out.println("PaymentBean-->getCheckbookApprove-->付款日期有误!你当前的付款日期是:"+shortchdate);
                  }
                  else shortchdate=shortchdate.substring(0,10);
                  if(shortchdate.equals("1900-01-01")) shortchdate="";
                  row.addElement("checkdate").addText(shortchdate.trim());
                  row.addElement("stfnam").addText(al_Tmp2.get(2).toString().trim());
                  row.addElement("splnam").addText(al_Tmp2.get(3).toString().trim());
                  row.addElement("manunum").addText(al_Tmp2.get(4).toString().trim());
                  row.addElement("cursys").addText(al_Tmp2.get(5).toString().trim());
                  if((al_Tmp2.get(6).toString().trim()!=null)&&(!al_Tmp2.get(6).toString().trim().equals("")))
                  {
                	  stramt =al_Tmp2.get(6).toString().trim();
	              }
	              else
	              {
	            	  stramt="0.00";
	              }
                  row.addElement("amt").addText(stramt);
                  if(al_Tmp2.get(7).toString().trim().equals("G")){
                      strbilltype = "货款";
                  }else if(al_Tmp2.get(7).toString().trim().equals("P")){
                      strbilltype = "预付款";
                  }else{
                      strbilltype = "";
                  }
                  row.addElement("billtype").addText(strbilltype);
                  shortpaytem=al_Tmp2.get(8).toString();
                  if(shortpaytem.equals("")||shortpaytem==(null))
                  {
                	  System.out.println("PaymentBean-->getCheckbookApprove-->付款期限有误!你当前的付款期限是:"+shortpaytem);
                  }
                  else shortpaytem=shortpaytem.substring(0,10);
                  if(shortpaytem.equals("1900-01-01")) shortpaytem="";
                  row.addElement("payterm").addText(shortpaytem.trim());
                  row.addElement("paymode").addText(al_Tmp2.get(9).toString().trim());
                  row.addElement("flowcode").addText(al_Tmp2.get(10).toString().trim());
                  row.addElement("tacheseqno").addText(al_Tmp2.get(11).toString().trim());
                  row.addElement("tachename").addText(al_Tmp2.get(12).toString().trim());
                  row.addElement("pendingappman").addText(al_Tmp2.get(13).toString().trim());
                  row.addElement("movemsg").addText(al_Tmp2.get(14).toString().trim());
                  row.addElement("appstatus").addText(al_Tmp2.get(15).toString().trim());
                  row.addElement("appurl").addText(al_Tmp2.get(16).toString().trim());
                  row.addElement("referdate").addText(al_Tmp2.get(17).toString().trim());
                  row.addElement("flownum").addText(al_Tmp2.get(18).toString().trim());
                  row.addElement("flowflag").addText(al_Tmp2.get(19).toString().trim());
                  row.addElement("accounttype").addText(al_Tmp2.get(20)==null?"":(("1".equals(al_Tmp2.get(20).toString().trim()))?"公司":(("2".equals(al_Tmp2.get(20).toString().trim()))?"个人":al_Tmp2.get(20).toString().trim())));
                  count++;
              }
              ent.addElement("count").addText(String.valueOf(count));
              return doc;
        }catch (Exception ex ) {
                  log.writeLog("ERROR","","","PaymentBean","getCheckbookApprove()",ex.getMessage());
                  String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
                  throw new EJBException(error);
        } finally {
              try {
                  dbManipulation.disConnect();
              }catch (Exception ex) {}
        }
    }


    /*************************************************************************
     *
     * @functionName: doStockbpaymentOK
     * @functionDesc: 付款单审批通过
     */
    public String doStockbpaymentOK(String checknum,String namt,String ndate,String nremark) throws EJBException {
      return doStockbpaymentOK("",checknum,namt,ndate,nremark,"","");

    }

     /*************************************************************************
     *
     * @functionName: doStockbpaymentOK
     * @functionDesc: 付款单审批通过
     * @inputparam: tenantID
     */
    public String doStockbpaymentOK(String tenantID, String checknum,String namt,String ndate,String nremark,String exrate,String rmbamt) {
      return doStockbpaymentOK(tenantID,checknum,namt,ndate,nremark,exrate,rmbamt,"");
    }
    public String doStockbpaymentOK(String tenantID, String checknum,String namt,String ndate,String nremark,String exrate,String rmbamt,String orderbilltype){
    	return doStockbpaymentOK( tenantID,  checknum, namt, ndate, nremark, exrate, rmbamt,orderbilltype,"");
    }

}

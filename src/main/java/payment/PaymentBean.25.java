package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;

// This part builds the filtered, paged stock payment detail list and its total count.
public class PaymentBean
	{

	static Logger log = new Logger();
	UsrPrmSesEJBBean usrPrmSesEJB = null;

	/**
	 * 功能：流程(我的付款)，打开列表时查询数据
	 */
  public Map getStockpaymentDetailsList(String billtype,
                                                   String bcheckdate,
                                                   String echeckdate,
                                                   int    pageCount,
                                                   int    pageIndex,
                                                   String helpmark,
                                                   String strwhere,
                                                   String strorder,String CurSys
                                                   )
	 {
		DBManipulation1 dbManipulation = null;
		ArrayList  al_Tmp    = new ArrayList();
		ArrayList  al_Tmp2   = new ArrayList();
		ArrayList  arraylist = new ArrayList();
		HashMap    hm        = new HashMap();
		String     columns   = "";
		String     tbcheckdate  = "";
		String     techeckdate  = "";
		int        byear=0, eyear=0;
		String     stramt     = "";
    String     ex2        = "";
    String     strrmbamt  = "";
		String     strSql     = "";
		String     strSqlcount     = "";
    String     strbilltype     = "";
		int        count     = 0;
		String     strcount  ="";
    double     totalamt  = 0.0;
    double     totalrmbamt    = 0.0;
    double     totalbalance    = 0.0;
		String strsplnam = "";
    String strCursys    = "";
		try
    {


     dbManipulation = new DBManipulation1("usr");
     if( bcheckdate!=null && !bcheckdate.equals("") )
      {
       byear = Integer.parseInt(bcheckdate.trim().substring(0,4));
       if( byear%4==0 && byear%100!=0 || byear%400==0 ) ;
       else
       if( bcheckdate.trim().substring(5,7).trim().equals("02") && bcheckdate.trim().substring(8,10).trim().equals("29") )
        {bcheckdate = bcheckdate.trim().substring(0,8).trim()+"28";}
       tbcheckdate = bcheckdate.trim();
     }
    else tbcheckdate = "1900-01-01";

    if( echeckdate!=null && !echeckdate.equals("") )
    {
     eyear = Integer.parseInt(echeckdate.trim().substring(0,4));
     if( eyear%4==0 && eyear%100!=0 || eyear%400==0 ) ;
     else
     if( echeckdate.trim().substring(5,7).trim().equals("02") && echeckdate.trim().substring(8,10).trim().equals("29") )
     {echeckdate = echeckdate.trim().substring(0,8).trim()+"28";}
     techeckdate = echeckdate.trim();
   }else techeckdate = "3000-01-01";

      if(billtype==null) billtype="";
      else billtype=billtype.trim();
      if(!billtype.equals("")) strbilltype=" and (p.c_type='"+Utils.pasteStr(billtype)+"') ";
      if(helpmark==null) helpmark="";
      else helpmark=helpmark.trim();
      //解决单据号中单引号
      helpmark=Utils.specialReal(helpmark);
      helpmark=Utils.pasteStr(helpmark);
     String strHelpMark="";
     if(billtype.equals("F")){//费用类型
         strsplnam=" or lower(isnull(f.c_gatheringnam,'')) like lower('%"+helpmark+"%') ";
         }else{
         strsplnam=" or lower(isnull(c.c_splnam,'')) like lower('%"+helpmark+"%') ";
         }
      if (helpmark.equals("")) strHelpMark="";
      else 
       strHelpMark=" and (lower(isnull(p.c_checknum,'')) like lower('%"+helpmark+"%')"+
                   " or lower(p.c_paydate) like lower('%"+helpmark+"%') "+
                   strsplnam+" or lower(isnull(p.c_amt,'')) like lower('%"+helpmark+"%') "+
                   " or lower(isnull(p.c_manunum,'')) like lower('%"+helpmark+"%') "+
                   " or lower(isnull(p.c_instocknum,'')) like lower('%"+helpmark+"%') "+
                   " or lower(isnull(p.c_contractnum,'')) like lower('%"+helpmark+"%') "+
                   " or lower(isnull(p.c_shipmentnum,'')) like lower('%"+helpmark+"%') "+
                   " or lower(isnull(p.c_paymode,'')) like lower('%"+helpmark+"%')) ";
        if(strwhere==null) strwhere="";
      else strwhere=strwhere.trim();
      if(CurSys==null) CurSys="";
      else CurSys=CurSys.trim();
    if(!CurSys.equals("")) strCursys=" and p.c_cursys = '"+Utils.pasteStr(CurSys)+"' ";
    if (strorder==null) strorder="";
      else
        strorder=strorder.trim();
      String strdate=" and (p.c_paydate between '"+tbcheckdate+"' and '"+techeckdate+"' or p.c_paydate = '1900-01-01') ";//也包含付款日期为1900-01-01的记录
     if (!strHelpMark.equals("")){if(!billtype.equals("F"))
        strbilltype=" and p.c_type in ('A','P') ";else strbilltype=" and p.c_type='F' ";}
      if(!billtype.equals("F")){
      strSql="select top "+pageCount+" start at "+(pageCount*(pageIndex-1)+1)+" p.c_checknum,c.c_applymancod,1,c.c_checkdate,c.c_splnum,"+
      "c.c_splnam,p.c_manunum,p.c_instocknum,p.c_paydate,p.c_paymode,"+
      "p.c_amt,p.c_type,p.c_remark,p.c_contractnum,p.c_shipmentnum,"+
      "p.c_feename,p.c_cursys,p.c_abfamt,p.c_listno,c_ex2,isnull((select mh.c_amt from  tbt_manufactureh as mh where mh.c_manunum = p.c_manunum and mh.c_contractnum = p.c_contractnum),0)  "+
			"from DBA.tbt_paymentlist as p ,"+
      "DBA.tbt_checkbookh as c "+
			"where c.c_checknum=p.c_checknum "+strdate+strbilltype+strHelpMark+strCursys+strwhere+strorder;
      strSqlcount="select count(*) from DBA.tbt_paymentlist as p ,DBA.tbt_checkbookh as c where c.c_checknum=p.c_checknum "+
			strdate+strbilltype+strHelpMark+strCursys+strwhere;
      al_Tmp = dbManipulation.execSQL(strSql,21);
    }else{
        strSql="select top "+pageCount+" start at "+(pageCount*(pageIndex-1)+1)+" p.c_checknum,f.c_applymancod,1,f.c_applydate,f.c_gatheringnam,"+
      "p.c_paydate,p.c_paymode,p.c_amt,p.c_remark,p.c_contractnum,"+
      "p.c_shipmentnum,p.c_feename,p.c_cursys,p.c_ex1,p.c_ex2"+
      ",(select st.c_stfnam from ta_stfcod as st where st.c_stfnum=f.c_operationcod) as stcStfnam"+
      ",(select dp.c_dptnam from  ta_dptcod as dp where dp.c_dptcod=f.c_dptcod) as dptnam "+
			"from DBA.tbt_paymentlist as p,DBA.tbt_feepayment as f "+
      "where f.c_paymentbillnum=p.c_checknum "+strdate+strbilltype+strHelpMark+strCursys+strwhere+strorder;
      strSqlcount="select count(*) from DBA.tbt_paymentlist as p,DBA.tbt_feepayment as f where f.c_paymentbillnum=p.c_checknum "+
			strdate+strbilltype+strHelpMark+strCursys+strwhere;
      al_Tmp = dbManipulation.execSQL(strSql,17);
      }
			List   usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
      Iterator it=al_Tmp.iterator();
      Document doc = DocumentHelper.createDocument();
        doc.addElement("ent");
        String shortapdate = "";
        String shortchdate = "";
        String strtype     = "";
        String strstfnam   = "";
        String fentanamt   = "";
        String   balanceamt   = "0.00";
        ArrayList arraylistcolumn=new  ArrayList();
        ArrayList al=new  ArrayList();
			while(it.hasNext())
       {
         al=new  ArrayList();
         al_Tmp2     = (ArrayList)it.next();
         if(!billtype.equals("F")){
				al.add(al_Tmp2.get(0).toString().trim());
				al.add(al_Tmp2.get(1).toString().trim());
         strstfnam = "";
        for(int i=0;i<usrLst.size();i=i+4)
         if(al_Tmp2.get(1).toString().trim().equals(usrLst.get(i+2).toString().trim()))
          strstfnam = usrLst.get(i+1).toString().trim();

				al.add(strstfnam);
            shortchdate  = al_Tmp2.get(3).toString();
            if (!shortchdate.equals("") && shortchdate!=null) shortchdate = shortchdate.substring(0,10);
         if (shortchdate.equals("1900-01-01")) shortchdate="";
				al.add(shortchdate.trim());
				al.add(al_Tmp2.get(4).toString().trim());
				al.add(al_Tmp2.get(5).toString().trim());
				al.add(al_Tmp2.get(6).toString().trim());
				al.add(al_Tmp2.get(7).toString().trim());
            shortapdate  = al_Tmp2.get(8).toString();
            if (!shortapdate.equals("") && shortapdate!=null) shortapdate = shortapdate.substring(0,10);
         if (shortapdate.equals("1900-01-01")) shortapdate="";
				al.add(shortapdate.trim());
				al.add(al_Tmp2.get(9).toString().trim());
		if( al_Tmp2.get(10).toString().trim()!=null && !al_Tmp2.get(10).toString().trim().equals("") ) stramt = al_Tmp2.get(10).toString().trim();
				else stramt="0.00";
         if( al_Tmp2.get(19).toString().trim()!=null && !al_Tmp2.get(19).toString().trim().equals("") ) ex2 = al_Tmp2.get(19).toString().trim();
				else ex2="0.00";
				al.add(stramt);//添加金额
				strtype = al_Tmp2.get(11).toString().trim();
				if(strtype.equals("A")) {strtype="预付款";
				     fentanamt  = (al_Tmp2.get(17)==null ? "0.00":al_Tmp2.get(17).toString().trim());
             if(fentanamt.trim().equals("")) fentanamt="0.00";
             balanceamt  = String.valueOf(Double.parseDouble(ex2)-Double.parseDouble(fentanamt));
              java.math.BigDecimal bd = new java.math.BigDecimal(balanceamt);
              balanceamt = bd.setScale(2,java.math.BigDecimal.ROUND_HALF_DOWN).toString().trim();
             }
				else if(strtype.equals("P")) {strtype="货款";
				     fentanamt  = "";
             balanceamt  = "";
             }
				al.add(fentanamt);
				al.add(balanceamt);
				al.add(strtype);
				al.add(al_Tmp2.get(12).toString().trim());
				al.add(al_Tmp2.get(13).toString().trim());
				al.add(al_Tmp2.get(14).toString().trim());
				al.add(al_Tmp2.get(15).toString().trim());
				al.add(al_Tmp2.get(16).toString().trim());
				al.add((al_Tmp2.get(18)==null?"":al_Tmp2.get(18).toString().trim()));
        al.add(ex2);
			 al.add(al_Tmp2.get(20).toString().trim());//总金额
          }else{
              al.add(al_Tmp2.get(0).toString().trim());
				al.add(al_Tmp2.get(1).toString().trim());
         strstfnam = "";
        for(int i=0;i<usrLst.size();i=i+4)
         if(al_Tmp2.get(1).toString().trim().equals(usrLst.get(i+2).toString().trim()))
          strstfnam = usrLst.get(i+1).toString().trim();

				al.add(strstfnam);
            shortchdate  = al_Tmp2.get(3).toString();
            if (!shortchdate.equals("") && shortchdate!=null) shortchdate = shortchdate.substring(0,10);
         if (shortchdate.equals("1900-01-01")) shortchdate="";
				al.add(shortchdate.trim());
				al.add("");
				al.add(al_Tmp2.get(4).toString().trim());//splnam
				al.add("");
				al.add("");
            shortapdate  = al_Tmp2.get(5).toString();
            if (!shortapdate.equals("") && shortapdate!=null) shortapdate = shortapdate.substring(0,10);
         if (shortapdate.equals("1900-01-01")) shortapdate="";
				al.add(shortapdate.trim());
				al.add(al_Tmp2.get(6).toString().trim());//paymode
		if( al_Tmp2.get(7).toString().trim()!=null && !al_Tmp2.get(7).toString().trim().equals("") ) stramt = al_Tmp2.get(7).toString().trim();
				else stramt="0.00";
				al.add(stramt);//添加金额
			 al.add("");
			 al.add("");
			 al.add("");
        al.add(al_Tmp2.get(8).toString().trim());//remark
				al.add(al_Tmp2.get(9).toString().trim());//contractnum
				al.add(al_Tmp2.get(10).toString().trim());//shipmentnum
				al.add(al_Tmp2.get(11).toString().trim());//feename
				al.add(al_Tmp2.get(12).toString().trim());
				al.add(al_Tmp2.get(13).toString().trim());
				al.add(al_Tmp2.get(14).toString().trim());
				al.add(al_Tmp2.get(15).toString().trim());
				al.add(al_Tmp2.get(16).toString().trim());
               }
			 arraylist.add(al);
       count++;
     }
      al_Tmp = dbManipulation.execSQL(strSqlcount,1);
			it=al_Tmp.iterator();
			if(it.hasNext()){
        ArrayList arraylist2 = new ArrayList();
				al_Tmp2     = (ArrayList)it.next();
        strcount= al_Tmp2.get(0).toString().trim();
       }
    if(billtype.equals("F")){
       columns = "checknum,applymancod,strstfnam,checkdate,splnum,splnam,manunum,instocknum,paydate,paymode,amt,fentanamt,"+
              "balanceamt,type,remark,contractnum,shipmentnum,feename,cursys,listno,ex2,stcStfnam,dptnam";
      }else{
          columns = "checknum,applymancod,strstfnam,checkdate,splnum,splnam,manunum,instocknum,paydate,paymode,amt,fentanamt,"+
              "balanceamt,type,remark,contractnum,shipmentnum,feename,cursys,listno,ex2,manutotalamt";
          } 
		} catch(Exception ex){
		System.out.println("ERROR"+"-->ManuSesBean-->getOrderDetailsList::strSql="+strSql);
      	log.writeLog("ERROR","","","ManuSesBean","getOrderDetailsList",ex.getMessage());
			throw new EJBException(ex.getMessage());
        }finally{try{dbManipulation.disConnect();} catch(Exception e){}}
			hm.put("Record",arraylist);
			hm.put("allCount",strcount);
			hm.put("columns",columns);
		return hm;
	}
	}

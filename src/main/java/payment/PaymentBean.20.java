package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {

    static Logger log = new Logger();
    UsrPrmSesEJBBean usrPrmSesEJB = null;  

// 占位实现，始终返回 0
private int parseInt(String countx, int i) {
		return 0;
	}

public HashMap getPaymentlistbytypePrint(String billtype,String bcheckdate,String echeckdate,int pageCount, int pageIndex, String helpmark, String strwhere,String strorder,String CurSys){
        return getPaymentlistbytypePrint(billtype,bcheckdate,echeckdate,pageCount,pageIndex,helpmark,strwhere,strorder, CurSys, "B");
    }

// 分页获得符合条件的付款记录列表
//  --billtype： 单据类型（A：货款,B:寄售货款,F：费用付款	空：所有付款单）
//  --bcheckdate : 最早付款日期
//  --echeckdate : 最晚付款日期
//  --pageCount : 页面显示笔数
//  --pageIndex : 当前页码
//  --helpmark : 搜索值
//  --type : S：取全部记录（不分页）；B：总笔数取 allcount
public HashMap getPaymentlistbytypePrint(String billtype,String bcheckdate,String echeckdate,int pageCount, int pageIndex, String helpmark, String strwhere,String strorder,String CurSys,String type)
{
    DBManipulation1 dbManipulation = null;
    HashMap hm = new HashMap();  
    
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList arraylist = new ArrayList();     
    String strcolumns = "";
    String tbcheckdate = "";
    String techeckdate = "";
    int byear = 0;
    int eyear = 0;
    String stramt = "";
    String ex2 = "";
    String strrmbamt = "";
    String strSql  = "";

    String strbilltype = "";
    int count = 0;
    int allcount = 0;
    double totalamt = 0.0;
    double totalrmbamt = 0.0;
    double totalbalance = 0.0;
    double totalbamt = 0.0;
    String flag = "0";
    String strsplnam = "";
    String strCursys = "";
    String totalamtStr = "";
    
    try{
		dbManipulation = new DBManipulation1("usr");
        
        if (bcheckdate != null && !bcheckdate.equals("")){
            // 非闰年的 2 月 29 日改为 28 日
            byear = Integer.parseInt(bcheckdate.trim().substring(0, 4));
            if (!((byear % 4 == 0 && byear % 100 != 0) || byear % 400 == 0)){
                if (bcheckdate.trim().substring(5,7).trim().equals("02")){
                    if (bcheckdate.trim().substring(8,10).trim().equals("29")){
                        bcheckdate = bcheckdate.trim().substring(0,8).trim() + "28";
                    }  
                }       
            }
            tbcheckdate = bcheckdate.trim();
        }else{
            tbcheckdate = "1900-01-01";
        }       
        if (echeckdate != null && !echeckdate.equals("")){
            eyear = Integer.parseInt(echeckdate.trim().substring(0, 4));
            if (!((eyear % 4 == 0 && eyear % 100 != 0) || eyear % 400 == 0)){
                if (echeckdate.trim().substring(5,7).trim().equals("02")){
                    if (echeckdate.trim().substring(8,10).trim().equals("29")){
                        echeckdate = echeckdate.trim().substring(0,8).trim() + "28";
                    }	
                }       
            }
            techeckdate = echeckdate.trim();
        }else{
            techeckdate = "3000-01-01";
        }
        if (billtype == null){
            billtype = "";
        }else{
            billtype = billtype.trim();
        }    
        if (helpmark == null){
            helpmark = "";
        }else{
            helpmark = helpmark.trim();
        }

		helpmark = Utils.specialReal(helpmark);
        helpmark = Utils.pasteStr(helpmark);
      
        String strHelpMark = "";
        // 付款单位
       	if (billtype.equals("F")){
            strsplnam = " or lower(isnull(f.c_gatheringnam,'')) like lower('%" + helpmark + "%') ";
        }else{
            strsplnam = " or lower(isnull(c.c_splnam,'')) like lower('%" + helpmark + "%') ";
        }       
        if (helpmark.equals("")){
            strHelpMark = "";
        }else{
            // 付款金额为小数点时
            String helpmarkD = "";
            double d = 0.0;
            try{                
                d = Double.parseDouble(helpmark);
                if (d > 0 && d < 1) {
                    helpmarkD = String.valueOf(d).substring(1);
                } else {
                    helpmarkD = helpmark;
                }
            }catch(Exception e){
                helpmarkD = helpmark;
            }
            // 付款单号,付款日期
            strHelpMark = " and (lower(isnull(f.c_paymentbillnum,'')) like lower('%" + helpmark + "%')" +
                                " or lower(c_paydate) like lower('%" + helpmark + "%') " +                    
                                strsplnam + 
                	            " or lower(isnull(t.c_payamt,'')) like lower('%" + helpmarkD +"%') " +
            			        // 合同号
            			        " or f.c_contractnum in (select c_contractnum from DBA.tbt_manufactureh where lower(isnull(c_manunum,'')) like lower('%" + helpmark + "%') ) "+
                                // 入库单号
                                " or f.c_contractnum in (select c_contractnum from DBA.tbt_manufactureh where c_manunum in(select c_manunum from tbt_instockh where lower(isnull(c_instocknum,'')) like lower('%" + helpmark + "%')))" +
                                " or lower(isnull(f.c_contractnum,'')) like lower('%" + helpmark + "%') "+
                                " or lower(isnull(f.c_shipmentnum,'')) like lower('%" + helpmark + "%') " + 
                                " or lower(isnull(f.c_paymode,'')) like lower('%" + helpmark + "%') " + 
                    			" or lower(isnull(t.c_feename,'')) like lower('%" + helpmark + "%'))";
        }        
        
        if (strwhere == null){
            strwhere = "";
        }else{
            strwhere = strwhere.trim();
        }
        
        if (CurSys == null){
            CurSys = "";
        }else{
            CurSys = CurSys.trim();
        }   
        if (!CurSys.equals("")){
            strCursys = " and f.c_cursys = '" + Utils.pasteStr(CurSys) + "' ";
        }
        if (strorder == null){
            strorder = "";
        }else{
            strorder = strorder.trim();
        }
        String strdate = " and (c_paydate between '" + tbcheckdate + "' and '" + techeckdate + "' or c_paydate = '1900-01-01') ";
        // 加入与付款表的关联
        if (!strHelpMark.equals("") && !billtype.equals("F")){
            strbilltype = " and p.c_type in ('A','P') ";
        }    
        if(billtype.equals("F")){            
            // 费用
                if ("S".equals(type)) {
                    pageCount = 10000;
                    pageIndex = 1;
                }
                strSql = "select top " + pageCount + " start at " + (pageCount * (pageIndex -1) + 1) + 
                                " f.c_paymentbillnum," +
                                "f.c_applymancod," +
                                "f.c_applydate," +
                                "f.c_gatheringnam," +
                                " '',"+
                                "f.c_paymode," +                                
                                "t.c_payamt," +
                                "t.c_remark," +
                                "f.c_contractnum," + 
                                "f.c_shipmentnum," + 
                                "f.c_feename," +
                                "f.c_cursys," +
        			 "(select max(c_ex1)  from DBA.tbt_paymentlist  where c_checknum=f.c_paymentbillnum) as c_ex1," +
        			 "(select max(c_ex2)  from DBA.tbt_paymentlist  where c_checknum=f.c_paymentbillnum) as c_ex2," +
        			 // 申请人
        			 "(select isnull(st.c_stfnam,'') from ta_stfcod as st,tbt_feepayment as ft where ft.c_applymancod = st.c_stfnum and ft.c_paymentbillnum=f.c_paymentbillnum) as c_stfnam" +
        			 // 制单人
        			 ",(select st.c_stfnam from ta_stfcod as st where st.c_stfnum=f.c_operationcod) as stcStfnam" +
        			 // 部门
        			 ",(select dp.c_dptnam from  ta_dptcod as dp where dp.c_dptcod=f.c_dptcod) as dptnam " +				 
                			 ",t.c_rmbamt " +
                		  " from tbt_feepaymentd as t,tbt_feepayment as f " +
                		  " left join tbt_paymentlist p on p.c_checknum=f.c_paymentbillnum " +
                          "where f.c_paymentbillnum=t.c_paymentbillnum and f.c_status='7' " +                    
                		  strdate + strbilltype +                      
                		  strHelpMark + strCursys + strwhere + strorder;	
                al_Tmp = dbManipulation.execSQL(strSql, 18);
        } 
  
        new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
        Iterator it = al_Tmp.iterator();
        String strstfnam = "";
        String shortapdate = "";
            while(it.hasNext())
            {
                ArrayList al = new ArrayList();
                al_Tmp2 =(ArrayList)it.next();
                if(billtype.equals("F")){
                    // 费用
                    al.add(al_Tmp2.get(0));	//付凭单号
                    al.add(al_Tmp2.get(1));//申请人
                    al.add(Utils.emptyStrReturn10LengthTimestamp(al_Tmp2.get(2).toString()));//申请日期
                    //汇入单位
                    al.add(al_Tmp2.get(3));
                    //查看最后的付款时间(c_checknum <-> tbt_paymentlist.c_checknum)
                     String paymentbillnum = al_Tmp2.get(0).toString().trim();
                     String sql = "select max(c_paydate)  from DBA.tbt_paymentlist  where c_checknum='" + paymentbillnum + "'";
                     ArrayList bb = dbManipulation.execSQL(sql, 1);
					 Iterator it1 = bb.iterator();
					 if(it1.hasNext()) {
					 	ArrayList al_Tmp3 =(ArrayList)it1.next();
						if (al_Tmp3.get(0) == null) 			shortapdate = "";
                        else 									shortapdate = al_Tmp3.get(0).toString().trim();	
					 } else {
					 	shortapdate = "";
					 }
					if (!shortapdate.equals("") && shortapdate != null) {
                        shortapdate = shortapdate.substring(0,10);
                    }
                 	if (shortapdate.equals("1900-01-01"))    shortapdate = "";
                    al.add(shortapdate);		//付款日期		 				
                    al.add(al_Tmp2.get(5));	//付款方式
                    al.add(al_Tmp2.get(6));	//实付金额
                    al.add(al_Tmp2.get(7));	//备注   
                    al.add(al_Tmp2.get(8));	//合同号   
                    al.add(al_Tmp2.get(9));	//出库单号  
   				    al.add(al_Tmp2.get(10));	//费用名称
   				    al.add(al_Tmp2.get(11));	//货币种类
   				    al.add(al_Tmp2.get(12));
   				    al.add(al_Tmp2.get(13));
   				    // 申请人
                    strstfnam = al_Tmp2.get(14).toString().trim();
                    al.add(strstfnam);
  				    // 制单人
   				    al.add(al_Tmp2.get(15));
   				    // 部门
   				    al.add(al_Tmp2.get(16));
					// 人民币
                    al.add(al_Tmp2.get(17));
                    arraylist.add(al);	                    
                    count++;
                }
            }    

        if(billtype.equals("F")){            
            strcolumns = "checknum,applymancod,applydate,gatheringnam," + 
                         "paydate,paymode,amt,remark,contractnum,shipmentnum,feename,cursys,ex1,ex2,stfnam,stcStfnam,dptnam,rmbamt"; 
        }    

		// type 为 B 时总笔数取 allcount
        if ("B".equals(type)) {
            count = allcount;
        }
        hm.put("Record",arraylist);
        hm.put("allCount",String.valueOf(count));        
        hm.put("columns",strcolumns);         
        return hm;     
	}catch(Exception ex){
        System.out.println("PaymentBean-->getPaymentlistbytypePrint-->strSql:" + strSql);
        log.writeLog("ERROR", "", "", "PaymentBean", "getPaymentlistbytypePrint()", ex.getMessage());
        String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
        throw new EJBException(error);
    }finally{
        try{
            dbManipulation.disConnect();
        }catch(Exception ex){
            System.out.println("PaymentBean-->getPaymentlistbytypePrint():关闭数据库失败");
        } 
    }
}

public StringBuffer getPaymentlistbytype(String tenantID,String usr_id,String billtype,String bcheckdate,String echeckdate,int pageCount, int pageIndex, String helpmark,String stfnum,String strorder,String colid,String CurSys)
{
    return getPaymentlistbytype(tenantID,usr_id,billtype,bcheckdate,echeckdate,pageCount,pageIndex,helpmark,stfnum,strorder,colid,CurSys,"","","","","");    
}

}

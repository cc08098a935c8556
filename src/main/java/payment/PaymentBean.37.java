package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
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
    
    /**
     * 获取支付单相关信息，按收款方分组，组间插入空行，并附带各组汇总金额
     */
    public HashMap getfeepayment(String tenantID, String status, String usr_id,String billno) throws EJBException {
	HashMap hm = new HashMap();
	DBManipulation1 dbManipulation = null;
	ArrayList al_Tmp = new ArrayList();
	ArrayList al_Tmp2 = new ArrayList();
	String colnum = "";
	String strSql = "";
	String strStatus = "";
	String strStatus2 = "";
	String strUsr = "";
	String strUsr2 = "";
	int count = 0;
	String purflag = "";
	ArrayList arraylist = new ArrayList();
	String strcolumns = "paymentbillnum,contractnum,manunum,shipmentnum,gatheringnam,stfnam,applydate,payterm,feename,paymode,bank,bankaccounts,cursys,exrate,payamt,bamt,unpaidAmt,amountPay,actuaPaid,paymentDate,remark,status,accounttype,totalPayamt,totalBamt,totalUnpaidAmt";
	String[] colnums = {"c_paymentbillnum", "c_contractnum", "c_manunum", "c_shipmentnum","c_gatheringnam","c_stfnam", "c_applydate", "c_payterm", "c_feename", "c_paymode", "c_bank", "c_bankaccounts", "c_cursys", "c_exrate", "c_payamt","c_bamt", "unpaidAmt", "amountPay", "actuaPaid", "paymentDate", "c_remark", "c_status","c_accounttype"};// 表示数据格式
	String allchecknum ="";
	try {
	    tenantID = Utils.getTenantID(tenantID);
	    dbManipulation = new DBManipulation1("usr", tenantID);
	    usr_id = Utils.nullToSpace(usr_id);
	    if(!usr_id.equals("")){
		String dspflag = usrPrmSesEJB.getOneModprm(usr_id,"Feepayappy","c_dsp");//Feepayappy为查看付款申请界面主模块模块号
		if (!dspflag.trim().equals("T")) {// 无查看全部单据的权限
		    String isDspdpt = usrPrmSesEJB.getOneModprm(usr_id,"Feepayappy","c_dspdpt");
		    String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
		    if(dptadminfalg == null ){
			dptadminfalg = "";
		    }
		    String usr_num = "";
		    String usrnam = "";	
		    Vector v_usr = (Vector) usrPrmSesEJB.getUsrInf(tenantID,usr_id);
		    if(v_usr!=null && v_usr.size()>0){
			usr_num = v_usr.get(3).toString().trim();
			usrnam = v_usr.get(0).toString().trim();
		    }
		    if(dptadminfalg.trim().equals("M")){//如果是管理部门经理，可以查看本部门职员的所有单据
			HashMap hmDptcod =new HashMap();
			ArrayList alDptcod = new ArrayList();
			String stfnumS= "''";
			hmDptcod = entUsrSes.getDptmanager(tenantID,usrnam);
			alDptcod = (ArrayList) hmDptcod.get("Record");
			for(int i =0;i<alDptcod.size();i++){
			    String str = entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
			    if(!str.trim().equals("")){
				stfnumS = stfnumS + ","+str;
			    }
			}
			if(isDspdpt.equals("T")){//管理部门的经理具有查看本部门的权限，如果有，就把本部门加到变量stfnumS中
			    String dptcod = "";
			    Vector vectorDptcod = null;
			    if(dptadminfalg.equals("M")){//判断是否为管理部门的经理 M 经理
				vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID,usr_num);
				if(vectorDptcod != null && vectorDptcod.size()>0){
				    dptcod = (String)vectorDptcod.get(0);
				}
				if(dptcod == null){
				    dptcod = "";
				}
			    }
			    if(!dptcod.equals("")){
				String stf= entUsrSes.getStfnum(dptcod);//获得部门经理的员工编号 
				if(!stf.trim().equals("") && stfnumS.indexOf(stf)==-1){
				    stfnumS = stfnumS + ","+stf;//组装成字符串 条件
				}
			    }
			}
			if(stfnumS.indexOf(usr_num)==-1){
			    stfnumS = stfnumS + ","+ "'"+usr_num+"'";//组装成字符串 条件
			}
			strUsr = " and (f.c_applymancod in ("+stfnumS+") " +
				"or f.c_operatorcod in ("+stfnumS+") or f.c_operationcod in ("+stfnumS+")) ";//主体表搜索条件
			strUsr2 = " and (ff.c_applymancod in ("+stfnumS+") " +
				"or ff.c_operatorcod in ("+stfnumS+") or ff.c_operationcod in ("+stfnumS+")) ";//计算总量搜索条件
		    }else{//普通人员只能查看包括自己的单据
			strUsr = " and (f.c_applymancod = '"+usr_num+"' or f.c_operatorcod = '"+usr_num+"' or f.c_operationcod = '"+usr_num+"') ";
			strUsr2 = " and (ff.c_applymancod = '"+usr_num+"' or ff.c_operatorcod = '"+usr_num+"' or ff.c_operationcod = '"+usr_num+"') ";
		    }
		}
	    }
	    Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
	    if(v.contains(usr_id)){
		purflag = "Y";
	    }
	    status = Utils.nullToSpace(status);
	    status = status.replace("'", "''");//转义单引号，防止SQL注入
	    if(status.equals("")){
		strStatus = " and (f.c_status != '0') ";//不包含作废的单据
	    }else{
		strStatus = " and (f.c_status='"+status+"') ";
	    }
	    if(status.equals("")){
		strStatus2 = " and (ff.c_status != '0') ";//不包含作废的单据
	    }else{
		strStatus2 = " and (ff.c_status='"+status+"') ";
	    }
	    for (int i = 0; i < colnums.length; i++) {
	    	if(colnums[i].equals("unpaidAmt")){
	    		colnum += "(isnull(f.c_payamt,0.00)-isnull(f.c_bamt,0.00)) as unpaidAmt,";  
	    	}else if(colnums[i].equals("c_stfnam")){
	    		colnum += "s.c_stfnam," ;
	    	}else if(colnums[i].equals("amountPay")||colnums[i].equals("actuaPaid")||colnums[i].equals("paymentDate")){
	    		colnum +="'' ,";
	    	}else{
	    		colnum += "f." + colnums[i] + ",";
	    	} 
	    }
	    if (colnum.lastIndexOf(",") != -1) {
		colnum = colnum.substring(0, colnum.lastIndexOf(","));
	    }
	    String strWhere="";
	    String strWhere2="";
	    if(!"".equals(billno)){
	    	billno=billno.replace("'", "''").replaceAll(",", "','");
	    	strWhere=" and f.c_paymentbillnum in('"+billno+"') ";
	    	strWhere2=" and ff.c_paymentbillnum in('"+billno+"') ";
	    }
	    strSql = "select "+colnum+" ," ;//汇总字段 
	    strSql +="(select sum(isnull(ff.c_payamt,0)) from DBA.tbt_feepayment as ff where ff.c_gatheringnam=f.c_gatheringnam and ff.c_cursys=f.c_cursys " +strStatus2+strUsr2+strWhere2+
	    		 " group by ff.c_gatheringnam order by ff.c_gatheringnam )as totalPayamt," ;
	    strSql += " (select sum(isnull(ff.c_bamt,0)) from DBA.tbt_feepayment as ff where ff.c_gatheringnam=f.c_gatheringnam and ff.c_cursys=f.c_cursys " +strStatus2+strUsr2+strWhere2+
       	 		  " group by ff.c_gatheringnam order by ff.c_gatheringnam )as totalBamt," ;
			strSql += " (select sum((isnull(ff.c_payamt,0.00)-isnull(ff.c_bamt,0.00))) from DBA.tbt_feepayment as ff where ff.c_gatheringnam=f.c_gatheringnam and ff.c_cursys=f.c_cursys " +strStatus2+strUsr2+strWhere2+" group by ff.c_gatheringnam order by ff.c_gatheringnam" +
		 " )as totalUnpaidAmt " ;
	    strSql += "from DBA.tbt_feepayment as f,DBA.ta_stfcod as s where s.c_stfnum =* f.c_applymancod "+strStatus+strUsr+strWhere+" order by f.c_paymentbillnum";
	    String[] colnumss = {"c_paymentbillnum", "c_contractnum", "c_manunum", "c_shipmentnum","c_gatheringnam","c_stfnam", "c_applydate", "c_payterm", "c_feename", "c_paymode", "c_bank", "c_bankaccounts", "c_cursys", "c_exrate", "c_payamt","c_bamt", "unpaidAmt", "amountPay", "actuaPaid", "paymentDate", "c_remark", "c_status","c_accounttype","totalPayamt","totalBamt","totalUnpaidAmt"};// 表示数据格式
	    al_Tmp = dbManipulation.execSQL(strSql, colnumss.length);
	    String gatheringnam="";
	    int t=0;
 	    for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
		    ArrayList al = new ArrayList();
		    ArrayList al3 = new ArrayList();//收款方分组之间的空行
		    al_Tmp2 = (ArrayList) it.next();
		    String tmp=al_Tmp2.get(4)==null?"":al_Tmp2.get(4).toString().trim();
		    if(!"".equals(gatheringnam)){
			    if(!gatheringnam.equals(tmp)){
			    	for(int i=0;i<colnumss.length;i++){
			    	   	  al3.add("");
			    	   }
					   t++;
					   arraylist.add(al3);
			    	}
			    }
 	    	for (int i = 0; i < colnumss.length; i++) {
		    String temp = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
		    if (colnumss[i].equals("c_applydate")||colnumss[i].equals("c_payterm")) {
			   	if(temp.equals("1900-01-01")||temp==null){
					  temp="";
				  }
				  else{
					  temp = temp.substring(0,10);
				  }
		    }else if(colnumss[i].equals("c_payamt")||colnumss[i].equals("c_bamt")||colnumss[i].equals("amountPay")||colnumss[i].equals("actuaPaid")){
		    	if(temp.equals("")||temp==null){
					  temp="0.00";
		    	}
		    }else if(colnumss[i].equals("c_status")){
				  if(temp.equals("")||temp==null){
					  temp="录入";
				  }else{
					  switch(Integer.parseInt(temp)){
					  case 0:
						  temp="作废";
						  break;
					  case 1:
						  temp="录入";
						  break;
					  case 2:
						  temp="确认";
						  break;
					  case 3:
						  temp="申请付款";
						  break;
					  case 4:
						  temp="审批退回";
						  break;
					  case 5:
						  temp="审批通过";
						  break;
					  case 6:
						  temp="部分支付";
						  break;
					  case 7:
						  temp="支付完成";
						  break;
					  default:
						  temp="录入";
					  }
				  }
		    }else if(colnumss[i].equals("paymentDate")){
		    	if(temp.equals("")||temp==null){
		    		java.util.Date  date=new java.util.Date();
					Timestamp timestamp = new Timestamp(date.getTime());
					String s = timestamp.toString().substring(0,10);
					temp= s;
		    	}
		    }else if(colnumss[i].equals("c_gatheringnam")){
		    	gatheringnam=temp;
		    }else if(colnumss[i].equals("c_accounttype")){
		    	if("1".equals(temp)){
		    		temp = "公司";
		    	}else if("2".equals(temp)){
		    		temp = "个人";
		    	}else{
		    		temp = "";
		    	}
		    }
		    al.add(Utils.specialCharForXml(temp));
	    	}
 	    	arraylist.add(al);
	    count++;
	}
	    hm.put("Record", arraylist);
	    hm.put("allCount", String.valueOf(count));
	    hm.put("columns", strcolumns);
	    return hm;
	    } catch (Exception ex) {
			System.out.println("strSql:" + strSql);
			log.writeLog("ERROR", "", "", "PaymentBean","getfeepayment()", ex.getMessage());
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
     * 获取对账单列表，按供应商分组，组间插入空行，并附带各供应商的汇总金额
     */
    public HashMap getCheckbookh(String tenantID, String status) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		int count = 0;
		String strSql = "";
		String strSql2 = "";
		String strcolumns = "";
		String strstatus = "";
		String splnam = "";
		try {
		    dbManipulation = new DBManipulation1("usr");
		    if (status == null) {
			status = "";
		    } else {
			status = status.trim();
		    }
		    if (status.equals("")){
		    	strstatus = "";
		    }else{
		    	strstatus = "and h.c_status in ('" + status + "')";
		    }		
		    strSql =	"select h.c_checknum,h.c_checkdate,h.c_splnum,h.c_amt,h.c_status,isnull(s.c_splnam,'')," +
		    			"sc.c_stfnam,h.c_payterm,h.c_paymode,h.c_bank,h.c_bankaccounts,h.c_cursys,h.c_bamt," +
		    			"h.c_remark,h.c_deductfee,h.c_vouchernum,h.c_accounttype,isnull(h.c_shipmentnum,'') " +
		    			"from tbt_checkbookh as h,tba_splcod as s,ta_stfcod as sc " +
		    			"where h.c_splnum *= s.c_splnum and h.c_applymancod *= sc.c_stfnum " + strstatus +
		    			" order by h.c_checknum desc ";
		    strSql2="select sum(isnull(h.c_amt,0)),sum(isnull(h.c_bamt,0)),sum(isnull(h.c_deductfee,0)),"
		    		+ "isnull(s.c_splnam,'') from tbt_checkbookh as h,tba_splcod as s,ta_stfcod as sc " +
		    		  "where h.c_splnum *= s.c_splnum and h.c_applymancod *= sc.c_stfnum "+strstatus+
		    		  " group by s.c_splnam ";
		    al_Tmp = dbManipulation.execSQL(strSql, 18);
		    al_Tmp3=dbManipulation.execSQL(strSql2,4);
		    for (int j = 0; j < al_Tmp.size(); j++) {
		    	ArrayList al = new ArrayList();
		    	ArrayList as = new ArrayList();
			al_Tmp2 = (ArrayList) al_Tmp.get(j);
			al.add(al_Tmp2.get(0));
			 as.add("");
			al.add(al_Tmp2.get(1));
			 as.add("");
			al.add(al_Tmp2.get(2));
			 as.add("");
			al.add(al_Tmp2.get(3));
			as.add("");
			al.add(al_Tmp2.get(4));
			as.add("");
			al.add(al_Tmp2.get(5));
			as.add("");
			al.add(al_Tmp2.get(6));
			as.add("");
			al.add(al_Tmp2.get(7));
			as.add("");
			al.add(al_Tmp2.get(8));
			as.add("");
			al.add(al_Tmp2.get(9));
			as.add("");
			al.add(al_Tmp2.get(10));
			as.add("");
			al.add(al_Tmp2.get(11));
			as.add("");
			al.add(al_Tmp2.get(12));
			as.add("");
			al.add(al_Tmp2.get(13));
			as.add("");
			al.add(al_Tmp2.get(14));
			as.add("");
			al.add(al_Tmp2.get(15));
			as.add("");
			al.add(al_Tmp2.get(16)==null?"":
				"1".equals(al_Tmp2.get(16).toString().trim())?"公司":
					"2".equals(al_Tmp2.get(16).toString().trim())?"个人":
						al_Tmp2.get(16).toString().trim());
			 as.add("");
			for(int i=0; i < al_Tmp3.size() ; i++){
				if(al_Tmp2.get(5).equals(((ArrayList)al_Tmp3.get(i)).get(3))){
					al.add(((ArrayList)al_Tmp3.get(i)).get(0));
					}
				 }
			 as.add("");
				for(int i=0; i < al_Tmp3.size() ; i++){
					if(al_Tmp2.get(5).equals(((ArrayList)al_Tmp3.get(i)).get(3))){
						al.add(((ArrayList)al_Tmp3.get(i)).get(1));
						}
					 }
				 as.add("");
				for(int i=0; i < al_Tmp3.size() ; i++){
					if(al_Tmp2.get(5).equals(((ArrayList)al_Tmp3.get(i)).get(3))){
						al.add(((ArrayList)al_Tmp3.get(i)).get(2));
						}
					 }
				 as.add("");
			al.add(al_Tmp2.get(17));
			as.add("");
			if(j==0){
				splnam=al_Tmp2.get(5).toString().trim();
			}else if((!splnam.equals(al_Tmp2.get(5).toString().trim()))&& j>0 ){
				arraylist.add(as);
				splnam=al_Tmp2.get(5).toString().trim();
				count++;
			}
			arraylist.add(al);
			count++;
		    }
		    strcolumns = "checknum,checkdate,splnum,amt,status,splnam,stfnam,payterm,paymode,bank,bankaccounts,cursys,bamt,remark,deductfee,vouchernum,accounttype,amtAll,bamtAll,deductfeeAll,shipmentnum";
		    hm.put("Record", arraylist);
		    hm.put("allCount", String.valueOf(count));
		    hm.put("columns", strcolumns);
		    return hm;
		} catch (Exception ex) {
		    System.out.println("strSql:" + strSql);
		    log.writeLog("ERROR", "", "", "PaymentBean", "getCheckbookh()", ex.getMessage());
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
     * 判断对账单的支付情况，已支付总金额不为0时返回Y，否则返回N
     */
    public String hasCheckbookh(String checknum, String billtype){
		String strSql = "";
		DBManipulation1 dbManipulation1 = null;
		ArrayList al = new ArrayList();
		String bamt = "0.00";
		String hasFlag = "N";
		try {
			dbManipulation1 = new DBManipulation1("usr");
			strSql = "select isnull(sum(isnull(c_bamt,0)),0) from DBA.tbt_checkbookh where c_checknum='"
					+ String.valueOf(checknum).replace("'", "''") + "' and c_billtype='"+String.valueOf(billtype).replace("'", "''")+"' ";
			al = dbManipulation1.execSQL(strSql, 1);
			if (al != null && al.size() > 0) {
				bamt = ((ArrayList) al.get(0)).get(0) == null ? "0.00"
						: ((ArrayList) al.get(0)).get(0).toString().toString();
			}
			if (Double.parseDouble(bamt) != 0.0) {
				hasFlag = "Y";
			}
		} catch (Exception ex) {
			System.out.println("strSql:" + strSql);
			log.writeLog("ERROR", "", "", "PaymentBean",
					"hasCheckbookh()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation1.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hasFlag;
	}

}

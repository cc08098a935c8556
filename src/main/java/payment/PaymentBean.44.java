package payment;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.CdsSesEJBBean;
import enterepknl.OptSesEJBBean;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import salmng.ExceptionHandle;

public class PaymentBean {

	static Logger log = new Logger();

	/** Session EJB Bean */
	OptSesEJBBean optSesEJB = null;

	/**  
	 * @function 按收款记录重新计算销售合同表的已收金额
	 * @param v_assetSale 行数据，第2列为合同号
	 * @param v_assetRent 行数据，第3列为合同号（含逗号的跳过）
	 * @throws EJBException
	 */
    public void updateContractNum(Vector v_assetSale, Vector v_assetRent)  throws EJBException{
    	DBManipulation1 mnp1 = null;
   	 
    	String strSql = "";
    	try {
    		String arr_No= ""; 
    		String R_No="";
    		List<String> lsContractnum =new ArrayList<String>();
    		
    		if(v_assetSale != null && v_assetSale.size()>0){
    			for (int i = 0; i < v_assetSale.size(); i++) {
    			    R_No=(((ArrayList)v_assetSale.get(i)).get(1)==null)?"":Utils.specialChar(((ArrayList)v_assetSale.get(i)).get(1).toString().trim()); 
    			    
    			    if(StringUtils.isNotBlank(R_No)){
    			    	lsContractnum.add(R_No);
    			    }
    			}
    		}
    		
    		if(v_assetRent != null && v_assetRent.size()>0){
    			for (int i = 0; i < v_assetRent.size(); i++) {
    				R_No=(((ArrayList)v_assetRent.get(i)).get(2)==null)?"":Utils.specialChar(((ArrayList)v_assetRent.get(i)).get(2).toString().trim()); 
    			    
    			    if(StringUtils.isNotBlank(R_No) && !R_No.contains(",")){
    			    	lsContractnum.add(R_No);
    			    }
    			}
    		}
    		
    		mnp1 = new DBManipulation1("usr");
    		if(lsContractnum != null&& lsContractnum.size()>0){
    			for(int i=0;i<lsContractnum.size();i++){
    				strSql = new StringBuilder("update tbt_salecontracth  th set th.c_retamt =(select sum(isnull(tg.c_amt,'0.00')) from DBA.tbt_gathering as tg where  tg.c_contractnum = th.c_contractnum   and tg.c_type in ('P','G')) where th.c_contractnum ='")
				.append(lsContractnum.get(i)).append("' ").toString();
    				
    				mnp1.execUpdate(strSql); 
    			}
    		}
    		   		
    	}catch(Exception ex) {
    		System.out.println("T0189_editAction---->updateContractNum-->strSQL:"+strSql);
    		log.writeLog("ERROR", "", "", "T0189_editAction", "updateContractNum", strSql);
    		throw new EJBException(ex.getMessage());
    	}
    	finally {
    		try {
    			mnp1.disConnect();
    		}
    		catch(Exception ex) {
    			System.out.println("T0189_editAction---->updateContractNum:关闭数据库失败:" + ex.getMessage());
    		}
    	}
    }
    
    /**
     * 获取待审核的收款登记列表（带筛选条件）
     */
    public Document getApproveRegisterList1(String tenantID, String billtype, int pageCount, int pageIndex, String conditions, String strUsrid,String strDateType,String strsdate,String stredate,String strzffs,String strpayer,String strfsr,String strStatus,String strPageTitle) throws EJBException {
   	 
    	DBManipulation1 mnp = null;
   	 	DBManipulation1 mnpTmp = null;
   	 	ArrayList al_Tmp = new ArrayList();
   	 	ArrayList al_Tmp2 = new ArrayList();

   	 	ArrayList al_TmpRate = new ArrayList();
   	 	ArrayList al_TmpRate2 = new ArrayList();
   	   	
   	 	String stramt = "";
   	 	String strbamt = "";
   	 	String exrate = "";
   	 	String strSql = "";
   	 	String strSql1 = "";
   	 	String strstatus = "";
   	 	int i = 0;

   	 	try { 
   		 
   		 CdsSesEJBBean cdsSesEJB = new CdsSesEJBBean();
   		 
   		 Vector v_banks = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,"0996"));
	   	 
	   	 //用户选择语言
	   	 String language= optSesEJB.getOptUsrSet(tenantID,strUsrid,"LANGUAGEFLG");
	   	 language = Utils.nullToDefault(language, "zh-cn");
	   	 
   		 tenantID = Utils.getTenantID(tenantID); 
		 mnp = new DBManipulation1("usr",tenantID);
		  
		 strUsrid = Utils.nullToSpace(strUsrid);
		 if(conditions==null){
			 conditions="";
		 }else{
			 conditions = conditions.trim();
		 }
		 conditions = Utils.specialReal(conditions);
		 conditions = Utils.pasteStr(conditions);
		 billtype = billtype.trim();
   	 	
   	 	
   	 	 String strwhere="";
	   	if (!"".equals(strDateType)) {
	    			if (!"".equals(strsdate) && !"".equals(stredate)) {
	    				strwhere += " and tm.c_" + strDateType + " between '" + strsdate + "' and '" + stredate + "' ";
		    		}else if (!"".equals(strsdate) && "".equals(stredate)) {
		    			strwhere += " and (tm.c_" + strDateType + ">'" + strsdate + " 00:00:00.000' or tm.c_" + strDateType + "='" + strsdate + " 00:00:00.000' or isnull(tm.c_"+strDateType+",'1900-01-01')='1900-01-01')";
	    	    		}else if ("".equals(strsdate) && !"".equals(stredate)) {
	    	    			strwhere += " and (tm.c_" + strDateType + "<'" + stredate + " 23:59:59.999' or tm.c_" + strDateType + "='" + stredate + " 23:59:59.999' or isnull(tm.c_"+strDateType+",'1900-01-01')='1900-01-01')";
	    	    		}
	   	}
	    			
	   	if(!"".equals(strzffs)){
	   		strwhere +=" and tm.c_expenditure='"+strzffs+"'";
	   	}
	   	if(!"".equals(strpayer)){
	   		strwhere +=" and tm.c_memopayer like '%"+Utils.replaceFuzzy(strpayer)+"%'";
	   	}
	   	if(!"".equals(strfsr)){
	   		strwhere +=" and tm.c_subnam='"+strfsr+"'";
	   	}
	   	if(!"".equals(strStatus)){
	   		strwhere +=" and tm.c_status='"+strStatus+"'";
	   	}
		   	
	   	String strHelpMark="";
		if(strPageTitle.equals("")){
			strHelpMark="";	
		}else{
			strHelpMark = " and (" 
	 					+ "lower(isnull(tm.c_gesnam,'')) like lower('%"+ strPageTitle+ "%')"
	 					+ " or lower(isnull(tm.c_amt,0)) like lower('%"+ strPageTitle+ "%')"
	 					+ " or lower(isnull(tm.c_amt,0)-isnull(tm.c_otheramt,0)-isnull(tm.c_intnalbankfee,0)) like lower('%"+ strPageTitle+ "%')"
	 					+ ") "; 					
		}
	   	
	   	 strSql = new StringBuilder("select tm.c_listno,isnull(tm.c_gesnam,''),tm.c_regnam,isnull(tm.c_bank,''),tm.c_gadate,tm.c_cursys,isnull(tm.c_amt,0),isnull(tm.c_otheramt,0),isnull(tm.c_intnalbankfee,0),(isnull(tm.c_amt,0)-isnull(tm.c_otheramt,0)-isnull(tm.c_intnalbankfee,0)),isnull(tm.c_remark,''),isnull(tm.c_status,''),(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_claim_man),isnull(tm.c_claim_time,'1900-01-01 00:00:00.000'),isnull(tm.c_memopayer,'') from tbt_gathering_m as tm where tm.c_status='2' ")
   			   	.append(strwhere).append(strHelpMark).append(conditions).toString();
	   	al_Tmp = mnp.execSQL(strSql,15);   

	   	java.util.Iterator i_Tmp = al_Tmp.iterator();
	   	Document doc = DocumentHelper.createDocument();
	   	Element rootent = doc.addElement("ent");
	   	Element ent;
	    
	   	String strbank = "";
	   	String strclaimtime="";
	   	while (i_Tmp.hasNext()) {
	   		strbank = ""; 
	   		strclaimtime = "";
		    al_Tmp2 = (ArrayList) i_Tmp.next(); 
		    // 只输出当前页的行
		    if (i >= pageCount * (pageIndex - 1) && i < pageCount * pageIndex) { 
		    	ent = rootent.addElement("row");
		    	ent.addElement("listno").addText(al_Tmp2.get(0).toString().trim());
		    	ent.addElement("gesnam").addText(al_Tmp2.get(1).toString().trim());
		    	ent.addElement("regnam").addText(al_Tmp2.get(2).toString().trim());
		    	if(v_banks.size()>0){			    	
			    	for(int j=0;j<v_banks.size();j+=4){
			    		if(al_Tmp2.get(3).toString().trim().equals(((String)v_banks.get(j)).trim())){
			    			strbank = ((String)v_banks.get(j+1)).trim();
			    		}
			    	}
			    }
		    	
			    ent.addElement("bank").addText(strbank);
			    ent.addElement("gadate").addText("".equals(al_Tmp2.get(4).toString().trim()) ? "1900-01-01" : (al_Tmp2.get(4).toString().trim()));
			    ent.addElement("cursys").addText(al_Tmp2.get(5).toString().trim());
			    ent.addElement("amt").addText("".equals(al_Tmp2.get(6).toString().trim()) ? "0.00" : al_Tmp2.get(6).toString().trim());
			    ent.addElement("otheramt").addText("".equals(al_Tmp2.get(7).toString().trim()) ? "0.00" : al_Tmp2.get(7).toString().trim());
			    ent.addElement("intnalbankfee").addText("".equals(al_Tmp2.get(8).toString().trim()) ? "0.00" : al_Tmp2.get(8).toString().trim());
			    ent.addElement("bamt").addText("".equals(al_Tmp2.get(9).toString().trim()) ? "0.00" : al_Tmp2.get(9).toString().trim());
			    ent.addElement("remark").addText(al_Tmp2.get(10).toString().trim());
			    ent.addElement("intstatus").addText("".equals(al_Tmp2.get(11).toString().trim()) ?"" : al_Tmp2.get(11).toString().trim());
			    
			    if(language.equals("zh-cn")){
			    	ent.addElement("status").addText("待审核"); 
			    }else{
			    	ent.addElement("status").addText("Pending");
			    }
			    
			    ent.addElement("claimman").addText("".equals(al_Tmp2.get(12).toString().trim()) ?"" : al_Tmp2.get(12).toString().trim());
			    strclaimtime = "".equals(al_Tmp2.get(13).toString().trim()) ?"" : al_Tmp2.get(13).toString().trim();
			    
			    if(strclaimtime.length()>10){
			    	strclaimtime = strclaimtime.substring(2,16);
			    }else if(strclaimtime.length()>0 && strclaimtime.length()<10){
			    	strclaimtime = strclaimtime+" 00:00";
			    }else {
			    	strclaimtime = "1900-01-01 00:00";
			    }			    			    			    
			    ent.addElement("claimtime").addText(strclaimtime);
			    ent.addElement("memopayer").addText("".equals(al_Tmp2.get(14).toString().trim())?"":al_Tmp2.get(14).toString().trim());
		    }
		    i++;
	   	}
	   	rootent.addElement("count").addText(String.valueOf(i));
		return doc;  
		 
	   	}catch(Exception ex) {
	   		System.out.println("PaymentBean-->getApproveRegisterList-->strSql:"+strSql);
	   		log.writeLog("ERROR", "", "", "PaymentBean", "getApproveRegisterList1()", ex.getMessage());
	   		String error = ExceptionHandle.exceptionHandle(3, ex.getMessage()); 
	   		throw new EJBException(error);
   		}finally {
   			try {
   				mnp.disConnect();
   			}catch(Exception ex) {
   				System.out.println("PaymentBean-->getApproveRegisterList1():关闭数据库失败");
   			}
   		}
    }
    
    
	/**
	 * 获取待审核的收款登记列表
	 * @param tenantID
	 * @param billtype
	 * @param pageCount 每页行数
	 * @param pageIndex 页码，从1开始
	 * @return Document
	 * @throws EJBException
	 */
    public Document getApproveRegisterList(String tenantID, String billtype, int pageCount, int pageIndex, String conditions, String strUsrid) throws EJBException{
   	 
    	DBManipulation1 mnp = null;
   	 	DBManipulation1 mnpTmp = null;
   	 	ArrayList al_Tmp = new ArrayList();
   	 	ArrayList al_Tmp2 = new ArrayList();
   	 	
   	 	ArrayList al_TmpRate = new ArrayList();
   	 	ArrayList al_TmpRate2 = new ArrayList();
   	   	
   	 	String stramt = "";
   	 	String strbamt = "";
   	 	String exrate = "";
   	 	String strSql = "";
   	 	String strSql1 = "";
   	 	String strstatus = "";
   	 	int i = 0;
    
   	 	String orderbilltype = "";

   	 	try { 
   		 CdsSesEJBBean cdsSesEJB = new CdsSesEJBBean();
   		 
   		 Vector v_banks = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,"0996"));
	   	 
	   	 //用户选择语言
	   	 String language= optSesEJB.getOptUsrSet(tenantID,strUsrid,"LANGUAGEFLG");
	   	 language = Utils.nullToDefault(language, "zh-cn");
	   	   	 
   		 tenantID = Utils.getTenantID(tenantID); 
		 mnp = new DBManipulation1("usr",tenantID);
		  
		 strUsrid = Utils.nullToSpace(strUsrid);
		 if(conditions==null){
			 conditions="";
		 }else{
			 conditions = conditions.trim();
		 }
		 conditions = Utils.specialReal(conditions);
		 conditions = Utils.pasteStr(conditions);
		 billtype = billtype.trim();
   	 	
	   	 strSql = new StringBuilder("select tm.c_listno,isnull(tm.c_gesnam,''),tm.c_regnam,isnull(tm.c_bank,''),tm.c_gadate,tm.c_cursys,isnull(tm.c_amt,0),isnull(tm.c_otheramt,0),isnull(tm.c_intnalbankfee,0),(isnull(tm.c_amt,0)-isnull(tm.c_otheramt,0)-isnull(tm.c_intnalbankfee,0)),isnull(tm.c_remark,''),isnull(tm.c_status,''),(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_claim_man),isnull(tm.c_claim_time,'1900-01-01 00:00:00.000'),isnull(tm.c_memopayer,'') from tbt_gathering_m as tm where tm.c_status='2' ")
   		      .append(conditions).toString();
	   	al_Tmp = mnp.execSQL(strSql,15);   

	   	java.util.Iterator i_Tmp = al_Tmp.iterator();
	   	Document doc = DocumentHelper.createDocument();
	   	Element rootent = doc.addElement("ent");
	   	Element ent;
	    
	   	String strbank = "";
	   	String strclaimtime="";
	   	while (i_Tmp.hasNext()) {
	   		strbank = ""; 
	   		strclaimtime = "";
		    al_Tmp2 = (ArrayList) i_Tmp.next(); 
		    // 只输出当前页的行
		    if (i >= pageCount * (pageIndex - 1) && i < pageCount * pageIndex) { 
		    	ent = rootent.addElement("row");
		    	ent.addElement("listno").addText(al_Tmp2.get(0).toString().trim());
		    	ent.addElement("gesnam").addText(al_Tmp2.get(1).toString().trim());
		    	ent.addElement("regnam").addText(al_Tmp2.get(2).toString().trim());
		    	if(v_banks.size()>0){			    	
			    	for(int j=0;j<v_banks.size();j+=4){
			    		if(al_Tmp2.get(3).toString().trim().equals(((String)v_banks.get(j)).trim())){
			    			strbank = ((String)v_banks.get(j+1)).trim();
			    		}
			    	}
			    }
		    	
			    ent.addElement("bank").addText(strbank);
			    ent.addElement("gadate").addText("".equals(al_Tmp2.get(4).toString().trim()) ? "1900-01-01" : (al_Tmp2.get(4).toString().trim()));
			    ent.addElement("cursys").addText(al_Tmp2.get(5).toString().trim());
			    ent.addElement("amt").addText("".equals(al_Tmp2.get(6).toString().trim()) ? "0.00" : al_Tmp2.get(6).toString().trim());
			    ent.addElement("otheramt").addText("".equals(al_Tmp2.get(7).toString().trim()) ? "0.00" : al_Tmp2.get(7).toString().trim());
			    ent.addElement("intnalbankfee").addText("".equals(al_Tmp2.get(8).toString().trim()) ? "0.00" : al_Tmp2.get(8).toString().trim());
			    ent.addElement("bamt").addText("".equals(al_Tmp2.get(9).toString().trim()) ? "0.00" : al_Tmp2.get(9).toString().trim());
			    ent.addElement("remark").addText(al_Tmp2.get(10).toString().trim());
			    ent.addElement("intstatus").addText("".equals(al_Tmp2.get(11).toString().trim()) ?"" : al_Tmp2.get(11).toString().trim());
			    
			    if(language.equals("zh-cn")){
			    	ent.addElement("status").addText("待审核"); 
			    }else{
			    	ent.addElement("status").addText("Pending");
			    }
			    
			    ent.addElement("claimman").addText("".equals(al_Tmp2.get(12).toString().trim()) ?"" : al_Tmp2.get(12).toString().trim());
			    strclaimtime = "".equals(al_Tmp2.get(13).toString().trim()) ?"" : al_Tmp2.get(13).toString().trim();		    
			    if(strclaimtime.length()>10){
			    	strclaimtime = strclaimtime.substring(2,16);
			    }else if(strclaimtime.length()>0 && strclaimtime.length()<10){
			    	strclaimtime = strclaimtime+" 00:00";
			    }else {
			    	strclaimtime = "1900-01-01 00:00";
			    }	
			    ent.addElement("claimtime").addText(strclaimtime);
			    ent.addElement("memopayer").addText("".equals(al_Tmp2.get(14).toString().trim())?"":al_Tmp2.get(14).toString().trim());
		    }
		    i++;
	   	}
	   	rootent.addElement("count").addText(String.valueOf(i));
		return doc;  
		 
	   	}catch(Exception ex) {
	   		System.out.println("PaymentBean-->getApproveRegisterList-->strSql:"+strSql);
	   		log.writeLog("ERROR", "", "", "PaymentBean", "getApproveRegisterList()", ex.getMessage());
	   		String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
	   		throw new EJBException(error);
   		}finally {
   			try {
   				mnp.disConnect();
   			}catch(Exception ex) {
   				System.out.println("PaymentBean-->getApproveRegisterList():关闭数据库失败");
   			}
   		}
    }
}

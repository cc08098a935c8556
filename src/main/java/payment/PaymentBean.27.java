package payment;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import foreignbean.Cursys;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import org.apache.commons.lang.StringUtils;
import salecontract.SaleConSesBean;

import trade.baseinfo.TradeflowregBean;

public class PaymentBean {

   static  Logger log              = new Logger();
   OptSesEJBBean optSesEJB                = null;
	 UsrPrmSesEJBBean usrPrmSesEJB          = null;
	 CodSetSesFBean          codSetSesF                = null;
	 TradeflowregBean tradeflowregBean                     = null;

 public StringBuffer getOneCheckbook(HashMap hms) throws EJBException {
	      	
	      String dbURL=(String)hms.get("tenantID");String modNum=(String)hms.get("modNum");String usr_id=(String)hms.get("usr_id");String usrName=(String)hms.get("usrnam");
	          Vector vt=null;	String stfcod=(String)hms.get("stfcod");Vector vec_audit = null;  Vector vecterDtl = null;
	         String checknum=(String)hms.get("checknum");String judge=(String)hms.get("judge");
	         StringBuffer strXML = new StringBuffer("");SaleConSesBean saleConSes = null;CdsSesEJBBean cdsSesEJB = null;ModSesBean modSes = null;
	          HashMap hmPrint = null;ArrayList alPrint = null;
	         DocumentSesBean  documentSes     = null;	String examineFlag="N";String updflag="N";String controlflag="N";String printflag="N";String readflag="N";
	int shipDate=10000;int billtypeN=10000;int manunumN=10000;int contractnumN=10000;Vector vc=null;
	 HashMap   hm = new HashMap();
	String checkdate="";List usrLst=null;String[] colnum_sql=null;
  
  try {
	  	  	   saleConSes = new SaleConSesBean();cdsSesEJB = new CdsSesEJBBean();modSes = new ModSesBean();
	  	   TradeflowregBean tradeflowregBean = new TradeflowregBean();
	  	   vec_audit =tradeflowregBean.getTradeappterm("paymentflow", "0");if(vec_audit != null){examineFlag = "Y";}
	  	   updflag = usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp", "c_upd");
	  	    Vector v  = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "splcontroller", new Character('U'));
	  	    for (int h = 0;h < v.size();h++) {
	  	    	if (v.get(h).toString().trim().equals(usr_id)){controlflag="Y";break;}
	  	    }
	  	    vc=saleConSes.getBillNumSe("Stkpayapp"); readflag = (String)vc.get(0);String flowlenth="";
	  	    List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id, "paymentflow");
	  	    if(list_flow != null && list_flow.size()>0){ if(list_flow.size()==1){ flowlenth="1";  }else{flowlenth="N"; }}else{ flowlenth="0"; }
	  	    String ITEMPRICEDECDIGITS="";
	  	    ITEMPRICEDECDIGITS=this.optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
	  	    ITEMPRICEDECDIGITS = Utils.nullToDefault(ITEMPRICEDECDIGITS, "2");
	  	    usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
            Vector fkfs = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0084"));
            documentSes= new DocumentSesBean();
    		String strDocumentnum = "";
    		String strDocumentname = "";
            int incount=0;  
    		 hmPrint = documentSes.getDocumentTempletList("STKPAY");
    	      if(hmPrint != null) {alPrint = (ArrayList)hmPrint.get("Record");}
    	  
    	      if(alPrint !=null)
    	   	 {incount =alPrint.size();}
    	   	 	   
    	   	String datasource="";
    	   	if (incount == 1)
    	   		{ 
    	   		  strDocumentnum = ((ArrayList)alPrint.get(0)).get(0).toString().trim();
    	   		  strDocumentname = ((ArrayList)alPrint.get(0)).get(1).toString().trim();
    	   		  datasource=((ArrayList)alPrint.get(0)).get(5).toString().trim();
    	   		}
    	   	OptSesEJBBean optSesEJB = new OptSesEJBBean();
    	   	String relstockflg= optSesEJB.getOptVal(dbURL,"ASSPROCORSHIP");
    	   	if(relstockflg==null || relstockflg.equals(""))
    	   		relstockflg="N";
    	   	String isupdateapprove=optSesEJB.getOptVal("", "ISUPDATEAPPROVE");
    	   	isupdateapprove = Utils.nullToDefault(isupdateapprove, "N");
    	   	String  billreworkset=optSesEJB.getOptVal(dbURL, "BILLREWORKSET");
     		billreworkset=Utils.nullToDefault(billreworkset, "");
     		if(!(billreworkset.equals("C"))){
     			billreworkset="R";
     		}
  	  	   Vector checkBookH =this.getOneCheckBkh("G", checknum);
  	     String strsplnum = (checkBookH.get(2)== null)? "":checkBookH.get(2).toString().trim();
 			 ArrayList listBankInfo = codSetSesF.getSplBankInfo(strsplnum);
             String strbank =(checkBookH.get(13)== null)? "":checkBookH.get(13).toString().trim();
             String badvanceamt="0";
             String advance="0";
             HashMap  map =getSumOfPrepayment(dbURL, checknum, strsplnum,(checkBookH.get(23)== null)?"1.00":checkBookH.get(23).toString().trim());
             if(map!=null){
            	  badvanceamt=String.valueOf(map.get("badvanceamt"));
            	  advance=String.valueOf(map.get("advance"));
            	  badvanceamt=String.valueOf(Double.parseDouble(badvanceamt)+Double.parseDouble(advance));
            	  
             }
             String accountname="";
             accountname= (checkBookH.get(28)== null)? "":checkBookH.get(28).toString().trim();
             String sysflag="N";
	   	  	 vt = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
 			  if (vt.contains(usr_id)) {
 				 sysflag="Y";
 			  }
	    strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	    strXML.append("<root>");
        strXML.append("<metadata category=\"page\"><item name=\"title\">\u7f16\u8f91\u91c7\u8d2d\u4ed8\u6b3e\u7533\u8bf7\u5355</item>");
	    strXML.append("</metadata>");
	    strXML.append("<setting>");
	    strXML.append("<item name=\"examineFlag\">"+examineFlag+"</item>");
	    strXML.append("<item name=\"readflag\">"+readflag+"</item>");
	    strXML.append("<item name=\"status\">"+Utils.replaceCharForXml(checkBookH.get(5)== null ? "1":checkBookH.get(5).toString().trim())+"</item>");
	    strXML.append("<item name=\"updflag\">"+updflag+"</item>");
	    strXML.append("<item name=\"controlflag\">"+controlflag+"</item>");
	    strXML.append("<item name=\"isupdateapprove\">"+Utils.specialCharForXml(isupdateapprove)+"</item>");
	    strXML.append("<item name=\"flowlenth\">"+Utils.specialCharForXml(flowlenth)+"</item>");
	    strXML.append("<item name=\"ITEMPRICEDECDIGITS\">"+ITEMPRICEDECDIGITS+"</item>");
	    strXML.append("<item name=\"datasource\">"+datasource+"</item>");
	    strXML.append("<item name=\"strDocumentnum\">"+strDocumentnum+"</item>");
	    strXML.append("<item name=\"strDocumentname\">"+strDocumentname+"</item>");
	    strXML.append("<item name=\"incount\">"+incount+"</item>");
        strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
	    strXML.append("<item name=\"billreworkset\">"+billreworkset+"</item>");
	  String bank1="";
	  String bank2="";
	  String strBanksV="";
		if (listBankInfo != null && listBankInfo.size() > 0) {
			ArrayList tmp = (ArrayList)listBankInfo.get(0);
			bank1 = tmp.get(1) == null ? "" : tmp.get(1).toString().trim();
			bank2 = tmp.get(3) == null ? "" : tmp.get(3).toString().trim();
			strBanksV += bank1+":|:"+bank2+":|:"+strbank;
			
		}
	    strXML.append("<item name=\"strbanks\">"+Utils.specialCharForXml(strBanksV)+"</item>");
	    strXML.append("</setting>");
	    strXML.append("<metadata category=\"form\" name=\"base-form\">");
	    strXML.append("<item name=\"fileName\">"+Utils.specialCharForXml(checkBookH.get(26)== null ? "":checkBookH.get(26).toString().trim())+"</item>");
	    strXML.append("<item name=\"checknum\" >"+checknum+"</item>");
	    strXML.append("<item name=\"checkdate\" >"+Utils.specialCharForXml(checkBookH.get(1)== null ? "1900-01-01":checkBookH.get(1).toString().trim())+"</item>");
	    if ("Y".equals(controlflag)){
	    	strXML.append("<item name=\"applymancod\" selected=\"selected\" value=\""+Utils.replaceCharForXml(checkBookH.get(6)== null ? "":checkBookH.get(6).toString().trim())+"\">"+Utils.specialCharForXml(checkBookH.get(20)== null ? "":checkBookH.get(20).toString().trim())+"</item>");
	     if(usrLst.size() > 0) {
	   	   for (int i = 0; i < usrLst.size(); i += 4) {
	   		   strXML.append("<item name=\"applymancod\" value=\""+Utils.replaceCharForXml(usrLst.get(i + 2).toString())+"\">"+Utils.specialCharForXml(usrLst.get(i + 1).toString().trim())+"</item>");
	   	   		}
	     	}
	    }else{
	    	strXML.append("<item name=\"applymancod\" selected=\"selected\" value=\""+Utils.replaceCharForXml(checkBookH.get(6)== null ? "":checkBookH.get(6).toString().trim())+"\">"+Utils.specialCharForXml(checkBookH.get(20)== null ? "":checkBookH.get(20).toString().trim())+"</item>");
	    }
	    strXML.append("<item name=\"operatorman\">"+Utils.replaceCharForXml(checkBookH.get(19)== null ? "":checkBookH.get(19).toString().trim())+"</item>");
	    strXML.append("<item name=\"operator\">"+Utils.replaceCharForXml(checkBookH.get(4)== null ? "":checkBookH.get(4).toString().trim())+"</item>");
	    strXML.append("<item name=\"splnam\" >"+Utils.replaceCharForXml(checkBookH.get(7)== null ? "":checkBookH.get(7).toString().trim())+"</item>");
	    strXML.append("<item name=\"splnum\">"+Utils.replaceCharForXml(checkBookH.get(2)== null ? "":checkBookH.get(2).toString().trim())+"</item>");
	    strXML.append("<item name=\"payterm\" >"+Utils.replaceCharForXml(checkBookH.get(10)== null ? "1900-01-01":checkBookH.get(10).toString().trim())+"</item>");
	    strXML.append("<item name=\"paymode\" selected=\"selected\" value=\""+Utils.replaceCharForXml(checkBookH.get(11)== null ? "":checkBookH.get(11).toString().trim())+"\">"+Utils.replaceCharForXml(checkBookH.get(11)== null ? "":checkBookH.get(11).toString().trim())+"</item>");
	    strXML.append("<item name=\"paymode\" value=\"\"></item>");
	    if (fkfs.size() > 0) {
            for (int i = 0; i < fkfs.size();i+=4 ) {
            	strXML.append("<item name=\"paymode\" value=\""+Utils.replaceCharForXml(fkfs.get(i + 1).toString().trim())+"\">"+Utils.specialCharForXml(fkfs.get(i + 1).toString().trim())+"</item>");
            	}
            }
	    strXML.append("<item name=\"deductfee\" value=\"\">"+Utils.replaceCharForXml(checkBookH.get(18)== null ? "0.00":checkBookH.get(18).toString().trim())+"</item>");
		Cursys cursysC = new Cursys(); ArrayList alcursys = null;HashMap hmC=null;
		hmC = cursysC.getCursysList();
		   if(hmC != null) {alcursys = (ArrayList)hmC.get("partRecord");}
		   String exrate="";
			String vCurSys = "",sCurSys=(checkBookH.get(9)== null)? "":checkBookH.get(9).toString().trim();
			if(alcursys!= null && alcursys.size()>0){
			 for(int k=0;k<alcursys.size();k++)
			 { 
				 if(((ArrayList)alcursys.get(k)).get(0)== null )
				 {vCurSys = "";}
				 else
				 {vCurSys = ((ArrayList)alcursys.get(k)).get(0).toString().trim();} 
				 if(vCurSys.equals(sCurSys)){
				   strXML.append("<item name=\"cursys\"  selected=\"selected\"  value=\""+Utils.replaceCharForXml(vCurSys)+"\" >"+Utils.specialCharForXml(vCurSys)+"</item>");
				   strXML.append("<item name=\"CurSys_ExRate\"  force=\"true\" selected=\"selected\" value=\""+Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(4).toString().trim())+"\"></item>");
				   exrate= ((ArrayList)alcursys.get(k)).get(4).toString().trim();
				 }else{
					 	strXML.append("<item name=\"cursys\" value=\""+Utils.replaceCharForXml(vCurSys)+"\" >"+Utils.specialCharForXml(vCurSys)+"</item>"); 
					    strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""+Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(4).toString().trim())+"\"></item>");
					 
				 }
			 }
			}else{
				strXML.append("<item name=\"cursys\"  selected=\"selected\"  value=\""+Utils.replaceCharForXml(sCurSys)+"\" >"+Utils.replaceCharForXml(sCurSys)+"</item>");
			}
			
	    strXML.append("<item name=\"exrate\" >"+Utils.replaceCharForXml(checkBookH.get(23)== null ? "1.00":checkBookH.get(23).toString().trim())+"</item>");
	    strXML.append("<item name=\"amt\">"+Utils.replaceCharForXml(checkBookH.get(3)== null ? "0.00":checkBookH.get(3).toString().trim())+"</item>");
	    strXML.append("<item name=\"totalamt\">"+Utils.replaceCharForXml(String.valueOf(Double.parseDouble(checkBookH.get(12)== null ? "0.00" : checkBookH.get(12).toString().trim()))+"")+"</item>");
	    strXML.append("<item name=\"rmbamt\">"+Utils.replaceCharForXml(checkBookH.get(24)== null ? "0.00":checkBookH.get(24).toString().trim())+"</item>");
	    strXML.append("<item name=\"remark\">"+Utils.replaceCharForXml(checkBookH.get(15)== null ? "0.00":checkBookH.get(15).toString().trim())+"</item>");
	    strXML.append("<item name=\"bankaccounts\" value=\"\"></item>");
	    String strbankaccounts =(checkBookH.get(14)== null)? "":checkBookH.get(14).toString().trim();
	    
		if (listBankInfo != null && listBankInfo.size() > 0) {
			ArrayList tmp = (ArrayList)listBankInfo.get(0);
			String acc1 = tmp.get(0) == null ? "" : tmp.get(0).toString().trim();
			String acc2 = tmp.get(2) == null ? "" : tmp.get(2).toString().trim();
			if (strbankaccounts.equals(acc1)) {
	        	strXML.append("<item name=\"bankaccounts\" selected=\"selected\" value=\""+Utils.replaceCharForXml(acc1)+"\">"+Utils.replaceCharForXml(acc1)+"</item>");
			} else if (StringUtils.isNotBlank(acc1)) {
	        	strXML.append("<item name=\"bankaccounts\" value=\""+Utils.replaceCharForXml(acc1)+"\">"+Utils.replaceCharForXml(acc1)+"</item>");
	        }
			if (strbankaccounts.equals(acc2)) {
	            strXML.append("<item name=\"bankaccounts\" selected=\"selected\" value=\""+Utils.replaceCharForXml(acc2)+"\">"+Utils.replaceCharForXml(acc2)+"</item>");
			} else if (StringUtils.isNotBlank(acc2)) {
	            strXML.append("<item name=\"bankaccounts\" value=\""+Utils.replaceCharForXml(acc2)+"\">"+Utils.replaceCharForXml(acc2)+"</item>");
	        }
			if (!strbankaccounts.equals(acc1) && !strbankaccounts.equals(acc2)) {
				strXML.append("<item name=\"bankaccounts\" selected=\"selected\" value=\""+Utils.replaceCharForXml(strbankaccounts)+"\">"+Utils.replaceCharForXml(strbankaccounts)+"</item>");
			}
		} else {
			if (listBankInfo.size() == 0 && !"".equals(strbankaccounts)) {
				strXML.append("<item name=\"bankaccounts\" selected=\"selected\" value=\""+Utils.replaceCharForXml(strbankaccounts)+"\">"+Utils.replaceCharForXml(strbankaccounts)+"</item>");
			}
		}
	   
		strXML.append("<item name=\"bank\" >"+Utils.replaceCharForXml(strbank)+"</item>");
		String accounttype =(checkBookH.get(27)== null)? "0.00":checkBookH.get(27).toString().trim();
		if("1".equals(accounttype)){
			strXML.append("<item name=\"accounttype\" value=\"\"></item>");
			strXML.append("<item name=\"accounttype\" selected=\"selected\" value=\"1\">"+Utils.specialCharForXml("\u516c\u53f8")+"</item>");
			strXML.append("<item name=\"accounttype\" value=\"2\">"+Utils.specialCharForXml("\u4e2a\u4eba")+"</item>");
		}else if("2".equals(accounttype)){
			strXML.append("<item name=\"accounttype\" value=\"\"></item>");
			strXML.append("<item name=\"accounttype\"  value=\"1\">"+Utils.specialCharForXml("\u516c\u53f8")+"</item>");
			strXML.append("<item name=\"accounttype\" selected=\"selected\" value=\"2\">"+Utils.specialCharForXml("\u4e2a\u4eba")+"</item>");
		}else{
			strXML.append("<item name=\"accounttype\" value=\"\"></item>");
			strXML.append("<item name=\"accounttype\"  value=\"1\">"+Utils.specialCharForXml("\u516c\u53f8")+"</item>");
			strXML.append("<item name=\"accounttype\" value=\"2\">"+Utils.specialCharForXml("\u4e2a\u4eba")+"</item>");
		}
		strXML.append("<item name=\"shipmentnum\">"+Utils.replaceCharForXml(checkBookH.get(21)== null ? "0.00":checkBookH.get(21).toString().trim())+"</item>");
		strXML.append("<item name=\"freeUseAmt\">"+Utils.specialCharForXml(advance)+"</item>");
		strXML.append("<item name=\"accountname\" value=\""+Utils.replaceCharForXml(accountname)+"\" >"+Utils.specialCharForXml(accountname)+"</item>");
	    strXML.append("</metadata>");
	    HashMap UpdMap =null;ArrayList aUpdlist  = null;
	     	 UpdMap = modSes.excQryEx("stkpayapp_set");
         if(UpdMap!=null)
         {aUpdlist = (ArrayList)UpdMap.get("result");}
         // mark the form items configured in stkpayapp_set as required
         for (int uI = 0;uI<aUpdlist.size();uI++)
	  			   	    {
	  			   	    	String c_colnum = "";String c_colcurnam = "";
	  			   	    	if (((ArrayList)aUpdlist.get(uI)).get(0) == null )
	  			 			{c_colnum = "";}
	  			 		 else
	  			 		 	{c_colnum = ((String)((ArrayList)aUpdlist.get(uI)).get(0)).trim();}
	  			 		 if (((ArrayList)aUpdlist.get(uI)).get(1) == null )
	  				 	 {c_colcurnam = "";}
	  				 	else
	  				 	{c_colcurnam = ((String)((ArrayList)aUpdlist.get(uI)).get(1)).trim();}
	  			 	  if (c_colnum.equals("c_operator")){
	  			 		 c_colnum = "c_operatorman";
	  			 	  }
	  			 		c_colnum = c_colnum.substring(2);int ni = strXML.indexOf("name=\""+c_colnum+"\"");if (ni != -1){strXML.insert(ni,"required = \"true\" ");}
	  			 	    	}
			    	     	
				    
		strXML.append("<metadata category=\"grid\">");
		ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");
		String c_colnum = "";String c_coldftnam = "";String c_colcurnam ="";
		String c_colenam = "";
		String c_dsplbl = "";
		String c_inputtyp = "";String c_datatyp ="";String c_editflg ="";String c_length ="";String cdslstid="";
		String language =optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
		colnum_sql=new String[arraylist.size()];
		strXML.append("<rows name=\"grid1\">");
	    strXML.append("<head>");
	    if(language.equals("en-us")){
	    	strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
	    }else{
	    	strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">\u5e8f\u53f7</column>");
	    }
	    
	    strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
	    for (int i = 0; i < arraylist.size(); i++) {
	 	    c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
	 	   c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
	 	  c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
		    c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
	 	  c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();
	 	  c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null? "": ((ArrayList) arraylist.get(i)).get(15).toString().trim();
	 	  c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null? "": ((ArrayList) arraylist.get(i)).get(16).toString().trim();
	 	  c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null? "": ((ArrayList) arraylist.get(i)).get(17).toString().trim();
	 	  c_length = ((ArrayList) arraylist.get(i)).get(18) == null? "120": ((ArrayList) arraylist.get(i)).get(18).toString().trim();
	 	  cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null? "": ((ArrayList) arraylist.get(i)).get(22).toString().trim();
        
	 	  if (c_length.equals("")){c_length = "120";}
		colnum_sql[i]=c_colnum;
				
	   if("c_shipmentdate".equals(c_colnum)){shipDate=i;}
	   if("c_billtype".equals(c_colnum)){billtypeN=i;}
	   if("c_manunum".equals(c_colnum)){manunumN=i;}
	   if("c_contractnum".equals(c_colnum)){contractnumN=i;}
	   if(c_dsplbl.equals("Y")){c_dsplbl="false";}
	 	   else{c_dsplbl="true";}
	 	  if (c_editflg.equals("Y"))
		  {if (c_inputtyp.equals("S")){c_inputtyp="co";}
		  else if (c_inputtyp.equals("T")){c_inputtyp="txt";}
		  else if (c_inputtyp.equals("D")){c_inputtyp="calendar";}
		  else if(c_inputtyp.equals("C")) {c_inputtyp="ch";}
		  else if(c_inputtyp.equals("R")) {c_inputtyp="ra";}
		  else if(c_inputtyp.equals("I")) {c_inputtyp="img";}
		  else {c_inputtyp="ed";}
		  }
		  else   {c_inputtyp="ro";}
		  if (c_datatyp.equals("C"))
		   {c_datatyp="str";}
		  else if(c_datatyp.equals("N"))
		   {c_datatyp="int";}
		  else {c_datatyp="str";}

		if (language.equals("en-us") && !"".equals(c_colenam)){
			c_colcurnam=c_colenam;
		}
		if(relstockflg.equals("N") && "c_shipflg".equals(c_colnum)){
			c_dsplbl="true";
		}
		   if (c_inputtyp.equals("co")){
		    strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"");
		    vecterDtl=  new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
		    if(vecterDtl!=null){
		    for (int k=0;k< vecterDtl.size();k+=4){
		    	 strXML.append("<option value=\""+Utils.replaceCharForXml(vecterDtl.get(k + 1).toString().trim())+"\">"+vecterDtl.get(k + 1).toString().trim()+"</option>");
				}
		    }
		    strXML.append("</column>");
		   }
		else
		{
			 if("judge".equals(judge) && ("c_manunum".equals(c_colnum)||"c_contractnum".equals(c_colnum))){
			      	strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"oWin\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
			      }else{
				      strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
			}
		}
		}
	    strXML.append("<column id=\"c_billtypeID\" hideFlag=\"true\" type=\"ro\" sort=\"str\">\u5355\u636e\u7c7b\u578bID</column>");
	    String total_column="";
	    if(language.equals("en-us")){
	    	total_column ="total,&nbsp;,";
	    }else{
	    	total_column = "\u5408\u8ba1,&nbsp;,";
	    }
	    for (int i = 0; i < arraylist.size(); i++) {
		 	    c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
		 	  if(c_colnum.equals("c_totalamt")||c_colnum.equals("c_notbamt")||c_colnum.equals("c_newbamt")) {
		 		 total_column +="#stat_total"+",";
		 	  }else{
		 		 total_column +="&nbsp;"+",";
		 	  }

		 	  }
	    total_column = total_column.substring(0, total_column.length() - 1);
	    strXML.append("<beforeInit>");
	    strXML.append("<call command=\"attachFooter\">");
	    strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
	    strXML.append("</call>");
	    strXML.append("</beforeInit>");
	    strXML.append("<settings><colwidth>px</colwidth></settings>");
	    strXML.append("</head>");
	     if(colnum_sql != null){
	    	   hm = getOneCheckBkd(dbURL, checknum, colnum_sql);
	    	Vector vcd = null;
	    	if(hm != null){vcd = (Vector)hm.get("vct");}
	    	int cnt = Integer.parseInt((String)hm.get("allCount"));
	    	if(cnt > 0){
	    	for(int i = 0;i < cnt;i++){
	    		ArrayList al = (ArrayList)vcd.get(i);
	    		if(al != null){
	    			String billtypeID="SIO";
	    		strXML.append("<row id=\""+al.get(0).toString().trim()+"\">");
	    		strXML.append("<cell></cell>");
	    		strXML.append("<cell>0</cell>");
	    		 for(int j = 0;j < al.size();j++){
	    			 if(j == shipDate){
	    				 String shipDateN = "";
	    				 shipDateN = (al.get(j)== null || "".equals(al.get(j)))? "": al.get(j).toString().trim().substring(0, 10);
	    				 if(!"".equals(shipDateN) && shipDateN.equals("1900-01-01"))
	    				 {
	    					 shipDateN="";
	    				 }
	    				 strXML.append("<cell>"+Utils.specialCharForXml(shipDateN)+"</cell>");
                     }
	    			 else if(j == billtypeN){
	    				 String billtype="";
	    				 billtypeID=(al.get(j)== null)? "": al.get(j).toString().trim();
	    				 if(billtypeID.equals("SI")){
		    					 billtype="\u91c7\u8d2d\u5165\u5e93";
		    				 }else if(billtypeID.equals("SO")){
		    					 billtype="\u91c7\u8d2d\u9000\u8d27\u51fa\u5e93";
		    				 }else if(billtypeID.equals("MI")){
		    					 billtype="\u5916\u52a0\u5de5\u5165\u5e93";
		    				 }else if(billtypeID.equals("MO")){
		    					 billtype="\u5916\u52a0\u5de5\u51fa\u5e93";
		    				 }else if(billtypeID.equals("SIO")){
		    					 billtype="\u91c7\u8d2d\u5165\u5e93\u5355";
		    				 }else{
		    					 billtype="\u91c7\u8d2d\u5165\u5e93";
		    				 }	
	    				 strXML.append("<cell>"+Utils.specialCharForXml(billtype)+"</cell>");
	    			 }else if(j == manunumN){
	    				 String manunum=(al.get(j)== null)? "": al.get(j).toString().trim();
	                     if("judge".equals(judge)){
	    				 if(manunum.indexOf(",")!=-1){
	    					 String[] manunum_s=manunum.split(",");
	    					 strXML.append("<cell>");
	    					 String manunum_="";
	    					 for(int k=0;k<manunum_s.length;k++){
	    						 if(k==0){
	    							 manunum_+=" <a style='text-decoration:underline;cursor:hand;' onclick=opendetail(\""+manunum_s[k]+"\")>"+manunum_s[k]+"</a>";
	    						 }else{
	    							 manunum_+="<span>,</span><a style='text-decoration:underline;cursor:hand;' onclick=opendetail(\""+manunum_s[k]+"\")>"+manunum_s[k]+"</a> "; 
	    						 }
	    					 }
	    					 strXML.append(Utils.specialCharForXml(manunum_));
	    					 strXML.append("</cell>");
	    				 }else{
	    				 strXML.append("<cell>"+Utils.specialCharForXml("<a style='text-decoration:underline;cursor:hand;' onclick=opendetail(\""+manunum+"\")>"+manunum+"</a>")+"</cell>");  
	    				 }
	                     }else{
	                    	 strXML.append("<cell>"+Utils.specialCharForXml(manunum)+"</cell>");
	                     }
	    			 }else if(j == contractnumN){
	    				 String contractnum=(al.get(j)== null)? "": al.get(j).toString().trim();
	    				 if("judge".equals(judge)){
	    				 strXML.append("<cell>"+Utils.specialCharForXml(contractnum+"^openUpd(\""+contractnum+"\")")+"</cell>");  
	    				 }else{
	    					 strXML.append("<cell>"+Utils.specialCharForXml(contractnum)+"</cell>");
	    				 }
	    			 }else{
	                   strXML.append("<cell>"+Utils.specialCharForXml((al.get(j)== null )? "": al.get(j).toString().trim())+"</cell>");
	    			 }
	    		}
	    		 strXML.append("<cell>"+Utils.specialCharForXml(billtypeID)+"</cell>");
	    	}
	    	strXML.append("</row>");
	      }
	    }
	  }
	  strXML.append("</rows>");
			 
	    strXML.append("</metadata>");
	    strXML.append("</root>");
	    return strXML;
   }catch(Exception ex) {System.out.println("PaymentBean-->getOneCheckbook-->error-->strXML:" + strXML);
      	log.writeLog("ERROR","","","SaleConSesBean","getOneCheckbook",ex.getMessage());
      	throw new EJBException(ex.getMessage());
      }
  }

	
}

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

import instock.InstockBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import salecontract.SaleConSesBean;

import trade.baseinfo.TradeflowregBean;

public class PaymentBean {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	TradeflowregBean tradeflowregBean = null;
	
	public StringBuffer loadOneCheckbook(String dbURL,String modNum,String usr_id,String usrName,String stfcod,String splnum,String instocks,String addedtaxinvoice) throws EJBException {
		StringBuffer strXML = new StringBuffer("");
		SaleConSesBean saleConSes = null;
		CdsSesEJBBean cdsSesEJB = null;
		ModSesBean modSes = null;
		CodSetSesFBean codSetSesF = null;
		HashMap hmPrint = null;
		ArrayList alPrint = null;
		DocumentSesBean documentSes = null;
		String examineFlag = "N";//是否需要审核
		String updflag = "N";//是否有更新修改权限
		String controlflag = "N";//是否可选择申请人
		String printflag = "N";//是否拥有打印权限
		String readflag = "N";//单号读取标志
		int shipDate = 10000;//发货日期列序号
		int billtypeN = 10000;//单据类别列序号
		String checknum = "";//支票单号
		String accountname = "";//公司名称
		HashMap  hm=new HashMap();
		String checkdate  =  "";// 支票日期
		String[] colnum_sql= null;
		try{
			saleConSes=new SaleConSesBean();
			cdsSesEJB=new CdsSesEJBBean();
			modSes=new ModSesBean();
			codSetSesF = new CodSetSesFBean();
			
			//需要审核时使用
			TradeflowregBean tradeflowregBean=new TradeflowregBean();
			Vector vec_audit = tradeflowregBean.getTradeappterm("paymentflow", "0");
			if(vec_audit!=null){
				examineFlag = "Y";
			}
			//是否有更新修改权限
			updflag = usrPrmSesEJB.getOneModprm(usr_id, "Stkpayapp", "c_upd");
			//是否可选择申请人
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"splcontroller", new Character('U'));
			for(int h=0;h<v.size();h++){
				if(v.get(h).toString().trim().equals(usr_id)){
					controlflag = "Y";
					break;
				}
			}
			//获取单号
			Vector vc = saleConSes.getBillNumSe("Stkpayapp");
			readflag = (String)vc.get(0);            //单号读取标志
			checknum = (String)vc.get(1);            //支票单号
			
			java.util.Date date = new java.util.Date();
			String datetime = new java.sql.Timestamp(date.getTime()).toString();
			datetime = datetime.substring(0,10);
			if(checkdate != null && !checkdate.equals("")){
				checkdate = checkdate.trim();
			}
			else{
			checkdate = datetime;
			}
			String flowlenth = "";
			//查询当前用户的审核流数量
			List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id, "paymentflow");
			if(list_flow!=null && list_flow.size()>0){
				if(list_flow.size()==1){
					flowlenth = "1";
				}else{
					flowlenth = "N";
				}
			}else{
				flowlenth = "0";
			}
			
			String ITEMPRICEDECDIGITS=optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			ITEMPRICEDECDIGITS=Utils.nullToDefault(ITEMPRICEDECDIGITS,"2");
		    List usrLst=new ArrayList( usrPrmSesEJB.getUsrLstActive(dbURL));
		    Vector fkfs=new  Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0084"));
		    
		    //公司抬头
		    documentSes = new DocumentSesBean();
			int incount = 0;
			String strDocumentnum = "";
			hmPrint = documentSes.getDocumentTempletList("STKPAY");
			if( hmPrint != null ){
				alPrint = (ArrayList)hmPrint.get("Record");
			}
			if( alPrint != null ){
				incount = alPrint.size();
			}
			String datasource="";
			if (incount == 1){  
				strDocumentnum = ((ArrayList)alPrint.get(0)).get(0).toString().trim();
				datasource = ((ArrayList)alPrint.get(0)).get(5).toString().trim();
			}
		    OptSesEJBBean optSesEJB = new OptSesEJBBean();
			String relstockflg = optSesEJB.getOptVal(dbURL, "ASSPROCORSHIP");
			if(relstockflg == null || relstockflg.equals("")){
				relstockflg = "N";
			}
			
			
			InstockBean instockbean = new InstockBean();
			String[] instocknums = null;
			instocknums = instocks.split(",",-1);
			hm = instockbean.getCheckbookd(splnum,instocknums);
			//根据供应商编号获取供应商信息
			HashMap doc = null;
			doc=getPrtSplCod(splnum);
			String splnam = doc.get("splnam") == null?"":doc.get("splnam").toString().trim();
			String opnbnk = doc.get("opnbnk") == null?"":doc.get("opnbnk").toString().trim();
			String bnkacc = doc.get("bnkacc") == null?"":doc.get("bnkacc").toString().trim();
					
			//主体区域
			//	<?xml version="1.0" encoding="UTF-8"?>
			//	<root>
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			//	    <metadata category="page">
			strXML.append("<metadata category=\"page\">");
			//	        <item name="title">新增采购付款申请单</item>
			strXML.append("<item name=\"title\">"+"新增采购付款申请单"+"</item>");
			//	    </metadata>
			strXML.append("</metadata>");
			//		<setting>
			strXML.append("<setting>");
			//			<item name="examineFlag">类型</item>
			strXML.append("<item name=\"examineFlag\">"+examineFlag+"</item>");
			//          <item name="readflag">权限</item>
			strXML.append("<item name=\"readflag\">"+readflag+"</item>");
			//			<item name="status">状态</item>
			strXML.append("<item name=\"status\"></item>");
			//			<item name="updflag"></item>
			strXML.append("<item name=\"updflag\">"+updflag+"</item>");
			//			<item name="controlflag"></item>
			strXML.append("<item name=\"controlflag\">"+controlflag+"</item>");			
			//			<item name="isupdateapprove">查询是否有审核权限</item>
			strXML.append("<item name=\"isupdateapprove\">Y</item>");
			//			<item name="flowlenth">流的长度</item>
			strXML.append("<item name=\"flowlenth\">" +Utils.specialCharForXml(flowlenth) + "</item>");
			//			<item name="ITEMPRICEDECDIGITS">商品价格精度</item>
			strXML.append("<item name=\"ITEMPRICEDECDIGITS\">"+ ITEMPRICEDECDIGITS+ "</item>");
			//          <item name="datasource">公司抬头</item>
		    strXML.append("<item name=\"datasource\">" + datasource + "</item>");
			//          <item name="strDocumentnum">公司抬头code</item>
		    strXML.append("<item name=\"strDocumentnum\">" + strDocumentnum + "</item>");
			//          <item name="incount">公司抬头默认个数</item>
		    strXML.append("<item name=\"incount\">" + incount + "</item>");

			//		</setting>
			strXML.append("</setting>");

			
			//	    <metadata category="form" name="base-form">
			strXML.append("<metadata category=\"form\" name=\"base-form\">");
			//          <item name="checknum" required = "true">单号</item>
			strXML.append("<item name=\"checknum\" required = \"true\">"+checknum+"</item>");
		    //          <item name="checkdate" required = "true">日期</item>
			strXML.append("<item name=\"checkdate\" required = \"true\">"+checkdate+"</item>");
			//申请人 
			
			if("Y".equals(controlflag)){
				strXML.append("<item name=\"applymancod\" selected=\"selected\" value=\""+Utils.replaceCharForXml(stfcod)+"\">"+Utils.specialCharForXml(usrName)+"</item>");					
				if (usrLst.size() > 0) {
					for (int i = 0; i < usrLst.size(); i=i+4) {
						strXML.append("<item name=\"applymancod\" value=\""+Utils.replaceCharForXml(usrLst.get(i+2).toString())+"\">"+ Utils.specialCharForXml(usrLst.get(i+1).toString().trim()) + "</item>");
					}
				}
			}else{
				strXML.append("<item name=\"applymancod\" selected=\"selected\" value=\""+Utils.replaceCharForXml(stfcod)+"\">"+Utils.specialCharForXml(usrName)+"</item>");
			}
		    
		    
		    
		    //          <item name="operatorman">经办人名称</item>
			strXML.append("<item name=\"operatorman\">"+Utils.specialCharForXml(usrName)+"</item>");
		    //          <item name="operator">经办人</item>
			strXML.append("<item name=\"operator\">"+Utils.specialCharForXml(stfcod)+"</item>");
		    //          <item name="splnam">供应商名</item>
		    strXML.append("<item name=\"splnam\">"+Utils.replaceCharForXml(splnam)+"</item>");
		    //          <item name="splnum">供应商Code</item>
		    strXML.append("<item name=\"splnum\">"+Utils.replaceCharForXml(splnum)+"</item>");
		    //          <item name="payterm" required = "true">付款日期</item>
			strXML.append("<item name=\"payterm\" required = \"true\">"+Utils.replaceCharForXml(checkdate)+"</item>");
		    //          <item name="paymode">付款方式</item>
			strXML.append("<item name=\"paymode\" selected=\"selected\" value=\"\"></item>");
			if (fkfs.size() > 0) {
			    for (int i = 0; i < fkfs.size(); i=i+4) {
			    	strXML.append("<item name=\"paymode\" value=\""+Utils.replaceCharForXml(fkfs.get(i+1).toString().trim())+"\">"+Utils.specialCharForXml(fkfs.get(i+1).toString().trim())+"</item>");
			    }
			}
		    //          <item name="priceterms">价格条款</item>
		    strXML.append("<item name=\"priceterms\" value=\"\" ></item>");
		    //          <item name="cursys">币别</item>
			Cursys cursysC = new Cursys();
	  		ArrayList alcursys= null;
	  		HashMap hmC = null;
	  		hmC = cursysC.getCursysList();
	  		if(hmC != null)
	  		{
	  			alcursys = (ArrayList)hmC.get("partRecord");	  			
	  		}
	  		String exrate = "";
	  		String vCurSys = "";
	  		if(alcursys != null && alcursys.size()> 0)
	  		{
	  			for(int k=0;k<alcursys.size();k++)
	  			{
	  				if(((ArrayList)alcursys.get(k)).get(0)==null)
	  			       vCurSys = "";
	  				else
	  				{
	  					vCurSys = ((ArrayList)alcursys.get(k)).get(0).toString().trim();
	  				}
	  				if(vCurSys.equalsIgnoreCase("RMB"))
	  				{	  					
	  					strXML.append("<item name=\"cursys\"  selected=\"selected\"  value=\""+Utils.replaceCharForXml(vCurSys)+"\" >"+Utils.specialCharForXml(vCurSys)+"</item>");
	  					strXML.append("<item name=\"CurSys_ExRate\"  force=\"true\" selected=\"selected\" value=\""+Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(4).toString().trim())+"\"></item>");
	  					exrate = ((ArrayList)alcursys.get(k)).get(4).toString().trim();
	  				}
	  				else{
	  					strXML.append("<item name=\"cursys\" value=\""+Utils.replaceCharForXml(vCurSys)+"\" >"+Utils.specialCharForXml(vCurSys)+"</item>");
	  					strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""+Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(4).toString().trim())+"\"></item>");
	  				}
	  			}
	  		}else{
	  			strXML.append("<item name=\"cursys\" ></item>");
	  		}
		    
		    
		    
	  	    //          <item name="exrate">汇率</item>
			strXML.append("<item name=\"exrate\" >"+Utils.specialCharForXml(exrate)+"</item>");
		    //          <item name="amt">合计金额</item>
			strXML.append("<item name=\"amt\">0.00</item>");
		    //          <item name="totalamt">已使用金额</item>
			strXML.append("<item name=\"totalamt\">0.00</item>");
		    //          <item name="rmbamt">本位币金额</item>
			strXML.append("<item name=\"rmbamt\">0.00</item>");
		    //          <item name="remark">注订说明</item>
			strXML.append("<item name=\"remark\"></item>");
		    //          <item name="bankaccounts">银行账号</item>
			strXML.append("<item name=\"bankaccounts\" value=\"\"></item>");
			strXML.append("<item name=\"bankaccounts\"  selected=\"selected\"   value=\""+Utils.replaceCharForXml(bnkacc)+"\">"+Utils.replaceCharForXml(bnkacc)+"</item>");			
		    //          <item name="bank">银行</item>
			strXML.append("<item name=\"bank\">" + Utils.replaceCharForXml(opnbnk) + "</item>");
		    //          <item name="accounttype">银行账号类别</item>
			strXML.append("<item name=\"accounttype\" value=\"\"></item>");
		    strXML.append("<item name=\"accounttype\"  value=\"" + "1" +"\">"+ Utils.specialCharForXml("公司")+"</item>");
		    strXML.append("<item name=\"accounttype\" value=\"" + "2" +"\">"+ Utils.specialCharForXml("个人")+"</item>");
			//	    </metadata>
			strXML.append("</metadata>");
			
			//	    <metadata category="grid">
			strXML.append("<metadata category=\"grid\">");


			//          <rows name="grid1">
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");
			String c_colnum = ""; // 字段
			String c_coldftnam = ""; // 默认字段名
			String c_colcurnam = ""; // 当前字段名
			String c_colenam = ""; // 英文字段名
			String c_dsplbl = ""; // 隐藏
			String c_inputtyp = ""; // 输入模式
			String c_datatyp = ""; // 数据模式
			String c_editflg = ""; // 可编辑
			String c_length = ""; // 长度
			String cdslstid = "";//CDS
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
			colnum_sql= new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
				//				<head>
				strXML.append("<head>");
				if (language.equals("en-us")){
					strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				}
				else{
					strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				}
			    strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			    for(int i = 0;i < arraylist.size();i++){
				    c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				   	c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
					c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
					c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
					c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
					c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
					c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
					c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
					c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
					cdslstid = ((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();
					if (c_length.equals("")){
						c_length = "120";
					}
					colnum_sql[i] = c_colnum;
					if ("c_shipmentdate".equals(c_colnum))
						shipDate = i;
					if ("c_billtype".equals(c_colnum))
						billtypeN = i;

				    if (c_dsplbl.equals("Y"))
				    	c_dsplbl="false";
				    else    c_dsplbl="true";
				    if (c_editflg.equals("Y")){
				    	if (c_inputtyp.equals("S"))
				    		c_inputtyp="co";
				    	else{
				    		if (c_inputtyp.equals("T"))
				    			c_inputtyp="txt";
				    		else{
				    			if (c_inputtyp.equals("D"))
				    				c_inputtyp="calendar";
				    			else{
				    				if (c_inputtyp.equals("C"))
				    					c_inputtyp="ch";
				    				else{
				    					if (c_inputtyp.equals("R"))
				    						c_inputtyp="ra";
				    					else{
				    						if (c_inputtyp.equals("I"))
				    							c_inputtyp="img";
				    						else c_inputtyp="ed";
				    					}
				    				}    
				    			}    
				    		}
				    	}
				    }    
				    else    c_inputtyp="ro";
				    
				    if (c_datatyp.equals("C"))
				    	c_datatyp="str";
				    else{
				    	if (c_datatyp.equals("N"))
				    		c_datatyp="int";
				    	else    c_datatyp="str";
				    }

				    if (language.equals("en-us")&&!c_colenam.equals("")){
				    	c_colcurnam = c_colenam;
					}
				    if("N".equals(relstockflg) && "c_shipflg".equals(c_colnum)){
				    	c_dsplbl = "true";
				    }
			        
			        if(c_inputtyp.equals("co")){
			        	strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));
			            Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));
			            if(vecterDtl !=null ){
			            	for (int k = 0; k < vecterDtl.size(); k = k + 4) {
			           			strXML.append("<option value=\""+Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim())+"\">"+Utils.specialCharForXml(vecterDtl.get(k+1).toString().trim())+"</option>");
			           		}
			            }
			            strXML.append("</column>");
			        }else{		        	
			        	strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");			        	
			        }
			    }
		      
			  //						<column id="c_billtypeID"  hideFlag="true" type="ro"   sort="str">单据类型ID</column>
			  strXML.append("<column id=\"c_billtypeID\" hideFlag=\"true\" type=\"ro\" sort=\"str\">单据类型ID</column>");
			    
			    //				<beforeInit>
			   	String total_column = "";
			   	if (language.equals("en-us"))
					total_column = "total,&nbsp;,";
				else
					total_column = "合计,&nbsp;,";
			   	for(int i = 0;i < arraylist.size();i++)
				   {
				    c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				    if (c_colnum.equals("c_totalamt")||c_colnum.equals("c_notbamt")||c_colnum.equals("c_newbamt")){
				    	total_column = total_column + "#stat_total"+",";
				    }else{
				    	total_column = total_column + "&nbsp;"+",";
				    }   
					}
			   	total_column = total_column.substring(0,total_column.length()-1);
			    strXML.append("<beforeInit>");
	            //					<call command="attachFooter">
			    strXML.append("<call command=\"attachFooter\">");    
	            //						<param>合计行</param>
			    strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
	            //					</call>
	            strXML.append("</call>");
	            //				</beforeInit>
			    strXML.append("</beforeInit>");   
			    strXML.append("<settings><colwidth>px</colwidth></settings>");
		        //			</head>
				strXML.append("</head>");
				
   		ArrayList al;
   		String billtypeID="SIO";
		String[] addedoice=addedtaxinvoice.split(",", -1);
		if(colnum_sql!=null){
			hm = getSelectsForN(dbURL, splnum,instocknums,addedoice,colnum_sql);
		Vector vcd = null;
		if(hm!=null) 
			vcd = (Vector)hm.get("vct");
		int cnt =Integer.parseInt((String)hm.get("allCount"));
		if(cnt>0){
			for(int i = 0;i<cnt;i++ ){
				al = (ArrayList)vcd.get(i);
				if (al != null){
					billtypeID="SIO";
			    strXML.append("<row id=\""+al.get(0).toString().trim()+"\">");
			 
			    strXML.append("<cell></cell>");
			    //选择
			    strXML.append("<cell>0</cell>");
			   for(int j=0;j<al.size();j++){
				   if( j == shipDate){
					    String shipDateN = (al.get(j) != null&&!"".equals(al.get(j)))?al.get(j).toString().trim().substring(0, 10):"";
						if (!"".equals(shipDateN)&&shipDateN.equals("1900-01-01"))
							shipDateN="";
						strXML.append("<cell>" + Utils.specialCharForXml(shipDateN) + "</cell>");
					}
					else if( j == billtypeN){
						String billtype = "";
						billtypeID=(al.get(j) == null?"":al.get(j).toString().trim());
						if (billtypeID.equals("SI"))
							billtype = "采购入库";
						else if (billtypeID.equals("SO"))
							billtype = "采购退货出库";
						else if (billtypeID.equals("MI"))
							billtype = "外加工入库";
						else if (billtypeID.equals("MO"))
							billtype = "外加工出库";
						else if (billtypeID.equals("SIO"))
							billtype = "采购入库单";
						else billtype = "采购入库";
						strXML.append("<cell>" + Utils.specialCharForXml(billtype) + "</cell>");
					}
					else
						strXML.append("<cell>" + Utils.specialCharForXml((al.get(j) == null?"":al.get(j).toString().trim())) + "</cell>");
			   }
			    strXML.append("<cell>"+Utils.specialCharForXml(billtypeID)+"</cell>");
			}
			strXML.append("</row>");
			  } 
		   }
		}
		   //			</rows> 
		   strXML.append("</rows>");
	       //		</metadata>
	       strXML.append("</metadata>");
	      //	  </root>
	       strXML.append("</root>");
		}
		catch (Exception ex) {
			System.out.println("PaymentBean-->getOneCheckbook-->error-->strXML:"+ strXML);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getOneCheckbook",
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}
}

package payment;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

/*
 * Builds the XML grid payload for the payment-selection screen: column
 * headers in Chinese or English, footer totals, and one row per record
 * from two register queries.
 */
public class PaymentBean
{
	//日志
	static Logger log = new Logger();
	//参数
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;

	public StringBuffer getSelectGesnum(String tenantID,String listno, String usr_id,String gesnum,String gesnam)
	{
		StringBuffer strXML = new StringBuffer("");
		String sysflag = "N";
		String[] colnum_sql = null;
		String readflag = "N";
		HashMap hm = null;
		ArrayList al = null;
		HashMap stfid = new HashMap();
		String strdate = "";
		//是否自动分摊款项
		String allocationFlag = optSesEJB.getOptVal(tenantID, "AUTOMATICALLOCATION");

		try
		{
			tenantID = Utils.getTenantID(tenantID);
			if(usr_id == null) usr_id = "";
			usr_id = usr_id.trim();

			Vector vl = (Vector)this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
			for(int h=0;h<vl.size();h++)
			{
				if(vl.get(h).toString().trim().equals(usr_id))
				{
					sysflag = "Y";
					break;
				}
			}	
		
			//查询是否有watalltrk权限
			String purflag = "N";
			Vector v = (Vector)this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl("", "watalltrk", new Character('U'));
			for(int h=0;h<v.size();h++)
			{
				if(v.get(h).toString().trim().equals(usr_id))
				{
					purflag = "Y";
				}
			}

			//获得用户信息
			stfid = this.usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id);
			
			// 组合grid内容
			strXML.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" );
			strXML.append( "<root>" );
			
			strXML.append( "<metadata category=\"grid\">" );
			//语种
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language=Utils.nullToDefault(language,"zh-cn");
			
			//左侧列表，统计条
			String typesort = "ro";
			strXML.append( "<rows name=\"grid1\">" );
			strXML.append( "<head>" );
			if(language.equals("zh-cn"))
			{
			    strXML.append( "<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>" );
				strXML.append( "<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">发票号</column>" );
				strXML.append( "<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">合同号</column>" );
				strXML.append( "<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">客户名称</column>" );
				strXML.append( "<column id=\"c_stfnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">业务员</column>" );
				strXML.append( "<column id=\"c_lcamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">发货金额</column>" );
				strXML.append( "<column id=\"c_exportdate\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">出口日期</column>" );
				strXML.append( "<column id=\"c_lmt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">已结金额</column>" );
				strXML.append( "<column id=\"c_ramt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">待审核金额</column>" );
				strXML.append( "<column id=\"c_lbamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">未结金额</column>" );
				strXML.append( "<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">本次结算金额</column>" );
				strXML.append( "<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">国外银行扣费</column>" );
				strXML.append( "<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">国内银行扣费</column>" );
				strXML.append( "<column id=\"c_lamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">实收金额</column>" );
				strXML.append( "<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">实收金额(RMB)</column>" );
				strXML.append( "<column id=\"c_type\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">收款方式</column>" );
				strXML.append( "<column id=\"c_remark\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">备注</column>" );
				strXML.append( "<column id=\"c_exrate\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">汇率</column>" );
				strXML.append( "<column id=\"c_cursys\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">币种</column>" );
				strXML.append( "<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">客户代码</column>" );			
				if (!"Y".equals(allocationFlag)){
					strXML.append( "<column id=\"c_allocation\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">分摊</column>" );
				}
			}else{
			    strXML.append( "<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>" );
				strXML.append( "<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Invoice No.</column>" );
				strXML.append( "<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Contract No.</column>" );
				strXML.append( "<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">client name</column>" );
				strXML.append( "<column id=\"c_stfnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">Salesman</column>" );
				strXML.append( "<column id=\"c_lcamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Delivery amount</column>" );
				strXML.append( "<column id=\"c_exportdate\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Date of export</column>" );
				strXML.append( "<column id=\"c_lmt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Results the amount of</column>" );
				strXML.append( "<column id=\"c_ramt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Pending audit amount</column>" );
				strXML.append( "<column id=\"c_lbamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Outstanding amount</column>" );
				strXML.append( "<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">Settlement amount</column>" );
				strXML.append( "<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">Foreign bank chargeback</column>" );
				strXML.append( "<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">Domestic bank chargeback</column>" );
				strXML.append( "<column id=\"c_lamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Amount of paid up</column>" );
				strXML.append( "<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Amount of paid up(RMB)</column>" );
				strXML.append( "<column id=\"c_type\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Method of payment</column>" );
				strXML.append( "<column id=\"c_remark\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">Remarks</column>" );
				strXML.append( "<column id=\"c_exrate\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">Exchange rate</column>" );
				strXML.append( "<column id=\"c_cursys\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">cursys</column>" );
				strXML.append( "<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">client code</column>" );
				if (!"Y".equals(allocationFlag)){
					strXML.append( "<column id=\"c_allocation\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">allocation</column>" );
				}
			}
			String hjL = "合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,&nbsp;,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total," +
			"#stat_total,#stat_total,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,";
			 hjL = hjL.substring(0, hjL.lastIndexOf(","));
			 strXML.append( "<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml(hjL)+"</param></call></beforeInit>" );//增加统计条内容
			 strXML.append("<settings><colwidth>px</colwidth></settings>");//列宽单位为px
			 strXML.append( "</head>" );
		    //获取列表内容
			hm = this.getMoreRegister(tenantID,gesnum,usr_id,purflag,stfid.get("c_stf_id").toString().trim(),gesnam);
			if(hm!=null)
			{
				al = (ArrayList)hm.get("Record");
			}
			
			if(al!=null && al.size()>0)
			{
				for(int i=0;i<al.size();i++){
				    System.out.print("al==="+((ArrayList)al.get(i)).get(0).toString().trim());
					strXML.append("<row id=\""+Utils.specialCharForXml(((ArrayList)al.get(i)).get(0).toString().trim())+"\">");
				
					strXML.append("<cell>"+i+"</cell>");//序号
					
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(0).toString().trim())+"</cell>");//发票号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(6).toString().trim())+"</cell>");//合同号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(5).toString().trim())+"</cell>");//客户名称
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(12).toString().trim())+"</cell>");//业务员
					strXML.append("<cell>"+((ArrayList)al.get(i)).get(2).toString().trim()+"</cell>");//发货金额
					strXML.append("<cell>"+Utils.emptyStrReturn10LengthTimestamp(((ArrayList)al.get(i)).get(11).toString().trim())+"</cell>");//出口日期
					if((Double.valueOf(((ArrayList)al.get(i)).get(2).toString())-Double.valueOf(((ArrayList)al.get(i)).get(4).toString()))!=0
					&&!((Double.valueOf(((ArrayList)al.get(i)).get(2).toString())-Double.valueOf(((ArrayList)al.get(i)).get(4).toString()))<0))
					{
					BigDecimal b1 = new BigDecimal(Double.valueOf(((ArrayList)al.get(i)).get(2).toString()).toString());       
					BigDecimal b2 = new BigDecimal(Double.valueOf(((ArrayList)al.get(i)).get(4).toString()).toString());       
					strXML.append("<cell>"+b1.subtract(b2).toString()+"</cell> ");//已结金额
					}else{
						strXML.append("<cell>"+(Double.valueOf(((ArrayList)al.get(i)).get(2).toString())-Double.valueOf(((ArrayList)al.get(i)).get(4).toString()))+"</cell>");//已结金额
					}
					
					strXML.append("<cell>"+((ArrayList)al.get(i)).get(18).toString().trim()+"</cell>");//待审核金额
					Double dou=Double.valueOf(((ArrayList)al.get(i)).get(4).toString())-Double.valueOf(((ArrayList)al.get(i)).get(18).toString());
					BigDecimal bigDecimal = new BigDecimal(dou).setScale(2, RoundingMode.HALF_UP);
					double newDouble = bigDecimal.doubleValue();
					strXML.append("<cell>"+newDouble+"</cell>");//未结金额
					strXML.append("<cell>"+"0.00"+"</cell>");//本次结算金额
					strXML.append("<cell>"+"0.00"+"</cell>");//国外银行扣费 
					strXML.append("<cell>"+"0.00"+"</cell>");//国内银行扣费    
					
					strXML.append("<cell>"+"0.00"+"</cell>");//实收金额
					strXML.append("<cell>"+"0.00"+"</cell>");//实收金额(RMB)
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(15).toString().trim())+"</cell>");//收款方式
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(16).toString().trim())+"</cell>");//备注
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(13).toString().trim())+"</cell>");//汇率
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(14).toString().trim())+"</cell>");//币种
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(17).toString().trim())+"</cell>");//客户代码
					if(!"Y".equals(allocationFlag)){
						if(language.equals("zh-cn")){
							if(Utils.specialCharForXml(((ArrayList)al.get(i)).get(6).toString().trim()).indexOf(",")>0){
								strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:;\" onClick='allocation(this)' class=\"allocation\" style=\"color: #3592ee;\">分摊</a>")+"</cell>");
							}else{
								strXML.append("<cell>"+Utils.specialCharForXml("<span style=\"color:#999\">分摊</span>")+"</cell>");
							}
						}else{
							if(Utils.specialCharForXml(((ArrayList)al.get(i)).get(6).toString().trim()).indexOf(",")>0){
								strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:;\" onClick='allocation(this)' class=\"allocation\" style=\"color: #3592ee;\">allocation</a>")+"</cell>");
							}else{
								strXML.append("<cell>allocation</cell>");
							}
						}
					}
					strXML.append( "</row>" );
				}
			}
			
			strXML.append( "</rows>" );
			strXML.append("</metadata>");
			//右侧费用列表，统计条
			strXML.append("<metadata category=\"grid\">");
			
			strXML.append( "<rows name=\"grid3\">" );
			strXML.append( "<head>" );
			if(language.equals("zh-cn"))
			{
			    strXML.append( "<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>" );
	            strXML.append( "<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">发票号</column>" );
	            strXML.append( "<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">合同号</column>" );	
	            strXML.append( "<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">客户名称</column>" );	          
				strXML.append( "<column id=\"c_feeno\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">费用收款单号</column>" );//费用收款单号
				strXML.append( "<column id=\"c_feename\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">费用名称</column>" );
				strXML.append( "<column id=\"c_cursys\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">币种</column>" );//应结币种
				strXML.append( "<column id=\"c_payamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">应结金额</column>" );//应结金额
				strXML.append( "<column id=\"c_lmt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">已结金额</column>" );//已结金额
				strXML.append( "<column id=\"c_ramt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">待审核金额</column>" );//待审核金额
				strXML.append( "<column id=\"c_lbamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">未结金额</column>" );//未结金额
				strXML.append( "<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">本次结算金额</column>" );//本次收款金额
				strXML.append( "<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">国外银行扣费</column>" );//国外银行扣费
				strXML.append( "<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">国内银行扣费</column>" );//国内银行扣费
				strXML.append( "<column id=\"c_exrate\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">汇率</column>" );//汇率
				strXML.append( "<column id=\"c_lamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">实收金额</column>" );//实收金额
				strXML.append( "<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"100\">实收金额(RMB)</column>" );//实收金额(RMB)
				strXML.append( "<column id=\"c_listno4\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">收款方式</column>" );
				strXML.append( "<column id=\"c_listno3\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">预收款日期</column>" );
				strXML.append( "<column id=\"strdate\" hideFlag=\"false\" type=\"calendar\" sort=\"str\" width=\"90\">收款日期</column>" );
				strXML.append( "<column id=\"c_remark\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">备注</column>" );
				strXML.append( "<column id=\"c_listno2\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">寄样单状态</column>" );//寄样单状态
				strXML.append( "<column id=\"c_listno1\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">回款状态</column>" );//回款状态
				strXML.append( "<column id=\"c_listno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">流水号</column>" );
				strXML.append( "<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">客户代码</column>" );
			}else{
			    strXML.append( "<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>" );
				strXML.append( "<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Customer name</column>" );
				strXML.append( "<column id=\"c_feeno\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Fee NO.</column>" );//费用收款单号

				strXML.append( "<column id=\"c_feename\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Fee name</column>" );
				strXML.append( "<column id=\"c_cursys\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">cursys</column>" );//应结币种
				strXML.append( "<column id=\"c_payamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Delivery amount</column>" );//应结金额
				strXML.append( "<column id=\"c_lmt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">Results the amount of</column>" );//已结金额
				strXML.append( "<column id=\"c_lbamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">Outstanding amount</column>" );//未结金额
				strXML.append( "<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">Settlement amount</column>" );//本次收款金额
				strXML.append( "<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">Foreign bank chargeback</column>" );//国外银行扣费
				strXML.append( "<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">>Domestic bank chargeback</column>" );//国内银行扣费
				strXML.append( "<column id=\"c_exrate\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">Exchange rate</column>" );//汇率
				strXML.append( "<column id=\"c_lamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Amount of paid up</column>" );//实收金额
				strXML.append( "<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"100\">Amount of paid up(RMB)</column>" );//实收金额(RMB)
				strXML.append( "<column id=\"c_listno4\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">Method of payment</column>" );
				strXML.append( "<column id=\"c_listno3\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">Advance Export Date </column>" );
				strXML.append( "<column id=\"strdate\" hideFlag=\"false\" type=\"calendar\" sort=\"str\" width=\"90\">Date of export</column>" );
				strXML.append( "<column id=\"c_remark\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">Remarks</column>" );
				strXML.append( "<column id=\"c_listno2\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">Samples status</column>" );//寄样单状态
				strXML.append( "<column id=\"c_listno1\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">Payment status</column>" );//回款状态
				strXML.append( "<column id=\"c_listno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">list No.</column>" );
				strXML.append( "<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">client code</column>" );
			}
			hjL = "合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,&nbsp;,"
				+"#stat_total,#stat_total,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,";
			hjL = hjL.substring(0, hjL.lastIndexOf(","));
			strXML.append( "<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml(hjL)+"</param></call></beforeInit>" );//增加统计条内容
			strXML.append("<settings><colwidth>px</colwidth></settings>");//列宽单位为px
			strXML.append( "</head>" );
		    //获取列表内容
			hm = this.getMoreRegisterOther(tenantID,gesnum, usr_id);
			if(hm!=null)
			{
				al = (ArrayList)hm.get("Record");
			}
			
			if(al!=null && al.size()>0)
			{
				for(int i=0;i<al.size();i++){
					strXML.append("<row id=\""+Utils.specialCharForXml(((ArrayList)al.get(i)).get(0).toString().trim())+"\">");
					
					strXML.append("<cell>"+i+"</cell>");//序号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(12).toString().trim())+"</cell>");//发票号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(13).toString().trim())+"</cell>");//合同号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(1).toString().trim())+"</cell>");//客户名称
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(2).toString().trim())+"</cell>");//费用收款单号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(5).toString().trim())+"</cell>");//费用名称
					if(((ArrayList)al.get(i)).get(3).toString().trim().isEmpty()){
						strXML.append("<cell>"+"RMB"+"</cell>");//应结币种
					}else{
						strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(3).toString().trim())+"</cell>");//应结币种
					}
						
					strXML.append("<cell>"+((ArrayList)al.get(i)).get(6).toString().trim()+"</cell>");//应结金额
					strXML.append("<cell>"+((ArrayList)al.get(i)).get(7).toString().trim()+"</cell>");//已结金额
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(11).toString().trim())+"</cell>");//待审核金额
					strXML.append("<cell>"+(Double.parseDouble(((ArrayList)al.get(i)).get(6).toString().trim())-Double.parseDouble(((ArrayList)al.get(i)).get(7).toString().trim()))+"</cell>");//未结金额
					strXML.append("<cell>"+"0.00"+"</cell>");//本次收款金额
					strXML.append("<cell>"+"0.00"+"</cell>");//国外银行扣费 
					strXML.append("<cell>"+"0.00"+"</cell>");//国内银行扣费    
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(4).toString().trim())+"</cell>");//汇率
					strXML.append("<cell>"+"0.00"+"</cell>");//实收金额
					strXML.append("<cell>"+"0.00"+"</cell>");//实收金额(RMB)
					strXML.append("<cell>"+""+"</cell>");//收款方式
					strXML.append("<cell>"+""+"</cell>");//预收款日期
					strXML.append("<cell>"+strdate+"</cell>");//收款日期
					strXML.append("<cell>"+""+"</cell>");//备注
					strXML.append("<cell>"+""+"</cell>");//寄样单状态
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(8).toString().trim())+"</cell>");//回款状态
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(9).toString().trim())+"</cell>");//流水号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(10).toString().trim())+"</cell>");//客户代码

					
					strXML.append( "</row>" );
				}
			}
			
			strXML.append( "</rows>" );
			strXML.append("</metadata>");
			
			strXML.append( "</root>" );
		}
		catch(Exception ex)
		{
			System.out.println("PaymentBean-->getSelectGesnum-->error-->strXML:"+strXML);
			//写错误日志
			log.writeLog("ERROR", "", "", "PaymentBean", "getSelectGesnum",
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	
		return strXML;
	}



}

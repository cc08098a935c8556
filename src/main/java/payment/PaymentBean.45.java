package payment;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

public class PaymentBean {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;

	public StringBuffer getApproveRegister(String dbURL,String listno,String usr_id,String usrName) {
		StringBuffer strXML = new StringBuffer("");
		String sysflag="N";
		String[] colnum_sql = null;
		String readflag="N";
		HashMap result = null;
		ArrayList records = null;
		HashMap stfid=new HashMap();
		try{
			dbURL = Utils.getTenantID(dbURL);
			
			if (usr_id == null){
				usr_id = "";
			}
			usr_id = usr_id.trim();
			usrName=Utils.nullToSpace(usrName);
			//判断用户是否有系统管理员的角色
			Vector sysPrmList=(Vector)this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
			for(int h=0; h<sysPrmList.size(); h++){
				if (sysPrmList.get(h).toString().trim().equals(usr_id)){
					sysflag="Y";
					break;
				}
			}
			//根据用户id获取操作员信息
			stfid=this.usrPrmSesEJB.getUsrinfByusrid(dbURL, usr_id);
			result = getAllRegister(dbURL,listno,"G");
			if(result!=null){
				records = (ArrayList)result.get("Record");
			}
			String operID=((ArrayList)records.get(0)).get(3)==null ? "":((ArrayList)records.get(0)).get(3).toString().trim();
			HashMap hm_oper=this.usrPrmSesEJB.getUsrinfBystfnum(dbURL, operID);
			String operName="";
			if(hm_oper!=null&&!hm_oper.isEmpty()) {
				if(hm_oper.get("c_nam")!=null) {
					operName=hm_oper.get("c_nam").toString();
				}
			}
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">编辑出库单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
			strXML.append("<item name=\"status\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(15)==null?"":((ArrayList)records.get(0)).get(15).toString().trim())+"</item>");
			strXML.append("<item name=\"addflag\">T</item>");
			strXML.append("<item name=\"updflag\">T</item>");
			strXML.append("<item name=\"dptadminfalg\"></item>");
			strXML.append("<item name=\"isUpdptNum\">Y</item>");
			strXML.append("<item name=\"dptFlag\"></item>");
			strXML.append("<item name=\"operatorid\">"+Utils.specialCharForXml(usr_id)+"</item>");
			strXML.append("<item name=\"operatornam\">"+Utils.specialCharForXml(usrName)+"</item>");
			strXML.append("<item name=\"operatornum\">"+Utils.specialCharForXml(String.valueOf(stfid.get("c_stf_id")))+"</item>");
			strXML.append("</setting>");
			
			strXML.append("<metadata category=\"form\">");
			strXML.append("<item name=\"listno\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(0)==null?"":((ArrayList)records.get(0)).get(0).toString().trim())+"</item>");
			strXML.append("<item name=\"gesnam\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(1)==null?"":((ArrayList)records.get(0)).get(1).toString().trim())+"</item>");
			strXML.append("<item name=\"gesnum\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(2)==null?"":((ArrayList)records.get(0)).get(2).toString().trim())+"</item>");
			strXML.append("<item name=\"regnam\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(3)==null?"":((ArrayList)records.get(0)).get(3).toString().trim())+"</item>");
			strXML.append("<item name=\"bank\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(4)==null?"":((ArrayList)records.get(0)).get(4).toString().trim())+"</item>");
			strXML.append("<item name=\"gadate\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(5)==null?"":((ArrayList)records.get(0)).get(5).toString().trim())+"</item>");
			strXML.append("<item name=\"cursys\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(6)==null?"":((ArrayList)records.get(0)).get(6).toString().trim())+"</item>");
			strXML.append("<item name=\"exrate\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(7)==null?"":((ArrayList)records.get(0)).get(7).toString().trim())+"</item>");
			strXML.append("<item name=\"amt\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(8)==null?"":((ArrayList)records.get(0)).get(8).toString().trim())+"</item>");
			strXML.append("<item name=\"otheramt\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(9)==null?"":((ArrayList)records.get(0)).get(9).toString().trim())+"</item>");
			strXML.append("<item name=\"intnalbankfee\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(10)==null?"":((ArrayList)records.get(0)).get(10).toString().trim())+"</item>");
			strXML.append("<item name=\"realamtfee\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(11)==null?"":((ArrayList)records.get(0)).get(11).toString().trim())+"</item>");
			strXML.append("<item name=\"realamt\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(12)==null?"":((ArrayList)records.get(0)).get(12).toString().trim())+"</item>");
			strXML.append("<item name=\"remark\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(13)==null?"":((ArrayList)records.get(0)).get(13).toString().trim())+"</item>");
			strXML.append("<item name=\"claimman\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(16)==null?"":((ArrayList)records.get(0)).get(16).toString().trim())+"</item>");
			strXML.append("<item name=\"claimtime\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(17)==null?"":((ArrayList)records.get(0)).get(17).toString().trim())+"</item>");
			strXML.append("<item name=\"payterm\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(18)==null?"":((ArrayList)records.get(0)).get(18).toString().trim())+"</item>");
			strXML.append("<item name=\"exrt\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(19)==null?"":((ArrayList)records.get(0)).get(19).toString().trim())+"</item>");
			strXML.append("<item name=\"settlamt\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(20)==null?"":((ArrayList)records.get(0)).get(20).toString().trim())+"</item>");
			strXML.append("<item name=\"analyse\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(21)==null?"":((ArrayList)records.get(0)).get(21).toString().trim())+"</item>");
			String settdate=((ArrayList)records.get(0)).get(22)==null?"":((ArrayList)records.get(0)).get(22).toString().trim();
			if(settdate.length()>10) {
				settdate=settdate.substring(0, 10);
			}
			strXML.append("<item name=\"settdate\">"+Utils.specialCharForXml(settdate)+"</item>");
			strXML.append("</metadata>");
			
			strXML.append("<metadata category=\"grid\">");
			 String language=optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
			language=Utils.nullToDefault(language, "zh-cn");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			if(language.equals("zh-cn")){
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">发票号</column>");
				strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">合同号</column>");
				strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">客户名称</column>");
				strXML.append("<column id=\"c_stfnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">业务员</column>");
				strXML.append("<column id=\"c_lcamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">发货金额</column>");
				strXML.append("<column id=\"c_exportdate\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">出口日期</column>");	
				strXML.append("<column id=\"c_lmt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">已结金额</column>");
				strXML.append("<column id=\"c_lbamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">未结金额</column>");
				strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">本次结算金额</column>");
				strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">国外银行扣费</column>");
				strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">国内银行扣费</column>");
				strXML.append("<column id=\"c_lamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">实收金额</column>");
				strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">实收金额(RMB)</column>");
				strXML.append("<column id=\"c_type\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">收款方式</column>");
				strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"300\">备注</column>");
				strXML.append("<column id=\"c_settlamt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">结汇金额(RMB)</column>");
				strXML.append("<column id=\"c_analyse\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">结汇损益</column>");
				strXML.append("<column id=\"c_listno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">流水号</column>");
				strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">客户代码</column>");
			}else{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Invoice No.</column>");
				strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Contract No.</column>");
				strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">customer</column>");
				strXML.append("<column id=\"c_stfnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">Salesman</column>");
				strXML.append("<column id=\"c_lcamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Delivery amount</column>");
				strXML.append("<column id=\"c_exportdate\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Date of export</column>");	
				strXML.append("<column id=\"c_lmt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Results the amount of</column>");
				strXML.append("<column id=\"c_lbamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Outstanding amount</column>");
				strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">Settlement amount</column>");
				strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">Foreign bank chargeback</column>");
				strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">Domestic bank chargeback</column>");
				strXML.append("<column id=\"c_lamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Amount of paid up</column>");
				strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Amount of paid up(RMB)</column>");
				strXML.append("<column id=\"c_type\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Method of payment</column>");
				strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"300\">Remarks</column>");
				strXML.append("<column id=\"c_settlamt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Settlement Amount(RMB)</column>");
				strXML.append("<column id=\"c_analyse\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Gains&losses</column>");
				strXML.append("<column id=\"c_listno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">listno</column>");
				strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">client code</column>");
			}
			String hjL="";
			if(language.equals("zh-cn")){
				hjL="合计,";
			}else{
				hjL="Total,";
			}
			hjL=hjL+"&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,&nbsp;,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,"+
			"&nbsp;,&nbsp;,#stat_total,#stat_total,&nbsp;,&nbsp;,";
			hjL=hjL.substring(0, hjL.lastIndexOf(","));
			strXML.append("<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml(hjL)+"</param></call></beforeInit>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			//当前收款的客户编号
			String gesnum=((ArrayList)records.get(0)).get(2)==null?"":((ArrayList)records.get(0)).get(2).toString().trim();
			result = getModeRegister(dbURL,listno,usr_id);
			if (result!=null){
				records = (ArrayList)result.get("Record");
			}
			if(records != null && records.size() > 0){
				for(int i=0; i<records.size(); i++){
					strXML.append("<row id=\""+Utils.specialCharForXml(((ArrayList)records.get(i)).get(0).toString().trim())+"\">");
					strXML.append("<cell>"+i+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(1).toString().trim())+"</cell>");//发票号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(7).toString().trim())+"</cell>");//合同号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(6).toString().trim())+"</cell>");//客户名称
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(16).toString().trim())+"</cell>");//业务员
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(3).toString().trim())+"</cell>");//发货金额
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(18).toString().trim())+"</cell>");//出口日期
					if(Double.valueOf(((ArrayList)records.get(i)).get(3).toString()).doubleValue()-Double.valueOf(((ArrayList)records.get(i)).get(5).toString()).doubleValue()==0||
							(Double.valueOf(((ArrayList)records.get(i)).get(3).toString())-Double.valueOf(((ArrayList)records.get(i)).get(5).toString()))<0){
						strXML.append("<cell>"+(Double.valueOf(((ArrayList)records.get(i)).get(3).toString()).doubleValue()-Double.valueOf(((ArrayList)records.get(i)).get(5).toString()).doubleValue())+"</cell>");//未结金额=发货金额-已结金额
					}else{
						BigDecimal b1 = new BigDecimal(Double.valueOf(((ArrayList)records.get(i)).get(3).toString()).toString());
						BigDecimal b2 = new BigDecimal(Double.valueOf(((ArrayList)records.get(i)).get(5).toString()).toString());
						strXML.append("<cell>"+b1.subtract(b2).toString()+"</cell> ");
					}
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(5).toString().trim())+"</cell>");//已结金额
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(8).toString().trim())+"</cell>");//本次结算金额
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(9).toString().trim())+"</cell>");//国外银行扣费
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(15).toString().trim())+"</cell>");//国内银行扣费
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(17).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(11).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(14).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(13).toString().trim())+"</cell>");//备注
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(21)==null?"":((ArrayList)records.get(i)).get(21).toString().trim())+"</cell>");//结汇金额(RMB)
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(22)==null?"":((ArrayList)records.get(i)).get(22).toString().trim())+"</cell>");//结汇损益
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(0).toString().trim())+"</cell>");//流水号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(19).toString().trim())+"</cell>");//客户代码
					strXML.append("</row>");
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");			
			
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid2\">");
			strXML.append("<head>");
			if(language.equals("zh-cn")){
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">合同号</column>");
				strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">发票号</column>");
				strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">客户名称</column>");
				strXML.append("<column id=\"c_stfnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">业务员</column>");
				strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">本次结算金额</column>");
				strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">国外银行扣费</column>");
				strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">国内银行扣费</column>");
				strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">实收金额(RMB)</column>");
				strXML.append("<column id=\"c_type\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">收款方式</column>");
				strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"300\">备注</column>");
				strXML.append("<column id=\"c_settlamt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">结汇金额(RMB)</column>");
				strXML.append("<column id=\"c_analyse\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">结汇损益</column>");
				strXML.append("<column id=\"c_exrate\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">汇率</column>");
				strXML.append("<column id=\"c_cursys\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">币种</column>");
				strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">客户代码</column>");
			}else{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">Contract No.</column>");
				strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">Invoice No.</column>");
				strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">customer</column>");
				strXML.append("<column id=\"c_stfnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">Salesman</column>");
				strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"50\">Settlement amount</column>");
				strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"50\">Foreign bank chargeback</column>");
				strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"50\">Domestic bank chargeback</column>");
				strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"50\">Amount of paid up(RMB)</column>");
				strXML.append("<column id=\"c_type\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">Method of payment</column>");
				strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"300\">Remarks</column>");
				strXML.append("<column id=\"c_settlamt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Settlement Amount(RMB)</column>");
				strXML.append("<column id=\"c_analyse\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Gains&losses</column>");
				strXML.append("<column id=\"c_exrate\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">Exchange rate</column>");
				strXML.append("<column id=\"c_cursys\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">cursys</column>");
				strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">client code</column>");
			}
			
			String hjLs="";
			if(language.equals("zh-cn")){
				hjLs="合计,";
			}else{
				hjLs="Total,";
			}
			hjLs= hjLs+"&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,#stat_total,&nbsp;,&nbsp;,#stat_total,#stat_total,"+
					"&nbsp;,&nbsp;,&nbsp;,";
			hjLs=hjLs.substring(0, hjLs.lastIndexOf(","));
			strXML.append("<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml(hjLs)+"</param></call></beforeInit>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			
			result = getModleRegister(dbURL,listno,usr_id);
			records=null;
			if (result!=null){
				records = (ArrayList)result.get("Record");
			}
			if(records!=null&&records.size()>0){
				for(int i=0; i<records.size();i++){
					strXML.append("<row id=\""+Utils.specialCharForXml(((ArrayList)records.get(i)).get(0).toString().trim())+"\">");
					strXML.append("<cell>"+i+"</cell>");
					strXML.append("<cell>"+0+"</cell>");
					
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(2).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(1).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(13).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(3).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(4).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(5).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(6).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(7).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(8).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(9).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(14)==null?"":((ArrayList)records.get(i)).get(14).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(15)==null?"":((ArrayList)records.get(i)).get(15).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(10).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(11).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(12).toString().trim())+"</cell>");
					strXML.append("</row>");
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid3\">");
			strXML.append("<head>");
			if(language.equals("zh-cn")){
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">发票号</column>");
				strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">合同号</column>");
				strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">客户名称</column>");
				strXML.append("<column id=\"c_feeno\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">费用收款单号</column>");
				strXML.append("<column id=\"c_feename\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">费用名称</column>");
				strXML.append("<column id=\"c_cursys\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">币种</column>");
				strXML.append("<column id=\"c_payamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">应结金额</column>");
				strXML.append("<column id=\"c_lmt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">已结金额</column>");
				strXML.append("<column id=\"c_lbamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">未结金额</column>");
				strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">本次结算金额</column>");
				strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">国外银行扣费</column>");
				strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">国内银行扣费</column>");
				strXML.append("<column id=\"c_exrate\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">汇率</column>");
				strXML.append("<column id=\"c_lamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">实收金额</column>");
				strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"100\">实收金额(RMB)</column>");
				strXML.append("<column id=\"strdate\" hideFlag=\"false\" type=\"calendar\" sort=\"str\" width=\"90\">收款日期</column>");	
				strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">备注</column>");	
				strXML.append("<column id=\"c_settlamt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">结汇金额(RMB)</column>");
				strXML.append("<column id=\"c_analyse\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">结汇损益</column>");
				strXML.append("<column id=\"c_listno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">流水号</column>");
				strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">客户代码</column>");
			}else{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Invoice No.</column>");
				strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Contract No.</column>");
				strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Customer name</column>");
				strXML.append("<column id=\"c_feeno\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Fee NO.</column>");
				strXML.append("<column id=\"c_feename\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Fee name</column>");
				strXML.append("<column id=\"c_cursys\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">cursys</column>");
				strXML.append("<column id=\"c_payamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Delivery amount</column>");
				strXML.append("<column id=\"c_lmt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">Results the amount of</column>");
				strXML.append("<column id=\"c_lbamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">Outstanding amount</column>");
				strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">Settlement amount</column>");
				strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">Foreign bank chargeback</column>");
				strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">>Domestic bank chargeback</column>");
				strXML.append("<column id=\"c_exrate\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">Exchange rate</column>");
				strXML.append("<column id=\"c_lamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Amount of paid up</column>");
				strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"100\">Amount of paid up(RMB)</column>");
				strXML.append("<column id=\"strdate\" hideFlag=\"false\" type=\"calendar\" sort=\"str\" width=\"90\">Date of export</column>");	
				strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">Remarks</column>");	
				strXML.append("<column id=\"c_settlamt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Settlement Amount(RMB)</column>");
				strXML.append("<column id=\"c_analyse\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Gains&losses</column>");
				strXML.append("<column id=\"c_listno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">list No.</column>");
				strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">client code</column>");
			}
			String hjLs1="";
			if(language.equals("zh-cn")){
				hjLs1="合计,";
			}else{
				hjLs1="Total,";
			}
			hjLs1=hjLs1+"&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,&nbsp;,#stat_total,#stat_total,"+
					"&nbsp;,&nbsp;,#stat_total,#stat_total,&nbsp;,&nbsp;,";
			hjLs1=hjLs1.substring(0, hjLs1.lastIndexOf(","));
			strXML.append("<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml(hjLs1)+"</param></call></beforeInit>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			
			result = getMoreRegisterAnother(dbURL,listno,usr_id);
			if (result!=null){
				records = (ArrayList)result.get("Record");
			}
			if(records!=null&&records.size()>0){
				for(int i=0; i<records.size();i++){
					strXML.append("<row id=\""+Utils.specialCharForXml(((ArrayList)records.get(i)).get(0).toString().trim())+"\">");
					strXML.append("<cell>"+i+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(20).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(21).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(19).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(1).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(7).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(4).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(8).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(9).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(10).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(11).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(12).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(13).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(5).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(14).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(15).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(17).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(18).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(22)==null?"":((ArrayList)records.get(i)).get(22).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(23)==null?"":((ArrayList)records.get(i)).get(23).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(2).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(16).toString().trim())+"</cell>");
					strXML.append("</row>");
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;
		}catch(Exception ex){
			System.out.println("PaymentBean-->getApproveRegister-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "PaymentBean", "getApproveRegister", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		
	}
}

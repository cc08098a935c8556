package payment;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import foreignbean.Cursys;
import java.sql.Date;
import java.sql.Timestamp;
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

	/**
	 * 新增采购付款申请单
	 */
	public StringBuffer addOneNewCheckbook(String dbURL, String modNum,
			String usr_id, String usrName, String stfcod) throws EJBException {

		StringBuffer strXML = new StringBuffer("");
		SaleConSesBean saleConSes = null;
		CdsSesEJBBean cdsSesEJB = null;
		ModSesBean modSes = null;
		HashMap hmPrint = null;
		ArrayList alPrint = null;
		DocumentSesBean documentSes = null;
		String examineFlag = "N"; // 是否有审核权限
		String updflag = "N"; // 是否有修改权限
		String controlflag = "N"; // 经办人控制
		String printflag = "N"; // 打印权限
		String readflag = "N"; // 年月日格式获取
		String checkdate = "";
		String checknum = "";

		try {
			saleConSes = new SaleConSesBean();
			cdsSesEJB = new CdsSesEJBBean();
			modSes = new ModSesBean();
			TradeflowregBean tradeflowregBean = new TradeflowregBean();
			Vector vec_audit = tradeflowregBean.getTradeappterm(
					"paymentflow", "0");
			if (vec_audit!=null) {
				examineFlag = "Y";
			} 
			updflag = usrPrmSesEJB.getOneModprm(usr_id, "Stkpayapp", "c_upd");
			// 查询是否有登录人是否有防控经办人的权限
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
					"splcontroller", new Character('U'));
			 for (int h = 0; h < v.size(); h++) {
			      			 
			            if(v.get(h).toString().trim().equals(usr_id)){   
			            	controlflag = "Y";
			            	break;
			           } 
			      } 
			 String flowlenth = "";
			 List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id, "paymentflow");
			 if (list_flow != null && list_flow.size() > 0) {
					if (list_flow.size() == 1) {
						flowlenth = "1";
					} else {
						flowlenth = "N";
					}
			} else {
				flowlenth = "0";
			}
			Vector vc = saleConSes.getBillNumSe("Stkpayapp");
			checknum = (String) vc.get(1);
			readflag = (String) vc.get(0);
			// 获取小数点位数配置
			String ITEMPRICEDECDIGITS = this.optSesEJB.getOptVal(dbURL,
					"ITEMPRICEDECDIGITS");
			ITEMPRICEDECDIGITS = Utils.nullToDefault(ITEMPRICEDECDIGITS,
					"2");
			// 取发票流程控制是否需要有发货开关
			OptSesEJBBean optSesEJB = new OptSesEJBBean();
			String relstockflg = optSesEJB.getOptVal(dbURL, "ASSPROCORSHIP");
			if (relstockflg == null || relstockflg.equals("")) {
				relstockflg = "N";
			}
			String isAuto = optSesEJB.getOptVal(dbURL, "AUTPAYMTNTAPPOR");
			if (isAuto == null || isAuto.equals("")) {
				isAuto = "N";
			}
			// 取系统当前的时间
			java.util.Date date = new java.util.Date();
			String datetime = new Timestamp(date.getTime()).toString();
			datetime = datetime.substring(0, 10);
			if (checkdate == null || checkdate.equals("")) {
				checkdate = datetime;
			} else {
				checkdate = checkdate.trim();
			}
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL)); 
			// 获取付款方式
			Vector fkfs = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0084"));
			// 获取打印模板
			documentSes = new DocumentSesBean();
			int incount = 0;
			String strDocumentnum = "";
			hmPrint = documentSes.getDocumentTempletList("STKPAY");
			if (hmPrint != null) {
				alPrint = (ArrayList) hmPrint.get("Record");
			}
			if (alPrint != null) {
				incount = alPrint.size();
			}
			String datasource = "";
			if (incount == 1) {
				strDocumentnum = ((ArrayList) alPrint.get(0)).get(0).toString()
						.trim();
				datasource = ((ArrayList) alPrint.get(0)).get(5).toString()
						.trim();
			}
			String sysflag="N";
			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
			"systemadmin", new Character('U'));
			if(vt.contains(usr_id)){
				sysflag="Y";
			}
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">新增采购付款申请单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"examineFlag\">" + examineFlag
					+ "</item>"); // 是否有审批权限
			strXML.append("<item name=\"readflag\">" + readflag + "</item>"); // 年月日格式
			strXML.append("<item name=\"status\">" + String.valueOf(1)
					+ "</item>"); // 对帐单状态
			strXML.append("<item name=\"updflag\">" + updflag + "</item>"); // 修改权限
			strXML.append("<item name=\"controlflag\">" + controlflag
					+ "</item>"); // 经办人控制
			strXML.append("<item name=\"isupdateapprove" + "\">" + "Y</item>");
			strXML.append("<item name=\"flowlenth\">"
					+ Utils.specialCharForXml(flowlenth) + "</item>"); // 流程控制
			strXML.append("<item name=\"ITEMPRICEDECDIGITS\">"
					+ ITEMPRICEDECDIGITS + "</item>"); // 小数点位数配置
			strXML.append("<item name=\"datasource\">" + datasource + "</item>"); // 打印模板
			strXML.append("<item name=\"strDocumentnum\">" + strDocumentnum
					+ "</item>"); // 打印模板修改参数存放
			strXML.append("<item name=\"incount\">" + incount + "</item>"); // 打印模板数量
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");//系统管理员
			strXML.append("<item name=\"isAuto\">" + isAuto + "</item>");
			strXML.append("</setting>");
			// ** <form>组装 - 开始 \\//
			strXML.append("<metadata category=\"form\" name=\"base-form\">");
			strXML.append("<item name=\"checknum\" >" + checknum + "</item>"); // 采购付款申请单
			strXML.append("<item name=\"checkdate\" >" + checkdate + "</item>"); // 申请日期
			// 代表有防控的权限
			if("Y".equals(controlflag)){
			strXML.append("<item name=\"applymancod\" selected=\"selected\" value=\""
					+ Utils.replaceCharForXml(stfcod)
					+ "\">"
					+ Utils.specialCharForXml(usrName) + "</item>"); // 经办人
			if (usrLst.size() > 0) {
				for (int i = 0; i < usrLst.size(); i += 4) {
					strXML.append("<item name=\"applymancod\" value=\""
							+ Utils.replaceCharForXml(usrLst.get(i + 2)
									.toString())
							+ "\">"
							+ Utils.specialCharForXml(usrLst.get(i + 1)
									.toString().trim()) + "</item>");
				}
			}	
			}else{
				strXML.append("<item name=\"applymancod\" selected=\"selected\" value=\""
						+ Utils.replaceCharForXml(stfcod)
						+ "\">"
						+ Utils.specialCharForXml(usrName) + "</item>"); // 经办人
			}
			strXML.append("<item name=\"operatorman\">" + Utils.specialCharForXml(usrName) + "</item>"); // 经办人
			strXML.append("<item name=\"operator\">" + stfcod + "</item>"); // 经办人代码
			strXML.append("<item name=\"splnam\" ></item>"); // 供应商名称
			strXML.append("<item name=\"splnum\"></item>"); // 供应商代码
			strXML.append("<item name=\"payterm\" >" + checkdate + "</item>"); // 预计付款日期

			// 付款方式 支持单选多值的形式
			strXML.append("<item name=\"paymode\" selected=\"selected\" value=\"" + ""
					+ "\"></item>");
			
			if (fkfs.size()>0) {
				for (int i=0;i<fkfs.size();i+=4) {
					strXML.append("<item name=\"paymode\" value=\""
							+ Utils.replaceCharForXml(fkfs.get(i + 1).toString().trim())
							+ "\">" + Utils.specialCharForXml(fkfs.get(i + 1).toString().trim())
							+ "</item>");
				}
			}
			
			strXML.append("<item name=\"deductfee\" value=\"\" ></item>"); // 预计扣除发票手续费
			// ---------------------------------->>>>>>>币种开始
			Cursys cursysC = new Cursys();
			ArrayList alcursys = null;
			HashMap hmC = null;
			hmC = cursysC.getCursysList();
			if (hmC != null) {
				alcursys = (ArrayList) hmC.get("partRecord");
			}
			String exrate ="";
			// 设置币种
			String vCurSys ="";
			boolean b =false;
			ArrayList CNYals = null ;
			if (alcursys != null && alcursys.size() > 0) {

				for (int k = 0; k < alcursys.size(); k++) {

					if (((ArrayList) alcursys.get(k)).get(0) == null) {

						vCurSys = "";
					} else {
						vCurSys = ((ArrayList) alcursys.get(k)).get(0).toString().trim() ;
					}
					if (vCurSys.equalsIgnoreCase("RMB")) {
						b = true;
						strXML.append("<item name=\"cursys\"  selected=\"selected\"  value=\""
								+ Utils.replaceCharForXml(vCurSys)
								+ "\" >"
								+ Utils.specialCharForXml(vCurSys)
								+ "</item>");
						strXML.append("<item name=\"CurSys_ExRate\"  force=\"true\" selected=\"selected\" value=\""
								+ Utils.replaceCharForXml(((ArrayList) alcursys.get(k)).get(4).toString().trim())
								+ "\"></item>");
						exrate =  ((ArrayList) alcursys.get(k)).get(4).toString().trim();
					}else if(vCurSys.equalsIgnoreCase("CNY")){
						CNYals = (ArrayList) alcursys.get(k);
					}else {
						strXML.append("<item name=\"cursys\" value=\""
								+ Utils.replaceCharForXml(vCurSys)
								+ "\" >"
								+ Utils.specialCharForXml(vCurSys)
								+ "</item>");
						strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""
								+ Utils.replaceCharForXml(((ArrayList) alcursys.get(k)).get(4).toString().trim())
								+ "\"></item>");
					}
				}
			}else {
				strXML.append("<item name=\"cursys\" ></item>"); 
			}
			if(b==false&&CNYals!=null){
				
				vCurSys  = CNYals.get(0).toString().trim();
				
				strXML.append("<item name=\"cursys\"  selected=\"selected\"  value=\""
						+ Utils.replaceCharForXml(vCurSys)
						+ "\" >"
						+ Utils.specialCharForXml(vCurSys)
						+ "</item>");
				strXML.append("<item name=\"CurSys_ExRate\"  force=\"true\" selected=\"selected\" value=\""
						+ Utils.replaceCharForXml(CNYals.get(4).toString().trim())
						+ "\"></item>");
				exrate =  CNYals.get(4).toString().trim();
				
			}else if(CNYals!=null){
				vCurSys  = CNYals.get(0).toString().trim();
				strXML.append("<item name=\"cursys\" value=\""
						+ Utils.replaceCharForXml(vCurSys)
						+ "\" >"
						+ Utils.specialCharForXml(vCurSys)
						+ "</item>");
				strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""
						+ Utils.replaceCharForXml(CNYals.get(4).toString().trim())
						+ "\"></item>");
			}
			strXML.append("<item name=\"exrate" + "\" >"
					+ Utils.specialCharForXml(exrate)+ "</item>"); // 汇率
			strXML.append("<item name=\"amt\">0.00</item>"); // 申请金额
			strXML.append("<item name=\"totalamt\">0.00</item>"); // 申请金额(元)
			strXML.append("<item name=\"rmbamt\">0.00</item>"); // 人民币金额
			strXML.append("<item name=\"remark\"></item>"); // 备注
			strXML.append("<item name=\"bankaccounts\"></item>"); // 银行账号
			strXML.append("<item name=\"bank\"></item>"); // 开户行
			strXML.append("<item name=\"accounttype\" value=\"\"></item>"); // 账户类型
			strXML.append("<item name=\"accounttype\"  value=\"1\">"
					+ Utils.specialCharForXml("公司") + "</item>");
			strXML.append("<item name=\"accounttype\" value=\"2\">"
					+ Utils.specialCharForXml("个人") + "</item>");
			strXML.append("<item name=\"shipmentnum\" value=\"\" ></item>"); // 任务单号
			strXML.append("<item name=\"freebadvanceamt\">"
					+ Utils.specialCharForXml("0") + "</item>");// 免赔额预付款	
			strXML.append("<item name=\"freeUseAmt\">"
					+ Utils.specialCharForXml("0") + "</item>"); //	免赔额

			strXML.append("</metadata>");

			// 为字段添加显示的必录标志
			HashMap UpdMap = null;
			ArrayList aUpdlist = null;
			UpdMap = modSes.excQryEx("stkpayapp_set");
			if (UpdMap != null) {
				aUpdlist = (ArrayList) UpdMap.get("result"); // 单元行列表
			}
			for (int uI = 0; uI < aUpdlist.size(); uI++) {
				String c_colnum = "";
				String c_colcurnam = "";
				if (((ArrayList) aUpdlist.get(uI)).get(0) == null) {
					c_colnum = "";
				} else {
					c_colnum = ((String) ((ArrayList) aUpdlist.get(uI)).get(0))
							.trim();

				}
				if (((ArrayList) aUpdlist.get(uI)).get(1) == null) {
					c_colcurnam = "";
				} else {
					c_colcurnam = ((String) ((ArrayList) aUpdlist.get(uI))
							.get(1)).trim();
				}
				if (c_colnum.equals("c_operator")) {
					c_colnum = "c_operatorman";
				}
				c_colnum = c_colnum.substring(2);
				int ni = strXML.indexOf("name=\"" + c_colnum + "\"");
				if (ni != -1) {
					strXML.insert(ni, "required = \"true\" ");
				}

			}
			// ** </form>组装 - 结束 //\\

			// ** <grid>组装 - 开始 \\//
			strXML.append("<metadata category=\"grid\">"); // grid的根元素

			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum,
					"c_qryord");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_colenam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String cdslstid = "";
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id,
					"LANGUAGEFLG");

			String[] colnum_sql = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">"); // 第一个grid

			// 表格头设置
			strXML.append("<head>");
			if (language.equals("en-us")) {
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">"
						+ "Serial number" + "</column>"); // 序号
			} else {
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
			}
			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString()
								.trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString()
								.trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString()
								.trim(); // 英文标签
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString()
								.trim();// 显示标志
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString()
								.trim();// 输入类型
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString()
								.trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString()
								.trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString()
								.trim();
				cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(22).toString()
								.trim();

				if (c_length.equals(""))
					c_length = "120";
				colnum_sql[i] = c_colnum;
				if (c_dsplbl.equals("Y"))
					c_dsplbl = "false";
				else
					c_dsplbl = "true";
				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S"))
						c_inputtyp = "co"; // combo类型
					else if (c_inputtyp.equals("T"))
						c_inputtyp = "txt";
					else if (c_inputtyp.equals("D"))
						c_inputtyp = "calendar"; // Date类型, 日历
					else if (c_inputtyp.equals("C"))
						c_inputtyp = "ch";
					else if (c_inputtyp.equals("R"))
						c_inputtyp = "ra";
					else if (c_inputtyp.equals("I"))
						c_inputtyp = "img";
					else
						c_inputtyp = "ed";
				} else
					c_inputtyp = "ro";
				if (c_datatyp.equals("C"))
					c_datatyp = "str";
				else if (c_datatyp.equals("N"))
					c_datatyp = "int";
				else
					c_datatyp = "str";
				// 英文的处理
				if (language.equals("en-us")) {
					if (c_colenam != "") // 使用英文标签
					{
						c_colcurnam = c_colenam;

					}
				}
				// 设置发货单元,发货开关默认为否 发货开关
				if (relstockflg.equals("N")) {
					if ("c_shipflg".equals(c_colnum)) {
						c_dsplbl = "true";
					}
				}
				// 如果输出类型为可选择类型，需要赋可选测的内容
				if (c_inputtyp.equals("co")) {
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\""
							+ c_dsplbl + "\" type=\"" + c_inputtyp
							+ "\" sort=\"na" + "\" width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(!c_colcurnam.equals("") ? c_colcurnam
									: c_coldftnam));
					// 下拉选项
					Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,
							cdslstid));
					if (vecterDtl != null) {
						for (int k = 0; k < vecterDtl.size(); k += 4) {
							strXML.append("<option value=\""
									+ Utils.replaceCharForXml(vecterDtl.get(
											k + 1).toString().trim())
									+ "\">"
									+ vecterDtl.get(k + 1).toString().trim()
									+ "</option>");
						}
					}
					strXML.append("</column>");
				} else {
					strXML.append("<column id=\"" + c_colnum + "\" "
							+ " hideFlag=\"" + c_dsplbl + "\"" + " type=\""
							+ c_inputtyp + "\"" + " sort=\"" + c_datatyp + "\""
							+ " width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(!c_colcurnam.equals("") ? c_colcurnam
									: c_coldftnam) + "</column>");
				}

			}

			// 单据类型不予显示
			strXML.append("<column id=\"c_billtypeID\" hideFlag=\"true" + "\""
					+ " type=\"ro\" sort=\"str" + "\">单据类型ID</column>");

			String total_column = "";
			if (language.equals("en-us")) {
				total_column = "total,&nbsp;,";
			} else {
				total_column = "合计,&nbsp;,";
			}
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				if ((c_colnum.equals("c_totalamt"))
						|| (c_colnum.equals("c_notbamt"))
						|| (c_colnum.equals("c_newbamt"))) {
					total_column = total_column + "#stat_total" + ",";
				} else {
					total_column = total_column + "&nbsp;" + ",";
				}
			}
			total_column = total_column.substring(0, total_column.length() - 1);
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			strXML.append("<param>" + Utils.specialCharForXml(total_column)
					+ "</param>");
			strXML.append("</call>");
			strXML.append("</beforeInit>");

			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			strXML.append("</rows>");// 第一个grid结束
			// ** </grid>组装 - 结束 //\\
			strXML.append("</metadata>"); // metadata 结束
			strXML.append("</root>");
		} catch (Exception ex) {
			System.out
					.println("PaymentBean-->addOneNewCheckbook-->error-->strXML:"
							+ strXML);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "addOneNewContract",
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}


}

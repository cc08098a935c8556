package payment;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import document.DocumentSesBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	DocumentSesBean documentSes = null;
	DBConnectionManager manager = DBConnectionManager.getInstance();
	/**
	 * 账簿
	 * @param params
	 * @return
	 * @throws EJBException
	 */
	public StringBuffer getPaymentCheckbookh(Map<String,Object> params) throws EJBException {
		String status = params.get("status").toString().trim();// 传入的状态值
		String modNum = params.get("modNum").toString().trim();// 功能号
		String tenantID = params.get("tenantID").toString().trim();
		String usr_id = params.get("usr_id").toString().trim();
		int pageCount = Integer.parseInt(params.get("pageCount") == null ? "50" : params.get("pageCount").toString()
				.trim());
		int pageIndex = Integer.parseInt(params.get("pageIndex") == null ? "1" : params.get("pageIndex").toString()
				.trim());
		String colid = params.get("colid").toString().trim();
		String strorder = params.get("strorder").toString().trim();

		StringBuffer strXML = new StringBuffer("");// 返回的XML
		DBManipulation1 db = null;
		Connection connUsr = null;
		strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		strXML.append("<root>");

		HashMap hmPrint = null;
		ArrayList alPrint = null;
		String strstatus = "";
		int incount = 0;
		int allCount = 0;
		String datasource = "T0197A','T0197C";
		String documentnum = "";
		String documentname = "";
		String documentype = "";
		String documenturl = "";
		String strSQL = "";
		String strSQL1 = "";
		String syspath = "";

		String optValue2 = "";
		try {
			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");
			optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
			StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
			ArrayList al2 = new ArrayList();
			while (stToken2.hasMoreTokens()) {
				al2.add(stToken2.nextToken());
			}
			int Pflag = 0;
			for (int k = 0; k < al2.size(); k++) {
				if (al2.get(k).toString().trim().equals(optValue)) {
					Pflag = 1;
					break;
				}
			}
			if (Pflag == 0) {
				stToken2 = new StringTokenizer(optValue2, ";");
				optValue = stToken2.nextToken();
			}
			if (pageCount == 0) {
				pageCount = Integer.parseInt(optValue);
			}

			//获取上传根路径参数
			syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");

			String purflag = "";
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", new Character('U'));
			if (v.contains(usr_id)) {
				purflag = "Y";
			}
			hmPrint = documentSes.getDocumentTempletList(datasource);
			if (hmPrint != null) {
				alPrint = (ArrayList) hmPrint.get("Record");
			}
			if (alPrint != null) {
				incount = alPrint.size();
			}
			if (incount == 1) {
				datasource = ((ArrayList) alPrint.get(0)).get(5).toString().trim();
				documentnum = ((ArrayList) alPrint.get(0)).get(0).toString().trim();
				documentname = ((ArrayList) alPrint.get(0)).get(1).toString().trim();
				documentype = ((ArrayList) alPrint.get(0)).get(7).toString().trim();
				documenturl = ((ArrayList) alPrint.get(0)).get(6).toString().trim();
			}

			String colnum = "";
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			// 多语言
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			if (language.equals("en-us")) {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">Choose</column>");
			} else {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
			}
			//动态generidgrid列定义

			ModSesBean modSes = new ModSesBean();
			ArrayList arraylist=modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord", "",
					" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");

			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			String cdslstid = "";
			int chcknum = 0;
			int plnum = 0;
			int billtypenum =0;
			int voucher_num=0;
			int checknum_num=0;
			int amtIndex=0;
            int prepaymentAmountIndex=0;
            int deductfeeIndex=0;
			boolean notbamtShow=true;

			String[] colnums = new String[arraylist.size()];

			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = (((ArrayList) arraylist.get(i)).get(12)==null?"":((ArrayList) arraylist.get(i)).get(12).toString().trim());
				c_coldftnam = (((ArrayList) arraylist.get(i)).get(1)==null?"":((ArrayList) arraylist.get(i)).get(1).toString().trim());
				c_colcurnam = (((ArrayList) arraylist.get(i)).get(2)==null?"":((ArrayList) arraylist.get(i)).get(2).toString().trim());
				c_colenam = (((ArrayList) arraylist.get(i)).get(21)==null?"":((ArrayList) arraylist.get(i)).get(21).toString().trim());
				c_dsplbl = (((ArrayList) arraylist.get(i)).get(3)==null?"":((ArrayList) arraylist.get(i)).get(3).toString().trim());
				c_inputtyp = (((ArrayList) arraylist.get(i)).get(15)==null?"":((ArrayList) arraylist.get(i)).get(15).toString().trim());
				c_datatyp = (((ArrayList) arraylist.get(i)).get(16)==null?"":((ArrayList) arraylist.get(i)).get(16).toString().trim());
				c_editflg = (((ArrayList) arraylist.get(i)).get(17)==null?"":((ArrayList) arraylist.get(i)).get(17).toString().trim());
				c_length = (((ArrayList) arraylist.get(i)).get(18)==null?"120":((ArrayList) arraylist.get(i)).get(18).toString().trim());
				cdslstid = (((ArrayList) arraylist.get(i)).get(22)==null?"":((ArrayList) arraylist.get(i)).get(22).toString().trim());

				colnums[i] = c_colnum;

				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";
					}
				} else {
					c_inputtyp = "ro";
				}
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}

				if(language.equals("en-us")&&!c_colenam.equals("")){
					c_colcurnam  = c_colenam;
				}

				if ("c_splnam".equals(c_colnum)) {
					colnum += "s." + c_colnum + ",";
				}else if ("c_stfnam".equals(c_colnum)) {
					colnum += "sc." + c_colnum + ",";
				}else if ("c_voucher".equals(c_colnum)) {
					colnum += "h." + c_colnum + ",";
					voucher_num=i;
				}else if ("c_checknum".equals(c_colnum)) {
					colnum += "h." + c_colnum + ",";
					checknum_num=i;
				}else if ("c_amt".equals(c_colnum)) {
					amtIndex=i;
					colnum += "h." + c_colnum + ",";
				}else if ("c_deductfee".equals(c_colnum)) {
					deductfeeIndex=i;
					colnum += "h." + c_colnum + ",";
				}else if ("c_prepaymentAmount".equals(c_colnum)) {
					colnum += "(select sum(c_amt) from DBA.tbt_advanceapplist where c_checknum=h.c_checknum) as c_prepaymentAmount,";
					prepaymentAmountIndex=i;
				}else if ("c_actualPayment".equals(c_colnum)) {
					colnum += "h.c_totalamt as c_totalamt,";
				}else if ("c_paymentDate".equals(c_colnum)) {
					colnum += "'' as c_paymentDate,";
				}else if ("c_exrate".equals(c_colnum)) {
					colnum += "(select isnull(c_exrate,1.0) from DBA.tba_cursys where c_cursys=h.c_cursys) as c_exrate,";
				}else if ("c_rmbamt".equals(c_colnum)) {
					colnum += "h.c_rmbamt as c_rmbamt,";
				}else{
					colnum += "h." + c_colnum + ",";
				}

				if (c_colnum.equals("c_voucher")) {
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"img\" sort=\""
						  + "na" + "\" width=\"" +  c_length + "\">" + ("zh-cn".equals(language) ? Utils.specialCharForXml(c_colcurnam) : Utils.specialCharForXml(c_colenam)) + "</column>");
				}else{
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp
							+ "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + ("zh-cn".equals(language) ? Utils.specialCharForXml(c_colcurnam) : Utils.specialCharForXml(c_colenam)) + "</column>");
				}
			}
			 strXML.append("<column id=\"approvalInfo\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"250\">"+
					 (("zh-cn".equals(language)) ?  Utils.specialCharForXml("操作"):Utils.specialCharForXml("Operation"))+"</column>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			//动态genergrid列定义结束，新sql生成:genergrid列+
			if (colnum.indexOf(",") != -1) {
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
				colnum = colnum.trim();
			}
			if (status == null) {
				status = "";
			} else {
				status = status.trim();
			}
			if (status.equals("")) {
				strstatus = "";
			} else {
				strstatus = "and h.c_status in ('" + quoteStatusList(status) + "')";
			}
			int indexCount = pageCount * (pageIndex - 1) + 1;
			strSQL = "select top " + pageCount + " start at " + indexCount + " " + colnum
					+ " from tbt_checkbookh as h,tba_splcod as s,ta_stfcod as sc " +
					"where h.c_splnum *= s.c_splnum " +
					"and h.c_applymancod *= sc.c_stfnum " + strstatus+" and h.c_billtype = 'G'  ";

			// 排序列和排序方向直接拼入SQL，只接受列名和 asc/desc
			if (colid.equals("") || strorder.equals("") || !colid.matches("\\w+")
					|| !strorder.matches("(?i)asc|desc?")) {
				strSQL += " order by h.c_checknum desc ";
			} else {
				if ("c_splnam".equals(colid)) {
					colid = "s." + colid;
				}else if ("c_stfnam".equals(colid)) {
					colid = "sc." + colid;
				}else if("c_voucher".equals(colid)){
					colid = "h." + colid;
				}else if("c_checknum".equals(colid)){
					colid = "h." + colid;
				}else if("c_amt".equals(colid)){
					colid = "h." + colid;
				}else if("c_deductfee".equals(colid)){
					colid = "h." + colid;
				}else if("c_prepaymentAmount".equals(colid)){
					colid = "c_prepaymentAmount";//没有表
				}else if("c_actualPayment".equals(colid)){
					colid = "c_totalamt";
				}else if("c_paymentDate".equals(colid)){
					colid = " c_paymentDate";//没有表
				}else if("c_exrate".equals(colid)){
					colid = "c_exrate";//没有表，子查询
				}else if("c_rmbamt".equals(colid)){
					colid = "c_rmbamt";
				}else{
					colid = "h." + colid;
				}
				if (strorder.equals("des")) {
					strorder = "desc";
				}
				strSQL += " order by " + colid + " " + strorder + " ";
			}

			strSQL1 = "select count(*) "
					+ " from tbt_checkbookh as h,tba_splcod as s,ta_stfcod as sc "+
					"where h.c_splnum *= s.c_splnum "+
					"and h.c_applymancod *= sc.c_stfnum " + strstatus+" and h.c_billtype = 'G'";

			// 统计总记录数
			connUsr = manager.getConnection("usr", tenantID);
			Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery(strSQL1);
			if (rs.next()) {
				allCount = rs.getInt(1);
			}

			// 执行主查询开始 拼接grid明细行
			db = new DBManipulation1("usr");
			int countSum = pageCount * (pageIndex - 1);
			if (colnums.length > 0) {
				ArrayList al_Tmp = db.execSQL(strSQL, colnums.length);
				for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
					ArrayList al_Tmp2 = (ArrayList) it.next();
					String strTem = "";
					String redFlag = "";
					BigDecimal bigamt = null;
					BigDecimal bigbamt = null;
					BigDecimal deductfee1 = null;
					String checknum = "";
					String voucher = al_Tmp2.get(voucher_num)==null?"":al_Tmp2.get(voucher_num).toString().trim();
					checknum = al_Tmp2.get(checknum_num)==null?"":al_Tmp2.get(checknum_num).toString().trim();
					String amt = al_Tmp2.get(amtIndex)==null?"0.0":"".equals(al_Tmp2.get(amtIndex).toString().trim())?"0.0":al_Tmp2.get(amtIndex).toString().trim();
					String prepaymentAmount = al_Tmp2.get(prepaymentAmountIndex)==null?"0.0":"".equals(al_Tmp2.get(prepaymentAmountIndex).toString().trim())?"0.0":al_Tmp2.get(prepaymentAmountIndex).toString().trim();
                    String deductfeeamt=al_Tmp2.get(deductfeeIndex)==null?"0.0":"".equals(al_Tmp2.get(deductfeeIndex).toString().trim())?"0.0":al_Tmp2.get(deductfeeIndex).toString().trim();
					String c_exrate = "1.0";
					//单行grid begin
					strXML.append("<row id=\"" + countSum + "\">");
					strXML.append("<userdata name=\"voucher\">"+Utils.specialCharForXml(voucher)+"</userdata>");
					for (int i = 0; i < al_Tmp2.size(); i++) {
						if ("c_checknum".equals(colnums[i])) {
							checknum = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
						}else if ("c_amt".equals(colnums[i])) {
							strTem = al_Tmp2.get(i) == null ? "" : ("null".equals(al_Tmp2.get(i).toString()) ? "" : al_Tmp2
									.get(i).toString().trim());
							if ("".equals(strTem)) {
								strTem = "0";
							} else {
								strTem = strTem.trim();
							}
							bigamt = new BigDecimal(strTem);
							bigamt = bigamt.setScale(2, BigDecimal.ROUND_HALF_DOWN);
							strTem = bigamt.toString();
							if (Double.parseDouble(strTem) < 0) {
								redFlag = "Y";
							}
						}
					}
					strXML.append("<cell>" + 0 + "</cell>");
					for (int i = 0; i < al_Tmp2.size(); i++) {
						strTem = al_Tmp2.get(i) == null ? "" : ("null".equals(al_Tmp2.get(i).toString()) ? "" : al_Tmp2
								.get(i).toString().trim());
						if ("c_amt".equals(colnums[i])) {
							if ("".equals(strTem)) {
								strTem = "0";
							} else {
								strTem = strTem.trim();
							}
							bigamt = new BigDecimal(strTem);
							bigamt = bigamt.setScale(2, BigDecimal.ROUND_HALF_DOWN);
							strTem = bigamt.toString();
						}else if ("c_bamt".equals(colnums[i])) {
							if ("".equals(strTem)) {
								strTem = "0.00";
							} else {
								strTem = strTem.trim();
							}
							bigbamt = new BigDecimal(strTem);
							bigbamt = bigbamt.setScale(2, BigDecimal.ROUND_HALF_DOWN);
							strTem = bigbamt.toString();
						}else if("c_deductfee".equals(colnums[i])){
							if ("".equals(strTem)) {
								strTem = "0.00";
							} else {
								strTem = strTem.trim();
							}
							deductfee1 = new BigDecimal(strTem);
							deductfee1 = deductfee1.setScale(2, BigDecimal.ROUND_HALF_DOWN);
							strTem = deductfee1.toString();
						}else if ("c_checkdate".equals(colnums[i])) {
							if (strTem.length() > 10) {
								strTem = strTem.substring(0, 10);
							}
							if (strTem.equals("1900-01-01")) {
								strTem = "";
							}
						}else if ("c_payterm".equals(colnums[i])) {
							if (strTem.length() > 10) {
								strTem = strTem.substring(0, 10);
							}
							if (strTem.equals("1900-01-01")) {
								strTem = "";
							}

						}else if ("c_accounttype".equals(colnums[i])) {
							if(language.equals("en-us")){
								if("1".equals(strTem)){
									strTem = "Company";
								}else if("2".equals(strTem)){
									strTem = "Personal";
								}else{
									strTem = "";
								}
							}else{
								if("1".equals(strTem)){
									strTem = "公司";
								}else if("2".equals(strTem)){
									strTem = "个人";
								}else{
									strTem = "";
								}
							}
						}else if ("c_voucher".equals(colnums[i])) {
					        //img
							String img = "../images/none_image.gif";//前台生成的目录地址
							String[] strA = voucher.split(";");//文件路径用分好分割,取第一条记录
							String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
							//获取后缀
							ext = Utils.nullToSpace(ext).toLowerCase();
							if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")) {
								String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
								String path = syspath + "/T0197/T0197H/"+checknum+"/";
								//源文件
								File srcFile=new File(path+strA[0]);
							    if(srcFile.exists()){
							    	File destFile=new File(path+destFilename);
							    	if(!destFile.exists())
							    	{

										try {
											Thumbnail thum = new Thumbnail(path,strA[0]);
											destFilename = thum.resizeFix(94,94);
										} catch (Exception e) {
											System.out.println("PaymentBean-->getPaymentCheckbookh-->单号 "+checknum+" 转换缩略图"+destFilename+"出错!");

										}
							    	}

								}
								img = "/enterdoc/T0197/T0197H/"+checknum+"/"+destFilename;

							}
							if(language.equals("en-us")){
								strTem = img + "^"+"view/Modify voucher"+"^^^imgeditV(\""+countSum+"\")";
							}else{
								strTem = img + "^"+"查看/修改凭证"+"^^^imgeditV(\""+countSum+"\")";
							}
						}else if("c_actualPayment".equals(colnums[i])){
							strTem = strTem == null?"0":"".equals(strTem)?"0":strTem;
						}else if("c_paymentDate".equals(colnums[i])){
							strTem = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
						}else if("c_exrate".equals(colnums[i])){
							strTem = strTem == null?"1.0":"".equals(strTem)?"1.0":(Double.parseDouble(strTem)==0?"1.0":strTem);
							c_exrate = strTem;
						}
					    strXML.append("<cell>" + Utils.specialCharForXml(strTem) + "</cell>");
					}
					if("Y".equals(purflag)){
						if(language.equals("en-us")){
							 strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:openapp('"+checknum+"')\" name=\"operateButton\" >AppInfo</a>"+
										"<a href=\"javascript:payment('"+checknum+"','"+c_exrate+"','"+countSum+"')\" name=\"operateButton\" class=\"newQuote\" >Payment</a> "+
										"<a href=\"javascript:doBack('"+checknum+"')\" name=\"operateButton\" class=\"newQuote2\" >Return</a>")+"</cell>");
						}else{
							 strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:openapp('"+checknum+"')\" name=\"operateButton\" >审批信息</a>"+
										"<a href=\"javascript:payment('"+checknum+"','"+c_exrate+"','"+countSum+"')\" name=\"operateButton\" class=\"newQuote\" >付款</a> "+
										"<a href=\"javascript:doBack('"+checknum+"')\" name=\"operateButton\" class=\"newQuote2\" >退回</a>")+"</cell>");
						}
					}else{
						if(language.equals("en-us")){
							strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:void(0)\" name=\"operateButton\" >AppInfo</a>"+
										"<a href=\"javascript:payment('"+checknum+"','"+c_exrate+"','"+countSum+"')\" name=\"operateButton\" class=\"newQuote\" >Payment</a> "+
										"<a href=\"javascript:doBack('"+checknum+"')\" name=\"operateButton\" class=\"newQuote2\" >Return</a>")+"</cell>");
						}else{
							strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:void(0)\" name=\"operateButton\" >审批信息</a>"+
										"<a href=\"javascript:payment('"+checknum+"','"+c_exrate+"','"+countSum+"')\" name=\"operateButton\" class=\"newQuote\" >付款</a> "+
										"<a href=\"javascript:doBack('"+checknum+"')\" name=\"operateButton\" class=\"newQuote2\" >退回</a>")+"</cell>");
						}
					}
					strXML.append("</row>");
					countSum++;
				}
			}
		}catch (Exception e) {
			System.out.println("strSql=" + strSQL);
			String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
			log.writeLog("ERROR", "", "", PaymentBean.class.getSimpleName(), "getPaymentCheckbookh", e.getMessage());
			throw new EJBException(error);
		}
		finally {
			try{
				if (db != null) {
					db.disConnect();
				}
				if (connUsr != null) {
					manager.freeConnection("usr", connUsr);
				}
			}catch(Exception e){
				log.writeLog("ERROR", "", "", PaymentBean.class.getSimpleName(), "getPaymentCheckbookh", "关闭连接失败");
			}

		}
		strXML.append("</rows>");
		strXML.append("</metadata>");
		// grid end

		//setting begin
		strXML.append("<setting>");
		strXML.append("<item name=\"datasource\">" + datasource + "</item>");
		strXML.append("<item name=\"documentnum\">" + documentnum + "</item>");
		strXML.append("<item name=\"documenturl\">" + documenturl + "</item>");
		strXML.append("<item name=\"documentype\">" + documentype + "</item>");
		strXML.append("<item name=\"documentname\">" + documentname + "</item>");
		strXML.append("<item name=\"incount\">" + incount + "</item>");
		strXML.append("<item name=\"usr_id\">" + usr_id + "</item>");
		strXML.append("<item name=\"allCount\">" + allCount + "</item>");
		strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
		strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
		strXML.append("</setting>");
		//setting end
		strXML.append("</root>");

        return strXML;
	}

	/**
	 * 状态值列表以 ',' 分隔，逐项转义单引号后重新拼接
	 */
	private static String quoteStatusList(String value) {
		String[] parts = value.split("','", -1);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append("','");
			}
			sb.append(parts[i].replace("'", "''"));
		}
		return sb.toString();
	}
}

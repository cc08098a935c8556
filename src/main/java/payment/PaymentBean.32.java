package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * <p>Description:对付款的寄件的相关的操作  </p>
 */
public class PaymentBean {

		static Logger log = new common.log.Logger();

		OptSesEJBBean optSesEJB = null;
		UsrPrmSesEJBBean usrPrmSesEJB = null;
		EntUsrSesBean entUsrSes = null;	
		DocumentSesBean documentSes = null;
		
		
		/**
		 * 返回一个表示付款的表头的XML
		 * @param tenantID String 数据库ID
		 * @param  billtype String 单据种类
		 * @param  bcheckdate String 会计日期开始时间
		 * @param  echeckdate String 会计日期结束时间
		 * @param pageCount int 每页显示行数
		 * @param pageIndex int 当前页第几页
		 * @param helpmark String 查询条件
		 * @param  status String 状况
		 * @param  order String 排序
		 * @param  usr_id, 当前用户名
		 * @return StringBuffer -- 返回XML
		 */
		public StringBuffer getFXmlCheckbookh(String tenantID, String  billtype, String bcheckdate,
		String echeckdate,int  pageCount, int pageIndex, String helpmark, String status, String order, String  usr_id, String strwhere)
		{
			StringBuffer strXML = new StringBuffer(""); 
			
			DBManipulation1 dbManipulation = null;
			DBManipulation1 dbManipulation1=null;
			String strSql ="";
			ArrayList al_Tmp = new ArrayList();
			ArrayList al_Tmp2 = new ArrayList();
			ArrayList al_Tmp3 = new ArrayList();
			ArrayList al_Tmp4 = new ArrayList();
			String colnum = "";
			String tbcheckdate = "";
			String techeckdate = "";
			int byear = 0;
			int eyear = 0;
			
			String strStatus ="";


			int count = 0;
			String strUsr="";
			String purflag="";
			try
			{
				tenantID = Utils.getTenantID(tenantID);
				dbManipulation = new DBManipulation1("usr", tenantID);
				//获取用户主栏语言代码
				String language=optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
				language=Utils.nullToDefault(language,"zh-cn");

				usr_id = Utils.nullToSpace(usr_id);
				if(!usr_id.equals("")){
				  String dspflag = usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dsp");//付款申请管理,权限为c_dsp
				  if(!(dspflag.trim().equals("T"))){
					String isDspdpt = usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dspdpt");//管部门的权限是否有效 
					String dptadminfalg= optSesEJB.getOptVal(tenantID,"PURADMINMODE");
					if(dptadminfalg==null){
						dptadminfalg="";
					}				
					String usr_num = "";//职员号
					String usrnam = "";//用户号
					Vector v_usr = (Vector) (usrPrmSesEJB.getUsrInf(tenantID, usr_id));
					if (null != v_usr && v_usr.size() > 0) {
						usr_num = v_usr.get(3).toString().trim();
						usrnam = v_usr.get(0).toString().trim();
					}		
					if(dptadminfalg.trim().equals("M")){	
						HashMap hmDptcod = new HashMap();
						ArrayList alDptcod = new ArrayList();
						String stfnumS="''";				
						 //利用用户号获取部门code					
						hmDptcod = (HashMap)entUsrSes.getDptmanager(tenantID,usrnam);
						alDptcod = (ArrayList)hmDptcod.get("Record");
						for(int i=0;i<alDptcod.size();i++){
							String str = entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
							if(!str.trim().equals("")){
								stfnumS +=","+str;
							}
						}
						if(isDspdpt.equals("T")){
							String dptcod = "";
							Vector vectorDptcod = null;
							if (dptadminfalg.equals("M")) {
		
								vectorDptcod = (Vector) (entUsrSes.getDptNumAndNamViaStfNum(tenantID, usr_num));
								if (null != vectorDptcod && vectorDptcod.size() > 0) {
									dptcod = (String) vectorDptcod.get(0);
								}
								if (null == dptcod) {
									dptcod = "";
								}
							}
							if(!dptcod.equals("")){
								String stf=entUsrSes.getStfnum(dptcod);
								if(!stf.trim().equals(""))
								{
									if(stfnumS.indexOf(stf)==-1){
										stfnumS +=","+stf;
									}
								}
							}
						}
						int nI = stfnumS.indexOf(usr_num);
						if(nI==-1){
							stfnumS +=","+"'"+usr_num+"'";
						}
						strUsr = " and (c.c_operator in ("+stfnumS+") or c.c_applymancod in ("+stfnumS+")) ";
					}
					else{
						strUsr = " and (c.c_operator = '"+usr_num+"' or c.c_applymancod = '"+usr_num+"') ";
					}
				  }
				}
				//分包工控师权限判断
				Vector v = (Vector) (usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U')));
				if(v.contains(usr_id)){
					purflag="Y";
				}			
				if(bcheckdate == null || bcheckdate.equals("")){
					tbcheckdate = "1900-01-01";
				}else{
					byear = Integer.parseInt(bcheckdate.trim().substring(0,4));
					if((byear%4!=0||byear%100==0)&&byear%400!=0&&bcheckdate.trim().substring(5,7).trim().equals("02")&&bcheckdate.trim().substring(8,10).trim().equals("29")){
						bcheckdate = bcheckdate.trim().substring(0,8).trim() + "28";
					}
					tbcheckdate = bcheckdate.trim();
				}
				if(echeckdate == null||echeckdate.equals("")){
					techeckdate = "3000-01-01";
				}else {
					eyear = Integer.parseInt(echeckdate.trim().substring(0,4));
					if((eyear%4!=0||eyear%100==0)&&eyear%400!=0&&echeckdate.trim().substring(5,7).trim().equals("02")&&echeckdate.trim().substring(8,10).trim().equals("29")){
						echeckdate = echeckdate.trim().substring(0,8).trim() + "28";
					}
					techeckdate = echeckdate.trim();
				}

				helpmark = Utils.nullToSpace(helpmark);
				helpmark = Utils.specialReal(helpmark);
				//关键字中'替换成''
				helpmark = Utils.pasteStr(helpmark);
				String strHelpMark = "";
				if (helpmark.equals(""))
				{
					strHelpMark = "";
				}
				else
				{
					strHelpMark = " and (lower(isnull(c.c_checknum,'')) like lower('%"+helpmark+"%')"+
					" or lower(c.c_checkdate) like lower('%"+helpmark+"%') "+
					" or lower(isnull(c.c_splnam,'')) like lower('%"+helpmark+"%') "+
					" or lower(isnull(c.c_amt,'')) like lower('%"+helpmark+"%') "+
					" or lower(isnull(c.c_bamt,'')) like lower('%"+helpmark+"%') "+
					" or lower(isnull(c.c_manunum,'')) like lower('%"+helpmark+"%') "+
					" or lower(isnull(c.c_status,'')) like lower('%"+helpmark+"%')) ";
				}

				status = Utils.nullToSpace(status);
				if(status.equals(""))
					strStatus = " and (c.c_status <> '0') ";
					else{
						strStatus = " and (c.c_status='" +status.replace("'", "''") + "') ";
					}

					order = Utils.nullToSpace(order);
					order = Utils.specialReal(order);
					//关键字中'替换成''
					order = Utils.pasteStr(order);

					if ("".equals(order)) {
						order = " order by c.c_checknum";
					}

					String strdate = "";
					String strstatus = "";
					strdate = " and c.c_checkdate between '" + tbcheckdate + "' and '" + techeckdate + "' ";

					billtype = billtype.trim();

					strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

					strXML.append("<root>");

					HashMap hmPrint=null;
					ArrayList alPrint=null;
					int incount = 0;
					String datasource="T0197E";//表示默认打印模板
					String documentnum="";					//模板代码
					String documentname="";					//模板名称
					String documentype="";					//模板类型
					String documenturl="";					//URl
					hmPrint=(HashMap)documentSes.getDocumentTempletList(datasource);
					if(hmPrint!=null){
						alPrint=(ArrayList)hmPrint.get("Record");
					}
					if(alPrint != null){
						incount = alPrint.size();
					}
					if (incount==1){
						datasource=((ArrayList)alPrint.get(0)).get(5).toString().trim();			//单据模板中的数据模板
						documentnum=((ArrayList)alPrint.get(0)).get(0).toString().trim();					//模板代码
						documentname=((ArrayList)alPrint.get(0)).get(1).toString().trim();					//模板名称
						documentype=((ArrayList)alPrint.get(0)).get(7).toString().trim();					//模板类型
						documenturl=((ArrayList)alPrint.get(0)).get(6).toString().trim();					//URl
					}
					strXML.append("<setting>");
					strXML.append("<item name=\"datasource\">"+datasource+"</item>");
					strXML.append("<item name=\"documentnum\">"+documentnum+"</item>");
					strXML.append("<item name=\"documenturl\">"+documenturl+"</item>");
					strXML.append("<item name=\"documentype\">"+documentype+"</item>");
					strXML.append("<item name=\"documentname\">"+documentname+"</item>");
					strXML.append("<item name=\"incount\">"+incount+"</item>");
					strXML.append("</setting>");

					strXML.append("<metadata category=\"grid\">");

					strXML.append("<rows name=\"grid1\">");

					strXML.append("<head>");
					if(language.equals("en-us")){
						strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">"
								+ "Choose"
								+ "</column>");
					}
					else{
						strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">"
								+ "选择"
								+ "</column>");
					}
					ModSesBean modSes = new ModSesBean();
					ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"T0197E", "c_qryord", "", " ", "");
					String c_colnum = ""; 		//列名英文
					String c_coldftnam = ""; 	//列名默认名称
					String c_colcurnam = ""; 	//列现有名字
					String c_dsplbl = ""; 		//隐藏标签
					String c_inputtyp = ""; 	//输入方式
					String c_datatyp = "";		//数据类型
					String c_editflg = "";		//可编辑标记
					String c_length = "";		//列长度
					String c_colenam = "";		//列英文名字
					String cdslstid = "";		//下拉列表ID
					int chcknum = 0;
					int plnum = 0;
					int billtypenum = 0;
					String[] colnums = new String[arraylist.size() + 2];
					for(int i = 0; i < arraylist.size(); i++){     //把类型转换为ContGrid中描述的类型
						c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
								: ((ArrayList) arraylist.get(i)).get(12).toString().trim();
								c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
										: ((ArrayList) arraylist.get(i)).get(1).toString().trim();
										c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
												: ((ArrayList) arraylist.get(i)).get(2).toString().trim();
												c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
														: ((ArrayList) arraylist.get(i)).get(21).toString().trim();
														c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
																: ((ArrayList) arraylist.get(i)).get(3).toString().trim();
																c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
																		: ((ArrayList) arraylist.get(i)).get(15).toString().trim();
																		c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
																				: ((ArrayList) arraylist.get(i)).get(16).toString().trim();
																				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
																						: ((ArrayList) arraylist.get(i)).get(17).toString().trim();
																						c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
																								: ((ArrayList) arraylist.get(i)).get(18).toString().trim();
																						cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? ""
																								: ((ArrayList) arraylist.get(i)).get(22).toString().trim();

																						colnums[i] = c_colnum;

																						if(c_editflg.equals("Y")){
																							if(c_inputtyp.equals("S")){
																								c_inputtyp = "co";
																							}else if(c_inputtyp.equals("T")){
																								c_inputtyp = "txt";
																							}else if(c_inputtyp.equals("D")){
																								c_inputtyp = "calendar";
																							}else if(c_inputtyp.equals("C")){
																								c_inputtyp = "ch";
																							}else if(c_inputtyp.equals("R")){
																								c_inputtyp = "ra";
																							}else if(c_inputtyp.equals("I")){
																								c_inputtyp = "img";
																							}else{
																								c_inputtyp = "ed";
																							}
																						}else{
																							c_inputtyp = "ro";
																						}

																						if(c_datatyp.equals("C")){
																							c_datatyp = "str";
																						}else if(c_datatyp.equals("N")){
																							c_datatyp = "int";
																						}else{
																							c_datatyp = "str";
																						}

																						if(c_dsplbl.equals("Y")){
																							c_dsplbl = "false";
																						} else {
																							c_dsplbl = "true";
																						}
																						if(c_colnum.equals("c_contractnum")){
																							colnum += "case when (isnull(c.c_orderbilltype,'T') = 'S') " +
																									"then (select m.c_contractnum from "+tenantID+".tbs_stockorderh as m " +
																									"where m.c_stockordernum = c.c_manunum) " +
																									"when(isnull(c.c_orderbilltype,'T') = 'M') " +
																									"then  (select m.c_contractnum from "+tenantID+".tbs_machorderh as m " +
																										"where m.c_machordernum = c.c_manunum) " +
																										"when(isnull(c.c_orderbilltype,'T') = 'T') " +
																										"then (select m.c_contractnum from "+tenantID+".tbt_manufactureh as m " +
																											"where m.c_manunum = c.c_manunum) end as c_contractnum,";
																							
																						}else if(c_colnum.equals("c_stfnam")){
																							colnum += "st.c_stfnam,";
																						}else if(c_colnum.equals("c_unpaidAmt")){	//未支付金额
																							colnum += "(isnull(c.c_amt,0.00)-isnull(c.c_bamt,0.00)) as unpaidAmt,";
																						}else if(c_colnum.equals("c_manuwamt")||c_colnum.equals("c_orderbilltypeStr")||c_colnum.equals("c_instwamt")||c_colnum.equals("c_amountPay")||colnums[i].equals("c_actuaPaid")){
																							colnum += "'' ,";
																						}else if(c_colnum.equals("c_checknum") ){
																							colnum += "c."+c_colnum + ",";
																							chcknum = i;
																						}else if(c_colnum.equals("c_splnum")  ){
																							colnum += "c."+c_colnum + ",";
																							plnum = i;
																						}else if(c_colnum.equals("c_purOrder") || c_colnum.equals("c_inStrokno")){
																							colnum +="'',";
																							c_inputtyp = "slink";
																						}
																						else{
																							colnum += "c."+c_colnum + ",";
																						}
																						strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl
																								+ "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length
																								+ "\">" + ("zh-cn".equals(language) ? Utils.specialCharForXml(c_colcurnam)
																										: Utils.specialCharForXml(c_colenam)) + "</column>");
					}
					strXML.append("<column id=\"c_manunum\"  hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">"
							+ ("zh-cn".equals(language) ? "订单号数据" : "Purchase No. Data")
							+ "</column>");

					strXML.append("<column id=\"c_orderbilltype\"  hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">"
							+ ("zh-cn".equals(language) ? "单据类型数据" : "Document type Data")
							+ "</column>");

					colnums[arraylist.size()] = "c_manunum";
					colnums[arraylist.size()+1] = "c_orderbilltype";
					billtypenum = arraylist.size() + 1;
					colnum += "'',''"; //一列为订单号数据。另一列为所属种类数据

					if(language.equals("en-us")){
						if("Y".equals(purflag)){
							strXML.append("<column id=\"confirm\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"192\">"
									+ "Operation"
									+ "</column>");
						}else{
							strXML.append("<column id=\"confirm\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">"
									+ "Operation"
									+ "</column>");
						}
					}else {
						if("Y".equals(purflag)){
							strXML.append("<column id=\"confirm\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"192\">"
									+ "操作"
									+ "</column>");
						}else{
							strXML.append("<column id=\"confirm\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">"
									+ "操作"
									+ "</column>");
						}
					}

					strXML.append("</head>");
					strSql = "select " + colnum + " from " + tenantID + ".tbt_checkbookh as c,"+tenantID+".ta_stfcod as st "+
					"where c.c_applymancod *= st.c_stfnum and c.c_billtype='" + billtype.replace("'", "''")+"' " +
							strdate + strStatus + strHelpMark + strUsr+strwhere+order;
					al_Tmp = dbManipulation.execSQL(strSql, colnums.length);
					Iterator it = al_Tmp.iterator();
					while(it.hasNext()){
						al_Tmp2 = (ArrayList)it.next();
						if(!(count < pageCount * (pageIndex - 1) || count >= pageCount * pageIndex)){
							String checknum = al_Tmp2.get(chcknum) == null ? "" : al_Tmp2.get(chcknum).toString().trim();
							String splnum = al_Tmp2.get(plnum) == null ? "" : al_Tmp2.get(plnum).toString().trim();
							String orderbilltype = al_Tmp2.get(billtypenum) == null ? "" : al_Tmp2.get(billtypenum).toString().trim();
							strXML.append("<row id=\"" + checknum+ "\">");
							strXML.append("<cell>0</cell>");
							for(int i=0;i<colnums.length;i++) {
								String temp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim();
								
								if(colnums[i].equals("c_amt") || colnums[i].equals("c_bamt") || colnums[i].equals("c_amountPay") || colnums[i].equals("c_actuaPaid") || colnums[i].equals("c_manuwamt") || 
										colnums[i].equals("c_instwamt")){//金额
									if(temp.equals("")||temp==null){
										temp = "0.00";
									}
								}
								else if(colnums[i].equals("c_exrate")){//汇率默认赋值
									if(temp.equals("")||temp==null){
										temp="1";
									}
								}
								else if(colnums[i].equals("c_orderbilltypeStr")){
									if("".equals(temp)||temp==null){//所属种类默认赋值
										temp="";
									}
								}else if(colnums[i].equals("c_purOrder")){
									if("".equals(temp)||temp==null){//订单号默认赋值
										temp = "^selcsaleC";
									}
								}else if(colnums[i].equals("c_inStrokno")){
									if("".equals(temp)||temp==null){//入库单号默认赋值
										temp = "^selcsaleR";
									}
								}else if(colnums[i].equals("c_status")){
									if(!temp.equals("")&&temp!=null){
										switch (Integer.parseInt(temp)) {   
										case 0:  
											temp = "作废"; 
											break;  
										case 1:  
											temp = "录入"; 
											break;  
										case 2:  
											temp = "确认";  
											break;
										case 3:  
											temp = "申请付款";  
											break; 
										case 4:  
											temp = "审批退回";  
											break; 
										case 5:  
											temp = "审批通过";  
											break; 
										case 6:  
											temp = "部分支付";  
											break; 
										case 7:  
											temp = "支付完成"; 
											break; 
										default:  
											temp = "录入"; 
										}   
									}else{
										temp = "录入"; 
									}

								}
								strXML.append("<cell>" + Utils.specialCharForXml(temp) + "</cell>");
							}
							if(language.equals("en-us")){
								if ("Y".equals(purflag)) {
									strXML.append("<cell>"
											+ Utils .specialCharForXml("<a href=\"javascript:apply('"
												+ checknum
												+ "','ok')\" name=\"operateButton\" class=\"newQuote\" >"
												+ "Confirm"
												+ "</a>"
												+ " "
												+ "<a href=\"javascript:apply('"
												+ checknum
												+ "','finish')\" name=\"operateButton\" class=\"newQuote2\" >"
												+ "endPayment" + "</a>")
											+ "</cell>");
								} else {
									strXML.append("<cell>"
											+Utils .specialCharForXml(
												"<a href=\"javascript:apply('"
												+ checknum
												+ "','ok')\" name=\"operateButton\" class=\"newQuote\" >"
												+ "Confirm" + "</a>")+"</cell>");
								}
							} else {
								if ("Y".equals(purflag)) {
									strXML.append("<cell>"
											+Utils .specialCharForXml(
												"<a href=\"javascript:apply('"
												+ checknum
												+ "','ok')\" name=\"operateButton\" class=\"newQuote\" >"
												+ "确认</a>" + " "
												+"<a href=\"javascript:apply('"+checknum+"','finish')\" name=\"operateButton\" class=\"newQuote2\" >强制结束</a>")+"</cell>");
								} else {
									strXML.append("<cell>"
											+Utils
											.specialCharForXml("<a href=\"javascript:apply('"
												+ checknum
												+ "','ok')\" name=\"operateButton\" class=\"newQuote\" >"
												+ "确认" + "</a>")+"</cell>");
								}
							}
							strXML.append("</row>");
						}
						count ++;
					}
					strXML.append("</rows>");
					strXML.append("</metadata>");
					strXML.append("</root>");
				return strXML;
			}
			catch(Exception ex)
			{
				System.out.println("PaymentBean-->getFXmlCheckbookh-->strSql:"+strSql);
				System.out.println("PaymentBean-->getFXmlCheckbookh-->strXML:"+strXML);
				log.writeLog("ERROR", "", "", "PaymentBean", "getFXmlCheckbookh()", ex.getMessage());
				 String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
				throw new EJBException(error);
			}
			finally
			{
				try
				{
					dbManipulation.disConnect();
				}
				catch(Exception ex)
				{
					System.out.println("PaymentBean-->getFXmlCheckbookh():关闭数据库失败");
				}
			}
		}
	
}

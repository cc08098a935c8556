package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.io.File;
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
	
	/**
	 * 登入用户对应的收款记录
	 * @param tenantID
	 * @param billtype
	 * @param bdate
	 * @param edate
	 * @param pageCount
	 * @param pageIndex
	 * @param helpmark
	 * @param status
	 * @param order
	 * @param usr_id
	 * @param strwhere
	 * @return StringBuffer
	 * @throws EJBException
	 */
	public StringBuffer getGatheringm(String tenantID, String billtype, String bdate,
			String edate, int pageCount, int pageIndex,String helpmark, String status, String order,
			String usr_id,String strwhere) throws EJBException
			{

		StringBuffer strXML = new StringBuffer("");

		DBManipulation1 dbManipulation = null;

		DBManipulation1 dbManipulation1 = null;

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();

		ArrayList al_datardb = new ArrayList();

		ArrayList al_datarlb = new ArrayList();

		HashMap stfid = new HashMap();

		String tbcheckdate = "";
		String techeckdate = "";

		int byear= 0;
		int eyear = 0;

		String stramt = "";

		String strbamt = "";

		String exrate = "";
		
		String strSql = "";
		String strSql1 = "";

		String strStatus = "";  

		int count  = 0;

		String strUsr = "";
		String orderbilltype = "";
		
		String syspath = "";
		
		try
		{
			
			CdsSesEJBBean cdsSesEJB = new CdsSesEJBBean();
			syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
			
			
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);
			
			usr_id = Utils.nullToSpace(usr_id);
			String financialcontroller = "N";
			Vector vcc = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl("DBA",
					"financialcontroller", new Character('U'));
			for (int h = 0; h < vcc.size(); h++) {
				if ((h % 3 == 0)
						&& (vcc.get(h).toString().trim().equals(usr_id))) {
					financialcontroller = "Y";
					break;
				}
			}

			//处理开始日期
			if (bdate != null && !bdate.equals("")) {
				byear = Integer.parseInt(bdate.trim().substring(0, 4));

				if (!((byear % 4 == 0 && byear % 100 != 0) || byear % 400 == 0)
						&& ((bdate.trim().substring(5, 7).trim())
								.equals("02"))
						&& ((bdate.trim().substring(8, 10).trim())
								.equals("29"))) {
					bdate = bdate.trim().substring(0, 8).trim() + "28";
				}
				tbcheckdate = bdate.trim();
			} else {
				tbcheckdate = "1900-01-01";
			}

			//处理结束日期
			if (edate != null && !(edate.equals(""))) {
				eyear = Integer.parseInt(edate.trim().substring(0, 4));

				if (!((eyear % 4 == 0 && eyear % 100 != 0) || eyear % 400 == 0)
						&& ((edate.trim().substring(5, 7).trim())
								.equals("02"))
						&& ((edate.trim().substring(8, 10).trim())
								.equals("29"))) {
					edate = edate.trim().substring(0, 8).trim() + "28";
				}
				techeckdate = edate.trim();
			} else {
				techeckdate = "3000-01-01";
			}

			// 处理查询条件
			if (helpmark == null) {
				helpmark = "";
			} else {
				helpmark = helpmark.trim();
			}
			helpmark = Utils.specialReal(helpmark);
			helpmark = Utils.pasteStr(helpmark);
			String strHelpMark = "";
			if (helpmark.equals("")) {
				strHelpMark = "";
			} else
			{
						strHelpMark = " and ("
					+ "lower(isnull(tm.c_gesnam,'')) like lower('%"+helpmark+"%')" //付款单位
					+ " or lower(isnull(tm.c_amt,0)) like lower('%"+helpmark+"%')" //原始金额
					+ " or lower(isnull(tm.c_amt,0)-isnull(tm.c_otheramt,0)-isnull(tm.c_intnalbankfee,0)) like lower('%"+helpmark+"%')" //实收金额
					+ " or lower(isnull(tm.shipmentnum,'')) like lower('%"+helpmark+"%')" //委托编号
					+ " or lower(isnull((select top 1 td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_claim_man),'')) like lower('%"+helpmark+"%')" //认领人员
					+ " or lower(isnull(tm.contractnum,'')) like lower('%"+helpmark+"%')) ";//合同

			}

			// 处理状态条件
			if (status == null) {
				status = "";
			} else {
				status = status.trim();
			}

			if (status.equals("")) {
				strStatus = " and (tm.c_status <> '0') ";
			} else {
				strStatus = " and (tm.c_status='" + status.replace("'", "''") + "') ";

			}

			if(order == null){
				order = "";
			}
			else{
				order = order.trim();
			}
			order = Utils.specialReal(order);
			order = Utils.pasteStr(order);
			String strdate = "";
			String strstatus = "";
			strdate = " and tm.c_subdate between '" + tbcheckdate + "' and '"
					+ techeckdate + "' ";
			billtype = billtype.trim();

			//得到当前用户的信息

			stfid = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id);

	    Vector payterms  = new Vector(cdsSesEJB.cdsDtlGetLst("", "0063"));
	    Vector banks  = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0996")); 
	    Vector szkm   = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0994"));
	    
		
			/*******从用户设置表中读取每页显示记录数默认值   ***********/         
			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");
			if (pageCount==0) {
				pageCount=Integer.parseInt(optValue);
			}
			/*********设置每页显示记录条数的下拉菜单项*************/  
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");  
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
			// 根据参数判断当前用户是否可以查询所有订单
			String flag = "N";
			Vector v = (Vector) this.usrPrmSesEJB	.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
			if (v.contains(usr_id)) {
				flag = "Y";
			}

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");

			ModSesBean modSes = new ModSesBean();
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"Chregister", "c_ord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ", "");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_colenam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String colnum_sql = "";

			// 用于记录所有需要显示的数据库字段名
			String[] colnums = new String[arraylist.size()];
			int voucher_num=0;
			int listno_num=0;

			if (language.equals("en-us")) {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">Choose</column>");
			}else {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
			}

			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null) ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				c_coldftnam = (((ArrayList) arraylist.get(i)).get(1) == null) ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString()
								.trim();
				c_colcurnam = (((ArrayList) arraylist.get(i)).get(2) == null) ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString()
								.trim();
				c_colenam = (((ArrayList) arraylist.get(i)).get(21) == null) ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString()
								.trim();
				c_dsplbl = (((ArrayList) arraylist.get(i)).get(3) == null) ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString()
								.trim();
				c_inputtyp = (((ArrayList) arraylist.get(i)).get(15) == null) ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString()
								.trim();
				c_datatyp = (((ArrayList) arraylist.get(i)).get(16) == null) ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString()
								.trim();
				c_editflg = (((ArrayList) arraylist.get(i)).get(17) == null) ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString()
								.trim();
				c_length = (((ArrayList) arraylist.get(i)).get(18) == null) ? "12"
						: ((ArrayList) arraylist.get(i)).get(18).toString()
								.trim();
				if (c_length.equals("")) {
					c_length = "12";
				}
				if ("0".equals(c_length)) {
					c_length = "*";
				}

				// 如果是英文，用英文名
				if (language.equals("en-us") && (c_colenam != "")) {
					c_colcurnam = c_colenam;
				}

				//列表要显示的字段
				if (c_colnum.equals("c_gesnam")) {
					//对方名称可以为空或者不为空
					colnum_sql += "isnull(tm.c_gesnam,''),";
				} else if (c_colnum.equals("c_regnam")) {
					colnum_sql += "tm.c_regnam,";
				} else if (c_colnum.equals("c_bank")) {
					//开户银行可以为空或者不为空
					colnum_sql += "isnull(tm.c_bank,''),";
				} else if (c_colnum.equals("c_gadate")) {
					//收款日期可以为空或者不为空
					colnum_sql += "isnull(tm.c_gadate,'1900-01-01'),";
				} else if (c_colnum.equals("c_cursys")) {
					colnum_sql += "tm.c_cursys,";
				} else if (c_colnum.equals("c_amt")) {
					//原始金额可以为0或者不为0
					colnum_sql += "isnull(tm.c_amt,0),";
				} else if (c_colnum.equals("c_otheramt")) {
					//中间银行费用可以为空或者不为空
					colnum_sql += "isnull(tm.c_otheramt,0),";
				} else if (c_colnum.equals("c_intnalbankfee")) {
					//内部银行费用可以为空或者不为空
					colnum_sql += "isnull(tm.c_intnalbankfee,0),";
				} else if (c_colnum.equals("c_actualamt")) {
					//可用金额 amt-otheramt-intnalbankfee
					colnum_sql += "(isnull(tm.c_amt,0)-isnull(tm.c_otheramt,0)-isnull(tm.c_intnalbankfee,0)) as c_actualamt,";
				} else if (c_colnum.equals("c_remark")) {
					//备注可以为空或者不为空
					colnum_sql += "isnull(tm.c_remark,''),";
				} else if (c_colnum.equals("c_status")) {
					//状态可以为空或者不为空
					colnum_sql += "isnull(tm.c_status,''),";
				} else if (c_colnum.equals("c_payterms")) {
					//付款条件可以为空或者不为空
					colnum_sql += "isnull(tm.c_payterms,''),";
				} else if (c_colnum.equals("c_subnam")) {
					//认领人可以为空或者不为空
					colnum_sql += "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_subnam) as c_subnam,";
				} else if (c_colnum.equals("c_subdate")) {
					//认领日期可以为空或者不为空
					colnum_sql += "isnull(tm.c_subdate,'1900-01-01') as c_subdate,";
				} else if (c_colnum.equals("c_memopayer")) {
					//付款人可以为空或者不为空
					colnum_sql += "isnull(tm.c_memopayer,''),";
				}else if (c_colnum.equals("c_claim_man")) {
					//认领人可以为空或者不为空
					colnum_sql += "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_claim_man) as c_claim_man,";
				} else if (c_colnum.equals("c_claim_time")) {
					//认领时间可以为空或者不为空
					colnum_sql += "isnull(tm.c_claim_time,'1900-01-01') as c_claim_time,";
				}else if (c_colnum.equals("d_gesnum")) {
					//对方名称可以为空或者不为空
					colnum_sql += "(select c_gesnam from tba_gescod where c_gesnum = tm.d_gesnum) as gesnam,";
				}
				else if (c_colnum.equals("c_voucher")) {
					colnum_sql += "tm."+c_colnum+",";
					voucher_num=i;
				}
				else if (c_colnum.equals("c_listno")) {
					colnum_sql += "tm."+c_colnum+",";
					listno_num =i;
				}else{
					colnum_sql += "tm."+c_colnum+",";					
				}

				// 初始化所有要显示的字段列表
				colnums[i] = c_colnum;

				// 根据参数2 设置显示与否
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}

				// 根据数据类型设置排序方式
				 if (c_datatyp.equals("C")) { 
					 c_datatyp="str"; 
				 } else if (c_datatyp.equals("N")) {
					 c_datatyp="int"; 
				 } else {
					 c_datatyp="str"; 
				 } 

				if(c_colnum.equals("c_voucher")){
					strXML.append("<column id=\"" + c_colnum+ "\" hideFlag=\"" + c_dsplbl 
							+ "\" type=\"img\" sort=\"na\" width=\""+c_length+"\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam) + "</column>");
				}else{
					strXML.append("<column id=\"" + c_colnum
							+ "\" hideFlag=\"" + c_dsplbl
							+ "\" type=\"ro\" sort=\"" + c_datatyp
							+ "\" width=\""+c_length+"\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam) + "</column>");
				}
			
			}

			if (language.equals("en-us")) {
				strXML.append("<column id=\"Operate\" hideFlag=\"false\" type=\"ro\" sort=\"na\" width=\"150\">Operate</column>");
			} else {
				if (financialcontroller.equals("Y")) {
					strXML.append("<column id=\"Operate\" hideFlag=\"false\" type=\"ro\" sort=\"na\" width=\"150\">操作</column>");
				}else {
					strXML.append("<column id=\"Operate\" hideFlag=\"false\" type=\"ro\" sort=\"na\" width=\"75\">操作</column>");
				}
			}
												
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");

			// 去掉colnum_sql末尾的","号
			colnum_sql = colnum_sql.substring(0, colnum_sql.length() - 1);
			String allSql = "";
			// 查询当前用户能查询的客户权限
			if ("N".equals(flag)) {
				strSql = "select top "+pageCount+" start at "+(pageCount*(pageIndex-1)+1)+" tm.c_listno,"+colnum_sql+" from DBA.tbt_gathering_m as tm where " + 
						"(isnull(tm.c_gesnum,'')<>''" +
						"and '" + stfid.get("c_stf_id") + "' in " +
						"(select distinct c_stfnum from tba_usrges where tm.c_gesnum=c_gesnum) " +
						"or tm.c_subnam='"+stfid.get("c_stf_id")+"' " +
						"or isnull(tm.c_gesnum,'')='')" 
				        + strdate + strStatus
						+ strHelpMark +strUsr+strwhere+ order ;
				allSql = "select tm.c_listno  from DBA.tbt_gathering_m as tm where " + 
					"(isnull(tm.c_gesnum,'')<>''" +
					"and '" + stfid.get("c_stf_id") + "' in " +
					"(select distinct c_stfnum from tba_usrges where tm.c_gesnum=c_gesnum) " +
					"or tm.c_subnam='"+stfid.get("c_stf_id")+"' " +
					"or isnull(tm.c_gesnum,'')='')"
			        + strdate + strStatus
					+ strHelpMark +strUsr+strwhere+ order ;
			} else if ("Y".equals(flag)) {
				strSql = "select top "+pageCount+" start at "+(pageCount*(pageIndex-1)+1)+" tm.c_listno,"+colnum_sql+" from tbt_gathering_m as tm where 1=1 "
						+ strdate + strStatus + strHelpMark
						+strUsr+strwhere+ order ;
				allSql = "select tm.c_listno  from tbt_gathering_m as tm where 1=1 "+ strdate + strStatus + strHelpMark+strUsr+strwhere ;
			}
			al_Tmp = dbManipulation.execSQL(strSql, colnums.length+1);

			// 计算符合条件的所有记录个数
			al_Tmp3 = dbManipulation.execSQL(allSql, 1);

			count = al_Tmp3.size();

			Iterator it =al_Tmp.iterator();

			String contnum = "";
			String intstatus = "";

			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();

				StringBuffer strXMLTMP = new StringBuffer("");
				strXMLTMP.append("<cell>0</cell>");
				String rowID = al_Tmp2.get(0).toString().trim();
				String voucher =(al_Tmp2.get(voucher_num+1)==null?"":al_Tmp2.get(voucher_num+1).toString().trim());
				String listno =(al_Tmp2.get(listno_num)==null?"":al_Tmp2.get(listno_num).toString().trim());
				strXMLTMP.append("<userdata name=\"voucher\">"+voucher+"</userdata>");
				for (int i = 0; i < colnums.length; i++) {
					contnum = "";

					if("c_bank".equals(colnums[i])){ //开户银行
						if(banks.size()>0){
							for(int j=0;j<banks.size();j+=4){
								if(al_Tmp2.get(i+1).toString().trim().equals(((String)banks.get(j)).trim())){
	               					contnum= ((String)banks.get(j+1)).trim();//开户银行名称
								}
							}
						}
						contnum = Utils.specialCharForXml(contnum);
					}else if("c_gadate".equals(colnums[i]) || "c_memodate".equals(colnums[i]) ||"c_noticedate".equals(colnums[i])){ //收款日期等日期字段
						contnum =al_Tmp2.get(i+1).toString().trim(); 
						if(contnum.length()>0){
							contnum=contnum.substring(0,10);	
						}else{
							contnum="1900-01-01";
						}
						contnum = Utils.specialCharForXml(contnum);
					}else if("c_amt".equals(colnums[i]) || "c_otheramt".equals(colnums[i])
							|| "c_intnalbankfee".equals(colnums[i]) || "c_actualamt".equals(colnums[i])){ //原始金额、中间银行费用、内部银行费用、可用金额
						contnum =
							(("").equals(al_Tmp2.get(i+1).toString().trim())?"0.00":al_Tmp2.get(i+1).toString().trim());
						contnum = Utils.specialCharForXml(contnum);
					}
					else if("c_status".equals(colnums[i])){ //状态
						intstatus = al_Tmp2.get(i+1).toString().trim();
						if (language.equals("zh-cn")) {
								switch(Integer.parseInt(intstatus)){
								case 0:
			                		contnum = "作废";
			                		break;
								case 1:
			                		contnum = "未认领";
			                		break;
								case 2:
			                		contnum = "待审核";
			                		break;
								case 3:
			                		contnum = "退回";
			                		break;
								case 5:
			                		contnum = "已审核";
			                		break;
			                	default:
			                		contnum = "";
								}
						}else {
								switch(Integer.parseInt(intstatus)){
								case 0:
			                		contnum = "Abolish";
			                		break;
								case 1:
			                		contnum = "To Claim";
			                		break;
								case 2:
			                		contnum = "Pending";
			                		break;
								case 3:
			                		contnum = "Reject";
			                		break;
								case 5:
			                		contnum = "Audited";
			                		break;
			                	default:
			                		contnum = "";
								}
						}
						contnum = Utils.specialCharForXml(contnum);
					}
	               	else if("c_payterms".equals(colnums[i])){ //付款条件
						if(payterms.size()>0){
							for(int j=0;j<payterms.size();j+=4){
								if(al_Tmp2.get(i+1).toString().trim().equals(((String)payterms.get(j)).trim())){
	               					contnum= ((String)payterms.get(j+1)).trim();//付款条件
								}
							}
						}
						contnum = Utils.specialCharForXml(contnum);
	               	}
	               	else if("c_expenditure".equals(colnums[i])){ //费用科目
						if(szkm.size()>0){
							for(int j=0;j<szkm.size();j+=4){
								if(al_Tmp2.get(i+1).toString().trim().equals(((String)szkm.get(j)).trim())){
	               					contnum= ((String)szkm.get(j+1)).trim();//费用科目名称
								}
							}
						}
						contnum = Utils.specialCharForXml(contnum);
					}
					else if("c_subdate".equals(colnums[i]) || "c_claim_time".equals(colnums[i])){//领取日期、认领时间
						contnum =al_Tmp2.get(i+1).toString().trim(); 
						if(contnum.startsWith("1900-01-01")){
							contnum ="";
						}
						if(contnum.length()>10){
							contnum=contnum.substring(2,16);	
						}else if(contnum.length()>0&&contnum.length()<10){
							contnum +=" 00:00";
						}
						contnum = Utils.specialCharForXml(contnum);
					}else if("c_voucher".equals(colnums[i])){
						String img = "../images/none_image.gif";
						// 取第一个凭证文件，图片格式时生成缩略图
						String[] strA = voucher.split(";");
						String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
						ext = Utils.nullToSpace(ext).toLowerCase();
						String destFilename = "";
						if(ext.equalsIgnoreCase("jpg") 
								|| ext.equalsIgnoreCase("gif")
								|| ext.equalsIgnoreCase("bmp")
								|| ext.equalsIgnoreCase("png")
								){
							destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
							String path = syspath+"/T0197/Chregister/"+listno+"/";
							File srcFile = new File(path+strA[0]);
							if(srcFile.exists()){
								File destFile = new File(path+destFilename);
								if(!destFile.exists()){
									try {
										  Thumbnail thum = new Thumbnail(path,strA[0]);
										  destFilename = thum.resizeFix(94, 94);
							          } catch(Exception e) {
							        	  System.out.println("PaymentBean-->getGatheringm-->流水号 "+listno+" 转换缩略图"+destFilename+"出错!");
							        	  
							          }
								}
							}
							img = "/enterdoc/T0197/Chregister/"+listno+"/"+destFilename;
						}
						
						if (language.equals("en-us")) {
							contnum = img+"^view/Modify voucher^^^imgeditV(\""+listno+"\")";
						}else {
							contnum = img+"^查看/修改凭证^^^imgeditV(\""+listno+"\")";
						}
					}else{
						contnum = al_Tmp2.get(i+1).toString().trim();
						contnum = Utils.specialCharForXml(contnum);
					}

					strXMLTMP.append("<cell>" + contnum + "</cell>");
				}
			
				//列表右边的操作链接列
				if (language.equals("en-us")) {
					if("1".equals(intstatus) || "3".equals(intstatus)){
						strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  onClick=\"toChregister('"+ rowID +"')\" class=\"newQuote\">Claim</a>"
								+ "<a  onClick=\"openPanelDetail('"+rowID+"')\" class=\"newQuote\">"
								+ "Modify</a>")+"</cell>");	
					}else if("0".equals(intstatus)){
						strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  class=\"newQuote2\" disabled=\"disabled\">Claim</a>"
								+ "<a  class=\"newQuote2\" disabled=\"disabled\">"
								+ "Modify</a>")+"</cell>");	
					}else{
						strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  class=\"newQuote2\" disabled=\"disabled\">Claimed</a>"
								+ "<a  onClick=\"openPanelDetail2('"+rowID+"')\" class=\"newQuote\">"
								+ "Modify</a>")+"</cell>");	
					}
					
				} else {
					if("1".equals(intstatus) || "3".equals(intstatus)){
						if (financialcontroller.equals("Y")) {
							strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  onClick=\"toChregister('"+ rowID +"')\" class=\"newQuote\">认领</a>"
								+ "<a  onClick=\"openPanelDetail('"+rowID+"')\" class=\"newQuote\">"
								+ "修改</a>")+"</cell>");
						}else {
							strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  onClick=\"toChregister('"+ rowID +"')\" class=\"newQuote\">认领</a>")+"</cell>");
						}
					}else if("0".equals(intstatus)){
						if (financialcontroller.equals("Y")) {
							strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  class=\"newQuote2\" disabled=\"disabled\">认领</a>"
								+ "<a  class=\"newQuote2\" disabled=\"disabled\">"
								+ "修改</a>")+"</cell>");
						}else {
							strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  class=\"newQuote2\" disabled=\"disabled\">认领</a>")+"</cell>");
						}
					}else{
						if (financialcontroller.equals("Y")) {
							strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  class=\"newQuote2\" disabled=\"disabled\">已认领</a>"
								+ "<a  onClick=\"openPanelDetail2('"+rowID+"')\" class=\"newQuote\">"
								+ "修改</a>")+"</cell>");
						}else {
							strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  class=\"newQuote2\" disabled=\"disabled\">已认领</a>")+"</cell>");
						}
					}
				}
				strXML.append("<row id=\"" + rowID + "\">");
				strXML.append(strXMLTMP);
				strXML.append("</row>");
			}

			strXML.append("</rows>");
			strXML.append("</metadata>");
			//模拟maxrecord,pageindex
			strXML.append("<setting>");
			strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
			strXML.append("<item name=\"allCount\">" + count + "</item>");
			strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
			strXML.append("</setting>");
			strXML.append("</root>");

			return strXML;

		}
		catch (Exception ex) {
			System.out.println("PaymentBean-->getGatheringm-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "PaymentBean", "getGatheringm()",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				System.out.println("PaymentBean-->getGatheringm():关闭数据库失败");
			}

		}
	}

}

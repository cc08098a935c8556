package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import document.DocumentSesBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {
	static Logger log = new Logger( );
	
	OptSesEJBBean optSesEJB = null;//选项公用bean
	UsrPrmSesEJBBean usrPrmSesEJB = null;//用户权限公用bean
	EntUsrSesBean entUsrSes = null;//用户单位部门员工公用bean
	DocumentSesBean documentSes = null;//生成报表公用bean
	
	/**
	 * 得到应付单列表供用户点选
	 * @param billtype            String 单据类型
	 * @param bcheckdate           String 日期条件（起始）
	 * @param echeckdate          String 日期条件（截止）
	 * @param pageCount          int 每页行数
	 * @param pageIndex          int 当前页数
	 * @param helpmark           String  模糊条件
	 * @param status 状态
	 * @param order 排序
	 * @param usr_id 用户ID
	 * @param strwhere String 条件（方法内置为空）
	 * @return strXml         StringBuffer 返回xml格式
	 */
	public StringBuffer getXmlCheckbookh(String tenantID, String billtype,
			String bcheckdate,String echeckdate,int pageCount, int pageIndex,
			String helpmark, String status,String order,String usr_id,
			String strwhere) {
		StringBuffer strXML = new StringBuffer("");
		DBManipulation1 dbManipulation = null;
		DBManipulation1 dbManipulation1 = null;
		
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_T = new ArrayList();
		ArrayList al_T2 = new ArrayList();
		String colnum="";
		strwhere = "";
		String tbcheckdate="";
		String techeckdate="";
		int byear=0;
		int eyear=0;
		String strSql="";
		String strSql1="";
		String strSq2 = "";
		String strStatus="";
		int count=0;
		String strUsr = "";
		String purflag = "";//是否属于splcontroller权限组
		String root = "";

		String c_colnum="";//列号
		String c_coldftnam="";
		String c_colcurnam="";//中文列名
		String c_dsplbl="";//是否隐藏
		String c_inputtyp="";//输入方法
		String c_datatyp="";//交换数据类型
		String c_editflg="";//是否可编辑
		String c_length="";//列的宽度
		String c_colenam = "";//英文列名
		String cdslstid="";//列清单代码
		int unpaidAmtnum = 0;//待付金额所在的列
		int exratenum = 0;//汇率所在的列
		int connum = 0;//合同号所在的列
		int mannum = 0;//生产单号/业务单号所在的列

		int billtypenum  = 0;//单据类型所在的列
		int voucher_num = 0;//原始凭证所在的列
		String syspath = "";//系统文件保存路径
		String allCount = "0";//查询结果总数
		try{
			syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr",tenantID);
			//获得语言标志
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,"LANGUAGEFLG");
			//取默认值zh-cn
			language = Utils.nullToDefault(language,"zh-cn");
			//对空值变成空字符
			usr_id = Utils.nullToSpace(usr_id);
			if(!usr_id.equals("")){
				//采购模块 显示所有部门的付款申请单的权限
				String dspflag = usrPrmSesEJB.getOneModprm(usr_id, "Stkpayapp", "c_dsp");
				if(!dspflag.trim().equals("T")){
					//采购模块 显示本部门的付款申请单
					String isDspdpt = usrPrmSesEJB.getOneModprm(usr_id, "Stkpayapp", "c_dspdpt");
					//选项PURADMINMODE的值为M时，按部门控制可见的经办人
					String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");//控制
					if( dptadminfalg == null)
						dptadminfalg = "";
					//取员工编号
					String usr_num = "";
					String usrnam = "";
					//取用户信息
					Vector v_usr = (Vector)usrPrmSesEJB.getUsrInf(tenantID, usr_id);
					if (v_usr != null && v_usr.size()>0) {
						usr_num = v_usr.get(3).toString().trim();
						usrnam = v_usr.get(0).toString().trim();
					}
					if (dptadminfalg.trim().equals("M")) {
						//获取经办人所在部门员工信息
						HashMap hmDptcod = new HashMap();
						ArrayList alDptcod = new ArrayList();
						String stfnumS = "''";
						hmDptcod = entUsrSes.getDptmanager(tenantID,usrnam);//单位部门员工
						alDptcod = (ArrayList)hmDptcod.get("Record");
						for(int i=0;i<alDptcod.size();i++){
							String str = entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
							if(!str.trim().equals("")){
								stfnumS += ","+str;
							}
						}
						if( isDspdpt.equals("T")) {
							//增加本部门人员
							String dptcod = ""; //部门编号
							Vector vectorDptcod = null;
							if( dptadminfalg.equals("M")) {
								vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID, usr_num);
								if( vectorDptcod != null && vectorDptcod.size()>0 ){
									dptcod = (String)vectorDptcod.get(0);
								}
								if( dptcod == null) {
									dptcod = "";
								}
							} 
							if( !dptcod.equals("") ){
								String stf = entUsrSes.getStfnum(dptcod);//根据部门编号获取数据
								if( !stf.trim().equals("") && stfnumS.indexOf(stf) == -1) {
									stfnumS += ","+stf;//员工编号的前一部分
								}
							}
						}
						int nI = (int)stfnumS.indexOf(usr_num);
						if( nI == -1) {
							stfnumS += ","+"'"+usr_num+"'";//员工编号的后一部分 --> 员工编号（经办人或付款经办人）
						}
						strUsr = " and (c.c_operator in ("+stfnumS+") or c.c_applymancod in ("+stfnumS+")) ";
					} else {
						//只显示经办人/申请人为本人的记录
						strUsr = " and (c.c_operator = '"+usr_num+"' or c.c_applymancod = '"+usr_num+"') ";//查询条件
					}
				}
			}
			
			//判断用户是否属于splcontroller权限组
			Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", new Character('U'));
			if(v.contains(usr_id)){
				purflag = "Y";
			}
			
			//起始日期
			if (bcheckdate != null && !bcheckdate.equals("")){
				byear = Integer.parseInt(bcheckdate.trim().substring(0,4));
				if((byear % 4 != 0 || byear % 100 == 0) && byear % 400 != 0){
					if ( bcheckdate.trim().substring(5,7).trim().equals("02") && bcheckdate.trim().substring(8,10).trim().equals("29")){
						//非闰年2月只有28天
						bcheckdate=bcheckdate.trim().substring(0,8).trim()+"28";
					}
				}
				tbcheckdate=bcheckdate.trim();
			}
			else {
				tbcheckdate="1900-01-01";
			}
			
			//终止日期
			if (echeckdate != null && !echeckdate.equals("") ){
				eyear = Integer.parseInt(echeckdate.trim().substring(0,4));
				if((eyear % 4 != 0 || eyear % 100 == 0) && eyear % 400 != 0){
					if ( echeckdate.trim().substring(5,7).trim().equals("02") && echeckdate.trim().substring(8,10).trim().equals("29")){
						//非闰年2月只有28天
						echeckdate=echeckdate.trim().substring(0,8).trim()+"28";
					}
				}
				techeckdate=echeckdate.trim();
			}
			else {
				techeckdate="3000-01-01";
			}
			
			//模糊查询
			helpmark = Utils.nullToSpace(helpmark);
			helpmark = Utils.specialReal(helpmark);
			helpmark = Utils.pasteStr(helpmark);
			String  strHelpMark = "";
			if(helpmark.equals(""))
				strHelpMark ="";
			else
				strHelpMark =" and (lower(isnull(c.c_checknum,''))"
					+" like lower('%"+helpmark+"%') or lower(c.c_checkdate)"
					+" like lower('%"+helpmark+"%') " +
					" or lower(isnull(c.c_splnam,''))"
					+" like lower('%"+helpmark+"%') " 
					+" or lower(isnull(c.c_amt,''))"
					+" like lower('%"+helpmark+"%') " 
					+" or lower(isnull(c.c_bamt,''))"
					+" like lower('%"+helpmark+"%') " 
					+" or lower(isnull(c.c_manunum,''))"
					+" like lower('%"+helpmark+"%') "
					+" or lower(isnull(c.c_status,''))"
					+" like lower('%"+helpmark+"%')) ";
			
			//状态
			status = Utils.nullToSpace(status);
			if(status.equals(""))
				strStatus = " and (c.c_status <> '0') ";//排除已作废状态
			else
				strStatus =" and (c.c_status='"+status.replace("'", "''")+"') ";
			
			//排序
			order = Utils.nullToSpace(order);
			order = Utils.specialReal(order);
			order = Utils.pasteStr(order);
			if("".equals(order))order = " order by c.c_checknum";
			
			//条件
			String strdate="";
			String strstatus="";
			strdate=" and c.c_checkdate between '"+tbcheckdate+"' and '"+techeckdate+"' ";
			
			billtype=billtype.trim();
			
			//自定义报表相关参数,生成XML节点
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			HashMap hmPrint = null;
			ArrayList alPrint = null;
			int incount = 0;//报表个数
			//报表参数
			String datasource = "T0197B";
			String documentnum = "";
			String documentname = "";
			String documentype = "";
			String documenturl = "";
			hmPrint = documentSes.getDocumentTempletList(datasource);
			if(hmPrint != null ){
				alPrint = (ArrayList)hmPrint.get("Record");
			}
			if(alPrint != null ){
				incount = alPrint.size();
			}
			if( incount == 1){
				datasource = ((ArrayList)alPrint.get(0)).get(5).toString().trim();//报表设置的数据源
				documentnum=((ArrayList)alPrint.get(0)).get(0).toString().trim();
				documentname=((ArrayList)alPrint.get(0)).get(1).toString().trim();
				documentype=((ArrayList)alPrint.get(0)).get(7).toString().trim();
				documenturl=((ArrayList)alPrint.get(0)).get(6).toString().trim();
			}
			//自定义报表

			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			//生成Grid
			strXML.append("<head>");
			ModSesBean modSes =new ModSesBean();//模块公用bean
			ArrayList arraylist=modSes.getColPrpViaModNum(tenantID, "T0197B",
					"c_qryord","",
					" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);
			
			//根据语言显示列名
			// 操作 checkbox checkbox		
			if (language.equals("en-us")){
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">Choose</column>");
			}
			else{
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
			}
			//设置字段列
			String[] colnums = new String[arraylist.size()];
			for (int i = 0; i < arraylist.size(); i++){
				c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();//中文
				c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();//中文
				c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();//英文
				
				c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();//是否显示
				c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
				c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
				cdslstid = ((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();
				colnums[i] = c_colnum;

				//得到列的格式参数，为生成Grid做准备。
				//获取可编辑列的输入方式
				if(c_editflg.equals("Y")){
					if (c_inputtyp.equals("S"))        
						c_inputtyp="co";//combox
					else if(c_inputtyp.equals("T"))
						c_inputtyp="txt";//text
					else if(c_inputtyp.equals("D"))
						c_inputtyp="calendar";//日期
					else if(c_inputtyp.equals("C"))
						c_inputtyp="ch";//ch
					else if(c_inputtyp.equals("R"))
						c_inputtyp="ra";//ra
					else if(c_inputtyp.equals("I"))//图片
						c_inputtyp="img";
					else
						c_inputtyp="ed";//Edit
				}
				else{
					c_inputtyp="ro";//readonly
				}
				//获取数据属性,c_datatyp=C表示是字符类型，为N表示数值型。
				if(c_datatyp.equals("C"))      
					c_datatyp="str";
				else if (c_datatyp.equals("N"))
					c_datatyp="int";
				else
					c_datatyp="str";
            	
				if(c_dsplbl.equals("Y"))//c_dsplbl为Y时显示，hideFlag取false
					c_dsplbl="false";
				else
					c_dsplbl="true";
				
				//按列拼接查询字段
				if (c_colnum.equals("c_contractnum")){//合同号/销售单号
					//单据类型=S时合同号取tbs_stockorderh,为M时取tbs_machorderh,
					//为T或空时取tbt_manufactureh,c_contractnum字段名称,取对应表的数据
					colnum=colnum + "case when (isnull(c.c_orderbilltype,'T') = 'S') then (select m.c_contractnum from "
					+tenantID+".tbs_stockorderh as m where m.c_stockordernum = c.c_manunum) "
					+"when(isnull(c.c_orderbilltype,'T') = 'M') then  (select m.c_contractnum from "
					+tenantID+".tbs_machorderh as m where m.c_machordernum = c.c_manunum) "
					+"when(isnull(c.c_orderbilltype,'T') = 'T') then (select m.c_contractnum from "
					+tenantID+".tbt_manufactureh as m where m.c_manunum = c.c_manunum) end as c_contractnum,";
					//获取合同号所在的序列号connum
					connum = i;
				}
				else if (c_colnum.equals("c_stfnam"))
					colnum = colnum+"st.c_stfnam,";//经办人姓名
				else if (c_colnum.equals("c_unpaidAmt")){
					colnum = colnum +"(isnull(c.c_amt,0.00)-isnull(c.c_bamt,0.00)) as unpaidAmt,";//待付金额
					//获取unpaidAmt的序列号unpaidAmtnum
					unpaidAmtnum = i;
				}
				else if (c_colnum.equals("c_amountPay") 
						|| c_colnum.equals("c_actuaPaid") 
						|| c_colnum.equals("c_paymentDate")){
					colnum = colnum +"'' ,";
				}
				else if (c_colnum.equals("c_exrate")){//汇率
					colnum = colnum + "c."+c_colnum+",";
					//获取汇率的序列号exratenum
					exratenum = i;
				}
				else if(c_colnum.equals("c_manunum"))//生产单号
				{
					colnum = colnum+"c."+c_colnum+",";
					mannum=i;
				}
				else if(c_colnum.equals("c_orderbilltype"))//单据类型
				{
					colnum = colnum+"c."+c_colnum+",";
					billtypenum=i;
				}
				else if(c_colnum.equals("c_voucher"))//原始凭证
				{
					colnum=colnum+"c."+c_colnum+",";
					//获取原始凭证的序列号voucher_num
					voucher_num=i;
				}
				else{
					colnum=colnum+"c."+c_colnum+",";//其他字段
				}
				//表格标头符合前台语法要求,生成表头
				//由于原始凭证显示为图片因此特殊处理。
				if(c_colnum.equals("c_voucher"))//原始凭证
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"img\" sort=\"na"
							+"\" width=\""+c_length+"\">"+("zh-cn".equals(language)?Utils.specialCharForXml(c_colcurnam):Utils.specialCharForXml(c_colenam))+"</column>");
				else
					strXML.append("<column id=\""+c_colnum+"\" "
							+" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+
							("zh-cn".equals(language)?Utils.specialCharForXml(c_colcurnam):Utils.specialCharForXml(c_colenam))+"</column>");
			}          
			//根据语言显示列名
			//操作
			if (language.equals("en-us")){
				strXML.append("<column id=\"confirm\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"250\">Operation</column>");
			}
			else{
				strXML.append("<column id=\"confirm\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"250\">操作</column>");
			}
            
			strXML.append("</head>");
			//取数据
			strSql="select "+colnum+" c.c_checknum from "
			+tenantID+".tbt_checkbookh as c,"+tenantID+".ta_stfcod as st where c.c_applymancod *= st.c_stfnum and c.c_billtype='"
			+ billtype.replace("'", "''") +"' "
			+ strdate+strStatus+strHelpMark+strUsr+strwhere+order;
			//查询总条数
			strSq2 = "select count(c.c_checknum) from "+tenantID+".tbt_checkbookh as c,"
			+tenantID+".ta_stfcod as st where c.c_applymancod *= st.c_stfnum and c.c_billtype='"
			+ billtype.replace("'", "''") +"' "
			+ strdate+strStatus+strHelpMark+strUsr+strwhere;
			//执行sql
			al_Tmp=(ArrayList)dbManipulation.execSQL(strSql,colnums.length+1);
			//执行sql获取总条数
			ArrayList count_tmp = (ArrayList) dbManipulation.execSQL(strSq2, 1);
			allCount = ((List)count_tmp.get(0)).get(0)== null?"0":((List)count_tmp.get(0)).get(0).toString().trim();

			Iterator it=al_Tmp.iterator();
			//针对每一个单据组织数据
			while(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if(!(count>=pageCount*(pageIndex-1)&&count<pageCount*pageIndex)){
					count++;
					continue;
				}
				//应付单号
				String checknum = al_Tmp2.get(colnums.length)==null?"":al_Tmp2.get(colnums.length).toString().trim();
				//待付金额
				String unpaidAmt = al_Tmp2.get(unpaidAmtnum)==null?"":al_Tmp2.get(unpaidAmtnum).toString().trim();
				//原始凭证
				String voucher = al_Tmp2.get(voucher_num)==null?"":al_Tmp2.get(voucher_num).toString().trim();
				if(unpaidAmt.equals("") || unpaidAmt == null)
					unpaidAmt = "0.00";
				//汇率
				String exrate = al_Tmp2.get(exratenum)==null?"":al_Tmp2.get(exratenum).toString().trim();
				if(exrate.equals("") || exrate == null)
					exrate = "1.000000";
				strXML.append("<row id=\""+checknum+"\">");
				strXML.append("<userdata name=\"voucher\">"+Utils.specialCharForXml(voucher)+"</userdata>");//原始凭证信息
				strXML.append("<cell>0</cell>");
				for(int i = 0;i < colnums.length;i++){
					String temp = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
					if (colnums[i].equals("c_checkdate") || colnums[i].equals("c_payterm")){//到期日期
						if (temp == null || temp.equals("1900-01-01")){
							temp="";
						}
						else{
							temp=temp.substring(0,10);
						}
					}
					else if (colnums[i].equals("c_amt") || colnums[i].equals("c_bamt")){//总金额
						if (temp.equals("") || temp == null){
							temp="0.00";
						}
					}
					else if(colnums[i].equals("c_amountPay")){//本次付款金额
						temp=unpaidAmt;
					}
					else if(colnums[i].equals("c_actuaPaid")){//本位币实际支付
						//本位币金额取汇率乘以本次付款金额
						BigDecimal b1 = new BigDecimal(unpaidAmt);
						BigDecimal b2 = new BigDecimal(exrate);
						BigDecimal big = b1.multiply(b2);  
						big = big.setScale(2,BigDecimal.ROUND_HALF_DOWN);
						temp=String.valueOf(big);
					}
					else if(colnums[i].equals("c_exrate")){//汇率
						//如果汇率为空，则赋值1
						if(temp.equals("") || temp == null)
							temp="1";
					}
					else if(colnums[i].equals("c_status")){//状态
						if (!temp.equals("") && temp != null){
							if (language.equals("en-us")){
								switch (Integer.parseInt(temp)){
									case 0:
										temp="to void";//作废
										break;
									case 1:
										temp="Input";//录入
										break;
									case 2:
										temp="Application for payment";//申请付款
										break;
									case 3:
										temp="Approval return";//审批退回
										break;
									case 4:
										temp="Partial payment";//部分支付
										break;
									case 5:
										temp="Completion of payment";//支付完成
										break;
									case 6:
										temp="Approval Pending";//审批申请
										break;
									case 7:
										temp="Approval by";//审批通过
										break;	
									default:
										temp="Input";//默认值录入
										break;
								}
							}
							else{
								switch (Integer.parseInt(temp)){
									case 0:
										temp="作废";
										break;
									case 1:
										temp="录入";
										break;
									case 2:
										temp="申请付款";
										break;
									case 3:
										temp="审批退回";
										break;
									case 4:
										temp="部分支付";
										break;
									case 5:
										temp="支付完成";
										break;
									case 6:
										temp="审批申请";
										break;
									case 7:
										temp="审批通过";
										break;	
									default:
										temp="录入";
										break;
								}
							}
						}
						else{
							if (language.equals("en-us")){
								temp="Input";//录入
							}
							else{
								temp="录入";
							}
						}
					}
					else if(colnums[i].equals("c_orderbilltype")){//单据类型
						//单据类型
						if(billtype.equals("P")){
							if(temp.equals("S") || temp == null){
								if (language.equals("en-us")){
									temp = "Purchase order";//采购订单
								}
								else{
									temp = "采购订单";
								}
							}
							else if(temp.equals("M") || temp == null){
								if (language.equals("en-us")){
									temp = "External processing sheet";//外加工单
								}
								else{
									temp = "外加工单";
								}
							}
							else{
								if (language.equals("en-us")){
									temp = "Purchase order";//采购订单
								}
								else{
									temp = "采购订单";
								}
							}
						}
					}
					else if(colnums[i].equals("c_shipmentnum")){//货运单号
						//单据类型(S,M,T)
						String orderbilltype = al_Tmp2.get(billtypenum)==null?"": al_Tmp2.get(billtypenum).toString().trim();
						//合同号
						String contractnum = al_Tmp2.get(connum)==null?"":al_Tmp2.get(connum).toString().trim();
						//生产单号
						String manunum = al_Tmp2.get(mannum)==null?"":al_Tmp2.get(mannum).toString().trim();
						//如果单据类型为T且如果货运单号为空
						if((orderbilltype.equals("") || orderbilltype.equals("T"))  && temp.equals("")){
							strSql1 = " select m.c_manunum,s.c_shipmentnum  from tbt_manufactureh m,tbt_shipmenth s " 
									+" where  m.c_contractnum=s.c_contractnum and m.c_contractnum<>''"     
									+" and m.c_contractnum='"+contractnum.replace("'", "''")+"'"
									+" and m.c_manunum='"+manunum.replace("'", "''")+"'";
							//执行sql
							al_T = (ArrayList) dbManipulation.execSQL(strSql1,2);
							Iterator mc=al_T.iterator();
							while(mc.hasNext()){
								al_T2 = (ArrayList)mc.next();
								if(al_T2.size()>0){//合同对应的货运单号
									temp= al_T2.get(1).toString() + "," + temp;
								}
							}
							//去掉末尾的逗号
							if(temp.lastIndexOf(",")!=-1)//存在,字符
								temp=temp.substring(0,temp.lastIndexOf(","));
						}
					}
					else if(colnums[i].equals("c_paymentDate")){//c_paymentDate为应付单的付款日期
						if (temp.equals("") || temp == null){
							java.util.Date date = new java.util.Date();
							temp = new Timestamp(date.getTime()).toString().substring(0, 10);
						}
					}else if("c_accounttype".equals(colnums[i]))
					{
						//c_accounttype为应付单的款项类型，'1'代表公司，'2'代表个人
						if (language.equals("en-us")){
							if("1".equals(temp))
							{
								temp="Company";//公司
							}
							else if("2".equals(temp))
							{
								temp="Personal";//个人
							}
							else
							{
								temp="";//数值不合法或者为空
							}		
						}
						else{
							if("1".equals(temp))
							{
								temp="公司";
							}
							else if("2".equals(temp))
							{
								temp="个人";
							}
							else
							{
								temp="";
							}
						}
					}else if("c_voucher".equals(colnums[i]))//原始凭证
					{
						String img = "../images/none_image.gif";//默认图片，没有缩略图时
						String[] strA = voucher.split(";");//拆分组
						String ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());//后缀
						ext = Utils.nullToSpace(ext).toLowerCase();//转换小写
						if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png")){
							String destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) +"_"+ ext + ".jpg";
							String path = syspath+"/T0197/T0197B/"+checknum+"/";
							File srcFile = new File(path + strA[0]);
							if(srcFile.exists()){//原文件存在
								File destFile = new File(path + destFilename);
								if(!destFile.exists()){//缩略图不存在
									try {
										Thumbnail thum = new Thumbnail(path, strA[0]);
										destFilename = thum.resizeFix(94, 94);
									} catch (Exception  e) {
										System.out.println("FeepaymentBean-->getXmlCheckbookh-->单号 "+checknum+" 转换缩略图"+destFilename+"出错!");
									}//生成缩略图
								}
							}
							img = "/enterdoc/T0197/T0197B/"+checknum+"/"+destFilename;
						}
						
						if (language.equals("en-us")){
							temp = img+"^view/Modify voucher^^^imgeditV(\""+checknum+"\")";//查看/修改凭证/修改标志/弹出窗口
						}
						else{
							temp = img+"^查看/修改凭证^^^imgeditV(\""+checknum+"\")";
						}
					}
					strXML.append("<cell>"+Utils.specialCharForXml(temp)+"</cell>");
				}
				//操作按钮：审批信息、付款、退回
				if (language.equals("en-us")){
					strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:openapp('"+checknum+"')\" name=\"operateButton\" class=\"quotes\">AppInfo</a> "
							+ "<a href=\"javascript:apply('"+checknum+"','ok')\" name=\"operateButton\" class=\"newQuote\" >Payment</a> <a href=\"javascript:doBack('"+checknum+"')\" name=\"operateButton\" class=\"newQuote2\" >Return</a>")+"</cell>");				
				}
				else{
					strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:openapp('"+checknum+"')\" name=\"operateButton\" class=\"quotes\">审批信息</a> "
							+ "<a href=\"javascript:apply('"+checknum+"','ok')\" name=\"operateButton\" class=\"newQuote\" >付款</a> <a href=\"javascript:doBack('"+checknum+"')\" name=\"operateButton\" class=\"newQuote2\" >退回</a>")+"</cell>");
				}

				strXML.append("</row>");
				count++;
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			
			//自定义报表相关参数,生成XML
			
			strXML.append("<setting>");
			//自定义报表相关参数
			strXML.append("<item name=\"datasource\">"+datasource+"</item>");
			strXML.append("<item name=\"documentnum\">"+documentnum+"</item>");
			strXML.append("<item name=\"documenturl\">"+documenturl+"</item>");
			strXML.append("<item name=\"documentype\">"+documentype+"</item>");
			strXML.append("<item name=\"documentname\">"+documentname+"</item>");
			strXML.append("<item name=\"incount\">"+incount+"</item>");
			//总条数
			strXML.append("<item name=\"allCount\">" +allCount+ "</item>");
			strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");// 每页的行数
			strXML.append("<item name=\"pageCountList\">5;10;20;50;100</item>");// 每页行数的可选值
			strXML.append("</setting>");
			strXML.append("</root>");
		}catch(Exception ex){
			System.out.println("PaymentBean-->getXmlCheckbookh-->strSql:"+strSql);//sql语句
			System.out.println("PaymentBean-->getXmlCheckbookh-->strSql1:"+strSql1);//sql语句
			System.out.println("PaymentBean-->getXmlCheckbookh-->strXml:"+strXML);//导出数据
			log.writeLog("ERROR","","","PaymentBean","getXmlCheckbookh()",ex.getMessage());
			String error =ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);				
		}finally{
			try{
				//关闭数据库连接
				dbManipulation.disConnect();
			}catch(Exception ex){
				System.out.println("PaymentBean-->getXmlCheckbookh():关闭数据库失败");
			}
		}
		return strXML;
	}

}

package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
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
	EntUsrSesBean entUsrSes =null;


	
	/**付款通知单查询
	 *hmpa有以下参数：tenantID，usr_id,
	 *billtype,bcheckdate,echeckdate,status,strwhere,billno
	 *tenantID--------租户ID
	 *usr_id-------操作用户
	 *billtype-------类型
	 *bcheckdate-------开始付款通知单录入日期
	 *echeckdate-------结束付款通知单录入日期
	 *status-------状态
	 *strwhere-------单据条件
	 *billno-------只显示符合billno的单据
	 * @param hmpa 查询参数
	 * @return Record、allCount、columns
	 */
	public HashMap getDecCheckbookXmlh(HashMap hmpa) {
		String tenantID = (String)hmpa.get("tenantID");//租户ID
		if("".equals(tenantID) || tenantID==null){
			tenantID="DBA";
		}
		String usr_id = (String)hmpa.get("usr_id");
		String billtype = (String)hmpa.get("billtype");//类型
		if("".equals(billtype) || billtype==null){
			billtype="P";
		}
		billtype = billtype.replace("'", "''");
		String bcheckdate = (String)hmpa.get("bcheckdate");//开始日期
		if("".equals(bcheckdate) || bcheckdate==null){
			bcheckdate=" and c.c_checkdate between '1900-01-01";
		}
		String echeckdate = (String)hmpa.get("echeckdate");//结束日期
		if("".equals(echeckdate) || echeckdate==null){
			echeckdate="' and '3000-01-01' ";
		}
		String status = (String)hmpa.get("status");//状态
		if(!"".equals(status)&&status!=null){
			status = " and (c.c_status='"+status.replace("'", "''")+"') ";
		}else{
			status=" and (c.c_status='2' or c.c_status='4' or c.c_status='7') ";
		}
		String strwhere = (String)hmpa.get("strwhere");//单据条件
		if("".equals(strwhere) || strwhere==null){
			strwhere="and isnull(c.c_manunum,'')=''";
		}
		String billno = (String)hmpa.get("billno");//只显示符合billno的单据
		if(billno == "" || billno==null){
			billno="";
		}
		
		
		String strUsr = "";
		String strSql= "";
		String colnum = "";
		String strSql1= "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al=new ArrayList();
		ArrayList al3 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		int count = 0;
		HashMap hm=new HashMap();	
		
		DBManipulation1 dbManipulation = null;
		
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			String language="";//使用的语言
			 language =optSesEJB.getOptUsrSet(tenantID,usr_id, "LANGUAGEFLG");//获取用户参数（语言）
			language = Utils.nullToDefault(language,"zh-cn");
			
			usr_id = Utils.nullToSpace(usr_id);
			if (!usr_id.equals("")){
				String dspflag = usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dsp");//获取当前模块权限
				if (!dspflag.trim().equals("T")){
					String isDspdpt = usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dspdpt");//是否允许浏览全部部门人员单据
					String dptadminfalg="";
					dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");//获取采购管理模式
					if (dptadminfalg == null)
						dptadminfalg = "";
					String usr_num="";
					String usrnam="";
					Vector v_usr = (Vector)usrPrmSesEJB.getUsrInf(tenantID,usr_id);
					if (v_usr != null && v_usr.size() >0){
						usr_num = v_usr.get(3).toString().trim(); //人员号
						usrnam = v_usr.get(0).toString().trim();
					}
					if (dptadminfalg.trim().equals("M")){ //部门经理模式
						HashMap hmDptcod = new HashMap();
						ArrayList alDptcod = new ArrayList();
						String stfnumS="''";
						hmDptcod = entUsrSes.getDptmanager(tenantID,usrnam);//获取部门经理
						alDptcod = (ArrayList)hmDptcod.get("Record");
						for (int i=0;i<alDptcod.size();i++){
							String str = entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
							if (!str.trim().equals("")){
								stfnumS = stfnumS + "," + str;
							}
						}
						if (isDspdpt.equals("T")){	//允许浏览同部门下的人员单据
							String dptcod = "";
							String stf = "";
							Vector vectorDptcod = null;
							if (dptadminfalg.equals("M"))	{	//部门经理模式
								vectorDptcod =(Vector) entUsrSes.getDptNumAndNamViaStfNum(tenantID,usr_num);//通过人员号获取部门
								if (vectorDptcod != null && vectorDptcod.size()>0)
									dptcod = (String)vectorDptcod.get(0); //部门号
								if (dptcod == null) 
									dptcod = "";
							}
							if (!dptcod.equals("")){
								stf = entUsrSes.getStfnum(dptcod);
								if (!stf.trim().equals("")){
									if (stfnumS.indexOf(stf) == -1)
										stfnumS = stfnumS + "," + stf;
								}
							}
						}
						int nI = stfnumS.indexOf(usr_num);
						if (nI == -1)
							stfnumS = stfnumS + "," + "'"+usr_num+"'";
						strUsr = " and (c.c_operator in ("+ stfnumS +") or c.c_applymancod in ("+ stfnumS +")) ";
					}else
						strUsr = " and (c.c_operator = '"+usr_num+"' or c.c_applymancod = '"+ usr_num +"') ";
				}
			}
			String strWhere="";
			if(!"".equals(billno)){
				billno = billno.replace("'", "''");
				billno = billno.replaceAll(",", "','");
				strWhere =" and c.c_checknum in ('"+billno+"')";
			}
			String colWhere = (bcheckdate+
					echeckdate+
					status+
				strUsr+
				strwhere+strWhere);
			colWhere=colWhere.replaceAll("c\\.", "cc.");
			String colnums[] = {"c_checknum","purOrder","c_manunum","orderbilltypeStr",
					"c_orderbilltype","manuwamt","inStrokno","instwamt","c_contractnum",
					"c_addedtaxinvoice","c_shipmentnum","c_splnam","c_stfnam","c_checkdate",
					"c_payterm","c_paymode","c_bank","c_bankaccounts","c_cursys",
					"c_exrate","c_amt","c_bamt","unpaidAmt","amountPay","actuaPaid","c_remark",
					"c_status","c_splnum"
					,"totalPayamt","totalBamt","totalUnpaidAmt"
					};
			for(int i=0;i<colnums.length;i++){
				if(colnums[i].equals("c_contractnum")){
					//合同号需要转换
					colnum+="case when (isnull(c.c_orderbilltype,'T') = 'S') then "+
						"(select m.c_contractnum from "+tenantID+".tbs_stockorderh as m where m.c_stockordernum = c.c_manunum) "+
						"when(isnull(c.c_orderbilltype,'T') = 'M') then "+
						" (select m.c_contractnum from "+tenantID+".tbs_machorderh as m where m.c_machordernum = c.c_manunum) "+
						"when(isnull(c.c_orderbilltype,'T') = 'T') then "+
						"(select m.c_contractnum from "+tenantID+".tbt_manufactureh as m where m.c_manunum = c.c_manunum) end as c_contractnum,";
				}else if(colnums[i].equals("c_stfnam")){
					colnum+="st.c_stfnam,";
				}else if(colnums[i].equals("unpaidAmt")){
					//未付金额
					colnum+="(isnull(c.c_amt,0.00)-isnull(c.c_bamt,0.00)) as unpaidAmt,";
				}else if(colnums[i].equals("purOrder")||colnums[i].equals("manuwamt")||colnums[i].equals("inStrokno")
						||colnums[i].equals("orderbilltypeStr")||colnums[i].equals("instwamt")
						||colnums[i].equals("amountPay")||colnums[i].equals("actuaPaid")
				){//为空
					colnum+="'' ,";
				}else if(colnums[i].equals("c_orderbilltype")){
					colnum+="case when (isnull(c.c_orderbilltype,'T') = 'S') then "+
						"'采购订单(进销存)' "+
						"when(isnull(c.c_orderbilltype,'T') = 'M') then "+
						" '外加工单' "+
						"when(isnull(c.c_orderbilltype,'T') = 'T') then "+
						"'采购订单' end as c_orderbilltype,";
				}else if("totalPayamt".equals(colnums[i])){//货款合计
					colnum+="(select sum(isnull(cc.c_amt,0)) from DBA.tbt_checkbookh as cc "+
						"where cc.c_billtype='"+billtype+"' and cc.c_splnam=c.c_splnam "+colWhere+")as totalPayamt,";
				}else if("totalBamt".equals(colnums[i])){//已付合计
					colnum+="(select sum(isnull(cc.c_bamt,0)) from DBA.tbt_checkbookh as cc "+
					"where cc.c_billtype='"+billtype+"' and cc.c_splnam=c.c_splnam "+colWhere+")as totalBamt,";
				}else if("totalUnpaidAmt".equals(colnums[i])){//未付合计
					colnum+="(select sum((isnull(cc.c_amt,0.00)-isnull(cc.c_bamt,0.00))) from DBA.tbt_checkbookh as cc "+
						"where cc.c_billtype='"+billtype+"' and cc.c_splnam=c.c_splnam "+colWhere+")as totalUnpaidAmt,";
				}else{
					colnum+="c."+colnums[i]+",";
				}
			}
			if(colnum.lastIndexOf(",")!=-1){
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}
			
			strSql = "select "+colnum+
							" from "+tenantID+".tbt_checkbookh as c,"+tenantID+".ta_stfcod as st " +
							"where c.c_applymancod *= st.c_stfnum "+
							"and c.c_billtype='"+billtype+"' " +bcheckdate+echeckdate+status+strUsr+strwhere+strWhere+
							" order by c.c_checknum";


			
			al_Tmp = dbManipulation.execSQL(strSql, colnums.length);
			Iterator it = al_Tmp.iterator();//添加迭代器
		
			String splnam = "";//供应商名称
			int t = 0;
			while(it.hasNext()){
				al_Tmp2 =(ArrayList)it.next();
				 al=new ArrayList();
				al3 = new ArrayList();
				String checknum = al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim();
				
				String splnum = al_Tmp2.get(20)==null?"":al_Tmp2.get(20).toString().trim();
				String orderbilltype = al_Tmp2.get(2)==null?"":al_Tmp2.get(2).toString().trim();
				String tmp = al_Tmp2.get(11)==null?"":al_Tmp2.get(11).toString().trim();//供应商名称
				//供应商变化时插入一行空行
				if("".equals(splnam)){
				}else{
					if(splnam.equals(tmp)){
					}else{
						for(int i=0;i<(colnums.length+2+1);i++){
							al3.add("");
						}
						t++;
						arraylist.add(al3);
					}
				}
				for(int i=0;i<colnums.length;i++){
					String temp = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
					if(colnums[i].equals("c_amt")||colnums[i].equals("c_bamt")||colnums[i].equals("amountPay")
							||colnums[i].equals("actuaPaid")||colnums[i].equals("manuwamt")||colnums[i].equals("instwamt")
					){
						if(temp.equals("")||temp==null){
							temp="0.00";
						}
					}
					if(colnums[i].equals("c_exrate")){
						if(temp.equals("")||temp==null){
							temp="1";
						}
					}
					if(colnums[i].equals("orderbilltypeStr")){
						if("".equals(temp)||temp==null){
							temp="";
						}
					}
					if(colnums[i].equals("purOrder")){
						if(temp==null){
							temp="";
						}
					}
					if(colnums[i].equals("inStrokno")){
						if(temp==null){
							temp="";
						}
					}
					if(colnums[i].equals("c_splnam")){
						splnam = temp;
					}
					al.add(temp);
				}			
				arraylist.add(al);
				count++;
			}
			String strcolumns="checknum,purOrder,manunum,orderbilltypeStr,orderbilltype,manuwamt,inStrokno,instwamt,contractnum,addedtaxinvoice,shipmentnum,splnam,stfnam,checkdate,payterm,paymode,bank,bankaccounts,cursys,exrate,amt,bamt,unpaidAmt,amountPay,actuaPaid,remark,status,splnum,totalPayamt,totalBamt,totalUnpaidAmt";//列名
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			hm.put("columns", strcolumns);
		} catch (Exception ex) {
			System.out.println("PaymentBean-->getDecCheckbookXmlh-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "PaymentBean",
					"getDecCheckbookXmlh()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				System.out.println("PaymentBean-->getDecCheckbookXmlh():"+"关闭数据库失败");
			}			
		}
		return hm;
	}

}

package payment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

import salmng.ExceptionHandle;

import trade.baseinfo.TradeflowregBean;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;

public class PaymentBean{

	static Logger log = new Logger();

	OptSesEJBBean optSesEJB = null;

	UsrPrmSesEJBBean usrPrmSesEJB = null;

	MsgSesEJBBean msgSesEJB = null;

	TradeflowregBean tradeflowregBean = null;

	/**
	 * 退回付款申请单，并通知申请人及流程中的其他审批人
	 * @param checknum String
	 * @throws EJBException
	 */
	public boolean CheckbookDoback(String checknum, String strwhere, String actuserid, String flownum) throws
		EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList(); //sql数据临时存放ArrayList
		ArrayList al_Tmp2 = new ArrayList(); //从al_Tmp获取所有表内容二重ArrayList
		String stfnum = "", stfnam = "", actusername = "";
		boolean setflag = false;
		String billtype = "",
		    str = "";
		String strSql = "";

		try {
			dbManipulation = new DBManipulation1("usr");
			if (checknum == null) {
				checknum = "";
			}
			else {
				checknum = checknum.trim();
			}
			if (actuserid == null) {
				actuserid = "";
			}
			else {
				actuserid = actuserid.trim();
			}
			flownum = Utils.nullToSpace(flownum);

			/**
			 * 得到付款申请单的信息
			 */
			strSql = "select c_applymancod,c_billtype  from DBA.tbt_checkbookh where c_checknum='" + checknum.replace("'", "''") + "'";
			al_Tmp = dbManipulation.execSQL(strSql,2);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next(); //al_Tmp2打开一行的数据
				if (al_Tmp2.get(0) == null) {
					stfnum = "";
				}
				else {
					stfnum = al_Tmp2.get(0).toString().trim();
				}
				if (al_Tmp2.get(1) == null) {
					billtype = "";
				}
				else {
					billtype = al_Tmp2.get(1).toString().trim();
				}

			}

			if (billtype.equals("P")) {
				str = "预";

			}
			String userid = "";
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));

			if (!"".equals(stfnum)) {
				for (int i = 0; i < usrLst.size(); i += 4) {
					if ( ( (String) usrLst.get(i + 2)).equals(stfnum)) {
						userid = ( (String) usrLst.get(i)).trim();

					}
				}
			}
			if (!"".equals(stfnum)) {
				for (int i = 0; i < usrLst.size(); i += 4) {
					if ( ( (String) usrLst.get(i + 2)).equals(stfnum)) {
						stfnam = ( (String) usrLst.get(i + 1)).trim();
					}
				}
			}
			if (!"".equals(actuserid)) {
				for (int i = 0; i < usrLst.size(); i += 4) {
					if ( ( (String) usrLst.get(i)).equals(actuserid)) {
						actusername = ( (String) usrLst.get(i + 1)).trim();
					}
				}
			}

			/**
			 * 修改付款申请单状态
			 */
			strSql = "update DBA.tbt_checkbookh set c_status='3' where c_checknum='" + checknum.replace("'", "''") + "'";

			setflag = dbManipulation.execUpdate(strSql);

			msgSesEJB.msgSnd(
			    "", "L", "S", "System", userid,
			    "您的“" + checknum + "”号" + str + "付款申请单已被 " + actusername + " 退回!",
			    "", "", "", "业务消息");

			TradeflowsettingBean tb = null;
			Vector v = null;
			int j = 0;

			tb = tradeflowregBean.getTradeflowsetting("paymentflow", flownum);
			v = tb.getVector();
			if (v != null) {
				for (j = 0; j < v.size(); j++) {
					TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
					String appman = scdData.getAppman();
					if (appman.indexOf(actuserid) < 0) {
						continue;
					}

					if (appman.indexOf("*") >= 0) {
						appman = appman.substring(0, appman.indexOf("*"));
						if (appman.indexOf(",") > 0) {
							appman = appman.substring(0, appman.lastIndexOf(","));
						}
					}
					if (appman.equals("") || appman.indexOf(",") <= 0) {
						continue;
					}

					String[] appmans = appman.split(",");
					for (int k = 0; k < appmans.length; k++) {
						appman = appmans[k];
						if (!appman.equals(actuserid)) {
							msgSesEJB.msgSnd(
							    "", "L", "S", "System", appman,
							    stfnam + "的“" + checknum + "”号" + str +
							    "付款申请单已由 " + actusername + " 审批退回!",
							    "", "", "", "业务消息");
						}
					}
				}
			}

		}
		catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "CheckbookDoback()",
			             ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally {
			try {
				dbManipulation.disConnect();
			}
			catch (Exception e) {
			}
		}
		return setflag;

	}

	/**
	 * 取得一张付款申请单的详细信息
	 * @param checknum String  付款申请单号
	 * @throws EJBException
	 * @return HashMap "checkbookd" 付款申请单详细信息(CheckbookdBean)
	 */
	public HashMap getOneCheckbookd(String checknum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		CheckbookdBean checkbookdbean = null;
		CheckbookdData checkbookdData = null;
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList(); //sql数据临时存放ArrayList
		ArrayList al_Tmp2 = new ArrayList(); //从al_Tmp获取所有表内容二重ArrayList
		String instocknum = "",
		    manunum = "",
		    totalamt = "";
		String notbamt = "",
		    newbamt = "",
		    shipmentnum = "",
		    shipmentdate = "";
		String remark = "",
		    bamt = "",
		    billtype = "",
		    addedtaxinvoice = "";
		if (checknum == null) {
			checknum = "";
		}
		else {
			checknum = checknum.trim();
		}
		try {
			dbManipulation = new DBManipulation1("usr");
			checkbookdbean = new CheckbookdBean();
			String strSql = "select c_checknum,c_instocknum,c_manunum,c_totalamt,c_notbamt,c_newbamt,c_shipmentnum,c_shipmentdate,c_remark,c_bamt,c_billtype,c_addedtaxinvoice  from tbt_checkbookd where c_checknum='" +
			    checknum.replace("'", "''") + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 12); //al_Tmp获取所有表内容
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next(); //al_Tmp2打开一行的数据
				if (al_Tmp2.get(0) == null) {
					checknum = "";
				}
				else {
					checknum = al_Tmp2.get(0).toString().trim();
				}
				checknum = Utils.specialReal(checknum);
				checknum = Utils.pasteStr(checknum);
				if (al_Tmp2.get(1) == null) {
					instocknum = "";
				}
				else {
					instocknum = al_Tmp2.get(1).toString().trim();
				}
				instocknum = Utils.specialReal(instocknum);
				instocknum = Utils.pasteStr(instocknum);
				if (al_Tmp2.get(2) == null) {
					manunum = "";
				}
				else {
					manunum = al_Tmp2.get(2).toString().trim();
				}
				manunum = Utils.specialReal(manunum);
				manunum = Utils.pasteStr(manunum);
				if (al_Tmp2.get(3) == null) {
					totalamt = "";
				}
				else {
					totalamt = al_Tmp2.get(3).toString().trim();
				}
				totalamt = Utils.specialReal(totalamt);
				totalamt = Utils.pasteStr(totalamt);
				if (al_Tmp2.get(4) == null) {
					notbamt = "0.00";
				}
				else {
					notbamt = al_Tmp2.get(4).toString().trim();
				}
				notbamt = Utils.specialReal(notbamt);
				notbamt = Utils.pasteStr(notbamt);
				if (al_Tmp2.get(5) == null) {
					newbamt = "0.00";
				}
				else {
					newbamt = al_Tmp2.get(5).toString().trim();
				}
				newbamt = Utils.specialReal(newbamt);
				newbamt = Utils.pasteStr(newbamt);
				if (al_Tmp2.get(6) == null) {
					shipmentnum = "";
				}
				else {
					shipmentnum = al_Tmp2.get(6).toString().trim();
				}
				shipmentnum = Utils.specialReal(shipmentnum);
				shipmentnum = Utils.pasteStr(shipmentnum);
				if (al_Tmp2.get(7) == null) {
					shipmentdate = "1900-01-01";
				}
				else {
					shipmentdate = al_Tmp2.get(7).toString().trim();
				}
				if (al_Tmp2.get(8) == null) {
					remark = "";
				}
				else {
					remark = al_Tmp2.get(8).toString().trim();
				}
				remark = Utils.specialReal(remark);
				remark = Utils.pasteStr(remark);
				if (al_Tmp2.get(9) == null) {
					bamt = "0.00";
				}
				else {
					bamt = al_Tmp2.get(9).toString().trim();
				}
				bamt = Utils.specialReal(bamt);
				bamt = Utils.pasteStr(bamt);

				if (al_Tmp2.get(10) == null) {
					billtype = "SIO";
				}
				else {
					billtype = al_Tmp2.get(10).toString().trim();
				}
				billtype = Utils.specialReal(billtype);
				billtype = Utils.pasteStr(billtype);
				if (al_Tmp2.get(11) == null) {
					addedtaxinvoice = "";
				}
				else {
					addedtaxinvoice = al_Tmp2.get(11).toString().trim();
				}
				addedtaxinvoice = Utils.specialReal(addedtaxinvoice);
				addedtaxinvoice = Utils.pasteStr(addedtaxinvoice);

				checkbookdData = new CheckbookdData();
				checkbookdData.setBamt(bamt);
				checkbookdData.setChecknum(checknum);
				checkbookdData.setInstocknum(instocknum);
				checkbookdData.setManunum(manunum);
				checkbookdData.setNewbamt(newbamt);
				checkbookdData.setNotbamt(notbamt);
				checkbookdData.setRemark(remark);
				checkbookdData.setShipmentdate(shipmentdate);
				checkbookdData.setShipmentnum(shipmentnum);
				checkbookdData.setTotalamt(totalamt);
				checkbookdData.setBilltype(billtype);
				checkbookdData.setAddedtaxinvoice(addedtaxinvoice);
				checkbookdbean.addRow(checkbookdData);
			}
			hm.put("checkbookd", checkbookdbean);
			return hm;

		}
		catch (FinderException onfex) {
			String error = ExceptionHandle.exceptionHandle(2,
			    onfex.getMessage());
			log.writeLog("ERROR", "", "", "PaymentBean", "getOneCheckbookd()",
			             onfex.getMessage());
			throw new EJBException(error);
		}
		catch (Exception onfex) {
			String error = ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			log.writeLog("ERROR", "", "", "PaymentBean", "getOneCheckbookd()",
			             onfex.getMessage());
			throw new EJBException(error);
		}
		finally {
			try {
				dbManipulation.disConnect();
			}
			catch (Exception e) {
			}
		}
	}

	/*
	 * getAmtRetamt 根据合同号，抓取金额和退货金额
	 */
	public JSONArray getAmtRetamt(String contractnum) {

		ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
		JSONArray result = new JSONArray();
		DBManipulation1 dbManipulation = null;

		String[] contractArr=contractnum.split(",");
		try {
			dbManipulation = new DBManipulation1("usr");
			StringBuffer contractSql=new StringBuffer();
			for(String s:contractArr){
				if(contractSql.length()==0)
					contractSql.append("'"+s.replace("'", "''")+"'");
				else
					contractSql.append(",'"+s.replace("'", "''")+"'");
			}
			String strSql = "select c_contractnum, c_amt, c_retamt from tbt_salecontracth where c_contractnum in ("+contractSql+")";
			ArrayList al_Tmp = dbManipulation.execSQL(strSql, 3);
			HashMap<String, String> currRow = new HashMap<String, String>();
			Iterator it = al_Tmp.iterator();
			String amt;
			String retamt;
			while (it.hasNext()) {
				ArrayList al_Tmp2 = (ArrayList) it.next();
				currRow.put("contractnum", al_Tmp2.get(0).toString());
				amt = (al_Tmp2.get(1)==null||"".equals(al_Tmp2.get(1).toString()))? "0":al_Tmp2.get(1).toString();
				currRow.put("amt", amt);
				retamt = (al_Tmp2.get(2)==null||"".equals(al_Tmp2.get(2).toString()))? "0":al_Tmp2.get(2).toString();
				currRow.put("retamt", retamt);
				resultList.add((HashMap<String, String>) currRow.clone());
			}
			result = (JSONArray) JSON.parseArray(JSON.toJSONString(resultList));
		}
		catch (Exception e) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getAmtRetamt()",
			             e.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3,e.getMessage());
			throw new EJBException(error);
		}
		finally {
			if (dbManipulation != null) {
				try {
					dbManipulation.disConnect();
				}
				catch (Exception e) {
					System.out.println("PaymentBean-->getCustomername:数据库连接关闭失败！");
				}
			}
		}
		return result;
	}


	/*
	 * getOneCheckBkd 取得付款申请单明细，并填入结算状态和发货状态
	 */
	public HashMap getOneCheckBkd(String dbURL ,String checknum, String[] colnum_sql) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList(); //sql数据临时存放ArrayList
		ArrayList al_Tmp2 = new ArrayList(); //从al_Tmp获取所有表内容二重ArrayList
		String colnum = "";
		int count = 0,sta=100000,shipflg=100000;
		HashMap bookSMap=new HashMap();
		ArrayList bookNum=new ArrayList();
		ArrayList bookStat=new ArrayList();
		String groupNum="";
		String strSql="";
		try {
			dbManipulation = new DBManipulation1("usr"+dbURL);

			String precision = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision, "2");
			Integer.parseInt(precision);

			String qtyision = optSesEJB.getOptVal(dbURL,"ITEMQTYDECDIGITS");
			qtyision = Utils.nullToDefault(qtyision, "2");
			Integer.parseInt(qtyision);

			if (colnum_sql != null) {
				for (int i = 0; i < colnum_sql.length; i++) {
					if ("Stats".equals(colnum_sql[i])){
						colnum += "'',";
						sta = i;
					}else if("c_shipflg".equals(colnum_sql[i])){
						colnum += "'',";
						shipflg= i;
					}else if("c_contractnum".equals(colnum_sql[i])){
						colnum += "th.c_contractnum,";
					}else if("c_pay".equals(colnum_sql[i])){
						colnum += "isnull(td.c_newbamt,0)-isnull(td.c_deductfee,0),";
					}else{
						if (!isColumnName(colnum_sql[i])) {
							throw new IllegalArgumentException("invalid column name: " + colnum_sql[i]);
						}
						colnum += "td." + colnum_sql[i] + ",";
					}
				}
			}
			if(colnum.lastIndexOf(",")!=-1)
				colnum = colnum.substring(0, colnum.lastIndexOf(","));

			strSql="select "+colnum+"  from tbt_checkbookd as td,tbt_manufactureh as th  where td.c_checknum='" +
					String.valueOf(checknum).replace("'", "''") + "' and td.c_manunum*=th.c_manunum order by c_instocknum";
					al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next(); //al_Tmp2打开一行的数据
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				for (int i = 0; i < colnum_sql.length; i++) {
					strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().
					         trim();


					if (colnum_sql[i].trim().equals("c_instocknum")) {
						bookNum.add(strTmp);
					}else if (colnum_sql[i].trim().equals("c_billtype")) {
						bookStat.add(strTmp);
					}
					al_Tmp3.add(Utils.specialReal(strTmp));
				}
				vct.add(al_Tmp3);
				count++;
			}
			bookSMap.put("bookNum",bookNum);
			bookSMap.put("bookStat",bookStat);
			ArrayList result = this.getInstockpay(bookSMap);
			for(int i=0;i<result.size();i++){
				String balastatus = result.get(i) == null ? "" : result.get(i).toString().trim();
				if ( "1".equals(balastatus)) {
					balastatus = "部分结算";
		        }else if("2".equals(balastatus)){
		        	balastatus = "已结算";
		        }else {
		        	balastatus = "未结算";
				}
				((ArrayList) vct.get(i)).set(sta, balastatus);
			}

			ArrayList shipResult = this.getInstockShipFlg(bookSMap);
			for(int i=0;i<shipResult.size();i++){
				String shipflgStr = shipResult.get(i) == null ? "" : shipResult.get(i).toString().trim();
				if (shipflgStr.equals("")) {
					shipflgStr = "未发";
		        } else if(shipflgStr.equals("1")){
		        	shipflgStr = "部分发货";
		        }else if(shipflgStr.equals("4")) {
		        	shipflgStr = "";
		        }else {
		        	shipflgStr = "已全部发货";
				}
				((ArrayList) vct.get(i)).set(shipflg, shipflgStr);
			}

		}
		catch (Exception ex) {
				System.out.println("strSql=" + strSql);
				log.writeLog("ERROR", "", "", "SaleConSesBean",
						"getContractDNew", ex.getMessage());
				throw new EJBException(ex.getMessage());
		}
		finally {
			try {
				dbManipulation.disConnect();
			}
			catch (Exception e) {
			}
		}

		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}


	private static boolean isColumnName(String name) {
		return name != null && name.trim().matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	/**
	 * 按单据类型查询各单据的结算状态
	 * @param hm HashMap "bookNum" 单据号列表, "bookStat" 单据类型列表
	 * @return ArrayList 结算状态列表
	 */
	private ArrayList getInstockpay(HashMap hm){
		ArrayList bookNum=null;
		ArrayList bookStat=null;
		ArrayList result =new ArrayList();
		bookNum = (ArrayList)hm.get("bookNum");
		bookStat = (ArrayList)hm.get("bookStat");
		DBManipulation1 dbManipulation = null;
		ArrayList ar_Tmp = new ArrayList();
		ArrayList al_Tmp = new ArrayList(); //sql数据临时存放ArrayList
		ArrayList al_Tmp2 = new ArrayList(); //从al_Tmp获取所有表内容二重ArrayList
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			for(int i=0;i<bookNum.size();i++){
				String strNum =(bookNum.get(i)) != null&&bookNum.get(i)!=""?(bookNum.get(i)).toString().trim():"";
				String strStat =(bookStat.get(i)) != null&&bookNum.get(i)!=""?(bookStat.get(i)).toString().trim():"SIO";
				if("SIO".equals(strStat)){
					strSql=" select c_balastatus from tbt_instockh where c_instocknum='"+strNum.replace("'", "''")+"'";
				}
				else if("SI".equals(strStat)){
					strSql="select c_balastatus from tbs_stockindepoth where c_stockindnum='"+strNum.replace("'", "''")+"'";
				}
				else if("MI".equals(strStat)){
					strSql="select c_balastatus from tbs_machindepoth where c_machindnum='"+strNum.replace("'", "''")+"'";
				}
				else if("MO".equals(strStat)){
					strSql="select c_balastatus from tbs_drawoutdepoth where c_drawoutindnum = '"+strNum.replace("'", "''")+"'";
				}
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				Iterator it = al_Tmp.iterator();
				while (it.hasNext()) {
					ar_Tmp=new ArrayList();
					al_Tmp2 = (ArrayList) it.next(); //al_Tmp2打开一行的数据
					result.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
				}
			}

		}
		catch (Exception ex) {
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR", "", "", "PaymentBean",
			             "getInstockpay", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3,
					ex.getMessage());
			throw new EJBException(error);
		}
		finally {
			try {
				dbManipulation.disConnect();
			}
			catch (Exception e) {
			}
		}
		return result;
	}


}

package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean
{

	static Logger log = new Logger();


	// 依据合同得到付款单列表
	public HashMap getPaymentlistG(String tenantID, String contractnum,String billtype)
	{
		HashMap map = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList arraylistTotal =new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al = null;
		java.util.Iterator it = null;
		int count = 0;
		String strSql = "";
		try{
			if (tenantID == null)
				tenantID = "";
			else
				tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr",tenantID);
			if(contractnum==null)
				contractnum = "";
			else
				contractnum = contractnum.trim();
			// 单引号转义，防止SQL注入
			contractnum = contractnum.replace("'", "''");
			if (billtype == null) {
				billtype = "C";
			} else {
				billtype = billtype.trim();
			}
			if (billtype.equals("C")) {
				
			

			// 正常直接付款的付款单
			strSql = "select pay.c_splnum,spl.c_splnam,pay.c_manunum,pay.c_instocknum,"
				+ "pay.c_checknum,pay.c_paydate,isnull(pay.c_amt,0) "
				+ "from tbt_paymentlist as pay,tba_splcod as spl "
				+ "where pay.c_splnum = spl.c_splnum and "
				+ "isnull(pay.c_type,'') = 'P' and pay.c_contractnum='"
				+ contractnum+"'";
			al_Tmp = dbManipulation.execSQL(strSql,7);
			it = al_Tmp.iterator();
			while (it.hasNext()) {
				al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				al.add("P");
				arraylist.add(al);
				count++;
			}
			// 订金付款单
			strSql = "select pay.c_splnum,spl.c_splnam,tal.c_manunum,tal.c_instocknum,"
				+ "pay.c_checknum,pay.c_paydate,isnull(tal.c_amt,0) "
				+ "from tbt_paymentlist as pay,tba_splcod as spl,tbt_advanceapplist as tal "
				+ "where pay.c_splnum = spl.c_splnum and "
				+ "isnull(pay.c_type,'') = 'A' and "
				+ "tal.c_orlistno =* pay.c_listno and "
				+ "pay.c_contractnum='"+contractnum+"'";
			al_Tmp = dbManipulation.execSQL(strSql,7);
			it = al_Tmp.iterator();
			while (it.hasNext()) {
				al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				al.add("A");
				arraylist.add(al);
				count++;
			}
			map.put("Record", arraylist);

			// 总付款金额
			String temoamt = "0";
			String temoamtTmp = "0";
			String temoamt2 = "0";
			String temoamt2Tmp = "0";
			strSql = "select sum(isnull(pay.c_amt,0))  as amt from DBA.tbt_paymentlist as pay,DBA.tba_splcod as spl "
					+ "where pay.c_splnum = spl.c_splnum and "
					+ "isnull(pay.c_type,'') = 'P' and "
					+ "pay.c_contractnum='"
					+ contractnum + "'";
			al_Tmp = dbManipulation.execSQL(strSql,1);
			it = al_Tmp.iterator();
			if (it.hasNext()) {

				al_Tmp2 = (ArrayList) it.next();
				temoamtTmp = (al_Tmp2.get(0) == null) ? "0" : al_Tmp2.get(0)
						.toString().trim();
				temoamt = temoamtTmp;
			}
			if (temoamt.equals("")) {
				temoamt = "0";
			}

			strSql = "select sum(isnull(tal.c_amt,0)) as amt from tbt_paymentlist as pay,tba_splcod as spl,tbt_advanceapplist as tal "
					+ "where pay.c_splnum = spl.c_splnum and "
					+ "isnull(pay.c_type,'') = 'A' and "
					+ "tal.c_orlistno =* pay.c_listno and "
					+ "tal.c_contractnum='" + contractnum + "'";
			al_Tmp = dbManipulation.execSQL(strSql,1);
			it = al_Tmp.iterator();
			if (it.hasNext()) {

				al_Tmp2 = (ArrayList) it.next();
				temoamt2Tmp = (al_Tmp2.get(0) == null) ? "0" : al_Tmp2.get(0)
						.toString().trim();
				temoamt2 = temoamt2Tmp;
			}
			if (temoamt2.equals("")) {
				temoamt2 = "0";
			}
			al = new ArrayList();
			double temoamtDouble = Double.parseDouble(temoamt)
					+ Double.parseDouble(temoamt2);
			DecimalFormat df = new DecimalFormat("#.########");
			temoamt = df.format(temoamtDouble);
			al.add(temoamt);
			arraylistTotal.add(al);
			map.put("Total", arraylistTotal);
			} else {
               // 正常直接付款的付款单
				strSql = "select pay.c_splnum,spl.c_splnam,pay.c_manunum,pay.c_instocknum,"
						+ "pay.c_checknum,pay.c_paydate,isnull(pay.c_amt,0) "
						+ "from tbt_paymentlist as pay,tba_splcod as spl "
						+ "where pay.c_splnum = spl.c_splnum and "
						+ "isnull(pay.c_type,'') = 'P' and pay.c_contractnum="
						+ "(select c_contractnum from tbt_shipmenth where c_shipmentnum = '"+contractnum+"')";
				al_Tmp = dbManipulation.execSQL(strSql,7);
				it = al_Tmp.iterator();
				while (it.hasNext()) {
					al = new ArrayList();
					al_Tmp2 = (ArrayList) it.next();
					al.add(al_Tmp2.get(0));
					al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));
					al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));
					al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));
					al.add("P");
					arraylist.add(al);
					count++;
				}
				// 订金付款单
				strSql = "select pay.c_splnum,spl.c_splnam,tal.c_manunum,tal.c_instocknum,"
						+ "pay.c_checknum,pay.c_paydate,isnull(tal.c_amt,0) "
						+ "from tbt_paymentlist as pay,tba_splcod as spl,tbt_advanceapplist as tal "
						+ "where pay.c_splnum = spl.c_splnum and "
						+ "isnull(pay.c_type,'') = 'A' and "
						+ "tal.c_orlistno =* pay.c_listno and "
						+ "pay.c_contractnum="+ "(select c_contractnum from tbt_shipmenth where c_shipmentnum = '"+contractnum+"')";
				al_Tmp = dbManipulation.execSQL(strSql,7);
				it = al_Tmp.iterator();
				while (it.hasNext()) {
					al = new ArrayList();
					al_Tmp2 = (ArrayList) it.next();
					al.add(al_Tmp2.get(0));
					al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));
					al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));
					al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));
					al.add("A");
					arraylist.add(al);
					count++;
				}
				map.put("Record", arraylist);

				// 总付款金额
				String temoamt = "0";
				String temoamtTmp = "0";
				String temoamt2 = "0";
				String temoamt2Tmp = "0";
				strSql = "select sum(isnull(pay.c_amt,0))  as amt from DBA.tbt_paymentlist as pay,DBA.tba_splcod as spl "
						+ "where pay.c_splnum = spl.c_splnum and "
						+ "isnull(pay.c_type,'') = 'P' and "
						+ "pay.c_contractnum="
						+ "(select c_contractnum from tbt_shipmenth where c_shipmentnum = '"
						+ contractnum + "')";
				al_Tmp = dbManipulation.execSQL(strSql,1);
				it = al_Tmp.iterator();
				if (it.hasNext()) {

					al_Tmp2 = (ArrayList) it.next();
					temoamtTmp = (al_Tmp2.get(0) == null) ? "0" : al_Tmp2.get(0)
							.toString().trim();
					temoamt = temoamtTmp;
				}
				if (temoamt.equals("")) {
					temoamt = "0";
				}

				strSql = "select sum(isnull(tal.c_amt,0)) as amt from tbt_paymentlist as pay,tba_splcod as spl,tbt_advanceapplist as tal "
						+ "where pay.c_splnum = spl.c_splnum and "
						+ "isnull(pay.c_type,'') = 'A' and "
						+ "tal.c_orlistno =* pay.c_listno and "
						+ "pay.c_contractnum="
						+ "(select c_contractnum from tbt_shipmenth where c_shipmentnum = '"
						+ contractnum + "')";
				al_Tmp = dbManipulation.execSQL(strSql,1);
				it = al_Tmp.iterator();
				if (it.hasNext()) {

					al_Tmp2 = (ArrayList) it.next();
					temoamt2Tmp = (al_Tmp2.get(0) == null) ? "0" : al_Tmp2.get(0)
							.toString().trim();
					temoamt2 = temoamt2Tmp;
				}
				if (temoamt2.equals("")) {
					temoamt2 = "0";
				}
				al = new ArrayList();
				double temoamtDouble = Double.parseDouble(temoamt)
						+ Double.parseDouble(temoamt2);
				DecimalFormat df = new DecimalFormat("#.########");
				temoamt = df.format(temoamtDouble);
				al.add(temoamt);
				arraylistTotal.add(al);
				map.put("Total", arraylistTotal);
			} 
		}catch(Exception ex)
		{
			System.out.println("PaymentBean-->getPaymentlistG-->strSql:" + strSql);
			log.writeLog("ERROR","","","PaymentBean","getPaymentlistG()",ex.getMessage());
			String error = "";
			error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new javax.ejb.EJBException(error);
		}finally
		{
			try{
				dbManipulation.disConnect();
			}catch(Exception e)
			{
			}
		}
		return map;
	}
	/**
	 * 查此票号已存在否 存在返回值为“1”,不存在返回值为"0"
	 * @param checknum String
	 * @param billtype String
	 * @return int
	 * @throws EJBException
	 */
	public int isExistChecknum(String billtype,String checknum) throws
			EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		int count = 0;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (checknum == null)
				checknum = "";
			else
				checknum = checknum.trim();
			checknum = Utils.specialReal(checknum);
			checknum = Utils.pasteStr(checknum);
			billtype = billtype.trim( );
			billtype = Utils.specialReal(billtype);
			billtype = Utils.pasteStr(billtype);
			strSql =
					"select 1 from DBA.tbt_checkbookh  where c_billtype='" +
					billtype + "' and c_checknum='" + checknum +
					"' ";

			al_Tmp = dbManipulation.execSQL(strSql,1);
			java.util.Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				count = 1;
			} else {
				count = 0;
			}

		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean",
						 "isExistChecknum()", ex.getMessage());
			String error = "";
			error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new javax.ejb.EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", "PaymentBean",
							 "isExistChecknum()", ex.getMessage());
				String error = "";
				error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new javax.ejb.EJBException(error);
			}
		}
		return count;
	}
	/**
	 * 修改一部分付款票据头信息
	 * @param billtype String
	 * @param checknum String
	 * @param checkh CheckbookhBean
	 * @return boolean
	 * @throws EJBException
	 */
	public boolean updOneCheckbookh(String billtype,String checknum,CheckbookhBean
			checkh) throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		boolean updflag = false;
		String checkdate = "";
		String applymancod = "";
		String operator = "";
		String manunum = "";
		String totalamt = "";
		String badvanceamt = "";
		String tbaamt = "";
		String deductfee = "";
		String amt = "";
		String cursys = "";
		String payterm = "";
		String paymode = "";
		String bank = "";
		String bankaccounts = "";
		String remark = "";
		String splnum = "";
		String splnam = "";
		String strSql = "";
		String shipmentnum = "";
		String addedtaxinvoice = "";
		String exrate="";
		String rmbamt="";
		String orderbilltype="";
		String filename="";
		String accounttype = "";
		String accountname = "";
		try
		{
			dbManipulation = new DBManipulation1("usr");
			billtype = billtype.trim();
			billtype = Utils.specialReal(billtype);
			billtype = Utils.pasteStr(billtype);
			if(checknum==null)
				checknum = "";
			else
				checknum = checknum.trim();
			checknum = Utils.specialReal(checknum);
			checknum = Utils.pasteStr(checknum);
			checkdate = checkh.getCheckdate();
			if(checkdate==null||checkdate.equals(""))
				checkdate = "1900-01-01 00:00:00.000";
			else
				checkdate = checkdate.trim();
			if(checkdate.length()<=10)
				checkdate = checkdate+" 00:00:00.000";
			checkdate = checkdate.replace("'", "''");
			applymancod = checkh.getApplymancod();
			if(applymancod==null)
				applymancod = "";
			else
				applymancod = applymancod.trim();
			applymancod = Utils.specialReal(applymancod);
			applymancod = Utils.pasteStr(applymancod);
			operator = checkh.getOperator();
			if(operator==null)
				operator = "";
			else
				operator = operator.trim();
			operator = Utils.specialReal(operator);
			operator = Utils.pasteStr(operator);
			manunum = checkh.getManunum();
			if(manunum==null)
				manunum = "";
			else
				manunum = manunum.trim();
			manunum = Utils.specialReal(manunum);
			manunum = Utils.pasteStr(manunum);
			totalamt = checkh.getTotalamt();
			if(totalamt==null||totalamt.equals(""))
				totalamt = "0.00";
			else
				totalamt = totalamt.trim();
			totalamt = Utils.specialReal(totalamt);
			totalamt = Utils.pasteStr(totalamt);
			deductfee = checkh.getDeductfee();
			if(deductfee==null||deductfee.equals(""))
				deductfee = "0.00";
			else
				deductfee = deductfee.trim();
			deductfee = Utils.specialReal(deductfee);
			deductfee = Utils.pasteStr(deductfee);
			badvanceamt = checkh.getBadvanceamt();
			if(badvanceamt==null||badvanceamt.equals(""))
				badvanceamt = "0.00";
			else
				badvanceamt = badvanceamt.trim();
			badvanceamt = Utils.specialReal(badvanceamt);
			badvanceamt = Utils.pasteStr(badvanceamt);
			tbaamt = checkh.getTbaamt();
			if(tbaamt==null||tbaamt.equals(""))
				tbaamt = "0.00";
			else
				tbaamt = tbaamt.trim();
			tbaamt = Utils.specialReal(tbaamt);
			tbaamt = Utils.pasteStr(tbaamt);
			amt = checkh.getAmt();
			if(amt==null||amt.equals(""))
				amt = "0.00";
			else
				amt = amt.trim();
			amt = Utils.specialReal(amt);
			amt = Utils.pasteStr(amt);
			cursys = checkh.getCursys();
			if(cursys==null)
				cursys = "";
			else
				cursys = cursys.trim();
			cursys = Utils.specialReal(cursys);
			cursys = Utils.pasteStr(cursys);
			payterm = checkh.getPayterm();
			if(payterm==null||payterm.equals(""))
				payterm = "1900-01-01 00:00:00.000";
			else
				payterm = payterm.trim();
			if(payterm.length()<=10)
				payterm = payterm+" 00:00:00.000";
			payterm = payterm.replace("'", "''");
			paymode = checkh.getPaymode();
			if(paymode==null)
				paymode = "";
			else
				paymode = paymode.trim();
			paymode = Utils.specialReal(paymode);
			paymode = Utils.pasteStr(paymode);
			bank = checkh.getBank();
			if(bank==null)
				bank = "";
			else
				bank = bank.trim();
			bank = Utils.specialReal(bank);
			bank = Utils.pasteStr(bank);
			bankaccounts = checkh.getBankaccount();
			if(bankaccounts==null)
				bankaccounts = "";
			else
				bankaccounts = bankaccounts.trim();
			bankaccounts = Utils.specialReal(bankaccounts);
			bankaccounts = Utils.pasteStr(bankaccounts);
			remark = checkh.getRemark();
			if(remark==null)
				remark = "";
			else
				remark = remark.trim();
			remark = Utils.specialReal(remark);
			remark = Utils.pasteStr(remark);
			splnum = checkh.getSplnum();
			if(splnum==null)
				splnum = "";
			else
				splnum = splnum.trim();
			splnum = Utils.specialReal(splnum);
			splnum = Utils.pasteStr(splnum);
			splnam = checkh.getSplnam();
			if(splnam==null)
				splnam = "";
			else
				splnam = splnam.trim();
			splnam = Utils.specialReal(splnam);
			splnam = Utils.pasteStr(splnam);
			shipmentnum = checkh.getShipmentnum();
			if(shipmentnum==null)
				shipmentnum = "";
			else
				shipmentnum = shipmentnum.trim();
			shipmentnum = Utils.specialReal(shipmentnum);
			shipmentnum = Utils.pasteStr(shipmentnum);
			addedtaxinvoice = checkh.getAddedtaxinvoice();
			if(addedtaxinvoice==null)
				addedtaxinvoice = "";
			else
				addedtaxinvoice = addedtaxinvoice.trim();
			addedtaxinvoice = Utils.specialReal(addedtaxinvoice);
			addedtaxinvoice = Utils.pasteStr(addedtaxinvoice);
			exrate = checkh.getExrate();
			if(exrate==null){
				exrate = "";
			}else{
				exrate = exrate.trim();
			}
			exrate = exrate.replace("'", "''");
			rmbamt = checkh.getRmbamt();
			if(rmbamt==null){
				rmbamt = "0.00";
			}else{
				rmbamt = rmbamt.trim();
			}
			rmbamt = rmbamt.replace("'", "''");
			orderbilltype = checkh.getOrderbilltype();
			if(orderbilltype==null){
				orderbilltype="";
			}else{
				orderbilltype=orderbilltype.trim();
			}
			orderbilltype = orderbilltype.replace("'", "''");
			filename = checkh.getFileName();
			if(filename == null){
				filename = "";
			}else{
 			    filename = filename.trim();
			}	
			// 审批时无文档信息则保留原文件名
			if("“审批时没有文档信息”".equals(filename)){
				filename = "c_filename";
			}else{
				filename = "'"+filename.replace("'", "''")+"'";
			}
			
			accounttype = checkh.getAccounttype();
			if(accounttype==null)
				accounttype = "";
			else
				accounttype = accounttype.trim();
			accounttype = Utils.specialReal(accounttype);
			accounttype = Utils.pasteStr(accounttype);
			accountname = checkh.getAccountname();
			if(accountname==null)
				accountname = "";
			else
				accountname = accountname.trim();
			accountname = Utils.specialReal(accountname);
			accountname = Utils.pasteStr(accountname);
			strSql = "update DBA.tbt_checkbookh  set c_checkdate='"+checkdate+"',c_applymancod='"+applymancod
			+"',c_operator='"+operator+"',c_manunum='"+manunum+"',c_totalamt='"+totalamt+"',"
			+"c_deductfee='"+deductfee+"',c_badvanceamt='"+badvanceamt+"',c_tbaamt='"+tbaamt+
			"',c_amt='"+amt+"',c_cursys='"+cursys+"',c_payterm='"+payterm+"',c_paymode='"+paymode
			+"',c_bank='"+bank+"',c_bankaccounts='"+bankaccounts+"',c_remark='"+remark+"',c_splnum='"
			+splnum+"',c_splnam='"+splnam+"',c_shipmentnum='"+shipmentnum+"',c_addedtaxinvoice='"+addedtaxinvoice+"',c_exrate='"+exrate
			+"',c_rmbamt='"+rmbamt+"',c_orderbilltype='"+orderbilltype+"',c_filename="+filename+",c_accounttype='"+accounttype+"',c_accountname='"+accountname
			+"'  where c_billtype='"+billtype+"' and c_checknum='"+checknum+"'";
			updflag = dbManipulation.execUpdate(strSql);
		}
		catch(Exception ex)
		{
			System.out.println("PaymentBean-->updOneCheckbookh-->strSql:" + strSql);
			log.writeLog("ERROR","","","PaymentBean","updOneCheckbookh()",ex.getMessage());
			String error = "";
			error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new javax.ejb.EJBException(error);
		}
		finally
		{
			try{
				dbManipulation.disConnect();
			}catch(Exception e)
			{
			}
		}
		return updflag;
	}
	
}

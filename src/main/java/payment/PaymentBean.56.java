package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {

	static Logger log = new Logger();

	/*
	 * Reverses a check: restores advance and instock balances, then deletes the check records.
	 */
	public String dopayBackG(HashMap<String, Object> ma) {
		DBManipulation1 dbManipulation = null;
		String sql = "";
		String flag = "0";
		String checknum = "";
		checknum = ma.get("checknum").toString();
		if (checknum == null) {
			checknum = "";
		}
		try {
			dbManipulation = new DBManipulation1("usr", DBManipulation1.TRANSACTION_READ_COMMITTED);

			sql = "select c_orlistno,c_amt from tbt_advanceapplist where c_checknum = '" + checknum + "'";
			ArrayList al_Tmp = new ArrayList();
			al_Tmp = dbManipulation.execSQL(sql, 2);
			if (al_Tmp.size() > 0) {
				for (int i = 0; i < al_Tmp.size(); i++) {
					ArrayList tmp = (ArrayList) al_Tmp.get(i);
					String amt = tmp.get(1).toString();
					String orlistno = tmp.get(0).toString();
					sql = "Update tbt_checkbookh set c_badvanceamt = c_badvanceamt+'"
							+ amt
							+ "' where c_checknum=(select  c_checknum from tbt_paymentlist where  c_listno='"
							+ orlistno + "')";
					dbManipulation.execUpdate(sql);
					sql = "Update tbt_paymentlist set c_abfamt = c_abfamt-'"
							+ amt + "' where c_listno= '" + orlistno + "'";
					dbManipulation.execUpdate(sql);
					sql = "delete tbt_advanceapplist where c_checknum = '"
							+ checknum + "'";
					dbManipulation.execUpdate(sql);

				}
			}
			sql = "select cd.c_instocknum as c_instocknum,cd.c_newbamt as c_bamt from tbt_checkbookd as cd where cd.c_checknum= '"
					+ checknum + "'";
			ArrayList al_Tmp2 = new ArrayList();
			al_Tmp2 = dbManipulation.execSQL(sql, 2);
			for (int j = 0; j < al_Tmp2.size(); j++) {
				ArrayList tmp2 = (ArrayList) al_Tmp2.get(j);
				String instocknum = tmp2.get(0).toString();
				String bamt = tmp2.get(1).toString();

				sql = "update tbt_instockh set c_bamt=c_bamt-'" + bamt
						+ "' where c_instocknum ='" + instocknum + "'";
				dbManipulation.execUpdate(sql);
				sql = "update tbt_instockh set c_balastatus='1' where c_instocknum='"
						+ instocknum + "'";
				dbManipulation.execUpdate(sql);
			}
			sql = "delete tbt_paymentlist where c_checknum = '" + checknum
					+ "'";
			dbManipulation.execUpdate(sql);
			sql = "delete tbt_checkbookd where c_checknum = '" + checknum + "'";
			dbManipulation.execUpdate(sql);
			sql = "delete tbt_checkbookh where c_checknum = '" + checknum + "'";
			dbManipulation.execUpdate(sql);
			dbManipulation.commit();
			flag = "1";
		} catch (Exception ex) {
			try {
				dbManipulation.rollback();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("PaymentBean-->dopayBackG:事务回滚失败！");
			}
			ex.printStackTrace();
		} finally {
			if (dbManipulation != null) {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("PaymentBean-->dopayBackG:数据库连接关闭失败！");
				}
			}
		}
		return flag;
	}

	public String dopayBackA(HashMap<String, Object> ma) {
		DBManipulation1 dbManipulation = null;
		String sql = "";
		String flag = "0";
		String listno = "";
		listno = ma.get("listno").toString();
		if (listno == null) {
			listno = "";
		}
		String checknum = "";
		checknum = ma.get("checknum").toString();
		if (checknum == null) {
			checknum = "";
		}

		try {
			dbManipulation = new DBManipulation1("usr", DBManipulation1.TRANSACTION_READ_COMMITTED);

			sql = "select c_listno from tbt_advanceapplist where c_orlistno in (select c_listno from tbt_paymentlist where c_checknum='"
					+ checknum + "' and c_type = 'A')";
			ArrayList al_Tmp = new ArrayList();
			al_Tmp = dbManipulation.execSQL(sql, 1);
			if (al_Tmp.size() > 0) {
				flag = "2";
			} else {

				sql = "delete tbt_paymentlist where c_checknum='" + checknum
						+ "'";
				dbManipulation.execUpdate(sql);
				sql = "delete tbt_checkbookh where c_checknum = '" + checknum
						+ "'";
				dbManipulation.execUpdate(sql);
				flag = "1";
			}
			dbManipulation.commit();
		} catch (Exception ex) {
			try {
				dbManipulation.rollback();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("PaymentBean-->dopayBackA:事务回滚失败！");
			}
			ex.printStackTrace();
		} finally {
			if (dbManipulation != null) {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("PaymentBean-->dopayBackA:数据库连接关闭失败！");
				}
			}
		}
		return flag;
	}

	public String getContractByInstock(String checknum) {
		DBManipulation1 dbManipulation = null;
		String contract = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			String sql = "select  case when (cd.c_billtype = 'SI' or cd.c_billtype = 'SO') then (select m.c_contractnum from tbs_stockorderh  as m where m.c_stockordernum = cd.c_manunum) when(cd.c_billtype  = 'MI' or cd.c_billtype = 'MO') then (select m.c_contractnum from  tbs_machorderh as m where m.c_machordernum = cd.c_manunum)  when(cd.c_billtype = 'SIO') then (select m.c_contractnum from tbt_manufactureh  as m where m.c_manunum = cd.c_manunum) end as c_contractnum from tbt_checkbookd  as cd,tbt_checkbookh as ch where ch.c_checknum = cd.c_checknum and  cd.c_checknum='"
					+ checknum + "'";
			ArrayList al_Tmp = new ArrayList();
			al_Tmp = dbManipulation.execSQL(sql, 1);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al_Tmp2 = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				contract = (String) al_Tmp2.get(0);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getCustomername()",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			if (dbManipulation != null) {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
					System.out.println("PaymentBean-->getCustomername:数据库连接关闭失败！");
				}
			}
		}
		return contract;
	}

}

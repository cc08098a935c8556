package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {
	static Logger log = new Logger();

	public String doStockbpaymentOK(String tenantID, String checknum,
			String namt, String ndate, String nremark, String exrate,
			String rmbamt, String orderbilltype, String manunum) {
		DBManipulation1 dbManipulation = null;

		String strSql = "";
		String strManunum = "";
		String listno = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		try {
			if (tenantID == null || tenantID.trim().equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
			if (checknum == null) {
				checknum = "";
			} else {
				checknum = checknum.toString().trim();
			}

			if (namt == null) {
				namt = "";
			} else {
				namt = namt.toString().trim();
			}

			if (ndate == null) {
				String datetime1 = "";
				java.util.Date date = new java.util.Date();
				Timestamp tsp = new Timestamp(date.getTime());
				datetime1 = tsp.toString();
				ndate = datetime1;
			} else {
				ndate = ndate.toString().trim();
			}
			ndate = Utils.emptyStrReturn10LengthTimestamp(ndate)
					+ " 00:00:00.000";

			if (nremark == null) {
				nremark = "";
			} else {
				nremark = nremark.toString().trim();
			}
			if (exrate == null) {
				exrate = "1";
			} else {
				exrate = exrate.toString().trim();
			}
			if (rmbamt == null) {
				rmbamt = "0";
			} else {
				rmbamt = rmbamt.toString().trim();
			}
			if (orderbilltype == null) {
				orderbilltype = "";
			} else {
				orderbilltype = orderbilltype.toString().trim();
			}
			if (manunum == null) {
				manunum = "";
			} else {
				manunum = manunum.toString().trim();
			}
			if ((manunum.equals(""))) {
				strManunum = "(select c_manunum from " + tenantID
						+ ".tbt_checkbookh where c_checknum='" + checknum
						+ "')";
			} else {
				strManunum = "'" + manunum + "'";
			}

			if (!"".equals(namt)) {
				// 查找对应的CHECKNUM并且是预付款
				strSql = "select c_listno from tbt_paymentlist where c_type='A' and c_checknum='"
						+ checknum + "'";
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				String c_listno = null;
				Iterator it = al_Tmp.iterator();
				if (it.hasNext()) {

					al_Tmp2 = (ArrayList) it.next();
					c_listno = (al_Tmp2.get(0) == null) ? "" : al_Tmp2.get(0)
							.toString().trim();

				}

				// an existing advance payment for this check is not booked again
				if (c_listno == null || "".equals(c_listno)) {

					strSql = "update " + tenantID
							+ ".tbt_checkbookh set " + "c_bamt=isnull(c_bamt,0)+'"
							+ namt + "'," + "c_badvanceamt=isnull(c_badvanceamt,0)+'"
							+ namt + "'" + " where c_checknum='" + checknum + "'";
					dbManipulation.execUpdate(strSql);
					strSql = "update "
							+ tenantID
							+ ".tbt_checkbookh as ch set ch.c_status=if(ABS(isnull(ch.c_amt,0))>ABS(isnull(ch.c_bamt,0))) then '4' else '5' endif"
							+ " where ch.c_checknum='" + checknum + "'";
					dbManipulation.execUpdate(strSql);

					// 先获取listno的最大值
					strSql = "select max(isnull(c_listno,0))+1 from tbt_paymentlist";
					al_Tmp = dbManipulation.execSQL(strSql, 1);
					for (Iterator it2 = al_Tmp.iterator(); it2.hasNext();) {
						al_Tmp2 = (ArrayList) it2.next();
						listno = (al_Tmp2.get(0) == null) ? "" : al_Tmp2.get(0)
								.toString().trim();
					}

					if (orderbilltype.equals("S")) {
						strSql = "insert "
								+ tenantID
								+ ".tbt_paymentlist "
								+ "(c_listno,c_splnum,c_paydate,c_amt,c_remark,c_instocknum,"
								+ "c_checknum,c_paymode,c_shipmentnum,c_type,c_fornum,"
								+ "c_fornam,c_cursys,c_manunum,c_contractnum,c_ex1,c_ex2,c_orderbilltype"
								+ ") values ('"
								+ listno
								+ "',"
								+ "(select c_splnum from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),'"
								+ ndate
								+ "','"
								+ namt
								+ "','"
								+ Utils.pasteStr(nremark)
								+ "','','"
								+ checknum
								+ "',"
								+ "(select c_paymode from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),'','A',"
								+ "(select c_splnum from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ "(select c_splnam from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ "(select c_cursys from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ strManunum
								+ ","
								+ "(select mh.c_contractnum from "
								+ tenantID
								+ ".tbs_stockorderh as mh,"
								+ tenantID
								+ ".tbt_checkbookh as ch "
								+ " where mh.c_stockordernum = ch.c_manunum and ch.c_checknum='"
								+ checknum + "')," + "'" + exrate + "'," + "'" + rmbamt
								+ "','" + orderbilltype + "')";

						dbManipulation.execUpdate(strSql);
						strSql = "update " + tenantID
								+ ".tbs_stockorderh as sh set sh.c_bamt=isnull(sh.c_bamt,0)+'" + namt + "'"
								+ " where sh.c_stockordernum =(select ch.c_manunum from "
								+ tenantID
								+ ".tbt_checkbookh as ch where ch.c_checknum='"
								+ checknum + "')";
						dbManipulation.execUpdate(strSql);
						strSql = "update "
								+ tenantID
								+ ".tbs_stockorderh as sh set sh.c_balastatus=if(ABS(isnull(sh.c_amt,0))>ABS(isnull(sh.c_bamt,0))) then '2' else '3' endif"
								+ " where sh.c_manunum=(select ch.c_manunum from "
								+ tenantID
								+ ".tbt_checkbookh as ch where ch.c_checknum='"
								+ checknum + "')";

						dbManipulation.execUpdate(strSql);
					} else if (orderbilltype.equals("M")) {
						strSql = "insert "
								+ tenantID
								+ ".tbt_paymentlist "
								+ "(c_listno,c_splnum,c_paydate,c_amt,c_remark,c_instocknum,"
								+ "c_checknum,c_paymode,c_shipmentnum,c_type,c_fornum,"
								+ "c_fornam,c_cursys,c_manunum,c_contractnum,c_ex1,c_ex2,c_orderbilltype"
								+ ") values ('"
								+ listno
								+ "',"
								+ "(select c_splnum from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),'"
								+ ndate
								+ "','"
								+ namt
								+ "','"
								+ Utils.pasteStr(nremark)
								+ "','','"
								+ checknum
								+ "',"
								+ "(select c_paymode from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),'','A',"
								+ "(select c_splnum from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ "(select c_splnam from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ "(select c_cursys from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ strManunum
								+ ","
								+ "(select mh.c_contractnum from "
								+ tenantID
								+ ".tbs_machorderh as mh,"
								+ tenantID
								+ ".tbt_checkbookh as ch "
								+ " where mh.c_machordernum = ch.c_manunum and ch.c_checknum='"
								+ checknum + "')," + "'" + exrate + "'," + "'" + rmbamt
								+ "','" + orderbilltype + "')";

						dbManipulation.execUpdate(strSql);
						strSql = "update " + tenantID
								+ ".tbs_machorderh as mh set mh.c_bamt=isnull(mh.c_bamt,0)+'" + namt + "'"
								+ " where mh.c_machordernum = (select ch.c_manunum from "
								+ tenantID
								+ ".tbt_checkbookh as ch where ch.c_checknum='"
								+ checknum + "')";
						dbManipulation.execUpdate(strSql);
						strSql = "update "
								+ tenantID
								+ ".tbs_machorderh as mh set mh.c_balastatus=if(ABS(isnull(mh.c_amt,0))>ABS(isnull(mh.c_bamt,0))) then '2' else '3' endif"
								+ " where mh.c_machordernum = (select ch.c_manunum from "
								+ tenantID
								+ ".tbt_checkbookh as ch where ch.c_checknum='"
								+ checknum + "')";

						dbManipulation.execUpdate(strSql);
					} else {
						strSql = "insert "
								+ tenantID
								+ ".tbt_paymentlist "
								+ "(c_listno,c_splnum,c_paydate,c_amt,c_remark,c_instocknum,"
								+ "c_checknum,c_paymode,c_shipmentnum,c_type,c_fornum,"
								+ "c_fornam,c_cursys,c_manunum,c_contractnum,c_ex1,c_ex2,c_orderbilltype"
								+ ") values ('"
								+ listno
								+ "',"
								+ "(select c_splnum from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),'"
								+ ndate
								+ "','"
								+ namt
								+ "','"
								+ Utils.pasteStr(nremark)
								+ "','','"
								+ checknum
								+ "',"
								+ "(select c_paymode from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),'','A',"
								+ "(select c_splnum from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ "(select c_splnam from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ "(select c_cursys from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ strManunum
								+ ","
								+ "(select mh.c_contractnum from "
								+ tenantID
								+ ".tbt_manufactureh as mh,"
								+ tenantID
								+ ".tbt_checkbookh as ch "
								+ " where mh.c_manunum = ch.c_manunum and ch.c_checknum='"
								+ checknum + "')," + "'" + exrate + "'," + "'" + rmbamt
								+ "','" + orderbilltype + "')";

						dbManipulation.execUpdate(strSql);
						strSql = "update " + tenantID
								+ ".tbt_manufactureh as mh set mh.c_bamt=isnull(mh.c_bamt,0)+'" + namt + "'"
								+ " where mh.c_manunum=(select ch.c_manunum from "
								+ tenantID
								+ ".tbt_checkbookh as ch where ch.c_checknum='"
								+ checknum + "')";
						dbManipulation.execUpdate(strSql);
						strSql = "update "
								+ tenantID
								+ ".tbt_manufactureh as mh set mh.c_balastatus=if(ABS(isnull(mh.c_amt,0))>ABS(isnull(mh.c_bamt,0))) then '2' else '3' endif"
								+ " where mh.c_manunum=(select ch.c_manunum from "
								+ tenantID
								+ ".tbt_checkbookh as ch where ch.c_checknum='"
								+ checknum + "')";
						dbManipulation.execUpdate(strSql);
					}

					return listno;
				}
				return "false";
			}
			return listno;
		}

		catch (Exception ex) {

			System.out.println("PaymentBean-->doStockbpaymentOK-->strSql:"
					+ strSql);
			log.writeLog("ERROR", "", "", "PaymentBean",
					"doStockbpaymentOK()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);

		} finally {
			try {

				dbManipulation.disConnect();
			} catch (Exception ignored) {
			}
		}
	}

	public void doStockpaymentOK(String checknum, String[] instocknums,
			String[] namts, String[] ndates, String[] nremarks)
			throws EJBException {
		DBManipulation1 dbManipulation = null;
		String instocknum = "";
		String namt = "";
		double amt = 0;
		String ndate = "";
		String nremark = "";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");

			if (checknum == null) {
				checknum = "";
			} else {
				checknum = checknum.toString().trim();
			}
			if (namts != null) {
				for (int i = 0; i < namts.length; i++) {
					instocknum = instocknums[i];
					if (instocknum == null) {
						instocknum = "";
					} else {
						instocknum = instocknum.toString().trim();
					}
					namt = namts[i];
					if (namt == null) {
						namt = "";
					} else {
						namt = namt.toString().trim();
					}
					amt = Double.parseDouble(namt);
					ndate = ndates[i];
					if (ndate == null) {
						ndate = "1900-01-01 00:00:00.000";
					} else {
						ndate = ndate.toString().trim();
					}
					if (ndate.length() <= 10) {
						ndate = ndate + " 00:00:00.000";
					}
					nremark = nremarks[i];
					if (nremark == null) {
						nremark = "";
					} else {
						nremark = nremark.toString().trim();
					}

					if (!"".equals(namt)) {
						strSql =
							"insert into tbt_paymentlist " +
							"(c_splnum,c_paydate,c_amt,c_remark,c_instocknum,c_checknum,c_paymode,c_type,c_fornum,c_fornam,c_cursys,c_manunum,c_contractnum) values ("
							+ "(select c_splnum from tbt_checkbookh where c_checknum='" + checknum + "')"
							+ ",'" + ndate + "','" + namt + "','" + nremark + "','" + instocknum + "','" + checknum + "'"
							+ ",(select c_paymode from tbt_checkbookh where c_checknum='" + checknum + "')"
							+ ",'P',"
							+ "(select c_splnum from tbt_checkbookh where c_checknum='" + checknum + "')"
							+ "," + "(select c_splnam from tbt_checkbookh where c_checknum='" + checknum + "')"
							+ "," + "(select c_cursys from tbt_checkbookh where c_checknum='" + checknum + "')"
							+ "," + "(select c_manunum from tbt_instockh where c_instocknum='" + instocknum + "')"
							+ "," + "(select mh.c_contractnum from tbt_manufactureh as mh,tbt_instockh as ih"
							+ " where mh.c_manunum = ih.c_manunum and ih.c_instocknum ='" + instocknum + "'))";

						dbManipulation.execUpdate(strSql);
						// checkbookd update
						strSql =
							"update DBA.tbt_checkbookd set c_bamt=isnull(c_bamt,0)+'"
							+ namt
							+ "'"
							+ " where c_checknum='"
							+ checknum
							+ "' and c_instocknum='"
							+ instocknum
							+ "'";
						dbManipulation.execUpdate(strSql);

						strSql =
							"update DBA.tbt_checkbookd set c_notbamt=isnull(c_totalamt,0)-isnull(c_bamt,0) "
							+ "where c_checknum='"
							+ checknum
							+ "' and c_instocknum='"
							+ instocknum
							+ "'";
						dbManipulation.execUpdate(strSql);

						//checkbookh update
						strSql =
							"update DBA.tbt_checkbookh set c_bamt=isnull(c_bamt,0)+'"
							+ namt
							+ "'"
							+ " where c_checknum='"
							+ checknum
							+ "'";
						dbManipulation.execUpdate(strSql);

						strSql =
							"update DBA.tbt_checkbookh as ch set ch.c_status=if(isnull(ch.c_amt,0)>isnull(ch.c_bamt,0)) then '4' else '5' endif where ch.c_checknum='" + checknum + "'";
						dbManipulation.execUpdate(strSql);

						// instockh update
						strSql =
							"update DBA.tbt_instockh set c_bamt=isnull(c_bamt,0)+'"
							+ namt
							+ "'"
							+ " where c_instocknum='"
							+ instocknum
							+ "'";
						dbManipulation.execUpdate(strSql);

						strSql =
							"update DBA.tbt_instockh set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then '1' else '2' endif where c_instocknum='" + instocknum + "'";
						dbManipulation.execUpdate(strSql);

						strSql =
							"update DBA.tbt_manufactureh as mh set mh.c_bamt=isnull(mh.c_bamt,0)+'"
							+ namt
							+ "'"
							+ " where mh.c_manunum=(select c_manunum from DBA.tbt_checkbookd where c_checknum='" + checknum + "' and c_instocknum='" + instocknum + "')";
						dbManipulation.execUpdate(strSql);
						strSql =
							"update DBA.tbt_manufactureh as mh set mh.c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then '2' else '3' endif where mh.c_manunum=(select c_manunum from DBA.tbt_checkbookd where c_checknum='" + checknum + "' and c_instocknum='" + instocknum + "')";
						dbManipulation.execUpdate(strSql);
					}
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "doStockpaymentOK()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {

			try {
				dbManipulation.disConnect();
			} catch (Exception ignored) {
			}
		}
	}

	public void doStockpaymentOK(
		String checknum,
		String[] instocknums,
		String[] namts,
		String[] ndates,
		String[] nremarks,
		String[] nbilltypes)
		throws EJBException
	{

		if (null != instocknums)
		{
			String[] nexrates = new String[instocknums.length];
			String[] nrmbamts = new String[instocknums.length];
			//设置默认值
			for (int i = 0; i < instocknums.length; i++)
			{
				nexrates[i] = "1";
				nrmbamts[i] = "0";
			}
			//调用有汇率的付款申请方法
			this.doStockpaymentOK(
				"",
				checknum,
				instocknums,
				namts,
				ndates,
				nremarks,
				nbilltypes,
				nexrates,
				nrmbamts);
		}

	}

}

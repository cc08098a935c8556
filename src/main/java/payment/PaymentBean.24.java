package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;

import instock.InstockBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB=null;

	private static String quoteSchema(String name) {
		return "[" + name.replace("]", "]]") + "]";
	}

	/**
	 * Sums the amounts of the other active payment requests for the same
	 * supplier and order.
	 * 
	 * @param tenantID
	 * @param usr_id
	 * @param checkh
	 *            CheckbookhBean
	 * @return "N" when the request has no order number, otherwise the sum
	 *         prefixed with "9" when it plus the current amount exceeds the
	 *         order total, or with "0" when it does not
	 */
	public String getHisCheckbookhAmt(String tenantID, String usr_id,
			CheckbookhBean checkh) {
		DBManipulation1 db = null;
		ArrayList al_Tmp = new ArrayList();
		String recode = "0";
		StringBuffer strSql = new StringBuffer("");
		String splnum = checkh.getSplnum();
		String manunum = checkh.getManunum();
		String checknum = checkh.getChecknum();
		String manuamt = checkh.getTotalamt();
		String nowamt = checkh.getAmt();

		if (manunum == null || manunum.equals(""))
			return "N";

		try {
			db = new DBManipulation1("usr");
			// quotes are doubled so the values cannot leave the SQL literals
			strSql.append("select sum(isnull(c_amt,0)) ")
					.append("from tbt_checkbookh ").append("where c_splnum = '")
					.append(String.valueOf(splnum).replace("'", "''")).append("' and ")
					.append(" isnull(c_manunum,'') = '").append(String.valueOf(manunum).replace("'", "''"))
					.append("' and c_billtype = 'P' and ")
					.append(" c_status in ('1','2','3','4','5','6','7')")
					.append(" and c_checknum <> '").append(String.valueOf(checknum).replace("'", "''"))
					.append("' ");

			al_Tmp = db.execSQL(strSql.toString(), 1);
			if (al_Tmp.size() > 0) {
				if (tenantID == null)
					tenantID = "";
				if (tenantID.equals(""))
					tenantID = "DBA";

				recode = ((ArrayList) al_Tmp.get(0)).get(0).toString().equals(
						"") ? "0" : ((ArrayList) al_Tmp.get(0)).get(0)
						.toString();
				if ((new BigDecimal(nowamt)).add(new BigDecimal(recode))
						.compareTo(new BigDecimal(manuamt)) == 1) {
					recode = "9" + recode;
				} else {
					recode = "0" + recode;
				}
			}

		} catch (Exception e) {
			System.out.println("PaymentBean-->getHisCheckbookhAmt-->strSql="
					+ strSql);
			log.writeLog("ERROR", "", "", "PaymentBean", "getHisCheckbookhAmt",
					e.getMessage());
			String errorstr = ExceptionHandle.exceptionHandle(
					3, e.getMessage());
			throw new EJBException(errorstr);
		}

		finally {
			try {
				db.disConnect();
			} catch (Exception ex67) {
			}
		}
		return recode;
	}

	/**
	 * Same as the four-argument form for tenant "DBA" and no user.
	 * 
	 * @param checknum
	 * @param checkd
	 *            CheckbookdBean
	 * @return String
	 */
	public String getHisCheckbookdAmt(String checknum, CheckbookdBean checkd) {
		return getHisCheckbookdAmt(checknum, checkd, "DBA", "");
	}

	/**
	 * Describes the amounts already requested by other active payment
	 * requests for the instocks of the given detail lines.
	 * 
	 * @param checknum
	 * @param checkd
	 *            CheckbookdBean
	 * @param tenantID
	 * @param usr_id
	 * @return the message; it starts with "8" when an instock would be
	 *         requested beyond its open amount
	 */
	public String getHisCheckbookdAmt(String checknum, CheckbookdBean checkd,
			String tenantID, String usr_id) {
		DBManipulation1 db = null;

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		StringBuffer strSql = new StringBuffer("");
		String recode = "0";
		CheckbookdData checkbookddata = new CheckbookdData();
		Vector vecTemp = null;
		String instocknum = "";
		String instocknums2 = "";
		String[] instocknums = null;
		String[] notbamts = null;
		String[] newbamts = null;
		if (checkd != null) {
			vecTemp = checkd.getVector();
			instocknums = new String[vecTemp.size()];
			notbamts = new String[vecTemp.size()];
			newbamts = new String[vecTemp.size()];

			for (int i = 0; i < vecTemp.size(); i++) {
				checkbookddata = (CheckbookdData) vecTemp.get(i);
				instocknum = checkbookddata.getInstocknum();
				instocknums[i] = instocknum;
				notbamts[i] = checkbookddata.getNotbamt();
				newbamts[i] = checkbookddata.getNewbamt();
				instocknums2 += "'" + String.valueOf(instocknum).replace("'", "''") + "',";
			}
		}

		if (instocknums2.length() > 0) {
			instocknums2 = instocknums2.substring(0, instocknums2.length() - 1);
		} else {
			instocknums2 = "''";
		}

		String instocknumTem;
		String tempamt;
		String getamt;
		String strMsg = "";
		String language;
		float tempValue;
		boolean isExist;

		try {
			db = new DBManipulation1("usr");
			strSql.append("SELECT c_instocknum,sum(isnull(c_newbamt,0)),sum(isnull(cd.c_bamt,0)) ")
					.append("FROM tbt_checkbookd as cd,tbt_checkbookh  as ch ");
			strSql.append(" where c_instocknum in (").append(instocknums2)
					.append(") and cd.c_checknum = ch.c_checknum  ");
			strSql.append(
					" and ch.c_status in ('1','2','3','4','5','6','7')")
					.append(" and ch.c_checknum <> '").append(String.valueOf(checknum).replace("'", "''"))
					.append("' ");
			strSql.append(" group by cd.c_instocknum ");
			al_Tmp = db.execSQL(strSql.toString(), 3);

			Iterator ite = al_Tmp.iterator();

			while (ite.hasNext()) {
				al_Tmp3 = new ArrayList();
				al_Tmp2 = (ArrayList) ite.next();

				instocknumTem = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0)
						.toString().trim();
				tempamt = al_Tmp2.get(1) == null ? "0"
						: al_Tmp2.get(1).toString().trim();
				getamt = al_Tmp2.get(2) == null ? "0" : al_Tmp2.get(2)
						.toString().trim();

				if (tenantID == null)
					tenantID = "";

				if (tenantID.equals(""))
					tenantID = "DBA";

				language = optSesEJB.getOptUsrSet(tenantID, usr_id,
						"LANGUAGEFLG");

				language = Utils.nullToDefault(language, "zh-cn");
				isExist = false;
				tempValue = Float.parseFloat(tempamt);
				if (tempValue > 0) {
					for (int i = 0; i < instocknums.length; i++) {
						if (instocknums[i].equals(instocknumTem)) {
							if ((Float.parseFloat(newbamts[i]) + tempValue - Float
									.parseFloat(getamt)) > Float
									.parseFloat(notbamts[i])) {
								isExist = true;
								break;
							}
						}
					}

					// an instock over its open amount replaces the message and ends the scan
					if (isExist) {
						if (language.equals("en-us")) {
							strMsg = ("8" + "Instock No is:" + instocknumTem
									+ "Had all petitions for Amy is:" + tempamt + ",");
						} else {
							strMsg = ("8" + "\u91c7\u8d2d\u5165\u5e93\u5355\u53f7\u4e3a:" + instocknumTem
									+ "\u7684\u5df2\u7533\u8bf7\u7684\u603b\u91d1\u989d\u4e3a:" + tempamt + ",");
						}
						break;
					}

					if (language.equals("en-us")) {
						strMsg += ("Instock No is:" + instocknumTem
								+ "Had petitions for Amy is:" + tempamt + ",");
					} else {
						strMsg += ("\u91c7\u8d2d\u5165\u5e93\u5355\u53f7\u4e3a" + instocknumTem + "\u5df2\u7533\u8bf7\u91d1\u989d\u4e3a:"
								+ tempamt + ",");
					}
				}
			}

			if (strMsg.length() > 0) {
				strMsg = strMsg.substring(0, strMsg.length() - 1);
			}

		} catch (Exception e) {
			System.out.println("PaymentBean-->getHisCheckbookdAmt-->strSql="
					+ strSql);
			log.writeLog("ERROR", "", "", "PaymentBean", "getHisCheckbookdAmt",
					e.getMessage());
			String errorstr = ExceptionHandle.exceptionHandle(
					3, e.getMessage());
			throw new EJBException(errorstr);

		}

		finally {
			try {
				db.disConnect();
			} catch (Exception ex67) {
			}
		}
		
		return strMsg;
	}

	/**
	 * Records a payment and shares it over the instocks of the order.
	 * 
	 * param tenantID tenant, "DBA" when empty; param checknum payment request
	 * number; param namt amount; param exrate exchange rate; param rmbamt RMB
	 * amount; param orderbilltype order type ("S", "M" or other); param
	 * orderbillno order number; param instrokno instock number, when empty
	 * all settleable instocks of the order are used; param nremark remark
	 * 
	 * @return always false
	 */
	public boolean doStockbpaymentFJ(String tenantID, String checknum,
			String namt, String exrate, String rmbamt, String orderbilltype,
			String orderbillno, String instrokno, String nremark) {
		DBManipulation1 db = null;
		boolean isSucess = false;
		String strSql = "";
		String ndate = "";
		ArrayList Tmp2 = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		String listno = "";
		String strArea = "";
		try {

			if (tenantID == null || tenantID.trim().equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			db = new DBManipulation1("usr", tenantID);

			if (checknum == null) {
				checknum = "";
			} else {
				checknum = checknum.toString().trim();
			}

			if (namt == null) {
				namt = "0";
			} else {
				namt = namt.toString().trim();
			}

			String datetime1 = "";
			java.util.Date dt = new java.util.Date();
			datetime1 = new java.sql.Timestamp(dt.getTime()).toString();
			ndate = datetime1;

			if (orderbillno == null) {
				orderbillno = "";
			} else {
				orderbillno = orderbillno.toString().trim();
			}

			if (instrokno == null) {
				instrokno = "";
			} else {
				instrokno = instrokno.toString().trim();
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

			if (nremark == null) {
				nremark = "";
			} else {
				nremark = nremark.toString().trim();
			}

			nremark = Utils.pasteStr(nremark);

			if (!"".equals(namt)) {
				listno = doStockbpaymentOK(tenantID, checknum, namt, ndate,
						nremark, exrate, rmbamt, orderbilltype, orderbillno);

				InstockBean instock = new InstockBean();
				if (instrokno.equals("")) {

					if (orderbilltype.equals("S")) {
						strSql = "select c_stockindnum from "
								+ quoteSchema(tenantID)
								+ ".tbs_stockindepoth "
								+ "where c_stockordnum = '"
								+ Utils.pasteStr(orderbillno)
								+ "' and c_status = '2'"
								+ " and isnull(c_balastatus,'') <> '2' order by c_recdat asc";

						al_Tmp = db.execSQL(strSql, 1);

						Iterator ite = al_Tmp.iterator();

						while (ite.hasNext()) {

							Tmp2 = (ArrayList) ite.next();
							instrokno = Tmp2.get(0) == null ? "" : Tmp2.get(0)
									.toString().trim();

							instock.paymentSharingByType(tenantID, instrokno,
									orderbillno, strArea, orderbilltype,
									listno);
						}
					}

					else if (orderbilltype.equals("M")) {
						strSql = "select c_machindnum from "
								+ quoteSchema(tenantID)
								+ ".tbs_machindepoth "
								+ "where c_machordnum = '"
								+ Utils.pasteStr(orderbillno)
								+ "' and c_status = '2'"
								+ " and isnull(c_balastatus,'') <> '2' order by c_recdat asc";

						al_Tmp = db.execSQL(strSql, 1);

						Iterator ite = al_Tmp.iterator();

						while (ite.hasNext()) {

							Tmp2 = (ArrayList) ite.next();
							instrokno = Tmp2.get(0) == null ? "" : Tmp2.get(0)
									.toString().trim();

							instock.paymentSharingByType(tenantID, instrokno,
									orderbillno, strArea, orderbilltype,
									listno);
						}
					}

					else {
						strSql = "select c_instocknum from "
								+ quoteSchema(tenantID)
								+ ".tbt_instockh "
								+ "where c_manunum = '"
								+ Utils.pasteStr(orderbillno)
								+ "' and c_status = '2'"
								+ " and isnull(c_balastatus,'') <> '2' order by c_billdate asc";

						al_Tmp = db.execSQL(strSql, 1);

						Iterator ite = al_Tmp.iterator();

						while (ite.hasNext()) {

							Tmp2 = (ArrayList) ite.next();
							instrokno = Tmp2.get(0) == null ? "" : Tmp2.get(0)
									.toString().trim();

							instock.paymentSharingByType(tenantID, instrokno,
									orderbillno, strArea, orderbilltype, listno);
						}
					}
				} else {
					instock.paymentSharingByType(tenantID, instrokno, orderbillno,
							strArea, orderbilltype, listno);
				}
			}

		} catch (Exception e) {
			System.out.println("PaymentBean-->doStockbpaymentFJ-->strSql:"
					+ strSql);
			log.writeLog("ERROR", "", "", "PaymentBean", "doStockbpaymentFJ()",
					e.getMessage());
			String errorstr = ExceptionHandle.exceptionHandle(
					3, e.getMessage());
			throw new EJBException(errorstr);
		}

		finally {
			try {
				db.disConnect();
			} catch (Exception ex67) {
			}
		}
		return isSucess;
	}

}

package payment;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {

	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;


	/**
	 * 
	 * Excel出力のデータを取得する。
	 * 
	 * @param hm
	 *            ： 検索条件を格納するMap
	 * 
	 * @return HashMap ：Excel出力用の支払一覧データ
	 * 
	 */
	public HashMap getPaymentListDataForExcel(HashMap hm) {

		HashMap hamp = new HashMap();

		//テナントID
		String tenantID = (String) hm.get("tenantID");
		String bdate = (String) hm.get("bdate");
		String edate = (String) hm.get("edate");
		String contractnum = (String) hm.get("contractnum");
		String shipmentnumV = (String) hm.get("shipmentnumV");
		String helpmark = (String) hm.get("helpmark");
		String stfnumV = (String) hm.get("stfnumV");
		String gatheringnam = (String) hm.get("gatheringnam");
		String type = (String) hm.get("type");
		int pageCount = (Integer) hm.get("pageCount");
		int pageIndex = (Integer) hm.get("pageIndex");
		String strorder = (String) hm.get("strorder");
		String colid = (String) hm.get("colid");
		String userId = (String) hm.get("userId");
		String stfnum = (String) hm.get("stfnum");
		String[] ids = null;
        String[] colnum_sql = null;
		String strId = "";
		ArrayList record = new ArrayList();
		try {

			String language = optSesEJB.getOptUsrSet(tenantID, userId,"LANGUAGEFLG");//言語
			language = Utils.nullToDefault(language, "zh-cn");
			String syspath = optSesEJB.getOptVal(tenantID,	"DOCINFFILSYSDFTPTH");
			bdate = Utils.nullToSpace(bdate);
			edate = Utils.nullToSpace(edate);
			String strwhere = "";
			String Splcontroller = "N";//購入管理キー設定値　省略時”N”
			Vector v = (java.util.Vector) usrPrmSesEJB
					.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", new Character('U'));
			if (v.contains(userId))
				Splcontroller = "Y";
			if (!Splcontroller.equals("Y")) {//splcontrollerグループのユーザーの場合、権限制御かかりません。
				//発注担当者、申請人に限られて表示する
				if (!type.equals("F")) {
					strwhere += " and (c.c_operator = '" + escapeSqlLiteral(stfnum)
							+ "' or c.c_applymancod = '" + escapeSqlLiteral(stfnum) + "') ";
				}
			}
			if (!"".equals(contractnum)) {
				strwhere += " and p.c_contractnum = '" + escapeSqlLiteral(contractnum) + "'";
			}
			if (!"".equals(shipmentnumV)) {
				strwhere += " and ( p.c_shipmentnum = '" + escapeSqlLiteral(shipmentnumV) + 
				"' or (select ','+isnull(c_contractnum,'')+',' from tbt_shipmenth where c_shipmentnum = '"
						+ escapeSqlLiteral(shipmentnumV) + "' and isnull(c_contractnum,'')<>'') like '%,'+p.c_contractnum+',%')";
			}
			if (!"".equals(stfnumV)) {
				strwhere += " and c_applymancod = '" + escapeSqlLiteral(stfnumV) + "'";
			}
			if (!"".equals(gatheringnam)) {
				strwhere += " and c_fornam = '" + escapeSqlLiteral(gatheringnam) + "'";
			}

			if (type.equals("F")) {
				strId = "checknum,applydate,applymancod,stfnam,dptnam,fornam,contractnum,"
						+ "shipmentnum,feename,paydate,paymode,cursys,amt,ex1,"
						+ "ex2,remark,voucher,listno";
			} else {
				strId = "listno,checknum,checkdate,stfnam,splnam,contractnum,manunum,manutotalamt,"
						+ "instocknum,paydate,paymode,cursys,amt,ex2,fentanamt,balanceamt,type," +
								"remark,voucher,checknum_op";
			}
			ids = strId.split(",");
			colnum_sql = new String[ids.length];
			//配列idsの語句に対応するテーブルフィールド
			for (int i = 0; i < ids.length; i++) {
				if (type.equals("F")) {
					if (ids[i].equals("applydate") || ids[i].equals("applymancod")||ids[i].equals("voucher")) {
						colnum_sql[i] = "f.c_" + ids[i];
					} else {
						colnum_sql[i] = "p.c_" + ids[i];
					}
					if (colid.equals(ids[i]))
						colid = colnum_sql[i];
					if (ids[i].equals("stfnam"))
						colnum_sql[i] = "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum=f.c_operationcod) as stfnam";
					else if (ids[i].equals("dptnam"))
						colnum_sql[i] = "(select dp.c_dptnam from  ta_dptcod as dp where dp.c_dptcod=f.c_dptcod) as dptnam";
				} else {
					// Excelの各カラムの値
					if (ids[i].equals("manutotalamt")) {
						colnum_sql[i] ="isnull((select mh.c_amt from  tbt_manufactureh as mh where mh.c_manunum = p.c_manunum and mh.c_contractnum = p.c_contractnum),0) as manutotalamt";
					} else if (ids[i].equals("stfnam")) {
						colnum_sql[i] = "(select st.c_stfnam "
								+ " from ta_stfcod as st where st.c_stfnum = c.c_applymancod) as stfnam";
					} else if (ids[i].equals("splnam")
							|| ids[i].equals("checkdate")||ids[i].equals("voucher")||ids[i].equals("remark")) {
						colnum_sql[i] = "c." + "c_" + ids[i];
					}else if (ids[i].equals("fentanamt")) {
						colnum_sql[i] ="p.c_abfamt";
					} else if (ids[i].equals("balanceamt")) {
						colnum_sql[i] ="1";
					} else if (ids[i].equals("checknum_op")) {
						colnum_sql[i] ="p.c_checknum";
					} else {
						colnum_sql[i] = "p." + "c_" + ids[i];
					}
					if (colid.equals(ids[i]))
						if (!colid.equals("manutotalamt") && !colid.equals("stfnam"))
							colid = colnum_sql[i];
				}
			}

			type = Utils.nullToSpace(type);
			helpmark = Utils.nullToSpace(helpmark);
			helpmark = Utils.specialReal(helpmark);
			helpmark = Utils.pasteStr(helpmark);
			strwhere = Utils.nullToSpace(strwhere);
			HashMap resultMap = getPaymentlistbytype(tenantID, colnum_sql, 
					type, bdate, edate, pageCount,pageIndex, helpmark, strwhere,
					strorder, colid, "");
			ArrayList vct = (ArrayList) resultMap.get("vct");
			ArrayList currRow = new ArrayList();
			ArrayList outputList = new ArrayList();
			String str = "";
			String stramt = "";
			String fentanamt = "";
			for (int i = 0; i < vct.size(); i++) {
				outputList = new ArrayList();
				currRow = (ArrayList) vct.get(i);
				String checknum = currRow.get(0) == null ? "" : currRow.get(0).toString();
				if (type.equals("F")) {
					for (int j = 0; j < ids.length; j++) {
						str = currRow.get(j) == null ? "" : currRow.get(j)
								.toString();
						if (ids[j].equals("applydate") || ids[j].equals("paydate")) {
							str = Utils.emptyStrReturn10LengthTimestamp(str);
						} else if (ids[j].equals("amt")) {
							str = Utils.nullToDefault(str, "0.00");
						} else if (ids[j].equals("ex2")) {
							str = Utils.nullToDefault(str, "0.00");
						} else if (ids[j].equals("voucher")) {
							String img = "";
							String[] strA = str.split(";");
							String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
							ext = Utils.nullToSpace(ext).toLowerCase();
							String tmp = "";
							if(type.equals("A")) {
								tmp = "T0197B";
							}
							else if(type.equals("P")){
								tmp = "T0197H";
							}
							if (ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")
									||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")) {
								String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+ "_" + ext + ".jpg";
								String path = syspath + "/" + "T0197" + "/"	+ tmp + "/" + checknum + "/";
								File srcFile = new File(path + strA[0]);
								if (srcFile.exists()) {
									File destFile = new File(path + destFilename);
									if (!destFile.exists()) {
										try {
											Thumbnail thum = new Thumbnail(path, strA[0]);
											destFilename = thum.resizeFix(94, 94);
										} catch (Exception e) {
											System.out.println("PaymentBean-->getPaymentlistbytype-->单号 "
															+ checknum + " 转换缩略图" + destFilename + "出错!");
										}
									}
								}
								img = "/enterdoc.war" + "/" + "T0197" + "/" + tmp	+ "/" + checknum + "/" + destFilename;
							}
							str = img;
						}
					outputList.add(str);
					}
				} else {
					for (int j = 0; j < ids.length; j++) {
						str = currRow.get(j) == null ? ""
								: currRow.get(j).toString();
						if (ids[j].equals("applydate") || ids[j].equals("paydate")) {
							str = Utils.emptyStrReturn10LengthTimestamp(str);
						}else if (ids[j].equals("amt")) {
							str = Utils.nullToDefault(str, "0.00");
							stramt = str;
						} else if (ids[j].equals("ex2")) {
							str = Utils.nullToDefault(str, "0.00");
						}else if (ids[j].equals("fentanamt")) {
							if(type.equals("A")){
								str = Utils.nullToDefault(str, "0.00");
								fentanamt = str;
							}else if(type.equals("P")){
								str ="";
							}
						}else if (ids[j].equals("balanceamt")) {
							if(type.equals("A")){
								str = String.valueOf(Double.parseDouble(stramt) - Double.parseDouble(fentanamt));
								BigDecimal bd=new BigDecimal(str);
								str=bd.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString().trim();
							}else if(type.equals("P")){
								str ="0.00";
							}
						}else if (ids[j].equals("type")) {
							if(language.equals("en-us")){
								if (type.equals("A")) {
									str = "Advance payment";
								} else if (type.equals("P")) {
									str = "Payment for goods";
								}
							}else{
								if (type.equals("A")) {
									str = "预付款";
								} else if (type.equals("P")) {
									str = "货款";
								}
							}
						}else if (ids[j].equals("voucher")) {
							String img = "";
							String[] strA = str.split(";");
							String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
							ext = Utils.nullToSpace(ext).toLowerCase();
							String tmp = "";
							if(type.equals("A")) {
								tmp = "T0197B";
							}
							else if(type.equals("P")){
								tmp = "T0197H";
							}
							if (ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")
									||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")) {
								String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+ "_" + ext + ".jpg";
								String path = syspath +  "/" + "T0197" + "/" + tmp 
										+ "/" + checknum + "/";
								File srcFile = new File(path + strA[0]);
								if (srcFile.exists()) {
									File destFile = new File(path+ destFilename);
									if (!destFile.exists()) {
										try {
											Thumbnail thum = new Thumbnail(path, strA[0]);
											destFilename = thum.resizeFix(94, 94);
										} catch (Exception e) {
											System.out.println("PaymentBean-->getPaymentlistbytype-->单号 "+ checknum + " 转换缩略图" + destFilename + "出错!");
										}
									}
								}
								img = "/enterdoc.war" + "/" + "T0197" + "/" + tmp + "/" + checknum + "/" + destFilename;
							}
							str = img;
						}
						outputList.add(str);
					}
				}
				record.add(outputList.clone());
			}
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getPaymentListDataForExcel()", e.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new javax.ejb.EJBException(error);
		}
		hamp.put("Record", record);
		hamp.put("allCount", record.size());
		hamp.put("columns", strId);
		return hamp;
	  }

	// SQL文字列リテラル用に単一引用符をエスケープする（nullはそのまま返す）
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}

package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {

	static Logger log=new Logger();
	/**
	 * 恢复收款单状态
	 * 
	 * @param tenantID
	 * @param listno
	 */
	public boolean delitemGatheringm(String tenantID, String listno) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		boolean boon=false;

		if (listno == null)
			listno = "";
		listno = listno.trim();

		try {
			dbManipulation = new DBManipulation1("usr");

			// 恢复收款单状态=未关联 0,收款单表
			listno=Utils.pasteStr(listno);
			strSql = "select c_status from tbt_gathering_m where c_listno='"
					+ listno + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);

			// 只检查第一行
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next(); 

				if ("1".equals(al_Tmp2.get(0).toString().trim())
						|| "3".equals(al_Tmp2.get(0).toString().trim())) {
					boon=true;
				}
			}
			if(boon){
				strSql = "update tbt_gathering_m set c_status='0' where c_listno='"
						+ listno
						+ "' and (c_status='1' or c_status='3')";
				dbManipulation.execUpdate(strSql);
			}

		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "delitemGatheringm()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);

		} finally {
			try {

				if (dbManipulation != null)
					dbManipulation.disConnect(); 
			} catch (Exception ex) {
				System.out.println("PaymentBean-->delitemGatheringm():关闭数据库失败");
			}
		}
		return boon;
	}
	/**
	 * 收款单表
	 * 
	 * @param hm
	 * @throws EJBException
	 */
	public void addRegister(HashMap hm)throws EJBException  {
		String tenantID=(String) hm.get("tenantID");
		String gesnam=(String) hm.get("gesnam");
		String gesnum=(String) hm.get("gesnum");
		String regnam=(String) hm.get("regnam");
		String gadate=(String) hm.get("gadate");
		String bank=(String) hm.get("bank");
		String amt=(String) hm.get("amt");
		String cursys=(String) hm.get("cursys");
		String otheramt=(String) hm.get("otheramt");//暗扣
		String exrate=(String) hm.get("exrate");
		String intnalbankfee=(String) hm.get("intnalbankfee");
		String realamt=(String) hm.get("realamt");
		String remark=(String) hm.get("remark");
		String usr_id=(String) hm.get("usr_id");
		String stfcod=(String) hm.get("stfcod");

		String payterms = (String)hm.get("payterms");							//付款条件（收款）
		String memodate = (String)hm.get("memodate");							//返备忘日 （收款）
		String expenditure = (String)hm.get("expenditure");						//收款摘要
		if("".equals(memodate))
			memodate ="1900-01-01 00:00:00.000";
		String noticedate = (String)hm.get("noticedate");						//接收关账日期（收款）
		if("".equals(noticedate))
			noticedate = "1900-01-01 00:00:00.000";
		String memopayer = (String)hm.get("memopayer");							//发票上付款方（收款）
		String subdate="";
		DBManipulation1 dbManipulation = null;
		String strSql = "";

		try {
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.SSS");   
			java.util.Date   currentTime   =   new   java.util.Date(); 
			subdate=formatter.format(currentTime).toString(); 

			dbManipulation = new DBManipulation1("usr");
			 //接口数据为空时，系统自动添加收款供应商编码

			if(gesnum.equals("")){
				strSql = "insert into tbt_gathering_m(c_type,c_status,c_gesnum,c_gesnam," +
				"c_gadate,c_bank,c_amt,c_cursys,c_exrate,c_otheramt,c_intnalbankfee," +
				"c_realamt,c_remark,c_subnam,c_subdate,c_regnam,c_payterms,c_memodate," +
				"c_noticedate,c_memopayer,c_expenditure) values('G','1',isnull((select c_gesnum from tba_gescod where c_gesnam='"
				+ Utils.pasteStr(gesnam)
				+ "'),''),'"								//收款供应商编号c_gesnum
				+ Utils.pasteStr(gesnam)
				+ "','"
				+ gadate									//收款日期c_gadate
				+ "','"
				+ bank										//银行c_bank
				+ "','"
				+ amt										//汇款金额c_amt
				+ "','"
				+ cursys									//币种c_cursys
				+ "','"
				+ exrate									//汇率c_exrate
				+ "','"
				+ otheramt									//转账银行费用c_otheramt
				+ "','"
				+ intnalbankfee								//中行手续费c_intnalbankfee
				+ "','"
				+ realamt									//实收金额c_realamt
				+ "','"
				+ Utils.pasteStr(remark)					//备注c_remark
				+ "','"
				+ stfcod									//录入人c_subnam
				+ "','"
				+ subdate
				+ "','"
				+ Utils.pasteStr(regnam)					//分公司编号c_regnam
				+ "','"
				+ Utils.pasteStr(payterms)					//付款条件c_payterms
				+ "','"
				+ memodate									//返备忘日
				+ "','"
				+ noticedate								//接收关账日期
				+ "','"
				+ Utils.pasteStr(memopayer)					//发票上付款方
				+ "','"
				+ Utils.pasteStr(expenditure)				//收款摘要
				+ "')";
			}else{
				strSql = "insert into tbt_gathering_m(c_type,c_status,c_gesnum,c_gesnam," +
				"c_gadate,c_bank,c_amt,c_cursys,c_exrate,c_otheramt,c_intnalbankfee," +
				"c_realamt,c_remark,c_subnam,c_subdate,c_regnam,c_payterms,c_memodate," +
				"c_noticedate,c_memopayer,c_expenditure) values('G','1'," +
				"'"		+ gesnum									//供应商编号c_gesnum
				+ "','" + Utils.pasteStr(gesnam)					//供应商名称c_gesnam
				+ "','" + gadate									//收款日期c_gadate
				+ "','" + bank										//银行c_bank
				+ "','" + amt										//汇款金额c_amt
				+ "','" + cursys									//币种c_cursys
				+ "','" + exrate									//汇率c_exrate
				+ "','" + otheramt									//转账银行费用c_otheramt
				+ "','" + intnalbankfee								//中行手续费c_intnalbankfee
				+ "','" + realamt									//实收金额c_realamt
				+ "','" + Utils.pasteStr(remark)					//备注c_remark
				+ "','" + stfcod									//录入人c_subnam
				+ "','" + subdate
				+ "','" + Utils.pasteStr(regnam)					//分公司编号c_regnam
				+ "','" + Utils.pasteStr(payterms)					//付款条件c_payterms
				+ "','" + memodate									//返备忘日
				+ "','"	+ noticedate								//接收关账日期
				+ "','" + Utils.pasteStr(memopayer)					//发票上付款方
				+ "','" + Utils.pasteStr(expenditure)				//收款摘要
				+ "')";
			}

			dbManipulation.execUpdate(strSql); 
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "addRegister()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);

		} finally {
			try {

				if (dbManipulation != null)
					dbManipulation.disConnect(); 
			} catch (Exception ex) {
				System.out.println("PaymentBean-->addRegister():关闭数据库失败");
			}
		}
	}
	/**
	 *根据供应商编号查询分公司编号
	 * 
	 * @param tenantID
	 * @param gesnum
	 * @return 分公司编号;分公司名称
	 * @throws EJBException
	 */
	public String getgetRegnum(String tenantID,String gesnum)throws EJBException{
		DBManipulation1 dbManipulation = null;
		String regnm="";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			strSql = "select isnull(tr.c_regnum,''),isnull(tr.c_regnam,'') from tba_gescod as tg," +
					"ta_regset as tr where tg.c_gesnum='"+gesnum+"' and tg.c_reg=tr.c_regnum";
			al_Tmp = dbManipulation.execSQL(strSql, 2); 	
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				al_Tmp2 = (ArrayList) it.next(); 
				regnm=al_Tmp2.get(0).toString().trim()+";"+al_Tmp2.get(1).toString().trim();
			} 	 

			return regnm;
	    } catch (Exception ex) {
	    	log.writeLog("ERROR", "", "", "PaymentBean", "getgetRegnum()", ex.getMessage());
	    	String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
			
		} finally {
			try {

				if (dbManipulation != null)
					dbManipulation.disConnect(); 
			} catch (Exception ex) {
				System.out.println("PaymentBean-->getgetRegnum():关闭数据库失败");
			}
		}
	}

}

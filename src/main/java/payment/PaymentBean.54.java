package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import java.sql.Date;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {
	static Logger log = new Logger();

	/**
	 * 校验明细行的发票号：发票号须存在，且其合同号须包含入库单所属生产单的合同号
	 * @param tenantID
	 * @param strJudge
	 * @param modNum
	 * @param v 明细行
	 * @return String 校验结果或错误提示
	 */
	public String getPanduan(String tenantID, String strJudge, String modNum, Vector v){
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList<>();
		ArrayList al_Tmp = new ArrayList<>();
		ArrayList al_Tmp2 = new ArrayList<>();
		ModSesBean modSes = new ModSesBean();
		String strSql = "";
		String strwhere = "";
		String shipmentnums = "";
		String shipmentnum = "";
		String instocknum = "";
		String strJudgeNum = "";
		int count = 0;
		try {
			dbManipulation = new DBManipulation1("usr");
			arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord");
			if(v != null && v.size() != 0){
				String strManunum = "";
				for(int i = 0; i < v.size(); i++){
					al_Tmp = (ArrayList) v.get(i);
					boolean boon = true;
					new CheckbookdData();
					//取本行的入库单号和发票号
					for(int j = 0; j < arraylist.size(); j++){
						String colnam = ((ArrayList) arraylist.get(j)).get(12) == null ? ""
								: ((ArrayList) arraylist.get(j)).get(12).toString().trim();
						if("c_instocknum".equals(colnam)){
							instocknum = al_Tmp.get(j + 2) == null ? "" : al_Tmp.get(j + 2).toString().trim();
						}else if("c_shipmentnum".equals(colnam)){
							shipmentnum = al_Tmp.get(j + 2) == null ? "" : al_Tmp.get(j + 2).toString().trim();
							if(shipmentnums.indexOf(shipmentnum + ",") != -1 && shipmentnums.indexOf("," + shipmentnum + ",") != -1){
								boon = true;
							}else{
								shipmentnums = shipmentnums + (al_Tmp.get(j + 2) == null ? "" : al_Tmp.get(j + 2).toString().trim()) + ",";
							}
						}
					}
					if(boon && !"".equals(shipmentnum)){
						strJudge = "N";
						ArrayList contractnumArr = new ArrayList<>();
						strSql = "select c_shipmentnum from tbt_shipmenth where c_shipmentnum='" + shipmentnum + "'";
						al_Tmp = dbManipulation.execSQL(strSql, 1);
						Iterator it = al_Tmp.iterator();
						while(it.hasNext()){
							al_Tmp2 = (ArrayList) it.next();
							shipmentnum = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
						}
						if(al_Tmp.size() == 0){
							strJudge = "E";
							strJudge = "入库单号为" + instocknum + "的明细的发票号不存在,请校验！";
							return strJudge;
						}
						if(strJudge.equals("N")){
							strSql = "select c_contractnum from tbt_shipmenth where c_shipmentnum='" + shipmentnum + "'";
							al_Tmp = dbManipulation.execSQL(strSql, 1);
							it = al_Tmp.iterator();
							String contractnum = "";
							String manunum = "";
							while(it.hasNext()){
								al_Tmp2 = (ArrayList) it.next();
								contractnum = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
							}
							if(contractnum.length() > 0){
								String[] contractnums = contractnum.split(",");
								contractnum = "";
								for(int j1 = 0; j1 < contractnums.length; j1++){
									contractnumArr.add(contractnums[j1]);
									contractnum = contractnum + "'" + contractnums[j1].trim() + "',";
								}
							}
							if(contractnum.indexOf(",") > -1){
								contractnum = contractnum.substring(0, contractnum.length() - 1);
							}else{
								strJudge = "Y";
							}
							if("N".equals(strJudge)){
								strJudge = "Y";
								String flagTmp = "N";
								//入库单对应生产单的合同号
								strSql = "select c_contractnum from tbt_manufactureh where c_manunum =(select c_manunum from tbt_instockh where c_instocknum='"
									+ instocknum + "')";
								al_Tmp = dbManipulation.execSQL(strSql, 1);
								it = al_Tmp.iterator();
								String contractnumTmp = "";
								while(it.hasNext()){
									al_Tmp2 = (ArrayList) it.next();
									contractnumTmp = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
								}
								if(al_Tmp.size() != 0){
									for(int j1 = 0; j1 < contractnumArr.size(); j1++){
										if(contractnumTmp.equals(contractnumArr.get(j1).toString().trim())){
											flagTmp = "Y";
											break;
										}
									}
								}else{
									flagTmp = "Y";
								}
								if(flagTmp.equals("N")){
									strJudge = "N";
									strJudgeNum = strJudgeNum + instocknum + ",";
								}
							}
						}
						if("N".equals(strJudge)){
							strJudge = "入库单号为" + strJudgeNum.substring(0, strJudgeNum.length() - 1)
								+ "的明细的发票号不匹配,请校验！";
							return strJudge;
						}
					}
				}
				return strJudge;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getPanduan()", ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){}
		}
		return strJudge;
	}

		public void modifyRegister(HashMap hm){
		
		//初始化参数
		String tenantID=(String)hm.get("tenantID");
		String gesnam=(String)hm.get("gesnam");
		String gesnum=(String)hm.get("gesnum");
		
		String regnam=(String)hm.get("regnam");
		String gadate=(String)hm.get("gadate");
		String bank=(String)hm.get("bank");
		
		
		String amt=(String)hm.get("amt");
		String cursys=(String)hm.get("cursys");
		String otheramt=(String)hm.get("otheramt");
		
		
		String exrate=(String)hm.get("exrate");
		String intnalbankfee=(String)hm.get("intnalbankfee");
		String realamt=(String)hm.get("realamt");
		
		String remark=(String)hm.get("remark");
		
		String usr_id=(String)hm.get("usr_id");
		String stfcod=(String)hm.get("stfcod");
		String payterms=(String)hm.get("payterms");
		String memodate=(String)hm.get("memodate");
		String expenditure=(String)hm.get("expenditure");
		String memopayer=(String)hm.get("memopayer");
		String updmemodate=(String)hm.get("updmemodate");
		if("".equals(memodate)){
			memodate="1900-01-01 00:00:00.000";
		}
		
		String noticedate=(String)hm.get("noticedate");
		if("".equals(noticedate)){
			noticedate="1900-01-01 00:00:00.000";
		}
				
		
		String subdate="";
		String vlistno=(String)hm.get("vlistno");
		DBManipulation1 dbManipulation=null;
		String strSql="";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"); //日期格式定义		
			java.util.Date currentTime = new java.util.Date();  //获取当前时间
			subdate = formatter.format(currentTime).toString();//格式转换 
			
			dbManipulation=new DBManipulation1("usr");
			
			if(updmemodate.equals("updmemodate")){
				strSql="update "+tenantID+".tbt_gathering_m  set c_regnam='"+regnam+
					"',c_gadate='"+gadate+"',c_memodate='"+memodate+
					"',c_noticedate='"+noticedate+"',c_bank='"+bank+
					"',c_payterms='"+payterms+"',c_expenditure='"+expenditure+
					"',c_memopayer='"+memopayer+
					"',c_remark='"+remark+
					"' where c_listno='"+vlistno+"'";
			}else{
				strSql="update "+tenantID+".tbt_gathering_m set c_type='G'"+
					",c_status='1',c_gesnum='"+gesnum+"',c_gesnam='"+Utils.pasteStr(gesnam)+
					"',"+"c_gadate='"+gadate+"',c_bank='"+Utils.pasteStr(bank)+"',c_expenditure='"+expenditure+"',"+
					"c_amt='"+amt+"',c_cursys='"+Utils.pasteStr(cursys)+"',c_exrate='"+exrate+"',"+
					"c_otheramt='"+otheramt+"',c_intnalbankfee='"+intnalbankfee+"',"+
					"c_realamt='"+realamt+"',c_remark='"+Utils.pasteStr(remark)+"',"+
					"c_regnam='"+Utils.pasteStr(regnam)+"',c_payterms='"+Utils.pasteStr(payterms)+"',c_memodate='"+memodate+"',"
					+"c_noticedate='"+noticedate+"',c_memopayer='"+Utils.pasteStr(memopayer)+"' "+
					"where c_listno='"+vlistno+"'";
			}
			
			dbManipulation.execUpdate(strSql);			
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "modifyRegister()", ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				if(dbManipulation!=null)dbManipulation.disConnect();
			}catch(Exception ex){
				System.out.println("PaymentBean-->modifyRegister():关闭数据库失败");
			}
		}
	}
/**
 * 取回款登记信息
 * @param params 含 usr_id、usrnam、stfcod、tenantID、vlistno
 * @return String
 */
	public String getRegister(HashMap params){
		DBManipulation1 dbManipulation = null;//数据库
		String strSql = "";
		String resuleStr = "";
		ResultSet rs=null;
		
		try {
			String usr_id = (String)params.get("usr_id");
			String usrnam = (String)params.get("usrnam");
			 String stfcod = (String)params.get("stfcod");
			String tenantID = (String)params.get("tenantID");
			String vlistno = (String)params.get("vlistno");
			
			dbManipulation = new DBManipulation1("usr");
			strSql="select c_gesnum,c_gesnam,c_gadate,c_bank,c_amt,c_cursys,c_exrate,c_otheramt,c_intnalbankfee," +
				"c_realamt,c_remark,c_subnam,c_subdate,c_regnam,c_payterms,c_memodate," +
				"c_noticedate,c_memopayer,c_expenditure from "+tenantID+".tbt_gathering_m where c_listno='"+vlistno+"'";
			rs=dbManipulation.execSQL(strSql);
			//解析回传数据
			if (rs.next()) {
				String gesnum = rs.getString("c_gesnum")==null?"":rs.getString("c_gesnum").trim();//项目编号
				String gesnam = rs.getString("c_gesnam")==null?"":rs.getString("c_gesnam").trim();//项目名称
				String gadate = rs.getString("c_gadate")==null?"":rs.getString("c_gadate").trim();//汇入时间
				if(gadate.length()>=10){
					gadate=gadate.substring(0,10);
					if(gadate.equals("1900-01-01")){
						gadate="";
					}
				}
				String bank = rs.getString("c_bank")==null?"":rs.getString("c_bank").trim();//银行
				String amt = rs.getString("c_amt")==null?"":rs.getString("c_amt").trim();//回款金额（原币）
				String cursys = rs.getString("c_cursys")==null?"":rs.getString("c_cursys").trim();//货币
				String exrate = rs.getString("c_exrate")==null?"":rs.getString("c_exrate").trim();//兑换率（人民币）
				String otheramt = rs.getString("c_otheramt")==null?"":rs.getString("c_otheramt").trim();//其他费用(人民币)
				String intnalbankfee = rs.getString("c_intnalbankfee")==null?"":rs.getString("c_intnalbankfee").trim();//国内银行费(人民币)
				String realamt = rs.getString("c_realamt")==null?"":rs.getString("c_realamt").trim();//实际到帐金额（人民币）
				String remark = rs.getString("c_remark")==null?"":rs.getString("c_remark").trim();//汇款附言
				String subnam = rs.getString("c_subnam")==null?"":rs.getString("c_subnam").trim();//提交人
				String subdate = rs.getString("c_subdate")==null?"":rs.getString("c_subdate").trim();//受理日期
				if(subdate.length()>=10){
					subdate=subdate.substring(0,10);
					if(subdate.equals("1900-01-01")){
						subdate="";
					}
				}
				String regnam = rs.getString("c_regnam")==null?"":rs.getString("c_regnam").trim();//收款登记人
				String payterms = rs.getString("c_payterms")==null?"":rs.getString("c_payterms").trim();//付款方式
				String memodate = rs.getString("c_memodate")==null?"":rs.getString("c_memodate").trim();//通知付款日
				if(memodate.length()>=10){
					memodate=memodate.substring(0,10);
					if(memodate.equals("1900-01-01")){
						memodate="";
					}
				}
				String noticedate = rs.getString("c_noticedate")==null?"":rs.getString("c_noticedate").trim();//通知书开具日期
				if(noticedate.length()>=10){
					noticedate=noticedate.substring(0,10);
					if(noticedate.equals("1900-01-01")){
						noticedate="";
					}
				}
				String memopayer = rs.getString("c_memopayer")==null?"":rs.getString("c_memopayer").trim();//付款单位
				
				Pattern p = Pattern.compile("(\r\n|\r|\n|\n\r)");
			    Matcher m = p.matcher(memopayer);
			    memopayer = m.replaceAll("\\\\r");
			    String expenditure = rs.getString("c_expenditure")==null?"":rs.getString("c_expenditure").trim();//用途
				 
				
				resuleStr = "{" 
					+ "\"gesnum\":\""+gesnum+"\""
					+",\"gesnam\":\""+Utils.specialChar(gesnam)+"\""
					+",\"gadate\":\""+gadate+"\""
					+",\"bank\":\""+Utils.specialChar(bank)+"\""
					+",\"amt\":\""+amt+"\""
					+",\"cursys\":\""+Utils.specialChar(cursys)+"\""
					+",\"exrate\":\""+exrate+"\""
					+",\"otheramt\":\""+otheramt+"\""
					+",\"intnalbankfee\":\""+intnalbankfee+"\""
					+",\"realamt\":\""+realamt+"\""
					+",\"remark\":\""+Utils.specialChar(remark)+"\""
					+",\"subnam\":\""+Utils.specialChar(subnam)+"\""
					+",\"subdate\":\""+subdate+"\""
					+",\"regnam\":\""+Utils.specialChar(regnam)+"\""
					+",\"payterms\":\""+payterms+"\""
					+",\"memodate\":\""+memodate+"\""
					+",\"noticedate\":\""+noticedate+"\""
					+",\"memopayer\":\""+Utils.specialChar(memopayer)+"\""
					+",\"expenditure\":\""+Utils.specialChar(expenditure)+"\"}";				
			}else{
				resuleStr = "";
			}
		return resuleStr;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getRegister()", ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				if(dbManipulation!=null)dbManipulation.disConnect();
			}catch(Exception ex){
				System.out.println("PaymentBean-->getRegister():关闭数据库失败");
			}
		}
	}
}

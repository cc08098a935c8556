package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean{
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	public HashMap getcheckbookd(String status) throws  EJBException{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp  = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList  arraylist=new ArrayList();
		HashMap hm= new HashMap();
		
		int count =0;
		
		String strSql="";
		String strSql2="";
		String strcolumns ="instocknum,billtype,delivstatus,addedtaxinvoice,manunum,contractnum,shipmentnum,newbamt,deductfee,exrate,amountPay,actuaPaid,paymentDate,remark,splnam";
		String[] colnums;
		String strstatus="";
		String allchecknum="";
		String splnam = "";
		colnums = strcolumns.split(",");
		int precision1 ;
		try{
			dbManipulation = new DBManipulation1("usr");
			String precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision, "2");
			precision1 =Integer.parseInt(precision);
			
			if (status==null) status=""; else status=status.trim();
			if(status.equals("")){
				strstatus = "";
			}else{
				String[] statusList = status.split("'\\s*,\\s*'", -1);
				StringBuffer statusIn = new StringBuffer();
				for(int s = 0; s < statusList.length; s++){
					if(s > 0) statusIn.append("','");
					statusIn.append(escapeLiteral(statusList[s]));
				}
				strstatus = "and h.c_status in ('"+statusIn.toString()+"')";
			}
			strSql = "select h.c_checknum from tbt_checkbookh as h,tba_splcod as s,ta_stfcod as sc where h.c_splnum *= s.c_splnum and h.c_applymancod *= sc.c_stfnum "+strstatus+"";
			al_Tmp = (ArrayList)dbManipulation.execSQL(strSql, 1);
			Iterator it=al_Tmp.iterator();
			while (it.hasNext()){
				al_Tmp2 = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				if("".equals(allchecknum)){
					allchecknum="'"+escapeLiteral(al_Tmp2.get(0)) + "'";
				}else{
					allchecknum=allchecknum+","+"'"+escapeLiteral(al_Tmp2.get(0)) + "'";
					
				}
			}
			if(!"".equals(allchecknum)){
			strSql = "select cd.c_instocknum,cd.c_billtype,'' ,cd.c_addedtaxinvoice,cd.c_manunum,case when (cd.c_billtype = 'SI' or cd.c_billtype = 'SO') then (select m.c_contractnum from tbs_stockorderh as m where m.c_stockordernum = cd.c_manunum) when(cd.c_billtype = 'MI' or cd.c_billtype = 'MO') then  (select m.c_contractnum from tbs_machorderh as m where m.c_machordernum = cd.c_manunum) when(cd.c_billtype = 'SIO') then (select m.c_contractnum from tbt_manufactureh as m where m.c_manunum = cd.c_manunum) end as c_contractnum,cd.c_shipmentnum,cd.c_newbamt,cd.c_deductfee,ch.c_exrate,isnull(cd.c_newbamt,0)-isnull(cd.c_deductfee,0),(isnull(cd.c_newbamt,0)-isnull(cd.c_deductfee,0))*ch.c_exrate,'' ,cd.c_remark,isnull(s.c_splnam,'') from tbt_checkbookd as cd,tbt_checkbookh as ch,tba_splcod as s where ch.c_splnum *= s.c_splnum and ch.c_checknum = cd.c_checknum and cd.c_checknum in ("+allchecknum+") order by s.c_splnam,ch.c_checknum desc,cd.c_instocknum ";
			strSql2 = "select sum(isnull(cd.c_newbamt,0)),sum(isnull(cd.c_deductfee,0)),isnull(s.c_splnam,'') from tbt_checkbookd as cd,tbt_checkbookh as ch,tba_splcod as s where ch.c_splnum *= s.c_splnum and ch.c_checknum = cd.c_checknum and cd.c_checknum in ("+allchecknum+") group by s.c_splnam ";
			al_Tmp  = new ArrayList();
			al_Tmp3  = new ArrayList();
			al_Tmp  = (ArrayList) dbManipulation.execSQL(strSql,colnums.length);
			al_Tmp3  = (ArrayList) dbManipulation.execSQL(strSql2,3);
			for(int x = 0; x < al_Tmp.size();x++){
			
				ArrayList al  = new ArrayList();
				ArrayList as = new ArrayList();
				al_Tmp2 = (ArrayList) al_Tmp.get(x);
				String billtype = "SIO";
				for(int i = 0; i <colnums.length ; i++){
					String instocknum = al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim();
			
					String temp = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
				if(colnums[i].equals("billtype")){
						if(temp==null)temp="SIO";
						billtype=temp;
							if(temp.equals("SI"))temp="采购入库";
							else if(temp.equals("SO"))temp="采购退货出库";
							else if(temp.equals("MI"))temp="外加工入库";
							else if(temp.equals("MO"))temp="外加工出库";
							else if(temp.equals("SIO"))temp="采购入库单";
					}else if(colnums[i].equals("delivstatus")){
						String orderbilltype = al_Tmp2.get(1)==null?"SIO":al_Tmp2.get(1).toString().trim();
						if(orderbilltype.equals("SIO"))
						{
						ArrayList bookNum = new ArrayList();
						ArrayList bookStat = new ArrayList();
						HashMap bookSMap = new HashMap();
						bookNum.add(instocknum);
						bookStat.add(orderbilltype);
						bookSMap.put("bookNum", bookNum);
						bookSMap.put("bookStat", bookStat);
						ArrayList shipResult = getInstockShipFlg(bookSMap);
						if(shipResult!=null&&shipResult.size()!=0)
						{
							for(int j=0;j<shipResult.size();j++)
							{
								temp=shipResult.get(j)==null?"":shipResult.get(j).toString().trim();
								if(temp.equals("")){
									temp="未发";
								}else if(temp.equals("1")){
									temp="部分发货";
								}
								else if(temp.equals("4")){
									temp="";
								}
								else{
									temp="已全部发货";
								}
							}
						}else{
							temp="入库单不存在";
						}
					} else{
						temp="";
					}
					}else if(colnums[i].equals("newbamt")){
						if(!temp.equals("") && temp != null){
							temp =new BigDecimal(temp).setScale(precision1,BigDecimal.ROUND_HALF_DOWN).toString();
						}else{
							temp="0.00";
						}
					}else if(colnums[i].equals("deductfee")){
						if(!temp.equals("") && temp != null){
							temp =new BigDecimal(temp).setScale(precision1,BigDecimal.ROUND_HALF_DOWN).toString();
						}else{
							temp="0.00";
						}
					}else if (colnums[i].equals("amountPay")) {
						if (!temp.equals("") && temp != null) {
							temp = new BigDecimal(temp).setScale(precision1,
									BigDecimal.ROUND_HALF_DOWN).toString();
						} else {
							temp = "0.00";
						}
					}else if (colnums[i].equals("actuaPaid")) {
						if (!temp.equals("") && temp != null) {
							temp = new BigDecimal(temp).setScale(precision1,
									BigDecimal.ROUND_HALF_DOWN).toString();
						} else {
							temp = "0.00";
						}
					}else if (colnums[i].equals("paymentDate")) {
						if (temp.equals("") || temp == null) {
							java.util.Date date = new java.util.Date();
							temp =  new Timestamp(date.getTime()).toString().substring(0, 10);
						}
					}
					
					al.add(Utils.specialCharForXml(temp));		
						as.add("");
					}
				String tep = "0.00";
				for(int t = 0; t < al_Tmp3.size(); t ++){
					if(al_Tmp2.get(14).equals(((ArrayList)al_Tmp3.get(t)).get(2))){
							tep = ((ArrayList)al_Tmp3.get(t)).get(0).toString().trim();
						}
					}
				tep =new BigDecimal(tep).setScale(precision1,BigDecimal.ROUND_HALF_DOWN).toString();
				al.add(Utils.specialCharForXml(tep));
				as.add("");
				tep = "0.00";
				for(int t = 0; t < al_Tmp3.size(); t ++){
					if(al_Tmp2.get(14).equals(((ArrayList)al_Tmp3.get(t)).get(2))){
						tep = ((ArrayList)al_Tmp3.get(t)).get(1).toString().trim();
					}
				}
				tep =new BigDecimal(tep).setScale(precision1,BigDecimal.ROUND_HALF_DOWN).toString();
				al.add(Utils.specialCharForXml(tep));
				as.add("");
				// a blank row separates the groups of each supplier
				if(x == 0){
					splnam = al_Tmp2.get(14) == null ? "":al_Tmp2.get(14).toString().trim();
				}else if(x > 0 && !splnam.equals(al_Tmp2.get(14))){
					arraylist.add(as);
					count++;
					splnam = al_Tmp2.get(14) == null ? "":al_Tmp2.get(14).toString().trim();
				}
				arraylist.add(al);	
				count++;
				
				}
			}
		
			strcolumns=strcolumns +",newbamtAll,deductfeeAll";
			hm.put("Record",arraylist);
			hm.put("allCount", String.valueOf(count));
			hm.put("columns", strcolumns);
			return hm; 
		}catch ( Exception ex ) {
			System.out.println("strSql:" + strSql);
			log.writeLog("ERROR","","","PaymentBean","getcheckbookd()",ex.getMessage());
		 	String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
		 	throw new EJBException(error);
		}
		finally
		{    
			try{   
				dbManipulation.disConnect();
			}catch(Exception e){
			}
		} 
	}

		public String setVouchernum(String checknum, String vouchernum)
		throws EJBException {
	String strSql="";
	String accflg="0";
	DBManipulation1 dManipulation = null;
	try {
		dManipulation = new DBManipulation1("usr");
		// single quotes are doubled so the values stay inside their literals
		strSql = "update DBA.tbt_checkbookh set c_vouchernum='"+(vouchernum==null?null:vouchernum.replace("'","''"))+"' where c_checknum='"+(checknum==null?null:checknum.replace("'","''"))+"'";
		dManipulation.execUpdate(strSql);
		accflg="1";
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		try {

			dManipulation.disConnect();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	return accflg;

}	
	public HashMap getfeepayment(String tenantID,String status,String usr_id) throws  EJBException
	{
		return getfeepayment(tenantID,status,usr_id,"");
	}

	// single quotes are doubled so the value stays inside its literal
	private static String escapeLiteral(Object value){
		return String.valueOf(value).replace("'","''");
	}
}

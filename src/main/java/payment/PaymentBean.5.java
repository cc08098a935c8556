package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {
	static Logger log = new Logger();

	// 添加支付明细
	public void addpaymentlist(String checknum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		Timestamp oprTim = new Timestamp(System.currentTimeMillis());// 支付日期：系统日期
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			strSql = "insert DBA.tbt_paymentlist (c_splnum,c_paydate,c_amt)"
					+ " values ('" + checknum + "','" + oprTim + "',"
					+ "(select c_amt from DBA.tbt_checkbookh where c_checknum='"
					+ checknum + "'))";
			dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean",
					"addpaymentlist()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	// 修改支付单 根据checknum 获取支付单
	public HashMap getInstockUpd(String checknum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		HashMap hm = null;
		int count = 0;
		String strSql = "";
		String strcolumns = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			hm = new HashMap();
			strSql = "select d.c_instocknum,ih.c_manunum,ih.c_shipmentdate,ih.c_baladate"
					+ " from DBA.tbt_checkbookh as h,DBA.tbt_checkbookd as d,DBA.tbt_instockh as ih"
					+ " where h.c_checknum=d.c_checknum and d.c_instocknum=ih.c_instocknum and h.c_checknum='"
					+ checknum + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 4);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				ArrayList al=new ArrayList();
				al_Tmp2=(ArrayList)it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				arraylist.add(al);
				count++;
			}
			strcolumns = "instocknum,manunum,shipmentdate,baladate";
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			hm.put("columns", strcolumns);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean",
					"getInstockUpd()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	// 删除支付明细   并且将支付主表的支付总金额字段置为0
		public void delCheckbookd(String checknum) throws EJBException {
			DBManipulation1 dbManipulation = null;
			String strSql = "";
			try {
				dbManipulation = new DBManipulation1("usr");				
				strSql = "update DBA.tbt_instockh as ih"
					   + " set ih.c_bamt='0'"
					   + " from DBA.tbt_checkbookd as cd"
					   + " where ih.c_instocknum=cd.c_instocknum"
					   + " and cd.c_checknum='"+ checknum +"'";
				dbManipulation.execUpdate(strSql);
				strSql = "delete DBA.tbt_paymentlist where c_checknum='"+checknum+"'";				
				dbManipulation.execUpdate(strSql);
				strSql = "delete DBA.tbt_checkbookd where c_checknum='"+ checknum +"'";
				dbManipulation.execUpdate(strSql);
				strSql = "update DBA.tbt_checkbookh set c_amt = '0.00' where c_checknum='"+checknum+"'";
				dbManipulation.execUpdate(strSql);
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", "PaymentBean",
						"delCheckbookd()", ex.getMessage());
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
			} finally {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
				}
			}
		}
		public HashMap getPrintDatatd(String checknum) {
			HashMap hm = new HashMap();
			DBManipulation1 dbManipulation = null;
			ArrayList arraylist = new ArrayList();
			ArrayList al_Tmp = new ArrayList();
			ArrayList al_Tmp2 = new ArrayList();
			String strSql = "";
			int count = 0;
			String strcolumns = "";
			String mhm="";
			String ihm="";
			String ihd="";
			String shipdate = "";
			try {
				dbManipulation = new DBManipulation1("usr");
				strSql = "select mh.c_ex1,sd.c_splnam,mh.c_billdate,mh.c_manunum,gs.c_clsnam,gd.c_goonam,"
						+ "md.c_standard,mh.c_deladd,mh.c_shipdate,"
						+ "id.c_qty,id.c_unit,md.c_otherqty,md.c_otherunit,id.c_otherprice,id.c_otherunit,id.c_amt,"
						+ "ih.c_baladate,id.c_otherqty"
						+ " from DBA.tbt_checkbookd as cd, DBA.tbt_instockh as ih, DBA.tbt_manufactureh as mh, DBA.tbt_instockd as id,"
						+ " DBA.tbt_manufactured as md, DBA.tba_goocls as gs, DBA.tba_splcod as sd,DBA.tba_goocod as gd"
						+ " where cd.c_instocknum=ih.c_instocknum and ih.c_instocknum=id.c_instocknum"
						+ " and mh.c_manunum=md.c_mununum and ih.c_manunum=mh.c_manunum"
						+ " and id.c_orseqno=md.c_seqno and md.c_goonum=gd.c_goonum and gd.c_clsnum=gs.c_clsnum and mh.c_splnum=sd.c_splnum"
						+ " and cd.c_checknum='" + checknum + "'"
						+ " order by mh.c_manunum asc";
				al_Tmp = dbManipulation.execSQL(strSql, 18);
				Iterator it = al_Tmp.iterator();
				while (it.hasNext()) {
					ArrayList al = new ArrayList();
					al_Tmp2 = (ArrayList) it.next();
					al.add(al_Tmp2.get(0));
					al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));
					al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));
					al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));
					al.add(al_Tmp2.get(7));
					if(al_Tmp2.get(8)==null) {
						
						shipdate="";
				
					}else{
				
						shipdate=al_Tmp2.get(8).toString().trim();
					
					}
					if(shipdate.length()>10)
					{
						shipdate=shipdate.substring(0,10);
					}
					al.add(shipdate);
					al.add(al_Tmp2.get(9));
					al.add(al_Tmp2.get(10));
					al.add(al_Tmp2.get(11));
					al.add(al_Tmp2.get(12));
					al.add(al_Tmp2.get(13));
					al.add(al_Tmp2.get(14));
					al.add(al_Tmp2.get(15));
					al.add(al_Tmp2.get(16));
					if(al_Tmp2.get(2)==null) {		
						mhm="";				
					}else{				
						mhm=al_Tmp2.get(2).toString().trim();				
					}
					mhm=mhm.substring(5, 7);
					al.add(mhm);
					if(al_Tmp2.get(16)==null) {		
						ihm="";				
					}else{				
						ihm=al_Tmp2.get(16).toString().trim();				
					}
					ihm=ihm.substring(5, 7);
					al.add(ihm);
					if(al_Tmp2.get(16)==null) {		
						ihd="";				
					}else{				
						ihd=al_Tmp2.get(16).toString().trim();				
					}
					ihd=ihd.substring(8, 10);
					al.add(ihd);
					al.add(al_Tmp2.get(17));
					arraylist.add(al);
					count++;
				}
				strcolumns = "mhex1,sdsplnam,mhbilldate,mhmanunum,gsclsnam,gdgoonam,mdstandard,mhdeladd,"
					+ "mhshipdate,idqty,idunit,mdotherqty,mdotherunit,idotherprice,idotherunit,idamt,"
					+ "ihbaladate,mhm,ihm,ihd,idotherqty";
				hm.put("Record", arraylist);
				hm.put("allCount", String.valueOf(count));
				hm.put("columns", strcolumns);
				return hm;
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", "PaymentBean",
						"getPrintDatatd()", ex.getMessage());
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
			} finally {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
				}
			}
		}
		public HashMap getPrintDatath(String checknum) {
			HashMap hm = new HashMap();
			DBManipulation1 dbManipulation = null;
			ArrayList arraylist = new ArrayList();
			ArrayList al_Tmp = new ArrayList();
			ArrayList al_Tmp2 = new ArrayList();
			String strSql = "";
			int count = 0;
			String strcolumns = "";
			String chm="";
			try {
				dbManipulation = new DBManipulation1("usr");
				strSql ="select ch.c_checknum,ch.c_checkdate,ch.c_splnum,ch.c_amt,ch.c_operator,ch.c_status"
					+ ",sd.c_splnam"
					+ " from DBA.tbt_checkbookh as ch,"		
					+ "DBA.tba_splcod as sd"	
					+ " where ch.c_splnum=sd.c_splnum"
					+ " and ch.c_checknum='"
					+ checknum + "'";
				al_Tmp = dbManipulation.execSQL(strSql, 7);
				Iterator it = al_Tmp.iterator();
				// only the first record is used
				if (it.hasNext()) {
					ArrayList al = new ArrayList();
					al_Tmp2 = (ArrayList) it.next();
					al.add(al_Tmp2.get(0));
					al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));
					al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));
					al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));
					if(al_Tmp2.get(1)==null){
						chm="";
					}else{
						chm=al_Tmp2.get(1).toString().trim();
					}
					chm=chm.substring(5, 7);
					al.add(chm);				
					arraylist.add(al);
					count++;
				}
				strcolumns = "checknum,checkdate,splnum,amt,operator,status,c_splnam,chm";
				hm.put("Record", arraylist);
				hm.put("allCount", String.valueOf(count));
				hm.put("columns", strcolumns);
				return hm;
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", "PaymentBean",
						"getPrintDatath", ex.getMessage());
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
			} finally {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
				}
			}
		}
		public void setInstockhBamt(String checknum,String[] instocknums,String[] namts) {
			DBManipulation1 dbManipulation = null;
			String instocknum = "";
			String namt="";
			String strSql="";
			try {
				dbManipulation = new DBManipulation1("usr");	
				if(checknum==null) {
					checknum = "";
				}else{
					checknum = checknum.trim();
				}
			if(instocknums!=null){
				for(int i=0;i<instocknums.length;i++)
				{
					instocknum =instocknums[i];
					if(instocknum==null)
					{
						instocknum = "0.00";
					}else{
						instocknum = instocknum.toString().trim();
					}
					namt=namts[i];
					if(namt==null)
					{
						namt = "0.00";
					}else{
						namt = namt.toString().trim();
					}
					strSql = "update DBA.tbt_instockh set c_bamt=c_bamt +'"+namt+"'"
					       + " where c_instocknum='"+ instocknum +"'";
					dbManipulation.execUpdate(strSql);
				}				
			  } 
		}catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean",
					"setInstockhBamt",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		}
		public void addOnepayment(String checknum,String[] instocknums,String[] namts,String[] ndates,String[] nremarks) throws EJBException{
			DBManipulation1 dbManipulation = null;
			String instocknum = "";
			String namt="";
			String ndate="";
			Timestamp tndate=null;
			String nremark="";
			String strSql="";
			try {
				dbManipulation = new DBManipulation1("usr");
				if(checknum==null) {
					checknum = "";
				}else{
					checknum = checknum.toString().trim();
				}
			if(instocknums!=null){
				for(int i=0;i<instocknums.length;i++)
				{
					instocknum =instocknums[i];
					if(instocknum==null){
						instocknum = "";
					}else{
						instocknum = instocknum.toString().trim();
					}
					namt=namts[i];
					if(namt==null){
						namt = "";
					}else{
						namt = namt.toString().trim();
					}
					ndate=ndates[i];
					if(ndate==null){
						ndate="1900-01-01 00:00:00.000";
					}else{
						ndate=ndate.toString().trim();
					}
					ndate=Utils.emptyStrReturn10LengthTimestamp(ndate)+" 00:00:00.000";
			        tndate=Timestamp.valueOf(ndate);
					nremark=nremarks[i];
					if(nremark==null){
						nremark="";
					}else{
						nremark=nremark.toString().trim();
					}
					if(!"".equals(namt)){
						strSql = "insert DBA.tbt_paymentlist (c_splnum,c_paydate,c_amt,c_instocknum,c_checknum,c_remark,c_type)"
							+ " values ((select c_splnum from DBA.tbt_checkbookh where c_checknum='"
							+ checknum + "'),'" + tndate + "','"+namt+"','"+instocknum+"','"+checknum+"','"+nremark+"','P')";
						dbManipulation.execUpdate(strSql);
					}
				}
			} 
		}catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean",
					"addOnepayment()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

}

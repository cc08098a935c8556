package payment;

import common.db.DBManipulation1;
import common.log.Logger;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBException;
import org.dom4j.Document;

import salmng.ExceptionHandle;

public class PaymentBean {
	static Logger log  = new Logger();
	public void doStockpaymentOK(String tenantID,String checknum,String[] instocknums,String[] namts,String[] ndates,String[] nremarks,String[] nbilltypes,String[] nexrates,String[] nrmbamts){
		DBManipulation1 dbManipulation = null;
		String instocknum = "";
		String namt = "";
		double amt = 0;
		String ndate = "";
		String nbilltype="";
		String nremark="";
		String exrate="";
		String rmbamt="";
	    String strSql="";
	    double sumamt=0;
		 try {
			dbManipulation = new DBManipulation1("usr");

			if (checknum==null) checknum="";else checknum=checknum.toString().trim();			

			//计算当前的预付款金额总额
			strSql = "select isnull(sum(isnull(c_amt,0)),0) as amt from "+tenantID+".tbt_advanceapplist where c_checknum='"+checknum+"'";
			ResultSet rs=dbManipulation.execSQL(strSql);
			if(rs.next()){
				sumamt=rs.getDouble("amt");			
			}

			if (namts!=null){
			 for (int i = 0; i < namts.length; i++) {
				 double advAmt=0;
				instocknum = instocknums[i];
				if (instocknum==null) instocknum="";else instocknum=instocknum.toString().trim();			

				namt = namts[i];				
				if (namt==null) namt="";else namt=namt.toString().trim();			
				amt = Double.parseDouble(namt);

				ndate = ndates[i];				
				if (ndate==null) ndate="1900-01-01 00:00:00.000";else ndate=ndate.toString().trim();			
				if (ndate.length()<=10) ndate=ndate+" 00:00:00.000";

				nremark = nremarks[i];				
				if (nremark==null) nremark="";else nremark=nremark.toString().trim();

				nbilltype = nbilltypes[i];				
				if (nbilltype==null) nbilltype="SIO";else nbilltype=nbilltype.toString().trim();

				exrate = nexrates[i];				
				if (exrate==null) exrate="1";else exrate=exrate.toString().trim();

				rmbamt = nrmbamts[i];				
				if (rmbamt==null) rmbamt="0";else rmbamt=rmbamt.toString().trim();
			
				
				// 先用预付款抵扣,剩余部分才作为本次付款金额
				double namt_tmp=0.0;
				if(sumamt>=Double.parseDouble(namt)){
					advAmt=Double.parseDouble(namt);
					namt_tmp=0.0;
					sumamt=sumamt-Double.parseDouble(namt);
				}else{
					advAmt=sumamt;
					namt_tmp=Double.parseDouble(namt)-sumamt;
					sumamt=0.0;
				}

				double rmbnamt_tmp=namt_tmp*Double.parseDouble(exrate);


				if (!"".equals(namt)){

			 		//业务数据
					strSql="insert tbt_paymentlist (c_splnum,c_paydate,c_amt,c_remark,c_instocknum,c_checknum,c_paymode,c_type,c_fornum,c_fornam,c_cursys,c_manunum,c_contractnum,c_ex1,c_ex2,c_shipmentnum) values " +
						   "((select c_splnum from tbt_checkbookh where c_checknum='"+checknum+"'),'"+ndate+"','"+namt_tmp+"','"+nremark+"','"+instocknum+"','"+checknum+"',"+
						   "(select c_paymode from tbt_checkbookh where c_checknum='"+checknum+"'),'P',(select c_splnum from tbt_checkbookh where c_checknum='"+checknum+"')," +
						   "(select c_splnam from tbt_checkbookh where c_checknum='"+checknum+"')," +
						   "(select c_cursys from tbt_checkbookh where c_checknum='"+checknum+"'),(select c_manunum from tbt_instockh where c_instocknum='"+instocknum+"')," +
						   "(select mh.c_contractnum from tbt_manufactureh as mh,tbt_instockh as ih where mh.c_manunum = ih.c_manunum and ih.c_instocknum ='"+instocknum+"'),'"+exrate+"','"+rmbnamt_tmp+"'," +
						   "(select ih.c_shipmentnum from tbt_instockh as ih where ih.c_instocknum ='"+instocknum+"'))";

							

					dbManipulation.execUpdate(strSql);
											
					strSql="update DBA.tbt_checkbookd set c_bamt=isnull(c_bamt,0)+'"+namt_tmp+"'"+" where c_checknum='"+checknum+"' and c_instocknum='"+instocknum+"'";
						
					dbManipulation.execUpdate(strSql);
												
					strSql="update DBA.tbt_checkbookh set c_bamt=isnull(c_bamt,0)+'"+namt_tmp+"'"+" where c_checknum='"+checknum+"'";
						
					dbManipulation.execUpdate(strSql);
					
						
					strSql="update DBA.tbt_checkbookh as ch set ch.c_status=if((isnull(ch.c_amt,0)-isnull(ch.c_deductfee,0))>isnull(ch.c_bamt,0)) then '4' else '5' endif where"+" ch.c_checknum='"+checknum+"'";
					
					dbManipulation.execUpdate(strSql);
					
					
					// 付款确认成功后,按照单据类型相应更新单据实付款(c_bamt)字段
					// 必须在更新ch状态后再更新ih状态!!!!!!!!!
					if (nbilltype.equals("SIO")){
						//先更新实付款
						strSql="update DBA.tbt_instockh set c_bamt=isnull((select sum(isnull(cd.c_newbamt,0)) from DBA.tbt_checkbookd as cd,DBA.tbt_checkbookh as ch where ch.c_checknum=cd.c_checknum and ch.c_status in ('4','5') and cd.c_instocknum='"+instocknum+"' ),0)" +
							   " where c_instocknum='"+instocknum+"'";
						dbManipulation.execUpdate(strSql);
						
						
					    //再根据实付款和总金额的大小关系更新balastatus
						strSql="update DBA.tbt_instockh set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then '1' else '2' endif where c_instocknum='"+instocknum+"'";
						dbManipulation.execUpdate(strSql);
						
						//更新制造单实付款
						//只有当结算状态in('2','5')时才累加实付款
						strSql ="update DBA.tbt_manufactureh as mh set mh.c_bamt="+
								"(select sum(isnull(ih.c_bamt,0)) from DBA.tbt_instockh as ih where ih.c_status in('2','5') and ih.c_manunum=(select c_manunum from DBA.tbt_checkbookd where c_checknum='"+checknum+"' and c_instocknum='"+instocknum+"')"+
								")"+" where mh.c_manunum=(select c_manunum from DBA.tbt_checkbookd where c_checknum='"+checknum+"' and c_instocknum='"+instocknum+"')";
						dbManipulation.execUpdate(strSql);
						
						//更新制造单结算状态
						strSql="update DBA.tbt_manufactureh as mh set mh.c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then '2' else '3' endif"+
						" where mh.c_manunum=(select c_manunum from DBA.tbt_checkbookd where c_checknum='"+checknum+"' and c_instocknum='"+instocknum+"')";
						dbManipulation.execUpdate(strSql);
					}
					else if (nbilltype.equals("SI")){	
						//先更新实付款
						strSql="update DBA.tbs_stockindepoth set c_bamt=isnull(c_bamt,0)+'"+namt_tmp+"'"+" where c_stockindnum='"+instocknum+"' and c_recmrk = 'I'";
						dbManipulation.execUpdate(strSql);
						
						//再根据实付款和总金额的大小关系更新balastatus
						strSql="update DBA.tbs_stockindepoth set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then '1' else '2' endif where c_stockindnum='"+instocknum+"' and c_recmrk = 'I'";
						dbManipulation.execUpdate(strSql);
					}
					else if (nbilltype.equals("SO")){ 
						//先更新实付款
						strSql="update DBA.tbs_stockindepoth set c_bamt=isnull(c_bamt,0)+'"+namt_tmp+"'"+" where c_stockindnum='"+instocknum+"' and c_recmrk = 'B'";
						dbManipulation.execUpdate(strSql);
						
						//再根据实付款和总金额的大小关系更新balastatus
						strSql="update DBA.tbs_stockindepoth set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then '1' else '2' endif where c_stockindnum='"+instocknum+"' and c_recmrk = 'B'";
						dbManipulation.execUpdate(strSql);
					}
					else if (nbilltype.equals("MI")){
						//先更新实付款
						strSql="update DBA.tbs_machindepoth set c_bamt=isnull(c_bamt,0)+'"+namt_tmp+"'"+" where c_machindnum='"+instocknum+"' ";
						dbManipulation.execUpdate(strSql);
						
						//再根据实付款和总金额的大小关系更新balastatus
						strSql="update DBA.tbs_machindepoth set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then '1' else '2' endif where c_machindnum='"+instocknum+"' ";
						dbManipulation.execUpdate(strSql);
					}
					else if(nbilltype.equals("MO")){ 
						//先更新实付款
						strSql="update DBA.tbs_drawoutdepoth set c_bamt=isnull(c_bamt,0)+'"+namt_tmp+"'"+" where c_drawoutindnum='"+instocknum+"' and c_drawtype = 'O'";
						dbManipulation.execUpdate(strSql);
						
						//再根据实付款和总金额的大小关系更新balastatus
						strSql="update DBA.tbs_drawoutdepoth set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then '1' else '2' endif where c_drawoutindnum='"+instocknum+"' and c_drawtype = 'O'";
						dbManipulation.execUpdate(strSql);
					}
					else{
						System.out.println("PaymentBean-->doStockpaymentOK-->付款确认操作的单据状态未知,请检查程序");
					}
					
					
				}
			 }
			}
		 }catch (Exception ex) {
			 System.out.println("PaymentBean-->doStockpaymentOK-->strSql:"+strSql);
			 log.writeLog("ERROR", "", "", "PaymentBean", "doStockpaymentOK()", ex.getMessage());
	           String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
	           throw new javax.ejb.EJBException(error);
		 }
		 finally {
			 try{
			 	dbManipulation.disConnect();
			 }catch(Exception e){}

		 }
	}

	/**
	 *根据付款确认金额为状态4或5预付款转入时更新其对应预付款单的余额
	 */
	public void updStockpaymentBAdvanceamt(String checknum) throws javax.ejb.EJBException{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		String strSql="";
		float ftbaamt = 0f;
		 try {
			dbManipulation = new DBManipulation1("usr");

			if (checknum==null) checknum="";else checknum=checknum.toString().trim();			

			//取得当前付款确认金额
			strSql = "select c_tbaamt from DBA.tbt_checkbookh where c_checknum='"+checknum+"'";
			al_Tmp=dbManipulation.execSQL(strSql,1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()){
				al_Tmp1=(ArrayList)it.next();

				String strtbaamt  = "";
				if (al_Tmp1.get(0)==null) strtbaamt="";else strtbaamt=al_Tmp1.get(0).toString().trim();
				strtbaamt=strtbaamt.equals("")?"0":strtbaamt;
				ftbaamt = new Float(strtbaamt).floatValue();
			}

			if (ftbaamt!=0){
				
				String checknum1 = "";
				String badvanceamt1 = "";
				float fbadvanceamt1 = 0f;
				strSql="select c_checknum,c_badvanceamt from DBA.tbt_checkbookh where c_billtype='P' and c_status in('4','5') and c_badvanceamt>0 and c_splnum=(select c_splnum from DBA.tbt_checkbookh where c_checknum='"+checknum+"')"+" order by c_checkdate"; 
				al_Tmp=dbManipulation.execSQL(strSql,2);
				for (it = al_Tmp.iterator(); it.hasNext() && ftbaamt>0;){
					al_Tmp1=(ArrayList)it.next();

					if (al_Tmp1.get(0)==null) checknum1="";else checknum1=al_Tmp1.get(0).toString().trim();
					if (al_Tmp1.get(1)==null) badvanceamt1="";else badvanceamt1=al_Tmp1.get(1).toString().trim();
					fbadvanceamt1 = new Float(badvanceamt1.equals("")?"0":badvanceamt1).floatValue();

					//ftbaamt>=fbadvanceamt1说明转入后余额为0
					if (ftbaamt>=fbadvanceamt1){						
						//余额为0
						strSql="update DBA.tbt_checkbookh set c_badvanceamt=0 where c_checknum='"+checknum1+"'";
						dbManipulation.execUpdate(strSql);

						ftbaamt=ftbaamt-fbadvanceamt1;
					}
					//ftbaamt<fbadvanceamt1说明转入后余额>0
					else{
						//余额>0
						strSql="update DBA.tbt_checkbookh set c_badvanceamt=isnull(c_badvanceamt,0)-"+ftbaamt+" where c_checknum='"+checknum1+"'";
						dbManipulation.execUpdate(strSql);

						ftbaamt = 0f;
					}
					
				}
			}
		 } 
		 catch (Exception ex) {
			 log.writeLog("ERROR", "", "", "PaymentBean", "updStockpaymentBAdvanceamt()", ex.getMessage());
	           String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
	           throw new javax.ejb.EJBException(error);
		 }
		 finally {
			 try{
			 	dbManipulation.disConnect();
			 }catch(Exception e){
			 	
			 }
		 }		
	}
	
	
	public String getBilltype(String checknum) throws javax.ejb.EJBException{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		String billtype = "";
		String strSql="";
		 try {
			dbManipulation = new DBManipulation1("usr");

			if (checknum==null) checknum="";else checknum=checknum.trim();			

			if (!checknum.equals("")){
				strSql="select isnull(c_billtype,'P') from tbt_checkbookh where c_checknum='"+checknum+"'";
				al_Tmp=dbManipulation.execSQL(strSql,1);
				Iterator it = al_Tmp.iterator();
				if (it.hasNext()){
					al_Tmp1=(ArrayList)it.next();
	
					if (al_Tmp1.get(0)==null) billtype="";else billtype=al_Tmp1.get(0).toString().trim();
				}
			}
		 }catch (Exception ex) {
			 log.writeLog("ERROR", "", "", "PaymentBean", "getBillType()", ex.getMessage());
	           String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
	           throw new javax.ejb.EJBException(error);
		 }
		 finally {
			 try{
			 	dbManipulation.disConnect();
			 }catch(Exception e){}
		 }
		return billtype;
	}







	public org.dom4j.Document getPaymentlistbytype(String billtype,String bcheckdate,String echeckdate,int pageCount,int pageIndex,String helpmark,String strwhere) throws javax.ejb.EJBException{
		return getPaymentlistbytype(billtype,bcheckdate,echeckdate,pageCount,pageIndex,helpmark,strwhere,"");
	}



	public org.dom4j.Document getPaymentlistbytype(String billtype,String bcheckdate,String echeckdate,int pageCount,int pageIndex,String helpmark,String strwhere,String strorder) throws javax.ejb.EJBException{
		return getPaymentlistbytype(billtype,bcheckdate,echeckdate,pageCount,pageIndex,helpmark,strwhere,strorder,"");
	}
}

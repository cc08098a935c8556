package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;
import salecontract.SaleConSesBean;

import salmng.ExceptionHandle;

import trade.baseinfo.TradeflowregBean;

public class PaymentBean {
	// 日志记录组件
	static Logger log = new Logger();
	TradeflowregBean tradeflowregBean=null;
	SaleConSesBean salesesbean=null;
	
	//修改一份发票
	public boolean updOneCheckbookd(String checknum,CheckbookdBean checkd)  throws javax.ejb.EJBException{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector = null;
		boolean updflag = false;
		
		String instocknum = "";
		String manunum = "";
		String totalamt = "";
		String notbamt = "";
		String newbamt = "";
		String shipmentnum = "";
		String shipmentdate = "";
		String remark = "";
		String billtype = "";
		String deductfee = "";
		String strSql = "";
		String addedtaxinvoice="";
		
		try{
			dbManipulation = new DBManipulation1("usr");
			//去前后空格
		    if(checknum == null){
		    	checknum="";
		    }else{
		    	checknum = checknum.trim();
		    }
	    	checknum = Utils.specialReal(checknum);
	    	checknum =Utils.pasteStr(checknum);
			strSql = "delete DBA.tbt_checkbookd where c_checknum='"+checknum+"'";
			dbManipulation.execUpdate(strSql);	
			if(checkd != null){	
				vector = checkd.getVector();
				for(int j=0;j<vector.size();j++){
					CheckbookdData checkbookddata = (CheckbookdData)vector.get(j);
					instocknum = checkbookddata.getInstocknum();
					manunum = checkbookddata.getManunum();
					totalamt = checkbookddata.getTotalamt();	
					notbamt = checkbookddata.getNotbamt();
					newbamt = checkbookddata.getNewbamt();		
					shipmentnum = checkbookddata.getShipmentnum();
					shipmentdate = checkbookddata.getShipmentdate();			
					remark = checkbookddata.getRemark();
					billtype = checkbookddata.getBilltype();			
					addedtaxinvoice = checkbookddata.getAddedtaxinvoice();
					deductfee = checkbookddata.getDeductfee();
					//去前后空格
				    if(instocknum == null){
				    	instocknum="";
				    }else{
				    	instocknum = instocknum.trim();
				    }
			    	instocknum = Utils.specialReal(instocknum);
			    	instocknum =Utils.pasteStr(instocknum);
				    if(shipmentdate == null || shipmentdate.equals("")){
				    	shipmentdate="1900-01-01 00:00:00.000";
				    }else{
				    	shipmentdate = shipmentdate.trim();
				    }
				    if(shipmentdate.length()<=10){
				    	shipmentdate = shipmentdate+" 00:00:00.000";
				    }				    
				    if(shipmentnum == null){
				    	shipmentnum="";
				    }else{
				    	shipmentnum=shipmentnum.trim();
				    }
			    	shipmentnum = Utils.specialReal(shipmentnum);
			    	shipmentnum =Utils.pasteStr(shipmentnum);
				    if(newbamt == null || newbamt.equals("")){
				    	newbamt="0.00";
				    }else{
				    	newbamt=newbamt.trim();
				    }
			    	newbamt = Utils.specialReal(newbamt);
			    	newbamt =Utils.pasteStr(newbamt);
				    if(notbamt == null || notbamt.equals("")){
				    	notbamt="0.00";
				    }else{
				    	notbamt=notbamt.trim();
				    }
			    	notbamt = Utils.specialReal(notbamt);
			    	notbamt =Utils.pasteStr(notbamt);
				    if(manunum == null){
				    	manunum="";
				    }else{
				    	manunum = manunum.trim();
				    }
			    	manunum = Utils.specialReal(manunum);
			    	manunum =Utils.pasteStr(manunum);
				    if(totalamt == null || totalamt.equals("")){
				    	totalamt="0.00";
				    }else{
				    	totalamt = totalamt.trim();
				    }
			    	totalamt = Utils.specialReal(totalamt);
			    	totalamt =Utils.pasteStr(totalamt);
			    	if(remark == null){
				    	remark="";
				    }else{
				    	remark = remark.trim();
				    }
			    	remark = Utils.specialReal(remark);
			    	remark =Utils.pasteStr(remark);
				    if(billtype == null){
				    	billtype="";
				    }else{
				    	billtype = billtype.trim();
				    }
			    	billtype = Utils.specialReal(billtype);
			    	billtype =Utils.pasteStr(billtype);
				    if(addedtaxinvoice == null){
				    	addedtaxinvoice="";
				    }else{
				    	addedtaxinvoice = addedtaxinvoice.trim();
				    }
			    	addedtaxinvoice = Utils.specialReal(addedtaxinvoice);
			    	addedtaxinvoice =Utils.pasteStr(addedtaxinvoice);
				    if(deductfee == null || deductfee.equals("")){
				    	deductfee="0.00";
				    }else{
				    	deductfee = deductfee.trim();
				    }
			    	deductfee = Utils.specialReal(deductfee);
			    	deductfee =Utils.pasteStr(deductfee);
					 strSql = "insert DBA.tbt_checkbookd " +
									"(c_checknum,c_instocknum,c_manunum," +
									"c_totalamt,c_notbamt,c_newbamt," +
									"c_shipmentnum,c_shipmentdate,c_remark," +
									"c_billtype,c_addedtaxinvoice," +
									"c_deductfee " +
									") values(" +
									"'"+ checknum +"','" +
									instocknum + "','" +
									manunum + "','" +
									totalamt + "','" +
									notbamt + "','" +
									newbamt + "','" +
									shipmentnum +"','" +
									shipmentdate +"','" +
									remark + "','" +
									billtype + "','" +
									addedtaxinvoice +"','" +
									deductfee +"') ";
					 dbManipulation.execUpdate(strSql);
				}
				//保存后的明细条数与提交的条数一致时返回成功
				strSql = "select count(*) from tbt_checkbookd where c_checknum='"+checknum+"'";
				int countD = 0;
				al_Tmp = dbManipulation.execSQL(strSql,1);
				Iterator it=al_Tmp.iterator();
				if(it.hasNext()){
					al_Tmp2 = (ArrayList)it.next();
					if(al_Tmp2.get(0)==null || al_Tmp2.get(0).equals("")){
						countD = 0;
					}else{
						countD = Integer.parseInt(al_Tmp2.get(0).toString().trim());
					}	
				}
				if(countD == vector.size()){
					updflag = true;	
				}			
			}	
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "PaymentBean", "updOneCheckbookd()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new javax.ejb.EJBException(error);
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception en){
				
			}
		}
		return updflag;
	}
	//付款提交审批
	public boolean CheckbookDook(String checknum,String strwhere,String btacheseqno,String flownum) throws javax.ejb.EJBException{
		HashMap ma =new HashMap();
		ma.put("checknum", checknum);
		ma.put("strwhere", strwhere);
		ma.put("btacheseqno", btacheseqno);
		ma.put("flownum", flownum);
		return CheckbookDook(ma);
	}
	public boolean CheckbookDook(HashMap ma){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector = null;
		
		String stfnum = "";
		String appterm = "";
		boolean setflag = false;
		String checknum ="";
		checknum =(String)ma.get("checknum");
		if(checknum == null){
	    	checknum="";
	    }
		String strwhere ="";
		strwhere =(String)ma.get("strwhere");
		if(strwhere == null){
	    	strwhere="";
	    }
		String btacheseqno ="";
		btacheseqno =(String)ma.get("btacheseqno");
		if(btacheseqno == null){
	    	btacheseqno="";
	    }
		String flownum ="";
		flownum =(String)ma.get("flownum");
		if(flownum == null){
	    	flownum="";
	    }
		String userid ="";
		userid =(String)ma.get("userid");
		if(userid == null){
	    	userid="";
	    }
		String tenantID ="";
		tenantID =(String)ma.get("tenantID");
		if(tenantID == null){
	    	tenantID="";
	    }
		String modNum ="";
		modNum =(String)ma.get("modNum");
		if(modNum == null || modNum.equals("")){
	    	modNum="Stkbpayapp";
	    }else{
			if(modNum.equals("Stkpayapp_edit")){
				modNum="Stkpayapp";
			}
	    }
		String strSql = "";
		String strreturn = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			 //去前后空格
			if(checknum == null){
		    	checknum="";
		    }else{
		    	checknum = checknum.trim();
		    }	
			if(btacheseqno == null){
		    	btacheseqno="";
		    }else{
		    	btacheseqno = btacheseqno.trim();
		    }
			if("".equals(btacheseqno)){
				btacheseqno = "1"; // 从 1 开始
			}
			flownum = Utils.nullToSpace(flownum);
			
			/*
			 * 删除发票审批中间表的流程步骤中已存在的发票审批数据（防止重复提交）
			 */
			strSql = "delete FROM DBA.tbt_tradeflowmove where c_flowcode='paymentflow' and c_billno = '"+checknum+"' and c_appstatus is null" ;
			dbManipulation.execUpdate(strSql);
			
			strSql = "select c_applymancod from DBA.tbt_checkbookh where c_checknum='"+checknum+"'";
			al_Tmp = dbManipulation.execSQL(strSql,1);
			Iterator it=al_Tmp.iterator();
			if(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(0)==null){
					stfnum="";
				}else{
					stfnum = al_Tmp2.get(0).toString().trim();
				}
			}
			
				int i = Integer.valueOf(btacheseqno); // 开始 流程号码
				
				HashMap hm =new HashMap();
				hm.put("financebillnum", checknum);
				hm.put("tenantID", tenantID);
				hm.put("modnum", modNum);
				hm.put("contractnum","");
				hm.put("userid", userid);
				while(i>=0){// 按照流程步骤依次查询是否符合
					vector = tradeflowregBean.getTradeappterm("paymentflow",String.valueOf(i),flownum); // 发票审批流程
					if(vector==null){
						//整个流程结束，
						strSql="update DBA.tbt_checkbookh set c_status='7' where c_checknum='"+checknum+"'"; //10已完结 ，7完结通过 ，2已生效
						setflag = dbManipulation.execUpdate(strSql);
						//发送邮件通知
						salesesbean.sendEmailForTrade(hm);
						break;
					}else if(vector.size()==1){
						                            	            		
	            		appterm = vector.get(0).toString().trim();
	            		appterm = appterm.replaceAll("v_checknum", checknum);  
	            		if("".equals(appterm)){
	            			strreturn=tradeflowregBean.doAddtradeflowmove("paymentflow",checknum,String.valueOf(i),stfnum,flownum); // 发票审批流程
	            			if("Y".equals(strreturn)){
	            				strSql="update DBA.tbt_checkbookh set c_status='6' where c_checknum='"+checknum+"'"; //等待下一经办人审批
	            				setflag = dbManipulation.execUpdate(strSql);
	            				break;
		            		}else if("N".equals(strreturn)){
		            			strSql="update DBA.tbt_checkbookh set c_status='2' where c_checknum='"+checknum+"'"; //审批不通过将发票重新改为已生效
		            			setflag = dbManipulation.execUpdate(strSql);	
		            			break;
		            		}else{
		            			System.out.println("PaymentBean-->CheckbookDook-->付款提交审批异常现象！--1");
		            			break;
		            		}
	            		}else{
		            		al_Tmp = dbManipulation.execSQL(appterm,1);
		            		it=al_Tmp.iterator();
		            		if(it.hasNext()){
		            			strreturn=tradeflowregBean.doAddtradeflowmove("paymentflow",checknum,String.valueOf(i),stfnum,flownum); // 发票审批流程
		                		if("Y".equals(strreturn)){
		                			strSql="update DBA.tbt_checkbookh set c_status='6' where c_checknum='"+checknum+"'"; //等待下一经办人审批
		                			setflag = dbManipulation.execUpdate(strSql);
		                			break;
			            		}else if("N".equals(strreturn)){
			            			strSql="update DBA.tbt_checkbookh set c_status='2' where c_checknum='"+checknum+"'"; //审批不通过将发票重新改为已生效
			            			setflag = dbManipulation.execUpdate(strSql);
			            			break;
			            		}else{
			            			System.out.println("PaymentBean-->CheckbookDook-->付款提交审批异常现象！--2");
			            			break;
			            		}
		            		}
		            		strSql="update DBA.tbt_checkbookh set c_status='2' where c_checknum='"+checknum+"'"; //审批不通过将发票重新改为已生效
	            			setflag = dbManipulation.execUpdate(strSql);
		            		break;
		            	}
						
					}else if(vector.size()==2){
						
						appterm = vector.get(0).toString().trim().trim();
						appterm = appterm.replaceAll("v_checknum", checknum);  
						if("".equals(appterm)){
							strreturn=tradeflowregBean.doAddtradeflowmove("paymentflow",checknum,String.valueOf(i),stfnum,flownum); // 发票审批流程
		            		if("Y".equals(strreturn)){
		            			strSql="update DBA.tbt_checkbookh set c_status='6' where c_checknum='"+checknum+"'"; //等待下一经办人审批
		            			setflag = dbManipulation.execUpdate(strSql);
		            			break;
		            		}else if("N".equals(strreturn)){
		            			i=i+1;
		            			continue;
		            		}else{
		            			System.out.println("PaymentBean-->CheckbookDook-->付款提交审批异常现象！--3");
		            			break;
		            		}
						}else if("null".equals(appterm)){
							i=i+1;
							continue;
						}else{
		            		al_Tmp = dbManipulation.execSQL(appterm,1);
		            		it=al_Tmp.iterator();
		            		if(it.hasNext()){
		            			strreturn=tradeflowregBean.doAddtradeflowmove("paymentflow",checknum,String.valueOf(i),stfnum,flownum); // 发票审批流程
		                    	if("Y".equals(strreturn)){
		                			strSql="update DBA.tbt_checkbookh set c_status='6' where c_checknum='"+checknum+"'"; //等待下一经办人审批
			            			setflag = dbManipulation.execUpdate(strSql);
			            			break;
			            		}else if("N".equals(strreturn)){
			            			i=i+1;
			            			continue;
			            		}else{
			            			System.out.println("PaymentBean-->CheckbookDook-->付款提交审批异常现象！--4");
			            			break;
			            		}
		            		}
		            		i=i+1;
		            	}
					}else{	
						System.out.println("PaymentBean-->CheckbookDook-->付款提交审批异常现象！--5");
						break;
					}
					
				}
			
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "paymentBean", "CheckbookDook()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new javax.ejb.EJBException(error);
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception ex){
				//断开连接失败时同样抛出异常
				log.writeLog("ERROR", "", "", "paymentBean", "CheckbookDook()", ex.getMessage());
				String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
				throw new javax.ejb.EJBException(error);
			}
		}
		return setflag;
	}
	
	//提交审批操作  付款提交审批 
	public boolean CheckbookDopass(String checknum,String strwhere,String btacheseqno,String actuserid,String flownum) throws javax.ejb.EJBException{
		HashMap ma =new HashMap();
		ma.put("checknum", checknum);
		ma.put("strwhere", strwhere);
		ma.put("btacheseqno", btacheseqno);
		ma.put("actuserid", actuserid);
		ma.put("flownum", flownum);
		return CheckbookDopass(ma);
	}
	
}

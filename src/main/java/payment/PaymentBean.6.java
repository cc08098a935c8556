package payment;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean{
		
	static Logger log = new Logger();
	
	//增加一条付款单头记录，返回isExistChecknum的结果
	public int addOneCheckbook(String billtype,String checknum, CheckbookhBean checkh)
		throws EJBException {
		DBManipulation1  	dbManipulation = null;			
		String checkdate= "",applymancod = "",operator = "",manunum = "",totalamt = "",rmbamt="";
		String orderbilltype="";
		String cursys= "",payterm ="",paymode = "",bank = "",bankaccounts = "",remark = "",splnum = "",splnam = "";
		String strSql = "";
		String badvanceamt = "", tbaamt = "", deductfee="";
		String amt = "";
		String shipmentnum = "";
		String addedtaxinvoice = "";
		String exrate = "";
		String filename = "";
		String accounttype = "";
		String accountname = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			if(checknum==null)
				checknum = "";
			else
				checknum = checknum.trim();
			checknum = Utils.specialReal(checknum);
			checknum = Utils.pasteStr(checknum);
			billtype = billtype.trim();
			billtype = Utils.specialReal(billtype);
			billtype = Utils.pasteStr(billtype);
			if(!checknum.equals("")){					
				
				checkdate = checkh.getCheckdate();
				if(checkdate!=null&&(!checkdate.equals("")))
					checkdate = checkdate.trim();
				else
					checkdate = "1900-01-01 00:00:00.000";
				if(checkdate.length() <= 10)
					checkdate = checkdate + " 00:00:00.000";
				
				applymancod = checkh.getApplymancod();
				if(applymancod==null)
					applymancod = "";
				else
					applymancod = applymancod.trim();
				applymancod = Utils.specialReal(applymancod);
				applymancod = Utils.pasteStr(applymancod);
				
				operator = checkh.getOperator();
				if(operator==null)
					operator = "";
				else
					operator = operator.trim();
				operator = Utils.specialReal(operator);
				operator = Utils.pasteStr(operator);
				
				manunum = checkh.getManunum();
				if(manunum==null)
					manunum = "";
				else
					manunum = manunum.trim();
				manunum = Utils.specialReal(manunum);
				manunum = Utils.pasteStr(manunum);
				
				totalamt = checkh.getTotalamt();
				if(totalamt!=null&&(!totalamt.equals("")))
					totalamt = totalamt.trim();
				else
					totalamt = "0.00";
				totalamt = Utils.specialReal(totalamt);
				totalamt = Utils.pasteStr(totalamt);
				
				deductfee = checkh.getDeductfee();
				if(deductfee!=null&&(!deductfee.equals("")))
					deductfee = deductfee.trim();
				else
					deductfee = "0.00";
				deductfee = Utils.specialReal(deductfee);
				deductfee = Utils.pasteStr(deductfee);
				
				badvanceamt = checkh.getBadvanceamt();
				if(badvanceamt!=null&&(!badvanceamt.equals("")))
					badvanceamt = badvanceamt.trim();
				else
					badvanceamt = "0.00";
				badvanceamt = Utils.specialReal(badvanceamt);
				badvanceamt = Utils.pasteStr(badvanceamt);
				
				tbaamt = checkh.getTbaamt();
				if(tbaamt!=null&&(!tbaamt.equals("")))
					tbaamt = tbaamt.trim();
				else
					tbaamt = "0.00";
				tbaamt = Utils.specialReal(tbaamt);
				tbaamt = Utils.pasteStr(tbaamt);
				
				amt = checkh.getAmt();
				if(amt!=null&&(!amt.equals("")))
					amt = amt.trim();
				else
					amt = "0.00";
				amt = Utils.specialReal(amt);
				amt = Utils.pasteStr(amt);
				
				cursys = checkh.getCursys();
				if(cursys==null)
					cursys = "";
				else
					cursys = cursys.trim();
				cursys = Utils.specialReal(cursys);
				cursys = Utils.pasteStr(cursys);
				
				payterm = checkh.getPayterm();
				if(payterm!=null&&(!payterm.equals("")))
					payterm = payterm.trim();
				else
					payterm = "1900-01-01 00:00:00.000";
				if(payterm.length() <= 10)
					payterm = payterm + " 00:00:00.000";
				
				paymode = checkh.getPaymode();
				if(paymode==null)
					paymode = "";
				else
					paymode = paymode.trim();
				paymode = Utils.specialReal(paymode);
				paymode = Utils.pasteStr(paymode);
				
				bank = checkh.getBank();
				if(bank==null)
					bank = "";
				else
					bank = bank.trim();
				bank = Utils.specialReal(bank);
				bank = Utils.pasteStr(bank);
				
				bankaccounts = checkh.getBankaccount();
				if(bankaccounts==null)
					bankaccounts = "";
				else
					bankaccounts = bankaccounts.trim();
				bankaccounts = Utils.specialReal(bankaccounts);
				bankaccounts = Utils.pasteStr(bankaccounts);
			
				remark = checkh.getRemark();
				if(remark==null)
					remark = "";
				else
					remark = remark.trim();
				remark = Utils.specialReal(remark);
				remark = Utils.pasteStr(remark);
								
				splnum = checkh.getSplnum();
				if(splnum==null)
					splnum = "";
				else
					splnum = splnum.trim();
				splnum = Utils.specialReal(splnum);
				splnum = Utils.pasteStr(splnum);
				
				splnam = checkh.getSplnam();
				if(splnam==null)
					splnam = "";
				else
					splnam = splnam.trim();
				splnam = Utils.specialReal(splnam);
				splnam = Utils.pasteStr(splnam);		
																				
				shipmentnum = checkh.getShipmentnum();
				if(shipmentnum==null)
					shipmentnum = "";
				else
					shipmentnum = shipmentnum.trim();
				shipmentnum = Utils.specialReal(shipmentnum);
				shipmentnum = Utils.pasteStr(shipmentnum);
								
				
				addedtaxinvoice = checkh.getAddedtaxinvoice();
				if(addedtaxinvoice==null)
					addedtaxinvoice = "";
				else
					addedtaxinvoice = addedtaxinvoice.trim();
				addedtaxinvoice = Utils.specialReal(addedtaxinvoice);
				addedtaxinvoice = Utils.pasteStr(addedtaxinvoice);

				exrate = checkh.getExrate();
				if(exrate==null)
					exrate = "";
				else
					exrate = exrate.trim();
				
				rmbamt = checkh.getRmbamt();
				if(rmbamt==null)
					rmbamt = "0.00";
				else
					rmbamt = rmbamt.trim();
				
				orderbilltype = checkh.getOrderbilltype();
				if(orderbilltype==null)
					orderbilltype = "";
				else
					orderbilltype = orderbilltype.trim();
				
				filename = checkh.getFileName();
				if(filename==null)
					filename = "";
				else
					filename = filename.trim();	
				

				accounttype = checkh.getAccounttype();
				if(accounttype==null)
					accounttype = "";
				else
					accounttype = accounttype.trim();	
				accounttype = Utils.specialReal(accounttype);
				accounttype = Utils.pasteStr(accounttype);
				
				accountname = checkh.getAccountname();
				if(accountname==null)
					accountname = "";
				else
					accountname = accountname.trim();	
				accountname = Utils.specialReal(accountname);
				accountname = Utils.pasteStr(accountname);
								
				strSql = "insert DBA.tbt_checkbookh (c_checknum,c_checkdate,c_amt,c_operator,c_applymancod,"
					+"c_manunum,c_totalamt,c_cursys,c_payterm,c_paymode,c_bank,c_bankaccounts,c_remark,"
					+"c_splnum,c_splnam,c_billtype,c_deductfee,c_badvanceamt,c_tbaamt,c_status,"
					+"c_shipmentnum,c_addedtaxinvoice,c_exrate,c_rmbamt,c_orderbilltype" 
					+",c_filename,c_accounttype,c_accountname"
					+") values ('"
					+checknum+"','"+checkdate+"','"+amt+"','"+operator+"','"+applymancod+"','"+manunum+"','"
					+totalamt+"','"+cursys+"','"+payterm+"','"+paymode+"','"+bank+"','"+bankaccounts+"','"
					+remark+"','"+splnum+"','"+splnam+"','"+billtype+"','"+deductfee+"','"+ badvanceamt +"','"
					+tbaamt+"','1','"+shipmentnum+"','"+addedtaxinvoice+"'"+",'"
					+exrate+"','"+rmbamt+"','"+orderbilltype+"','"+filename+"','"+accounttype+"','"+accountname+"')";
				
				dbManipulation.execUpdate(strSql);		
								
			}	
							
			return isExistChecknum(billtype,checknum);
		}catch(Exception ex){		
			System.out.println("PaymentBean-->addOneCheckbook-->strSql:"+strSql);
			log.writeLog("ERROR", "", "","PaymentBean","addOneCheckbook()",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception ex){}
		}
	}
	//增加付款单明细记录并返回最后一次插入是否成功
	public boolean addOneCheckbookd(String checknum, CheckbookdBean checkd)
	throws EJBException {
		DBManipulation1  	dbManipulation = null;
		CheckbookdData checkbookddata = null;
		Vector vector = null;
		String instocknum = "",manunum = "",totalamt = "",notbamt = "",newbamt = "";
		String shipmentnum = "",shipmentdate = "",remark = "",bamt = "",billtype="";
		String strSql = "";
		boolean addflag = false;
		String addedtaxinvoice = "";
		String deductfee = "";

		try{
			dbManipulation = new DBManipulation1("usr");
			if(checknum==null)
				checknum = "";
			else
				checknum = checknum.trim();		
			checknum = Utils.specialReal(checknum);
			checknum = Utils.pasteStr(checknum);		
			if(checkd!=null){
				vector = checkd.getVector();
			
				for(int i=0; i < vector.size(); i++){
					checkbookddata = (CheckbookdData)vector.get(i);

					instocknum = checkbookddata.getInstocknum();
					manunum = checkbookddata.getManunum();
					totalamt = checkbookddata.getTotalamt();
					notbamt = checkbookddata.getNotbamt();
					newbamt = checkbookddata.getNewbamt();
					shipmentnum = checkbookddata.getShipmentnum();
					shipmentdate = checkbookddata.getShipmentdate();
					remark = checkbookddata.getRemark();
					bamt = checkbookddata.getBamt();
					billtype = checkbookddata.getBilltype();
					addedtaxinvoice = checkbookddata.getAddedtaxinvoice();
					deductfee = checkbookddata.getDeductfee();
					if(instocknum==null)
						instocknum = "";
					else
						instocknum = instocknum.trim();
					instocknum = Utils.specialReal(instocknum);
					instocknum = Utils.pasteStr(instocknum);
					
					if(manunum==null)
						manunum = "";
					else
						manunum = manunum.trim();
					manunum = Utils.specialReal(manunum);
					manunum = Utils.pasteStr(manunum);
					
					if(totalamt!=null&&(!totalamt.equals("")))
						totalamt = totalamt.trim();
					else
						totalamt = "0.00";
					totalamt = Utils.specialReal(totalamt);
					totalamt = Utils.pasteStr(totalamt);
					
					if(notbamt!=null&&(!notbamt.equals("")))
						notbamt = notbamt.trim();
					else
						notbamt = "0.00";
					notbamt = Utils.specialReal(notbamt);
					notbamt = Utils.pasteStr(notbamt);
					
					if(newbamt!=null&&(!newbamt.equals("")))
						newbamt = newbamt.trim();
					else
						newbamt = "0.00";
					newbamt = Utils.specialReal(newbamt);
					newbamt = Utils.pasteStr(newbamt);
					
					if(shipmentnum==null)
						shipmentnum = "";
					else
						shipmentnum = shipmentnum.trim();
					shipmentnum = Utils.specialReal(shipmentnum);
					shipmentnum = Utils.pasteStr(shipmentnum);
					
					if(shipmentdate!=null&&(!shipmentdate.equals("")))
						shipmentdate = shipmentdate.trim();
					else
						shipmentdate = "1900-01-01";
					if(shipmentdate.length() <= 10)
						shipmentdate = shipmentdate + " 00:00:00.000";
									
					if(remark==null)
						remark = "";
					else
						remark = remark.trim();
					remark = Utils.specialReal(remark);
					remark = Utils.pasteStr(remark);
					
					if(bamt==null)
						bamt = "";
					else
						bamt = bamt.trim();
					bamt = Utils.specialReal(bamt);
					bamt = Utils.pasteStr(bamt);
	
					if(billtype==null)
						billtype = "";
					else
						billtype = billtype.trim();
					billtype = Utils.specialReal(billtype);
					billtype = Utils.pasteStr(billtype);
					
					if(addedtaxinvoice==null)
						addedtaxinvoice = "";
					else
						addedtaxinvoice = addedtaxinvoice.trim();
					addedtaxinvoice = Utils.specialReal(addedtaxinvoice);
					addedtaxinvoice = Utils.pasteStr(addedtaxinvoice);
					
					if(deductfee!=null&&(!deductfee.equals("")))
						deductfee = deductfee.trim();
					else
						deductfee = "0.00";
					deductfee = Utils.specialReal(deductfee);
					deductfee = Utils.pasteStr(deductfee);
									
					strSql = "insert DBA.tbt_checkbookd (c_checknum,c_instocknum,c_totalamt,"
						+"c_notbamt,c_newbamt,c_shipmentnum,c_shipmentdate,c_remark,c_bamt,c_manunum,c_billtype,c_addedtaxinvoice,c_deductfee ) "
						+"values('"
						+checknum+"','"+instocknum+"','"+totalamt+"','"+notbamt+"','"+newbamt+"','"
						+shipmentnum+"','"+shipmentdate+"','"+remark+"','"+bamt+"','"+manunum+"','"+billtype+ "','"+addedtaxinvoice+"','"+deductfee+"');";
					
					addflag = dbManipulation.execUpdate(strSql);
				}
			}
			
			return addflag;
		}catch(Exception ex){		
			log.writeLog("ERROR", "", "","PaymentBean","addOneCheckbookd()",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception ex){}
		}
	}
	
	
	
}

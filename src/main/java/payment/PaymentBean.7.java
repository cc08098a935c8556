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

public class PaymentBean
{

	static Logger log =new Logger();

	public String judgementPayment(String checknum) throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();

		String strSql="";

		String billtype = "";

		try
		{
			dbManipulation = new DBManipulation1("usr");

			if(checknum==null)
				checknum="";
			else
				checknum=checknum.trim();

			strSql="select c_billtype from tbt_checkbookd where c_checknum='"+checknum+"' ";
			al_Tmp=dbManipulation.execSQL(strSql,1);
			Iterator it=al_Tmp.iterator();
			while(it.hasNext())
			{
				al_Tmp2=(ArrayList)it.next();
				billtype=(String)al_Tmp2.get(0);
				if(billtype == null || billtype.equals(""))
				  billtype = "SIO";
				else billtype = billtype.toString().trim();
			}

			if(billtype.equals("SIO"))
			{
				strSql="select 1 from DBA.tbt_checkbookd as cd,DBA.tbt_instockh as ih"+
				" where cd.c_instocknum=ih.c_instocknum and ih.c_amt<=ih.c_bamt and ("+
				" select count(*) from DBA.tbt_checkbookd as cd,DBA.tbt_instockh as ih"+
				" where cd.c_instocknum=ih.c_instocknum and ih.c_amt<=ih.c_bamt and cd.c_checknum='"+checknum+"'"+")=("+
				" select count(*)"+
				" from DBA.tbt_checkbookd as cd,DBA.tbt_instockh as ih"+
				" where cd.c_instocknum=ih.c_instocknum"+
				" and cd.c_checknum='"+checknum+"')"+
				" and cd.c_checknum='"+checknum+"'";
			}
			else if(billtype.equals("SI"))
			{
				strSql="select 1 from DBA.tbt_checkbookd as cd,DBA.DBA.tbs_stockindepoth as ih"+
				" where cd.c_instocknum=ih.c_stockindnum and ih.c_amt<=ih.c_bamt and ("+
				" select count(*) from DBA.tbt_checkbookd as cd,DBA.tbs_stockindepoth as ih"+
				" where cd.c_instocknum=ih.c_stockindnum and ih.c_amt<=ih.c_bamt and cd.c_checknum='"+checknum+"'"+" and ih.c_recmrk = 'I'"+")=("+
				" select count(*)"+
				" from DBA.tbt_checkbookd as cd,DBA.tbs_stockindepoth as ih"+
				" where cd.c_instocknum=ih.c_stockindnum"+
				" and cd.c_checknum='"+checknum+"' and ih.c_recmrk = 'I')"+
				" and cd.c_checknum='"+checknum+"' and ih.c_recmrk = 'I'";
			}
			else if(billtype.equals("SO"))
			{
				strSql="select 1 from DBA.tbt_checkbookd as cd,DBA.DBA.tbs_stockindepoth as ih"+
				" where cd.c_instocknum=ih.c_stockindnum and ih.c_amt<=ih.c_bamt and ("+
				" select count(*) from DBA.tbt_checkbookd as cd,DBA.tbs_stockindepoth as ih"+
				" where cd.c_instocknum=ih.c_stockindnum and ih.c_amt<=ih.c_bamt and cd.c_checknum='"+checknum+"'"+  " and ih.c_recmrk = 'B'"+")=("+
				" select count(*)"+
				" from DBA.tbt_checkbookd as cd,DBA.tbs_stockindepoth as ih"+
				" where cd.c_instocknum=ih.c_stockindnum"+
				" and cd.c_checknum='"+checknum+"' and ih.c_recmrk = 'B')"+
				" and cd.c_checknum='"+checknum+"' and ih.c_recmrk = 'B'";
			}
			else if(billtype.equals("MI"))
			{
				strSql="select 1 from DBA.tbt_checkbookd as cd,DBA.DBA.tbs_machindepoth as ih"+
				" where cd.c_instocknum=ih.c_machindnum and ih.c_amt<=ih.c_bamt and ("+
				" select count(*) from DBA.tbt_checkbookd as cd,DBA.tbs_machindepoth as ih"+
				" where cd.c_instocknum=ih.c_machindnum and ih.c_amt<=ih.c_bamt and cd.c_checknum='"+checknum+"'"+")=("+
				" select count(*)"+
				" from DBA.tbt_checkbookd as cd,DBA.tbs_machindepoth as ih"+
				" where cd.c_instocknum=ih.c_machindnum"+
				" and cd.c_checknum='"+checknum+"')"+
				" and cd.c_checknum='"+checknum+"'";
			}
			else if(billtype.equals("MO"))
			{
				strSql="select 1 from DBA.tbt_checkbookd as cd,DBA.DBA.tbs_drawoutdepoth as ih"+
				" where cd.c_instocknum=ih.c_drawoutindnum and ih.c_amt<=ih.c_bamt and ("+
				" select count(*) from DBA.tbt_checkbookd as cd,DBA.tbs_drawoutdepoth as ih"+
				" where cd.c_instocknum=ih.c_drawoutindnum and ih.c_amt<=ih.c_bamt and cd.c_checknum='"+checknum+"'"+" and c_drawtype = 'O'"+")=("+
				" select count(*)"+
				" from DBA.tbt_checkbookd as cd,DBA.tbs_drawoutdepoth as ih"+
				" where cd.c_instocknum=ih.c_drawoutindnum"+
				" and cd.c_checknum='"+checknum+"' and c_drawtype = 'O')"+
				" and cd.c_checknum='"+checknum+"' and c_drawtype = 'O'";
			}
			else System.out.println("付款确认操作判断是否可以确认时的单据状态未知,请检查程序");

			al_Tmp=dbManipulation.execSQL(strSql,1);
			it=al_Tmp.iterator();
			if(it.hasNext())
				return "Y";
			else
				return "N";

		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","PaymentBean","judgementPayment()",ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception err){}
		}
	}

	/**
	 * 以下为F型付款单
	 */

	public HashMap getPaymentlistbyF(String qurtytype,String strValue, String strWhere) throws EJBException
	{
		HashMap hm=new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		int count = 0;
		String strSql="";

		try
		{
			if(qurtytype==null)
				qurtytype="";
			else
				qurtytype=qurtytype.trim();

			if(strValue == null)
				strValue = "";
			else
				strValue = strValue.trim();

			if(strWhere == null)
				strWhere = "";
			else
				strWhere = strWhere.trim();

			dbManipulation = new DBManipulation1("usr");

			if(!"".equals(qurtytype)&&!"".equals(strValue))
			{
				strSql = "select * from DBA.tbt_paymentlist where c_type='F' and "+qurtytype+"='"+Utils.pasteStr(strValue)+"'";
			}
			else
			{
				strSql = "select * from DBA.tbt_paymentlist where c_type='F'";
			}

			strSql += " "+strWhere;


			al_Tmp = dbManipulation.execSQL(strSql,21);
			Iterator it=al_Tmp.iterator();

			while(it.hasNext())
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();

				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				al.add(al_Tmp2.get(7));
				al.add(al_Tmp2.get(8));
				al.add(al_Tmp2.get(9));
				al.add(al_Tmp2.get(10));
				al.add(al_Tmp2.get(11));
				al.add(al_Tmp2.get(12));
				al.add(al_Tmp2.get(13));
				al.add(al_Tmp2.get(14));
				al.add(al_Tmp2.get(15));
				al.add(al_Tmp2.get(16));
				al.add(al_Tmp2.get(17));
				al.add(al_Tmp2.get(18));
				al.add(al_Tmp2.get(19));
				al.add(al_Tmp2.get(20));
				arraylist.add(al);
				count++;
			}
			hm.put("Record",arraylist);

			return hm;
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","PaymentBean","getPaymentlistbyF()",ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception err){}
		}
	}
	public void addPaymentlistbyF(String contractnum,String shipmentnum, String fornum,String fornam,String feename,String paydate,String paymode,String amt,String remark
		, String cursys, String ex1, String ex2, String ex3, String ex4, String stfnum, String stfnam) throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		String strSql 			= "";

		try
		{
			if(contractnum==null)
				contractnum="";
			else
				contractnum=contractnum.trim();

			if(shipmentnum ==null)
				shipmentnum="";
			else
				shipmentnum=shipmentnum.trim();

			if(fornum==null)
				fornum="";
			else
				fornum=fornum.trim();

			if(fornam ==null)
				fornam="";
			else
				fornam=fornam.trim();

			if(feename ==null)
				feename="";
			else
				feename=feename.trim();

			if(paydate==null)
				paydate="";
			else
				paydate=paydate.trim();

			if(paydate.length()<=10)
				paydate+=" 00:00:00.000";
			Timestamp tpaydate = Timestamp.valueOf(paydate);
			if(paymode==null)
				paymode="";
			paymode=paymode.trim();
			if(amt==null)
				amt="";
			else
				amt=amt.trim();

			if(remark==null)
				remark="";
			else
				remark=remark.trim();

			if(cursys==null)
				cursys="";
			else
				cursys=cursys.trim();

			if(ex1==null)
				ex1="";
			else
			  ex1=ex1.trim();
			if("".equals(ex1)) ex1="0";

			if(ex2==null)
				ex2="";
			else
			  ex2=ex2.trim();
			if("".equals(ex2)) ex2="0";

			if(ex3==null)
				ex3="";
			else
			  ex3=ex3.trim();

			if(ex4==null)
				ex4="";
			else
			  ex4=ex4.trim();

			if(stfnum==null)
				stfnum="";
			else
				stfnum=stfnum.trim();

			if(stfnam==null)
				stfnam="";
			else
				stfnam=stfnam.trim();

			dbManipulation = new DBManipulation1("usr");
			strSql="insert DBA.tbt_paymentlist "+
			      "(c_contractnum,c_shipmentnum,c_fornam,c_feename,c_paydate,c_paymode,c_cursys,c_amt,c_remark,c_type,c_ex1,c_ex2,c_stfnum,c_stfnam)"+
			      " values "+
			      "('"+contractnum+"','"+shipmentnum+"','"+fornam+"','"+feename+"','"+tpaydate+"','"+paymode+"','"+cursys+"','"+amt+"','"+remark+"','F','"+ex1+"','"+ex2+"','"+stfnum+"','"+stfnam +"')";

			dbManipulation.execUpdate(strSql);
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","PaymentBean","addPaymentlistbyF()",ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception err){}
		}
	}
	public void updPaymentlistbyF(String contractnum, String shipmentnum, String fornum,String fornam,String feename ,String paydate,String paymode,String amt,String remark, String strId
		, String cursys, String ex1, String ex2, String ex3, String ex4, String stfnum, String stfnam) throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try
		{
			if(strId == null)
				strId ="";
			else
				strId =strId.trim();

			if(contractnum==null)
				contractnum="";
			else
				contractnum=contractnum.trim();

			if(shipmentnum ==null)
				shipmentnum="";
			else
				shipmentnum=shipmentnum.trim();

			if(fornum==null)
				fornum="";
			else
				fornum=fornum.trim();

			if(fornam ==null)
				fornam="";
			else
				fornam=fornam.trim();

			if(feename ==null)
				feename="";
			else
				feename=feename.trim();

			if(paydate==null)
				paydate="";
			else
				paydate=paydate.trim();

			if(paydate.length()<=10)
				paydate+=" 00:00:00.000";
			Timestamp tpaydate = Timestamp.valueOf(paydate);

			if(paymode==null)
				paymode="";
			paymode=paymode.trim();

			if(amt==null)
				amt="";
			else
				amt=amt.trim();

			if(remark==null)
				remark="";
			else
				remark=remark.trim();

			if(cursys==null)
				cursys="";
			else
				cursys=cursys.trim();

			if(ex1==null)
				ex1="";
			else
			  ex1=ex1.trim();
			if("".equals(ex1)) ex1="0";


			if(ex2==null)
				ex2="";
			else
			  ex2=ex2.trim();
			if("".equals(ex2)) ex2="0";

			if(ex3==null)
				ex3="";
			else
			  ex3=ex3.trim();

			if(ex4==null)
				ex4="";
			else
			  ex4=ex4.trim();

			if(stfnum==null)
				stfnum="";
			else
				stfnum=stfnum.trim();

			dbManipulation = new DBManipulation1("usr");
			strSql="update DBA.tbt_paymentlist set c_contractnum = '"+contractnum+"',c_shipmentnum = '"+shipmentnum+"',c_fornam = '"+fornam+"',c_feename = '"+feename+"',"+
			"c_paydate = '"+tpaydate+"',c_paymode = '"+paymode+"',c_cursys = '"+cursys+"',c_amt = '"+amt+"',c_remark = '"+remark+"',c_ex1='"+ex1+"',c_ex2='"+ex2+"',c_stfnum='"+stfnum+"',c_stfnam='"+stfnam+"'"+" where c_listno='"+strId+"'";

			dbManipulation.execUpdate(strSql);
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","PaymentBean","updPaymentlistbyF()",ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception err){}
		}
	}
	public HashMap getOnePaymentbyF(String strId) throws EJBException
	{
		HashMap hm			=     new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp 	=     new ArrayList();
		ArrayList al_Tmp2 	=     new ArrayList();
		int count 			=     0;
		String strSql      	=     "";

		try
		{
			if(strId==null)
				strId="";
			else
				strId=strId.trim();

			dbManipulation = new DBManipulation1("usr");

			strSql = "select pl.c_listno," +
				"pl.c_splnum," +
				"pl.c_paydate," +
				"pl.c_amt," +
				"pl.c_remark," +
				"pl.c_instocknum," +
				"pl.c_checknum," +
				"pl.c_contractnum," +
				"pl.c_feename," +
				"pl.c_paymode," +
				"pl.c_shipmentnum," +
				"pl.c_type," +
				"pl.c_fornum," +
				"pl.c_fornam," +
				"pl.c_ex1," +
				"pl.c_ex2," +
				"pl.c_ex3," +
				"pl.c_ex4," +
				"pl.c_cursys," +
				"pl.c_stfnum," +
				"pl.c_stfnam " +
				"from DBA.tbt_paymentlist pl " +
				"where c_listno='"+strId+"' ";

			al_Tmp 	=    dbManipulation.execSQL(strSql,21);
			Iterator it   =     al_Tmp.iterator();

			if(it.hasNext())
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();

				al.add(al_Tmp2.get(0));	//c_listno
				al.add(al_Tmp2.get(1));	//c_splnum
				al.add(al_Tmp2.get(2));	//c_paydate
				al.add(al_Tmp2.get(3));	//c_amt
				al.add(al_Tmp2.get(4));	//c_remark
				al.add(al_Tmp2.get(5));	//c_instocknum
				al.add(al_Tmp2.get(6));	//c_checknum
				al.add(al_Tmp2.get(7)); //c_contractnum
				al.add(al_Tmp2.get(8)); //c_feename
				al.add(al_Tmp2.get(9)); //c_paymode

				al.add(al_Tmp2.get(10)); //c_shipmentnum
				al.add(al_Tmp2.get(11)); //c_type
				al.add(al_Tmp2.get(12)); //c_fornum
				al.add(al_Tmp2.get(13)); //c_fornam
				al.add(al_Tmp2.get(14)); //c_ex1
				al.add(al_Tmp2.get(15)); //c_ex2
				al.add(al_Tmp2.get(16)); //c_ex3
				al.add(al_Tmp2.get(17)); //c_ex4
				al.add(al_Tmp2.get(18)); //c_cursys
				al.add(al_Tmp2.get(19)); //c_stfnum
				al.add(al_Tmp2.get(20)); //c_stfnam

				arraylist.add(al);
				count++;
			}
			hm.put("Record",arraylist);
			hm.put("allCount",String.valueOf(count));

			return hm;
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","PaymentBean","getOnePaymentbyF()",ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception err){}
		}

	}

	public void delOnePaymentbyF(String strId) throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try
		{
			if(strId==null)
				strId="";
			else
				strId=strId.trim();
			dbManipulation = new DBManipulation1("usr");
			strSql="delete DBA.tbt_paymentlist where c_listno='"+strId+"'";
			dbManipulation.execUpdate(strSql);
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","PaymentBean","delOnePaymentbyF()",ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception err){}
		}
	}

	public HashMap findinstockh(String splnum,String bpaydate,String epaydate,String splcontrolflag, String opernam, int pageCount, int pageIndex) throws EJBException
	{

		return findinstockh(splnum,bpaydate,epaydate,splcontrolflag,opernam,pageCount,pageIndex,"","","");
	}
	
	public HashMap findinstockh(String splnum,String bpaydate,String epaydate,String splcontrolflag, String opernam, int pageCount, int pageIndex,String helpmark,String compnum) throws EJBException
	{

		return findinstockh(splnum,bpaydate,epaydate,splcontrolflag,opernam,pageCount,pageIndex,helpmark,compnum,"");
	}


}

package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean 
{
	static Logger log=new Logger();

	public HashMap getCollDetails(int pageCount,int pageIndex ,String instocknum,String ordSql)
	{
		HashMap	hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist=new ArrayList();
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int	count = 0;
		String strwhere="";
		String strcolumns="";
		String strSql="";

		if (!"".equals(ordSql) && ordSql != null)
		{
			ordSql = " order by "+ordSql;
		}
		else
		{
			ordSql = " order by c_paydate desc";
		}

		double wsamt = 0;

		
		try {
			dbManipulation=new DBManipulation1("usr");
			if (instocknum!=null&&!"".equals(instocknum)){
				// quotes are doubled so the value cannot end the SQL string literal
				instocknum=instocknum.toString().trim().replace("'","''");
			}else{
				instocknum="";
			}
			
			strSql=" select c_listno"
			+",(select sd.c_splnam from tba_splcod as sd where sd.c_splnum = tbt_paymentlist.c_splnum) as c_splnam"
			+",c_instocknum"
			+",c_manunum"
			+",c_type"
			+",c_cursys"
			+", c_amt"
			+",c_ex2"
			+",c_paydate "
			+" from  tbt_paymentlist  "
			+" where (c_instocknum like '"+instocknum+",%' "
			+"or c_instocknum like '%,"+instocknum+"' "
			+" or c_instocknum='"+instocknum+"' "
			+"or c_instocknum like '%,"+instocknum+",%') "
			+" and c_type in('F','P','A') "+ordSql
			+";";
			al_Tmp=dbManipulation.execSQL(strSql,9);
			Iterator it = al_Tmp.iterator();
			ArrayList al;
			while(it.hasNext())
			{
				al= new ArrayList();
				al_Tmp2=(ArrayList)it.next();
				if(count>= pageCount*(pageIndex-1) && count <pageCount*pageIndex)
				{
					al.add(al_Tmp2.get(0));//c_listno
					al.add(al_Tmp2.get(1));//c_splnam
					al.add(al_Tmp2.get(2));//c_instocknum
					al.add(al_Tmp2.get(3));//c_manunum
					al.add(al_Tmp2.get(4));//c_type
					al.add(al_Tmp2.get(5));//c_cursys
					al.add(al_Tmp2.get(6));//c_amt
					al.add(al_Tmp2.get(7));//c_ex2
					String gadate=al_Tmp2.get(8).toString().trim();
					if (gadate.length()>10){
						gadate=gadate.substring(0,10);
					}
					al.add(gadate);//c_paydate
					
					// 合计该页中的付款金额
					wsamt += Double.parseDouble((al_Tmp2.get(7) != null) && !(al_Tmp2.get(7).toString().trim().equals(""))?al_Tmp2.get(7).toString().trim():"0");
					
					arraylist.add(al);
				 }
				count=count+1;
			}
						
			DecimalFormat df =   new   DecimalFormat("#.##");
			// 追加合计信息的行
			al = new ArrayList();
					al.add("");
					al.add("");
					al.add("");
					al.add("");
					al.add("");
					al.add("");
					al.add("");
					al.add(df.format(wsamt));
					arraylist.add(al);
		}catch(Exception ex){
			System.out.println("strSQL:"+strSql);
			ex.printStackTrace();
			log.writeLog("ERROR","","","Gathering","getCollDetails",ex.getMessage() );
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{try{dbManipulation.disConnect();}catch(Exception e){}}
		
		strcolumns="listno,splnam,instocknum,manunum,type,cursys,amt,rmbamt";
		hm.put("Record",arraylist);
		hm.put("allCount",String.valueOf(count));
		hm.put("columns",strcolumns);
		return hm;
	}
}

package payment;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean{
	static Logger log=new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	EntUsrSesBean entUsrSes = null;

	DBConnectionManager manager = DBConnectionManager.getInstance();

	/**
	 * 查询当前所有的收、付款记录
	 * @param tenantID
	 * @param colnum_sql 需要查询的列
	 * @param billtype 单据类别
	 * @param bcheckdate 开始时间段
	 * @param echeckdate 结束时间段
	 * @param pageCount
	 * @param pageIndex
	 * @param helpmark 模糊查询条件
	 * @param strwhere where条件
	 * @param strorder 升降序
	 * @param colid 排序的字段名称
	 * @param CurSys 币种，非F类单据时按其过滤
	 * @return 返回所有的查询记录
	 * @throws EJBException
	 */
	public HashMap getPaymentlistbytype(String tenantID,String[] colnum_sql,String billtype,String bcheckdate,String echeckdate,int pageCount,int pageIndex,String helpmark,String strwhere,String strorder,String colid,String CurSys)throws EJBException
	{
		Connection connUsr = null;
		HashMap hm = new HashMap();
		ArrayList al = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp3 = null;
		ArrayList al_Tmp4 = new ArrayList();
		String strOrder = "";
		String tbcheckdate = "";
		String techeckdate = "";
		int byear = 0;
		int eyear = 0;
		String strSql = "";
		String strSqlcount = "";
		String strbilltype = "";
		int count = 0;
		String strsplnam = "";
		String strCursys = "";
		String totalamtStr="";
		String colnum = "";

		try{
		
			tenantID=Utils.getTenantID(tenantID);
			connUsr=manager.getConnection("usr",tenantID);
			bcheckdate=Utils.nullToSpace(bcheckdate);
			echeckdate=Utils.nullToSpace(echeckdate);


			if(bcheckdate.equals("")){
				java.util.Date date = new java.util.Date();
				long end = date.getTime();
				java.util.Date dateEnd = new java.util.Date(end);
				SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
				echeckdate = ffEnd.format(dateEnd);
				java.util.Date dates = new java.util.Date(end - 365L*24*3600*1000);
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				bcheckdate = ffs.format(dates);
			}

			billtype=Utils.nullToSpace(billtype);
			if(!billtype.equals("")){
				strbilltype=new StringBuilder(" and (p.c_type='").append(billtype).append("') ").toString();
			}

			helpmark=Utils.nullToSpace(helpmark);
			helpmark=Utils.specialReal(helpmark);
			helpmark=Utils.pasteStr(helpmark);

			String strHelpMark = "";
			if (billtype.equals("F"))
			{
				strsplnam = new StringBuilder(" or lower(isnull(p.c_fornam,'')) like lower('%").append(helpmark).append("%') ").toString();
			}else{
				strsplnam = new StringBuilder(" or lower(isnull(c.c_splnam,'')) like lower('%").append(helpmark).append("%') ").toString();
			}

			if(helpmark.equals(""))
				strHelpMark = "";
			else{
				//金额在0到1之间时去掉小数点前的0，再与helpmark一起查询
				String helpmarkD="";
				double d = 0;
				try{
					d=Double.parseDouble(helpmark);
					if(d>0&&d<1){	//处理类似.12的小额金额类型
						helpmarkD=String.valueOf(d).substring(1);
					}else{
						helpmarkD=helpmark ;
					}
				}catch(Exception e){
					helpmarkD=helpmark ;
				}

				strHelpMark = new StringBuilder(" and (lower(isnull(p.c_checknum,'')) like lower('%").append(helpmark).append("%')").append(" or lower(p.c_paydate) like lower('%").append(helpmark).append("%') ")
				.append(strsplnam).append(" or lower(isnull(p.c_amt,'')) like lower('%").append(helpmarkD).append("%') ")
				.append(" or lower(isnull(p.c_manunum,'')) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(p.c_instocknum,'')) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(p.c_contractnum,'')) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(p.c_shipmentnum,'')) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(p.c_paymode,'')) like lower('%").append(helpmark).append("%')) ").toString();
			}

			strwhere=Utils.nullToSpace(strwhere);

			CurSys=Utils.nullToSpace(CurSys);

			if( (!CurSys.equals("")) && (!billtype.equals("F")) ){
				strCursys=new StringBuilder(" and p.c_cursys = '").append(Utils.pasteStr(CurSys)).append("' ").toString()	;
			}

			strorder=Utils.nullToSpace(strorder);

			String strdate = new StringBuilder("  ((p.c_paydate between '").append(bcheckdate).append("' and '").append(echeckdate).append("') or p.c_paydate = '1900-01-01') ").toString();

			if(colnum_sql!=null){
				for(int i=0;i<colnum_sql.length;i++){
					colnum=new StringBuilder(String.valueOf(colnum)).append(colnum_sql[i]).append(",").toString();
				}

			}

			if(colnum.lastIndexOf(",")!=-1)
				colnum=colnum.substring(0,colnum.lastIndexOf(","));

			colnum=Utils.nullToSpace(colnum);
			
			if((colid!=null)&&(!"".equals(colid))){
				if(strorder.equals("des") || strorder.equals("DES")){
					strorder="desc";
				}
				strOrder = new StringBuilder("order by ").append(colid).append(" ").append(strorder).toString();
			}else{
				strOrder = " order by p.c_paydate desc,p.c_checknum,p.c_amt";
			}

			String steTem="";
			String strstfnam="";

			if(billtype.equals("F")){
				strSql = new StringBuilder("select top ").append(pageCount).append(" start at ").append((pageCount*(pageIndex-1)+1)).append(" ").append(colnum).append(" from DBA.tbt_paymentlist as p left join DBA.tbt_feepayment as f  on f.c_paymentbillnum=p.c_checknum  ").append(" where ").append(strdate).append(strbilltype).append(strHelpMark).append(strCursys).append(strwhere).append(strOrder).toString();
				strSqlcount = new StringBuilder("select count(*) from DBA.tbt_paymentlist as p left join DBA.tbt_feepayment as f  on f.c_paymentbillnum=p.c_checknum where  ").append(strdate).append(strbilltype).append(strHelpMark).append(strCursys).append(strwhere).toString();
			}else{
			
				strSql = new StringBuilder("select top ").append(pageCount).append(" start at ").append((pageCount*(pageIndex-1)+1)).append(" ").append(colnum).append(" ").append("from DBA.tbt_paymentlist as p ,").append("DBA.tbt_checkbookh as c ").append("where c.c_checknum=p.c_checknum and ").append(strdate).append(strbilltype).append(strHelpMark).append(strCursys).append(strwhere).append(strOrder).toString();
				strSqlcount = new StringBuilder("select count(*) from DBA.tbt_paymentlist as p ,DBA.tbt_checkbookh as c where c.c_checknum=p.c_checknum and ").append(strdate).append(strbilltype).append(strHelpMark).append(strCursys).append(strwhere).toString();
			}
			Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery(strSql);
			while(rs.next()){

				steTem = "";
				strstfnam="";
				al_Tmp3 = new ArrayList();
				for (int i=0;i<colnum_sql.length;i++){
					if((rs.getMetaData().getColumnName(i+1)).equals("c_applymancod")){
						List usrLst=new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
						for(int j=0;j<usrLst.size();){
							if((usrLst.get(j+2).toString().trim()).equals(rs.getString(i+1)))
								strstfnam=usrLst.get(j+1).toString().trim();
							j=j+4;
						}
						steTem = strstfnam;
					}else{
						steTem = rs.getString(i+1);
					}
					al_Tmp3.add(steTem);
				}
				al_Tmp4.add(al_Tmp3);
				count++;
			}

			int cnt=0;
			rs=st.executeQuery(strSqlcount);
			while(rs.next()){
				cnt=Integer.parseInt(rs.getString(1));
			}
			rs.close();
			st.close();
			hm.put("vct", al_Tmp4);
			hm.put("allCount",cnt);
			return hm;
		}
		catch(Exception ex){
			System.out.println(new StringBuilder("PaymentBean-->getPaymentlistbytype-->strSql:").append(strSql).toString());
			log.writeLog("ERROR","","","PaymentBean","getPaymentlistbytype()",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			try {
				if(connUsr != null)
					manager.freeConnection(new StringBuilder("usr").append(tenantID).toString(), connUsr);
			} catch (Exception ex) {
				
			}
		}
	}
	
	/**
	 * 单据日志表，增加一条记录
	 * @param contractnum 合同号
	 * @param usr_id 用户ID
	 * @param kind 用户的动作
	 * @param remark 备注
	 * @throws EJBException
	 */
	public void addbill(String contractnum,String usr_id,String kind,String remark)throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		
		String strSql = "";	
		
		java.text.SimpleDateFormat ff=new java.text.SimpleDateFormat("yyyy-MM-dd");
		String time=ff.format(new java.util.Date());

		try{

			dbManipulation = new DBManipulation1("usr");
			strSql =new StringBuilder("insert into tbt_billcourselist(c_billtype,c_coursetype,c_billno,c_operator,c_content,c_date,c_remark) values('C','S','")
				.append(contractnum)
				.append("','")
				.append(usr_id)
				.append("','")
				.append(kind)
				.append("','")
				.append(time)
				.append("','")
				.append(remark)
				.append("')").toString();
			dbManipulation.execUpdate(strSql);
		}catch(Exception ex){
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			log.writeLog("ERROR","","","PaymentBean","addbill",ex.getMessage());
			throw new EJBException(error);
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * 单据日志表，增加一条记录
	 * @param strmanunum 生产单号
	 * @param usr_id 用户ID
	 * @param kind 用户动作
	 * @param remark 备注，后面接上供应商名称
	 * @param strsplnum 供应商编号
	 * @throws EJBException
	 */
	public void addbilltd(String strmanunum,String usr_id,String kind,String remark,String strsplnum)throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		
		String strSql = "";	
		
		ArrayList al_Tmp = new ArrayList();
		
		java.text.SimpleDateFormat ff=new java.text.SimpleDateFormat("yyyy-MM-dd");
		String time=ff.format(new java.util.Date());
		String contractnum = "";
		String splnam = "";
	
		try{

			dbManipulation = new DBManipulation1("usr");			

			strSql =new StringBuilder("select c_contractnum from tbt_manufactureh where c_manunum = '")
					.append(strmanunum)
					.append("'").toString(); 
			al_Tmp = dbManipulation.execSQL(strSql,1);	
			if (al_Tmp.size() > 0)
			{
				contractnum = (String)((ArrayList)al_Tmp.get(0)).get(0);
			}
					
			strSql =new StringBuilder("select c_splnam from tba_splcod where c_splnum = '")
					.append(strsplnum)
					.append("'").toString(); 
					
			al_Tmp = dbManipulation.execSQL(strSql,1);	
			if (al_Tmp.size() > 0)
			{
				splnam = (String)((ArrayList)al_Tmp.get(0)).get(0);
			}
			
			strSql =new StringBuilder("insert into tbt_billcourselist(c_billtype,c_coursetype,c_billno,c_operator,c_content,c_date,c_remark) values('C','S','")
				.append(contractnum)
				.append("','")
				.append(usr_id)
				.append("','")
				.append(kind)
				.append("','")
				.append(time)
				.append("','")
				.append(remark)
				.append(splnam)
				.append("')").toString();
			dbManipulation.execUpdate(strSql);
		}catch(Exception ex){
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			log.writeLog("ERROR","","","PaymentBean","addbilltd",ex.getMessage());
			throw new EJBException(error);
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * 获取tbt_checkbookh中的记录条数
	 * @param billtype 单据类别
	 * @param bcheckdate  开始日期
	 * @param echeckdate 结束日期
	 * @param helpmark 模糊查询条件
	 * @return 全部记录条数及各状态的记录条数
	 * @throws EJBException
	 */
	public String[] getRecordCount(String billtype,String bcheckdate,String echeckdate,String helpmark)throws EJBException
	{
		return getRecordCount(billtype,bcheckdate,echeckdate,helpmark,"");
	}

	/**
	 * 获取tbt_checkbookh中的记录条数
	 * @param billtype 单据类别
	 * @param bcheckdate  开始日期
	 * @param echeckdate 结束日期
	 * @param helpmark 模糊查询条件
	 * @param usr_id   用户ID
	 * @return 全部记录条数及各状态的记录条数
	 * @throws EJBException
	 */
	public String[] getRecordCount(String billtype,String bcheckdate,String echeckdate,String helpmark,String usr_id)throws EJBException
	{
		return getRecordCount(billtype,bcheckdate,echeckdate,helpmark,usr_id,"");
	}

	/**
	 *
	 * @param billtype 单据类别
	 * @param bcheckdate 开始日期
	 * @param echeckdate 结束日期
	 * @param helpmark 模糊查询条件
	 * @param usr_id 用户ID
	 * @param strwhere 附加的where条件
	 * @return 全部记录条数及各状态的记录条数
	 */
	public String[] getRecordCount(String billtype,String bcheckdate,String echeckdate,String helpmark,String usr_id,String strwhere){
		return getRecordCount("",billtype,bcheckdate,echeckdate,helpmark,usr_id,strwhere);
	}


	/**
	 *
	 * @param tenantID
	 * @param billtype 单据类别
	 * @param bcheckdate 开始日期
	 * @param echeckdate 结束日期
	 * @param helpmark 模糊查询条件
	 * @param usr_id 用户ID
	 * @param strwhere 附加的where条件
	 * @return 全部记录条数及各状态的记录条数
	 * @throws EJBException
	 */
	public String[] getRecordCount(String tenantID,String billtype,String bcheckdate,String echeckdate,String helpmark,String usr_id,String strwhere)throws EJBException
	{
		DBManipulation1 dbManipulation = null;

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String[] status = {"0","0","0","0","0","0","0","0","0"};

		String strSql = "";
		int count = 0;

		String tbcheckdate = "";
		String techeckdate = "";
		int byear = 0;
		int eyear = 0;

		String strUsr = "";

		try{
			if(tenantID==null)
				tenantID="";
			tenantID=tenantID.trim();
			
			dbManipulation = new DBManipulation1("usr",tenantID);
			//求得用户的权限
			if(usr_id==null)
				usr_id="";
			usr_id=usr_id.trim();

			if(!usr_id.equals("")){
				String dspflag=usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dsp");
				if(!dspflag.trim().equals("T")){

					String isDspdpt=usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dspdpt");

					String dptadminfalg=optSesEJB.getOptVal(tenantID,"PURADMINMODE");
					if(dptadminfalg==null)
						dptadminfalg="";

					String usr_num="";
					String usrnam="";
					Vector v_usr=(Vector)usrPrmSesEJB.getUsrInf(tenantID,usr_id);
					if(v_usr!=null&&v_usr.size()>0){
						usr_num=v_usr.get(3).toString().trim();
						usrnam= v_usr.get(0).toString().trim();
					}

					if(dptadminfalg.trim().equals("M")){
						HashMap hmDptcod=new HashMap();
						ArrayList alDptcod=new ArrayList();
						String str;
						String stfnumS = "''";
						hmDptcod=entUsrSes.getDptmanager(tenantID,usrnam);
						alDptcod=(ArrayList)hmDptcod.get("Record");

						for(int i=0;i<alDptcod.size();i++){
							str=((ArrayList)alDptcod.get(i)).get(0).toString().trim();
							str=entUsrSes.getStfnum(str);
							if(!str.trim().equals(""))
								stfnumS += (new StringBuilder(",").append(str).toString());
						}

						if(isDspdpt.equals("T")){
							String dptcod="";
							Vector vectorDptcod=null;
							if(dptadminfalg.equals("M")){
								vectorDptcod= (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID,usr_num);
								if(vectorDptcod!=null&&vectorDptcod.size()>0)
									dptcod=(String)vectorDptcod.get(0);

								if(dptcod==null)
									dptcod="";
							}
							if(!dptcod.equals("")){
								String stf=entUsrSes.getStfnum(dptcod);
								if((!stf.trim().equals(""))&&(stfnumS.indexOf(stf)==-1))
									stfnumS+=(new StringBuilder(",").append(stf).toString());

							}
						}

						int nI=stfnumS.indexOf(usr_num);
						if(nI==-1)
							stfnumS +=(new StringBuilder(",").append("'").append(usr_num).append("'").toString());

						strUsr = new StringBuilder(" and (c.c_operator in (").append(stfnumS).append(") or c.c_applymancod in (").append(stfnumS).append(")) ").toString();
					}else{
						strUsr =new StringBuilder(" and (c.c_operator = '").append(usr_num).append("' or c.c_applymancod = '").append(usr_num).append("') ").toString() ;
					}
				}
			}

			if(bcheckdate!=null&&!bcheckdate.equals("")){
				byear = Integer.parseInt(bcheckdate.trim().substring(0, 4));
				if (((byear % 4 != 0) || (byear % 100 == 0) && (byear % 400 != 0)) && (bcheckdate.trim().substring(5, 7).trim().equals("02")) && (bcheckdate.trim().substring(8, 10).trim().equals("29"))){
					bcheckdate =new StringBuilder(String.valueOf(bcheckdate.trim().substring(0, 8).trim())).append("28").toString();
				}
				tbcheckdate = bcheckdate.trim();
			}else{
				tbcheckdate = "1900-01-01";
			}

			if ((echeckdate!=null)&&(!echeckdate.equals(""))){
				eyear = Integer.parseInt(echeckdate.trim().substring(0, 4));
				if (((eyear % 4 != 0) || (eyear % 100 == 0) && (eyear % 400 != 0)) && (echeckdate.trim().substring(5, 7).trim().equals("02")) && (echeckdate.trim().substring(8, 10).trim().equals("29"))){
					echeckdate =new StringBuilder(String.valueOf(echeckdate.trim().substring(0, 8).trim())).append("28").toString();
				}
				techeckdate = echeckdate.trim();
			}else{
				techeckdate = "3000-01-01";
			}

			if (helpmark == null){
				helpmark = "";
			}else{
				helpmark = helpmark.trim();
			}

			helpmark=Utils.specialReal(helpmark);

			helpmark=Utils.pasteStr(helpmark);

			String strHelpMark = "";
			if(helpmark.equals("")){
				strHelpMark = "";
			}else{
				strHelpMark = new StringBuilder(" and (lower(isnull(c.c_checknum,'')) like lower('%").append(helpmark).append("%')").append(" or lower(c.c_checkdate) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(c.c_splnam,'')) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(c.c_amt,'')) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(c.c_bamt,'')) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(c.c_manunum,'')) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(c.c_status,'')) like lower('%").append(helpmark).append("%')) ").toString();
			}

			String strdate = "";
			strdate = new StringBuilder(" and c.c_checkdate between '").append(tbcheckdate).append("' and '").append(techeckdate).append("' ").toString();
			billtype = billtype.trim();
			//查询全部记录条数
			strSql = new StringBuilder("SELECT count(*) FROM DBA.tbt_checkbookh as c,DBA.ta_stfcod as s where c.c_applymancod*=s.c_stfnum and c.c_billtype='").append(billtype).append("' ").append(strdate).append(strHelpMark).append(strUsr).append(strwhere).toString();

			al_Tmp = dbManipulation.execSQL(strSql,1);

			Iterator it = al_Tmp.iterator();
			if (it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if ((al_Tmp2.get(0) != null) && (!al_Tmp2.get(0).toString().trim().equals(""))){
					status[count] = al_Tmp2.get(0).toString().trim();
				}else{
					status[count] = "0";
				}

				count++;
			}
			//按照状态统计下各条数
			for(int i=0;i<8;i++){
				strSql = new StringBuilder("SELECT count(*) FROM DBA.tbt_checkbookh as c,DBA.ta_stfcod as s where c.c_applymancod*=s.c_stfnum and c.c_billtype='").append(billtype).append("' and c.c_status='").append(i).append("'").append(strdate).append(strHelpMark).append(strUsr).append(strwhere).toString();

				al_Tmp = dbManipulation.execSQL(strSql,1);

				it = al_Tmp.iterator();
				if (it.hasNext()){
					al_Tmp2 = (ArrayList)it.next();
					if ((al_Tmp2.get(0) != null) && (!al_Tmp2.get(0).toString().trim().equals(""))){
						status[count] = al_Tmp2.get(0).toString().trim();
					}else{
						status[count] = "0";
					}

					count++;
				}
			}

			return status;
		}catch(Exception ex){
			log.writeLog("ERROR","","","PaymentBean","getRecordCount()",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally{
			try
			{
				dbManipulation.disConnect();
				
			}
			catch (Exception ex)
			{
				System.out.println("PaymentBean-->getRecordCount():关闭数据库失败");
				throw new EJBException(ex.getMessage());
			}			
		}
	}


}

package payment;

import common.db.DBManipulation1;
import common.log.Logger;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean{
	static Logger log = new Logger();
	UsrPrmSesEJBBean usrPrmSesEJB = null; // 权限操作bean
	
	// 对账信息情况查询
	public String[] getChregisterCount(String tenantID, String billtype,
			String bcheckdate, String echeckdate, String helpmark,
			String usr_id, String strwhere) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String[] status = { "0", "0", "0", "0", "0", "0", "0", "0","0" };
		String strSql = "";
		int count = 0;
		HashMap stfid = new HashMap();
		String tbcheckdate = "";
		String techeckdate = "";
		int byear = 0;
		int eyear = 0;
		String strUsr = "";
		try {
			if (tenantID == null)
				tenantID = "";
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
			if (usr_id == null)
				usr_id = "";
			usr_id = usr_id.trim();
			stfid = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id);
			// 拥有watalltrk权限的用户统计全部记录，否则只统计与本人相关的记录
			String flag="N";
			Vector v =(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk",new Character('U'));
			if(v.contains(usr_id))
				flag="Y";
			if("N".equals(flag))
				strSql = "select count(*) from DBA.tbt_gathering_m as tm where (isnull(tm.c_gesnum,'')<>''and '"+stfid.get(("c_stf_id"))+"' in (select distinct c_stfnum from tba_usrges where tm.c_gesnum=c_gesnum) or tm.c_subnam='"+stfid.get(("c_stf_id"))+"' or isnull(tm.c_gesnum,'')='')";
			else if("Y".equals(flag))
				strSql = "select count(*) from DBA.tbt_gathering_m ";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) != null
						&& !al_Tmp2.get(0).toString().trim().equals(""))
					status[count] = al_Tmp2.get(0).toString().trim();
				else
					status[count] = "0";
				count++;
			}
			// 按状态逐项统计
			for(int i=0;i<8;i++){
				if("N".equals(flag))
					strSql = "select count(*) from DBA.tbt_gathering_m as tm where (isnull(tm.c_gesnum,'')<>''and '"+stfid.get(("c_stf_id"))+"' in (select distinct c_stfnum from tba_usrges where tm.c_gesnum=c_gesnum) or tm.c_subnam='"+stfid.get(("c_stf_id"))+"' or isnull(tm.c_gesnum,'')='')  and c_status='"+i+"'";
				else if("Y".equals(flag)){
					if(i==5)
						strSql = "select count(*) from DBA.tbt_gathering_m where c_status='" + i
								+ "' and c_settdate is null";
					else if(i==6)
						strSql = "select count(*) from DBA.tbt_gathering_m where c_status='5'" + " and c_settdate is not null";
					else
						strSql = "select count(*) from DBA.tbt_gathering_m where c_status='" + i
								+ "'";
				}
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				it = al_Tmp.iterator();
				if (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					if (al_Tmp2.get(0) != null
							&& !al_Tmp2.get(0).toString().trim().equals(""))
						status[count] = al_Tmp2.get(0).toString().trim();
					else
						status[count] = "0";
					count++;
				}	
			}			
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getChregisterCount()", ex
					.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				System.out.println("PaymentBean-->getChregisterCount():关闭数据库失败");
				throw new EJBException(ex.getMessage());
			}
		}
		return status;
	}

}

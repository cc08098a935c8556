package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean{
	
	static Logger log = new Logger();
	
	OptSesEJBBean optSesEJB = null;
	
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	
	EntUsrSesBean entUsrSes = null;
	
	
	/**
	 * 查询待取款未记账信息
	 * @param tenantID    租户ID
	 * @param gesnum  单号条件，为空时不限
	 * @param usr_id  用户ID
	 * @return    返回结果集
	 */
	private HashMap getMoreRegisterOther(String tenantID, String gesnum, String usr_id){				
        
		Timestamp oprTim = new Timestamp(System.currentTimeMillis());	
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		DBManipulation1 dbManipulation1 = null;
        ArrayList arraylist = new ArrayList();		
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al = new ArrayList();
        ArrayList al1 = new ArrayList();
		String strSql = "";
		String strSql1 = "";		
		int count = 0;
		String strcolumns = "";
		String strgesnum = "";
		try{
			if (tenantID == null) tenantID = "";
			tenantID = tenantID.trim();
			if(usr_id == null )usr_id = "";
			usr_id = usr_id.trim();
			dbManipulation = new DBManipulation1("usr", tenantID );
				
			if(!"".equals(gesnum)&&gesnum!=null)
				strgesnum = " and gh.c_gesnum='" + gesnum.replace("'", "''") + "'  ";
				
			String userid = (String)usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id).get("c_stf_id");
			
			strSql = "select gd.c_seqno,gh.c_gesnam,gh.c_feeno,gh.c_cursys,gh.c_exrate " +
					",gd.c_feename,isnull(gd.c_payamt,0)," +
					"(select isnull(sum(tmp.c_amt),0) from tbt_gathering as tmp  " +
					"where tmp.c_orseqno = gd.c_seqno  " +
					"and tmp.c_type='C' and isnull(tmp.c_status,'')<>'1') " +
					",gd.c_recordedflg,gd.c_listno,gh.c_gesnum,isnull((select sum(isnull(c_amt,0)) " +
					"from tbt_gathering where c_type='C' and c_status='1' and c_orseqno=gd.c_seqno),0), " +
					"gh.c_billno,gh.c_contractnum " +					
					"from tbt_gathering as gh left join tbt_gatheringd as gd on gh.c_listno=gd.c_listno " +
				    " where c_status='4' and isnull(gh.c_recordedflg,'N')<>'Y' and isnull(gd.c_recordedflg,'N')<>'Y' and c_type='F' "+strgesnum;
			
			//根据用户ID进行数据权限控制
			if(!usr_id.equals("")){
				
				      String flag = "N";
				
					   Vector v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
					  
					if (v_flag.contains(usr_id)){
						 flag = "Y";
					}
						 String dspflag = usrPrmSesEJB.getOneModprm(usr_id,"T0135","c_dsp");
						 String dspdptflag = usrPrmSesEJB.getOneModprm(usr_id, "T0135","c_dspdpt");
						 String stfnam_v = "";
						 String opernum = "";
						 String stfnumS = "''";
						 
						 List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));	
						 if(!"".equals(usr_id)){
							 for(int i = 0; i < usrLst1.size(); i = i + 4){						 	
									if (usrLst1.get(i).equals(usr_id)){
										stfnam_v = ((String)usrLst1.get(i+1)).trim();
										opernum = ((String)usrLst1.get(i+2)).trim();
										break;
									}
								}
						 }
						if(!flag.equals("Y")){
							if(!dspflag.equals("T")){
								String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
								if(dptadminfalg == null)dptadminfalg = "";
								HashMap hmDptcod = new HashMap();
								ArrayList alDptcod = new ArrayList();
								String dptcod = "";
								if(dptadminfalg.equals("M")){															   
									//分管人信息
									
									hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam_v );
									alDptcod = (ArrayList)hmDptcod.get("Record");
									if(alDptcod != null){
										for(int i = 0;i<alDptcod.size();i++){
											if(!entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1).trim().equals("")){
												stfnumS = stfnumS + ","+entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1);
											}
										}																
								
										if(!dspdptflag.equals("T")){
											
											int nI = stfnumS.indexOf(usr_id);
											
											if(nI == -1){
												stfnumS = stfnumS + ","+"'"+userid.replace("'", "''")+"'";
											}	
											
										}else{																								
											
											Vector vectorDptcod = null;
											
											vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID, opernum);
											if(vectorDptcod != null && vectorDptcod.size() > 0){
												
												dptcod = (String)vectorDptcod.get(0);												
											}
											
											if(dptcod == null)dptcod = "";
											
											if(!dptcod.equals("")){
												
												stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod,usrLst1);
											}
										}											
									}
									strSql = strSql + " and gh.c_stfnum in ("+stfnumS+") ";
							}else{
								
									strSql = strSql + " and gh.c_stfnum = '"+userid.replace("'", "''")+"' ";
								}							
							}				 
						}					  
				}														
	    	strSql = strSql + " order by c_feeno desc";
			
            String amt = "";
            String otheramt = "";
            String intnalbankfee = "";
            String rlamt = "";
    		String realamt = "";
    		boolean boon = false;
    		
    		al_Tmp =(ArrayList)dbManipulation.execSQL(strSql, 14);
    		
    		for(Iterator it = al_Tmp.iterator();it.hasNext();){ 
    			al = new ArrayList();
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
				arraylist.add(al); 
				
				count++;
    		 }

			String strTim = oprTim.toString().trim();
			if(strTim.length() > 10){
				strTim = strTim.substring(0,10);
			}
			hm.put("Record",arraylist);
			hm.put("allCount",String.valueOf(count));
			hm.put("columns",strcolumns);
			hm.put("strTim",strTim);			
	        
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getMoreRegisterOther", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return hm;
	
	}
	
	public StringBuffer getPaymentCheckbookh(String status, String modNum,
			String tenantID, String usr_id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("status", status);
		params.put("modNum", modNum);
		params.put("tenantID", tenantID);
		params.put("usr_id", usr_id);
		//分页信息
		params.put("pageCount", "");
		params.put("pageIndex", "");
		return getPaymentCheckbookh(params);
	}
	
}

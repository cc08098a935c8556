package payment;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {

   static Logger log = new Logger();
  UsrPrmSesEJBBean usrPrmSesEJB = null;
  EntUsrSesBean entUsrSes = null;
  OptSesEJBBean optSesEJB = null;

  private HashMap getMoreRegisterAnother(String tenantID, String listno,String usr_id) {
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    ArrayList arraylist = new ArrayList();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String strSql = "";
    int count = 0;
    String strcolumns = "";
    try {
    	if (tenantID == null) {
            tenantID = "";
          }
    	  tenantID = tenantID.trim();
        if (usr_id == null) {
            usr_id = "";
          }
          usr_id = usr_id.trim();
      dbManipulation = new DBManipulation1("usr", tenantID);
      strSql = "select gh.c_listno,tg.c_feeno,gh.c_billno,gh.c_feeno,gh.c_cursys,gh.c_exrate,gh.c_gesnum,td.c_feename,isnull(td.c_payamt,0) as amt,"+
      						"(select isnull(sum(tmp.c_amt),0) from tbt_gathering as tmp "+
          										" where tmp.c_orseqno = td.c_seqno "+
          										" and c_type='C' and c_status<>'1') as bamt,amt-bamt,"+
          "gh.c_amt,"+
          "gh.c_otheramt,"+
          "gh.c_intnalbankfee,"+
          "gh.c_realamt,"+
          "(gh.c_exrate*gh.c_realamt),"+
          "gh.c_subnam,"+
          "isnull(gh.c_gadate,'1900-01-01 '),"+
          "gh.c_remark,"+
          "tg.c_gesnam,"+
          "gh.c_billno,"+
          "gh.c_contractnum ,"+
          "gd.c_settlamt,"+
          "gd.c_analyse from";
     strSql +=" tbt_gathering as gh left join "+
      		"tbt_gatheringd as gd on gh.c_listno=gd.c_listno,"+
      		"tbt_gathering as tg left join "+
      		"tbt_gatheringd as td on tg.c_listno=td.c_listno "+
      		"where gh.c_type='C' and gh.c_listno_m='" +(listno == null ? listno : listno.replace("'", "''")) +"' and tg.c_status='4' and isnull(tg.c_recordedflg,'N')<>'Y'  "+
	       "and isnull(td.c_recordedflg,'N')<>'Y' and tg.c_type='F' and td.c_seqno=gh.c_orseqno";
		al_Tmp = dbManipulation.execSQL(strSql, 24);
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
        al.add(al_Tmp2.get(8));
        al.add(al_Tmp2.get(9));
        al.add(al_Tmp2.get(10));
        al.add(al_Tmp2.get(11));
        al.add(al_Tmp2.get(12));
        al.add(al_Tmp2.get(13));
        al.add(al_Tmp2.get(14));
        al.add(al_Tmp2.get(15));
        al.add(al_Tmp2.get(16));
        al.add(al_Tmp2.get(17).toString().trim().substring(0, 10));
        al.add(al_Tmp2.get(18));
        al.add(al_Tmp2.get(19));
        al.add(al_Tmp2.get(20));
        al.add(al_Tmp2.get(21));
        al.add(al_Tmp2.get(22));
        al.add(al_Tmp2.get(23));
        arraylist.add(al);
        count++;
      }
      hm.put("Record", arraylist);
      hm.put("allCount", String.valueOf(count));
      hm.put("columns", strcolumns);
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "PaymentBean", "getMoreRegisterAnother", ex.getMessage());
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

  public HashMap getCheckbookth(HashMap hmpa) throws
      EJBException {
    String tenantID = (String)hmpa.get("tenantID");
    if (tenantID == null || "".equals(tenantID)) {
      tenantID = "DBA";
    }
    String usr_id=(String)hmpa.get("usr_id");
    String billno = (String)hmpa.get("billno");
    if (billno == "" || billno == null) {
      billno = "";
    }
    // quotes in the bill numbers are doubled so they stay inside the SQL literals
    billno = billno.replace("'", "''");
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    ArrayList arraylist = new ArrayList();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String strSql = "";
    int count = 0;
    String strcolumns = "";
    try {
      String datasource = (String)hmpa.get("datasource");
      if ("T0197A".equals(datasource)) {
        billno = billno.replaceAll(",", "','");
        String strWhere = "";
        if (!"".equals(billno)) {
          strWhere = " and h.c_checknum in ('" + billno + "') ";
        }
        String status = "2','4','7') " + strWhere;
        status += " and (h.c_billtype = 'G";
        String strstatus = "and h.c_status in ('" + status + "')";
        strSql =
            "select h.c_cursys,sum(isnull(h.c_amt,0.00)-isnull(h.c_bamt,0.00)-isnull(h.c_deductfee,0.00)) "
            +
            " from tbt_checkbookh as h,tba_splcod as s,ta_stfcod as sc where h.c_splnum *= s.c_splnum and h.c_applymancod *= sc.c_stfnum "+strstatus +" group by c_cursys";
      }
      else if ("T0197B".equals(datasource)) {
        String status = "and (c.c_status='2' or c.c_status='4' or c.c_status='7') ";
        String strwhere = " and isnull(c.c_manunum,'')<>'' ";
        String strUsr="";
        /*
        *   根据权限关联用户
        */
       if (!usr_id.equals(""))
       {
       	 String dspflag =usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dsp");
       	if(!dspflag.trim().equals("T"))
         {
             String isDspdpt=usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dspdpt");
             String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
             if(dptadminfalg==null) dptadminfalg="";
                   String usr_num="";
                   String usrnam="";
                   Vector v_usr=(Vector)usrPrmSesEJB.getUsrInf(tenantID,usr_id);
                   if (v_usr != null && v_usr.size()>0) {
                     usr_num = v_usr.get(3).toString().trim();
                     usrnam=v_usr.get(0).toString().trim();
                   }
                   if(dptadminfalg.trim().equals("M"))
                   {
                   	    HashMap hmDptcod = new HashMap();
                        ArrayList alDptcod = new ArrayList();
                        String stfnumS="''";
                        hmDptcod=entUsrSes.getDptmanager(tenantID,usrnam);
                        alDptcod=(ArrayList)hmDptcod.get("Record");
                        String str="";
                        for(int i=0;i<alDptcod.size();i++)
                        {
                            str=entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
                            if(!str.trim().equals(""))
                             stfnumS=stfnumS+","+str;

                        }

                            if(isDspdpt.equals("T"))
					 		{
					 	      String dptcod="";
                              Vector vectorDptcod=null;
                              if (dptadminfalg.equals("M")) {
                              	vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID, usr_num);
                          	  	if(vectorDptcod!=null&&vectorDptcod.size()>0)
                              	 dptcod=(String)vectorDptcod.get(0);
                              	if(dptcod==null)
                              	 dptcod="";

                                }
                              if(!dptcod.equals(""))
                              {
                            	 String stf=entUsrSes.getStfnum(dptcod);
                            	 if(!stf.trim().equals("")&&stfnumS.indexOf(stf)==-1)
                            		 stfnumS+=","+stf;
                              }
					          }

                            int nI=stfnumS.indexOf(usr_num);
		    		 		if(nI==-1){
		    		 			stfnumS=stfnumS+","+"'"+usr_num+"'";
		    		 		}

                             strUsr=" and (c.c_operator in ("+stfnumS+") or c.c_applymancod in ("+stfnumS+")) ";



                   }else
                   {
                   	strUsr=" and (c.c_operator = '"+usr_num+"' or c.c_applymancod = '"+usr_num+"') ";

                   }
         }

      }
        String strWhere = "";
        if (!"".equals(billno)) {
          billno = billno.replaceAll(",", "','");
          strWhere = " and c_checknum in ('" + billno + "') ";
        }
		         
         strSql ="select c.c_cursys,"+
                          "sum (isnull(c.c_amt,0.00)-isnull(c.c_bamt,0.00)) from "+
                          tenantID+".tbt_checkbookh as c,"+tenantID+".ta_stfcod as st "+
                          "where c.c_applymancod *= st.c_stfnum and c.c_billtype='"+"P"+"' "+
                          status + strUsr+strwhere+
                          strWhere + " group by c_cursys";
       
      }
        else if ("T0197C".equals(datasource)) {

        }
      else if ("T0197D".equals(datasource)) { // 费用付款申请单
     	   
     	  String status = (String)hmpa.get("statusD");
	      String strStatus = "";
	      status = Utils.nullToSpace(status);
	      if (status.equals("")) {
	        strStatus = " and (f.c_status != '0') ";
	      } else {
	        strStatus =  " and (f.c_status='" + status.replace("'", "''") + "') ";
	      }
     	   
        String strWhere = "";
        if (!"".equals(billno)) {
          billno = billno.replaceAll(",", "','");
          strWhere = " and f.c_paymentbillnum in('" + billno + "') ";
        }
              String strUsr="";
       usr_id=Utils.nullToSpace(usr_id);
       if (!usr_id.equals(""))
       {
       	 String dspflag =usrPrmSesEJB.getOneModprm(usr_id,"Feepayappy","c_dsp");
            if(!dspflag.trim().equals("T"))
            {
                	String isDspdpt=usrPrmSesEJB.getOneModprm(usr_id,"Feepayappy","c_dspdpt");
                    String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
                    if(dptadminfalg==null) dptadminfalg="";
                    String usr_num="";
                    String usrnam="";
                    Vector v_usr=(Vector)usrPrmSesEJB.getUsrInf(tenantID,usr_id);
                    if (v_usr != null && v_usr.size()>0) {
                    	usr_num = v_usr.get(3).toString().trim();
                    	usrnam=v_usr.get(0).toString().trim();
                    }

                    if(dptadminfalg.trim().equals("M"))
                    {
                    	    HashMap hmDptcod = new HashMap();
                            ArrayList alDptcod = new ArrayList();
                            String stfnumS="''";
                            hmDptcod=entUsrSes.getDptmanager(tenantID,usrnam);
                            alDptcod=(ArrayList)hmDptcod.get("Record");
                            String str="";
                            for(int i=0;i<alDptcod.size();i++)
                            {

                                str=entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());

                                if(!str.trim().equals(""))
                                 stfnumS=stfnumS+","+str;

                            }


                                    if(isDspdpt.equals("T"))
      					 		{
                                   String dptcod="";
                                   Vector vectorDptcod=null;
                                   if(dptadminfalg.equals("M"))
                                   {
                                   		vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID, usr_num);
                              	  	if(vectorDptcod!=null&&vectorDptcod.size()>0)
                                    dptcod=(String)vectorDptcod.get(0);
                              	  	if(dptcod==null)
                              	  	  dptcod="";
                                   }
                                   if(!dptcod.equals(""))
                                   {
                                	   String stf=entUsrSes.getStfnum(dptcod);
                                	   if(!stf.trim().equals("")&&stfnumS.indexOf(stf)==-1)
                                    stfnumS+=","+stf;
                                   }

      					        }
                                  int nI=stfnumS.indexOf(usr_num);
			    		 		if(nI==-1){
			    		 			stfnumS=stfnumS+","+"'"+usr_num+"'";
			    		 		}

                                    strUsr=" and (f.c_applymancod in ("+stfnumS+") or f.c_operatorcod in ("+stfnumS+") or f.c_operationcod in ("+stfnumS+")) ";



                    }else
                    {
                    	strUsr=" and (f.c_applymancod = '"+usr_num+"' or f.c_operatorcod = '"+usr_num+"' or f.c_operationcod = '"+usr_num+"') ";

                    }
             }

        }
         	strSql = "select f.c_cursys,sum((isnull(f.c_payamt,0.00)-isnull(f.c_bamt,0.00)) )"+
          		" from DBA.tbt_feepayment as f,DBA.ta_stfcod as s where s.c_stfnum =* f.c_applymancod " + strStatus + strUsr+strWhere+" group by c_cursys";
	    } else if ("T0197E".equals(datasource)) {
        String billtype = "P";
        String status = " and (c.c_status='2' or c.c_status='4' or c.c_status='7') ";
        String strwhere = "and isnull(c.c_manunum,'')=''";

        String strWhere = "";
        String strUsr="";

        if (!"".equals(billno)) {
          billno = billno.replaceAll(",", "','");
          strWhere = " and c.c_checknum in ('" + billno + "')";
        }

         if (!usr_id.equals(""))
         {

                   String dspflag =usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dsp");
                 	if(!dspflag.trim().equals("T"))
                   {
                       String isDspdpt=usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dspdpt");
                       String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
                       if(dptadminfalg==null) dptadminfalg="";
                             String usr_num="";
                             String usrnam="";
                             Vector v_usr=(Vector)usrPrmSesEJB.getUsrInf(tenantID,usr_id);
                             if (v_usr != null && v_usr.size()>0) {
                               usr_num = v_usr.get(3).toString().trim();
                               usrnam=v_usr.get(0).toString().trim();
                             }
                             if(dptadminfalg.trim().equals("M"))
                             {
                          	    HashMap hmDptcod = new HashMap();
                                  ArrayList alDptcod = new ArrayList();
                                  String stfnumS="''";
                                  hmDptcod=entUsrSes.getDptmanager(tenantID,usrnam);
                                  alDptcod=(ArrayList)hmDptcod.get("Record");
                                  String str="";
                                  for(int i=0;i<alDptcod.size();i++)
                                  {
                                      str=entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
                                      if(!str.trim().equals(""))
                                       stfnumS=stfnumS+","+str;
                                  }

                                      if(isDspdpt.equals("T"))
              					 		{
                                   String dptcod="";
                                   Vector vectorDptcod=null;
                                   if (dptadminfalg.equals("M")) {
                                   	vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID, usr_num);
                               	  	if(vectorDptcod!=null&&vectorDptcod.size()>0)
                                   	 dptcod=(String)vectorDptcod.get(0);
                               	  	if(dptcod==null)
                               	  	 dptcod="";

                                 }
                                   if(!dptcod.equals(""))
                                   {
                                 	  String stf=entUsrSes.getStfnum(dptcod);
                                 	  if(!stf.trim().equals("")&&stfnumS.indexOf(stf)==-1)
                                 	   stfnumS+=","+stf;
                                   }

              					        }

                                      int nI=stfnumS.indexOf(usr_num);
      		    		 		if(nI==-1){
      		    		 			stfnumS=stfnumS+","+"'"+usr_num+"'";
      		    		 		}

                                 strUsr=" and (c.c_operator in ("+stfnumS+") or c.c_applymancod in ("+stfnumS+")) ";


                             }else{
                              strUsr=" and (c.c_operator = '"+usr_num+"' or c.c_applymancod = '"+usr_num+"') ";
                             }

      }
}
             strSql = "select c.c_cursys,"+
             "sum(isnull(c.c_amt,0.00)-isnull(c.c_bamt,0.00)) from "+
             tenantID+".tbt_checkbookh as c,"+tenantID+".ta_stfcod as st "+
             "where c.c_applymancod *= st.c_stfnum and c.c_billtype='"+billtype+"' " + status + strUsr+strwhere+
             strWhere + " group by c_cursys";
      }

      dbManipulation = new DBManipulation1("usr", tenantID);
      al_Tmp = dbManipulation.execSQL(strSql, 2);
      Iterator it = al_Tmp.iterator();
      String alTmp = "";
      while (it.hasNext()) {
        al_Tmp2 = (ArrayList) it.next();
        alTmp += al_Tmp2.get(0);
        alTmp += al_Tmp2.get(1);
        alTmp += ";";
        count++;
      }
      ArrayList arraylistTmp = new ArrayList();
      arraylistTmp.add(alTmp);
      arraylist.add(arraylistTmp);
      strcolumns = "totalunpaidamttt";
      hm.put("Record", arraylist);
      hm.put("allCount", String.valueOf(count));
      hm.put("columns", strcolumns);
    }
    catch (Exception ex) {
      log.writeLog("ERROR", "", "", "PaymentBean", "getCheckbookth",
                   ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
      throw new EJBException(error);
    }
    finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception e) {
      }
    }

    return hm;
  }

}

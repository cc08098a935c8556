package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import salecontract.SaleConSesBean;

import trade.baseinfo.TradeflowregBean;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;

public class PaymentBean {
   static Logger log = new Logger();
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	MsgSesEJBBean msgSesEJB = null;
	TradeflowregBean tradeflowregBean = null;
	SaleConSesBean salesesbean = null;


   public boolean CheckbookDopass(HashMap paramMap) {
      DBManipulation1 dbManipulation = null;
      ArrayList al_Tmp = new ArrayList();
      ArrayList al_Tmp2 = new ArrayList();
	  Vector vector =null;
	  
      String checknum = (String)paramMap.get("checknum");//付款单号
      if (checknum == null) checknum = "";
	  
      String strwhere = (String)paramMap.get("strwhere");
      if (strwhere == null) strwhere = "";
	  String btacheseqno = (String)paramMap.get("tacheseqno");
      if (btacheseqno == null) btacheseqno = "";//步骤序列号
      String actuserid = (String)paramMap.get("actuserid");
      if (actuserid == null) actuserid = "";         //审批人
      String flownum = (String)paramMap.get("flownum");
      if (flownum == null) flownum = "";          //流水号
      String tenantID = (String)paramMap.get("tenantID");
      if (tenantID == null) tenantID = ""; //租户号
	  String modNum= (String) paramMap.get("modNum");
		if(modNum==null||modNum.equals("")){
			modNum="Stkpayapp";
		}

      String strSql = "";
	  
      String stfnum = "";
      String stfnam = "";
	  String appterm="";
	  String actusername="";
      String strreturn = "";  //往下推送的标识
	  
	  boolean setflag =false;
	  
	  String billtype = "";    //业务类别  R/P
	  String prefix = "";        //前缀
	  
	  String dptcod=""; //审批部门

      try {
         dbManipulation = new DBManipulation1("usr");
		 
		 if (checknum == null) {
             checknum = "";
          }
		  else {
             checknum = checknum.trim();
         }
		  if (btacheseqno == null) {
             btacheseqno = "";
          }
		  else {
             btacheseqno = btacheseqno.trim();
         }
		 //"步骤*部门"：拆出审批部门
		 if(btacheseqno.indexOf("*")>=0){
         	dptcod=btacheseqno.substring(btacheseqno.indexOf("*")+1);
         	btacheseqno=btacheseqno.substring(0, btacheseqno.indexOf("*"));
         }
         if ("".equals(btacheseqno)){
         	btacheseqno="1";
         }
		 
		 if (dptcod == null) {
                dptcod = "";
          }
		  else {
             dptcod = dptcod.trim();
          }
		  
		  if (actuserid == null) {
                actuserid = "";
          }
		  else {
             actuserid = actuserid.trim();
          }
		  
		  flownum = Utils.nullToSpace(flownum);

		  //单引号转义后再拼入SQL
		  String sqlChecknum = checknum.replace("'", "''");

         strSql = "select c_applymancod,c_billtype from DBA.tbt_checkbookh where c_checknum='" +  sqlChecknum + "'";
         al_Tmp = dbManipulation.execSQL(strSql, 2);
         Iterator it = al_Tmp.iterator();

         //--经办人编号
		 
         if (it.hasNext()) {
            al_Tmp2 = (ArrayList)it.next();

            if (al_Tmp2.get(0) == null) {
               stfnum = "";
            }
            else {
               stfnum = al_Tmp2.get(0).toString().trim();
            }

			//--业务类型 R/P
			 if (al_Tmp2.get(1) == null) {
                billtype = "";
             }
			 else {
                billtype = al_Tmp2.get(1).toString().trim();
             }
			
         }
		 		 
		 if (billtype.equals("P")) {
             prefix = "预";
          }

		 String userid ="";//申请人  经办人

         // 每个用户占4项：用户号、姓名、工号、...
         List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
		 
		  //-- 经办人
		 if (!"".equals(stfnum)) {
				for (int i = 0; i < usrLst.size(); i = i + 4) {

					if (((String) usrLst.get(i + 2)).equals(stfnum)){
						userid = ((String) usrLst.get(i)).trim();
					}
				}
		 }

         //-- 经办人姓名
		 if (!"".equals(stfnum)) {
				for (int i = 0; i < usrLst.size(); i = i + 4) {

					if (((String) usrLst.get(i + 2)).equals(stfnum)){
						stfnam = ((String) usrLst.get(i + 1)).trim();
					}
				}
		 }
		 
		 //--审批人姓名
		 if(!"".equals(actuserid)){
         for (int i = 0; i < usrLst.size(); i = i + 4) {

            if (((String) usrLst.get(i)).equals(actuserid)){
				actusername = ((String) usrLst.get(i + 1)).trim();
            }
         }
		 }

         int i = Integer.valueOf(btacheseqno);

		 HashMap hm = new HashMap();
         hm.put("financebillnum", checknum);
         hm.put("tenantID", tenantID);
         hm.put("modnum", modNum);
         hm.put("contractnum", "");
         hm.put("userid", actuserid);
		 
         //付款申请
		      vector = tradeflowregBean.getTradeappterm("paymentflow" , String.valueOf(i) ,flownum);
			  
			  if(vector ==null){
			  System.out.println("PaymentBean-->CheckbookDopass-->"+"异常现象：无审核设置！1");
			  }
			  
			  else{
				if(vector.size()==1){
					if("".equals(dptcod)){
						strSql = "update DBA.tbt_checkbookh set c_status='7' where c_checknum='" + sqlChecknum + "'";
						setflag = dbManipulation.execUpdate(strSql);
						msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的"+"“"+checknum+"”号"+ prefix+ "付款申请单已审批完成!", "", "", "", "业务消息");
					
						                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("paymentflow",flownum);
											Vector v =tb.getVector();
											
											if(v!=null){
												for(int j=0;j<v.size();j++){
													TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
													String appman = scdData.getAppman();
													String tacheseqnoTem = scdData.getTacheseqno();
													if(tacheseqnoTem.equals(String.valueOf(i))){
														if(appman.indexOf("*")>=0){
															appman=appman.substring(0, appman.indexOf("*"));
															if(appman.indexOf(",")>0){
															appman=appman.substring(0, appman.lastIndexOf(","));
															}
														}
													//邮件  短信 发送人
		
														if(!appman.equals("")&&appman.indexOf(",")>0){
															String[] appmans=appman.split(",");
															for(int k=0;k<appmans.length;k++){
																appman=appmans[k];
																if(!appman.equals(actuserid)){
																	msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+checknum + "”号"+prefix+"付款申请单已由 " + actusername +" 审批!", "", "", "", "业务消息");
																}
															}											
														}		
													}
																										
												}
											
											}					
						salesesbean.sendEmailForTrade(hm);//邮件短信	
					
					}
					else{
						strreturn = tradeflowregBean.doAddtradeflowmove("paymentflow", checknum,btacheseqno+"*"+dptcod , stfnum,
		                                                  flownum);
						if("Y".equals(strreturn)){
							strSql = "update DBA.tbt_checkbookh set c_status='6' where c_checknum='" + sqlChecknum + "'";
							setflag = dbManipulation.execUpdate(strSql);
							msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的"+"“"+checknum+"”号"+prefix+"付款申请单!", "", "", "", "业务消息");
						
						}
						else if("N".equals(strreturn)){
							strSql = "update DBA.tbt_checkbookh set c_status='7' where c_checknum='" + sqlChecknum + "'";
							setflag = dbManipulation.execUpdate(strSql);
							msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的"+"“"+checknum+"”号"+ prefix+ "付款申请单已审批完成!", "", "", "", "业务消息");

							salesesbean.sendEmailForTrade(hm);//邮件短信
							
						}
						else{
							System.out.println("PaymentBean-->CheckbookDopass-->"+"异常现象！2");
						}
					}
				}
				else if(vector.size()==2){//推送至部门
					if(!"".equals(dptcod)){
						strreturn = tradeflowregBean.doAddtradeflowmove("paymentflow", checknum,btacheseqno+"*"+dptcod , stfnum,
		                                                  flownum);
						
						if("Y".equals(strreturn)){
							strSql = "update DBA.tbt_checkbookh set c_status='6' where c_checknum='" + sqlChecknum + "'";
							setflag = dbManipulation.execUpdate(strSql);
							msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的"+"“"+checknum+"”号"+prefix+"付款申请单!", "", "", "", "业务消息");
							return true;
						}
						else if(!"N".equals(strreturn)){
								System.out.println("PaymentBean-->CheckbookDopass-->"+"异常现象！3");
						}
					}
					
						appterm=(vector.get(0).toString().trim()).trim();
								appterm=appterm.replaceAll("v_checknum", sqlChecknum);//处理语句
								
								
								String stacheseqno =vector.get(1).toString().trim().trim();
								
								int t=Integer.valueOf(stacheseqno);
								while(t>=0){
									
									vector = tradeflowregBean.getTradeappterm("paymentflow" ,String.valueOf(t),flownum);
									if(vector==null){
										System.out.println("PaymentBean-->CheckbookDopass-->"+"付款审批通过异常现象：无审核设置！4");					
											break;
									}
									else{
												if(vector.size()==1){
													appterm=vector.get(0).toString().trim();
													appterm=appterm.replaceAll("v_checknum", sqlChecknum);//处理语句
													
													if("".equals(appterm)){
														strreturn = tradeflowregBean.doAddtradeflowmove("paymentflow", checknum,String.valueOf(t) , stfnum,
																                                                  flownum);
														
														if("Y".equals(strreturn)){
															strSql = "update DBA.tbt_checkbookh set c_status='6' where c_checknum='" + sqlChecknum + "'";
															setflag = dbManipulation.execUpdate(strSql);
															msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的"+"“"+checknum+"”号"+prefix+"付款申请单!", "", "", "", "业务消息");
														
																					//付款申请单已审批
															                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("paymentflow",flownum);
																				Vector v =tb.getVector();
																				
																				if(v!=null){
																					for(int k=0;k<v.size();k++){
																						TradeflowsettingData scdData = (TradeflowsettingData) v.get(k);
																						String appman = scdData.getAppman();
																						String tacheseqnoTem = scdData.getTacheseqno();
																						if(tacheseqnoTem.equals(String.valueOf(i))){
																							if(appman.indexOf("*")>=0){
																								appman=appman.substring(0, appman.indexOf("*"));
																								if(appman.indexOf(",")>0){
																								appman=appman.substring(0, appman.lastIndexOf(","));
																								}
																							}
																						//邮件  短信 发送人

																							if(!appman.equals("")&&appman.indexOf(",")>0){
																								String[] appmans=appman.split(",");
																								for(int m=0;m<appmans.length;m++){
																									appman=appmans[m];
																									if(!appman.equals(actuserid)){
																										msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+checknum + "”号"+prefix+"付款申请单已由 " + actusername +" 审批!", "", "", "", "业务消息");
																									}
																								}											
																							}		
																						}
																															
																					}
																				
																				}
														}
														else if("N".equals(strreturn)){
															t=t+1;
															continue;
														}														
														else{
															System.out.println("PaymentBean-->CheckbookDopass-->"+"付款审批通过异常现象！5");
														}
																					 
														break;
													}
													
													al_Tmp = dbManipulation.execSQL(appterm, 1);
													  it = al_Tmp.iterator();
													  if(it.hasNext()){
														strreturn = tradeflowregBean.doAddtradeflowmove("paymentflow", checknum,String.valueOf(t) , stfnum,
																                                                  flownum);
														
														if("Y".equals(strreturn)){
															  strSql = "update DBA.tbt_checkbookh set c_status='6' where c_checknum='" + sqlChecknum + "'";
															  setflag = dbManipulation.execUpdate(strSql);
															  msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的"+"“"+checknum+"”号"+prefix+"付款申请单!", "", "", "", "业务消息");
															
																					//付款申请单已审批
															                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("paymentflow",flownum);
																				Vector v =tb.getVector();
																				
																				if(v!=null){
																					for(int k=0;k<v.size();k++){
																						TradeflowsettingData scdData = (TradeflowsettingData) v.get(k);
																						String appman = scdData.getAppman();
																						String tacheseqnoTem = scdData.getTacheseqno();
																						if(tacheseqnoTem.equals(String.valueOf(i))){
																							if(appman.indexOf("*")>=0){
																								appman=appman.substring(0, appman.indexOf("*"));
																								if(appman.indexOf(",")>0){
																								appman=appman.substring(0, appman.lastIndexOf(","));
																								}
																							}
																						//邮件  短信 发送人

																							if(!appman.equals("")&&appman.indexOf(",")>0){
																								String[] appmans=appman.split(",");
																								for(int m=0;m<appmans.length;m++){
																									appman=appmans[m];
																									if(!appman.equals(actuserid)){
																										msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+checknum + "”号"+prefix+"付款申请单已由 " + actusername +" 审批!", "", "", "", "业务消息");
																									}
																								}											
																							}		
																						}
																															
																					}
																				
																				}
														}
														
														else if("N".equals(strreturn)){
															t=t+1;
															continue;
														}														
														else{
															System.out.println("PaymentBean-->CheckbookDopass-->"+"付款审批通过异常现象！6");
														}	
														
														
														break;
													  }
													  else{
														  strSql = "update DBA.tbt_checkbookh set c_status='7' where c_checknum='" + sqlChecknum + "'";
														  setflag = dbManipulation.execUpdate(strSql);
														  msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的"+"“"+checknum+"”号"+ prefix+ "付款申请单已审批完成!", "", "", "", "业务消息");

														  break;
													  }
												}
												else if(vector.size()==2){
													appterm=(vector.get(0).toString().trim()).trim();
														appterm=appterm.replaceAll("v_checknum", sqlChecknum);//处理语句
														
														if("".equals(appterm)){																
														strreturn = tradeflowregBean.doAddtradeflowmove("paymentflow", checknum,String.valueOf(t) , stfnum,
																                                                  flownum);
														
														if("Y".equals(strreturn)){
															strSql = "update DBA.tbt_checkbookh set c_status='6' where c_checknum='" + sqlChecknum + "'";
															setflag = dbManipulation.execUpdate(strSql);
															msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的"+"“"+checknum+"”号"+prefix+"付款申请单!", "", "", "", "业务消息");
														
																			//付款申请单已审批
															                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("paymentflow",flownum);
																				Vector v =tb.getVector();
																				
																				if(v!=null){
																					for(int k=0;k<v.size();k++){
																						TradeflowsettingData scdData = (TradeflowsettingData) v.get(k);
																						String appman = scdData.getAppman();
																						String tacheseqnoTem = scdData.getTacheseqno();
																						if(tacheseqnoTem.equals(String.valueOf(i))){
																							if(appman.indexOf("*")>=0){
																								appman=appman.substring(0, appman.indexOf("*"));
																								if(appman.indexOf(",")>0){
																								appman=appman.substring(0, appman.lastIndexOf(","));
																								}
																							}
																						//邮件  短信 发送人

																							if(!appman.equals("")&&appman.indexOf(",")>0){
																								String[] appmans=appman.split(",");
																								for(int m=0;m<appmans.length;m++){
																									appman=appmans[m];
																									if(!appman.equals(actuserid)){
																										msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+checknum + "”号"+prefix+"付款申请单已由 " + actusername +" 审批!", "", "", "", "业务消息");
																									}
																								}											
																							}		
																						}
																															
																					}
																				
																				}
														}
														else if("N".equals(strreturn)){
															t=t+1;
															continue;
														}														
														else{
															System.out.println("PaymentBean-->CheckbookDopass-->"+"付款审批通过异常现象！7");
														}
																					 
														break;
														}
														
														else if("null".equals(appterm)){
															t=t+1;
															continue;
														}
														
														al_Tmp = dbManipulation.execSQL(appterm, 1);
														it = al_Tmp.iterator();
														
														if(it.hasNext()){
															strreturn = tradeflowregBean.doAddtradeflowmove("paymentflow", checknum,String.valueOf(t) , stfnum,
																	                                                  flownum);
															
															if("Y".equals(strreturn)){
																strSql = "update DBA.tbt_checkbookh set c_status='6' where c_checknum='" + sqlChecknum + "'";
																setflag = dbManipulation.execUpdate(strSql);
																msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的"+"“"+checknum+"”号"+prefix+"付款申请单!", "", "", "", "业务消息");
															
																			//付款申请单已审批
															                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("paymentflow",flownum);
																				Vector v =tb.getVector();
																				
																				if(v!=null){
																					for(int m=0;m<v.size();m++){
																						TradeflowsettingData scdData = (TradeflowsettingData) v.get(m);
																						String appman = scdData.getAppman();
																						String tacheseqnoTem = scdData.getTacheseqno();
																						if(tacheseqnoTem.equals(String.valueOf(i))){
																							if(appman.indexOf("*")>=0){
																								appman=appman.substring(0, appman.indexOf("*"));
																								if(appman.indexOf(",")>0){
																								appman=appman.substring(0, appman.lastIndexOf(","));
																								}
																							}
																						//邮件  短信 发送人

																							if(!appman.equals("")&&appman.indexOf(",")>0){
																								String[] appmans=appman.split(",");
																								for(int k=0;k<appmans.length;k++){
																									appman=appmans[k];
																									if(!appman.equals(actuserid)){
																										msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+checknum + "”号"+prefix+"付款申请单已由 " + actusername +" 审批!", "", "", "", "业务消息");
																									}
																								}											
																							}		
																						}
																															
																					}
																				
																				}
															}
															
															else if("N".equals(strreturn)){
																t=t+1;
																continue;
															}														
															else{
																System.out.println("PaymentBean-->CheckbookDopass-->"+"付款审批通过异常现象！8");
															}	  
														
															break;
															
														}
														else{
															t=t+1;
														}
												}
												else{
													System.out.println("PaymentBean-->CheckbookDopass-->"+"付款审批通过异常现象！9");
													break;
												}
												
									}

						
						}
				}
				else{
					System.out.println("PaymentBean-->CheckbookDopass-->"+"异常现象！10");
				}
					
				}
		 
     }
      catch(Exception ex) {
         log.writeLog("ERROR", "", "", "PaymentBean", "CheckbookDopass()", ex.getMessage());
         throw new EJBException(ex.getMessage());
      }
      finally {
         try {
            dbManipulation.disConnect();
         }
         catch(Exception e) {}
      }
	  
      return setflag;
   }



}

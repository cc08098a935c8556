package payment;
import com.alibaba.fastjson.JSONObject;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

import shipment.Gathering;
import trade.earnest.EarnestAmtBean;

public class PaymentBean
{
    static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;


            public String doRegisterApprove(HashMap hm, Vector vs, Vector v, Vector vo)
			{
				String tenantID = (String)hm.get("tenantID");
				String modNum=(String)hm.get("modNum");
				
		        String usr_id = (String)hm.get("usr_id");
		        String usrnam=(String)hm.get("usrnam");//用户姓名
				String gesnum=(String)hm.get("gesnum");
		        String gesnam=(String)hm.get("gesnam");
		        String gadate=(String)hm.get("gadate");
		        String listno = (String) hm.get("listno");
		
		        DBManipulation1 dbManipulation = null;
		        ArrayList alSql = new ArrayList();
		        String strSql = "";
		        ArrayList al_Tmp = new ArrayList();
		        String judge="0";
		        HashMap stfid=new HashMap();
				String vbillnos="";
				String vrealamts="";
				String vcursys="";
				boolean bool=false;
		 try
		 {
		   dbManipulation = new DBManipulation1("usr");
		   stfid=usrPrmSesEJB.getUsrinfByusrid(tenantID,usr_id);
	       SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		   
		   String allocationFlag = optSesEJB.getOptVal(tenantID, "AUTOMATICALLOCATION");
		   
		   java.util.Date currentTime=new java.util.Date();//得到当前系统时间
		   String subdate=formatter.format(currentTime).toString(); //将日期时间格式化
		   
		   String ordnum=""; //对应的出运单号
		   String lcamt=""; //信用证金额
		   String cursys="";
		   String notgethering="";
		   String newgethering="";
		   String othergethering="";
		   String remark="";
		   String payterms="";
		   String exrate="";
		   String realamt="";
		   String intnalbankfee = "";
		   String vslistno="";
		   String contractNum = "";
		   

		   Gathering gather = null;
		   gather = new Gathering();
		   
		   
		if (vs != null)
		{
		 for (int i=0;i<vs.size();i++)
		 {
		   al_Tmp = (ArrayList) vs.get(i);
		   newgethering = (al_Tmp.get(9) == null)?"0.00":Utils.specialChar((al_Tmp.get(9)).toString().trim());
		   BigDecimal bdamt=new BigDecimal((newgethering.equals("")) ? "0" : newgethering);
		   if (bdamt.doubleValue()!=0)
		   {
		      ordnum = (al_Tmp.get(1) == null)?"":Utils.specialChar((al_Tmp.get(1)).toString().trim());
		      contractNum = (al_Tmp.get(2) == null)?"":Utils.specialChar((al_Tmp.get(2)).toString().trim());
		      newgethering = (al_Tmp.get(9) == null)?"0.00":Utils.specialChar((al_Tmp.get(9)).toString().trim());
		      bdamt=new BigDecimal((newgethering.equals("")) ? "0" : newgethering);
		      othergethering = (al_Tmp.get(10) == null)?"0.00":Utils.specialChar((al_Tmp.get(10)).toString().trim());
		      BigDecimal bdotheramt=new BigDecimal((othergethering.equals("")) ? "0" : othergethering);
		      intnalbankfee = (al_Tmp.get(11) == null)?"0.00":Utils.specialChar((al_Tmp.get(11)).toString().trim());
		      remark = (al_Tmp.get(15) == null)?"":Utils.specialChar((al_Tmp.get(15)).toString().trim());
			   vslistno=(al_Tmp.get(0) == null) ? "0.00" : Utils.specialChar(al_Tmp.get(0).toString().trim());
			     String sql="select c_status from DBA.tbt_gathering where c_listno='"+vslistno+"'";
			     ResultSet execSQL = dbManipulation.execSQL(sql);
			     if(execSQL.next()) {
			         if(execSQL.getString("c_status").trim().equals("2")) {
			             continue;
			         }
			     }
		      
		        strSql = "update DBA.tbt_gathering set c_status='2' where c_listno='"+vslistno+"';";
		        alSql.add(strSql);
		        strSql="insert into tbt_salebalancelist (c_shipmentnum,c_baladate,c_balaamt,c_fee,c_galistno,c_remark)"
		             +"select c_billno,getdate(),c_amt,0,c_listno,'' from DBA.tbt_gathering where c_listno='"+vslistno+"'";
		        alSql.add(strSql);
		        strSql = "update DBA.tbt_shipmenth set c_balaamt=c_balaamt+'"+bdamt+"' where c_shipmentnum='"+ordnum+"'";
		        alSql.add(strSql);
                strSql="update DBA.tbt_shipmenth set c_balastatus= " +
                		"if c_balaamt>0 then (case when c_balaamt >= c_lcamt and c_lcamt > 0 then '2' else '1' end) " +
                		"else (case when c_balaamt <= c_lcamt and c_lcamt < 0 then '2' else '1' end) endif  " +
                		"where c_shipmentnum='"+ordnum+"'";
	                alSql.add(strSql);
                
		        if((gadate!=null)&&(!"".equals(gadate))){
                    if(gadate.length()<10){
                    gadate = gadate.trim()+" 00:00:00.0";
                    }else{
                    gadate = gadate.trim();
                    }
                }else{
                gadate = "1000-01-01";
                }
		        strSql=" update DBA.tbt_shipmenth set c_baladate ='"+gadate+"'" +
		        		" where c_shipmentnum='"+ordnum+"'" +
		        				" and c_balastatus='2'";
		        alSql.add(strSql);
		          //用逗号分割的合同号放到数组里，循环去核所有的合同号
                String[] contractNums = contractNum.split(",");
                java.math.BigDecimal xamt = new BigDecimal("0");
                //获取分摊的约定,如果没有则系统分配
                strSql = "select c_apportion from tbt_gathering where c_listno ='" + vslistno + "'";
                ArrayList alTmp_apportion = dbManipulation.execSQL(strSql,1);
                if(alTmp_apportion.size()==0){
                  continue;
                  }
                String apportion = ((ArrayList)alTmp_apportion.get(0)).get(0).toString();
                
              //用约定分摊时此处不适用累计的方法
                boolean b = true;
                if(!"Y".equals(allocationFlag) && contractNums.length > 1 
              		&& apportion != null && !"".equals(apportion))
                {
                   JSONObject apportionJSON = JSONObject.parseObject(apportion);
                   for(int j=0;j<contractNums.length;j++)//循环分拆for
                   {
                  	 if(contractNums[j].trim().equals(""))
                      {
                  		continue;
                      }
                  	  //取约定给该合同的分摊金额
                      String currApportion = apportionJSON.getString(contractNums[j]);
                      if (bdamt.doubleValue()>0)
  		              {
  			            java.math.BigDecimal currApportionDecimal = new BigDecimal((currApportion != null && !currApportion.equals("")) ? currApportion : "0");
  			            xamt = currApportionDecimal;
                        //更新合同累计金额
    			        if(b){	
    			        strSql = "update DBA.tbt_salecontracth set c_retamt = isnull(c_retamt,0)+'" + xamt.toString() + "',"
    	        		    + "c_redamt = isnull(c_redamt,0)+'" + bdotheramt.toString() + "'+'"+intnalbankfee.toString()+"'"
    	        			+ " where c_contractnum='" + contractNums[j] + "'";
    			        alSql.add(strSql);
    			        b = false;}else{
    			        strSql = "update DBA.tbt_salecontracth set c_retamt = isnull(c_retamt,0)+'" + xamt.toString() + "' "
    	        	          + "where c_contractnum='" + contractNums[j] + "'";
    			        alSql.add(strSql);
    			         }        
  		              }
                   }
                   continue;
                  }
                 //无约定分摊时按合同未回写金额依次分摊
		          for (int j=0;j<contractNums.length;j++)//循环分拆for
		          {  
			        if(contractNums[j].trim().equals(""))
			        {
				      continue;
			        }
                    if (bdamt.doubleValue()>0)
                    {
		              strSql="select c_amt-c_retamt from tbt_salecontracth where c_contractnum ='" +
				      contractNums[j] + "' and c_amt>c_retamt";
		              ArrayList alTmp = dbManipulation.execSQL(strSql,1);
		              if(alTmp.size()==0)
		              {
		                continue;
    	              }
		              java.math.BigDecimal wamt = new BigDecimal(((ArrayList)alTmp.get(0)).get(0).toString());
		              //实际分摊到的金额
		              if (bdamt.compareTo(wamt) < 1)
		              {
		                xamt = bdamt;
		                bdamt = new BigDecimal("0");
    	              }else
		              {
			            xamt = wamt;//该合同分摊金额
			            bdamt = bdamt.subtract(xamt);//剩余收款
		              }
                       //更新合同累计金额
			           if(b){	
			           strSql = "update DBA.tbt_salecontracth set c_retamt = isnull(c_retamt,0)+'" + xamt.toString() + "',"
	        		         + "c_redamt = isnull(c_redamt,0)+'" + bdotheramt.toString() + "'+'"+intnalbankfee.toString()+"'"
	        			     + " where c_contractnum='" + contractNums[j] + "'";
			           alSql.add(strSql);
			           b = false;}else{
			           strSql = "update DBA.tbt_salecontracth set c_retamt = isnull(c_retamt,0)+'" + xamt.toString() + "' "
	        	             + "where c_contractnum='" + contractNums[j] + "'";
			           alSql.add(strSql);
			           }
                     }
		          }
		   }
		  }//for (int i=0;i<vs.size();i++)
		}
		 String strreturn = "";
		if (v != null)
		{
		   String contractnum="";
		   String amt="";
		   String billno="";
		   String curSys="";
		   String reMark="";
		   String payTerms="";
		   String exRate="";
		   String otherFee="";
		   String intnalBankfee="";
		   String realAmt="";
		   int showvalue = 0;
		   EarnestAmtBean earnestamt = null;
		   earnestamt = new EarnestAmtBean();
		 for (int i = 0; i < v.size(); i++)
		 {  
		    al_Tmp = (ArrayList) v.get(i);
		    contractnum = (al_Tmp.get(1) == null)?"":Utils.specialChar((al_Tmp.get(1)).toString().trim());
		    amt = (al_Tmp.get(5) == null)?"0.00":Utils.specialChar((al_Tmp.get(5)).toString().trim());
		    billno = (al_Tmp.get(2) == null)?"":Utils.specialChar((al_Tmp.get(2)).toString().trim());
		    vbillnos=vbillnos+","+billno;
		    curSys = (al_Tmp.get(12) == null)?"":Utils.specialChar((al_Tmp.get(12)).toString().trim());
		    vcursys=vcursys+","+curSys;
		    reMark = (al_Tmp.get(10) == null)?"":Utils.specialChar((al_Tmp.get(10)).toString().trim());
		    payTerms = (al_Tmp.get(9) == null)?"":Utils.specialChar((al_Tmp.get(9)).toString().trim());
		    exRate = (al_Tmp.get(11) == null)?"1":Utils.specialChar((al_Tmp.get(11)).toString().trim());
		    otherFee = (al_Tmp.get(6) == null)?"0.00":Utils.specialChar((al_Tmp.get(6)).toString().trim());
		    intnalBankfee = (al_Tmp.get(7) == null)?"0.00":Utils.specialChar((al_Tmp.get(7)).toString().trim());
		    realAmt = (al_Tmp.get(8) == null)?"0.00":Utils.specialChar((al_Tmp.get(8)).toString().trim());
		    vrealamts=vrealamts+","+realAmt;
		    vslistno = (al_Tmp.get(0) == null)?"":Utils.specialChar((al_Tmp.get(0)).toString().trim());
		    bool=true;
		    
		    	strSql = "update DBA.tbt_gathering set c_status='2' where c_listno='"+vslistno+"';";
			    alSql.add(strSql);
		 }
		}
		  if (vo != null)
			{
			   for (int i=0;i<vo.size();i++)
				 {
                  String listnoPer=""; //单据序号
			      String gesnums = "";
			      String billnos = "";//单据号
				   al_Tmp = (ArrayList) vo.get(i);
				   newgethering = (al_Tmp.get(10) == null)?"0.00":Utils.specialChar((al_Tmp.get(10)).toString().trim());
				   BigDecimal bdamt=new BigDecimal((newgethering.equals("")) ? "0" : newgethering);
				   if (bdamt.doubleValue()!=0)
				   {
					   billnos = (al_Tmp.get(0) == null)?"":Utils.specialChar((al_Tmp.get(0)).toString().trim());
					   ordnum = (al_Tmp.get(4) == null)?"":Utils.specialChar((al_Tmp.get(4)).toString().trim());
                       newgethering = (al_Tmp.get(10) == null)?"":Utils.specialChar((al_Tmp.get(10)).toString().trim());
                       othergethering = (al_Tmp.get(11) == null)?"0.00":Utils.specialChar((al_Tmp.get(11)).toString().trim());
                       BigDecimal bdotheramt=new BigDecimal((othergethering.equals("")) ? "0" : othergethering);
                       //查询分拆的金额是否超过费用管理中的金额，如果超过则不予通过;
                       strSql ="select"
                    	       +" (case when ((isnull(gd.c_payamt,0)-(select isnull(sum(tmp.c_amt),0) from tbt_gathering as tmp where tmp.c_orseqno = gd.c_seqno  and c_type='C'))>"+newgethering+") then 0  else 1 end) fag,"
                    	       +"(isnull(gd.c_payamt,0)-(select isnull(sum(tmp.c_amt),0) from tbt_gathering as tmp where tmp.c_orseqno = gd.c_seqno  and c_type='C')) notknot"
                    	       +" from tbt_gathering as gh left join tbt_gatheringd as gd on gh.c_listno=gd.c_listno "
                    	       +" where gh.c_feeno='"+ordnum+"' ";
                       ResultSet rs= dbManipulation.execSQL(strSql);
                       HashMap multiplicat = new HashMap();
                       boolean falg = true;
                       double overstep=0;
                        if(rs.next())
                        {
                        	 int fag=rs.getInt("fag");
                        	 double notamt=rs.getBigDecimal("notknot").doubleValue();
                        	 if(notamt<0&&(Double.parseDouble(newgethering)<0))
						    {
						    	if(Math.abs(notamt)<Math.abs(Double.parseDouble(newgethering)))
						    	{
						    		falg=false;
						    	    overstep = new BigDecimal(newgethering).subtract(rs.getBigDecimal("notknot")).doubleValue();
						    	}
						    }else if (notamt<0&&(fag==0))
						    {
						    	 
						    }
						    else
						    {
						    	if(fag==0)
						    	{
						    		falg=false;
							    	 overstep = new BigDecimal(newgethering).subtract(new BigDecimal(rs.getString("notknot"))).doubleValue();
						    	}
						    }
                        }

                       if(falg)//未超过费用实际金额--------------
                       {
                    	   if(bdamt.doubleValue()!=0||bdotheramt.doubleValue()!=0)
                    	   {
                    	    //tbt_gathering收款表中的分拆到费用中存在的列表中，改为审核状态
                     	   strSql = " update DBA.tbt_gathering set c_status='2' where c_listno='"+billnos+"'";
                     	   alSql.add(strSql);
                    	  //已收金额不小于应收金额的费用明细标记为已入账
                     	   strSql = " update DBA.tbt_gatheringd as gd "
                           		   +" left join tbt_gathering as gh on gd.c_seqno=gh.c_orseqno"
                                   +" set gd.c_recordedflg='Y' where gh.c_listno='"+billnos+"'"
                                   +" and (select isnull(sum(gh.c_amt),0) from DBA.tbt_gathering as gh where gd.c_seqno=gh.c_orseqno and gh.c_type='C')"
                                   +">=isnull(gd.c_payamt,0)";
                           alSql.add(strSql);

                           strSql = " update DBA.tbt_gathering as gh"
                                   +" set gh.c_recordedflg='Y'"
                           		   +" from DBA.tbt_gatheringd as gd "
                           		   +" where gh.c_type='F' and gh.c_feeno='"+ordnum+"' and gd.c_listno =gh.c_listno "
                           		   +" and (select count(c_seqno) from tbt_gatheringd as tmpgd where tmpgd.c_listno = gh.c_listno and  isnull(tmpgd.c_recordedflg,'')<>'Y' ) <1";
                           alSql.add(strSql);
                    	   }
                        }
				   }
				 }
			}
		   strSql="select c_status from DBA.tbt_gathering_m where c_listno='" + listno + "' and c_type='G';";

		   al_Tmp = dbManipulation.execSQL(strSql,1);
	       Iterator it = al_Tmp.iterator();
	       String status="";
	       if (it.hasNext()){
	    	   ArrayList al_Tmp1 = new ArrayList();
	    	   al_Tmp1 = (ArrayList) it.next();
	    	   status = al_Tmp1.get(0).toString().trim();
	       }
	       //判断单据是否已经审核
	       if (!"2".equals(status))
		    {
		      judge = "已有人审核该单据了!";
		    }else{
		         strSql = "update DBA.tbt_gathering_m set c_status='5',c_app_man='" + stfid.get("c_stf_id")
				        + "',c_app_time='" + subdate + "',c_gesnum=d_gesnum where c_listno='" + listno
				        + "' and c_type='G';";
		         alSql.add(strSql);
				 boolean boon=dbManipulation.execUpdate(alSql);
				 
				if (boon){
				  if(bool){
			        String[] vbillnoes = vbillnos.substring(1).split(",");
			        String[] vrealamtes = vrealamts.substring(1).split(",");
			        String[] vcursyses = vcursys.substring(1).split(",");  
			        for(int i=0;i<vbillnoes.length;i++)
			        {
			            gather.addbill(vbillnoes[i], gadate, usr_id,"收到预收款");
			            gather.sendMsg2stf(vbillnoes[i], vrealamtes[i],vcursyses[i]);
			        } 
                     }
				updateContractNum(v,vs);
				
				judge = "1";
				}
		    }
		 }
		 catch(Exception ex)
		{
			 System.out.println("strSql=" + strSql);
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			log.writeLog("ERROR", "", "", "PaymentBean", "doRegisterApprove", ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
		  try
		  {
		    if (dbManipulation != null) dbManipulation.disConnect();
		  }
		  catch(Exception e) {}
		}
		return judge;
	}

  
}

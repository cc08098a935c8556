package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {
	static Logger log = new Logger();
	
	// 取小数位置
	public String getDecimalplaces(String modnum,String colnum){
		String rs="2";
		DBManipulation1 dbManipulation=null;
		ArrayList al_Tmp=new ArrayList();
	    ArrayList al_Tmp2=new ArrayList();
	    Iterator it;
	    String numberTotal="";
		String strSql=new StringBuilder("select isnull(c_decimalplaces,2) from ts_customformulas where c_modnum='").append(modnum).append("' and c_colnum='").append(colnum).append("'").toString();
        try {
			dbManipulation = new DBManipulation1("enter");
			al_Tmp = dbManipulation.execSQL(strSql,1);
	        it=al_Tmp.iterator();
	        if (it.hasNext())
	        {
	            al_Tmp2=(ArrayList)it.next();
	            rs = al_Tmp2.get(0).toString().trim();
	            if("".equals(rs)){
	            	rs = "2";
	            }
	        }
		} catch (Exception ex) {
			String error=ExceptionHandle.exceptionHandle(3, ex.getMessage());
	        log.writeLog("ERROR", "", "", "PaymentBean", "getDecimalplaces()", ex.getMessage());
	        throw new EJBException(error);
		}finally{
			try{
				if (dbManipulation != null) 
					dbManipulation.disConnect();
            }catch(Exception e){}
		}
		return rs;
	}
	
	//工程付款的预付款充抵金额保存和调节
	private boolean doSavePrepaymentAmount(String tenantID, String checknum){
		DBManipulation1 dbManipulation=null;
		double sumamt=0;
		String strSql="";
		boolean flag = true;
		ResultSet rs=null;
		double sumamt_temp=0.0;
        try{
        	dbManipulation=new DBManipulation1("usr");
        		if(tenantID==null?true:"".equals(tenantID)){
        	    	tenantID="DBA"; //未实例化
        	    }
    	    	strSql=new StringBuilder("select isnull(sum(isnull(c_amt,0)),0) as amt from ").append(tenantID).append(".tbt_advanceapplist where c_checknum='").append(checknum).append("'").toString();
    	    	rs=dbManipulation.execSQL(strSql);
    	    	if(rs.next()){
    	    		sumamt=rs.getDouble("amt");
    	    	}
    	    	sumamt_temp=sumamt;
    	    	String c_orderbilltype = "T";
    	    	strSql=new StringBuilder("select c_orderbilltype from ").append(tenantID).append(".tbt_paymentlist where c_checknum='").append(checknum).append("'").toString();
    	    	rs=dbManipulation.execSQL(strSql);
    	    	if(rs.next()){
    	    		c_orderbilltype=rs.getString("c_orderbilltype");
    	    		if(c_orderbilltype==null?true:"".equals(c_orderbilltype)){
    	    			c_orderbilltype = "T";
    	    		}
    	    	}
    	    	if(sumamt>0){
    	    		strSql=new StringBuilder("select isnull(c_orlistno,''),isnull(c_amt,0) from ").append(tenantID).append(".tbt_advanceapplist where c_checknum='").append(checknum).append("'").toString();
    	    		ArrayList listno=dbManipulation.execSQL(strSql,2);
    	    		if(listno!=null){
    	    			//1：先处理客户预付款充抵金额
    	    			for(int ii=0;ii<listno.size();ii++){
    	    				ArrayList list_temp=(ArrayList)listno.get(ii);
    	    				String orlistno=list_temp.get(0)==null?"":list_temp.get(0).toString().trim();
    	    		    	if (orlistno.indexOf(".") != -1) {
    	    		     		orlistno= orlistno.split("\\.")[0];
    	    		     	}
    	    				double operatingAmount=Double.parseDouble(list_temp.get(1)==null?"0":list_temp.get(1).toString().trim());
    	    				strSql = new StringBuilder("update ").append(tenantID).append(".tbt_checkbookh set c_badvanceamt=(isnull(c_badvanceamt,0)-").append(operatingAmount).append(") where c_checknum=(select c_checknum from tbt_paymentlist where c_listno=").append(orlistno).append(")").toString();
									dbManipulation.execUpdate(strSql);
    	    				strSql=new StringBuilder("update ").append(tenantID).append(".tbt_paymentlist set c_abfamt=(isnull(c_abfamt,0)+").append(operatingAmount).append(") where c_listno=").append(orlistno).toString();
    	    						dbManipulation.execUpdate(strSql);
    	    			}
    	    			//2：处理预付款充抵金额
        				strSql=new StringBuilder("update ").append(tenantID).append(".tbt_checkbookh set ").append("c_bamt=isnull(c_bamt,0)+'").append(sumamt).append("'").append(" where c_checknum='").append(checknum).append("'").toString();
        				dbManipulation.execUpdate(strSql);
    		        	strSql=new StringBuilder( "update ").append(tenantID).append(".tbt_checkbookh as ch set ch.c_status=if((isnull(ch.c_amt,0)-isnull(ch.c_deductfee,0))>isnull(ch.c_bamt,0)) then '4' else '5' endif")
								.append(" where ch.c_checknum='").append(checknum).append("'").toString();
    					dbManipulation.execUpdate(strSql);
    		        	strSql=new StringBuilder("select cd.c_instocknum as c_instocknum,(cd.c_newbamt-cd.c_deductfee) as c_bamt from ").append(tenantID).append(".tbt_checkbookd as cd where cd.c_checknum= '").append(checknum).append("'").toString();
    		        	rs=dbManipulation.execSQL(strSql);
    		        	String instocknum,c_bamt;
    		        	while(rs.next()){
    		        		instocknum=rs.getString("c_instocknum");
    		        		c_bamt=rs.getString("c_bamt");	
    		        		strSql=new StringBuilder("update ").append(tenantID).append(".tbt_instockh set c_bamt=isnull(c_bamt,0)+'").append(c_bamt).append("'").append(" where c_instocknum='").append(instocknum).append("'").toString();
    		        		dbManipulation.execUpdate(strSql);
    		        		strSql=new StringBuilder("update ").append(tenantID).append(".tbt_instockh set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then if(isnull(c_bamt,0)=0) then null else '1' endif ").append(" else '2' endif where c_instocknum='").append(instocknum).append("'").toString();
    		        		dbManipulation.execUpdate(strSql);
    		        	}
    		        	
    		        	//根据验证单号判断是用哪一个model将预付款充抵金额回写回去
    		        	if(c_orderbilltype.equals("S")){  // 外包单
    		        		strSql=new StringBuilder("update ").append(tenantID).append(".tbs_stockorderh as sh set sh.c_bamt=isnull(sh.c_bamt,0)+'").append(sumamt).append("'").append(" where sh.c_stockordernum =(select ch.c_manunum from ").append(tenantID).append(".tbt_checkbookh as ch where ch.c_checknum='").append(checknum).append("')").toString();
		        			dbManipulation.execUpdate(strSql);
		        			strSql=new StringBuilder("update ").append(tenantID).append(".tbs_stockorderh as sh set sh.c_balastatus=if(ABS(isnull(sh.c_amt,0))>ABS(isnull(sh.c_bamt,0))) then '2' else '3' endif").append(" where sh.c_manunum=(select ch.c_manunum from ").append(tenantID).append(".tbt_checkbookh as ch where ch.c_checknum='").append(checknum).append("')").toString();
		        			dbManipulation.execUpdate(strSql);
		        			return flag;
		            	} 
    		        	if(c_orderbilltype.equals("M")){  // 设备单
    		        		strSql=new StringBuilder("update ").append(tenantID).append(".tbs_machorderh as mh set mh.c_bamt=isnull(mh.c_bamt,0)+'").append(sumamt).append("'").append(" where mh.c_machordernum = (select ch.c_manunum from ").append(tenantID).append(".tbt_checkbookh as ch where ch.c_checknum='").append(checknum).append("')").toString();
		        			dbManipulation.execUpdate(strSql);
		        			strSql=new StringBuilder("update ").append(tenantID).append(".tbs_machorderh as mh set mh.c_balastatus=if(ABS(isnull(mh.c_amt,0))>ABS(isnull(mh.c_bamt,0))) then '2' else '3' endif").append(" where mh.c_machordernum = (select ch.c_manunum from ").append(tenantID).append(".tbt_checkbookh as ch where ch.c_checknum='").append(checknum).append("')").toString();
		        			dbManipulation.execUpdate(strSql);
		        			return flag;
		            	} 
    		        	strSql=new StringBuilder("update ").append(tenantID).append(".tbt_manufactureh as mh set mh.c_bamt=isnull(mh.c_bamt,0)+'").append(sumamt).append("'").append(" where mh.c_manunum=(select ch.c_manunum from ").append(tenantID).append(".tbt_checkbookh as ch where ch.c_checknum='").append(checknum).append("')").toString();
	        			dbManipulation.execUpdate(strSql);
	        			strSql=new StringBuilder("update ").append(tenantID).append(".tbt_manufactureh as mh set mh.c_balastatus=if(ABS(isnull(mh.c_amt,0))>ABS(isnull(mh.c_bamt,0))) then '2' else '3' endif").append(" where mh.c_manunum=(select ch.c_manunum from ").append(tenantID).append(".tbt_checkbookh as ch where ch.c_checknum='").append(checknum).append("')").toString();
	        			dbManipulation.execUpdate(strSql);
    	    		}
    	    	}
        }catch(Exception ex){
        	flag=false;
        	System.out.println("PaymentBean-->doSavePrepaymentAmount-->strSql="+strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "doSavePrepaymentAmount", ex.getMessage());
            String error=ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }finally
        {
            try{
            	dbManipulation.disConnect();
            }catch(Exception err){}
       }
        return flag;
    }
	
	//外协付款生成付款清单时，选择多张验证单，将实际付款金额按照没张验证单的货款依次扣除，并决定当前付款单状态，同时更新验证单、验收单、订单主表的已付款金额。
    public boolean doStockpaymentOK(HashMap param){
    	boolean success = true;
    	DBManipulation1 dbManipulation=null;
		double sumamt=0;
		String strSql="";
		boolean flag=true;
        ResultSet rs=null;
        String usr_id=param.get("usr_id")==null?"":param.get("usr_id").toString().trim();
        String usrnam=param.get("usrnam")==null?"":param.get("usrnam").toString().trim();
        String tenantID=param.get("tenantID")==null?"DBA":"".equals(param.get("tenantID").toString().trim())?"DBA":param.get("tenantID").toString().trim();
        String stf_id=param.get("stf_id")==null?"":String.valueOf(param.get("stf_id"));
        String checknum=param.get("checknum")==null?"":String.valueOf(param.get("checknum"));
        String exrate=param.get("exrate")==null?"1.0":"".equals(param.get("exrate").toString().trim())?"1.0":String.valueOf(param.get("exrate"));
        String paymentDate=param.get("paymentDate")==null?"1900-01-01 00:00:00.000":"".equals(param.get("paymentDate").toString().trim())?"1900-01-01 00:00:00.000":String.valueOf(param.get("paymentDate"));
        try
        {
        	dbManipulation=new DBManipulation1("usr");
        	String c_listno = null;
            strSql=new StringBuilder("select c_listno from tbt_paymentlist where c_type='P' and c_checknum='").append(checknum).append("'").toString();
            ArrayList al_Tmp = dbManipulation.execSQL(strSql,1);
            ArrayList al_Tmp2=new ArrayList();
            Iterator it = al_Tmp.iterator();
            if (it.hasNext())
            {
            	al_Tmp2 = (ArrayList)it.next();
            	c_listno = al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim();
            }
            if(c_listno==null?true:"".equals(c_listno)){
		        strSql=new StringBuilder("select count(1) as count from ").append(tenantID).append(".tbt_checkbookd as cd where cd.c_checknum='").append(checknum).append("'").toString();
		        rs=dbManipulation.execSQL(strSql);
		        int fnum=0;
		        if(rs.next()){
		        	fnum=rs.getInt("count");
		        }
		        String instocknum,manunum,shipmentnum,billtype,newbamt,nrmbamt;
		        String[] instocknums=new String[fnum];//验收单号
		        String[] namts =new String[fnum];//输入金额，本次付款
		        String[] ndates =new String[fnum];//付款日期
		        String[] nremarks =new String[fnum];//备注
		        String[] nbilltypes =new String[fnum];//单据类型
		        String[] nexrates =new String[fnum];//汇率
		        String[] nrmbamts =new String[fnum];//折预算本位币金额
		        strSql=new StringBuilder("select cd.c_instocknum,cd.c_manunum,")
		        		.append("(isnull(cd.c_newbamt,0)-isnull(cd.c_deductfee,0)) as newbamt,")
		        		.append("(isnull(cd.c_newbamt,0)-isnull(cd.c_deductfee,0))*ch.c_exrate as nrmbamt,")
		        		.append("cd.c_shipmentnum,cd.c_billtype,ch.c_exrate,ch.c_remark from ")
		        		.append(tenantID).append(".tbt_checkbookd as cd,")
		        		.append(tenantID).append(".tbt_checkbookh as ch ")
		        		.append("where ch.c_checknum=cd.c_checknum and cd.c_checknum='")
		        		.append(checknum).append("'").toString();
		        rs=dbManipulation.execSQL(strSql);
		        int i=0;
		        while(rs.next()){
		        	instocknum=rs.getString("c_instocknum")==null?"":rs.getString("c_instocknum").toString().trim();
		        	manunum=rs.getString("c_manunum")==null?"":rs.getString("c_manunum").toString().trim();
		        	shipmentnum=rs.getString("c_shipmentnum")==null?"":rs.getString("c_shipmentnum").toString().trim();
		        	billtype=rs.getString("c_billtype")==null?"":rs.getString("c_billtype").toString().trim();
		        	newbamt = rs.getString("newbamt")==null?"0":rs.getString("newbamt").toString().trim();
		        	nrmbamt = rs.getString("nrmbamt")==null?"0":rs.getString("nrmbamt").toString().trim();
		            instocknums[i]=instocknum;
		            nbilltypes[i]=billtype;
		            nexrates[i] = exrate;
		            namts[i] = newbamt;
		            nrmbamts[i] = String.valueOf(new BigDecimal(newbamt).multiply(new BigDecimal(exrate)).doubleValue());
		            nremarks[i] = rs.getString("c_remark")==null?"":rs.getString("c_remark").toString().trim();
		            ndates[i] = paymentDate;
		            i++;
		        }
		        //工程付款的预付款充抵金额保存和调节
		        doSavePrepaymentAmount(tenantID,checknum);
		        //调用付款逻辑
		        doStockpaymentOK(tenantID,checknum,instocknums,namts,ndates,nremarks,nbilltypes,nexrates,nrmbamts);
            }
        }
        catch(Exception ex)
        {
        	flag=false;
        	System.out.println("PaymentBean-->doStockpaymentOK(HashMap param)-->strSql="+strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "doStockpaymentOK(HashMap param)",ex.getMessage());
            String error=ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }
        finally
        {
            try{
            	dbManipulation.disConnect();
            }catch(Exception err){}
       }
        
        return success;
    }
    
    //<---外协采购付款、工程采购付款时，如果将单据制作付款单，校验原始验收单有效性
    public String checkInstocknum(HashMap hm)
    {
    	DBManipulation1 dbManipulation=null;
    	ArrayList al_Tmp=new ArrayList();
    	ArrayList al_Tmp2=new ArrayList();
    	ArrayList temp=new ArrayList();
    	String boon="";
    	String tenantID = hm.get("tenantID").toString().trim();
    	String instocknums = hm.get("instocknums").toString().trim(); //验收单号
    	String strSql="";
    	String instocknum = "";
    	String shipmentnum = hm.get("shipmentnum").toString().trim(); //外协单号
    	try{
    		dbManipulation=new DBManipulation1("usr");
    		if (instocknums.indexOf(",") != -1) {
    			String[] instocknum_s = instocknums.split(",");
    			for (int i = 0; i < instocknum_s.length; i++) {
    				instocknum = new StringBuilder(instocknum).append("'").append(instocknum_s[i]).append("',").toString();
				}
    			instocknum = instocknum.substring(0, instocknum.length()-1);
			}else{
				instocknum = new StringBuilder("'").append(instocknums).append("'").toString();
			}
    		strSql = new StringBuilder("select isnull(cd.c_instocknum,''),isnull(ch.c_status,'') from tbt_checkbookh as ch,tbt_checkbookd as cd where ch.c_checknum=cd.c_checknum  and ch.c_billtype='G' and ch.c_status<>'0' and ch.c_status<>'5' and cd.c_instocknum in (").append(instocknum).append(")").toString();
    		al_Tmp=dbManipulation.execSQL(strSql,2);
    		Iterator it=al_Tmp.iterator();
    		if(it.hasNext())
    		{
    			al_Tmp2=(ArrayList)it.next();
    			boon=al_Tmp2.get(0).toString().trim();
    		}
    	}
    	catch(Exception ex)
    	{
    		System.out.println("PaymentBean-->checkInstocknum(HashMap hm)-->strSql="+strSql);
    		log.writeLog("ERROR", "", "", "PaymentBean", "checkInstocknum(HashMap hm)",ex.getMessage());
    		String error=ExceptionHandle.exceptionHandle(3, ex.getMessage());
    		throw new EJBException(error);
    	}
    	finally
    	{
    		try{
    			dbManipulation.disConnect();
    		}catch(Exception err){}
    	}
    	return boon;
    }
    
}

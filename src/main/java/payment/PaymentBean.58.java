package payment;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {

	static Logger log = new Logger();
	
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	
	/**
	 * 付款明细导出数据
	 * @param HashMap hm 查询条件：
	 *   bdate  付款日期的开始时间
	 *   edate  付款日期的结束时间
	 *   applybdate  申请日期的开始时间
	 *   applyedate  申请日期的结束时间
	 *   contractnum  编号
	 *   applymancod  申请人
	 *   shipmentnum  业务编号
	 *   helpmark  快捷检索
	 *   feename  费用名称
	 *   operationcod  经办人
	 *   splnam 客户名称
	 *   CurSys  币种
	 *   status 状态
	 *   pageCount  当前页显示的条数
	 *   pageIndex  页码
	 *   strorder  排序字段
	 *   colid  排序方向
	 * @return HashMap,Record为数据行,allCount为行数,columns为列名
	 */	
	public HashMap getPaymentListDataByFyForExcel(HashMap hm) {

		DBManipulation1 dbManipulation = null;
		int byear=0;	
		int eyear=0;
		HashMap hamp = new HashMap();
		String bdate = (String) hm.get("bdate");
	    String edate =(String) hm.get("edate"); 
	    String applybdate =(String) hm.get("applybdate");
	    if(applybdate == null || applybdate.equals("")){
	    	applybdate="1900-01-01";
	    }
	    String applyedate =(String) hm.get("applyedate");
	    if(applyedate == null || applyedate.equals("")){
	    	applyedate="3000-01-01";
	    }
	      if(bdate != null && !bdate.equals("")){	    	
				  byear = Integer.parseInt(bdate.trim().substring(0, 4));
				  // 非闰年的2月29日改为2月28日
				  if (!((byear % 4 == 0 && byear % 100 != 0) || byear % 400 == 0)){
				   if(bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29")){			   	
					   bdate=bdate.trim().substring(0, 8).trim()+"28";
				   }
				  }
		       bdate=bdate.trim();		       
	      }else{
	    	  bdate="1900-01-01";
	      }
	      if(edate != null && !edate.equals("")){
			  eyear = Integer.parseInt(edate.trim().substring(0, 4));
			  if (!((eyear % 4 == 0 && eyear % 100 != 0) || eyear % 400 == 0)){
			   if(edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29")){			   	
				   edate=edate.trim().substring(0, 8).trim()+"28";
			   }
			  }
	      
		    edate=edate.trim();
	      }else{
		    	  edate="3000-01-01";
	
		      }
		String contractnum = (String) hm.get("contractnum");
	    String applymancod = (String) hm.get("applymancod");
	    String shipmentnum = (String) hm.get("shipmentnum");
	    String helpmark = (String) hm.get("helpmark");
	    String feename = (String) hm.get("feename");
	    String operationcod = (String) hm.get("operationcod");
	    String splnam = (String) hm.get("splnam");
	    String curSys = (String) hm.get("CurSys");
	    String status=(String) hm.get("status");
		int pageCount = (Integer) hm.get("pageCount");
		int pageIndex = (Integer) hm.get("pageIndex");		
		String strorder = (String) hm.get("strorder");
		String colid = (String) hm.get("colid");

		StringBuffer strwhere = new StringBuffer();
		String strsplnam = "";
	    StringBuffer strHelpMark = new StringBuffer();
	    String strCursys = "";
		String strdate = "";
		String strSql = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList allData = new ArrayList();
		String columns="checknum,applymancod,applydate,gatheringnam,paydate,paymode,payamt,remark,contractnum,shipmentnum,feename,cursys,exrate,rmbamt," +
		"stcStfnam,dptnam,unbamt,Amountpayable,rmbAmountpayable,rmbUnpaidamount,Unpaidamount";
		try{

//			 联合查询
		    if (!feename.equals("")) {
				strwhere.append(" and t.c_feename like '%" + feename + "%' ");
			}
		    if (!contractnum.equals("")) {
				strwhere.append(" and f.c_contractnum='" + contractnum + "' ");
			}
			if (!shipmentnum.equals("")) {
				strwhere.append(" and f.c_shipmentnum='" + shipmentnum + "' ");
			}
			if (!operationcod.equals("")) {
				strwhere.append(" and f.c_operationcod='" + operationcod + "' ");
			}
			if (!applymancod.equals("")) {
				strwhere.append(" and f.c_applymancod='" + applymancod + "' ");
			}
			if (!splnam.equals("")) {
				strwhere.append(" and f.c_gatheringnam like '%" + splnam + "%' ");
			}
			if (!status.equals("")) {
				strwhere.append(" and f.c_status in " + status + " ");
			}
			dbManipulation = new DBManipulation1("usr");
			
			strsplnam = " or lower(isnull(f.c_gatheringnam,'')) like lower('%"+helpmark+"%') ";
		    if(!helpmark.equals("")){
		    strHelpMark.append(" and (lower(isnull(f.c_paymentbillnum,'')) like lower('%"+helpmark+"%')");
		    strHelpMark.append(" or lower(c_paydate) like lower('%"+helpmark+"%') "+strsplnam);//日期
		    strHelpMark.append(" or lower(isnull(t.c_payamt,'')) like lower('%"+helpmark+"%') ");//金额
		    strHelpMark.append(" or f.c_contractnum in (select c_contractnum from DBA.tbt_manufactureh where lower(isnull(c_manunum,'')) like lower('%"+helpmark+"%') ) ");
		    strHelpMark.append(" or f.c_contractnum in (select c_contractnum from DBA.tbt_manufactureh where c_manunum in(select c_manunum from tbt_instockh where lower(isnull(c_instocknum,'')) like lower('%"+helpmark+"%')))");
		    strHelpMark.append(" or lower(isnull(f.c_contractnum,'')) like lower('%"+helpmark+"%') ");
		    strHelpMark.append(" or lower(isnull(f.c_shipmentnum,'')) like lower('%"+helpmark+"%') ");
		    strHelpMark.append(" or lower(isnull(f.c_paymode,'')) like lower('%"+helpmark+"%') ");//支付方式
		    strHelpMark.append(" or lower(isnull(t.c_feename,'')) like lower('%"+helpmark+"%'))");//费用名称
		      }
		      if(!curSys.equals(""))	{
		      strCursys = " and f.c_cursys = '" + Utils.pasteStr(curSys) + "' ";
		      }

			    if (strorder.equals(""))
					strorder = " ORDER BY t.c_seqno DESC";
				else {
					strorder = " ORDER BY " + strorder + " " + colid;
				}
								strdate=" and ((isnull(p.c_paydate,'1900-01-01') between '" + bdate + "' and '" + edate + "') or p.c_paydate = '1900-01-01') ";
								strdate+=" and ((isnull(f.c_applydate,'1900-01-01') between '" + applybdate + "' and '" + applyedate + "') or f.c_applydate = '1900-01-01') ";
			 strSql = "select top "+pageCount+" start at "+(pageCount*(pageIndex-1)+1)+" b.c_paymentbillnum,b.c_applymancod,b.c_applydate,b.c_gatheringnam,'',b.c_paymode,b.c_payamt,b.c_remark,b.c_contractnum,b.c_shipmentnum,b.c_feename,b.c_cursys,b.c_exrate,b.c_rmbamt," 
			 +"b.stcStfnam,b.dptnam,b.c_unbamt,b.c_bamt" 
			 +" from(select distinct a.c_paymentbillnum,a.c_applymancod,a.c_seqno,a.c_applydate,a.c_gatheringnam,a.c_paymode,a.c_payamt,a.c_remark,a.c_contractnum,a.c_shipmentnum,a.c_feename,a.c_cursys,a.c_exrate,a.c_rmbamt,a.stcStfnam,a.dptnam,a.c_unbamt,a.c_bamt" 
			 +" from("
					+"select  f.c_paymentbillnum,f.c_applymancod,f.c_applydate,f.c_gatheringnam,"
					+"f.c_paymode,t.c_payamt,t.c_remark,f.c_contractnum,"+		 
					"f.c_shipmentnum,t.c_feename,t.c_seqno,f.c_cursys,f.c_exrate,t.c_rmbamt"+
					",(select st.c_stfnam from ta_stfcod as st where st.c_stfnum=f.c_operationcod) as stcStfnam"+
					",(select dp.c_dptnam from  ta_dptcod as dp where dp.c_dptcod=f.c_dptcod) as dptnam "+
					" ,(isnull(t.c_rmbamt,'0')-isnull(f.c_bamt,'0')) as c_unbamt ,f.c_bamt "+
					"from DBA.tbt_feepaymentd as t,DBA.tbt_feepayment as f "+
					" left join tbt_paymentlist p on p.c_checknum=f.c_paymentbillnum "+
					"where f.c_paymentbillnum=t.c_paymentbillnum " + strdate+ strHelpMark + strCursys + strwhere + strorder+") as a) as b order by b.c_seqno desc";
	
			al_Tmp = dbManipulation.execSQL(strSql, 18);
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			Iterator it = al_Tmp.iterator();
			ArrayList currRowData = new ArrayList();
			String applyman = "";
			String  shortchdate="";
			String  shortapdate="";
			while (it.hasNext()) {
				currRowData=new ArrayList();
				applyman = "";
				al_Tmp2 = (ArrayList) it.next();
				currRowData.add(al_Tmp2.get(0).toString().trim());
				
				// 用户列表每4项为一个用户，按编码查找申请人姓名
				for(int i = 0; i < usrLst.size(); i += 4){
					if (al_Tmp2.get(1).toString().trim().equals(usrLst.get(i + 2).toString().trim())) {
						applyman = usrLst.get(i + 1).toString().trim();
					}
				}
				currRowData.add(applyman);
				
				shortchdate=al_Tmp2.get(2).toString();
				if(shortchdate!=null&&!shortchdate.equals("")){
					shortchdate=shortchdate.substring(0, 10);
				}else{
					shortchdate="";
				}
				if("1900-01-01".equals(shortchdate)){
					shortchdate="";
				}
				currRowData.add(shortchdate);
				currRowData.add(al_Tmp2.get(3).toString().trim());
				
				 String paymentbillnum=al_Tmp2.get(0).toString().trim();
			 String sql = "select max(c_paydate)  "
	             + "from DBA.tbt_paymentlist  "
	             + "where c_checknum='"+paymentbillnum+"'";
			ArrayList bb = dbManipulation.execSQL(sql, 1);
			Iterator it1 = bb.iterator();
			if(it1.hasNext()){
			al_Tmp = (ArrayList) it1.next();
			
			  if (al_Tmp.get(0) == null) {
				   shortapdate="";
			  } else {
				  shortapdate=al_Tmp.get(0).toString().trim();
			  }
			}else{
				shortapdate="";
			}
			  if(!shortapdate.equals("")&&shortapdate!=null){
				  shortapdate=shortapdate.substring(0, 10);
			  }
			  if(shortapdate.equals("1900-01-01")){
				  shortapdate="";
			  }

				currRowData.add(shortapdate);
				currRowData.add(al_Tmp2.get(5).toString().trim());
				
				String Paymentamount="0.00";
			 if(al_Tmp2.get(17).toString().trim()!=null && !al_Tmp2.get(17).toString().trim().equals("")){
				 Paymentamount=al_Tmp2.get(17).toString().trim();
				 currRowData.add(al_Tmp2.get(17).toString().trim());
			 }else{
				 currRowData.add("0.00");
			 }
			 currRowData.add(al_Tmp2.get(7).toString().trim());
			 currRowData.add(al_Tmp2.get(8).toString().trim());
			 currRowData.add(al_Tmp2.get(9).toString().trim());
			 currRowData.add(al_Tmp2.get(10).toString().trim());
			 currRowData.add(al_Tmp2.get(11).toString().trim());
			 currRowData.add(al_Tmp2.get(12).toString().trim());
			 String  rmbPaymentamount="0.00";
				 if(al_Tmp2.get(17).toString().trim()!=null && !al_Tmp2.get(17).toString().trim().equals("")){
					 rmbPaymentamount=new BigDecimal(al_Tmp2.get(17).toString().trim()).multiply(new BigDecimal(al_Tmp2.get(12).toString().trim())).toPlainString();
					 currRowData.add(new BigDecimal(al_Tmp2.get(17).toString().trim()).multiply(new BigDecimal(al_Tmp2.get(12).toString().trim())).toPlainString());
				 }else{
					 currRowData.add("0.00");
				 }
				 currRowData.add(al_Tmp2.get(14).toString().trim());
				 currRowData.add(al_Tmp2.get(15).toString().trim());
				 currRowData.add(al_Tmp2.get(16).toString().trim());
				 String Amountpayable="0.00";
				 if(al_Tmp2.get(6).toString().trim()!=null && !al_Tmp2.get(6).toString().trim().equals("")){
					 Amountpayable=al_Tmp2.get(6).toString().trim();
					 currRowData.add(al_Tmp2.get(6).toString().trim());
				 }else{
					 currRowData.add("0.00");
				 }
				 String rmbAmountpayable="0.00";
				 if(al_Tmp2.get(13).toString().trim()!=null && !al_Tmp2.get(13).toString().trim().equals("")){
					 rmbAmountpayable=al_Tmp2.get(13).toString().trim();
					 currRowData.add(al_Tmp2.get(13).toString().trim());
				 }else{
					 currRowData.add("0.00");
				 }
				 // 未付金额为负时显示0.00
				 if((new BigDecimal(Amountpayable).subtract(new BigDecimal(Paymentamount))).toPlainString().indexOf("-")!=-1){
					 currRowData.add("0.00");
				 }else{
				 currRowData.add((new BigDecimal(Amountpayable).subtract(new BigDecimal(Paymentamount))).toPlainString());
				 }
				 if(new BigDecimal(rmbAmountpayable).subtract(new BigDecimal(rmbPaymentamount)).toPlainString().indexOf("-")!=-1){
					 currRowData.add("0.00");
				 }else{
				 currRowData.add(new BigDecimal(rmbAmountpayable).subtract(new BigDecimal(rmbPaymentamount)).toPlainString());
				 }
				 
				allData.add(currRowData.clone());

			}
			
		}catch (Exception e) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getPaymentListDataByFyForExcel()", e.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(error);
		}finally{
			 if (dbManipulation != null) {
				  	   try{
				  		  dbManipulation.disConnect();
					   }catch(Exception e){
						   System.out.println("PaymentBean-->getCustomername:数据库连接关闭失败！");
					   }
				   }
		}
		hamp.put("Record", allData);
		hamp.put("allCount", allData.size());
		hamp.put("columns", columns);
		return hamp;	
	
	}

	/**
	 * 汇总收汇单的实收金额、到帐金额、币种和汇率
	 * 
	 * @param String
	 *            listno 单号，多个以分号分隔
	 * @return HashMap,Record为汇总结果；币种不一致时为提示信息
	 */
	public HashMap getGatheringDate(String listno) {
		DBManipulation1 dbManipulation = null;
		// 用于存放SQL语句
		String sql = "";
		HashMap hamp = new HashMap();
		double countActualamt=0;
		double countRealamt=0;
		String cursys = "";
		String exrate = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			listno = listno.replace(";", "','");
			// 查询出所有符合条件的记录
			sql = "select (isnull(c_amt,0)-isnull(c_otheramt,0)-isnull(c_intnalbankfee,0)) as c_actualamt,c_realamt,c_cursys,c_exrate from tbt_gathering_m "
					+ "where c_listno in ('" + listno + "')";
			ArrayList alt = dbManipulation.execSQL(sql, 4);
			ArrayList arrayList = new ArrayList();
			for (int i = 0; i < alt.size(); i++) {
				ArrayList al = (ArrayList) alt.get(i);
				
				String actualamt = al.get(0) == null ? "0.00" : al.get(0)
						.toString().trim();
				String realamt = al.get(1) == null ? "0.00" : al.get(1)
				.toString().trim();
				if(i==0){
					cursys=al.get(2) == null ? "" : al.get(2)
					.toString().trim();
				}else{
					if(!cursys.equals(al.get(2) == null ? "" : al.get(2)
							.toString().trim())){
						hamp.put("Record", "币种不一致");
						return hamp;
					}
				}
				exrate=al.get(3) == null ? "" : al.get(3)
				.toString().trim();
				countActualamt+=Double.valueOf(actualamt);
				countRealamt+=Double.valueOf(realamt);
			}
			arrayList.add(countActualamt);
			arrayList.add(countRealamt);
			arrayList.add(cursys);
			arrayList.add(exrate);
			
			hamp.put("Record", arrayList);
			return hamp;
		}catch (Exception e) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getGatheringDate()",e.getMessage());
			
		String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
		throw new EJBException(error);
	}finally{
		 if (dbManipulation != null) {
		 	   try{
				  dbManipulation.disConnect();
				}catch(Exception e){
					System.out.println("PaymentBean-->getGatheringDate:数据库连接关闭失败！");
				}
		   }
	}
	}

	private Object BigDecimal(double countRealamt, int i) {
		return null;
	}
	
	/**
	 * 按汇率更新结汇日期、结汇金额和差额
	 * 
	 * @param HashMap
	 *            hm exrt 汇率, listno 单号（多个以分号分隔）, settdate 结汇日期
	 * @return boolean,成功返回true
	 */
	public boolean doGatheringDate(HashMap hm) {
		DBManipulation1 dbManipulation = null;
		// 用于存放SQL语句
		String sql = "";
		HashMap hamp = new HashMap();
		boolean flag = false;
		try {
			String exrt = hm.get("exrt").toString().trim();
			String settlamt = hm.get("settlamt").toString().trim();
			String analyse = hm.get("analyse").toString().trim();		
			String listnos = hm.get("listno").toString().trim();
			String settdate = hm.get("settdate").toString().trim();
			String[]  lists=listnos.split(";");
			for(int i=0;i<lists.length;i++){
				String listno=lists[i];
				HashMap hp=getGatheringDate(listno);
				ArrayList alt = (ArrayList) hp.get("Record");
				double actualamt=Double.valueOf(alt.get(0).toString().trim());
				double realamt=Double.valueOf(alt.get(1).toString().trim());
				settlamt=String.valueOf(actualamt*Double.valueOf(exrt).doubleValue()).trim();
				analyse=String.valueOf(Double.valueOf(settlamt).doubleValue()-realamt).trim();
				if (dbManipulation == null) {
					dbManipulation = new DBManipulation1("usr");
				}
				sql="update tbt_gathering_m set c_settdate='"+settdate+"',c_exrt='"+exrt+"',c_settlamt='"+settlamt+"',"+
				"c_analyse='"+analyse+"' where c_listno='"+listno+"'";
				dbManipulation.execUpdate(sql);
				sql="update tbt_gathering set c_settdate='"+settdate+"',c_settlamt=c_amt*"+exrt+",c_analyse=c_amt*"+exrt+"-c_realamt "+
				" where c_listno_m='"+listno+"'";
				dbManipulation.execUpdate(sql);
				sql="select c_realamt,(c_exrate*c_realamt) from tbt_gathering where c_listno_m='"+listno+"'";
				ArrayList al=dbManipulation.execSQL(sql, 2);
				String amt=((ArrayList)al.get(0)).get(0)==null?"0.00":((ArrayList)al.get(0)).get(0).toString().trim();
				String reaLamt=((ArrayList)al.get(0)).get(1)==null?"0.00":((ArrayList)al.get(0)).get(1).toString().trim();
				sql="update tbt_gatheringd set c_settdate='"+settdate+"',c_settlamt="+amt+"*"+exrt+",c_analyse="+amt+"*"+exrt+"-"+reaLamt+" "+
				"where c_listno='"+listno+"'";
				dbManipulation.execUpdate(sql);
			}
			flag=true;
			return flag;
			
		}catch (Exception e) {
			log.writeLog("ERROR", "", "", "PaymentBean", "doGatheringDate()",e.getMessage());
			
		String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
		throw new EJBException(error);
	}finally{
		 if (dbManipulation != null) {
		 	   try{
				  dbManipulation.disConnect();
				}catch(Exception e){
					System.out.println("PaymentBean-->doGatheringDate:数据库连接关闭失败！");
				}
		   }
	}
	}
}

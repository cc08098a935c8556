package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	
	
	public String getJudge(HashMap hmpa) throws javax.ejb.EJBException{
		String strJudge="N";
		String strJudgeNum="";
		String shipmentnum=(String)hmpa.get("shipmentnum");//发票号码
		String instocknum=(String)hmpa.get("instocknum");//入库单号
		String[] instocknums=instocknum.split(",");
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		ArrayList contractnumArr=new ArrayList();
		int count=0;
		try {
			dbManipulation = new DBManipulation1("usr");
			//先查询发票表里有无发票号，无则提示，有则进行下步校验
			strSql="select c_shipmentnum from tbt_shipmenth where c_shipmentnum='"+shipmentnum+"'";
			al_Tmp=dbManipulation.execSQL(strSql, 1);
			for(Iterator it=al_Tmp.iterator();it.hasNext();) {
				al_Tmp2=(ArrayList)it.next();
				shipmentnum=(al_Tmp2.get(0)==null)?"":al_Tmp2.get(0).toString().trim();
			}
			if(al_Tmp.size()==0){
				strJudge="E";//表无此发票号
			}
			//如果发票表有发票号，再判断付款明细里的采购合同与此发票号的合同是否一致，不一致则说明此发票为其他发票，也同样提示
			if(strJudge.equals("N")){
				strSql="select c_contractnum from tbt_shipmenth where c_shipmentnum='"+shipmentnum+"'";
				al_Tmp=dbManipulation.execSQL(strSql, 1);
				String contractnum="";//对应发票号的采购合同号
				String manunum="";//对应发票号的采购单号
				//获取此发票的采购合同号
				for(Iterator it=al_Tmp.iterator();it.hasNext();) {
					al_Tmp2=(ArrayList)it.next();
					contractnum=(al_Tmp2.get(0)==null)?"":al_Tmp2.get(0).toString().trim();
				}
				if(contractnum.length()>0){
					String[] contractnums=contractnum.split(",");
					contractnum="";
					for(int i=0;i<contractnums.length;i++){
						contractnumArr.add(contractnums[i]);
						contractnum+="'"+contractnums[i].trim()+"',";
					}
				}
				if(contractnum.indexOf(",")>-1){//多个合同
					contractnum=contractnum.substring(0, contractnum.length()-1);
				}else{//没合同的也放行
					strJudge="Y";
				}
				//根据付款明细的入库单号来找对应的采购单，再通过采购单来找对应的合同号
				//入库单号可能不止一个
				if("N".equals(strJudge)){
					strJudge = "Y";
					String flagTmp="N";
					for(int i=0;i<instocknums.length;i++){
						flagTmp="N";
						strSql="select c_contractnum from tbt_manufactureh where c_manunum"+
						" =(select c_manunum from tbt_instockh where c_instocknum='"+instocknums[i]+"')";
						al_Tmp=dbManipulation.execSQL(strSql, 1);
						String contractnumTmp="";
						for(Iterator it=al_Tmp.iterator();it.hasNext();) {
							al_Tmp2=(ArrayList)it.next();
							contractnumTmp=(al_Tmp2.get(0)==null)?"":al_Tmp2.get(0).toString().trim();
						}
						if(al_Tmp.size()!=0){
							for(int j=0;j<contractnumArr.size();j++){  
								if(contractnumTmp.equals(contractnumArr.get(j).toString().trim())){
									flagTmp="Y";
									break;
								}
							}
						}else{//采购单无合同的也放行
							flagTmp =  "Y";
						}
						if(flagTmp.equals("N")){
							strJudge="N";
							strJudgeNum+=instocknums[i]+",";
						}
					}
				}
			}
			if("N".equals(strJudge)){
				strJudge="\u5165\u5e93\u5355\u53f7\u4e3a"+strJudgeNum.substring(0, strJudgeNum.length()-1)+"\u7684\u4ed8\u6b3e\u660e\u7ec6\u4e0e\u53d1\u7968\u53f7\u4e0d\u5339\u914d,\u8bf7\u6821\u9a8c\uff01";
			}
		}catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getJudge()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {}
		}
		return strJudge;
	}
	
	/**
	 * 根据供应商代码列出其下预付款种类的付款明细，生成表格XML
	 */
	public StringBuffer getFeepaymentBySpl(HashMap param) throws javax.ejb.EJBException {
		StringBuffer sbu = new StringBuffer("") ;
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			String usr_id = (param.get("usr_id")==null)?"":String.valueOf(param.get("usr_id"));
			String usrnam = (param.get("usrnam")==null)?"":String.valueOf(param.get("usrnam"));
			String tenantID = (param.get("tenantID")==null)?"DBA":String.valueOf(param.get("tenantID"));
			String strnum = (param.get("strnum")==null)?"":String.valueOf(param.get("strnum"));//供应商编号
			String stf_id = (param.get("stf_id")==null)?"":String.valueOf(param.get("stf_id"));
			String formId = (param.get("formId")==null)?"":String.valueOf(param.get("formId"));
			String checknum = (param.get("checknum")==null)?"":String.valueOf(param.get("checknum"));
			String exrate = (param.get("exrate")==null)?"1.0":String.valueOf(param.get("exrate"));
			if(Float.parseFloat(exrate)==0f){
				exrate = "1.0";
			}
			String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			
			sbu.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			sbu.append("<root>");
			sbu.append("<metadata category=\"grid\">");			
			sbu.append("<rows name=\"pmGrid\">");
			
			sbu.append("<head>");
			sbu.append("<column width=\"35\" sort=\"na\" align=\"center\" id=\"cntr\" type=\"cntr\">序号</column>");
			
			String [] colnums = {"c_checknum","c_splnum","c_splnam","c_manunum","c_badvanceamt","c_badvanceamt_rmb","advance","c_amt","c_abfamt","c_cursys"};
			String [] strNames = null;
			String [] strWith = null;
			if(language.equals("zh-cn")) {
				strNames = new String [] {"付款单号","供应商代码","供应商名称","采购订单号","预付款余额","预付款余额(RMB)","本次使用金额","预付款金额","已经使用的预付款金额","币种"};
				strWith = new String [] {"90","80","90","80","90","100","80","80","80","45"};
			} else {
				strNames = new String [] {"Payment order","Supplier code","Supplier name","Purchase order number","Advance balance","Advance balance(RMB)","The amount of the use","Prepayment amount","The amount of money that has been used","Currency Type"};
				strWith = new String [] {"100","100","100","120","100","120","100","100","100","100"};
			}
			String [] types = {"ro","ro","ro","ro","ro","ro","ed","ro","ro","ro"};
			String [] hideFlags = {"false","false","false","false","false","false","false","true","true","false"};
			String [] sorts = {"str","str","str","str","int","int","int","int","int","str"};
			for(int i=0;i<colnums.length;i++) {
				sbu.append("<column id=\""+colnums[i]+"\"  hideFlag=\""+hideFlags[i]+"\" type=\""+
						types[i]+"\" sort=\""+sorts[i]+"\" width=\""+strWith[i]+"\">"+strNames[i]+"</column>");
			}
			sbu.append("<settings>");
			sbu.append("<colwidth>px</colwidth>");
			sbu.append("</settings>");
			sbu.append("</head>");
			ArrayList list = null;
			
			String fieldName = "0";
			String fieldName2 = "";
			String tailSql = "";
			dbManipulation = new DBManipulation1("usr");
			if("toUpd".equals(formId)){//修改状态
				fieldName = " isnull((select isnull(ac2.c_amt,0) from tbt_advanceapplist as ac2 where ac2.c_checknum='"+checknum+"' and ac2.c_orlistno=py.c_listno),0) as advance ";
			}else{//新增状态
				tailSql = "and c_badvanceamt>0";
			}
			strSql="select isnull(py.c_listno,''),isnull(py.c_checknum,''),isnull(py.c_splnum,''),isnull((select c_splnam from "+tenantID+".tba_splcod where c_splnum=py.c_splnum),'') as c_splnam" +
					",isnull(py.c_manunum,''),((isnull(py.c_amt,0))-isnull((select sum(isnull(c_amt,0)) from tbt_advanceapplist as ac3 where ac3.c_orlistno=py.c_listno) ,0)) as c_badvanceamt" +
					",(isnull(py.c_ex2,0)-isnull((select sum(isnull(c_amt,0)) from tbt_advanceapplist as ac3 where ac3.c_orlistno=py.c_listno) ,0)*"+exrate+") as c_badvanceamt_rmb,"+
					fieldName+",isnull(py.c_amt,0),isnull(py.c_abfamt,0),isnull(py.c_cursys,'') from "+tenantID+
					".tbt_paymentlist as py left join "+tenantID+
					".tbt_advanceapplist as ac on(py.c_listno=ac.c_orlistno and ac.c_checknum='"+checknum+"')"+	
					" where  py.c_splnum='"+strnum+"' "+tailSql+" and py.c_type='A' and isnull(py.c_amt,0)>=isnull(py.c_abfamt,0)"+fieldName2 ;
			
			list = dbManipulation.execSQL(strSql,colnums.length+1);
			
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					String rId = ((ArrayList) list.get(i)).get(0).toString().trim();
					if (rId.indexOf(".") != -1) {
						String[] rIds = rId.split("\\.");
						rId = rIds[0];
					}
					sbu.append("<row id=\"" + rId + "\">");
					sbu.append("<cell></cell>");
					
					ArrayList tmpList = (ArrayList) list.get(i);
					DecimalFormat df = new DecimalFormat("0.000");
					double bamttmp = 0d;
					if (tmpList != null) {
						for (int j = 1; j < tmpList.size(); j++) {
							String temVal = (tmpList.get(j) == null) ? "" : tmpList.get(j).toString().trim();
							if(j>=5 && j<10){
								if(j==5 && "toUpd".equals(formId)){
									//修改状态的预付款余额=当前预付款余额+本次使用 
									if(j==5){
										bamttmp=new BigDecimal(temVal).add(
												new BigDecimal((tmpList.get(7)==null)?"0":tmpList.get(7).toString().trim())).doubleValue();
										temVal=df.format(bamttmp);
									}
								}else{
									temVal=df.format(Double.parseDouble(temVal));
								}
							}
							sbu.append("<cell>" + Utils.specialCharForXml(temVal) + "</cell>");
						}
					}
					
					sbu.append("</row>");
				}
			}

			sbu.append("</rows>");
			sbu.append("</metadata>");
			sbu.append("</root>");
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getFeepaymentBySpl()", e.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(error);
		}finally {
			try {
				if(dbManipulation!=null){
					dbManipulation.disConnect();
				}
			} catch (Exception e) {}
		}
		return sbu;
	}
	
	/**
	 * 保存支票的预付款使用记录(tbt_advanceapplist)
	 * 入参paymentList每行依次为(付款单序号,付款单号,预付款金额,供应商编号,供应商名称,采购合同号,预付款余额,...,本次使用金额)
	 */
	public boolean paymentSharingByVec(String usr_id, String usrnam, String stf_id,
			String tenantID, String formId,CheckbookhBean checkbookhBean,ArrayList paymentList) {
		boolean flag = true;
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ResultSet rs = null;
		try {
			if (tenantID == null || "".equals(tenantID) || "null".equals(tenantID)) {
				tenantID = "DBA";
			}
			java.util.Date date = new java.util.Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			String billdate = sdFormat.format(date);
			String checknum = checkbookhBean.getChecknum();
			if (checknum == null) {
				checknum = "";
			}
			dbManipulation = new DBManipulation1("usr");
			String totalamt = checkbookhBean.getTotalamt();
			if (totalamt == null || "".equals(totalamt)) {
				totalamt = "0";
			}
			
			//删除支票隐藏表(tbt_advanceapplist)里的记录，只保留选中的预付款amt大于0的付款明细
			String instocknums = "";
			String manunums = "";
			if(!"doAdd".equals(formId)){//非新增
				strSql = "delete "+tenantID+".tbt_advanceapplist where c_checknum='"+checknum+"'";
				dbManipulation.execUpdate(strSql);
			}
			if (paymentList != null) {
				strSql = "select c_instocknum,c_manunum from tbt_checkbookd where c_checknum='"+checknum+"'";
				rs = dbManipulation.execSQL(strSql);
				while(rs.next()){
					instocknums += ((rs.getString("c_instocknum")==null)?"":rs.getString("c_instocknum"))+";";
					manunums += ((rs.getString("c_manunum")==null)?"":rs.getString("c_manunum"))+";";
				}
				if(instocknums.indexOf(";")!=-1){
					instocknums = instocknums.substring(0, instocknums.lastIndexOf(";"));
				}
				if(manunums.indexOf(";")!=-1){
					manunums = manunums.substring(0, manunums.lastIndexOf(";"));
				}
				for (int i = 0; i < paymentList.size(); i++) {
					ArrayList list = (ArrayList) paymentList.get(i);
					String seqno = list.get(0)==null?"":list.get(0).toString().trim(); 				//付款单序号
					String snum = list.get(1)==null?"":list.get(1).toString().trim(); 				//付款单号
					String prepaidNumber =list.get(2)==null?"":list.get(2).toString().trim(); 		//预付款金额
					String splnum = list.get(3)==null?"":list.get(3).toString().trim(); 			//供应商编号
					String splnam = list.get(4)==null?"":list.get(4).toString().trim(); 			//供应商名称
					String manunum =list.get(5)==null?"":list.get(5).toString().trim();				//采购合同号
					double badvanceamt = (list.get(6)==null)?0:Double.parseDouble(list.get(6).toString().trim());//此预付款金额的余额
					double settlementAmount = (list.get(8)==null)?0:Double.parseDouble(list.get(8).toString().trim()); //本次预付款使用金额
					if(settlementAmount>0){
						if(!"doAdd".equals(formId)){//非新增
							badvanceamt=badvanceamt+settlementAmount;
						}
						strSql = "insert into "+tenantID+".tbt_advanceapplist (" +
								"c_orlistno,c_instocknum,c_manunum,c_contractnum,c_appdate,c_amt,c_bamt,c_checknum)"+
								" values("+seqno+","+"'"+instocknums+"',"+"'"+manunums+"',"+"'',"+"'"+billdate+"',"+
								settlementAmount+","+(badvanceamt-settlementAmount)+","+"'"+checknum+"'"+")";
						dbManipulation.execUpdate(strSql);
					}else{
						strSql = "delete "+tenantID+".tbt_advanceapplist where c_checknum='"+checknum+"' and c_orlistno="+seqno;
						dbManipulation.execUpdate(strSql);
					}
					
				}
			}
			//支票总金额为0且状态为5或7时，直接执行付款确认
			String status = "";
			strSql = "select c_status from  DBA.tbt_checkbookh where c_checknum='"+checknum+"'";
			rs=dbManipulation.execSQL(strSql);
			if(rs.next()){
				status=rs.getString("c_status");
			} 
			if(Double.parseDouble(totalamt)==0&&("5".equals(status)||"7".equals(status))){
				HashMap param = new HashMap();
				param.put("usr_id", usr_id);
				param.put("usrnam", usrnam);
				param.put("tenantID", tenantID);
				param.put("stf_id", stf_id);
				param.put("checknum", checknum);
				param.put("exrate", checkbookhBean.getExrate());
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
				String paymentDate = sf.format(new java.util.Date());
				paymentDate += " 00:00:00.000";
				param.put("paymentDate", paymentDate);
				boolean f = doStockpaymentOK(param);
				if(!f){
					flag = false;
				}
			}
		}catch (Exception e) {
			flag = false;
			log.writeLog("ERROR", "", "", "PaymentBean", "paymentSharingByVec()",
					e.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(error);
		}finally {
			try {
				if(dbManipulation!=null){
					dbManipulation.disConnect();
				}
			} catch (Exception e) {}
		}
		return flag;
	}

	public HashMap getSumOfPrepayment(String tenantID, String checknum, String splnum,String exrate) {
		HashMap map = null;
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ResultSet rs = null;
		try {
			exrate = exrate==null?"1.0":"".equals(exrate)?"1.0":exrate;
			if(Float.parseFloat(exrate)==0f){
				exrate = "1.0";
			}
			String status = "";
			dbManipulation = new DBManipulation1("usr");
			//修改状态,付款单修改时,预付款金额总和需要显示 本次制单付款明细 本次使用的预付款金额
			strSql = "select c_status from "+tenantID+".tbt_checkbookh where c_billtype='G' and c_checknum='"+checknum+"'";
			rs = dbManipulation.execSQL(strSql);
			if(rs.next()){
				status = rs.getString("c_status");
			}
			if("5".equals(status)){
				strSql = "select sum(isnull((isnull(py.c_ex2/"+exrate+",0)-isnull(ac.c_amt,0)),0)) as c_badvanceamt" +
						",sum(isnull((select isnull(ac2.c_amt,0) from tbt_advanceapplist as ac2 where ac2.c_checknum='"+checknum+"' and ac2.c_orlistno=py.c_listno),0)) as advance " +
						"from "+tenantID+".tbt_paymentlist as py left join "+tenantID+".tbt_advanceapplist as ac on(py.c_listno=ac.c_orlistno and ac.c_checknum='"+checknum+"') "+
						"where  py.c_splnum='"+splnum+"'"+
					" and py.c_type='A'";
			}else{
				strSql = "select sum(isnull((isnull(py.c_ex2/"+exrate+",0)-isnull(ac.c_amt,0)),0)) as c_badvanceamt" +
						",sum(isnull((select isnull(ac2.c_amt,0) from tbt_advanceapplist as ac2 where ac2.c_checknum='"+checknum+"' and ac2.c_orlistno=py.c_listno),0)) as advance " +
						"from "+tenantID+".tbt_paymentlist as py left join "+tenantID+".tbt_advanceapplist as ac on(py.c_listno=ac.c_orlistno and ac.c_checknum='"+checknum+"') "+
						"where  py.c_splnum='"+splnum+"'"+
					" and py.c_type='A' and isnull(py.c_amt,0)>isnull(py.c_abfamt,0) ";
			}
			rs = dbManipulation.execSQL(strSql);
			if(rs.next()){
				map = new HashMap();
				map.put("badvanceamt", rs.getDouble("c_badvanceamt"));
				map.put("advance", rs.getDouble("advance"));
			}
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "PaymentBean",
					"getSumOfPrepayment()", e.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(error);
		}finally {
			try {
				if(dbManipulation!=null){
					dbManipulation.disConnect();
				}
			} catch (Exception e) {}
		}
		return map;
	}

}

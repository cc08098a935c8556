package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public StringBuffer getXmlInstock(String tenantID, String usr_id,String checknum) {
		StringBuffer strXML = new StringBuffer("");
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		int count = 0;
		String strSql = "";
		String colnum = "";
		int exrateIndex=-1;              //汇率
    	int newbamtIndex=-1;             //金额
    	int instocknumindex = -1;
    	int prepaymentAmounIndex=-1;          //当前预付金额
    	int bamtIndex=0;
    	String deductfee = "0.00";        //扣款
		try {
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			String precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision, "2");
			int  precision1 = Integer.parseInt(precision);
			
			String relstockflg = optSesEJB.getOptVal(tenantID, "ASSPROCORSHIP");										
			if(relstockflg==null || relstockflg.equals(""))
			{
				relstockflg="N";
			}

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");

			strXML.append("<head>");
			ModSesBean modSes = new ModSesBean();
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "T0197HD", "c_qryord",""," ","");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl="";
			String c_inputtyp="";
			String c_datatyp="";
			String c_editflg="";
			String c_length="";
			String c_colenam ="";
			String cdslstid ="";
			int chcknum=0;
			int plnum = 0;
			int billtypenum=0;
			boolean notbamtShow=true;
			int actuaPaidindex=-1;           //实付金额

			String[] colnums = new String[arraylist.size()];
			for (int i=0;i<arraylist.size();i++) 
			{
				c_colnum = (((ArrayList)arraylist.get(i)).get(12)==null)?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = (((ArrayList)arraylist.get(i)).get(1)==null)?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = (((ArrayList)arraylist.get(i)).get(2)==null)?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
				c_colenam = (((ArrayList)arraylist.get(i)).get(21)==null)?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = (((ArrayList)arraylist.get(i)).get(3)==null)?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = (((ArrayList)arraylist.get(i)).get(15)==null)?"":((ArrayList)arraylist.get(i)).get(15).toString().trim(); 
				c_datatyp = (((ArrayList)arraylist.get(i)).get(16)==null)?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
				c_editflg = (((ArrayList)arraylist.get(i)).get(17)==null)?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
				c_length = (((ArrayList)arraylist.get(i)).get(18)==null)?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
				cdslstid = (((ArrayList)arraylist.get(i)).get(22)==null)?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();
				
				colnums[i] = c_colnum;
				if(c_editflg.equals("Y"))
				{
					if(c_inputtyp.equals("S"))
						c_inputtyp="co";
					else if(c_inputtyp.equals("T"))
						c_inputtyp="txt";
					else if(c_inputtyp.equals("D"))
						c_inputtyp="calendar";
					else if(c_inputtyp.equals("C"))
						c_inputtyp="ch";
					else if(c_inputtyp.equals("R"))
						c_inputtyp="ra";
					else if(c_inputtyp.equals("I"))
						c_inputtyp="img";
					else
						c_inputtyp="ed";
				}
				else
					c_inputtyp="ro";

				if(c_datatyp.equals("C"))
					c_datatyp="str";
				else if(c_datatyp.equals("N"))
					c_datatyp="int";
				else
					c_datatyp="str";
				
				if(c_dsplbl.equals("Y"))
					c_dsplbl="false";
				else
					c_dsplbl="true";
				
				if(language.equals("en-us") && !c_colenam.equals(""))
					c_colcurnam = c_colenam;
				
				if(colnums[i].equals("c_instocknum"))
				{
					colnum = colnum +"cd."+ colnums[i] + ",";
					instocknumindex = i;
				}
				else if(colnums[i].equals("c_newbamt"))
				{
					colnum = colnum +"cd."+ colnums[i] + ",";
					newbamtIndex=i;
				}
				else if(colnums[i].equals("c_prepaymentAmount"))              //当前预付金额
				{
					colnum = colnum +"'',";
					prepaymentAmounIndex=i;
				}

				else if(colnums[i].equals("c_contractnum")){
					colnum = colnum + "case when (cd.c_billtype = 'SI' or cd.c_billtype = 'SO') then (select m.c_contractnum from tbs_stockorderh as m where m.c_stockordernum = cd.c_manunum) "
									+ "when(cd.c_billtype = 'MI' or cd.c_billtype = 'MO') then  (select m.c_contractnum from tbs_machorderh as m "
								    + "where m.c_machordernum = cd.c_manunum) when(cd.c_billtype = 'SIO') then (select m.c_contractnum from tbt_manufactureh as m " 
									+ "where m.c_manunum = cd.c_manunum) end as c_contractnum,";					
				}
				else if(colnums[i].equals("c_exrate"))
				{
					colnum =colnum + "ch.c_exrate,";
					exrateIndex = i;
				}
				else if((colnums[i].equals("delivstatus")) || (colnums[i].equals("paymentDate")))
				{
					colnum =colnum + "'' ,";
				}
				//增加冲销金额字段
				else if((colnums[i].equals("amountPay")))
				{
					colnum =colnum + "isnull(cd.c_newbamt,0)-isnull(cd.c_deductfee,0),";
				}
				//实付金额
				else if((colnums[i].equals("actuaPaid")))
				{
					colnum =colnum + "(isnull(cd.c_newbamt,0)-isnull(cd.c_deductfee,0))*ch.c_exrate,";
					actuaPaidindex = i;
				}
				else
				{
					colnum = colnum +"cd."+ colnums[i] + ",";
				}
				
				if(colnums[i].equals("delivstatus"))
				{
					if(relstockflg.equals("Y"))
					{
						strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam) + "</column>");
					}
					else
					{
						strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"true\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam) + "</column>");
					}
				}
				else
				{
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam) + "</column>");
				}
			}
			strXML.append("<column id=\"billtype\"  hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"60\">单据类型(原)</column>");
			
			if(colnum.lastIndexOf(",") != -1)
				colnum = colnum.substring(0,colnum.lastIndexOf(","));

			String total_column = "";
			if (language.equals("en-us"))
				total_column = "total,";
			else{
				//合计,
				total_column = "\u5408\u8ba1,";
			}
			for (int i=1;i<colnums.length;i++)
			{
				colnums[i] = (colnums[i]==null)?"":colnums[i].toString().trim();
				if(colnums[i].equals("c_newbamt") || colnums[i].equals("amountPay"))
				{
					total_column += "#stat_total,";
				}
				else
				{
					total_column += "&nbsp;,";
				}
			}
			
			total_column += "&nbsp;";
			
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			strXML.append("<param>" + Utils.specialCharForXml(total_column) + "</param>");
			strXML.append("</call>");
			strXML.append("</beforeInit>");

			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			strSql = "select "+colnum+" from tbt_checkbookd as cd,tbt_checkbookh as ch where  ch.c_checknum = cd.c_checknum and cd.c_checknum='"+escapeLiteral(checknum)+"' order by cd.c_instocknum ";
			al_Tmp = dbManipulation.execSQL(strSql, colnums.length);
			Iterator it = al_Tmp.iterator();
			int k=0;
			double vtemp=0.0;
			double sumamt=0.0;                //用来存储预付金总额
			String instocknum;
			double douactuaPaid;              //实付金额
			String stractuaPaid;              //将实付金额转化为字符串保存
			
			//获取预付金额总额 
            strSql = "select isnull(sum(isnull(c_amt,0)),0) as amt from tbt_advanceapplist where c_checknum='"+escapeLiteral(checknum)+"'";
			ResultSet rs = dbManipulation.execSQL(strSql);
			if(rs.next()){
				sumamt += rs.getDouble("amt");
			}
			
			String strnewbamt;                //将每行的金额转换为字符串保存
			double dounewbamt;                //每行的金额double类型                
			double exrate;                    //汇率
			double prepaymentAmount ;         //每行的预付金额开始默认为0 
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				
				instocknum = "";
				if(instocknumindex!=-1){
					instocknum = al_Tmp2.get(instocknumindex)==null?"":al_Tmp2.get(instocknumindex).toString().trim();
				}
				
				//每行的汇率
				exrate =1.0;
				if(exrateIndex != -1){
					exrate = Double.parseDouble(al_Tmp2.get(exrateIndex)==null?"1.0":al_Tmp2.get(exrateIndex).toString().trim());
				}
				//初始值为0
				prepaymentAmount = 0.0;
				stractuaPaid = "0.0";
				//如果实付金额为空 则将实付金额字段置为0.00
				if(actuaPaidindex != -1)
				{
					stractuaPaid = al_Tmp2.get(actuaPaidindex)==null?"0.0":al_Tmp2.get(actuaPaidindex).toString().trim();
					if(stractuaPaid.equals("")||stractuaPaid==null)
					{
						stractuaPaid="0.00";
					}
					else
					{
						douactuaPaid = Double.parseDouble(stractuaPaid);
						//由于总额为本币 所以在和实付金额进行比较时应将本币转换为原币
						sumamt = sumamt*exrate;
						if(sumamt >= douactuaPaid )
						{
							stractuaPaid="0.0";
							if(newbamtIndex == -1)
							{
								sumamt = (sumamt - douactuaPaid)/exrate;
							}
				
						}
						else
						{
							stractuaPaid=String.valueOf(douactuaPaid-sumamt);
							if(newbamtIndex == -1)
							{
								sumamt = 0.0;
							}
						}

						stractuaPaid = new BigDecimal(stractuaPaid).setScale(precision1,BigDecimal.ROUND_HALF_DOWN).toString();
					}

				}

				strnewbamt = "0.0";
				if(newbamtIndex != -1)
				{
					strnewbamt =  al_Tmp2.get(newbamtIndex)==null?"0.0":al_Tmp2.get(newbamtIndex).toString().trim();
					if(strnewbamt.equals("")||strnewbamt==null)
					{
						strnewbamt="0.00";
					}
					else
					{
						
						dounewbamt = Double.parseDouble(strnewbamt);
						if(sumamt >= dounewbamt)
						{
							strnewbamt="0.0";
							prepaymentAmount = dounewbamt;
							sumamt-=dounewbamt;		
						}
						else
						{
							strnewbamt=String.valueOf(dounewbamt-sumamt);
							prepaymentAmount = sumamt;
							sumamt = 0.0;
						}	
						
						strnewbamt = new BigDecimal(strnewbamt).setScale(precision1,BigDecimal.ROUND_HALF_DOWN).toString();
					}
	
				}

				strXML.append("<row id=\""+instocknum+"\">");
				
				String billtype = "SIO";
				for (int i=0;i<colnums.length;i++) {
					String temp  =al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
					//根据收货状态改为中文显示
					if(colnums[i].equals("c_billtype"))
					{
						if(temp==null)
							temp="SIO";
						billtype = temp ;
						if(temp.equals("SI"))  //采购入库
							temp = "\u91c7\u8d2d\u5165\u5e93";
						else if(temp.equals("SO"))  //采购退货出库
							temp = "\u91c7\u8d2d\u9000\u8d27\u51fa\u5e93";
						else if(temp.equals("MI"))  //外加工入库
							temp = "\u5916\u52a0\u5de5\u5165\u5e93";
						else if(temp.equals("MO"))  //外加工出库
							temp = "\u5916\u52a0\u5de5\u51fa\u5e93";
						else if(temp.equals("SIO"))  //采购入库单
							temp = "\u91c7\u8d2d\u5165\u5e93\u5355";
					}
					else if(colnums[i].equals("delivstatus"))
					{
						String orderbilltype = al_Tmp2.get(1)==null?"SIO":al_Tmp2.get(1).toString().trim();
						if(orderbilltype.equals("SIO"))
						{
							ArrayList bookNum=new ArrayList();
							ArrayList bookStat=new ArrayList();
							HashMap bookSMap = new HashMap();
							bookNum.add(instocknum);
							bookStat.add(orderbilltype);
							bookSMap.put("bookNum", bookNum);
							bookSMap.put("bookStat", bookStat);
							ArrayList shipResult = this.getInstockShipFlg(bookSMap);	
		
							if(shipResult ==null || shipResult.size() ==0)
							{
								temp = "\u5165\u5e93\u5355\u4e0d\u5b58\u5728";
							}
							else
							{
							
								for(int j=0; j<shipResult.size(); j++)
								{									
									temp =shipResult.get(j)==null?"":shipResult.get(j).toString().trim();
									if(temp.equals("")){
										//未发
										temp = "\u672a\u53d1";			
									}
									else if(temp.equals("1"))
									{								
										//部分发货
										temp = "\u90e8\u5206\u53d1\u8d27";
									}
									else if(temp.equals("4"))
									{								
										temp = "";
									}
									else
									{
										//已全部发货
										temp = "\u5df2\u5168\u90e8\u53d1\u8d27";
									}
								}	
							}							
						}
						else
						{
							temp = "";
						}
					}
					else if(colnums[i].equals("c_prepaymentAmount"))
					{
						temp = String.valueOf(prepaymentAmount);                        
					}
					else if(colnums[i].equals("c_newbamt"))
					{
						temp = String.valueOf(Double.parseDouble(strnewbamt)+prepaymentAmount);
					}
					else if(colnums[i].equals("amountPay"))
					{					
						temp = strnewbamt;
					}
					else if(colnums[i].equals("actuaPaid"))
					{					
						temp = stractuaPaid;
					}
					//若是自动跳出的明细如果单据日期为空则默认设置为当前日期
					else if(colnums[i].equals("paymentDate"))
					{					
						if(temp.equals("") || temp == null)
						{
							java.util.Date date= new java.util.Date();
							temp=new Timestamp(date.getTime()).toString().substring(0,10);
						}
					}
					strXML.append("<cell>").append(Utils.specialCharForXml(temp)).append("</cell>");
				}
				strXML.append("<cell>").append(Utils.specialCharForXml(billtype)).append("</cell>");
				strXML.append("</row>");
				count ++; 
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		} catch (Exception ex) {
			System.out.println("PaymentBean-->getXmlInstock()-->strSql:"+ strSql);
			System.out.println("PaymentBean-->getXmlInstock()-->strXML:"+ strXML);
			log.writeLog("ERROR", "", "", "PaymentBean", "getXmlInstock()",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		 finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception edis) {
			}
		}
		 
		return strXML;
	}	
	
	/*
	 * 撤回
	 */
	public void doBack(String usr_id, String checknum) {
		HashMap params = new HashMap();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList al = new ArrayList();
		String tacheseqno = "";
		String flownum = "";
		try {
			dbManipulation = new DBManipulation1("usr");			
			strSql = "select c.c_checknum,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,"
					+ "tm.c_flownum from DBA.tbt_checkbookh as c,DBA.tbt_tradeflowmove as tm where c.c_checknum=tm.c_billno "
					+ "and tm.c_flowcode='paymentflow' and isnull(tm.c_flowflag,'')<>'2' " + "and c.c_checknum='"
					+ escapeLiteral(checknum) + "'";
			al = dbManipulation.execSQL(strSql,3);
			if(al != null && al.size() > 0){
				for(int i=0;i<al.size();i++){
					flownum = ((ArrayList)al.get(i)).get(2) == null?"":((ArrayList)al.get(i)).get(2).toString();
				}
			}
			this.CheckbookDoback(checknum,"",usr_id, flownum);	
		}
		catch (Exception e) {
			e.printStackTrace();
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				e.printStackTrace();	
			}

		}	
	}

	/*
	 * 得到付款单的当前状态
	 * @param tenantID 租户ID
	 * @param checknum 付款单号
	 */
	public String getCheckStatus(String tenantID,String checknum)
	{
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList al = new ArrayList();
		String status = "";
		try {
			dbManipulation = new DBManipulation1("usr");			
			strSql = "select c_status from DBA.tbt_checkbookh where c_checknum='"+escapeLiteral(checknum)+"'";
			al = dbManipulation.execSQL(strSql,1);
			if(al.size() > 0){
				status = ((ArrayList)al.get(0)).get(0).toString();
			}
		}
		catch (Exception e) {
			System.out.println("PaymentBean-->getCheckStatus()-->strSql:"+ strSql);
			System.out.println("PaymentBean-->getCheckStatus()-->"+ e.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				e.printStackTrace();	
			}

		}	
		
		return status;
	}
}

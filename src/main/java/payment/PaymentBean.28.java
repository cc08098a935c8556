package payment;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;

import instock.InstockBean;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

import trade.baseinfo.TradeflowregBean;

public class PaymentBean
{
	static Logger log = new Logger();
	TradeflowregBean tradeflowregBean = null;

//采购入库或采购退货出库的付款单填写
	public StringBuffer getBookSelForXMLBySplBoks(String tenantID,String splnum,String data)
	{
		 DBManipulation1 dbManipulation=null;
		 List checklist=new ArrayList();
		 List partRecord = new ArrayList();
		 HashMap hm=null;
		 ArrayList al=null;
		 StringBuffer strXML = new StringBuffer("");
		 double reamt=0;
		 String instocknum="";
		 String manunum="";
		 String amt="";
		 String bamt="";
		 String notbamt="";
		 String status="";
		 String balastatus="";
		 String shipmentnum="";
		 String shipmentdate="";
		 String remark="";
		 String billtype="";
		 String billtypenam=""; 
		 String checkflg="0";
		 String shipflg="";
	 	 String contractnum="";
		 String addedtaxinvoice="";
		 
		 try
		 {
			 String[] data1=data.split(";");
			 
		     InstockBean instockBean = new InstockBean();
		 	 hm = instockBean.getInstockpay(splnum, 10000, 1, "",data1);
		 	 if(hm != null)
		 	 {
				 al = (ArrayList)hm.get("partRecord");
			 }

		    strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata>");
			
			if (al != null)
			{
				 DecimalFormat format = new DecimalFormat("#.##");
				 String unAmtsrS="0.00";
				 String unrmbAmtsS="0.00";

				 for(int k=0; k<al.size(); k++)
			    {
				    boolean out=true;
				    instocknum=((ArrayList)al.get(k)).get(0).toString().trim();
					billtype=((ArrayList)al.get(k)).get(1).toString().trim();
					if (billtype.equals("SI"))
					{
						billtypenam="采购入库";
					}
					else if (billtype.equals("SO"))
					{
						billtypenam="采购退货出库";
					}
					else if (billtype.equals("MI"))
					{
						billtypenam="外加工入库";
					}
					else if(billtype.equals("MO"))
					{
						billtypenam="外加工出库";
					}
					else if(billtype.equals("SIO"))
					{
						billtypenam="采购入库单";
					}
					else
					{
						billtypenam="采购入库单";
					}
			
					if(billtype.equals("SIO"))
					{
						shipflg=((ArrayList)al.get(k)).get(10)==null?"":((ArrayList)al.get(k)).get(11).toString().trim();
						if (shipflg.equals(""))
						{
							shipflg="未发";
						}
						else if (shipflg.equals("1"))
						{
							shipflg="部分发货";
						}
						else if (shipflg.equals("4"))
						{
							shipflg="";
						}
						else
						{
							shipflg="已全部发货";
						}
					}
					else
					{
						shipflg="";
					}
					
					// 只输出在所选单据（单号,单据类型）中的记录
				     for(int i=0; i < data1.length; i++)
				     {
						 String[] data2=data1[i].split(",");
						 String instonum=data2[0];
						 String type=data2[1];
			
					     if(instocknum.equals(data2[0]) && billtype.equals(data2[1]))
				         {
						 	out=false;
						 }
				     }

					if(out)
				    {
						continue;
					}
					
				    manunum=((ArrayList)al.get(k)).get(2).toString().trim();
					amt=(((ArrayList)al.get(k)).get(3)==null)||(((ArrayList)al.get(k)).get(3).equals(""))?"0.00":((ArrayList)al.get(k)).get(3).toString().trim();
			        unAmtsrS =format.format(Double.parseDouble(amt));
					bamt=(((ArrayList)al.get(k)).get(4)==null)||(((ArrayList)al.get(k)).get(4).equals(""))?"0.00":((ArrayList)al.get(k)).get(4).toString().trim();
			
					reamt=Double.parseDouble(amt)-Double.parseDouble(bamt);
				    unrmbAmtsS=format.format(reamt);
				
					status=((ArrayList)al.get(k)).get(5).toString().trim();
					if ("1".equals(status))
					   {
						status="录入";
				    }
					else if ("0".equals(status))
				    {
						status="作废";
				    }
					else if ("2".equals(status))
				    {
						status="确认";
				    }
					balastatus=((ArrayList)al.get(k)).get(6).toString().trim();
					if ("1".equals(balastatus))
				    {
					 	balastatus="部分结算";
				    }
					else if ("2".equals(balastatus))
				    {
						balastatus="已结算";
				    }
					else
					{
						balastatus="未结算";
					}
			        shipmentnum=(((ArrayList)al.get(k)).get(7)==null?"":((ArrayList)al.get(k)).get(7).toString().trim());
					shipmentdate=(((ArrayList)al.get(k)).get(8)==null?"":((ArrayList)al.get(k)).get(8).toString().trim());
					if(shipmentdate.length()>10)
					{
						shipmentdate=shipmentdate.substring(0,10);
					}
					if(shipmentdate.equals("1900-01-01"))
					{
						shipmentdate="";
					}
					
					remark=(((ArrayList)al.get(k)).get(9)==null?"":((ArrayList)al.get(k)).get(9).toString().trim());
		
				    checkflg=(((ArrayList)al.get(k)).get(10)==null?"0":((ArrayList)al.get(k)).get(10).toString().trim());
				    if (checkflg.equals(""))
				    {
						checkflg="0";
					}
					contractnum=((ArrayList)al.get(k)).get(12).toString().trim();
					addedtaxinvoice=((ArrayList)al.get(k)).get(13).toString().trim();
					
			        strXML.append("<item id=\"c_instocknum\">"+String.valueOf(instocknum)+"</item>");
					strXML.append("<item id=\"c_billtype\">"+String.valueOf(billtypenam)+"</item>");
					strXML.append("<item id=\"c_shipflg\">"+String.valueOf(shipflg)+"</item>");
					strXML.append("<item id=\"Stats\">"+String.valueOf(balastatus)+"</item>");
					strXML.append("<item id=\"c_manunum\">"+String.valueOf(manunum)+"</item>");
					strXML.append("<item id=\"c_totalamt\">"+String.valueOf(unAmtsrS)+"</item>");
					strXML.append("<item id=\"c_notbamt\">"+String.valueOf(unrmbAmtsS)+"</item>");
					strXML.append("<item id=\"c_newbamt\">"+String.valueOf(unrmbAmtsS)+"</item>");
					strXML.append("<item id=\"c_shipmentnum\">"+String.valueOf(shipmentnum)+"</item>");
					strXML.append("<item id=\"c_shipmentdate\">"+String.valueOf(shipmentdate)+"</item>");
					strXML.append("<item id=\"c_remark\">"+Utils.specialCharForXml(String.valueOf(remark))+"</item>");
					strXML.append("<item id=\"c_contractnum\">"+String.valueOf(contractnum)+"</item>");
					strXML.append("<item id=\"c_billtypeID\">"+String.valueOf(billtype)+"</item>");
					strXML.append("<item id=\"c_pay\">"+String.valueOf(unrmbAmtsS)+"</item>");
					strXML.append("<item id=\"c_addedtaxinvoice\">"+String.valueOf(addedtaxinvoice)+"</item>");
				}
			 }
	
			 strXML.append("</metadata>");
			 strXML.append("</root>");
	    }
	    catch(Exception onfex)
		{
		  	System.out.println("PaymentBean-->getBookSelForXMLBySplBoks-->" );
		  	String error = ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getPrtGooGodSelForXMLByGoonums", onfex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
		  try{dbManipulation.disConnect();}catch(Exception c){};
		}
	    return  strXML;
	}
	
	public int saveCheckbook(String tenantID,String usr_id,
			String modNum,String act,String flownum,CheckbookhBean checkbookhBean,Vector v)
	{
		ModSesBean modSes = null;
		
		String checknum = checkbookhBean.getChecknum();
		String status = null;
		
		CheckbookdBean checkbookdBean = new CheckbookdBean();
		
		String strCol = "";
		boolean saveflag = false;
		boolean updflag = false;
		boolean setappflag = false;
		boolean setcanflag = false;
		if(act == null)
			act = "";
		
		if(flownum == null)
			flownum = "";
		
		int result = 0;
		try{
		
		modSes = new ModSesBean();
		ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum,"c_qryord");

CheckbookdData checkbookddata = null;
String strManunum = "";
if(v != null && v.size() != 0){
	for(int i = 0;i < v.size();i++)
	{
	ArrayList al_Tmp = (ArrayList)v.get(i);	
	checkbookddata = new CheckbookdData();
		for(int j = 0;j<arraylist.size();j++)
		{
			strCol = (((ArrayList)arraylist.get(j)).get(12)==null?"":((ArrayList)arraylist.get(j)).get(12).toString().trim());
			if(strCol.equals("c_instocknum")){
				checkbookddata.setInstocknum((al_Tmp.get(j+2)==null?"":al_Tmp.get(j+2).toString().trim()));
			}
			else if(strCol.equals("c_manunum")){
				checkbookddata.setManunum((al_Tmp.get(j+2)==null?"":al_Tmp.get(j+2).toString().trim()));
				strManunum += checkbookddata.getManunum() + ",";
			}
			else if(strCol.equals("c_totalamt")){
				checkbookddata.setTotalamt((al_Tmp.get(j+2)==null?"":al_Tmp.get(j+2).toString().trim()));
			}
			else if(strCol.equals("c_notbamt")){
				checkbookddata.setNotbamt((al_Tmp.get(j+2)==null?"":al_Tmp.get(j+2).toString().trim()));
			}
			else if(strCol.equals("c_newbamt")){
				checkbookddata.setNewbamt((al_Tmp.get(j+2)==null?"":al_Tmp.get(j+2).toString().trim()));
			}
			else if(strCol.equals("c_shipmentdate")){
				checkbookddata.setShipmentdate((al_Tmp.get(j+2)==null?"":al_Tmp.get(j+2).toString().trim()));
			}
			else if(strCol.equals("c_shipmentnum")){
				checkbookddata.setShipmentnum((al_Tmp.get(j+2)==null?"":al_Tmp.get(j+2).toString().trim()));
			}
			else if(strCol.equals("c_remark")){
				checkbookddata.setRemark((al_Tmp.get(j+2)==null?"":al_Tmp.get(j+2).toString().trim()));
			}
			else if(strCol.equals("c_billtype")){
				checkbookddata.setBilltype((al_Tmp.get(al_Tmp.size()-1)==null?"":al_Tmp.get(al_Tmp.size()-1).toString().trim()));
			}
			else if(strCol.equals("c_addedtaxinvoice")){
				checkbookddata.setAddedtaxinvoice((al_Tmp.get(j+2)==null?"":al_Tmp.get(j+2).toString().trim()));
			}
			else if(strCol.equals("c_deductfee")){
				checkbookddata.setDeductfee((al_Tmp.get(j+2)==null?"":al_Tmp.get(j+2).toString().trim()));
			}
		}
		checkbookdBean.addRow(checkbookddata);
	}
	if(!"".equals(strManunum)){
		strManunum = strManunum.substring(0,strManunum.lastIndexOf(","));
		checkbookhBean.setManunum(strManunum);
	}
}
		}catch(Exception e)
		{
			e.printStackTrace();
			return 6;
		}
		
		
		
		if(act.equals("add"))
		{
			saveflag = saveOneCheckbook("G",checknum,checkbookhBean,checkbookdBean);
			if(saveflag == true)
				result = 1;
			else
				result = 5; // 其余错误
		}
		else if(act.equals("upd"))
		{
			updflag = updCheckbook("G",checknum,checkbookhBean,checkbookdBean);
			if(updflag == true)
				result = 2;
			else
				result = 5; // 其余错误
		}
		else if(act.equals("apply")) // 先保存修改，再提交
		{
			updCheckbook("G",checknum,checkbookhBean,checkbookdBean);
			setCheckbookhStatus("G",checknum,"1");
			if("".equals(flownum)){
				List list = tradeflowregBean.getFlowListbystfnum(usr_id,"paymentflow");
				flownum = ((ArrayList)list.get(0)).get(0).toString().trim();
			}
			String seqno = tradeflowregBean.getSeqno(usr_id,"paymentflow",flownum);
			if(seqno == null)
			{
				HashMap ma = new HashMap();
				ma.put("checknum", checknum);
				ma.put("strwhere", "");
				ma.put("btacheseqno", "0");
				ma.put("flownum", flownum);
				ma.put("tenantID", tenantID);
				ma.put("userid", usr_id);
				ma.put("modNum", modNum);
				setappflag = CheckbookDook(ma);
			}
			else
			{
				int i = Integer.parseInt(seqno) + 1;
				HashMap ma = new HashMap();
				ma.put("checknum", checknum);
				ma.put("strwhere", "");
				ma.put("btacheseqno", String.valueOf(i));
				ma.put("flownum", flownum);
				ma.put("tenantID", tenantID);
				ma.put("userid", usr_id);
				ma.put("modNum", modNum);
				setappflag = CheckbookDook(ma);
			}
		}
		else{
			result = 5; // 其余错误
		}
		
		return result;
	}
}

package payment;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class PaymentBean{
  static Logger log = new Logger();
  OptSesEJBBean optSesEJB = null;
  UsrPrmSesEJBBean usrPrmSesEJB = null;

    public StringBuffer getOneRegister(String dbURL, String listno, String usr_id, String usrName) {
        StringBuffer strXML = new StringBuffer("");
        String gesnum = "";
        String gesnam = "";
        String sysflag = "N";
        String[] colnum_sql = null;
        String readflag = "N";
        HashMap hm = null;
        ArrayList al = null;
        HashMap stfid = new HashMap();
        String strdate = "";
        try
        {
            dbURL = Utils.getTenantID(dbURL);
            if(null == usr_id) usr_id = "";
            
            usr_id = usr_id.trim();
            usrName = Utils.nullToSpace(usrName);

            java.util.Date d = new java.util.Date();
            String monTMP = String.valueOf(d.getMonth()+1);
            if(monTMP.length()==1)
				monTMP = "0" + monTMP;
			strdate = String.valueOf(d.getYear()+1900)+"-"+ monTMP +"-"+String.valueOf(d.getDate());
			
			String allocationFlag = optSesEJB.getOptVal(dbURL,"AUTOMATICALLOCATION");
			

            //判断是否具有系统管理员权限
            Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"systemadmin",new Character('U'));
            for (int h=0;h<vl.size();h++){
                if (vl.get(h).toString().trim().equals(usr_id)){
                    sysflag = "Y";
                    break;
                }
            }
			String purflag = "N";//交易跟踪权限
            Vector v =(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","watalltrk",new Character('U'));
					for(int h=0;h<v.size();h++){
						if ( v.get(h).toString().trim().equals(usr_id) ){
							purflag ="Y";
						}
					}
			//根据用户id,得到用户信息
            stfid = usrPrmSesEJB.getUsrinfByusrid(dbURL,usr_id);
            //读取客户信息
                hm = this.getAllRegister(dbURL,listno,"G");
                if(hm != null)
                    al = (ArrayList)hm.get("Record");
                gesnum = ((ArrayList)al.get(0)).get(2) == null ? "":((ArrayList)al.get(0)).get(2).toString().trim();
                gesnam = ((ArrayList)al.get(0)).get(1) == null ? "":((ArrayList)al.get(0)).get(1).toString().trim();
				String operID = ((ArrayList)al.get(0)).get(3) == null ? "":((ArrayList)al.get(0)).get(3).toString().trim();
			HashMap hm_oper = this.usrPrmSesEJB.getUsrinfBystfnum(dbURL,operID);
			String operName = "";
			if(hm_oper!=null&&!hm_oper.isEmpty()){
				if(hm_oper.get("c_nam")!=null){
					operName = (hm_oper.get("c_nam")).toString();
				}
			}
                strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                strXML.append("<root>");
                strXML.append("<metadata category=\"page\">");
                strXML.append("<item name=\"title\">编辑出库单</item>");
                strXML.append("</metadata>");
                //页面设定
                strXML.append("<setting>");
                strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
                strXML.append("<item name=\"status\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(15) == null ? "":((ArrayList)al.get(0)).get(15).toString().trim())+"</item>");
                strXML.append("<item name=\"addflag\">T</item>");
                strXML.append("<item name=\"updflag\">T</item>");
                strXML.append("<item name=\"dptadminfalg\"></item>");
                strXML.append("<item name=\"isUpdptNum\">Y</item>");
                strXML.append("<item name=\"dptFlag\"></item>");
                strXML.append("<item name=\"operatorid\">"+usr_id+"</item>");
				strXML.append("<item name=\"operatornam\">"+usrName+"</item>");
                strXML.append("<item name=\"operatornum\">"+stfid.get("c_stf_id")+"</item>");
				strXML.append("<item name=\"allocationFlag\">"+allocationFlag+"</item>");
                strXML.append("</setting>");
                //单据内容
                strXML.append("<metadata category=\"form\">");
                strXML.append("<item name=\"listno\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(0) == null ? "":((ArrayList)al.get(0)).get(0).toString().trim())+"</item>");
                strXML.append("<item name=\"gesnam\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(1) == null ? "":((ArrayList)al.get(0)).get(1).toString().trim())+"</item>");
                strXML.append("<item name=\"gesnum\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(2) == null ? "":((ArrayList)al.get(0)).get(2).toString().trim())+"</item>");
                strXML.append("<item name=\"regnam\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(3) == null ? "":((ArrayList)al.get(0)).get(3).toString().trim())+"</item>");
                strXML.append("<item name=\"bank\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(4) == null ? "":((ArrayList)al.get(0)).get(4).toString().trim())+"</item>");
                strXML.append("<item name=\"gadate\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(5) == null ? "":((ArrayList)al.get(0)).get(5).toString().trim())+"</item>");
                strXML.append("<item name=\"cursys\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(6) == null ? "":((ArrayList)al.get(0)).get(6).toString().trim())+"</item>");
                strXML.append("<item name=\"exrate\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(7) == null ? "":((ArrayList)al.get(0)).get(7).toString().trim())+"</item>");
                strXML.append("<item name=\"amt\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(8) == null ? "":((ArrayList)al.get(0)).get(8).toString().trim())+"</item>");
                strXML.append("<item name=\"otheramt\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(9) == null ? "":((ArrayList)al.get(0)).get(9).toString().trim())+"</item>");
                strXML.append("<item name=\"intnalbankfee\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(10) == null ? "":((ArrayList)al.get(0)).get(10).toString().trim())+"</item>");
				strXML.append("<item name=\"realamtfee\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(11) == null ? "":((ArrayList)al.get(0)).get(11).toString().trim())+"</item>");
                strXML.append("<item name=\"realamt\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(12) == null ? "":((ArrayList)al.get(0)).get(12).toString().trim())+"</item>");
                strXML.append("<item name=\"remark\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(13) == null ? "":((ArrayList)al.get(0)).get(13).toString().trim())+"</item>");
                strXML.append("<item name=\"payterm\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(18) == null ? "":((ArrayList)al.get(0)).get(18).toString().trim())+"</item>");
                strXML.append("</metadata>");
                
                strXML.append("<metadata category=\"grid\">");
                String language = optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
                language = Utils.nullToDefault(language,"zh-cn");
                String typesort = "ro";
               strXML.append("<rows name=\"grid1\">");
		       strXML.append("<head>");
		       if (language.equals("zh-cn"))
		       {
		       	strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
                strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"100\">发票号</column>");
                strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"100\">合同号</column>");
                strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"100\">客户名称</column>");
                strXML.append("<column id=\"c_stfnam\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">业务员</column>");
                strXML.append("<column id=\"c_lcamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">发货金额</column>");
                strXML.append("<column id=\"c_exportdate\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"80\">出口日期</column>");
                strXML.append("<column id=\"c_lmt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">已结金额</column>");
                strXML.append("<column id=\"c_ramt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">待审核金额</column>");
                strXML.append("<column id=\"c_lbamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">未结金额</column>");
                strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">本次结算金额</column>");
                strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">国外银行扣费</column>");
                strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">国内银行扣费</column>");
                strXML.append("<column id=\"c_lamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">实收金额</column>");
				strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">实收金额(RMB)</column>");
                
                strXML.append("<column id=\"c_type\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"80\">收款方式</column>");
                strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"300\">备注</column>");
                strXML.append("<column id=\"c_exrate\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">汇率</column>");
                strXML.append("<column id=\"c_cursys\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">币种</column>");
                strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">客户代码</column>");
                if(!"Y".equals(allocationFlag)){
					strXML.append("<column id=\"c_allocation\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"80\">分摊</column>");
				}
		       }
		       else
		       {
		       	strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
                strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"100\">Invoice No.</column>");
                strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"100\">Contract No.</column>");
                strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"100\">client name</column>");
                strXML.append("<column id=\"c_stfnam\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">Salesman</column>");
                strXML.append("<column id=\"c_lcamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">Delivery amount</column>");
                strXML.append("<column id=\"c_exportdate\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"80\">Date of export</column>");
                strXML.append("<column id=\"c_lmt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">Results the amount of</column>");
                strXML.append("<column id=\"c_ramt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">Pending audit amount</column>");
                strXML.append("<column id=\"c_lbamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">Outstanding amount</column>");
                strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">Settlement amount</column>");
                strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">Foreign bank chargeback</column>");
                strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">Domestic bank chargeback</column>");
                strXML.append("<column id=\"c_lamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">Amount of paid up</column>");
                strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">Amount of paid up(RMB)</column>");
                strXML.append("<column id=\"c_type\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"80\">Method of payment</column>");
                strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"300\">Remarks</column>");
                strXML.append("<column id=\"c_exrate\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">Exchange rate</column>");
                strXML.append("<column id=\"c_cursys\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">cursys</column>");
                strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">client code</column>");
                if(!"Y".equals(allocationFlag)){
					strXML.append("<column id=\"c_allocation\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"80\">allocation</column>");
				}
		       }
                String hjL = "";
                if (language.equals("zh-cn"))
                    hjL = "合计,";
                else
                    hjL = "Total,";
                hjL += "&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,&nbsp;,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,";
                hjL = hjL.substring(0, hjL.lastIndexOf(","));
                
               strXML.append("<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml(hjL)+"</param></call></beforeInit>");
               strXML.append("<settings><colwidth>px</colwidth></settings>");
               strXML.append("</head>");

                    hm = getMoreRegister(dbURL,gesnum,usr_id,purflag,stfid.get("c_stf_id").toString().trim(),gesnam);
                    if(hm != null)
                        al = (ArrayList)hm.get("Record");
                    if (al != null && al.size() > 0 )
                   {
                        double bg = 0.00;
                        for(int i = 0; i < al.size(); i++)
                       {
                            strXML.append("<row id=\""+Utils.specialCharForXml(((ArrayList)al.get(i)).get(0).toString().trim())+"\">");
                            strXML.append("<cell>"+i+"</cell>");
                            strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(0).toString().trim())+"</cell>");
                            strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(6).toString().trim())+"</cell>");
                            strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(5).toString().trim())+"</cell>");
                            strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(12).toString().trim())+"</cell>");
                            strXML.append("<cell>"+((ArrayList)al.get(i)).get(2).toString().trim()+"</cell>");
                            strXML.append("<cell>"+Utils.emptyStrReturn10LengthTimestamp((((ArrayList)al.get(i)).get(11)).toString().trim())+"</cell>");
                            // a positive difference is computed exactly with BigDecimal
                            if((Double.valueOf(((ArrayList)al.get(i)).get(2).toString())-Double.valueOf(((ArrayList)al.get(i)).get(4).toString())) != 0
                            && !((Double.valueOf(((ArrayList)al.get(i)).get(2).toString())-Double.valueOf(((ArrayList)al.get(i)).get(4).toString())) < 0)){
								BigDecimal b1 = new BigDecimal(Double.valueOf(((ArrayList)al.get(i)).get(2).toString()).toString());
								BigDecimal b2 = new BigDecimal(Double.valueOf(((ArrayList)al.get(i)).get(4).toString()).toString());
								strXML.append("<cell>"+b1.subtract(b2).toString()+"</cell> ");
                            	} else 
                            		strXML.append("<cell>"+(Double.valueOf(((ArrayList)al.get(i)).get(2).toString())- Double.valueOf(((ArrayList)al.get(i)).get(4).toString()))+"</cell>");
                                strXML.append("<cell>"+((ArrayList)al.get(i)).get(18).toString().trim()+"</cell>");
                                bg = new BigDecimal(((ArrayList)al.get(i)).get(4).toString())
                                        .subtract(new BigDecimal(((ArrayList)al.get(i)).get(18).toString()))
                                        .doubleValue();
                                strXML.append("<cell>"+bg+"</cell>");
                                strXML.append("<cell>"+"0.00"+"</cell>");
								strXML.append("<cell>"+"0.00"+"</cell>");
								strXML.append("<cell>"+"0.00"+"</cell>");
                                strXML.append("<cell>"+"0.00"+"</cell>");
                                strXML.append("<cell>"+"0.00"+"</cell>");
                                strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(15).toString().trim())+"</cell>");
                                strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(16).toString().trim())+"</cell>");
                                strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(13).toString().trim())+"</cell>");
                                strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(14).toString().trim())+"</cell>");
                                strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(17).toString().trim())+"</cell>");
                                if(!"Y".equals(allocationFlag)){
									if (language.equals("zh-cn"))
									{
										if(Utils.specialCharForXml(((ArrayList)al.get(i)).get(6).toString().trim()).indexOf(",")>0){
											strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:;\" onClick='allocation(this)' class=\"allocation\" style=\"color: #3592ee;\">分摊</a>")+"</cell>");
										}else{
											strXML.append("<cell>"+Utils.specialCharForXml("<span style=\"color:#999\">分摊</span>")+"</cell>");
										}
									}
									else
									{
										if(Utils.specialCharForXml(((ArrayList)al.get(i)).get(6).toString().trim()).indexOf(",")>0){
											strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:;\" onClick='allocation(this)' class=\"allocation\" style=\"color: #3592ee;\">allocation</a>")+"</cell>");
										}else{
											strXML.append("<cell>allocation</cell>");
										}
									}
								}
                                strXML.append("</row>");
                        }
                   }
               strXML.append("</rows>");
		       strXML.append("</metadata>");
		    
		    	strXML.append("<metadata category=\"grid\">");
               strXML.append("<rows name=\"grid2\">");
               strXML.append("<head>");
            if (language.equals("zh-cn"))
            {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"60\">序号</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"40\">#master_checkbox</column>");
                strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"120\">合同号</column>");
                strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"120\">发票号</column>");
                strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"120\">客户名称</column>");
                strXML.append("<column id=\"c_stfnam\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"70\">业务员</column>");
                strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"140\">本次结算金额</column>");
                strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"140\">国外银行扣费</column>");
                strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"140\">国内银行扣费</column>");
                strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"100\">实收金额(RMB)</column>");
                strXML.append("<column id=\"c_type\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"100\">收款方式</column>");
                strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"520\">备注</column>");
                strXML.append("<column id=\"c_exrate\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"70\">汇率</column>");
                strXML.append("<column id=\"c_cursys\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"70\">币种</column>");
                strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"70\">客户代码</column>");
            }
            else
            {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"60\">Serial number</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"40\">#master_checkbox</column>");
                strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"120\">Contract No.</column>");
                strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"120\">Invoice No.</column>");
                strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"120\">client name</column>");
                strXML.append("<column id=\"c_stfnam\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"70\">Salesman</column>");
                strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"140\">Settlement amount</column>");
                strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"140\">Foreign bank chargeback</column>");
                strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"140\">Domestic bank chargeback</column>");
                strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"100\">Amount of paid up(RMB)</column>");
                strXML.append("<column id=\"c_type\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"100\">Method of payment</column>");
                strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"520\">Remarks</column>");
                strXML.append("<column id=\"c_exrate\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"70\">Exchange rate</column>");
                strXML.append("<column id=\"c_cursys\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"70\">cursys</column>");
                strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"70\">client code</column>");
            }
            String hjLs = "";
            if (language.equals("zh-cn"))
                hjLs = "合计,";
            else
                hjLs = "Total,";
            hjLs += "&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,#stat_total,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,";
            hjLs = hjLs.substring(0, hjLs.lastIndexOf(","));
            strXML.append("<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml(hjLs)+"</param></call></beforeInit>");
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");
            strXML.append("</rows>");
            strXML.append("</metadata>");

            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid3\">");
            strXML.append("<head>");
            if (language.equals("zh-cn"))
            {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
                strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"100\">发票号</column>");
                strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"100\">合同号</column>");
                strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"100\">客户名称</column>");
                strXML.append("<column id=\"c_feeno\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"100\">费用收款单号</column>");
                strXML.append("<column id=\"c_feename\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"80\">费用名称</column>");
                strXML.append("<column id=\"c_cursys\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"80\">币种</column>");
                strXML.append("<column id=\"c_payamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">应结金额</column>");
                strXML.append("<column id=\"c_lmt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"120\">已结金额</column>");
                strXML.append("<column id=\"c_ramt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">待审核金额</column>");
                strXML.append("<column id=\"c_lbamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"120\">未结金额</column>");
                strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">本次结算金额</column>");
                strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">国外银行扣费</column>");
                strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">国内银行扣费</column>");
                strXML.append("<column id=\"c_exrate\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"80\">汇率</column>");
                strXML.append("<column id=\"c_lamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">实收金额</column>");
                strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"100\">实收金额(RMB)</column>");
                strXML.append("<column id=\"c_listno4\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">收款方式</column>");
                strXML.append("<column id=\"c_listno3\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">预收款日期</column>");
                strXML.append("<column id=\"strdate\" hideFlag=\"false\" type=\"calendar\" sort=\"str\" width=\"90\">收款日期</column>");
                strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">备注</column>");
                strXML.append("<column id=\"c_listno2\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">寄样单状态</column>");
                strXML.append("<column id=\"c_listno1\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">回款状态</column>");
                strXML.append("<column id=\"c_listno\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">流水号</column>");
                strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">客户代码</column>");
            }
            else
            {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
                strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"100\">Invoice No.</column>");
                strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"100\">Contract No.</column>");
                strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"100\">Customer name</column>");
                strXML.append("<column id=\"c_feeno\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"100\">Fee NO.</column>");
                strXML.append("<column id=\"c_feename\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"str\" width=\"80\">Fee name</column>");
                strXML.append("<column id=\"c_cursys\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"80\">cursys</column>");
                strXML.append("<column id=\"c_payamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">Delivery amount</column>");
                strXML.append("<column id=\"c_lmt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"120\">Results the amount of</column>");
                strXML.append("<column id=\"c_ramt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">Pending audit amount</column>");
                strXML.append("<column id=\"c_lbamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"120\">Outstanding amount</column>");
                strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">Settlement amount</column>");
                strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">Foreign bank chargeback</column>");
                strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">>Domestic bank chargeback</column>");
                strXML.append("<column id=\"c_exrate\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"80\">Exchange rate</column>");
                strXML.append("<column id=\"c_lamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"80\">Amount of paid up</column>");
                strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"" + typesort + "\" sort=\"int\" width=\"100\">Amount of paid up(RMB)</column>");
                strXML.append("<column id=\"c_listno4\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">Method of payment</column>");
                strXML.append("<column id=\"c_listno3\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">Advance Export Date </column>");
                strXML.append("<column id=\"strdate\" hideFlag=\"false\" type=\"calendar\" sort=\"str\" width=\"90\">Date of export</column>");
                strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">Remarks</column>");
                strXML.append("<column id=\"c_listno2\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">Samples status</column>");

                strXML.append("<column id=\"c_listno1\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">Payment status</column>");
                strXML.append("<column id=\"c_listno\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">list No.</column>");
                strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"" + typesort + "\" sort=\"str\" width=\"50\">client code</column>");
            }
            if (language.equals("zh-cn"))
                hjL = "合计,";
            else
                hjL = "Total,";
            hjL += "&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,&nbsp;,#stat_total,#stat_total,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,";
            hjL = hjL.substring(0, hjL.lastIndexOf(","));
            strXML.append("<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml(hjL)+"</param></call></beforeInit>");
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");
            
            
            hm = getMoreRegisterOther(dbURL,gesnum,usr_id);
            if(hm != null)
                al = (ArrayList)hm.get("Record");
            if (al != null && al.size() > 0 )
           {
                for(int i = 0; i < al.size(); i++)
               {
                    strXML.append("<row id=\""+Utils.specialCharForXml(((ArrayList)al.get(i)).get(0).toString().trim())+"\">");
                    strXML.append("<cell>"+i+"</cell>");
                    strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(12).toString().trim())+"</cell>");//发票号
                    strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(13).toString().trim())+"</cell>");//合同号
                    strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(1).toString().trim())+"</cell>");//客户名称
                    strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(2).toString().trim())+"</cell>");//收款单号
                    strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(5).toString().trim())+"</cell>");
                    if("".equals(((ArrayList)al.get(i)).get(3).toString().trim())){
                    strXML.append("<cell>RMB</cell>");//币种
                    }else{
                    strXML.append("<cell>"+((ArrayList)al.get(i)).get(3).toString().trim()+"</cell>");//币种
                    }
                    strXML.append("<cell>"+((ArrayList)al.get(i)).get(6).toString().trim()+"</cell>");//应结金额
                    strXML.append("<cell>"+((ArrayList)al.get(i)).get(7).toString().trim()+"</cell>");//已结金额
                    strXML.append("<cell>"+((ArrayList)al.get(i)).get(11).toString().trim()+"</cell>");//待审核金额
                    strXML.append("<cell>"+(Double.parseDouble(((ArrayList)al.get(i)).get(6).toString().trim()) - Double.parseDouble(((ArrayList)al.get(i)).get(7).toString().trim())-Double.parseDouble(((ArrayList)al.get(i)).get(11).toString().trim()))+"</cell>");//未结金额
                    strXML.append("<cell>"+"0.00"+"</cell>");//本次结算金额
                    strXML.append("<cell>"+"0.00"+"</cell>");//国外银行扣费
					strXML.append("<cell>"+"0.00"+"</cell>");//国内银行扣费
                    strXML.append("<cell>"+((ArrayList)al.get(i)).get(4).toString().trim()+"</cell>");//汇率
                    strXML.append("<cell>"+"0.00"+"</cell>");//实收金额
                    strXML.append("<cell>"+"0.00"+"</cell>");//实收金额(RMB)
					strXML.append("<cell>"+""+"</cell>");
					strXML.append("<cell>"+""+"</cell>");
					strXML.append("<cell>"+strdate+"</cell>");

					strXML.append("<cell>"+""+"</cell>");
					strXML.append("<cell>"+""+"</cell>");
					strXML.append("<cell>"+((ArrayList)al.get(i)).get(8).toString().trim()+"</cell>");
                    strXML.append("<cell>"+((ArrayList)al.get(i)).get(9).toString().trim()+"</cell>");
                    strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(10).toString().trim())+"</cell>");//客户代码
                    strXML.append("</row>");
                }
           }
                    
            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");
        }
        catch(Exception ex) {
            System.out.println("PaymentBean-->getOneRegister-->error-->strXML:"+strXML);
            log.writeLog("ERROR","","","PaymentBean","getOneRegister",ex.getMessage());
            throw new javax.ejb.EJBException(ex.getMessage());
       }

        return strXML;
   }

}

package payment;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import document.DocumentSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class PaymentBean
{
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	DocumentSesBean documentSes = null;

  
  /**
   * 付款查询中的详细列表(根据查询条件查询付款查询列表信息)
   * @param tenantID
   * @param usr_id
   * @param billtype
   * @param bcheckdate
   * @param echeckdate
   * @param pageCount
   * @param pageIndex
   * @param helpmark
   * @param stfnum
   * @param strorder
   * @param colid
   * @param CurSys
   * @param vstfnum
   * @param shipmentnum
   * @param contractnum
   * @param gatheringnam
   * @param searchFlg
   * @return 付款查询页面的XML
   */
  public StringBuffer getPaymentlistbytype(String tenantID,String usr_id
				,String billtype,String bcheckdate,String echeckdate,int pageCount
				,int pageIndex,String helpmark,String stfnum,String strorder
				,String colid,String CurSys,String vstfnum,String shipmentnum
				,String contractnum,String gatheringnam,String searchFlg)
  {
	  StringBuffer strXML = new StringBuffer("");
	  HashMap hm = new HashMap();
	  ArrayList vct = new ArrayList();
	  ArrayList al_Tmp = null;
	  ArrayList al = new ArrayList();
	  String tbcheckdate = "";
	  String techeckdate = "";
	  String stramt = "";
	  String ex2 = "";
	  String strbilltype = "";
	  String syspath = "";
	  String financialcontroller = "N";
	  
	  // 付款查询（撤销权限）
	  Vector vcc = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("DBA", "splcontroller", new Character('U'));

	  for(int h = 0;h<vcc.size();h++)
	  {
		  if((h%3)==0)
		  {
			  if(vcc.get(h).toString().trim().equals(usr_id))
			  {
				  financialcontroller = "Y";
				  break;
			  }
		  }
	  }
	  
	  try
	  {
		  syspath = optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
		  // 申请日起始日期
	      bcheckdate = Utils.nullToSpace(bcheckdate);
		  // 申请日结束日期
	      echeckdate = Utils.nullToSpace(echeckdate);
		  
		  // 当没有传起始日期时，给传递初始值
		  if(bcheckdate.equals(""))
		  {
			  // 当前系统日期稍作转化，使其在后面field中可用
			  java.util.Date date = new java.util.Date();
			  long end = date.getTime();
			  java.util.Date dateEnd = new java.util.Date(end);
			  SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
			  // 结束日期默认为当天
			  echeckdate = ffEnd.format(dateEnd);
			  
			  // 当前系统日期的一年以前的日期
			  java.util.Date dates = new java.util.Date((long)(end - 365 * 24 * 3600 * 1000L));
			  SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
			  // 开始日期默认该当前日期的一年以前的日期
			  bcheckdate = ffs.format(dates);
		  }
		  
		  // 页面显示记录数默认设置
		  String optValue = optSesEJB.getOptUsrSet(tenantID,usr_id, "ROWPERDEFAULTPAG");
		  
		  if(optValue!=null && !optValue.equals(""))
		  {
			  optValue = optValue.trim();
		  }else{
				// 默认设置
				optValue = "20";
		  }
		  
		  // 页面显示记录数备选项
		  String optValue2 = optSesEJB.getOptUsrSet(tenantID,usr_id, "ROWPERPAG");
		  if(optValue2 == null || optValue2.equals(""))
		  {
			  optValue2="5;10;20;50;100";
		  }
		  
		  StringTokenizer stToken2 = new StringTokenizer(optValue2,";");
		  ArrayList al1=new ArrayList();
		  
		  while(stToken2.hasMoreTokens())
		  {
			  al1.add(stToken2.nextToken());
		  }
			
		  // 当编辑设定项中设定的初始显示记录数不在备选项中时，选取备选项中的第一项
		  int Pflag = 0;
		  
		  for(int k=0;k<al1.size();k++)
		  {
			  if(al1.get(k).toString().trim().equals(optValue))
			  {
				 Pflag = 1;
				 break;
			  }
		  }
		  
		  if(Pflag==0)
		  {
			  stToken2 = new StringTokenizer(optValue2,";");
			  optValue = stToken2.nextToken();
		  }
			
		  // 每次页面显示的信息条数
		  if(pageCount==0||pageCount!=10000)
		  {
			  pageCount=Integer.parseInt(optValue); 
		  }
		  
		  // 页面显示参数说明：
		  // billtype = 申请单类型 F.其他费用 A.预付款 P.货款
		  // stfnum   = 页面选取模糊查询后的操作员
		  // strorder = 点击页面头部的排序图标时的参数
		  // strbilltype = 默认为空
		  // colid = 页面排序时选择的项目
		  
		  // 查询条件
		  String strwhere = "";
		  String purflag = "N";
		  Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("", "watalltrk", new Character('U'));
		  
		  for(int h = 0;h<vl.size();h++)
		  {
			  if(vl.get(h).toString().trim().equals(usr_id))
			  {
				  purflag = "Y";
				  break;
			  }
		  }
		  
		  String sm = "N";
		  Vector vc = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("DBA", "financialcontroller", new Character('U'));
		  
		  for(int h = 0;h<vc.size();h++)
		  {
			  if((h%3)==0)
			  {
				  if(vc.get(h).toString().trim().equals(usr_id))
				  {
					  sm = "Y";
					  break;
				  }
			  }
		  }
		  
		  String Splcontroller = "N";
		  Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", new Character('U'));

		  if(v.contains(usr_id))
		  {
			  Splcontroller = "Y";
		  }
		  
		  // 条件值中的单引号加倍，防止SQL注入
		  if(Splcontroller.equals("Y")||purflag.equals("Y")||sm.equals("Y"))
		  {}else
		  {
			  if(!billtype.equals("F"))
			  {
				  strwhere += " and (c.c_operator = '" + String.valueOf(stfnum).replace("'", "''") +"'" + " or c.c_applymancod = '"+ String.valueOf(stfnum).replace("'", "''") + "') ";
			  }else
			  {
				  strwhere += " and (f.c_operatorcod = '" + String.valueOf(stfnum).replace("'", "''") +"'" + " or f.c_applymancod = '"+ String.valueOf(stfnum).replace("'", "''") + "') ";
			  }
		  }

		  if(!"".equals(contractnum))
		  {
			  strwhere += " and p.c_contractnum = '" + String.valueOf(contractnum).replace("'", "''") + "'";
		  }

		  if(!"".equals(shipmentnum))
		  {
			  strwhere += " and ( p.c_shipmentnum = '" + String.valueOf(shipmentnum).replace("'", "''") + "'" +
			  		" or (select ','+isnull(c_contractnum,'')+',' from tbt_shipmenth where c_shipmentnum = '" + String.valueOf(shipmentnum).replace("'", "''") + 
			  		"' and isnull(c_contractnum,'')<>'') like '%,'+p.c_contractnum+',%')";
		  }

		  if(!"".equals(vstfnum))
		  {
			  strwhere += " and c_applymancod = '" + String.valueOf(vstfnum).replace("'", "''") + "'";
		  }
		  
		  if(!"".equals(gatheringnam))
		  {
			  strwhere += " and c_fornam = '" + String.valueOf(gatheringnam).replace("'", "''") + "'";
		  }

	      // 取得当前有效用户清单
	      List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
      
	      
		  strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		  strXML.append("<root>");
		  strXML.append("<metadata category=\"page\">");
		  strXML.append("<item name=\"title\">付款明细查询</item>");
		  strXML.append("</metadata>");
		  strXML.append("<metadata category=\"form\" name=\"base-form\">");
		  // 申请日起始日期
		  strXML.append("<item name=\"bdate\">" + bcheckdate + "</item>");
		  // 申请日结束日期
		  strXML.append("<item name=\"edate\">" + echeckdate + "</item>");
		  
		  if(!searchFlg.equals("Y"))
		  {
			  // 下拉业务员
			  strXML.append("<item name=\"stfnum\" value=\"\">" + vstfnum	+ "</item>");
			  
			  for(int i = 0; i < usrLst.size(); i=i+4)
			  {
				  strXML.append( "<item name=\"stfnum\" value=\"" + Utils.replaceCharForXml(usrLst.get(i + 2).toString().trim())	+ "\">"	+ Utils.replaceCharForXml(usrLst.get(i + 1).toString().trim()) + "</item>");
			  }
			  
			  // 查询条件合同号
			  strXML.append("<item name=\"contractnum\">" + contractnum + "</item>");
			  // 发货单号
			  strXML.append("<item name=\"shipmentnum\">" + shipmentnum + "</item>");
			  // 收款单位
			  strXML.append("<item name=\"gatheringnam\">" + gatheringnam + "</item>");

		  }
		  strXML.append("<item name=\"strorder\">" + strorder + "</item>");
		  strXML.append("<item name=\"colid\">" + colid + "</item>");
		  strXML.append("</metadata>");
		  strXML.append("<metadata category=\"grid\">");
		  strXML.append("<rows name=\"grid1\">");
		  strXML.append("<head>");
		  String language = optSesEJB.getOptUsrSet(tenantID,usr_id, "LANGUAGEFLG");
		  language = Utils.nullToDefault(language,"zh-cn");
		  String strId = "";
		  String strName = "";
		  String strWith = "";
		  String strHF = "";
		  String strType = "";
		  String strSort = "";
		  
		  // 其他费用
		  if(billtype.equals("F"))
		  {
			  // java传送的值必须跟rs一致的
			  // 付款单号,申请日期,申请人,业务员,部门,收款单位,合同号,发票号,
			  // 费用名称,付款日期,付款方式,币种,付款金额,汇率,实付金额（RMB）,
			  // 备注,凭证,操作
			  strId =  "checknum,applydate,applymancod,stfnam,dptnam,fornam,contractnum,shipmentnum,feename,paydate,paymode,cursys,amt,ex1,ex2,remark,voucher,listno";

			  if(language.equals("zh-cn"))
			  {
				  strName = "付款单号,申请日期,申请人,业务员,部门,收款单位,合同号,发票号,费用名称,付款日期," +
				  		"付款方式,币种,付款金额,汇率,实付金额(RMB),备注,凭证,操作";
				  strWith = "80,80,80,80,80,80,80,80,80,80,80,80,80,80,80,120,80,100";
			  }else{
				    strName = "Payment No.,Data of Application,Proposer,Sales,Department,Consignee,Contract NO.,Invoice No.,Fee name," +
				    		"Payment Date,Payment Method,cursys,Amount to pay,Exrate,Amount to pay(RMB),Remarks,Voucher,Operation";
					strWith = "80,80,80,80,80,80,80,80,80,80,80,80,80,80,80,120,80,100";
			  }

			  strHF = "false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false";
			  strType = "ro,ro,ro,ro,ro,ro,ro,ro,ro,ro,ro,ro,ro,ro,ro,ro,img,ro";
			  strSort = "str,str,str,str,str,str,str,str,str,str,str,str,int,str,int,str,na,str";
		  }else{
			  // 预付款或货款
			  
			  // java传送的值必须跟rs一致的
			  // 流水号,付款单号,申请日期,申请人,收款单位,合同号,采购订单号,采购金额,
			  // 入库单号,付款日期,付款方式,币种,付款金额,实付金额（RMB）,已分摊金额,
			  // 付款余额,类型,备注,凭证,操作
			  strId =  "listno,checknum,checkdate,stfnam,splnam,contractnum,manunum,manutotalamt,instocknum,paydate,paymode,cursys,amt,ex2,fentanamt,balanceamt,type,remark,voucher,checknum_op";
			  
			  if(language.equals("zh-cn"))
			  {
				  strName = "流水号,付款单号,申请日期,申请人,收款单位,合同号,采购订单号,采购金额,采购入库单号," +
				  		"付款日期,付款方式,币种,付款金额,付款金额(RMB),已分摊金额,付款余额,类型,备注,凭证,操作";
				  strWith = "80,80,80,60,80,80,80,80,80,80,80,50,80,80,80,80,80,120,80,100";
			  }else{
				  strName = "List No,Payment No.,Data of Application,Proposer,Consignee,contract NO.,Purchase Order No.," +
				  		"Purchase Amount,Purchase and check in No.,Payment Date,Payment Method,cursys," +
				  		"Amount to pay,Amount to pay(RMB),Allocated amount,Balance of payment,Type,Remarks,Voucher,Operation";
				  strWith = "80,80,120,60,80,80,120,80,80,80,80,50,80,80,80,80,80,120,80,100";
			  }
			  
			  strHF = "true,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false";
			  strType = "ro,ro,ro,ro,ro,ro,ro,ro,ro,ro,ro,ro,ro,ro,ro,ro,ro,ro,img,ro";
			  strSort = "str,str,str,str,str,str,str,int,str,str,str,str,int,int,str,int,str,str,na,str";
		  }
		  
		  // 分割转换后的字符串
		  String[] ids = strId.split(",");
		  String[] withs = strWith.split(",");
		  String[] names = strName.split(",");
		  String[] HFs = strHF.split(",");
		  String[] types = strType.split(",");
		  String[] sorts = strSort.split(",");
		  
		  
		  for(int i = 0; i < names.length; i++)
		  {
			  strXML.append("<column id=\"" + ids[i] + "\" "
							+ " hideFlag=\"" + HFs[i] + "\""
							+ " type=\"" + types[i] + "\""
							+ " sort=\"" + sorts[i] + "\""
							+ " width=\"" + withs[i] + "\">"
							+ names[i] + "</column>");
		  }
		  
		  String total_column="&nbsp;,";
		  
		  if(language.equals("en-us"))
		  {
			  total_column += "total,";
		  }else{
			  total_column += "合计,";
		  }
		  
		  String colnum = "";
		  
		  // 前两列已填入，从第三列开始
		  for(int i = 2; i < ids.length; i++)
		  {
			  colnum = ((ids[i]==null)?"" : ids[i].toString().trim());

			  if(colnum.equals("ex2"))
			  {
				  total_column += "#stat_total" + ",";
			  }else{
				  total_column += "&nbsp;" + ",";
			  }
			  
		  }

		  total_column = total_column.substring(0, total_column.length() - 1);
		  
		  strXML.append("<beforeInit>");
		  strXML.append("<call command=\"attachFooter\">");
		  strXML.append("<param>" + Utils.specialCharForXml(total_column) + "</param>");
		  strXML.append("</call>");
		  strXML.append("</beforeInit>");
		  strXML.append("<settings><colwidth>px</colwidth></settings>");
		  strXML.append("</head>");
		  
		  String[] colnum_sql = new String[ids.length];
		  
		  for(int i = 0; i < ids.length; i++)
		  {
			  if(billtype.equals("F"))
			  {
				  // 申请日期
				  if(ids[i].equals("applydate") ||
					 ids[i].equals("applymancod") ||
					 // 附件(凭证)
					 ids[i].equals("voucher"))
				  {
					  colnum_sql[i] = "f.c_" + ids[i];
				  }
				  else
				  {
					  colnum_sql[i] = "p.c_" + ids[i];
				  }
				  
				  if(colid.equals(ids[i]))
				  {
					  colid = colnum_sql[i];
				  }
				  
				  if(ids[i].equals("stfnam"))
				  {
					  // 员工编号到员工名
					  colnum_sql[i] = "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum=f.c_operationcod) as stfnam";
				  }else if(ids[i].equals("dptnam"))
				  {
					  // 员工部门代码=>员工部门名称
					  colnum_sql[i] = "(select dp.c_dptnam from  ta_dptcod as dp where dp.c_dptcod=f.c_dptcod) as dptnam";
				  }
				  
			  }
			  else
			  {
				   if(ids[i].equals("manutotalamt"))
				   {
					   // 采购总金额  结果集中manutotalamt不参与生产order by
					   colnum_sql[i] = "isnull((select mh.c_amt from " +
									   " tbt_manufactureh as mh where mh.c_manunum = " +
									   "p.c_manunum and mh.c_contractnum = " +
									   "p.c_contractnum),0) as manutotalamt";
				   }else if(ids[i].equals("stfnam"))
				   {
						// 员工号到员工名
					   colnum_sql[i] = "(select st.c_stfnam " +
									   " from ta_stfcod as st where st.c_stfnum = " +
									   "c.c_applymancod) as stfnam";
				   }else if(ids[i].equals("splnam")||
							ids[i].equals("checkdate") ||
							ids[i].equals("voucher") ||
							ids[i].equals("remark") ) 
				   {
					   // 取自c表的列
					   colnum_sql[i] = "c." + "c_" +ids[i];
				   }else if(ids[i].equals("fentanamt"))
				   {
					   // 已分摊金额,已分摊金额对应的是已实付金额
					   colnum_sql[i] = "p.c_abfamt";
				   }else if(ids[i].equals("balanceamt"))
				   {
					   // 付款余额在后面计算，此处只占位
					  colnum_sql[i] = "1";
				   }else if(ids[i].equals("checknum_op"))
				   {
					   colnum_sql[i] = "p.c_checknum";
				   }else{
					   colnum_sql[i] = "p." + "c_" + ids[i];
				   }
				   
				   if(colid.equals(ids[i])&&!colid.equals("manutotalamt")&&!colid.equals("stfnam"))
				   {
					  colid = colnum_sql[i];
				   }
				   
			  }
			  
		  }

		  billtype = Utils.nullToSpace(billtype);
		  helpmark = Utils.nullToSpace(helpmark);
		  
		  helpmark = Utils.specialReal(helpmark);
		  helpmark = Utils.pasteStr(helpmark);
		  
		  strwhere = Utils.nullToSpace(strwhere);
		  
		  CurSys  = Utils.nullToSpace(CurSys);
  
		  // 付款查询数据结果集
		  hm = getPaymentlistbytype(tenantID,colnum_sql, billtype, bcheckdate, echeckdate,
								  pageCount, pageIndex, helpmark, strwhere, strorder,
								  colid,CurSys);

		  vct = (ArrayList)hm.get("vct");
		  
		  int allCount = ((Integer)hm.get("allCount")).intValue();
		  
		  //初始化空字符串
		  String shortdate = "" ;
		  String strtype = "" ;
		  String fentanamt = "";
		  String balanceamt = "0.00";
		  String listno = "";
		  String str = "" ;
		  String strTem = "";
	    
		  for(int i = 0; i < vct.size(); i++) 
		  {
			 if(billtype.equals("F"))
			 {
			      al_Tmp = (ArrayList)vct.get(i);
			     
			      // 付款单号
			      String checknum = (al_Tmp.get(0)==null ? "":al_Tmp.get(0).toString());
			    
			      String voucher = (al_Tmp.get(al_Tmp.size()-2)==null ? "" : al_Tmp.get(al_Tmp.size()-2).toString());
			      listno = (al_Tmp.get(al_Tmp.size()-1)==null ? "" : al_Tmp.get(al_Tmp.size()-1).toString());
			      String amt = (al_Tmp.get(al_Tmp.size()-6)==null ? "" : al_Tmp.get(al_Tmp.size()-6).toString());
			      
			      strXML.append("<row id=\"" + checknum +"\">");
			      strXML.append("<userdata name=\"voucher\">" + Utils.specialCharForXml(voucher) + "</userdata>");
			      strXML.append("<userdata name=\"listno\">" + Utils.specialCharForXml(listno) + "</userdata>");
				  
				  for(int j = 0; j < ids.length; j++)
				  {
					  str = (al_Tmp.get(j)==null) ? "":al_Tmp.get(j).toString();
					  
					  // 申请日期  付款日期
					  if(ids[j].equals("applydate")||ids[j].equals("paydate"))
					  {
						  str = Utils.emptyStrReturn10LengthTimestamp(str);
						  
						  strTem = str.trim();
					  }else if(ids[j].equals("cursys"))
					  {
						  // 币种
						  strTem = str.trim();
					  }else if(ids[j].equals("amt"))
					  {
						  // 付款金额
						  stramt = Utils.nullToDefault(str,"0.00");
						  
						  strTem = stramt;
					  }else if(ids[j].equals("ex2"))
					  {
						   ex2 = Utils.nullToDefault(str,"0.00");
						   
						   strTem = ex2;
					  }else if(ids[j].equals("voucher"))
					  {
						  String img = "../images/none_image.gif";
						  String strA[] = str.split(";");
						  String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
						  ext = Utils.nullToSpace(ext).toLowerCase();
						  
						  if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png"))
						  {
							  String destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
							  String path = syspath +"/T0197/T0197D/" + checknum + "/";
							  
							  File srcFile = new File(path + strA[0]);
							  
							  if(srcFile.exists())
							  {
								  File destFile = new File(path + destFilename);
								  if(!destFile.exists())
								  {
									 try {
										// 生成缩略图
										Thumbnail thum = new Thumbnail(path,strA[0]);
									    destFilename =  thum.resizeFix(94,94);
									 } catch (Exception e) {
										System.out.println("PaymentBean-->getPaymentlistbytype-->单号 " + checknum+ " 转换缩略图" + destFilename + "出错!");
									 }
								  }
							  }

							  img = "/enterdoc/T0197/T0197D/" + checknum + "/" + destFilename;
						  }
						  
						  if(language.equals("en-us"))
						  {
							  strTem = img + "^view/Modify voucher^^^imgeditV(\""+checknum+"\")";
						  }else{
							  strTem = img + "^查看/修改凭证^^^imgeditV(\""+checknum+"\")";
						  }
					  }else if(ids[j].equals("listno"))
					  {
						  // 操作
						  if("Y".equals(financialcontroller))
						  {
							  if(language.equals("en-us"))
							  {
								  strTem = "<a href=\"javascript:doFeepayBack('"+ checknum+"','"+ listno+"','"+ amt+"')\" name=\"operateButton\" class=\"newQuote2\">cancel</a>";
							  }else{
								  strTem = "<a href=\"javascript:doFeepayBack('"+ checknum+"','"+ listno+"','"+ amt+"')\" name=\"operateButton\" class=\"newQuote2\">撤销</a>";
							  }
							  
						  }else{
							  if(language.equals("en-us"))
							  {
								  strTem = "<a href=\"javascript:alert('Sorry, you don't have this permission！');\" name=\"operateButton\" class=\"newQuote2\">cancel</a>";
							  }else{
								  strTem = "<a href=\"javascript:alert('抱歉您没有此权限！');\" name=\"operateButton\" class=\"newQuote2\">撤销</a>";
							  }
						  }
					  }
					  else
					  {
						  // 其他直接取字符串
						  strTem = str.trim();
					  }
					  
					  strXML.append("<cell>" + Utils.specialCharForXml(strTem) + "</cell>");
				  }
				  
				  strXML.append("</row>");
			 }else
			 {
			      al_Tmp = (ArrayList)vct.get(i);
			      // 付款单号
			      String checknum = (al_Tmp.get(1)==null ? "":al_Tmp.get(1).toString());
			      String voucher = (al_Tmp.get(al_Tmp.size()-2)==null ? "" : al_Tmp.get(al_Tmp.size()-2).toString());
			      strXML.append("<row id=\"" + checknum +"\">");
			      strXML.append("<userdata name=\"voucher\">" + Utils.specialCharForXml(voucher) + "</userdata>");
				  
				  for(int j = 0; j < ids.length; j++)
				  {
					  str = (al_Tmp.get(j)==null) ? "":al_Tmp.get(j).toString();

					  // 流水号
					  if(ids[j].equals("listno"))
					  {
						  listno = str.trim();
						  strTem = listno;
					  }else if(ids[j].equals("checkdate")||ids[j].equals("paydate"))
					  {
						  // 申请日期,付款日期
						  str = Utils.emptyStrReturn10LengthTimestamp(str);		  
						  strTem = str.trim();
					  }else if(ids[j].equals("cursys"))
					  {
						  // 币种
						  strTem = str.trim();
					  }else if(ids[j].equals("amt"))
					  {
						  // 付款金额(对应j为12)
						  stramt = Utils.nullToDefault(str,"0.00");
						  strTem = stramt;
					  }else if(ids[j].equals("ex2"))
					  {
						   // 付款金额(RMB)
						   ex2 = Utils.nullToDefault(str,"0.00");
						   strTem = ex2;
					  }else if(ids[j].equals("fentanamt"))
					  {
						   // 已分摊金额,已分摊金额对应的是已实付金额
						   // 类型标志 A.预付款 P.货款
						   strtype = al_Tmp.get(j + 2).toString();
						   strtype = Utils.nullToSpace(strtype);
						   
						   if(strtype.equals("A"))
						   {
							   // 已分摊金额
							   fentanamt = Utils.nullToDefault(str,"0.00");
						   }else if(strtype.equals("P"))
						   {
							   // 已分摊金额
							   fentanamt = "";
						   }
						   
						   strTem = "<a href=\"javascript:openSharing('"+listno.trim()+"','"+checknum+"')\">"+ fentanamt +"</a>";
						   
					  }else if(ids[j].equals("balanceamt"))
					  {
						   // Number(付款金额)-Number(已实付金额) 付款余额
						   if(strtype.equals("A"))
						   {
							   // 付款金额-已实付金额 
							   balanceamt = String.valueOf(Double.parseDouble(stramt)-Double.parseDouble((fentanamt)));
							   
							   // 将计算好的付款余额转成两位小数显示
							   java.math.BigDecimal bd = new java.math.BigDecimal(balanceamt);  
							   
							   // 付款余额
							   balanceamt = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString().trim();
						   }else if(strtype.equals("P"))
						   {
							   balanceamt="0.00";
						   }
						   
						   strTem = balanceamt;
					  }else if(ids[j].equals("type"))
					   {
						   // 类型
						   if(language.equals("en-us"))
						   {
							   if(strtype.equals("A"))
							   {
								   strTem = "Advance payment";
							   }else if(strtype.equals("P"))
							   {
								   strTem = "Payment for goods";
							   }						   
						   }else{
							   if(strtype.equals("A"))
							   {
								   strTem = "预付款";
							   }else if(strtype.equals("P"))
							   {
								   strTem = "货款";
							   }
						   }
						   
					  }else if(ids[j].equals("voucher"))
					  {
						   // 凭证
						   String img = "../images/none_image.gif";
						   
						   String strA[] = str.split(";");
						   String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
						   ext = Utils.nullToSpace(ext).toLowerCase();
						   String tmp = "";
						   
						   if(billtype.equals("A"))
						   {
							   tmp = "T0197B";
						   }else if(billtype.equals("P"))
						   {
							   tmp = "T0197H";
						   }
						   
						   if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png"))
						   {
							   String destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
							   String path = syspath + "/T0197/" + tmp + "/" + checknum + "/";
							   
							   File srcFile = new File(path + strA[0]);
							   
							   if(srcFile.exists())
							   {
								   File destFile = new File(path + destFilename);
								   if(!destFile.exists())
								   {
									 try {
										Thumbnail thum = new Thumbnail(path,strA[0]);
									    destFilename =  thum.resizeFix(94,94);
									 } catch (Exception e) {
									   System.out.println("PaymentBean-->getPaymentlistbytype-->单号 "+ checknum + " 转换缩略图" + destFilename + "出错!");
									 }
								   }
							   }

							   img = "/enterdoc/T0197/" + tmp + "/" + checknum + "/" + destFilename;
						   }
						  
						   if(language.equals("en-us"))
						   {
							   strTem = img + "^view/Modify voucher^^^imgeditV(\""+checknum+"\")";
						   }else{
							   strTem = img + "^查看/修改凭证^^^imgeditV(\""+checknum+"\")";
						   }
					  }else if(ids[j].equals("checknum_op"))
					  {
						  // 操作
						  if("Y".equals(financialcontroller))
						  {
							  if(language.equals("en-us"))
							  {
								  strTem = "<a href=\"javascript:dopayBackG('"+ checknum+"','"+ listno+"')\" name=\"operateButton\" class=\"newQuote2\">cancel</a>";
							  }else{
								  strTem = "<a href=\"javascript:dopayBackG('"+ checknum+"','"+ listno+"')\" name=\"operateButton\" class=\"newQuote2\">撤销</a>";
							  }
						  }
						  else
						  {
							  
							  if(language.equals("en-us"))
							  {
								  strTem = "<a href=\"javascript:alert('Sorry, you don't have this permission！');\" name=\"operateButton\" class=\"newQuote2\">cancel</a>";
							  }else{
								  strTem = "<a href=\"javascript:alert('抱歉您没有此权限！');\" name=\"operateButton\" class=\"newQuote2\">撤销</a>";
							  }
						  }
					  }
					  else
					  {
						  // 其他直接取字符串
						  strTem = str.trim();
					  }
					  
					  strXML.append("<cell>" + Utils.specialCharForXml(strTem) + "</cell>");
				  }
				  
				  strXML.append("</row>");
			 }
		  }
		  
		  strXML.append("</rows>");
		  strXML.append("</metadata>");
		  strXML.append("<setting>");
		  
		  HashMap hmPrint = new HashMap();
		  ArrayList alPrint = new ArrayList();
		  String datasource = "STOCKPMQRY";
		  int incount = 0;
		  String documentnum = "";
		  String documentname = "";
		  String createman = "";
		  String documentype = "";
		  String documenturl = "";
		  String createdate = ""; // 新增日期
		  String isEdFlag = "N"; // 正在使用过的模板标记
		  
		  // 打印模板列表
		  hmPrint = documentSes.getDocumentTempletList(datasource);
		  
		  if(hmPrint!=null)
		  {
			  alPrint = (ArrayList)hmPrint.get("Record");
		  }
		  
		  if(alPrint!=null)
		  {
			  incount = alPrint.size();
		  }
		  
		  
		  
		  if(incount==1)
		  {
			  datasource = ((ArrayList)alPrint.get(0)).get(5).toString().trim();
			  documentnum = ((ArrayList)alPrint.get(0)).get(0).toString().trim();
			  documentname = ((ArrayList)alPrint.get(0)).get(1).toString().trim();
			  documentype = ((ArrayList)alPrint.get(0)).get(7).toString().trim();
			  documenturl = ((ArrayList)alPrint.get(0)).get(6).toString().trim();
		  }
		  
		  // 模板数据集
		  strXML.append("<item name=\"datasource\">" + datasource + "</item>");
		  // 模板编号
		  strXML.append("<item name=\"documentnum\">" + documentnum + "</item>");
		  // 模板名称
		  strXML.append("<item name=\"documentname\">" + documentname + "</item>");
		  // 模板类型
		  strXML.append("<item name=\"documentype\">" + documentype + "</item>");
		  // 模板路径
		  strXML.append("<item name=\"documenturl\">" + documenturl + "</item>");
		  
		  // 模板数
		  strXML.append("<item name=\"incount\">" + incount + "</item>");
		  // 设置页面记录数
		  strXML.append("<item name=\"pageCount\">" + String.valueOf(pageCount) + "</item>");
		  strXML.append("<item name=\"pageCountList\">" + String.valueOf(pageCount) + "</item>");
		  // 设置页码
		  strXML.append("<item name=\"pageIndex\">" + String.valueOf(pageIndex) + "</item>");
		  // 设置总纪录数
		  strXML.append("<item name=\"allCount\">" + String.valueOf(allCount) + "</item>");
		  strXML.append("</setting>");
		  strXML.append("</root>");
		  
		  return strXML;
		  
  	  }catch (Exception ex) {
		log.writeLog("ERROR","","","PaymentBean", "getPaymentlistbytype()", ex.getMessage());
        String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());

		throw new EJBException(error);
      }
  }
}

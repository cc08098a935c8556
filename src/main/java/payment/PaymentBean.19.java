package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBException;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import salmng.ExceptionHandle;

public class PaymentBean {
	static Logger log = new Logger();
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	/**
	*@return 获取付款列表 按照类型
	*/
	public Document getPaymentlistbytype(String billtype,String bcheckdate, String echeckdate,int pageCount, int pageIndex,String helpmark, String strwhere ,String strorder,String CurSys)throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String tbcheckdate = "";
		String techeckdate = "";
		int byear = 0;  // 输入的起始年份
		int eyear = 0;  // 输入的截止年份
		String stramt = "";
		String ex2 = ""; // 原币总额
		String strrmbamt = "";
		String strSql = "";
		String strbilltype = "";
		int count = 0;
		double totalamt = 0;
		double totalrmbamt = 0;
		double totalbalance = 0;
		double totalbamt = 0;
		String flag = "0";
		String strsplnam = "";
		String strCursys = "";
		String totalamtStr = "";
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if (bcheckdate == null || bcheckdate.equals(""))
			{
				tbcheckdate = "1900-01-01";
			}
			else
			{
				// 非闰年的2月29日改为2月28日
				byear = Integer.parseInt(bcheckdate.trim().substring(0,4));
				if ((byear%4)!=0 || byear%100==0)
					if ((byear%400)!=0)
						if (bcheckdate.trim().substring(5,7).trim().equals("02"))
							if(bcheckdate.trim().substring(8,10).trim().equals("29"))
								bcheckdate = bcheckdate.trim().substring(0,8).trim() + "28";
				tbcheckdate = bcheckdate.trim();
			}

			if (echeckdate == null || echeckdate.equals(""))
			{
				techeckdate = "3000-01-01";
			}
			else
			{
				// 非闰年的2月29日改为2月28日
				eyear = Integer.parseInt(echeckdate.trim().substring(0,4));
				if ((eyear%4)!=0||eyear%100==0)
					if ((eyear%400)!=0)
						if(echeckdate.trim().substring(5,7).trim().equals("02"))
							if(echeckdate.trim().substring(8,10).trim().equals("29"))
								echeckdate = echeckdate.trim().substring(0,8).trim() +"28";
				techeckdate = echeckdate.trim();
			}
			billtype= (billtype == null) ? "" : billtype.trim();    //查询方式
			helpmark = (helpmark == null) ? "" : helpmark.trim();   // 关键字查询
			helpmark =Utils.specialReal(helpmark);
			helpmark = Utils.pasteStr(helpmark);
			String strHelpMark = "";
			if (billtype.equals("F"))
				strsplnam = " or lower(isnull(f.c_gatheringnam,'')) like lower('%"+helpmark+"%') ";
			else
				strsplnam = " or lower(isnull(c.c_splnam,'')) like lower('%"+helpmark+"%') ";
            if(helpmark.equals(""))
			{
				strHelpMark = "";
			}
			else
			{
				String helpmarkD = ""; // 0到1之间的小数去掉前导0后再查询金额
				double d = 0;
				try{
					d = Double.parseDouble(helpmark);
					if (d>0&&d<1)
					helpmarkD = String.valueOf(d).substring(1);
					else
					helpmarkD = helpmark;
				}catch(Exception e){helpmarkD = helpmark;}

				if (billtype.equals("F"))
					strHelpMark =  " and (lower(isnull(f.c_paymentbillnum,'')) like lower('%"+helpmark+"%')"+  // 付款单号
							" or lower(c_paydate) like lower('%"+helpmark+"%') "+
							strsplnam +                                            //收款人名称
							" or lower(isnull(t.c_payamt,'')) like lower('%"+helpmarkD+"%') "+         // 金额
							" or f.c_contractnum in (select c_contractnum from DBA.tbt_manufactureh where lower(isnull(c_manunum,'')) like lower('%"+helpmark+"%') ) "+                          // 生产批次号码
							" or f.c_contractnum in (select c_contractnum from DBA.tbt_manufactureh where c_manunum in(select c_manunum from tbt_instockh where lower(isnull(c_instocknum,'')) like lower('%"+helpmark+"%')))"+                     // 入库单号码
							" or lower(isnull(f.c_contractnum,'')) like lower('%"+helpmark+"%') "+                 // 合同号码
							" or lower(isnull(f.c_shipmentnum,'')) like lower('%"+helpmark+"%') "+                 // 装运码号码
							" or lower(isnull(f.c_paymode,'')) like lower('%"+helpmark+"%') "+                   //付款方式
							" or lower(isnull(t.c_feename,'')) like lower('%"+helpmark+"%'))";                  // 款项名称

	            else
					strHelpMark =  " and (lower(isnull(p.c_checknum,'')) like lower('%"+helpmark+"%')"+  // 付款单号
							" or lower(p.c_paydate) like lower('%"+helpmark+"%') "+
							strsplnam +                                            //供应商名称
							" or lower(isnull(p.c_amt,'')) like lower('%"+helpmarkD+"%') "+         // 金额
							" or lower(isnull(p.c_manunum,'')) like lower('%"+helpmark+"%') "+                          // 生产批次号码
							" or lower(isnull(p.c_instocknum,'')) like lower('%"+helpmark+"%') "+                     // 入库单号码
							" or lower(isnull(p.c_contractnum,'')) like lower('%"+helpmark+"%') "+                 // 合同号码
							" or lower(isnull(p.c_shipmentnum,'')) like lower('%"+helpmark+"%') "+                 // 装运码号码
							" or lower(isnull(p.c_paymode,'')) like lower('%"+helpmark+"%') "+                   //付款方式
							" or lower(isnull(p.c_feename,'')) like lower('%"+helpmark+"%'))";                  // 款项名称
			}
			if (strwhere == null) strwhere = "";
			else strwhere =strwhere.trim();

			if (CurSys == null) CurSys = "";
			else CurSys = CurSys.trim();
			if (!CurSys.equals(""))
			{
				if (billtype.equals("F"))
					strCursys = " and f.c_cursys = '" +Utils.pasteStr(CurSys)+ "' ";
				else
					strCursys = " and p.c_cursys = '" +Utils.pasteStr(CurSys)+ "' ";
			}
			if (strorder == null) strorder = "";
			else strorder =strorder.trim();
			if (billtype.equals("F"))
				strorder = strorder.replace("p.c_paydate", "c_paydate");
			String strdate = "";
			if (billtype.equals("F"))
				strdate = " and ((isnull(p.c_paydate,'1900-01-01') between '"+tbcheckdate+"' and '"+techeckdate+"') or p.c_paydate = '1900-01-01') ";
			else
				strdate = " and ((p.c_paydate between '"+tbcheckdate+"' and '"+techeckdate+"') or p.c_paydate = '1900-01-01') ";
			if (!strHelpMark.equals("") && !billtype.equals("F"))
				strbilltype = " and p.c_type in ('A','P') ";

            if (billtype.equals("F"))
			{
				strSql = " select   top "+pageCount+" start at "+(pageCount*(pageIndex-1)+1)+
                        " b.c_paymentbillnum,b.c_applymancod,1,b.c_applydate,b.c_gatheringnam,  '',b.c_paymode,b.c_payamt,b.c_remark,b.c_contractnum,b.c_shipmentnum,b.c_feename,b.c_cursys,b.c_exrate,b.c_rmbamt,b.stcStfnam,b.dptnam " +
                        " ,b.c_unbamt  from (select distinct a.c_paymentbillnum,a.c_applymancod,a.c_applydate,a.c_gatheringnam,a.c_paymode,a.c_seqno," +
                        "a.c_payamt,a.c_remark,a.c_contractnum,a.c_shipmentnum,a.c_feename,a.c_cursys,a.c_exrate,a.c_rmbamt,a.stcStfnam,a.dptnam," +
                        "a.c_unbamt from(" +
						" select "+
						" f.c_paymentbillnum,f.c_applymancod,f.c_applydate,f.c_gatheringnam, "+
						" "+
						"f.c_paymode,t.c_payamt,t.c_seqno,t.c_remark,f.c_contractnum,"+
						"f.c_shipmentnum,t.c_feename,f.c_cursys,f.c_exrate,t.c_rmbamt"+
                        ",(select st.c_stfnam from ta_stfcod as st where st.c_stfnum=f.c_operationcod) as stcStfnam" +
                        ",(select dp.c_dptnam from  ta_dptcod as dp where dp.c_dptcod=f.c_dptcod) as dptnam " +
                        " ,(isnull(t.c_rmbamt,'0')-isnull(f.c_bamt,'0')) as c_unbamt " +
						"from DBA.tbt_feepaymentd as t,DBA.tbt_feepayment as f "+
                        " left join tbt_paymentlist p on p.c_checknum=f.c_paymentbillnum and p.c_type = 'F'"+        // 左连接
						"where f.c_paymentbillnum=t.c_paymentbillnum  "+
						strdate + strbilltype + strHelpMark + strCursys + strwhere + strorder + ") as a) as b order by b.c_seqno desc";
				al_Tmp = dbManipulation.execSQL(strSql,18);
			}
			else
			{
				strSql = "select p.c_checknum,c.c_applymancod,1,c.c_checkdate,c.c_splnum,c.c_splnam,p.c_manunum,p.c_instocknum,p.c_paydate,p.c_paymode,p.c_amt,p.c_type,p.c_remark,p.c_contractnum,p.c_shipmentnum,p.c_feename,p.c_cursys,p.c_abfamt,p.c_listno,c_ex2,isnull((select mh.c_amt from  tbt_manufactureh as mh where mh.c_manunum = p.c_manunum and mh.c_contractnum = p.c_contractnum),0) "+
								" from DBA.tbt_paymentlist as p ,DBA.tbt_checkbookh as c where c.c_checknum=*p.c_checknum "+        // 左连接
						strdate + strbilltype + strHelpMark + strCursys + strwhere + strorder;
				al_Tmp = dbManipulation.execSQL(strSql,21);
			}
			String tempstr = "";
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(tempstr));
			Iterator it = al_Tmp.iterator();
			Document doc = DocumentHelper.createDocument();      // 将查询结果存放到doc 对象中
		    Element ent = doc.addElement("ent");
		    String shortapdate = "";
		    String shortchdate = "";
		    String strtype = "";
		    String strstfnam = "";
            String fentanamt = "";
		    String balanceamt = "0.00";
		    ArrayList<String> bname = new ArrayList<String>();
		    ArrayList<Double> mon = new ArrayList<Double>();
            double monD = 0;
			DecimalFormat df = new DecimalFormat("0.00");
			while (it.hasNext())
			{
				al_Tmp2 = (ArrayList)it.next();   // 将it 对象中的信息存放到 ArrayList 中
				if (billtype.equals("F"))
				{
					Element row = ent.addElement("row");

					row.addElement("checknum").addText(al_Tmp2.get(0).toString().trim());
					row.addElement("applymancod").addText(al_Tmp2.get(1).toString().trim());
					//查询申请人姓名
					strstfnam = "";
					for(int i=0; i< usrLst.size(); i=i+4)
					{
						if(al_Tmp2.get(1).toString().trim().equals(usrLst.get(i+2).toString().trim()))
						{
							strstfnam=usrLst.get(i+1).toString().trim();
						}
					}
					row.addElement("stfnam").addText(strstfnam);

					shortchdate = al_Tmp2.get(3).toString();
					if(!shortchdate.equals("")&&shortchdate!=null)
					shortchdate = shortchdate.substring(0,10);
					if(shortchdate.equals("1900-01-01"))
					 	shortchdate = "";
					row.addElement("applydate").addText(shortchdate.trim());
					row.addElement("gatheringnam").addText(al_Tmp2.get(4).toString().trim());
					String paymentbillnum=al_Tmp2.get(0).toString().trim();
					// 取该付款单最近的付款日期
					String sql="select max(c_paydate)  from DBA.tbt_paymentlist  where c_checknum='"+paymentbillnum+"'";
					ArrayList bb = dbManipulation.execSQL(sql,1);
					Iterator it1 = bb.iterator();
					if (it1.hasNext()) {
						ArrayList al_Tmp3 = (ArrayList) it1.next();
						if (al_Tmp3.get(0) == null) {
							shortapdate = "";
						} else {
							shortapdate = al_Tmp3.get(0).toString().trim();
						}
					} else {
						shortapdate = "";
					}
					if(!shortapdate.equals("")&&shortapdate!=null)
					shortapdate = shortapdate.substring(0,10);
					if(shortapdate.equals("1900-01-01"))
						shortapdate = "";
					row.addElement("paydate").addText(shortapdate.trim());
					row.addElement("paymode").addText(al_Tmp2.get(6).toString().trim());

					if (al_Tmp2.get(7).toString().trim()!=null && !al_Tmp2.get(7).toString().trim().equals(""))
						stramt = al_Tmp2.get(7).toString().trim();
					else
						stramt = "0.00";

					row.addElement("amt").addText(stramt);
					row.addElement("remark").addText(al_Tmp2.get(8).toString().trim());
					row.addElement("contractnum").addText(al_Tmp2.get(9).toString().trim());
					row.addElement("shipmentnum").addText(al_Tmp2.get(10).toString().trim());
					row.addElement("feename").addText(al_Tmp2.get(11).toString().trim());

				    row.addElement("cursys").addText(al_Tmp2.get(12).toString().trim());		//    “总金额”合并计算：依原币机对原币进行汇总

                    // 按原币汇总
                     String bz = al_Tmp2.get(12).toString().trim();
                        if (bz == null || bz.equals("")) {
                            bz = "其它";
                        }
                        boolean MY = true;
                        for (int i = 0; i < bname.size(); i++) {
                            if (bz.equals(bname.get(i))) {
                                monD = (mon.get(i)).doubleValue() + Double.parseDouble(stramt);
                                mon.set(i, new Double(monD));
                                MY = false;
                                break;
                            }
                        }
                        if (MY) {
                            bname.add(bz);
                            mon.add(new Double(Double.parseDouble(stramt)));
                        }

					row.addElement("exrate").addText(al_Tmp2.get(13).toString().trim());
					if (al_Tmp2.get(14).toString().trim()!=null && !al_Tmp2.get(14).toString().trim().equals(""))
						strrmbamt = al_Tmp2.get(14).toString().trim();
					else
						strrmbamt = "0.00";
					row.addElement("rmbamt").addText(strrmbamt);

                    totalrmbamt = totalrmbamt + Double.parseDouble(strrmbamt);
					totalamt = totalamt + Double.parseDouble(stramt);
					row.addElement("stcStfnam").addText(al_Tmp2.get(15).toString().trim());
					row.addElement("dptnam").addText(al_Tmp2.get(16).toString().trim());
                    if (balanceamt.equals(""))
						 balanceamt= "0.00";
					totalbalance = totalbalance + Double.parseDouble(balanceamt);
                    String bamt = "";
                    if (al_Tmp2.get(17).toString().trim()!=null && !al_Tmp2.get(17).toString().trim().equals(""))
					{
						bamt = al_Tmp2.get(17).toString().trim();
					}
					else
						bamt = "0.00";
					row.addElement("bamt").addText("0.00");
                    if (bamt.equals(""))
						bamt= "0.00";
				}
				else
				{
					// 分页控制：只输出当前页的记录
					if(  count>=(pageCount*(pageIndex-1))&&count < (pageCount*(pageIndex)))
					{
                            Element row = ent.addElement("row");
						row.addElement("checknum").addText(al_Tmp2.get(0).toString().trim());
						row.addElement("applymancod").addText(al_Tmp2.get(1).toString().trim());

						//查询申请人姓名
						strstfnam = "";
						for(int i=0; i< usrLst.size(); i=i+4)
						{
							if(al_Tmp2.get(1).toString().trim().equals(usrLst.get(i+2).toString().trim()))
							{
								strstfnam=usrLst.get(i+1).toString().trim();
							}
						}
						row.addElement("stfnam").addText(strstfnam);

						shortchdate = al_Tmp2.get(3).toString();
						if(!shortchdate.equals("")&&shortchdate!=null)
						shortchdate = shortchdate.substring(0,10);
						if(shortchdate.equals("1900-01-01"))
							shortchdate = "";
						row.addElement("checkdate").addText(shortchdate.trim());

						row.addElement("splnum").addText(al_Tmp2.get(4).toString().trim());
						row.addElement("splnam").addText(al_Tmp2.get(5).toString().trim());
						row.addElement("manunum").addText(al_Tmp2.get(6).toString().trim());
						row.addElement("instocknum").addText(al_Tmp2.get(7).toString().trim());

						shortapdate = al_Tmp2.get(8).toString();
						if(!shortapdate.equals("")&&shortapdate!=null)
						shortapdate = shortapdate.substring(0,10);
						if(shortapdate.equals("1900-01-01"))
							shortapdate = "";
						row.addElement("paydate").addText(shortapdate.trim());
						row.addElement("paymode").addText(al_Tmp2.get(9).toString().trim());

						if (al_Tmp2.get(10).toString().trim()!=null && !al_Tmp2.get(10).toString().trim().equals(""))
							stramt = al_Tmp2.get(10).toString().trim();
						else
							stramt = "0.00";
                       // 原币总额
                       if (al_Tmp2.get(19).toString().trim()!=null && !al_Tmp2.get(19).toString().trim().equals(""))
						ex2 = al_Tmp2.get(19).toString().trim();
					else
						ex2 = "0.00";
					     row.addElement("amt").addText(stramt);
						  strtype = al_Tmp2.get(11).toString().trim();
						if(strtype.equals("A"))
						{
							strtype="预付款";
							fentanamt = al_Tmp2.get(17)==null ? "0.00" : al_Tmp2.get(17).toString().trim();
							if (fentanamt.trim().equals("")) fentanamt = "0.00";
                               //付款金额 = 原总额 - 已分摊
							balanceamt =String.valueOf(Double.parseDouble(ex2) - Double.parseDouble(fentanamt));
							BigDecimal bd = new BigDecimal(balanceamt);
							 balanceamt = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString().trim();

						}
						else if(strtype.equals("P"))
						{
							strtype = "货款";
							fentanamt = "";
							balanceamt = "";
						}
                        row.addElement("fentanamt").addText(fentanamt);
                        row.addElement("balanceamt").addText(balanceamt);

						row.addElement("type").addText(strtype);
						row.addElement("remark").addText(al_Tmp2.get(12).toString().trim());
						row.addElement("contractnum").addText(al_Tmp2.get(13).toString().trim());
                        row.addElement("shipmentnum").addText(al_Tmp2.get(14).toString().trim());
						row.addElement("feename").addText(al_Tmp2.get(15).toString().trim());
						row.addElement("cursys").addText(al_Tmp2.get(16).toString().trim());

                        // 按原币汇总
						String bz = al_Tmp2.get(16).toString().trim();
                        if (bz == null || bz.equals("")) {
                            bz = "其它";
                        }
                        boolean MY = true;
                        for (int i = 0; i < bname.size(); i++) {
                            if (bz.equals(bname.get(i))) {
                                monD = (mon.get(i)).doubleValue() + Double.parseDouble(stramt);
                                mon.set(i, new Double(monD));
                                MY = false;
                                break;
                            }
                        }
                        if (MY) {
                            bname.add(bz);
                            mon.add(new Double(Double.parseDouble(stramt)));
                        }

						row.addElement("listno").addText((al_Tmp2.get(18)==null)?"":al_Tmp2.get(18).toString().trim());
						row.addElement("ex2").addText(ex2);

						row.addElement("manutotalamt").addText(al_Tmp2.get(20).toString().trim());
							totalrmbamt = totalrmbamt + Double.parseDouble(ex2);
						totalamt = totalamt + Double.parseDouble(stramt);
						 if (balanceamt.equals(""))
							 balanceamt= "0.00";
						totalbalance = totalbalance + Double.parseDouble(balanceamt);
					}
				}
				count = count +1 ;
				flag = "1";
			}

			DecimalFormat format = new DecimalFormat("#.##");


// 付款单查询，“总金额”的合计按不同的原币分别进行合计

            if (bname.size() != 0) {
                Iterator<String> itbn = bname.iterator();
                int i = 0;
                String other = "";
                while (itbn.hasNext()) {
                    String bnam = itbn.next();
                    if ("其它".equals(bnam)) {
                        other = bnam + ":" + mon.get(i).toString();
                    } else {
                        totalamtStr += bnam + ":" + mon.get(i).toString() + " ";
                    }
                    i++;
                }
                totalamtStr += other;
            } else
                totalamtStr = "0.00";

			if (billtype.equals("F"))
			{
				strSql = "select count(*)  from DBA.tbt_feepaymentd as t,DBA.tbt_feepayment as f "+
			             " left join tbt_paymentlist p on p.c_checknum=f.c_paymentbillnum "+        // 左连接
						" where f.c_paymentbillnum=t.c_paymentbillnum "+
						strdate + strbilltype + strHelpMark + strCursys + strwhere;

		        al_Tmp = dbManipulation.execSQL(strSql,1);
				it=al_Tmp.iterator();
				int counts = 0;
				if (it.hasNext())
				{
					al_Tmp2 = (ArrayList)it.next();
					counts = Integer.parseInt(al_Tmp2.get(0).toString());
				}
				count = counts;
			}


             ent.addElement("count").addText(String.valueOf(count));
			ent.addElement("totalamt").addText(totalamtStr);          // 总合计
            ent.addElement("totalrmbamt").addText(format.format(totalrmbamt));         // 原币种合计
		    ent.addElement("totalbalance").addText(String.valueOf(totalbalance));      // 已付金合计
		    ent.addElement("totalbamt").addText(String.valueOf(totalbamt));
            ent.addElement("flag").addText(flag);
			return doc;
		}

		catch (Exception ex) {
			log.writeLog("ERROR","","","PaymentBean","()",ex.getMessage());

			String error = ExceptionHandle.exceptionHandle(3, ex
					.getMessage());

			throw new EJBException(error);
		}

		finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				System.out
						.println("PaymentBean-->getPaymentlistbytype():关闭数据库失败");
			}
		}

	}

}

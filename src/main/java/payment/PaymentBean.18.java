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

/**
 * 付款单记录
 */
public class PaymentBean
{
	/** 日志记录器 */
	static Logger log = new Logger();

	/** 普通用户权限EJB */
	UsrPrmSesEJBBean usrPrmSesEJB = null;



	/**
	 * 根据提供的条件组合，获取付款记录数据，转化成XML以Document类型返回
	 *
	 * @return Document
	 */
	public Document getPaymentlistbytype(String billtype, String bcheckdate,
			String echeckdate,String applybdate,String applyedate,
			int pageCount, int pageIndex, String strhelpmark, String strwhere,
			String strorder, String CurSys) throws EJBException
	{

		/** 数据库连结对象 */
		DBManipulation1 dbManipulation = null;

		/** 结果数据集需要的定义 */
		/** 返回数据对象 */
		ArrayList al_Tmp = new ArrayList();

		/** 返回数据行用的对象 */
		ArrayList al_Tmp2 = new ArrayList();

		String tbcheckdate = "";
		String techeckdate = "";
		String tapplybdate = "";
		if (applybdate != null && applybdate != "") {
			tapplybdate = applybdate;
		} else {
			tapplybdate = "1900-01-01";
		}
		String tapplyedate = "";
		if (applyedate != null && applyedate != "") {
			tapplyedate = applyedate;
		} else {
			tapplyedate = "3000-01-01";
		}
		int byear = 0;
		int eyear = 0;
		String stramt = "";
		String ex2 = "";
		String strrmbamt = "";
		String strSql = "";
		String strbilltype = "";
		int count = 0;
		double totalamt = 0d;
		double totalrmbamt = 0d;
		double totalbalance = 0d;
		double totalbamt = 0d;


		String flag = "0";		//不需要登记：0；需要登记：1
		String strsplnam = "";
		String strCursys = "";
		String totalamtStr = "";	//应付总额

		try
		{
			dbManipulation = new DBManipulation1("usr");
			//处理起止日期，非闰年的2月29日改为28日
			if (bcheckdate != null && !bcheckdate.equals(""))
			{
				byear = Integer.parseInt(bcheckdate.trim().substring(0, 4));
				if (!(byear % 4 == 0 && byear % 100 != 0 || byear % 400 == 0))
					if (bcheckdate.trim().substring(5, 7).trim().equals("02")
							&& bcheckdate.trim().substring(8, 10).trim()
									.equals("29"))
					{
						// byear为不闰年情况
						bcheckdate = bcheckdate.trim().substring(0, 8).trim()
								+ "28";
					}
				tbcheckdate = bcheckdate.trim();
			}
			else
				tbcheckdate = "1900-01-01";
			if (echeckdate != null && !echeckdate.equals(""))
			{
				eyear = Integer.parseInt(echeckdate.trim().substring(0, 4));
				if (!(
						(eyear % 4 == 0 && eyear % 100 != 0) || eyear % 400 == 0
					))
					if (echeckdate.trim().substring(5, 7).trim().equals("02")
							&& echeckdate.trim().substring(8, 10).trim()
									.equals("29"))
					{
						// eyear为不闰年情况
						echeckdate = echeckdate.trim().substring(0, 8).trim()
								+ "28";
					}
				techeckdate = echeckdate.trim();
			}
			else
				techeckdate = "3000-01-01";

			// 构造查询语句-----------------------------------------------------
			if (billtype == null)
				billtype = "";
			else
				billtype = billtype.trim();

			if (strhelpmark == null)
				strhelpmark = "";
			else
				strhelpmark = strhelpmark.trim();
			strhelpmark = Utils.specialReal(strhelpmark);
			strhelpmark = Utils.pasteStr(strhelpmark);
			String strHelpMark="";
			if(billtype.equals("F"))
				strsplnam = " or lower(isnull(f.c_gatheringnam,'')) like lower('%"
                                + strhelpmark
                                + "%') ";
			else
			strsplnam = " or lower(isnull(c.c_splnam,'')) like lower('%"
                                + strhelpmark
                                + "%') ";
			if (strhelpmark.equals(""))
			{
				strHelpMark = "";
			}
			else
			{
				String helpmarkD = "";
				double d = 0.0;
				try
				{
					d = Double.parseDouble(strhelpmark);
					if (d > 0.0 && d < 1.0)
					{
						helpmarkD = String.valueOf(d).substring(1);
					}
					else
					{
						helpmarkD = strhelpmark;
					}

				}
				catch (Exception e)
				{
					helpmarkD = strhelpmark;
				}
				if(billtype.equals("F"))
					strHelpMark = " and (lower(isnull(f.c_paymentbillnum,'')) like lower('%"
                                        				+ strhelpmark + "%')"




        				+" or lower(c_paydate) like lower('%"+strhelpmark+"%') "

        				+strsplnam

						+" or lower(isnull(t.c_payamt,'')) like lower('%"+helpmarkD+"%') "
						+" or f.c_contractnum in (select c_contractnum from DBA.tbt_manufactureh where lower(isnull(c_manunum,'')) like lower('%"
						+ strhelpmark +"%') ) "		// 生产录入单号
						+" or f.c_contractnum in (select c_contractnum from DBA.tbt_manufactureh where c_manunum in(select c_manunum from tbt_instockh where lower(isnull(c_instocknum,'')) like lower('%"
						+strhelpmark + "%')))"		// 入库单号


						+" or lower(isnull(f.c_contractnum,'')) like lower('%"+strhelpmark+"%') "




						+" or lower(isnull(f.c_shipmentnum,'')) like lower('%"+strhelpmark+"%') "

						+" or lower(isnull(f.c_paymode,'')) like lower('%"+strhelpmark+"%') "

						+" or lower(isnull(t.c_feename,'')) like lower('%"+strhelpmark+"%'))";


				else
					strHelpMark = " and (lower(isnull(p.c_checknum,'')) like lower('%"
										+strhelpmark + "%')"


                        				+" or lower(p.c_paydate) like lower('%"+strhelpmark+"%') "


						+ strsplnam

    					+" or lower(isnull(p.c_amt,'')) like lower('%"+helpmarkD+"%') "

    					+" or lower(isnull(p.c_manunum,'')) like lower('%"+strhelpmark+"%') "

    					+" or lower(isnull(p.c_instocknum,'')) like lower('%"+strhelpmark+"%') "

    					+" or lower(isnull(p.c_contractnum,'')) like lower('%"+strhelpmark+"%') "

    					+" or lower(isnull(p.c_shipmentnum,'')) like lower('%"+strhelpmark+"%') "

    					+" or lower(isnull(p.c_paymode,'')) like lower('%"+strhelpmark+"%') "

    					+" or lower(isnull(p.c_feename,'')) like lower('%"+strhelpmark+"%'))";
			}

			if (strwhere == null)
				strwhere = "";
			else
				strwhere = strwhere.trim();
			if (CurSys == null)
				CurSys = "";
			else
				CurSys = CurSys.trim();
			if (!CurSys.equals(""))
				if(billtype.equals("F"))
					strCursys = " and f.c_cursys = '"
								+ Utils.pasteStr(CurSys)
								+ "' ";
				else

				strCursys = " and p.c_cursys = '"
								+ Utils.pasteStr(CurSys)
								+ "' ";

			if (strorder == null)
				strorder = "";
			else
				strorder = strorder.trim();
			if(billtype.equals("F"))
				strorder = strorder.replace("p.c_paydate", "c_paydate");

			String strdate = "";
			if (billtype.equals("F")) {
				strdate =" and ((isnull(p.c_paydate,'1900-01-01') between '" + tbcheckdate
						+ "' and '" + techeckdate
					    + "') or p.c_paydate = '1900-01-01') ";
	            //添加申请日期作为查询条件

	            strdate +=" and ((isnull(f.c_applydate,'1900-01-01') between '" + tapplybdate
	            + "' and '" + tapplyedate
	            + "') or f.c_applydate = '1900-01-01') ";

			}
			else{
				strdate = " and ((p.c_paydate between '" + tbcheckdate
                + "' and '" + techeckdate
                + "') or p.c_paydate = '1900-01-01') ";
			}

			if (!strHelpMark.equals("") && !billtype.equals("F"))
			{
				strbilltype = " and p.c_type in ('A','P') ";
			}

			if (!billtype.equals("F"))
			strSql = "select p.c_checknum,c.c_applymancod,1,c.c_checkdate,c.c_splnum,c.c_splnam,"
					+ "p.c_manunum,p.c_instocknum,p.c_paydate,p.c_paymode,p.c_amt,p.c_type,"
					+ "p.c_remark,p.c_contractnum,p.c_shipmentnum,"
					+ "p.c_feename,p.c_cursys,p.c_abfamt,p.c_listno,c_ex2,"
					// 生产单总额
					+ "isnull((select mh.c_amt from  tbt_manufactureh as mh where mh.c_manunum = p.c_manunum "
					+ "and mh.c_contractnum = p.c_contractnum),0) "
					+ " from DBA.tbt_paymentlist as p "
					+ ",DBA.tbt_checkbookh as c where "
					+ "c.c_checknum=*p.c_checknum "
					// 增加时间和strwhere条件。
					+ strdate
					+ strbilltype
					+ strHelpMark
					+ strCursys
					+ strwhere
					+ strorder;
			else
			// 分页由数据库完成
			strSql = " select   top " + pageCount + " start at " + (pageCount * (pageIndex - 1) + 1) + " "
				+ "b.c_paymentbillnum,"
				+ "b.c_applymancod,"
				+ "1,"
				+ "b.c_applydate,"
				+ "b.c_gatheringnam,"
				+" '',"
				+ "b.c_paymode,"
				+ "b.c_payamt,"
				+ "b.c_remark,"
				+ "b.c_contractnum,"
				+ "b.c_shipmentnum,"
				+ "b.c_feename,"
				+ "b.c_cursys,"
				+ "b.c_exrate,"
				// 费用金额(人民币)
				+ "b.c_rmbamt,"
				// 制单人及部门(财务申请)
				+ "b.stcStfnam,"
				+ "b.dptnam "
				//不平金额
				+ ",b.c_unbamt "
				//累计已付金额
				+ ",b.c_bamt "

				+ "from(select distinct a.c_paymentbillnum,"
				+ "a.c_applymancod,"
				+ "a.c_applydate,"
				+ "a.c_gatheringnam,"
				+ "a.c_paymode,"
				+ "a.c_seqno,"
				+ "a.c_payamt,"
				+ "a.c_remark,"
				+ "a.c_contractnum,"
				+ "a.c_shipmentnum,"
				+ "a.c_feename,"
				+ "a.c_cursys,"
				+ "a.c_exrate,"
				+ "a.c_rmbamt,"
				+ "a.stcStfnam,"
				+ "a.dptnam "
				//不平金额
				+ ",a.c_unbamt "
				//累计已付金额
				+ ",a.c_bamt "

				+ "from("
				+ " select "
				+ " f.c_paymentbillnum,"
				+ "f.c_applymancod,"
				+ "f.c_applydate,"
				+ "f.c_gatheringnam,"
				+ " "
				+ "f.c_paymode,"
				+ "t.c_payamt,"
				+ "t.c_seqno,"
				+ "t.c_remark,"
				+ "f.c_contractnum,"
				+ "f.c_shipmentnum,"
				+ "t.c_feename,"
				+ "f.c_cursys,"
				+ "f.c_exrate,"
				+ "t.c_rmbamt"
				//制单人
				+ ",(select st.c_stfnam from ta_stfcod as st where st.c_stfnum=f.c_operationcod) as stcStfnam"
				//申请部门
				+ ",(select dp.c_dptnam from  ta_dptcod as dp where dp.c_dptcod=f.c_dptcod) as dptnam "
				+ " ,(isnull(t.c_rmbamt,'0')-isnull(f.c_bamt,'0')) as c_unbamt "
				+ " ,f.c_bamt "
				+ "from DBA.tbt_feepaymentd as t,DBA.tbt_feepayment as f "
				+ " left join tbt_paymentlist p on p.c_checknum=f.c_paymentbillnum and p.c_type = 'F'"
				+ "where f.c_paymentbillnum=t.c_paymentbillnum  "
				+ strdate
				+ strbilltype
				+ strHelpMark+strCursys
				+ strwhere
				+ strorder
				+ ") as a"
				+ ") as b order by b.c_seqno desc";

			al_Tmp = dbManipulation.execSQL(strSql, billtype.equals("F") ? 19 : 21);
			//活动用户列表
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));

			Iterator it = al_Tmp.iterator();

			Document doc = DocumentHelper.createDocument();
			Element ent = doc.addElement("ent");
			String shortapdate = "";
			String shortchdate = "";
			String strtype = "";
			String strstfnam = "";
			String fentanamt = "";
			String balanceamt = "0.00";
			//币种的数组
			ArrayList<String> bname = new ArrayList<String>(); //币种名称
			ArrayList<Double> mon = new ArrayList<Double>(); //金额

			DecimalFormat df = new DecimalFormat("0.00");

			while (it.hasNext())
			{
				al_Tmp2 = (ArrayList) it.next();
				if (billtype.equals("F"))
				{
					//将数据分别添加到xml文件中
					Element row = ent.addElement("row");

					row.addElement("checknum").addText(al_Tmp2.get(0).toString().trim());
					row.addElement("applymancod").addText(al_Tmp2.get(1).toString().trim());
					strstfnam = "";
					for (int i = 0; i < usrLst.size(); i += 4)
					{
						if (al_Tmp2.get(1).toString().trim().equals(usrLst.get(i + 2).toString().trim()))
							strstfnam = usrLst.get(i + 1).toString().trim();
					}
					row.addElement("stfnam").addText(strstfnam);
					shortchdate = al_Tmp2.get(3).toString();
					if (!shortchdate.equals("") && shortchdate != null)
						shortchdate = shortchdate.substring(0, 10);
					if (shortchdate.equals("1900-01-01"))
						shortchdate = "";
					row.addElement("applydate").addText(shortchdate.trim());
					row.addElement("gatheringnam").addText(al_Tmp2.get(4).toString().trim());
					//最后付款日期
					String paymentbillnum = al_Tmp2.get(0).toString().trim();
					String sql = "select max(c_paydate)  from DBA.tbt_paymentlist "
							+" where c_checknum='"+paymentbillnum+"'";
					ArrayList bb = dbManipulation.execSQL(sql, 1);
					Iterator it1 = bb.iterator();
					if(it1.hasNext())
					{
						ArrayList al_Tmp3 = (ArrayList) it1.next();
						if (al_Tmp3.get(0)==null)
							shortapdate="";
						else shortapdate = al_Tmp3.get(0).toString().trim();
					}else shortapdate ="";

					if (!shortapdate.equals("") && shortapdate != null)
						shortapdate = shortapdate.substring(0, 10);
					if (shortapdate.equals("1900-01-01"))
						shortapdate = "";
					row.addElement("paydate").addText(shortapdate.trim());
					row.addElement("paymode").addText(al_Tmp2.get(6).toString().trim());
					if (al_Tmp2.get(7).toString().trim()!=null && !al_Tmp2.get(7).toString().trim().equals(""))
						stramt = al_Tmp2.get(7).toString().trim();
					else
						stramt="0.00";
					row.addElement("amt").addText(stramt);

					String amount = "";
					if (al_Tmp2.get(18).toString().trim()!=null && !al_Tmp2.get(18).toString().trim().equals(""))
						amount = al_Tmp2.get(18).toString().trim();
					else
						amount="0.00";
					row.addElement("amount").addText(amount);



					row.addElement("remark").addText(al_Tmp2.get(8).toString().trim());
					row.addElement("contractnum").addText(al_Tmp2.get(9).toString().trim());
					row.addElement("shipmentnum").addText(al_Tmp2.get(10).toString().trim());
					row.addElement("feename").addText(al_Tmp2.get(11).toString().trim());

					row.addElement("cursys").addText(al_Tmp2.get(12).toString().trim());

					// 按币种累计应付金额
					String bz = al_Tmp2.get(12).toString().trim();
					if(bz==null || bz=="")
					{
						bz="其它";
					}
					//判断是否已有这个币种 如果有就累加 如果没有就新建个新的币种
					boolean MY = true;
					for (int i = 0; i < bname.size(); i++)
					{
						if (bz.equals(bname.get(i)))
						{
							mon.set(i, mon.get(i) + Double.parseDouble(stramt));
							MY = false;
							break;
						}
					}
					if (MY)
					{
						bname.add(bz);
						mon.add(Double.parseDouble(stramt));
					}

					//币种对人民币汇率
					row.addElement("exrate").addText(al_Tmp2.get(13).toString().trim());
					//费用金额
					if (al_Tmp2.get(14).toString().trim()!=null && !al_Tmp2.get(14).toString().trim().equals(""))
						strrmbamt = al_Tmp2.get(14).toString().trim();
					else
						strrmbamt="0.00";
					row.addElement("rmbamt").addText(strrmbamt);
					totalrmbamt += Double.parseDouble(strrmbamt);


					totalamt += Double.parseDouble(stramt);
					//制单人
					row.addElement("stcStfnam").addText(al_Tmp2.get(15).toString().trim());
					//部门
					row.addElement("dptnam").addText(al_Tmp2.get(16).toString().trim());
					//结存额
					//当返回数据为空时设置为0.00
					if (balanceamt.equals(""))
					{
						balanceamt = "0.00";
					}
					totalbalance += Double.parseDouble(balanceamt);

					 //累计已付金额
					 String bamt = "";
					 if (al_Tmp2.get(17).toString().trim()!=null && !al_Tmp2.get(17).toString().trim().equals(""))
						 bamt = al_Tmp2.get(17).toString().trim();
					 else
						 bamt="0.00";
					 row.addElement("bamt").addText("0.00");
					 if (bamt.equals(""))
					 {
						 bamt = "0.00";
					 }

				}
				else
				{
					// 判断页号是否在用户选定范围
					if (count >= pageCount * (pageIndex - 1)
							&& count < pageCount * pageIndex)
					{
						//将数据分别添加到xml文件中
						Element row = ent.addElement("row");

						row.addElement("checknum").addText(al_Tmp2.get(0).toString().trim());
						row.addElement("applymancod").addText(al_Tmp2.get(1).toString().trim());
						strstfnam = "";
						for (int i = 0; i < usrLst.size(); i += 4)
						{
							if (al_Tmp2.get(1).toString().trim().equals(usrLst.get(i + 2).toString().trim()))
								strstfnam = usrLst.get(i + 1).toString().trim();
						}
						row.addElement("stfnam").addText(strstfnam);
						shortchdate = al_Tmp2.get(3).toString();
						if (!shortchdate.equals("") && shortchdate != null)
							shortchdate = shortchdate.substring(0, 10);
						if (shortchdate.equals("1900-01-01"))
							shortchdate = "";
						row.addElement("checkdate").addText(shortchdate.trim());
						row.addElement("splnum").addText(al_Tmp2.get(4).toString().trim());
						row.addElement("splnam").addText(al_Tmp2.get(5).toString().trim());
						row.addElement("manunum").addText(al_Tmp2.get(6).toString().trim());

						row.addElement("instocknum").addText(al_Tmp2.get(7).toString().trim());

						shortapdate = al_Tmp2.get(8).toString();
						if (!shortapdate.equals("") && shortapdate != null)
							shortapdate = shortapdate.substring(0, 10);
						if (shortapdate.equals("1900-01-01"))
							shortapdate = "";
						row.addElement("paydate").addText(shortapdate.trim());
						row.addElement("paymode").addText(al_Tmp2.get(9).toString().trim());

						if (al_Tmp2.get(10).toString().trim()!=null && !al_Tmp2.get(10).toString().trim().equals(""))
							stramt = al_Tmp2.get(10).toString().trim();
						else
							stramt="0.00";

						if (al_Tmp2.get(19).toString().trim()!=null && !al_Tmp2.get(19).toString().trim().equals(""))
							ex2 = al_Tmp2.get(19).toString().trim();
						else
							ex2="0.00";

						row.addElement("amt").addText(stramt);

						//预付款计算返款总额与结存额
						strtype = al_Tmp2.get(11).toString().trim();
						if (strtype.equals("A"))
						{
							strtype = "预付款";
							fentanamt = al_Tmp2.get(17) == null ? "0.00":al_Tmp2.get(17).toString().trim();
							if (fentanamt.trim().equals(""))
							{
								fentanamt = "0.00";
							}
							balanceamt = String.valueOf(Double.parseDouble(ex2)
									- Double.parseDouble(fentanamt));

							BigDecimal bd = new BigDecimal(
									balanceamt);
							balanceamt = bd.setScale(2, 5).
									toString().trim();
						}
						else if (strtype.equals("P"))
						{
							strtype = "货款";
							fentanamt = "";
							balanceamt = "";
						}
						//返款总额
						row.addElement("fentanamt").addText(fentanamt);
						//结存额
						row.addElement("balanceamt").addText(balanceamt);
						//类型
						row.addElement("type").addText(strtype);
						row.addElement("remark").addText(al_Tmp2.get(12).toString().trim());
						row.addElement("contractnum").addText(al_Tmp2.get(13).toString().trim());
						row.addElement("shipmentnum").addText(al_Tmp2.get(14).toString().trim());
						row.addElement("feename").addText(al_Tmp2.get(15).toString().trim());

						row.addElement("cursys").addText(al_Tmp2.get(16).toString().trim());

						// 按币种累计应付金额
						String bz = al_Tmp2.get(16).toString().trim();
						if(bz==null || bz=="")
						{
							bz="其它";
						}
						//判断是否已有这个币种 如果有就累加 如果没有就新建个新的币种
						boolean MY = true;
						for (int i = 0; i < bname.size(); i++)
						{
							if (bz.equals(bname.get(i)))
							{
								mon.set(i, mon.get(i) + Double.parseDouble(stramt));
								MY = false;
								break;
							}
						}
						if (MY)
						{
							bname.add(bz);
							mon.add(Double.parseDouble(stramt));
						}

						row.addElement("listno").addText(al_Tmp2.get(18) == null ? "":al_Tmp2.get(18).toString().trim());

						row.addElement("ex2").addText(ex2);
						row.addElement("manutotalamt").addText(al_Tmp2.get(20).toString().trim());
						totalrmbamt += Double.parseDouble(ex2);

						totalamt += Double.parseDouble(stramt);
						//当返回数据为空时设置为0.00
						if (balanceamt.equals(""))
						{
							balanceamt = "0.00";
						}
						totalbalance += Double.parseDouble(balanceamt);
					}
					count++;
				}

				flag = "1";
			}

			// 计算总合计金额和总费用金额

			DecimalFormat format = new DecimalFormat("#.##");

			// 遍历bname 数组中的币种
			if (bname.size() != 0)
			{
				Iterator<String> itbn = bname.iterator();
				int i = 0;
				String other = "";
				while (itbn.hasNext())
				{
					String bnam = itbn.next();
					//“其它”单独保存，其余币种拼成“币种:金额”的字符串
					if ("其它".equals(bnam))
					{
						other = bnam + ":" + mon.get(i).toString();
					}
					else
					{
						totalamtStr += bnam + ":" + mon.get(i).toString() +" ";
					}
					i++;
				}

				totalamtStr += other;			//其它币种显示在最后
			}
			else
			{
				totalamtStr = "0.00";
			}

			//汇款单取申请数
			if (billtype.equals("F")) {
				strSql = "select count(*)  from DBA.tbt_feepaymentd as t,DBA.tbt_feepayment as f "
						+" left join tbt_paymentlist p on p.c_checknum=f.c_paymentbillnum "
						+" where f.c_paymentbillnum=t.c_paymentbillnum " + strdate
						+ strbilltype + strHelpMark+strCursys + strwhere;

				al_Tmp = dbManipulation.execSQL(strSql, 1);

				it = al_Tmp.iterator ();
				int counts = 0;
				if(it.hasNext())
				{
					al_Tmp2 = (ArrayList) it.next();
					counts = Integer.parseInt(al_Tmp2.get(0).toString());
				}
				count = counts;
			}

			//将统计添加到xml文件中
			ent.addElement("count").addText(String.valueOf(count));
			ent.addElement("totalamt").addText(totalamtStr);
			ent.addElement("totalrmbamt").addText(format.format(totalrmbamt));
		//结存合计
			ent.addElement("totalbalance").addText(String.valueOf(totalbalance));
			ent.addElement("totalbamt").addText(String.valueOf(totalbamt));

			//是否登记区分
			ent.addElement("flag").addText(flag);
			return doc;
		}

		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "", "PaymentBean", "()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, ex
					.getMessage());
			throw new EJBException(error);

		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception ex)
			{
				System.out.println(
						"PaymentBean-->getPaymentlistbytype():关闭数据库失败");
			}
		}
	}


}

package payment;

import codsetf.CodSetSesFBean;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;

import document.DocumentSesBean;
import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.ejb.SessionContext;
import org.dom4j.Document;
import salecontract.SaleConSesBean;

import salmng.ExceptionHandle;

import trade.baseinfo.TradeflowregBean;
import common.utils.Utils;
import java.util.Vector;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import java.sql.Timestamp;
import enterepknl.ModSesBean;
import java.sql.Date;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import enterepknl.CdsSesEJBBean;
import java.text.DecimalFormat;
import common.utils.Thumbnail;
import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.sql.Connection;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.math.RoundingMode;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;
import instock.InstockBean;
import salecontract.ChangeAmt;
import org.apache.commons.lang.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.HashSet;
import salecontract.OrderTrack;
import shipment.Gathering;
import trade.earnest.EarnestAmtBean;
import javax.ejb.FinderException;
import foreignbean.Cursys;

public class PaymentBean {
    public PaymentBean() {

        try {
            optSesEJB = new OptSesEJBBean();

            usrPrmSesEJB = new UsrPrmSesEJBBean();
            msgSesEJB = new MsgSesEJBBean();
            entUsrSes = new EntUsrSesBean();
            documentSes = new DocumentSesBean();
            codSetSesF = new CodSetSesFBean();
            tradeflowregBean = new TradeflowregBean();
            salesesbean = new SaleConSesBean();
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "",
                         "PaymentBean", "ejbCreate()",
                         ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3,
                    ex.getMessage());
            throw new EJBException(error);
        }
    }

    public void setSessionContext(SessionContext newContext) throws EJBException {
        context = newContext;
    }

    public void replaceWithRealBusinessMethod() throws EJBException {
    }

    public void get() throws EJBException {

    }

  
    /**
     * 分页查询对账单列表
     * @param c_status String
     * @param pageCount int
     * @param pageIndex int
     * @param where String
     * @return HashMap
     * @throws EJBException
     */
    public HashMap getCheckbookhall(String c_status, int pageCount, int pageIndex,
                                    String where) throws EJBException {
        return getCheckbookhall(c_status, pageCount, pageIndex, where, "");
    }

    public HashMap getCheckbookhall(String c_status, int pageCount, int pageIndex,
                                    String where, String strorder) throws EJBException {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        HashMap hm = null;
        int count = 0;
        String strSql = "";
        String strcolumns = "";
        try {
            
            dbManipulation = new DBManipulation1("usr");
            hm = new HashMap();
            if (where == null) {
                where = "";
            } else {
                where = where.trim();
            }
            if ("".equals(where)) {
                strSql = 
                        "select h.c_checknum,h.c_checkdate,h.c_splnum,h.c_amt,h.c_operator,h.c_status,s.c_splnam " +
                        "from tbt_checkbookh as h,tba_splcod as s " +
                        "where h.c_splnum=s.c_splnum" +
                        strorder;
            } else {
                strSql = 
                        "select h.c_checknum,h.c_checkdate,h.c_splnum,h.c_amt,h.c_operator,h.c_status,s.c_splnam " +
                        "from tbt_checkbookh as h,tba_splcod as s " +
                        "where h.c_splnum=s.c_splnum and " + where +
                        strorder;
            }
            al_Tmp = dbManipulation.execSQL(strSql, 7);

            for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList)it.next();
                if (count >= pageCount * (pageIndex - 1) &&
                    count < pageCount * pageIndex) {
                    al.add(al_Tmp2.get(0));
                    al.add(al_Tmp2.get(1));
                    al.add(al_Tmp2.get(2));
                    al.add(al_Tmp2.get(3));
                    al.add(al_Tmp2.get(4));
                    al.add(al_Tmp2.get(5));
                    al.add(al_Tmp2.get(6));
                    arraylist.add(al);
                }
                count++;
            }
            strcolumns = "checknum,checkdate,splnum,amt,operator,c_status,c_splnam";
            hm.put("Record", arraylist);
            hm.put("allCount", String.valueOf(count));
            hm.put("columns", strcolumns);
            return hm;
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "",
                         "PaymentBean", "getCheckbookhall()",
                         ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3,
                    ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex1) {
            }
        }
    }

    /**
     * 查询对账单
     * @return Document
     */
    public Document getCheckbookh(String billtype, String bcheckdate,
                                  String echeckdate, int pageCount,
                                  int pageIndex, String helpmark, String status,
                                  String order) throws EJBException {
        return getCheckbookh(billtype, bcheckdate, echeckdate, pageCount,
                             pageIndex, helpmark, status, order, "");
    }

    public Document getCheckbookh(String billtype, String bcheckdate,
                                  String echeckdate, int pageCount,
                                  int pageIndex, String helpmark, String status,
                                  String order, String usr_id) throws
            EJBException {
        return getCheckbookh(billtype, bcheckdate, echeckdate, pageCount,
                             pageIndex, helpmark, status, order, usr_id, "");
    }

    /**
     * 查询对账单
     * @param billtype String
     * @param bcheckdate String
     * @param echeckdate String
     * @param pageCount int
     * @param pageIndex int
     * @param helpmark String
     * @param status String
     * @param order String
     * @param usr_id String
     * @param strwhere String
     * @return Document
     * @throws EJBException
     */
    public Document getCheckbookh(String billtype, String bcheckdate,
                                  String echeckdate, int pageCount,
                                  int pageIndex, String helpmark, String status,
                                  String order, String usr_id, String strwhere) throws
            EJBException {
        return getCheckbookh("", billtype, bcheckdate, echeckdate, pageCount,
                             pageIndex, helpmark, status, order, usr_id,
                             strwhere);
    }

    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    MsgSesEJBBean msgSesEJB = null;
    EntUsrSesBean entUsrSes = null;
    DocumentSesBean documentSes = null;
    CodSetSesFBean codSetSesF = null;

    TradeflowregBean tradeflowregBean = null;

    DBConnectionManager manager = DBConnectionManager.getInstance();
    SaleConSesBean salesesbean = null;

    private javax.ejb.SessionContext context;


	// 付款记录查询

	public Document getCheckbookh(String tenantID, String billtype,
			String bcheckdate, String echeckdate, int pageCount, int pageIndex,
			String helpmark, String status, String order, String usr_id,
			String strwhere) {

		DBManipulation1 dbManipulation = null;
		DBManipulation1 dbManipulation1 = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_T = new ArrayList();
		ArrayList al_T2 = new ArrayList();
		String tbcheckdate = "";
		String techeckdate = "";
		int byear = 0; // 起始日期年
		int eyear = 0; // 结束日期年

		String stramt = "";
		String strbamt = "";
		String exrate = "";
		String strSql = ""; // SQL语句
		String strSql1 = ""; // SQL语句
		String strStatus = "";
		int count = 0;
		String strUsr="";
		String orderbilltype=""; //订单类型：S 进销存采购订单，M 外加工单，其他为采购订单
		try {

			// 语言设置
			String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language,"zh-cn");
			
			// 企业ID截断
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);
			
			usr_id = Utils.nullToSpace(usr_id);
			if(!usr_id.equals(""))
			{
				//首先判定制单人及经手人，如果为所有人，则单据列表查询结果显示于所选时间内所有制单人的采购请购单
				String dspflag = usrPrmSesEJB.getOneModprm(usr_id, "Stkpayapp", "c_dsp");
				//否则只显示个人的单据（制单人和承办人），部门经理模式下另含所管部门人员的单据
				if(dspflag.trim().equals("T"))
				{
				}
				else
				{
				String isDspdpt = usrPrmSesEJB.getOneModprm(usr_id, "Stkpayapp", "c_dspdpt");
				//取出系统该信息
				String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
				if (dptadminfalg == null)
					dptadminfalg = "";

				//员工号
				String usr_num = "";
				//员工名称
				String usrnam="";

				Vector v_usr = usrPrmSesEJB.getUsrInf(tenantID,usr_id);
				if(v_usr != null && v_usr.size() > 0)
				{
					usr_num = v_usr.get(3).toString().trim();
					usrnam  = v_usr.get(0).toString().trim();
				}
				//部门经理模式下
				if(dptadminfalg.trim().equals("M"))
				{
					HashMap hmDptcod = new HashMap();
					ArrayList alDptcod = new ArrayList();
					String stfnumS = "''";
					hmDptcod = this.entUsrSes.getDptmanager(tenantID, usrnam);
					alDptcod =(ArrayList)hmDptcod.get("Record");

					for(int i=0;i<alDptcod.size();i++)
					{
						String str = this.entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
						if(!str.trim().equals(""))
							stfnumS+=","+str;
					}
					//如果用户指定显示本部门单据
					if(isDspdpt.equals("T")){
						String dptcod = "";
						Vector vectorDptcod = null;
						//经理人情况，先查找部门号，得到员工号后进行处理
						if(dptadminfalg.equals("M"))
						{
							vectorDptcod = this.entUsrSes.getDptNumAndNamViaStfNum(tenantID, usr_num);
							if(vectorDptcod != null && vectorDptcod.size()>0)
								dptcod = (String) vectorDptcod.get(0);
							if (dptcod == null)
								dptcod = "";
						}

						//取得员工号
						if(!dptcod.equals(""))
						{
							String stf = this.entUsrSes.getStfnum(dptcod);
							if(!stf.trim().equals("") && stfnumS.indexOf( stf ) == -1)
								stfnumS += "," + stf;
						}
						
					}

					//防止该状态下丢失集合中本人信息
					int nI = stfnumS.indexOf(usr_num);
					if (nI == -1)
					{
						stfnumS += ",'"+usr_num+"'";
					}

					strUsr = " and (c.c_operator in ("+stfnumS+") or c.c_applymancod in ("+stfnumS+")) ";
				}
				else
				{
					strUsr = " and (c.c_operator = '"+usr_num+"' or c.c_applymancod = '"+usr_num+"') ";
				}
				}
			}


			if ( bcheckdate != null && !bcheckdate.equals("")){
				byear = Integer.parseInt(bcheckdate.trim().substring(0, 4));
				//处理闰年的问题：非闰年的2月29日改为28日
				if (!((byear % 4 == 0 && byear % 100 != 0) || (byear % 400 == 0))){
					if (bcheckdate.trim().substring(5, 7).trim().equals("02") && bcheckdate.trim().substring(8, 10).trim().equals("29")){
						bcheckdate = bcheckdate.trim().substring(0, 8).trim() + "28";
					}
				}
				tbcheckdate = bcheckdate.trim();
			}else{
				tbcheckdate = "1900-01-01";
			}

			if ( echeckdate != null && !echeckdate.equals("")){
				eyear = Integer.parseInt(echeckdate.trim().substring(0, 4));
				//处理闰年的问题：非闰年的2月29日改为28日
				if (!((eyear % 4 == 0 && eyear % 100 != 0) || (eyear % 400 == 0))){
					if (echeckdate.trim().substring(5, 7).trim().equals("02") && echeckdate.trim().substring(8, 10).trim().equals("29")){
						echeckdate = echeckdate.trim().substring(0, 8).trim() + "28";
					}
				}
				techeckdate= echeckdate.trim();
			}else{
				techeckdate = "3000-01-01";
			}

			if (helpmark == null)
				helpmark = "";
			else
				helpmark = helpmark.trim();

			helpmark = Utils.specialReal(helpmark);
			helpmark = Utils.pasteStr(helpmark);

			String strHelpMark = "";

			if (helpmark.equals(""))
				strHelpMark = "";
			else
				strHelpMark = " and (lower(isnull(c.c_checknum,'')) like lower('%"
						+ helpmark
						+ "%')"
						+ " or lower(c.c_checkdate) like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull(c.c_splnam,'')) like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull(c.c_amt,'')) like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull(c.c_bamt,'')) like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull(c.c_manunum,'')) like lower('%"
						+ helpmark
						+ "%') "
						+ " or lower(isnull(c.c_status,'')) like lower('%"
						+ helpmark + "%')) ";

			if (status == null)
				status = "";
			else
				status = status.trim();

			if (status.equals(""))
				strStatus = " and (c.c_status <> '0') ";
			else
				strStatus = " and (c.c_status='" + status.replace("'", "''") + "') ";

			if (order == null)
				order = "";
			else
				order = order.trim();

			order = Utils.specialReal(order);
			order = Utils.pasteStr(order);

			String strdate = "";
			String strstatus = "";
			strdate = " and c.c_checkdate between " + "'" + tbcheckdate
					+ "' and " + "'" + techeckdate + "' ";

			billtype = billtype.trim();
			strSql = "select c.c_checknum,c.c_checkdate,c.c_splnum,isnull(c.c_bamt,0.00),c.c_operator,c.c_status,c.c_applymancod,c.c_splnam,"
				+ "c.c_manunum,c.c_cursys,c.c_totalamt,c.c_payterm,c.c_paymode,c.c_bank,c.c_bankaccounts,st.c_stfnam,c.c_exrate,c.c_orderbilltype ,case when (isnull(c.c_orderbilltype,'T') = 'S') then (select m.c_contractnum from "+tenantID+".tbs_stockorderh as m where m.c_stockordernum = c.c_manunum) "+
						"when(isnull(c.c_orderbilltype,'T') = 'M') then  (select m.c_contractnum from "+tenantID+".tbs_machorderh as m where m.c_machordernum = c.c_manunum) "+
						"when(isnull(c.c_orderbilltype,'T') = 'T') then (select m.c_contractnum from "+tenantID+".tbt_manufactureh as m where m.c_manunum = c.c_manunum) end as c_contractnum,c_remark" +
						",c.c_addedtaxinvoice,c.c_shipmentnum" +
						",(isnull(c.c_amt,0.00)-isnull(c.c_bamt,0.00)) as unpaidAmt,c.c_accounttype,isnull(c.c_amt,0.00) "+
					" from "+tenantID+".tbt_checkbookh as c,"+tenantID+".ta_stfcod as st "+
						"where c.c_applymancod *= st.c_stfnum and c.c_billtype='"+ billtype.replace("'", "''") +"' " +strdate +strStatus + strHelpMark + strUsr + strwhere + order;

			al_Tmp = dbManipulation.execSQL(strSql, 25);


			// 返回的列表
			//付款申请单
			Iterator it = al_Tmp.iterator();
			Document doc = DocumentHelper.createDocument();
			Element ent = doc.addElement("ent");
				
				String shortchdate="";
				String shortpaytem="";
				String contractnum  = "";
				String shipmentnum = "";
				int row_begin=pageCount*(pageIndex-1);
				int row_end=pageCount*pageIndex;
				String notamt="0.00";
			while(it.hasNext()){
				al_Tmp2 = (ArrayList) it.next();
				if(count >= row_begin && count < row_end)
				{
				Element row = ent.addElement("row"); 
				row.addElement("checknum").addText(al_Tmp2.get(0).toString().trim());
				shortchdate = al_Tmp2.get(1).toString();
				if (!shortchdate.equals("") && shortchdate != null)
					shortchdate = shortchdate.substring(0, 10);
				if(shortchdate.equals("1900-01-01")) shortchdate="";
				row.addElement("checkdate").addText(shortchdate.trim());
				row.addElement("splnum").addText(al_Tmp2.get(2).toString().trim());

				if (al_Tmp2.get(3) != null && !al_Tmp2.get(3).toString().trim().equals(""))
					stramt = al_Tmp2.get(3).toString().trim();
				else
					stramt = "0.00";
				row.addElement("bamt").addText(stramt);
							
				row.addElement("operator").addText(al_Tmp2.get(4).toString().trim());
				row.addElement("c_status").addText(al_Tmp2.get(5).toString().trim());
				row.addElement("applymancod").addText(al_Tmp2.get(6).toString().trim());
				row.addElement("applyman").addText(al_Tmp2.get(15).toString().trim());
				row.addElement("splnam").addText(al_Tmp2.get(7).toString().trim());
				String manunum = al_Tmp2.get(8).toString().trim();
				row.addElement("manunum").addText(manunum);
				row.addElement("cursys").addText(al_Tmp2.get(9).toString().trim());
				if (al_Tmp2.get(10) != null && !al_Tmp2.get(10).toString().trim().equals(""))
					strbamt = al_Tmp2.get(10).toString().trim();
				else
					strbamt = "0.00";
				row.addElement("amt").addText(strbamt);
				row.addElement("aamt").addText(al_Tmp2.get(24).toString().trim());
				
				shortpaytem = al_Tmp2.get(11).toString();
				
				if (!shortpaytem.equals("") && shortpaytem != null)
					shortpaytem = shortpaytem.substring(0, 10);

				if(shortpaytem.equals("1900-01-01")) shortpaytem="";
				row.addElement("payterm").addText(shortpaytem.trim());
				row.addElement("paymode").addText(al_Tmp2.get(12).toString().trim());
				
				if(language.equals("zh-cn")){
				if(al_Tmp2.get(5) != null && !al_Tmp2.get(5).toString().trim().equals(""))
				{
				switch(Integer.parseInt(al_Tmp2.get(5).toString().trim()))
				{
				case 0 : strstatus="作废";break;
				case 1 : strstatus="录入";break;
				case 2 : strstatus="付款申请";break;
				case 3 : strstatus="审批退回";break;
				case 4 : strstatus="部分付款";break;
				case 5 : strstatus="付款完成";break;
				case 6 : strstatus="申请审批";break;
				case 7 : strstatus="审批通过";break;
				default : strstatus="录入";break;
				}
				}else{
					strstatus="录入";
				}
				}else{
					if(al_Tmp2.get(5) != null && !al_Tmp2.get(5).toString().trim().equals(""))
					{
					switch(Integer.parseInt(al_Tmp2.get(5).toString().trim()))
					{
					case 0 : strstatus="Abolish";break;
					case 1 : strstatus="Entering";break;
					case 2 : strstatus="Payment Request";break;
					case 3 : strstatus="Reject";break;
					case 4 : strstatus="Partial payment";break;
					case 5 : strstatus="Payment Confirm";break;
					case 6 : strstatus="Application";break;
					case 7 : strstatus="Approval";break;
					default : strstatus="Entering";break;
					}
					}else{
						strstatus="Entering";
					}
				}
				row.addElement("status").addText(strstatus);
				
				
				row.addElement("bank").addText(al_Tmp2.get(13).toString().trim());
				row.addElement("bankaccounts").addText(al_Tmp2.get(14).toString().trim());
				
				if (al_Tmp2.get(16) != null && !al_Tmp2.get(16).toString().trim().equals(""))
					exrate = al_Tmp2.get(16).toString().trim();
				else
					exrate = "1";

				row.addElement("exrate").addText(exrate);
				
				if(al_Tmp2.get(17)==null)
					orderbilltype="";
				else
					orderbilltype = al_Tmp2.get(17).toString().trim();
				// 付款单据类型为 P 时显示订单类型名称
				if(billtype.equals("P")){
					if(orderbilltype.equals("S")){
						row.addElement("orderbilltypeStr").addText("采购订单(进销存)");
					}
					else if(orderbilltype.equals("M")){
						row.addElement("orderbilltypeStr").addText("外加工单");
					}
					else{
						row.addElement("orderbilltypeStr").addText("采购订单");
					}
				}
				row.addElement("orderbilltype").addText(orderbilltype);
				
				contractnum = (al_Tmp2.get(18) == null ? "" : al_Tmp2.get(18).toString().trim());
				shipmentnum = (al_Tmp2.get(21) == null ? "" : al_Tmp2.get(21).toString().trim());
				row.addElement("contractnum").addText(contractnum);
				// 没有提单号时，按合同号和生产单号查出提单号
				if((orderbilltype.equals("")||orderbilltype.equals("T"))&& shipmentnum.equals("")){
				strSql1= " select m.c_manunum,s.c_shipmentnum  from tbt_manufactureh m,tbt_shipmenth s " +
							" where  m.c_contractnum=s.c_contractnum and m.c_contractnum<>'' and m.c_contractnum='"+ contractnum  +"'" +
							" and m.c_manunum='"+manunum+"'";
				al_T = dbManipulation.execSQL(strSql1, 2);
				Iterator mc = al_T.iterator();			
				String txt = "";
				while (mc.hasNext()) {
					al_T2 = (ArrayList) mc.next();
					if(al_T2.size() > 0)
						txt = al_T2.get(1).toString()+","+txt;
					else
						txt = "";
				}
				
				if(txt.lastIndexOf(",") == -1)
					row.addElement("shipmentnum").addText("");
				else
					row.addElement("shipmentnum").addText(txt.substring(0, txt.lastIndexOf(",")));
				}else{
				row.addElement("shipmentnum").addText(shipmentnum);
				}

				row.addElement("remark").addText(al_Tmp2.get(19).toString().trim());
				row.addElement("addedtaxinvoice").addText(al_Tmp2.get(20) == null ? "" : al_Tmp2.get(20).toString().trim());
				row.addElement("unpaidAmt").addText(al_Tmp2.get(22).toString().trim());
				String accounttype = (al_Tmp2.get(23) == null ? "" : al_Tmp2.get(23).toString().trim());
				if("1".equals(accounttype)){
					//公司
					row.addElement("accounttype").addText("公司");
				}else if("2".equals(accounttype)){
					//个人
					row.addElement("accounttype").addText("个人");
				}else{
					//空
					row.addElement("accounttype").addText("");
				}
			    }
				count++;
				
				
			}	
			ent.addElement("count").addText(String.valueOf(count));
			return doc;
		} catch (Exception ex) {
			System.out.println("PaymentBean-->getCheckbookh-->strSql:"+strSql);
			System.out.println("PaymentBean-->getCheckbookh-->strSql1:"+strSql1);
			log.writeLog("ERROR", "", "", "PaymentBean", "getCheckbookh()", ex
					.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				System.out.println("PaymentBean-->getCheckbookh():关闭数据库失败");
			}
		}
	}

	

    /** 日志 */
    /** 单据相关Session */

    /**
     * 功能: 取某一单据，返回类型为dom树型格式
     *
     *
     * @param billtype 类型
     * @param checknum 单据号
     * @return dom树型格式
     * @throws EJBException EJBException
     */
    public org.dom4j.Document getOneCheckbookh(String billtype, String checknum) throws EJBException {
        DBManipulation1 dbTool = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String hasFlag = "N";
        try {
            dbTool = new DBManipulation1("usr");
            billtype = billtype.trim();
            billtype = Utils.specialReal(billtype);
            billtype = Utils.pasteStr(billtype);
            if (checknum == null)
                checknum = "";
            else {
                checknum = checknum.trim();
            }
            checknum = Utils.specialReal(checknum);
            checknum = Utils.pasteStr(checknum);

            String str = "select c.c_checknum,c.c_checkdate,c.c_splnum,c.c_amt,c.c_operator,c.c_status,c.c_applymancod,c.c_splnam,c.c_manunum,c.c_cursys,c.c_payterm,c.c_paymode,c.c_totalamt,c.c_bank,c.c_bankaccounts,c.c_remark,c.c_badvanceamt,c.c_tbaamt,c.c_deductfee,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = c.c_operator) as operatorman,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = c.c_applymancod) as applyman ,c.c_shipmentnum,c.c_addedtaxinvoice, c.c_exrate,c.c_rmbamt,c.c_orderbilltype,c.c_accounttype,c_accountname from DBA.tbt_checkbookh as c where c.c_billtype='" +
                    billtype +
                    "' and c.c_checknum='" + checknum + "' ";

            strSql = str;
            al_Tmp = dbTool.execSQL(str, 28);

            hasFlag = hasCheckbookh(checknum, billtype);

            Iterator it = al_Tmp.iterator();
            org.dom4j.Document doc = DocumentHelper.createDocument();
            org.dom4j.Element ent = doc.addElement("ent");
            String shortchdate = "";
            String shortpaytem = "";

            if (it.hasNext()) {
                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    org.dom4j.Element row = ent.addElement("row");
                    row.addElement("checknum").addText(al_Tmp2.get(0).toString().trim());
                    shortchdate = al_Tmp2.get(1).toString();
                    if ((!shortchdate.equals("")) && (shortchdate != null)) {
                        shortchdate = shortchdate.substring(0, 10);
                    }
                    if (shortchdate.equals("1900-01-01")) {
                        shortchdate = "";
                    }
                    row.addElement("checkdate").addText(shortchdate.trim());

                    row.addElement("splnum").addText(al_Tmp2.get(2).toString().trim());
                    row.addElement("amt").addText(al_Tmp2.get(3).toString().trim());
                    row.addElement("operator").addText(al_Tmp2.get(4).toString().trim());
                    row.addElement("c_status").addText(al_Tmp2.get(5).toString().trim());
                    row.addElement("applymancod").addText(al_Tmp2.get(6).toString().trim());
                    row.addElement("operatorman").addText(al_Tmp2.get(19).toString().trim());
                    row.addElement("applyman").addText(al_Tmp2.get(20).toString().trim());
                    row.addElement("splnam").addText(al_Tmp2.get(7).toString().trim());
                    row.addElement("manunum").addText(al_Tmp2.get(8).toString().trim());
                    row.addElement("cursys").addText(al_Tmp2.get(9).toString().trim());
                    shortpaytem = al_Tmp2.get(10).toString();
                    if ((!shortpaytem.equals("")) && (shortpaytem != null)) {
                        shortpaytem = shortpaytem.substring(0, 10);
                    }
                    if (shortpaytem.equals("1900-01-01")) {
                        shortpaytem = "";
                    }
                    row.addElement("payterm").addText(shortpaytem.trim());
                    row.addElement("paymode").addText(al_Tmp2.get(11).toString().trim());
                    row.addElement("totalamt").addText(al_Tmp2.get(12).toString().trim());
                    row.addElement("bank").addText(al_Tmp2.get(13).toString().trim());
                    row.addElement("bankaccount").addText(al_Tmp2.get(14).toString().trim());
                    row.addElement("remark").addText(al_Tmp2.get(15).toString().trim());
                    row.addElement("badvanceamt").addText(al_Tmp2.get(16).toString().trim());
                    row.addElement("tbaamt").addText(al_Tmp2.get(17).toString().trim());
                    row.addElement("deductfee").addText(al_Tmp2.get(18).toString().trim());
                    row.addElement("shipmentnum").addText(al_Tmp2.get(21).toString().trim());
                    row.addElement("addedtaxinvoice").addText(al_Tmp2.get(22).toString().trim());
                    row.addElement("exrate").addText(al_Tmp2.get(23).toString().trim());
                    row.addElement("rmbamt").addText(al_Tmp2.get(24).toString().trim());
                    row.addElement("orderbilltype").addText(al_Tmp2.get(25).toString().trim());
                    row.addElement("hasFlag").addText(hasFlag);
                    row.addElement("accounttype").addText(al_Tmp2.get(26) == null ? "" : al_Tmp2.get(26).toString().trim());
                    row.addElement("accountname").addText(al_Tmp2.get(27) == null ? "" : al_Tmp2.get(27).toString().trim());
                }
            } else {
                org.dom4j.Element row = ent.addElement("row");
                row.addElement("checknum").addText("");
                row.addElement("checkdate").addText("");
                row.addElement("splnum").addText("");
                row.addElement("amt").addText("");
                row.addElement("operator").addText("");
                row.addElement("c_status").addText("");
                row.addElement("applymancod").addText("");
                row.addElement("operatorman").addText("");
                row.addElement("applyman").addText(" ");
                row.addElement("splnam").addText("");
                row.addElement("manunum").addText("");
                row.addElement("cursys").addText("");
                row.addElement("payterm").addText("");
                row.addElement("paymode").addText("");
                row.addElement("totalamt").addText("");
                row.addElement("bank").addText("");
                row.addElement("bankaccount").addText("");
                row.addElement("remark").addText("");
                row.addElement("badvanceamt").addText("");
                row.addElement("tbaamt").addText("");
                row.addElement("deductfee").addText("");
                row.addElement("shipmentnum").addText("");
                row.addElement("addedtaxinvoice").addText("");
                row.addElement("exrate").addText("");
                row.addElement("rmbamt").addText("");
                row.addElement("orderbilltype").addText("");
                row.addElement("hasFlag").addText(hasFlag);
                row.addElement("accounttype").addText("");
                row.addElement("accountname").addText("");
            }

            return doc;
        } catch (Exception e) {
            System.out.println("PaymentBean-->getOneCheckbookh-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getOneCheckbookh()", e.getMessage());
            String returnmessage = "";
            returnmessage = ExceptionHandle.exceptionHandle(3, e.getMessage());
            throw new EJBException(returnmessage);
        } finally {
            try {
                dbTool.disConnect();
            } catch (Exception e) {
                System.out.println("PaymentBean-->getOneCheckbookh():关闭数据库失败");
            }
        }
    }

    public java.util.Vector getOneCheckBkh(String billtype, String checknum) {
        DBManipulation1 dbTool = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        java.util.Vector vector = new java.util.Vector();
        String strSql = "";
        try {
            dbTool = new DBManipulation1("usr");

            String str = "select c.c_checknum,c.c_checkdate,c.c_splnum,c.c_amt,c.c_operator,c.c_status,c.c_applymancod,c.c_splnam,c.c_manunum,c.c_cursys,c.c_payterm,c.c_paymode,c.c_totalamt,c.c_bank,c.c_bankaccounts,c.c_remark,c.c_badvanceamt,c.c_tbaamt,c.c_deductfee,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = c.c_operator) as operatorman,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = c.c_applymancod) as applyman ,c.c_shipmentnum,c.c_addedtaxinvoice,c.c_exrate,c.c_rmbamt,c.c_orderbilltype,c.c_filename,c.c_accounttype,c_accountname from DBA.tbt_checkbookh as c where c.c_billtype='" +
                    sqlText(billtype) + "' and c.c_checknum='" + sqlText(checknum) + "' ";

            strSql = str;
            al_Tmp = dbTool.execSQL(str, 29);

            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                vector.add(al_Tmp2.get(0));
                String shortchdate = "";
                if (al_Tmp2.get(1) != null) {
                    if (al_Tmp2.get(1).toString().length() > 10)
                        shortchdate = al_Tmp2.get(1).toString().substring(0, 10);
                } else {
                    shortchdate = "1900-01-01";
                }
                vector.add(shortchdate);
                vector.add(al_Tmp2.get(2));
                vector.add(al_Tmp2.get(3));
                vector.add(al_Tmp2.get(4));
                vector.add(al_Tmp2.get(5));
                vector.add(al_Tmp2.get(6));
                vector.add(al_Tmp2.get(7));
                vector.add(al_Tmp2.get(8));
                vector.add(al_Tmp2.get(9));
                String shortpaytem = "";
                if (al_Tmp2.get(10) != null) {
                    if (al_Tmp2.get(10).toString().length() > 10)
                        shortpaytem = al_Tmp2.get(10).toString().substring(0, 10);
                } else
                    shortpaytem = "1900-01-01";
                vector.add(shortpaytem);
                vector.add(al_Tmp2.get(11));
                vector.add(al_Tmp2.get(12));
                vector.add(al_Tmp2.get(13));
                vector.add(al_Tmp2.get(14));
                vector.add(al_Tmp2.get(15));
                vector.add(al_Tmp2.get(16));
                vector.add(al_Tmp2.get(17));
                vector.add(al_Tmp2.get(18));
                vector.add(al_Tmp2.get(19));
                vector.add(al_Tmp2.get(20));
                vector.add(al_Tmp2.get(21));
                vector.add(al_Tmp2.get(22));
                vector.add(al_Tmp2.get(23));
                vector.add(al_Tmp2.get(24));
                vector.add(al_Tmp2.get(25));
                vector.add(al_Tmp2.get(26));
                vector.add(al_Tmp2.get(27) == null ? "" : al_Tmp2.get(27).toString());
                vector.add(al_Tmp2.get(28) == null ? "" : al_Tmp2.get(28).toString());
            }

        } catch (Exception ex) {
            System.out.println("PaymentBean-->getOneCheckBkh-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getOneCheckBkh", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbTool.disConnect();
            } catch (Exception ex) {
            }
        }
        return vector;
    }


    public java.util.HashMap getCheckbookh(String splnum, String bcheckdate, String echeckdate) throws EJBException {
        DBManipulation1 dbTool = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        ArrayList al = null;
        java.util.HashMap hm = null;
        java.sql.Timestamp tbcheckdate = null;
        java.sql.Timestamp techeckdate = null;
        int count = 0;
        String strSql = "";
        String strcolumns = "";
        try {
            dbTool = new DBManipulation1("usr");
            hm = new java.util.HashMap();
            tbcheckdate = java.sql.Timestamp.valueOf(bcheckdate);
            techeckdate = java.sql.Timestamp.valueOf(echeckdate);

            strSql = "select c_checknum,c_checkdate,c_splnum,c_amt,c_operator,c_status from DBA.tbt_checkbookh where c_splnum='" +
                    sqlText(splnum) + "'" + " and c_checkdate between '" + tbcheckdate + "' and '" + techeckdate +
                    "'";

            al_Tmp = dbTool.execSQL(strSql, 6);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                al.add(al_Tmp2.get(5));

                arraylist.add(al);
                count++;
            }

            strcolumns = "checknum,checkdate,splnum,amt,operator,c_status";
            hm.put("Record", arraylist);
            hm.put("allCount", String.valueOf(count));
            hm.put("columns", strcolumns);
        } catch (Exception ex) {
            System.out.println("strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getCheckbookh()", ex.getMessage());
            String returnmessage = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(returnmessage);
        } finally {
            try {
                dbTool.disConnect();
            } catch (Exception ignored) {
            }
        }
        return hm;
    }

    public java.util.HashMap getCheckbookh(String status) throws EJBException {
        DBManipulation1 dbTool = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();

        java.util.HashMap hm = new java.util.HashMap();

        int count = 0;
        String strSql = "";
        String strcolumns = "";
        String strstatus = "";

        java.util.HashMap hmPrint = new java.util.HashMap();
        ArrayList alPrint = new ArrayList();

        String datasource = "T0197A','T0197C";

        int incount = 0;
        String documentnum = "";
        String documentname = "";
        String createman = "";
        String documentype = "";
        String documenturl = "";
        String createdate = "";
        String isEdFlag = "N";
        try {
            hmPrint = documentSes.getDocumentTempletList(datasource);
            if (hmPrint != null) {
                alPrint = (ArrayList) hmPrint.get("Record");
            }
            if (alPrint != null) incount = alPrint.size();
            if (incount == 1) {
                datasource = ((ArrayList) alPrint.get(0)).get(5).toString().trim();
                documentnum = ((ArrayList) alPrint.get(0)).get(0).toString().trim();
                documentname = ((ArrayList) alPrint.get(0)).get(1).toString().trim();
                documentype = ((ArrayList) alPrint.get(0)).get(7).toString().trim();
                documenturl = ((ArrayList) alPrint.get(0)).get(6).toString().trim();
            }

            dbTool = new DBManipulation1("usr");

            if (status == null) {
                status = "";
            } else {
                status = status.trim();
            }
            if (status.equals("")) {
                strstatus = "";
            } else {
                strstatus = "and h.c_status in ('" + sqlTextList(status) + "')";
            }
            strSql = "select h.c_checknum,h.c_checkdate,h.c_splnum,h.c_amt,h.c_status,s.c_splnam,sc.c_stfnam,h.c_payterm,h.c_paymode,h.c_bank,h.c_bankaccounts,h.c_cursys,h.c_bamt,h.c_remark,h.c_deductfee,h.c_vouchernum from tbt_checkbookh as h,tba_splcod as s,ta_stfcod as sc where h.c_splnum *= s.c_splnum and h.c_applymancod *= sc.c_stfnum " +
                    strstatus + " order by h.c_checknum desc ";

            al_Tmp = dbTool.execSQL(strSql, 16);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                al.add(al_Tmp2.get(5));
                al.add(al_Tmp2.get(6));
                al.add(al_Tmp2.get(7));
                al.add(al_Tmp2.get(8));
                al.add(al_Tmp2.get(9));
                al.add(al_Tmp2.get(10));
                al.add(al_Tmp2.get(11));
                al.add(al_Tmp2.get(12));
                al.add(al_Tmp2.get(13));
                al.add(al_Tmp2.get(14));
                al.add(al_Tmp2.get(15));

                arraylist.add(al);
                count++;
            }

            strcolumns = "checknum,checkdate,splnum,amt,status,splnam,stfnam,payterm,paymode,bank,bankaccounts,cursys,bamt,remark,deductfee,vouchernum";
            hm.put("Record", arraylist);
            hm.put("allCount", String.valueOf(count));
            hm.put("columns", strcolumns);
            hm.put("incount", String.valueOf(incount));
            hm.put("datasource", datasource);
            hm.put("documentnum", documentnum);
            hm.put("documentname", documentname);
            hm.put("documentype", documentype);
            hm.put("documenturl", documenturl);
        } catch (Exception ex) {
            System.out.println("strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getCheckbookh()", ex.getMessage());
            String returnmessage = "";
            returnmessage = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(returnmessage);
        } finally {
            try {
                dbTool.disConnect();
            } catch (Exception ignored) {
            }
        }
        return hm;
    }

    public java.util.HashMap getCheckbookd(String checknum) throws EJBException {
        DBManipulation1 dbTool = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        ArrayList al = null;
        java.util.HashMap hm = null;
        int count = 0;
        String strSql = "";
        String strcolumns = "";

        try {
            dbTool = new DBManipulation1("usr");
            hm = new java.util.HashMap();

            strSql = "select h.c_instocknum,h.c_shipmentdate,h.c_amt,id.c_goonum,id.c_qty,id.c_amt from tbt_checkbookd as d,tbt_instockh as h,tbt_instockd as id where d.c_instocknum=h.c_instocknum and h.c_instocknum=id.c_instocknum and d.c_checknum='" +
                    sqlText(checknum) + "'";

            al_Tmp = dbTool.execSQL(strSql, 6);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                al.add(al_Tmp2.get(5));

                arraylist.add(al);
                count++;
            }

            strcolumns = "checknum,checkdate,splnum,amt,operator,c_status";
            hm.put("Record", arraylist);
            hm.put("allCount", String.valueOf(count));
            hm.put("columns", strcolumns);
        } catch (Exception ex) {
            System.out.println("PaymentBean-->getCheckbookd-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getCheckbookd()", ex.getMessage());
            String returnmessage = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(returnmessage);
        } finally {
            try {
                dbTool.disConnect();
            } catch (Exception ignored) {
            }
        }
        return hm;
    }

    private static String sqlText(String value) {
        if (value == null) {
            return null;
        }
        return Utils.pasteStr(Utils.specialReal(value));
    }

    private static String sqlTextList(String list) {
        String[] items = list.split("','", -1);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append("','");
            }
            sb.append(sqlText(items[i]));
        }
        return sb.toString();
    }

    
    
    /**
     * 获取支付单相关信息，按收款方分组，组间插入空行，并附带各组汇总金额
     */
    public HashMap getfeepayment(String tenantID, String status, String usr_id,String billno) throws EJBException {
	HashMap hm = new HashMap();
	DBManipulation1 dbManipulation = null;
	ArrayList al_Tmp = new ArrayList();
	ArrayList al_Tmp2 = new ArrayList();
	String colnum = "";
	String strSql = "";
	String strStatus = "";
	String strStatus2 = "";
	String strUsr = "";
	String strUsr2 = "";
	int count = 0;
	String purflag = "";
	ArrayList arraylist = new ArrayList();
	String strcolumns = "paymentbillnum,contractnum,manunum,shipmentnum,gatheringnam,stfnam,applydate,payterm,feename,paymode,bank,bankaccounts,cursys,exrate,payamt,bamt,unpaidAmt,amountPay,actuaPaid,paymentDate,remark,status,accounttype,totalPayamt,totalBamt,totalUnpaidAmt";
	String[] colnums = {"c_paymentbillnum", "c_contractnum", "c_manunum", "c_shipmentnum","c_gatheringnam","c_stfnam", "c_applydate", "c_payterm", "c_feename", "c_paymode", "c_bank", "c_bankaccounts", "c_cursys", "c_exrate", "c_payamt","c_bamt", "unpaidAmt", "amountPay", "actuaPaid", "paymentDate", "c_remark", "c_status","c_accounttype"};// 表示数据格式
	String allchecknum ="";
	try {
	    tenantID = Utils.getTenantID(tenantID);
	    dbManipulation = new DBManipulation1("usr", tenantID);
	    usr_id = Utils.nullToSpace(usr_id);
	    if(!usr_id.equals("")){
		String dspflag = usrPrmSesEJB.getOneModprm(usr_id,"Feepayappy","c_dsp");//Feepayappy为查看付款申请界面主模块模块号
		if (!dspflag.trim().equals("T")) {// 无查看全部单据的权限
		    String isDspdpt = usrPrmSesEJB.getOneModprm(usr_id,"Feepayappy","c_dspdpt");
		    String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
		    if(dptadminfalg == null ){
			dptadminfalg = "";
		    }
		    String usr_num = "";
		    String usrnam = "";	
		    Vector v_usr = usrPrmSesEJB.getUsrInf(tenantID,usr_id);
		    if(v_usr!=null && v_usr.size()>0){
			usr_num = v_usr.get(3).toString().trim();
			usrnam = v_usr.get(0).toString().trim();
		    }
		    if(dptadminfalg.trim().equals("M")){//如果是管理部门经理，可以查看本部门职员的所有单据
			HashMap hmDptcod =new HashMap();
			ArrayList alDptcod = new ArrayList();
			String stfnumS= "''";
			hmDptcod = entUsrSes.getDptmanager(tenantID,usrnam);
			alDptcod = (ArrayList) hmDptcod.get("Record");
			for(int i =0;i<alDptcod.size();i++){
			    String str = entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
			    if(!str.trim().equals("")){
				stfnumS = stfnumS + ","+str;
			    }
			}
			if(isDspdpt.equals("T")){//管理部门的经理具有查看本部门的权限，如果有，就把本部门加到变量stfnumS中
			    String dptcod = "";
			    Vector vectorDptcod = null;
			    if(dptadminfalg.equals("M")){//判断是否为管理部门的经理 M 经理
				vectorDptcod = entUsrSes.getDptNumAndNamViaStfNum(tenantID,usr_num);
				if(vectorDptcod != null && vectorDptcod.size()>0){
				    dptcod = (String)vectorDptcod.get(0);
				}
				if(dptcod == null){
				    dptcod = "";
				}
			    }
			    if(!dptcod.equals("")){
				String stf= entUsrSes.getStfnum(dptcod);//获得部门经理的员工编号 
				if(!stf.trim().equals("") && stfnumS.indexOf(stf)==-1){
				    stfnumS = stfnumS + ","+stf;//组装成字符串 条件
				}
			    }
			}
			if(stfnumS.indexOf(usr_num)==-1){
			    stfnumS = stfnumS + ","+ "'"+usr_num+"'";//组装成字符串 条件
			}
			strUsr = " and (f.c_applymancod in ("+stfnumS+") " +
				"or f.c_operatorcod in ("+stfnumS+") or f.c_operationcod in ("+stfnumS+")) ";//主体表搜索条件
			strUsr2 = " and (ff.c_applymancod in ("+stfnumS+") " +
				"or ff.c_operatorcod in ("+stfnumS+") or ff.c_operationcod in ("+stfnumS+")) ";//计算总量搜索条件
		    }else{//普通人员只能查看包括自己的单据
			strUsr = " and (f.c_applymancod = '"+usr_num+"' or f.c_operatorcod = '"+usr_num+"' or f.c_operationcod = '"+usr_num+"') ";
			strUsr2 = " and (ff.c_applymancod = '"+usr_num+"' or ff.c_operatorcod = '"+usr_num+"' or ff.c_operationcod = '"+usr_num+"') ";
		    }
		}
	    }
	    Vector v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
	    if(v.contains(usr_id)){
		purflag = "Y";
	    }
	    status = Utils.nullToSpace(status);
	    status = status.replace("'", "''");//转义单引号，防止SQL注入
	    if(status.equals("")){
		strStatus = " and (f.c_status != '0') ";//不包含作废的单据
	    }else{
		strStatus = " and (f.c_status='"+status+"') ";
	    }
	    if(status.equals("")){
		strStatus2 = " and (ff.c_status != '0') ";//不包含作废的单据
	    }else{
		strStatus2 = " and (ff.c_status='"+status+"') ";
	    }
	    for (int i = 0; i < colnums.length; i++) {
	    	if(colnums[i].equals("unpaidAmt")){
	    		colnum += "(isnull(f.c_payamt,0.00)-isnull(f.c_bamt,0.00)) as unpaidAmt,";  
	    	}else if(colnums[i].equals("c_stfnam")){
	    		colnum += "s.c_stfnam," ;
	    	}else if(colnums[i].equals("amountPay")||colnums[i].equals("actuaPaid")||colnums[i].equals("paymentDate")){
	    		colnum +="'' ,";
	    	}else{
	    		colnum += "f." + colnums[i] + ",";
	    	} 
	    }
	    if (colnum.lastIndexOf(",") != -1) {
		colnum = colnum.substring(0, colnum.lastIndexOf(","));
	    }
	    String strWhere="";
	    String strWhere2="";
	    if(!"".equals(billno)){
	    	billno=billno.replace("'", "''").replaceAll(",", "','");
	    	strWhere=" and f.c_paymentbillnum in('"+billno+"') ";
	    	strWhere2=" and ff.c_paymentbillnum in('"+billno+"') ";
	    }
	    strSql = "select "+colnum+" ," ;//汇总字段 
	    strSql +="(select sum(isnull(ff.c_payamt,0)) from DBA.tbt_feepayment as ff where ff.c_gatheringnam=f.c_gatheringnam and ff.c_cursys=f.c_cursys " +strStatus2+strUsr2+strWhere2+
	    		 " group by ff.c_gatheringnam order by ff.c_gatheringnam )as totalPayamt," ;
	    strSql += " (select sum(isnull(ff.c_bamt,0)) from DBA.tbt_feepayment as ff where ff.c_gatheringnam=f.c_gatheringnam and ff.c_cursys=f.c_cursys " +strStatus2+strUsr2+strWhere2+
       	 		  " group by ff.c_gatheringnam order by ff.c_gatheringnam )as totalBamt," ;
			strSql += " (select sum((isnull(ff.c_payamt,0.00)-isnull(ff.c_bamt,0.00))) from DBA.tbt_feepayment as ff where ff.c_gatheringnam=f.c_gatheringnam and ff.c_cursys=f.c_cursys " +strStatus2+strUsr2+strWhere2+" group by ff.c_gatheringnam order by ff.c_gatheringnam" +
		 " )as totalUnpaidAmt " ;
	    strSql += "from DBA.tbt_feepayment as f,DBA.ta_stfcod as s where s.c_stfnum =* f.c_applymancod "+strStatus+strUsr+strWhere+" order by f.c_paymentbillnum";
	    String[] colnumss = {"c_paymentbillnum", "c_contractnum", "c_manunum", "c_shipmentnum","c_gatheringnam","c_stfnam", "c_applydate", "c_payterm", "c_feename", "c_paymode", "c_bank", "c_bankaccounts", "c_cursys", "c_exrate", "c_payamt","c_bamt", "unpaidAmt", "amountPay", "actuaPaid", "paymentDate", "c_remark", "c_status","c_accounttype","totalPayamt","totalBamt","totalUnpaidAmt"};// 表示数据格式
	    al_Tmp = dbManipulation.execSQL(strSql, colnumss.length);
	    String gatheringnam="";
	    int t=0;
 	    for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
		    ArrayList al = new ArrayList();
		    ArrayList al3 = new ArrayList();//收款方分组之间的空行
		    al_Tmp2 = (ArrayList) it.next();
		    String tmp=al_Tmp2.get(4)==null?"":al_Tmp2.get(4).toString().trim();
		    if(!"".equals(gatheringnam)){
			    if(!gatheringnam.equals(tmp)){
			    	for(int i=0;i<colnumss.length;i++){
			    	   	  al3.add("");
			    	   }
					   t++;
					   arraylist.add(al3);
			    	}
			    }
 	    	for (int i = 0; i < colnumss.length; i++) {
		    String temp = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
		    if (colnumss[i].equals("c_applydate")||colnumss[i].equals("c_payterm")) {
			   	if(temp.equals("1900-01-01")||temp==null){
					  temp="";
				  }
				  else{
					  temp = temp.substring(0,10);
				  }
		    }else if(colnumss[i].equals("c_payamt")||colnumss[i].equals("c_bamt")||colnumss[i].equals("amountPay")||colnumss[i].equals("actuaPaid")){
		    	if(temp.equals("")||temp==null){
					  temp="0.00";
		    	}
		    }else if(colnumss[i].equals("c_status")){
				  if(temp.equals("")||temp==null){
					  temp="录入";
				  }else{
					  switch(Integer.parseInt(temp)){
					  case 0:
						  temp="作废";
						  break;
					  case 1:
						  temp="录入";
						  break;
					  case 2:
						  temp="确认";
						  break;
					  case 3:
						  temp="申请付款";
						  break;
					  case 4:
						  temp="审批退回";
						  break;
					  case 5:
						  temp="审批通过";
						  break;
					  case 6:
						  temp="部分支付";
						  break;
					  case 7:
						  temp="支付完成";
						  break;
					  default:
						  temp="录入";
					  }
				  }
		    }else if(colnumss[i].equals("paymentDate")){
		    	if(temp.equals("")||temp==null){
		    		java.util.Date  date=new java.util.Date();
					Timestamp timestamp = new Timestamp(date.getTime());
					String s = timestamp.toString().substring(0,10);
					temp= s;
		    	}
		    }else if(colnumss[i].equals("c_gatheringnam")){
		    	gatheringnam=temp;
		    }else if(colnumss[i].equals("c_accounttype")){
		    	if("1".equals(temp)){
		    		temp = "公司";
		    	}else if("2".equals(temp)){
		    		temp = "个人";
		    	}else{
		    		temp = "";
		    	}
		    }
		    al.add(Utils.specialCharForXml(temp));
	    	}
 	    	arraylist.add(al);
	    count++;
	}
	    hm.put("Record", arraylist);
	    hm.put("allCount", String.valueOf(count));
	    hm.put("columns", strcolumns);
	    return hm;
	    } catch (Exception ex) {
			System.out.println("strSql:" + strSql);
			log.writeLog("ERROR", "", "", "PaymentBean","getfeepayment()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
	    } finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
		    }
		}
	}	
    
    /**
     * 获取对账单列表，按供应商分组，组间插入空行，并附带各供应商的汇总金额
     */
    public HashMap getCheckbookh(String tenantID, String status) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		int count = 0;
		String strSql = "";
		String strSql2 = "";
		String strcolumns = "";
		String strstatus = "";
		String splnam = "";
		try {
		    dbManipulation = new DBManipulation1("usr");
		    if (status == null) {
			status = "";
		    } else {
			status = status.trim();
		    }
		    if (status.equals("")){
		    	strstatus = "";
		    }else{
		    	strstatus = "and h.c_status in ('" + status + "')";
		    }		
		    strSql =	"select h.c_checknum,h.c_checkdate,h.c_splnum,h.c_amt,h.c_status,isnull(s.c_splnam,'')," +
		    			"sc.c_stfnam,h.c_payterm,h.c_paymode,h.c_bank,h.c_bankaccounts,h.c_cursys,h.c_bamt," +
		    			"h.c_remark,h.c_deductfee,h.c_vouchernum,h.c_accounttype,isnull(h.c_shipmentnum,'') " +
		    			"from tbt_checkbookh as h,tba_splcod as s,ta_stfcod as sc " +
		    			"where h.c_splnum *= s.c_splnum and h.c_applymancod *= sc.c_stfnum " + strstatus +
		    			" order by h.c_checknum desc ";
		    strSql2="select sum(isnull(h.c_amt,0)),sum(isnull(h.c_bamt,0)),sum(isnull(h.c_deductfee,0)),"
		    		+ "isnull(s.c_splnam,'') from tbt_checkbookh as h,tba_splcod as s,ta_stfcod as sc " +
		    		  "where h.c_splnum *= s.c_splnum and h.c_applymancod *= sc.c_stfnum "+strstatus+
		    		  " group by s.c_splnam ";
		    al_Tmp = dbManipulation.execSQL(strSql, 18);
		    al_Tmp3=dbManipulation.execSQL(strSql2,4);
		    for (int j = 0; j < al_Tmp.size(); j++) {
		    	ArrayList al = new ArrayList();
		    	ArrayList as = new ArrayList();
			al_Tmp2 = (ArrayList) al_Tmp.get(j);
			al.add(al_Tmp2.get(0));
			 as.add("");
			al.add(al_Tmp2.get(1));
			 as.add("");
			al.add(al_Tmp2.get(2));
			 as.add("");
			al.add(al_Tmp2.get(3));
			as.add("");
			al.add(al_Tmp2.get(4));
			as.add("");
			al.add(al_Tmp2.get(5));
			as.add("");
			al.add(al_Tmp2.get(6));
			as.add("");
			al.add(al_Tmp2.get(7));
			as.add("");
			al.add(al_Tmp2.get(8));
			as.add("");
			al.add(al_Tmp2.get(9));
			as.add("");
			al.add(al_Tmp2.get(10));
			as.add("");
			al.add(al_Tmp2.get(11));
			as.add("");
			al.add(al_Tmp2.get(12));
			as.add("");
			al.add(al_Tmp2.get(13));
			as.add("");
			al.add(al_Tmp2.get(14));
			as.add("");
			al.add(al_Tmp2.get(15));
			as.add("");
			al.add(al_Tmp2.get(16)==null?"":
				"1".equals(al_Tmp2.get(16).toString().trim())?"公司":
					"2".equals(al_Tmp2.get(16).toString().trim())?"个人":
						al_Tmp2.get(16).toString().trim());
			 as.add("");
			for(int i=0; i < al_Tmp3.size() ; i++){
				if(al_Tmp2.get(5).equals(((ArrayList)al_Tmp3.get(i)).get(3))){
					al.add(((ArrayList)al_Tmp3.get(i)).get(0));
					}
				 }
			 as.add("");
				for(int i=0; i < al_Tmp3.size() ; i++){
					if(al_Tmp2.get(5).equals(((ArrayList)al_Tmp3.get(i)).get(3))){
						al.add(((ArrayList)al_Tmp3.get(i)).get(1));
						}
					 }
				 as.add("");
				for(int i=0; i < al_Tmp3.size() ; i++){
					if(al_Tmp2.get(5).equals(((ArrayList)al_Tmp3.get(i)).get(3))){
						al.add(((ArrayList)al_Tmp3.get(i)).get(2));
						}
					 }
				 as.add("");
			al.add(al_Tmp2.get(17));
			as.add("");
			if(j==0){
				splnam=al_Tmp2.get(5).toString().trim();
			}else if((!splnam.equals(al_Tmp2.get(5).toString().trim()))&& j>0 ){
				arraylist.add(as);
				splnam=al_Tmp2.get(5).toString().trim();
				count++;
			}
			arraylist.add(al);
			count++;
		    }
		    strcolumns = "checknum,checkdate,splnum,amt,status,splnam,stfnam,payterm,paymode,bank,bankaccounts,cursys,bamt,remark,deductfee,vouchernum,accounttype,amtAll,bamtAll,deductfeeAll,shipmentnum";
		    hm.put("Record", arraylist);
		    hm.put("allCount", String.valueOf(count));
		    hm.put("columns", strcolumns);
		    return hm;
		} catch (Exception ex) {
		    System.out.println("strSql:" + strSql);
		    log.writeLog("ERROR", "", "", "PaymentBean", "getCheckbookh()", ex.getMessage());
		    String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
		    throw new EJBException(error);
		} finally {
		    try {
			dbManipulation.disConnect();
		    } catch (Exception e) {
		    }
		}
    }
    
    /**
     * 判断对账单的支付情况，已支付总金额不为0时返回Y，否则返回N
     */
    public String hasCheckbookh(String checknum, String billtype){
		String strSql = "";
		DBManipulation1 dbManipulation1 = null;
		ArrayList al = new ArrayList();
		String bamt = "0.00";
		String hasFlag = "N";
		try {
			dbManipulation1 = new DBManipulation1("usr");
			strSql = "select isnull(sum(isnull(c_bamt,0)),0) from DBA.tbt_checkbookh where c_checknum='"
					+ String.valueOf(checknum).replace("'", "''") + "' and c_billtype='"+String.valueOf(billtype).replace("'", "''")+"' ";
			al = dbManipulation1.execSQL(strSql, 1);
			if (al != null && al.size() > 0) {
				bamt = ((ArrayList) al.get(0)).get(0) == null ? "0.00"
						: ((ArrayList) al.get(0)).get(0).toString().toString();
			}
			if (Double.parseDouble(bamt) != 0.0) {
				hasFlag = "Y";
			}
		} catch (Exception ex) {
			System.out.println("strSql:" + strSql);
			log.writeLog("ERROR", "", "", "PaymentBean",
					"hasCheckbookh()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation1.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hasFlag;
	}


	/**
	 * 校验明细行的发票号：发票号须存在，且其合同号须包含入库单所属生产单的合同号
	 * @param tenantID
	 * @param strJudge
	 * @param modNum
	 * @param v 明细行
	 * @return String 校验结果或错误提示
	 */
	public String getPanduan(String tenantID, String strJudge, String modNum, Vector v){
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList<>();
		ArrayList al_Tmp = new ArrayList<>();
		ArrayList al_Tmp2 = new ArrayList<>();
		ModSesBean modSes = new ModSesBean();
		String strSql = "";
		String strwhere = "";
		String shipmentnums = "";
		String shipmentnum = "";
		String instocknum = "";
		String strJudgeNum = "";
		int count = 0;
		try {
			dbManipulation = new DBManipulation1("usr");
			arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord");
			if(v != null && v.size() != 0){
				String strManunum = "";
				for(int i = 0; i < v.size(); i++){
					al_Tmp = (ArrayList) v.get(i);
					boolean boon = true;
					new CheckbookdData();
					//取本行的入库单号和发票号
					for(int j = 0; j < arraylist.size(); j++){
						String colnam = ((ArrayList) arraylist.get(j)).get(12) == null ? ""
								: ((ArrayList) arraylist.get(j)).get(12).toString().trim();
						if("c_instocknum".equals(colnam)){
							instocknum = al_Tmp.get(j + 2) == null ? "" : al_Tmp.get(j + 2).toString().trim();
						}else if("c_shipmentnum".equals(colnam)){
							shipmentnum = al_Tmp.get(j + 2) == null ? "" : al_Tmp.get(j + 2).toString().trim();
							if(shipmentnums.indexOf(shipmentnum + ",") != -1 && shipmentnums.indexOf("," + shipmentnum + ",") != -1){
								boon = true;
							}else{
								shipmentnums = shipmentnums + (al_Tmp.get(j + 2) == null ? "" : al_Tmp.get(j + 2).toString().trim()) + ",";
							}
						}
					}
					if(boon && !"".equals(shipmentnum)){
						strJudge = "N";
						ArrayList contractnumArr = new ArrayList<>();
						strSql = "select c_shipmentnum from tbt_shipmenth where c_shipmentnum='" + shipmentnum + "'";
						al_Tmp = dbManipulation.execSQL(strSql, 1);
						Iterator it = al_Tmp.iterator();
						while(it.hasNext()){
							al_Tmp2 = (ArrayList) it.next();
							shipmentnum = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
						}
						if(al_Tmp.size() == 0){
							strJudge = "E";
							strJudge = "入库单号为" + instocknum + "的明细的发票号不存在,请校验！";
							return strJudge;
						}
						if(strJudge.equals("N")){
							strSql = "select c_contractnum from tbt_shipmenth where c_shipmentnum='" + shipmentnum + "'";
							al_Tmp = dbManipulation.execSQL(strSql, 1);
							it = al_Tmp.iterator();
							String contractnum = "";
							String manunum = "";
							while(it.hasNext()){
								al_Tmp2 = (ArrayList) it.next();
								contractnum = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
							}
							if(contractnum.length() > 0){
								String[] contractnums = contractnum.split(",");
								contractnum = "";
								for(int j1 = 0; j1 < contractnums.length; j1++){
									contractnumArr.add(contractnums[j1]);
									contractnum = contractnum + "'" + contractnums[j1].trim() + "',";
								}
							}
							if(contractnum.indexOf(",") > -1){
								contractnum = contractnum.substring(0, contractnum.length() - 1);
							}else{
								strJudge = "Y";
							}
							if("N".equals(strJudge)){
								strJudge = "Y";
								String flagTmp = "N";
								//入库单对应生产单的合同号
								strSql = "select c_contractnum from tbt_manufactureh where c_manunum =(select c_manunum from tbt_instockh where c_instocknum='"
									+ instocknum + "')";
								al_Tmp = dbManipulation.execSQL(strSql, 1);
								it = al_Tmp.iterator();
								String contractnumTmp = "";
								while(it.hasNext()){
									al_Tmp2 = (ArrayList) it.next();
									contractnumTmp = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
								}
								if(al_Tmp.size() != 0){
									for(int j1 = 0; j1 < contractnumArr.size(); j1++){
										if(contractnumTmp.equals(contractnumArr.get(j1).toString().trim())){
											flagTmp = "Y";
											break;
										}
									}
								}else{
									flagTmp = "Y";
								}
								if(flagTmp.equals("N")){
									strJudge = "N";
									strJudgeNum = strJudgeNum + instocknum + ",";
								}
							}
						}
						if("N".equals(strJudge)){
							strJudge = "入库单号为" + strJudgeNum.substring(0, strJudgeNum.length() - 1)
								+ "的明细的发票号不匹配,请校验！";
							return strJudge;
						}
					}
				}
				return strJudge;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getPanduan()", ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){}
		}
		return strJudge;
	}

		public void modifyRegister(HashMap hm){
		
		//初始化参数
		String tenantID=(String)hm.get("tenantID");
		String gesnam=(String)hm.get("gesnam");
		String gesnum=(String)hm.get("gesnum");
		
		String regnam=(String)hm.get("regnam");
		String gadate=(String)hm.get("gadate");
		String bank=(String)hm.get("bank");
		
		
		String amt=(String)hm.get("amt");
		String cursys=(String)hm.get("cursys");
		String otheramt=(String)hm.get("otheramt");
		
		
		String exrate=(String)hm.get("exrate");
		String intnalbankfee=(String)hm.get("intnalbankfee");
		String realamt=(String)hm.get("realamt");
		
		String remark=(String)hm.get("remark");
		
		String usr_id=(String)hm.get("usr_id");
		String stfcod=(String)hm.get("stfcod");
		String payterms=(String)hm.get("payterms");
		String memodate=(String)hm.get("memodate");
		String expenditure=(String)hm.get("expenditure");
		String memopayer=(String)hm.get("memopayer");
		String updmemodate=(String)hm.get("updmemodate");
		if("".equals(memodate)){
			memodate="1900-01-01 00:00:00.000";
		}
		
		String noticedate=(String)hm.get("noticedate");
		if("".equals(noticedate)){
			noticedate="1900-01-01 00:00:00.000";
		}
				
		
		String subdate="";
		String vlistno=(String)hm.get("vlistno");
		DBManipulation1 dbManipulation=null;
		String strSql="";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"); //日期格式定义		
			java.util.Date currentTime = new java.util.Date();  //获取当前时间
			subdate = formatter.format(currentTime).toString();//格式转换 
			
			dbManipulation=new DBManipulation1("usr");
			
			if(updmemodate.equals("updmemodate")){
				strSql="update "+tenantID+".tbt_gathering_m  set c_regnam='"+regnam+
					"',c_gadate='"+gadate+"',c_memodate='"+memodate+
					"',c_noticedate='"+noticedate+"',c_bank='"+bank+
					"',c_payterms='"+payterms+"',c_expenditure='"+expenditure+
					"',c_memopayer='"+memopayer+
					"',c_remark='"+remark+
					"' where c_listno='"+vlistno+"'";
			}else{
				strSql="update "+tenantID+".tbt_gathering_m set c_type='G'"+
					",c_status='1',c_gesnum='"+gesnum+"',c_gesnam='"+Utils.pasteStr(gesnam)+
					"',"+"c_gadate='"+gadate+"',c_bank='"+Utils.pasteStr(bank)+"',c_expenditure='"+expenditure+"',"+
					"c_amt='"+amt+"',c_cursys='"+Utils.pasteStr(cursys)+"',c_exrate='"+exrate+"',"+
					"c_otheramt='"+otheramt+"',c_intnalbankfee='"+intnalbankfee+"',"+
					"c_realamt='"+realamt+"',c_remark='"+Utils.pasteStr(remark)+"',"+
					"c_regnam='"+Utils.pasteStr(regnam)+"',c_payterms='"+Utils.pasteStr(payterms)+"',c_memodate='"+memodate+"',"
					+"c_noticedate='"+noticedate+"',c_memopayer='"+Utils.pasteStr(memopayer)+"' "+
					"where c_listno='"+vlistno+"'";
			}
			
			dbManipulation.execUpdate(strSql);			
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "modifyRegister()", ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				if(dbManipulation!=null)dbManipulation.disConnect();
			}catch(Exception ex){
				System.out.println("PaymentBean-->modifyRegister():关闭数据库失败");
			}
		}
	}
/**
 * 取回款登记信息
 * @param params 含 usr_id、usrnam、stfcod、tenantID、vlistno
 * @return String
 */
	public String getRegister(HashMap params){
		DBManipulation1 dbManipulation = null;//数据库
		String strSql = "";
		String resuleStr = "";
		ResultSet rs=null;
		
		try {
			String usr_id = (String)params.get("usr_id");
			String usrnam = (String)params.get("usrnam");
			 String stfcod = (String)params.get("stfcod");
			String tenantID = (String)params.get("tenantID");
			String vlistno = (String)params.get("vlistno");
			
			dbManipulation = new DBManipulation1("usr");
			strSql="select c_gesnum,c_gesnam,c_gadate,c_bank,c_amt,c_cursys,c_exrate,c_otheramt,c_intnalbankfee," +
				"c_realamt,c_remark,c_subnam,c_subdate,c_regnam,c_payterms,c_memodate," +
				"c_noticedate,c_memopayer,c_expenditure from "+tenantID+".tbt_gathering_m where c_listno='"+vlistno+"'";
			rs=dbManipulation.execSQL(strSql);
			//解析回传数据
			if (rs.next()) {
				String gesnum = rs.getString("c_gesnum")==null?"":rs.getString("c_gesnum").trim();//项目编号
				String gesnam = rs.getString("c_gesnam")==null?"":rs.getString("c_gesnam").trim();//项目名称
				String gadate = rs.getString("c_gadate")==null?"":rs.getString("c_gadate").trim();//汇入时间
				if(gadate.length()>=10){
					gadate=gadate.substring(0,10);
					if(gadate.equals("1900-01-01")){
						gadate="";
					}
				}
				String bank = rs.getString("c_bank")==null?"":rs.getString("c_bank").trim();//银行
				String amt = rs.getString("c_amt")==null?"":rs.getString("c_amt").trim();//回款金额（原币）
				String cursys = rs.getString("c_cursys")==null?"":rs.getString("c_cursys").trim();//货币
				String exrate = rs.getString("c_exrate")==null?"":rs.getString("c_exrate").trim();//兑换率（人民币）
				String otheramt = rs.getString("c_otheramt")==null?"":rs.getString("c_otheramt").trim();//其他费用(人民币)
				String intnalbankfee = rs.getString("c_intnalbankfee")==null?"":rs.getString("c_intnalbankfee").trim();//国内银行费(人民币)
				String realamt = rs.getString("c_realamt")==null?"":rs.getString("c_realamt").trim();//实际到帐金额（人民币）
				String remark = rs.getString("c_remark")==null?"":rs.getString("c_remark").trim();//汇款附言
				String subnam = rs.getString("c_subnam")==null?"":rs.getString("c_subnam").trim();//提交人
				String subdate = rs.getString("c_subdate")==null?"":rs.getString("c_subdate").trim();//受理日期
				if(subdate.length()>=10){
					subdate=subdate.substring(0,10);
					if(subdate.equals("1900-01-01")){
						subdate="";
					}
				}
				String regnam = rs.getString("c_regnam")==null?"":rs.getString("c_regnam").trim();//收款登记人
				String payterms = rs.getString("c_payterms")==null?"":rs.getString("c_payterms").trim();//付款方式
				String memodate = rs.getString("c_memodate")==null?"":rs.getString("c_memodate").trim();//通知付款日
				if(memodate.length()>=10){
					memodate=memodate.substring(0,10);
					if(memodate.equals("1900-01-01")){
						memodate="";
					}
				}
				String noticedate = rs.getString("c_noticedate")==null?"":rs.getString("c_noticedate").trim();//通知书开具日期
				if(noticedate.length()>=10){
					noticedate=noticedate.substring(0,10);
					if(noticedate.equals("1900-01-01")){
						noticedate="";
					}
				}
				String memopayer = rs.getString("c_memopayer")==null?"":rs.getString("c_memopayer").trim();//付款单位
				
				Pattern p = Pattern.compile("(\r\n|\r|\n|\n\r)");
			    Matcher m = p.matcher(memopayer);
			    memopayer = m.replaceAll("\r");
			    String expenditure = rs.getString("c_expenditure")==null?"":rs.getString("c_expenditure").trim();//用途
				 
				
				resuleStr = "{" 
					+ "\"gesnum\":\""+gesnum+"\""
					+",\"gesnam\":\""+Utils.specialCharForJson(gesnam)+"\""
					+",\"gadate\":\""+gadate+"\""
					+",\"bank\":\""+Utils.specialCharForJson(bank)+"\""
					+",\"amt\":\""+amt+"\""
					+",\"cursys\":\""+Utils.specialCharForJson(cursys)+"\""
					+",\"exrate\":\""+exrate+"\""
					+",\"otheramt\":\""+otheramt+"\""
					+",\"intnalbankfee\":\""+intnalbankfee+"\""
					+",\"realamt\":\""+realamt+"\""
					+",\"remark\":\""+Utils.specialCharForJson(remark)+"\""
					+",\"subnam\":\""+Utils.specialCharForJson(subnam)+"\""
					+",\"subdate\":\""+subdate+"\""
					+",\"regnam\":\""+Utils.specialCharForJson(regnam)+"\""
					+",\"payterms\":\""+payterms+"\""
					+",\"memodate\":\""+memodate+"\""
					+",\"noticedate\":\""+noticedate+"\""
					+",\"memopayer\":\""+Utils.specialCharForJson(memopayer)+"\""
					+",\"expenditure\":\""+Utils.specialCharForJson(expenditure)+"\"}";				
			}else{
				resuleStr = "";
			}
		return resuleStr;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getRegister()", ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				if(dbManipulation!=null)dbManipulation.disConnect();
			}catch(Exception ex){
				System.out.println("PaymentBean-->getRegister():关闭数据库失败");
			}
		}
	}


    public HashMap getGatheringmlist(HashMap hm) throws javax.ejb.EJBException {
        String tenantID = hm.get("tenantID").toString().trim();         //租户编码
        String usr_id = hm.get("usr_id").toString().trim();         //用户ID号
        String bdate = hm.get("bdate").toString().trim();       //查询条件：记录时间（开始）
        String edate = hm.get("edate").toString().trim();       //查询条件：记录时间（结束）
        String pageCount_str = hm.get("pageCount").toString().trim();       //查询条件：页大小
        String pageIndex_str = hm.get("pageIndex").toString().trim();       //查询条件：页码

        String helpmark = hm.get("helpmark").toString().trim();     //查询条件：帮助标注
        String status = hm.get("status").toString().trim();     //查询条件:状态
        hm.get("sortflag").toString().trim();  //查询条件:排序标志（未使用）
        String datestart = hm.get("datestart").toString().trim();   //查询开始日期
        String subnam = hm.get("subnam").toString().trim();         //查询申请人
        String expenditure = hm.get("expenditure").toString().trim();   //查询支出项

        String memopayer = hm.get("memopayer").toString().trim();       //查询备注
        String isAll = hm.get("isAll").toString().trim();       //返回记录是否为全部，"B":表示查询指定页大小、页码的记录

        String strColumns = "";       //返回所查询的字段列表
        int pageCount = 100000;         //页大小，默认为100000
        int pageIndex = 1;              //页码，默认为1
        if ("B".equals(isAll)) {          //指定查询条件中的页大小、页码
            pageCount = Integer.parseInt(pageCount_str);
            pageIndex = Integer.parseInt(pageIndex_str);
        }

        String strwhere = "";           //查询条件语句
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();                     //查询结果集（数据库字段）
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();                  //实际的查询结果集
        HashMap stfid = new HashMap();                          //用户信息
        String tbcheckdate = "";                                //币检日期（开始）
        String techeckdate = "";                                //币检日期（结束）
        int byear = 0;                                          //保存年份
        int eyear = 0;
        String stramt = "";                                     //原币总金额
        String strbamt = "";                                    //本币总金额
        String exrate = "";                                     //原币对人民币汇率
        String strSql = "";                                     //SQL语句
        String strSql1 = "";
        String strStatus = "";                                  //查询条件：状态语句

        int allcount = 0;                                       //记录总条数
        int count = 0;                                          //页大小内记录条数

        try {
            //EJB引用
            CdsSesEJBBean cdsSesEJB = new CdsSesEJBBean();

            //将输入数据转储
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            tenantID = Utils.getTenantID(tenantID);
            dbManipulation = new DBManipulation1("usr", tenantID);
            String strUsr = "";                                         //查询条件：各用户语句
            usr_id = Utils.nullToSpace(usr_id);
            Vector szkm = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0994"));     //支出项目

            //币检日期（开始）
            if (bdate != null && !bdate.equals(""))//查询起始时间
            {
                byear = Integer.parseInt(bdate.trim().substring(0, 4));
                if ((byear % 4 != 0) || (byear % 100 == 0 && byear % 400 != 0))//非闰年
                {
                    if (bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29")) {
                        bdate = bdate.trim().substring(0, 8).trim() + "28";
                    }
                }
                tbcheckdate = bdate.trim();
            } else {
                tbcheckdate = "1900-01-01";
            }
            //币检日期（结束）
            if (edate != null && !edate.equals(""))//查询结束时间
            {
                eyear = Integer.parseInt(edate.trim().substring(0, 4));
                if ((eyear % 4 != 0) || (eyear % 100 == 0 && eyear % 400 != 0))//非闰年
                {
                    if (edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29")) {
                        edate = edate.trim().substring(0, 8).trim() + "28";
                    }
                }
                techeckdate = edate.trim();
            } else {
                techeckdate = "3000-01-01";
            }

            if (helpmark == null) {
                helpmark = "";
            } else {
                helpmark = helpmark.trim();
            }
            helpmark = Utils.specialReal(helpmark);
            helpmark = Utils.pasteStr(helpmark);

            String strHelpMark = "";                                //查询条件：帮助标注语句
            if (helpmark.equals("")) {
                strHelpMark = "";
            } else {
                strHelpMark = " and (lower(isnull(tm.c_gesnam,'')) like lower('%" + helpmark + "%')" + " or lower(isnull(tm.c_amt,0)) like lower('%"
                        + helpmark + "%')) ";
            }

            if (status == null) {
                status = "";
            } else {
                status = status.trim();
            }
            status = status.replace("'", "''");     //转义单引号，防止SQL注入
            if (status.equals("")) {
                strStatus = " and (tm.c_status <> '0') ";
            } else {
                strStatus = " and (tm.c_status='" + status + "') ";
            }

            String strdate = "";            //查询条件：币检日期语句
            String strstatus = "";          //状态显示文本

            stfid = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id);        //根据用户ID号查询用户属性
            Vector payterms = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0063"));     //付款方式
            Vector banks = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0996"));        //银行分类

            /////////权限判断处理
            String flag = "N";
            Vector v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));        //拥有watalltrk权限的用户
            if (v.contains(usr_id)) {
                flag = "Y";
            }

            //转义查询条件中的单引号，日期字段名只允许字母、数字、下划线，防止SQL注入
            datestart = datestart.replaceAll("[^A-Za-z0-9_]", "");
            bdate = bdate.replace("'", "''");
            edate = edate.replace("'", "''");
            expenditure = expenditure.replace("'", "''");
            memopayer = memopayer.replace("'", "''");
            subnam = subnam.replace("'", "''");

            if (!"".equals(datestart)) {
                if (!"".equals(bdate) && !"".equals(edate)) {
                    strwhere += " and tm.c_" + datestart + " between '" + bdate + "' and '" + edate + "' ";
                } else if (!"".equals(bdate) && "".equals(edate)) {
                    strwhere += " and (tm.c_" + datestart + ">'" + bdate + " 00:00:00.000' or tm.c_" + datestart + "='" + bdate
                            + " 00:00:00.000' or isnull(tm.c_" + datestart + ",'1900-01-01')='1900-01-01')";
                } else if ("".equals(bdate) && !"".equals(edate)) {
                    strwhere += " and (tm.c_" + datestart + "<'" + edate + " 23:59:59.999' or tm.c_" + datestart + "='" + edate
                            + " 23:59:59.999' or isnull(tm.c_" + datestart + ",'1900-01-01')='1900-01-01')";
                }
            }
            if (!"".equals(expenditure)) {
                strwhere += " and tm.c_expenditure='" + expenditure + "'";
            }
            if (!"".equals(memopayer)) {
                strwhere += " and tm.c_memopayer like '%" + memopayer + "%'";
            }                                                                                                       //查询备注
            if (!"".equals(subnam)) {
                strwhere += " and tm.c_subnam='" + subnam + "'";
            }
            if (!"".equals(status)) {
                strwhere += " and tm.c_status='" + status + "'";
            }

            String strorder = "";       //查询排序字段
            strorder = " order by tm.c_subdate desc";
            if ("N".equals(flag)) {
                strSql = "select tm.c_listno,isnull(tm.c_gesnam,''),tm.c_regnam,isnull(tm.c_bank,''),isnull(tm.c_gadate,'1900-01-01'),tm.c_cursys,"
                        + "isnull(tm.c_amt,0),isnull(tm.c_otheramt,0),isnull(tm.c_intnalbankfee,0),(isnull(tm.c_amt,0)-isnull(tm.c_otheramt,0)-isnull(tm.c_intnalbankfee,0)),"
                        + "isnull(tm.c_remark,''),isnull(tm.c_status,''),isnull(tm.c_payterms,''),(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_subnam),isnull(tm.c_subdate,'1900-01-01'),"
                        + "isnull(c_memopayer,''),tm.c_memodate,tm.c_noticedate,tm.c_expenditure,(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_claim_man),"
                        + "isnull(tm.c_claim_time,'1900-01-01'),(select c_gesnam from tba_gescod where c_gesnum = tm.d_gesnum) as gesnam,tm.shipmentnum,tm.contractnum"
                        + " from tbt_gathering_m as tm where (isnull(tm.c_gesnum,'')<>''and '" + stfid.get("c_stf_id") + "' in (select distinct c_stfnum from tba_usrges "
                        + "where tm.c_gesnum=c_gesnum) or tm.c_subnam='" + stfid.get("c_stf_id") + "')" + strdate + strStatus + strHelpMark + strUsr
                        + strwhere + strorder;
            } else if ("Y".equals(flag)) {
                strSql = "select tm.c_listno,isnull(tm.c_gesnam,''),tm.c_regnam,isnull(tm.c_bank,''),isnull(tm.c_gadate,'1900-01-01'),tm.c_cursys,"
                        + "isnull(tm.c_amt,0),isnull(tm.c_otheramt,0),isnull(tm.c_intnalbankfee,0),(isnull(tm.c_amt,0)-isnull(tm.c_otheramt,0)-isnull(tm.c_intnalbankfee,0)),"
                        + "isnull(tm.c_remark,''),isnull(tm.c_status,''),isnull(tm.c_payterms,''),(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_subnam),isnull(tm.c_subdate,'1900-01-01'), "
                        + "isnull(c_memopayer,''),tm.c_memodate,tm.c_noticedate,tm.c_expenditure,(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_claim_man),"
                        + "isnull(tm.c_claim_time,'1900-01-01'),(select c_gesnam from tba_gescod where c_gesnum = tm.d_gesnum) as gesnam,tm.shipmentnum,tm.contractnum"
                        + " from tbt_gathering_m as tm where 1=1 " + strdate + strStatus + strHelpMark + strUsr + strwhere + strorder;
            }
            al_Tmp = dbManipulation.execSQL(strSql, 24);
            Iterator it = al_Tmp.iterator();
            String bank = "";                        //银行
            String payterm = "";                    //付款方式
            String gadate = "";                     //收款日期
            String subdate = "";
            String claimtime = "";                  //收款认领时间

            while (it.hasNext()) {
                bank = "";
                payterm = "";
                gadate = "";
                subdate = "";
                memopayer = "";

                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                if (allcount >= pageCount * (pageIndex - 1) && allcount < pageCount * pageIndex) {        //只取当前页内的记录
                    al.add(al_Tmp2.get(0));
                    al.add(al_Tmp2.get(1));
                    al.add(al_Tmp2.get(2));

                    if (banks.size() > 0) {
                        for (int j = 0; j < banks.size(); j = j + 4) {
                            if (((al_Tmp2.get(3).toString().trim()).equals(((String) banks.get(j)).trim()))) {
                                bank = ((String) banks.get(j + 1)).trim();
                            }
                        }
                    }

                    al.add(bank);
                    al.add(al_Tmp2.get(4));
                    al.add(al_Tmp2.get(5));
                    al.add(al_Tmp2.get(6));
                    al.add(al_Tmp2.get(7));
                    al.add(al_Tmp2.get(8));
                    al.add(al_Tmp2.get(9));
                    al.add(al_Tmp2.get(10));


                    if (language.equals("zh-cn")) {
                        switch (Integer.parseInt(al_Tmp2.get(11).toString().trim())) {            //状态的国际化语言
                            case 0:
                                strstatus = "作废";
                                break;
                            case 1:
                                strstatus = "未认领";
                                break;
                            case 2:
                                strstatus = "待审核";
                                break;
                            case 3:
                                strstatus = "退回";
                                break;
                            case 5:
                                strstatus = "已审核";
                                break;
                            default:
                                strstatus = "";
                                break;
                        }
                    } else {
                        switch (Integer.parseInt(al_Tmp2.get(11).toString().trim())) {
                            case 0:
                                strstatus = "Abolish";
                                break;
                            case 1:
                                strstatus = "To Claim";
                                break;
                            case 2:
                                strstatus = "Pending";
                                break;
                            case 3:
                                strstatus = "Reject";
                                break;
                            case 5:
                                strstatus = "Audited";
                                break;
                            default:
                                strstatus = "";
                                break;
                        }
                    }

                    al.add(strstatus);


                    if (payterms.size() > 0) {
                        for (int j = 0; j < payterms.size(); j = j + 4) {
                            if (((al_Tmp2.get(12).toString().trim()).equals(((String) payterms.get(j)).trim()))) {
                                payterm = ((String) payterms.get(j + 1)).trim();
                            }
                        }
                    }
                    al.add(payterm);
                    al.add(al_Tmp2.get(13));
                    subdate = al_Tmp2.get(14).toString().trim();            //申请日期
                    if (subdate.length() > 10) {                            //判断日期是否只有年月日，没有时分秒
                        subdate = subdate.substring(2, 16);
                    } else if (subdate.length() > 0 && subdate.length() > 10) {
                        subdate = subdate + " 00:00";
                    } else {
                        subdate = "1900-01-01 00:00";
                    }
                    al.add(subdate);
                    al.add(al_Tmp2.get(15));        //备注
                    al.add(al_Tmp2.get(16));        //备注日期
                    al.add(al_Tmp2.get(17));        //通知日期
                    if (al_Tmp2.get(18) != null) {                                                          //查询所有的支出项，返回对应名称
                        String expenditureid = al_Tmp2.get(18).toString().trim();
                        if (szkm != null && szkm.size() > 0) {
                            boolean f = true;
                            for (int i = 0; i < szkm.size(); i = i + 4) {
                                String id = szkm.get(i).toString().trim();
                                String val = szkm.get(i + 1).toString().trim();
                                if (id.equals(expenditureid)) {
                                    f = false;
                                    al.add(val);
                                    break;
                                }
                            }
                            if (f) {
                                al.add(expenditureid);
                            }
                        } else {
                            al.add(al_Tmp2.get(18));
                        }
                    } else {
                        al.add("");
                    }
                    al.add(al_Tmp2.get(19));        //认领人
                    claimtime = al_Tmp2.get(20).toString().trim();            //认领时间
                    if (claimtime.length() > 10) {                            //判断日期是否只有年月日，没有时分秒
                        claimtime = claimtime.substring(2, 16);
                    } else if (claimtime.length() > 0 && claimtime.length() > 10) {
                        claimtime = claimtime + " 00:00";
                    } else {
                        claimtime = "1900-01-01 00:00";
                    }
                    al.add(claimtime);          //认领时间
                    al.add(al_Tmp2.get(21));
                    al.add(al_Tmp2.get(22));
                    al.add(al_Tmp2.get(23));

                    count++;
                    arraylist.add(al);
                }
                allcount++;
            }
        } catch (Exception ex) {
            System.out.println("PaymentBean-->getGatheringmlist-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getGatheringmlist()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new javax.ejb.EJBException(error);
        } finally {
            try {
                strColumns = "listno,gesnam,regnam,bank,gadate,cursys,amt,otheramt,intnalbankfee,bamt,remark,status,payterms,stfnam,subdate,memopayer,memodate,"
                        + "noticedate,expenditure,claimman,claimtime,gesnam,shipmentnum,contractnum";
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("PaymentBean-->getGatheringmlist():关闭数据库失败");
            }
        }

        hm.put("Record", arraylist);            //查询结果——具体记录
        hm.put("allCount", String.valueOf(count));          //查询结果——当前页记录条数
        hm.put("columns", strColumns);          //查询结果——所查询字段
        return hm;
    }


    public boolean delitemGatheringm2(String tenantID, String listno) {
        boolean boon = false;
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";

        if (listno == null) {
            listno = "";
        }
        listno = listno.trim();
        try {
            dbManipulation = new DBManipulation1("usr");
            listno = Utils.pasteStr(listno);
            strSql = "select c_status from tbt_gathering_m "
                    + "where c_listno='" + listno + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                if ("0".equals(al_Tmp2.get(0).toString().trim())) boon = true;
            }
            if (boon) {
                strSql = "delete tbt_gathering_m "
                        + "where c_listno='" + listno + "' and c_status='0'";
                dbManipulation.execUpdate(strSql);
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "PaymentBean", "delitemGatheringm()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new javax.ejb.EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
                System.out.println("PaymentBean-->delitemGatheringm():关闭数据库失败");
            }
        }
        return boon;
    }

    public String getCustomername(HashMap map) {
        DBManipulation1 dbManipulation = null;
        String customername = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            String parameter = (String) map.get("parameter");
            if (parameter != null) {
                parameter = parameter.replace("'", "''");       //转义单引号，防止SQL注入
            }
            String searchType = (String) map.get("searchType");
            String sql = "";
            if (searchType.equals("M")) {
                sql = "select c_gesnam from tbt_salecontracth as ts where ts.c_contractnum=(select c_contractnum from tbt_manufactureh where c_manunum = '" + parameter + "');";
            } else if (searchType.equals("S")) {
                sql = "select c_gesnam from tbt_shipmenth where c_shipmentnum = '" + parameter + "';";
            } else if (searchType.equals("C")) {
                sql = "select c_gesnam from tbt_salecontracth as ts where ts.c_contractnum = '" + parameter + "';";
            }
            ArrayList al_Tmp = new ArrayList();
            al_Tmp = dbManipulation.execSQL(sql, 1);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al_Tmp2 = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                customername = (String) al_Tmp2.get(0);
            }
            return customername;
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "PaymentBean", "getCustomername()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new javax.ejb.EJBException(error);
        } finally {
            if (dbManipulation != null) {
                try {
                    dbManipulation.disConnect();
                } catch (Exception e) {
                    System.out.println("PaymentBean-->getCustomername:数据库连接关闭失败！");
                }
            }
        }
    }


	/*
	 * Reverses a check: restores advance and instock balances, then deletes the check records.
	 */
	public String dopayBackG(HashMap<String, Object> ma) {
		DBManipulation1 dbManipulation = null;
		String sql = "";
		String flag = "0";
		String checknum = "";
		checknum = ma.get("checknum").toString();
		if (checknum == null) {
			checknum = "";
		}
		try {
			dbManipulation = new DBManipulation1("usr", DBManipulation1.TRANSACTION_READ_COMMITTED);

			sql = "select c_orlistno,c_amt from tbt_advanceapplist where c_checknum = '" + checknum + "'";
			ArrayList al_Tmp = new ArrayList();
			al_Tmp = dbManipulation.execSQL(sql, 2);
			if (al_Tmp.size() > 0) {
				for (int i = 0; i < al_Tmp.size(); i++) {
					ArrayList tmp = (ArrayList) al_Tmp.get(i);
					String amt = tmp.get(1).toString();
					String orlistno = tmp.get(0).toString();
					sql = "Update tbt_checkbookh set c_badvanceamt = c_badvanceamt+'"
							+ amt
							+ "' where c_checknum=(select  c_checknum from tbt_paymentlist where  c_listno='"
							+ orlistno + "')";
					dbManipulation.execUpdate(sql);
					sql = "Update tbt_paymentlist set c_abfamt = c_abfamt-'"
							+ amt + "' where c_listno= '" + orlistno + "'";
					dbManipulation.execUpdate(sql);
					sql = "delete tbt_advanceapplist where c_checknum = '"
							+ checknum + "'";
					dbManipulation.execUpdate(sql);

				}
			}
			sql = "select cd.c_instocknum as c_instocknum,cd.c_newbamt as c_bamt from tbt_checkbookd as cd where cd.c_checknum= '"
					+ checknum + "'";
			ArrayList al_Tmp2 = new ArrayList();
			al_Tmp2 = dbManipulation.execSQL(sql, 2);
			for (int j = 0; j < al_Tmp2.size(); j++) {
				ArrayList tmp2 = (ArrayList) al_Tmp2.get(j);
				String instocknum = tmp2.get(0).toString();
				String bamt = tmp2.get(1).toString();

				sql = "update tbt_instockh set c_bamt=c_bamt-'" + bamt
						+ "' where c_instocknum ='" + instocknum + "'";
				dbManipulation.execUpdate(sql);
				sql = "update tbt_instockh set c_balastatus='1' where c_instocknum='"
						+ instocknum + "'";
				dbManipulation.execUpdate(sql);
			}
			sql = "delete tbt_paymentlist where c_checknum = '" + checknum
					+ "'";
			dbManipulation.execUpdate(sql);
			sql = "delete tbt_checkbookd where c_checknum = '" + checknum + "'";
			dbManipulation.execUpdate(sql);
			sql = "delete tbt_checkbookh where c_checknum = '" + checknum + "'";
			dbManipulation.execUpdate(sql);
			dbManipulation.commit();
			flag = "1";
		} catch (Exception ex) {
			try {
				dbManipulation.rollback();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("PaymentBean-->dopayBackG:事务回滚失败！");
			}
			ex.printStackTrace();
		} finally {
			if (dbManipulation != null) {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("PaymentBean-->dopayBackG:数据库连接关闭失败！");
				}
			}
		}
		return flag;
	}

	public String dopayBackA(HashMap<String, Object> ma) {
		DBManipulation1 dbManipulation = null;
		String sql = "";
		String flag = "0";
		String listno = "";
		listno = ma.get("listno").toString();
		if (listno == null) {
			listno = "";
		}
		String checknum = "";
		checknum = ma.get("checknum").toString();
		if (checknum == null) {
			checknum = "";
		}

		try {
			dbManipulation = new DBManipulation1("usr", DBManipulation1.TRANSACTION_READ_COMMITTED);

			sql = "select c_listno from tbt_advanceapplist where c_orlistno in (select c_listno from tbt_paymentlist where c_checknum='"
					+ checknum + "' and c_type = 'A')";
			ArrayList al_Tmp = new ArrayList();
			al_Tmp = dbManipulation.execSQL(sql, 1);
			if (al_Tmp.size() > 0) {
				flag = "2";
			} else {

				sql = "delete tbt_paymentlist where c_checknum='" + checknum
						+ "'";
				dbManipulation.execUpdate(sql);
				sql = "delete tbt_checkbookh where c_checknum = '" + checknum
						+ "'";
				dbManipulation.execUpdate(sql);
				flag = "1";
			}
			dbManipulation.commit();
		} catch (Exception ex) {
			try {
				dbManipulation.rollback();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("PaymentBean-->dopayBackA:事务回滚失败！");
			}
			ex.printStackTrace();
		} finally {
			if (dbManipulation != null) {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("PaymentBean-->dopayBackA:数据库连接关闭失败！");
				}
			}
		}
		return flag;
	}

	public String getContractByInstock(String checknum) {
		DBManipulation1 dbManipulation = null;
		String contract = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			String sql = "select  case when (cd.c_billtype = 'SI' or cd.c_billtype = 'SO') then (select m.c_contractnum from tbs_stockorderh  as m where m.c_stockordernum = cd.c_manunum) when(cd.c_billtype  = 'MI' or cd.c_billtype = 'MO') then (select m.c_contractnum from  tbs_machorderh as m where m.c_machordernum = cd.c_manunum)  when(cd.c_billtype = 'SIO') then (select m.c_contractnum from tbt_manufactureh  as m where m.c_manunum = cd.c_manunum) end as c_contractnum from tbt_checkbookd  as cd,tbt_checkbookh as ch where ch.c_checknum = cd.c_checknum and  cd.c_checknum='"
					+ checknum + "'";
			ArrayList al_Tmp = new ArrayList();
			al_Tmp = dbManipulation.execSQL(sql, 1);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al_Tmp2 = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				contract = (String) al_Tmp2.get(0);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getCustomername()",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			if (dbManipulation != null) {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
					System.out.println("PaymentBean-->getCustomername:数据库连接关闭失败！");
				}
			}
		}
		return contract;
	}


	public HashMap getCollDetails(int pageCount,int pageIndex ,String instocknum,String ordSql)
	{
		HashMap	hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist=new ArrayList();
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int	count = 0;
		String strwhere="";
		String strcolumns="";
		String strSql="";

		if (!"".equals(ordSql) && ordSql != null)
		{
			ordSql = " order by "+ordSql;
		}
		else
		{
			ordSql = " order by c_paydate desc";
		}

		double wsamt = 0;

		
		try {
			dbManipulation=new DBManipulation1("usr");
			if (instocknum!=null&&!"".equals(instocknum)){
				// quotes are doubled so the value cannot end the SQL string literal
				instocknum=instocknum.toString().trim().replace("'","''");
			}else{
				instocknum="";
			}
			
			strSql=" select c_listno"
			+",(select sd.c_splnam from tba_splcod as sd where sd.c_splnum = tbt_paymentlist.c_splnum) as c_splnam"
			+",c_instocknum"
			+",c_manunum"
			+",c_type"
			+",c_cursys"
			+", c_amt"
			+",c_ex2"
			+",c_paydate "
			+" from  tbt_paymentlist  "
			+" where (c_instocknum like '"+instocknum+",%' "
			+"or c_instocknum like '%,"+instocknum+"' "
			+" or c_instocknum='"+instocknum+"' "
			+"or c_instocknum like '%,"+instocknum+",%') "
			+" and c_type in('F','P','A') "+ordSql
			+";";
			al_Tmp=dbManipulation.execSQL(strSql,9);
			Iterator it = al_Tmp.iterator();
			ArrayList al;
			while(it.hasNext())
			{
				al= new ArrayList();
				al_Tmp2=(ArrayList)it.next();
				if(count>= pageCount*(pageIndex-1) && count <pageCount*pageIndex)
				{
					al.add(al_Tmp2.get(0));//c_listno
					al.add(al_Tmp2.get(1));//c_splnam
					al.add(al_Tmp2.get(2));//c_instocknum
					al.add(al_Tmp2.get(3));//c_manunum
					al.add(al_Tmp2.get(4));//c_type
					al.add(al_Tmp2.get(5));//c_cursys
					al.add(al_Tmp2.get(6));//c_amt
					al.add(al_Tmp2.get(7));//c_ex2
					String gadate=al_Tmp2.get(8).toString().trim();
					if (gadate.length()>10){
						gadate=gadate.substring(0,10);
					}
					al.add(gadate);//c_paydate
					
					// 合计该页中的付款金额
					wsamt += Double.parseDouble((al_Tmp2.get(7) != null) && !(al_Tmp2.get(7).toString().trim().equals(""))?al_Tmp2.get(7).toString().trim():"0");
					
					arraylist.add(al);
				 }
				count=count+1;
			}
						
			DecimalFormat df =   new   DecimalFormat("#.##");
			// 追加合计信息的行
			al = new ArrayList();
					al.add("");
					al.add("");
					al.add("");
					al.add("");
					al.add("");
					al.add("");
					al.add("");
					al.add(df.format(wsamt));
					arraylist.add(al);
		}catch(Exception ex){
			System.out.println("strSQL:"+strSql);
			ex.printStackTrace();
			log.writeLog("ERROR","","","Gathering","getCollDetails",ex.getMessage() );
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{try{dbManipulation.disConnect();}catch(Exception e){}}
		
		strcolumns="listno,splnam,instocknum,manunum,type,cursys,amt,rmbamt";
		hm.put("Record",arraylist);
		hm.put("allCount",String.valueOf(count));
		hm.put("columns",strcolumns);
		return hm;
	}
	

	
	/**
	 * 登入用户对应的收款记录
	 * @param tenantID
	 * @param billtype
	 * @param bdate
	 * @param edate
	 * @param pageCount
	 * @param pageIndex
	 * @param helpmark
	 * @param status
	 * @param order
	 * @param usr_id
	 * @param strwhere
	 * @return StringBuffer
	 * @throws EJBException
	 */
	public StringBuffer getGatheringm(String tenantID, String billtype, String bdate,
			String edate, int pageCount, int pageIndex,String helpmark, String status, String order,
			String usr_id,String strwhere) throws EJBException
			{

		StringBuffer strXML = new StringBuffer("");

		DBManipulation1 dbManipulation = null;

		DBManipulation1 dbManipulation1 = null;

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();

		ArrayList al_datardb = new ArrayList();

		ArrayList al_datarlb = new ArrayList();

		HashMap stfid = new HashMap();

		String tbcheckdate = "";
		String techeckdate = "";

		int byear= 0;
		int eyear = 0;

		String stramt = "";

		String strbamt = "";

		String exrate = "";
		
		String strSql = "";
		String strSql1 = "";

		String strStatus = "";  

		int count  = 0;

		String strUsr = "";
		String orderbilltype = "";
		
		String syspath = "";
		
		try
		{
			
			CdsSesEJBBean cdsSesEJB = new CdsSesEJBBean();
			syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
			
			
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);
			
			usr_id = Utils.nullToSpace(usr_id);
			String financialcontroller = "N";
			Vector vcc = usrPrmSesEJB.getSubPrmGrpOrUsrDtl("DBA",
					"financialcontroller", new Character('U'));
			for (int h = 0; h < vcc.size(); h++) {
				if ((h % 3 == 0)
						&& (vcc.get(h).toString().trim().equals(usr_id))) {
					financialcontroller = "Y";
					break;
				}
			}

			//处理开始日期
			if (bdate != null && !bdate.equals("")) {
				byear = Integer.parseInt(bdate.trim().substring(0, 4));

				if (!((byear % 4 == 0 && byear % 100 != 0) || byear % 400 == 0)
						&& ((bdate.trim().substring(5, 7).trim())
								.equals("02"))
						&& ((bdate.trim().substring(8, 10).trim())
								.equals("29"))) {
					bdate = bdate.trim().substring(0, 8).trim() + "28";
				}
				tbcheckdate = bdate.trim();
			} else {
				tbcheckdate = "1900-01-01";
			}

			//处理结束日期
			if (edate != null && !(edate.equals(""))) {
				eyear = Integer.parseInt(edate.trim().substring(0, 4));

				if (!((eyear % 4 == 0 && eyear % 100 != 0) || eyear % 400 == 0)
						&& ((edate.trim().substring(5, 7).trim())
								.equals("02"))
						&& ((edate.trim().substring(8, 10).trim())
								.equals("29"))) {
					edate = edate.trim().substring(0, 8).trim() + "28";
				}
				techeckdate = edate.trim();
			} else {
				techeckdate = "3000-01-01";
			}

			// 处理查询条件
			if (helpmark == null) {
				helpmark = "";
			} else {
				helpmark = helpmark.trim();
			}
			helpmark = Utils.specialReal(helpmark);
			helpmark = Utils.pasteStr(helpmark);
			String strHelpMark = "";
			if (helpmark.equals("")) {
				strHelpMark = "";
			} else
			{
						strHelpMark = " and ("
					+ "lower(isnull(tm.c_gesnam,'')) like lower('%"+helpmark+"%')" //付款单位
					+ " or lower(isnull(tm.c_amt,0)) like lower('%"+helpmark+"%')" //原始金额
					+ " or lower(isnull(tm.c_amt,0)-isnull(tm.c_otheramt,0)-isnull(tm.c_intnalbankfee,0)) like lower('%"+helpmark+"%')" //实收金额
					+ " or lower(isnull(tm.shipmentnum,'')) like lower('%"+helpmark+"%')" //委托编号
					+ " or lower(isnull((select top 1 td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_claim_man),'')) like lower('%"+helpmark+"%')" //认领人员
					+ " or lower(isnull(tm.contractnum,'')) like lower('%"+helpmark+"%')) ";//合同

			}

			// 处理状态条件
			if (status == null) {
				status = "";
			} else {
				status = status.trim();
			}

			if (status.equals("")) {
				strStatus = " and (tm.c_status <> '0') ";
			} else {
				strStatus = " and (tm.c_status='" + status.replace("'", "''") + "') ";

			}

			if(order == null){
				order = "";
			}
			else{
				order = order.trim();
			}
			order = Utils.specialReal(order);
			order = Utils.pasteStr(order);
			String strdate = "";
			String strstatus = "";
			strdate = " and tm.c_subdate between '" + tbcheckdate + "' and '"
					+ techeckdate + "' ";
			billtype = billtype.trim();

			//得到当前用户的信息

			stfid = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id);

	    Vector payterms  = new Vector(cdsSesEJB.cdsDtlGetLst("", "0063"));
	    Vector banks  = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0996")); 
	    Vector szkm   = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0994"));
	    
		
			/*******从用户设置表中读取每页显示记录数默认值   ***********/         
			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");
			if (pageCount==0) {
				pageCount=Integer.parseInt(optValue);
			}
			/*********设置每页显示记录条数的下拉菜单项*************/  
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");  
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
			// 根据参数判断当前用户是否可以查询所有订单
			String flag = "N";
			Vector v = this.usrPrmSesEJB	.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
			if (v.contains(usr_id)) {
				flag = "Y";
			}

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");

			ModSesBean modSes = new ModSesBean();
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"Chregister", "c_ord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ", "");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_colenam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String colnum_sql = "";

			// 用于记录所有需要显示的数据库字段名
			String[] colnums = new String[arraylist.size()];
			int voucher_num=0;
			int listno_num=0;

			if (language.equals("en-us")) {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">Choose</column>");
			}else {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
			}

			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null) ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				c_coldftnam = (((ArrayList) arraylist.get(i)).get(1) == null) ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString()
								.trim();
				c_colcurnam = (((ArrayList) arraylist.get(i)).get(2) == null) ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString()
								.trim();
				c_colenam = (((ArrayList) arraylist.get(i)).get(21) == null) ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString()
								.trim();
				c_dsplbl = (((ArrayList) arraylist.get(i)).get(3) == null) ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString()
								.trim();
				c_inputtyp = (((ArrayList) arraylist.get(i)).get(15) == null) ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString()
								.trim();
				c_datatyp = (((ArrayList) arraylist.get(i)).get(16) == null) ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString()
								.trim();
				c_editflg = (((ArrayList) arraylist.get(i)).get(17) == null) ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString()
								.trim();
				c_length = (((ArrayList) arraylist.get(i)).get(18) == null) ? "12"
						: ((ArrayList) arraylist.get(i)).get(18).toString()
								.trim();
				if (c_length.equals("")) {
					c_length = "12";
				}
				if ("0".equals(c_length)) {
					c_length = "*";
				}

				// 如果是英文，用英文名
				if (language.equals("en-us") && (c_colenam != "")) {
					c_colcurnam = c_colenam;
				}

				//列表要显示的字段
				if (c_colnum.equals("c_gesnam")) {
					//对方名称可以为空或者不为空
					colnum_sql += "isnull(tm.c_gesnam,''),";
				} else if (c_colnum.equals("c_regnam")) {
					colnum_sql += "tm.c_regnam,";
				} else if (c_colnum.equals("c_bank")) {
					//开户银行可以为空或者不为空
					colnum_sql += "isnull(tm.c_bank,''),";
				} else if (c_colnum.equals("c_gadate")) {
					//收款日期可以为空或者不为空
					colnum_sql += "isnull(tm.c_gadate,'1900-01-01'),";
				} else if (c_colnum.equals("c_cursys")) {
					colnum_sql += "tm.c_cursys,";
				} else if (c_colnum.equals("c_amt")) {
					//原始金额可以为0或者不为0
					colnum_sql += "isnull(tm.c_amt,0),";
				} else if (c_colnum.equals("c_otheramt")) {
					//中间银行费用可以为空或者不为空
					colnum_sql += "isnull(tm.c_otheramt,0),";
				} else if (c_colnum.equals("c_intnalbankfee")) {
					//内部银行费用可以为空或者不为空
					colnum_sql += "isnull(tm.c_intnalbankfee,0),";
				} else if (c_colnum.equals("c_actualamt")) {
					//可用金额 amt-otheramt-intnalbankfee
					colnum_sql += "(isnull(tm.c_amt,0)-isnull(tm.c_otheramt,0)-isnull(tm.c_intnalbankfee,0)) as c_actualamt,";
				} else if (c_colnum.equals("c_remark")) {
					//备注可以为空或者不为空
					colnum_sql += "isnull(tm.c_remark,''),";
				} else if (c_colnum.equals("c_status")) {
					//状态可以为空或者不为空
					colnum_sql += "isnull(tm.c_status,''),";
				} else if (c_colnum.equals("c_payterms")) {
					//付款条件可以为空或者不为空
					colnum_sql += "isnull(tm.c_payterms,''),";
				} else if (c_colnum.equals("c_subnam")) {
					//认领人可以为空或者不为空
					colnum_sql += "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_subnam) as c_subnam,";
				} else if (c_colnum.equals("c_subdate")) {
					//认领日期可以为空或者不为空
					colnum_sql += "isnull(tm.c_subdate,'1900-01-01') as c_subdate,";
				} else if (c_colnum.equals("c_memopayer")) {
					//付款人可以为空或者不为空
					colnum_sql += "isnull(tm.c_memopayer,''),";
				}else if (c_colnum.equals("c_claim_man")) {
					//认领人可以为空或者不为空
					colnum_sql += "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_claim_man) as c_claim_man,";
				} else if (c_colnum.equals("c_claim_time")) {
					//认领时间可以为空或者不为空
					colnum_sql += "isnull(tm.c_claim_time,'1900-01-01') as c_claim_time,";
				}else if (c_colnum.equals("d_gesnum")) {
					//对方名称可以为空或者不为空
					colnum_sql += "(select c_gesnam from tba_gescod where c_gesnum = tm.d_gesnum) as gesnam,";
				}
				else if (c_colnum.equals("c_voucher")) {
					colnum_sql += "tm."+c_colnum+",";
					voucher_num=i;
				}
				else if (c_colnum.equals("c_listno")) {
					colnum_sql += "tm."+c_colnum+",";
					listno_num =i;
				}else{
					colnum_sql += "tm."+c_colnum+",";					
				}

				// 初始化所有要显示的字段列表
				colnums[i] = c_colnum;

				// 根据参数2 设置显示与否
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}

				// 根据数据类型设置排序方式
				 if (c_datatyp.equals("C")) { 
					 c_datatyp="str"; 
				 } else if (c_datatyp.equals("N")) {
					 c_datatyp="int"; 
				 } else {
					 c_datatyp="str"; 
				 } 

				if(c_colnum.equals("c_voucher")){
					strXML.append("<column id=\"" + c_colnum+ "\" hideFlag=\"" + c_dsplbl 
							+ "\" type=\"img\" sort=\"na\" width=\""+c_length+"\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam) + "</column>");
				}else{
					strXML.append("<column id=\"" + c_colnum
							+ "\" hideFlag=\"" + c_dsplbl
							+ "\" type=\"ro\" sort=\"" + c_datatyp
							+ "\" width=\""+c_length+"\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam) + "</column>");
				}
			
			}

			if (language.equals("en-us")) {
				strXML.append("<column id=\"Operate\" hideFlag=\"false\" type=\"ro\" sort=\"na\" width=\"150\">Operate</column>");
			} else {
				if (financialcontroller.equals("Y")) {
					strXML.append("<column id=\"Operate\" hideFlag=\"false\" type=\"ro\" sort=\"na\" width=\"150\">操作</column>");
				}else {
					strXML.append("<column id=\"Operate\" hideFlag=\"false\" type=\"ro\" sort=\"na\" width=\"75\">操作</column>");
				}
			}
												
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");

			// 去掉colnum_sql末尾的","号
			colnum_sql = colnum_sql.substring(0, colnum_sql.length() - 1);
			String allSql = "";
			// 查询当前用户能查询的客户权限
			if ("N".equals(flag)) {
				strSql = "select top "+pageCount+" start at "+(pageCount*(pageIndex-1)+1)+" tm.c_listno,"+colnum_sql+" from DBA.tbt_gathering_m as tm where " + 
						"(isnull(tm.c_gesnum,'')<>''" +
						"and '" + stfid.get("c_stf_id") + "' in " +
						"(select distinct c_stfnum from tba_usrges where tm.c_gesnum=c_gesnum) " +
						"or tm.c_subnam='"+stfid.get("c_stf_id")+"' " +
						"or isnull(tm.c_gesnum,'')='')" 
				        + strdate + strStatus
						+ strHelpMark +strUsr+strwhere+ order ;
				allSql = "select tm.c_listno  from DBA.tbt_gathering_m as tm where " + 
					"(isnull(tm.c_gesnum,'')<>''" +
					"and '" + stfid.get("c_stf_id") + "' in " +
					"(select distinct c_stfnum from tba_usrges where tm.c_gesnum=c_gesnum) " +
					"or tm.c_subnam='"+stfid.get("c_stf_id")+"' " +
					"or isnull(tm.c_gesnum,'')='')"
			        + strdate + strStatus
					+ strHelpMark +strUsr+strwhere+ order ;
			} else if ("Y".equals(flag)) {
				strSql = "select top "+pageCount+" start at "+(pageCount*(pageIndex-1)+1)+" tm.c_listno,"+colnum_sql+" from tbt_gathering_m as tm where 1=1 "
						+ strdate + strStatus + strHelpMark
						+strUsr+strwhere+ order ;
				allSql = "select tm.c_listno  from tbt_gathering_m as tm where 1=1 "+ strdate + strStatus + strHelpMark+strUsr+strwhere ;
			}
			al_Tmp = dbManipulation.execSQL(strSql, colnums.length+1);

			// 计算符合条件的所有记录个数
			al_Tmp3 = dbManipulation.execSQL(allSql, 1);

			count = al_Tmp3.size();

			Iterator it =al_Tmp.iterator();

			String contnum = "";
			String intstatus = "";

			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();

				StringBuffer strXMLTMP = new StringBuffer("");
				strXMLTMP.append("<cell>0</cell>");
				String rowID = al_Tmp2.get(0).toString().trim();
				String voucher =(al_Tmp2.get(voucher_num+1)==null?"":al_Tmp2.get(voucher_num+1).toString().trim());
				String listno =(al_Tmp2.get(listno_num)==null?"":al_Tmp2.get(listno_num).toString().trim());
				strXMLTMP.append("<userdata name=\"voucher\">"+voucher+"</userdata>");
				for (int i = 0; i < colnums.length; i++) {
					contnum = "";

					if("c_bank".equals(colnums[i])){ //开户银行
						if(banks.size()>0){
							for(int j=0;j<banks.size();j+=4){
								if(al_Tmp2.get(i+1).toString().trim().equals(((String)banks.get(j)).trim())){
	               					contnum= ((String)banks.get(j+1)).trim();//开户银行名称
								}
							}
						}
						contnum = Utils.specialCharForXml(contnum);
					}else if("c_gadate".equals(colnums[i]) || "c_memodate".equals(colnums[i]) ||"c_noticedate".equals(colnums[i])){ //收款日期等日期字段
						contnum =al_Tmp2.get(i+1).toString().trim(); 
						if(contnum.length()>0){
							contnum=contnum.substring(0,10);	
						}else{
							contnum="1900-01-01";
						}
						contnum = Utils.specialCharForXml(contnum);
					}else if("c_amt".equals(colnums[i]) || "c_otheramt".equals(colnums[i])
							|| "c_intnalbankfee".equals(colnums[i]) || "c_actualamt".equals(colnums[i])){ //原始金额、中间银行费用、内部银行费用、可用金额
						contnum =
							(("").equals(al_Tmp2.get(i+1).toString().trim())?"0.00":al_Tmp2.get(i+1).toString().trim());
						contnum = Utils.specialCharForXml(contnum);
					}
					else if("c_status".equals(colnums[i])){ //状态
						intstatus = al_Tmp2.get(i+1).toString().trim();
						if (language.equals("zh-cn")) {
								switch(Integer.parseInt(intstatus)){
								case 0:
			                		contnum = "作废";
			                		break;
								case 1:
			                		contnum = "未认领";
			                		break;
								case 2:
			                		contnum = "待审核";
			                		break;
								case 3:
			                		contnum = "退回";
			                		break;
								case 5:
			                		contnum = "已审核";
			                		break;
			                	default:
			                		contnum = "";
								}
						}else {
								switch(Integer.parseInt(intstatus)){
								case 0:
			                		contnum = "Abolish";
			                		break;
								case 1:
			                		contnum = "To Claim";
			                		break;
								case 2:
			                		contnum = "Pending";
			                		break;
								case 3:
			                		contnum = "Reject";
			                		break;
								case 5:
			                		contnum = "Audited";
			                		break;
			                	default:
			                		contnum = "";
								}
						}
						contnum = Utils.specialCharForXml(contnum);
					}
	               	else if("c_payterms".equals(colnums[i])){ //付款条件
						if(payterms.size()>0){
							for(int j=0;j<payterms.size();j+=4){
								if(al_Tmp2.get(i+1).toString().trim().equals(((String)payterms.get(j)).trim())){
	               					contnum= ((String)payterms.get(j+1)).trim();//付款条件
								}
							}
						}
						contnum = Utils.specialCharForXml(contnum);
	               	}
	               	else if("c_expenditure".equals(colnums[i])){ //费用科目
						if(szkm.size()>0){
							for(int j=0;j<szkm.size();j+=4){
								if(al_Tmp2.get(i+1).toString().trim().equals(((String)szkm.get(j)).trim())){
	               					contnum= ((String)szkm.get(j+1)).trim();//费用科目名称
								}
							}
						}
						contnum = Utils.specialCharForXml(contnum);
					}
					else if("c_subdate".equals(colnums[i]) || "c_claim_time".equals(colnums[i])){//领取日期、认领时间
						contnum =al_Tmp2.get(i+1).toString().trim(); 
						if(contnum.startsWith("1900-01-01")){
							contnum ="";
						}
						if(contnum.length()>10){
							contnum=contnum.substring(2,16);	
						}else if(contnum.length()>0&&contnum.length()<10){
							contnum +=" 00:00";
						}
						contnum = Utils.specialCharForXml(contnum);
					}else if("c_voucher".equals(colnums[i])){
						String img = "../images/none_image.gif";
						// 取第一个凭证文件，图片格式时生成缩略图
						String[] strA = voucher.split(";");
						String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
						ext = Utils.nullToSpace(ext).toLowerCase();
						String destFilename = "";
						if(ext.equalsIgnoreCase("jpg") 
								|| ext.equalsIgnoreCase("gif")
								|| ext.equalsIgnoreCase("bmp")
								|| ext.equalsIgnoreCase("png")
								){
							destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
							String path = syspath+"/T0197/Chregister/"+listno+"/";
							File srcFile = new File(path+strA[0]);
							if(srcFile.exists()){
								File destFile = new File(path+destFilename);
								if(!destFile.exists()){
									try {
										  Thumbnail thum = new Thumbnail(path,strA[0]);
										  destFilename = thum.resizeFix(94, 94);
							          } catch(Exception e) {
							        	  System.out.println("PaymentBean-->getGatheringm-->流水号 "+listno+" 转换缩略图"+destFilename+"出错!");
							        	  
							          }
								}
							}
							img = "/enterdoc/T0197/Chregister/"+listno+"/"+destFilename;
						}
						
						if (language.equals("en-us")) {
							contnum = img+"^view/Modify voucher^^^imgeditV(\""+listno+"\")";
						}else {
							contnum = img+"^查看/修改凭证^^^imgeditV(\""+listno+"\")";
						}
					}else{
						contnum = al_Tmp2.get(i+1).toString().trim();
						contnum = Utils.specialCharForXml(contnum);
					}

					strXMLTMP.append("<cell>" + contnum + "</cell>");
				}
			
				//列表右边的操作链接列
				if (language.equals("en-us")) {
					if("1".equals(intstatus) || "3".equals(intstatus)){
						strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  onClick=\"toChregister('"+ rowID +"')\" class=\"newQuote\">Claim</a>"
								+ "<a  onClick=\"openPanelDetail('"+rowID+"')\" class=\"newQuote\">"
								+ "Modify</a>")+"</cell>");	
					}else if("0".equals(intstatus)){
						strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  class=\"newQuote2\" disabled=\"disabled\">Claim</a>"
								+ "<a  class=\"newQuote2\" disabled=\"disabled\">"
								+ "Modify</a>")+"</cell>");	
					}else{
						strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  class=\"newQuote2\" disabled=\"disabled\">Claimed</a>"
								+ "<a  onClick=\"openPanelDetail2('"+rowID+"')\" class=\"newQuote\">"
								+ "Modify</a>")+"</cell>");	
					}
					
				} else {
					if("1".equals(intstatus) || "3".equals(intstatus)){
						if (financialcontroller.equals("Y")) {
							strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  onClick=\"toChregister('"+ rowID +"')\" class=\"newQuote\">认领</a>"
								+ "<a  onClick=\"openPanelDetail('"+rowID+"')\" class=\"newQuote\">"
								+ "修改</a>")+"</cell>");
						}else {
							strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  onClick=\"toChregister('"+ rowID +"')\" class=\"newQuote\">认领</a>")+"</cell>");
						}
					}else if("0".equals(intstatus)){
						if (financialcontroller.equals("Y")) {
							strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  class=\"newQuote2\" disabled=\"disabled\">认领</a>"
								+ "<a  class=\"newQuote2\" disabled=\"disabled\">"
								+ "修改</a>")+"</cell>");
						}else {
							strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  class=\"newQuote2\" disabled=\"disabled\">认领</a>")+"</cell>");
						}
					}else{
						if (financialcontroller.equals("Y")) {
							strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  class=\"newQuote2\" disabled=\"disabled\">已认领</a>"
								+ "<a  onClick=\"openPanelDetail2('"+rowID+"')\" class=\"newQuote\">"
								+ "修改</a>")+"</cell>");
						}else {
							strXMLTMP.append("<cell>"+Utils.specialCharForXml("<a  class=\"newQuote2\" disabled=\"disabled\">已认领</a>")+"</cell>");
						}
					}
				}
				strXML.append("<row id=\"" + rowID + "\">");
				strXML.append(strXMLTMP);
				strXML.append("</row>");
			}

			strXML.append("</rows>");
			strXML.append("</metadata>");
			//模拟maxrecord,pageindex
			strXML.append("<setting>");
			strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
			strXML.append("<item name=\"allCount\">" + count + "</item>");
			strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
			strXML.append("</setting>");
			strXML.append("</root>");

			return strXML;

		}
		catch (Exception ex) {
			System.out.println("PaymentBean-->getGatheringm-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "PaymentBean", "getGatheringm()",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				System.out.println("PaymentBean-->getGatheringm():关闭数据库失败");
			}

		}
	}


	/**
	 * 恢复收款单状态
	 * 
	 * @param tenantID
	 * @param listno
	 */
	public boolean delitemGatheringm(String tenantID, String listno) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		boolean boon=false;

		if (listno == null)
			listno = "";
		listno = listno.trim();

		try {
			dbManipulation = new DBManipulation1("usr");

			// 恢复收款单状态=未关联 0,收款单表
			listno=Utils.pasteStr(listno);
			strSql = "select c_status from tbt_gathering_m where c_listno='"
					+ listno + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);

			// 只检查第一行
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next(); 

				if ("1".equals(al_Tmp2.get(0).toString().trim())
						|| "3".equals(al_Tmp2.get(0).toString().trim())) {
					boon=true;
				}
			}
			if(boon){
				strSql = "update tbt_gathering_m set c_status='0' where c_listno='"
						+ listno
						+ "' and (c_status='1' or c_status='3')";
				dbManipulation.execUpdate(strSql);
			}

		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "delitemGatheringm()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);

		} finally {
			try {

				if (dbManipulation != null)
					dbManipulation.disConnect(); 
			} catch (Exception ex) {
				System.out.println("PaymentBean-->delitemGatheringm():关闭数据库失败");
			}
		}
		return boon;
	}
	/**
	 * 收款单表
	 * 
	 * @param hm
	 * @throws EJBException
	 */
	public void addRegister(HashMap hm)throws EJBException  {
		String tenantID=(String) hm.get("tenantID");
		String gesnam=(String) hm.get("gesnam");
		String gesnum=(String) hm.get("gesnum");
		String regnam=(String) hm.get("regnam");
		String gadate=(String) hm.get("gadate");
		String bank=(String) hm.get("bank");
		String amt=(String) hm.get("amt");
		String cursys=(String) hm.get("cursys");
		String otheramt=(String) hm.get("otheramt");//暗扣
		String exrate=(String) hm.get("exrate");
		String intnalbankfee=(String) hm.get("intnalbankfee");
		String realamt=(String) hm.get("realamt");
		String remark=(String) hm.get("remark");
		String usr_id=(String) hm.get("usr_id");
		String stfcod=(String) hm.get("stfcod");

		String payterms = (String)hm.get("payterms");							//付款条件（收款）
		String memodate = (String)hm.get("memodate");							//返备忘日 （收款）
		String expenditure = (String)hm.get("expenditure");						//收款摘要
		if("".equals(memodate))
			memodate ="1900-01-01 00:00:00.000";
		String noticedate = (String)hm.get("noticedate");						//接收关账日期（收款）
		if("".equals(noticedate))
			noticedate = "1900-01-01 00:00:00.000";
		String memopayer = (String)hm.get("memopayer");							//发票上付款方（收款）
		String subdate="";
		DBManipulation1 dbManipulation = null;
		String strSql = "";

		try {
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.SSS");   
			java.util.Date   currentTime   =   new   java.util.Date(); 
			subdate=formatter.format(currentTime).toString(); 

			dbManipulation = new DBManipulation1("usr");
			 //接口数据为空时，系统自动添加收款供应商编码

			if(gesnum.equals("")){
				strSql = "insert into tbt_gathering_m(c_type,c_status,c_gesnum,c_gesnam," +
				"c_gadate,c_bank,c_amt,c_cursys,c_exrate,c_otheramt,c_intnalbankfee," +
				"c_realamt,c_remark,c_subnam,c_subdate,c_regnam,c_payterms,c_memodate," +
				"c_noticedate,c_memopayer,c_expenditure) values('G','1',isnull((select c_gesnum from tba_gescod where c_gesnam='"
				+ Utils.pasteStr(gesnam)
				+ "'),''),'"								//收款供应商编号c_gesnum
				+ Utils.pasteStr(gesnam)
				+ "','"
				+ gadate									//收款日期c_gadate
				+ "','"
				+ bank										//银行c_bank
				+ "','"
				+ amt										//汇款金额c_amt
				+ "','"
				+ cursys									//币种c_cursys
				+ "','"
				+ exrate									//汇率c_exrate
				+ "','"
				+ otheramt									//转账银行费用c_otheramt
				+ "','"
				+ intnalbankfee								//中行手续费c_intnalbankfee
				+ "','"
				+ realamt									//实收金额c_realamt
				+ "','"
				+ Utils.pasteStr(remark)					//备注c_remark
				+ "','"
				+ stfcod									//录入人c_subnam
				+ "','"
				+ subdate
				+ "','"
				+ Utils.pasteStr(regnam)					//分公司编号c_regnam
				+ "','"
				+ Utils.pasteStr(payterms)					//付款条件c_payterms
				+ "','"
				+ memodate									//返备忘日
				+ "','"
				+ noticedate								//接收关账日期
				+ "','"
				+ Utils.pasteStr(memopayer)					//发票上付款方
				+ "','"
				+ Utils.pasteStr(expenditure)				//收款摘要
				+ "')";
			}else{
				strSql = "insert into tbt_gathering_m(c_type,c_status,c_gesnum,c_gesnam," +
				"c_gadate,c_bank,c_amt,c_cursys,c_exrate,c_otheramt,c_intnalbankfee," +
				"c_realamt,c_remark,c_subnam,c_subdate,c_regnam,c_payterms,c_memodate," +
				"c_noticedate,c_memopayer,c_expenditure) values('G','1'," +
				"'"		+ gesnum									//供应商编号c_gesnum
				+ "','" + Utils.pasteStr(gesnam)					//供应商名称c_gesnam
				+ "','" + gadate									//收款日期c_gadate
				+ "','" + bank										//银行c_bank
				+ "','" + amt										//汇款金额c_amt
				+ "','" + cursys									//币种c_cursys
				+ "','" + exrate									//汇率c_exrate
				+ "','" + otheramt									//转账银行费用c_otheramt
				+ "','" + intnalbankfee								//中行手续费c_intnalbankfee
				+ "','" + realamt									//实收金额c_realamt
				+ "','" + Utils.pasteStr(remark)					//备注c_remark
				+ "','" + stfcod									//录入人c_subnam
				+ "','" + subdate
				+ "','" + Utils.pasteStr(regnam)					//分公司编号c_regnam
				+ "','" + Utils.pasteStr(payterms)					//付款条件c_payterms
				+ "','" + memodate									//返备忘日
				+ "','"	+ noticedate								//接收关账日期
				+ "','" + Utils.pasteStr(memopayer)					//发票上付款方
				+ "','" + Utils.pasteStr(expenditure)				//收款摘要
				+ "')";
			}

			dbManipulation.execUpdate(strSql); 
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "addRegister()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);

		} finally {
			try {

				if (dbManipulation != null)
					dbManipulation.disConnect(); 
			} catch (Exception ex) {
				System.out.println("PaymentBean-->addRegister():关闭数据库失败");
			}
		}
	}
	/**
	 *根据供应商编号查询分公司编号
	 * 
	 * @param tenantID
	 * @param gesnum
	 * @return 分公司编号;分公司名称
	 * @throws EJBException
	 */
	public String getgetRegnum(String tenantID,String gesnum)throws EJBException{
		DBManipulation1 dbManipulation = null;
		String regnm="";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			strSql = "select isnull(tr.c_regnum,''),isnull(tr.c_regnam,'') from tba_gescod as tg," +
					"ta_regset as tr where tg.c_gesnum='"+gesnum+"' and tg.c_reg=tr.c_regnum";
			al_Tmp = dbManipulation.execSQL(strSql, 2); 	
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				al_Tmp2 = (ArrayList) it.next(); 
				regnm=al_Tmp2.get(0).toString().trim()+";"+al_Tmp2.get(1).toString().trim();
			} 	 

			return regnm;
	    } catch (Exception ex) {
	    	log.writeLog("ERROR", "", "", "PaymentBean", "getgetRegnum()", ex.getMessage());
	    	String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
			
		} finally {
			try {

				if (dbManipulation != null)
					dbManipulation.disConnect(); 
			} catch (Exception ex) {
				System.out.println("PaymentBean-->getgetRegnum():关闭数据库失败");
			}
		}
	}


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
            Vector vl = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"systemadmin",new Character('U'));
            for (int h=0;h<vl.size();h++){
                if (vl.get(h).toString().trim().equals(usr_id)){
                    sysflag = "Y";
                    break;
                }
            }
			String purflag = "N";//交易跟踪权限
            Vector v =usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","watalltrk",new Character('U'));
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


  // 日志处理


  /**
   * 功能：取当前明细登记
   * 
   * @param tenantID DBURL
   * @param gesnum 商户编码
   * @param usr_id 当前Login用户
   * @param purflag 为N时按当前用户权限过滤
   * @param stf_id 当前登陆用户职员ID
   * @return HashMap
   */
  private HashMap getMoreRegister(String tenantID, String gesnum, String usr_id,
                                  String purflag, String stf_id, String gesnam) {
    Timestamp oprTim = new Timestamp(System.currentTimeMillis());
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    DBManipulation1 dbManipulation1 = null;
    ArrayList arraylist = new ArrayList();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList al_T = new ArrayList();
    ArrayList al_T2 = new ArrayList();
    String strSql = "";
    String strSql1 = "";
    int count = 0;
    String strcolumns = "";
    String shipmentnum = "";
    String gescodwhere = "";

    try {
      if (tenantID == null) {
        tenantID = "";
      }
      tenantID = tenantID.trim();
      if (usr_id == null) {
        usr_id = "";
      }
      usr_id = usr_id.trim();
      dbManipulation = new DBManipulation1("usr", tenantID);

      // -----判断修改权限
      Vector vectorModprm = this.usrPrmSesEJB.getModprm(usr_id, "T0135",
          tenantID);
      String isDsp = "";
      String isDspdpt = "";
      String isAdd = "";
      String isDel = "";
      String isDeldpt = "";
      String amtflag = "";
      String dptadminfalg = this.optSesEJB.getOptVal(tenantID, "PURADMINMODE");
      dptadminfalg = Utils.nullToDefault(dptadminfalg, "");
      HashMap hmDptcod = new HashMap();
      ArrayList alDptcod = new ArrayList();
      String stfnam = "";
      String stfnum = "";
      String strwhere = "";

      List usrLst1 = new ArrayList(this.usrPrmSesEJB.getUsrLstActive(tenantID));

      if (!"".equals(usr_id)) {
        for (int i = 0; i < usrLst1.size(); i = i + 4) {
          if (((String) usrLst1.get(i + 0)).equals(usr_id)) {
            stfnam = ((String) usrLst1.get(i + 1)).trim();
            stfnum = ((String) usrLst1.get(i + 2)).trim();
            break;
          }
        }
      }
      if (dptadminfalg.equals("M")) {
        hmDptcod = this.entUsrSes.getDptmanager(tenantID, stfnam);
        alDptcod = (ArrayList) hmDptcod.get("Record");
      }
      if (vectorModprm.size() > 0 && vectorModprm != null) {
        isDsp = vectorModprm.get(5).toString();
        isDsp = Utils.nullToDefault(isDsp, "");
        isDspdpt = vectorModprm.get(2).toString();
        isDspdpt = Utils.nullToDefault(isDspdpt, "");
        isAdd = vectorModprm.get(0).toString();
        isAdd = Utils.nullToDefault(isAdd, "");
        isDel = vectorModprm.get(6).toString();
        isDel = Utils.nullToDefault(isDel, "");
        isDeldpt = vectorModprm.get(3).toString();
        isDeldpt = Utils.nullToDefault(isDeldpt, "");
        amtflag = vectorModprm.get(8).toString();
        amtflag = Utils.nullToDefault(amtflag, "");
      }
      String stfnumS = "";
      String dptcod = "";
      String stfnums = "";
      String opernum = "";

      if (("M".equals(dptadminfalg) && alDptcod.size() > 0)
          || ("M".equals(dptadminfalg) && isDspdpt.equals("T"))) {

        for (int i = 0; i < usrLst1.size(); i = i + 4) {
          if (((String) usrLst1.get(i)).equals(usr_id)) {
            opernum = ((String) usrLst1.get(i + 2)).trim();
            break;
          }
        }
        Vector vectorDptcod = null;
        if (dptadminfalg.equals("M")) {
          vectorDptcod = this.entUsrSes.getDptNumAndNamViaStfNum("",
              opernum);
          if (vectorDptcod != null && vectorDptcod.size() > 0) {
            dptcod = (String) vectorDptcod.get(0);
          }
          if (dptcod == null) {
            dptcod = "";
          }
        }
        if ("M".equals(dptadminfalg) && (!dptcod.equals(""))) {
          stfnumS += ","
              + this.entUsrSes.getStfcode(dptcod, usrLst1);
        }
        for (int i = 0; i < alDptcod.size(); i++) {
          String strStfnumTemp = this.entUsrSes.getStfcode(((ArrayList) alDptcod
              .get(i)).get(0).toString().trim(), usrLst1);
          String strStfnumTemp1 = this.entUsrSes.getStfcode(((ArrayList) alDptcod
              .get(i)).get(0).toString().trim(), usrLst1, "c_stfnum");
          if (!(strStfnumTemp == null || strStfnumTemp.equals(""))) {
            stfnumS += "," + strStfnumTemp;
          }
          if (!(strStfnumTemp1 == null || strStfnumTemp1.equals(""))) {
            stfnums += "," + strStfnumTemp1;
          }
          int nI = stfnumS.indexOf(usr_id);
          if (!(isDspdpt.equals("T")) && nI == -1) {
            stfnumS += "," + "'" + quoteSql(usr_id) + "'";
          }
          nI = stfnums.indexOf(stfnum);
          if (!(isDspdpt.equals("T")) && nI == -1) {
            stfnums += ",'" + quoteSql(stfnum) + "'";
          }
        }
        if (stfnums.indexOf(",") != -1) {
          stfnums = stfnums.substring(1);
        }
        if (stfnumS.indexOf(",") != -1) {
          stfnumS = stfnumS.substring(1);
        }
        Vector vusr_DZY = null;
        vusr_DZY = this.usrPrmSesEJB.getUsrLstByWhere(tenantID, " and c_stfnum='"
            + quoteSql(stfnum) + "' and c_dzyflg = 'Y' ");
        strwhere += " and (th.c_stfnum in (" + stfnumS
            + ") or th.c_dzynum in (" + stfnums + ") or th.c_conStfnum in ("
            + stfnums + ")) ";
      } else {
        strwhere = " and (th.c_conStfnum='" + quoteSql(stf_id) + "' or th.c_dzynum='"
            + quoteSql(stf_id) + "' or th.c_stfnum='" + quoteSql(usr_id) + "') ";
      }

      if (!"".equals(gesnum) && gesnum != null) {
        gescodwhere = " and th.c_gescod='" + quoteSql(gesnum) + "' ";
        if ("N".equals(purflag)) {
          strSql = "select th.c_shipmentnum,th.c_invoicenum,th.c_lcamt,th.c_cursys,"
              + "(th.c_lcamt-th.c_balaamt),th.c_gesnam,th.c_contractnum,th.c_balastatus,"
              + "if(isnull(th.c_cursys,'')='') then 1.0000 else isnull(th.c_exchangerate,1.0000) endif,"
              + "th.c_exportdate,th.c_conStfnam,th.c_exchangerate,th.c_cursys,th.c_payterms,th.c_remark,th.c_gescod,"
              + "isnull((select sum(isnull(c_amt,0)) from tbt_gathering where c_type='G' and c_status='1' and c_billno=th.c_shipmentnum),0)"
              + " from tbt_shipmenth as th  where th.c_status='2' and th.c_balastatus in ('0','1','3') ";
          strSql += gescodwhere + strwhere;
        } else {
          strSql = "select th.c_shipmentnum,th.c_invoicenum,th.c_lcamt,th.c_cursys,"
              + "(th.c_lcamt-th.c_balaamt),th.c_gesnam,th.c_contractnum,th.c_balastatus,"
              + "if(isnull(th.c_cursys,'')='') then 1.0000 else isnull(th.c_exchangerate,1.0000) endif,"
              + "th.c_exportdate,th.c_conStfnam,th.c_exchangerate,th.c_cursys,th.c_payterms,th.c_remark,th.c_gescod,"
              + "isnull((select sum(isnull(c_amt,0)) from tbt_gathering where c_type='G' and c_status='1' and c_billno=th.c_shipmentnum),0)"
              + " from tbt_shipmenth as th  where th.c_status='2' and th.c_balastatus in ('0','1','3') ";
          strSql += gescodwhere;
        }
        strSql += " order by th.c_shipmentnum asc";
        String amt = "";
        String otheramt = "";
        String intnalbankfee = "";
        String rlamt = "";
        String realamt = "";
        boolean boon = false;

        al_Tmp = dbManipulation.execSQL(strSql, 17);
        Iterator it = al_Tmp.iterator();
        while (it.hasNext()) {
        	boon = false;
          ArrayList al = new ArrayList();
          al_Tmp2 = (ArrayList) it.next();
          al.add(al_Tmp2.get(0));
          shipmentnum = (String) al_Tmp2.get(1);
          al.add(shipmentnum);
          al.add(al_Tmp2.get(2));
          // 币别
          al.add(al_Tmp2.get(3));
          // 本币已收金额
          al.add(al_Tmp2.get(4));
          // 商户名称
          al.add(al_Tmp2.get(5));
          // 合同号
          al.add(al_Tmp2.get(6));

          if (al_Tmp2.get(0) == null) {
            shipmentnum = "";
          } else {
            shipmentnum = al_Tmp2.get(0).toString().trim();
          }
          // 查询该出货单已登记的收款记录
          strSql = "select c_status,c_amt,c_otheramt,c_intnalbankfee,(c_amt-c_otheramt-c_intnalbankfee),c_realamt from DBA.tbt_gathering where c_type='G' and c_status='1' and c_billno='"
              + quoteSql(shipmentnum) 
              + "'";
          al_Tmp = dbManipulation.execSQL(strSql, 6);
          Iterator it1 = al_Tmp.iterator();
          if (it1.hasNext()) {
            // boon = true 表示已有登记
            ArrayList al_Tmp3 = (ArrayList) it1.next(); // 金额
            amt = al_Tmp3.get(1).toString().trim();
            // 其他金额
            otheramt = al_Tmp3.get(2).toString().trim();
            // 自行银行手续费
            intnalbankfee = al_Tmp3.get(3).toString().trim();
            // 计算金额
            rlamt = al_Tmp3.get(4).toString().trim();
            // 实际金额
            realamt = al_Tmp3.get(5).toString().trim();
            boon = true;
            al.add("1");
          } else {
            al.add("");
          }

          al.add(al_Tmp2.get(7)); // 状态

          // 匹配计划日期
          try {
            dbManipulation1 = new DBManipulation1("usr", tenantID);
            strSql1 = " select  convert(varchar(10),c_plandate,120)  "
            		+ "from    tbt_gatherplan  " 
            		+ " where c_contractnum  in( "
            		+ "select  c_contractnum from tbt_shipmentd  " 
            		+ "where c_shipmentnum='" + quoteSql(shipmentnum) + "'" 
            		+ ")";

            al_T = dbManipulation1.execSQL(strSql1, 1);
            Iterator mc = al_T.iterator();
            String txt = "";
            while (mc.hasNext()) {
              al_T2 = (ArrayList) mc.next();
              if (al_T2.size() > 0) {
                txt = al_T2.get(0).toString() + "," + txt;
              } else {
                txt = "";
              }
            }

            // 匹配计划
            if (txt.lastIndexOf(",") == -1) {
              al.add("");
            } else {
              al.add(txt.substring(0, txt.lastIndexOf(",")));
            }

            al.add(al_Tmp2.get(8));

            al.add(al_Tmp2.get(9));
          } catch (Exception ex1) {
            System.out
                .println("PaymentBean-->getMoreRegister-->strSql1:" + strSql1);
          } finally {
            try {
              dbManipulation1.disConnect();
            } catch (Exception ex) {
              System.out
                  .println("PaymentBean-->getMoreRegister()-->dbManipulation1:关闭数据库失败");
            }
          }

          al.add(al_Tmp2.get(10));

          al.add(al_Tmp2.get(11));

          al.add(al_Tmp2.get(12));

          al.add(al_Tmp2.get(13));

          al.add(al_Tmp2.get(14));

          al.add(al_Tmp2.get(15));

          al.add(al_Tmp2.get(16));
          arraylist.add(al);
          count++;
        }

      } else {
        gescodwhere = " ";
      }
      String strTim = oprTim.toString().trim();
      if (strTim.length() > 10) {
        strTim = strTim.substring(0, 10);
      }
      hm.put("Record", arraylist);
      hm.put("allCount", String.valueOf(count));

      hm.put("columns", strcolumns);
      hm.put("strTim", strTim);
      return hm;
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "PaymentBean", "getMoreRegister",
          ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
      throw new EJBException(error);

    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception ex) {
        dbManipulation = null;
      }
    }
  }

  /**
   * 功能：取当前登录用户的模板明细登录
   * 
   * @param tenantID DBURL
   * @param listno 登记号
   * @param usr_id
   *          当前登录用户
   * @return HashMap
   */
  private HashMap getModleRegister(String tenantID, String listno, String usr_id) {
    Timestamp oprTim = new Timestamp(System.currentTimeMillis());
    HashMap hm = new HashMap();
    HashMap hmDptcod = new HashMap();
    DBManipulation1 dbManipulation = null;
    DBManipulation1 dbManipulation1 = null;
    ArrayList arraylist = new ArrayList();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList alDptcod = new ArrayList();
    ArrayList al_T = new ArrayList();
    String strSql = "";
    String strSql1 = "";
    int count = 0;
    String strcolumns = "";
    String shipmentnum = "";

    try {
      if (tenantID == null) {
        tenantID = "";
      }
      tenantID = tenantID.trim();
      if (usr_id == null) {
        usr_id = "";
      }
      usr_id = usr_id.trim();
      dbManipulation = new DBManipulation1("usr", tenantID);

      strSql = "select g.c_listno,g.c_billno,g.c_contractnum,g.c_subnam,g.c_amt,g.c_otheramt,"
          + "g.c_intnalbankfee,g.c_realamt,isnull(g.c_payterms,''),isnull(g.c_remark,''),isnull(g.c_cursys,''),isnull(g.c_exrate,'1'),isnull(c_gesnum,''),isnull(c_gesnam,'') ,"
          + "g.c_settlamt,g.c_analyse from DBA.tbt_gathering as g"
          + " where g.c_type='P' and g.c_listno_m='" + quoteSql(listno) + "'";

      al_Tmp = dbManipulation.execSQL(strSql, 16);
      Iterator it = al_Tmp.iterator();
      while (it.hasNext()) {
        ArrayList al = new ArrayList();
        al_Tmp2 = (ArrayList) it.next();
        // *****************************登记号*************************
        al.add(al_Tmp2.get(0));
        // *****************************单据号**************************
        al.add(al_Tmp2.get(1));
        // *****************************合同号*******************************
        al.add(al_Tmp2.get(2));
        // *****************************接受人姓名********************************
        al.add(this.usrPrmSesEJB.getUsrinfByusrid(tenantID,
            al_Tmp2.get(3).toString()).get("c_nam"));
        // ********************************金额*****************************
        al.add(al_Tmp2.get(4));
        // *****************************其他金额******************************

        al.add(al_Tmp2.get(5));
        // *****************************自行银行手续费*****************************
        al.add(al_Tmp2.get(6));
        // *********************************实际金额*************************
        al.add(al_Tmp2.get(7));
        // ********************************付款条件********************************
        al.add(al_Tmp2.get(8));
        // **************备注**************************
        al.add(al_Tmp2.get(9));
        // *************币别****************
        al.add(al_Tmp2.get(10));
        // ******************汇率************************
        al.add(al_Tmp2.get(11));
        // ***********************商户档案代号******************
        al.add(al_Tmp2.get(12));

        al.add(al_Tmp2.get(13));

        al.add(al_Tmp2.get(14));

        al.add(al_Tmp2.get(15));

        arraylist.add(al);
        count++;
      }
      hm.put("Record", arraylist);
      hm.put("allCount", String.valueOf(count));

      hm.put("columns", strcolumns);

      return hm;
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "PaymentBean", "getModleRegister",
          ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
      throw new EJBException(error);

    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception ex) {
        dbManipulation = null;
      }
    }
  }

  /**
   * 功能：根据登记号listno取其登记内容
   * 
   * @param dbURL
   * @param listno
   * @param billtype
   * @return HashMap
   */
  private HashMap getAllRegister(String dbURL, String listno, String billtype) {
    String strSql = "";
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList arraylist = new ArrayList();
    ArrayList alStfnum = new ArrayList();

    try {
      // 调用接口，获取开户银行名称
      CdsSesEJBBean cdsSesEJB = null;
      cdsSesEJB = new CdsSesEJBBean();
      // 取开户银行
      Vector banks = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0996"));

      Vector payterms = new Vector(cdsSesEJB.cdsDtlGetLst("", "0063"));

      dbManipulation = new DBManipulation1("usr");
      strSql = "select tm.c_listno,isnull(tm.c_gesnam,''),isnull(tm.c_gesnum,''),tm.c_regnam,isnull(tm.c_bank,'')" +
      		",tm.c_gadate,tm.c_cursys,tm.c_exrate,isnull(tm.c_amt,0),isnull(tm.c_otheramt,0),isnull(tm.c_intnalbankfee,0)," +
      		"(isnull(tm.c_amt,0)-isnull(tm.c_otheramt,0)-isnull(tm.c_intnalbankfee,0)),isnull(c_realamt,0),isnull(tm.c_remark,'')," +
      		"isnull(c_subnam,''),isnull(tm.c_status,'')"
          + ",(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_claim_man),isnull(tm.c_claim_time,'1900-01-01 00:00:00.000'),isnull(c_payterms,'') ," +
          		"tm.c_exrt,tm.c_settlamt,tm.c_analyse,tm.c_settdate"
          + " from tbt_gathering_m as tm where tm.c_type='" + quoteSql(billtype)	+ "' and tm.c_listno='" + quoteSql(listno) + "'";
      al_Tmp = dbManipulation.execSQL(strSql, 23);
      String bank = "";
      String claimtime = "";
      String payterm = "";
      Iterator it = al_Tmp.iterator();
      if (it.hasNext()) {
      	bank = "";
      	claimtime = "";
      	payterm = "";
        ArrayList al = new ArrayList();
        ArrayList al_Tmp2 = (ArrayList) it.next();
        // *****************************登记号码*******************************
        al.add(al_Tmp2.get(0));
        // ********************************供应商名称****************************

        al.add(al_Tmp2.get(1));
        // ********************************供应商档案代号***************************
        al.add(al_Tmp2.get(2));

        // *******************录入人**************************************
        al.add(al_Tmp2.get(3));
        // ********************银行**************************
        // 对开户银行的特殊处理
        if (banks.size() > 0) {
          for (int j = 0; j < banks.size(); j = j + 4) {
            if ((al_Tmp2.get(4).toString().trim()).equals(((String) banks
                .get(j)).trim())) {
              bank = ((String) banks.get(j + 1)).trim();
            }
          }
        }
        al.add(bank);
        // *****************************日期******************************
        al.add("".equals(al_Tmp2.get(5)) ? "" : al_Tmp2.get(5).toString().trim()
            .substring(0, 10));

        // *****************************币别*************************
        al.add(al_Tmp2.get(6));
        // *****************************汇率******************************
        al.add(al_Tmp2.get(7));
        // *****************************金额*******************************
        al.add(al_Tmp2.get(8));
        // *****************************其他金额******************************
        al.add(al_Tmp2.get(9));

        // *****************************自行银行手续费*****************************
        al.add(al_Tmp2.get(10));

        // *****************************计算金额*******************************
        al.add(al_Tmp2.get(11));
        // *****************************本次付款金额*******************************

        al.add(al_Tmp2.get(12));
        // *****************************备注*******************************
        al.add(al_Tmp2.get(13));

        al.add(al_Tmp2.get(14));

        // *******************************状态*************************
        al.add(al_Tmp2.get(15));

        // ***************************申请人等信息********************************************/

        al.add(al_Tmp2.get(16));
        
        claimtime = al_Tmp2.get(17).toString().trim();
        if (claimtime.length() > 10) {
            claimtime = claimtime.substring(2,16);
        } else if(claimtime.length() > 0 && claimtime.length() < 10) {
            claimtime = claimtime + " 00:00";
        } else {
            claimtime = "1900-01-01 00:00";
        }
        al.add(claimtime);
        // *****************************付款条件名称*******************************
        // 对付款条件名称的特殊处理
        if (payterms.size() > 0) {
          for (int j = 0; j < payterms.size(); j = j + 4) {
            if ((al_Tmp2.get(18).toString().trim()).equals(((String) payterms
                .get(j)).trim())) {
              payterm = ((String) payterms.get(j + 1)).trim();
            }
          }
        }
        al.add(payterm);

        al.add(al_Tmp2.get(19));

        //****************************结算金额********************************************************/
        al.add(al_Tmp2.get(20));
        al.add(al_Tmp2.get(21));
        
        al.add(al_Tmp2.get(22));
        arraylist.add(al);
      }
      hm.put("Record", arraylist);
      return hm;
    }

    catch (Exception ex) {
      System.out.println("PaymentBean-->getAllRegister-->error-->strSql:"
          + strSql);
      log.writeLog("ERROR", "", "", "PaymentBean", "getAllRegister", ex
          .getMessage());
      throw new EJBException(ex.getMessage());
    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception ex) {
        System.out.println("PaymentBean-->getAllRegister():关闭数据库失败"
            + ex.getMessage());
      }
    }
  }

  /**
   * 将值写入SQL字符串常量时，单引号加倍
   */
  private static String quoteSql(String value) {
    if (value == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '\'') {
        sb.append('\'');
      }
      sb.append(c);
    }
    return sb.toString();
  }

	
	
	
	
	
	
	/**
	 * 查询待取款未记账信息
	 * @param tenantID    租户ID
	 * @param gesnum  单号条件，为空时不限
	 * @param usr_id  用户ID
	 * @return    返回结果集
	 */
	private HashMap getMoreRegisterOther(String tenantID, String gesnum, String usr_id){				
        
		Timestamp oprTim = new Timestamp(System.currentTimeMillis());	
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		DBManipulation1 dbManipulation1 = null;
        ArrayList arraylist = new ArrayList();		
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al = new ArrayList();
        ArrayList al1 = new ArrayList();
		String strSql = "";
		String strSql1 = "";		
		int count = 0;
		String strcolumns = "";
		String strgesnum = "";
		try{
			if (tenantID == null) tenantID = "";
			tenantID = tenantID.trim();
			if(usr_id == null )usr_id = "";
			usr_id = usr_id.trim();
			dbManipulation = new DBManipulation1("usr", tenantID );
				
			if(!"".equals(gesnum)&&gesnum!=null)
				strgesnum = " and gh.c_gesnum='" + gesnum.replace("'", "''") + "'  ";
				
			String userid = (String)usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id).get("c_stf_id");
			
			strSql = "select gd.c_seqno,gh.c_gesnam,gh.c_feeno,gh.c_cursys,gh.c_exrate " +
					",gd.c_feename,isnull(gd.c_payamt,0)," +
					"(select isnull(sum(tmp.c_amt),0) from tbt_gathering as tmp  " +
					"where tmp.c_orseqno = gd.c_seqno  " +
					"and tmp.c_type='C' and isnull(tmp.c_status,'')<>'1') " +
					",gd.c_recordedflg,gd.c_listno,gh.c_gesnum,isnull((select sum(isnull(c_amt,0)) " +
					"from tbt_gathering where c_type='C' and c_status='1' and c_orseqno=gd.c_seqno),0), " +
					"gh.c_billno,gh.c_contractnum " +					
					"from tbt_gathering as gh left join tbt_gatheringd as gd on gh.c_listno=gd.c_listno " +
				    " where c_status='4' and isnull(gh.c_recordedflg,'N')<>'Y' and isnull(gd.c_recordedflg,'N')<>'Y' and c_type='F' "+strgesnum;
			
			//根据用户ID进行数据权限控制
			if(!usr_id.equals("")){
				
				      String flag = "N";
				
					   Vector v_flag = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
					  
					if (v_flag.contains(usr_id)){
						 flag = "Y";
					}
						 String dspflag = usrPrmSesEJB.getOneModprm(usr_id,"T0135","c_dsp");
						 String dspdptflag = usrPrmSesEJB.getOneModprm(usr_id, "T0135","c_dspdpt");
						 String stfnam_v = "";
						 String opernum = "";
						 String stfnumS = "''";
						 
						 List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));	
						 if(!"".equals(usr_id)){
							 for(int i = 0; i < usrLst1.size(); i = i + 4){						 	
									if (usrLst1.get(i).equals(usr_id)){
										stfnam_v = ((String)usrLst1.get(i+1)).trim();
										opernum = ((String)usrLst1.get(i+2)).trim();
										break;
									}
								}
						 }
						if(!flag.equals("Y")){
							if(!dspflag.equals("T")){
								String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
								if(dptadminfalg == null)dptadminfalg = "";
								HashMap hmDptcod = new HashMap();
								ArrayList alDptcod = new ArrayList();
								String dptcod = "";
								if(dptadminfalg.equals("M")){															   
									//分管人信息
									
									hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam_v );
									alDptcod = (ArrayList)hmDptcod.get("Record");
									if(alDptcod != null){
										for(int i = 0;i<alDptcod.size();i++){
											if(!entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1).trim().equals("")){
												stfnumS = stfnumS + ","+entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1);
											}
										}																
								
										if(!dspdptflag.equals("T")){
											
											int nI = stfnumS.indexOf(usr_id);
											
											if(nI == -1){
												stfnumS = stfnumS + ","+"'"+userid.replace("'", "''")+"'";
											}	
											
										}else{																								
											
											Vector vectorDptcod = null;
											
											vectorDptcod = entUsrSes.getDptNumAndNamViaStfNum(tenantID, opernum);
											if(vectorDptcod != null && vectorDptcod.size() > 0){
												
												dptcod = (String)vectorDptcod.get(0);												
											}
											
											if(dptcod == null)dptcod = "";
											
											if(!dptcod.equals("")){
												
												stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod,usrLst1);
											}
										}											
									}
									strSql = strSql + " and gh.c_stfnum in ("+stfnumS+") ";
							}else{
								
									strSql = strSql + " and gh.c_stfnum = '"+userid.replace("'", "''")+"' ";
								}							
							}				 
						}					  
				}														
	    	strSql = strSql + " order by c_feeno desc";
			
            String amt = "";
            String otheramt = "";
            String intnalbankfee = "";
            String rlamt = "";
    		String realamt = "";
    		boolean boon = false;
    		
    		al_Tmp =dbManipulation.execSQL(strSql, 14);
    		
    		for(Iterator it = al_Tmp.iterator();it.hasNext();){ 
    			al = new ArrayList();
    			al_Tmp2 = (ArrayList)it.next();
    			al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				al.add(al_Tmp2.get(7));
				al.add(al_Tmp2.get(8));
				al.add(al_Tmp2.get(9));
				al.add(al_Tmp2.get(10));
				al.add(al_Tmp2.get(11));
				al.add(al_Tmp2.get(12));
				al.add(al_Tmp2.get(13));
				arraylist.add(al); 
				
				count++;
    		 }

			String strTim = oprTim.toString().trim();
			if(strTim.length() > 10){
				strTim = strTim.substring(0,10);
			}
			hm.put("Record",arraylist);
			hm.put("allCount",String.valueOf(count));
			hm.put("columns",strcolumns);
			hm.put("strTim",strTim);			
	        
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getMoreRegisterOther", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return hm;
	
	}
	
	public StringBuffer getPaymentCheckbookh(String status, String modNum,
			String tenantID, String usr_id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("status", status);
		params.put("modNum", modNum);
		params.put("tenantID", tenantID);
		params.put("usr_id", usr_id);
		//分页信息
		params.put("pageCount", null);
		params.put("pageIndex", null);
		params.put("colid", "");
		params.put("strorder", "");
		return getPaymentCheckbookh(params);
	}
	
	/**
	 * 账簿
	 * @param params
	 * @return
	 * @throws EJBException
	 */
	public StringBuffer getPaymentCheckbookh(Map<String,Object> params) throws EJBException {
		String status = params.get("status").toString().trim();// 传入的状态值
		String modNum = params.get("modNum").toString().trim();// 功能号
		String tenantID = params.get("tenantID").toString().trim();
		String usr_id = params.get("usr_id").toString().trim();
		int pageCount = Integer.parseInt(params.get("pageCount") == null ? "50" : params.get("pageCount").toString()
				.trim());
		int pageIndex = Integer.parseInt(params.get("pageIndex") == null ? "1" : params.get("pageIndex").toString()
				.trim());
		String colid = params.get("colid").toString().trim();
		String strorder = params.get("strorder").toString().trim();

		StringBuffer strXML = new StringBuffer("");// 返回的XML
		DBManipulation1 db = null;
		Connection connUsr = null;
		strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		strXML.append("<root>");

		HashMap hmPrint = null;
		ArrayList alPrint = null;
		String strstatus = "";
		int incount = 0;
		int allCount = 0;
		String datasource = "T0197A','T0197C";
		String documentnum = "";
		String documentname = "";
		String documentype = "";
		String documenturl = "";
		String strSQL = "";
		String strSQL1 = "";
		String syspath = "";

		String optValue2 = "";
		try {
			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");
			optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
			StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
			ArrayList al2 = new ArrayList();
			while (stToken2.hasMoreTokens()) {
				al2.add(stToken2.nextToken());
			}
			int Pflag = 0;
			for (int k = 0; k < al2.size(); k++) {
				if (al2.get(k).toString().trim().equals(optValue)) {
					Pflag = 1;
					break;
				}
			}
			if (Pflag == 0) {
				stToken2 = new StringTokenizer(optValue2, ";");
				optValue = stToken2.nextToken();
			}
			if (pageCount == 0) {
				pageCount = Integer.parseInt(optValue);
			}

			//获取上传根路径参数
			syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");

			String purflag = "";
			Vector v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", new Character('U'));
			if (v.contains(usr_id)) {
				purflag = "Y";
			}
			hmPrint = documentSes.getDocumentTempletList(datasource);
			if (hmPrint != null) {
				alPrint = (ArrayList) hmPrint.get("Record");
			}
			if (alPrint != null) {
				incount = alPrint.size();
			}
			if (incount == 1) {
				datasource = ((ArrayList) alPrint.get(0)).get(5).toString().trim();
				documentnum = ((ArrayList) alPrint.get(0)).get(0).toString().trim();
				documentname = ((ArrayList) alPrint.get(0)).get(1).toString().trim();
				documentype = ((ArrayList) alPrint.get(0)).get(7).toString().trim();
				documenturl = ((ArrayList) alPrint.get(0)).get(6).toString().trim();
			}

			String colnum = "";
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			// 多语言
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			if (language.equals("en-us")) {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">Choose</column>");
			} else {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
			}
			//动态generidgrid列定义

			ModSesBean modSes = new ModSesBean();
			ArrayList arraylist=modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord", "",
					" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");

			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			String cdslstid = "";
			int chcknum = 0;
			int plnum = 0;
			int billtypenum =0;
			int voucher_num=0;
			int checknum_num=0;
			int amtIndex=0;
            int prepaymentAmountIndex=0;
            int deductfeeIndex=0;
			boolean notbamtShow=true;

			String[] colnums = new String[arraylist.size()];

			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = (((ArrayList) arraylist.get(i)).get(12)==null?"":((ArrayList) arraylist.get(i)).get(12).toString().trim());
				c_coldftnam = (((ArrayList) arraylist.get(i)).get(1)==null?"":((ArrayList) arraylist.get(i)).get(1).toString().trim());
				c_colcurnam = (((ArrayList) arraylist.get(i)).get(2)==null?"":((ArrayList) arraylist.get(i)).get(2).toString().trim());
				c_colenam = (((ArrayList) arraylist.get(i)).get(21)==null?"":((ArrayList) arraylist.get(i)).get(21).toString().trim());
				c_dsplbl = (((ArrayList) arraylist.get(i)).get(3)==null?"":((ArrayList) arraylist.get(i)).get(3).toString().trim());
				c_inputtyp = (((ArrayList) arraylist.get(i)).get(15)==null?"":((ArrayList) arraylist.get(i)).get(15).toString().trim());
				c_datatyp = (((ArrayList) arraylist.get(i)).get(16)==null?"":((ArrayList) arraylist.get(i)).get(16).toString().trim());
				c_editflg = (((ArrayList) arraylist.get(i)).get(17)==null?"":((ArrayList) arraylist.get(i)).get(17).toString().trim());
				c_length = (((ArrayList) arraylist.get(i)).get(18)==null?"120":((ArrayList) arraylist.get(i)).get(18).toString().trim());
				cdslstid = (((ArrayList) arraylist.get(i)).get(22)==null?"":((ArrayList) arraylist.get(i)).get(22).toString().trim());

				colnums[i] = c_colnum;

				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";
					}
				} else {
					c_inputtyp = "ro";
				}
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}

				if(language.equals("en-us")&&!c_colenam.equals("")){
					c_colcurnam  = c_colenam;
				}

				if ("c_splnam".equals(c_colnum)) {
					colnum += "s." + c_colnum + ",";
				}else if ("c_stfnam".equals(c_colnum)) {
					colnum += "sc." + c_colnum + ",";
				}else if ("c_voucher".equals(c_colnum)) {
					colnum += "h." + c_colnum + ",";
					voucher_num=i;
				}else if ("c_checknum".equals(c_colnum)) {
					colnum += "h." + c_colnum + ",";
					checknum_num=i;
				}else if ("c_amt".equals(c_colnum)) {
					amtIndex=i;
					colnum += "h." + c_colnum + ",";
				}else if ("c_deductfee".equals(c_colnum)) {
					deductfeeIndex=i;
					colnum += "h." + c_colnum + ",";
				}else if ("c_prepaymentAmount".equals(c_colnum)) {
					colnum += "(select sum(c_amt) from DBA.tbt_advanceapplist where c_checknum=h.c_checknum) as c_prepaymentAmount,";
					prepaymentAmountIndex=i;
				}else if ("c_actualPayment".equals(c_colnum)) {
					colnum += "h.c_totalamt as c_totalamt,";
				}else if ("c_paymentDate".equals(c_colnum)) {
					colnum += "'' as c_paymentDate,";
				}else if ("c_exrate".equals(c_colnum)) {
					colnum += "(select isnull(c_exrate,1.0) from DBA.tba_cursys where c_cursys=h.c_cursys) as c_exrate,";
				}else if ("c_rmbamt".equals(c_colnum)) {
					colnum += "h.c_rmbamt as c_rmbamt,";
				}else{
					colnum += "h." + c_colnum + ",";
				}

				if (c_colnum.equals("c_voucher")) {
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"img\" sort=\""
						  + "na" + "\" width=\"" +  c_length + "\">" + ("zh-cn".equals(language) ? Utils.specialCharForXml(c_colcurnam) : Utils.specialCharForXml(c_colenam)) + "</column>");
				}else{
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp
							+ "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + ("zh-cn".equals(language) ? Utils.specialCharForXml(c_colcurnam) : Utils.specialCharForXml(c_colenam)) + "</column>");
				}
			}
			 strXML.append("<column id=\"approvalInfo\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"250\">"+
					 (("zh-cn".equals(language)) ?  Utils.specialCharForXml("操作"):Utils.specialCharForXml("Operation"))+"</column>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			//动态genergrid列定义结束，新sql生成:genergrid列+
			if (colnum.indexOf(",") != -1) {
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
				colnum = colnum.trim();
			}
			if (status == null) {
				status = "";
			} else {
				status = status.trim();
			}
			if (status.equals("")) {
				strstatus = "";
			} else {
				strstatus = "and h.c_status in ('" + quoteStatusList(status) + "')";
			}
			int indexCount = pageCount * (pageIndex - 1) + 1;
			strSQL = "select top " + pageCount + " start at " + indexCount + " " + colnum
					+ " from tbt_checkbookh as h,tba_splcod as s,ta_stfcod as sc " +
					"where h.c_splnum *= s.c_splnum " +
					"and h.c_applymancod *= sc.c_stfnum " + strstatus+" and h.c_billtype = 'G'  ";

			// 排序列和排序方向直接拼入SQL，只接受列名和 asc/desc
			if (colid.equals("") || strorder.equals("") || !colid.matches("\\w+")
					|| !strorder.matches("(?i)asc|desc?")) {
				strSQL += " order by h.c_checknum desc ";
			} else {
				if ("c_splnam".equals(colid)) {
					colid = "s." + colid;
				}else if ("c_stfnam".equals(colid)) {
					colid = "sc." + colid;
				}else if("c_voucher".equals(colid)){
					colid = "h." + colid;
				}else if("c_checknum".equals(colid)){
					colid = "h." + colid;
				}else if("c_amt".equals(colid)){
					colid = "h." + colid;
				}else if("c_deductfee".equals(colid)){
					colid = "h." + colid;
				}else if("c_prepaymentAmount".equals(colid)){
					colid = "c_prepaymentAmount";//没有表
				}else if("c_actualPayment".equals(colid)){
					colid = "c_totalamt";
				}else if("c_paymentDate".equals(colid)){
					colid = " c_paymentDate";//没有表
				}else if("c_exrate".equals(colid)){
					colid = "c_exrate";//没有表，子查询
				}else if("c_rmbamt".equals(colid)){
					colid = "c_rmbamt";
				}else{
					colid = "h." + colid;
				}
				if (strorder.equals("des")) {
					strorder = "desc";
				}
				strSQL += " order by " + colid + " " + strorder + " ";
			}

			strSQL1 = "select count(*) "
					+ " from tbt_checkbookh as h,tba_splcod as s,ta_stfcod as sc "+
					"where h.c_splnum *= s.c_splnum "+
					"and h.c_applymancod *= sc.c_stfnum " + strstatus+" and h.c_billtype = 'G'";

			// 统计总记录数
			connUsr = manager.getConnection("usr", tenantID);
			Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery(strSQL1);
			if (rs.next()) {
				allCount = rs.getInt(1);
			}

			// 执行主查询开始 拼接grid明细行
			db = new DBManipulation1("usr");
			int countSum = pageCount * (pageIndex - 1);
			if (colnums.length > 0) {
				ArrayList al_Tmp = db.execSQL(strSQL, colnums.length);
				for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
					ArrayList al_Tmp2 = (ArrayList) it.next();
					String strTem = "";
					String redFlag = "";
					BigDecimal bigamt = null;
					BigDecimal bigbamt = null;
					BigDecimal deductfee1 = null;
					String checknum = "";
					String voucher = al_Tmp2.get(voucher_num)==null?"":al_Tmp2.get(voucher_num).toString().trim();
					checknum = al_Tmp2.get(checknum_num)==null?"":al_Tmp2.get(checknum_num).toString().trim();
					String amt = al_Tmp2.get(amtIndex)==null?"0.0":"".equals(al_Tmp2.get(amtIndex).toString().trim())?"0.0":al_Tmp2.get(amtIndex).toString().trim();
					String prepaymentAmount = al_Tmp2.get(prepaymentAmountIndex)==null?"0.0":"".equals(al_Tmp2.get(prepaymentAmountIndex).toString().trim())?"0.0":al_Tmp2.get(prepaymentAmountIndex).toString().trim();
                    String deductfeeamt=al_Tmp2.get(deductfeeIndex)==null?"0.0":"".equals(al_Tmp2.get(deductfeeIndex).toString().trim())?"0.0":al_Tmp2.get(deductfeeIndex).toString().trim();
					String c_exrate = "1.0";
					//单行grid begin
					strXML.append("<row id=\"" + countSum + "\">");
					strXML.append("<userdata name=\"voucher\">"+Utils.specialCharForXml(voucher)+"</userdata>");
					for (int i = 0; i < al_Tmp2.size(); i++) {
						if ("c_checknum".equals(colnums[i])) {
							checknum = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
						}else if ("c_amt".equals(colnums[i])) {
							strTem = al_Tmp2.get(i) == null ? "" : ("null".equals(al_Tmp2.get(i).toString()) ? "" : al_Tmp2
									.get(i).toString().trim());
							if ("".equals(strTem)) {
								strTem = "0";
							} else {
								strTem = strTem.trim();
							}
							bigamt = new BigDecimal(strTem);
							bigamt = bigamt.setScale(2, BigDecimal.ROUND_HALF_DOWN);
							strTem = bigamt.toString();
							if (Double.parseDouble(strTem) < 0) {
								redFlag = "Y";
							}
						}
					}
					strXML.append("<cell>" + 0 + "</cell>");
					for (int i = 0; i < al_Tmp2.size(); i++) {
						strTem = al_Tmp2.get(i) == null ? "" : ("null".equals(al_Tmp2.get(i).toString()) ? "" : al_Tmp2
								.get(i).toString().trim());
						if ("c_amt".equals(colnums[i])) {
							if ("".equals(strTem)) {
								strTem = "0";
							} else {
								strTem = strTem.trim();
							}
							bigamt = new BigDecimal(strTem);
							bigamt = bigamt.setScale(2, BigDecimal.ROUND_HALF_DOWN);
							strTem = bigamt.toString();
						}else if ("c_bamt".equals(colnums[i])) {
							if ("".equals(strTem)) {
								strTem = "0.00";
							} else {
								strTem = strTem.trim();
							}
							bigbamt = new BigDecimal(strTem);
							bigbamt = bigbamt.setScale(2, BigDecimal.ROUND_HALF_DOWN);
							strTem = bigbamt.toString();
						}else if("c_deductfee".equals(colnums[i])){
							if ("".equals(strTem)) {
								strTem = "0.00";
							} else {
								strTem = strTem.trim();
							}
							deductfee1 = new BigDecimal(strTem);
							deductfee1 = deductfee1.setScale(2, BigDecimal.ROUND_HALF_DOWN);
							strTem = deductfee1.toString();
						}else if ("c_checkdate".equals(colnums[i])) {
							if (strTem.length() > 10) {
								strTem = strTem.substring(0, 10);
							}
							if (strTem.equals("1900-01-01")) {
								strTem = "";
							}
						}else if ("c_payterm".equals(colnums[i])) {
							if (strTem.length() > 10) {
								strTem = strTem.substring(0, 10);
							}
							if (strTem.equals("1900-01-01")) {
								strTem = "";
							}

						}else if ("c_accounttype".equals(colnums[i])) {
							if(language.equals("en-us")){
								if("1".equals(strTem)){
									strTem = "Company";
								}else if("2".equals(strTem)){
									strTem = "Personal";
								}else{
									strTem = "";
								}
							}else{
								if("1".equals(strTem)){
									strTem = "公司";
								}else if("2".equals(strTem)){
									strTem = "个人";
								}else{
									strTem = "";
								}
							}
						}else if ("c_voucher".equals(colnums[i])) {
					        //img
							String img = "../images/none_image.gif";//前台生成的目录地址
							String[] strA = voucher.split(";");//文件路径用分好分割,取第一条记录
							String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
							//获取后缀
							ext = Utils.nullToSpace(ext).toLowerCase();
							if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")) {
								String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
								String path = syspath + "/T0197/T0197H/"+checknum+"/";
								//源文件
								File srcFile=new File(path+strA[0]);
							    if(srcFile.exists()){
							    	File destFile=new File(path+destFilename);
							    	if(!destFile.exists())
							    	{

										try {
											Thumbnail thum = new Thumbnail(path,strA[0]);
											destFilename = thum.resizeFix(94,94);
										} catch (Exception e) {
											System.out.println("PaymentBean-->getPaymentCheckbookh-->单号 "+checknum+" 转换缩略图"+destFilename+"出错!");

										}
							    	}

								}
								img = "/enterdoc/T0197/T0197H/"+checknum+"/"+destFilename;

							}
							if(language.equals("en-us")){
								strTem = img + "^"+"view/Modify voucher"+"^^^imgeditV(\""+countSum+"\")";
							}else{
								strTem = img + "^"+"查看/修改凭证"+"^^^imgeditV(\""+countSum+"\")";
							}
						}else if("c_actualPayment".equals(colnums[i])){
							strTem = strTem == null?"0":"".equals(strTem)?"0":strTem;
						}else if("c_paymentDate".equals(colnums[i])){
							strTem = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
						}else if("c_exrate".equals(colnums[i])){
							strTem = strTem == null?"1.0":"".equals(strTem)?"1.0":(Double.parseDouble(strTem)==0?"1.0":strTem);
							c_exrate = strTem;
						}
					    strXML.append("<cell>" + Utils.specialCharForXml(strTem) + "</cell>");
					}
					if("Y".equals(purflag)){
						if(language.equals("en-us")){
							 strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:openapp('"+checknum+"')\" name=\"operateButton\" >AppInfo</a>"+
										"<a href=\"javascript:payment('"+checknum+"','"+c_exrate+"','"+countSum+"')\" name=\"operateButton\" class=\"newQuote\" >Payment</a> "+
										"<a href=\"javascript:doBack('"+checknum+"')\" name=\"operateButton\" class=\"newQuote2\" >Return</a>")+"</cell>");
						}else{
							 strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:openapp('"+checknum+"')\" name=\"operateButton\" >审批信息</a>"+
										"<a href=\"javascript:payment('"+checknum+"','"+c_exrate+"','"+countSum+"')\" name=\"operateButton\" class=\"newQuote\" >付款</a> "+
										"<a href=\"javascript:doBack('"+checknum+"')\" name=\"operateButton\" class=\"newQuote2\" >退回</a>")+"</cell>");
						}
					}else{
						if(language.equals("en-us")){
							strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:void(0)\" name=\"operateButton\" >AppInfo</a>"+
										"<a href=\"javascript:payment('"+checknum+"','"+c_exrate+"','"+countSum+"')\" name=\"operateButton\" class=\"newQuote\" >Payment</a> "+
										"<a href=\"javascript:doBack('"+checknum+"')\" name=\"operateButton\" class=\"newQuote2\" >Return</a>")+"</cell>");
						}else{
							strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:void(0)\" name=\"operateButton\" >审批信息</a>"+
										"<a href=\"javascript:payment('"+checknum+"','"+c_exrate+"','"+countSum+"')\" name=\"operateButton\" class=\"newQuote\" >付款</a> "+
										"<a href=\"javascript:doBack('"+checknum+"')\" name=\"operateButton\" class=\"newQuote2\" >退回</a>")+"</cell>");
						}
					}
					strXML.append("</row>");
					countSum++;
				}
			}
		}catch (Exception e) {
			System.out.println("strSql=" + strSQL);
			String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
			log.writeLog("ERROR", "", "", PaymentBean.class.getSimpleName(), "getPaymentCheckbookh", e.getMessage());
			throw new EJBException(error);
		}
		finally {
			try{
				if (db != null) {
					db.disConnect();
				}
				if (connUsr != null) {
					manager.freeConnection("usr", connUsr);
				}
			}catch(Exception e){
				log.writeLog("ERROR", "", "", PaymentBean.class.getSimpleName(), "getPaymentCheckbookh", "关闭连接失败");
			}

		}
		strXML.append("</rows>");
		strXML.append("</metadata>");
		// grid end

		//setting begin
		strXML.append("<setting>");
		strXML.append("<item name=\"datasource\">" + datasource + "</item>");
		strXML.append("<item name=\"documentnum\">" + documentnum + "</item>");
		strXML.append("<item name=\"documenturl\">" + documenturl + "</item>");
		strXML.append("<item name=\"documentype\">" + documentype + "</item>");
		strXML.append("<item name=\"documentname\">" + documentname + "</item>");
		strXML.append("<item name=\"incount\">" + incount + "</item>");
		strXML.append("<item name=\"usr_id\">" + usr_id + "</item>");
		strXML.append("<item name=\"allCount\">" + allCount + "</item>");
		strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
		strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
		strXML.append("</setting>");
		//setting end
		strXML.append("</root>");

        return strXML;
	}

	/**
	 * 状态值列表以 ',' 分隔，逐项转义单引号后重新拼接
	 */
	private static String quoteStatusList(String value) {
		String[] parts = value.split("','", -1);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append("','");
			}
			sb.append(parts[i].replace("'", "''"));
		}
		return sb.toString();
	}
	//日志
	//参数

	public StringBuffer getSelectGesnum(String tenantID,String listno, String usr_id,String gesnum,String gesnam)
	{
		StringBuffer strXML = new StringBuffer("");
		String sysflag = "N";
		String[] colnum_sql = null;
		String readflag = "N";
		HashMap hm = null;
		ArrayList al = null;
		HashMap stfid = new HashMap();
		String strdate = "";
		//是否自动分摊款项
		String allocationFlag = optSesEJB.getOptVal(tenantID, "AUTOMATICALLOCATION");

		try
		{
			tenantID = Utils.getTenantID(tenantID);
			if(usr_id == null) usr_id = "";
			usr_id = usr_id.trim();

			Vector vl = this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
			for(int h=0;h<vl.size();h++)
			{
				if(vl.get(h).toString().trim().equals(usr_id))
				{
					sysflag = "Y";
					break;
				}
			}	
		
			//查询是否有watalltrk权限
			String purflag = "N";
			Vector v = this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl("", "watalltrk", new Character('U'));
			for(int h=0;h<v.size();h++)
			{
				if(v.get(h).toString().trim().equals(usr_id))
				{
					purflag = "Y";
				}
			}

			//获得用户信息
			stfid = this.usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id);
			
			// 组合grid内容
			strXML.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" );
			strXML.append( "<root>" );
			
			strXML.append( "<metadata category=\"grid\">" );
			//语种
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language=Utils.nullToDefault(language,"zh-cn");
			
			//左侧列表，统计条
			String typesort = "ro";
			strXML.append( "<rows name=\"grid1\">" );
			strXML.append( "<head>" );
			if(language.equals("zh-cn"))
			{
			    strXML.append( "<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>" );
				strXML.append( "<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">发票号</column>" );
				strXML.append( "<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">合同号</column>" );
				strXML.append( "<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">客户名称</column>" );
				strXML.append( "<column id=\"c_stfnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">业务员</column>" );
				strXML.append( "<column id=\"c_lcamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">发货金额</column>" );
				strXML.append( "<column id=\"c_exportdate\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">出口日期</column>" );
				strXML.append( "<column id=\"c_lmt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">已结金额</column>" );
				strXML.append( "<column id=\"c_ramt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">待审核金额</column>" );
				strXML.append( "<column id=\"c_lbamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">未结金额</column>" );
				strXML.append( "<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">本次结算金额</column>" );
				strXML.append( "<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">国外银行扣费</column>" );
				strXML.append( "<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">国内银行扣费</column>" );
				strXML.append( "<column id=\"c_lamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">实收金额</column>" );
				strXML.append( "<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">实收金额(RMB)</column>" );
				strXML.append( "<column id=\"c_type\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">收款方式</column>" );
				strXML.append( "<column id=\"c_remark\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">备注</column>" );
				strXML.append( "<column id=\"c_exrate\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">汇率</column>" );
				strXML.append( "<column id=\"c_cursys\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">币种</column>" );
				strXML.append( "<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">客户代码</column>" );			
				if (!"Y".equals(allocationFlag)){
					strXML.append( "<column id=\"c_allocation\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">分摊</column>" );
				}
			}else{
			    strXML.append( "<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>" );
				strXML.append( "<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Invoice No.</column>" );
				strXML.append( "<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Contract No.</column>" );
				strXML.append( "<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">client name</column>" );
				strXML.append( "<column id=\"c_stfnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">Salesman</column>" );
				strXML.append( "<column id=\"c_lcamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Delivery amount</column>" );
				strXML.append( "<column id=\"c_exportdate\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Date of export</column>" );
				strXML.append( "<column id=\"c_lmt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Results the amount of</column>" );
				strXML.append( "<column id=\"c_ramt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Pending audit amount</column>" );
				strXML.append( "<column id=\"c_lbamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Outstanding amount</column>" );
				strXML.append( "<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">Settlement amount</column>" );
				strXML.append( "<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">Foreign bank chargeback</column>" );
				strXML.append( "<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">Domestic bank chargeback</column>" );
				strXML.append( "<column id=\"c_lamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Amount of paid up</column>" );
				strXML.append( "<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Amount of paid up(RMB)</column>" );
				strXML.append( "<column id=\"c_type\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Method of payment</column>" );
				strXML.append( "<column id=\"c_remark\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">Remarks</column>" );
				strXML.append( "<column id=\"c_exrate\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">Exchange rate</column>" );
				strXML.append( "<column id=\"c_cursys\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">cursys</column>" );
				strXML.append( "<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">client code</column>" );
				if (!"Y".equals(allocationFlag)){
					strXML.append( "<column id=\"c_allocation\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">allocation</column>" );
				}
			}
			String hjL = "合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,&nbsp;,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total," +
			"#stat_total,#stat_total,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,";
			 hjL = hjL.substring(0, hjL.lastIndexOf(","));
			 strXML.append( "<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml(hjL)+"</param></call></beforeInit>" );//增加统计条内容
			 strXML.append("<settings><colwidth>px</colwidth></settings>");//列宽单位为px
			 strXML.append( "</head>" );
		    //获取列表内容
			hm = this.getMoreRegister(tenantID,gesnum,usr_id,purflag,stfid.get("c_stf_id").toString().trim(),gesnam);
			if(hm!=null)
			{
				al = (ArrayList)hm.get("Record");
			}
			
			if(al!=null && al.size()>0)
			{
				for(int i=0;i<al.size();i++){
				    System.out.print("al==="+((ArrayList)al.get(i)).get(0).toString().trim());
					strXML.append("<row id=\""+Utils.specialCharForXml(((ArrayList)al.get(i)).get(0).toString().trim())+"\">");
				
					strXML.append("<cell>"+i+"</cell>");//序号
					
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(0).toString().trim())+"</cell>");//发票号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(6).toString().trim())+"</cell>");//合同号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(5).toString().trim())+"</cell>");//客户名称
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(12).toString().trim())+"</cell>");//业务员
					strXML.append("<cell>"+((ArrayList)al.get(i)).get(2).toString().trim()+"</cell>");//发货金额
					strXML.append("<cell>"+Utils.emptyStrReturn10LengthTimestamp(((ArrayList)al.get(i)).get(11).toString().trim())+"</cell>");//出口日期
					if((Double.valueOf(((ArrayList)al.get(i)).get(2).toString())-Double.valueOf(((ArrayList)al.get(i)).get(4).toString()))!=0
					&&!((Double.valueOf(((ArrayList)al.get(i)).get(2).toString())-Double.valueOf(((ArrayList)al.get(i)).get(4).toString()))<0))
					{
					BigDecimal b1 = new BigDecimal(Double.valueOf(((ArrayList)al.get(i)).get(2).toString()).toString());       
					BigDecimal b2 = new BigDecimal(Double.valueOf(((ArrayList)al.get(i)).get(4).toString()).toString());       
					strXML.append("<cell>"+b1.subtract(b2).toString()+"</cell> ");//已结金额
					}else{
						strXML.append("<cell>"+(Double.valueOf(((ArrayList)al.get(i)).get(2).toString())-Double.valueOf(((ArrayList)al.get(i)).get(4).toString()))+"</cell>");//已结金额
					}
					
					strXML.append("<cell>"+((ArrayList)al.get(i)).get(18).toString().trim()+"</cell>");//待审核金额
					Double dou=Double.valueOf(((ArrayList)al.get(i)).get(4).toString())-Double.valueOf(((ArrayList)al.get(i)).get(18).toString());
					BigDecimal bigDecimal = new BigDecimal(dou).setScale(2, RoundingMode.HALF_UP);
					double newDouble = bigDecimal.doubleValue();
					strXML.append("<cell>"+newDouble+"</cell>");//未结金额
					strXML.append("<cell>"+"0.00"+"</cell>");//本次结算金额
					strXML.append("<cell>"+"0.00"+"</cell>");//国外银行扣费 
					strXML.append("<cell>"+"0.00"+"</cell>");//国内银行扣费    
					
					strXML.append("<cell>"+"0.00"+"</cell>");//实收金额
					strXML.append("<cell>"+"0.00"+"</cell>");//实收金额(RMB)
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(15).toString().trim())+"</cell>");//收款方式
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(16).toString().trim())+"</cell>");//备注
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(13).toString().trim())+"</cell>");//汇率
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(14).toString().trim())+"</cell>");//币种
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(17).toString().trim())+"</cell>");//客户代码
					if(!"Y".equals(allocationFlag)){
						if(language.equals("zh-cn")){
							if(Utils.specialCharForXml(((ArrayList)al.get(i)).get(6).toString().trim()).indexOf(",")>0){
								strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:;\" onClick='allocation(this)' class=\"allocation\" style=\"color: #3592ee;\">分摊</a>")+"</cell>");
							}else{
								strXML.append("<cell>"+Utils.specialCharForXml("<span style=\"color:#999\">分摊</span>")+"</cell>");
							}
						}else{
							if(Utils.specialCharForXml(((ArrayList)al.get(i)).get(6).toString().trim()).indexOf(",")>0){
								strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:;\" onClick='allocation(this)' class=\"allocation\" style=\"color: #3592ee;\">allocation</a>")+"</cell>");
							}else{
								strXML.append("<cell>allocation</cell>");
							}
						}
					}
					strXML.append( "</row>" );
				}
			}
			
			strXML.append( "</rows>" );
			strXML.append("</metadata>");
			//右侧费用列表，统计条
			strXML.append("<metadata category=\"grid\">");
			
			strXML.append( "<rows name=\"grid3\">" );
			strXML.append( "<head>" );
			if(language.equals("zh-cn"))
			{
			    strXML.append( "<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>" );
	            strXML.append( "<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">发票号</column>" );
	            strXML.append( "<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">合同号</column>" );	
	            strXML.append( "<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">客户名称</column>" );	          
				strXML.append( "<column id=\"c_feeno\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">费用收款单号</column>" );//费用收款单号
				strXML.append( "<column id=\"c_feename\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">费用名称</column>" );
				strXML.append( "<column id=\"c_cursys\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">币种</column>" );//应结币种
				strXML.append( "<column id=\"c_payamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">应结金额</column>" );//应结金额
				strXML.append( "<column id=\"c_lmt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">已结金额</column>" );//已结金额
				strXML.append( "<column id=\"c_ramt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">待审核金额</column>" );//待审核金额
				strXML.append( "<column id=\"c_lbamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">未结金额</column>" );//未结金额
				strXML.append( "<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">本次结算金额</column>" );//本次收款金额
				strXML.append( "<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">国外银行扣费</column>" );//国外银行扣费
				strXML.append( "<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">国内银行扣费</column>" );//国内银行扣费
				strXML.append( "<column id=\"c_exrate\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">汇率</column>" );//汇率
				strXML.append( "<column id=\"c_lamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">实收金额</column>" );//实收金额
				strXML.append( "<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"100\">实收金额(RMB)</column>" );//实收金额(RMB)
				strXML.append( "<column id=\"c_listno4\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">收款方式</column>" );
				strXML.append( "<column id=\"c_listno3\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">预收款日期</column>" );
				strXML.append( "<column id=\"strdate\" hideFlag=\"false\" type=\"calendar\" sort=\"str\" width=\"90\">收款日期</column>" );
				strXML.append( "<column id=\"c_remark\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">备注</column>" );
				strXML.append( "<column id=\"c_listno2\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">寄样单状态</column>" );//寄样单状态
				strXML.append( "<column id=\"c_listno1\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">回款状态</column>" );//回款状态
				strXML.append( "<column id=\"c_listno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">流水号</column>" );
				strXML.append( "<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">客户代码</column>" );
			}else{
			    strXML.append( "<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>" );
				strXML.append( "<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Customer name</column>" );
				strXML.append( "<column id=\"c_feeno\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Fee NO.</column>" );//费用收款单号

				strXML.append( "<column id=\"c_feename\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Fee name</column>" );
				strXML.append( "<column id=\"c_cursys\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">cursys</column>" );//应结币种
				strXML.append( "<column id=\"c_payamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Delivery amount</column>" );//应结金额
				strXML.append( "<column id=\"c_lmt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">Results the amount of</column>" );//已结金额
				strXML.append( "<column id=\"c_lbamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">Outstanding amount</column>" );//未结金额
				strXML.append( "<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">Settlement amount</column>" );//本次收款金额
				strXML.append( "<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">Foreign bank chargeback</column>" );//国外银行扣费
				strXML.append( "<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">>Domestic bank chargeback</column>" );//国内银行扣费
				strXML.append( "<column id=\"c_exrate\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">Exchange rate</column>" );//汇率
				strXML.append( "<column id=\"c_lamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Amount of paid up</column>" );//实收金额
				strXML.append( "<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"100\">Amount of paid up(RMB)</column>" );//实收金额(RMB)
				strXML.append( "<column id=\"c_listno4\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">Method of payment</column>" );
				strXML.append( "<column id=\"c_listno3\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">Advance Export Date </column>" );
				strXML.append( "<column id=\"strdate\" hideFlag=\"false\" type=\"calendar\" sort=\"str\" width=\"90\">Date of export</column>" );
				strXML.append( "<column id=\"c_remark\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">Remarks</column>" );
				strXML.append( "<column id=\"c_listno2\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">Samples status</column>" );//寄样单状态
				strXML.append( "<column id=\"c_listno1\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">Payment status</column>" );//回款状态
				strXML.append( "<column id=\"c_listno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">list No.</column>" );
				strXML.append( "<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">client code</column>" );
			}
			hjL = "合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,&nbsp;,"
				+"#stat_total,#stat_total,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,";
			hjL = hjL.substring(0, hjL.lastIndexOf(","));
			strXML.append( "<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml(hjL)+"</param></call></beforeInit>" );//增加统计条内容
			strXML.append("<settings><colwidth>px</colwidth></settings>");//列宽单位为px
			strXML.append( "</head>" );
		    //获取列表内容
			hm = this.getMoreRegisterOther(tenantID,gesnum, usr_id);
			if(hm!=null)
			{
				al = (ArrayList)hm.get("Record");
			}
			
			if(al!=null && al.size()>0)
			{
				for(int i=0;i<al.size();i++){
					strXML.append("<row id=\""+Utils.specialCharForXml(((ArrayList)al.get(i)).get(0).toString().trim())+"\">");
					
					strXML.append("<cell>"+i+"</cell>");//序号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(12).toString().trim())+"</cell>");//发票号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(13).toString().trim())+"</cell>");//合同号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(1).toString().trim())+"</cell>");//客户名称
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(2).toString().trim())+"</cell>");//费用收款单号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(5).toString().trim())+"</cell>");//费用名称
					if(((ArrayList)al.get(i)).get(3).toString().trim().isEmpty()){
						strXML.append("<cell>"+"RMB"+"</cell>");//应结币种
					}else{
						strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(3).toString().trim())+"</cell>");//应结币种
					}
						
					strXML.append("<cell>"+((ArrayList)al.get(i)).get(6).toString().trim()+"</cell>");//应结金额
					strXML.append("<cell>"+((ArrayList)al.get(i)).get(7).toString().trim()+"</cell>");//已结金额
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(11).toString().trim())+"</cell>");//待审核金额
					strXML.append("<cell>"+(Double.parseDouble(((ArrayList)al.get(i)).get(6).toString().trim())-Double.parseDouble(((ArrayList)al.get(i)).get(7).toString().trim()))+"</cell>");//未结金额
					strXML.append("<cell>"+"0.00"+"</cell>");//本次收款金额
					strXML.append("<cell>"+"0.00"+"</cell>");//国外银行扣费 
					strXML.append("<cell>"+"0.00"+"</cell>");//国内银行扣费    
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(4).toString().trim())+"</cell>");//汇率
					strXML.append("<cell>"+"0.00"+"</cell>");//实收金额
					strXML.append("<cell>"+"0.00"+"</cell>");//实收金额(RMB)
					strXML.append("<cell>"+""+"</cell>");//收款方式
					strXML.append("<cell>"+""+"</cell>");//预收款日期
					strXML.append("<cell>"+strdate+"</cell>");//收款日期
					strXML.append("<cell>"+""+"</cell>");//备注
					strXML.append("<cell>"+""+"</cell>");//寄样单状态
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(8).toString().trim())+"</cell>");//回款状态
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(9).toString().trim())+"</cell>");//流水号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)al.get(i)).get(10).toString().trim())+"</cell>");//客户代码

					
					strXML.append( "</row>" );
				}
			}
			
			strXML.append( "</rows>" );
			strXML.append("</metadata>");
			
			strXML.append( "</root>" );
		}
		catch(Exception ex)
		{
			System.out.println("PaymentBean-->getSelectGesnum-->error-->strXML:"+strXML);
			//写错误日志
			log.writeLog("ERROR", "", "", "PaymentBean", "getSelectGesnum",
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	
		return strXML;
	}





  private HashMap getMoreRegisterAnother(String tenantID, String listno,String usr_id) {
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    ArrayList arraylist = new ArrayList();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String strSql = "";
    int count = 0;
    String strcolumns = "";
    try {
    	if (tenantID == null) {
            tenantID = "";
          }
    	  tenantID = tenantID.trim();
        if (usr_id == null) {
            usr_id = "";
          }
          usr_id = usr_id.trim();
      dbManipulation = new DBManipulation1("usr", tenantID);
      strSql = "select gh.c_listno,tg.c_feeno,gh.c_billno,gh.c_feeno,gh.c_cursys,gh.c_exrate,gh.c_gesnum,td.c_feename,isnull(td.c_payamt,0) as amt,"+
      						"(select isnull(sum(tmp.c_amt),0) from tbt_gathering as tmp "+
          										" where tmp.c_orseqno = td.c_seqno "+
          										" and c_type='C' and c_status<>'1') as bamt,amt-bamt,"+
          "gh.c_amt,"+
          "gh.c_otheramt,"+
          "gh.c_intnalbankfee,"+
          "gh.c_realamt,"+
          "(gh.c_exrate*gh.c_realamt),"+
          "gh.c_subnam,"+
          "isnull(gh.c_gadate,'1900-01-01 '),"+
          "gh.c_remark,"+
          "tg.c_gesnam,"+
          "gh.c_billno,"+
          "gh.c_contractnum ,"+
          "gd.c_settlamt,"+
          "gd.c_analyse from";
     strSql +=" tbt_gathering as gh left join "+
      		"tbt_gatheringd as gd on gh.c_listno=gd.c_listno,"+
      		"tbt_gathering as tg left join "+
      		"tbt_gatheringd as td on tg.c_listno=td.c_listno "+
      		"where gh.c_type='C' and gh.c_listno_m='" +(listno == null ? listno : listno.replace("'", "''")) +"' and tg.c_status='4' and isnull(tg.c_recordedflg,'N')<>'Y'  "+
	       "and isnull(td.c_recordedflg,'N')<>'Y' and tg.c_type='F' and td.c_seqno=gh.c_orseqno";
		al_Tmp = dbManipulation.execSQL(strSql, 24);
      Iterator it = al_Tmp.iterator();
      while (it.hasNext()) {
        ArrayList al = new ArrayList();
        al_Tmp2 = (ArrayList) it.next();
        al.add(al_Tmp2.get(0));
        al.add(al_Tmp2.get(1));
        al.add(al_Tmp2.get(2));
        al.add(al_Tmp2.get(3));
        al.add(al_Tmp2.get(4));
        al.add(al_Tmp2.get(5));
        al.add(al_Tmp2.get(6));
        al.add(al_Tmp2.get(7));
        al.add(al_Tmp2.get(8));
        al.add(al_Tmp2.get(9));
        al.add(al_Tmp2.get(10));
        al.add(al_Tmp2.get(11));
        al.add(al_Tmp2.get(12));
        al.add(al_Tmp2.get(13));
        al.add(al_Tmp2.get(14));
        al.add(al_Tmp2.get(15));
        al.add(al_Tmp2.get(16));
        al.add(al_Tmp2.get(17).toString().trim().substring(0, 10));
        al.add(al_Tmp2.get(18));
        al.add(al_Tmp2.get(19));
        al.add(al_Tmp2.get(20));
        al.add(al_Tmp2.get(21));
        al.add(al_Tmp2.get(22));
        al.add(al_Tmp2.get(23));
        arraylist.add(al);
        count++;
      }
      hm.put("Record", arraylist);
      hm.put("allCount", String.valueOf(count));
      hm.put("columns", strcolumns);
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "PaymentBean", "getMoreRegisterAnother", ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
      throw new EJBException(error);
    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception e) {
      }
    }
    return hm;
  }

  public HashMap getCheckbookth(HashMap hmpa) throws
      EJBException {
    String tenantID = (String)hmpa.get("tenantID");
    if (tenantID == null || "".equals(tenantID)) {
      tenantID = "DBA";
    }
    String usr_id=(String)hmpa.get("usr_id");
    String billno = (String)hmpa.get("billno");
    if (billno == "" || billno == null) {
      billno = "";
    }
    // quotes in the bill numbers are doubled so they stay inside the SQL literals
    billno = billno.replace("'", "''");
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    ArrayList arraylist = new ArrayList();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String strSql = "";
    int count = 0;
    String strcolumns = "";
    try {
      String datasource = (String)hmpa.get("datasource");
      if ("T0197A".equals(datasource)) {
        billno = billno.replaceAll(",", "','");
        String strWhere = "";
        if (!"".equals(billno)) {
          strWhere = " and h.c_checknum in ('" + billno + "') ";
        }
        String status = "2','4','7') " + strWhere;
        status += " and (h.c_billtype = 'G";
        String strstatus = "and h.c_status in ('" + status + "')";
        strSql =
            "select h.c_cursys,sum(isnull(h.c_amt,0.00)-isnull(h.c_bamt,0.00)-isnull(h.c_deductfee,0.00)) "
            +
            " from tbt_checkbookh as h,tba_splcod as s,ta_stfcod as sc where h.c_splnum *= s.c_splnum and h.c_applymancod *= sc.c_stfnum "+strstatus +" group by c_cursys";
      }
      else if ("T0197B".equals(datasource)) {
        String status = "and (c.c_status='2' or c.c_status='4' or c.c_status='7') ";
        String strwhere = " and isnull(c.c_manunum,'')<>'' ";
        String strUsr="";
        /*
        *   根据权限关联用户
        */
       if (!usr_id.equals(""))
       {
       	 String dspflag =usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dsp");
       	if(!dspflag.trim().equals("T"))
         {
             String isDspdpt=usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dspdpt");
             String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
             if(dptadminfalg==null) dptadminfalg="";
                   String usr_num="";
                   String usrnam="";
                   Vector v_usr=usrPrmSesEJB.getUsrInf(tenantID,usr_id);
                   if (v_usr != null && v_usr.size()>0) {
                     usr_num = v_usr.get(3).toString().trim();
                     usrnam=v_usr.get(0).toString().trim();
                   }
                   if(dptadminfalg.trim().equals("M"))
                   {
                   	    HashMap hmDptcod = new HashMap();
                        ArrayList alDptcod = new ArrayList();
                        String stfnumS="''";
                        hmDptcod=entUsrSes.getDptmanager(tenantID,usrnam);
                        alDptcod=(ArrayList)hmDptcod.get("Record");
                        String str="";
                        for(int i=0;i<alDptcod.size();i++)
                        {
                            str=entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
                            if(!str.trim().equals(""))
                             stfnumS=stfnumS+","+str;

                        }

                            if(isDspdpt.equals("T"))
					 		{
					 	      String dptcod="";
                              Vector vectorDptcod=null;
                              if (dptadminfalg.equals("M")) {
                              	vectorDptcod = entUsrSes.getDptNumAndNamViaStfNum(tenantID, usr_num);
                          	  	if(vectorDptcod!=null&&vectorDptcod.size()>0)
                              	 dptcod=(String)vectorDptcod.get(0);
                              	if(dptcod==null)
                              	 dptcod="";

                                }
                              if(!dptcod.equals(""))
                              {
                            	 String stf=entUsrSes.getStfnum(dptcod);
                            	 if(!stf.trim().equals("")&&stfnumS.indexOf(stf)==-1)
                            		 stfnumS+=","+stf;
                              }
					          }

                            int nI=stfnumS.indexOf(usr_num);
		    		 		if(nI==-1){
		    		 			stfnumS=stfnumS+","+"'"+usr_num+"'";
		    		 		}

                             strUsr=" and (c.c_operator in ("+stfnumS+") or c.c_applymancod in ("+stfnumS+")) ";



                   }else
                   {
                   	strUsr=" and (c.c_operator = '"+usr_num+"' or c.c_applymancod = '"+usr_num+"') ";

                   }
         }

      }
        String strWhere = "";
        if (!"".equals(billno)) {
          billno = billno.replaceAll(",", "','");
          strWhere = " and c_checknum in ('" + billno + "') ";
        }
		         
         strSql ="select c.c_cursys,"+
                          "sum (isnull(c.c_amt,0.00)-isnull(c.c_bamt,0.00)) from "+
                          tenantID+".tbt_checkbookh as c,"+tenantID+".ta_stfcod as st "+
                          "where c.c_applymancod *= st.c_stfnum and c.c_billtype='"+"P"+"' "+
                          status + strUsr+strwhere+
                          strWhere + " group by c_cursys";
       
      }
        else if ("T0197C".equals(datasource)) {

        }
      else if ("T0197D".equals(datasource)) { // 费用付款申请单
     	   
     	  String status = (String)hmpa.get("statusD");
	      String strStatus = "";
	      status = Utils.nullToSpace(status);
	      if (status.equals("")) {
	        strStatus = " and (f.c_status != '0') ";
	      } else {
	        strStatus =  " and (f.c_status='" + status.replace("'", "''") + "') ";
	      }
     	   
        String strWhere = "";
        if (!"".equals(billno)) {
          billno = billno.replaceAll(",", "','");
          strWhere = " and f.c_paymentbillnum in('" + billno + "') ";
        }
              String strUsr="";
       usr_id=Utils.nullToSpace(usr_id);
       if (!usr_id.equals(""))
       {
       	 String dspflag =usrPrmSesEJB.getOneModprm(usr_id,"Feepayappy","c_dsp");
            if(!dspflag.trim().equals("T"))
            {
                	String isDspdpt=usrPrmSesEJB.getOneModprm(usr_id,"Feepayappy","c_dspdpt");
                    String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
                    if(dptadminfalg==null) dptadminfalg="";
                    String usr_num="";
                    String usrnam="";
                    Vector v_usr=usrPrmSesEJB.getUsrInf(tenantID,usr_id);
                    if (v_usr != null && v_usr.size()>0) {
                    	usr_num = v_usr.get(3).toString().trim();
                    	usrnam=v_usr.get(0).toString().trim();
                    }

                    if(dptadminfalg.trim().equals("M"))
                    {
                    	    HashMap hmDptcod = new HashMap();
                            ArrayList alDptcod = new ArrayList();
                            String stfnumS="''";
                            hmDptcod=entUsrSes.getDptmanager(tenantID,usrnam);
                            alDptcod=(ArrayList)hmDptcod.get("Record");
                            String str="";
                            for(int i=0;i<alDptcod.size();i++)
                            {

                                str=entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());

                                if(!str.trim().equals(""))
                                 stfnumS=stfnumS+","+str;

                            }


                                    if(isDspdpt.equals("T"))
      					 		{
                                   String dptcod="";
                                   Vector vectorDptcod=null;
                                   if(dptadminfalg.equals("M"))
                                   {
                                   		vectorDptcod = entUsrSes.getDptNumAndNamViaStfNum(tenantID, usr_num);
                              	  	if(vectorDptcod!=null&&vectorDptcod.size()>0)
                                    dptcod=(String)vectorDptcod.get(0);
                              	  	if(dptcod==null)
                              	  	  dptcod="";
                                   }
                                   if(!dptcod.equals(""))
                                   {
                                	   String stf=entUsrSes.getStfnum(dptcod);
                                	   if(!stf.trim().equals("")&&stfnumS.indexOf(stf)==-1)
                                    stfnumS+=","+stf;
                                   }

      					        }
                                  int nI=stfnumS.indexOf(usr_num);
			    		 		if(nI==-1){
			    		 			stfnumS=stfnumS+","+"'"+usr_num+"'";
			    		 		}

                                    strUsr=" and (f.c_applymancod in ("+stfnumS+") or f.c_operatorcod in ("+stfnumS+") or f.c_operationcod in ("+stfnumS+")) ";



                    }else
                    {
                    	strUsr=" and (f.c_applymancod = '"+usr_num+"' or f.c_operatorcod = '"+usr_num+"' or f.c_operationcod = '"+usr_num+"') ";

                    }
             }

        }
         	strSql = "select f.c_cursys,sum((isnull(f.c_payamt,0.00)-isnull(f.c_bamt,0.00)) )"+
          		" from DBA.tbt_feepayment as f,DBA.ta_stfcod as s where s.c_stfnum =* f.c_applymancod " + strStatus + strUsr+strWhere+" group by c_cursys";
	    } else if ("T0197E".equals(datasource)) {
        String billtype = "P";
        String status = " and (c.c_status='2' or c.c_status='4' or c.c_status='7') ";
        String strwhere = "and isnull(c.c_manunum,'')=''";

        String strWhere = "";
        String strUsr="";

        if (!"".equals(billno)) {
          billno = billno.replaceAll(",", "','");
          strWhere = " and c.c_checknum in ('" + billno + "')";
        }

         if (!usr_id.equals(""))
         {

                   String dspflag =usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dsp");
                 	if(!dspflag.trim().equals("T"))
                   {
                       String isDspdpt=usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dspdpt");
                       String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
                       if(dptadminfalg==null) dptadminfalg="";
                             String usr_num="";
                             String usrnam="";
                             Vector v_usr=usrPrmSesEJB.getUsrInf(tenantID,usr_id);
                             if (v_usr != null && v_usr.size()>0) {
                               usr_num = v_usr.get(3).toString().trim();
                               usrnam=v_usr.get(0).toString().trim();
                             }
                             if(dptadminfalg.trim().equals("M"))
                             {
                          	    HashMap hmDptcod = new HashMap();
                                  ArrayList alDptcod = new ArrayList();
                                  String stfnumS="''";
                                  hmDptcod=entUsrSes.getDptmanager(tenantID,usrnam);
                                  alDptcod=(ArrayList)hmDptcod.get("Record");
                                  String str="";
                                  for(int i=0;i<alDptcod.size();i++)
                                  {
                                      str=entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
                                      if(!str.trim().equals(""))
                                       stfnumS=stfnumS+","+str;
                                  }

                                      if(isDspdpt.equals("T"))
              					 		{
                                   String dptcod="";
                                   Vector vectorDptcod=null;
                                   if (dptadminfalg.equals("M")) {
                                   	vectorDptcod = entUsrSes.getDptNumAndNamViaStfNum(tenantID, usr_num);
                               	  	if(vectorDptcod!=null&&vectorDptcod.size()>0)
                                   	 dptcod=(String)vectorDptcod.get(0);
                               	  	if(dptcod==null)
                               	  	 dptcod="";

                                 }
                                   if(!dptcod.equals(""))
                                   {
                                 	  String stf=entUsrSes.getStfnum(dptcod);
                                 	  if(!stf.trim().equals("")&&stfnumS.indexOf(stf)==-1)
                                 	   stfnumS+=","+stf;
                                   }

              					        }

                                      int nI=stfnumS.indexOf(usr_num);
      		    		 		if(nI==-1){
      		    		 			stfnumS=stfnumS+","+"'"+usr_num+"'";
      		    		 		}

                                 strUsr=" and (c.c_operator in ("+stfnumS+") or c.c_applymancod in ("+stfnumS+")) ";


                             }else{
                              strUsr=" and (c.c_operator = '"+usr_num+"' or c.c_applymancod = '"+usr_num+"') ";
                             }

      }
}
             strSql = "select c.c_cursys,"+
             "sum(isnull(c.c_amt,0.00)-isnull(c.c_bamt,0.00)) from "+
             tenantID+".tbt_checkbookh as c,"+tenantID+".ta_stfcod as st "+
             "where c.c_applymancod *= st.c_stfnum and c.c_billtype='"+billtype+"' " + status + strUsr+strwhere+
             strWhere + " group by c_cursys";
      }

      dbManipulation = new DBManipulation1("usr", tenantID);
      al_Tmp = dbManipulation.execSQL(strSql, 2);
      Iterator it = al_Tmp.iterator();
      String alTmp = "";
      while (it.hasNext()) {
        al_Tmp2 = (ArrayList) it.next();
        alTmp += al_Tmp2.get(0);
        alTmp += al_Tmp2.get(1);
        alTmp += ";";
        count++;
      }
      ArrayList arraylistTmp = new ArrayList();
      arraylistTmp.add(alTmp);
      arraylist.add(arraylistTmp);
      strcolumns = "totalunpaidamttt";
      hm.put("Record", arraylist);
      hm.put("allCount", String.valueOf(count));
      hm.put("columns", strcolumns);
    }
    catch (Exception ex) {
      log.writeLog("ERROR", "", "", "PaymentBean", "getCheckbookth",
                   ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
      throw new EJBException(error);
    }
    finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception e) {
      }
    }

    return hm;
  }

  public void setInstockhBalastatus(String checknum,String balastatus)throws javax.ejb.EJBException
  {
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String strSql = "";
    String billtype = "";
    try
    {
      dbManipulation = new DBManipulation1("usr");
      if(checknum == null) checknum = "";
      else checknum = checknum.trim();
      checknum = escapeSql(checknum);
      balastatus = escapeSql(balastatus);
      strSql = "select c_billtype from tbt_checkbookd where c_checknum=" + "'" + checknum +"' ";
      al_Tmp = dbManipulation.execSQL(strSql,1);
      Iterator it = al_Tmp.iterator();
      while (it.hasNext()){
        al_Tmp2 = (ArrayList) it.next();
        billtype = (String)al_Tmp2.get(0);
        if(billtype == null || billtype.equals("")) billtype = "SIO";
        else billtype = billtype.toString().trim();
      }
      if(billtype.equals("SIO"))
      {
        strSql = "update DBA.tbt_instockh as h set h.c_balastatus="+"'"+balastatus+"'"
                +" from tbt_checkbookd as d"
                +" where h.c_instocknum=d.c_instocknum"
                +" and d.c_checknum="+"'"+checknum+"'";
      }
      else  if(billtype.equals("SI"))
      {
        strSql = "update DBA.tbs_stockindepoth as h set h.c_balastatus="+"'"+balastatus+"'"
                +" from tbt_checkbookd as d"
                +" where h.c_stockindnum=d.c_instocknum"
                +" and d.c_checknum="+"'"+checknum+"' and h.c_recmrk = 'I'";
      }
      else  if(billtype.equals("SO"))
      {
        strSql = "update DBA.tbs_stockindepoth as h set h.c_balastatus="+"'"+balastatus+"'"
                +" from tbt_checkbookd as d"
                +" where h.c_stockindnum=d.c_instocknum"
                +" and d.c_checknum="+"'"+checknum+"' and h.c_recmrk = 'B'";
      }
      else  if(billtype.equals("MI"))
      {
        strSql = "update DBA.tbs_machindepoth as h set h.c_balastatus="+"'"+balastatus+"'"
                +" from tbt_checkbookd as d"
                +" where h.c_machindnum=d.c_instocknum"
                +" and d.c_checknum="+"'"+checknum+"' ";
      }
      else  if(billtype.equals("MO"))
      {
        strSql = "update DBA.tbs_drawoutdepoth as h set h.c_balastatus="+"'"+balastatus+"'"
                +" from tbt_checkbookd as d"
                +" where h.c_drawoutindnum=d.c_instocknum"
                +" and d.c_checknum="+"'"+checknum+"' and h.c_drawtype = 'O'";
      }
      else
      {
        System.out.println("付款确认操作的修改状态的单据状态未知,请检查程序");
        return ;
      }
      dbManipulation.execUpdate(strSql);
    }
    catch(Exception ex)
    {
      System.out.println("PaymentBean-->setInstockhBalastatus-->strSql:"+strSql);
      log.writeLog("ERROR","","","PaymentBean","setInstockhBalastatus()",ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
      throw new javax.ejb.EJBException(error);
    }
    finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception ex) {
      }
    }
  }
  //查入库表头表的信息
  public HashMap getInstockh(String splnum,String bshipmentdate,String eshipmentdate,String balastatus)throws javax.ejb.EJBException
  {
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList arraylist = new ArrayList();
    HashMap hm = null;
    Date dbshipmentdate = null;
    Date deshipmentdate = null;
    int count = 0;
    String strSql = "";
    String strcolumns = "";
    try
    {
      dbManipulation = new DBManipulation1("usr");
      hm = new HashMap();
      bshipmentdate = bshipmentdate.trim();
      if("".equals(bshipmentdate)) bshipmentdate = "1000-01-01";
      eshipmentdate = eshipmentdate.trim();
      if("".equals(eshipmentdate)) eshipmentdate = "3000-01-01";
      dbshipmentdate = Date.valueOf(bshipmentdate);
      deshipmentdate = Date.valueOf(eshipmentdate);
      splnum = escapeSql(splnum);
      if(!"null".equals(balastatus)&&!"".equals(balastatus))
      {
        strSql =  "select ih.c_instocknum,ih.c_manunum,ih.c_splnum,ih.c_operator,ih.c_billdate,ih.c_shipmentnum,ih.c_shipmentdate"
                 +",ih.c_baladate,ih.c_amt,ih.c_billtype,ih.c_status,ih.c_remark,ih.c_balastatus"
                 +" from DBA.tbt_instockh as ih"
                 +" where ih.c_splnum="+"'"+splnum+"'"
                 +" and ih.c_billdate between "+"'"+dbshipmentdate+"'"+" and "+"'"+deshipmentdate+"'"
                 +" and ih.c_balastatus ="+"'"+escapeSql(balastatus)+"'"
                 +" and ih.c_status="+"'"+"2"+"'";
      }
      else
      {
        strSql =  "select ih.c_instocknum,ih.c_manunum,ih.c_splnum,ih.c_operator,ih.c_billdate,ih.c_shipmentnum,ih.c_shipmentdate"
                 +",ih.c_baladate,ih.c_amt,ih.c_billtype,ih.c_status,ih.c_remark,ih.c_balastatus"
                 +" from DBA.tbt_instockh as ih"
                 +" where ih.c_splnum="+"'"+splnum+"'"
                 +" and ih.c_billdate between "+"'"+dbshipmentdate+"'"+" and "+"'"+deshipmentdate+"'"
                 +" and ih.c_balastatus is null"
                 +" and ih.c_status="+"'"+"2"+"'";
      }

      al_Tmp = dbManipulation.execSQL(strSql,13);
      Iterator it = al_Tmp.iterator();
      while(it.hasNext()){
        ArrayList al = new ArrayList();
        al_Tmp2 = (ArrayList)it.next();
        al.add(al_Tmp2.get(0));
        al.add(al_Tmp2.get(1));
        al.add(al_Tmp2.get(2));
        al.add(al_Tmp2.get(3));
        al.add(al_Tmp2.get(4));
        al.add(al_Tmp2.get(5));
        al.add(al_Tmp2.get(6));
        al.add(al_Tmp2.get(7));
        al.add(al_Tmp2.get(8));
        al.add(al_Tmp2.get(9));
        al.add(al_Tmp2.get(10));
        al.add(al_Tmp2.get(11));
        al.add(al_Tmp2.get(12));
        arraylist.add(al);
        count++;
      }
      strcolumns = "instocknum,manunum,splnum,operator,billdate,shipmentnum,shipmentdate,baladate,amt,billtype,status,remark,balastatus";
      hm.put("Record", arraylist);
      hm.put("allCount", String.valueOf(count));
      hm.put("columns", strcolumns);
      return hm;
    }
    catch(Exception ex)
    {
      log.writeLog("ERROR","","","PaymentBean","getInstockh()",ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
      throw new javax.ejb.EJBException(error);
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch (Exception ex)
      {
      }
    }
  }
  //查入库明细表的信息
    public HashMap getInstockd(String instocknum)throws javax.ejb.EJBException
    {
          DBManipulation1 dbManipulation = null;
          ArrayList al_Tmp = new ArrayList();
          ArrayList al_Tmp2 = new ArrayList();
          ArrayList arraylist = new ArrayList();
          HashMap hm = null;
          int count = 0;
          String strcolumns = "";
          String strSql = "";
          try
          {
            dbManipulation = new DBManipulation1("usr");
            hm = new HashMap();
            strSql = "select s.c_clsnam,g.c_goonam,d.c_standard,d.c_unit,d.c_price,d.c_qty"
                   +",d.c_otherunit,d.c_otherqty,d.c_otherprice,d.c_amt "
                   +"from DBA.tbt_instockd as d,DBA.tba_goocod as g,DBA.tba_goocls as s "
                   +"where d.c_goonum=g.c_goonum and g.c_clsnum=s.c_clsnum "
                   +"and d.c_instocknum="+"'"+escapeSql(instocknum)+"'";
            al_Tmp = dbManipulation.execSQL(strSql,10);
            Iterator it = al_Tmp.iterator();
            while(it.hasNext()){
              ArrayList al = new ArrayList();
              al_Tmp2 = (ArrayList)it.next();
              al.add(al_Tmp2.get(0));
              al.add(al_Tmp2.get(1));
              al.add(al_Tmp2.get(2));
              al.add(al_Tmp2.get(3));
              al.add(al_Tmp2.get(4));
              al.add(al_Tmp2.get(5));
              al.add(al_Tmp2.get(6));
              al.add(al_Tmp2.get(7));
              al.add(al_Tmp2.get(8));
              al.add(al_Tmp2.get(9));
              arraylist.add(al);
              count++;
            }
            strcolumns = "";
            hm.put("Record", arraylist);
            hm.put("allCount", String.valueOf(count));
            hm.put("columns", strcolumns);
            return hm;
          }
          catch(Exception ex)
          {
            log.writeLog("ERROR","","","PaymentBean","getInstockd()",ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new javax.ejb.EJBException(error);
          }
          finally
          {
            try
            {
              dbManipulation.disConnect();
            }
            catch (Exception ex)
            {
            }
          }
    }
    //修改付款单状态，并删除对应的预付款申请记录
    public void setCheckbookhStatus(String checknum,String status)throws javax.ejb.EJBException
    {
          DBManipulation1 dbManipulation = null;
          String strSql = "";
          try
          {
            dbManipulation = new DBManipulation1("usr");
            checknum = escapeSql(checknum);
            status = escapeSql(status);
            strSql = "update DBA.tbt_checkbookh set c_status="+"'"+status+"'"
                     +" where c_checknum="+"'"+checknum+"'";
            dbManipulation.execUpdate(strSql);
            strSql = "delete DBA.tbt_advanceapplist where c_checknum="
                    +"'"+checknum+"'";
            dbManipulation.execUpdate(strSql);
          }
          catch(Exception ex)
          {
            log.writeLog("ERROR","","","PaymentBean","setCheckbookhStatus()",ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new javax.ejb.EJBException(error);
          }
          finally
          {
            try
            {
              dbManipulation.disConnect();
            }
            catch (Exception ex)
            {
            }
          }
    }
    public boolean setCheckbookhStatus(String billtype,String checknum,String status)throws javax.ejb.EJBException
    {
      return setCheckbookhStatus("",billtype,checknum,status);
    }
    public boolean setCheckbookhStatus(String tenantID,String billtype,String checknum,String status)
    {
          DBManipulation1 dbManipulation = null;
          boolean setflag = false;
          String strSql = "";
           String strbilltype="";
          try{
                if(tenantID==null)
                    tenantID="";
                tenantID = tenantID.trim();
                dbManipulation = new DBManipulation1("usr",tenantID);
                if(billtype!=null&&!billtype.equals(""))
                {
                    billtype = billtype.trim();
                    billtype=Utils.specialReal(billtype);
                    billtype = Utils.pasteStr(billtype);
                    strbilltype=" and c_billtype='"+billtype+"'";
                }
                else
                    strbilltype="";
                if(checknum==null)
                    checknum="";
                else
                    checknum = checknum.trim();
                checknum=Utils.specialReal(checknum);
                checknum = Utils.pasteStr(checknum);
                strSql = "update tbt_checkbookh set c_status="+"'"+escapeSql(status)+"'"
                               +" where c_checknum="+"'"+checknum+"' "+strbilltype;
                setflag = dbManipulation.execUpdate(strSql);
                strSql = "delete tbt_advanceapplist where c_checknum="
                             +"'"+checknum+"'";
                    dbManipulation.execUpdate(strSql);
                return setflag;
          }
          catch(Exception ex)
          {
                log.writeLog("ERROR","","","PaymentBean","setCheckbookhStatus()",ex.getMessage());
                String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
                throw new javax.ejb.EJBException(error);
          }
          finally {
            try {
              dbManipulation.disConnect();
            } catch (Exception ex) {
            }
          }
    }
  //付款给厂商，增加付款记录
  public void addCheckbook(String strchecknum,String instocknum,String splcod,String operator)throws javax.ejb.EJBException
  {
    DBManipulation1 dbManipulation = null;
    String checknum = "";
    try
    {
      dbManipulation = new DBManipulation1("usr");
      checknum = strchecknum.trim();
      addCheckbookh(checknum,splcod,operator);
      addCheckbookd(checknum,instocknum);
    }
    catch(Exception ex)
    {
      log.writeLog("ERROR","","","PaymentBean","addCheckbook()",ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
      throw new javax.ejb.EJBException(error);
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch (Exception ex)
      {
      }
    }
  }

  public void addCheckbookh(String checknum,String splcod,String operator)throws javax.ejb.EJBException
  {
    DBManipulation1 dbManipulation = null;
    Timestamp oprTim = new Timestamp(System.currentTimeMillis());
    String amt = "";
    String status = "1";
    String strSql = "";
    try
    {
      dbManipulation = new DBManipulation1("usr");
      strSql = "insert DBA.tbt_checkbookh "
              +"(c_checknum,c_checkdate,c_splnum,c_amt,c_operator,c_status)"
              +"values("
              +"'"+escapeSql(checknum)+"',"
              +"'"+oprTim+"',"
              +"'"+escapeSql(splcod)+"',"
              +"'"+amt+"',"
              +"'"+escapeSql(operator)+"',"
              +"'"+status+"')";
      dbManipulation.execUpdate(strSql);
    }
    catch(Exception ex)
    {
      log.writeLog("ERROR","","","PaymentBean","addCheckbookh()",ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
      throw new javax.ejb.EJBException(error);
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch (Exception ex)
      {
      }
    }
  }
  public void addCheckbookd(String checknum,String instocknum)throws javax.ejb.EJBException
  {
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    Timestamp oprTim = new Timestamp(System.currentTimeMillis());
    String strSql = "";
    try
    {
      dbManipulation = new DBManipulation1("usr");
      strSql = "insert DBA.tbt_checkbookd(c_checknum,c_instocknum)"
             + "values('"+escapeSql(checknum)+"','"+escapeSql(instocknum)+"')";
      dbManipulation.execUpdate(strSql);
      strSql = "update DBA.tbt_checkbookh set c_amt = c_amt+(select sum(c_amt) from DBA.tbt_instockd where c_orseqno!=0 and c_instocknum="
                       +"'"+escapeSql(instocknum)+"')"
                       +" where c_checknum="
                       +"'"+escapeSql(checknum)+"'";
      dbManipulation.execUpdate(strSql);
      //对于预付款的入库单，需要添加入预付款申请表，付款表
      String subscription = "";
      String[] instocknums = new String[1];
      String[] namts = new String[1];
      String[] ndates = new String[1];
      String[] nremarks = new String[1];
      strSql = "select c_subscription from DBA.tbt_instockh where c_instocknum="
                      +"'"+escapeSql(instocknum)+"'";
      al_Tmp = dbManipulation.execSQL(strSql,1);
      Iterator it = al_Tmp.iterator();
      if(it.hasNext())
      {
        al_Tmp2 = (ArrayList) it.next();
        if(al_Tmp2.get(0)==null) subscription = "";
        else subscription =  al_Tmp2.get(0).toString().trim();
      }
      if(!"".equals(subscription))
      {
            instocknums[0] = instocknum;
            namts[0] = subscription;
            ndates[0] = oprTim.toString().substring(0,10);
            nremarks[0] = "";
            this.setInstockhBamt(checknum,instocknums,namts);
            this.addOnepayment(checknum,instocknums,namts,ndates,nremarks);
      }
    }
    catch(Exception ex)
    {
      log.writeLog("ERROR","","","PaymentBean","addCheckbookd()",ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
      throw new javax.ejb.EJBException(error);
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch (Exception ex)
      {
      }
    }
  }

  public HashMap getInstock(String checknum)throws javax.ejb.EJBException
  {
      return getInstock("",checknum);
  }
  //查付款单明细的信息
  public HashMap getInstock(String tenantID,String checknum)
  {
      DBManipulation1 dbManipulation = null;
      ArrayList al_Tmp = new ArrayList();
      ArrayList al_Tmp2 = new ArrayList();
      ArrayList arraylist = new ArrayList();
      HashMap hm = null;
      int count = 0;
      String strSql = "";
      String strcolumns = "";
      try
      {
          if(tenantID==null)
              tenantID="";
          tenantID = tenantID.trim();
          dbManipulation = new DBManipulation1("usr",tenantID);
          hm = new HashMap();
          strSql = "select cd.c_instocknum,cd.c_manunum,cd.c_addedtaxinvoice,cd.c_billtype,cd.c_newbamt,cd.c_bamt,ch.c_exrate "
              + ",case when (cd.c_billtype = 'SI' or cd.c_billtype = 'SO') then (select m.c_contractnum from tbs_stockorderh as m where m.c_stockordernum = cd.c_manunum) "
              +"when(cd.c_billtype = 'MI' or cd.c_billtype = 'MO') then  (select m.c_contractnum from tbs_machorderh as m where m.c_machordernum = cd.c_manunum) "
              +"when(cd.c_billtype = 'SIO') then (select m.c_contractnum from tbt_manufactureh as m where m.c_manunum = cd.c_manunum) "
              +"end as c_contractnum,cd.c_shipmentnum,"
              + "(isnull(cd.c_newbamt,0.00)-isnull(cd.c_bamt,0.00))"                          //本次付款
              + " from tbt_checkbookd as cd,"
              + "tbt_checkbookh as ch"
              + " where  ch.c_checknum = cd.c_checknum and cd.c_checknum="+"'"+escapeSql(checknum)+"'";
          al_Tmp = dbManipulation.execSQL(strSql,10);
          Iterator it = al_Tmp.iterator();
          while(it.hasNext()){
            ArrayList al = new ArrayList();
            al_Tmp2 = (ArrayList)it.next();
            al.add(al_Tmp2.get(0));
            al.add(al_Tmp2.get(1));
            al.add(al_Tmp2.get(2));
            al.add(al_Tmp2.get(3));
            al.add(al_Tmp2.get(4));
            al.add(al_Tmp2.get(5));
            al.add(al_Tmp2.get(6));
            al.add(al_Tmp2.get(7));
            al.add(al_Tmp2.get(8));
            // 取单据的出入库情况，目前只针对委外加工单解决
            String type = al_Tmp2.get(3)==null?"":al_Tmp2.get(3).toString().trim(); //单据类型
            String instocknum = al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim(); //入库单号
            if(type.equals("SIO")){     //委外加工单
                ArrayList bookNum = new ArrayList(); //入库单据NUM
                ArrayList bookStat = new ArrayList(); //入库单据类型
                HashMap bookSMap   = new HashMap();
                bookNum.add(instocknum);
                bookStat.add(type);
                bookSMap.put("bookNum",bookNum);
                bookSMap.put("bookStat",bookStat);
                ArrayList shipResult = getInstockShipFlg(bookSMap);
                if(shipResult != null && shipResult.size()!=0){
                   for(int i=0;i<shipResult.size();i++){
                        String shipflgStr = shipResult.get(i)==null?"":shipResult.get(i).toString().trim();
                        if(shipflgStr.equals("")){
                          shipflgStr = "未发";
                        }else if(shipflgStr.equals("1")){
                          shipflgStr = "部分发货";
                        }else if(shipflgStr.equals("4")){
                          shipflgStr = "";
                        }else {
                          shipflgStr = "已全部发货";
                        }
                        al.add(shipflgStr);
                    }
                }else{
                  al.add("入库单不存在");
                }
            }else{
                al.add("");
            }
            al.add(al_Tmp2.get(9));
            arraylist.add(al);
            count++;
          }
          strcolumns = "manunum,instocknum,addedtaxinvoice,billtype,newbamt,bamt,exrate,contractnum,shipmentnum,notbamt";
          hm.put("Record", arraylist);
          hm.put("allCount", String.valueOf(count));
          hm.put("columns", strcolumns);
          return hm;
      }
      catch(Exception ex)
      {
          System.out.println("PaymentBean-->getInstock(?,?)-->strSql:"+strSql);
          log.writeLog("ERROR","","","PaymentBean","getInstock()",ex.getMessage());
          String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
          throw new javax.ejb.EJBException(error);
      }
      finally
      {
          try
          {
              dbManipulation.disConnect();
          }
          catch (Exception ex)
          {
          }
      }
  }

  private static String escapeSql(String value)
  {
      if(value == null)
          return null;
      return Utils.pasteStr(Utils.specialReal(value));
  }


	// 添加支付明细
	public void addpaymentlist(String checknum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		Timestamp oprTim = new Timestamp(System.currentTimeMillis());// 支付日期：系统日期
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			strSql = "insert DBA.tbt_paymentlist (c_checknum,c_paydate,c_amt)"
					+ " values ('" + checknum + "','" + oprTim + "',"
					+ "(select c_amt from DBA.tbt_checkbookh where c_checknum='"
					+ checknum + "'))";
			dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean",
					"addpaymentlist()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	// 修改支付单 根据checknum 获取支付单
	public HashMap getInstockUpd(String checknum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		HashMap hm = null;
		int count = 0;
		String strSql = "";
		String strcolumns = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			hm = new HashMap();
			strSql = "select d.c_instocknum,ih.c_manunum,ih.c_shipmentdate,ih.c_baladate"
					+ " from DBA.tbt_checkbookh as h,DBA.tbt_checkbookd as d,DBA.tbt_instockh as ih"
					+ " where h.c_checknum=d.c_checknum and d.c_instocknum=ih.c_instocknum and h.c_checknum='"
					+ checknum + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 4);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				ArrayList al=new ArrayList();
				al_Tmp2=(ArrayList)it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				arraylist.add(al);
				count++;
			}
			strcolumns = "instocknum,manunum,shipmentdate,baladate";
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			hm.put("columns", strcolumns);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean",
					"getInstockUpd()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	// 删除支付明细   并且将支付主表的支付总金额字段置为0
		public void delCheckbookd(String checknum) throws EJBException {
			DBManipulation1 dbManipulation = null;
			String strSql = "";
			try {
				dbManipulation = new DBManipulation1("usr");				
				strSql = "update DBA.tbt_instockh as ih"
					   + " set ih.c_bamt='0'"
					   + " from DBA.tbt_checkbookd as cd"
					   + " where ih.c_instocknum=cd.c_instocknum"
					   + " and cd.c_checknum='"+ checknum +"'";
				dbManipulation.execUpdate(strSql);
				strSql = "delete DBA.tbt_paymentlist where c_checknum='"+checknum+"'";				
				dbManipulation.execUpdate(strSql);
				strSql = "delete DBA.tbt_checkbookd where c_checknum='"+ checknum +"'";
				dbManipulation.execUpdate(strSql);
				strSql = "update DBA.tbt_checkbookh set c_amt = '0.00' where c_checknum='"+checknum+"'";
				dbManipulation.execUpdate(strSql);
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", "PaymentBean",
						"delCheckbookd()", ex.getMessage());
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
			} finally {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
				}
			}
		}
		public HashMap getPrintDatatd(String checknum) {
			HashMap hm = new HashMap();
			DBManipulation1 dbManipulation = null;
			ArrayList arraylist = new ArrayList();
			ArrayList al_Tmp = new ArrayList();
			ArrayList al_Tmp2 = new ArrayList();
			String strSql = "";
			int count = 0;
			String strcolumns = "";
			String mhm="";
			String ihm="";
			String ihd="";
			String shipdate = "";
			try {
				dbManipulation = new DBManipulation1("usr");
				strSql = "select mh.c_ex1,sd.c_splnam,mh.c_billdate,mh.c_manunum,gs.c_clsnam,gd.c_goonam,"
						+ "md.c_standard,mh.c_deladd,mh.c_shipdate,"
						+ "id.c_qty,id.c_unit,md.c_otherqty,md.c_otherunit,id.c_otherprice,id.c_otherunit,id.c_amt,"
						+ "ih.c_baladate,id.c_otherqty"
						+ " from DBA.tbt_checkbookd as cd, DBA.tbt_instockh as ih, DBA.tbt_manufactureh as mh, DBA.tbt_instockd as id,"
						+ " DBA.tbt_manufactured as md, DBA.tba_goocls as gs, DBA.tba_splcod as sd,DBA.tba_goocod as gd"
						+ " where cd.c_instocknum=ih.c_instocknum and ih.c_instocknum=id.c_instocknum"
						+ " and mh.c_manunum=md.c_mununum and ih.c_manunum=mh.c_manunum"
						+ " and id.c_orseqno=md.c_seqno and md.c_goonum=gd.c_goonum and gd.c_clsnum=gs.c_clsnum and mh.c_splnum=sd.c_splnum"
						+ " and cd.c_checknum='" + checknum + "'"
						+ " order by mh.c_manunum asc";
				al_Tmp = dbManipulation.execSQL(strSql, 18);
				Iterator it = al_Tmp.iterator();
				while (it.hasNext()) {
					ArrayList al = new ArrayList();
					al_Tmp2 = (ArrayList) it.next();
					al.add(al_Tmp2.get(0));
					al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));
					al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));
					al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));
					al.add(al_Tmp2.get(7));
					if(al_Tmp2.get(8)==null) {
						
						shipdate="";
				
					}else{
				
						shipdate=al_Tmp2.get(8).toString().trim();
					
					}
					if(shipdate.length()>10)
					{
						shipdate=shipdate.substring(0,10);
					}
					al.add(shipdate);
					al.add(al_Tmp2.get(9));
					al.add(al_Tmp2.get(10));
					al.add(al_Tmp2.get(11));
					al.add(al_Tmp2.get(12));
					al.add(al_Tmp2.get(13));
					al.add(al_Tmp2.get(14));
					al.add(al_Tmp2.get(15));
					al.add(al_Tmp2.get(16));
					if(al_Tmp2.get(2)==null) {		
						mhm="";				
					}else{				
						mhm=al_Tmp2.get(2).toString().trim();				
					}
					mhm=mhm.substring(5, 7);
					al.add(mhm);
					if(al_Tmp2.get(16)==null) {		
						ihm="";				
					}else{				
						ihm=al_Tmp2.get(16).toString().trim();				
					}
					ihm=ihm.substring(5, 7);
					al.add(ihm);
					if(al_Tmp2.get(16)==null) {		
						ihd="";				
					}else{				
						ihd=al_Tmp2.get(16).toString().trim();				
					}
					ihd=ihd.substring(8, 10);
					al.add(ihd);
					al.add(al_Tmp2.get(17));
					arraylist.add(al);
					count++;
				}
				strcolumns = "mhex1,sdsplnam,mhbilldate,mhmanunum,gsclsnam,gdgoonam,mdstandard,mhdeladd,"
					+ "mhshipdate,idqty,idunit,mdotherqty,mdotherunit,idotherprice,idotherunit,idamt,"
					+ "ihbaladate,mhm,ihm,ihd,idotherqty";
				hm.put("Record", arraylist);
				hm.put("allCount", String.valueOf(count));
				hm.put("columns", strcolumns);
				return hm;
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", "PaymentBean",
						"getPrintDatatd()", ex.getMessage());
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
			} finally {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
				}
			}
		}
		public HashMap getPrintDatath(String checknum) {
			HashMap hm = new HashMap();
			DBManipulation1 dbManipulation = null;
			ArrayList arraylist = new ArrayList();
			ArrayList al_Tmp = new ArrayList();
			ArrayList al_Tmp2 = new ArrayList();
			String strSql = "";
			int count = 0;
			String strcolumns = "";
			String chm="";
			try {
				dbManipulation = new DBManipulation1("usr");
				strSql ="select ch.c_checknum,ch.c_checkdate,ch.c_splnum,ch.c_amt,ch.c_operator,ch.c_status"
					+ ",sd.c_splnam"
					+ " from DBA.tbt_checkbookh as ch,"		
					+ "DBA.tba_splcod as sd"	
					+ " where ch.c_splnum=sd.c_splnum"
					+ " and ch.c_checknum='"
					+ checknum + "'";
				al_Tmp = dbManipulation.execSQL(strSql, 7);
				Iterator it = al_Tmp.iterator();
				// only the first record is used
				if (it.hasNext()) {
					ArrayList al = new ArrayList();
					al_Tmp2 = (ArrayList) it.next();
					al.add(al_Tmp2.get(0));
					al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));
					al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));
					al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));
					if(al_Tmp2.get(1)==null){
						chm="";
					}else{
						chm=al_Tmp2.get(1).toString().trim();
					}
					chm=chm.substring(5, 7);
					al.add(chm);				
					arraylist.add(al);
					count++;
				}
				strcolumns = "checknum,checkdate,splnum,amt,operator,status,c_splnam,chm";
				hm.put("Record", arraylist);
				hm.put("allCount", String.valueOf(count));
				hm.put("columns", strcolumns);
				return hm;
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", "PaymentBean",
						"getPrintDatath", ex.getMessage());
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
			} finally {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
				}
			}
		}
		public void setInstockhBamt(String checknum,String[] instocknums,String[] namts) {
			DBManipulation1 dbManipulation = null;
			String instocknum = "";
			String namt="";
			String strSql="";
			try {
				dbManipulation = new DBManipulation1("usr");	
				if(checknum==null) {
					checknum = "";
				}else{
					checknum = checknum.trim();
				}
			if(instocknums!=null){
				for(int i=0;i<instocknums.length;i++)
				{
					instocknum =instocknums[i];
					if(instocknum==null)
					{
						instocknum = "0.00";
					}else{
						instocknum = instocknum.toString().trim();
					}
					namt=namts[i];
					if(namt==null)
					{
						namt = "0.00";
					}else{
						namt = namt.toString().trim();
					}
					strSql = "update DBA.tbt_instockh set c_bamt=c_bamt +'"+namt+"'"
					       + " where c_instocknum='"+ instocknum +"'";
					dbManipulation.execUpdate(strSql);
				}				
			  } 
		}catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean",
					"setInstockhBamt",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		}
		public void addOnepayment(String checknum,String[] instocknums,String[] namts,String[] ndates,String[] nremarks) throws EJBException{
			DBManipulation1 dbManipulation = null;
			String instocknum = "";
			String namt="";
			String ndate="";
			Timestamp tndate=null;
			String nremark="";
			String strSql="";
			try {
				dbManipulation = new DBManipulation1("usr");
				if(checknum==null) {
					checknum = "";
				}else{
					checknum = checknum.toString().trim();
				}
			if(instocknums!=null){
				for(int i=0;i<instocknums.length;i++)
				{
					instocknum =instocknums[i];
					if(instocknum==null){
						instocknum = "";
					}else{
						instocknum = instocknum.toString().trim();
					}
					namt=namts[i];
					if(namt==null){
						namt = "";
					}else{
						namt = namt.toString().trim();
					}
					ndate=ndates[i];
					if(ndate==null){
						ndate="1900-01-01 00:00:00.000";
					}else{
						ndate=ndate.toString().trim();
					}
					ndate=Utils.emptyStrReturn10LengthTimestamp(ndate)+" 00:00:00.000";
			        tndate=Timestamp.valueOf(ndate);
					nremark=nremarks[i];
					if(nremark==null){
						nremark="";
					}else{
						nremark=nremark.toString().trim();
					}
					if(!"".equals(namt)){
						strSql = "insert DBA.tbt_paymentlist (c_splnum,c_paydate,c_amt,c_instocknum,c_checknum,c_remark,c_type)"
							+ " values ((select c_splnum from DBA.tbt_checkbookh where c_checknum='"
							+ checknum + "'),'" + tndate + "','"+namt+"','"+instocknum+"','"+checknum+"','"+nremark+"','P')";
						dbManipulation.execUpdate(strSql);
					}
				}
			} 
		}catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean",
					"addOnepayment()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

		
	
	//增加一条付款单头记录，返回isExistChecknum的结果
	public int addOneCheckbook(String billtype,String checknum, CheckbookhBean checkh)
		throws EJBException {
		DBManipulation1  	dbManipulation = null;			
		String checkdate= "",applymancod = "",operator = "",manunum = "",totalamt = "",rmbamt="";
		String orderbilltype="";
		String cursys= "",payterm ="",paymode = "",bank = "",bankaccounts = "",remark = "",splnum = "",splnam = "";
		String strSql = "";
		String badvanceamt = "", tbaamt = "", deductfee="";
		String amt = "";
		String shipmentnum = "";
		String addedtaxinvoice = "";
		String exrate = "";
		String filename = "";
		String accounttype = "";
		String accountname = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			if(checknum==null)
				checknum = "";
			else
				checknum = checknum.trim();
			checknum = Utils.specialReal(checknum);
			checknum = Utils.pasteStr(checknum);
			billtype = billtype.trim();
			billtype = Utils.specialReal(billtype);
			billtype = Utils.pasteStr(billtype);
			if(!checknum.equals("")){					
				
				checkdate = checkh.getCheckdate();
				if(checkdate!=null&&(!checkdate.equals("")))
					checkdate = checkdate.trim();
				else
					checkdate = "1900-01-01 00:00:00.000";
				if(checkdate.length() <= 10)
					checkdate = checkdate + " 00:00:00.000";
				
				applymancod = checkh.getApplymancod();
				if(applymancod==null)
					applymancod = "";
				else
					applymancod = applymancod.trim();
				applymancod = Utils.specialReal(applymancod);
				applymancod = Utils.pasteStr(applymancod);
				
				operator = checkh.getOperator();
				if(operator==null)
					operator = "";
				else
					operator = operator.trim();
				operator = Utils.specialReal(operator);
				operator = Utils.pasteStr(operator);
				
				manunum = checkh.getManunum();
				if(manunum==null)
					manunum = "";
				else
					manunum = manunum.trim();
				manunum = Utils.specialReal(manunum);
				manunum = Utils.pasteStr(manunum);
				
				totalamt = checkh.getTotalamt();
				if(totalamt!=null&&(!totalamt.equals("")))
					totalamt = totalamt.trim();
				else
					totalamt = "0.00";
				totalamt = Utils.specialReal(totalamt);
				totalamt = Utils.pasteStr(totalamt);
				
				deductfee = checkh.getDeductfee();
				if(deductfee!=null&&(!deductfee.equals("")))
					deductfee = deductfee.trim();
				else
					deductfee = "0.00";
				deductfee = Utils.specialReal(deductfee);
				deductfee = Utils.pasteStr(deductfee);
				
				badvanceamt = checkh.getBadvanceamt();
				if(badvanceamt!=null&&(!badvanceamt.equals("")))
					badvanceamt = badvanceamt.trim();
				else
					badvanceamt = "0.00";
				badvanceamt = Utils.specialReal(badvanceamt);
				badvanceamt = Utils.pasteStr(badvanceamt);
				
				tbaamt = checkh.getTbaamt();
				if(tbaamt!=null&&(!tbaamt.equals("")))
					tbaamt = tbaamt.trim();
				else
					tbaamt = "0.00";
				tbaamt = Utils.specialReal(tbaamt);
				tbaamt = Utils.pasteStr(tbaamt);
				
				amt = checkh.getAmt();
				if(amt!=null&&(!amt.equals("")))
					amt = amt.trim();
				else
					amt = "0.00";
				amt = Utils.specialReal(amt);
				amt = Utils.pasteStr(amt);
				
				cursys = checkh.getCursys();
				if(cursys==null)
					cursys = "";
				else
					cursys = cursys.trim();
				cursys = Utils.specialReal(cursys);
				cursys = Utils.pasteStr(cursys);
				
				payterm = checkh.getPayterm();
				if(payterm!=null&&(!payterm.equals("")))
					payterm = payterm.trim();
				else
					payterm = "1900-01-01 00:00:00.000";
				if(payterm.length() <= 10)
					payterm = payterm + " 00:00:00.000";
				
				paymode = checkh.getPaymode();
				if(paymode==null)
					paymode = "";
				else
					paymode = paymode.trim();
				paymode = Utils.specialReal(paymode);
				paymode = Utils.pasteStr(paymode);
				
				bank = checkh.getBank();
				if(bank==null)
					bank = "";
				else
					bank = bank.trim();
				bank = Utils.specialReal(bank);
				bank = Utils.pasteStr(bank);
				
				bankaccounts = checkh.getBankaccount();
				if(bankaccounts==null)
					bankaccounts = "";
				else
					bankaccounts = bankaccounts.trim();
				bankaccounts = Utils.specialReal(bankaccounts);
				bankaccounts = Utils.pasteStr(bankaccounts);
			
				remark = checkh.getRemark();
				if(remark==null)
					remark = "";
				else
					remark = remark.trim();
				remark = Utils.specialReal(remark);
				remark = Utils.pasteStr(remark);
								
				splnum = checkh.getSplnum();
				if(splnum==null)
					splnum = "";
				else
					splnum = splnum.trim();
				splnum = Utils.specialReal(splnum);
				splnum = Utils.pasteStr(splnum);
				
				splnam = checkh.getSplnam();
				if(splnam==null)
					splnam = "";
				else
					splnam = splnam.trim();
				splnam = Utils.specialReal(splnam);
				splnam = Utils.pasteStr(splnam);		
																				
				shipmentnum = checkh.getShipmentnum();
				if(shipmentnum==null)
					shipmentnum = "";
				else
					shipmentnum = shipmentnum.trim();
				shipmentnum = Utils.specialReal(shipmentnum);
				shipmentnum = Utils.pasteStr(shipmentnum);
								
				
				addedtaxinvoice = checkh.getAddedtaxinvoice();
				if(addedtaxinvoice==null)
					addedtaxinvoice = "";
				else
					addedtaxinvoice = addedtaxinvoice.trim();
				addedtaxinvoice = Utils.specialReal(addedtaxinvoice);
				addedtaxinvoice = Utils.pasteStr(addedtaxinvoice);

				exrate = checkh.getExrate();
				if(exrate==null)
					exrate = "";
				else
					exrate = exrate.trim();
				
				rmbamt = checkh.getRmbamt();
				if(rmbamt==null)
					rmbamt = "0.00";
				else
					rmbamt = rmbamt.trim();
				
				orderbilltype = checkh.getOrderbilltype();
				if(orderbilltype==null)
					orderbilltype = "";
				else
					orderbilltype = orderbilltype.trim();
				
				filename = checkh.getFileName();
				if(filename==null)
					filename = "";
				else
					filename = filename.trim();	
				

				accounttype = checkh.getAccounttype();
				if(accounttype==null)
					accounttype = "";
				else
					accounttype = accounttype.trim();	
				accounttype = Utils.specialReal(accounttype);
				accounttype = Utils.pasteStr(accounttype);
				
				accountname = checkh.getAccountname();
				if(accountname==null)
					accountname = "";
				else
					accountname = accountname.trim();	
				accountname = Utils.specialReal(accountname);
				accountname = Utils.pasteStr(accountname);
								
				strSql = "insert DBA.tbt_checkbookh (c_checknum,c_checkdate,c_amt,c_operator,c_applymancod,"
					+"c_manunum,c_totalamt,c_cursys,c_payterm,c_paymode,c_bank,c_bankaccounts,c_remark,"
					+"c_splnum,c_splnam,c_billtype,c_deductfee,c_badvanceamt,c_tbaamt,c_status,"
					+"c_shipmentnum,c_addedtaxinvoice,c_exrate,c_rmbamt,c_orderbilltype" 
					+",c_filename,c_accounttype,c_accountname"
					+") values ('"
					+checknum+"','"+checkdate+"','"+amt+"','"+operator+"','"+applymancod+"','"+manunum+"','"
					+totalamt+"','"+cursys+"','"+payterm+"','"+paymode+"','"+bank+"','"+bankaccounts+"','"
					+remark+"','"+splnum+"','"+splnam+"','"+billtype+"','"+deductfee+"','"+ badvanceamt +"','"
					+tbaamt+"','1','"+shipmentnum+"','"+addedtaxinvoice+"'"+",'"
					+exrate+"','"+rmbamt+"','"+orderbilltype+"','"+filename+"','"+accounttype+"','"+accountname+"')";
				
				dbManipulation.execUpdate(strSql);		
								
			}	
							
			return isExistChecknum(billtype,checknum);
		}catch(Exception ex){		
			System.out.println("PaymentBean-->addOneCheckbook-->strSql:"+strSql);
			log.writeLog("ERROR", "", "","PaymentBean","addOneCheckbook()",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception ex){}
		}
	}
	//增加付款单明细记录并返回最后一次插入是否成功
	public boolean addOneCheckbookd(String checknum, CheckbookdBean checkd)
	throws EJBException {
		DBManipulation1  	dbManipulation = null;
		CheckbookdData checkbookddata = null;
		Vector vector = null;
		String instocknum = "",manunum = "",totalamt = "",notbamt = "",newbamt = "";
		String shipmentnum = "",shipmentdate = "",remark = "",bamt = "",billtype="";
		String strSql = "";
		boolean addflag = false;
		String addedtaxinvoice = "";
		String deductfee = "";

		try{
			dbManipulation = new DBManipulation1("usr");
			if(checknum==null)
				checknum = "";
			else
				checknum = checknum.trim();		
			checknum = Utils.specialReal(checknum);
			checknum = Utils.pasteStr(checknum);		
			if(checkd!=null){
				vector = checkd.getVector();
			
				for(int i=0; i < vector.size(); i++){
					checkbookddata = (CheckbookdData)vector.get(i);

					instocknum = checkbookddata.getInstocknum();
					manunum = checkbookddata.getManunum();
					totalamt = checkbookddata.getTotalamt();
					notbamt = checkbookddata.getNotbamt();
					newbamt = checkbookddata.getNewbamt();
					shipmentnum = checkbookddata.getShipmentnum();
					shipmentdate = checkbookddata.getShipmentdate();
					remark = checkbookddata.getRemark();
					bamt = checkbookddata.getBamt();
					billtype = checkbookddata.getBilltype();
					addedtaxinvoice = checkbookddata.getAddedtaxinvoice();
					deductfee = checkbookddata.getDeductfee();
					if(instocknum==null)
						instocknum = "";
					else
						instocknum = instocknum.trim();
					instocknum = Utils.specialReal(instocknum);
					instocknum = Utils.pasteStr(instocknum);
					
					if(manunum==null)
						manunum = "";
					else
						manunum = manunum.trim();
					manunum = Utils.specialReal(manunum);
					manunum = Utils.pasteStr(manunum);
					
					if(totalamt!=null&&(!totalamt.equals("")))
						totalamt = totalamt.trim();
					else
						totalamt = "0.00";
					totalamt = Utils.specialReal(totalamt);
					totalamt = Utils.pasteStr(totalamt);
					
					if(notbamt!=null&&(!notbamt.equals("")))
						notbamt = notbamt.trim();
					else
						notbamt = "0.00";
					notbamt = Utils.specialReal(notbamt);
					notbamt = Utils.pasteStr(notbamt);
					
					if(newbamt!=null&&(!newbamt.equals("")))
						newbamt = newbamt.trim();
					else
						newbamt = "0.00";
					newbamt = Utils.specialReal(newbamt);
					newbamt = Utils.pasteStr(newbamt);
					
					if(shipmentnum==null)
						shipmentnum = "";
					else
						shipmentnum = shipmentnum.trim();
					shipmentnum = Utils.specialReal(shipmentnum);
					shipmentnum = Utils.pasteStr(shipmentnum);
					
					if(shipmentdate!=null&&(!shipmentdate.equals("")))
						shipmentdate = shipmentdate.trim();
					else
						shipmentdate = "1900-01-01";
					if(shipmentdate.length() <= 10)
						shipmentdate = shipmentdate + " 00:00:00.000";
									
					if(remark==null)
						remark = "";
					else
						remark = remark.trim();
					remark = Utils.specialReal(remark);
					remark = Utils.pasteStr(remark);
					
					if(bamt==null)
						bamt = "";
					else
						bamt = bamt.trim();
					bamt = Utils.specialReal(bamt);
					bamt = Utils.pasteStr(bamt);
	
					if(billtype==null)
						billtype = "";
					else
						billtype = billtype.trim();
					billtype = Utils.specialReal(billtype);
					billtype = Utils.pasteStr(billtype);
					
					if(addedtaxinvoice==null)
						addedtaxinvoice = "";
					else
						addedtaxinvoice = addedtaxinvoice.trim();
					addedtaxinvoice = Utils.specialReal(addedtaxinvoice);
					addedtaxinvoice = Utils.pasteStr(addedtaxinvoice);
					
					if(deductfee!=null&&(!deductfee.equals("")))
						deductfee = deductfee.trim();
					else
						deductfee = "0.00";
					deductfee = Utils.specialReal(deductfee);
					deductfee = Utils.pasteStr(deductfee);
									
					strSql = "insert DBA.tbt_checkbookd (c_checknum,c_instocknum,c_totalamt,"
						+"c_notbamt,c_newbamt,c_shipmentnum,c_shipmentdate,c_remark,c_bamt,c_manunum,c_billtype,c_addedtaxinvoice,c_deductfee ) "
						+"values('"
						+checknum+"','"+instocknum+"','"+totalamt+"','"+notbamt+"','"+newbamt+"','"
						+shipmentnum+"','"+shipmentdate+"','"+remark+"','"+bamt+"','"+manunum+"','"+billtype+ "','"+addedtaxinvoice+"','"+deductfee+"');";
					
					addflag = dbManipulation.execUpdate(strSql);
				}
			}
			
			return addflag;
		}catch(Exception ex){		
			log.writeLog("ERROR", "", "","PaymentBean","addOneCheckbookd()",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception ex){}
		}
	}
	
	
	



	// 依据合同得到付款单列表
	public HashMap getPaymentlistG(String tenantID, String contractnum,String billtype)
	{
		HashMap map = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList arraylistTotal =new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al = null;
		java.util.Iterator it = null;
		int count = 0;
		String strSql = "";
		try{
			if (tenantID == null)
				tenantID = "";
			else
				tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr",tenantID);
			if(contractnum==null)
				contractnum = "";
			else
				contractnum = contractnum.trim();
			// 单引号转义，防止SQL注入
			contractnum = contractnum.replace("'", "''");
			if (billtype == null) {
				billtype = "C";
			} else {
				billtype = billtype.trim();
			}
			if (billtype.equals("C")) {
				
			

			// 正常直接付款的付款单
			strSql = "select pay.c_splnum,spl.c_splnam,pay.c_manunum,pay.c_instocknum,"
				+ "pay.c_checknum,pay.c_paydate,isnull(pay.c_amt,0) "
				+ "from tbt_paymentlist as pay,tba_splcod as spl "
				+ "where pay.c_splnum = spl.c_splnum and "
				+ "isnull(pay.c_type,'') = 'P' and pay.c_contractnum='"
				+ contractnum+"'";
			al_Tmp = dbManipulation.execSQL(strSql,7);
			it = al_Tmp.iterator();
			while (it.hasNext()) {
				al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				al.add("P");
				arraylist.add(al);
				count++;
			}
			// 订金付款单
			strSql = "select pay.c_splnum,spl.c_splnam,tal.c_manunum,tal.c_instocknum,"
				+ "pay.c_checknum,pay.c_paydate,isnull(tal.c_amt,0) "
				+ "from tbt_paymentlist as pay,tba_splcod as spl,tbt_advanceapplist as tal "
				+ "where pay.c_splnum = spl.c_splnum and "
				+ "isnull(pay.c_type,'') = 'A' and "
				+ "tal.c_orlistno =* pay.c_listno and "
				+ "pay.c_contractnum='"+contractnum+"'";
			al_Tmp = dbManipulation.execSQL(strSql,7);
			it = al_Tmp.iterator();
			while (it.hasNext()) {
				al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				al.add("A");
				arraylist.add(al);
				count++;
			}
			map.put("Record", arraylist);

			// 总付款金额
			String temoamt = "0";
			String temoamtTmp = "0";
			String temoamt2 = "0";
			String temoamt2Tmp = "0";
			strSql = "select sum(isnull(pay.c_amt,0))  as amt from DBA.tbt_paymentlist as pay,DBA.tba_splcod as spl "
					+ "where pay.c_splnum = spl.c_splnum and "
					+ "isnull(pay.c_type,'') = 'P' and "
					+ "pay.c_contractnum='"
					+ contractnum + "'";
			al_Tmp = dbManipulation.execSQL(strSql,1);
			it = al_Tmp.iterator();
			if (it.hasNext()) {

				al_Tmp2 = (ArrayList) it.next();
				temoamtTmp = (al_Tmp2.get(0) == null) ? "0" : al_Tmp2.get(0)
						.toString().trim();
				temoamt = temoamtTmp;
			}
			if (temoamt.equals("")) {
				temoamt = "0";
			}

			strSql = "select sum(isnull(tal.c_amt,0)) as amt from tbt_paymentlist as pay,tba_splcod as spl,tbt_advanceapplist as tal "
					+ "where pay.c_splnum = spl.c_splnum and "
					+ "isnull(pay.c_type,'') = 'A' and "
					+ "tal.c_orlistno =* pay.c_listno and "
					+ "tal.c_contractnum='" + contractnum + "'";
			al_Tmp = dbManipulation.execSQL(strSql,1);
			it = al_Tmp.iterator();
			if (it.hasNext()) {

				al_Tmp2 = (ArrayList) it.next();
				temoamt2Tmp = (al_Tmp2.get(0) == null) ? "0" : al_Tmp2.get(0)
						.toString().trim();
				temoamt2 = temoamt2Tmp;
			}
			if (temoamt2.equals("")) {
				temoamt2 = "0";
			}
			al = new ArrayList();
			double temoamtDouble = Double.parseDouble(temoamt)
					+ Double.parseDouble(temoamt2);
			DecimalFormat df = new DecimalFormat("#.########");
			temoamt = df.format(temoamtDouble);
			al.add(temoamt);
			arraylistTotal.add(al);
			map.put("Total", arraylistTotal);
			} else {
               // 正常直接付款的付款单
				strSql = "select pay.c_splnum,spl.c_splnam,pay.c_manunum,pay.c_instocknum,"
						+ "pay.c_checknum,pay.c_paydate,isnull(pay.c_amt,0) "
						+ "from tbt_paymentlist as pay,tba_splcod as spl "
						+ "where pay.c_splnum = spl.c_splnum and "
						+ "isnull(pay.c_type,'') = 'P' and pay.c_contractnum="
						+ "(select c_contractnum from tbt_shipmenth where c_shipmentnum = '"+contractnum+"')";
				al_Tmp = dbManipulation.execSQL(strSql,7);
				it = al_Tmp.iterator();
				while (it.hasNext()) {
					al = new ArrayList();
					al_Tmp2 = (ArrayList) it.next();
					al.add(al_Tmp2.get(0));
					al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));
					al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));
					al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));
					al.add("P");
					arraylist.add(al);
					count++;
				}
				// 订金付款单
				strSql = "select pay.c_splnum,spl.c_splnam,tal.c_manunum,tal.c_instocknum,"
						+ "pay.c_checknum,pay.c_paydate,isnull(tal.c_amt,0) "
						+ "from tbt_paymentlist as pay,tba_splcod as spl,tbt_advanceapplist as tal "
						+ "where pay.c_splnum = spl.c_splnum and "
						+ "isnull(pay.c_type,'') = 'A' and "
						+ "tal.c_orlistno =* pay.c_listno and "
						+ "pay.c_contractnum="+ "(select c_contractnum from tbt_shipmenth where c_shipmentnum = '"+contractnum+"')";
				al_Tmp = dbManipulation.execSQL(strSql,7);
				it = al_Tmp.iterator();
				while (it.hasNext()) {
					al = new ArrayList();
					al_Tmp2 = (ArrayList) it.next();
					al.add(al_Tmp2.get(0));
					al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));
					al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));
					al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));
					al.add("A");
					arraylist.add(al);
					count++;
				}
				map.put("Record", arraylist);

				// 总付款金额
				String temoamt = "0";
				String temoamtTmp = "0";
				String temoamt2 = "0";
				String temoamt2Tmp = "0";
				strSql = "select sum(isnull(pay.c_amt,0))  as amt from DBA.tbt_paymentlist as pay,DBA.tba_splcod as spl "
						+ "where pay.c_splnum = spl.c_splnum and "
						+ "isnull(pay.c_type,'') = 'P' and "
						+ "pay.c_contractnum="
						+ "(select c_contractnum from tbt_shipmenth where c_shipmentnum = '"
						+ contractnum + "')";
				al_Tmp = dbManipulation.execSQL(strSql,1);
				it = al_Tmp.iterator();
				if (it.hasNext()) {

					al_Tmp2 = (ArrayList) it.next();
					temoamtTmp = (al_Tmp2.get(0) == null) ? "0" : al_Tmp2.get(0)
							.toString().trim();
					temoamt = temoamtTmp;
				}
				if (temoamt.equals("")) {
					temoamt = "0";
				}

				strSql = "select sum(isnull(tal.c_amt,0)) as amt from tbt_paymentlist as pay,tba_splcod as spl,tbt_advanceapplist as tal "
						+ "where pay.c_splnum = spl.c_splnum and "
						+ "isnull(pay.c_type,'') = 'A' and "
						+ "tal.c_orlistno =* pay.c_listno and "
						+ "pay.c_contractnum="
						+ "(select c_contractnum from tbt_shipmenth where c_shipmentnum = '"
						+ contractnum + "')";
				al_Tmp = dbManipulation.execSQL(strSql,1);
				it = al_Tmp.iterator();
				if (it.hasNext()) {

					al_Tmp2 = (ArrayList) it.next();
					temoamt2Tmp = (al_Tmp2.get(0) == null) ? "0" : al_Tmp2.get(0)
							.toString().trim();
					temoamt2 = temoamt2Tmp;
				}
				if (temoamt2.equals("")) {
					temoamt2 = "0";
				}
				al = new ArrayList();
				double temoamtDouble = Double.parseDouble(temoamt)
						+ Double.parseDouble(temoamt2);
				DecimalFormat df = new DecimalFormat("#.########");
				temoamt = df.format(temoamtDouble);
				al.add(temoamt);
				arraylistTotal.add(al);
				map.put("Total", arraylistTotal);
			} 
		}catch(Exception ex)
		{
			System.out.println("PaymentBean-->getPaymentlistG-->strSql:" + strSql);
			log.writeLog("ERROR","","","PaymentBean","getPaymentlistG()",ex.getMessage());
			String error = "";
			error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new javax.ejb.EJBException(error);
		}finally
		{
			try{
				dbManipulation.disConnect();
			}catch(Exception e)
			{
			}
		}
		return map;
	}
	/**
	 * 查此票号已存在否 存在返回值为“1”,不存在返回值为"0"
	 * @param checknum String
	 * @param billtype String
	 * @return int
	 * @throws EJBException
	 */
	public int isExistChecknum(String billtype,String checknum) throws
			EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		int count = 0;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (checknum == null)
				checknum = "";
			else
				checknum = checknum.trim();
			checknum = Utils.specialReal(checknum);
			checknum = Utils.pasteStr(checknum);
			billtype = billtype.trim( );
			billtype = Utils.specialReal(billtype);
			billtype = Utils.pasteStr(billtype);
			strSql =
					"select 1 from DBA.tbt_checkbookh  where c_billtype='" +
					billtype + "' and c_checknum='" + checknum +
					"' ";

			al_Tmp = dbManipulation.execSQL(strSql,1);
			java.util.Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				count = 1;
			} else {
				count = 0;
			}

		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean",
						 "isExistChecknum()", ex.getMessage());
			String error = "";
			error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new javax.ejb.EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", "PaymentBean",
							 "isExistChecknum()", ex.getMessage());
				String error = "";
				error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new javax.ejb.EJBException(error);
			}
		}
		return count;
	}
	/**
	 * 修改一部分付款票据头信息
	 * @param billtype String
	 * @param checknum String
	 * @param checkh CheckbookhBean
	 * @return boolean
	 * @throws EJBException
	 */
	public boolean updOneCheckbookh(String billtype,String checknum,CheckbookhBean
			checkh) throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		boolean updflag = false;
		String checkdate = "";
		String applymancod = "";
		String operator = "";
		String manunum = "";
		String totalamt = "";
		String badvanceamt = "";
		String tbaamt = "";
		String deductfee = "";
		String amt = "";
		String cursys = "";
		String payterm = "";
		String paymode = "";
		String bank = "";
		String bankaccounts = "";
		String remark = "";
		String splnum = "";
		String splnam = "";
		String strSql = "";
		String shipmentnum = "";
		String addedtaxinvoice = "";
		String exrate="";
		String rmbamt="";
		String orderbilltype="";
		String filename="";
		String accounttype = "";
		String accountname = "";
		try
		{
			dbManipulation = new DBManipulation1("usr");
			billtype = billtype.trim();
			billtype = Utils.specialReal(billtype);
			billtype = Utils.pasteStr(billtype);
			if(checknum==null)
				checknum = "";
			else
				checknum = checknum.trim();
			checknum = Utils.specialReal(checknum);
			checknum = Utils.pasteStr(checknum);
			checkdate = checkh.getCheckdate();
			if(checkdate==null||checkdate.equals(""))
				checkdate = "1900-01-01 00:00:00.000";
			else
				checkdate = checkdate.trim();
			if(checkdate.length()<=10)
				checkdate = checkdate+" 00:00:00.000";
			checkdate = checkdate.replace("'", "''");
			applymancod = checkh.getApplymancod();
			if(applymancod==null)
				applymancod = "";
			else
				applymancod = applymancod.trim();
			applymancod = Utils.specialReal(applymancod);
			applymancod = Utils.pasteStr(applymancod);
			operator = checkh.getOperator();
			if(operator==null)
				operator = "";
			else
				operator = operator.trim();
			operator = Utils.specialReal(operator);
			operator = Utils.pasteStr(operator);
			manunum = checkh.getManunum();
			if(manunum==null)
				manunum = "";
			else
				manunum = manunum.trim();
			manunum = Utils.specialReal(manunum);
			manunum = Utils.pasteStr(manunum);
			totalamt = checkh.getTotalamt();
			if(totalamt==null||totalamt.equals(""))
				totalamt = "0.00";
			else
				totalamt = totalamt.trim();
			totalamt = Utils.specialReal(totalamt);
			totalamt = Utils.pasteStr(totalamt);
			deductfee = checkh.getDeductfee();
			if(deductfee==null||deductfee.equals(""))
				deductfee = "0.00";
			else
				deductfee = deductfee.trim();
			deductfee = Utils.specialReal(deductfee);
			deductfee = Utils.pasteStr(deductfee);
			badvanceamt = checkh.getBadvanceamt();
			if(badvanceamt==null||badvanceamt.equals(""))
				badvanceamt = "0.00";
			else
				badvanceamt = badvanceamt.trim();
			badvanceamt = Utils.specialReal(badvanceamt);
			badvanceamt = Utils.pasteStr(badvanceamt);
			tbaamt = checkh.getTbaamt();
			if(tbaamt==null||tbaamt.equals(""))
				tbaamt = "0.00";
			else
				tbaamt = tbaamt.trim();
			tbaamt = Utils.specialReal(tbaamt);
			tbaamt = Utils.pasteStr(tbaamt);
			amt = checkh.getAmt();
			if(amt==null||amt.equals(""))
				amt = "0.00";
			else
				amt = amt.trim();
			amt = Utils.specialReal(amt);
			amt = Utils.pasteStr(amt);
			cursys = checkh.getCursys();
			if(cursys==null)
				cursys = "";
			else
				cursys = cursys.trim();
			cursys = Utils.specialReal(cursys);
			cursys = Utils.pasteStr(cursys);
			payterm = checkh.getPayterm();
			if(payterm==null||payterm.equals(""))
				payterm = "1900-01-01 00:00:00.000";
			else
				payterm = payterm.trim();
			if(payterm.length()<=10)
				payterm = payterm+" 00:00:00.000";
			payterm = payterm.replace("'", "''");
			paymode = checkh.getPaymode();
			if(paymode==null)
				paymode = "";
			else
				paymode = paymode.trim();
			paymode = Utils.specialReal(paymode);
			paymode = Utils.pasteStr(paymode);
			bank = checkh.getBank();
			if(bank==null)
				bank = "";
			else
				bank = bank.trim();
			bank = Utils.specialReal(bank);
			bank = Utils.pasteStr(bank);
			bankaccounts = checkh.getBankaccount();
			if(bankaccounts==null)
				bankaccounts = "";
			else
				bankaccounts = bankaccounts.trim();
			bankaccounts = Utils.specialReal(bankaccounts);
			bankaccounts = Utils.pasteStr(bankaccounts);
			remark = checkh.getRemark();
			if(remark==null)
				remark = "";
			else
				remark = remark.trim();
			remark = Utils.specialReal(remark);
			remark = Utils.pasteStr(remark);
			splnum = checkh.getSplnum();
			if(splnum==null)
				splnum = "";
			else
				splnum = splnum.trim();
			splnum = Utils.specialReal(splnum);
			splnum = Utils.pasteStr(splnum);
			splnam = checkh.getSplnam();
			if(splnam==null)
				splnam = "";
			else
				splnam = splnam.trim();
			splnam = Utils.specialReal(splnam);
			splnam = Utils.pasteStr(splnam);
			shipmentnum = checkh.getShipmentnum();
			if(shipmentnum==null)
				shipmentnum = "";
			else
				shipmentnum = shipmentnum.trim();
			shipmentnum = Utils.specialReal(shipmentnum);
			shipmentnum = Utils.pasteStr(shipmentnum);
			addedtaxinvoice = checkh.getAddedtaxinvoice();
			if(addedtaxinvoice==null)
				addedtaxinvoice = "";
			else
				addedtaxinvoice = addedtaxinvoice.trim();
			addedtaxinvoice = Utils.specialReal(addedtaxinvoice);
			addedtaxinvoice = Utils.pasteStr(addedtaxinvoice);
			exrate = checkh.getExrate();
			if(exrate==null){
				exrate = "";
			}else{
				exrate = exrate.trim();
			}
			exrate = exrate.replace("'", "''");
			rmbamt = checkh.getRmbamt();
			if(rmbamt==null){
				rmbamt = "0.00";
			}else{
				rmbamt = rmbamt.trim();
			}
			rmbamt = rmbamt.replace("'", "''");
			orderbilltype = checkh.getOrderbilltype();
			if(orderbilltype==null){
				orderbilltype="";
			}else{
				orderbilltype=orderbilltype.trim();
			}
			orderbilltype = orderbilltype.replace("'", "''");
			filename = checkh.getFileName();
			if(filename == null){
				filename = "";
			}else{
 			    filename = filename.trim();
			}	
			// 审批时无文档信息则保留原文件名
			if("“审批时没有文档信息”".equals(filename)){
				filename = "c_filename";
			}else{
				filename = "'"+filename.replace("'", "''")+"'";
			}
			
			accounttype = checkh.getAccounttype();
			if(accounttype==null)
				accounttype = "";
			else
				accounttype = accounttype.trim();
			accounttype = Utils.specialReal(accounttype);
			accounttype = Utils.pasteStr(accounttype);
			accountname = checkh.getAccountname();
			if(accountname==null)
				accountname = "";
			else
				accountname = accountname.trim();
			accountname = Utils.specialReal(accountname);
			accountname = Utils.pasteStr(accountname);
			strSql = "update DBA.tbt_checkbookh  set c_checkdate='"+checkdate+"',c_applymancod='"+applymancod
			+"',c_operator='"+operator+"',c_manunum='"+manunum+"',c_totalamt='"+totalamt+"',"
			+"c_deductfee='"+deductfee+"',c_badvanceamt='"+badvanceamt+"',c_tbaamt='"+tbaamt+
			"',c_amt='"+amt+"',c_cursys='"+cursys+"',c_payterm='"+payterm+"',c_paymode='"+paymode
			+"',c_bank='"+bank+"',c_bankaccounts='"+bankaccounts+"',c_remark='"+remark+"',c_splnum='"
			+splnum+"',c_splnam='"+splnam+"',c_shipmentnum='"+shipmentnum+"',c_addedtaxinvoice='"+addedtaxinvoice+"',c_exrate='"+exrate
			+"',c_rmbamt='"+rmbamt+"',c_orderbilltype='"+orderbilltype+"',c_filename="+filename+",c_accounttype='"+accounttype+"',c_accountname='"+accountname
			+"'  where c_billtype='"+billtype+"' and c_checknum='"+checknum+"'";
			updflag = dbManipulation.execUpdate(strSql);
		}
		catch(Exception ex)
		{
			System.out.println("PaymentBean-->updOneCheckbookh-->strSql:" + strSql);
			log.writeLog("ERROR","","","PaymentBean","updOneCheckbookh()",ex.getMessage());
			String error = "";
			error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new javax.ejb.EJBException(error);
		}
		finally
		{
			try{
				dbManipulation.disConnect();
			}catch(Exception e)
			{
			}
		}
		return updflag;
	}
	
	// 日志记录组件
	
	//修改一份发票
	public boolean updOneCheckbookd(String checknum,CheckbookdBean checkd)  throws javax.ejb.EJBException{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector = null;
		boolean updflag = false;
		
		String instocknum = "";
		String manunum = "";
		String totalamt = "";
		String notbamt = "";
		String newbamt = "";
		String shipmentnum = "";
		String shipmentdate = "";
		String remark = "";
		String billtype = "";
		String deductfee = "";
		String strSql = "";
		String addedtaxinvoice="";
		
		try{
			dbManipulation = new DBManipulation1("usr");
			//去前后空格
		    if(checknum == null){
		    	checknum="";
		    }else{
		    	checknum = checknum.trim();
		    }
	    	checknum = Utils.specialReal(checknum);
	    	checknum =Utils.pasteStr(checknum);
			strSql = "delete DBA.tbt_checkbookd where c_checknum='"+checknum+"'";
			dbManipulation.execUpdate(strSql);	
			if(checkd != null){	
				vector = checkd.getVector();
				for(int j=0;j<vector.size();j++){
					CheckbookdData checkbookddata = (CheckbookdData)vector.get(j);
					instocknum = checkbookddata.getInstocknum();
					manunum = checkbookddata.getManunum();
					totalamt = checkbookddata.getTotalamt();	
					notbamt = checkbookddata.getNotbamt();
					newbamt = checkbookddata.getNewbamt();		
					shipmentnum = checkbookddata.getShipmentnum();
					shipmentdate = checkbookddata.getShipmentdate();			
					remark = checkbookddata.getRemark();
					billtype = checkbookddata.getBilltype();			
					addedtaxinvoice = checkbookddata.getAddedtaxinvoice();
					deductfee = checkbookddata.getDeductfee();
					//去前后空格
				    if(instocknum == null){
				    	instocknum="";
				    }else{
				    	instocknum = instocknum.trim();
				    }
			    	instocknum = Utils.specialReal(instocknum);
			    	instocknum =Utils.pasteStr(instocknum);
				    if(shipmentdate == null || shipmentdate.equals("")){
				    	shipmentdate="1900-01-01 00:00:00.000";
				    }else{
				    	shipmentdate = shipmentdate.trim();
				    }
				    if(shipmentdate.length()<=10){
				    	shipmentdate = shipmentdate+" 00:00:00.000";
				    }				    
				    if(shipmentnum == null){
				    	shipmentnum="";
				    }else{
				    	shipmentnum=shipmentnum.trim();
				    }
			    	shipmentnum = Utils.specialReal(shipmentnum);
			    	shipmentnum =Utils.pasteStr(shipmentnum);
				    if(newbamt == null || newbamt.equals("")){
				    	newbamt="0.00";
				    }else{
				    	newbamt=newbamt.trim();
				    }
			    	newbamt = Utils.specialReal(newbamt);
			    	newbamt =Utils.pasteStr(newbamt);
				    if(notbamt == null || notbamt.equals("")){
				    	notbamt="0.00";
				    }else{
				    	notbamt=notbamt.trim();
				    }
			    	notbamt = Utils.specialReal(notbamt);
			    	notbamt =Utils.pasteStr(notbamt);
				    if(manunum == null){
				    	manunum="";
				    }else{
				    	manunum = manunum.trim();
				    }
			    	manunum = Utils.specialReal(manunum);
			    	manunum =Utils.pasteStr(manunum);
				    if(totalamt == null || totalamt.equals("")){
				    	totalamt="0.00";
				    }else{
				    	totalamt = totalamt.trim();
				    }
			    	totalamt = Utils.specialReal(totalamt);
			    	totalamt =Utils.pasteStr(totalamt);
			    	if(remark == null){
				    	remark="";
				    }else{
				    	remark = remark.trim();
				    }
			    	remark = Utils.specialReal(remark);
			    	remark =Utils.pasteStr(remark);
				    if(billtype == null){
				    	billtype="";
				    }else{
				    	billtype = billtype.trim();
				    }
			    	billtype = Utils.specialReal(billtype);
			    	billtype =Utils.pasteStr(billtype);
				    if(addedtaxinvoice == null){
				    	addedtaxinvoice="";
				    }else{
				    	addedtaxinvoice = addedtaxinvoice.trim();
				    }
			    	addedtaxinvoice = Utils.specialReal(addedtaxinvoice);
			    	addedtaxinvoice =Utils.pasteStr(addedtaxinvoice);
				    if(deductfee == null || deductfee.equals("")){
				    	deductfee="0.00";
				    }else{
				    	deductfee = deductfee.trim();
				    }
			    	deductfee = Utils.specialReal(deductfee);
			    	deductfee =Utils.pasteStr(deductfee);
					 strSql = "insert DBA.tbt_checkbookd " +
									"(c_checknum,c_instocknum,c_manunum," +
									"c_totalamt,c_notbamt,c_newbamt," +
									"c_shipmentnum,c_shipmentdate,c_remark," +
									"c_billtype,c_addedtaxinvoice," +
									"c_deductfee " +
									") values(" +
									"'"+ checknum +"','" +
									instocknum + "','" +
									manunum + "','" +
									totalamt + "','" +
									notbamt + "','" +
									newbamt + "','" +
									shipmentnum +"','" +
									shipmentdate +"','" +
									remark + "','" +
									billtype + "','" +
									addedtaxinvoice +"','" +
									deductfee +"') ";
					 dbManipulation.execUpdate(strSql);
				}
				//保存后的明细条数与提交的条数一致时返回成功
				strSql = "select count(*) from tbt_checkbookd where c_checknum='"+checknum+"'";
				int countD = 0;
				al_Tmp = dbManipulation.execSQL(strSql,1);
				Iterator it=al_Tmp.iterator();
				if(it.hasNext()){
					al_Tmp2 = (ArrayList)it.next();
					if(al_Tmp2.get(0)==null || al_Tmp2.get(0).equals("")){
						countD = 0;
					}else{
						countD = Integer.parseInt(al_Tmp2.get(0).toString().trim());
					}	
				}
				if(countD == vector.size()){
					updflag = true;	
				}			
			}	
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "PaymentBean", "updOneCheckbookd()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new javax.ejb.EJBException(error);
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception en){
				
			}
		}
		return updflag;
	}
	//付款提交审批
	public boolean CheckbookDook(String checknum,String strwhere,String btacheseqno,String flownum) throws javax.ejb.EJBException{
		HashMap ma =new HashMap();
		ma.put("checknum", checknum);
		ma.put("strwhere", strwhere);
		ma.put("btacheseqno", btacheseqno);
		ma.put("flownum", flownum);
		return CheckbookDook(ma);
	}
	public boolean CheckbookDook(HashMap ma){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector = null;
		
		String stfnum = "";
		String appterm = "";
		boolean setflag = false;
		String checknum ="";
		checknum =(String)ma.get("checknum");
		if(checknum == null){
	    	checknum="";
	    }
		String strwhere ="";
		strwhere =(String)ma.get("strwhere");
		if(strwhere == null){
	    	strwhere="";
	    }
		String btacheseqno ="";
		btacheseqno =(String)ma.get("btacheseqno");
		if(btacheseqno == null){
	    	btacheseqno="";
	    }
		String flownum ="";
		flownum =(String)ma.get("flownum");
		if(flownum == null){
	    	flownum="";
	    }
		String userid ="";
		userid =(String)ma.get("userid");
		if(userid == null){
	    	userid="";
	    }
		String tenantID ="";
		tenantID =(String)ma.get("tenantID");
		if(tenantID == null){
	    	tenantID="";
	    }
		String modNum ="";
		modNum =(String)ma.get("modNum");
		if(modNum == null || modNum.equals("")){
	    	modNum="Stkbpayapp";
	    }else{
			if(modNum.equals("Stkpayapp_edit")){
				modNum="Stkpayapp";
			}
	    }
		String strSql = "";
		String strreturn = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			 //去前后空格
			if(checknum == null){
		    	checknum="";
		    }else{
		    	checknum = checknum.trim();
		    }	
			if(btacheseqno == null){
		    	btacheseqno="";
		    }else{
		    	btacheseqno = btacheseqno.trim();
		    }
			if("".equals(btacheseqno)){
				btacheseqno = "1"; // 从 1 开始
			}
			flownum = Utils.nullToSpace(flownum);
			
			/*
			 * 删除发票审批中间表的流程步骤中已存在的发票审批数据（防止重复提交）
			 */
			strSql = "delete FROM DBA.tbt_tradeflowmove where c_flowcode='paymentflow' and c_billno = '"+checknum+"' and c_appstatus is null" ;
			dbManipulation.execUpdate(strSql);
			
			strSql = "select c_applymancod from DBA.tbt_checkbookh where c_checknum='"+checknum+"'";
			al_Tmp = dbManipulation.execSQL(strSql,1);
			Iterator it=al_Tmp.iterator();
			if(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(0)==null){
					stfnum="";
				}else{
					stfnum = al_Tmp2.get(0).toString().trim();
				}
			}
			
				int i = Integer.valueOf(btacheseqno); // 开始 流程号码
				
				HashMap hm =new HashMap();
				hm.put("financebillnum", checknum);
				hm.put("tenantID", tenantID);
				hm.put("modnum", modNum);
				hm.put("contractnum","");
				hm.put("userid", userid);
				while(i>=0){// 按照流程步骤依次查询是否符合
					vector = tradeflowregBean.getTradeappterm("paymentflow",String.valueOf(i),flownum); // 发票审批流程
					if(vector==null){
						//整个流程结束，
						strSql="update DBA.tbt_checkbookh set c_status='7' where c_checknum='"+checknum+"'"; //10已完结 ，7完结通过 ，2已生效
						setflag = dbManipulation.execUpdate(strSql);
						//发送邮件通知
						salesesbean.sendEmailForTrade(hm);
						break;
					}else if(vector.size()==1){
						                            	            		
	            		appterm = vector.get(0).toString().trim();
	            		appterm = appterm.replaceAll("v_checknum", checknum);  
	            		if("".equals(appterm)){
	            			strreturn=tradeflowregBean.doAddtradeflowmove("paymentflow",checknum,String.valueOf(i),stfnum,flownum); // 发票审批流程
	            			if("Y".equals(strreturn)){
	            				strSql="update DBA.tbt_checkbookh set c_status='6' where c_checknum='"+checknum+"'"; //等待下一经办人审批
	            				setflag = dbManipulation.execUpdate(strSql);
	            				break;
		            		}else if("N".equals(strreturn)){
		            			strSql="update DBA.tbt_checkbookh set c_status='2' where c_checknum='"+checknum+"'"; //审批不通过将发票重新改为已生效
		            			setflag = dbManipulation.execUpdate(strSql);	
		            			break;
		            		}else{
		            			System.out.println("PaymentBean-->CheckbookDook-->付款提交审批异常现象！--1");
		            			break;
		            		}
	            		}else{
		            		al_Tmp = dbManipulation.execSQL(appterm,1);
		            		it=al_Tmp.iterator();
		            		if(it.hasNext()){
		            			strreturn=tradeflowregBean.doAddtradeflowmove("paymentflow",checknum,String.valueOf(i),stfnum,flownum); // 发票审批流程
		                		if("Y".equals(strreturn)){
		                			strSql="update DBA.tbt_checkbookh set c_status='6' where c_checknum='"+checknum+"'"; //等待下一经办人审批
		                			setflag = dbManipulation.execUpdate(strSql);
		                			break;
			            		}else if("N".equals(strreturn)){
			            			strSql="update DBA.tbt_checkbookh set c_status='2' where c_checknum='"+checknum+"'"; //审批不通过将发票重新改为已生效
			            			setflag = dbManipulation.execUpdate(strSql);
			            			break;
			            		}else{
			            			System.out.println("PaymentBean-->CheckbookDook-->付款提交审批异常现象！--2");
			            			break;
			            		}
		            		}
		            		strSql="update DBA.tbt_checkbookh set c_status='2' where c_checknum='"+checknum+"'"; //审批不通过将发票重新改为已生效
	            			setflag = dbManipulation.execUpdate(strSql);
		            		break;
		            	}
						
					}else if(vector.size()==2){
						
						appterm = vector.get(0).toString().trim().trim();
						appterm = appterm.replaceAll("v_checknum", checknum);  
						if("".equals(appterm)){
							strreturn=tradeflowregBean.doAddtradeflowmove("paymentflow",checknum,String.valueOf(i),stfnum,flownum); // 发票审批流程
		            		if("Y".equals(strreturn)){
		            			strSql="update DBA.tbt_checkbookh set c_status='6' where c_checknum='"+checknum+"'"; //等待下一经办人审批
		            			setflag = dbManipulation.execUpdate(strSql);
		            			break;
		            		}else if("N".equals(strreturn)){
		            			i=i+1;
		            			continue;
		            		}else{
		            			System.out.println("PaymentBean-->CheckbookDook-->付款提交审批异常现象！--3");
		            			break;
		            		}
						}else if("null".equals(appterm)){
							i=i+1;
							continue;
						}else{
		            		al_Tmp = dbManipulation.execSQL(appterm,1);
		            		it=al_Tmp.iterator();
		            		if(it.hasNext()){
		            			strreturn=tradeflowregBean.doAddtradeflowmove("paymentflow",checknum,String.valueOf(i),stfnum,flownum); // 发票审批流程
		                    	if("Y".equals(strreturn)){
		                			strSql="update DBA.tbt_checkbookh set c_status='6' where c_checknum='"+checknum+"'"; //等待下一经办人审批
			            			setflag = dbManipulation.execUpdate(strSql);
			            			break;
			            		}else if("N".equals(strreturn)){
			            			i=i+1;
			            			continue;
			            		}else{
			            			System.out.println("PaymentBean-->CheckbookDook-->付款提交审批异常现象！--4");
			            			break;
			            		}
		            		}
		            		i=i+1;
		            	}
					}else{	
						System.out.println("PaymentBean-->CheckbookDook-->付款提交审批异常现象！--5");
						break;
					}
					
				}
			
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "paymentBean", "CheckbookDook()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new javax.ejb.EJBException(error);
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception ex){
				//断开连接失败时同样抛出异常
				log.writeLog("ERROR", "", "", "paymentBean", "CheckbookDook()", ex.getMessage());
				String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
				throw new javax.ejb.EJBException(error);
			}
		}
		return setflag;
	}
	
	//提交审批操作  付款提交审批 
	public boolean CheckbookDopass(String checknum,String strwhere,String btacheseqno,String actuserid,String flownum) throws javax.ejb.EJBException{
		HashMap ma =new HashMap();
		ma.put("checknum", checknum);
		ma.put("strwhere", strwhere);
		ma.put("tacheseqno", btacheseqno);
		ma.put("actuserid", actuserid);
		ma.put("flownum", flownum);
		return CheckbookDopass(ma);
	}
	


   public boolean CheckbookDopass(HashMap paramMap) {
      DBManipulation1 dbManipulation = null;
      ArrayList al_Tmp = new ArrayList();
      ArrayList al_Tmp2 = new ArrayList();
	  Vector vector =null;
	  
      String checknum = (String)paramMap.get("checknum");//付款单号
      if (checknum == null) checknum = "";
	  
      String strwhere = (String)paramMap.get("strwhere");
      if (strwhere == null) strwhere = "";
	  String btacheseqno = (String)paramMap.get("tacheseqno");
      if (btacheseqno == null) btacheseqno = "";//步骤序列号
      String actuserid = (String)paramMap.get("actuserid");
      if (actuserid == null) actuserid = "";         //审批人
      String flownum = (String)paramMap.get("flownum");
      if (flownum == null) flownum = "";          //流水号
      String tenantID = (String)paramMap.get("tenantID");
      if (tenantID == null) tenantID = ""; //租户号
	  String modNum= (String) paramMap.get("modNum");
		if(modNum==null||modNum.equals("")){
			modNum="Stkpayapp";
		}

      String strSql = "";
	  
      String stfnum = "";
      String stfnam = "";
	  String appterm="";
	  String actusername="";
      String strreturn = "";  //往下推送的标识
	  
	  boolean setflag =false;
	  
	  String billtype = "";    //业务类别  R/P
	  String prefix = "";        //前缀
	  
	  String dptcod=""; //审批部门

      try {
         dbManipulation = new DBManipulation1("usr");
		 
		 if (checknum == null) {
             checknum = "";
          }
		  else {
             checknum = checknum.trim();
         }
		  if (btacheseqno == null) {
             btacheseqno = "";
          }
		  else {
             btacheseqno = btacheseqno.trim();
         }
		 //"步骤*部门"：拆出审批部门
		 if(btacheseqno.indexOf("*")>=0){
         	dptcod=btacheseqno.substring(btacheseqno.indexOf("*")+1);
         	btacheseqno=btacheseqno.substring(0, btacheseqno.indexOf("*"));
         }
         if ("".equals(btacheseqno)){
         	btacheseqno="1";
         }
		 
		 if (dptcod == null) {
                dptcod = "";
          }
		  else {
             dptcod = dptcod.trim();
          }
		  
		  if (actuserid == null) {
                actuserid = "";
          }
		  else {
             actuserid = actuserid.trim();
          }
		  
		  flownum = Utils.nullToSpace(flownum);

		  //单引号转义后再拼入SQL
		  String sqlChecknum = checknum.replace("'", "''");

         strSql = "select c_applymancod,c_billtype from DBA.tbt_checkbookh where c_checknum='" +  sqlChecknum + "'";
         al_Tmp = dbManipulation.execSQL(strSql, 2);
         Iterator it = al_Tmp.iterator();

         //--经办人编号
		 
         if (it.hasNext()) {
            al_Tmp2 = (ArrayList)it.next();

            if (al_Tmp2.get(0) == null) {
               stfnum = "";
            }
            else {
               stfnum = al_Tmp2.get(0).toString().trim();
            }

			//--业务类型 R/P
			 if (al_Tmp2.get(1) == null) {
                billtype = "";
             }
			 else {
                billtype = al_Tmp2.get(1).toString().trim();
             }
			
         }
		 		 
		 if (billtype.equals("P")) {
             prefix = "预";
          }

		 String userid ="";//申请人  经办人

         // 每个用户占4项：用户号、姓名、工号、...
         List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
		 
		  //-- 经办人
		 if (!"".equals(stfnum)) {
				for (int i = 0; i < usrLst.size(); i = i + 4) {

					if (((String) usrLst.get(i + 2)).equals(stfnum)){
						userid = ((String) usrLst.get(i)).trim();
					}
				}
		 }

         //-- 经办人姓名
		 if (!"".equals(stfnum)) {
				for (int i = 0; i < usrLst.size(); i = i + 4) {

					if (((String) usrLst.get(i + 2)).equals(stfnum)){
						stfnam = ((String) usrLst.get(i + 1)).trim();
					}
				}
		 }
		 
		 //--审批人姓名
		 if(!"".equals(actuserid)){
         for (int i = 0; i < usrLst.size(); i = i + 4) {

            if (((String) usrLst.get(i)).equals(actuserid)){
				actusername = ((String) usrLst.get(i + 1)).trim();
            }
         }
		 }

         int i = Integer.valueOf(btacheseqno);

		 HashMap hm = new HashMap();
         hm.put("financebillnum", checknum);
         hm.put("tenantID", tenantID);
         hm.put("modnum", modNum);
         hm.put("contractnum", "");
         hm.put("userid", actuserid);
		 
         //付款申请
		      vector = tradeflowregBean.getTradeappterm("paymentflow" , String.valueOf(i) ,flownum);
			  
			  if(vector ==null){
			  System.out.println("PaymentBean-->CheckbookDopass-->"+"异常现象：无审核设置！1");
			  }
			  
			  else{
				if(vector.size()==1){
					if("".equals(dptcod)){
						strSql = "update DBA.tbt_checkbookh set c_status='7' where c_checknum='" + sqlChecknum + "'";
						setflag = dbManipulation.execUpdate(strSql);
						msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的"+"“"+checknum+"”号"+ prefix+ "付款申请单已审批完成!", "", "", "", "业务消息");
					
						                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("paymentflow",flownum);
											Vector v =tb.getVector();
											
											if(v!=null){
												for(int j=0;j<v.size();j++){
													TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
													String appman = scdData.getAppman();
													String tacheseqnoTem = scdData.getTacheseqno();
													if(tacheseqnoTem.equals(String.valueOf(i))){
														if(appman.indexOf("*")>=0){
															appman=appman.substring(0, appman.indexOf("*"));
															if(appman.indexOf(",")>0){
															appman=appman.substring(0, appman.lastIndexOf(","));
															}
														}
													//邮件  短信 发送人
		
														if(!appman.equals("")&&appman.indexOf(",")>0){
															String[] appmans=appman.split(",");
															for(int k=0;k<appmans.length;k++){
																appman=appmans[k];
																if(!appman.equals(actuserid)){
																	msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+checknum + "”号"+prefix+"付款申请单已由 " + actusername +" 审批!", "", "", "", "业务消息");
																}
															}											
														}		
													}
																										
												}
											
											}					
						salesesbean.sendEmailForTrade(hm);//邮件短信	
					
					}
					else{
						strreturn = tradeflowregBean.doAddtradeflowmove("paymentflow", checknum,btacheseqno+"*"+dptcod , stfnum,
		                                                  flownum);
						if("Y".equals(strreturn)){
							strSql = "update DBA.tbt_checkbookh set c_status='6' where c_checknum='" + sqlChecknum + "'";
							setflag = dbManipulation.execUpdate(strSql);
							msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的"+"“"+checknum+"”号"+prefix+"付款申请单!", "", "", "", "业务消息");
						
						}
						else if("N".equals(strreturn)){
							strSql = "update DBA.tbt_checkbookh set c_status='7' where c_checknum='" + sqlChecknum + "'";
							setflag = dbManipulation.execUpdate(strSql);
							msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的"+"“"+checknum+"”号"+ prefix+ "付款申请单已审批完成!", "", "", "", "业务消息");

							salesesbean.sendEmailForTrade(hm);//邮件短信
							
						}
						else{
							System.out.println("PaymentBean-->CheckbookDopass-->"+"异常现象！2");
						}
					}
				}
				else if(vector.size()==2){//推送至部门
					if(!"".equals(dptcod)){
						strreturn = tradeflowregBean.doAddtradeflowmove("paymentflow", checknum,btacheseqno+"*"+dptcod , stfnum,
		                                                  flownum);
						
						if("Y".equals(strreturn)){
							strSql = "update DBA.tbt_checkbookh set c_status='6' where c_checknum='" + sqlChecknum + "'";
							setflag = dbManipulation.execUpdate(strSql);
							msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的"+"“"+checknum+"”号"+prefix+"付款申请单!", "", "", "", "业务消息");
							return true;
						}
						else if(!"N".equals(strreturn)){
								System.out.println("PaymentBean-->CheckbookDopass-->"+"异常现象！3");
						}
					}
					
						appterm=(vector.get(0).toString().trim()).trim();
								appterm=appterm.replaceAll("v_checknum", sqlChecknum);//处理语句
								
								
								String stacheseqno =vector.get(1).toString().trim().trim();
								
								int t=Integer.valueOf(stacheseqno);
								while(t>=0){
									
									vector = tradeflowregBean.getTradeappterm("paymentflow" ,String.valueOf(t),flownum);
									if(vector==null){
										System.out.println("PaymentBean-->CheckbookDopass-->"+"付款审批通过异常现象：无审核设置！4");					
											break;
									}
									else{
												if(vector.size()==1){
													appterm=vector.get(0).toString().trim();
													appterm=appterm.replaceAll("v_checknum", sqlChecknum);//处理语句
													
													if("".equals(appterm)){
														strreturn = tradeflowregBean.doAddtradeflowmove("paymentflow", checknum,String.valueOf(t) , stfnum,
																                                                  flownum);
														
														if("Y".equals(strreturn)){
															strSql = "update DBA.tbt_checkbookh set c_status='6' where c_checknum='" + sqlChecknum + "'";
															setflag = dbManipulation.execUpdate(strSql);
															msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的"+"“"+checknum+"”号"+prefix+"付款申请单!", "", "", "", "业务消息");
														
																					//付款申请单已审批
															                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("paymentflow",flownum);
																				Vector v =tb.getVector();
																				
																				if(v!=null){
																					for(int k=0;k<v.size();k++){
																						TradeflowsettingData scdData = (TradeflowsettingData) v.get(k);
																						String appman = scdData.getAppman();
																						String tacheseqnoTem = scdData.getTacheseqno();
																						if(tacheseqnoTem.equals(String.valueOf(i))){
																							if(appman.indexOf("*")>=0){
																								appman=appman.substring(0, appman.indexOf("*"));
																								if(appman.indexOf(",")>0){
																								appman=appman.substring(0, appman.lastIndexOf(","));
																								}
																							}
																						//邮件  短信 发送人

																							if(!appman.equals("")&&appman.indexOf(",")>0){
																								String[] appmans=appman.split(",");
																								for(int m=0;m<appmans.length;m++){
																									appman=appmans[m];
																									if(!appman.equals(actuserid)){
																										msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+checknum + "”号"+prefix+"付款申请单已由 " + actusername +" 审批!", "", "", "", "业务消息");
																									}
																								}											
																							}		
																						}
																															
																					}
																				
																				}
														}
														else if("N".equals(strreturn)){
															t=t+1;
															continue;
														}														
														else{
															System.out.println("PaymentBean-->CheckbookDopass-->"+"付款审批通过异常现象！5");
														}
																					 
														break;
													}
													
													al_Tmp = dbManipulation.execSQL(appterm, 1);
													  it = al_Tmp.iterator();
													  if(it.hasNext()){
														strreturn = tradeflowregBean.doAddtradeflowmove("paymentflow", checknum,String.valueOf(t) , stfnum,
																                                                  flownum);
														
														if("Y".equals(strreturn)){
															  strSql = "update DBA.tbt_checkbookh set c_status='6' where c_checknum='" + sqlChecknum + "'";
															  setflag = dbManipulation.execUpdate(strSql);
															  msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的"+"“"+checknum+"”号"+prefix+"付款申请单!", "", "", "", "业务消息");
															
																					//付款申请单已审批
															                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("paymentflow",flownum);
																				Vector v =tb.getVector();
																				
																				if(v!=null){
																					for(int k=0;k<v.size();k++){
																						TradeflowsettingData scdData = (TradeflowsettingData) v.get(k);
																						String appman = scdData.getAppman();
																						String tacheseqnoTem = scdData.getTacheseqno();
																						if(tacheseqnoTem.equals(String.valueOf(i))){
																							if(appman.indexOf("*")>=0){
																								appman=appman.substring(0, appman.indexOf("*"));
																								if(appman.indexOf(",")>0){
																								appman=appman.substring(0, appman.lastIndexOf(","));
																								}
																							}
																						//邮件  短信 发送人

																							if(!appman.equals("")&&appman.indexOf(",")>0){
																								String[] appmans=appman.split(",");
																								for(int m=0;m<appmans.length;m++){
																									appman=appmans[m];
																									if(!appman.equals(actuserid)){
																										msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+checknum + "”号"+prefix+"付款申请单已由 " + actusername +" 审批!", "", "", "", "业务消息");
																									}
																								}											
																							}		
																						}
																															
																					}
																				
																				}
														}
														
														else if("N".equals(strreturn)){
															t=t+1;
															continue;
														}														
														else{
															System.out.println("PaymentBean-->CheckbookDopass-->"+"付款审批通过异常现象！6");
														}	
														
														
														break;
													  }
													  else{
														  strSql = "update DBA.tbt_checkbookh set c_status='7' where c_checknum='" + sqlChecknum + "'";
														  setflag = dbManipulation.execUpdate(strSql);
														  msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的"+"“"+checknum+"”号"+ prefix+ "付款申请单已审批完成!", "", "", "", "业务消息");

														  break;
													  }
												}
												else if(vector.size()==2){
													appterm=(vector.get(0).toString().trim()).trim();
														appterm=appterm.replaceAll("v_checknum", sqlChecknum);//处理语句
														
														if("".equals(appterm)){																
														strreturn = tradeflowregBean.doAddtradeflowmove("paymentflow", checknum,String.valueOf(t) , stfnum,
																                                                  flownum);
														
														if("Y".equals(strreturn)){
															strSql = "update DBA.tbt_checkbookh set c_status='6' where c_checknum='" + sqlChecknum + "'";
															setflag = dbManipulation.execUpdate(strSql);
															msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的"+"“"+checknum+"”号"+prefix+"付款申请单!", "", "", "", "业务消息");
														
																			//付款申请单已审批
															                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("paymentflow",flownum);
																				Vector v =tb.getVector();
																				
																				if(v!=null){
																					for(int k=0;k<v.size();k++){
																						TradeflowsettingData scdData = (TradeflowsettingData) v.get(k);
																						String appman = scdData.getAppman();
																						String tacheseqnoTem = scdData.getTacheseqno();
																						if(tacheseqnoTem.equals(String.valueOf(i))){
																							if(appman.indexOf("*")>=0){
																								appman=appman.substring(0, appman.indexOf("*"));
																								if(appman.indexOf(",")>0){
																								appman=appman.substring(0, appman.lastIndexOf(","));
																								}
																							}
																						//邮件  短信 发送人

																							if(!appman.equals("")&&appman.indexOf(",")>0){
																								String[] appmans=appman.split(",");
																								for(int m=0;m<appmans.length;m++){
																									appman=appmans[m];
																									if(!appman.equals(actuserid)){
																										msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+checknum + "”号"+prefix+"付款申请单已由 " + actusername +" 审批!", "", "", "", "业务消息");
																									}
																								}											
																							}		
																						}
																															
																					}
																				
																				}
														}
														else if("N".equals(strreturn)){
															t=t+1;
															continue;
														}														
														else{
															System.out.println("PaymentBean-->CheckbookDopass-->"+"付款审批通过异常现象！7");
														}
																					 
														break;
														}
														
														else if("null".equals(appterm)){
															t=t+1;
															continue;
														}
														
														al_Tmp = dbManipulation.execSQL(appterm, 1);
														it = al_Tmp.iterator();
														
														if(it.hasNext()){
															strreturn = tradeflowregBean.doAddtradeflowmove("paymentflow", checknum,String.valueOf(t) , stfnum,
																	                                                  flownum);
															
															if("Y".equals(strreturn)){
																strSql = "update DBA.tbt_checkbookh set c_status='6' where c_checknum='" + sqlChecknum + "'";
																setflag = dbManipulation.execUpdate(strSql);
																msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername+" 已通过您的"+"“"+checknum+"”号"+prefix+"付款申请单!", "", "", "", "业务消息");
															
																			//付款申请单已审批
															                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("paymentflow",flownum);
																				Vector v =tb.getVector();
																				
																				if(v!=null){
																					for(int m=0;m<v.size();m++){
																						TradeflowsettingData scdData = (TradeflowsettingData) v.get(m);
																						String appman = scdData.getAppman();
																						String tacheseqnoTem = scdData.getTacheseqno();
																						if(tacheseqnoTem.equals(String.valueOf(i))){
																							if(appman.indexOf("*")>=0){
																								appman=appman.substring(0, appman.indexOf("*"));
																								if(appman.indexOf(",")>0){
																								appman=appman.substring(0, appman.lastIndexOf(","));
																								}
																							}
																						//邮件  短信 发送人

																							if(!appman.equals("")&&appman.indexOf(",")>0){
																								String[] appmans=appman.split(",");
																								for(int k=0;k<appmans.length;k++){
																									appman=appmans[k];
																									if(!appman.equals(actuserid)){
																										msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam+"的“"+checknum + "”号"+prefix+"付款申请单已由 " + actusername +" 审批!", "", "", "", "业务消息");
																									}
																								}											
																							}		
																						}
																															
																					}
																				
																				}
															}
															
															else if("N".equals(strreturn)){
																t=t+1;
																continue;
															}														
															else{
																System.out.println("PaymentBean-->CheckbookDopass-->"+"付款审批通过异常现象！8");
															}	  
														
															break;
															
														}
														else{
															t=t+1;
														}
												}
												else{
													System.out.println("PaymentBean-->CheckbookDopass-->"+"付款审批通过异常现象！9");
													break;
												}
												
									}

						
						}
				}
				else{
					System.out.println("PaymentBean-->CheckbookDopass-->"+"异常现象！10");
				}
					
				}
		 
     }
      catch(Exception ex) {
         log.writeLog("ERROR", "", "", "PaymentBean", "CheckbookDopass()", ex.getMessage());
         throw new EJBException(ex.getMessage());
      }
      finally {
         try {
            dbManipulation.disConnect();
         }
         catch(Exception e) {}
      }
	  
      return setflag;
   }



    private ArrayList getInstockShipFlg(HashMap hm){
        ArrayList bookNum=null;
        ArrayList bookStat=null;
        ArrayList result=new ArrayList();
        bookNum=(ArrayList)hm.get("bookNum");
        bookStat=(ArrayList)hm.get("bookStat");
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp=new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql="";
        try
        {
            dbManipulation = new DBManipulation1("usr");
            String strNum="";
            String strStat="";
            for(int i=0;i<bookNum.size();i++){
                strNum=bookNum.get(i)==null||bookNum.get(i)==""?"":bookNum.get(i).toString().trim();
                strStat=bookStat.get(i)==null||bookNum.get(i)==""?"SIO":bookStat.get(i).toString().trim();
                if("SIO".equals(strStat)){
                    strSql=" select c_shipflg from tbt_instockh where c_instocknum='"+strNum.replace("'","''")+"'";
                    al_Tmp =dbManipulation.execSQL(strSql,1);
                    for(Iterator it = al_Tmp.iterator();it.hasNext();)
                    {
                        al_Tmp2=new ArrayList();
                        al_Tmp2 = (ArrayList) it.next();
                        result.add(al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim());
                    }
                }else{
                    result.add("4");
                }
            }
        }catch (Exception ex ) {
                 System.out.println("strSql:"+strSql);
                 log.writeLog("ERROR","","","PaymentBean","getInstockpay",ex.getMessage());
                 String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
                 throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
        return result;
    }
    public boolean saveOneCheckbook(String billtype,String checknum,CheckbookhBean checkbookh,CheckbookdBean checkbookd) throws EJBException{
    	Vector vector=null;
    	//最终回传数据
    	boolean saveflag=false;
    	//子表添加结果
    	boolean flag=false;
    	//返回结果检测
    	int i=0;

    	try{
	    	//向付款单主表内部添加数据
	    	i=addOneCheckbook(billtype, checknum, checkbookh);
	    	//向付款单子表内部添加数据
	    	flag=addOneCheckbookd(checknum,checkbookd);
	    	
	    	if(checkbookd!=null)
	    	{
	    		vector=checkbookd.getVector();
	    		if(vector.size()!=0)
	    		{
			    	//i==1表示Checkbookh添加数据成功
			    	//flag==true表示Checkbookd添加数据成功
			    	if(i==1&&flag==true)
			    		saveflag=true;
			    	else
			    		saveflag=false;
	    		}
	    		else
	    		{
	    			if(i==1)
	    				saveflag=true;
	    		}
	    	}
    	}catch(Exception e)
    	{
    		String error=ExceptionHandle.exceptionHandle(3, e.getMessage());
    		log.writeLog("ERROR", "", "", "PaymentBean", "saveOneCheckbook()", e.getMessage());
    		throw new EJBException(error);
    	}
    	return saveflag;
    }
    public boolean updCheckbook(String billtype,String checknum,CheckbookhBean checkbookh,CheckbookdBean checkbookd)
    throws EJBException
    {
    	Vector vector=null;
    	//最终返回结果
    	boolean checkflag=false;
    	boolean checkhflag=false;
    	boolean checkdflag=false;
    	try{
    		//更新数据并接收返回值
    		checkhflag=updOneCheckbookh(billtype, checknum, checkbookh);
    		//添加修改子表数据
    		checkdflag=updOneCheckbookd(checknum, checkbookd);
    		if(checkbookd!=null){
    			vector=checkbookd.getVector();
	    		if(vector.size()!=0)
		    	{
			    	if(checkhflag==true&&checkdflag==true)
			    		checkflag=true;
			    	else
			    		checkflag=false;
		    	}
		    	else
		    	{
		    		if(checkhflag==true)
		    			checkflag=true;
		    	}
	    	}
    	}catch (Exception e)
    	{
    		
    		String error=ExceptionHandle.exceptionHandle(3, e.getMessage());
    		log.writeLog("ERROR", "", "", "PaymentBean", "updCheckbook()", e.getMessage());
    		throw new EJBException(error);
    	}
    	return checkflag;
    	
    }
    public Document getCheckbookApprove(String strappman,String strwhere) throws EJBException {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp=new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql="";
        int count=0;
        String shortchdate="";
        String shortpaytem="";
        String stramt="";
        String strbilltype="";
        try{
              dbManipulation = new DBManipulation1("usr");
              // 审批人写入 SQL 字符串前转义单引号
              strappman=strappman==null?null:strappman.replace("'","''");
              strSql="select c.c_checknum,c.c_checkdate,sc.c_stfnam,c.c_splnam,c.c_manunum,c.c_cursys," +
              		 "c.c_amt,c.c_billtype,c.c_payterm,c.c_paymode,tm.c_flowcode,if(isnull(tm.c_dptcod,'')<>'')" +
              		 " then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_tachename,tm.c_pendingappman," +
              		 "tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate,tm.c_flownum,tm.c_flowflag," +
              		 "c.c_accounttype  from DBA.tbt_checkbookh as c,DBA.ta_stfcod as sc,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw where" +
              		 " tm.c_flowcode=tw.c_flowcode and c.c_applymancod = sc.c_stfnum and c.c_checknum=" +
              		 "tm.c_billno  and tm.c_flowcode='paymentflow' and isnull(tm.c_flowflag,'')<>'2' " +
                     "and (tm.c_pendingappman like '"+strappman+"' or tm.c_pendingappman like '"+strappman+
                     ",%'"+" or tm.c_pendingappman like '%,"+strappman+",%' or " +
                     "tm.c_pendingappman like '%,"+strappman+"') "+strwhere;
              al_Tmp =dbManipulation.execSQL(strSql,21);

              Iterator it = al_Tmp.iterator();
              Document doc = DocumentHelper.createDocument();
              Element ent = doc.addElement("ent");
              while (it.hasNext()) { 												// 数据求精，并拼成XML
                  al_Tmp2 = (ArrayList) it.next();

                  Element row=ent.addElement("row");
                  row.addElement("checknum").addText(al_Tmp2.get(0).toString().trim());
                  shortchdate=al_Tmp2.get(1).toString();
                  if(shortchdate.equals("")||shortchdate==(null))
                  {
                	  System.out.println("PaymentBean-->getCheckbookApprove-->付款日期有误!你当前的付款日期是:"+shortchdate);
                  }
                  else shortchdate=shortchdate.substring(0,10);
                  if(shortchdate.equals("1900-01-01")) shortchdate="";
                  row.addElement("checkdate").addText(shortchdate.trim());
                  row.addElement("stfnam").addText(al_Tmp2.get(2).toString().trim());
                  row.addElement("splnam").addText(al_Tmp2.get(3).toString().trim());
                  row.addElement("manunum").addText(al_Tmp2.get(4).toString().trim());
                  row.addElement("cursys").addText(al_Tmp2.get(5).toString().trim());
                  if((al_Tmp2.get(6).toString().trim()!=null)&&(!al_Tmp2.get(6).toString().trim().equals("")))
                  {
                	  stramt =al_Tmp2.get(6).toString().trim();
	              }
	              else
	              {
	            	  stramt="0.00";
	              }
                  row.addElement("amt").addText(stramt);
                  if(al_Tmp2.get(7).toString().trim().equals("G")){
                      strbilltype = "货款";
                  }else if(al_Tmp2.get(7).toString().trim().equals("P")){
                      strbilltype = "预付款";
                  }else{
                      strbilltype = "";
                  }
                  row.addElement("billtype").addText(strbilltype);
                  shortpaytem=al_Tmp2.get(8).toString();
                  if(shortpaytem.equals("")||shortpaytem==(null))
                  {
                	  System.out.println("PaymentBean-->getCheckbookApprove-->付款期限有误!你当前的付款期限是:"+shortpaytem);
                  }
                  else shortpaytem=shortpaytem.substring(0,10);
                  if(shortpaytem.equals("1900-01-01")) shortpaytem="";
                  row.addElement("payterm").addText(shortpaytem.trim());
                  row.addElement("paymode").addText(al_Tmp2.get(9).toString().trim());
                  row.addElement("flowcode").addText(al_Tmp2.get(10).toString().trim());
                  row.addElement("tacheseqno").addText(al_Tmp2.get(11).toString().trim());
                  row.addElement("tachename").addText(al_Tmp2.get(12).toString().trim());
                  row.addElement("pendingappman").addText(al_Tmp2.get(13).toString().trim());
                  row.addElement("movemsg").addText(al_Tmp2.get(14).toString().trim());
                  row.addElement("appstatus").addText(al_Tmp2.get(15).toString().trim());
                  row.addElement("appurl").addText(al_Tmp2.get(16).toString().trim());
                  row.addElement("referdate").addText(al_Tmp2.get(17).toString().trim());
                  row.addElement("flownum").addText(al_Tmp2.get(18).toString().trim());
                  row.addElement("flowflag").addText(al_Tmp2.get(19).toString().trim());
                  row.addElement("accounttype").addText(al_Tmp2.get(20)==null?"":(("1".equals(al_Tmp2.get(20).toString().trim()))?"公司":(("2".equals(al_Tmp2.get(20).toString().trim()))?"个人":al_Tmp2.get(20).toString().trim())));
                  count++;
              }
              ent.addElement("count").addText(String.valueOf(count));
              return doc;
        }catch (Exception ex ) {
                  log.writeLog("ERROR","","","PaymentBean","getCheckbookApprove()",ex.getMessage());
                  String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
                  throw new EJBException(error);
        } finally {
              try {
                  dbManipulation.disConnect();
              }catch (Exception ex) {}
        }
    }


    /*************************************************************************
     *
     * @functionName: doStockbpaymentOK
     * @functionDesc: 付款单审批通过
     */
    public String doStockbpaymentOK(String checknum,String namt,String ndate,String nremark) throws EJBException {
      return doStockbpaymentOK("",checknum,namt,ndate,nremark,"","");

    }

     /*************************************************************************
     *
     * @functionName: doStockbpaymentOK
     * @functionDesc: 付款单审批通过
     * @inputparam: tenantID
     */
    public String doStockbpaymentOK(String tenantID, String checknum,String namt,String ndate,String nremark,String exrate,String rmbamt) {
      return doStockbpaymentOK(tenantID,checknum,namt,ndate,nremark,exrate,rmbamt,"");
    }
    public String doStockbpaymentOK(String tenantID, String checknum,String namt,String ndate,String nremark,String exrate,String rmbamt,String orderbilltype){
    	return doStockbpaymentOK( tenantID,  checknum, namt, ndate, nremark, exrate, rmbamt,orderbilltype,"");
    }


	public String doStockbpaymentOK(String tenantID, String checknum,
			String namt, String ndate, String nremark, String exrate,
			String rmbamt, String orderbilltype, String manunum) {
		DBManipulation1 dbManipulation = null;

		String strSql = "";
		String strManunum = "";
		String listno = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		try {
			if (tenantID == null || tenantID.trim().equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
			if (checknum == null) {
				checknum = "";
			} else {
				checknum = checknum.toString().trim();
			}

			if (namt == null) {
				namt = "";
			} else {
				namt = namt.toString().trim();
			}

			if (ndate == null) {
				String datetime1 = "";
				java.util.Date date = new java.util.Date();
				Timestamp tsp = new Timestamp(date.getTime());
				datetime1 = tsp.toString();
				ndate = datetime1;
			} else {
				ndate = ndate.toString().trim();
			}
			ndate = Utils.emptyStrReturn10LengthTimestamp(ndate)
					+ " 00:00:00.000";

			if (nremark == null) {
				nremark = "";
			} else {
				nremark = nremark.toString().trim();
			}
			if (exrate == null) {
				exrate = "1";
			} else {
				exrate = exrate.toString().trim();
			}
			if (rmbamt == null) {
				rmbamt = "0";
			} else {
				rmbamt = rmbamt.toString().trim();
			}
			if (orderbilltype == null) {
				orderbilltype = "";
			} else {
				orderbilltype = orderbilltype.toString().trim();
			}
			if (manunum == null) {
				manunum = "";
			} else {
				manunum = manunum.toString().trim();
			}
			if ((manunum.equals(""))) {
				strManunum = "(select c_manunum from " + tenantID
						+ ".tbt_checkbookh where c_checknum='" + checknum
						+ "')";
			} else {
				strManunum = "'" + manunum + "'";
			}

			if (!"".equals(namt)) {
				// 查找对应的CHECKNUM并且是预付款
				strSql = "select c_listno from tbt_paymentlist where c_type='A' and c_checknum='"
						+ checknum + "'";
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				String c_listno = null;
				Iterator it = al_Tmp.iterator();
				if (it.hasNext()) {

					al_Tmp2 = (ArrayList) it.next();
					c_listno = (al_Tmp2.get(0) == null) ? "" : al_Tmp2.get(0)
							.toString().trim();

				}

				// an existing advance payment for this check is not booked again
				if (c_listno == null || "".equals(c_listno)) {

					strSql = "update " + tenantID
							+ ".tbt_checkbookh set " + "c_bamt=isnull(c_bamt,0)+'"
							+ namt + "'," + "c_badvanceamt=isnull(c_badvanceamt,0)+'"
							+ namt + "'" + " where c_checknum='" + checknum + "'";
					dbManipulation.execUpdate(strSql);
					strSql = "update "
							+ tenantID
							+ ".tbt_checkbookh as ch set ch.c_status=if(ABS(isnull(ch.c_amt,0))>ABS(isnull(ch.c_bamt,0))) then '4' else '5' endif"
							+ " where ch.c_checknum='" + checknum + "'";
					dbManipulation.execUpdate(strSql);

					// 先获取listno的最大值
					strSql = "select max(isnull(c_listno,0))+1 from tbt_paymentlist";
					al_Tmp = dbManipulation.execSQL(strSql, 1);
					for (Iterator it2 = al_Tmp.iterator(); it2.hasNext();) {
						al_Tmp2 = (ArrayList) it2.next();
						listno = (al_Tmp2.get(0) == null) ? "" : al_Tmp2.get(0)
								.toString().trim();
					}

					if (orderbilltype.equals("S")) {
						strSql = "insert "
								+ tenantID
								+ ".tbt_paymentlist "
								+ "(c_listno,c_splnum,c_paydate,c_amt,c_remark,c_instocknum,"
								+ "c_checknum,c_paymode,c_shipmentnum,c_type,c_fornum,"
								+ "c_fornam,c_cursys,c_manunum,c_contractnum,c_ex1,c_ex2,c_orderbilltype"
								+ ") values ('"
								+ listno
								+ "',"
								+ "(select c_splnum from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),'"
								+ ndate
								+ "','"
								+ namt
								+ "','"
								+ Utils.pasteStr(nremark)
								+ "','','"
								+ checknum
								+ "',"
								+ "(select c_paymode from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),'','A',"
								+ "(select c_splnum from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ "(select c_splnam from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ "(select c_cursys from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ strManunum
								+ ","
								+ "(select mh.c_contractnum from "
								+ tenantID
								+ ".tbs_stockorderh as mh,"
								+ tenantID
								+ ".tbt_checkbookh as ch "
								+ " where mh.c_stockordernum = ch.c_manunum and ch.c_checknum='"
								+ checknum + "')," + "'" + exrate + "'," + "'" + rmbamt
								+ "','" + orderbilltype + "')";

						dbManipulation.execUpdate(strSql);
						strSql = "update " + tenantID
								+ ".tbs_stockorderh as sh set sh.c_bamt=isnull(sh.c_bamt,0)+'" + namt + "'"
								+ " where sh.c_stockordernum =(select ch.c_manunum from "
								+ tenantID
								+ ".tbt_checkbookh as ch where ch.c_checknum='"
								+ checknum + "')";
						dbManipulation.execUpdate(strSql);
						strSql = "update "
								+ tenantID
								+ ".tbs_stockorderh as sh set sh.c_balastatus=if(ABS(isnull(sh.c_amt,0))>ABS(isnull(sh.c_bamt,0))) then '2' else '3' endif"
								+ " where sh.c_stockordernum=(select ch.c_manunum from "
								+ tenantID
								+ ".tbt_checkbookh as ch where ch.c_checknum='"
								+ checknum + "')";

						dbManipulation.execUpdate(strSql);
					} else if (orderbilltype.equals("M")) {
						strSql = "insert "
								+ tenantID
								+ ".tbt_paymentlist "
								+ "(c_listno,c_splnum,c_paydate,c_amt,c_remark,c_instocknum,"
								+ "c_checknum,c_paymode,c_shipmentnum,c_type,c_fornum,"
								+ "c_fornam,c_cursys,c_manunum,c_contractnum,c_ex1,c_ex2,c_orderbilltype"
								+ ") values ('"
								+ listno
								+ "',"
								+ "(select c_splnum from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),'"
								+ ndate
								+ "','"
								+ namt
								+ "','"
								+ Utils.pasteStr(nremark)
								+ "','','"
								+ checknum
								+ "',"
								+ "(select c_paymode from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),'','A',"
								+ "(select c_splnum from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ "(select c_splnam from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ "(select c_cursys from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ strManunum
								+ ","
								+ "(select mh.c_contractnum from "
								+ tenantID
								+ ".tbs_machorderh as mh,"
								+ tenantID
								+ ".tbt_checkbookh as ch "
								+ " where mh.c_machordernum = ch.c_manunum and ch.c_checknum='"
								+ checknum + "')," + "'" + exrate + "'," + "'" + rmbamt
								+ "','" + orderbilltype + "')";

						dbManipulation.execUpdate(strSql);
						strSql = "update " + tenantID
								+ ".tbs_machorderh as mh set mh.c_bamt=isnull(mh.c_bamt,0)+'" + namt + "'"
								+ " where mh.c_machordernum = (select ch.c_manunum from "
								+ tenantID
								+ ".tbt_checkbookh as ch where ch.c_checknum='"
								+ checknum + "')";
						dbManipulation.execUpdate(strSql);
						strSql = "update "
								+ tenantID
								+ ".tbs_machorderh as mh set mh.c_balastatus=if(ABS(isnull(mh.c_amt,0))>ABS(isnull(mh.c_bamt,0))) then '2' else '3' endif"
								+ " where mh.c_machordernum = (select ch.c_manunum from "
								+ tenantID
								+ ".tbt_checkbookh as ch where ch.c_checknum='"
								+ checknum + "')";

						dbManipulation.execUpdate(strSql);
					} else {
						strSql = "insert "
								+ tenantID
								+ ".tbt_paymentlist "
								+ "(c_listno,c_splnum,c_paydate,c_amt,c_remark,c_instocknum,"
								+ "c_checknum,c_paymode,c_shipmentnum,c_type,c_fornum,"
								+ "c_fornam,c_cursys,c_manunum,c_contractnum,c_ex1,c_ex2,c_orderbilltype"
								+ ") values ('"
								+ listno
								+ "',"
								+ "(select c_splnum from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),'"
								+ ndate
								+ "','"
								+ namt
								+ "','"
								+ Utils.pasteStr(nremark)
								+ "','','"
								+ checknum
								+ "',"
								+ "(select c_paymode from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),'','A',"
								+ "(select c_splnum from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ "(select c_splnam from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ "(select c_cursys from "
								+ tenantID
								+ ".tbt_checkbookh where c_checknum='"
								+ checknum
								+ "'),"
								+ strManunum
								+ ","
								+ "(select mh.c_contractnum from "
								+ tenantID
								+ ".tbt_manufactureh as mh,"
								+ tenantID
								+ ".tbt_checkbookh as ch "
								+ " where mh.c_manunum = ch.c_manunum and ch.c_checknum='"
								+ checknum + "')," + "'" + exrate + "'," + "'" + rmbamt
								+ "','" + orderbilltype + "')";

						dbManipulation.execUpdate(strSql);
						strSql = "update " + tenantID
								+ ".tbt_manufactureh as mh set mh.c_bamt=isnull(mh.c_bamt,0)+'" + namt + "'"
								+ " where mh.c_manunum=(select ch.c_manunum from "
								+ tenantID
								+ ".tbt_checkbookh as ch where ch.c_checknum='"
								+ checknum + "')";
						dbManipulation.execUpdate(strSql);
						strSql = "update "
								+ tenantID
								+ ".tbt_manufactureh as mh set mh.c_balastatus=if(ABS(isnull(mh.c_amt,0))>ABS(isnull(mh.c_bamt,0))) then '2' else '3' endif"
								+ " where mh.c_manunum=(select ch.c_manunum from "
								+ tenantID
								+ ".tbt_checkbookh as ch where ch.c_checknum='"
								+ checknum + "')";
						dbManipulation.execUpdate(strSql);
					}

					return listno;
				}
				return "false";
			}
			return listno;
		}

		catch (Exception ex) {

			System.out.println("PaymentBean-->doStockbpaymentOK-->strSql:"
					+ strSql);
			log.writeLog("ERROR", "", "", "PaymentBean",
					"doStockbpaymentOK()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);

		} finally {
			try {

				dbManipulation.disConnect();
			} catch (Exception ignored) {
			}
		}
	}

	public void doStockpaymentOK(String checknum, String[] instocknums,
			String[] namts, String[] ndates, String[] nremarks)
			throws EJBException {
		DBManipulation1 dbManipulation = null;
		String instocknum = "";
		String namt = "";
		double amt = 0;
		String ndate = "";
		String nremark = "";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");

			if (checknum == null) {
				checknum = "";
			} else {
				checknum = checknum.toString().trim();
			}
			if (namts != null) {
				for (int i = 0; i < namts.length; i++) {
					instocknum = instocknums[i];
					if (instocknum == null) {
						instocknum = "";
					} else {
						instocknum = instocknum.toString().trim();
					}
					namt = namts[i];
					if (namt == null) {
						namt = "";
					} else {
						namt = namt.toString().trim();
					}
					amt = Double.parseDouble(namt);
					ndate = ndates[i];
					if (ndate == null) {
						ndate = "1900-01-01 00:00:00.000";
					} else {
						ndate = ndate.toString().trim();
					}
					if (ndate.length() <= 10) {
						ndate = ndate + " 00:00:00.000";
					}
					nremark = nremarks[i];
					if (nremark == null) {
						nremark = "";
					} else {
						nremark = nremark.toString().trim();
					}

					if (!"".equals(namt)) {
						strSql =
							"insert into tbt_paymentlist " +
							"(c_splnum,c_paydate,c_amt,c_remark,c_instocknum,c_checknum,c_paymode,c_type,c_fornum,c_fornam,c_cursys,c_manunum,c_contractnum) values ("
							+ "(select c_splnum from tbt_checkbookh where c_checknum='" + checknum + "')"
							+ ",'" + ndate + "','" + namt + "','" + nremark + "','" + instocknum + "','" + checknum + "'"
							+ ",(select c_paymode from tbt_checkbookh where c_checknum='" + checknum + "')"
							+ ",'P',"
							+ "(select c_splnum from tbt_checkbookh where c_checknum='" + checknum + "')"
							+ "," + "(select c_splnam from tbt_checkbookh where c_checknum='" + checknum + "')"
							+ "," + "(select c_cursys from tbt_checkbookh where c_checknum='" + checknum + "')"
							+ "," + "(select c_manunum from tbt_instockh where c_instocknum='" + instocknum + "')"
							+ "," + "(select mh.c_contractnum from tbt_manufactureh as mh,tbt_instockh as ih"
							+ " where mh.c_manunum = ih.c_manunum and ih.c_instocknum ='" + instocknum + "'))";

						dbManipulation.execUpdate(strSql);
						// checkbookd update
						strSql =
							"update DBA.tbt_checkbookd set c_bamt=isnull(c_bamt,0)+'"
							+ namt
							+ "'"
							+ " where c_checknum='"
							+ checknum
							+ "' and c_instocknum='"
							+ instocknum
							+ "'";
						dbManipulation.execUpdate(strSql);

						strSql =
							"update DBA.tbt_checkbookd set c_notbamt=isnull(c_totalamt,0)-isnull(c_bamt,0) "
							+ "where c_checknum='"
							+ checknum
							+ "' and c_instocknum='"
							+ instocknum
							+ "'";
						dbManipulation.execUpdate(strSql);

						//checkbookh update
						strSql =
							"update DBA.tbt_checkbookh set c_bamt=isnull(c_bamt,0)+'"
							+ namt
							+ "'"
							+ " where c_checknum='"
							+ checknum
							+ "'";
						dbManipulation.execUpdate(strSql);

						strSql =
							"update DBA.tbt_checkbookh as ch set ch.c_status=if(isnull(ch.c_amt,0)>isnull(ch.c_bamt,0)) then '4' else '5' endif where ch.c_checknum='" + checknum + "'";
						dbManipulation.execUpdate(strSql);

						// instockh update
						strSql =
							"update DBA.tbt_instockh set c_bamt=isnull(c_bamt,0)+'"
							+ namt
							+ "'"
							+ " where c_instocknum='"
							+ instocknum
							+ "'";
						dbManipulation.execUpdate(strSql);

						strSql =
							"update DBA.tbt_instockh set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then '1' else '2' endif where c_instocknum='" + instocknum + "'";
						dbManipulation.execUpdate(strSql);

						strSql =
							"update DBA.tbt_manufactureh as mh set mh.c_bamt=isnull(mh.c_bamt,0)+'"
							+ namt
							+ "'"
							+ " where mh.c_manunum=(select c_manunum from DBA.tbt_checkbookd where c_checknum='" + checknum + "' and c_instocknum='" + instocknum + "')";
						dbManipulation.execUpdate(strSql);
						strSql =
							"update DBA.tbt_manufactureh as mh set mh.c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then '2' else '3' endif where mh.c_manunum=(select c_manunum from DBA.tbt_checkbookd where c_checknum='" + checknum + "' and c_instocknum='" + instocknum + "')";
						dbManipulation.execUpdate(strSql);
					}
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "doStockpaymentOK()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {

			try {
				dbManipulation.disConnect();
			} catch (Exception ignored) {
			}
		}
	}

	public void doStockpaymentOK(
		String checknum,
		String[] instocknums,
		String[] namts,
		String[] ndates,
		String[] nremarks,
		String[] nbilltypes)
		throws EJBException
	{

		if (null != instocknums)
		{
			String[] nexrates = new String[instocknums.length];
			String[] nrmbamts = new String[instocknums.length];
			//设置默认值
			for (int i = 0; i < instocknums.length; i++)
			{
				nexrates[i] = "1";
				nrmbamts[i] = "0";
			}
			//调用有汇率的付款申请方法
			this.doStockpaymentOK(
				"DBA",
				checknum,
				instocknums,
				namts,
				ndates,
				nremarks,
				nbilltypes,
				nexrates,
				nrmbamts);
		}

	}

	public void doStockpaymentOK(String tenantID,String checknum,String[] instocknums,String[] namts,String[] ndates,String[] nremarks,String[] nbilltypes,String[] nexrates,String[] nrmbamts){
		DBManipulation1 dbManipulation = null;
		String instocknum = "";
		String namt = "";
		double amt = 0;
		String ndate = "";
		String nbilltype="";
		String nremark="";
		String exrate="";
		String rmbamt="";
	    String strSql="";
	    double sumamt=0;
		 try {
			dbManipulation = new DBManipulation1("usr");

			if (checknum==null) checknum="";else checknum=checknum.toString().trim();			

			//计算当前的预付款金额总额
			strSql = "select isnull(sum(isnull(c_amt,0)),0) as amt from "+tenantID+".tbt_advanceapplist where c_checknum='"+checknum+"'";
			ResultSet rs=dbManipulation.execSQL(strSql);
			if(rs.next()){
				sumamt=rs.getDouble("amt");			
			}

			if (namts!=null){
			 for (int i = 0; i < namts.length; i++) {
				 double advAmt=0;
				instocknum = instocknums[i];
				if (instocknum==null) instocknum="";else instocknum=instocknum.toString().trim();			

				namt = namts[i];				
				if (namt==null) namt="";else namt=namt.toString().trim();			
				amt = Double.parseDouble(namt);

				ndate = ndates[i];				
				if (ndate==null) ndate="1900-01-01 00:00:00.000";else ndate=ndate.toString().trim();			
				if (ndate.length()<=10) ndate=ndate+" 00:00:00.000";

				nremark = nremarks[i];				
				if (nremark==null) nremark="";else nremark=nremark.toString().trim();

				nbilltype = nbilltypes[i];				
				if (nbilltype==null) nbilltype="SIO";else nbilltype=nbilltype.toString().trim();

				exrate = nexrates[i];				
				if (exrate==null) exrate="1";else exrate=exrate.toString().trim();

				rmbamt = nrmbamts[i];				
				if (rmbamt==null) rmbamt="0";else rmbamt=rmbamt.toString().trim();
			
				
				// 先用预付款抵扣,剩余部分才作为本次付款金额
				double namt_tmp=0.0;
				if(sumamt>=Double.parseDouble(namt)){
					advAmt=Double.parseDouble(namt);
					namt_tmp=0.0;
					sumamt=sumamt-Double.parseDouble(namt);
				}else{
					advAmt=sumamt;
					namt_tmp=Double.parseDouble(namt)-sumamt;
					sumamt=0.0;
				}

				double rmbnamt_tmp=namt_tmp*Double.parseDouble(exrate);


				if (!"".equals(namt)){

			 		//业务数据
					strSql="insert tbt_paymentlist (c_splnum,c_paydate,c_amt,c_remark,c_instocknum,c_checknum,c_paymode,c_type,c_fornum,c_fornam,c_cursys,c_manunum,c_contractnum,c_ex1,c_ex2,c_shipmentnum) values " +
						   "((select c_splnum from tbt_checkbookh where c_checknum='"+checknum+"'),'"+ndate+"','"+namt_tmp+"','"+nremark+"','"+instocknum+"','"+checknum+"',"+
						   "(select c_paymode from tbt_checkbookh where c_checknum='"+checknum+"'),'P',(select c_splnum from tbt_checkbookh where c_checknum='"+checknum+"')," +
						   "(select c_splnam from tbt_checkbookh where c_checknum='"+checknum+"')," +
						   "(select c_cursys from tbt_checkbookh where c_checknum='"+checknum+"'),(select c_manunum from tbt_instockh where c_instocknum='"+instocknum+"')," +
						   "(select mh.c_contractnum from tbt_manufactureh as mh,tbt_instockh as ih where mh.c_manunum = ih.c_manunum and ih.c_instocknum ='"+instocknum+"'),'"+exrate+"','"+rmbnamt_tmp+"'," +
						   "(select ih.c_shipmentnum from tbt_instockh as ih where ih.c_instocknum ='"+instocknum+"'))";

							

					dbManipulation.execUpdate(strSql);
											
					strSql="update DBA.tbt_checkbookd set c_bamt=isnull(c_bamt,0)+'"+namt_tmp+"'"+" where c_checknum='"+checknum+"' and c_instocknum='"+instocknum+"'";
						
					dbManipulation.execUpdate(strSql);
												
					strSql="update DBA.tbt_checkbookh set c_bamt=isnull(c_bamt,0)+'"+namt_tmp+"'"+" where c_checknum='"+checknum+"'";
						
					dbManipulation.execUpdate(strSql);
					
						
					strSql="update DBA.tbt_checkbookh as ch set ch.c_status=if((isnull(ch.c_amt,0)-isnull(ch.c_deductfee,0))>isnull(ch.c_bamt,0)) then '4' else '5' endif where"+" ch.c_checknum='"+checknum+"'";
					
					dbManipulation.execUpdate(strSql);
					
					
					// 付款确认成功后,按照单据类型相应更新单据实付款(c_bamt)字段
					// 必须在更新ch状态后再更新ih状态!!!!!!!!!
					if (nbilltype.equals("SIO")){
						//先更新实付款
						strSql="update DBA.tbt_instockh set c_bamt=isnull((select sum(isnull(cd.c_newbamt,0)) from DBA.tbt_checkbookd as cd,DBA.tbt_checkbookh as ch where ch.c_checknum=cd.c_checknum and ch.c_status in ('4','5') and cd.c_instocknum='"+instocknum+"' ),0)" +
							   " where c_instocknum='"+instocknum+"'";
						dbManipulation.execUpdate(strSql);
						
						
					    //再根据实付款和总金额的大小关系更新balastatus
						strSql="update DBA.tbt_instockh set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then '1' else '2' endif where c_instocknum='"+instocknum+"'";
						dbManipulation.execUpdate(strSql);
						
						//更新制造单实付款
						//只有当结算状态in('2','5')时才累加实付款
						strSql ="update DBA.tbt_manufactureh as mh set mh.c_bamt="+
								"(select sum(isnull(ih.c_bamt,0)) from DBA.tbt_instockh as ih where ih.c_status in('2','5') and ih.c_manunum=(select c_manunum from DBA.tbt_checkbookd where c_checknum='"+checknum+"' and c_instocknum='"+instocknum+"')"+
								")"+" where mh.c_manunum=(select c_manunum from DBA.tbt_checkbookd where c_checknum='"+checknum+"' and c_instocknum='"+instocknum+"')";
						dbManipulation.execUpdate(strSql);
						
						//更新制造单结算状态
						strSql="update DBA.tbt_manufactureh as mh set mh.c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then '2' else '3' endif"+
						" where mh.c_manunum=(select c_manunum from DBA.tbt_checkbookd where c_checknum='"+checknum+"' and c_instocknum='"+instocknum+"')";
						dbManipulation.execUpdate(strSql);
					}
					else if (nbilltype.equals("SI")){	
						//先更新实付款
						strSql="update DBA.tbs_stockindepoth set c_bamt=isnull(c_bamt,0)+'"+namt_tmp+"'"+" where c_stockindnum='"+instocknum+"' and c_recmrk = 'I'";
						dbManipulation.execUpdate(strSql);
						
						//再根据实付款和总金额的大小关系更新balastatus
						strSql="update DBA.tbs_stockindepoth set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then '1' else '2' endif where c_stockindnum='"+instocknum+"' and c_recmrk = 'I'";
						dbManipulation.execUpdate(strSql);
					}
					else if (nbilltype.equals("SO")){ 
						//先更新实付款
						strSql="update DBA.tbs_stockindepoth set c_bamt=isnull(c_bamt,0)+'"+namt_tmp+"'"+" where c_stockindnum='"+instocknum+"' and c_recmrk = 'B'";
						dbManipulation.execUpdate(strSql);
						
						//再根据实付款和总金额的大小关系更新balastatus
						strSql="update DBA.tbs_stockindepoth set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then '1' else '2' endif where c_stockindnum='"+instocknum+"' and c_recmrk = 'B'";
						dbManipulation.execUpdate(strSql);
					}
					else if (nbilltype.equals("MI")){
						//先更新实付款
						strSql="update DBA.tbs_machindepoth set c_bamt=isnull(c_bamt,0)+'"+namt_tmp+"'"+" where c_machindnum='"+instocknum+"' ";
						dbManipulation.execUpdate(strSql);
						
						//再根据实付款和总金额的大小关系更新balastatus
						strSql="update DBA.tbs_machindepoth set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then '1' else '2' endif where c_machindnum='"+instocknum+"' ";
						dbManipulation.execUpdate(strSql);
					}
					else if(nbilltype.equals("MO")){ 
						//先更新实付款
						strSql="update DBA.tbs_drawoutdepoth set c_bamt=isnull(c_bamt,0)+'"+namt_tmp+"'"+" where c_drawoutindnum='"+instocknum+"' and c_drawtype = 'O'";
						dbManipulation.execUpdate(strSql);
						
						//再根据实付款和总金额的大小关系更新balastatus
						strSql="update DBA.tbs_drawoutdepoth set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then '1' else '2' endif where c_drawoutindnum='"+instocknum+"' and c_drawtype = 'O'";
						dbManipulation.execUpdate(strSql);
					}
					else{
						System.out.println("PaymentBean-->doStockpaymentOK-->付款确认操作的单据状态未知,请检查程序");
					}
					
					
				}
			 }
			}
		 }catch (Exception ex) {
			 System.out.println("PaymentBean-->doStockpaymentOK-->strSql:"+strSql);
			 log.writeLog("ERROR", "", "", "PaymentBean", "doStockpaymentOK()", ex.getMessage());
	           String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
	           throw new javax.ejb.EJBException(error);
		 }
		 finally {
			 try{
			 	dbManipulation.disConnect();
			 }catch(Exception e){}

		 }
	}

	/**
	 *根据付款确认金额为状态4或5预付款转入时更新其对应预付款单的余额
	 */
	public void updStockpaymentBAdvanceamt(String checknum) throws javax.ejb.EJBException{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		String strSql="";
		float ftbaamt = 0f;
		 try {
			dbManipulation = new DBManipulation1("usr");

			if (checknum==null) checknum="";else checknum=checknum.toString().trim();			

			//取得当前付款确认金额
			strSql = "select c_tbaamt from DBA.tbt_checkbookh where c_checknum='"+checknum+"'";
			al_Tmp=dbManipulation.execSQL(strSql,1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()){
				al_Tmp1=(ArrayList)it.next();

				String strtbaamt  = "";
				if (al_Tmp1.get(0)==null) strtbaamt="";else strtbaamt=al_Tmp1.get(0).toString().trim();
				strtbaamt=strtbaamt.equals("")?"0":strtbaamt;
				ftbaamt = new Float(strtbaamt).floatValue();
			}

			if (ftbaamt!=0){
				
				String checknum1 = "";
				String badvanceamt1 = "";
				float fbadvanceamt1 = 0f;
				strSql="select c_checknum,c_badvanceamt from DBA.tbt_checkbookh where c_billtype='P' and c_status in('4','5') and c_badvanceamt>0 and c_splnum=(select c_splnum from DBA.tbt_checkbookh where c_checknum='"+checknum+"')"+" order by c_checkdate"; 
				al_Tmp=dbManipulation.execSQL(strSql,2);
				for (it = al_Tmp.iterator(); it.hasNext() && ftbaamt>0;){
					al_Tmp1=(ArrayList)it.next();

					if (al_Tmp1.get(0)==null) checknum1="";else checknum1=al_Tmp1.get(0).toString().trim();
					if (al_Tmp1.get(1)==null) badvanceamt1="";else badvanceamt1=al_Tmp1.get(1).toString().trim();
					fbadvanceamt1 = new Float(badvanceamt1.equals("")?"0":badvanceamt1).floatValue();

					//ftbaamt>=fbadvanceamt1说明转入后余额为0
					if (ftbaamt>=fbadvanceamt1){						
						//余额为0
						strSql="update DBA.tbt_checkbookh set c_badvanceamt=0 where c_checknum='"+checknum1+"'";
						dbManipulation.execUpdate(strSql);

						ftbaamt=ftbaamt-fbadvanceamt1;
					}
					//ftbaamt<fbadvanceamt1说明转入后余额>0
					else{
						//余额>0
						strSql="update DBA.tbt_checkbookh set c_badvanceamt=isnull(c_badvanceamt,0)-"+ftbaamt+" where c_checknum='"+checknum1+"'";
						dbManipulation.execUpdate(strSql);

						ftbaamt = 0f;
					}
					
				}
			}
		 } 
		 catch (Exception ex) {
			 log.writeLog("ERROR", "", "", "PaymentBean", "updStockpaymentBAdvanceamt()", ex.getMessage());
	           String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
	           throw new javax.ejb.EJBException(error);
		 }
		 finally {
			 try{
			 	dbManipulation.disConnect();
			 }catch(Exception e){
			 	
			 }
		 }		
	}
	
	
	public String getBilltype(String checknum) throws javax.ejb.EJBException{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		String billtype = "";
		String strSql="";
		 try {
			dbManipulation = new DBManipulation1("usr");

			if (checknum==null) checknum="";else checknum=checknum.trim();			

			if (!checknum.equals("")){
				strSql="select isnull(c_billtype,'P') from tbt_checkbookh where c_checknum='"+checknum+"'";
				al_Tmp=dbManipulation.execSQL(strSql,1);
				Iterator it = al_Tmp.iterator();
				if (it.hasNext()){
					al_Tmp1=(ArrayList)it.next();
	
					if (al_Tmp1.get(0)==null) billtype="";else billtype=al_Tmp1.get(0).toString().trim();
				}
			}
		 }catch (Exception ex) {
			 log.writeLog("ERROR", "", "", "PaymentBean", "getBillType()", ex.getMessage());
	           String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
	           throw new javax.ejb.EJBException(error);
		 }
		 finally {
			 try{
			 	dbManipulation.disConnect();
			 }catch(Exception e){}
		 }
		return billtype;
	}







	public org.dom4j.Document getPaymentlistbytype(String billtype,String bcheckdate,String echeckdate,int pageCount,int pageIndex,String helpmark,String strwhere) throws javax.ejb.EJBException{
		return getPaymentlistbytype(billtype,bcheckdate,echeckdate,pageCount,pageIndex,helpmark,strwhere,"");
	}



	public org.dom4j.Document getPaymentlistbytype(String billtype,String bcheckdate,String echeckdate,int pageCount,int pageIndex,String helpmark,String strwhere,String strorder) throws javax.ejb.EJBException{
		return getPaymentlistbytype(billtype,bcheckdate,echeckdate,pageCount,pageIndex,helpmark,strwhere,strorder,"");
	}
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



		
		
		/**
		 * 返回一个表示付款的表头的XML
		 * @param tenantID String 数据库ID
		 * @param  billtype String 单据种类
		 * @param  bcheckdate String 会计日期开始时间
		 * @param  echeckdate String 会计日期结束时间
		 * @param pageCount int 每页显示行数
		 * @param pageIndex int 当前页第几页
		 * @param helpmark String 查询条件
		 * @param  status String 状况
		 * @param  order String 排序
		 * @param  usr_id, 当前用户名
		 * @return StringBuffer -- 返回XML
		 */
		public StringBuffer getFXmlCheckbookh(String tenantID, String  billtype, String bcheckdate,
		String echeckdate,int  pageCount, int pageIndex, String helpmark, String status, String order, String  usr_id, String strwhere)
		{
			StringBuffer strXML = new StringBuffer(""); 
			
			DBManipulation1 dbManipulation = null;
			DBManipulation1 dbManipulation1=null;
			String strSql ="";
			ArrayList al_Tmp = new ArrayList();
			ArrayList al_Tmp2 = new ArrayList();
			ArrayList al_Tmp3 = new ArrayList();
			ArrayList al_Tmp4 = new ArrayList();
			String colnum = "";
			String tbcheckdate = "";
			String techeckdate = "";
			int byear = 0;
			int eyear = 0;
			
			String strStatus ="";


			int count = 0;
			String strUsr="";
			String purflag="";
			try
			{
				tenantID = Utils.getTenantID(tenantID);
				dbManipulation = new DBManipulation1("usr", tenantID);
				//获取用户主栏语言代码
				String language=optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
				language=Utils.nullToDefault(language,"zh-cn");

				usr_id = Utils.nullToSpace(usr_id);
				if(!usr_id.equals("")){
				  String dspflag = usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dsp");//付款申请管理,权限为c_dsp
				  if(!(dspflag.trim().equals("T"))){
					String isDspdpt = usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dspdpt");//管部门的权限是否有效 
					String dptadminfalg= optSesEJB.getOptVal(tenantID,"PURADMINMODE");
					if(dptadminfalg==null){
						dptadminfalg="";
					}				
					String usr_num = "";//职员号
					String usrnam = "";//用户号
					Vector v_usr = usrPrmSesEJB.getUsrInf(tenantID, usr_id);
					if (null != v_usr && v_usr.size() > 0) {
						usr_num = v_usr.get(3).toString().trim();
						usrnam = v_usr.get(0).toString().trim();
					}		
					if(dptadminfalg.trim().equals("M")){	
						HashMap hmDptcod = new HashMap();
						ArrayList alDptcod = new ArrayList();
						String stfnumS="''";				
						 //利用用户号获取部门code					
						hmDptcod = entUsrSes.getDptmanager(tenantID,usrnam);
						alDptcod = (ArrayList)hmDptcod.get("Record");
						for(int i=0;i<alDptcod.size();i++){
							String str = entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
							if(!str.trim().equals("")){
								stfnumS +=","+str;
							}
						}
						if(isDspdpt.equals("T")){
							String dptcod = "";
							Vector vectorDptcod = null;
							if (dptadminfalg.equals("M")) {
		
								vectorDptcod = entUsrSes.getDptNumAndNamViaStfNum(tenantID, usr_num);
								if (null != vectorDptcod && vectorDptcod.size() > 0) {
									dptcod = (String) vectorDptcod.get(0);
								}
								if (null == dptcod) {
									dptcod = "";
								}
							}
							if(!dptcod.equals("")){
								String stf=entUsrSes.getStfnum(dptcod);
								if(!stf.trim().equals(""))
								{
									if(stfnumS.indexOf(stf)==-1){
										stfnumS +=","+stf;
									}
								}
							}
						}
						int nI = stfnumS.indexOf(usr_num);
						if(nI==-1){
							stfnumS +=","+"'"+usr_num+"'";
						}
						strUsr = " and (c.c_operator in ("+stfnumS+") or c.c_applymancod in ("+stfnumS+")) ";
					}
					else{
						strUsr = " and (c.c_operator = '"+usr_num+"' or c.c_applymancod = '"+usr_num+"') ";
					}
				  }
				}
				//分包工控师权限判断
				Vector v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
				if(v.contains(usr_id)){
					purflag="Y";
				}			
				if(bcheckdate == null || bcheckdate.equals("")){
					tbcheckdate = "1900-01-01";
				}else{
					byear = Integer.parseInt(bcheckdate.trim().substring(0,4));
					if((byear%4!=0||byear%100==0)&&byear%400!=0&&bcheckdate.trim().substring(5,7).trim().equals("02")&&bcheckdate.trim().substring(8,10).trim().equals("29")){
						bcheckdate = bcheckdate.trim().substring(0,8).trim() + "28";
					}
					tbcheckdate = bcheckdate.trim();
				}
				if(echeckdate == null||echeckdate.equals("")){
					techeckdate = "3000-01-01";
				}else {
					eyear = Integer.parseInt(echeckdate.trim().substring(0,4));
					if((eyear%4!=0||eyear%100==0)&&eyear%400!=0&&echeckdate.trim().substring(5,7).trim().equals("02")&&echeckdate.trim().substring(8,10).trim().equals("29")){
						echeckdate = echeckdate.trim().substring(0,8).trim() + "28";
					}
					techeckdate = echeckdate.trim();
				}

				helpmark = Utils.nullToSpace(helpmark);
				helpmark = Utils.specialReal(helpmark);
				//关键字中'替换成''
				helpmark = Utils.pasteStr(helpmark);
				String strHelpMark = "";
				if (helpmark.equals(""))
				{
					strHelpMark = "";
				}
				else
				{
					strHelpMark = " and (lower(isnull(c.c_checknum,'')) like lower('%"+helpmark+"%')"+
					" or lower(c.c_checkdate) like lower('%"+helpmark+"%') "+
					" or lower(isnull(c.c_splnam,'')) like lower('%"+helpmark+"%') "+
					" or lower(isnull(c.c_amt,'')) like lower('%"+helpmark+"%') "+
					" or lower(isnull(c.c_bamt,'')) like lower('%"+helpmark+"%') "+
					" or lower(isnull(c.c_manunum,'')) like lower('%"+helpmark+"%') "+
					" or lower(isnull(c.c_status,'')) like lower('%"+helpmark+"%')) ";
				}

				status = Utils.nullToSpace(status);
				if(status.equals(""))
					strStatus = " and (c.c_status <> '0') ";
					else{
						strStatus = " and (c.c_status='" +status.replace("'", "''") + "') ";
					}

					order = Utils.nullToSpace(order);
					order = Utils.specialReal(order);
					//关键字中'替换成''
					order = Utils.pasteStr(order);

					if ("".equals(order)) {
						order = " order by c.c_checknum";
					}

					String strdate = "";
					String strstatus = "";
					strdate = " and c.c_checkdate between '" + tbcheckdate + "' and '" + techeckdate + "' ";

					billtype = billtype.trim();

					strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

					strXML.append("<root>");

					HashMap hmPrint=null;
					ArrayList alPrint=null;
					int incount = 0;
					String datasource="T0197E";//表示默认打印模板
					String documentnum="";					//模板代码
					String documentname="";					//模板名称
					String documentype="";					//模板类型
					String documenturl="";					//URl
					hmPrint=documentSes.getDocumentTempletList(datasource);
					if(hmPrint!=null){
						alPrint=(ArrayList)hmPrint.get("Record");
					}
					if(alPrint != null){
						incount = alPrint.size();
					}
					if (incount==1){
						datasource=((ArrayList)alPrint.get(0)).get(5).toString().trim();			//单据模板中的数据模板
						documentnum=((ArrayList)alPrint.get(0)).get(0).toString().trim();					//模板代码
						documentname=((ArrayList)alPrint.get(0)).get(1).toString().trim();					//模板名称
						documentype=((ArrayList)alPrint.get(0)).get(7).toString().trim();					//模板类型
						documenturl=((ArrayList)alPrint.get(0)).get(6).toString().trim();					//URl
					}
					strXML.append("<setting>");
					strXML.append("<item name=\"datasource\">"+datasource+"</item>");
					strXML.append("<item name=\"documentnum\">"+documentnum+"</item>");
					strXML.append("<item name=\"documenturl\">"+documenturl+"</item>");
					strXML.append("<item name=\"documentype\">"+documentype+"</item>");
					strXML.append("<item name=\"documentname\">"+documentname+"</item>");
					strXML.append("<item name=\"incount\">"+incount+"</item>");
					strXML.append("</setting>");

					strXML.append("<metadata category=\"grid\">");

					strXML.append("<rows name=\"grid1\">");

					strXML.append("<head>");
					if(language.equals("en-us")){
						strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">"
								+ "Choose"
								+ "</column>");
					}
					else{
						strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">"
								+ "选择"
								+ "</column>");
					}
					ModSesBean modSes = new ModSesBean();
					ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"T0197E", "c_qryord", "", " ", "");
					String c_colnum = ""; 		//列名英文
					String c_coldftnam = ""; 	//列名默认名称
					String c_colcurnam = ""; 	//列现有名字
					String c_dsplbl = ""; 		//隐藏标签
					String c_inputtyp = ""; 	//输入方式
					String c_datatyp = "";		//数据类型
					String c_editflg = "";		//可编辑标记
					String c_length = "";		//列长度
					String c_colenam = "";		//列英文名字
					String cdslstid = "";		//下拉列表ID
					int chcknum = 0;
					int plnum = 0;
					int billtypenum = 0;
					String[] colnums = new String[arraylist.size() + 2];
					for(int i = 0; i < arraylist.size(); i++){     //把类型转换为ContGrid中描述的类型
						c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
								: ((ArrayList) arraylist.get(i)).get(12).toString().trim();
								c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
										: ((ArrayList) arraylist.get(i)).get(1).toString().trim();
										c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
												: ((ArrayList) arraylist.get(i)).get(2).toString().trim();
												c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
														: ((ArrayList) arraylist.get(i)).get(21).toString().trim();
														c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
																: ((ArrayList) arraylist.get(i)).get(3).toString().trim();
																c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
																		: ((ArrayList) arraylist.get(i)).get(15).toString().trim();
																		c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
																				: ((ArrayList) arraylist.get(i)).get(16).toString().trim();
																				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
																						: ((ArrayList) arraylist.get(i)).get(17).toString().trim();
																						c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
																								: ((ArrayList) arraylist.get(i)).get(18).toString().trim();
																						cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? ""
																								: ((ArrayList) arraylist.get(i)).get(22).toString().trim();

																						colnums[i] = c_colnum;

																						if(c_editflg.equals("Y")){
																							if(c_inputtyp.equals("S")){
																								c_inputtyp = "co";
																							}else if(c_inputtyp.equals("T")){
																								c_inputtyp = "txt";
																							}else if(c_inputtyp.equals("D")){
																								c_inputtyp = "calendar";
																							}else if(c_inputtyp.equals("C")){
																								c_inputtyp = "ch";
																							}else if(c_inputtyp.equals("R")){
																								c_inputtyp = "ra";
																							}else if(c_inputtyp.equals("I")){
																								c_inputtyp = "img";
																							}else{
																								c_inputtyp = "ed";
																							}
																						}else{
																							c_inputtyp = "ro";
																						}

																						if(c_datatyp.equals("C")){
																							c_datatyp = "str";
																						}else if(c_datatyp.equals("N")){
																							c_datatyp = "int";
																						}else{
																							c_datatyp = "str";
																						}

																						if(c_dsplbl.equals("Y")){
																							c_dsplbl = "false";
																						} else {
																							c_dsplbl = "true";
																						}
																						if(c_colnum.equals("c_contractnum")){
																							colnum += "case when (isnull(c.c_orderbilltype,'T') = 'S') " +
																									"then (select m.c_contractnum from "+tenantID+".tbs_stockorderh as m " +
																									"where m.c_stockordernum = c.c_manunum) " +
																									"when(isnull(c.c_orderbilltype,'T') = 'M') " +
																									"then  (select m.c_contractnum from "+tenantID+".tbs_machorderh as m " +
																										"where m.c_machordernum = c.c_manunum) " +
																										"when(isnull(c.c_orderbilltype,'T') = 'T') " +
																										"then (select m.c_contractnum from "+tenantID+".tbt_manufactureh as m " +
																											"where m.c_manunum = c.c_manunum) end as c_contractnum,";
																							
																						}else if(c_colnum.equals("c_stfnam")){
																							colnum += "st.c_stfnam,";
																						}else if(c_colnum.equals("c_unpaidAmt")){	//未支付金额
																							colnum += "(isnull(c.c_amt,0.00)-isnull(c.c_bamt,0.00)) as unpaidAmt,";
																						}else if(c_colnum.equals("c_manuwamt")||c_colnum.equals("c_orderbilltypeStr")||c_colnum.equals("c_instwamt")||c_colnum.equals("c_amountPay")||colnums[i].equals("c_actuaPaid")){
																							colnum += "'' ,";
																						}else if(c_colnum.equals("c_checknum") ){
																							colnum += "c."+c_colnum + ",";
																							chcknum = i;
																						}else if(c_colnum.equals("c_splnum")  ){
																							colnum += "c."+c_colnum + ",";
																							plnum = i;
																						}else if(c_colnum.equals("c_purOrder") || c_colnum.equals("c_inStrokno")){
																							colnum +="'',";
																							c_inputtyp = "slink";
																						}
																						else{
																							colnum += "c."+c_colnum + ",";
																						}
																						strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl
																								+ "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length
																								+ "\">" + ("zh-cn".equals(language) ? Utils.specialCharForXml(c_colcurnam)
																										: Utils.specialCharForXml(c_colenam)) + "</column>");
					}
					strXML.append("<column id=\"c_manunum\"  hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">"
							+ ("zh-cn".equals(language) ? "订单号数据" : "Purchase No. Data")
							+ "</column>");

					strXML.append("<column id=\"c_orderbilltype\"  hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">"
							+ ("zh-cn".equals(language) ? "单据类型数据" : "Document type Data")
							+ "</column>");

					colnums[arraylist.size()] = "c_manunum";
					colnums[arraylist.size()+1] = "c_orderbilltype";
					billtypenum = arraylist.size() + 1;
					colnum += "'',''"; //一列为订单号数据。另一列为所属种类数据

					if(language.equals("en-us")){
						if("Y".equals(purflag)){
							strXML.append("<column id=\"confirm\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"192\">"
									+ "Operation"
									+ "</column>");
						}else{
							strXML.append("<column id=\"confirm\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">"
									+ "Operation"
									+ "</column>");
						}
					}else {
						if("Y".equals(purflag)){
							strXML.append("<column id=\"confirm\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"192\">"
									+ "操作"
									+ "</column>");
						}else{
							strXML.append("<column id=\"confirm\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">"
									+ "操作"
									+ "</column>");
						}
					}

					strXML.append("</head>");
					strSql = "select " + colnum + " from " + tenantID + ".tbt_checkbookh as c,"+tenantID+".ta_stfcod as st "+
					"where c.c_applymancod *= st.c_stfnum and c.c_billtype='" + billtype.replace("'", "''")+"' " +
							strdate + strStatus + strHelpMark + strUsr+strwhere+order;
					al_Tmp = dbManipulation.execSQL(strSql, colnums.length);
					Iterator it = al_Tmp.iterator();
					while(it.hasNext()){
						al_Tmp2 = (ArrayList)it.next();
						if(!(count < pageCount * (pageIndex - 1) || count >= pageCount * pageIndex)){
							String checknum = al_Tmp2.get(chcknum) == null ? "" : al_Tmp2.get(chcknum).toString().trim();
							String splnum = al_Tmp2.get(plnum) == null ? "" : al_Tmp2.get(plnum).toString().trim();
							String orderbilltype = al_Tmp2.get(billtypenum) == null ? "" : al_Tmp2.get(billtypenum).toString().trim();
							strXML.append("<row id=\"" + checknum+ "\">");
							strXML.append("<cell>0</cell>");
							for(int i=0;i<colnums.length;i++) {
								String temp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim();
								
								if(colnums[i].equals("c_amt") || colnums[i].equals("c_bamt") || colnums[i].equals("c_amountPay") || colnums[i].equals("c_actuaPaid") || colnums[i].equals("c_manuwamt") || 
										colnums[i].equals("c_instwamt")){//金额
									if(temp.equals("")||temp==null){
										temp = "0.00";
									}
								}
								else if(colnums[i].equals("c_exrate")){//汇率默认赋值
									if(temp.equals("")||temp==null){
										temp="1";
									}
								}
								else if(colnums[i].equals("c_orderbilltypeStr")){
									if("".equals(temp)||temp==null){//所属种类默认赋值
										temp="";
									}
								}else if(colnums[i].equals("c_purOrder")){
									if("".equals(temp)||temp==null){//订单号默认赋值
										temp = "^selcsaleC";
									}
								}else if(colnums[i].equals("c_inStrokno")){
									if("".equals(temp)||temp==null){//入库单号默认赋值
										temp = "^selcsaleR";
									}
								}else if(colnums[i].equals("c_status")){
									if(!temp.equals("")&&temp!=null){
										switch (Integer.parseInt(temp)) {   
										case 0:  
											temp = "作废"; 
											break;  
										case 1:  
											temp = "录入"; 
											break;  
										case 2:  
											temp = "确认";  
											break;
										case 3:  
											temp = "申请付款";  
											break; 
										case 4:  
											temp = "审批退回";  
											break; 
										case 5:  
											temp = "审批通过";  
											break; 
										case 6:  
											temp = "部分支付";  
											break; 
										case 7:  
											temp = "支付完成"; 
											break; 
										default:  
											temp = "录入"; 
										}   
									}else{
										temp = "录入"; 
									}

								}
								strXML.append("<cell>" + Utils.specialCharForXml(temp) + "</cell>");
							}
							if(language.equals("en-us")){
								if ("Y".equals(purflag)) {
									strXML.append("<cell>"
											+ Utils .specialCharForXml("<a href=\"javascript:apply('"
												+ checknum
												+ "','ok')\" name=\"operateButton\" class=\"newQuote\" >"
												+ "Confirm"
												+ "</a>"
												+ " "
												+ "<a href=\"javascript:apply('"
												+ checknum
												+ "','finish')\" name=\"operateButton\" class=\"newQuote2\" >"
												+ "endPayment" + "</a>")
											+ "</cell>");
								} else {
									strXML.append("<cell>"
											+Utils .specialCharForXml(
												"<a href=\"javascript:apply('"
												+ checknum
												+ "','ok')\" name=\"operateButton\" class=\"newQuote\" >"
												+ "Confirm" + "</a>")+"</cell>");
								}
							} else {
								if ("Y".equals(purflag)) {
									strXML.append("<cell>"
											+Utils .specialCharForXml(
												"<a href=\"javascript:apply('"
												+ checknum
												+ "','ok')\" name=\"operateButton\" class=\"newQuote\" >"
												+ "确认</a>" + " "
												+"<a href=\"javascript:apply('"+checknum+"','finish')\" name=\"operateButton\" class=\"newQuote2\" >强制结束</a>")+"</cell>");
								} else {
									strXML.append("<cell>"
											+Utils
											.specialCharForXml("<a href=\"javascript:apply('"
												+ checknum
												+ "','ok')\" name=\"operateButton\" class=\"newQuote\" >"
												+ "确认" + "</a>")+"</cell>");
								}
							}
							strXML.append("</row>");
						}
						count ++;
					}
					strXML.append("</rows>");
					strXML.append("</metadata>");
					strXML.append("</root>");
				return strXML;
			}
			catch(Exception ex)
			{
				System.out.println("PaymentBean-->getFXmlCheckbookh-->strSql:"+strSql);
				System.out.println("PaymentBean-->getFXmlCheckbookh-->strXML:"+strXML);
				log.writeLog("ERROR", "", "", "PaymentBean", "getFXmlCheckbookh()", ex.getMessage());
				 String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
				throw new EJBException(error);
			}
			finally
			{
				try
				{
					dbManipulation.disConnect();
				}
				catch(Exception ex)
				{
					System.out.println("PaymentBean-->getFXmlCheckbookh():关闭数据库失败");
				}
			}
		}
	

    // Builds and runs the payment checkbook query for a user, then returns the
    // formatted rows and column names.
    public HashMap getCheckbookXmlh(HashMap hmpa) {
        String tenantID = (String) hmpa.get("tenantID");
        if ("".equals(tenantID) || tenantID == null) {
            tenantID = "DBA";
        }

        String usr_id = (String) hmpa.get("usr_id");

        String billtype = (String) hmpa.get("billtype");// 单据类型
        if ("".equals(billtype) || billtype == null) {
            billtype = "P";
        }
        String bcheckdate = (String) hmpa.get("bcheckdate");// 开始日期,结束日期
        if ("".equals(bcheckdate) || bcheckdate == null) {
            bcheckdate = " and c.c_checkdate between '1900-01-01";
        }
        String echeckdate = (String) hmpa.get("echeckdate");
        if ("".equals(echeckdate) || echeckdate == null) {
            echeckdate = "' and '3000-01-01' ";
        }
        String status = (String) hmpa.get("status");// 状态
        if ("".equals(status) || status == null) {
            status = "and (c.c_status='2' or c.c_status='4' or c.c_status='7') ";
        }
        String strwhere = (String) hmpa.get("strwhere");// 附加查询条件
        if (strwhere == "" || strwhere == null) {
            strwhere = "";
        }
        
        String billno = (String) hmpa.get("billno");// 单据编号,逗号分隔
        if (billno == "" || billno == null) {
            billno = "";
        }
        String strUsr = "";
        String strSql = "";
        String colnum = "";
        String strSql1 = "";
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_T = new ArrayList();
        ArrayList al_T2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        int count = 0;
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        try {
            // 判断组织管理级别,部门经理权限管理
            if (!usr_id.equals("")) {
                // 判断是否查询所有人数据
                String dspflag = usrPrmSesEJB.getOneModprm(usr_id,
                        "Stkpayapp", "c_dsp");
                if (!dspflag.trim().equals("T")) {// 不是查询所有
                    String isDspdpt = usrPrmSesEJB.getOneModprm(usr_id,
                            "Stkpayapp", "c_dspdpt");
                    String dptadminfalg = optSesEJB.getOptVal(tenantID,
                            "PURADMINMODE");
                    if (dptadminfalg == null) {
                        dptadminfalg = "";
                    }

                    String usr_num = "";
                    String usrnam = "";
                    Vector v_usr = usrPrmSesEJB.getUsrInf(tenantID,
                            usr_id);
                    if (v_usr != null && v_usr.size() > 0) {
                        usr_num = v_usr.get(3).toString().trim();// 员工编号
                        usrnam = v_usr.get(0).toString().trim();// 员工姓名
                    }
                    if (dptadminfalg.trim().equals("M")) {
                        HashMap hmDptcod = new HashMap();
                        ArrayList alDptcod = new ArrayList();
                        String stfnumS = "''";
                        hmDptcod = entUsrSes.getDptmanager(tenantID, usrnam);
                        alDptcod = (ArrayList) hmDptcod.get("Record");
                        for (int i = 0; i < alDptcod.size(); i++) {
                            String str = entUsrSes.getStfnum(((ArrayList) alDptcod
                                    .get(i)).get(0).toString().trim());
                            if (!str.trim().equals("")) {
                                stfnumS += "," + str;
                            }
                        }
                        if (isDspdpt.equals("T")) {
                            String dptcod = "";
                            Vector vectorDptcod = null;
                            if (dptadminfalg.equals("M")) {
                                vectorDptcod = entUsrSes
                                        .getDptNumAndNamViaStfNum(
                                tenantID, usr_num);
                                if(vectorDptcod != null && vectorDptcod.size() > 0){
                                    dptcod = (String) vectorDptcod.get(0);
                                }
                            	if (dptcod == null){
                            		dptcod = "";
                            	}
                            }
                            if (!dptcod.equals("")) {
                                String stf = entUsrSes.getStfnum(dptcod);
                                if (!stf.trim().equals("")) {
                                    if (stfnumS.indexOf(stf) == -1)
                                        stfnumS += "," + stf;
                                }
                            }
                        }
                        int nI = stfnumS.indexOf(usr_num);
                        if (nI == -1) {
                            stfnumS += "," + "'" + usr_num + "'";
                        }
                        strUsr = " and (c.c_operator in (" + stfnumS
                                + ") or c.c_applymancod in (" + stfnumS
                                + ")) ";
                    } else {
                        strUsr = " and (c.c_operator = '" + usr_num
                                + "' or c.c_applymancod = '" + usr_num + "') ";
                    }
                }
            }
            String strWhere = "";
            if (!"".equals(billno)) {
                // 转义单引号,防止SQL注入
                billno = billno.replace("'", "''");
                billno = billno.replaceAll(",", "','");
                strWhere += " and c_checknum in ('" + billno + "') ";
            }

            String[] colnums = { "c_checknum", "c_manunum",
                    "c_orderbilltype", "c_contractnum", "c_addedtaxinvoice",
                    "c_shipmentnum", "c_splnam", "c_stfnam", "c_checkdate",
                    "c_payterm", "c_paymode", "c_bank", "c_bankaccounts",
                    "c_cursys", "c_exrate", "c_amt", "c_bamt", "unpaidAmt",
                    "c_remark", "c_accounttype", "totalPayamt", "totalBamt",
                    "totalUnpaidAmt" };

            String colWhere = bcheckdate + echeckdate + status + strUsr
                    + strwhere + strWhere;
            colWhere = colWhere.replaceAll("c\\.", "cc.");
            for (int i = 0; i < colnums.length; i++) {
                if (colnums[i].equals("c_contractnum")) {// 合同号
                    colnum += "case when (isnull(c.c_orderbilltype,'T') = 'S') then (select m.c_contractnum from "
                            + tenantID
                            + ".tbs_stockorderh as m where m.c_stockordernum = c.c_manunum) "
                            + "when(isnull(c.c_orderbilltype,'T') = 'M') then  (select m.c_contractnum from "
                            + tenantID
                            + ".tbs_machorderh as m where m.c_machordernum = c.c_manunum) "
                            + "when(isnull(c.c_orderbilltype,'T') = 'T') then (select m.c_contractnum from "
                            + tenantID
                            + ".tbt_manufactureh as m where m.c_manunum = c.c_manunum) end as c_contractnum,";
                } else if (colnums[i].equals("c_stfnam")) {// 申请人姓名
                    colnum += "st.c_stfnam,";
                } else if (colnums[i].equals("unpaidAmt")) {
                    colnum += "(isnull(c.c_amt,0.00)-isnull(c.c_bamt,0.00)) as unpaidAmt,";
                } else if ("totalPayamt".equals(colnums[i])) {
                    colnum += "(select sum(isnull(cc.c_amt,0)) from DBA.tbt_checkbookh as cc where cc.c_billtype='P' and cc.c_splnam=c.c_splnam "
                            + colWhere + ")as totalPayamt,";
                } else if ("totalBamt".equals(colnums[i])) {
                    colnum += "(select sum(isnull(cc.c_bamt,0)) from DBA.tbt_checkbookh as cc where cc.c_billtype='P' and cc.c_splnam=c.c_splnam "
                            + colWhere + ")as totalBamt,";
                } else if ("totalUnpaidAmt".equals(colnums[i])) {
                    colnum += "(select sum(isnull(cc.c_amt,0.00)-isnull(cc.c_bamt,0.00))  from DBA.tbt_checkbookh as cc where cc.c_billtype='P' and cc.c_splnam=c.c_splnam "
                            + colWhere + ")as totalUnpaidAmt,";
                } else {
                    colnum += "c." + colnums[i] + ",";
                }
            }

            if (colnum.lastIndexOf(",") != -1) {
                colnum = colnum.substring(0, colnum.lastIndexOf(","));
            }
            dbManipulation = new DBManipulation1("usr", tenantID);
            strSql = "select " + colnum + " from " + tenantID
                    + ".tbt_checkbookh as c," + tenantID
                    + ".ta_stfcod as st "
                    + "where c.c_applymancod *= st.c_stfnum and c.c_billtype='"
                    + "P" + "' " + bcheckdate + echeckdate + status + strUsr
                    + strwhere + strWhere + " order by c.c_checknum";
            al_Tmp = dbManipulation.execSQL(strSql, colnums.length);
            Iterator it = al_Tmp.iterator();
            int t = 0;
            String splnam = "";
            while (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                ArrayList al = new ArrayList();
                ArrayList al3 = new ArrayList();
                String tmp = al_Tmp2.get(6) == null ? "" : al_Tmp2.get(6)
                        .toString().trim();
                // 供应商变化时插入一行空行
                if (!"".equals(splnam) && !splnam.equals(tmp)) {
                    for (int i = 0; i < colnums.length + 3; i++) {
                        al3.add("");
                    }
                    t++;
                    arraylist.add(al3);
                }
                String checknum = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0)
                        .toString().trim();
                for (int i = 0; i < colnums.length; i++) {
                    String temp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i)
                            .toString().trim();
                    
                    if (colnums[i].equals("c_checkdate")
                            || colnums[i].equals("c_payterm")) {// 日期
                        if (temp != null && !temp.equals("1900-01-01")) {
                            temp = temp.substring(0, 10);
                        } else {
                            temp = "";
                        }
                    } else if (colnums[i].equals("c_amt")
                            || colnums[i].equals("c_bamt")
                            || colnums[i].equals("amountPay")
                            || colnums[i].equals("actuaPaid")) {// 总金额,已付款,本次付款
                        if (temp.equals("") || temp == null) {
                            temp = "0.00";
                        }
                    } else if (colnums[i].equals("c_exrate")) {// 汇率
                        if (temp.equals("") || temp == null) {
                            temp = "1";
                        }
                    } else if (colnums[i].equals("c_orderbilltype")) {// 依据单据类型
                        if (billtype.equals("P")) {
                            if (temp.equals("S") || temp == null) {
                                temp = "采购订单";
                            } else if (temp.equals("M") || temp == null) {
                                temp = "外加工单";
                            } else {
                                temp = "采购订单";
                            }
                        }
                    } else if (colnums[i].equals("c_shipmentnum")) {// 出货单号
                        String orderbilltype = al_Tmp2.get(2) == null ? "" : al_Tmp2
                                .get(2).toString().trim();
                        String contractnum = al_Tmp2.get(3) == null ? "" : al_Tmp2
                                .get(3).toString().trim();
                        String manunum = al_Tmp2.get(1) == null ? "" : al_Tmp2
                                .get(1).toString().trim();
                        if ((orderbilltype.equals("") || orderbilltype
                                .equals("T")) && temp.equals("")) {
                            strSql1 = " select m.c_manunum,s.c_shipmentnum "
                                    + " from tbt_manufactureh m,tbt_shipmenth s "
                                    + " where  m.c_contractnum=s.c_contractnum and m.c_contractnum<>''"
                                    + " and m.c_contractnum='" + contractnum
                                    + "'" + " and m.c_manunum='" + manunum
                                    + "'";
                            al_T = dbManipulation.execSQL(strSql1, 2);
                            Iterator mc = al_T.iterator();
                            while (mc.hasNext()) {
                                al_T2 = (ArrayList) mc.next();
                                if (al_T2.size() > 0) {
                                    temp = al_T2.get(1).toString() + ","
                                            + temp;
                                }
                            }
                            if (temp.lastIndexOf(",") != -1) {
                                temp = temp.substring(0, temp.lastIndexOf(","));
                            }
                        }
                    } else if (colnums[i].equals("paymentDate")) {// 付款日期
                        if (temp.equals("") || temp == null) {
                            java.util.Date date = new java.util.Date();
                            temp = new Timestamp(date.getTime()).toString()
                                    .substring(0, 10);
                        }
                    } else if (colnums[i].equals("c_splnam")) {// 供应商
                        splnam = temp;
                    } else if ("c_accounttype".equals(colnums[i])) {// 账户类型
                        if ("1".equals(temp)) {
                            temp = "公司";
                        } else if ("2".equals(temp)) {
                            temp = "个人";
                        } else {
                            temp = "";
                        }
                    }
                    al.add(temp);
                }
                arraylist.add(al); // 添加到arraylist中
                count++;
            }
            String strcolumns = "checknum,manunum,orderbilltype,contractnum,addedtaxinvoice,shipmentnum,splnam,"
                    + "stfnam,checkdate,payterm,paymode,bank,bankaccounts,"
                    + "cursys,exrate,amt,bamt,unpaidAmt,remark"
                    + ",accounttype,totalPayamt,totalBamt,totalUnpaidAmt";
            hm.put("Record", arraylist);
            hm.put("allCount", String.valueOf(count));
            hm.put("columns", strcolumns);
            return hm;

        } catch (Exception ex) {
            System.out.println("SaleConSesBean-->getCheckbookXmlh-->strSql="
                    + strSql);
            log.writeLog("ERROR", "", "", "SaleConSesBean",
                    "getCheckbookXmlh", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {// conn null
            }
        }

    }



	
	/**付款通知单查询
	 *hmpa有以下参数：tenantID，usr_id,
	 *billtype,bcheckdate,echeckdate,status,strwhere,billno
	 *tenantID--------租户ID
	 *usr_id-------操作用户
	 *billtype-------类型
	 *bcheckdate-------开始付款通知单录入日期
	 *echeckdate-------结束付款通知单录入日期
	 *status-------状态
	 *strwhere-------单据条件
	 *billno-------只显示符合billno的单据
	 * @param hmpa 查询参数
	 * @return Record、allCount、columns
	 */
	public HashMap getDecCheckbookXmlh(HashMap hmpa) {
		String tenantID = (String)hmpa.get("tenantID");//租户ID
		if("".equals(tenantID) || tenantID==null){
			tenantID="DBA";
		}
		String usr_id = (String)hmpa.get("usr_id");
		String billtype = (String)hmpa.get("billtype");//类型
		if("".equals(billtype) || billtype==null){
			billtype="P";
		}
		billtype = billtype.replace("'", "''");
		String bcheckdate = (String)hmpa.get("bcheckdate");//开始日期
		if("".equals(bcheckdate) || bcheckdate==null){
			bcheckdate=" and c.c_checkdate between '1900-01-01";
		}
		String echeckdate = (String)hmpa.get("echeckdate");//结束日期
		if("".equals(echeckdate) || echeckdate==null){
			echeckdate="' and '3000-01-01' ";
		}
		String status = (String)hmpa.get("status");//状态
		if(!"".equals(status)&&status!=null){
			status = " and (c.c_status='"+status.replace("'", "''")+"') ";
		}else{
			status=" and (c.c_status='2' or c.c_status='4' or c.c_status='7') ";
		}
		String strwhere = (String)hmpa.get("strwhere");//单据条件
		if("".equals(strwhere) || strwhere==null){
			strwhere="and isnull(c.c_manunum,'')=''";
		}
		String billno = (String)hmpa.get("billno");//只显示符合billno的单据
		if(billno == "" || billno==null){
			billno="";
		}
		
		
		String strUsr = "";
		String strSql= "";
		String colnum = "";
		String strSql1= "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al=new ArrayList();
		ArrayList al3 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		int count = 0;
		HashMap hm=new HashMap();	
		
		DBManipulation1 dbManipulation = null;
		
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			String language="";//使用的语言
			 language =optSesEJB.getOptUsrSet(tenantID,usr_id, "LANGUAGEFLG");//获取用户参数（语言）
			language = Utils.nullToDefault(language,"zh-cn");
			
			usr_id = Utils.nullToSpace(usr_id);
			if (!usr_id.equals("")){
				String dspflag = usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dsp");//获取当前模块权限
				if (!dspflag.trim().equals("T")){
					String isDspdpt = usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dspdpt");//是否允许浏览全部部门人员单据
					String dptadminfalg="";
					dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");//获取采购管理模式
					if (dptadminfalg == null)
						dptadminfalg = "";
					String usr_num="";
					String usrnam="";
					Vector v_usr = usrPrmSesEJB.getUsrInf(tenantID,usr_id);
					if (v_usr != null && v_usr.size() >0){
						usr_num = v_usr.get(3).toString().trim(); //人员号
						usrnam = v_usr.get(0).toString().trim();
					}
					if (dptadminfalg.trim().equals("M")){ //部门经理模式
						HashMap hmDptcod = new HashMap();
						ArrayList alDptcod = new ArrayList();
						String stfnumS="''";
						hmDptcod = entUsrSes.getDptmanager(tenantID,usrnam);//获取部门经理
						alDptcod = (ArrayList)hmDptcod.get("Record");
						for (int i=0;i<alDptcod.size();i++){
							String str = entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
							if (!str.trim().equals("")){
								stfnumS = stfnumS + "," + str;
							}
						}
						if (isDspdpt.equals("T")){	//允许浏览同部门下的人员单据
							String dptcod = "";
							String stf = "";
							Vector vectorDptcod = null;
							if (dptadminfalg.equals("M"))	{	//部门经理模式
								vectorDptcod =entUsrSes.getDptNumAndNamViaStfNum(tenantID,usr_num);//通过人员号获取部门
								if (vectorDptcod != null && vectorDptcod.size()>0)
									dptcod = (String)vectorDptcod.get(0); //部门号
								if (dptcod == null) 
									dptcod = "";
							}
							if (!dptcod.equals("")){
								stf = entUsrSes.getStfnum(dptcod);
								if (!stf.trim().equals("")){
									if (stfnumS.indexOf(stf) == -1)
										stfnumS = stfnumS + "," + stf;
								}
							}
						}
						int nI = stfnumS.indexOf(usr_num);
						if (nI == -1)
							stfnumS = stfnumS + "," + "'"+usr_num+"'";
						strUsr = " and (c.c_operator in ("+ stfnumS +") or c.c_applymancod in ("+ stfnumS +")) ";
					}else
						strUsr = " and (c.c_operator = '"+usr_num+"' or c.c_applymancod = '"+ usr_num +"') ";
				}
			}
			String strWhere="";
			if(!"".equals(billno)){
				billno = billno.replace("'", "''");
				billno = billno.replaceAll(",", "','");
				strWhere =" and c.c_checknum in ('"+billno+"')";
			}
			String colWhere = (bcheckdate+
					echeckdate+
					status+
				strUsr+
				strwhere+strWhere);
			colWhere=colWhere.replaceAll("c\\.", "cc.");
			String colnums[] = {"c_checknum","purOrder","c_manunum","orderbilltypeStr",
					"c_orderbilltype","manuwamt","inStrokno","instwamt","c_contractnum",
					"c_addedtaxinvoice","c_shipmentnum","c_splnam","c_stfnam","c_checkdate",
					"c_payterm","c_paymode","c_bank","c_bankaccounts","c_cursys",
					"c_exrate","c_amt","c_bamt","unpaidAmt","amountPay","actuaPaid","c_remark",
					"c_status","c_splnum"
					,"totalPayamt","totalBamt","totalUnpaidAmt"
					};
			for(int i=0;i<colnums.length;i++){
				if(colnums[i].equals("c_contractnum")){
					//合同号需要转换
					colnum+="case when (isnull(c.c_orderbilltype,'T') = 'S') then "+
						"(select m.c_contractnum from "+tenantID+".tbs_stockorderh as m where m.c_stockordernum = c.c_manunum) "+
						"when(isnull(c.c_orderbilltype,'T') = 'M') then "+
						" (select m.c_contractnum from "+tenantID+".tbs_machorderh as m where m.c_machordernum = c.c_manunum) "+
						"when(isnull(c.c_orderbilltype,'T') = 'T') then "+
						"(select m.c_contractnum from "+tenantID+".tbt_manufactureh as m where m.c_manunum = c.c_manunum) end as c_contractnum,";
				}else if(colnums[i].equals("c_stfnam")){
					colnum+="st.c_stfnam,";
				}else if(colnums[i].equals("unpaidAmt")){
					//未付金额
					colnum+="(isnull(c.c_amt,0.00)-isnull(c.c_bamt,0.00)) as unpaidAmt,";
				}else if(colnums[i].equals("purOrder")||colnums[i].equals("manuwamt")||colnums[i].equals("inStrokno")
						||colnums[i].equals("orderbilltypeStr")||colnums[i].equals("instwamt")
						||colnums[i].equals("amountPay")||colnums[i].equals("actuaPaid")
				){//为空
					colnum+="'' ,";
				}else if(colnums[i].equals("c_orderbilltype")){
					colnum+="case when (isnull(c.c_orderbilltype,'T') = 'S') then "+
						"'采购订单(进销存)' "+
						"when(isnull(c.c_orderbilltype,'T') = 'M') then "+
						" '外加工单' "+
						"when(isnull(c.c_orderbilltype,'T') = 'T') then "+
						"'采购订单' end as c_orderbilltype,";
				}else if("totalPayamt".equals(colnums[i])){//货款合计
					colnum+="(select sum(isnull(cc.c_amt,0)) from DBA.tbt_checkbookh as cc "+
						"where cc.c_billtype='"+billtype+"' and cc.c_splnam=c.c_splnam "+colWhere+")as totalPayamt,";
				}else if("totalBamt".equals(colnums[i])){//已付合计
					colnum+="(select sum(isnull(cc.c_bamt,0)) from DBA.tbt_checkbookh as cc "+
					"where cc.c_billtype='"+billtype+"' and cc.c_splnam=c.c_splnam "+colWhere+")as totalBamt,";
				}else if("totalUnpaidAmt".equals(colnums[i])){//未付合计
					colnum+="(select sum((isnull(cc.c_amt,0.00)-isnull(cc.c_bamt,0.00))) from DBA.tbt_checkbookh as cc "+
						"where cc.c_billtype='"+billtype+"' and cc.c_splnam=c.c_splnam "+colWhere+")as totalUnpaidAmt,";
				}else{
					colnum+="c."+colnums[i]+",";
				}
			}
			if(colnum.lastIndexOf(",")!=-1){
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}
			
			strSql = "select "+colnum+
							" from "+tenantID+".tbt_checkbookh as c,"+tenantID+".ta_stfcod as st " +
							"where c.c_applymancod *= st.c_stfnum "+
							"and c.c_billtype='"+billtype+"' " +bcheckdate+echeckdate+status+strUsr+strwhere+strWhere+
							" order by c.c_checknum";


			
			al_Tmp = dbManipulation.execSQL(strSql, colnums.length);
			Iterator it = al_Tmp.iterator();//添加迭代器
		
			String splnam = "";//供应商名称
			int t = 0;
			while(it.hasNext()){
				al_Tmp2 =(ArrayList)it.next();
				 al=new ArrayList();
				al3 = new ArrayList();
				String checknum = al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim();
				
				String splnum = al_Tmp2.get(20)==null?"":al_Tmp2.get(20).toString().trim();
				String orderbilltype = al_Tmp2.get(2)==null?"":al_Tmp2.get(2).toString().trim();
				String tmp = al_Tmp2.get(11)==null?"":al_Tmp2.get(11).toString().trim();//供应商名称
				//供应商变化时插入一行空行
				if("".equals(splnam)){
				}else{
					if(splnam.equals(tmp)){
					}else{
						for(int i=0;i<(colnums.length+2+1);i++){
							al3.add("");
						}
						t++;
						arraylist.add(al3);
					}
				}
				for(int i=0;i<colnums.length;i++){
					String temp = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
					if(colnums[i].equals("c_amt")||colnums[i].equals("c_bamt")||colnums[i].equals("amountPay")
							||colnums[i].equals("actuaPaid")||colnums[i].equals("manuwamt")||colnums[i].equals("instwamt")
					){
						if(temp.equals("")||temp==null){
							temp="0.00";
						}
					}
					if(colnums[i].equals("c_exrate")){
						if(temp.equals("")||temp==null){
							temp="1";
						}
					}
					if(colnums[i].equals("orderbilltypeStr")){
						if("".equals(temp)||temp==null){
							temp="";
						}
					}
					if(colnums[i].equals("purOrder")){
						if(temp==null){
							temp="";
						}
					}
					if(colnums[i].equals("inStrokno")){
						if(temp==null){
							temp="";
						}
					}
					if(colnums[i].equals("c_splnam")){
						splnam = temp;
					}
					al.add(temp);
				}			
				arraylist.add(al);
				count++;
			}
			String strcolumns="checknum,purOrder,manunum,orderbilltypeStr,orderbilltype,manuwamt,inStrokno,instwamt,contractnum,addedtaxinvoice,shipmentnum,splnam,stfnam,checkdate,payterm,paymode,bank,bankaccounts,cursys,exrate,amt,bamt,unpaidAmt,amountPay,actuaPaid,remark,status,splnum,totalPayamt,totalBamt,totalUnpaidAmt";//列名
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			hm.put("columns", strcolumns);
		} catch (Exception ex) {
			System.out.println("PaymentBean-->getDecCheckbookXmlh-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "PaymentBean",
					"getDecCheckbookXmlh()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				System.out.println("PaymentBean-->getDecCheckbookXmlh():"+"关闭数据库失败");
			}			
		}
		return hm;
	}

	public HashMap getcheckbookd(String status) throws  EJBException{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp  = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList  arraylist=new ArrayList();
		HashMap hm= new HashMap();
		
		int count =0;
		
		String strSql="";
		String strSql2="";
		String strcolumns ="instocknum,billtype,delivstatus,addedtaxinvoice,manunum,contractnum,shipmentnum,newbamt,deductfee,exrate,amountPay,actuaPaid,paymentDate,remark,splnam";
		String[] colnums;
		String strstatus="";
		String allchecknum="";
		String splnam = "";
		colnums = strcolumns.split(",");
		int precision1 ;
		try{
			dbManipulation = new DBManipulation1("usr");
			String precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision, "2");
			precision1 =Integer.parseInt(precision);
			
			if (status==null) status=""; else status=status.trim();
			if(status.equals("")){
				strstatus = "";
			}else{
				String[] statusList = status.split("'\\s*,\\s*'", -1);
				StringBuffer statusIn = new StringBuffer();
				for(int s = 0; s < statusList.length; s++){
					if(s > 0) statusIn.append("','");
					statusIn.append(escapeLiteral(statusList[s]));
				}
				strstatus = "and h.c_status in ('"+statusIn.toString()+"')";
			}
			strSql = "select h.c_checknum from tbt_checkbookh as h,tba_splcod as s,ta_stfcod as sc where h.c_splnum *= s.c_splnum and h.c_applymancod *= sc.c_stfnum "+strstatus+"";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it=al_Tmp.iterator();
			while (it.hasNext()){
				al_Tmp2 = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				if("".equals(allchecknum)){
					allchecknum="'"+escapeLiteral(al_Tmp2.get(0)) + "'";
				}else{
					allchecknum=allchecknum+","+"'"+escapeLiteral(al_Tmp2.get(0)) + "'";
					
				}
			}
			if(!"".equals(allchecknum)){
			strSql = "select cd.c_instocknum,cd.c_billtype,'' ,cd.c_addedtaxinvoice,cd.c_manunum,case when (cd.c_billtype = 'SI' or cd.c_billtype = 'SO') then (select m.c_contractnum from tbs_stockorderh as m where m.c_stockordernum = cd.c_manunum) when(cd.c_billtype = 'MI' or cd.c_billtype = 'MO') then  (select m.c_contractnum from tbs_machorderh as m where m.c_machordernum = cd.c_manunum) when(cd.c_billtype = 'SIO') then (select m.c_contractnum from tbt_manufactureh as m where m.c_manunum = cd.c_manunum) end as c_contractnum,cd.c_shipmentnum,cd.c_newbamt,cd.c_deductfee,ch.c_exrate,isnull(cd.c_newbamt,0)-isnull(cd.c_deductfee,0),(isnull(cd.c_newbamt,0)-isnull(cd.c_deductfee,0))*ch.c_exrate,'' ,cd.c_remark,isnull(s.c_splnam,'') from tbt_checkbookd as cd,tbt_checkbookh as ch,tba_splcod as s where ch.c_splnum *= s.c_splnum and ch.c_checknum = cd.c_checknum and cd.c_checknum in ("+allchecknum+") order by s.c_splnam,ch.c_checknum desc,cd.c_instocknum ";
			strSql2 = "select sum(isnull(cd.c_newbamt,0)),sum(isnull(cd.c_deductfee,0)),isnull(s.c_splnam,'') from tbt_checkbookd as cd,tbt_checkbookh as ch,tba_splcod as s where ch.c_splnum *= s.c_splnum and ch.c_checknum = cd.c_checknum and cd.c_checknum in ("+allchecknum+") group by s.c_splnam ";
			al_Tmp  = new ArrayList();
			al_Tmp3  = new ArrayList();
			al_Tmp  = dbManipulation.execSQL(strSql,colnums.length);
			al_Tmp3  = dbManipulation.execSQL(strSql2,3);
			for(int x = 0; x < al_Tmp.size();x++){
			
				ArrayList al  = new ArrayList();
				ArrayList as = new ArrayList();
				al_Tmp2 = (ArrayList) al_Tmp.get(x);
				String billtype = "SIO";
				for(int i = 0; i <colnums.length ; i++){
					String instocknum = al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim();
			
					String temp = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
				if(colnums[i].equals("billtype")){
						if(temp==null)temp="SIO";
						billtype=temp;
							if(temp.equals("SI"))temp="采购入库";
							else if(temp.equals("SO"))temp="采购退货出库";
							else if(temp.equals("MI"))temp="外加工入库";
							else if(temp.equals("MO"))temp="外加工出库";
							else if(temp.equals("SIO"))temp="采购入库单";
					}else if(colnums[i].equals("delivstatus")){
						String orderbilltype = al_Tmp2.get(1)==null?"SIO":al_Tmp2.get(1).toString().trim();
						if(orderbilltype.equals("SIO"))
						{
						ArrayList bookNum = new ArrayList();
						ArrayList bookStat = new ArrayList();
						HashMap bookSMap = new HashMap();
						bookNum.add(instocknum);
						bookStat.add(orderbilltype);
						bookSMap.put("bookNum", bookNum);
						bookSMap.put("bookStat", bookStat);
						ArrayList shipResult = getInstockShipFlg(bookSMap);
						if(shipResult!=null&&shipResult.size()!=0)
						{
							for(int j=0;j<shipResult.size();j++)
							{
								temp=shipResult.get(j)==null?"":shipResult.get(j).toString().trim();
								if(temp.equals("")){
									temp="未发";
								}else if(temp.equals("1")){
									temp="部分发货";
								}
								else if(temp.equals("4")){
									temp="";
								}
								else{
									temp="已全部发货";
								}
							}
						}else{
							temp="入库单不存在";
						}
					} else{
						temp="";
					}
					}else if(colnums[i].equals("newbamt")){
						if(!temp.equals("") && temp != null){
							temp =new BigDecimal(temp).setScale(precision1,BigDecimal.ROUND_HALF_DOWN).toString();
						}else{
							temp="0.00";
						}
					}else if(colnums[i].equals("deductfee")){
						if(!temp.equals("") && temp != null){
							temp =new BigDecimal(temp).setScale(precision1,BigDecimal.ROUND_HALF_DOWN).toString();
						}else{
							temp="0.00";
						}
					}else if (colnums[i].equals("amountPay")) {
						if (!temp.equals("") && temp != null) {
							temp = new BigDecimal(temp).setScale(precision1,
									BigDecimal.ROUND_HALF_DOWN).toString();
						} else {
							temp = "0.00";
						}
					}else if (colnums[i].equals("actuaPaid")) {
						if (!temp.equals("") && temp != null) {
							temp = new BigDecimal(temp).setScale(precision1,
									BigDecimal.ROUND_HALF_DOWN).toString();
						} else {
							temp = "0.00";
						}
					}else if (colnums[i].equals("paymentDate")) {
						if (temp.equals("") || temp == null) {
							java.util.Date date = new java.util.Date();
							temp =  new Timestamp(date.getTime()).toString().substring(0, 10);
						}
					}
					
					al.add(Utils.specialCharForXml(temp));		
						as.add("");
					}
				String tep = "0.00";
				for(int t = 0; t < al_Tmp3.size(); t ++){
					if(al_Tmp2.get(14).equals(((ArrayList)al_Tmp3.get(t)).get(2))){
							tep = ((ArrayList)al_Tmp3.get(t)).get(0).toString().trim();
						}
					}
				tep =new BigDecimal(tep).setScale(precision1,BigDecimal.ROUND_HALF_DOWN).toString();
				al.add(Utils.specialCharForXml(tep));
				as.add("");
				tep = "0.00";
				for(int t = 0; t < al_Tmp3.size(); t ++){
					if(al_Tmp2.get(14).equals(((ArrayList)al_Tmp3.get(t)).get(2))){
						tep = ((ArrayList)al_Tmp3.get(t)).get(1).toString().trim();
					}
				}
				tep =new BigDecimal(tep).setScale(precision1,BigDecimal.ROUND_HALF_DOWN).toString();
				al.add(Utils.specialCharForXml(tep));
				as.add("");
				// a blank row separates the groups of each supplier
				if(x == 0){
					splnam = al_Tmp2.get(14) == null ? "":al_Tmp2.get(14).toString().trim();
				}else if(x > 0 && !splnam.equals(al_Tmp2.get(14))){
					arraylist.add(as);
					count++;
					splnam = al_Tmp2.get(14) == null ? "":al_Tmp2.get(14).toString().trim();
				}
				arraylist.add(al);	
				count++;
				
				}
			}
		
			strcolumns=strcolumns +",newbamtAll,deductfeeAll";
			hm.put("Record",arraylist);
			hm.put("allCount", String.valueOf(count));
			hm.put("columns", strcolumns);
			return hm; 
		}catch ( Exception ex ) {
			System.out.println("strSql:" + strSql);
			log.writeLog("ERROR","","","PaymentBean","getcheckbookd()",ex.getMessage());
		 	String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
		 	throw new EJBException(error);
		}
		finally
		{    
			try{   
				dbManipulation.disConnect();
			}catch(Exception e){
			}
		} 
	}

		public String setVouchernum(String checknum, String vouchernum)
		throws EJBException {
	String strSql="";
	String accflg="0";
	DBManipulation1 dManipulation = null;
	try {
		dManipulation = new DBManipulation1("usr");
		// single quotes are doubled so the values stay inside their literals
		strSql = "update DBA.tbt_checkbookh set c_vouchernum='"+(vouchernum==null?null:vouchernum.replace("'","''"))+"' where c_checknum='"+(checknum==null?null:checknum.replace("'","''"))+"'";
		dManipulation.execUpdate(strSql);
		accflg="1";
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		try {

			dManipulation.disConnect();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	return accflg;

}	
	public HashMap getfeepayment(String tenantID,String status,String usr_id) throws  EJBException
	{
		return getfeepayment(tenantID,status,usr_id,"");
	}

	// single quotes are doubled so the value stays inside its literal
	private static String escapeLiteral(Object value){
		return String.valueOf(value).replace("'","''");
	}
	
	// 对账信息情况查询
	public String[] getChregisterCount(String tenantID, String billtype,
			String bcheckdate, String echeckdate, String helpmark,
			String usr_id, String strwhere) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String[] status = { "0", "0", "0", "0", "0", "0", "0", "0","0" };
		String strSql = "";
		int count = 0;
		HashMap stfid = new HashMap();
		String tbcheckdate = "";
		String techeckdate = "";
		int byear = 0;
		int eyear = 0;
		String strUsr = "";
		try {
			if (tenantID == null)
				tenantID = "";
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
			if (usr_id == null)
				usr_id = "";
			usr_id = usr_id.trim();
			stfid = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id);
			// 拥有watalltrk权限的用户统计全部记录，否则只统计与本人相关的记录
			String flag="N";
			Vector v =usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk",new Character('U'));
			if(v.contains(usr_id))
				flag="Y";
			if("N".equals(flag))
				strSql = "select count(*) from DBA.tbt_gathering_m as tm where (isnull(tm.c_gesnum,'')<>''and '"+stfid.get(("c_stf_id"))+"' in (select distinct c_stfnum from tba_usrges where tm.c_gesnum=c_gesnum) or tm.c_subnam='"+stfid.get(("c_stf_id"))+"' or isnull(tm.c_gesnum,'')='')";
			else if("Y".equals(flag))
				strSql = "select count(*) from DBA.tbt_gathering_m ";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) != null
						&& !al_Tmp2.get(0).toString().trim().equals(""))
					status[count] = al_Tmp2.get(0).toString().trim();
				else
					status[count] = "0";
				count++;
			}
			// 按状态逐项统计
			for(int i=0;i<8;i++){
				if("N".equals(flag))
					strSql = "select count(*) from DBA.tbt_gathering_m as tm where (isnull(tm.c_gesnum,'')<>''and '"+stfid.get(("c_stf_id"))+"' in (select distinct c_stfnum from tba_usrges where tm.c_gesnum=c_gesnum) or tm.c_subnam='"+stfid.get(("c_stf_id"))+"' or isnull(tm.c_gesnum,'')='')  and c_status='"+i+"'";
				else if("Y".equals(flag)){
					if(i==5)
						strSql = "select count(*) from DBA.tbt_gathering_m where c_status='" + i
								+ "' and c_settdate is null";
					else if(i==6)
						strSql = "select count(*) from DBA.tbt_gathering_m where c_status='5'" + " and c_settdate is not null";
					else
						strSql = "select count(*) from DBA.tbt_gathering_m where c_status='" + i
								+ "'";
				}
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				it = al_Tmp.iterator();
				if (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					if (al_Tmp2.get(0) != null
							&& !al_Tmp2.get(0).toString().trim().equals(""))
						status[count] = al_Tmp2.get(0).toString().trim();
					else
						status[count] = "0";
					count++;
				}	
			}			
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getChregisterCount()", ex
					.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				System.out.println("PaymentBean-->getChregisterCount():关闭数据库失败");
				throw new EJBException(ex.getMessage());
			}
		}
		return status;
	}

	
	
	/**
	 * 得到应付单列表供用户点选
	 * @param billtype            String 单据类型
	 * @param bcheckdate           String 日期条件（起始）
	 * @param echeckdate          String 日期条件（截止）
	 * @param pageCount          int 每页行数
	 * @param pageIndex          int 当前页数
	 * @param helpmark           String  模糊条件
	 * @param status 状态
	 * @param order 排序
	 * @param usr_id 用户ID
	 * @param strwhere String 条件（方法内置为空）
	 * @return strXml         StringBuffer 返回xml格式
	 */
	public StringBuffer getXmlCheckbookh(String tenantID, String billtype,
			String bcheckdate,String echeckdate,int pageCount, int pageIndex,
			String helpmark, String status,String order,String usr_id,
			String strwhere) {
		StringBuffer strXML = new StringBuffer("");
		DBManipulation1 dbManipulation = null;
		DBManipulation1 dbManipulation1 = null;
		
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_T = new ArrayList();
		ArrayList al_T2 = new ArrayList();
		String colnum="";
		strwhere = "";
		String tbcheckdate="";
		String techeckdate="";
		int byear=0;
		int eyear=0;
		String strSql="";
		String strSql1="";
		String strSq2 = "";
		String strStatus="";
		int count=0;
		String strUsr = "";
		String purflag = "";//是否属于splcontroller权限组
		String root = "";

		String c_colnum="";//列号
		String c_coldftnam="";
		String c_colcurnam="";//中文列名
		String c_dsplbl="";//是否隐藏
		String c_inputtyp="";//输入方法
		String c_datatyp="";//交换数据类型
		String c_editflg="";//是否可编辑
		String c_length="";//列的宽度
		String c_colenam = "";//英文列名
		String cdslstid="";//列清单代码
		int unpaidAmtnum = 0;//待付金额所在的列
		int exratenum = 0;//汇率所在的列
		int connum = 0;//合同号所在的列
		int mannum = 0;//生产单号/业务单号所在的列

		int billtypenum  = 0;//单据类型所在的列
		int voucher_num = 0;//原始凭证所在的列
		String syspath = "";//系统文件保存路径
		String allCount = "0";//查询结果总数
		try{
			syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr",tenantID);
			//获得语言标志
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,"LANGUAGEFLG");
			//取默认值zh-cn
			language = Utils.nullToDefault(language,"zh-cn");
			//对空值变成空字符
			usr_id = Utils.nullToSpace(usr_id);
			if(!usr_id.equals("")){
				//采购模块 显示所有部门的付款申请单的权限
				String dspflag = usrPrmSesEJB.getOneModprm(usr_id, "Stkpayapp", "c_dsp");
				if(!dspflag.trim().equals("T")){
					//采购模块 显示本部门的付款申请单
					String isDspdpt = usrPrmSesEJB.getOneModprm(usr_id, "Stkpayapp", "c_dspdpt");
					//选项PURADMINMODE的值为M时，按部门控制可见的经办人
					String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");//控制
					if( dptadminfalg == null)
						dptadminfalg = "";
					//取员工编号
					String usr_num = "";
					String usrnam = "";
					//取用户信息
					Vector v_usr = usrPrmSesEJB.getUsrInf(tenantID, usr_id);
					if (v_usr != null && v_usr.size()>0) {
						usr_num = v_usr.get(3).toString().trim();
						usrnam = v_usr.get(0).toString().trim();
					}
					if (dptadminfalg.trim().equals("M")) {
						//获取经办人所在部门员工信息
						HashMap hmDptcod = new HashMap();
						ArrayList alDptcod = new ArrayList();
						String stfnumS = "''";
						hmDptcod = entUsrSes.getDptmanager(tenantID,usrnam);//单位部门员工
						alDptcod = (ArrayList)hmDptcod.get("Record");
						for(int i=0;i<alDptcod.size();i++){
							String str = entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
							if(!str.trim().equals("")){
								stfnumS += ","+str;
							}
						}
						if( isDspdpt.equals("T")) {
							//增加本部门人员
							String dptcod = ""; //部门编号
							Vector vectorDptcod = null;
							if( dptadminfalg.equals("M")) {
								vectorDptcod = entUsrSes.getDptNumAndNamViaStfNum(tenantID, usr_num);
								if( vectorDptcod != null && vectorDptcod.size()>0 ){
									dptcod = (String)vectorDptcod.get(0);
								}
								if( dptcod == null) {
									dptcod = "";
								}
							} 
							if( !dptcod.equals("") ){
								String stf = entUsrSes.getStfnum(dptcod);//根据部门编号获取数据
								if( !stf.trim().equals("") && stfnumS.indexOf(stf) == -1) {
									stfnumS += ","+stf;//员工编号的前一部分
								}
							}
						}
						int nI = stfnumS.indexOf(usr_num);
						if( nI == -1) {
							stfnumS += ","+"'"+usr_num+"'";//员工编号的后一部分 --> 员工编号（经办人或付款经办人）
						}
						strUsr = " and (c.c_operator in ("+stfnumS+") or c.c_applymancod in ("+stfnumS+")) ";
					} else {
						//只显示经办人/申请人为本人的记录
						strUsr = " and (c.c_operator = '"+usr_num+"' or c.c_applymancod = '"+usr_num+"') ";//查询条件
					}
				}
			}
			
			//判断用户是否属于splcontroller权限组
			Vector v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", new Character('U'));
			if(v.contains(usr_id)){
				purflag = "Y";
			}
			
			//起始日期
			if (bcheckdate != null && !bcheckdate.equals("")){
				byear = Integer.parseInt(bcheckdate.trim().substring(0,4));
				if((byear % 4 != 0 || byear % 100 == 0) && byear % 400 != 0){
					if ( bcheckdate.trim().substring(5,7).trim().equals("02") && bcheckdate.trim().substring(8,10).trim().equals("29")){
						//非闰年2月只有28天
						bcheckdate=bcheckdate.trim().substring(0,8).trim()+"28";
					}
				}
				tbcheckdate=bcheckdate.trim();
			}
			else {
				tbcheckdate="1900-01-01";
			}
			
			//终止日期
			if (echeckdate != null && !echeckdate.equals("") ){
				eyear = Integer.parseInt(echeckdate.trim().substring(0,4));
				if((eyear % 4 != 0 || eyear % 100 == 0) && eyear % 400 != 0){
					if ( echeckdate.trim().substring(5,7).trim().equals("02") && echeckdate.trim().substring(8,10).trim().equals("29")){
						//非闰年2月只有28天
						echeckdate=echeckdate.trim().substring(0,8).trim()+"28";
					}
				}
				techeckdate=echeckdate.trim();
			}
			else {
				techeckdate="3000-01-01";
			}
			
			//模糊查询
			helpmark = Utils.nullToSpace(helpmark);
			helpmark = Utils.specialReal(helpmark);
			helpmark = Utils.pasteStr(helpmark);
			String  strHelpMark = "";
			if(helpmark.equals(""))
				strHelpMark ="";
			else
				strHelpMark =" and (lower(isnull(c.c_checknum,''))"
					+" like lower('%"+helpmark+"%') or lower(c.c_checkdate)"
					+" like lower('%"+helpmark+"%') " +
					" or lower(isnull(c.c_splnam,''))"
					+" like lower('%"+helpmark+"%') " 
					+" or lower(isnull(c.c_amt,''))"
					+" like lower('%"+helpmark+"%') " 
					+" or lower(isnull(c.c_bamt,''))"
					+" like lower('%"+helpmark+"%') " 
					+" or lower(isnull(c.c_manunum,''))"
					+" like lower('%"+helpmark+"%') "
					+" or lower(isnull(c.c_status,''))"
					+" like lower('%"+helpmark+"%')) ";
			
			//状态
			status = Utils.nullToSpace(status);
			if(status.equals(""))
				strStatus = " and (c.c_status <> '0') ";//排除已作废状态
			else
				strStatus =" and (c.c_status='"+status.replace("'", "''")+"') ";
			
			//排序
			order = Utils.nullToSpace(order);
			order = Utils.specialReal(order);
			order = Utils.pasteStr(order);
			if("".equals(order))order = " order by c.c_checknum";
			
			//条件
			String strdate="";
			String strstatus="";
			strdate=" and c.c_checkdate between '"+tbcheckdate+"' and '"+techeckdate+"' ";
			
			billtype=billtype.trim();
			
			//自定义报表相关参数,生成XML节点
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			HashMap hmPrint = null;
			ArrayList alPrint = null;
			int incount = 0;//报表个数
			//报表参数
			String datasource = "T0197B";
			String documentnum = "";
			String documentname = "";
			String documentype = "";
			String documenturl = "";
			hmPrint = documentSes.getDocumentTempletList(datasource);
			if(hmPrint != null ){
				alPrint = (ArrayList)hmPrint.get("Record");
			}
			if(alPrint != null ){
				incount = alPrint.size();
			}
			if( incount == 1){
				datasource = ((ArrayList)alPrint.get(0)).get(5).toString().trim();//报表设置的数据源
				documentnum=((ArrayList)alPrint.get(0)).get(0).toString().trim();
				documentname=((ArrayList)alPrint.get(0)).get(1).toString().trim();
				documentype=((ArrayList)alPrint.get(0)).get(7).toString().trim();
				documenturl=((ArrayList)alPrint.get(0)).get(6).toString().trim();
			}
			//自定义报表

			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			//生成Grid
			strXML.append("<head>");
			ModSesBean modSes =new ModSesBean();//模块公用bean
			ArrayList arraylist=modSes.getColPrpViaModNum(tenantID, "T0197B",
					"c_qryord","",
					" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);
			
			//根据语言显示列名
			// 操作 checkbox checkbox		
			if (language.equals("en-us")){
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">Choose</column>");
			}
			else{
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
			}
			//设置字段列
			String[] colnums = new String[arraylist.size()];
			for (int i = 0; i < arraylist.size(); i++){
				c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();//中文
				c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();//中文
				c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();//英文
				
				c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();//是否显示
				c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
				c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
				cdslstid = ((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();
				colnums[i] = c_colnum;

				//得到列的格式参数，为生成Grid做准备。
				//获取可编辑列的输入方式
				if(c_editflg.equals("Y")){
					if (c_inputtyp.equals("S"))        
						c_inputtyp="co";//combox
					else if(c_inputtyp.equals("T"))
						c_inputtyp="txt";//text
					else if(c_inputtyp.equals("D"))
						c_inputtyp="calendar";//日期
					else if(c_inputtyp.equals("C"))
						c_inputtyp="ch";//ch
					else if(c_inputtyp.equals("R"))
						c_inputtyp="ra";//ra
					else if(c_inputtyp.equals("I"))//图片
						c_inputtyp="img";
					else
						c_inputtyp="ed";//Edit
				}
				else{
					c_inputtyp="ro";//readonly
				}
				//获取数据属性,c_datatyp=C表示是字符类型，为N表示数值型。
				if(c_datatyp.equals("C"))      
					c_datatyp="str";
				else if (c_datatyp.equals("N"))
					c_datatyp="int";
				else
					c_datatyp="str";
            	
				if(c_dsplbl.equals("Y"))//c_dsplbl为Y时显示，hideFlag取false
					c_dsplbl="false";
				else
					c_dsplbl="true";
				
				//按列拼接查询字段
				if (c_colnum.equals("c_contractnum")){//合同号/销售单号
					//单据类型=S时合同号取tbs_stockorderh,为M时取tbs_machorderh,
					//为T或空时取tbt_manufactureh,c_contractnum字段名称,取对应表的数据
					colnum=colnum + "case when (isnull(c.c_orderbilltype,'T') = 'S') then (select m.c_contractnum from "
					+tenantID+".tbs_stockorderh as m where m.c_stockordernum = c.c_manunum) "
					+"when(isnull(c.c_orderbilltype,'T') = 'M') then  (select m.c_contractnum from "
					+tenantID+".tbs_machorderh as m where m.c_machordernum = c.c_manunum) "
					+"when(isnull(c.c_orderbilltype,'T') = 'T') then (select m.c_contractnum from "
					+tenantID+".tbt_manufactureh as m where m.c_manunum = c.c_manunum) end as c_contractnum,";
					//获取合同号所在的序列号connum
					connum = i;
				}
				else if (c_colnum.equals("c_stfnam"))
					colnum = colnum+"st.c_stfnam,";//经办人姓名
				else if (c_colnum.equals("c_unpaidAmt")){
					colnum = colnum +"(isnull(c.c_amt,0.00)-isnull(c.c_bamt,0.00)) as unpaidAmt,";//待付金额
					//获取unpaidAmt的序列号unpaidAmtnum
					unpaidAmtnum = i;
				}
				else if (c_colnum.equals("c_amountPay") 
						|| c_colnum.equals("c_actuaPaid") 
						|| c_colnum.equals("c_paymentDate")){
					colnum = colnum +"'' ,";
				}
				else if (c_colnum.equals("c_exrate")){//汇率
					colnum = colnum + "c."+c_colnum+",";
					//获取汇率的序列号exratenum
					exratenum = i;
				}
				else if(c_colnum.equals("c_manunum"))//生产单号
				{
					colnum = colnum+"c."+c_colnum+",";
					mannum=i;
				}
				else if(c_colnum.equals("c_orderbilltype"))//单据类型
				{
					colnum = colnum+"c."+c_colnum+",";
					billtypenum=i;
				}
				else if(c_colnum.equals("c_voucher"))//原始凭证
				{
					colnum=colnum+"c."+c_colnum+",";
					//获取原始凭证的序列号voucher_num
					voucher_num=i;
				}
				else{
					colnum=colnum+"c."+c_colnum+",";//其他字段
				}
				//表格标头符合前台语法要求,生成表头
				//由于原始凭证显示为图片因此特殊处理。
				if(c_colnum.equals("c_voucher"))//原始凭证
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"img\" sort=\"na"
							+"\" width=\""+c_length+"\">"+("zh-cn".equals(language)?Utils.specialCharForXml(c_colcurnam):Utils.specialCharForXml(c_colenam))+"</column>");
				else
					strXML.append("<column id=\""+c_colnum+"\" "
							+" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+
							("zh-cn".equals(language)?Utils.specialCharForXml(c_colcurnam):Utils.specialCharForXml(c_colenam))+"</column>");
			}          
			//根据语言显示列名
			//操作
			if (language.equals("en-us")){
				strXML.append("<column id=\"confirm\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"250\">Operation</column>");
			}
			else{
				strXML.append("<column id=\"confirm\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"250\">操作</column>");
			}
            
			strXML.append("</head>");
			//取数据
			strSql="select "+colnum+" c.c_checknum from "
			+tenantID+".tbt_checkbookh as c,"+tenantID+".ta_stfcod as st where c.c_applymancod *= st.c_stfnum and c.c_billtype='"
			+ billtype.replace("'", "''") +"' "
			+ strdate+strStatus+strHelpMark+strUsr+strwhere+order;
			//查询总条数
			strSq2 = "select count(c.c_checknum) from "+tenantID+".tbt_checkbookh as c,"
			+tenantID+".ta_stfcod as st where c.c_applymancod *= st.c_stfnum and c.c_billtype='"
			+ billtype.replace("'", "''") +"' "
			+ strdate+strStatus+strHelpMark+strUsr+strwhere;
			//执行sql
			al_Tmp=dbManipulation.execSQL(strSql,colnums.length+1);
			//执行sql获取总条数
			ArrayList count_tmp = dbManipulation.execSQL(strSq2, 1);
			allCount = ((List)count_tmp.get(0)).get(0)== null?"0":((List)count_tmp.get(0)).get(0).toString().trim();

			Iterator it=al_Tmp.iterator();
			//针对每一个单据组织数据
			while(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if(!(count>=pageCount*(pageIndex-1)&&count<pageCount*pageIndex)){
					count++;
					continue;
				}
				//应付单号
				String checknum = al_Tmp2.get(colnums.length)==null?"":al_Tmp2.get(colnums.length).toString().trim();
				//待付金额
				String unpaidAmt = al_Tmp2.get(unpaidAmtnum)==null?"":al_Tmp2.get(unpaidAmtnum).toString().trim();
				//原始凭证
				String voucher = al_Tmp2.get(voucher_num)==null?"":al_Tmp2.get(voucher_num).toString().trim();
				if(unpaidAmt.equals("") || unpaidAmt == null)
					unpaidAmt = "0.00";
				//汇率
				String exrate = al_Tmp2.get(exratenum)==null?"":al_Tmp2.get(exratenum).toString().trim();
				if(exrate.equals("") || exrate == null)
					exrate = "1.000000";
				strXML.append("<row id=\""+checknum+"\">");
				strXML.append("<userdata name=\"voucher\">"+Utils.specialCharForXml(voucher)+"</userdata>");//原始凭证信息
				strXML.append("<cell>0</cell>");
				for(int i = 0;i < colnums.length;i++){
					String temp = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
					if (colnums[i].equals("c_checkdate") || colnums[i].equals("c_payterm")){//到期日期
						if (temp == null || temp.equals("1900-01-01")){
							temp="";
						}
						else{
							temp=temp.substring(0,10);
						}
					}
					else if (colnums[i].equals("c_amt") || colnums[i].equals("c_bamt")){//总金额
						if (temp.equals("") || temp == null){
							temp="0.00";
						}
					}
					else if(colnums[i].equals("c_amountPay")){//本次付款金额
						temp=unpaidAmt;
					}
					else if(colnums[i].equals("c_actuaPaid")){//本位币实际支付
						//本位币金额取汇率乘以本次付款金额
						BigDecimal b1 = new BigDecimal(unpaidAmt);
						BigDecimal b2 = new BigDecimal(exrate);
						BigDecimal big = b1.multiply(b2);  
						big = big.setScale(2,BigDecimal.ROUND_HALF_DOWN);
						temp=String.valueOf(big);
					}
					else if(colnums[i].equals("c_exrate")){//汇率
						//如果汇率为空，则赋值1
						if(temp.equals("") || temp == null)
							temp="1";
					}
					else if(colnums[i].equals("c_status")){//状态
						if (!temp.equals("") && temp != null){
							if (language.equals("en-us")){
								switch (Integer.parseInt(temp)){
									case 0:
										temp="to void";//作废
										break;
									case 1:
										temp="Input";//录入
										break;
									case 2:
										temp="Application for payment";//申请付款
										break;
									case 3:
										temp="Approval return";//审批退回
										break;
									case 4:
										temp="Partial payment";//部分支付
										break;
									case 5:
										temp="Completion of payment";//支付完成
										break;
									case 6:
										temp="Approval Pending";//审批申请
										break;
									case 7:
										temp="Approval by";//审批通过
										break;	
									default:
										temp="Input";//默认值录入
										break;
								}
							}
							else{
								switch (Integer.parseInt(temp)){
									case 0:
										temp="作废";
										break;
									case 1:
										temp="录入";
										break;
									case 2:
										temp="申请付款";
										break;
									case 3:
										temp="审批退回";
										break;
									case 4:
										temp="部分支付";
										break;
									case 5:
										temp="支付完成";
										break;
									case 6:
										temp="审批申请";
										break;
									case 7:
										temp="审批通过";
										break;	
									default:
										temp="录入";
										break;
								}
							}
						}
						else{
							if (language.equals("en-us")){
								temp="Input";//录入
							}
							else{
								temp="录入";
							}
						}
					}
					else if(colnums[i].equals("c_orderbilltype")){//单据类型
						//单据类型
						if(billtype.equals("P")){
							if(temp.equals("S") || temp == null){
								if (language.equals("en-us")){
									temp = "Purchase order";//采购订单
								}
								else{
									temp = "采购订单";
								}
							}
							else if(temp.equals("M") || temp == null){
								if (language.equals("en-us")){
									temp = "External processing sheet";//外加工单
								}
								else{
									temp = "外加工单";
								}
							}
							else{
								if (language.equals("en-us")){
									temp = "Purchase order";//采购订单
								}
								else{
									temp = "采购订单";
								}
							}
						}
					}
					else if(colnums[i].equals("c_shipmentnum")){//货运单号
						//单据类型(S,M,T)
						String orderbilltype = al_Tmp2.get(billtypenum)==null?"": al_Tmp2.get(billtypenum).toString().trim();
						//合同号
						String contractnum = al_Tmp2.get(connum)==null?"":al_Tmp2.get(connum).toString().trim();
						//生产单号
						String manunum = al_Tmp2.get(mannum)==null?"":al_Tmp2.get(mannum).toString().trim();
						//如果单据类型为T且如果货运单号为空
						if((orderbilltype.equals("") || orderbilltype.equals("T"))  && temp.equals("")){
							strSql1 = " select m.c_manunum,s.c_shipmentnum  from tbt_manufactureh m,tbt_shipmenth s " 
									+" where  m.c_contractnum=s.c_contractnum and m.c_contractnum<>''"     
									+" and m.c_contractnum='"+contractnum.replace("'", "''")+"'"
									+" and m.c_manunum='"+manunum.replace("'", "''")+"'";
							//执行sql
							al_T = dbManipulation.execSQL(strSql1,2);
							Iterator mc=al_T.iterator();
							while(mc.hasNext()){
								al_T2 = (ArrayList)mc.next();
								if(al_T2.size()>0){//合同对应的货运单号
									temp= al_T2.get(1).toString() + "," + temp;
								}
							}
							//去掉末尾的逗号
							if(temp.lastIndexOf(",")!=-1)//存在,字符
								temp=temp.substring(0,temp.lastIndexOf(","));
						}
					}
					else if(colnums[i].equals("c_paymentDate")){//c_paymentDate为应付单的付款日期
						if (temp.equals("") || temp == null){
							java.util.Date date = new java.util.Date();
							temp = new Timestamp(date.getTime()).toString().substring(0, 10);
						}
					}else if("c_accounttype".equals(colnums[i]))
					{
						//c_accounttype为应付单的款项类型，'1'代表公司，'2'代表个人
						if (language.equals("en-us")){
							if("1".equals(temp))
							{
								temp="Company";//公司
							}
							else if("2".equals(temp))
							{
								temp="Personal";//个人
							}
							else
							{
								temp="";//数值不合法或者为空
							}		
						}
						else{
							if("1".equals(temp))
							{
								temp="公司";
							}
							else if("2".equals(temp))
							{
								temp="个人";
							}
							else
							{
								temp="";
							}
						}
					}else if("c_voucher".equals(colnums[i]))//原始凭证
					{
						String img = "../images/none_image.gif";//默认图片，没有缩略图时
						String[] strA = voucher.split(";");//拆分组
						String ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());//后缀
						ext = Utils.nullToSpace(ext).toLowerCase();//转换小写
						if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png")){
							String destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) +"_"+ ext + ".jpg";
							String path = syspath+"/T0197/T0197B/"+checknum+"/";
							File srcFile = new File(path + strA[0]);
							if(srcFile.exists()){//原文件存在
								File destFile = new File(path + destFilename);
								if(!destFile.exists()){//缩略图不存在
									try {
										Thumbnail thum = new Thumbnail(path, strA[0]);
										destFilename = thum.resizeFix(94, 94);
									} catch (Exception  e) {
										System.out.println("FeepaymentBean-->getXmlCheckbookh-->单号 "+checknum+" 转换缩略图"+destFilename+"出错!");
									}//生成缩略图
								}
							}
							img = "/enterdoc/T0197/T0197B/"+checknum+"/"+destFilename;
						}
						
						if (language.equals("en-us")){
							temp = img+"^view/Modify voucher^^^imgeditV(\""+checknum+"\")";//查看/修改凭证/修改标志/弹出窗口
						}
						else{
							temp = img+"^查看/修改凭证^^^imgeditV(\""+checknum+"\")";
						}
					}
					strXML.append("<cell>"+Utils.specialCharForXml(temp)+"</cell>");
				}
				//操作按钮：审批信息、付款、退回
				if (language.equals("en-us")){
					strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:openapp('"+checknum+"')\" name=\"operateButton\" class=\"quotes\">AppInfo</a> "
							+ "<a href=\"javascript:apply('"+checknum+"','ok')\" name=\"operateButton\" class=\"newQuote\" >Payment</a> <a href=\"javascript:doBack('"+checknum+"')\" name=\"operateButton\" class=\"newQuote2\" >Return</a>")+"</cell>");				
				}
				else{
					strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:openapp('"+checknum+"')\" name=\"operateButton\" class=\"quotes\">审批信息</a> "
							+ "<a href=\"javascript:apply('"+checknum+"','ok')\" name=\"operateButton\" class=\"newQuote\" >付款</a> <a href=\"javascript:doBack('"+checknum+"')\" name=\"operateButton\" class=\"newQuote2\" >退回</a>")+"</cell>");
				}

				strXML.append("</row>");
				count++;
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			
			//自定义报表相关参数,生成XML
			
			strXML.append("<setting>");
			//自定义报表相关参数
			strXML.append("<item name=\"datasource\">"+datasource+"</item>");
			strXML.append("<item name=\"documentnum\">"+documentnum+"</item>");
			strXML.append("<item name=\"documenturl\">"+documenturl+"</item>");
			strXML.append("<item name=\"documentype\">"+documentype+"</item>");
			strXML.append("<item name=\"documentname\">"+documentname+"</item>");
			strXML.append("<item name=\"incount\">"+incount+"</item>");
			//总条数
			strXML.append("<item name=\"allCount\">" +allCount+ "</item>");
			strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");// 每页的行数
			strXML.append("<item name=\"pageCountList\">5;10;20;50;100</item>");// 每页行数的可选值
			strXML.append("</setting>");
			strXML.append("</root>");
		}catch(Exception ex){
			System.out.println("PaymentBean-->getXmlCheckbookh-->strSql:"+strSql);//sql语句
			System.out.println("PaymentBean-->getXmlCheckbookh-->strSql1:"+strSql1);//sql语句
			System.out.println("PaymentBean-->getXmlCheckbookh-->strXml:"+strXML);//导出数据
			log.writeLog("ERROR","","","PaymentBean","getXmlCheckbookh()",ex.getMessage());
			String error =ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);				
		}finally{
			try{
				//关闭数据库连接
				dbManipulation.disConnect();
			}catch(Exception ex){
				System.out.println("PaymentBean-->getXmlCheckbookh():关闭数据库失败");
			}
		}
		return strXML;
	}

	/** 日志记录器 */

	/** 普通用户权限EJB */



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




	/**
	 * 查询当前所有的收、付款记录
	 * @param tenantID
	 * @param colnum_sql 需要查询的列
	 * @param billtype 单据类别
	 * @param bcheckdate 开始时间段
	 * @param echeckdate 结束时间段
	 * @param pageCount
	 * @param pageIndex
	 * @param helpmark 模糊查询条件
	 * @param strwhere where条件
	 * @param strorder 升降序
	 * @param colid 排序的字段名称
	 * @param CurSys 币种，非F类单据时按其过滤
	 * @return 返回所有的查询记录
	 * @throws EJBException
	 */
	public HashMap getPaymentlistbytype(String tenantID,String[] colnum_sql,String billtype,String bcheckdate,String echeckdate,int pageCount,int pageIndex,String helpmark,String strwhere,String strorder,String colid,String CurSys)throws EJBException
	{
		Connection connUsr = null;
		HashMap hm = new HashMap();
		ArrayList al = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp3 = null;
		ArrayList al_Tmp4 = new ArrayList();
		String strOrder = "";
		String tbcheckdate = "";
		String techeckdate = "";
		int byear = 0;
		int eyear = 0;
		String strSql = "";
		String strSqlcount = "";
		String strbilltype = "";
		int count = 0;
		String strsplnam = "";
		String strCursys = "";
		String totalamtStr="";
		String colnum = "";

		try{
		
			tenantID=Utils.getTenantID(tenantID);
			connUsr=manager.getConnection("usr",tenantID);
			bcheckdate=Utils.nullToSpace(bcheckdate);
			echeckdate=Utils.nullToSpace(echeckdate);


			if(bcheckdate.equals("")){
				java.util.Date date = new java.util.Date();
				long end = date.getTime();
				java.util.Date dateEnd = new java.util.Date(end);
				SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
				echeckdate = ffEnd.format(dateEnd);
				java.util.Date dates = new java.util.Date(end - 365L*24*3600*1000);
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				bcheckdate = ffs.format(dates);
			}

			billtype=Utils.nullToSpace(billtype);
			if(!billtype.equals("")){
				strbilltype=new StringBuilder(" and (p.c_type='").append(billtype).append("') ").toString();
			}

			helpmark=Utils.nullToSpace(helpmark);
			helpmark=Utils.specialReal(helpmark);
			helpmark=Utils.pasteStr(helpmark);

			String strHelpMark = "";
			if (billtype.equals("F"))
			{
				strsplnam = new StringBuilder(" or lower(isnull(p.c_fornam,'')) like lower('%").append(helpmark).append("%') ").toString();
			}else{
				strsplnam = new StringBuilder(" or lower(isnull(c.c_splnam,'')) like lower('%").append(helpmark).append("%') ").toString();
			}

			if(helpmark.equals(""))
				strHelpMark = "";
			else{
				//金额在0到1之间时去掉小数点前的0，再与helpmark一起查询
				String helpmarkD="";
				double d = 0;
				try{
					d=Double.parseDouble(helpmark);
					if(d>0&&d<1){	//处理类似.12的小额金额类型
						helpmarkD=String.valueOf(d).substring(1);
					}else{
						helpmarkD=helpmark ;
					}
				}catch(Exception e){
					helpmarkD=helpmark ;
				}

				strHelpMark = new StringBuilder(" and (lower(isnull(p.c_checknum,'')) like lower('%").append(helpmark).append("%')").append(" or lower(p.c_paydate) like lower('%").append(helpmark).append("%') ")
				.append(strsplnam).append(" or lower(isnull(p.c_amt,'')) like lower('%").append(helpmarkD).append("%') ")
				.append(" or lower(isnull(p.c_manunum,'')) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(p.c_instocknum,'')) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(p.c_contractnum,'')) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(p.c_shipmentnum,'')) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(p.c_paymode,'')) like lower('%").append(helpmark).append("%')) ").toString();
			}

			strwhere=Utils.nullToSpace(strwhere);

			CurSys=Utils.nullToSpace(CurSys);

			if( (!CurSys.equals("")) && (!billtype.equals("F")) ){
				strCursys=new StringBuilder(" and p.c_cursys = '").append(Utils.pasteStr(CurSys)).append("' ").toString()	;
			}

			strorder=Utils.nullToSpace(strorder);

			String strdate = new StringBuilder("  ((p.c_paydate between '").append(bcheckdate).append("' and '").append(echeckdate).append("') or p.c_paydate = '1900-01-01') ").toString();

			if(colnum_sql!=null){
				for(int i=0;i<colnum_sql.length;i++){
					colnum=new StringBuilder(String.valueOf(colnum)).append(colnum_sql[i]).append(",").toString();
				}

			}

			if(colnum.lastIndexOf(",")!=-1)
				colnum=colnum.substring(0,colnum.lastIndexOf(","));

			colnum=Utils.nullToSpace(colnum);
			
			if((colid!=null)&&(!"".equals(colid))){
				if(strorder.equals("des") || strorder.equals("DES")){
					strorder="desc";
				}
				strOrder = new StringBuilder("order by ").append(colid).append(" ").append(strorder).toString();
			}else{
				strOrder = " order by p.c_paydate desc,p.c_checknum,p.c_amt";
			}

			String steTem="";
			String strstfnam="";

			if(billtype.equals("F")){
				strSql = new StringBuilder("select top ").append(pageCount).append(" start at ").append((pageCount*(pageIndex-1)+1)).append(" ").append(colnum).append(" from DBA.tbt_paymentlist as p left join DBA.tbt_feepayment as f  on f.c_paymentbillnum=p.c_checknum  ").append(" where ").append(strdate).append(strbilltype).append(strHelpMark).append(strCursys).append(strwhere).append(strOrder).toString();
				strSqlcount = new StringBuilder("select count(*) from DBA.tbt_paymentlist as p left join DBA.tbt_feepayment as f  on f.c_paymentbillnum=p.c_checknum where  ").append(strdate).append(strbilltype).append(strHelpMark).append(strCursys).append(strwhere).toString();
			}else{
			
				strSql = new StringBuilder("select top ").append(pageCount).append(" start at ").append((pageCount*(pageIndex-1)+1)).append(" ").append(colnum).append(" ").append("from DBA.tbt_paymentlist as p ,").append("DBA.tbt_checkbookh as c ").append("where c.c_checknum=p.c_checknum and ").append(strdate).append(strbilltype).append(strHelpMark).append(strCursys).append(strwhere).append(strOrder).toString();
				strSqlcount = new StringBuilder("select count(*) from DBA.tbt_paymentlist as p ,DBA.tbt_checkbookh as c where c.c_checknum=p.c_checknum and ").append(strdate).append(strbilltype).append(strHelpMark).append(strCursys).append(strwhere).toString();
			}
			Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery(strSql);
			while(rs.next()){

				steTem = "";
				strstfnam="";
				al_Tmp3 = new ArrayList();
				for (int i=0;i<colnum_sql.length;i++){
					if((rs.getMetaData().getColumnName(i+1)).equals("c_applymancod")){
						List usrLst=new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
						for(int j=0;j<usrLst.size();){
							if((usrLst.get(j+2).toString().trim()).equals(rs.getString(i+1)))
								strstfnam=usrLst.get(j+1).toString().trim();
							j=j+4;
						}
						steTem = strstfnam;
					}else{
						steTem = rs.getString(i+1);
					}
					al_Tmp3.add(steTem);
				}
				al_Tmp4.add(al_Tmp3);
				count++;
			}

			int cnt=0;
			rs=st.executeQuery(strSqlcount);
			while(rs.next()){
				cnt=Integer.parseInt(rs.getString(1));
			}
			rs.close();
			st.close();
			hm.put("vct", al_Tmp4);
			hm.put("allCount",cnt);
			return hm;
		}
		catch(Exception ex){
			System.out.println(new StringBuilder("PaymentBean-->getPaymentlistbytype-->strSql:").append(strSql).toString());
			log.writeLog("ERROR","","","PaymentBean","getPaymentlistbytype()",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			try {
				if(connUsr != null)
					manager.freeConnection(new StringBuilder("usr").append(tenantID).toString(), connUsr);
			} catch (Exception ex) {
				
			}
		}
	}
	
	/**
	 * 单据日志表，增加一条记录
	 * @param contractnum 合同号
	 * @param usr_id 用户ID
	 * @param kind 用户的动作
	 * @param remark 备注
	 * @throws EJBException
	 */
	public void addbill(String contractnum,String usr_id,String kind,String remark)throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		
		String strSql = "";	
		
		java.text.SimpleDateFormat ff=new java.text.SimpleDateFormat("yyyy-MM-dd");
		String time=ff.format(new java.util.Date());

		try{

			dbManipulation = new DBManipulation1("usr");
			strSql =new StringBuilder("insert into tbt_billcourselist(c_billtype,c_coursetype,c_billno,c_operator,c_content,c_date,c_remark) values('C','S','")
				.append(contractnum)
				.append("','")
				.append(usr_id)
				.append("','")
				.append(kind)
				.append("','")
				.append(time)
				.append("','")
				.append(remark)
				.append("')").toString();
			dbManipulation.execUpdate(strSql);
		}catch(Exception ex){
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			log.writeLog("ERROR","","","PaymentBean","addbill",ex.getMessage());
			throw new EJBException(error);
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * 单据日志表，增加一条记录
	 * @param strmanunum 生产单号
	 * @param usr_id 用户ID
	 * @param kind 用户动作
	 * @param remark 备注，后面接上供应商名称
	 * @param strsplnum 供应商编号
	 * @throws EJBException
	 */
	public void addbilltd(String strmanunum,String usr_id,String kind,String remark,String strsplnum)throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		
		String strSql = "";	
		
		ArrayList al_Tmp = new ArrayList();
		
		java.text.SimpleDateFormat ff=new java.text.SimpleDateFormat("yyyy-MM-dd");
		String time=ff.format(new java.util.Date());
		String contractnum = "";
		String splnam = "";
	
		try{

			dbManipulation = new DBManipulation1("usr");			

			strSql =new StringBuilder("select c_contractnum from tbt_manufactureh where c_manunum = '")
					.append(strmanunum)
					.append("'").toString(); 
			al_Tmp = dbManipulation.execSQL(strSql,1);	
			if (al_Tmp.size() > 0)
			{
				contractnum = (String)((ArrayList)al_Tmp.get(0)).get(0);
			}
					
			strSql =new StringBuilder("select c_splnam from tba_splcod where c_splnum = '")
					.append(strsplnum)
					.append("'").toString(); 
					
			al_Tmp = dbManipulation.execSQL(strSql,1);	
			if (al_Tmp.size() > 0)
			{
				splnam = (String)((ArrayList)al_Tmp.get(0)).get(0);
			}
			
			strSql =new StringBuilder("insert into tbt_billcourselist(c_billtype,c_coursetype,c_billno,c_operator,c_content,c_date,c_remark) values('C','S','")
				.append(contractnum)
				.append("','")
				.append(usr_id)
				.append("','")
				.append(kind)
				.append("','")
				.append(time)
				.append("','")
				.append(remark)
				.append(splnam)
				.append("')").toString();
			dbManipulation.execUpdate(strSql);
		}catch(Exception ex){
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			log.writeLog("ERROR","","","PaymentBean","addbilltd",ex.getMessage());
			throw new EJBException(error);
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * 获取tbt_checkbookh中的记录条数
	 * @param billtype 单据类别
	 * @param bcheckdate  开始日期
	 * @param echeckdate 结束日期
	 * @param helpmark 模糊查询条件
	 * @return 全部记录条数及各状态的记录条数
	 * @throws EJBException
	 */
	public String[] getRecordCount(String billtype,String bcheckdate,String echeckdate,String helpmark)throws EJBException
	{
		return getRecordCount(billtype,bcheckdate,echeckdate,helpmark,"");
	}

	/**
	 * 获取tbt_checkbookh中的记录条数
	 * @param billtype 单据类别
	 * @param bcheckdate  开始日期
	 * @param echeckdate 结束日期
	 * @param helpmark 模糊查询条件
	 * @param usr_id   用户ID
	 * @return 全部记录条数及各状态的记录条数
	 * @throws EJBException
	 */
	public String[] getRecordCount(String billtype,String bcheckdate,String echeckdate,String helpmark,String usr_id)throws EJBException
	{
		return getRecordCount(billtype,bcheckdate,echeckdate,helpmark,usr_id,"");
	}

	/**
	 *
	 * @param billtype 单据类别
	 * @param bcheckdate 开始日期
	 * @param echeckdate 结束日期
	 * @param helpmark 模糊查询条件
	 * @param usr_id 用户ID
	 * @param strwhere 附加的where条件
	 * @return 全部记录条数及各状态的记录条数
	 */
	public String[] getRecordCount(String billtype,String bcheckdate,String echeckdate,String helpmark,String usr_id,String strwhere){
		return getRecordCount("",billtype,bcheckdate,echeckdate,helpmark,usr_id,strwhere);
	}


	/**
	 *
	 * @param tenantID
	 * @param billtype 单据类别
	 * @param bcheckdate 开始日期
	 * @param echeckdate 结束日期
	 * @param helpmark 模糊查询条件
	 * @param usr_id 用户ID
	 * @param strwhere 附加的where条件
	 * @return 全部记录条数及各状态的记录条数
	 * @throws EJBException
	 */
	public String[] getRecordCount(String tenantID,String billtype,String bcheckdate,String echeckdate,String helpmark,String usr_id,String strwhere)throws EJBException
	{
		DBManipulation1 dbManipulation = null;

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String[] status = {"0","0","0","0","0","0","0","0","0"};

		String strSql = "";
		int count = 0;

		String tbcheckdate = "";
		String techeckdate = "";
		int byear = 0;
		int eyear = 0;

		String strUsr = "";

		try{
			if(tenantID==null)
				tenantID="";
			tenantID=tenantID.trim();
			
			dbManipulation = new DBManipulation1("usr",tenantID);
			//求得用户的权限
			if(usr_id==null)
				usr_id="";
			usr_id=usr_id.trim();

			if(!usr_id.equals("")){
				String dspflag=usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dsp");
				if(!dspflag.trim().equals("T")){

					String isDspdpt=usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp","c_dspdpt");

					String dptadminfalg=optSesEJB.getOptVal(tenantID,"PURADMINMODE");
					if(dptadminfalg==null)
						dptadminfalg="";

					String usr_num="";
					String usrnam="";
					Vector v_usr=usrPrmSesEJB.getUsrInf(tenantID,usr_id);
					if(v_usr!=null&&v_usr.size()>0){
						usr_num=v_usr.get(3).toString().trim();
						usrnam= v_usr.get(0).toString().trim();
					}

					if(dptadminfalg.trim().equals("M")){
						HashMap hmDptcod=new HashMap();
						ArrayList alDptcod=new ArrayList();
						String str;
						String stfnumS = "''";
						hmDptcod=entUsrSes.getDptmanager(tenantID,usrnam);
						alDptcod=(ArrayList)hmDptcod.get("Record");

						for(int i=0;i<alDptcod.size();i++){
							str=((ArrayList)alDptcod.get(i)).get(0).toString().trim();
							str=entUsrSes.getStfnum(str);
							if(!str.trim().equals(""))
								stfnumS += (new StringBuilder(",").append(str).toString());
						}

						if(isDspdpt.equals("T")){
							String dptcod="";
							Vector vectorDptcod=null;
							if(dptadminfalg.equals("M")){
								vectorDptcod= entUsrSes.getDptNumAndNamViaStfNum(tenantID,usr_num);
								if(vectorDptcod!=null&&vectorDptcod.size()>0)
									dptcod=(String)vectorDptcod.get(0);

								if(dptcod==null)
									dptcod="";
							}
							if(!dptcod.equals("")){
								String stf=entUsrSes.getStfnum(dptcod);
								if((!stf.trim().equals(""))&&(stfnumS.indexOf(stf)==-1))
									stfnumS+=(new StringBuilder(",").append(stf).toString());

							}
						}

						int nI=stfnumS.indexOf(usr_num);
						if(nI==-1)
							stfnumS +=(new StringBuilder(",").append("'").append(usr_num).append("'").toString());

						strUsr = new StringBuilder(" and (c.c_operator in (").append(stfnumS).append(") or c.c_applymancod in (").append(stfnumS).append(")) ").toString();
					}else{
						strUsr =new StringBuilder(" and (c.c_operator = '").append(usr_num).append("' or c.c_applymancod = '").append(usr_num).append("') ").toString() ;
					}
				}
			}

			if(bcheckdate!=null&&!bcheckdate.equals("")){
				byear = Integer.parseInt(bcheckdate.trim().substring(0, 4));
				if (((byear % 4 != 0) || (byear % 100 == 0) && (byear % 400 != 0)) && (bcheckdate.trim().substring(5, 7).trim().equals("02")) && (bcheckdate.trim().substring(8, 10).trim().equals("29"))){
					bcheckdate =new StringBuilder(String.valueOf(bcheckdate.trim().substring(0, 8).trim())).append("28").toString();
				}
				tbcheckdate = bcheckdate.trim();
			}else{
				tbcheckdate = "1900-01-01";
			}

			if ((echeckdate!=null)&&(!echeckdate.equals(""))){
				eyear = Integer.parseInt(echeckdate.trim().substring(0, 4));
				if (((eyear % 4 != 0) || (eyear % 100 == 0) && (eyear % 400 != 0)) && (echeckdate.trim().substring(5, 7).trim().equals("02")) && (echeckdate.trim().substring(8, 10).trim().equals("29"))){
					echeckdate =new StringBuilder(String.valueOf(echeckdate.trim().substring(0, 8).trim())).append("28").toString();
				}
				techeckdate = echeckdate.trim();
			}else{
				techeckdate = "3000-01-01";
			}

			if (helpmark == null){
				helpmark = "";
			}else{
				helpmark = helpmark.trim();
			}

			helpmark=Utils.specialReal(helpmark);

			helpmark=Utils.pasteStr(helpmark);

			String strHelpMark = "";
			if(helpmark.equals("")){
				strHelpMark = "";
			}else{
				strHelpMark = new StringBuilder(" and (lower(isnull(c.c_checknum,'')) like lower('%").append(helpmark).append("%')").append(" or lower(c.c_checkdate) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(c.c_splnam,'')) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(c.c_amt,'')) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(c.c_bamt,'')) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(c.c_manunum,'')) like lower('%").append(helpmark).append("%') ")
				.append(" or lower(isnull(c.c_status,'')) like lower('%").append(helpmark).append("%')) ").toString();
			}

			String strdate = "";
			strdate = new StringBuilder(" and c.c_checkdate between '").append(tbcheckdate).append("' and '").append(techeckdate).append("' ").toString();
			billtype = billtype.trim();
			//查询全部记录条数
			strSql = new StringBuilder("SELECT count(*) FROM DBA.tbt_checkbookh as c,DBA.ta_stfcod as s where c.c_applymancod*=s.c_stfnum and c.c_billtype='").append(billtype).append("' ").append(strdate).append(strHelpMark).append(strUsr).append(strwhere).toString();

			al_Tmp = dbManipulation.execSQL(strSql,1);

			Iterator it = al_Tmp.iterator();
			if (it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if ((al_Tmp2.get(0) != null) && (!al_Tmp2.get(0).toString().trim().equals(""))){
					status[count] = al_Tmp2.get(0).toString().trim();
				}else{
					status[count] = "0";
				}

				count++;
			}
			//按照状态统计下各条数
			for(int i=0;i<8;i++){
				strSql = new StringBuilder("SELECT count(*) FROM DBA.tbt_checkbookh as c,DBA.ta_stfcod as s where c.c_applymancod*=s.c_stfnum and c.c_billtype='").append(billtype).append("' and c.c_status='").append(i).append("'").append(strdate).append(strHelpMark).append(strUsr).append(strwhere).toString();

				al_Tmp = dbManipulation.execSQL(strSql,1);

				it = al_Tmp.iterator();
				if (it.hasNext()){
					al_Tmp2 = (ArrayList)it.next();
					if ((al_Tmp2.get(0) != null) && (!al_Tmp2.get(0).toString().trim().equals(""))){
						status[count] = al_Tmp2.get(0).toString().trim();
					}else{
						status[count] = "0";
					}

					count++;
				}
			}

			return status;
		}catch(Exception ex){
			log.writeLog("ERROR","","","PaymentBean","getRecordCount()",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally{
			try
			{
				dbManipulation.disConnect();
				
			}
			catch (Exception ex)
			{
				System.out.println("PaymentBean-->getRecordCount():关闭数据库失败");
				throw new EJBException(ex.getMessage());
			}			
		}
	}



  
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
	  Vector vcc = usrPrmSesEJB.getSubPrmGrpOrUsrDtl("DBA", "splcontroller", new Character('U'));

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
			  java.util.Date dates = new java.util.Date(end - 365 * 24 * 3600 * 1000L);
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
		  Vector vl = usrPrmSesEJB.getSubPrmGrpOrUsrDtl("", "watalltrk", new Character('U'));
		  
		  for(int h = 0;h<vl.size();h++)
		  {
			  if(vl.get(h).toString().trim().equals(usr_id))
			  {
				  purflag = "Y";
				  break;
			  }
		  }
		  
		  String sm = "N";
		  Vector vc = usrPrmSesEJB.getSubPrmGrpOrUsrDtl("DBA", "financialcontroller", new Character('U'));
		  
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
		  Vector v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", new Character('U'));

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


public HashMap getPaymentlistbytypePrint(String billtype,String bcheckdate,String echeckdate,int pageCount, int pageIndex, String helpmark, String strwhere,String strorder,String CurSys){
        return getPaymentlistbytypePrint(billtype,bcheckdate,echeckdate,pageCount,pageIndex,helpmark,strwhere,strorder, CurSys, "B");
    }

// 分页获得符合条件的付款记录列表
//  --billtype： 单据类型（A：货款,B:寄售货款,F：费用付款	空：所有付款单）
//  --bcheckdate : 最早付款日期
//  --echeckdate : 最晚付款日期
//  --pageCount : 页面显示笔数
//  --pageIndex : 当前页码
//  --helpmark : 搜索值
//  --type : S：取全部记录（不分页）；B：总笔数取 allcount
public HashMap getPaymentlistbytypePrint(String billtype,String bcheckdate,String echeckdate,int pageCount, int pageIndex, String helpmark, String strwhere,String strorder,String CurSys,String type)
{
    DBManipulation1 dbManipulation = null;
    HashMap hm = new HashMap();  
    
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList arraylist = new ArrayList();     
    String strcolumns = "";
    String tbcheckdate = "";
    String techeckdate = "";
    int byear = 0;
    int eyear = 0;
    String stramt = "";
    String ex2 = "";
    String strrmbamt = "";
    String strSql  = "";

    String strbilltype = "";
    int count = 0;
    int allcount = 0;
    double totalamt = 0.0;
    double totalrmbamt = 0.0;
    double totalbalance = 0.0;
    double totalbamt = 0.0;
    String flag = "0";
    String strsplnam = "";
    String strCursys = "";
    String totalamtStr = "";
    
    try{
		dbManipulation = new DBManipulation1("usr");
        
        if (bcheckdate != null && !bcheckdate.equals("")){
            // 非闰年的 2 月 29 日改为 28 日
            byear = Integer.parseInt(bcheckdate.trim().substring(0, 4));
            if (!((byear % 4 == 0 && byear % 100 != 0) || byear % 400 == 0)){
                if (bcheckdate.trim().substring(5,7).trim().equals("02")){
                    if (bcheckdate.trim().substring(8,10).trim().equals("29")){
                        bcheckdate = bcheckdate.trim().substring(0,8).trim() + "28";
                    }  
                }       
            }
            tbcheckdate = bcheckdate.trim();
        }else{
            tbcheckdate = "1900-01-01";
        }       
        if (echeckdate != null && !echeckdate.equals("")){
            eyear = Integer.parseInt(echeckdate.trim().substring(0, 4));
            if (!((eyear % 4 == 0 && eyear % 100 != 0) || eyear % 400 == 0)){
                if (echeckdate.trim().substring(5,7).trim().equals("02")){
                    if (echeckdate.trim().substring(8,10).trim().equals("29")){
                        echeckdate = echeckdate.trim().substring(0,8).trim() + "28";
                    }	
                }       
            }
            techeckdate = echeckdate.trim();
        }else{
            techeckdate = "3000-01-01";
        }
        if (billtype == null){
            billtype = "";
        }else{
            billtype = billtype.trim();
        }    
        if (helpmark == null){
            helpmark = "";
        }else{
            helpmark = helpmark.trim();
        }

		helpmark = Utils.specialReal(helpmark);
        helpmark = Utils.pasteStr(helpmark);
      
        String strHelpMark = "";
        // 付款单位
       	if (billtype.equals("F")){
            strsplnam = " or lower(isnull(f.c_gatheringnam,'')) like lower('%" + helpmark + "%') ";
        }else{
            strsplnam = " or lower(isnull(c.c_splnam,'')) like lower('%" + helpmark + "%') ";
        }       
        if (helpmark.equals("")){
            strHelpMark = "";
        }else{
            // 付款金额为小数点时
            String helpmarkD = "";
            double d = 0.0;
            try{                
                d = Double.parseDouble(helpmark);
                if (d > 0 && d < 1) {
                    helpmarkD = String.valueOf(d).substring(1);
                } else {
                    helpmarkD = helpmark;
                }
            }catch(Exception e){
                helpmarkD = helpmark;
            }
            // 付款单号,付款日期
            strHelpMark = " and (lower(isnull(f.c_paymentbillnum,'')) like lower('%" + helpmark + "%')" +
                                " or lower(c_paydate) like lower('%" + helpmark + "%') " +                    
                                strsplnam + 
                	            " or lower(isnull(t.c_payamt,'')) like lower('%" + helpmarkD +"%') " +
            			        // 合同号
            			        " or f.c_contractnum in (select c_contractnum from DBA.tbt_manufactureh where lower(isnull(c_manunum,'')) like lower('%" + helpmark + "%') ) "+
                                // 入库单号
                                " or f.c_contractnum in (select c_contractnum from DBA.tbt_manufactureh where c_manunum in(select c_manunum from tbt_instockh where lower(isnull(c_instocknum,'')) like lower('%" + helpmark + "%')))" +
                                " or lower(isnull(f.c_contractnum,'')) like lower('%" + helpmark + "%') "+
                                " or lower(isnull(f.c_shipmentnum,'')) like lower('%" + helpmark + "%') " + 
                                " or lower(isnull(f.c_paymode,'')) like lower('%" + helpmark + "%') " + 
                    			" or lower(isnull(t.c_feename,'')) like lower('%" + helpmark + "%'))";
        }        
        
        if (strwhere == null){
            strwhere = "";
        }else{
            strwhere = strwhere.trim();
        }
        
        if (CurSys == null){
            CurSys = "";
        }else{
            CurSys = CurSys.trim();
        }   
        if (!CurSys.equals("")){
            strCursys = " and f.c_cursys = '" + Utils.pasteStr(CurSys) + "' ";
        }
        if (strorder == null){
            strorder = "";
        }else{
            strorder = strorder.trim();
        }
        String strdate = " and (c_paydate between '" + tbcheckdate + "' and '" + techeckdate + "' or c_paydate = '1900-01-01') ";
        // 加入与付款表的关联
        if (!strHelpMark.equals("") && !billtype.equals("F")){
            strbilltype = " and p.c_type in ('A','P') ";
        }    
        if(billtype.equals("F")){            
            // 费用
                if ("S".equals(type)) {
                    pageCount = 10000;
                    pageIndex = 1;
                }
                strSql = "select top " + pageCount + " start at " + (pageCount * (pageIndex -1) + 1) + 
                                " f.c_paymentbillnum," +
                                "f.c_applymancod," +
                                "f.c_applydate," +
                                "f.c_gatheringnam," +
                                " '',"+
                                "f.c_paymode," +                                
                                "t.c_payamt," +
                                "t.c_remark," +
                                "f.c_contractnum," + 
                                "f.c_shipmentnum," + 
                                "f.c_feename," +
                                "f.c_cursys," +
        			 "(select max(c_ex1)  from DBA.tbt_paymentlist  where c_checknum=f.c_paymentbillnum) as c_ex1," +
        			 "(select max(c_ex2)  from DBA.tbt_paymentlist  where c_checknum=f.c_paymentbillnum) as c_ex2," +
        			 // 申请人
        			 "(select isnull(st.c_stfnam,'') from ta_stfcod as st,tbt_feepayment as ft where ft.c_applymancod = st.c_stfnum and ft.c_paymentbillnum=f.c_paymentbillnum) as c_stfnam" +
        			 // 制单人
        			 ",(select st.c_stfnam from ta_stfcod as st where st.c_stfnum=f.c_operationcod) as stcStfnam" +
        			 // 部门
        			 ",(select dp.c_dptnam from  ta_dptcod as dp where dp.c_dptcod=f.c_dptcod) as dptnam " +				 
                			 ",t.c_rmbamt " +
                		  " from tbt_feepaymentd as t,tbt_feepayment as f " +
                		  " left join tbt_paymentlist p on p.c_checknum=f.c_paymentbillnum " +
                          "where f.c_paymentbillnum=t.c_paymentbillnum and f.c_status='7' " +                    
                		  strdate + strbilltype +                      
                		  strHelpMark + strCursys + strwhere + strorder;	
                al_Tmp = dbManipulation.execSQL(strSql, 18);
                if ("B".equals(type)) {
                    ArrayList al_Count = dbManipulation.execSQL("select count(*) from tbt_feepaymentd as t,tbt_feepayment as f " +
                            " left join tbt_paymentlist p on p.c_checknum=f.c_paymentbillnum " +
                            "where f.c_paymentbillnum=t.c_paymentbillnum and f.c_status='7' " +
                            strdate + strbilltype + strHelpMark + strCursys + strwhere, 1);
                    allcount = Integer.parseInt(((ArrayList) al_Count.get(0)).get(0).toString());
                }
        } 
  
        new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
        Iterator it = al_Tmp.iterator();
        String strstfnam = "";
        String shortapdate = "";
            while(it.hasNext())
            {
                ArrayList al = new ArrayList();
                al_Tmp2 =(ArrayList)it.next();
                if(billtype.equals("F")){
                    // 费用
                    al.add(al_Tmp2.get(0));	//付凭单号
                    al.add(al_Tmp2.get(1));//申请人
                    al.add(Utils.emptyStrReturn10LengthTimestamp(al_Tmp2.get(2).toString()));//申请日期
                    //汇入单位
                    al.add(al_Tmp2.get(3));
                    //查看最后的付款时间(c_checknum <-> tbt_paymentlist.c_checknum)
                     String paymentbillnum = al_Tmp2.get(0).toString().trim();
                     String sql = "select max(c_paydate)  from DBA.tbt_paymentlist  where c_checknum='" + paymentbillnum + "'";
                     ArrayList bb = dbManipulation.execSQL(sql, 1);
					 Iterator it1 = bb.iterator();
					 if(it1.hasNext()) {
					 	ArrayList al_Tmp3 =(ArrayList)it1.next();
						if (al_Tmp3.get(0) == null) 			shortapdate = "";
                        else 									shortapdate = al_Tmp3.get(0).toString().trim();	
					 } else {
					 	shortapdate = "";
					 }
					if (!shortapdate.equals("") && shortapdate != null) {
                        shortapdate = shortapdate.substring(0,10);
                    }
                 	if (shortapdate.equals("1900-01-01"))    shortapdate = "";
                    al.add(shortapdate);		//付款日期		 				
                    al.add(al_Tmp2.get(5));	//付款方式
                    al.add(al_Tmp2.get(6));	//实付金额
                    al.add(al_Tmp2.get(7));	//备注   
                    al.add(al_Tmp2.get(8));	//合同号   
                    al.add(al_Tmp2.get(9));	//出库单号  
   				    al.add(al_Tmp2.get(10));	//费用名称
   				    al.add(al_Tmp2.get(11));	//货币种类
   				    al.add(al_Tmp2.get(12));
   				    al.add(al_Tmp2.get(13));
   				    // 申请人
                    strstfnam = al_Tmp2.get(14).toString().trim();
                    al.add(strstfnam);
  				    // 制单人
   				    al.add(al_Tmp2.get(15));
   				    // 部门
   				    al.add(al_Tmp2.get(16));
					// 人民币
                    al.add(al_Tmp2.get(17));
                    arraylist.add(al);	                    
                    count++;
                }
            }    

        if(billtype.equals("F")){            
            strcolumns = "checknum,applymancod,applydate,gatheringnam," + 
                         "paydate,paymode,amt,remark,contractnum,shipmentnum,feename,cursys,ex1,ex2,stfnam,stcStfnam,dptnam,rmbamt"; 
        }    

		// type 为 B 时总笔数取 allcount
        if ("B".equals(type)) {
            count = allcount;
        }
        hm.put("Record",arraylist);
        hm.put("allCount",String.valueOf(count));        
        hm.put("columns",strcolumns);         
        return hm;     
	}catch(Exception ex){
        System.out.println("PaymentBean-->getPaymentlistbytypePrint-->strSql:" + strSql);
        log.writeLog("ERROR", "", "", "PaymentBean", "getPaymentlistbytypePrint()", ex.getMessage());
        String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
        throw new EJBException(error);
    }finally{
        try{
            dbManipulation.disConnect();
        }catch(Exception ex){
            System.out.println("PaymentBean-->getPaymentlistbytypePrint():关闭数据库失败");
        } 
    }
}

public StringBuffer getPaymentlistbytype(String tenantID,String usr_id,String billtype,String bcheckdate,String echeckdate,int pageCount, int pageIndex, String helpmark,String stfnum,String strorder,String colid,String CurSys)
{
    return getPaymentlistbytype(tenantID,usr_id,billtype,bcheckdate,echeckdate,pageCount,pageIndex,helpmark,stfnum,strorder,colid,CurSys,"","","","","");    
}


	
	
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
		"stcStfnam,dptnam,unbamt,Amountpayable,rmbAmountpayable,Unpaidamount,rmbUnpaidamount";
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



	/**
	 * 
	 * Excel出力のデータを取得する。
	 * 
	 * @param hm
	 *            ： 検索条件を格納するMap
	 * 
	 * @return HashMap ：Excel出力用の支払一覧データ
	 * 
	 */
	public HashMap getPaymentListDataForExcel(HashMap hm) {

		HashMap hamp = new HashMap();

		//テナントID
		String tenantID = (String) hm.get("tenantID");
		String bdate = (String) hm.get("bdate");
		String edate = (String) hm.get("edate");
		String contractnum = (String) hm.get("contractnum");
		String shipmentnumV = (String) hm.get("shipmentnumV");
		String helpmark = (String) hm.get("helpmark");
		String stfnumV = (String) hm.get("stfnumV");
		String gatheringnam = (String) hm.get("gatheringnam");
		String type = (String) hm.get("type");
		int pageCount = (Integer) hm.get("pageCount");
		int pageIndex = (Integer) hm.get("pageIndex");
		String strorder = (String) hm.get("strorder");
		String colid = (String) hm.get("colid");
		String userId = (String) hm.get("userId");
		String stfnum = (String) hm.get("stfnum");
		String[] ids = null;
        String[] colnum_sql = null;
		String strId = "";
		ArrayList record = new ArrayList();
		try {

			String language = optSesEJB.getOptUsrSet(tenantID, userId,"LANGUAGEFLG");//言語
			language = Utils.nullToDefault(language, "zh-cn");
			String syspath = optSesEJB.getOptVal(tenantID,	"DOCINFFILSYSDFTPTH");
			bdate = Utils.nullToSpace(bdate);
			edate = Utils.nullToSpace(edate);
			String strwhere = "";
			String Splcontroller = "N";//購入管理キー設定値　省略時”N”
			Vector v = usrPrmSesEJB
					.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", new Character('U'));
			if (v.contains(userId))
				Splcontroller = "Y";
			if (!Splcontroller.equals("Y")) {//splcontrollerグループのユーザーの場合、権限制御かかりません。
				//発注担当者、申請人に限られて表示する
				if (!type.equals("F")) {
					strwhere += " and (c.c_operator = '" + escapeSqlLiteral(stfnum)
							+ "' or c.c_applymancod = '" + escapeSqlLiteral(stfnum) + "') ";
				}
			}
			if (!"".equals(contractnum)) {
				strwhere += " and p.c_contractnum = '" + escapeSqlLiteral(contractnum) + "'";
			}
			if (!"".equals(shipmentnumV)) {
				strwhere += " and ( p.c_shipmentnum = '" + escapeSqlLiteral(shipmentnumV) + 
				"' or (select ','+isnull(c_contractnum,'')+',' from tbt_shipmenth where c_shipmentnum = '"
						+ escapeSqlLiteral(shipmentnumV) + "' and isnull(c_contractnum,'')<>'') like '%,'+p.c_contractnum+',%')";
			}
			if (!"".equals(stfnumV)) {
				strwhere += " and c_applymancod = '" + escapeSqlLiteral(stfnumV) + "'";
			}
			if (!"".equals(gatheringnam)) {
				strwhere += " and c_fornam = '" + escapeSqlLiteral(gatheringnam) + "'";
			}

			if (type.equals("F")) {
				strId = "checknum,applydate,applymancod,stfnam,dptnam,fornam,contractnum,"
						+ "shipmentnum,feename,paydate,paymode,cursys,amt,ex1,"
						+ "ex2,remark,voucher,listno";
			} else {
				strId = "listno,checknum,checkdate,stfnam,splnam,contractnum,manunum,manutotalamt,"
						+ "instocknum,paydate,paymode,cursys,amt,ex2,fentanamt,balanceamt,type," +
								"remark,voucher,checknum_op";
			}
			ids = strId.split(",");
			colnum_sql = new String[ids.length];
			//配列idsの語句に対応するテーブルフィールド
			for (int i = 0; i < ids.length; i++) {
				if (type.equals("F")) {
					if (ids[i].equals("applydate") || ids[i].equals("applymancod")||ids[i].equals("voucher")) {
						colnum_sql[i] = "f.c_" + ids[i];
					} else {
						colnum_sql[i] = "p.c_" + ids[i];
					}
					if (colid.equals(ids[i]))
						colid = colnum_sql[i];
					if (ids[i].equals("stfnam"))
						colnum_sql[i] = "(select st.c_stfnam from ta_stfcod as st where st.c_stfnum=f.c_operationcod) as stfnam";
					else if (ids[i].equals("dptnam"))
						colnum_sql[i] = "(select dp.c_dptnam from  ta_dptcod as dp where dp.c_dptcod=f.c_dptcod) as dptnam";
				} else {
					// Excelの各カラムの値
					if (ids[i].equals("manutotalamt")) {
						colnum_sql[i] ="isnull((select mh.c_amt from  tbt_manufactureh as mh where mh.c_manunum = p.c_manunum and mh.c_contractnum = p.c_contractnum),0) as manutotalamt";
					} else if (ids[i].equals("stfnam")) {
						colnum_sql[i] = "(select st.c_stfnam "
								+ " from ta_stfcod as st where st.c_stfnum = c.c_applymancod) as stfnam";
					} else if (ids[i].equals("splnam")
							|| ids[i].equals("checkdate")||ids[i].equals("voucher")||ids[i].equals("remark")) {
						colnum_sql[i] = "c." + "c_" + ids[i];
					}else if (ids[i].equals("fentanamt")) {
						colnum_sql[i] ="p.c_abfamt";
					} else if (ids[i].equals("balanceamt")) {
						colnum_sql[i] ="1";
					} else if (ids[i].equals("checknum_op")) {
						colnum_sql[i] ="p.c_checknum";
					} else {
						colnum_sql[i] = "p." + "c_" + ids[i];
					}
					if (colid.equals(ids[i]))
						if (!colid.equals("manutotalamt") && !colid.equals("stfnam"))
							colid = colnum_sql[i];
				}
			}

			type = Utils.nullToSpace(type);
			helpmark = Utils.nullToSpace(helpmark);
			helpmark = Utils.specialReal(helpmark);
			helpmark = Utils.pasteStr(helpmark);
			strwhere = Utils.nullToSpace(strwhere);
			HashMap resultMap = getPaymentlistbytype(tenantID, colnum_sql, 
					type, bdate, edate, pageCount,pageIndex, helpmark, strwhere,
					strorder, colid, "");
			ArrayList vct = (ArrayList) resultMap.get("vct");
			ArrayList currRow = new ArrayList();
			ArrayList outputList = new ArrayList();
			String str = "";
			String stramt = "";
			String fentanamt = "";
			for (int i = 0; i < vct.size(); i++) {
				outputList = new ArrayList();
				currRow = (ArrayList) vct.get(i);
				String checknum = currRow.get(0) == null ? "" : currRow.get(0).toString();
				if (type.equals("F")) {
					for (int j = 0; j < ids.length; j++) {
						str = currRow.get(j) == null ? "" : currRow.get(j)
								.toString();
						if (ids[j].equals("applydate") || ids[j].equals("paydate")) {
							str = Utils.emptyStrReturn10LengthTimestamp(str);
						} else if (ids[j].equals("amt")) {
							str = Utils.nullToDefault(str, "0.00");
						} else if (ids[j].equals("ex2")) {
							str = Utils.nullToDefault(str, "0.00");
						} else if (ids[j].equals("voucher")) {
							String img = "";
							String[] strA = str.split(";");
							String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
							ext = Utils.nullToSpace(ext).toLowerCase();
							String tmp = "";
							if(type.equals("A")) {
								tmp = "T0197B";
							}
							else if(type.equals("P")){
								tmp = "T0197H";
							}
							if (ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")
									||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")) {
								String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+ "_" + ext + ".jpg";
								String path = syspath + "/" + "T0197" + "/"	+ tmp + "/" + checknum + "/";
								File srcFile = new File(path + strA[0]);
								if (srcFile.exists()) {
									File destFile = new File(path + destFilename);
									if (!destFile.exists()) {
										try {
											Thumbnail thum = new Thumbnail(path, strA[0]);
											destFilename = thum.resizeFix(94, 94);
										} catch (Exception e) {
											System.out.println("PaymentBean-->getPaymentlistbytype-->单号 "
															+ checknum + " 转换缩略图" + destFilename + "出错!");
										}
									}
								}
								img = "/enterdoc.war" + "/" + "T0197" + "/" + tmp	+ "/" + checknum + "/" + destFilename;
							}
							str = img;
						}
					outputList.add(str);
					}
				} else {
					for (int j = 0; j < ids.length; j++) {
						str = currRow.get(j) == null ? ""
								: currRow.get(j).toString();
						if (ids[j].equals("applydate") || ids[j].equals("paydate")) {
							str = Utils.emptyStrReturn10LengthTimestamp(str);
						}else if (ids[j].equals("amt")) {
							str = Utils.nullToDefault(str, "0.00");
							stramt = str;
						} else if (ids[j].equals("ex2")) {
							str = Utils.nullToDefault(str, "0.00");
						}else if (ids[j].equals("fentanamt")) {
							if(type.equals("A")){
								str = Utils.nullToDefault(str, "0.00");
								fentanamt = str;
							}else if(type.equals("P")){
								str ="";
							}
						}else if (ids[j].equals("balanceamt")) {
							if(type.equals("A")){
								str = String.valueOf(Double.parseDouble(stramt) - Double.parseDouble(fentanamt));
								BigDecimal bd=new BigDecimal(str);
								str=bd.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString().trim();
							}else if(type.equals("P")){
								str ="0.00";
							}
						}else if (ids[j].equals("type")) {
							if(language.equals("en-us")){
								if (type.equals("A")) {
									str = "Advance payment";
								} else if (type.equals("P")) {
									str = "Payment for goods";
								}
							}else{
								if (type.equals("A")) {
									str = "预付款";
								} else if (type.equals("P")) {
									str = "货款";
								}
							}
						}else if (ids[j].equals("voucher")) {
							String img = "";
							String[] strA = str.split(";");
							String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
							ext = Utils.nullToSpace(ext).toLowerCase();
							String tmp = "";
							if(type.equals("A")) {
								tmp = "T0197B";
							}
							else if(type.equals("P")){
								tmp = "T0197H";
							}
							if (ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")
									||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")) {
								String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+ "_" + ext + ".jpg";
								String path = syspath +  "/" + "T0197" + "/" + tmp 
										+ "/" + checknum + "/";
								File srcFile = new File(path + strA[0]);
								if (srcFile.exists()) {
									File destFile = new File(path+ destFilename);
									if (!destFile.exists()) {
										try {
											Thumbnail thum = new Thumbnail(path, strA[0]);
											destFilename = thum.resizeFix(94, 94);
										} catch (Exception e) {
											System.out.println("PaymentBean-->getPaymentlistbytype-->单号 "+ checknum + " 转换缩略图" + destFilename + "出错!");
										}
									}
								}
								img = "/enterdoc.war" + "/" + "T0197" + "/" + tmp + "/" + checknum + "/" + destFilename;
							}
							str = img;
						}
						outputList.add(str);
					}
				}
				record.add(outputList.clone());
			}
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getPaymentListDataForExcel()", e.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new javax.ejb.EJBException(error);
		}
		hamp.put("Record", record);
		hamp.put("allCount", record.size());
		hamp.put("columns", strId);
		return hamp;
	  }

	// SQL文字列リテラル用に単一引用符をエスケープする（nullはそのまま返す）
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private static String quoteSchema(String name) {
		return "[" + name.replace("]", "]]") + "]";
	}

	/**
	 * Sums the amounts of the other active payment requests for the same
	 * supplier and order.
	 * 
	 * @param tenantID
	 * @param usr_id
	 * @param checkh
	 *            CheckbookhBean
	 * @return "N" when the request has no order number, otherwise the sum
	 *         prefixed with "9" when it plus the current amount exceeds the
	 *         order total, or with "0" when it does not
	 */
	public String getHisCheckbookhAmt(String tenantID, String usr_id,
			CheckbookhBean checkh) {
		DBManipulation1 db = null;
		ArrayList al_Tmp = new ArrayList();
		String recode = "0";
		StringBuffer strSql = new StringBuffer("");
		String splnum = checkh.getSplnum();
		String manunum = checkh.getManunum();
		String checknum = checkh.getChecknum();
		String manuamt = checkh.getTotalamt();
		String nowamt = checkh.getAmt();

		if (manunum == null || manunum.equals(""))
			return "N";

		try {
			db = new DBManipulation1("usr");
			// quotes are doubled so the values cannot leave the SQL literals
			strSql.append("select sum(isnull(c_amt,0)) ")
					.append("from tbt_checkbookh ").append("where c_splnum = '")
					.append(String.valueOf(splnum).replace("'", "''")).append("' and ")
					.append(" isnull(c_manunum,'') = '").append(String.valueOf(manunum).replace("'", "''"))
					.append("' and c_billtype = 'P' and ")
					.append(" c_status in ('1','2','3','4','5','6','7')")
					.append(" and c_checknum <> '").append(String.valueOf(checknum).replace("'", "''"))
					.append("' ");

			al_Tmp = db.execSQL(strSql.toString(), 1);
			if (al_Tmp.size() > 0) {
				if (tenantID == null)
					tenantID = "";
				if (tenantID.equals(""))
					tenantID = "DBA";

				recode = ((ArrayList) al_Tmp.get(0)).get(0).toString().equals(
						"") ? "0" : ((ArrayList) al_Tmp.get(0)).get(0)
						.toString();
				if ((new BigDecimal(nowamt)).add(new BigDecimal(recode))
						.compareTo(new BigDecimal(manuamt)) == 1) {
					recode = "9" + recode;
				} else {
					recode = "0" + recode;
				}
			}

		} catch (Exception e) {
			System.out.println("PaymentBean-->getHisCheckbookhAmt-->strSql="
					+ strSql);
			log.writeLog("ERROR", "", "", "PaymentBean", "getHisCheckbookhAmt",
					e.getMessage());
			String errorstr = ExceptionHandle.exceptionHandle(
					3, e.getMessage());
			throw new EJBException(errorstr);
		}

		finally {
			try {
				db.disConnect();
			} catch (Exception ex67) {
			}
		}
		return recode;
	}

	/**
	 * Same as the four-argument form for tenant "DBA" and no user.
	 * 
	 * @param checknum
	 * @param checkd
	 *            CheckbookdBean
	 * @return String
	 */
	public String getHisCheckbookdAmt(String checknum, CheckbookdBean checkd) {
		return getHisCheckbookdAmt(checknum, checkd, "DBA", "");
	}

	/**
	 * Describes the amounts already requested by other active payment
	 * requests for the instocks of the given detail lines.
	 * 
	 * @param checknum
	 * @param checkd
	 *            CheckbookdBean
	 * @param tenantID
	 * @param usr_id
	 * @return the message; it starts with "8" when an instock would be
	 *         requested beyond its open amount
	 */
	public String getHisCheckbookdAmt(String checknum, CheckbookdBean checkd,
			String tenantID, String usr_id) {
		DBManipulation1 db = null;

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		StringBuffer strSql = new StringBuffer("");
		String recode = "0";
		CheckbookdData checkbookddata = new CheckbookdData();
		Vector vecTemp = null;
		String instocknum = "";
		String instocknums2 = "";
		String[] instocknums = null;
		String[] notbamts = null;
		String[] newbamts = null;
		if (checkd != null) {
			vecTemp = checkd.getVector();
			instocknums = new String[vecTemp.size()];
			notbamts = new String[vecTemp.size()];
			newbamts = new String[vecTemp.size()];

			for (int i = 0; i < vecTemp.size(); i++) {
				checkbookddata = (CheckbookdData) vecTemp.get(i);
				instocknum = checkbookddata.getInstocknum();
				instocknums[i] = instocknum;
				notbamts[i] = checkbookddata.getNotbamt();
				newbamts[i] = checkbookddata.getNewbamt();
				instocknums2 += "'" + String.valueOf(instocknum).replace("'", "''") + "',";
			}
		}

		if (instocknums2.length() > 0) {
			instocknums2 = instocknums2.substring(0, instocknums2.length() - 1);
		} else {
			instocknums2 = "''";
		}

		String instocknumTem;
		String tempamt;
		String getamt;
		String strMsg = "";
		String language;
		float tempValue;
		boolean isExist;

		try {
			db = new DBManipulation1("usr");
			strSql.append("SELECT c_instocknum,sum(isnull(c_newbamt,0)),sum(isnull(cd.c_bamt,0)) ")
					.append("FROM tbt_checkbookd as cd,tbt_checkbookh  as ch ");
			strSql.append(" where c_instocknum in (").append(instocknums2)
					.append(") and cd.c_checknum = ch.c_checknum  ");
			strSql.append(
					" and ch.c_status in ('1','2','3','4','5','6','7')")
					.append(" and ch.c_checknum <> '").append(String.valueOf(checknum).replace("'", "''"))
					.append("' ");
			strSql.append(" group by cd.c_instocknum ");
			al_Tmp = db.execSQL(strSql.toString(), 3);

			Iterator ite = al_Tmp.iterator();

			while (ite.hasNext()) {
				al_Tmp3 = new ArrayList();
				al_Tmp2 = (ArrayList) ite.next();

				instocknumTem = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0)
						.toString().trim();
				tempamt = al_Tmp2.get(1) == null ? "0"
						: al_Tmp2.get(1).toString().trim();
				getamt = al_Tmp2.get(2) == null ? "0" : al_Tmp2.get(2)
						.toString().trim();

				if (tenantID == null)
					tenantID = "";

				if (tenantID.equals(""))
					tenantID = "DBA";

				language = optSesEJB.getOptUsrSet(tenantID, usr_id,
						"LANGUAGEFLG");

				language = Utils.nullToDefault(language, "zh-cn");
				isExist = false;
				tempValue = Float.parseFloat(tempamt);
				if (tempValue > 0) {
					for (int i = 0; i < instocknums.length; i++) {
						if (instocknums[i].equals(instocknumTem)) {
							if ((Float.parseFloat(newbamts[i]) + tempValue - Float
									.parseFloat(getamt)) > Float
									.parseFloat(notbamts[i])) {
								isExist = true;
								break;
							}
						}
					}

					// an instock over its open amount replaces the message and ends the scan
					if (isExist) {
						if (language.equals("en-us")) {
							strMsg = ("8" + "Instock No is:" + instocknumTem
									+ "Had all petitions for Amy is:" + tempamt + ",");
						} else {
							strMsg = ("8" + "\u91c7\u8d2d\u5165\u5e93\u5355\u53f7\u4e3a:" + instocknumTem
									+ "\u7684\u5df2\u7533\u8bf7\u7684\u603b\u91d1\u989d\u4e3a:" + tempamt + ",");
						}
						break;
					}

					if (language.equals("en-us")) {
						strMsg += ("Instock No is:" + instocknumTem
								+ "Had petitions for Amy is:" + tempamt + ",");
					} else {
						strMsg += ("\u91c7\u8d2d\u5165\u5e93\u5355\u53f7\u4e3a" + instocknumTem + "\u5df2\u7533\u8bf7\u91d1\u989d\u4e3a:"
								+ tempamt + ",");
					}
				}
			}

			if (strMsg.length() > 0) {
				strMsg = strMsg.substring(0, strMsg.length() - 1);
			}

		} catch (Exception e) {
			System.out.println("PaymentBean-->getHisCheckbookdAmt-->strSql="
					+ strSql);
			log.writeLog("ERROR", "", "", "PaymentBean", "getHisCheckbookdAmt",
					e.getMessage());
			String errorstr = ExceptionHandle.exceptionHandle(
					3, e.getMessage());
			throw new EJBException(errorstr);

		}

		finally {
			try {
				db.disConnect();
			} catch (Exception ex67) {
			}
		}
		
		return strMsg;
	}

	/**
	 * Records a payment and shares it over the instocks of the order.
	 * 
	 * param tenantID tenant, "DBA" when empty; param checknum payment request
	 * number; param namt amount; param exrate exchange rate; param rmbamt RMB
	 * amount; param orderbilltype order type ("S", "M" or other); param
	 * orderbillno order number; param instrokno instock number, when empty
	 * all settleable instocks of the order are used; param nremark remark
	 * 
	 * @return always false
	 */
	public boolean doStockbpaymentFJ(String tenantID, String checknum,
			String namt, String exrate, String rmbamt, String orderbilltype,
			String orderbillno, String instrokno, String nremark) {
		DBManipulation1 db = null;
		boolean isSucess = false;
		String strSql = "";
		String ndate = "";
		ArrayList Tmp2 = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		String listno = "";
		String strArea = "";
		try {

			if (tenantID == null || tenantID.trim().equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			db = new DBManipulation1("usr", tenantID);

			if (checknum == null) {
				checknum = "";
			} else {
				checknum = checknum.toString().trim();
			}

			if (namt == null) {
				namt = "0";
			} else {
				namt = namt.toString().trim();
			}

			String datetime1 = "";
			java.util.Date dt = new java.util.Date();
			datetime1 = new java.sql.Timestamp(dt.getTime()).toString();
			ndate = datetime1;

			if (orderbillno == null) {
				orderbillno = "";
			} else {
				orderbillno = orderbillno.toString().trim();
			}

			if (instrokno == null) {
				instrokno = "";
			} else {
				instrokno = instrokno.toString().trim();
			}

			if (exrate == null) {
				exrate = "1";
			} else {
				exrate = exrate.toString().trim();
			}

			if (rmbamt == null) {
				rmbamt = "0";
			} else {
				rmbamt = rmbamt.toString().trim();
			}

			if (orderbilltype == null) {
				orderbilltype = "";
			} else {
				orderbilltype = orderbilltype.toString().trim();
			}

			if (nremark == null) {
				nremark = "";
			} else {
				nremark = nremark.toString().trim();
			}

			nremark = Utils.pasteStr(nremark);

			if (!"".equals(namt)) {
				listno = doStockbpaymentOK(tenantID, checknum, namt, ndate,
						nremark, exrate, rmbamt, orderbilltype, orderbillno);

				InstockBean instock = new InstockBean();
				if (instrokno.equals("")) {

					if (orderbilltype.equals("S")) {
						strSql = "select c_stockindnum from "
								+ quoteSchema(tenantID)
								+ ".tbs_stockindepoth "
								+ "where c_stockordnum = '"
								+ Utils.pasteStr(orderbillno)
								+ "' and c_status = '2'"
								+ " and isnull(c_balastatus,'') <> '2' order by c_recdat asc";

						al_Tmp = db.execSQL(strSql, 1);

						Iterator ite = al_Tmp.iterator();

						while (ite.hasNext()) {

							Tmp2 = (ArrayList) ite.next();
							instrokno = Tmp2.get(0) == null ? "" : Tmp2.get(0)
									.toString().trim();

							instock.paymentSharingByType(tenantID, instrokno,
									orderbillno, strArea, orderbilltype,
									listno);
						}
					}

					else if (orderbilltype.equals("M")) {
						strSql = "select c_machindnum from "
								+ quoteSchema(tenantID)
								+ ".tbs_machindepoth "
								+ "where c_machordnum = '"
								+ Utils.pasteStr(orderbillno)
								+ "' and c_status = '2'"
								+ " and isnull(c_balastatus,'') <> '2' order by c_recdat asc";

						al_Tmp = db.execSQL(strSql, 1);

						Iterator ite = al_Tmp.iterator();

						while (ite.hasNext()) {

							Tmp2 = (ArrayList) ite.next();
							instrokno = Tmp2.get(0) == null ? "" : Tmp2.get(0)
									.toString().trim();

							instock.paymentSharingByType(tenantID, instrokno,
									orderbillno, strArea, orderbilltype,
									listno);
						}
					}

					else {
						strSql = "select c_instocknum from "
								+ quoteSchema(tenantID)
								+ ".tbt_instockh "
								+ "where c_manunum = '"
								+ Utils.pasteStr(orderbillno)
								+ "' and c_status = '2'"
								+ " and isnull(c_balastatus,'') <> '2' order by c_billdate asc";

						al_Tmp = db.execSQL(strSql, 1);

						Iterator ite = al_Tmp.iterator();

						while (ite.hasNext()) {

							Tmp2 = (ArrayList) ite.next();
							instrokno = Tmp2.get(0) == null ? "" : Tmp2.get(0)
									.toString().trim();

							instock.paymentSharingByType(tenantID, instrokno,
									orderbillno, strArea, orderbilltype, listno);
						}
					}
				} else {
					instock.paymentSharingByType(tenantID, instrokno, orderbillno,
							strArea, orderbilltype, listno);
				}
			}

		} catch (Exception e) {
			System.out.println("PaymentBean-->doStockbpaymentFJ-->strSql:"
					+ strSql);
			log.writeLog("ERROR", "", "", "PaymentBean", "doStockbpaymentFJ()",
					e.getMessage());
			String errorstr = ExceptionHandle.exceptionHandle(
					3, e.getMessage());
			throw new EJBException(errorstr);
		}

		finally {
			try {
				db.disConnect();
			} catch (Exception ex67) {
			}
		}
		return isSucess;
	}



    /**
     * 删除tbt_checkbookh及tbt_checkbookd表中该请款单的数据
     */
    public void delCheckbookh(String checknum) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        if (checknum == null) {
            checknum = "";
        }
        checknum = checknum.trim();
        try {
            dbManipulation = new DBManipulation1("usr");
            checknum = Utils.pasteStr(checknum);
            strSql = "delete from DBA.tbt_checkbookh where c_checknum='" + checknum + "'";
            dbManipulation.execUpdate(strSql);
            strSql = "delete from DBA.tbt_checkbookd where c_checknum='" + checknum + "'";
            dbManipulation.execUpdate(strSql);
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "PaymentBean", "delCheckbookh()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);

        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
                System.out.println("PaymentBean-->delCheckbookh():关闭数据库失败");
            }

        }
    }

    /**
     * 查询满足条件的单笔请款信息(打印用)
     * tbt_CHECKBOOKH
     */
    public HashMap getOneCheckbookhPrint(String billtype, String checknum) {
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        HashMap hm2 = new HashMap();
        ArrayList al = new ArrayList();
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_Tmp3 = new ArrayList();

        String strcolumns = "";
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            strSql = "select c.c_checknum,c.c_checkdate,c.c_splnum,c.c_amt,c.c_operator,c.c_status,c.c_applymancod,c.c_splnam,c.c_manunum,c.c_cursys,c.c_payterm,c.c_paymode,c.c_totalamt"
                     + ",c.c_bank,c.c_bankaccounts,c.c_remark,c.c_badvanceamt,c.c_tbaamt,c.c_deductfee,(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = c.c_operator) as operatorman"
                     + ",(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = c.c_applymancod) as applyman ,c.c_shipmentnum, c.c_exrate,c.c_rmbamt,(select a.c_contractnum from tbt_manufactureh a where a.c_manunum=c.c_manunum) as contractnum,c.c_accounttype,"
                     + "c.c_addedtaxinvoice, "
                     + "(select sum(isnull( (isnull(py.c_ex2,0)-isnull((select sum(isnull(c_amt,0)) from tbt_advanceapplist as ac3 where ac3.c_orlistno=py.c_listno) ,0)*1.000000),0)) as c_badvanceamt_rmb "
                    + "from DBA.tbt_paymentlist as py  left join DBA.tbt_advanceapplist as ac on(py.c_listno=ac.c_orlistno and ac.c_checknum=c.c_checknum)  "
                    + "where  py.c_splnum=c.c_splnum and py.c_type='A' and isnull(py.c_amt,0)>isnull(py.c_abfamt,0))as freebadvanceamt"
                    +",c.c_accountname "
                    + " from DBA.tbt_checkbookh as c where c.c_billtype='" + billtype + "' and c.c_checknum='"
                     + checknum + "' ";
            al_Tmp = dbManipulation.execSQL(strSql, 29);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                al.add(al_Tmp2.get(5));
                al.add(al_Tmp2.get(6));
                al.add(al_Tmp2.get(7));
                al.add(al_Tmp2.get(8));
                al.add(al_Tmp2.get(9));
                al.add(al_Tmp2.get(10));
                al.add(al_Tmp2.get(11));
                al.add(al_Tmp2.get(12));
                al.add(al_Tmp2.get(13));
                al.add(al_Tmp2.get(14));
                al.add(al_Tmp2.get(15));
                al.add(al_Tmp2.get(16));
                al.add(al_Tmp2.get(17));
                al.add(al_Tmp2.get(18));
                al.add(al_Tmp2.get(19));
                al.add(al_Tmp2.get(20));
                al.add(al_Tmp2.get(21));
                
                al.add(al_Tmp2.get(22));
                al.add(al_Tmp2.get(23));
                al.add(al_Tmp2.get(24));
                al.add(al_Tmp2.get(25)==null?"":"1".equals(al_Tmp2.get(25))?"公司":"2".equals(al_Tmp2.get(25))?"个人":al_Tmp2.get(25).toString().trim());
                al.add(al_Tmp2.get(26)==null?"":al_Tmp2.get(26).toString().trim());
                String capamt=al_Tmp2.get(12)==null?"0":al_Tmp2.get(12).toString().trim();
                ChangeAmt changeAmt=new ChangeAmt(Double.valueOf(capamt));
                capamt=changeAmt.toBigAmt();
                al.add(capamt);
                al.add(al_Tmp2.get(27)==null?"":al_Tmp2.get(27).toString().trim());
                al.add(al_Tmp2.get(28)==null?"":al_Tmp2.get(28).toString().trim());

            }


            strcolumns = "checknum,checkdate,splnum,amt,operator,status,applymancod,splnam,manunum,cursys,payterm,paymode,totalamt,bank,bankaccounts,remark,badvanceamt,tbaamt"
                         + ",deductfee,operatorman,applyman,shipmentnum,exrate,rmbamt,contractnum,accounttype,addedtaxinvoiceh,capamt,freebadvanceamt,accountname";
            
            //审批人签核信息
            UsrPrmSesEJBBean usrPrmSes = new UsrPrmSesEJBBean();//人员信息
            
            strSql = "select " +
                    " (select c_appman " +
                    " from tbt_tradeflowappinfo as tto where tto.c_tacheseqno=t.c_tacheseqno and tto.c_appdate=appdate and tto.c_billno='"+checknum+"'),"+    
                    "(select c_appdec from tbt_tradeflowappinfo as tto where tto.c_tacheseqno=t.c_tacheseqno and tto.c_appdate=appdate and tto.c_billno='"+checknum+"'),"+    
                    " max(c_appdate) as appdate from tbt_tradeflowappinfo as t where c_billno='"+checknum+"' and c_appstatus='P'"+
                    " group by c_tacheseqno order by c_tacheseqno";            
            al_Tmp3 = dbManipulation.execSQL(strSql, 3);   
            if(al_Tmp3!=null && al_Tmp3.size()>0 ){
                it = al_Tmp3.iterator();   
                ArrayList al3=new ArrayList();
                
                int i=0;                                                        
                while (it.hasNext()) {
                    i++;
                    al3 = (ArrayList) it.next();
                    hm2 = usrPrmSes.getUsrinfByusrid("DBA",al3.get(0)==null?"":al3.get(0).toString().trim() );
                    
                    String stfnam=hm2.get("c_nam")==null?"":(String)hm2.get("c_nam");                                            
                    al.add(stfnam);//人员名称    
                    al.add(al3.get(1)==null?"":al3.get(1).toString().trim());//签核意见
                                          
                    strcolumns=strcolumns+",appman"+i;
                    strcolumns=strcolumns+",appdec"+i;
                }
            }   
            arraylist.add(al);
        } catch (Exception ex) {
            System.out.println("PaymentBean-->getOneCheckbookhPrint-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getOneCheckbookhPrint()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);

        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {

            }
        }
        hm.put("Record", arraylist);
        hm.put("columns", strcolumns);
        return hm;
    }

    /**
     * 查询满足条件的单笔请款内容信息(打印用)
     * tbt_checkbookd
     */
    public HashMap getOneCheckbookdPrint(String checknum) {
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al = new ArrayList();
        int count = 0;
        String strcolumns = "";
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            if (checknum == null || "".equals(checknum) || checknum.length() == 0) {
                checknum = "";
            } else {
                checknum = checknum.trim();
            }
            strSql = "select c_checknum,c_instocknum,c_manunum,c_totalamt,c_notbamt,c_newbamt,c_shipmentnum,c_shipmentdate,c_remark,c_bamt,c_billtype,"
                     + "(select th.c_contractnum from tbt_manufactureh as th where tbt_checkbookd.c_manunum=th.c_manunum ),c_addedtaxinvoice  from tbt_checkbookd"
                     + " where c_checknum='" + checknum + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 13);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                al.add(al_Tmp2.get(5));
                al.add(al_Tmp2.get(6));
                al.add(al_Tmp2.get(7));
                al.add(al_Tmp2.get(8));
                al.add(al_Tmp2.get(9));
                al.add(al_Tmp2.get(10));
                al.add(al_Tmp2.get(11));
                al.add(al_Tmp2.get(12));
                arraylist.add(al);
                count++;
            }

            strcolumns = "checknum,instocknum,manunum,totalamt,notbamt,newbamt,shipmentnum,shipmentdate,remark,bamt,billtype,contractnum,addedtaxinvoiced";
        } catch (Exception ex) {
            System.out.println("strSql=" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getOneCheckbookdPrint()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {

            }
        }
        hm.put("Record", arraylist);
        hm.put("columns", strcolumns);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }

    /**
     * 根据listno，查询预付款分摊信息
     * listno       单据号
     */
    public Document getPaymentSharingByListno(String tenantID, String listno,String checknum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String appdate = "";
        String orderbilltype ="";
        Document doc, document = null;

        try {
            if (tenantID == null) {
                tenantID = "";
            }
            tenantID = tenantID.trim();
            dbManipulation = new DBManipulation1("usr", tenantID);
            if (listno == null) {
                listno = "";
            }
            listno = listno.trim();
            strSql = "select adv.c_listno,adv.c_checknum,pl.c_splnum,(select c_splnam from tba_splcod where c_splnum=pl.c_splnum),"
                     + "adv.c_instocknum,adv.c_manunum,adv.c_contractnum,adv.c_appdate,adv.c_amt,adv.c_bamt,pl.c_orderbilltype from tbt_advanceapplist as adv,tbt_paymentlist as pl "
                     + " where adv.c_orlistno = pl.c_listno and adv.c_orlistno = '" + Utils.pasteStr(listno) + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 11);
            
            Iterator it = al_Tmp.iterator();
            doc = DocumentHelper.createDocument();
            Element ent = doc.addElement("ent");
            while (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                Element row = ent.addElement("row");
                row.addElement("listno").addText((al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim()));
                row.addElement("checknum").addText((al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim()));
                row.addElement("splnum").addText((al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2).toString().trim()));
                row.addElement("splnam").addText((al_Tmp2.get(3) == null ? "" : al_Tmp2.get(3).toString().trim()));
                row.addElement("instocknum").addText((al_Tmp2.get(4) == null ? "" : al_Tmp2.get(4).toString().trim()));
                row.addElement("manunum").addText((al_Tmp2.get(5) == null ? "" : al_Tmp2.get(5).toString().trim()));
                row.addElement("contractnum").addText((al_Tmp2.get(6) == null ? "" : al_Tmp2.get(6).toString().trim()));
                appdate = (al_Tmp2.get(7) == null ? "" : al_Tmp2.get(7).toString().trim());
                if (appdate.length() > 10) {
                    appdate = appdate.substring(0, 10);
                }
                row.addElement("appdate").addText(appdate);
                row.addElement("amt").addText(al_Tmp2.get(8) == null ? "" : al_Tmp2.get(8).toString().trim());
                row.addElement("bamt").addText((al_Tmp2.get(9) == null ? "" : al_Tmp2.get(9).toString().trim()));
                if( al_Tmp2.get(10) == null){
                    orderbilltype = "";
                }else{
                    orderbilltype = al_Tmp2.get(10).toString().trim();
                }
                if( orderbilltype.equals("S") ){
                    row.addElement("orderbilltypeStr").addText("采购订单(进销存)");
                }else if( orderbilltype.equals("M") ){
                    row.addElement("orderbilltypeStr").addText("外加工单");
                }else{
                    row.addElement("orderbilltypeStr").addText("采购订单");
                }
            }
            document = doc;
        } catch (Exception ex) {
            System.out.println("PaymentBean-->getPaymentSharingByListno-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getPaymentSharingByListno()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);

        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("PaymentBean-->getPaymentSharingByListno():关闭数据库失败");
            }
        }
        return document;
    }

    public boolean checkManu(String tenantID, String manunum) {
        return checkManu(tenantID, manunum, "");
    }

    /**
     * 检查订单是否存在符合状态的入库记录
     *
     * @return : true 存在
     *           false 不存在
     */
    public boolean checkManu(String tenantID, String manunum, String orderbilltype) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        String strSql = "";
        boolean found = false;
        try {
            if (tenantID == null || tenantID.trim().equals("")) {
                tenantID = "DBA";
            }
            tenantID = tenantID.trim();
            dbManipulation = new DBManipulation1("usr", tenantID);
            if (manunum == null) {
                manunum = "";
            }
            manunum = manunum.trim();

            if (orderbilltype == null) {
                orderbilltype = "";
            }
            orderbilltype = orderbilltype.trim();
            if( orderbilltype.equals("M")){
                strSql = "select 1 from " + tenantID + ".tbs_machindepoth where c_machordnum = '" + manunum
                        + "' and c_status = '2'";
            }else if( orderbilltype.equals("S")){
                strSql = "select 1 from " + tenantID + ".tbs_stockinverifyh where c_ordernum = '" + manunum
                     + "' and c_status in ('2','3','4','5') and c_type = 'C'";
            }else{
                strSql = "select 1 from " + tenantID + ".tbt_instockh where c_manunum = '" + manunum
                     + "' and c_status = '2'";
            }
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                found = true;
            }
        } catch (Exception ex) {
            System.out.println("PaymentBean-->checkManu-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "checkManu()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("PaymentBean-->checkManu():关闭数据库失败");
            }
        }

        return found;
    }

    /**
     * 按供应商名称模糊查询(打印用)
     */
    public HashMap getPrintFindpayh(String splnum) {

        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        if (splnum == null) {
            splnum = "";
        }
        splnum = splnum.trim();
        splnum = Utils.pasteStr(splnum);
        String strSql = "";
        String strcolumns = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            strSql = "select c_splnam from tba_splcod where lower(isnull(c_splnam,'')) like lower('%" + splnum + "%')";
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            ArrayList al = new ArrayList();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                arraylist.add(al);
            } else {
                al.add("");
                arraylist.add(al);
            }

            strcolumns = "splnam";

            hm.put("Record", arraylist);
            hm.put("columns", strcolumns);
        } catch (Exception ex) {
            System.out.println("PaymentBean-->getPrintFindpayh-->strSql=" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getPrintFindpayh", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
        return hm;
    }

    /**
     * 查询某供应商在某订单下的历史请款总金额(不含指定请款单)
     *  splnum  供应商编号
     *  manunum 订单号
     *  checknum 不计入的请款单号
     */
    public String getHisCheckbookhAmt(String splnum, String manunum, String checknum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        StringBuffer strSql = new StringBuffer("");
        String recode = "0";
        try {
            dbManipulation = new DBManipulation1("usr");
            strSql.append("select sum(isnull(c_amt,0)) from tbt_checkbookh where c_splnum = '");
            strSql.append(splnum).append("' and ");
            strSql.append(" isnull(c_manunum,'') = '").append(manunum).append("' and c_billtype = 'P' and ");
            strSql.append(" c_status in ('1','2','3','4','5','6','7') and c_checknum <> '").append(checknum).append("' ");
            al_Tmp = dbManipulation.execSQL(strSql.toString(), 1);
            if (al_Tmp.size() > 0) {
                recode = ((ArrayList) al_Tmp.get(0)).get(0).toString().equals("") ? "0" : ((ArrayList) al_Tmp.get(0)).get(0).toString();
            }

        } catch (Exception ex) {
            System.out.println("PaymentBean-->getHisCheckbookhAmt-->strSql=" + strSql);
            log.writeLog("ERROR", "", "", "PaymentBean", "getHisCheckbookhAmt", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
        return recode;
    }



	/**
	 * 功能：流程(我的付款)，打开列表时查询数据
	 */
  public Map getStockpaymentDetailsList(String billtype,
                                                   String bcheckdate,
                                                   String echeckdate,
                                                   int    pageCount,
                                                   int    pageIndex,
                                                   String helpmark,
                                                   String strwhere,
                                                   String strorder,String CurSys
                                                   )
	 {
		DBManipulation1 dbManipulation = null;
		ArrayList  al_Tmp    = new ArrayList();
		ArrayList  al_Tmp2   = new ArrayList();
		ArrayList  arraylist = new ArrayList();
		HashMap    hm        = new HashMap();
		String     columns   = "";
		String     tbcheckdate  = "";
		String     techeckdate  = "";
		int        byear=0, eyear=0;
		String     stramt     = "";
    String     ex2        = "";
    String     strrmbamt  = "";
		String     strSql     = "";
		String     strSqlcount     = "";
    String     strbilltype     = "";
		int        count     = 0;
		String     strcount  ="";
    double     totalamt  = 0.0;
    double     totalrmbamt    = 0.0;
    double     totalbalance    = 0.0;
		String strsplnam = "";
    String strCursys    = "";
		try
    {


     dbManipulation = new DBManipulation1("usr");
     if( bcheckdate!=null && !bcheckdate.equals("") )
      {
       byear = Integer.parseInt(bcheckdate.trim().substring(0,4));
       if( byear%4==0 && byear%100!=0 || byear%400==0 ) ;
       else
       if( bcheckdate.trim().substring(5,7).trim().equals("02") && bcheckdate.trim().substring(8,10).trim().equals("29") )
        {bcheckdate = bcheckdate.trim().substring(0,8).trim()+"28";}
       tbcheckdate = bcheckdate.trim();
     }
    else tbcheckdate = "1900-01-01";

    if( echeckdate!=null && !echeckdate.equals("") )
    {
     eyear = Integer.parseInt(echeckdate.trim().substring(0,4));
     if( eyear%4==0 && eyear%100!=0 || eyear%400==0 ) ;
     else
     if( echeckdate.trim().substring(5,7).trim().equals("02") && echeckdate.trim().substring(8,10).trim().equals("29") )
     {echeckdate = echeckdate.trim().substring(0,8).trim()+"28";}
     techeckdate = echeckdate.trim();
   }else techeckdate = "3000-01-01";

      if(billtype==null) billtype="";
      else billtype=billtype.trim();
      if(!billtype.equals("")) strbilltype=" and (p.c_type='"+Utils.pasteStr(billtype)+"') ";
      if(helpmark==null) helpmark="";
      else helpmark=helpmark.trim();
      //解决单据号中单引号
      helpmark=Utils.specialReal(helpmark);
      helpmark=Utils.pasteStr(helpmark);
     String strHelpMark="";
     if(billtype.equals("F")){//费用类型
         strsplnam=" or lower(isnull(f.c_gatheringnam,'')) like lower('%"+helpmark+"%') ";
         }else{
         strsplnam=" or lower(isnull(c.c_splnam,'')) like lower('%"+helpmark+"%') ";
         }
      if (helpmark.equals("")) strHelpMark="";
      else 
       strHelpMark=" and (lower(isnull(p.c_checknum,'')) like lower('%"+helpmark+"%')"+
                   " or lower(p.c_paydate) like lower('%"+helpmark+"%') "+
                   strsplnam+" or lower(isnull(p.c_amt,'')) like lower('%"+helpmark+"%') "+
                   " or lower(isnull(p.c_manunum,'')) like lower('%"+helpmark+"%') "+
                   " or lower(isnull(p.c_instocknum,'')) like lower('%"+helpmark+"%') "+
                   " or lower(isnull(p.c_contractnum,'')) like lower('%"+helpmark+"%') "+
                   " or lower(isnull(p.c_shipmentnum,'')) like lower('%"+helpmark+"%') "+
                   " or lower(isnull(p.c_paymode,'')) like lower('%"+helpmark+"%')) ";
        if(strwhere==null) strwhere="";
      else strwhere=strwhere.trim();
      if(CurSys==null) CurSys="";
      else CurSys=CurSys.trim();
    if(!CurSys.equals("")) strCursys=" and p.c_cursys = '"+Utils.pasteStr(CurSys)+"' ";
    if (strorder==null) strorder="";
      else
        strorder=strorder.trim();
      String strdate=" and (p.c_paydate between '"+tbcheckdate+"' and '"+techeckdate+"' or p.c_paydate = '1900-01-01') ";//也包含付款日期为1900-01-01的记录
     if (!strHelpMark.equals("")){if(!billtype.equals("F"))
        strbilltype=" and p.c_type in ('A','P') ";else strbilltype=" and p.c_type='F' ";}
      if(!billtype.equals("F")){
      strSql="select top "+pageCount+" start at "+(pageCount*(pageIndex-1)+1)+" p.c_checknum,c.c_applymancod,1,c.c_checkdate,c.c_splnum,"+
      "c.c_splnam,p.c_manunum,p.c_instocknum,p.c_paydate,p.c_paymode,"+
      "p.c_amt,p.c_type,p.c_remark,p.c_contractnum,p.c_shipmentnum,"+
      "p.c_feename,p.c_cursys,p.c_abfamt,p.c_listno,c_ex2,isnull((select mh.c_amt from  tbt_manufactureh as mh where mh.c_manunum = p.c_manunum and mh.c_contractnum = p.c_contractnum),0)  "+
			"from DBA.tbt_paymentlist as p ,"+
      "DBA.tbt_checkbookh as c "+
			"where c.c_checknum=p.c_checknum "+strdate+strbilltype+strHelpMark+strCursys+strwhere+strorder;
      strSqlcount="select count(*) from DBA.tbt_paymentlist as p ,DBA.tbt_checkbookh as c where c.c_checknum=p.c_checknum "+
			strdate+strbilltype+strHelpMark+strCursys+strwhere;
      al_Tmp = dbManipulation.execSQL(strSql,21);
    }else{
        strSql="select top "+pageCount+" start at "+(pageCount*(pageIndex-1)+1)+" p.c_checknum,f.c_applymancod,1,f.c_applydate,f.c_gatheringnam,"+
      "p.c_paydate,p.c_paymode,p.c_amt,p.c_remark,p.c_contractnum,"+
      "p.c_shipmentnum,p.c_feename,p.c_cursys,p.c_ex1,p.c_ex2"+
      ",(select st.c_stfnam from ta_stfcod as st where st.c_stfnum=f.c_operationcod) as stcStfnam"+
      ",(select dp.c_dptnam from  ta_dptcod as dp where dp.c_dptcod=f.c_dptcod) as dptnam "+
			"from DBA.tbt_paymentlist as p,DBA.tbt_feepayment as f "+
      "where f.c_paymentbillnum=p.c_checknum "+strdate+strbilltype+strHelpMark+strCursys+strwhere+strorder;
      strSqlcount="select count(*) from DBA.tbt_paymentlist as p,DBA.tbt_feepayment as f where f.c_paymentbillnum=p.c_checknum "+
			strdate+strbilltype+strHelpMark+strCursys+strwhere;
      al_Tmp = dbManipulation.execSQL(strSql,17);
      }
			List   usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
      Iterator it=al_Tmp.iterator();
      Document doc = DocumentHelper.createDocument();
        doc.addElement("ent");
        String shortapdate = "";
        String shortchdate = "";
        String strtype     = "";
        String strstfnam   = "";
        String fentanamt   = "";
        String   balanceamt   = "0.00";
        ArrayList arraylistcolumn=new  ArrayList();
        ArrayList al=new  ArrayList();
			while(it.hasNext())
       {
         al=new  ArrayList();
         al_Tmp2     = (ArrayList)it.next();
         if(!billtype.equals("F")){
				al.add(al_Tmp2.get(0).toString().trim());
				al.add(al_Tmp2.get(1).toString().trim());
         strstfnam = "";
        for(int i=0;i<usrLst.size();i=i+4)
         if(al_Tmp2.get(1).toString().trim().equals(usrLst.get(i+2).toString().trim()))
          strstfnam = usrLst.get(i+1).toString().trim();

				al.add(strstfnam);
            shortchdate  = al_Tmp2.get(3).toString();
            if (!shortchdate.equals("") && shortchdate!=null) shortchdate = shortchdate.substring(0,10);
         if (shortchdate.equals("1900-01-01")) shortchdate="";
				al.add(shortchdate.trim());
				al.add(al_Tmp2.get(4).toString().trim());
				al.add(al_Tmp2.get(5).toString().trim());
				al.add(al_Tmp2.get(6).toString().trim());
				al.add(al_Tmp2.get(7).toString().trim());
            shortapdate  = al_Tmp2.get(8).toString();
            if (!shortapdate.equals("") && shortapdate!=null) shortapdate = shortapdate.substring(0,10);
         if (shortapdate.equals("1900-01-01")) shortapdate="";
				al.add(shortapdate.trim());
				al.add(al_Tmp2.get(9).toString().trim());
		if( al_Tmp2.get(10).toString().trim()!=null && !al_Tmp2.get(10).toString().trim().equals("") ) stramt = al_Tmp2.get(10).toString().trim();
				else stramt="0.00";
         if( al_Tmp2.get(19).toString().trim()!=null && !al_Tmp2.get(19).toString().trim().equals("") ) ex2 = al_Tmp2.get(19).toString().trim();
				else ex2="0.00";
				al.add(stramt);//添加金额
				strtype = al_Tmp2.get(11).toString().trim();
				if(strtype.equals("A")) {strtype="预付款";
				     fentanamt  = (al_Tmp2.get(17)==null ? "0.00":al_Tmp2.get(17).toString().trim());
             if(fentanamt.trim().equals("")) fentanamt="0.00";
             balanceamt  = String.valueOf(Double.parseDouble(ex2)-Double.parseDouble(fentanamt));
              java.math.BigDecimal bd = new java.math.BigDecimal(balanceamt);
              balanceamt = bd.setScale(2,java.math.BigDecimal.ROUND_HALF_DOWN).toString().trim();
             }
				else if(strtype.equals("P")) {strtype="货款";
				     fentanamt  = "";
             balanceamt  = "";
             }
				al.add(fentanamt);
				al.add(balanceamt);
				al.add(strtype);
				al.add(al_Tmp2.get(12).toString().trim());
				al.add(al_Tmp2.get(13).toString().trim());
				al.add(al_Tmp2.get(14).toString().trim());
				al.add(al_Tmp2.get(15).toString().trim());
				al.add(al_Tmp2.get(16).toString().trim());
				al.add((al_Tmp2.get(18)==null?"":al_Tmp2.get(18).toString().trim()));
        al.add(ex2);
			 al.add(al_Tmp2.get(20).toString().trim());//总金额
          }else{
              al.add(al_Tmp2.get(0).toString().trim());
				al.add(al_Tmp2.get(1).toString().trim());
         strstfnam = "";
        for(int i=0;i<usrLst.size();i=i+4)
         if(al_Tmp2.get(1).toString().trim().equals(usrLst.get(i+2).toString().trim()))
          strstfnam = usrLst.get(i+1).toString().trim();

				al.add(strstfnam);
            shortchdate  = al_Tmp2.get(3).toString();
            if (!shortchdate.equals("") && shortchdate!=null) shortchdate = shortchdate.substring(0,10);
         if (shortchdate.equals("1900-01-01")) shortchdate="";
				al.add(shortchdate.trim());
				al.add("");
				al.add(al_Tmp2.get(4).toString().trim());//splnam
				al.add("");
				al.add("");
            shortapdate  = al_Tmp2.get(5).toString();
            if (!shortapdate.equals("") && shortapdate!=null) shortapdate = shortapdate.substring(0,10);
         if (shortapdate.equals("1900-01-01")) shortapdate="";
				al.add(shortapdate.trim());
				al.add(al_Tmp2.get(6).toString().trim());//paymode
		if( al_Tmp2.get(7).toString().trim()!=null && !al_Tmp2.get(7).toString().trim().equals("") ) stramt = al_Tmp2.get(7).toString().trim();
				else stramt="0.00";
				al.add(stramt);//添加金额
			 al.add("");
			 al.add("");
			 al.add("");
        al.add(al_Tmp2.get(8).toString().trim());//remark
				al.add(al_Tmp2.get(9).toString().trim());//contractnum
				al.add(al_Tmp2.get(10).toString().trim());//shipmentnum
				al.add(al_Tmp2.get(11).toString().trim());//feename
				al.add(al_Tmp2.get(12).toString().trim());
				al.add(al_Tmp2.get(13).toString().trim());
				al.add(al_Tmp2.get(14).toString().trim());
				al.add(al_Tmp2.get(15).toString().trim());
				al.add(al_Tmp2.get(16).toString().trim());
               }
			 arraylist.add(al);
       count++;
     }
      al_Tmp = dbManipulation.execSQL(strSqlcount,1);
			it=al_Tmp.iterator();
			if(it.hasNext()){
        ArrayList arraylist2 = new ArrayList();
				al_Tmp2     = (ArrayList)it.next();
        strcount= al_Tmp2.get(0).toString().trim();
       }
    if(billtype.equals("F")){
       columns = "checknum,applymancod,strstfnam,checkdate,splnum,splnam,manunum,instocknum,paydate,paymode,amt,fentanamt,"+
              "balanceamt,type,remark,contractnum,shipmentnum,feename,cursys,listno,ex2,stcStfnam,dptnam";
      }else{
          columns = "checknum,applymancod,strstfnam,checkdate,splnum,splnam,manunum,instocknum,paydate,paymode,amt,fentanamt,"+
              "balanceamt,type,remark,contractnum,shipmentnum,feename,cursys,listno,ex2,manutotalamt";
          } 
		} catch(Exception ex){
		System.out.println("ERROR"+"-->ManuSesBean-->getOrderDetailsList::strSql="+strSql);
      	log.writeLog("ERROR","","","ManuSesBean","getOrderDetailsList",ex.getMessage());
			throw new EJBException(ex.getMessage());
        }finally{try{dbManipulation.disConnect();} catch(Exception e){}}
			hm.put("Record",arraylist);
			hm.put("allCount",strcount);
			hm.put("columns",columns);
		return hm;
	}


  
  /**
   * @Method: 取得收款数据
   * 
   * @return HashMap
   */
  private HashMap getModeRegister(String tenantID, String listno, String usr_id) {
    Timestamp currday = new Timestamp(System.currentTimeMillis());
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    DBManipulation1 dbManipulation1 = null;
    ArrayList arraylist = new ArrayList();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    ArrayList alLCPA = new ArrayList();
    ArrayList aldescription = new ArrayList();
    String strSql = "";
    String strSql1 = "";
    int count = 0;
    String strcolumns = "";
    String shipmentnum = "";
    try {
      if (tenantID == null)
        tenantID = "";
      tenantID = tenantID.trim();
      if (usr_id == null)
        usr_id = "";
      usr_id = usr_id.trim();
      dbManipulation = new DBManipulation1("usr", tenantID);
      strSql = new StringBuilder(
          "select ga.c_listno,sh.c_shipmentnum,sh.c_invoicenum,sh.c_lcamt,ga.c_cursys,convert(decimal(16,2),round((sh.c_lcamt-sh.c_balaamt),2)),")
          .append("sh.c_gesnam,sh.c_contractnum,ga.c_amt,ga.c_otheramt,ga.c_exrate,ga.c_realamt,")
          .append("isnull(ga.c_gadate,'1900-01-01 '),ga.c_remark,ga.c_payterms,ga.c_intnalbankfee,isnull(sh.c_conStfnam,''),")
          .append("(ga.c_amt-ga.c_otheramt-ga.c_intnalbankfee),isnull(sh.c_exportdate,'1900-01-01 '),sh.c_gescod ,ga.c_settlamt,ga.c_analyse ")
          .append(" from DBA.tbt_gathering as ga,DBA.tbt_shipmenth as sh where 1=1 and sh.c_status='2'")
          .append(" and ga.c_billno=sh.c_shipmentnum and ga.c_type='G' and ga.c_listno_m='").append(listno).append("'")
          .toString();
      al_Tmp = dbManipulation.execSQL(strSql, 22);
      Iterator it = al_Tmp.iterator();
      while (it.hasNext()) {
        ArrayList al = new ArrayList();
        al_Tmp2 = (ArrayList) it.next();
        al.add(al_Tmp2.get(0));
        al.add(al_Tmp2.get(1));
        al.add(al_Tmp2.get(2));
        al.add(al_Tmp2.get(3));
        al.add(al_Tmp2.get(4));
        al.add(al_Tmp2.get(5));
        al.add(al_Tmp2.get(6));
        al.add(al_Tmp2.get(7));
        al.add(al_Tmp2.get(8));
        al.add(al_Tmp2.get(9));
        al.add(al_Tmp2.get(10));
        al.add(al_Tmp2.get(11));
        al.add(al_Tmp2.get(12).toString().substring(0, 10));
        al.add(al_Tmp2.get(13));
        al.add(al_Tmp2.get(14));
        al.add(al_Tmp2.get(15));
        al.add(al_Tmp2.get(16));
        al.add(al_Tmp2.get(17));
        al.add(al_Tmp2.get(18).toString().substring(0, 10));
        // 正差额用 BigDecimal 精确相减，否则直接用 double 相减
        if ((Double.valueOf(al_Tmp2.get(3).toString()) - Double.valueOf(al_Tmp2.get(5).toString()) != 0)
            && (!(Double.valueOf(al_Tmp2.get(3).toString()) - Double
                .valueOf(al_Tmp2.get(5).toString()) < 0))) {
          java.math.BigDecimal b1 = new java.math.BigDecimal(Double.valueOf(
              al_Tmp2.get(3).toString()).toString());
          java.math.BigDecimal b2 = new java.math.BigDecimal(Double.valueOf(
              al_Tmp2.get(5).toString()).toString());
          al.add(b1.subtract(b2).toString());
        } else {
          al.add(Double.valueOf(al_Tmp2.get(3).toString())
              - Double.valueOf(al_Tmp2.get(5).toString()));
        }
        al.add(al_Tmp2.get(19));
        al.add(al_Tmp2.get(20));
        al.add(al_Tmp2.get(21));
        arraylist.add(al);
        count++;
      }
      hm.put("Record", arraylist);
      hm.put("allCount", String.valueOf(count));
      hm.put("columns", strcolumns);
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "PaymentBean", "getModeRegister", ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
      throw new EJBException(error);
    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception ex) {
        System.out.println("PaymentBean-->getModeRegister():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25" + ex.getMessage());
      }
    }
    return hm;
  }


  /**
   * @Method: 退回收款登记
   * 
   * @param listno,
   *          tenantID
   * @return String
   */
  public String doRegisterReturn(String tenantID, String listno) {
    String judge = "0";
    boolean boon = false;
    boolean boo = false;
    String strSql = "";
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    if (listno == null)
      listno = "";
    listno = listno.trim();
    ArrayList alSql = new ArrayList();
    try {
      dbManipulation = new DBManipulation1("usr");
      listno = Utils.pasteStr(listno);
      // 检查收款单的状态，只有状态为2时才能退回
      strSql = new StringBuilder("select c_status from tbt_gathering_m where c_listno='")
          .append(listno).append("'").toString();

      al_Tmp = dbManipulation.execSQL(strSql, 1);
      Iterator it = al_Tmp.iterator();
      if (it.hasNext()) {
        al_Tmp2 = (ArrayList) it.next();
        if ("2".equals(al_Tmp2.get(0).toString().trim())) {
          boon = true;
        }
      }

      if (boon) {
        alSql.add(new StringBuilder("update tbt_gathering_m set c_status='3' where c_listno='")
            .append(listno).append("' and c_status='2';").toString());

        alSql.add(new StringBuilder("delete tbt_gathering where c_listno_m='").append(listno)
            .append("';").toString());

        boo = dbManipulation.execUpdate(alSql);
        if (boo) {
          judge = "1";
        }
      } else {
        judge = "2";

      }
    } catch (Exception ex) {
      log.writeLog("ERROR", "", "", "PaymentBean", "delitemGatheringm()", ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
      throw new EJBException(error);
    } finally {
      try {
        if (dbManipulation != null) {
          dbManipulation.disConnect();
        }
      } catch (Exception ex) {
        System.out.println("PaymentBean-->delitemGatheringm():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25");
      }

    }
    return judge;
  }


	/** Session EJB Bean */

	/**  
	 * @function 按收款记录重新计算销售合同表的已收金额
	 * @param v_assetSale 行数据，第2列为合同号
	 * @param v_assetRent 行数据，第3列为合同号（含逗号的跳过）
	 * @throws EJBException
	 */
    public void updateContractNum(Vector v_assetSale, Vector v_assetRent)  throws EJBException{
    	DBManipulation1 mnp1 = null;
   	 
    	String strSql = "";
    	try {
    		String arr_No= ""; 
    		String R_No="";
    		List<String> lsContractnum =new ArrayList<String>();
    		
    		if(v_assetSale != null && v_assetSale.size()>0){
    			for (int i = 0; i < v_assetSale.size(); i++) {
    			    R_No=(((ArrayList)v_assetSale.get(i)).get(1)==null)?"":Utils.specialChar(((ArrayList)v_assetSale.get(i)).get(1).toString().trim()); 
    			    
    			    if(StringUtils.isNotBlank(R_No)){
    			    	lsContractnum.add(R_No);
    			    }
    			}
    		}
    		
    		if(v_assetRent != null && v_assetRent.size()>0){
    			for (int i = 0; i < v_assetRent.size(); i++) {
    				R_No=(((ArrayList)v_assetRent.get(i)).get(2)==null)?"":Utils.specialChar(((ArrayList)v_assetRent.get(i)).get(2).toString().trim()); 
    			    
    			    if(StringUtils.isNotBlank(R_No) && !R_No.contains(",")){
    			    	lsContractnum.add(R_No);
    			    }
    			}
    		}
    		
    		mnp1 = new DBManipulation1("usr");
    		if(lsContractnum != null&& lsContractnum.size()>0){
    			for(int i=0;i<lsContractnum.size();i++){
    				strSql = new StringBuilder("update tbt_salecontracth  th set th.c_retamt =(select sum(isnull(tg.c_amt,'0.00')) from DBA.tbt_gathering as tg where  tg.c_contractnum = th.c_contractnum   and tg.c_type in ('P','G')) where th.c_contractnum ='")
				.append(lsContractnum.get(i)).append("' ").toString();
    				
    				mnp1.execUpdate(strSql); 
    			}
    		}
    		   		
    	}catch(Exception ex) {
    		System.out.println("T0189_editAction---->updateContractNum-->strSQL:"+strSql);
    		log.writeLog("ERROR", "", "", "T0189_editAction", "updateContractNum", strSql);
    		throw new EJBException(ex.getMessage());
    	}
    	finally {
    		try {
    			mnp1.disConnect();
    		}
    		catch(Exception ex) {
    			System.out.println("T0189_editAction---->updateContractNum:关闭数据库失败:" + ex.getMessage());
    		}
    	}
    }
    
    /**
     * 获取待审核的收款登记列表（带筛选条件）
     */
    public Document getApproveRegisterList1(String tenantID, String billtype, int pageCount, int pageIndex, String conditions, String strUsrid,String strDateType,String strsdate,String stredate,String strzffs,String strpayer,String strfsr,String strStatus,String strPageTitle) throws EJBException {
   	 
    	DBManipulation1 mnp = null;
   	 	DBManipulation1 mnpTmp = null;
   	 	ArrayList al_Tmp = new ArrayList();
   	 	ArrayList al_Tmp2 = new ArrayList();

   	 	ArrayList al_TmpRate = new ArrayList();
   	 	ArrayList al_TmpRate2 = new ArrayList();
   	   	
   	 	String stramt = "";
   	 	String strbamt = "";
   	 	String exrate = "";
   	 	String strSql = "";
   	 	String strSql1 = "";
   	 	String strstatus = "";
   	 	int i = 0;

   	 	try { 
   		 
   		 CdsSesEJBBean cdsSesEJB = new CdsSesEJBBean();
   		 
   		 Vector v_banks = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,"0996"));
	   	 
	   	 //用户选择语言
	   	 String language= optSesEJB.getOptUsrSet(tenantID,strUsrid,"LANGUAGEFLG");
	   	 language = Utils.nullToDefault(language, "zh-cn");
	   	 
   		 tenantID = Utils.getTenantID(tenantID); 
		 mnp = new DBManipulation1("usr",tenantID);
		  
		 strUsrid = Utils.nullToSpace(strUsrid);
		 if(conditions==null){
			 conditions="";
		 }else{
			 conditions = conditions.trim();
		 }
		 conditions = Utils.specialReal(conditions);
		 conditions = Utils.pasteStr(conditions);
		 billtype = billtype.trim();
   	 	
   	 	
   	 	 String strwhere="";
	   	if (!"".equals(strDateType)) {
	    			if (!"".equals(strsdate) && !"".equals(stredate)) {
	    				strwhere += " and tm.c_" + strDateType + " between '" + strsdate + "' and '" + stredate + "' ";
		    		}else if (!"".equals(strsdate) && "".equals(stredate)) {
		    			strwhere += " and (tm.c_" + strDateType + ">'" + strsdate + " 00:00:00.000' or tm.c_" + strDateType + "='" + strsdate + " 00:00:00.000' or isnull(tm.c_"+strDateType+",'1900-01-01')='1900-01-01')";
	    	    		}else if ("".equals(strsdate) && !"".equals(stredate)) {
	    	    			strwhere += " and (tm.c_" + strDateType + "<'" + stredate + " 23:59:59.999' or tm.c_" + strDateType + "='" + stredate + " 23:59:59.999' or isnull(tm.c_"+strDateType+",'1900-01-01')='1900-01-01')";
	    	    		}
	   	}
	    			
	   	if(!"".equals(strzffs)){
	   		strwhere +=" and tm.c_expenditure='"+strzffs+"'";
	   	}
	   	if(!"".equals(strpayer)){
	   		strwhere +=" and tm.c_memopayer like '%"+Utils.replaceFuzzy(strpayer)+"%'";
	   	}
	   	if(!"".equals(strfsr)){
	   		strwhere +=" and tm.c_subnam='"+strfsr+"'";
	   	}
	   	if(!"".equals(strStatus)){
	   		strwhere +=" and tm.c_status='"+strStatus+"'";
	   	}
		   	
	   	String strHelpMark="";
		if(strPageTitle.equals("")){
			strHelpMark="";	
		}else{
			strHelpMark = " and (" 
	 					+ "lower(isnull(tm.c_gesnam,'')) like lower('%"+ strPageTitle+ "%')"
	 					+ " or lower(isnull(tm.c_amt,0)) like lower('%"+ strPageTitle+ "%')"
	 					+ " or lower(isnull(tm.c_amt,0)-isnull(tm.c_otheramt,0)-isnull(tm.c_intnalbankfee,0)) like lower('%"+ strPageTitle+ "%')"
	 					+ ") "; 					
		}
	   	
	   	 strSql = new StringBuilder("select tm.c_listno,isnull(tm.c_gesnam,''),tm.c_regnam,isnull(tm.c_bank,''),tm.c_gadate,tm.c_cursys,isnull(tm.c_amt,0),isnull(tm.c_otheramt,0),isnull(tm.c_intnalbankfee,0),(isnull(tm.c_amt,0)-isnull(tm.c_otheramt,0)-isnull(tm.c_intnalbankfee,0)),isnull(tm.c_remark,''),isnull(tm.c_status,''),(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_claim_man),isnull(tm.c_claim_time,'1900-01-01 00:00:00.000'),isnull(tm.c_memopayer,'') from tbt_gathering_m as tm where tm.c_status='2' ")
   			   	.append(strwhere).append(strHelpMark).append(conditions).toString();
	   	al_Tmp = mnp.execSQL(strSql,15);   

	   	java.util.Iterator i_Tmp = al_Tmp.iterator();
	   	Document doc = DocumentHelper.createDocument();
	   	Element rootent = doc.addElement("ent");
	   	Element ent;
	    
	   	String strbank = "";
	   	String strclaimtime="";
	   	while (i_Tmp.hasNext()) {
	   		strbank = ""; 
	   		strclaimtime = "";
		    al_Tmp2 = (ArrayList) i_Tmp.next(); 
		    // 只输出当前页的行
		    if (i >= pageCount * (pageIndex - 1) && i < pageCount * pageIndex) { 
		    	ent = rootent.addElement("row");
		    	ent.addElement("listno").addText(al_Tmp2.get(0).toString().trim());
		    	ent.addElement("gesnam").addText(al_Tmp2.get(1).toString().trim());
		    	ent.addElement("regnam").addText(al_Tmp2.get(2).toString().trim());
		    	if(v_banks.size()>0){			    	
			    	for(int j=0;j<v_banks.size();j+=4){
			    		if(al_Tmp2.get(3).toString().trim().equals(((String)v_banks.get(j)).trim())){
			    			strbank = ((String)v_banks.get(j+1)).trim();
			    		}
			    	}
			    }
		    	
			    ent.addElement("bank").addText(strbank);
			    ent.addElement("gadate").addText("".equals(al_Tmp2.get(4).toString().trim()) ? "1900-01-01" : (al_Tmp2.get(4).toString().trim()));
			    ent.addElement("cursys").addText(al_Tmp2.get(5).toString().trim());
			    ent.addElement("amt").addText("".equals(al_Tmp2.get(6).toString().trim()) ? "0.00" : al_Tmp2.get(6).toString().trim());
			    ent.addElement("otheramt").addText("".equals(al_Tmp2.get(7).toString().trim()) ? "0.00" : al_Tmp2.get(7).toString().trim());
			    ent.addElement("intnalbankfee").addText("".equals(al_Tmp2.get(8).toString().trim()) ? "0.00" : al_Tmp2.get(8).toString().trim());
			    ent.addElement("bamt").addText("".equals(al_Tmp2.get(9).toString().trim()) ? "0.00" : al_Tmp2.get(9).toString().trim());
			    ent.addElement("remark").addText(al_Tmp2.get(10).toString().trim());
			    ent.addElement("intstatus").addText("".equals(al_Tmp2.get(11).toString().trim()) ?"" : al_Tmp2.get(11).toString().trim());
			    
			    if(language.equals("zh-cn")){
			    	ent.addElement("status").addText("待审核"); 
			    }else{
			    	ent.addElement("status").addText("Pending");
			    }
			    
			    ent.addElement("claimman").addText("".equals(al_Tmp2.get(12).toString().trim()) ?"" : al_Tmp2.get(12).toString().trim());
			    strclaimtime = "".equals(al_Tmp2.get(13).toString().trim()) ?"" : al_Tmp2.get(13).toString().trim();
			    
			    if(strclaimtime.length()>10){
			    	strclaimtime = strclaimtime.substring(2,16);
			    }else if(strclaimtime.length()>0 && strclaimtime.length()<10){
			    	strclaimtime = strclaimtime+" 00:00";
			    }else {
			    	strclaimtime = "1900-01-01 00:00";
			    }			    			    			    
			    ent.addElement("claimtime").addText(strclaimtime);
			    ent.addElement("memopayer").addText("".equals(al_Tmp2.get(14).toString().trim())?"":al_Tmp2.get(14).toString().trim());
		    }
		    i++;
	   	}
	   	rootent.addElement("count").addText(String.valueOf(i));
		return doc;  
		 
	   	}catch(Exception ex) {
	   		System.out.println("PaymentBean-->getApproveRegisterList-->strSql:"+strSql);
	   		log.writeLog("ERROR", "", "", "PaymentBean", "getApproveRegisterList1()", ex.getMessage());
	   		String error = ExceptionHandle.exceptionHandle(3, ex.getMessage()); 
	   		throw new EJBException(error);
   		}finally {
   			try {
   				mnp.disConnect();
   			}catch(Exception ex) {
   				System.out.println("PaymentBean-->getApproveRegisterList1():关闭数据库失败");
   			}
   		}
    }
    
    
	/**
	 * 获取待审核的收款登记列表
	 * @param tenantID
	 * @param billtype
	 * @param pageCount 每页行数
	 * @param pageIndex 页码，从1开始
	 * @return Document
	 * @throws EJBException
	 */
    public Document getApproveRegisterList(String tenantID, String billtype, int pageCount, int pageIndex, String conditions, String strUsrid) throws EJBException{
   	 
    	DBManipulation1 mnp = null;
   	 	DBManipulation1 mnpTmp = null;
   	 	ArrayList al_Tmp = new ArrayList();
   	 	ArrayList al_Tmp2 = new ArrayList();
   	 	
   	 	ArrayList al_TmpRate = new ArrayList();
   	 	ArrayList al_TmpRate2 = new ArrayList();
   	   	
   	 	String stramt = "";
   	 	String strbamt = "";
   	 	String exrate = "";
   	 	String strSql = "";
   	 	String strSql1 = "";
   	 	String strstatus = "";
   	 	int i = 0;
    
   	 	String orderbilltype = "";

   	 	try { 
   		 CdsSesEJBBean cdsSesEJB = new CdsSesEJBBean();
   		 
   		 Vector v_banks = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,"0996"));
	   	 
	   	 //用户选择语言
	   	 String language= optSesEJB.getOptUsrSet(tenantID,strUsrid,"LANGUAGEFLG");
	   	 language = Utils.nullToDefault(language, "zh-cn");
	   	   	 
   		 tenantID = Utils.getTenantID(tenantID); 
		 mnp = new DBManipulation1("usr",tenantID);
		  
		 strUsrid = Utils.nullToSpace(strUsrid);
		 if(conditions==null){
			 conditions="";
		 }else{
			 conditions = conditions.trim();
		 }
		 conditions = Utils.specialReal(conditions);
		 conditions = Utils.pasteStr(conditions);
		 billtype = billtype.trim();
   	 	
	   	 strSql = new StringBuilder("select tm.c_listno,isnull(tm.c_gesnam,''),tm.c_regnam,isnull(tm.c_bank,''),tm.c_gadate,tm.c_cursys,isnull(tm.c_amt,0),isnull(tm.c_otheramt,0),isnull(tm.c_intnalbankfee,0),(isnull(tm.c_amt,0)-isnull(tm.c_otheramt,0)-isnull(tm.c_intnalbankfee,0)),isnull(tm.c_remark,''),isnull(tm.c_status,''),(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tm.c_claim_man),isnull(tm.c_claim_time,'1900-01-01 00:00:00.000'),isnull(tm.c_memopayer,'') from tbt_gathering_m as tm where tm.c_status='2' ")
   		      .append(conditions).toString();
	   	al_Tmp = mnp.execSQL(strSql,15);   

	   	java.util.Iterator i_Tmp = al_Tmp.iterator();
	   	Document doc = DocumentHelper.createDocument();
	   	Element rootent = doc.addElement("ent");
	   	Element ent;
	    
	   	String strbank = "";
	   	String strclaimtime="";
	   	while (i_Tmp.hasNext()) {
	   		strbank = ""; 
	   		strclaimtime = "";
		    al_Tmp2 = (ArrayList) i_Tmp.next(); 
		    // 只输出当前页的行
		    if (i >= pageCount * (pageIndex - 1) && i < pageCount * pageIndex) { 
		    	ent = rootent.addElement("row");
		    	ent.addElement("listno").addText(al_Tmp2.get(0).toString().trim());
		    	ent.addElement("gesnam").addText(al_Tmp2.get(1).toString().trim());
		    	ent.addElement("regnam").addText(al_Tmp2.get(2).toString().trim());
		    	if(v_banks.size()>0){			    	
			    	for(int j=0;j<v_banks.size();j+=4){
			    		if(al_Tmp2.get(3).toString().trim().equals(((String)v_banks.get(j)).trim())){
			    			strbank = ((String)v_banks.get(j+1)).trim();
			    		}
			    	}
			    }
		    	
			    ent.addElement("bank").addText(strbank);
			    ent.addElement("gadate").addText("".equals(al_Tmp2.get(4).toString().trim()) ? "1900-01-01" : (al_Tmp2.get(4).toString().trim()));
			    ent.addElement("cursys").addText(al_Tmp2.get(5).toString().trim());
			    ent.addElement("amt").addText("".equals(al_Tmp2.get(6).toString().trim()) ? "0.00" : al_Tmp2.get(6).toString().trim());
			    ent.addElement("otheramt").addText("".equals(al_Tmp2.get(7).toString().trim()) ? "0.00" : al_Tmp2.get(7).toString().trim());
			    ent.addElement("intnalbankfee").addText("".equals(al_Tmp2.get(8).toString().trim()) ? "0.00" : al_Tmp2.get(8).toString().trim());
			    ent.addElement("bamt").addText("".equals(al_Tmp2.get(9).toString().trim()) ? "0.00" : al_Tmp2.get(9).toString().trim());
			    ent.addElement("remark").addText(al_Tmp2.get(10).toString().trim());
			    ent.addElement("intstatus").addText("".equals(al_Tmp2.get(11).toString().trim()) ?"" : al_Tmp2.get(11).toString().trim());
			    
			    if(language.equals("zh-cn")){
			    	ent.addElement("status").addText("待审核"); 
			    }else{
			    	ent.addElement("status").addText("Pending");
			    }
			    
			    ent.addElement("claimman").addText("".equals(al_Tmp2.get(12).toString().trim()) ?"" : al_Tmp2.get(12).toString().trim());
			    strclaimtime = "".equals(al_Tmp2.get(13).toString().trim()) ?"" : al_Tmp2.get(13).toString().trim();		    
			    if(strclaimtime.length()>10){
			    	strclaimtime = strclaimtime.substring(2,16);
			    }else if(strclaimtime.length()>0 && strclaimtime.length()<10){
			    	strclaimtime = strclaimtime+" 00:00";
			    }else {
			    	strclaimtime = "1900-01-01 00:00";
			    }	
			    ent.addElement("claimtime").addText(strclaimtime);
			    ent.addElement("memopayer").addText("".equals(al_Tmp2.get(14).toString().trim())?"":al_Tmp2.get(14).toString().trim());
		    }
		    i++;
	   	}
	   	rootent.addElement("count").addText(String.valueOf(i));
		return doc;  
		 
	   	}catch(Exception ex) {
	   		System.out.println("PaymentBean-->getApproveRegisterList-->strSql:"+strSql);
	   		log.writeLog("ERROR", "", "", "PaymentBean", "getApproveRegisterList()", ex.getMessage());
	   		String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
	   		throw new EJBException(error);
   		}finally {
   			try {
   				mnp.disConnect();
   			}catch(Exception ex) {
   				System.out.println("PaymentBean-->getApproveRegisterList():关闭数据库失败");
   			}
   		}
    }


	
	public synchronized String doUpdRegister(HashMap hm, Vector vs, Vector v, Vector vo) {
		String tenantID = (String) hm.get("tenantID");
		String modNum = (String) hm.get("modNum");
		String usr_id = (String) hm.get("usr_id");
		String stfcod = (String) hm.get("stfcod");
		String usrnam = (String) hm.get("usrnam");
		String gesnum = (String) hm.get("gesnum");
		String gesnam = (String) hm.get("gesnam");
		String gadate = (String) hm.get("gadate");
		String listno = (String) hm.get("listno");
		String currency = (String) hm.get("currency"); // 所选币种
		
		String apportion = (String)hm.get("apportion");
		
		JSONArray apportionJSON = new JSONArray();
		if(!"".equals(apportion) && apportion != null){
			apportionJSON = JSON.parseArray(apportion);
		}
		
		HashMap<String,String> apportionMap = new HashMap<String,String>();
		for(int i = 0; i < apportionJSON.size(); i++){
			JSONObject currJsonObj = apportionJSON.getJSONObject(i);
			
			for(Map.Entry<String,Object> entry : currJsonObj.entrySet()){
				apportionMap.put(entry.getKey().toString(), entry.getValue().toString());
			}
		}
		
		DBManipulation1 dbManipulation = null;
		ArrayList alSql = new ArrayList();
		String strSql = "";
		ArrayList al_Tmp = new ArrayList(); // 每一行的游标
		String judge = "0";
		HashMap stfid = new HashMap(); // 引用usrPrmSesEJB的usrinfByusrid方法,返回
										// 当前用户的所有信息
		String vsordnums = "";
		String vsrealamts = "";
		String vsremarks = "";
		String vscursys = "";
		String vsnewgetherings = "";
		String cgesnum="";//登记商的代理商代码
		String bz = "";
		boolean bool = false;
		try {
			dbManipulation = new DBManipulation1("usr");
			stfid = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id); // 获取当前用户信息
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS");
			java.util.Date currentTime = new java.util.Date();
			String subdate = formatter.format(currentTime).toString();
			String ordnum = "";// 提单编号
			String lcamt = "";// 信用证金额
			String cursys = "";// 本位币
			String notgethering = "";// 未回款金额
			String newgethering = "";// 待回款金额
			String othergethering = "";// 其它金额
			String remark = "";// 备注
			String payterms = "";
			String exrate = "";
			String realamt = "";
			String intnalbankfee = "";
			String vgesnums = "";
			String vgesnams = "";
			String currApportion = "";
			Gathering gather = null;
			List<String> shiplist=new ArrayList<String>();
			List <String>seallist=new ArrayList<String>();

			gather = new Gathering();
			if (vs != null) { // 未结算单收款登记
				for (int i = 0; i < vs.size(); i++) {
					al_Tmp = (ArrayList) vs.get(i);
					// 待回款金额不为0才更新
					newgethering = al_Tmp.get(10) == null ? "" : Utils
							.specialChar(al_Tmp.get(10).toString().trim());
					BigDecimal bdamt = new BigDecimal(newgethering.equals("") ? "0" : newgethering);
					if (bdamt.doubleValue() != 0) {
						// 登记币种一致判断
						bz = al_Tmp.get(18) == null ? "" : Utils
								.specialChar(al_Tmp.get(18).toString().trim());
						if (!currency.equals(bz)) {
							return "所选币种与登记币种不统一，请检查！";
						}
						if((al_Tmp.get(1)==null?"":Utils.specialChar(al_Tmp.get(1).toString().trim()))!=null  && ! (al_Tmp.get(1)==null?"":Utils.specialChar(al_Tmp.get(1).toString().trim())).equals("")){
							shiplist.add(al_Tmp.get(1)==null?"":Utils.specialChar(al_Tmp.get(1).toString().trim()));
						}
						if((al_Tmp.get(2)==null?"":Utils.specialChar(al_Tmp.get(2).toString().trim()))!=null  && ! (al_Tmp.get(2)==null?"":Utils.specialChar(al_Tmp.get(2).toString().trim())).equals("")){
							seallist.add(al_Tmp.get(2)==null?"":Utils.specialChar(al_Tmp.get(2).toString().trim()));
						}
						
						ordnum = al_Tmp.get(1) == null ? "" : Utils
								.specialChar(al_Tmp.get(1).toString().trim());// 申请单号
						
						currApportion = apportionMap.get(ordnum);
						
						vgesnams = al_Tmp.get(3) == null ? "" : Utils.specialChar(al_Tmp.get(3).toString().trim());
						vgesnums = al_Tmp.get(19) == null ? "" : Utils.specialChar(al_Tmp.get(19).toString().trim());
						cursys = al_Tmp.get(18) == null ? "" : Utils
						.specialChar(al_Tmp.get(18).toString().trim()); // 本位币内码//币种
						notgethering = al_Tmp.get(9) == null ? "" : Utils
								.specialChar(al_Tmp.get(9).toString()
										.trim());// 未回款金额
						newgethering = al_Tmp.get(10) == null ? "" : Utils
								.specialChar(al_Tmp.get(10).toString().trim());// 待回款金额
						bdamt = new BigDecimal(newgethering.equals("") ? "0" : newgethering);
						othergethering = al_Tmp.get(11) == null ? "0.00" : Utils
								.specialChar(al_Tmp.get(11).toString()
										.trim());// 其它金额
						BigDecimal bdotheramt = new BigDecimal(othergethering.equals("")?"0":othergethering);
						// 国际银行费用
						intnalbankfee = al_Tmp.get(12) == null ? "0.00" : Utils
								.specialChar(al_Tmp.get(12).toString()
										.trim());
						remark = al_Tmp.get(16) == null ? "" : Utils
								.specialChar(al_Tmp.get(16).toString().trim());// 备注
						payterms = al_Tmp.get(15) == null ? "" : Utils
								.specialChar(al_Tmp.get(15).toString().trim());// 付款条款
						exrate = al_Tmp.get(17) == null ? "0.00" : Utils
								.specialChar(al_Tmp.get(17).toString().trim());// 汇率
						realamt = al_Tmp.get(14) == null ? "0.00" : Utils
								.specialChar(al_Tmp.get(14).toString().trim());// 实收金额
						 
						 
						cgesnum = vgesnums;
						HashMap map = gather.verificationSettlement1(ordnum, notgethering, newgethering);
						if (map != null && (bdamt.doubleValue() != 0 || bdotheramt.doubleValue() != 0)) { // 未收款是否大于等于待回款金额
							vsordnums = vsordnums + " , " + ordnum ;
							vsremarks = vsremarks + " , " + remark ;
							vsrealamts = vsrealamts + " , " + realamt ;
							vscursys = vscursys + " , " + cursys ;
							vsnewgetherings = vsnewgetherings + " , " + newgethering ;
							bool =true; // 有未结算单登记，提交后更新回款状态
							strSql = "insert DBA.tbt_gathering (c_listno_m,c_billno,c_gadate,c_amt,c_cursys,c_type,c_remark,c_otheramt,c_payterms,c_exrate,c_realamt,c_status,c_intnalbankfee,c_subnam,c_subdate,c_gesnum,c_gesnam,c_apportion) values ('"
									+ listno
									+ "','"
									+ ordnum
									+ "','"
									+ gadate
									+ "','"
									+ bdamt
									+ "','"
									+ cursys
									+ "','G','"
									+ remark
									+ "','"
									+ bdotheramt
									+ "','"
									+ payterms
									+ "','"
									+ exrate
									+ "','"
									+ realamt
									+ "','"
									+ "1"
									+ "','" + intnalbankfee + "','" + usr_id + "','" + new Timestamp(System.currentTimeMillis()) + "','" + vgesnums + "','" + vgesnams + "','" + currApportion + "');";
							alSql.add(strSql);
							// 同步订单客户代理是否一致
							strSql = "update DBA.tbt_gathering as tgg set tgg.c_contractnum=tsh.c_contractnum,tgg.c_gesnum=tsh.c_gescod,tgg.c_gesnam=tsh.c_gesnam from DBA.tbt_shipmenth as tsh where tsh.c_shipmentnum=tgg.c_billno and tgg.c_billno='"+ ordnum + "';";
							alSql.add(strSql);
						}
					}
				}
			}
			String strreturn ="";
			if (v != null) { // 明细表B收款登记
				String contractnum = "";
				String amt = "";
				String billno = "";// 登记提单号
				String curSys = "";// 所选币种
				String reMark = "";// 备注
				String payTerms = "";// 付款条款
				String exRate = "";// 汇率
				String otherFee = "";// 其他费用
				String intnalBankfee = "";// 国际银行费
				String realAmt = "";// 实收金额
				String vogesnum="";
				String vogesnam="";
				int showvalue=0;
				EarnestAmtBean earnestamt  = null;// 押金调用类
				earnestamt = new EarnestAmtBean();
				for (int i = 0; i < v.size(); i++) {
					al_Tmp = (ArrayList) v.get(i);
					// 登记币种一致判断
					bz = al_Tmp.get(12) == null ? "" : Utils
							.specialChar(al_Tmp.get(12).toString().trim());
					if (!currency.equals(bz)) {
						return "所选币种与登记币种不统一，请检查！";
					}
					if((al_Tmp.get(1)==null?"":Utils.specialChar(al_Tmp.get(1).toString().trim()))!=null  && ! (al_Tmp.get(1)==null?"":Utils.specialChar(al_Tmp.get(1).toString().trim())).equals("")){
						seallist.add(al_Tmp.get(1)==null?"":Utils.specialChar(al_Tmp.get(1).toString().trim()));
					}
					if((al_Tmp.get(2)==null?"":Utils.specialChar(al_Tmp.get(2).toString().trim()))!=null  && ! (al_Tmp.get(2)==null?"":Utils.specialChar(al_Tmp.get(2).toString().trim())).equals("")){
						shiplist.add(al_Tmp.get(2)==null?"":Utils.specialChar(al_Tmp.get(2).toString().trim()));
					}
					
					contractnum = al_Tmp.get(1) == null ? "" : Utils
							.specialChar(al_Tmp.get(1).toString().trim());
					amt = al_Tmp.get(5) == null ? "0.00" : Utils
							.specialChar(al_Tmp.get(5).toString().trim());
					billno = al_Tmp.get(2) == null ? "" : Utils
							.specialChar(al_Tmp.get(2).toString().trim());
					curSys = al_Tmp.get(12) == null ? "" : Utils
							.specialChar(al_Tmp.get(12).toString().trim());
					reMark = al_Tmp.get(10) == null ? "" : Utils
							.specialChar(al_Tmp.get(10).toString().trim());
					payTerms = al_Tmp.get(9) == null ? "" : Utils
							.specialChar(al_Tmp.get(9).toString().trim());
					exRate = al_Tmp.get(11) == null ? "1" : Utils
							.specialChar(al_Tmp.get(11).toString().trim());
					otherFee = al_Tmp.get(6) == null ? "0.00" : Utils
							.specialChar(al_Tmp.get(6).toString().trim());
					intnalBankfee = al_Tmp.get(7) == null ? "0.00" : Utils
							.specialChar(al_Tmp.get(7).toString().trim());
					realAmt = al_Tmp.get(8) == null ? "0.00" : Utils
							.specialChar(al_Tmp.get(8).toString().trim());
					vogesnum = al_Tmp.get(13) == null ? "" : Utils.specialChar(al_Tmp.get(13).toString().trim());
					vogesnam = al_Tmp.get(3) == null ? "" : Utils.specialChar(al_Tmp.get(3).toString().trim());
					
					if(cgesnum.equals("")){
						cgesnum = vogesnum;
					}
					
					strSql = "insert into tbt_gathering (c_listno_m,c_gadate,c_amt,c_cursys,c_type,c_otheramt,c_payterms,c_contractnum,c_exrate,c_realamt,"
							+ "\tc_gesnum,c_gesnam,c_remark,c_bamt,c_billno,c_intnalbankfee,c_status,c_subnam)"
							+ "values('"
							+ listno
							+ "','"
							+ gadate
							+ "',"
							+ amt
							+ ",'"
							+ curSys
							+ "','P',"
							+ otherFee
							+ ",'"
							+ payTerms
							+ "','"
							+ contractnum
							+ "',"
							+ exRate
							+ ","
							+ realAmt
							+ ",'"
							+ vogesnum
							+ "','"
							+ vogesnam
							+ "','"
							+ reMark
							+ "','"
							+ amt
							+ "','"
							+ billno
							+ "','"
							+ intnalBankfee
							+ "','1','"
							+ usr_id + "');";
					alSql.add(strSql);
				}
			 }

			if (vo != null) { // 闪付收款登记
				for (int i = 0; i < vo.size(); i++) {
					String listnoPer="";
					String gesnums="";
					String billnos="";
					String contractnum = "";
					String billno = "";
					al_Tmp = (ArrayList) vo.get(i);
					// 待回款金额不为0才更新
					newgethering = al_Tmp.get(11) == null ? "0.00" : Utils
							.specialChar(al_Tmp.get(11).toString().trim());
					BigDecimal bdamt = new BigDecimal(newgethering.equals("") ? "0" : newgethering);
					if (bdamt.doubleValue() != 0) {
						// 登记币种一致判断
						bz = al_Tmp.get(6) == null ? "" : Utils
								.specialChar(al_Tmp.get(6).toString().trim());
						if (!currency.equals(bz)) {
							return "所选币种与登记币种不统一，请检查！";
						}
						if((al_Tmp.get(1)==null?"":Utils.specialChar(al_Tmp.get(1).toString().trim()))!=null  && ! (al_Tmp.get(1)==null?"":Utils.specialChar(al_Tmp.get(1).toString().trim())).equals("")){
							shiplist.add(al_Tmp.get(1)==null?"":Utils.specialChar(al_Tmp.get(1).toString().trim()));
						}
						if((al_Tmp.get(2)==null?"":Utils.specialChar(al_Tmp.get(2).toString().trim()))!=null  && ! (al_Tmp.get(2)==null?"":Utils.specialChar(al_Tmp.get(2).toString().trim())).equals("")){
							seallist.add(al_Tmp.get(2)==null?"":Utils.specialChar(al_Tmp.get(2).toString().trim()));
						}
						
						billnos = al_Tmp.get(0) == null ? "" : Utils
								.specialChar(al_Tmp.get(0).toString().trim());
						billno = al_Tmp.get(1) == null ? "" : Utils
								.specialChar(al_Tmp.get(1).toString().trim());
						contractnum = al_Tmp.get(2) == null ? "" : Utils
								.specialChar(al_Tmp.get(2).toString().trim());
						ordnum = al_Tmp.get(4) == null ? "" : Utils
								.specialChar(al_Tmp.get(4).toString().trim());// 申请单号
						lcamt = al_Tmp.get(7) == null ? "" : Utils
								.specialChar(al_Tmp.get(7).toString().trim());// 信用证金额
						cursys = al_Tmp.get(6) == null ? "" : Utils
								.specialChar(al_Tmp.get(6).toString().trim()); // 本位币内码//币种
						notgethering = al_Tmp.get(10) == null ? "" : Utils
								.specialChar(al_Tmp.get(10).toString()
										.trim());// 未回款金额
						newgethering = al_Tmp.get(11) == null ? "" : Utils
								.specialChar(al_Tmp.get(11).toString().trim());// 待回款金额
						bdamt = new BigDecimal(newgethering.equals("") ? "0" : newgethering);
						othergethering = al_Tmp.get(12) == null ? "" : Utils
								.specialChar(al_Tmp.get(12).toString()
										.trim());// 其它金额
						BigDecimal bdotheramt = new BigDecimal(othergethering.equals("")?"0":othergethering);
						gadate = al_Tmp.get(19) == null ? "" : Utils
								.specialChar(al_Tmp.get(19).toString().trim());//入账日期
						if (gadate != null&& !"".equals(gadate)) {
							if (gadate.length() < 10) {
								gadate = gadate.trim() + " 00:00:00.0";
							} else {
								gadate = gadate.trim();
							}
						} else {
							gadate = "1000-01-01";
						}
						remark = al_Tmp.get(20) == null ? "" : Utils
								.specialChar(al_Tmp.get(20).toString().trim());// 备注
						payterms = al_Tmp.get(17) == null ? "" : Utils
								.specialChar(al_Tmp.get(17).toString().trim());// 付款条款
						exrate =  al_Tmp.get(14) == null ? "" : Utils
								.specialChar(al_Tmp.get(14).toString().trim());// 汇率
						BigDecimal bdexrate = new BigDecimal(exrate.equals("")?"0":exrate);
						realamt = al_Tmp.get(16) == null ? "" : Utils.specialChar(al_Tmp
										.get(16).toString().trim());// 实收金额
						BigDecimal bdrealamt = new BigDecimal(realamt.equals("")?"0":realamt);
						intnalbankfee = al_Tmp.get(13) == null?"":Utils.specialChar(al_Tmp.get(13).toString().trim());// 国际银行费用
						BigDecimal bdintnalbankfee = new BigDecimal(intnalbankfee.equals("")?"0":intnalbankfee); 
						listnoPer=al_Tmp.get(23) == null?"":Utils.specialChar(al_Tmp.get(23).toString().trim());
						gesnums =al_Tmp.get(24) == null?"":Utils.specialChar(al_Tmp.get(24).toString().trim());// 代理商
						if(cgesnum.equals("")){
							cgesnum = gesnums;
						}
						
						 strSql=	 "select (case when ((isnull(gd.c_payamt,0)-(select isnull(sum(tmp.c_amt),0) from tbt_gathering as tmp where tmp.c_billno = gd.c_seqno  and c_type='C'))<" + newgethering + ") then 0 "
								  + " else 1 end) fag,(isnull(gd.c_payamt,0)-(select isnull(sum(tmp.c_amt),0) from tbt_gathering as tmp where tmp.c_billno = gd.c_seqno  and c_type='C')) notknot" 
								  + " from tbt_gathering as gh left join tbt_gatheringd as gd on gh.c_listno=gd.c_listno  where gd.c_seqno='"+ordnum+"' ";
						ResultSet rs=dbManipulation.execSQL(strSql);
						HashMap hp=new HashMap ();
						boolean falg =true;//是否可以提交
						double overstep=0;//超出金额
						if(rs.next()){
							int fag=rs.getInt("fag");
							double notamt=rs.getBigDecimal("notknot").doubleValue();
							//为负数时
							if(notamt<0  && (Double.parseDouble(newgethering)<0)){
								if(Math.abs(notamt) < Math.abs(Double.parseDouble(newgethering))){
									falg=false;
									overstep=new BigDecimal(newgethering).subtract(rs.getBigDecimal("notknot")).doubleValue();
								}
							}else{
								if(notamt<0 && fag==0){
									
								}else if(!(notamt >= 0)){
									
								} else if(fag==0){
									falg=false;
									overstep=new BigDecimal(newgethering).subtract(new BigDecimal(rs.getString("notknot"))).doubleValue();
								}
							}
						}
						if (falg && (bdamt.doubleValue() != 0 || bdotheramt.doubleValue() != 0)) {
							strSql = " insert DBA.tbt_gathering (c_listno_m,c_feeno,c_orseqno,c_gadate,c_amt,c_cursys,c_type, c_remark,c_otheramt,c_payterms,c_exrate,c_realamt,c_intnalbankfee,c_subnam,c_subdate,c_gesnum,c_status,c_billno,c_contractnum) values ('"
									+ listno
									+ "','"
									+ listnoPer
									+ "','"
									+ billnos
									+ "','"
									+ gadate
									+ "','"
									+ bdamt
									+ "','"
									+ cursys
									+ "','C','"
									+ remark
									+ "','"
									+ bdotheramt
									+ "','"
									+ payterms
									+ "','"
									+ bdexrate
									+ "','"
									+ bdrealamt
									+ "','"
									+ bdintnalbankfee
									+ "','"
									+ usr_id
									+ "','"
									+ new Timestamp(System.currentTimeMillis())
									+ "','"
									+ gesnums
									+ "','1','"
									+ billno
									+ "','"
									+ contractnum
									+ "')";
							alSql.add(strSql);
							
						}
					}
				}
			}
			strSql = "select c_status from DBA.tbt_gathering_m where c_listno='"+ listno + "' and c_type='G';";// 判断单据是否被他人认领
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			String status = "";// 认领状态
			if (it.hasNext()) {
				ArrayList arr = new ArrayList();
				arr = (ArrayList) it.next();
				status = arr.get(0).toString().trim();
			}
			if ("2".equals(status)) {
				judge = "已有人认领该单据了!";
			}
			else if ("1".equals(status)|| "3".equals(status)){
				String sealstr = "";
				String shipstr = "";
				HashSet<String> hs = new HashSet<String>(seallist);
				seallist = new ArrayList<String>(hs);
				for(int i=0;i<seallist.size();i++){
					sealstr = sealstr + seallist.get(i)+",";
				}
				if(sealstr.length()>0){
				sealstr =  sealstr.substring(0,sealstr.length()-1);// 去掉最后一个逗号
				}
				
				hs = new HashSet<String>(shiplist);
				shiplist = new ArrayList<String>(hs);
				for(int i=0;i<shiplist.size();i++){
					shipstr = shipstr + shiplist.get(i)+",";
				}
				if(shipstr.length()>0){
				shipstr =  shipstr.substring(0,shipstr.length()-1);// 去掉最后一个逗号
				}
				strSql = "update DBA.tbt_gathering_m set c_status='2',c_claim_man='"+ stfcod + "',c_claim_time='" + subdate + "',shipmentnum='"+shipstr+"',contractnum='"+sealstr+"',d_gesnum='" + cgesnum + "' where c_listno='"
						+ listno + "' and c_type='G';";
				alSql.add(strSql);
				boolean boon = dbManipulation.execUpdate(alSql);
				if (boon) {
					if (bool) {// 将未回款更新。
						String[] ordnums = vsordnums.substring(1).split(",");
						String[] realamts = vsrealamts.substring(1).split(",");
						String[] remarks = vsremarks.substring(1).split(",");
						String[] cursyss = vscursys.substring(1).split(",");
						String[] newgetherings = vsnewgetherings.substring(1).split(",");
						for (int i = 0; i < ordnums.length; i++) {
							SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd");
							String time = ff.format(currentTime);
							ArrayList arraylist = null;
							ArrayList al = null;
							String noticeMan = optSesEJB.getOptVal("","GATHERINGREMINDMAN");
							if (!realamts[i].trim().equals("")) {
								status = gather.IsBalastatus(ordnums[i].trim());
								if (status.equals("1")) {
									gather.addbill(ordnums[i].trim(), time,
											usr_id, "部分回款", remarks[i].trim());
								} else if (status.equals("2")) {
									gather.addbill(ordnums[i].trim(), time,
											usr_id, "收汇结束", remarks[i].trim());
								}
							}
							arraylist = gather.getconstfnumByShipmentnums("", ordnums[i].trim());
							if(arraylist!=null && arraylist.size()>0){
								for (int j = 0; j < arraylist.size(); j++) { 
									al = (ArrayList) arraylist.get(j);
									if (al != null && al.size() > 0) {
										String shipmentnum = al.get(0).toString().trim();
										String contractnum = al.get(1).toString().trim();
										String stfnum = al.get(2).toString().trim();
										String strcursys = cursyss[i].trim();
										String strnewgethering = newgetherings[i].trim();
										if (!stfnum.equals("")) {// 消息推送业务员
											msgSesEJB.msgSnd("", "L", "S","System", stfnum,"您编号为 " + contractnum
																		+ " 合同的 " + shipmentnum
																		+ " 发票,回款" + strcursys + " "
																		+ strnewgethering + "!", "", "",
																"", "业务消息");
										}
										new OrderTrack()
												.addbill(contractnum,usr_id,"收款","您编号为 " + contractnum+ " 合同的 " + shipmentnum+ " 发票,收款" + strcursys + " "+ strnewgethering+"!");
										if (noticeMan != null&& !"".equals(noticeMan.trim())) {
											String[] notices = noticeMan.split(",");
											for (String n : notices) { // 通知指定人收款情况 
												if (n != null && !"".equals(n)&& !n.trim().equals(stfnum)) {
													msgSesEJB.msgSnd("","L", "S", "System",n,"业务员：" + stfnum+ "，编号为 "
																				+ contractnum + "的合同，编号为 "
																				+ shipmentnum + " 的发票,回款"
																				+ strcursys + " "+ strnewgethering+ "!","","", "",
																		"业务消息");
												}
											}
										}
									}
								}
							}
						}
					}
					judge = "1";
				}
				return judge;
			}
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			 
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
 			log.writeLog("ERROR", "", "", "PaymentBean", "doUpdRegister",ex.getMessage());
 			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return judge;
	}
	

	public StringBuffer getApproveRegister(String dbURL,String listno,String usr_id,String usrName) {
		StringBuffer strXML = new StringBuffer("");
		String sysflag="N";
		String[] colnum_sql = null;
		String readflag="N";
		HashMap result = null;
		ArrayList records = null;
		HashMap stfid=new HashMap();
		try{
			dbURL = Utils.getTenantID(dbURL);
			
			if (usr_id == null){
				usr_id = "";
			}
			usr_id = usr_id.trim();
			usrName=Utils.nullToSpace(usrName);
			//判断用户是否有系统管理员的角色
			Vector sysPrmList=this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
			for(int h=0; h<sysPrmList.size(); h++){
				if (sysPrmList.get(h).toString().trim().equals(usr_id)){
					sysflag="Y";
					break;
				}
			}
			//根据用户id获取操作员信息
			stfid=this.usrPrmSesEJB.getUsrinfByusrid(dbURL, usr_id);
			result = getAllRegister(dbURL,listno,"G");
			if(result!=null){
				records = (ArrayList)result.get("Record");
			}
			String operID=((ArrayList)records.get(0)).get(3)==null ? "":((ArrayList)records.get(0)).get(3).toString().trim();
			HashMap hm_oper=this.usrPrmSesEJB.getUsrinfBystfnum(dbURL, operID);
			String operName="";
			if(hm_oper!=null&&!hm_oper.isEmpty()) {
				if(hm_oper.get("c_nam")!=null) {
					operName=hm_oper.get("c_nam").toString();
				}
			}
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">编辑出库单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
			strXML.append("<item name=\"status\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(15)==null?"":((ArrayList)records.get(0)).get(15).toString().trim())+"</item>");
			strXML.append("<item name=\"addflag\">T</item>");
			strXML.append("<item name=\"updflag\">T</item>");
			strXML.append("<item name=\"dptadminfalg\"></item>");
			strXML.append("<item name=\"isUpdptNum\">Y</item>");
			strXML.append("<item name=\"dptFlag\"></item>");
			strXML.append("<item name=\"operatorid\">"+Utils.specialCharForXml(usr_id)+"</item>");
			strXML.append("<item name=\"operatornam\">"+Utils.specialCharForXml(usrName)+"</item>");
			strXML.append("<item name=\"operatornum\">"+Utils.specialCharForXml(String.valueOf(stfid.get("c_stf_id")))+"</item>");
			strXML.append("</setting>");
			
			strXML.append("<metadata category=\"form\">");
			strXML.append("<item name=\"listno\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(0)==null?"":((ArrayList)records.get(0)).get(0).toString().trim())+"</item>");
			strXML.append("<item name=\"gesnam\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(1)==null?"":((ArrayList)records.get(0)).get(1).toString().trim())+"</item>");
			strXML.append("<item name=\"gesnum\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(2)==null?"":((ArrayList)records.get(0)).get(2).toString().trim())+"</item>");
			strXML.append("<item name=\"regnam\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(3)==null?"":((ArrayList)records.get(0)).get(3).toString().trim())+"</item>");
			strXML.append("<item name=\"bank\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(4)==null?"":((ArrayList)records.get(0)).get(4).toString().trim())+"</item>");
			strXML.append("<item name=\"gadate\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(5)==null?"":((ArrayList)records.get(0)).get(5).toString().trim())+"</item>");
			strXML.append("<item name=\"cursys\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(6)==null?"":((ArrayList)records.get(0)).get(6).toString().trim())+"</item>");
			strXML.append("<item name=\"exrate\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(7)==null?"":((ArrayList)records.get(0)).get(7).toString().trim())+"</item>");
			strXML.append("<item name=\"amt\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(8)==null?"":((ArrayList)records.get(0)).get(8).toString().trim())+"</item>");
			strXML.append("<item name=\"otheramt\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(9)==null?"":((ArrayList)records.get(0)).get(9).toString().trim())+"</item>");
			strXML.append("<item name=\"intnalbankfee\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(10)==null?"":((ArrayList)records.get(0)).get(10).toString().trim())+"</item>");
			strXML.append("<item name=\"realamtfee\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(11)==null?"":((ArrayList)records.get(0)).get(11).toString().trim())+"</item>");
			strXML.append("<item name=\"realamt\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(12)==null?"":((ArrayList)records.get(0)).get(12).toString().trim())+"</item>");
			strXML.append("<item name=\"remark\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(13)==null?"":((ArrayList)records.get(0)).get(13).toString().trim())+"</item>");
			strXML.append("<item name=\"claimman\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(16)==null?"":((ArrayList)records.get(0)).get(16).toString().trim())+"</item>");
			strXML.append("<item name=\"claimtime\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(17)==null?"":((ArrayList)records.get(0)).get(17).toString().trim())+"</item>");
			strXML.append("<item name=\"payterm\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(18)==null?"":((ArrayList)records.get(0)).get(18).toString().trim())+"</item>");
			strXML.append("<item name=\"exrt\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(19)==null?"":((ArrayList)records.get(0)).get(19).toString().trim())+"</item>");
			strXML.append("<item name=\"settlamt\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(20)==null?"":((ArrayList)records.get(0)).get(20).toString().trim())+"</item>");
			strXML.append("<item name=\"analyse\">"+Utils.specialCharForXml(((ArrayList)records.get(0)).get(21)==null?"":((ArrayList)records.get(0)).get(21).toString().trim())+"</item>");
			String settdate=((ArrayList)records.get(0)).get(22)==null?"":((ArrayList)records.get(0)).get(22).toString().trim();
			if(settdate.length()>10) {
				settdate=settdate.substring(0, 10);
			}
			strXML.append("<item name=\"settdate\">"+Utils.specialCharForXml(settdate)+"</item>");
			strXML.append("</metadata>");
			
			strXML.append("<metadata category=\"grid\">");
			 String language=optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
			language=Utils.nullToDefault(language, "zh-cn");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			if(language.equals("zh-cn")){
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">发票号</column>");
				strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">合同号</column>");
				strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">客户名称</column>");
				strXML.append("<column id=\"c_stfnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">业务员</column>");
				strXML.append("<column id=\"c_lcamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">发货金额</column>");
				strXML.append("<column id=\"c_exportdate\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">出口日期</column>");	
				strXML.append("<column id=\"c_lmt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">已结金额</column>");
				strXML.append("<column id=\"c_lbamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">未结金额</column>");
				strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">本次结算金额</column>");
				strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">国外银行扣费</column>");
				strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">国内银行扣费</column>");
				strXML.append("<column id=\"c_lamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">实收金额</column>");
				strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">实收金额(RMB)</column>");
				strXML.append("<column id=\"c_type\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">收款方式</column>");
				strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"300\">备注</column>");
				strXML.append("<column id=\"c_settlamt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">结汇金额(RMB)</column>");
				strXML.append("<column id=\"c_analyse\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">结汇损益</column>");
				strXML.append("<column id=\"c_listno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">流水号</column>");
				strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">客户代码</column>");
			}else{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Invoice No.</column>");
				strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Contract No.</column>");
				strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">customer</column>");
				strXML.append("<column id=\"c_stfnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">Salesman</column>");
				strXML.append("<column id=\"c_lcamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Delivery amount</column>");
				strXML.append("<column id=\"c_exportdate\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Date of export</column>");	
				strXML.append("<column id=\"c_lmt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Results the amount of</column>");
				strXML.append("<column id=\"c_lbamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Outstanding amount</column>");
				strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">Settlement amount</column>");
				strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">Foreign bank chargeback</column>");
				strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">Domestic bank chargeback</column>");
				strXML.append("<column id=\"c_lamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Amount of paid up</column>");
				strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Amount of paid up(RMB)</column>");
				strXML.append("<column id=\"c_type\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Method of payment</column>");
				strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"300\">Remarks</column>");
				strXML.append("<column id=\"c_settlamt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Settlement Amount(RMB)</column>");
				strXML.append("<column id=\"c_analyse\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Gains&losses</column>");
				strXML.append("<column id=\"c_listno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">listno</column>");
				strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">client code</column>");
			}
			String hjL="";
			if(language.equals("zh-cn")){
				hjL="合计,";
			}else{
				hjL="Total,";
			}
			hjL=hjL+"&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,&nbsp;,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,"+
			"&nbsp;,&nbsp;,#stat_total,#stat_total,&nbsp;,&nbsp;,";
			hjL=hjL.substring(0, hjL.lastIndexOf(","));
			strXML.append("<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml(hjL)+"</param></call></beforeInit>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			//当前收款的客户编号
			String gesnum=((ArrayList)records.get(0)).get(2)==null?"":((ArrayList)records.get(0)).get(2).toString().trim();
			result = getModeRegister(dbURL,listno,usr_id);
			if (result!=null){
				records = (ArrayList)result.get("Record");
			}
			if(records != null && records.size() > 0){
				for(int i=0; i<records.size(); i++){
					strXML.append("<row id=\""+Utils.specialCharForXml(((ArrayList)records.get(i)).get(0).toString().trim())+"\">");
					strXML.append("<cell>"+i+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(1).toString().trim())+"</cell>");//发票号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(7).toString().trim())+"</cell>");//合同号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(6).toString().trim())+"</cell>");//客户名称
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(16).toString().trim())+"</cell>");//业务员
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(3).toString().trim())+"</cell>");//发货金额
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(18).toString().trim())+"</cell>");//出口日期
					if(Double.valueOf(((ArrayList)records.get(i)).get(3).toString()).doubleValue()-Double.valueOf(((ArrayList)records.get(i)).get(5).toString()).doubleValue()==0||
							(Double.valueOf(((ArrayList)records.get(i)).get(3).toString())-Double.valueOf(((ArrayList)records.get(i)).get(5).toString()))<0){
						strXML.append("<cell>"+(Double.valueOf(((ArrayList)records.get(i)).get(3).toString()).doubleValue()-Double.valueOf(((ArrayList)records.get(i)).get(5).toString()).doubleValue())+"</cell>");//未结金额=发货金额-已结金额
					}else{
						BigDecimal b1 = new BigDecimal(Double.valueOf(((ArrayList)records.get(i)).get(3).toString()).toString());
						BigDecimal b2 = new BigDecimal(Double.valueOf(((ArrayList)records.get(i)).get(5).toString()).toString());
						strXML.append("<cell>"+b1.subtract(b2).toString()+"</cell> ");
					}
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(5).toString().trim())+"</cell>");//已结金额
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(8).toString().trim())+"</cell>");//本次结算金额
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(9).toString().trim())+"</cell>");//国外银行扣费
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(15).toString().trim())+"</cell>");//国内银行扣费
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(17).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(11).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(14).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(13).toString().trim())+"</cell>");//备注
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(21)==null?"":((ArrayList)records.get(i)).get(21).toString().trim())+"</cell>");//结汇金额(RMB)
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(22)==null?"":((ArrayList)records.get(i)).get(22).toString().trim())+"</cell>");//结汇损益
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(0).toString().trim())+"</cell>");//流水号
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(20).toString().trim())+"</cell>");//客户代码
					strXML.append("</row>");
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");			
			
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid2\">");
			strXML.append("<head>");
			if(language.equals("zh-cn")){
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">合同号</column>");
				strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">发票号</column>");
				strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">客户名称</column>");
				strXML.append("<column id=\"c_stfnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">业务员</column>");
				strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">本次结算金额</column>");
				strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">国外银行扣费</column>");
				strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">国内银行扣费</column>");
				strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">实收金额(RMB)</column>");
				strXML.append("<column id=\"c_type\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">收款方式</column>");
				strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"300\">备注</column>");
				strXML.append("<column id=\"c_settlamt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">结汇金额(RMB)</column>");
				strXML.append("<column id=\"c_analyse\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">结汇损益</column>");
				strXML.append("<column id=\"c_exrate\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">汇率</column>");
				strXML.append("<column id=\"c_cursys\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">币种</column>");
				strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">客户代码</column>");
			}else{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">Contract No.</column>");
				strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">Invoice No.</column>");
				strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">customer</column>");
				strXML.append("<column id=\"c_stfnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">Salesman</column>");
				strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"50\">Settlement amount</column>");
				strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"50\">Foreign bank chargeback</column>");
				strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"50\">Domestic bank chargeback</column>");
				strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"50\">Amount of paid up(RMB)</column>");
				strXML.append("<column id=\"c_type\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"50\">Method of payment</column>");
				strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"300\">Remarks</column>");
				strXML.append("<column id=\"c_settlamt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Settlement Amount(RMB)</column>");
				strXML.append("<column id=\"c_analyse\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Gains&losses</column>");
				strXML.append("<column id=\"c_exrate\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">Exchange rate</column>");
				strXML.append("<column id=\"c_cursys\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">cursys</column>");
				strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">client code</column>");
			}
			
			String hjLs="";
			if(language.equals("zh-cn")){
				hjLs="合计,";
			}else{
				hjLs="Total,";
			}
			hjLs= hjLs+"&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,#stat_total,&nbsp;,&nbsp;,#stat_total,#stat_total,"+
					"&nbsp;,&nbsp;,&nbsp;,";
			hjLs=hjLs.substring(0, hjLs.lastIndexOf(","));
			strXML.append("<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml(hjLs)+"</param></call></beforeInit>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			
			result = getModleRegister(dbURL,listno,usr_id);
			records=null;
			if (result!=null){
				records = (ArrayList)result.get("Record");
			}
			if(records!=null&&records.size()>0){
				for(int i=0; i<records.size();i++){
					strXML.append("<row id=\""+Utils.specialCharForXml(((ArrayList)records.get(i)).get(0).toString().trim())+"\">");
					strXML.append("<cell>"+i+"</cell>");
					strXML.append("<cell>"+0+"</cell>");
					
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(2).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(1).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(13).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(3).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(4).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(5).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(6).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(7).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(8).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(9).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(14)==null?"":((ArrayList)records.get(i)).get(14).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(15)==null?"":((ArrayList)records.get(i)).get(15).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(11).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(10).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(12).toString().trim())+"</cell>");
					strXML.append("</row>");
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid3\">");
			strXML.append("<head>");
			if(language.equals("zh-cn")){
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">发票号</column>");
				strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">合同号</column>");
				strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">客户名称</column>");
				strXML.append("<column id=\"c_feeno\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">费用收款单号</column>");
				strXML.append("<column id=\"c_feename\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">费用名称</column>");
				strXML.append("<column id=\"c_cursys\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">币种</column>");
				strXML.append("<column id=\"c_payamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">应结金额</column>");
				strXML.append("<column id=\"c_lmt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">已结金额</column>");
				strXML.append("<column id=\"c_lbamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">未结金额</column>");
				strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">本次结算金额</column>");
				strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">国外银行扣费</column>");
				strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">国内银行扣费</column>");
				strXML.append("<column id=\"c_exrate\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">汇率</column>");
				strXML.append("<column id=\"c_lamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">实收金额</column>");
				strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"100\">实收金额(RMB)</column>");
				strXML.append("<column id=\"strdate\" hideFlag=\"false\" type=\"calendar\" sort=\"str\" width=\"90\">收款日期</column>");	
				strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">备注</column>");	
				strXML.append("<column id=\"c_settlamt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">结汇金额(RMB)</column>");
				strXML.append("<column id=\"c_analyse\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">结汇损益</column>");
				strXML.append("<column id=\"c_listno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">流水号</column>");
				strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">客户代码</column>");
			}else{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Invoice No.</column>");
				strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Contract No.</column>");
				strXML.append("<column id=\"c_gesnam\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Customer name</column>");
				strXML.append("<column id=\"c_feeno\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Fee NO.</column>");
				strXML.append("<column id=\"c_feename\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Fee name</column>");
				strXML.append("<column id=\"c_cursys\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">cursys</column>");
				strXML.append("<column id=\"c_payamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Delivery amount</column>");
				strXML.append("<column id=\"c_lmt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">Results the amount of</column>");
				strXML.append("<column id=\"c_lbamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">Outstanding amount</column>");
				strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">Settlement amount</column>");
				strXML.append("<column id=\"c_otheramt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">Foreign bank chargeback</column>");
				strXML.append("<column id=\"c_intnalbankfee\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"100\">>Domestic bank chargeback</column>");
				strXML.append("<column id=\"c_exrate\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">Exchange rate</column>");
				strXML.append("<column id=\"c_lamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Amount of paid up</column>");
				strXML.append("<column id=\"c_realamt\" hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"100\">Amount of paid up(RMB)</column>");
				strXML.append("<column id=\"strdate\" hideFlag=\"false\" type=\"calendar\" sort=\"str\" width=\"90\">Date of export</column>");	
				strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">Remarks</column>");	
				strXML.append("<column id=\"c_settlamt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Settlement Amount(RMB)</column>");
				strXML.append("<column id=\"c_analyse\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Gains&losses</column>");
				strXML.append("<column id=\"c_listno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">list No.</column>");
				strXML.append("<column id=\"c_gesnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"50\">client code</column>");
			}
			String hjLs1="";
			if(language.equals("zh-cn")){
				hjLs1="合计,";
			}else{
				hjLs1="Total,";
			}
			hjLs1=hjLs1+"&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,#stat_total,&nbsp;,#stat_total,#stat_total,"+
					"&nbsp;,&nbsp;,#stat_total,#stat_total,&nbsp;,&nbsp;,";
			hjLs1=hjLs1.substring(0, hjLs1.lastIndexOf(","));
			strXML.append("<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml(hjLs1)+"</param></call></beforeInit>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			
			result = getMoreRegisterAnother(dbURL,listno,usr_id);
			if (result!=null){
				records = (ArrayList)result.get("Record");
			}
			if(records!=null&&records.size()>0){
				for(int i=0; i<records.size();i++){
					strXML.append("<row id=\""+Utils.specialCharForXml(((ArrayList)records.get(i)).get(0).toString().trim())+"\">");
					strXML.append("<cell>"+i+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(20).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(21).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(19).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(1).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(7).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(4).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(8).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(9).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(10).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(11).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(12).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(13).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(5).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(14).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(15).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(17).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(18).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(22)==null?"":((ArrayList)records.get(i)).get(22).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(23)==null?"":((ArrayList)records.get(i)).get(23).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(0).toString().trim())+"</cell>");
					strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)records.get(i)).get(6).toString().trim())+"</cell>");
					strXML.append("</row>");
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;
		}catch(Exception ex){
			System.out.println("PaymentBean-->getApproveRegister-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "PaymentBean", "getApproveRegister", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		
	}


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
		        			strSql=new StringBuilder("update ").append(tenantID).append(".tbs_stockorderh as sh set sh.c_balastatus=if(ABS(isnull(sh.c_amt,0))>ABS(isnull(sh.c_bamt,0))) then '2' else '3' endif").append(" where sh.c_stockordernum=(select ch.c_manunum from ").append(tenantID).append(".tbt_checkbookh as ch where ch.c_checknum='").append(checknum).append("')").toString();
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
    
    
    /**
	 * 	根据一些条件来找到采购发票
	 * @param splnum 供应商名称
	 * @param bpaydate 开始日期
	 * @param epaydate 结束日期
	 * @param pageCount 每页显示的条数
	 * @param pageIndex 当前页
	 * @param helpmark 模糊快速查询
	 * @param strwhere 普通查询
	 * @param check 为"true"时不过滤 c_balastatus 为 '2' 的发票
	 * @return 含 Record、allCount、columns 的结果
	 */
	public HashMap findinstockh(String splnum,String bpaydate,String epaydate,String splcontrolflag,String opernam,int pageCount,int pageIndex,String helpmark,String strwhere,String check)throws EJBException{
		DBManipulation1 dbManipulation=null;
		ArrayList al_Tmp=new ArrayList();//采购发票总和据
		ArrayList al_Tmp2=new ArrayList();//采购发票中以一条数据
		ArrayList al_Tmp3=new ArrayList();//采购发票中第一条数据
		ArrayList arraylist=new ArrayList();
		HashMap hm=null;
		java.sql.Date dbpaydate=null;
		java.sql.Date depaydate=null;
		int pageI=pageIndex;
		int pageC=pageCount;
		pageIndex=1;
		pageCount=10000;
		int count=0;
		String strSql="",strcolumns="",strsplnum="",stropernam="",strhelpmark="",strdate="";
		try {
			dbManipulation=new DBManipulation1("usr");
			hm=new HashMap();
			bpaydate=bpaydate.trim();
			if("".equals(bpaydate)){
				bpaydate="1900-01-01";
			}
			
			epaydate=epaydate.trim();
			if("".equals(epaydate)){
				epaydate="3000-01-01";
			}
			if(opernam==null){
				opernam="";
			}else{
				opernam=opernam.trim();
			}
			
			dbpaydate=java.sql.Date.valueOf(bpaydate);
			depaydate=java.sql.Date.valueOf(epaydate);
			
			if(splcontrolflag==null){
				splcontrolflag="N";
			}else{
				splcontrolflag=splcontrolflag.trim();
			}

			if(splnum==null){
				splnum="";
			}else{
				splnum=splnum.trim();
			}
			splnum=Utils.pasteStr(splnum);
			if(helpmark==null){
				helpmark="";
			}else{
				helpmark=helpmark.trim();
			}
			helpmark=Utils.pasteStr(helpmark);
			if(!helpmark.equals("")){
				strhelpmark=new StringBuilder(" and (lower(isnull(ih.c_instocknum,''))").append(" like lower('%"+helpmark+"%')").append(" or lower(isnull(ih.c_manunum,''))").append(" like lower('%"+helpmark+"%') ").append(" or lower(isnull(ih.c_shipmentnum,''))").append(" like lower('%"+helpmark+"%')) ").toString();
			}
			if(strwhere==null){
				strwhere="";
			}else{
				strwhere=strwhere.trim();
			}
			if(StringUtils.isNotBlank(check)&&"true".equals(check)){
				check="";
			}else{
				check=" and isnull(ih.c_balastatus,'') <> '2'";
			}
			if(!splnum.equals("")){
				strsplnum=new StringBuilder(" and lower(isnull(sp.c_splnam,''))").append(" like lower('%").append(splnum).append("%') ").toString();
			}
			if(!splcontrolflag.equals("Y")){
				stropernam= new StringBuilder(" and ih.c_operator='").append(opernam.replace("'", "''")).append("' ").toString();
			}
			strdate=new StringBuilder(" and (ih.c_baladate between '").append(dbpaydate).append("' and '").append(depaydate).append("'").append(" or ih.c_baladate = '1900-01-01') ").toString();

		    ModSesBean modSes=new ModSesBean();
		    InstockBean instock=new InstockBean();
		    ArrayList arraylist_mod=modSes.getColPrpViaModNum("", "t_findpay", "c_qryord", "Y", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ");
		    String[] colnums=new String[arraylist_mod.size()];
		    String tabnam="";
		    String colnum="";
		    String strLine=" ";
		    
		    //各列在结果中的位置
		    int isknum=-1,godnum=-1,qty=-1,price=-1,godnam=-1,status=-1,shipflgno=-1;
		    int amtn=-1,bamtn=-1,abamt=-1,amt1=-1,rmbamt=-1,ex2=-1,abrmbamt=-1,creatdate=-1,manunum=-1,contractnum=-1; 
		    for(int i=0;i<arraylist_mod.size();i++){
			    tabnam=(((ArrayList)arraylist_mod.get(i)).get(11)==null)?"":((ArrayList)arraylist_mod.get(i)).get(11).toString().trim();
			    colnum=(((ArrayList)arraylist_mod.get(i)).get(12)==null)?"":((ArrayList)arraylist_mod.get(i)).get(12).toString().trim();
			    colnums[i]=colnum;
			    if(colnum.equals("compnam") && tabnam.equals("tbt_exportincinfo")){
			    	strLine+="(select c_compnam from tbt_exportincinfo where c_compnum=ih.c_compnum) as compnam,";
			    }else if(colnum.equals("contractnum") && tabnam.equals("tbt_manufactureh")){
			    	strLine+="(select c_contractnum from tbt_manufactureh where c_manunum = ih.c_manunum) as contractnum,";
			    	contractnum=i;
			    }else if(colnum.equals("amt") && tabnam.equals("tbt_manufactureh")){
			    	strLine+="(select c_amt from tbt_manufactureh where c_manunum = ih.c_manunum ) as amt1,";
			    	amt1=i;
			    }else if(colnum.equals("leavedate") && tabnam.equals("tbt_manufactureh")){
					strLine+="ih.c_billdate-(select c_leavedate from tbt_manufactureh where c_manunum = ih.c_manunum ) as leavedate,";
				}else if(colnum.equals("yudate") && tabnam.equals("tbt_instockh")){
					strLine+="getdate()-ih.c_baladate as yudate,";
				}else if(colnum.equals("addedtaxinvoice") && tabnam.equals("tbt_addedtaxinformh")){
					strLine+="(select top 1 c_addedtaxinvoice from tbt_addedtaxinformh where c_addedtaxinformnum in (select c_addedtaxinformnum from tbt_addedtaxinformd where c_manunum = ih.c_manunum) order by c_addedtaxinvoice) as addedtaxinvoice,";
				}else if(colnum.equals("status") && tabnam.equals("tbt_checkbookh")){
				    strLine+="isnull((select list(isnull(ch.c_status,'')) from tbt_checkbookh as ch,tbt_checkbookd as cd where ch.c_checknum=cd.c_checknum  and ch.c_billtype='G' and ch.c_status<>'0' and cd.c_instocknum=ih.c_instocknum),'') as status,";
				    status=i;
				}else if(colnum.equals("abfamt") && tabnam.equals("tbt_paymentlist")){
				    strLine+="(select sum((isnull(pl.c_ex2,0)-isnull(pl.c_abfamt,0))) from tbt_paymentlist as pl where c_type='A' and isnull(pl.c_amt,0)>isnull(pl.c_abfamt,0) and pl.c_splnum=ih.c_splnum) as abfamt,";
				}else if(colnum.equals("abamt") && tabnam.equals("tbt_instockh")){
					strLine+="(isnull(ih.c_amt,0.00)-isnull(ih.c_bamt,0.00)) as abamt,";
					abamt=i;
				}else if(colnum.equals("abrmbamt") && tabnam.equals("tbt_instockh")){
					strLine+="(isnull(ih.c_amt,0.00)-isnull(ih.c_bamt,0.00))*isnull(ih.c_exrate,1) as abrmbamt,"; 
					abrmbamt=i;
				}else if(colnum.equals("c_ex1") && tabnam.equals("tbt_paymentlist")){
				    strLine+="(select top 1 isnull(c_ex1,1) from tbt_paymentlist as pl where pl.c_instocknum=ih.c_instocknum) as c_ex1,"; 
				}else if(colnum.equals("c_ex2") && tabnam.equals("tbt_paymentlist")){
				    strLine+="(select sum(isnull(c_ex2,0.00)) from tbt_paymentlist as pl where pl.c_instocknum=ih.c_instocknum) as c_ex2,"; 
				    ex2=i;
				}else if(colnum.equals("c_paymode") && tabnam.equals("tbt_checkbookh")){
				    strLine+="isnull((select  top 1 c_paymode from tbt_checkbookh as ch,tbt_checkbookd as cd where ch.c_checknum=cd.c_checknum  and ch.c_billtype='G' and ch.c_status<>'0' and cd.c_instocknum=ih.c_instocknum),'') as c_paymode,"; 
				}else if(colnum.equals("c_priceterms") && tabnam.equals("tbt_shipmenth")){
				    strLine+="(select c_priceterms from tbt_shipmenth as sh where sh.c_shipmentnum = ih.c_shipmentnum) as c_priceterms,"; 
				}else if(tabnam.equals("tbt_instockh")){
				    if(colnum.equals("c_instocknum")){
				        isknum=i;
				    }else if(colnum.equals("c_shipflg")){
				        shipflgno=i;
				    }else if(colnum.equals("c_amt")){
				        amtn=i;
				    }else if(colnum.equals("c_bamt")){
				        bamtn=i;
				    }else if(colnum.equals("c_rmbamt")){
				        rmbamt=i;
				    }else if(colnum.equals("c_creatdate")){
				        creatdate=i;
				    }else if(colnum.equals("c_manunum")){
				    	manunum=i;
				    }
				    strLine+="ih."+colnum+",";
				}else if(tabnam.equals("tbt_instockd")){
				    if(colnum.equals("c_goonum")){
				        godnum=i;
				    }else if(colnum.equals("c_otherqty")){
				        qty=i;
				    }else if(colnum.equals("c_otherprice")){
				        price=i;
				    }else if(colnum.equals("c_goonam")){
				        godnam=i;
				    }
				    strLine+="id."+colnum+",";
				}else if(tabnam.equals("tba_splcod")){
				    strLine+="sp."+colnum+",";
				}
		    }
			if(strLine.indexOf(",")!=-1){
				strLine=strLine.substring(0,strLine.length()-1);
			}
			strSql=new StringBuilder("select ").append(strLine)
					.append(" from DBA.tbt_instockh as ih,DBA.tba_splcod as sp,DBA.tbt_instockd as id ")
					.append(" where ih.c_splnum=sp.c_splnum  and (ih.c_status = '2' or ih.c_status = '5') ")
					.append(check).append(" and id.c_instocknum=ih.c_instocknum ")
					.append(strdate).append(strsplnum)
					.append(stropernam).append(strhelpmark)
					.append(strwhere).append(" order by ih.c_baladate desc,ih.c_instocknum asc ").toString();

			al_Tmp=dbManipulation.execSQL(strSql,arraylist_mod.size());
			Iterator it=al_Tmp.iterator();
			Iterator it2=al_Tmp.iterator();
			it2.hasNext();
			String instocknum="",instocknum_L="",goonum="",otherqty="",otherprice="",gooinf="",gooinf2="",shipflg="",manum="";
			String[] manunums=null;
			String goonam="",otherqtydecimal="2",otherpricedecimal="2";
			otherqtydecimal=this.getDecimalplaces("T0125_edit", "dc_otherqty");
			otherpricedecimal=this.getDecimalplaces("T0125_edit", "dc_otherprice");
			while(it.hasNext()){
			    ArrayList al = new ArrayList();
				al_Tmp2=(ArrayList)it.next();
				if(count>=pageCount*(pageIndex-1)&&count<pageCount*pageIndex){//判断是否在当前页范围内
					if(count==0){
						al_Tmp3=al_Tmp2;
						instocknum_L=instocknum=al_Tmp2.get(isknum).toString().trim();
					}else{
						instocknum=al_Tmp2.get(isknum).toString().trim();
					}
					goonum=al_Tmp2.get(godnum)==null?"":al_Tmp2.get(godnum).toString().trim();
					otherqty=al_Tmp2.get(qty)==null?"":al_Tmp2.get(qty).toString().trim();
					otherprice=al_Tmp2.get(price)==null?"":al_Tmp2.get(price).toString().trim();
					goonam=al_Tmp2.get(godnam)==null?"":al_Tmp2.get(godnam).toString().trim();
					manum=al_Tmp2.get(manunum)==null?"":al_Tmp2.get(manunum).toString().trim();
					
					if(manum.indexOf(",")!=-1){
						manunums=manum.split(",");
						strSql="select sum(isnull(c_amt,0.00)) from tbt_manufactureh where 1=1 and c_manunum in (";
						for(int i=0;i<manunums.length;i++){
							strSql += "'"+manunums[i]+"',";
						}
						if(strSql.indexOf(",")!=-1){
							strSql=strSql.substring(0,strSql.length()-1);
						}
						strSql+=")";
						
						ArrayList alt=dbManipulation.execSQL(strSql,1);
						al_Tmp2.set(amt1, ((ArrayList)alt.get(0)).get(0).toString().trim());
					}
					String contractnums=instock.getInstockContractnums("usr", instocknum, manum);
					al_Tmp2.set(contractnum, contractnums);
					
					if(!instocknum.equals(instocknum_L) || (count == al_Tmp.size()-1)){
						instocknum_L=instocknum;
						instocknum=al_Tmp3.get(isknum).toString().trim();
						shipflg=al_Tmp3.get(shipflgno)==null?"":al_Tmp3.get(shipflgno).toString().trim();
						for(int i=0;i<colnums.length;i++){
						    if(colnums[i].equals("status")){
						        String temp=al_Tmp3.get(i).toString().trim();
						        if(temp.indexOf(",")!=-1){
						            String[] tem=temp.split(",");
						            temp="";
						            String s="",s5="";
						            for (int k = 0; k < tem.length; k++) {
										if("".equals(tem[k])){
											s="";
										}else if("5".equals(tem[k])){
											s5="5";
										}else{
											temp=tem[k];
										}
									}
						            if("".equals(temp)){
										if("5".equals(s5)){
											temp="5";
										}else{
											temp="";
										}
									}
						        }
						        al.add(temp);
						    }else if(colnums[i].equals("c_shipflg")){
							    al.add(shipflg);
						    }else if(colnums[i].equals("c_creatdate")){
							    al.add(al_Tmp3.get(i).toString().substring(0, 7));
						    }else{
							    al.add(al_Tmp3.get(i));
						    }
						}
						arraylist.add(al);
						al_Tmp3=al_Tmp2;
					}

					if(!instocknum.equals(instocknum_L) && count == al_Tmp.size()-1){
					    ArrayList al2 = new ArrayList();
					    for(int i=0;i<colnums.length;i++){
						    if(colnums[i].equals("status")){
						    	String temp=al_Tmp3.get(i).toString().trim();
						        if(temp.indexOf(",")!=-1){
						            String[] tem=temp.split(",");
						            temp="";
						            String s="",s5="";
						            for (int k = 0; k < tem.length; k++) {
										if("".equals(tem[k])){
											s="";
										}else if("5".equals(tem[k])){
											s5="5";
										}else{
											temp=tem[k];
										}
									}
						            if("".equals(temp)){
										if("5".equals(s5)){
											temp="5";
										}else{
											temp="";
										}
									}
						        }
						        al2.add(temp);
						    }else if(colnums[i].equals("c_shipflg")){
							    al2.add(shipflg);
						    }else if(colnums[i].equals("c_creatdate")){
							    al2.add(al_Tmp3.get(i).toString().substring(0, 7));
						    }else{
							    al2.add(al_Tmp3.get(i));
						    }
					    }
					    arraylist.add(al2);
					}

				}
				count+=1;
			}
			
			int size=arraylist.size(),t=0;
			if(size<pageC*pageI){
				t=size;
			}else{
				t=pageC*pageI;
			}
			
			ArrayList<ArrayList> arraylist1=new ArrayList<ArrayList>();
			for(int i=pageC*(pageI-1);i<t;i++){
				ArrayList ls2=new ArrayList();
				ArrayList ls3=(ArrayList)arraylist.get(i);
				if(ls3!=null&&ls3.size()!=0){
				    for(int j=0;j<ls3.size();j++){
				        Object s;
				        if(ls3.get(j)!=null && !ls3.get(j).equals("")){
				        	if(ls3.get(j).equals("0E-8") || ls3.get(j).equals("0E-12")){
				        		s="0.00";
				        	}else{
				        		s=ls3.get(j);
				        	}
					        ls2.add(s);
				        }else{
				            ls2.add(ls3.get(j));
				        }
				    }
				}
				arraylist1.add(ls2);
			}

			double norecamtSum=0;
			double bamtSum=0;
			double amt1Sum=0;
			double rmbamtSum=0;
			double ex2Sum=0;
			double abrmbSum=0;
			
			double amt,bamt,dbrmbamt,dbex2,dbabrmbamt;
			String norecamt,bamt1,amt11,rmbamt1,totalex2,totalabrmbamt;
			if(arraylist1.size() > 0){
				for (int i = 0; i < arraylist1.size(); i++) {
					
					if(arraylist1.get(i).get(amtn) != null && !"".equals(arraylist1.get(i).get(amtn))){
						norecamt = arraylist1.get(i).get(amtn).toString().trim();
					}else{
						norecamt = "0.00";
					}
					
					if(norecamt.equals("0E-8") || norecamt.equals("0E-12")){
						norecamt = "0.00";
					}
					amt = Double.parseDouble(norecamt);
					norecamtSum += amt;
					
					if(arraylist1.get(i).get(bamtn) != null && !"".equals(arraylist1.get(i).get(bamtn))){
						bamt1 = arraylist1.get(i).get(bamtn).toString().trim();
					}else{
						bamt1 = "0.00";
					}
					
					if(bamt1.equals("0E-8") || bamt1.equals("0E-12")){
						bamt1 = "0.00";
					}
					bamt = Double.parseDouble(bamt1);
					bamtSum += bamt;
					
					if(arraylist1.get(i).get(amt1) != null && !"".equals(arraylist1.get(i).get(amt1))){
						amt11 = arraylist1.get(i).get(amt1).toString().trim();
					}else{
						amt11 = "0.00";
					}
					if(amt11.equals("0E-8") || amt11.equals("0E-12")){
						amt11 = "0.00";
					}
					double dbamt = Double.parseDouble(amt11);
					amt1Sum += dbamt;
					
					if(arraylist1.get(i).get(rmbamt) != null && !"".equals(arraylist1.get(i).get(rmbamt))){
						rmbamt1 = arraylist1.get(i).get(rmbamt).toString().trim();
					}else{
						rmbamt1 = "0.00";
					}
					if(rmbamt1.equals("0E-8") || rmbamt1.equals("0E-12")){
						rmbamt1 = "0.00";
					}
					dbrmbamt = Double.parseDouble(rmbamt1);
					rmbamtSum += dbrmbamt;
					
					if(arraylist1.get(i).get(ex2) != null && !"".equals(arraylist1.get(i).get(ex2))){
						totalex2 = arraylist1.get(i).get(ex2).toString().trim();
					}else{
						totalex2 = "0.00";
					}
					if(totalex2.equals("0E-8") || totalex2.equals("0E-12")){
						totalex2 = "0.00";
					}
					dbex2 = Double.parseDouble(totalex2);
					ex2Sum += dbex2;
					
					if(arraylist1.get(i).get(abrmbamt) != null && !"".equals(arraylist1.get(i).get(abrmbamt))){
						totalabrmbamt = arraylist1.get(i).get(abrmbamt).toString().trim();
					}else{
						totalabrmbamt = "0.00";
					}
					if(totalabrmbamt.equals("0E-8") || totalabrmbamt.equals("0E-12")){
						totalabrmbamt = "0.00";
					}
					dbabrmbamt = Double.parseDouble(totalabrmbamt);
					abrmbSum += dbabrmbamt;
				}
			}
			
			if(count > 0){
				ArrayList al = new ArrayList();
				
				for(int i = 0; i < colnums.length; i++){
					    if(i == amtn){
					    	BigDecimal dnorecamtSum = new BigDecimal(norecamtSum);
					    	String sumnorecamt = dnorecamtSum.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
							al.add(String.valueOf(sumnorecamt));
						}else if(i == bamtn){
							BigDecimal dbamtSum = new BigDecimal(bamtSum);
							String sumbamt = dbamtSum.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
						    al.add(String.valueOf(sumbamt));
						}else if(i == abamt){
							BigDecimal ddd = new BigDecimal(norecamtSum-bamtSum);
							String dddamt = ddd.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
							al.add(String.valueOf(dddamt));
						}else if(i == amt1){
							BigDecimal dbamt = new BigDecimal(amt1Sum);
							String amtSum = dbamt.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
						    al.add(String.valueOf(amtSum));
						}else if(i == rmbamt){
							BigDecimal drmbamt = new BigDecimal(rmbamtSum);
							String sumrmbamt = drmbamt.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
						    al.add(String.valueOf(sumrmbamt));
						}else if(i == ex2){
							BigDecimal dex2Sum = new BigDecimal(ex2Sum);
							String sumdex2 = dex2Sum.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
							al.add(String.valueOf(sumdex2));
						}else if(i == abrmbamt){
							BigDecimal dabrmbSum = new BigDecimal(abrmbSum);
							String sumabrmb = dabrmbSum.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
						    al.add(String.valueOf(sumabrmb));
						}else{
							al.add("");
						}
				}
				arraylist1.add(al);
				
			}
			
			for(int i=0;i<colnums.length;i++){
				String tabnam2=((ArrayList)arraylist_mod.get(i)).get(11)==null?"":((ArrayList)arraylist_mod.get(i)).get(11).toString().trim();
			    if(colnums[i].equals("compnam")) {
			    	strcolumns+="compnam,";
			    }else if(colnums[i].equals("contractnum")) {
			    	strcolumns+="contractnum,";
			    }else if(colnums[i].equals("amt")){
			    	strcolumns+="amtl,"; 
			    }else if(colnums[i].equals("leavedate")){
			    	strcolumns+="leavedate,"; 
			    }else if(colnums[i].equals("yudate")){
			    	strcolumns+="yudate,"; 
				}else if(colnums[i].equals("addedtaxinvoice")){
					strcolumns+="addedtaxinvoice,"; 
				}else if(colnums[i].equals("status")){
				    strcolumns+="status,"; 
				}else if(colnums[i].equals("abfamt")){
				    strcolumns+="abfamt,"; 
				}else if(colnums[i].equals("abamt")){
					strcolumns+="abamt,";
				}else if(colnums[i].equals("abrmbamt")){
					strcolumns+="abrmbamt,";
				}else if(colnums[i].equals("c_ex1") && tabnam2.equals("tbt_paymentlist")){
				    strcolumns+="payexrate,"; 
				}else if(colnums[i].equals("c_ex2") && tabnam2.equals("tbt_paymentlist")){
				    strcolumns+="payrmbamt,"; 
				}else if(colnums[i].equals("c_amt") && tabnam2.equals("tbt_instockh")){
				    strcolumns+="famt,"; 
				}else{
				    strcolumns+=colnums[i].substring(2,colnums[i].length())+",";
				}
			}
			if(strcolumns.indexOf(",")!=-1){
				strcolumns=strcolumns.substring(0,strcolumns.length()-1);
			}
			hm.put("Record",arraylist1);
			hm.put("allCount", size+"");
			hm.put("columns", strcolumns);
		} catch (Exception ex) {
			System.out.println("PaymentBean-->findinstockh-->strSql="+strSql);
			log.writeLog("ERROR","","","PaymentBean","findinstockh()",ex.getMessage());
			
			String Error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(Error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
		return hm;
	}

	
	/**
	 * 查找需要付款的入库单
	 * @param splnum 供应商名称
	 * @param bpaydate 开始日期
	 * @param epaydate 结束日期
	 * @param splcontrolflag 为Y时不按操作员过滤
	 * @param opernam operId 操作员ID
	 * @param pageCount 每页总条数
	 * @param pageIndex 当前页
	 * @param helpmark 入库单号、生产单号或发货单号
	 * @param strwhere 附加查询条件
	 * @param check 为"true"时包含已结算的入库单
	 * @throws EJBException
	 */		
	public HashMap findinstockh1(String splnum,String bpaydate,String epaydate,String splcontrolflag,String opernam,int pageCount,int pageIndex,String helpmark,String strwhere,String check)
	throws EJBException {		
		DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_Tmp3 = new ArrayList();// 保存当前入库单的第一条记录
        ArrayList arraylist = new ArrayList();
        HashMap hm = null;
		Date dbpaydate=null;
		Date depaydate=null;
		int pageI = pageIndex;
		int pageC = pageCount;
		pageIndex = 1;
		pageCount = 10000;
       
        int count = 0;
        String strSql = "";		
		
		String strcolumns = "";		
	    String strsplnum = "";
	    String stropernam = "";
	    String strhelpmark = "";
	    String strdate="";
	    
	    try {
			dbManipulation = new DBManipulation1("usr");
			
			hm = new HashMap();
			bpaydate=bpaydate.trim();
			if ("".equals(bpaydate)){
				bpaydate="1900-01-01";
			}
			epaydate=epaydate.trim();
			if ("".equals(epaydate)){
				epaydate="3000-01-01";
			}
			if (opernam==null) opernam=""; else opernam=opernam.trim();
			dbpaydate=Date.valueOf(bpaydate);
			depaydate=Date.valueOf(epaydate);
			
			if (splcontrolflag == null)
				splcontrolflag = "N";
			else
				splcontrolflag = splcontrolflag.trim();

			if (splnum == null)
				splnum = "";
			else
				splnum = splnum.trim();

			splnum = Utils.pasteStr(splnum);

			if (helpmark == null)
				helpmark = "";
			else
				helpmark = helpmark.trim();
			helpmark=Utils.pasteStr(helpmark);
			if (!(helpmark.equals(""))){
				strhelpmark=" and (lower(isnull(ih.c_instocknum,'')) like lower('%"+ helpmark +"%')"
				+" or lower(isnull(ih.c_manunum,'')) like lower('%"+helpmark+"%') "
				+" or lower(isnull(ih.c_shipmentnum,'')) like lower('%"+helpmark+"%')) ";
			}
			
			if (strwhere == null)
				strwhere = "";
			else
				strwhere = strwhere.trim();	
			
			if (StringUtils.isNotBlank(check) && "true".equals(check))
				check = "";
			else
				check = " and isnull(ih.c_balastatus,'') <> '2'";
			
			if (!(splnum.equals(""))){
				strsplnum = " and lower(isnull(sp.c_splnam,'')) like lower('%"+splnum+"%') ";
			}
			if (!(splcontrolflag.equals("Y"))){
				stropernam = " and ih.c_operator='"+opernam.replace("'", "''")+"' ";
			}
                strdate=" and (ih.c_baladate between '"+dbpaydate+"' and '"+depaydate+"' or ih.c_baladate = '1900-01-01') ";
              
			strSql = 
				"select ih.c_instocknum,ih.c_manunum,sp.c_splnam,ih.c_shipmentnum,ih.c_shipmentdate," 
				+ "ih.c_amt,ih.c_baladate,ih.c_bamt,ih.c_splnum,(select c_compnam from tbt_exportincinfo where c_compnum=ih.c_compnum),(select c_contractnum from tbt_manufactureh where c_manunum = ih.c_manunum)," 
				+ "(select c_amt from tbt_manufactureh where c_manunum = ih.c_manunum ),ih.c_billdate-(select c_leavedate from tbt_manufactureh where c_manunum = ih.c_manunum ) ,getdate()-ih.c_baladate,ih.c_billdate ," 
				+ "(select top 1 c_addedtaxinvoice from tbt_addedtaxinformh  where c_addedtaxinformnum in (select c_addedtaxinformnum from tbt_addedtaxinformd where c_manunum = ih.c_manunum) order by c_addedtaxinvoice)," 
				+ "isnull((select list(isnull(ch.c_status,'')) from tbt_checkbookh as ch,tbt_checkbookd as cd where ch.c_checknum=cd.c_checknum  and ch.c_billtype='G' and ch.c_status<>'0' and cd.c_instocknum=ih.c_instocknum),'')," 
				 + "id.c_goonum,id.c_otherqty,id.c_otherprice "
				+ ",c_shipflg,ih.c_amt-ih.c_bamt,id.c_goonam" 
				+ ",(select sum((isnull(pl.c_ex2,0)-isnull(pl.c_abfamt,0))) from tbt_paymentlist as pl where c_type='A' and isnull(pl.c_amt,0)>isnull(pl.c_abfamt,0) and pl.c_splnum=ih.c_splnum) as aa " 
				+ " from DBA.tbt_instockh as ih,DBA.tba_splcod as sp,DBA.tbt_instockd as id " 
				+ " where ih.c_splnum=sp.c_splnum  and (ih.c_status = '2' or ih.c_status = '5') "+ check
				+ " and id.c_instocknum=ih.c_instocknum " +strdate + strsplnum + stropernam
				+ strhelpmark + strwhere + " order by ih.c_baladate desc," +
				"ih.c_instocknum asc ";
        	
            al_Tmp = dbManipulation.execSQL(strSql,24);
            
            Iterator it = al_Tmp.iterator();
            Iterator it2 = al_Tmp.iterator();
            it2.hasNext();
			String instocknum="";//入库单号
			String instocknum_L="";
			String goonum="";//物品编号
			String otherqty="";//本次数量
			String otherprice="";//物品价格
			String gooinf="";//物品信息
			String gooinf2="";
			String shipflg="";
			String goonam="";
			String otherqtydecimal="2";//数量小数点位数
			String otherpricedecimal="2";//单价小数点位数
			otherqtydecimal=getDecimalplaces("T0125_edit","dc_otherqty");
			otherpricedecimal=getDecimalplaces("T0125_edit","dc_otherprice");
		    while(it.hasNext()){
		    	ArrayList al = new ArrayList();

		    	al_Tmp2 = (ArrayList)it.next();
		    	if(count >= pageCount * (pageIndex-1) && count < pageCount * pageIndex){
		    		if(count==0){
		    			al_Tmp3=al_Tmp2;			    				
		    			instocknum=al_Tmp2.get(0).toString().trim();
		    			instocknum_L=instocknum;
		    		}else{
		    			instocknum=al_Tmp2.get(0).toString().trim();
		    		}
		    		goonum= al_Tmp2.get(17)==null?"":al_Tmp2.get(17).toString().trim();//物品编号
		    		otherqty = al_Tmp2.get(18)==null?"":al_Tmp2.get(18).toString().trim();//本次数量
		    		otherprice = al_Tmp2.get(19)==null?"":al_Tmp2.get(19).toString().trim();//本次单价
		    		goonam=al_Tmp2.get(22)==null?"":al_Tmp2.get(22).toString().trim();//物品物品名称
		    		BigDecimal bigmoqprice=new BigDecimal(otherprice.equals("")?"0":otherprice);//按配置文件设置的小数点位数显示单价
		    		bigmoqprice=bigmoqprice.setScale(Integer.parseInt(otherpricedecimal), BigDecimal.ROUND_HALF_DOWN);
		    		BigDecimal bigotherqty=new BigDecimal(otherqty.equals("")?"0":otherqty);//按配置文件设置的小数点位数显示数量
		    		bigotherqty=bigotherqty.setScale(Integer.parseInt(otherqtydecimal), BigDecimal.ROUND_HALF_DOWN);
		    		if(instocknum.equals(instocknum_L)){
		    			gooinf=gooinf+goonum+","+goonam+","+"数量:"+bigotherqty+",单价:"+bigmoqprice+";<br/>";
		    		}
		    		gooinf2= goonum+","+goonam+","+"数量:"+bigotherqty+",单价:"+bigmoqprice+";<br/>";		    		
		    		//入库单号变化或最后一条记录时输出上一张入库单
		    		if(!instocknum.equals(instocknum_L)||count == al_Tmp.size()-1){
		    			instocknum_L=instocknum;
		    			instocknum=al_Tmp3.get(0).toString().trim();
			    		shipflg=al_Tmp3.get(20)==null?"":al_Tmp3.get(20).toString().trim();
			    		al.add(al_Tmp3.get(0));
						al.add(al_Tmp3.get(1));
						al.add(al_Tmp3.get(2));
						al.add(al_Tmp3.get(3));					
						al.add(al_Tmp3.get(4));
						al.add(al_Tmp3.get(5));
						al.add(al_Tmp3.get(6));					
						al.add(al_Tmp3.get(7));
						al.add(al_Tmp3.get(8));
						al.add(al_Tmp3.get(9));
						al.add(al_Tmp3.get(10));
						al.add(al_Tmp3.get(11));
						al.add(al_Tmp3.get(12));
						al.add(al_Tmp3.get(13));
						al.add(al_Tmp3.get(14));						
						al.add(al_Tmp3.get(15));
						String temp=al_Tmp3.get(16).toString().trim();
						if (temp.indexOf(",")!=-1) {
							String[] tem = temp.split(",");
							temp="";
							String s="";
							String s5="";
							for (int i = 0 ;i<tem.length ; i++) {
								if ("".equals(tem[i])) {
									s = "";
									continue;
								}
								if ("5".equals(tem[i])){
									s5 = "5";
									continue;
								}
								temp = tem[i];
							}
							if ("".equals(temp)) {
								if ("5".equals(s5)) {
									temp =s5;
								}else {
									temp = "";
								}
							}
						}
						al.add(temp);//dc_status
						al.add(gooinf);
						al.add(gooinf.replaceAll(";<br/>", ";\n\r"));
						al.add(shipflg);
						al.add(al_Tmp3.get(21));
						al.add(al_Tmp3.get(23));						
						gooinf= goonum+","+goonam+","+"数量:"+bigotherqty+",单价:"+bigmoqprice+";<br/>";
						arraylist.add(al);	//往arraylist里面添加arraylist								
						al_Tmp3 = al_Tmp2;
		    		}
	    			if(count==al_Tmp.size()-1 && !instocknum.equals(al_Tmp2.get(0).toString().trim())){
	    				ArrayList al2 = new ArrayList();
	    				al2.add(al_Tmp3.get(0));
	    				al2.add(al_Tmp3.get(1));
	    				al2.add(al_Tmp3.get(2));
	    				al2.add(al_Tmp3.get(3));					
	    				al2.add(al_Tmp3.get(4));
	    				al2.add(al_Tmp3.get(5));
	    				al2.add(al_Tmp3.get(6));					
	    				al2.add(al_Tmp3.get(7));
	    				al2.add(al_Tmp3.get(8));
	    				al2.add(al_Tmp3.get(9));
	    				al2.add(al_Tmp3.get(10));
	    				al2.add(al_Tmp3.get(11));
	    				al2.add(al_Tmp3.get(12));
	    				al2.add(al_Tmp3.get(13));
	    				al2.add(al_Tmp3.get(14));
	    				al2.add(al_Tmp3.get(15));
	    				shipflg=al_Tmp3.get(20)==null?"":al_Tmp3.get(20).toString().trim();
	    				
						String temp=al_Tmp3.get(16).toString().trim();
						if (temp.indexOf(",")!=-1) {
							String[] tem = temp.split(",");
							temp="";
							String s="";
							String s5="";
							for (int i = 0 ;i<tem.length ; i++) {
								if ("".equals(tem[i])) {
									s = "";
									continue;
								}
								if ("5".equals(tem[i])){
									s5 = "5";
									continue;
								}
								temp = tem[i];
							}
							if ("".equals(temp)) {
								if ("5".equals(s5)) {
									temp =s5;
								}else {
									temp = "";
								}
							}
						}
						al2.add(temp);//dc_status
	    				al2.add(gooinf2);
	    				al2.add(gooinf2.replaceAll(";<br/>", ";\n\r"));
	    				al2.add(shipflg);
	    				al2.add(al_Tmp3.get(21));
	    				al2.add(al_Tmp3.get(23));
	    				arraylist.add(al2);
	    			}
		    	}
		    	count++;
		    }
		    
		    int size = arraylist.size();
		    int t;		
		    t = size < (pageC * pageI) ? size : (pageC * pageI);
		    ArrayList<ArrayList> arraylist1 = new ArrayList<ArrayList>();// 定义一个arraylist接收分页信息
			for(int i = pageC * (pageI - 1); i < t; i++){
				arraylist1.add((ArrayList)arraylist.get(i));
			}	
			
			
			double norecamtSum = 0.0; // 金额合计
			double bamtSum = 0.0; // 已付款金额
			if (arraylist1.size()>0){
                for(int i=0;i<arraylist1.size();i++){
                	String norecamt;
                	if(arraylist1.get(i).get(5)==null){
                        norecamt = "0.00";
            		}else{
            			norecamt = arraylist1.get(i).get(5).toString().trim();
            		}
                	double amt = Double.parseDouble(norecamt);
            		norecamtSum = norecamtSum + amt;
            		String bamt;
                	if(arraylist1.get(i).get(7)==null){
                        bamt = "0.00";
            		}else{
            			bamt = arraylist1.get(i).get(7).toString().trim();
            		}
                	double bamt1 = Double.parseDouble(bamt);
            		bamtSum = bamtSum + bamt1;
                }
			}
				
			
			if (count > 0){
				ArrayList al = new ArrayList();
				
				al.add("");
				al.add("");
				al.add("");
				al.add("");					
				al.add("");
				al.add(String.valueOf(norecamtSum));
				al.add("");					
				al.add(String.valueOf(bamtSum));
				al.add("");
				al.add("");
				al.add("");
				al.add("");
				al.add("");
				al.add("");
				al.add("");
				al.add("");
				al.add("");
				al.add("");
				al.add("");
				al.add("");
				al.add(String.valueOf(norecamtSum - bamtSum));
				al.add("");				
				arraylist1.add(al);	
			}
				
		
			strcolumns = "instocknum,manunum,splnam,shipmentnum,shipmentdate," 
				+ "amt,baladate,bamt,splnum,compnum,contractnum,mamt,leavedate,yudate"
				+ ",rukudate,addedtaxinvoice,ch_status,gooinf_v,gooinf,shipflg,wamt";	
		
			hm.put("Record", arraylist1);//arraylist
			hm.put("allCount", size + "");//记录总个数
			hm.put("columns", strcolumns);
			return hm;
		}
		
		catch (Exception ex) {
			System.out.println("PaymentBean-->findinstockh-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "PaymentBean", "findinstockh()", ex
					.getMessage());

			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());

			throw new EJBException(error);
		}
		
		finally {
			try {
				dbManipulation.disConnect();		
			} catch (Exception ex1) {
			
			}		
		}
		
		
	}
	
	/**
	 * 根据日期查询所有可以付款的供应商
	 * @param bpaydate 开始日期
	 * @param epaydate 结束日期
	 * @param splcontrolflag 为Y时不按操作员过滤
	 * @param opernam
	 * @param pageCount
	 * @param pageIndex
	 */
	public HashMap findSupplier(String bpaydate, String epaydate,
			String splcontrolflag, String opernam, int pageCount, int pageIndex) throws EJBException {
		DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_Tmp3 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        HashMap hm = null;
		Date dbpaydate=null;
		Date depaydate=null;
		int pageI = pageIndex;
		int pageC = pageCount;
		pageIndex = 1;
		pageCount = 10000;
        int count = 0;
        String strSql = "";
        String stropernam = "";
	    String strdate="";
	    int size = 0;
		String strcolumns = "";
        try {
			dbManipulation = new DBManipulation1("usr");
			hm = new HashMap();
			bpaydate=bpaydate.trim();
			if ("".equals(bpaydate)){
				bpaydate="1900-01-01";
			}
			epaydate=epaydate.trim();
			if ("".equals(epaydate)){
				epaydate="3000-01-01";
			}
			dbpaydate=Date.valueOf(bpaydate);
			depaydate=Date.valueOf(epaydate);			
			
			if (opernam==null)
				opernam=""; 
			else
				opernam=opernam.trim();
			if (splcontrolflag == null)
				splcontrolflag = "N";
			else
				splcontrolflag = splcontrolflag.trim();			
			if (!(splcontrolflag.equals("Y"))){
				stropernam =" and ih.c_operator='"+opernam.replace("'", "''")+"' ";
			}
            strdate=" and (ih.c_baladate between '"+dbpaydate+"' "
            + "and '"+depaydate+"' or ih.c_baladate = '1900-01-01') ";
            
			strSql = "select sd.c_splnum, sd.c_splnam, sum(isnull(c_amt, 0)) as Tamt, " 
				+ "sum(isnull(c_bamt,0)) as Tbamt, (Tamt - Tbamt) as Twamt " 
				+ "from tbt_instockh ih LEFT JOIN tba_splcod sd on ih.c_splnum = sd.c_splnum " 
				+ "where (ih.c_status = '2' or ih.c_status = '5') and isnull(ih.c_balastatus,'') <> '2' "
				+ stropernam + strdate
				+ " GROUP BY sd.c_splnum,sd.c_splnam order by sd.c_splnum";
			al_Tmp = dbManipulation.execSQL(strSql,5);
            Iterator it = al_Tmp.iterator();
            
            size = al_Tmp.size();
            BigDecimal amtSum = new BigDecimal(0);
            BigDecimal bamtSum = new BigDecimal(0);
            BigDecimal wamtSum = new BigDecimal(0);
            
		    while(it.hasNext()){
		    	ArrayList al = new ArrayList();
		    	al_Tmp2 = (ArrayList)it.next();
		    	if(count >= pageC * (pageI-1) && count < pageC * pageI){
		    		al.add(al_Tmp2.get(0));
					al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));
					al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));
					amtSum = amtSum.add(new BigDecimal((String)al_Tmp2.get(2)));  //金额求和
					bamtSum = bamtSum.add(new BigDecimal((String)al_Tmp2.get(3)));  //已处理金额求和
					wamtSum = wamtSum.add(new BigDecimal((String)al_Tmp2.get(4)));  //未处理金额求和
					arraylist.add(al);	//往arraylist里面添加arraylist
		    	}
		    	count++;
		    }	
		    if(count > 0){
		    		ArrayList al = new ArrayList();
					al.add("合计：");
					al.add("");
					al.add(amtSum);
					al.add(bamtSum);
					al.add(wamtSum);					
					arraylist.add(al);
			    }
		    
		    strcolumns = "splnum,splnam,amt,bamt,wamt";
		    hm.put("columns",strcolumns);
		    hm.put("Record", arraylist);//arraylist		    
		    hm.put("allCount", size + "");//记录总个数
		    return hm;
        	
        } catch (Exception e) {
        	
            e.printStackTrace();
			
           
        }
		return hm;
		
	    		
	    		
	}
	
	/**
	 * 根据供应商编号获取入库单
	 */
	public JSONArray getReceivableBySqlnum(HashMap<String, String> hm) {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String,String>>();
		
		String splnum_v  = hm.get("splnum_v");
		String bdate = hm.get("bdate");
		String edate = hm.get("edate");
		String splcontrolflag = hm.get("splcontrolflag");
		String operId = hm.get("operId");
		DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
      
      
		Date dbpaydate=null;
		Date depaydate=null;
        String strSql = "";
	    String stropernam = "";
	    String strdate="";
	    
	    try {
			dbManipulation = new DBManipulation1("usr");
			bdate=bdate.trim();
			if ("".equals(bdate)){
				bdate="1900-01-01";
			}
			edate=edate.trim();
			if ("".equals(edate)){
				edate="3000-01-01";
			}
			dbpaydate=Date.valueOf(bdate);
			depaydate=Date.valueOf(edate);			
			
			if (splcontrolflag == null)
				splcontrolflag = "N";
			else
				splcontrolflag = splcontrolflag.trim();			
			if (!(splcontrolflag.equals("Y"))){
				stropernam =" and ih.c_operator='"+StringUtils.replace(operId, "'", "''")+"' ";
			}
            strdate=" and (ih.c_baladate between '"+dbpaydate+"' "
            + "and '"+depaydate+"' or ih.c_baladate = '1900-01-01') ";
            
			strSql = "select c_instocknum, c_amt, c_bamt, (c_amt - c_bamt) as c_wamt FROM tbt_instockh ih "
				+ "where (c_status = '2' or c_status = '5') and isnull(c_balastatus,'') <> '2' "
				+ "and c_splnum = '" + StringUtils.replace(splnum_v, "'", "''") + "' " 
				+ stropernam + strdate;
			al_Tmp = dbManipulation.execSQL(strSql,4);
            Iterator it = al_Tmp.iterator();
            HashMap<String, String> currData = new HashMap<String, String>();
            
		    while(it.hasNext()){
		    	al_Tmp2 = (ArrayList)it.next();
		    	currData.put("instocknum", (String)al_Tmp2.get(0));
		    	currData.put("amt", (String)al_Tmp2.get(1));
		    	currData.put("bamt", (String)al_Tmp2.get(2));
		    	currData.put("wamt", (String)al_Tmp2.get(3));
		    	result.add((HashMap<String, String>)currData.clone());
		    }
        	
        } catch (Exception e) {
        	
            e.printStackTrace();
			
           
        }
        return JSONArray.parseArray(JSONObject.toJSONString(result));
	    
	}
	
	
	


	public String judgementPayment(String checknum) throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();

		String strSql="";

		String billtype = "";

		try
		{
			dbManipulation = new DBManipulation1("usr");

			if(checknum==null)
				checknum="";
			else
				checknum=checknum.trim();

			strSql="select c_billtype from tbt_checkbookd where c_checknum='"+checknum+"' ";
			al_Tmp=dbManipulation.execSQL(strSql,1);
			Iterator it=al_Tmp.iterator();
			while(it.hasNext())
			{
				al_Tmp2=(ArrayList)it.next();
				billtype=(String)al_Tmp2.get(0);
				if(billtype == null || billtype.equals(""))
				  billtype = "SIO";
				else billtype = billtype.toString().trim();
			}

			if(billtype.equals("SIO"))
			{
				strSql="select 1 from DBA.tbt_checkbookd as cd,DBA.tbt_instockh as ih"+
				" where cd.c_instocknum=ih.c_instocknum and ih.c_amt<=ih.c_bamt and ("+
				" select count(*) from DBA.tbt_checkbookd as cd,DBA.tbt_instockh as ih"+
				" where cd.c_instocknum=ih.c_instocknum and ih.c_amt<=ih.c_bamt and cd.c_checknum='"+checknum+"'"+")=("+
				" select count(*)"+
				" from DBA.tbt_checkbookd as cd,DBA.tbt_instockh as ih"+
				" where cd.c_instocknum=ih.c_instocknum"+
				" and cd.c_checknum='"+checknum+"')"+
				" and cd.c_checknum='"+checknum+"'";
			}
			else if(billtype.equals("SI"))
			{
				strSql="select 1 from DBA.tbt_checkbookd as cd,DBA.tbs_stockindepoth as ih"+
				" where cd.c_instocknum=ih.c_stockindnum and ih.c_amt<=ih.c_bamt and ("+
				" select count(*) from DBA.tbt_checkbookd as cd,DBA.tbs_stockindepoth as ih"+
				" where cd.c_instocknum=ih.c_stockindnum and ih.c_amt<=ih.c_bamt and cd.c_checknum='"+checknum+"'"+" and ih.c_recmrk = 'I'"+")=("+
				" select count(*)"+
				" from DBA.tbt_checkbookd as cd,DBA.tbs_stockindepoth as ih"+
				" where cd.c_instocknum=ih.c_stockindnum"+
				" and cd.c_checknum='"+checknum+"' and ih.c_recmrk = 'I')"+
				" and cd.c_checknum='"+checknum+"' and ih.c_recmrk = 'I'";
			}
			else if(billtype.equals("SO"))
			{
				strSql="select 1 from DBA.tbt_checkbookd as cd,DBA.tbs_stockindepoth as ih"+
				" where cd.c_instocknum=ih.c_stockindnum and ih.c_amt<=ih.c_bamt and ("+
				" select count(*) from DBA.tbt_checkbookd as cd,DBA.tbs_stockindepoth as ih"+
				" where cd.c_instocknum=ih.c_stockindnum and ih.c_amt<=ih.c_bamt and cd.c_checknum='"+checknum+"'"+  " and ih.c_recmrk = 'B'"+")=("+
				" select count(*)"+
				" from DBA.tbt_checkbookd as cd,DBA.tbs_stockindepoth as ih"+
				" where cd.c_instocknum=ih.c_stockindnum"+
				" and cd.c_checknum='"+checknum+"' and ih.c_recmrk = 'B')"+
				" and cd.c_checknum='"+checknum+"' and ih.c_recmrk = 'B'";
			}
			else if(billtype.equals("MI"))
			{
				strSql="select 1 from DBA.tbt_checkbookd as cd,DBA.tbs_machindepoth as ih"+
				" where cd.c_instocknum=ih.c_machindnum and ih.c_amt<=ih.c_bamt and ("+
				" select count(*) from DBA.tbt_checkbookd as cd,DBA.tbs_machindepoth as ih"+
				" where cd.c_instocknum=ih.c_machindnum and ih.c_amt<=ih.c_bamt and cd.c_checknum='"+checknum+"'"+")=("+
				" select count(*)"+
				" from DBA.tbt_checkbookd as cd,DBA.tbs_machindepoth as ih"+
				" where cd.c_instocknum=ih.c_machindnum"+
				" and cd.c_checknum='"+checknum+"')"+
				" and cd.c_checknum='"+checknum+"'";
			}
			else if(billtype.equals("MO"))
			{
				strSql="select 1 from DBA.tbt_checkbookd as cd,DBA.tbs_drawoutdepoth as ih"+
				" where cd.c_instocknum=ih.c_drawoutindnum and ih.c_amt<=ih.c_bamt and ("+
				" select count(*) from DBA.tbt_checkbookd as cd,DBA.tbs_drawoutdepoth as ih"+
				" where cd.c_instocknum=ih.c_drawoutindnum and ih.c_amt<=ih.c_bamt and cd.c_checknum='"+checknum+"'"+" and c_drawtype = 'O'"+")=("+
				" select count(*)"+
				" from DBA.tbt_checkbookd as cd,DBA.tbs_drawoutdepoth as ih"+
				" where cd.c_instocknum=ih.c_drawoutindnum"+
				" and cd.c_checknum='"+checknum+"' and c_drawtype = 'O')"+
				" and cd.c_checknum='"+checknum+"' and c_drawtype = 'O'";
			}
			else System.out.println("付款确认操作判断是否可以确认时的单据状态未知,请检查程序");

			al_Tmp=dbManipulation.execSQL(strSql,1);
			it=al_Tmp.iterator();
			if(it.hasNext())
				return "Y";
			else
				return "N";

		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","PaymentBean","judgementPayment()",ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception err){}
		}
	}

	/**
	 * 以下为F型付款单
	 */

	public HashMap getPaymentlistbyF(String qurtytype,String strValue, String strWhere) throws EJBException
	{
		HashMap hm=new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		int count = 0;
		String strSql="";

		try
		{
			if(qurtytype==null)
				qurtytype="";
			else
				qurtytype=qurtytype.trim();

			if(strValue == null)
				strValue = "";
			else
				strValue = strValue.trim();

			if(strWhere == null)
				strWhere = "";
			else
				strWhere = strWhere.trim();

			dbManipulation = new DBManipulation1("usr");

			if(!"".equals(qurtytype)&&!"".equals(strValue))
			{
				strSql = "select * from DBA.tbt_paymentlist where c_type='F' and "+qurtytype+"='"+Utils.pasteStr(strValue)+"'";
			}
			else
			{
				strSql = "select * from DBA.tbt_paymentlist where c_type='F'";
			}

			strSql += " "+strWhere;


			al_Tmp = dbManipulation.execSQL(strSql,21);
			Iterator it=al_Tmp.iterator();

			while(it.hasNext())
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();

				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				al.add(al_Tmp2.get(7));
				al.add(al_Tmp2.get(8));
				al.add(al_Tmp2.get(9));
				al.add(al_Tmp2.get(10));
				al.add(al_Tmp2.get(11));
				al.add(al_Tmp2.get(12));
				al.add(al_Tmp2.get(13));
				al.add(al_Tmp2.get(14));
				al.add(al_Tmp2.get(15));
				al.add(al_Tmp2.get(16));
				al.add(al_Tmp2.get(17));
				al.add(al_Tmp2.get(18));
				al.add(al_Tmp2.get(19));
				al.add(al_Tmp2.get(20));
				arraylist.add(al);
				count++;
			}
			hm.put("Record",arraylist);

			return hm;
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","PaymentBean","getPaymentlistbyF()",ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception err){}
		}
	}
	public void addPaymentlistbyF(String contractnum,String shipmentnum, String fornum,String fornam,String feename,String paydate,String paymode,String amt,String remark
		, String cursys, String ex1, String ex2, String ex3, String ex4, String stfnum, String stfnam) throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		String strSql 			= "";

		try
		{
			if(contractnum==null)
				contractnum="";
			else
				contractnum=contractnum.trim();

			if(shipmentnum ==null)
				shipmentnum="";
			else
				shipmentnum=shipmentnum.trim();

			if(fornum==null)
				fornum="";
			else
				fornum=fornum.trim();

			if(fornam ==null)
				fornam="";
			else
				fornam=fornam.trim();

			if(feename ==null)
				feename="";
			else
				feename=feename.trim();

			if(paydate==null)
				paydate="";
			else
				paydate=paydate.trim();

			if(paydate.length()<=10)
				paydate+=" 00:00:00.000";
			Timestamp tpaydate = Timestamp.valueOf(paydate);
			if(paymode==null)
				paymode="";
			paymode=paymode.trim();
			if(amt==null)
				amt="";
			else
				amt=amt.trim();

			if(remark==null)
				remark="";
			else
				remark=remark.trim();

			if(cursys==null)
				cursys="";
			else
				cursys=cursys.trim();

			if(ex1==null)
				ex1="";
			else
			  ex1=ex1.trim();
			if("".equals(ex1)) ex1="0";

			if(ex2==null)
				ex2="";
			else
			  ex2=ex2.trim();
			if("".equals(ex2)) ex2="0";

			if(ex3==null)
				ex3="";
			else
			  ex3=ex3.trim();

			if(ex4==null)
				ex4="";
			else
			  ex4=ex4.trim();

			if(stfnum==null)
				stfnum="";
			else
				stfnum=stfnum.trim();

			if(stfnam==null)
				stfnam="";
			else
				stfnam=stfnam.trim();

			dbManipulation = new DBManipulation1("usr");
			strSql="insert DBA.tbt_paymentlist "+
			      "(c_contractnum,c_shipmentnum,c_fornum,c_fornam,c_feename,c_paydate,c_paymode,c_cursys,c_amt,c_remark,c_type,c_ex1,c_ex2,c_stfnum,c_stfnam)"+
			      " values "+
			      "('"+contractnum+"','"+shipmentnum+"','"+fornum+"','"+fornam+"','"+feename+"','"+tpaydate+"','"+paymode+"','"+cursys+"','"+amt+"','"+remark+"','F','"+ex1+"','"+ex2+"','"+stfnum+"','"+stfnam +"')";

			dbManipulation.execUpdate(strSql);
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","PaymentBean","addPaymentlistbyF()",ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception err){}
		}
	}
	public void updPaymentlistbyF(String contractnum, String shipmentnum, String fornum,String fornam,String feename ,String paydate,String paymode,String amt,String remark, String strId
		, String cursys, String ex1, String ex2, String ex3, String ex4, String stfnum, String stfnam) throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try
		{
			if(strId == null)
				strId ="";
			else
				strId =strId.trim();

			if(contractnum==null)
				contractnum="";
			else
				contractnum=contractnum.trim();

			if(shipmentnum ==null)
				shipmentnum="";
			else
				shipmentnum=shipmentnum.trim();

			if(fornum==null)
				fornum="";
			else
				fornum=fornum.trim();

			if(fornam ==null)
				fornam="";
			else
				fornam=fornam.trim();

			if(feename ==null)
				feename="";
			else
				feename=feename.trim();

			if(paydate==null)
				paydate="";
			else
				paydate=paydate.trim();

			if(paydate.length()<=10)
				paydate+=" 00:00:00.000";
			Timestamp tpaydate = Timestamp.valueOf(paydate);

			if(paymode==null)
				paymode="";
			paymode=paymode.trim();

			if(amt==null)
				amt="";
			else
				amt=amt.trim();

			if(remark==null)
				remark="";
			else
				remark=remark.trim();

			if(cursys==null)
				cursys="";
			else
				cursys=cursys.trim();

			if(ex1==null)
				ex1="";
			else
			  ex1=ex1.trim();
			if("".equals(ex1)) ex1="0";


			if(ex2==null)
				ex2="";
			else
			  ex2=ex2.trim();
			if("".equals(ex2)) ex2="0";

			if(ex3==null)
				ex3="";
			else
			  ex3=ex3.trim();

			if(ex4==null)
				ex4="";
			else
			  ex4=ex4.trim();

			if(stfnum==null)
				stfnum="";
			else
				stfnum=stfnum.trim();

			dbManipulation = new DBManipulation1("usr");
			strSql="update DBA.tbt_paymentlist set c_contractnum = '"+contractnum+"',c_shipmentnum = '"+shipmentnum+"',c_fornum = '"+fornum+"',c_fornam = '"+fornam+"',c_feename = '"+feename+"',"+
			"c_paydate = '"+tpaydate+"',c_paymode = '"+paymode+"',c_cursys = '"+cursys+"',c_amt = '"+amt+"',c_remark = '"+remark+"',c_ex1='"+ex1+"',c_ex2='"+ex2+"',c_stfnum='"+stfnum+"',c_stfnam='"+stfnam+"'"+" where c_listno='"+strId+"'";

			dbManipulation.execUpdate(strSql);
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","PaymentBean","updPaymentlistbyF()",ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception err){}
		}
	}
	public HashMap getOnePaymentbyF(String strId) throws EJBException
	{
		HashMap hm			=     new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp 	=     new ArrayList();
		ArrayList al_Tmp2 	=     new ArrayList();
		int count 			=     0;
		String strSql      	=     "";

		try
		{
			if(strId==null)
				strId="";
			else
				strId=strId.trim();

			dbManipulation = new DBManipulation1("usr");

			strSql = "select pl.c_listno," +
				"pl.c_splnum," +
				"pl.c_paydate," +
				"pl.c_amt," +
				"pl.c_remark," +
				"pl.c_instocknum," +
				"pl.c_checknum," +
				"pl.c_contractnum," +
				"pl.c_feename," +
				"pl.c_paymode," +
				"pl.c_shipmentnum," +
				"pl.c_type," +
				"pl.c_fornum," +
				"pl.c_fornam," +
				"pl.c_ex1," +
				"pl.c_ex2," +
				"pl.c_ex3," +
				"pl.c_ex4," +
				"pl.c_cursys," +
				"pl.c_stfnum," +
				"pl.c_stfnam " +
				"from DBA.tbt_paymentlist pl " +
				"where c_listno='"+strId+"' ";

			al_Tmp 	=    dbManipulation.execSQL(strSql,21);
			Iterator it   =     al_Tmp.iterator();

			if(it.hasNext())
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();

				al.add(al_Tmp2.get(0));	//c_listno
				al.add(al_Tmp2.get(1));	//c_splnum
				al.add(al_Tmp2.get(2));	//c_paydate
				al.add(al_Tmp2.get(3));	//c_amt
				al.add(al_Tmp2.get(4));	//c_remark
				al.add(al_Tmp2.get(5));	//c_instocknum
				al.add(al_Tmp2.get(6));	//c_checknum
				al.add(al_Tmp2.get(7)); //c_contractnum
				al.add(al_Tmp2.get(8)); //c_feename
				al.add(al_Tmp2.get(9)); //c_paymode

				al.add(al_Tmp2.get(10)); //c_shipmentnum
				al.add(al_Tmp2.get(11)); //c_type
				al.add(al_Tmp2.get(12)); //c_fornum
				al.add(al_Tmp2.get(13)); //c_fornam
				al.add(al_Tmp2.get(14)); //c_ex1
				al.add(al_Tmp2.get(15)); //c_ex2
				al.add(al_Tmp2.get(16)); //c_ex3
				al.add(al_Tmp2.get(17)); //c_ex4
				al.add(al_Tmp2.get(18)); //c_cursys
				al.add(al_Tmp2.get(19)); //c_stfnum
				al.add(al_Tmp2.get(20)); //c_stfnam

				arraylist.add(al);
				count++;
			}
			hm.put("Record",arraylist);
			hm.put("allCount",String.valueOf(count));

			return hm;
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","PaymentBean","getOnePaymentbyF()",ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception err){}
		}

	}

	public void delOnePaymentbyF(String strId) throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try
		{
			if(strId==null)
				strId="";
			else
				strId=strId.trim();
			dbManipulation = new DBManipulation1("usr");
			strSql="delete DBA.tbt_paymentlist where c_listno='"+strId+"'";
			dbManipulation.execUpdate(strSql);
		}
		catch(Exception ex)
		{
			log.writeLog("ERROR","","","PaymentBean","delOnePaymentbyF()",ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception err){}
		}
	}

	public HashMap findinstockh(String splnum,String bpaydate,String epaydate,String splcontrolflag, String opernam, int pageCount, int pageIndex) throws EJBException
	{

		return findinstockh(splnum,bpaydate,epaydate,splcontrolflag,opernam,pageCount,pageIndex,"","","");
	}
	
	public HashMap findinstockh(String splnum,String bpaydate,String epaydate,String splcontrolflag, String opernam, int pageCount, int pageIndex,String helpmark,String compnum) throws EJBException
	{

		return findinstockh(splnum,bpaydate,epaydate,splcontrolflag,opernam,pageCount,pageIndex,helpmark,compnum==null||compnum.trim().equals("")?"":" and ih.c_compnum='"+compnum.trim().replace("'", "''")+"'","");
	}



    /**
     * 支付费用统计查询[按付款周期查询]
     *
     * @param bdate        支付开始日期
     * @param edate        支付结束日期
     * @param contractnum  采购合同号
     * @param stfnum       业务负责人
     * @return  HashMap - 有一个key:Record
     */
    public HashMap getFeestat(String bdate, String edate, String contractnum, String stfnum) throws EJBException {

        DBManipulation1 dbManipulation = null;

        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        HashMap hm = new HashMap();

        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            //begin date
            if (bdate == null)
                bdate = "";
            else
                bdate = bdate.trim();

            if ("".equals(bdate))
                bdate = "1900-01-01";

            //end date
            if (edate == null)
                edate = "";
            else
                edate = edate.trim();
            if ("".equals(edate))
                edate = "3000-01-01";

            if (contractnum == null)
                contractnum = "";
            else
                contractnum = contractnum.trim();
            if ("".equals(contractnum))
                contractnum = "%";

            if (stfnum == null)
                stfnum = "";
            else
                stfnum = stfnum.trim();
            if ("".equals(stfnum))
                stfnum = "%";

            // single quotes are doubled so that values cannot end the SQL string literal
            strSql = "select c_cursys,sum(c_amt) from DBA.tbt_paymentlist" +
                     " where c_type='F' and c_paydate between '" + bdate.replace("'", "''") + "' and '" + edate.replace("'", "''") + "'" +
                     " and c_contractnum like '" + contractnum.replace("'", "''") + "' and c_stfnum like '" + stfnum.replace("'", "''") + "'" +
                     " group by c_cursys";

            al_Tmp = dbManipulation.execSQL(strSql, 2);

            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();

                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));

                arraylist.add(al);
            }

            hm.put("Record", arraylist);
            return hm;

        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "PaymentBean", "getFeestat()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }

        }
    }

    /**
     * 支付费用统计查询[按付款周期查询]
     *
     * @param bdate        支付开始日期
     * @param edate        支付结束日期
     * @param contractnum  采购合同号
     * @param stfnum       业务负责人
     * @param forname      供应商名称
     * @param feename      费用类别
     * @return  HashMap - 有一个key:Record
     */
    public HashMap getFeestat(String bdate, String edate, String contractnum, String stfnum,
        String forname, String feename) throws EJBException {

        DBManipulation1 dbManipulation = null;

        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        HashMap hm = new HashMap();

        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            //begin date
            if (bdate == null)
                bdate = "";
            else
                bdate = bdate.trim();

            if ("".equals(bdate))
                bdate = "1900-01-01";

            //end date
            if (edate == null)
                edate = "";
            else
                edate = edate.trim();
            if ("".equals(edate))
                edate = "3000-01-01";

            if (contractnum == null)
                contractnum = "";
            else
                contractnum = contractnum.trim();
            if ("".equals(contractnum))
                contractnum = "%";

            if (stfnum == null)
                stfnum = "";
            else
                stfnum = stfnum.trim();
            if ("".equals(stfnum))
                stfnum = "%";

            if (forname == null || forname.equals(""))
                forname = "%";
            else
                forname = forname.trim();

            if (feename == null || feename.equals(""))
                feename = "%";
            else
                feename = feename.trim();

            // single quotes are doubled so that values cannot end the SQL string literal
            strSql = "select c_cursys,sum(c_amt) from DBA.tbt_paymentlist" +
                     " where c_type='F' and c_paydate between '" + bdate.replace("'", "''") + "' and '" + edate.replace("'", "''") + "'" +
                     " and c_contractnum like '" + contractnum.replace("'", "''") + "' and c_stfnum like '" + stfnum.replace("'", "''") + "'" +
                     " and c_fornam like '" + forname.replace("'", "''") + "' and c_feename like '" + feename.replace("'", "''") + "'" +
                     " group by c_cursys";

            al_Tmp = dbManipulation.execSQL(strSql, 2);

            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();

                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));

                arraylist.add(al);
            }

            hm.put("Record", arraylist);
            return hm;

        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "PaymentBean", "getFeestat()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }

        }
    }

    /**
     * 支付费用统计查询
     *
     * @param bdate        支付开始日期
     * @param edate        支付结束日期
     * @param contractnum  采购合同号
     * @param stfnum       业务负责人
     * @param forname      供应商名称
     * @param feename      费用类别
     * @param dptnum       所属部门
     * @return  HashMap - 有三个key:Record,column,count
     */

    public HashMap getFeestat(String bdate, String edate, String contractnum, String stfnum,
        String forname, String feename, String dptnum, String shipmentnum,String strwhere)throws EJBException {

        String ordTmp=strwhere;
        DBManipulation1 dbManipulation = null;

        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        HashMap hm = new HashMap();

        String strSql = "select td.c_feename,";
        String strSql2 = "select p.c_feename,";
        String strwhere2 = strwhere;
        String strSqlE = "";
        int num = 0;
        int count = 0;
        String column = "";
        String strcolumn1 = "";
        String strcolumn2 = "";

        try {
            dbManipulation = new DBManipulation1("usr");

            //begin date
            if (bdate == null)
                bdate = "";
            else
                bdate = bdate.trim();

            if ("".equals(bdate))
                bdate = "1900-01-01";
            bdate = bdate.replace("'", "''");

            //end date
            if (edate == null)
                edate = "";
            else
                edate = edate.trim();
            if ("".equals(edate))
                edate = "3000-01-01";
            edate = edate.replace("'", "''");

            // single quotes in the filter values are doubled so that they cannot end the SQL string literal
            if (contractnum == null || contractnum.equals(""))
                contractnum = "";
            else
                contractnum = " and isnull(p.c_contractnum,'')='" + contractnum.trim().replace("'", "''") + "'";

            if (stfnum == null || stfnum.equals(""))
                stfnum = "";
            else
                stfnum = " and isnull(p.c_stfnum,'')='" + stfnum.trim().replace("'", "''") + "'";

            if (forname == null || forname.equals(""))
                forname = "";
            else
                forname = " and isnull(p.c_fornam,'')='" + forname.trim().replace("'", "''") + "'";

            String feename2 = null;
            if (feename == null || feename.equals(""))
                feename2 = "";
            else
                feename2 = " and isnull(p.c_feename,'')='" + feename.trim().replace("'", "''") + "'";

            if (feename == null || feename.equals(""))
                feename = "";
            else
                feename = " and isnull(td.c_feename,'')='" + feename.trim().replace("'", "''") + "'";

            if (dptnum == null || dptnum.equals(""))
                dptnum = "";
            else
                dptnum = " and isnull(p.c_dptcod,'')='" + dptnum.trim().replace("'", "''") + "'";

            if (shipmentnum == null || shipmentnum.equals(""))
                shipmentnum = "";
            else
                shipmentnum = " and isnull(p.c_shipmentnum,'')='" + shipmentnum.trim().replace("'", "''") + "'";

            if (strwhere == null)
                strwhere = "";
            else
                strwhere = strwhere.trim();

            if (strwhere.equals("p.c_contractnum") || strwhere.equals("td.c_feename") || strwhere.equals("p.c_shipmentnum")) {
                num = 3;
                strcolumn1 = strwhere.substring(4) + ",";
                strwhere = "isnull(" + strwhere + ",'')" + ",";
                strSql += strwhere;
                if ("td.c_feename".equals(strwhere2)) {
                    strwhere = "isnull(p.c_feename,''),";
                    strSql2 += strwhere;
                } else {
                    strSql2 += strwhere;
                }

            } else if (strwhere.equals("p.c_stfnum") || strwhere.equals("p.c_dptnum") || strwhere.equals("p.c_fornum")) {
                num = 4;

                if (strwhere.equals("p.c_stfnum")) {
                    strcolumn2 = "stfnum,stfnam,";
                    strSql += "isnull(p.c_stfnum,''),isnull(p.c_stfnam,''),";
                    strSql2 += "isnull(p.c_stfnum,''),isnull(p.c_stfnam,''),";
                    strwhere = "isnull(p.c_stfnum,''),isnull(p.c_stfnam,''),";
                } else if (strwhere.equals("p.c_dptnum")) {
                    strcolumn2 = "dptnum,dptnam,";
                    strSql += "isnull(p.c_dptcod,''),isnull(d.c_dptnam,''),";
                    strSql2 += "isnull(p.c_dptcod,''),isnull(d.c_dptnam,''),";
                    strwhere = "isnull(p.c_dptcod,''),isnull(d.c_dptnam,''),";
                } else if (strwhere.equals("p.c_fornum")) {
                    strcolumn2 = "fornum,fornam,";
                    strSql += "isnull(p.c_fornum,''),isnull(p.c_fornam,''),";
                    strSql2 += "isnull(p.c_fornum,''),isnull(p.c_fornam,''),";
                    strwhere = "isnull(p.c_fornum,''),isnull(p.c_fornam,''),";
                }

            } else if (strwhere.equals("")) {
                num = 2;
            }

            strSqlE = strSql + " p.c_cursys, sum(td.c_payamt) from tbt_feepaymentd as td,tbt_feepayment as th," +
                      "DBA.tbt_paymentlist as p ,DBA.ta_dptcod as d " +
                      "where th.c_paymentbillnum=td.c_paymentbillnum and  th.c_status='7' and th.c_paymentbillnum=p.c_checknum" +
                      " and p.c_type='F' and p.c_paydate between '" + bdate + "' and '" + edate + "'" +
                      " and th.c_dptcod*=d.c_dptcod "+ contractnum + stfnum + forname + feename + dptnum + shipmentnum +
                      " group by " + strwhere + " td.c_feename,p.c_cursys " +
                      " order by " + strwhere + " td.c_feename,p.c_cursys";

            al_Tmp = dbManipulation.execSQL(strSqlE, num + 1);

            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();

                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));

                if (num == 3) {
                    al.add(al_Tmp2.get(3));
                } else if (num == 4) {
                    al.add(al_Tmp2.get(3));
                    al.add(al_Tmp2.get(4));
                }

                arraylist.add(al);

                count++;
            }

            strSqlE = strSql2 + " p.c_cursys, sum(p.c_amt) from " +
                      "DBA.tbt_paymentlist as p ,DBA.ta_dptcod as d " +
                      "where p.c_type='F' and p.c_paydate between '" + bdate + "' and '" + edate + "'" +
                      " and p.c_dptcod*=d.c_dptcod and isnull(p.c_checknum,'')='' "+ contractnum + stfnum + forname + feename2 + dptnum + shipmentnum +
                      " group by " + strwhere + " p.c_feename,p.c_cursys " +
                      " order by " + strwhere + " p.c_feename,p.c_cursys";

            al_Tmp = dbManipulation.execSQL(strSqlE, num + 1);

            Iterator it2 = al_Tmp.iterator();
            while (it2.hasNext()) {
                ArrayList al = new ArrayList();

                al_Tmp2 = (ArrayList) it2.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));

                if (num == 3) {
                    al.add(al_Tmp2.get(3));
                } else if (num == 4) {
                    al.add(al_Tmp2.get(3));
                    al.add(al_Tmp2.get(4));
                }

                arraylist.add(al);

                count++;
            }

            /*
             * 该段程序的作用就是在普通条会报表的最后一行列出支付总费用
             */
            strSql = "select sum(payamt) from (select td.c_payamt as payamt from tbt_feepaymentd as td,tbt_feepayment as th," +
                      "DBA.tbt_paymentlist as p ,DBA.ta_dptcod as d " +
                      "where th.c_paymentbillnum=td.c_paymentbillnum and  th.c_status='7' " +
                      " and th.c_paymentbillnum=p.c_checknum " +
                      "AND p.c_type = 'F' and p.c_paydate between '" + bdate + "' and '" + edate + "'" +
                      " and th.c_dptcod*=d.c_dptcod "+ contractnum + stfnum + forname + feename + dptnum + shipmentnum +
                      " union all " +
                      " SELECT p.c_amt AS payamt FROM DBA.tbt_paymentlist AS p, DBA.ta_dptcod AS d " +
                      " WHERE p.c_type = 'F' AND p.c_paydate between '" + bdate + "' and '" + edate + "'" +
                      " AND p.c_dptcod *= d.c_dptcod AND isnull(p.c_checknum, '') = '' " + contractnum + stfnum + forname + feename2 + dptnum + shipmentnum + ") a";
            al_Tmp = dbManipulation.execSQL(strSql, 1);

            it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();

                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add("");
                al.add("");
                if (num == 3)
                    al.add("");
                else if (num == 4) {
                    al.add("");
                    al.add("");
                }
                arraylist.add(al);

                count++;
            }
            /*
             * 在报表的最后一行列出总费用结束
             */

            if (num == 2)
                column = "feename,cursys,amt";
            else if (num == 3)
                column = "feename," + strcolumn1 + "cursys,amt";
            else if (num == 4)
                column = "feename," + strcolumn2 + "cursys,amt";

            hm.put("Record", arraylist);
            hm.put("column", column);
            hm.put("count", Integer.toString(count));

            return hm;

        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "PaymentBean", "getFeestat()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }

        }
    }

    public HashMap getpaymentlist(String bdate, String edate, String splnum, String manunum, String instocknum)
     throws EJBException {
        return getpaymentlist(bdate,edate,splnum,manunum, instocknum,"");

    }


    public HashMap getpaymentlist(String bdate, String edate,String splnum,String manunum,String instocknum,String strwhere)
     throws EJBException {
        DBManipulation1 dbManipulation = null;

        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        HashMap hm = new HashMap();

        String strSql = "";
        String strcolumns="";
        StringBuffer strbufSql=new StringBuffer("");
        try {
            dbManipulation = new DBManipulation1("usr");
            //begin date
            if (bdate == null)
                bdate = "";
            else
                bdate = bdate.trim();

            if ("".equals(bdate))
                bdate = "1900-01-01";

            //end date
            if (edate == null)
                edate = "";
            else
                edate = edate.trim();
            if ("".equals(edate))
                edate = "3000-01-01";

            if(strwhere==null)
                strwhere="";
            else
                strwhere=strwhere.trim();

            // single quotes are doubled so that values cannot end the SQL string literal
            strbufSql=strbufSql.append("select sp.c_splnam ,ih.c_manunum ,pt.c_instocknum,pt.c_paymode,pt.c_paydate,pt.c_amt  "+
                 " from DBA.tbt_paymentlist as pt,DBA.tbt_instockh as ih , DBA.tba_splcod as sp  "+
                 "where isnull(pt.c_type,'')='' and ih.c_status='2' and sp.c_splnum = pt.c_splnum  "+
                 "and pt.c_instocknum=ih.c_instocknum and pt.c_paydate between '"+bdate.replace("'", "''")+"' and '"+edate.replace("'", "''")+"'");
            if(splnum!=null &&!"".equalsIgnoreCase(splnum.trim()))
               strbufSql.append("\tand pt.c_splnum like '%"+splnum.replace("'", "''")+"%'");
             if(manunum!=null &&!"".equalsIgnoreCase(manunum.trim()))
               strbufSql.append("\tand ih.c_manunum like '%"+manunum.replace("'", "''")+"%'");
             if(instocknum!=null &&!"".equalsIgnoreCase(instocknum.trim()))
               strbufSql.append("\tand pt.c_instocknum like '%"+instocknum.replace("'", "''")+"%'");

             strSql = (strbufSql.toString() )+strwhere;

             try{
               al_Tmp = dbManipulation.execSQL(strSql, 6);
             }catch (Exception e){
               e.printStackTrace();
             }

            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();

                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                al.add(al_Tmp2.get(5));
                 arraylist.add(al);
            }
            strcolumns="splnam ,manunum ,instocknum,paymode,paydate,amt";
            hm.put("Record", arraylist);
            hm.put("columns",strcolumns);
            return hm;

        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "PaymentBean", "getpaymentlist()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }

        }
    }

    public HashMap getPaymentlistG(String contractnum) throws EJBException {
      return getPaymentlistG("",contractnum,"C");
    }

	
	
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







	/**
	 * 退回付款申请单，并通知申请人及流程中的其他审批人
	 * @param checknum String
	 * @throws EJBException
	 */
	public boolean CheckbookDoback(String checknum, String strwhere, String actuserid, String flownum) throws
		EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList(); //sql数据临时存放ArrayList
		ArrayList al_Tmp2 = new ArrayList(); //从al_Tmp获取所有表内容二重ArrayList
		String stfnum = "", stfnam = "", actusername = "";
		boolean setflag = false;
		String billtype = "",
		    str = "";
		String strSql = "";

		try {
			dbManipulation = new DBManipulation1("usr");
			if (checknum == null) {
				checknum = "";
			}
			else {
				checknum = checknum.trim();
			}
			if (actuserid == null) {
				actuserid = "";
			}
			else {
				actuserid = actuserid.trim();
			}
			flownum = Utils.nullToSpace(flownum);

			/**
			 * 得到付款申请单的信息
			 */
			strSql = "select c_applymancod,c_billtype  from DBA.tbt_checkbookh where c_checknum='" + checknum.replace("'", "''") + "'";
			al_Tmp = dbManipulation.execSQL(strSql,2);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next(); //al_Tmp2打开一行的数据
				if (al_Tmp2.get(0) == null) {
					stfnum = "";
				}
				else {
					stfnum = al_Tmp2.get(0).toString().trim();
				}
				if (al_Tmp2.get(1) == null) {
					billtype = "";
				}
				else {
					billtype = al_Tmp2.get(1).toString().trim();
				}

			}

			if (billtype.equals("P")) {
				str = "预";

			}
			String userid = "";
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));

			if (!"".equals(stfnum)) {
				for (int i = 0; i < usrLst.size(); i += 4) {
					if ( ( (String) usrLst.get(i + 2)).equals(stfnum)) {
						userid = ( (String) usrLst.get(i)).trim();

					}
				}
			}
			if (!"".equals(stfnum)) {
				for (int i = 0; i < usrLst.size(); i += 4) {
					if ( ( (String) usrLst.get(i + 2)).equals(stfnum)) {
						stfnam = ( (String) usrLst.get(i + 1)).trim();
					}
				}
			}
			if (!"".equals(actuserid)) {
				for (int i = 0; i < usrLst.size(); i += 4) {
					if ( ( (String) usrLst.get(i)).equals(actuserid)) {
						actusername = ( (String) usrLst.get(i + 1)).trim();
					}
				}
			}

			/**
			 * 修改付款申请单状态
			 */
			strSql = "update DBA.tbt_checkbookh set c_status='3' where c_checknum='" + checknum.replace("'", "''") + "'";

			setflag = dbManipulation.execUpdate(strSql);

			msgSesEJB.msgSnd(
			    "", "L", "S", "System", userid,
			    "您的“" + checknum + "”号" + str + "付款申请单已被 " + actusername + " 退回!",
			    "", "", "", "业务消息");

			TradeflowsettingBean tb = null;
			Vector v = null;
			int j = 0;

			tb = tradeflowregBean.getTradeflowsetting("paymentflow", flownum);
			v = tb.getVector();
			if (v != null) {
				for (j = 0; j < v.size(); j++) {
					TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
					String appman = scdData.getAppman();
					if (appman.indexOf(actuserid) < 0) {
						continue;
					}

					if (appman.indexOf("*") >= 0) {
						appman = appman.substring(0, appman.indexOf("*"));
						if (appman.indexOf(",") > 0) {
							appman = appman.substring(0, appman.lastIndexOf(","));
						}
					}
					if (appman.equals("") || appman.indexOf(",") <= 0) {
						continue;
					}

					String[] appmans = appman.split(",");
					for (int k = 0; k < appmans.length; k++) {
						appman = appmans[k];
						if (!appman.equals(actuserid)) {
							msgSesEJB.msgSnd(
							    "", "L", "S", "System", appman,
							    stfnam + "的“" + checknum + "”号" + str +
							    "付款申请单已由 " + actusername + " 审批退回!",
							    "", "", "", "业务消息");
						}
					}
				}
			}

		}
		catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "CheckbookDoback()",
			             ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally {
			try {
				dbManipulation.disConnect();
			}
			catch (Exception e) {
			}
		}
		return setflag;

	}

	/**
	 * 取得一张付款申请单的详细信息
	 * @param checknum String  付款申请单号
	 * @throws EJBException
	 * @return HashMap "checkbookd" 付款申请单详细信息(CheckbookdBean)
	 */
	public HashMap getOneCheckbookd(String checknum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		CheckbookdBean checkbookdbean = null;
		CheckbookdData checkbookdData = null;
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList(); //sql数据临时存放ArrayList
		ArrayList al_Tmp2 = new ArrayList(); //从al_Tmp获取所有表内容二重ArrayList
		String instocknum = "",
		    manunum = "",
		    totalamt = "";
		String notbamt = "",
		    newbamt = "",
		    shipmentnum = "",
		    shipmentdate = "";
		String remark = "",
		    bamt = "",
		    billtype = "",
		    addedtaxinvoice = "";
		if (checknum == null) {
			checknum = "";
		}
		else {
			checknum = checknum.trim();
		}
		try {
			dbManipulation = new DBManipulation1("usr");
			checkbookdbean = new CheckbookdBean();
			String strSql = "select c_checknum,c_instocknum,c_manunum,c_totalamt,c_notbamt,c_newbamt,c_shipmentnum,c_shipmentdate,c_remark,c_bamt,c_billtype,c_addedtaxinvoice  from tbt_checkbookd where c_checknum='" +
			    checknum.replace("'", "''") + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 12); //al_Tmp获取所有表内容
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next(); //al_Tmp2打开一行的数据
				if (al_Tmp2.get(0) == null) {
					checknum = "";
				}
				else {
					checknum = al_Tmp2.get(0).toString().trim();
				}
				checknum = Utils.specialReal(checknum);
				checknum = Utils.pasteStr(checknum);
				if (al_Tmp2.get(1) == null) {
					instocknum = "";
				}
				else {
					instocknum = al_Tmp2.get(1).toString().trim();
				}
				instocknum = Utils.specialReal(instocknum);
				instocknum = Utils.pasteStr(instocknum);
				if (al_Tmp2.get(2) == null) {
					manunum = "";
				}
				else {
					manunum = al_Tmp2.get(2).toString().trim();
				}
				manunum = Utils.specialReal(manunum);
				manunum = Utils.pasteStr(manunum);
				if (al_Tmp2.get(3) == null) {
					totalamt = "";
				}
				else {
					totalamt = al_Tmp2.get(3).toString().trim();
				}
				totalamt = Utils.specialReal(totalamt);
				totalamt = Utils.pasteStr(totalamt);
				if (al_Tmp2.get(4) == null) {
					notbamt = "0.00";
				}
				else {
					notbamt = al_Tmp2.get(4).toString().trim();
				}
				notbamt = Utils.specialReal(notbamt);
				notbamt = Utils.pasteStr(notbamt);
				if (al_Tmp2.get(5) == null) {
					newbamt = "0.00";
				}
				else {
					newbamt = al_Tmp2.get(5).toString().trim();
				}
				newbamt = Utils.specialReal(newbamt);
				newbamt = Utils.pasteStr(newbamt);
				if (al_Tmp2.get(6) == null) {
					shipmentnum = "";
				}
				else {
					shipmentnum = al_Tmp2.get(6).toString().trim();
				}
				shipmentnum = Utils.specialReal(shipmentnum);
				shipmentnum = Utils.pasteStr(shipmentnum);
				if (al_Tmp2.get(7) == null) {
					shipmentdate = "1900-01-01";
				}
				else {
					shipmentdate = al_Tmp2.get(7).toString().trim();
				}
				if (al_Tmp2.get(8) == null) {
					remark = "";
				}
				else {
					remark = al_Tmp2.get(8).toString().trim();
				}
				remark = Utils.specialReal(remark);
				remark = Utils.pasteStr(remark);
				if (al_Tmp2.get(9) == null) {
					bamt = "0.00";
				}
				else {
					bamt = al_Tmp2.get(9).toString().trim();
				}
				bamt = Utils.specialReal(bamt);
				bamt = Utils.pasteStr(bamt);

				if (al_Tmp2.get(10) == null) {
					billtype = "SIO";
				}
				else {
					billtype = al_Tmp2.get(10).toString().trim();
				}
				billtype = Utils.specialReal(billtype);
				billtype = Utils.pasteStr(billtype);
				if (al_Tmp2.get(11) == null) {
					addedtaxinvoice = "";
				}
				else {
					addedtaxinvoice = al_Tmp2.get(11).toString().trim();
				}
				addedtaxinvoice = Utils.specialReal(addedtaxinvoice);
				addedtaxinvoice = Utils.pasteStr(addedtaxinvoice);

				checkbookdData = new CheckbookdData();
				checkbookdData.setBamt(bamt);
				checkbookdData.setChecknum(checknum);
				checkbookdData.setInstocknum(instocknum);
				checkbookdData.setManunum(manunum);
				checkbookdData.setNewbamt(newbamt);
				checkbookdData.setNotbamt(notbamt);
				checkbookdData.setRemark(remark);
				checkbookdData.setShipmentdate(shipmentdate);
				checkbookdData.setShipmentnum(shipmentnum);
				checkbookdData.setTotalamt(totalamt);
				checkbookdData.setBilltype(billtype);
				checkbookdData.setAddedtaxinvoice(addedtaxinvoice);
				checkbookdbean.addRow(checkbookdData);
			}
			hm.put("checkbookd", checkbookdbean);
			return hm;

		}
		catch (FinderException onfex) {
			String error = ExceptionHandle.exceptionHandle(2,
			    onfex.getMessage());
			log.writeLog("ERROR", "", "", "PaymentBean", "getOneCheckbookd()",
			             onfex.getMessage());
			throw new EJBException(error);
		}
		catch (Exception onfex) {
			String error = ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			log.writeLog("ERROR", "", "", "PaymentBean", "getOneCheckbookd()",
			             onfex.getMessage());
			throw new EJBException(error);
		}
		finally {
			try {
				dbManipulation.disConnect();
			}
			catch (Exception e) {
			}
		}
	}

	/*
	 * getAmtRetamt 根据合同号，抓取金额和退货金额
	 */
	public JSONArray getAmtRetamt(String contractnum) {

		ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
		JSONArray result = new JSONArray();
		DBManipulation1 dbManipulation = null;

		String[] contractArr=contractnum.split(",");
		try {
			dbManipulation = new DBManipulation1("usr");
			StringBuffer contractSql=new StringBuffer();
			for(String s:contractArr){
				if(contractSql.length()==0)
					contractSql.append("'"+s.replace("'", "''")+"'");
				else
					contractSql.append(",'"+s.replace("'", "''")+"'");
			}
			String strSql = "select c_contractnum, c_amt, c_retamt from tbt_salecontracth where c_contractnum in ("+contractSql+")";
			ArrayList al_Tmp = dbManipulation.execSQL(strSql, 3);
			HashMap<String, String> currRow = new HashMap<String, String>();
			Iterator it = al_Tmp.iterator();
			String amt;
			String retamt;
			while (it.hasNext()) {
				ArrayList al_Tmp2 = (ArrayList) it.next();
				currRow.put("contractnum", al_Tmp2.get(0).toString());
				amt = (al_Tmp2.get(1)==null||"".equals(al_Tmp2.get(1).toString()))? "0":al_Tmp2.get(1).toString();
				currRow.put("amt", amt);
				retamt = (al_Tmp2.get(2)==null||"".equals(al_Tmp2.get(2).toString()))? "0":al_Tmp2.get(2).toString();
				currRow.put("retamt", retamt);
				resultList.add((HashMap<String, String>) currRow.clone());
			}
			result = JSON.parseArray(JSON.toJSONString(resultList));
		}
		catch (Exception e) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getAmtRetamt()",
			             e.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3,e.getMessage());
			throw new EJBException(error);
		}
		finally {
			if (dbManipulation != null) {
				try {
					dbManipulation.disConnect();
				}
				catch (Exception e) {
					System.out.println("PaymentBean-->getCustomername:数据库连接关闭失败！");
				}
			}
		}
		return result;
	}


	/*
	 * getOneCheckBkd 取得付款申请单明细，并填入结算状态和发货状态
	 */
	public HashMap getOneCheckBkd(String dbURL ,String checknum, String[] colnum_sql) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList(); //sql数据临时存放ArrayList
		ArrayList al_Tmp2 = new ArrayList(); //从al_Tmp获取所有表内容二重ArrayList
		String colnum = "";
		int count = 0,sta=100000,shipflg=100000;
		HashMap bookSMap=new HashMap();
		ArrayList bookNum=new ArrayList();
		ArrayList bookStat=new ArrayList();
		String groupNum="";
		String strSql="";
		try {
			dbManipulation = new DBManipulation1("usr"+dbURL);

			String precision = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision, "2");
			Integer.parseInt(precision);

			String qtyision = optSesEJB.getOptVal(dbURL,"ITEMQTYDECDIGITS");
			qtyision = Utils.nullToDefault(qtyision, "2");
			Integer.parseInt(qtyision);

			if (colnum_sql != null) {
				for (int i = 0; i < colnum_sql.length; i++) {
					if ("Stats".equals(colnum_sql[i])){
						colnum += "'',";
						sta = i;
					}else if("c_shipflg".equals(colnum_sql[i])){
						colnum += "'',";
						shipflg= i;
					}else if("c_contractnum".equals(colnum_sql[i])){
						colnum += "th.c_contractnum,";
					}else if("c_pay".equals(colnum_sql[i])){
						colnum += "isnull(td.c_newbamt,0)-isnull(td.c_deductfee,0),";
					}else{
						if (!isColumnName(colnum_sql[i])) {
							throw new IllegalArgumentException("invalid column name: " + colnum_sql[i]);
						}
						colnum += "td." + colnum_sql[i] + ",";
					}
				}
			}
			if(colnum.lastIndexOf(",")!=-1)
				colnum = colnum.substring(0, colnum.lastIndexOf(","));

			strSql="select "+colnum+"  from tbt_checkbookd as td,tbt_manufactureh as th  where td.c_checknum='" +
					String.valueOf(checknum).replace("'", "''") + "' and td.c_manunum*=th.c_manunum order by c_instocknum";
					al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next(); //al_Tmp2打开一行的数据
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				for (int i = 0; i < colnum_sql.length; i++) {
					strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().
					         trim();


					if (colnum_sql[i].trim().equals("c_instocknum")) {
						bookNum.add(strTmp);
					}else if (colnum_sql[i].trim().equals("c_billtype")) {
						bookStat.add(strTmp);
					}
					al_Tmp3.add(Utils.specialReal(strTmp));
				}
				vct.add(al_Tmp3);
				count++;
			}
			bookSMap.put("bookNum",bookNum);
			bookSMap.put("bookStat",bookStat);
			ArrayList result = this.getInstockpay(bookSMap);
			for(int i=0;i<result.size();i++){
				String balastatus = result.get(i) == null ? "" : result.get(i).toString().trim();
				if ( "1".equals(balastatus)) {
					balastatus = "部分结算";
		        }else if("2".equals(balastatus)){
		        	balastatus = "已结算";
		        }else {
		        	balastatus = "未结算";
				}
				((ArrayList) vct.get(i)).set(sta, balastatus);
			}

			ArrayList shipResult = this.getInstockShipFlg(bookSMap);
			for(int i=0;i<shipResult.size();i++){
				String shipflgStr = shipResult.get(i) == null ? "" : shipResult.get(i).toString().trim();
				if (shipflgStr.equals("")) {
					shipflgStr = "未发";
		        } else if(shipflgStr.equals("1")){
		        	shipflgStr = "部分发货";
		        }else if(shipflgStr.equals("4")) {
		        	shipflgStr = "";
		        }else {
		        	shipflgStr = "已全部发货";
				}
				((ArrayList) vct.get(i)).set(shipflg, shipflgStr);
			}

		}
		catch (Exception ex) {
				System.out.println("strSql=" + strSql);
				log.writeLog("ERROR", "", "", "SaleConSesBean",
						"getContractDNew", ex.getMessage());
				throw new EJBException(ex.getMessage());
		}
		finally {
			try {
				dbManipulation.disConnect();
			}
			catch (Exception e) {
			}
		}

		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}


	private static boolean isColumnName(String name) {
		return name != null && name.trim().matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	/**
	 * 按单据类型查询各单据的结算状态
	 * @param hm HashMap "bookNum" 单据号列表, "bookStat" 单据类型列表
	 * @return ArrayList 结算状态列表
	 */
	private ArrayList getInstockpay(HashMap hm){
		ArrayList bookNum=null;
		ArrayList bookStat=null;
		ArrayList result =new ArrayList();
		bookNum = (ArrayList)hm.get("bookNum");
		bookStat = (ArrayList)hm.get("bookStat");
		DBManipulation1 dbManipulation = null;
		ArrayList ar_Tmp = new ArrayList();
		ArrayList al_Tmp = new ArrayList(); //sql数据临时存放ArrayList
		ArrayList al_Tmp2 = new ArrayList(); //从al_Tmp获取所有表内容二重ArrayList
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			for(int i=0;i<bookNum.size();i++){
				String strNum =(bookNum.get(i)) != null&&bookNum.get(i)!=""?(bookNum.get(i)).toString().trim():"";
				String strStat =(bookStat.get(i)) != null&&bookNum.get(i)!=""?(bookStat.get(i)).toString().trim():"SIO";
				if("SIO".equals(strStat)){
					strSql=" select c_balastatus from tbt_instockh where c_instocknum='"+strNum.replace("'", "''")+"'";
				}
				else if("SI".equals(strStat)){
					strSql="select c_balastatus from tbs_stockindepoth where c_stockindnum='"+strNum.replace("'", "''")+"'";
				}
				else if("MI".equals(strStat)){
					strSql="select c_balastatus from tbs_machindepoth where c_machindnum='"+strNum.replace("'", "''")+"'";
				}
				else if("MO".equals(strStat)){
					strSql="select c_balastatus from tbs_drawoutdepoth where c_drawoutindnum = '"+strNum.replace("'", "''")+"'";
				}
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				Iterator it = al_Tmp.iterator();
				while (it.hasNext()) {
					ar_Tmp=new ArrayList();
					al_Tmp2 = (ArrayList) it.next(); //al_Tmp2打开一行的数据
					result.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
				}
			}

		}
		catch (Exception ex) {
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR", "", "", "PaymentBean",
			             "getInstockpay", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3,
					ex.getMessage());
			throw new EJBException(error);
		}
		finally {
			try {
				dbManipulation.disConnect();
			}
			catch (Exception e) {
			}
		}
		return result;
	}





  /**
  * 取得供应商的银行信息
  * @param splnum String 供应商代码
  * @return HashMap
  */
  public HashMap getPrtSplCod(String splnum){
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    String strSql = "";
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    try{
      dbManipulation = new DBManipulation1("usr");
      strSql = "SELECT c_splnum,c_splnam,c_opnbnk,c_bnkacc,c_opnbnkds,c_bnkaccds,c_accountname "
             + "from tba_splcod where c_splnum='"+(splnum==null?null:splnum.replace("'","''"))+"' "
             + "order by c_splnum asc" ;
      al_Tmp = dbManipulation.execSQL(strSql,7);
      for(Iterator it = al_Tmp.iterator(); it.hasNext();){
        al_Tmp2 = (ArrayList)it.next();
        hm.put("splnum",(al_Tmp2.get(0)==null)?"":al_Tmp2.get(0).toString().trim());
        hm.put("splnam",(al_Tmp2.get(1)==null)?"":al_Tmp2.get(1).toString().trim());
        hm.put("opnbnk",(al_Tmp2.get(2)==null)?"":al_Tmp2.get(2).toString().trim());
        hm.put("bnkacc",(al_Tmp2.get(3)==null)?"":al_Tmp2.get(3).toString().trim());
        hm.put("opnbnkds",(al_Tmp2.get(4)==null)?"":al_Tmp2.get(4).toString().trim());
        hm.put("bnkaccds",(al_Tmp2.get(5)==null)?"":al_Tmp2.get(5).toString().trim());
        hm.put("accountname",(al_Tmp2.get(6)==null)?"":al_Tmp2.get(6).toString().trim());
      }
    }catch(Exception onfex) {
      log.writeLog("ERROR", "", "", "CodSetSesFBean", "getPrtSplCod", onfex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3,onfex.getMessage());
      throw new EJBException(error);
    }finally{
      try{
        dbManipulation.disConnect();
      }catch (Exception ofex1) {
      }
    }
    return hm;
  }


  /**
  * 选择 =“N” 的进货单的时候
  * @param databases String 数据库连接名的后缀
  * @param splnum String 供应商代码
  * @param instocknums String[] 进货单号
  * @param addedoice String[] 增值税发票号
  * @param colnum_sql String[] 列名
  * @return HashMap
  */
  public HashMap getSelectsForN(String databases,String splnum,String[] instocknums,String[] addedoice,String[] colnum_sql){
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    String strSql = "";
    Vector vct = new Vector();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();

    String colnum = "";
    String instocknum = "";
    String manunum = "";
    String contractnum = "";
    String shipmentnum = "";
    String amt = "";
    String bamt = "";
    double reamt = 0;
    String addedtaxinvoice = "";
    String shipflg = "";
    int count = 0;
    int sta = 100000;
    HashMap bookSMap = new HashMap();
    ArrayList bookNum = new ArrayList();
    ArrayList bookStat = new ArrayList();
    String groupNum = "";
    try{
      dbManipulation = new DBManipulation1("usr"+databases);
      if(instocknums!=null){
        for(int i=0;i<instocknums.length;i++){
        instocknums[i]=instocknums[i].trim();

          String sSql="select h.c_instocknum,h.c_manunum,h.c_amt,h.c_bamt,"
                 + "(select top 1 c_addedtaxinvoice from tbt_addedtaxinformh  where c_addedtaxinformnum in (select c_addedtaxinformnum from tbt_addedtaxinformd where c_manunum = h.c_manunum)),"
                 + "h.c_shipflg,(select c_contractnum from tbt_manufactureh where c_manunum=h.c_manunum), h.c_shipmentnum "
                 + "from tbt_instockh as h,tba_splcod as sd "
                 + "where h.c_splnum=sd.c_splnum "
                 + "and h.c_instocknum='"+instocknums[i].replace("'","''")+"'";

          al_Tmp = dbManipulation.execSQL(sSql,8);
          for(Iterator it = al_Tmp.iterator(); it.hasNext();){
          al_Tmp2 = (ArrayList)it.next();
            //数据的转换
            if(al_Tmp2.get(0)==null){
              instocknum="";
            }else{
              instocknum = al_Tmp2.get(0).toString().trim();  }
            instocknum = Utils.specialReal(instocknum);
            instocknum = Utils.pasteStr(instocknum);
            //数据的转换
            if(al_Tmp2.get(1)==null){
              manunum="";
            }else{
              manunum = al_Tmp2.get(1).toString().trim();  }
            manunum = Utils.specialReal(manunum);
            manunum = Utils.pasteStr(manunum);
            //数据的转换
            if(al_Tmp2.get(2)==null||al_Tmp2.get(2).toString().trim().equals("")){
              amt="0.00";
            }else{
              amt = al_Tmp2.get(2).toString().trim();  }
            amt = Utils.specialReal(amt);
            amt = Utils.pasteStr(amt);
            //数据的转换
            if(al_Tmp2.get(3)==null||al_Tmp2.get(3).toString().trim().equals("")){
              bamt="0.00";
            }else{
              bamt = al_Tmp2.get(3).toString().trim();
            }
            bamt = Utils.specialReal(bamt);
            bamt = Utils.pasteStr(bamt);
            reamt = Double.parseDouble(amt)-Double.parseDouble(bamt);

            //数据的转换
            if(al_Tmp2.get(4)==null||al_Tmp2.get(4).toString().trim().equals("")){
              addedtaxinvoice="";
            }else{
              addedtaxinvoice = al_Tmp2.get(4).toString().trim();  }
            addedtaxinvoice = Utils.specialReal(addedtaxinvoice);
            addedtaxinvoice = Utils.pasteStr(addedtaxinvoice);

            shipflg = (al_Tmp2.get(5)==null)?"":al_Tmp2.get(5).toString().trim();
            if(shipflg.equals("")){
                shipflg = "未发";
            }else if(shipflg.equals("1")){
                shipflg = "部分发货";
            }else{
                shipflg = "已全部发货";
            }

            if(al_Tmp2.get(6)==null)contractnum="";
            else contractnum = al_Tmp2.get(6).toString().trim();
            contractnum = Utils.specialReal(contractnum);
            contractnum = Utils.pasteStr(contractnum);

            if(al_Tmp2.get(7)==null)shipmentnum="";
            else shipmentnum = al_Tmp2.get(7).toString().trim();
            shipmentnum = Utils.specialReal(shipmentnum);
            shipmentnum = Utils.pasteStr(shipmentnum);


            ArrayList al_Tmp3 = new ArrayList();
            for(int j=0;j<colnum_sql.length;j++){
              if(colnum_sql[j].trim().equals("c_instocknum")){
                bookNum.add(instocknum);
                al_Tmp3.add(instocknum);
              }else if(colnum_sql[j].trim().equals("c_billtype")){
                bookStat.add("SIO");
                al_Tmp3.add("SIO");
              }else if (colnum_sql[j].trim().equals("c_manunum")){
                al_Tmp3.add(manunum);
              }else if (colnum_sql[j].trim().equals("c_totalamt")){
                al_Tmp3.add(amt);
              }else if (colnum_sql[j].trim().equals("c_notbamt")){
                al_Tmp3.add(new Double(reamt));
              }else if (colnum_sql[j].trim().equals("c_newbamt")){
                al_Tmp3.add("0.00");
              }else if (colnum_sql[j].trim().equals("c_addedtaxinvoice")){
                al_Tmp3.add(addedoice[i]);
              }else if (colnum_sql[j].trim().equals("Stats")){
                sta = j;
                al_Tmp3.add("");
              }else if (colnum_sql[j].trim().equals("c_shipflg")){
                  al_Tmp3.add(shipflg);
              }else if (colnum_sql[j].trim().equals("c_contractnum")){
                  al_Tmp3.add(contractnum);
              }else if (colnum_sql[j].trim().equals("c_shipmentnum")){
                  al_Tmp3.add(shipmentnum);
              }else{
                al_Tmp3.add("");
              }
            }
            vct.add(al_Tmp3);
            count++;
          }
        }
      }

      //取得各进货单的结算状态，填入"Stats"列
      bookSMap.put("bookNum",bookNum);
      bookSMap.put("bookStat",bookStat);
      ArrayList result = getInstockpay(bookSMap);
      for( int i = 0 ; i < result.size() ; i++ ){
        String balastatus = (result.get(i)==null)?"":result.get(i).toString().trim();
        if("1".equals(balastatus)){
          balastatus = "部分结算";
        }else if("2".equals(balastatus)){
          balastatus = "已结算";
        }else{
          balastatus = "未结算";
        }
        ((ArrayList) vct.get(i)).set(sta,  balastatus);
      }

    }catch(Exception ex){
      System.out.println("strSql="+strSql);
      log.writeLog("ERROR", "", "", "SaleConSesBean","getContractDNew", ex.getMessage());
      throw new EJBException(ex.getMessage());
    } finally {
      try{
        dbManipulation.disConnect();
      }catch (Exception ofex1) {
      }
    }
    hm.put("vct",vct);
    hm.put("allCount",String.valueOf(count));
    return hm;
  }



	
	public StringBuffer loadOneCheckbook(String dbURL,String modNum,String usr_id,String usrName,String stfcod,String splnum,String instocks,String addedtaxinvoice) throws EJBException {
		StringBuffer strXML = new StringBuffer("");
		SaleConSesBean saleConSes = null;
		CdsSesEJBBean cdsSesEJB = null;
		ModSesBean modSes = null;
		CodSetSesFBean codSetSesF = null;
		HashMap hmPrint = null;
		ArrayList alPrint = null;
		DocumentSesBean documentSes = null;
		String examineFlag = "N";//是否需要审核
		String updflag = "N";//是否有更新修改权限
		String controlflag = "N";//是否可选择申请人
		String printflag = "N";//是否拥有打印权限
		String readflag = "N";//单号读取标志
		int shipDate = 10000;//发货日期列序号
		int billtypeN = 10000;//单据类别列序号
		String checknum = "";//支票单号
		String accountname = "";//公司名称
		HashMap  hm=new HashMap();
		String checkdate  =  "";// 支票日期
		String[] colnum_sql= null;
		try{
			saleConSes=new SaleConSesBean();
			cdsSesEJB=new CdsSesEJBBean();
			modSes=new ModSesBean();
			codSetSesF = new CodSetSesFBean();
			
			//需要审核时使用
			TradeflowregBean tradeflowregBean=new TradeflowregBean();
			Vector vec_audit = tradeflowregBean.getTradeappterm("paymentflow", "0");
			if(vec_audit!=null){
				examineFlag = "Y";
			}
			//是否有更新修改权限
			updflag = usrPrmSesEJB.getOneModprm(usr_id, "Stkpayapp", "c_upd");
			//是否可选择申请人
			Vector v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"splcontroller", new Character('U'));
			for(int h=0;h<v.size();h++){
				if(v.get(h).toString().trim().equals(usr_id)){
					controlflag = "Y";
					break;
				}
			}
			//获取单号
			Vector vc = saleConSes.getBillNumSe("Stkpayapp");
			readflag = (String)vc.get(0);            //单号读取标志
			checknum = (String)vc.get(1);            //支票单号
			
			java.util.Date date = new java.util.Date();
			String datetime = new java.sql.Timestamp(date.getTime()).toString();
			datetime = datetime.substring(0,10);
			if(checkdate != null && !checkdate.equals("")){
				checkdate = checkdate.trim();
			}
			else{
			checkdate = datetime;
			}
			String flowlenth = "";
			//查询当前用户的审核流数量
			List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id, "paymentflow");
			if(list_flow!=null && list_flow.size()>0){
				if(list_flow.size()==1){
					flowlenth = "1";
				}else{
					flowlenth = "N";
				}
			}else{
				flowlenth = "0";
			}
			
			String ITEMPRICEDECDIGITS=optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			ITEMPRICEDECDIGITS=Utils.nullToDefault(ITEMPRICEDECDIGITS,"2");
		    List usrLst=new ArrayList( usrPrmSesEJB.getUsrLstActive(dbURL));
		    Vector fkfs=new  Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0084"));
		    
		    //公司抬头
		    documentSes = new DocumentSesBean();
			int incount = 0;
			String strDocumentnum = "";
			hmPrint = documentSes.getDocumentTempletList("STKPAY");
			if( hmPrint != null ){
				alPrint = (ArrayList)hmPrint.get("Record");
			}
			if( alPrint != null ){
				incount = alPrint.size();
			}
			String datasource="";
			if (incount == 1){  
				strDocumentnum = ((ArrayList)alPrint.get(0)).get(0).toString().trim();
				datasource = ((ArrayList)alPrint.get(0)).get(5).toString().trim();
			}
		    OptSesEJBBean optSesEJB = new OptSesEJBBean();
			String relstockflg = optSesEJB.getOptVal(dbURL, "ASSPROCORSHIP");
			if(relstockflg == null || relstockflg.equals("")){
				relstockflg = "N";
			}
			
			
			InstockBean instockbean = new InstockBean();
			String[] instocknums = null;
			instocknums = instocks.split(",",-1);
			hm = instockbean.getCheckbookd(splnum,instocknums);
			//根据供应商编号获取供应商信息
			HashMap doc = null;
			doc=getPrtSplCod(splnum);
			String splnam = doc.get("splnam") == null?"":doc.get("splnam").toString().trim();
			String opnbnk = doc.get("opnbnk") == null?"":doc.get("opnbnk").toString().trim();
			String bnkacc = doc.get("bnkacc") == null?"":doc.get("bnkacc").toString().trim();
					
			//主体区域
			//	<?xml version="1.0" encoding="UTF-8"?>
			//	<root>
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			//	    <metadata category="page">
			strXML.append("<metadata category=\"page\">");
			//	        <item name="title">新增采购付款申请单</item>
			strXML.append("<item name=\"title\">"+"新增采购付款申请单"+"</item>");
			//	    </metadata>
			strXML.append("</metadata>");
			//		<setting>
			strXML.append("<setting>");
			//			<item name="examineFlag">类型</item>
			strXML.append("<item name=\"examineFlag\">"+examineFlag+"</item>");
			//          <item name="readflag">权限</item>
			strXML.append("<item name=\"readflag\">"+readflag+"</item>");
			//			<item name="status">状态</item>
			strXML.append("<item name=\"status\"></item>");
			//			<item name="updflag"></item>
			strXML.append("<item name=\"updflag\">"+updflag+"</item>");
			//			<item name="controlflag"></item>
			strXML.append("<item name=\"controlflag\">"+controlflag+"</item>");			
			//			<item name="isupdateapprove">查询是否有审核权限</item>
			strXML.append("<item name=\"isupdateapprove\">Y</item>");
			//			<item name="flowlenth">流的长度</item>
			strXML.append("<item name=\"flowlenth\">" +Utils.specialCharForXml(flowlenth) + "</item>");
			//			<item name="ITEMPRICEDECDIGITS">商品价格精度</item>
			strXML.append("<item name=\"ITEMPRICEDECDIGITS\">"+ ITEMPRICEDECDIGITS+ "</item>");
			//          <item name="datasource">公司抬头</item>
		    strXML.append("<item name=\"datasource\">" + datasource + "</item>");
			//          <item name="strDocumentnum">公司抬头code</item>
		    strXML.append("<item name=\"strDocumentnum\">" + strDocumentnum + "</item>");
			//          <item name="incount">公司抬头默认个数</item>
		    strXML.append("<item name=\"incount\">" + incount + "</item>");

			//		</setting>
			strXML.append("</setting>");

			
			//	    <metadata category="form" name="base-form">
			strXML.append("<metadata category=\"form\" name=\"base-form\">");
			//          <item name="checknum" required = "true">单号</item>
			strXML.append("<item name=\"checknum\" required = \"true\">"+checknum+"</item>");
		    //          <item name="checkdate" required = "true">日期</item>
			strXML.append("<item name=\"checkdate\" required = \"true\">"+checkdate+"</item>");
			//申请人 
			
			if("Y".equals(controlflag)){
				strXML.append("<item name=\"applymancod\" selected=\"selected\" value=\""+Utils.replaceCharForXml(stfcod)+"\">"+Utils.specialCharForXml(usrName)+"</item>");					
				if (usrLst.size() > 0) {
					for (int i = 0; i < usrLst.size(); i=i+4) {
						strXML.append("<item name=\"applymancod\" value=\""+Utils.replaceCharForXml(usrLst.get(i+2).toString())+"\">"+ Utils.specialCharForXml(usrLst.get(i+1).toString().trim()) + "</item>");
					}
				}
			}else{
				strXML.append("<item name=\"applymancod\" selected=\"selected\" value=\""+Utils.replaceCharForXml(stfcod)+"\">"+Utils.specialCharForXml(usrName)+"</item>");
			}
		    
		    
		    
		    //          <item name="operatorman">经办人名称</item>
			strXML.append("<item name=\"operatorman\">"+Utils.specialCharForXml(usrName)+"</item>");
		    //          <item name="operator">经办人</item>
			strXML.append("<item name=\"operator\">"+Utils.specialCharForXml(stfcod)+"</item>");
		    //          <item name="splnam">供应商名</item>
		    strXML.append("<item name=\"splnam\">"+Utils.replaceCharForXml(splnam)+"</item>");
		    //          <item name="splnum">供应商Code</item>
		    strXML.append("<item name=\"splnum\">"+Utils.replaceCharForXml(splnum)+"</item>");
		    //          <item name="payterm" required = "true">付款日期</item>
			strXML.append("<item name=\"payterm\" required = \"true\">"+Utils.replaceCharForXml(checkdate)+"</item>");
		    //          <item name="paymode">付款方式</item>
			strXML.append("<item name=\"paymode\" selected=\"selected\" value=\"\"></item>");
			if (fkfs.size() > 0) {
			    for (int i = 0; i < fkfs.size(); i=i+4) {
			    	strXML.append("<item name=\"paymode\" value=\""+Utils.replaceCharForXml(fkfs.get(i+1).toString().trim())+"\">"+Utils.specialCharForXml(fkfs.get(i+1).toString().trim())+"</item>");
			    }
			}
		    //          <item name="priceterms">价格条款</item>
		    strXML.append("<item name=\"priceterms\" value=\"\" ></item>");
		    //          <item name="cursys">币别</item>
			Cursys cursysC = new Cursys();
	  		ArrayList alcursys= null;
	  		HashMap hmC = null;
	  		hmC = cursysC.getCursysList();
	  		if(hmC != null)
	  		{
	  			alcursys = (ArrayList)hmC.get("partRecord");	  			
	  		}
	  		String exrate = "";
	  		String vCurSys = "";
	  		if(alcursys != null && alcursys.size()> 0)
	  		{
	  			for(int k=0;k<alcursys.size();k++)
	  			{
	  				if(((ArrayList)alcursys.get(k)).get(0)==null)
	  			       vCurSys = "";
	  				else
	  				{
	  					vCurSys = ((ArrayList)alcursys.get(k)).get(0).toString().trim();
	  				}
	  				if(vCurSys.equalsIgnoreCase("RMB"))
	  				{	  					
	  					strXML.append("<item name=\"cursys\"  selected=\"selected\"  value=\""+Utils.replaceCharForXml(vCurSys)+"\" >"+Utils.specialCharForXml(vCurSys)+"</item>");
	  					strXML.append("<item name=\"CurSys_ExRate\"  force=\"true\" selected=\"selected\" value=\""+Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(4).toString().trim())+"\"></item>");
	  					exrate = ((ArrayList)alcursys.get(k)).get(4).toString().trim();
	  				}
	  				else{
	  					strXML.append("<item name=\"cursys\" value=\""+Utils.replaceCharForXml(vCurSys)+"\" >"+Utils.specialCharForXml(vCurSys)+"</item>");
	  					strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""+Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(4).toString().trim())+"\"></item>");
	  				}
	  			}
	  		}else{
	  			strXML.append("<item name=\"cursys\" ></item>");
	  		}
		    
		    
		    
	  	    //          <item name="exrate">汇率</item>
			strXML.append("<item name=\"exrate\" >"+Utils.specialCharForXml(exrate)+"</item>");
		    //          <item name="amt">合计金额</item>
			strXML.append("<item name=\"amt\">0.00</item>");
		    //          <item name="totalamt">已使用金额</item>
			strXML.append("<item name=\"totalamt\">0.00</item>");
		    //          <item name="rmbamt">本位币金额</item>
			strXML.append("<item name=\"rmbamt\">0.00</item>");
		    //          <item name="remark">注订说明</item>
			strXML.append("<item name=\"remark\"></item>");
		    //          <item name="bankaccounts">银行账号</item>
			strXML.append("<item name=\"bankaccounts\" value=\"\"></item>");
			strXML.append("<item name=\"bankaccounts\"  selected=\"selected\"   value=\""+Utils.replaceCharForXml(bnkacc)+"\">"+Utils.replaceCharForXml(bnkacc)+"</item>");			
		    //          <item name="bank">银行</item>
			strXML.append("<item name=\"bank\">" + Utils.replaceCharForXml(opnbnk) + "</item>");
		    //          <item name="accounttype">银行账号类别</item>
			strXML.append("<item name=\"accounttype\" value=\"\"></item>");
		    strXML.append("<item name=\"accounttype\"  value=\"" + "1" +"\">"+ Utils.specialCharForXml("公司")+"</item>");
		    strXML.append("<item name=\"accounttype\" value=\"" + "2" +"\">"+ Utils.specialCharForXml("个人")+"</item>");
			//	    </metadata>
			strXML.append("</metadata>");
			
			//	    <metadata category="grid">
			strXML.append("<metadata category=\"grid\">");


			//          <rows name="grid1">
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");
			String c_colnum = ""; // 字段
			String c_coldftnam = ""; // 默认字段名
			String c_colcurnam = ""; // 当前字段名
			String c_colenam = ""; // 英文字段名
			String c_dsplbl = ""; // 隐藏
			String c_inputtyp = ""; // 输入模式
			String c_datatyp = ""; // 数据模式
			String c_editflg = ""; // 可编辑
			String c_length = ""; // 长度
			String cdslstid = "";//CDS
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
			colnum_sql= new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
				//				<head>
				strXML.append("<head>");
				if (language.equals("en-us")){
					strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				}
				else{
					strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				}
			    strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			    for(int i = 0;i < arraylist.size();i++){
				    c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				   	c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
					c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
					c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
					c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
					c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
					c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
					c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
					c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
					cdslstid = ((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();
					if (c_length.equals("")){
						c_length = "120";
					}
					colnum_sql[i] = c_colnum;
					if ("c_shipmentdate".equals(c_colnum))
						shipDate = i;
					if ("c_billtype".equals(c_colnum))
						billtypeN = i;

				    if (c_dsplbl.equals("Y"))
				    	c_dsplbl="false";
				    else    c_dsplbl="true";
				    if (c_editflg.equals("Y")){
				    	if (c_inputtyp.equals("S"))
				    		c_inputtyp="co";
				    	else{
				    		if (c_inputtyp.equals("T"))
				    			c_inputtyp="txt";
				    		else{
				    			if (c_inputtyp.equals("D"))
				    				c_inputtyp="calendar";
				    			else{
				    				if (c_inputtyp.equals("C"))
				    					c_inputtyp="ch";
				    				else{
				    					if (c_inputtyp.equals("R"))
				    						c_inputtyp="ra";
				    					else{
				    						if (c_inputtyp.equals("I"))
				    							c_inputtyp="img";
				    						else c_inputtyp="ed";
				    					}
				    				}    
				    			}    
				    		}
				    	}
				    }    
				    else    c_inputtyp="ro";
				    
				    if (c_datatyp.equals("C"))
				    	c_datatyp="str";
				    else{
				    	if (c_datatyp.equals("N"))
				    		c_datatyp="int";
				    	else    c_datatyp="str";
				    }

				    if (language.equals("en-us")&&!c_colenam.equals("")){
				    	c_colcurnam = c_colenam;
					}
				    if("N".equals(relstockflg) && "c_shipflg".equals(c_colnum)){
				    	c_dsplbl = "true";
				    }
			        
			        if(c_inputtyp.equals("co")){
			        	strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));
			            Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));
			            if(vecterDtl !=null ){
			            	for (int k = 0; k < vecterDtl.size(); k = k + 4) {
			           			strXML.append("<option value=\""+Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim())+"\">"+Utils.specialCharForXml(vecterDtl.get(k+1).toString().trim())+"</option>");
			           		}
			            }
			            strXML.append("</column>");
			        }else{		        	
			        	strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");			        	
			        }
			    }
		      
			  //						<column id="c_billtypeID"  hideFlag="true" type="ro"   sort="str">单据类型ID</column>
			  strXML.append("<column id=\"c_billtypeID\" hideFlag=\"true\" type=\"ro\" sort=\"str\">单据类型ID</column>");
			    
			    //				<beforeInit>
			   	String total_column = "";
			   	if (language.equals("en-us"))
					total_column = "total,&nbsp;,";
				else
					total_column = "合计,&nbsp;,";
			   	for(int i = 0;i < arraylist.size();i++)
				   {
				    c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				    if (c_colnum.equals("c_totalamt")||c_colnum.equals("c_notbamt")||c_colnum.equals("c_newbamt")){
				    	total_column = total_column + "#stat_total"+",";
				    }else{
				    	total_column = total_column + "&nbsp;"+",";
				    }   
					}
			   	total_column = total_column.substring(0,total_column.length()-1);
			    strXML.append("<beforeInit>");
	            //					<call command="attachFooter">
			    strXML.append("<call command=\"attachFooter\">");    
	            //						<param>合计行</param>
			    strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
	            //					</call>
	            strXML.append("</call>");
	            //				</beforeInit>
			    strXML.append("</beforeInit>");   
			    strXML.append("<settings><colwidth>px</colwidth></settings>");
		        //			</head>
				strXML.append("</head>");
				
   		ArrayList al;
   		String billtypeID="SIO";
		String[] addedoice=addedtaxinvoice.split(",", -1);
		if(colnum_sql!=null){
			hm = getSelectsForN(dbURL, splnum,instocknums,addedoice,colnum_sql);
		Vector vcd = null;
		if(hm!=null) 
			vcd = (Vector)hm.get("vct");
		int cnt =Integer.parseInt((String)hm.get("allCount"));
		if(cnt>0){
			for(int i = 0;i<cnt;i++ ){
				al = (ArrayList)vcd.get(i);
				if (al != null){
					billtypeID="SIO";
			    strXML.append("<row id=\""+al.get(0).toString().trim()+"\">");
			 
			    strXML.append("<cell></cell>");
			    //选择
			    strXML.append("<cell>0</cell>");
			   for(int j=0;j<al.size();j++){
				   if( j == shipDate){
					    String shipDateN = (al.get(j) != null&&!"".equals(al.get(j)))?al.get(j).toString().trim().substring(0, 10):"";
						if (!"".equals(shipDateN)&&shipDateN.equals("1900-01-01"))
							shipDateN="";
						strXML.append("<cell>" + Utils.specialCharForXml(shipDateN) + "</cell>");
					}
					else if( j == billtypeN){
						String billtype = "";
						billtypeID=(al.get(j) == null?"":al.get(j).toString().trim());
						if (billtypeID.equals("SI"))
							billtype = "采购入库";
						else if (billtypeID.equals("SO"))
							billtype = "采购退货出库";
						else if (billtypeID.equals("MI"))
							billtype = "外加工入库";
						else if (billtypeID.equals("MO"))
							billtype = "外加工出库";
						else if (billtypeID.equals("SIO"))
							billtype = "采购入库单";
						else billtype = "采购入库";
						strXML.append("<cell>" + Utils.specialCharForXml(billtype) + "</cell>");
					}
					else
						strXML.append("<cell>" + Utils.specialCharForXml((al.get(j) == null?"":al.get(j).toString().trim())) + "</cell>");
			   }
			    strXML.append("<cell>"+Utils.specialCharForXml(billtypeID)+"</cell>");
			}
			strXML.append("</row>");
			  } 
		   }
		}
		   //			</rows> 
		   strXML.append("</rows>");
	       //		</metadata>
	       strXML.append("</metadata>");
	      //	  </root>
	       strXML.append("</root>");
		}
		catch (Exception ex) {
			System.out.println("PaymentBean-->getOneCheckbook-->error-->strXML:"+ strXML);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getOneCheckbook",
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}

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


	/**
	 * 新增采购付款申请单
	 */
	public StringBuffer addOneNewCheckbook(String dbURL, String modNum,
			String usr_id, String usrName, String stfcod) throws EJBException {

		StringBuffer strXML = new StringBuffer("");
		SaleConSesBean saleConSes = null;
		CdsSesEJBBean cdsSesEJB = null;
		ModSesBean modSes = null;
		HashMap hmPrint = null;
		ArrayList alPrint = null;
		DocumentSesBean documentSes = null;
		String examineFlag = "N"; // 是否有审核权限
		String updflag = "N"; // 是否有修改权限
		String controlflag = "N"; // 经办人控制
		String printflag = "N"; // 打印权限
		String readflag = "N"; // 年月日格式获取
		String checkdate = "";
		String checknum = "";

		try {
			saleConSes = new SaleConSesBean();
			cdsSesEJB = new CdsSesEJBBean();
			modSes = new ModSesBean();
			TradeflowregBean tradeflowregBean = new TradeflowregBean();
			Vector vec_audit = tradeflowregBean.getTradeappterm(
					"paymentflow", "0");
			if (vec_audit!=null) {
				examineFlag = "Y";
			} 
			updflag = usrPrmSesEJB.getOneModprm(usr_id, "Stkpayapp", "c_upd");
			// 查询是否有登录人是否有防控经办人的权限
			Vector v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
					"splcontroller", new Character('U'));
			 for (int h = 0; h < v.size(); h++) {
			      			 
			            if(v.get(h).toString().trim().equals(usr_id)){   
			            	controlflag = "Y";
			            	break;
			           } 
			      } 
			 String flowlenth = "";
			 List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id, "paymentflow");
			 if (list_flow != null && list_flow.size() > 0) {
					if (list_flow.size() == 1) {
						flowlenth = "1";
					} else {
						flowlenth = "N";
					}
			} else {
				flowlenth = "0";
			}
			Vector vc = saleConSes.getBillNumSe("Stkpayapp");
			checknum = (String) vc.get(1);
			readflag = (String) vc.get(0);
			// 获取小数点位数配置
			String ITEMPRICEDECDIGITS = this.optSesEJB.getOptVal(dbURL,
					"ITEMPRICEDECDIGITS");
			ITEMPRICEDECDIGITS = Utils.nullToDefault(ITEMPRICEDECDIGITS,
					"2");
			// 取发票流程控制是否需要有发货开关
			OptSesEJBBean optSesEJB = new OptSesEJBBean();
			String relstockflg = optSesEJB.getOptVal(dbURL, "ASSPROCORSHIP");
			if (relstockflg == null || relstockflg.equals("")) {
				relstockflg = "N";
			}
			String isAuto = optSesEJB.getOptVal(dbURL, "AUTPAYMTNTAPPOR");
			if (isAuto == null || isAuto.equals("")) {
				isAuto = "N";
			}
			// 取系统当前的时间
			java.util.Date date = new java.util.Date();
			String datetime = new Timestamp(date.getTime()).toString();
			datetime = datetime.substring(0, 10);
			if (checkdate == null || checkdate.equals("")) {
				checkdate = datetime;
			} else {
				checkdate = checkdate.trim();
			}
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL)); 
			// 获取付款方式
			Vector fkfs = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0084"));
			// 获取打印模板
			documentSes = new DocumentSesBean();
			int incount = 0;
			String strDocumentnum = "";
			hmPrint = documentSes.getDocumentTempletList("STKPAY");
			if (hmPrint != null) {
				alPrint = (ArrayList) hmPrint.get("Record");
			}
			if (alPrint != null) {
				incount = alPrint.size();
			}
			String datasource = "";
			if (incount == 1) {
				strDocumentnum = ((ArrayList) alPrint.get(0)).get(0).toString()
						.trim();
				datasource = ((ArrayList) alPrint.get(0)).get(5).toString()
						.trim();
			}
			String sysflag="N";
			Vector vt = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
			"systemadmin", new Character('U'));
			if(vt.contains(usr_id)){
				sysflag="Y";
			}
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">新增采购付款申请单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"examineFlag\">" + examineFlag
					+ "</item>"); // 是否有审批权限
			strXML.append("<item name=\"readflag\">" + readflag + "</item>"); // 年月日格式
			strXML.append("<item name=\"status\">" + String.valueOf(1)
					+ "</item>"); // 对帐单状态
			strXML.append("<item name=\"updflag\">" + updflag + "</item>"); // 修改权限
			strXML.append("<item name=\"controlflag\">" + controlflag
					+ "</item>"); // 经办人控制
			strXML.append("<item name=\"isupdateapprove" + "\">" + "Y</item>");
			strXML.append("<item name=\"flowlenth\">"
					+ Utils.specialCharForXml(flowlenth) + "</item>"); // 流程控制
			strXML.append("<item name=\"ITEMPRICEDECDIGITS\">"
					+ ITEMPRICEDECDIGITS + "</item>"); // 小数点位数配置
			strXML.append("<item name=\"datasource\">" + datasource + "</item>"); // 打印模板
			strXML.append("<item name=\"strDocumentnum\">" + strDocumentnum
					+ "</item>"); // 打印模板修改参数存放
			strXML.append("<item name=\"incount\">" + incount + "</item>"); // 打印模板数量
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");//系统管理员
			strXML.append("<item name=\"isAuto\">" + isAuto + "</item>");
			strXML.append("</setting>");
			// ** <form>组装 - 开始 \\//
			strXML.append("<metadata category=\"form\" name=\"base-form\">");
			strXML.append("<item name=\"checknum\" >" + checknum + "</item>"); // 采购付款申请单
			strXML.append("<item name=\"checkdate\" >" + checkdate + "</item>"); // 申请日期
			// 代表有防控的权限
			if("Y".equals(controlflag)){
			strXML.append("<item name=\"applymancod\" selected=\"selected\" value=\""
					+ Utils.replaceCharForXml(stfcod)
					+ "\">"
					+ Utils.specialCharForXml(usrName) + "</item>"); // 经办人
			if (usrLst.size() > 0) {
				for (int i = 0; i < usrLst.size(); i += 4) {
					strXML.append("<item name=\"applymancod\" value=\""
							+ Utils.replaceCharForXml(usrLst.get(i + 2)
									.toString())
							+ "\">"
							+ Utils.specialCharForXml(usrLst.get(i + 1)
									.toString().trim()) + "</item>");
				}
			}	
			}else{
				strXML.append("<item name=\"applymancod\" selected=\"selected\" value=\""
						+ Utils.replaceCharForXml(stfcod)
						+ "\">"
						+ Utils.specialCharForXml(usrName) + "</item>"); // 经办人
			}
			strXML.append("<item name=\"operatorman\">" + Utils.specialCharForXml(usrName) + "</item>"); // 经办人
			strXML.append("<item name=\"operator\">" + stfcod + "</item>"); // 经办人代码
			strXML.append("<item name=\"splnam\" ></item>"); // 供应商名称
			strXML.append("<item name=\"splnum\"></item>"); // 供应商代码
			strXML.append("<item name=\"payterm\" >" + checkdate + "</item>"); // 预计付款日期

			// 付款方式 支持单选多值的形式
			strXML.append("<item name=\"paymode\" selected=\"selected\" value=\"" + ""
					+ "\"></item>");
			
			if (fkfs.size()>0) {
				for (int i=0;i<fkfs.size();i+=4) {
					strXML.append("<item name=\"paymode\" value=\""
							+ Utils.replaceCharForXml(fkfs.get(i + 1).toString().trim())
							+ "\">" + Utils.specialCharForXml(fkfs.get(i + 1).toString().trim())
							+ "</item>");
				}
			}
			
			strXML.append("<item name=\"deductfee\" value=\"\" ></item>"); // 预计扣除发票手续费
			// ---------------------------------->>>>>>>币种开始
			Cursys cursysC = new Cursys();
			ArrayList alcursys = null;
			HashMap hmC = null;
			hmC = cursysC.getCursysList();
			if (hmC != null) {
				alcursys = (ArrayList) hmC.get("partRecord");
			}
			String exrate ="";
			// 设置币种
			String vCurSys ="";
			boolean b =false;
			ArrayList CNYals = null ;
			if (alcursys != null && alcursys.size() > 0) {

				for (int k = 0; k < alcursys.size(); k++) {

					if (((ArrayList) alcursys.get(k)).get(0) == null) {

						vCurSys = "";
					} else {
						vCurSys = ((ArrayList) alcursys.get(k)).get(0).toString().trim() ;
					}
					if (vCurSys.equalsIgnoreCase("RMB")) {
						b = true;
						strXML.append("<item name=\"cursys\"  selected=\"selected\"  value=\""
								+ Utils.replaceCharForXml(vCurSys)
								+ "\" >"
								+ Utils.specialCharForXml(vCurSys)
								+ "</item>");
						strXML.append("<item name=\"CurSys_ExRate\"  force=\"true\" selected=\"selected\" value=\""
								+ Utils.replaceCharForXml(((ArrayList) alcursys.get(k)).get(4).toString().trim())
								+ "\"></item>");
						exrate =  ((ArrayList) alcursys.get(k)).get(4).toString().trim();
					}else if(vCurSys.equalsIgnoreCase("CNY")){
						CNYals = (ArrayList) alcursys.get(k);
					}else {
						strXML.append("<item name=\"cursys\" value=\""
								+ Utils.replaceCharForXml(vCurSys)
								+ "\" >"
								+ Utils.specialCharForXml(vCurSys)
								+ "</item>");
						strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""
								+ Utils.replaceCharForXml(((ArrayList) alcursys.get(k)).get(4).toString().trim())
								+ "\"></item>");
					}
				}
			}else {
				strXML.append("<item name=\"cursys\" ></item>"); 
			}
			if(b==false&&CNYals!=null){
				
				vCurSys  = CNYals.get(0).toString().trim();
				
				strXML.append("<item name=\"cursys\"  selected=\"selected\"  value=\""
						+ Utils.replaceCharForXml(vCurSys)
						+ "\" >"
						+ Utils.specialCharForXml(vCurSys)
						+ "</item>");
				strXML.append("<item name=\"CurSys_ExRate\"  force=\"true\" selected=\"selected\" value=\""
						+ Utils.replaceCharForXml(CNYals.get(4).toString().trim())
						+ "\"></item>");
				exrate =  CNYals.get(4).toString().trim();
				
			}else if(CNYals!=null){
				vCurSys  = CNYals.get(0).toString().trim();
				strXML.append("<item name=\"cursys\" value=\""
						+ Utils.replaceCharForXml(vCurSys)
						+ "\" >"
						+ Utils.specialCharForXml(vCurSys)
						+ "</item>");
				strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""
						+ Utils.replaceCharForXml(CNYals.get(4).toString().trim())
						+ "\"></item>");
			}
			strXML.append("<item name=\"exrate" + "\" >"
					+ Utils.specialCharForXml(exrate)+ "</item>"); // 汇率
			strXML.append("<item name=\"amt\">0.00</item>"); // 申请金额
			strXML.append("<item name=\"totalamt\">0.00</item>"); // 申请金额(元)
			strXML.append("<item name=\"rmbamt\">0.00</item>"); // 人民币金额
			strXML.append("<item name=\"remark\"></item>"); // 备注
			strXML.append("<item name=\"bankaccounts\"></item>"); // 银行账号
			strXML.append("<item name=\"bank\"></item>"); // 开户行
			strXML.append("<item name=\"accounttype\" value=\"\"></item>"); // 账户类型
			strXML.append("<item name=\"accounttype\"  value=\"1\">"
					+ Utils.specialCharForXml("公司") + "</item>");
			strXML.append("<item name=\"accounttype\" value=\"2\">"
					+ Utils.specialCharForXml("个人") + "</item>");
			strXML.append("<item name=\"shipmentnum\" value=\"\" ></item>"); // 任务单号
			strXML.append("<item name=\"freebadvanceamt\">"
					+ Utils.specialCharForXml("0") + "</item>");// 免赔额预付款	
			strXML.append("<item name=\"freeUseAmt\">"
					+ Utils.specialCharForXml("0") + "</item>"); //	免赔额

			strXML.append("</metadata>");

			// 为字段添加显示的必录标志
			HashMap UpdMap = null;
			ArrayList aUpdlist = null;
			UpdMap = modSes.excQryEx("stkpayapp_set");
			if (UpdMap != null) {
				aUpdlist = (ArrayList) UpdMap.get("result"); // 单元行列表
			}
			for (int uI = 0; uI < aUpdlist.size(); uI++) {
				String c_colnum = "";
				String c_colcurnam = "";
				if (((ArrayList) aUpdlist.get(uI)).get(0) == null) {
					c_colnum = "";
				} else {
					c_colnum = ((String) ((ArrayList) aUpdlist.get(uI)).get(0))
							.trim();

				}
				if (((ArrayList) aUpdlist.get(uI)).get(1) == null) {
					c_colcurnam = "";
				} else {
					c_colcurnam = ((String) ((ArrayList) aUpdlist.get(uI))
							.get(1)).trim();
				}
				if (c_colnum.equals("c_operator")) {
					c_colnum = "c_operatorman";
				}
				c_colnum = c_colnum.substring(2);
				int ni = strXML.indexOf("name=\"" + c_colnum + "\"");
				if (ni != -1) {
					strXML.insert(ni, "required = \"true\" ");
				}

			}
			// ** </form>组装 - 结束 //\\

			// ** <grid>组装 - 开始 \\//
			strXML.append("<metadata category=\"grid\">"); // grid的根元素

			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum,
					"c_qryord");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_colenam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String cdslstid = "";
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id,
					"LANGUAGEFLG");

			String[] colnum_sql = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">"); // 第一个grid

			// 表格头设置
			strXML.append("<head>");
			if (language.equals("en-us")) {
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">"
						+ "Serial number" + "</column>"); // 序号
			} else {
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
			}
			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString()
								.trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString()
								.trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString()
								.trim(); // 英文标签
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString()
								.trim();// 显示标志
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString()
								.trim();// 输入类型
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString()
								.trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString()
								.trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString()
								.trim();
				cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(22).toString()
								.trim();

				if (c_length.equals(""))
					c_length = "120";
				colnum_sql[i] = c_colnum;
				if (c_dsplbl.equals("Y"))
					c_dsplbl = "false";
				else
					c_dsplbl = "true";
				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S"))
						c_inputtyp = "co"; // combo类型
					else if (c_inputtyp.equals("T"))
						c_inputtyp = "txt";
					else if (c_inputtyp.equals("D"))
						c_inputtyp = "calendar"; // Date类型, 日历
					else if (c_inputtyp.equals("C"))
						c_inputtyp = "ch";
					else if (c_inputtyp.equals("R"))
						c_inputtyp = "ra";
					else if (c_inputtyp.equals("I"))
						c_inputtyp = "img";
					else
						c_inputtyp = "ed";
				} else
					c_inputtyp = "ro";
				if (c_datatyp.equals("C"))
					c_datatyp = "str";
				else if (c_datatyp.equals("N"))
					c_datatyp = "int";
				else
					c_datatyp = "str";
				// 英文的处理
				if (language.equals("en-us")) {
					if (c_colenam != "") // 使用英文标签
					{
						c_colcurnam = c_colenam;

					}
				}
				// 设置发货单元,发货开关默认为否 发货开关
				if (relstockflg.equals("N")) {
					if ("c_shipflg".equals(c_colnum)) {
						c_dsplbl = "true";
					}
				}
				// 如果输出类型为可选择类型，需要赋可选测的内容
				if (c_inputtyp.equals("co")) {
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\""
							+ c_dsplbl + "\" type=\"" + c_inputtyp
							+ "\" sort=\"na" + "\" width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(!c_colcurnam.equals("") ? c_colcurnam
									: c_coldftnam));
					// 下拉选项
					Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,
							cdslstid));
					if (vecterDtl != null) {
						for (int k = 0; k < vecterDtl.size(); k += 4) {
							strXML.append("<option value=\""
									+ Utils.replaceCharForXml(vecterDtl.get(
											k + 1).toString().trim())
									+ "\">"
									+ vecterDtl.get(k + 1).toString().trim()
									+ "</option>");
						}
					}
					strXML.append("</column>");
				} else {
					strXML.append("<column id=\"" + c_colnum + "\" "
							+ " hideFlag=\"" + c_dsplbl + "\"" + " type=\""
							+ c_inputtyp + "\"" + " sort=\"" + c_datatyp + "\""
							+ " width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(!c_colcurnam.equals("") ? c_colcurnam
									: c_coldftnam) + "</column>");
				}

			}

			// 单据类型不予显示
			strXML.append("<column id=\"c_billtypeID\" hideFlag=\"true" + "\""
					+ " type=\"ro\" sort=\"str" + "\">单据类型ID</column>");

			String total_column = "";
			if (language.equals("en-us")) {
				total_column = "total,&nbsp;,";
			} else {
				total_column = "合计,&nbsp;,";
			}
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				if ((c_colnum.equals("c_totalamt"))
						|| (c_colnum.equals("c_notbamt"))
						|| (c_colnum.equals("c_newbamt"))) {
					total_column = total_column + "#stat_total" + ",";
				} else {
					total_column = total_column + "&nbsp;" + ",";
				}
			}
			total_column = total_column.substring(0, total_column.length() - 1);
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			strXML.append("<param>" + Utils.specialCharForXml(total_column)
					+ "</param>");
			strXML.append("</call>");
			strXML.append("</beforeInit>");

			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			strXML.append("</rows>");// 第一个grid结束
			// ** </grid>组装 - 结束 //\\
			strXML.append("</metadata>"); // metadata 结束
			strXML.append("</root>");
		} catch (Exception ex) {
			System.out
					.println("PaymentBean-->addOneNewCheckbook-->error-->strXML:"
							+ strXML);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "addOneNewContract",
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}




 public StringBuffer getOneCheckbook(HashMap hms) throws EJBException {
	      	
	      String dbURL=(String)hms.get("tenantID");String modNum=(String)hms.get("modNum");String usr_id=(String)hms.get("usr_id");String usrName=(String)hms.get("usrnam");
	          Vector vt=null;	String stfcod=(String)hms.get("stfcod");Vector vec_audit = null;  Vector vecterDtl = null;
	         String checknum=(String)hms.get("checknum");String judge=(String)hms.get("judge");
	         StringBuffer strXML = new StringBuffer("");SaleConSesBean saleConSes = null;CdsSesEJBBean cdsSesEJB = null;ModSesBean modSes = null;
	          HashMap hmPrint = null;ArrayList alPrint = null;
	         DocumentSesBean  documentSes     = null;	String examineFlag="N";String updflag="N";String controlflag="N";String printflag="N";String readflag="N";
	int shipDate=10000;int billtypeN=10000;int manunumN=10000;int contractnumN=10000;Vector vc=null;
	 HashMap   hm = new HashMap();
	String checkdate="";List usrLst=null;String[] colnum_sql=null;
  
  try {
	  	  	   saleConSes = new SaleConSesBean();cdsSesEJB = new CdsSesEJBBean();modSes = new ModSesBean();
	  	   TradeflowregBean tradeflowregBean = new TradeflowregBean();
	  	   vec_audit =tradeflowregBean.getTradeappterm("paymentflow", "0");if(vec_audit != null){examineFlag = "Y";}
	  	   updflag = usrPrmSesEJB.getOneModprm(usr_id,"Stkpayapp", "c_upd");
	  	    Vector v  = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "splcontroller", new Character('U'));
	  	    for (int h = 0;h < v.size();h++) {
	  	    	if (v.get(h).toString().trim().equals(usr_id)){controlflag="Y";break;}
	  	    }
	  	    vc=saleConSes.getBillNumSe("Stkpayapp"); readflag = (String)vc.get(0);String flowlenth="";
	  	    List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id, "paymentflow");
	  	    if(list_flow != null && list_flow.size()>0){ if(list_flow.size()==1){ flowlenth="1";  }else{flowlenth="N"; }}else{ flowlenth="0"; }
	  	    String ITEMPRICEDECDIGITS="";
	  	    ITEMPRICEDECDIGITS=this.optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
	  	    ITEMPRICEDECDIGITS = Utils.nullToDefault(ITEMPRICEDECDIGITS, "2");
	  	    usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
            Vector fkfs = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0084"));
            documentSes= new DocumentSesBean();
    		String strDocumentnum = "";
    		String strDocumentname = "";
            int incount=0;  
    		 hmPrint = documentSes.getDocumentTempletList("STKPAY");
    	      if(hmPrint != null) {alPrint = (ArrayList)hmPrint.get("Record");}
    	  
    	      if(alPrint !=null)
    	   	 {incount =alPrint.size();}
    	   	 	   
    	   	String datasource="";
    	   	if (incount == 1)
    	   		{ 
    	   		  strDocumentnum = ((ArrayList)alPrint.get(0)).get(0).toString().trim();
    	   		  strDocumentname = ((ArrayList)alPrint.get(0)).get(1).toString().trim();
    	   		  datasource=((ArrayList)alPrint.get(0)).get(5).toString().trim();
    	   		}
    	   	OptSesEJBBean optSesEJB = new OptSesEJBBean();
    	   	String relstockflg= optSesEJB.getOptVal(dbURL,"ASSPROCORSHIP");
    	   	if(relstockflg==null || relstockflg.equals(""))
    	   		relstockflg="N";
    	   	String isupdateapprove=optSesEJB.getOptVal("", "ISUPDATEAPPROVE");
    	   	isupdateapprove = Utils.nullToDefault(isupdateapprove, "N");
    	   	String  billreworkset=optSesEJB.getOptVal(dbURL, "BILLREWORKSET");
     		billreworkset=Utils.nullToDefault(billreworkset, "");
     		if(!(billreworkset.equals("C"))){
     			billreworkset="R";
     		}
  	  	   Vector checkBookH =this.getOneCheckBkh("G", checknum);
  	     String strsplnum = (checkBookH.get(2)== null)? "":checkBookH.get(2).toString().trim();
 			 ArrayList listBankInfo = codSetSesF.getSplBankInfo(strsplnum);
             String strbank =(checkBookH.get(13)== null)? "":checkBookH.get(13).toString().trim();
             String badvanceamt="0";
             String advance="0";
             HashMap  map =getSumOfPrepayment(dbURL, checknum, strsplnum,(checkBookH.get(23)== null)?"1.00":checkBookH.get(23).toString().trim());
             if(map!=null){
            	  badvanceamt=String.valueOf(map.get("badvanceamt"));
            	  advance=String.valueOf(map.get("advance"));
            	  badvanceamt=String.valueOf(Double.parseDouble(badvanceamt)+Double.parseDouble(advance));
            	  
             }
             String accountname="";
             accountname= (checkBookH.get(28)== null)? "":checkBookH.get(28).toString().trim();
             String sysflag="N";
	   	  	 vt = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
 			  if (vt.contains(usr_id)) {
 				 sysflag="Y";
 			  }
	    strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	    strXML.append("<root>");
        strXML.append("<metadata category=\"page\"><item name=\"title\">\u7f16\u8f91\u91c7\u8d2d\u4ed8\u6b3e\u7533\u8bf7\u5355</item>");
	    strXML.append("</metadata>");
	    strXML.append("<setting>");
	    strXML.append("<item name=\"examineFlag\">"+examineFlag+"</item>");
	    strXML.append("<item name=\"readflag\">"+readflag+"</item>");
	    strXML.append("<item name=\"status\">"+Utils.replaceCharForXml(checkBookH.get(5)== null ? "1":checkBookH.get(5).toString().trim())+"</item>");
	    strXML.append("<item name=\"updflag\">"+updflag+"</item>");
	    strXML.append("<item name=\"controlflag\">"+controlflag+"</item>");
	    strXML.append("<item name=\"isupdateapprove\">"+Utils.specialCharForXml(isupdateapprove)+"</item>");
	    strXML.append("<item name=\"flowlenth\">"+Utils.specialCharForXml(flowlenth)+"</item>");
	    strXML.append("<item name=\"ITEMPRICEDECDIGITS\">"+ITEMPRICEDECDIGITS+"</item>");
	    strXML.append("<item name=\"datasource\">"+datasource+"</item>");
	    strXML.append("<item name=\"strDocumentnum\">"+strDocumentnum+"</item>");
	    strXML.append("<item name=\"strDocumentname\">"+strDocumentname+"</item>");
	    strXML.append("<item name=\"incount\">"+incount+"</item>");
        strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
	    strXML.append("<item name=\"billreworkset\">"+billreworkset+"</item>");
	  String bank1="";
	  String bank2="";
	  String strBanksV="";
		if (listBankInfo != null && listBankInfo.size() > 0) {
			ArrayList tmp = (ArrayList)listBankInfo.get(0);
			bank1 = tmp.get(1) == null ? "" : tmp.get(1).toString().trim();
			bank2 = tmp.get(3) == null ? "" : tmp.get(3).toString().trim();
			strBanksV += bank1+":|:"+bank2+":|:"+strbank;
			
		}
	    strXML.append("<item name=\"strbanks\">"+Utils.specialCharForXml(strBanksV)+"</item>");
	    strXML.append("</setting>");
	    strXML.append("<metadata category=\"form\" name=\"base-form\">");
	    strXML.append("<item name=\"fileName\">"+Utils.specialCharForXml(checkBookH.get(26)== null ? "":checkBookH.get(26).toString().trim())+"</item>");
	    strXML.append("<item name=\"checknum\" >"+checknum+"</item>");
	    strXML.append("<item name=\"checkdate\" >"+Utils.specialCharForXml(checkBookH.get(1)== null ? "1900-01-01":checkBookH.get(1).toString().trim())+"</item>");
	    if ("Y".equals(controlflag)){
	    	strXML.append("<item name=\"applymancod\" selected=\"selected\" value=\""+Utils.replaceCharForXml(checkBookH.get(6)== null ? "":checkBookH.get(6).toString().trim())+"\">"+Utils.specialCharForXml(checkBookH.get(20)== null ? "":checkBookH.get(20).toString().trim())+"</item>");
	     if(usrLst.size() > 0) {
	   	   for (int i = 0; i < usrLst.size(); i += 4) {
	   		   strXML.append("<item name=\"applymancod\" value=\""+Utils.replaceCharForXml(usrLst.get(i + 2).toString())+"\">"+Utils.specialCharForXml(usrLst.get(i + 1).toString().trim())+"</item>");
	   	   		}
	     	}
	    }else{
	    	strXML.append("<item name=\"applymancod\" selected=\"selected\" value=\""+Utils.replaceCharForXml(checkBookH.get(6)== null ? "":checkBookH.get(6).toString().trim())+"\">"+Utils.specialCharForXml(checkBookH.get(20)== null ? "":checkBookH.get(20).toString().trim())+"</item>");
	    }
	    strXML.append("<item name=\"operatorman\">"+Utils.replaceCharForXml(checkBookH.get(19)== null ? "":checkBookH.get(19).toString().trim())+"</item>");
	    strXML.append("<item name=\"operator\">"+Utils.replaceCharForXml(checkBookH.get(4)== null ? "":checkBookH.get(4).toString().trim())+"</item>");
	    strXML.append("<item name=\"splnam\" >"+Utils.replaceCharForXml(checkBookH.get(7)== null ? "":checkBookH.get(7).toString().trim())+"</item>");
	    strXML.append("<item name=\"splnum\">"+Utils.replaceCharForXml(checkBookH.get(2)== null ? "":checkBookH.get(2).toString().trim())+"</item>");
	    strXML.append("<item name=\"payterm\" >"+Utils.replaceCharForXml(checkBookH.get(10)== null ? "1900-01-01":checkBookH.get(10).toString().trim())+"</item>");
	    strXML.append("<item name=\"paymode\" selected=\"selected\" value=\""+Utils.replaceCharForXml(checkBookH.get(11)== null ? "":checkBookH.get(11).toString().trim())+"\">"+Utils.replaceCharForXml(checkBookH.get(11)== null ? "":checkBookH.get(11).toString().trim())+"</item>");
	    strXML.append("<item name=\"paymode\" value=\"\"></item>");
	    if (fkfs.size() > 0) {
            for (int i = 0; i < fkfs.size();i+=4 ) {
            	strXML.append("<item name=\"paymode\" value=\""+Utils.replaceCharForXml(fkfs.get(i + 1).toString().trim())+"\">"+Utils.specialCharForXml(fkfs.get(i + 1).toString().trim())+"</item>");
            	}
            }
	    strXML.append("<item name=\"deductfee\" value=\"\">"+Utils.replaceCharForXml(checkBookH.get(18)== null ? "0.00":checkBookH.get(18).toString().trim())+"</item>");
		Cursys cursysC = new Cursys(); ArrayList alcursys = null;HashMap hmC=null;
		hmC = cursysC.getCursysList();
		   if(hmC != null) {alcursys = (ArrayList)hmC.get("partRecord");}
		   String exrate="";
			String vCurSys = "",sCurSys=(checkBookH.get(9)== null)? "":checkBookH.get(9).toString().trim();
			if(alcursys!= null && alcursys.size()>0){
			 for(int k=0;k<alcursys.size();k++)
			 { 
				 if(((ArrayList)alcursys.get(k)).get(0)== null )
				 {vCurSys = "";}
				 else
				 {vCurSys = ((ArrayList)alcursys.get(k)).get(0).toString().trim();} 
				 if(vCurSys.equals(sCurSys)){
				   strXML.append("<item name=\"cursys\"  selected=\"selected\"  value=\""+Utils.replaceCharForXml(vCurSys)+"\" >"+Utils.specialCharForXml(vCurSys)+"</item>");
				   strXML.append("<item name=\"CurSys_ExRate\"  force=\"true\" selected=\"selected\" value=\""+Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(4).toString().trim())+"\"></item>");
				   exrate= ((ArrayList)alcursys.get(k)).get(4).toString().trim();
				 }else{
					 	strXML.append("<item name=\"cursys\" value=\""+Utils.replaceCharForXml(vCurSys)+"\" >"+Utils.specialCharForXml(vCurSys)+"</item>"); 
					    strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""+Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(4).toString().trim())+"\"></item>");
					 
				 }
			 }
			}else{
				strXML.append("<item name=\"cursys\"  selected=\"selected\"  value=\""+Utils.replaceCharForXml(sCurSys)+"\" >"+Utils.replaceCharForXml(sCurSys)+"</item>");
			}
			
	    strXML.append("<item name=\"exrate\" >"+Utils.replaceCharForXml(checkBookH.get(23)== null ? "1.00":checkBookH.get(23).toString().trim())+"</item>");
	    strXML.append("<item name=\"amt\">"+Utils.replaceCharForXml(checkBookH.get(3)== null ? "0.00":checkBookH.get(3).toString().trim())+"</item>");
	    strXML.append("<item name=\"totalamt\">"+Utils.replaceCharForXml(String.valueOf(Double.parseDouble(checkBookH.get(12)== null ? "0.00" : checkBookH.get(12).toString().trim()))+"")+"</item>");
	    strXML.append("<item name=\"rmbamt\">"+Utils.replaceCharForXml(checkBookH.get(24)== null ? "0.00":checkBookH.get(24).toString().trim())+"</item>");
	    strXML.append("<item name=\"remark\">"+Utils.replaceCharForXml(checkBookH.get(15)== null ? "0.00":checkBookH.get(15).toString().trim())+"</item>");
	    strXML.append("<item name=\"bankaccounts\" value=\"\"></item>");
	    String strbankaccounts =(checkBookH.get(14)== null)? "":checkBookH.get(14).toString().trim();
	    
		if (listBankInfo != null && listBankInfo.size() > 0) {
			ArrayList tmp = (ArrayList)listBankInfo.get(0);
			String acc1 = tmp.get(0) == null ? "" : tmp.get(0).toString().trim();
			String acc2 = tmp.get(2) == null ? "" : tmp.get(2).toString().trim();
			if (strbankaccounts.equals(acc1)) {
	        	strXML.append("<item name=\"bankaccounts\" selected=\"selected\" value=\""+Utils.replaceCharForXml(acc1)+"\">"+Utils.replaceCharForXml(acc1)+"</item>");
			} else if (StringUtils.isNotBlank(acc1)) {
	        	strXML.append("<item name=\"bankaccounts\" value=\""+Utils.replaceCharForXml(acc1)+"\">"+Utils.replaceCharForXml(acc1)+"</item>");
	        }
			if (strbankaccounts.equals(acc2)) {
	            strXML.append("<item name=\"bankaccounts\" selected=\"selected\" value=\""+Utils.replaceCharForXml(acc2)+"\">"+Utils.replaceCharForXml(acc2)+"</item>");
			} else if (StringUtils.isNotBlank(acc2)) {
	            strXML.append("<item name=\"bankaccounts\" value=\""+Utils.replaceCharForXml(acc2)+"\">"+Utils.replaceCharForXml(acc2)+"</item>");
	        }
			if (!strbankaccounts.equals(acc1) && !strbankaccounts.equals(acc2)) {
				strXML.append("<item name=\"bankaccounts\" selected=\"selected\" value=\""+Utils.replaceCharForXml(strbankaccounts)+"\">"+Utils.replaceCharForXml(strbankaccounts)+"</item>");
			}
		} else {
			if (listBankInfo.size() == 0 && !"".equals(strbankaccounts)) {
				strXML.append("<item name=\"bankaccounts\" selected=\"selected\" value=\""+Utils.replaceCharForXml(strbankaccounts)+"\">"+Utils.replaceCharForXml(strbankaccounts)+"</item>");
			}
		}
	   
		strXML.append("<item name=\"bank\" >"+Utils.replaceCharForXml(strbank)+"</item>");
		String accounttype =(checkBookH.get(27)== null)? "0.00":checkBookH.get(27).toString().trim();
		if("1".equals(accounttype)){
			strXML.append("<item name=\"accounttype\" value=\"\"></item>");
			strXML.append("<item name=\"accounttype\" selected=\"selected\" value=\"1\">"+Utils.specialCharForXml("\u516c\u53f8")+"</item>");
			strXML.append("<item name=\"accounttype\" value=\"2\">"+Utils.specialCharForXml("\u4e2a\u4eba")+"</item>");
		}else if("2".equals(accounttype)){
			strXML.append("<item name=\"accounttype\" value=\"\"></item>");
			strXML.append("<item name=\"accounttype\"  value=\"1\">"+Utils.specialCharForXml("\u516c\u53f8")+"</item>");
			strXML.append("<item name=\"accounttype\" selected=\"selected\" value=\"2\">"+Utils.specialCharForXml("\u4e2a\u4eba")+"</item>");
		}else{
			strXML.append("<item name=\"accounttype\" value=\"\"></item>");
			strXML.append("<item name=\"accounttype\"  value=\"1\">"+Utils.specialCharForXml("\u516c\u53f8")+"</item>");
			strXML.append("<item name=\"accounttype\" value=\"2\">"+Utils.specialCharForXml("\u4e2a\u4eba")+"</item>");
		}
		strXML.append("<item name=\"shipmentnum\">"+Utils.replaceCharForXml(checkBookH.get(21)== null ? "0.00":checkBookH.get(21).toString().trim())+"</item>");
		strXML.append("<item name=\"freeUseAmt\">"+Utils.specialCharForXml(advance)+"</item>");
		strXML.append("<item name=\"accountname\" value=\""+Utils.replaceCharForXml(accountname)+"\" >"+Utils.specialCharForXml(accountname)+"</item>");
	    strXML.append("</metadata>");
	    HashMap UpdMap =null;ArrayList aUpdlist  = null;
	     	 UpdMap = modSes.excQryEx("stkpayapp_set");
         if(UpdMap!=null)
         {aUpdlist = (ArrayList)UpdMap.get("result");}
         // mark the form items configured in stkpayapp_set as required
         for (int uI = 0;uI<aUpdlist.size();uI++)
	  			   	    {
	  			   	    	String c_colnum = "";String c_colcurnam = "";
	  			   	    	if (((ArrayList)aUpdlist.get(uI)).get(0) == null )
	  			 			{c_colnum = "";}
	  			 		 else
	  			 		 	{c_colnum = ((String)((ArrayList)aUpdlist.get(uI)).get(0)).trim();}
	  			 		 if (((ArrayList)aUpdlist.get(uI)).get(1) == null )
	  				 	 {c_colcurnam = "";}
	  				 	else
	  				 	{c_colcurnam = ((String)((ArrayList)aUpdlist.get(uI)).get(1)).trim();}
	  			 	  if (c_colnum.equals("c_operator")){
	  			 		 c_colnum = "c_operatorman";
	  			 	  }
	  			 		c_colnum = c_colnum.substring(2);int ni = strXML.indexOf("name=\""+c_colnum+"\"");if (ni != -1){strXML.insert(ni,"required = \"true\" ");}
	  			 	    	}
			    	     	
				    
		strXML.append("<metadata category=\"grid\">");
		ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");
		String c_colnum = "";String c_coldftnam = "";String c_colcurnam ="";
		String c_colenam = "";
		String c_dsplbl = "";
		String c_inputtyp = "";String c_datatyp ="";String c_editflg ="";String c_length ="";String cdslstid="";
		String language =optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
		colnum_sql=new String[arraylist.size()];
		strXML.append("<rows name=\"grid1\">");
	    strXML.append("<head>");
	    if(language.equals("en-us")){
	    	strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
	    }else{
	    	strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">\u5e8f\u53f7</column>");
	    }
	    
	    strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
	    for (int i = 0; i < arraylist.size(); i++) {
	 	    c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
	 	   c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
	 	  c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
		    c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
	 	  c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();
	 	  c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null? "": ((ArrayList) arraylist.get(i)).get(15).toString().trim();
	 	  c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null? "": ((ArrayList) arraylist.get(i)).get(16).toString().trim();
	 	  c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null? "": ((ArrayList) arraylist.get(i)).get(17).toString().trim();
	 	  c_length = ((ArrayList) arraylist.get(i)).get(18) == null? "120": ((ArrayList) arraylist.get(i)).get(18).toString().trim();
	 	  cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null? "": ((ArrayList) arraylist.get(i)).get(22).toString().trim();
        
	 	  if (c_length.equals("")){c_length = "120";}
		colnum_sql[i]=c_colnum;
				
	   if("c_shipmentdate".equals(c_colnum)){shipDate=i;}
	   if("c_billtype".equals(c_colnum)){billtypeN=i;}
	   if("c_manunum".equals(c_colnum)){manunumN=i;}
	   if("c_contractnum".equals(c_colnum)){contractnumN=i;}
	   if(c_dsplbl.equals("Y")){c_dsplbl="false";}
	 	   else{c_dsplbl="true";}
	 	  if (c_editflg.equals("Y"))
		  {if (c_inputtyp.equals("S")){c_inputtyp="co";}
		  else if (c_inputtyp.equals("T")){c_inputtyp="txt";}
		  else if (c_inputtyp.equals("D")){c_inputtyp="calendar";}
		  else if(c_inputtyp.equals("C")) {c_inputtyp="ch";}
		  else if(c_inputtyp.equals("R")) {c_inputtyp="ra";}
		  else if(c_inputtyp.equals("I")) {c_inputtyp="img";}
		  else {c_inputtyp="ed";}
		  }
		  else   {c_inputtyp="ro";}
		  if (c_datatyp.equals("C"))
		   {c_datatyp="str";}
		  else if(c_datatyp.equals("N"))
		   {c_datatyp="int";}
		  else {c_datatyp="str";}

		if (language.equals("en-us") && !"".equals(c_colenam)){
			c_colcurnam=c_colenam;
		}
		if(relstockflg.equals("N") && "c_shipflg".equals(c_colnum)){
			c_dsplbl="true";
		}
		   if (c_inputtyp.equals("co")){
		    strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"");
		    vecterDtl=  new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
		    if(vecterDtl!=null){
		    for (int k=0;k< vecterDtl.size();k+=4){
		    	 strXML.append("<option value=\""+Utils.replaceCharForXml(vecterDtl.get(k + 1).toString().trim())+"\">"+vecterDtl.get(k + 1).toString().trim()+"</option>");
				}
		    }
		    strXML.append("</column>");
		   }
		else
		{
			 if("judge".equals(judge) && ("c_manunum".equals(c_colnum)||"c_contractnum".equals(c_colnum))){
			      	strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"oWin\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
			      }else{
				      strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
			}
		}
		}
	    strXML.append("<column id=\"c_billtypeID\" hideFlag=\"true\" type=\"ro\" sort=\"str\">\u5355\u636e\u7c7b\u578bID</column>");
	    String total_column="";
	    if(language.equals("en-us")){
	    	total_column ="total,&nbsp;,";
	    }else{
	    	total_column = "\u5408\u8ba1,&nbsp;,";
	    }
	    for (int i = 0; i < arraylist.size(); i++) {
		 	    c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
		 	  if(c_colnum.equals("c_totalamt")||c_colnum.equals("c_notbamt")||c_colnum.equals("c_newbamt")) {
		 		 total_column +="#stat_total"+",";
		 	  }else{
		 		 total_column +="&nbsp;"+",";
		 	  }

		 	  }
	    total_column = total_column.substring(0, total_column.length() - 1);
	    strXML.append("<beforeInit>");
	    strXML.append("<call command=\"attachFooter\">");
	    strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
	    strXML.append("</call>");
	    strXML.append("</beforeInit>");
	    strXML.append("<settings><colwidth>px</colwidth></settings>");
	    strXML.append("</head>");
	     if(colnum_sql != null){
	    	   hm = getOneCheckBkd(dbURL, checknum, colnum_sql);
	    	Vector vcd = null;
	    	if(hm != null){vcd = (Vector)hm.get("vct");}
	    	int cnt = Integer.parseInt((String)hm.get("allCount"));
	    	if(cnt > 0){
	    	for(int i = 0;i < cnt;i++){
	    		ArrayList al = (ArrayList)vcd.get(i);
	    		if(al != null){
	    			String billtypeID="SIO";
	    		strXML.append("<row id=\""+al.get(0).toString().trim()+"\">");
	    		strXML.append("<cell></cell>");
	    		strXML.append("<cell>0</cell>");
	    		 for(int j = 0;j < al.size();j++){
	    			 if(j == shipDate){
	    				 String shipDateN = "";
	    				 shipDateN = (al.get(j)== null || "".equals(al.get(j)))? "": al.get(j).toString().trim().substring(0, 10);
	    				 if(!"".equals(shipDateN) && shipDateN.equals("1900-01-01"))
	    				 {
	    					 shipDateN="";
	    				 }
	    				 strXML.append("<cell>"+Utils.specialCharForXml(shipDateN)+"</cell>");
                     }
	    			 else if(j == billtypeN){
	    				 String billtype="";
	    				 billtypeID=(al.get(j)== null)? "": al.get(j).toString().trim();
	    				 if(billtypeID.equals("SI")){
		    					 billtype="\u91c7\u8d2d\u5165\u5e93";
		    				 }else if(billtypeID.equals("SO")){
		    					 billtype="\u91c7\u8d2d\u9000\u8d27\u51fa\u5e93";
		    				 }else if(billtypeID.equals("MI")){
		    					 billtype="\u5916\u52a0\u5de5\u5165\u5e93";
		    				 }else if(billtypeID.equals("MO")){
		    					 billtype="\u5916\u52a0\u5de5\u51fa\u5e93";
		    				 }else if(billtypeID.equals("SIO")){
		    					 billtype="\u91c7\u8d2d\u5165\u5e93\u5355";
		    				 }else{
		    					 billtype="\u91c7\u8d2d\u5165\u5e93";
		    				 }	
	    				 strXML.append("<cell>"+Utils.specialCharForXml(billtype)+"</cell>");
	    			 }else if(j == manunumN){
	    				 String manunum=(al.get(j)== null)? "": al.get(j).toString().trim();
	                     if("judge".equals(judge)){
	    				 if(manunum.indexOf(",")!=-1){
	    					 String[] manunum_s=manunum.split(",");
	    					 strXML.append("<cell>");
	    					 String manunum_="";
	    					 for(int k=0;k<manunum_s.length;k++){
	    						 if(k==0){
	    							 manunum_+=" <a style='text-decoration:underline;cursor:hand;' onclick=opendetail(\""+manunum_s[k]+"\")>"+manunum_s[k]+"</a>";
	    						 }else{
	    							 manunum_+="<span>,</span><a style='text-decoration:underline;cursor:hand;' onclick=opendetail(\""+manunum_s[k]+"\")>"+manunum_s[k]+"</a> "; 
	    						 }
	    					 }
	    					 strXML.append(Utils.specialCharForXml(manunum_));
	    					 strXML.append("</cell>");
	    				 }else{
	    				 strXML.append("<cell>"+Utils.specialCharForXml("<a style='text-decoration:underline;cursor:hand;' onclick=opendetail(\""+manunum+"\")>"+manunum+"</a>")+"</cell>");  
	    				 }
	                     }else{
	                    	 strXML.append("<cell>"+Utils.specialCharForXml(manunum)+"</cell>");
	                     }
	    			 }else if(j == contractnumN){
	    				 String contractnum=(al.get(j)== null)? "": al.get(j).toString().trim();
	    				 if("judge".equals(judge)){
	    				 strXML.append("<cell>"+Utils.specialCharForXml(contractnum+"^openUpd(\""+contractnum+"\")")+"</cell>");  
	    				 }else{
	    					 strXML.append("<cell>"+Utils.specialCharForXml(contractnum)+"</cell>");
	    				 }
	    			 }else{
	                   strXML.append("<cell>"+Utils.specialCharForXml((al.get(j)== null )? "": al.get(j).toString().trim())+"</cell>");
	    			 }
	    		}
	    		 strXML.append("<cell>"+Utils.specialCharForXml(billtypeID)+"</cell>");
	    	}
	    	strXML.append("</row>");
	      }
	    }
	  }
	  strXML.append("</rows>");
			 
	    strXML.append("</metadata>");
	    strXML.append("</root>");
	    return strXML;
   }catch(Exception ex) {System.out.println("PaymentBean-->getOneCheckbook-->error-->strXML:" + strXML);
      	log.writeLog("ERROR","","","SaleConSesBean","getOneCheckbook",ex.getMessage());
      	throw new EJBException(ex.getMessage());
      }
  }

	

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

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
import javax.naming.Context;
import javax.naming.InitialContext;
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

public class PaymentBean {
    public PaymentBean() {

        try {
            Context initial = new InitialContext();

            optSesEJB = new OptSesEJBBean();

            usrPrmSesEJB = new UsrPrmSesEJBBean();
            initial = new InitialContext();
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

				Vector v_usr = (Vector)usrPrmSesEJB.getUsrInf(tenantID,usr_id);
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
							vectorDptcod = (Vector)this.entUsrSes.getDptNumAndNamViaStfNum(tenantID, usr_num);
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
		    Vector v_usr = (Vector) usrPrmSesEJB.getUsrInf(tenantID,usr_id);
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
				vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID,usr_num);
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
	    Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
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
			    memopayer = m.replaceAll("\\\\r");
			    String expenditure = rs.getString("c_expenditure")==null?"":rs.getString("c_expenditure").trim();//用途
				 
				
				resuleStr = "{" 
					+ "\"gesnum\":\""+gesnum+"\""
					+",\"gesnam\":\""+Utils.specialChar(gesnam)+"\""
					+",\"gadate\":\""+gadate+"\""
					+",\"bank\":\""+Utils.specialChar(bank)+"\""
					+",\"amt\":\""+amt+"\""
					+",\"cursys\":\""+Utils.specialChar(cursys)+"\""
					+",\"exrate\":\""+exrate+"\""
					+",\"otheramt\":\""+otheramt+"\""
					+",\"intnalbankfee\":\""+intnalbankfee+"\""
					+",\"realamt\":\""+realamt+"\""
					+",\"remark\":\""+Utils.specialChar(remark)+"\""
					+",\"subnam\":\""+Utils.specialChar(subnam)+"\""
					+",\"subdate\":\""+subdate+"\""
					+",\"regnam\":\""+Utils.specialChar(regnam)+"\""
					+",\"payterms\":\""+payterms+"\""
					+",\"memodate\":\""+memodate+"\""
					+",\"noticedate\":\""+noticedate+"\""
					+",\"memopayer\":\""+Utils.specialChar(memopayer)+"\""
					+",\"expenditure\":\""+Utils.specialChar(expenditure)+"\"}";				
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
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));        //拥有watalltrk权限的用户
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
                        switch (Integer.parseInt(((String) al_Tmp2.get(11).toString().trim()))) {            //状态的国际化语言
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
                        switch (Integer.parseInt(((String) al_Tmp2.get(11).toString().trim()))) {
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
}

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
import common.utils.Thumbnail;
import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.math.RoundingMode;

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
			Vector vcc = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl("DBA",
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
			Vector v = (Vector) this.usrPrmSesEJB	.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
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
          vectorDptcod = (Vector) this.entUsrSes.getDptNumAndNamViaStfNum("",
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
				
					   Vector v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
					  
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
											
											vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID, opernum);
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
    		
    		al_Tmp =(ArrayList)dbManipulation.execSQL(strSql, 14);
    		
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
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", new Character('U'));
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

			Vector vl = (Vector)this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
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
			Vector v = (Vector)this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl("", "watalltrk", new Character('U'));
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
                   Vector v_usr=(Vector)usrPrmSesEJB.getUsrInf(tenantID,usr_id);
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
                              	vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID, usr_num);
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
                    Vector v_usr=(Vector)usrPrmSesEJB.getUsrInf(tenantID,usr_id);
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
                                   		vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID, usr_num);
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
                             Vector v_usr=(Vector)usrPrmSesEJB.getUsrInf(tenantID,usr_id);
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
                                   	vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID, usr_num);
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

}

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
import java.sql.Date;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.List;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;
import java.sql.ResultSet;
import java.math.BigDecimal;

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

}

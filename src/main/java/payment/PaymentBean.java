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

	

}

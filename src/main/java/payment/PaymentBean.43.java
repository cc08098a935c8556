package payment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;
import salecontract.OrderTrack;

import salmng.ExceptionHandle;

import shipment.Gathering;
import trade.earnest.EarnestAmtBean;

public class PaymentBean {

	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null; // 权限控制
	MsgSesEJBBean msgSesEJB = null; // 消息提醒

	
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
										String strcursys = cursys;
										String strnewgethering = newgethering;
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
																				+ cursys + " "+ newgethering+ "!","","", "",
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
	
}

package payment;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import org.apache.commons.lang.StringUtils;

import salmng.ExceptionHandle;

public class PaymentBean {
	static Logger log = new Logger();
	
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
	
	
	
}

package payment;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;

import instock.InstockBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import org.apache.commons.lang.StringUtils;

import salmng.ExceptionHandle;

public class PaymentBean {
    static Logger log = new Logger();
    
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
				        		s=(Object)ls3.get(j);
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

}

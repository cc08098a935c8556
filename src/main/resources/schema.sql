-- 表结构（所有者 DBA）。由 db.properties 的连接在建库时运行。
create schema if not exists DBA;
set schema DBA;

-- 付款申请单
create table if not exists tbt_checkbookh (
  c_checknum varchar(50), c_billtype varchar(10), c_checkdate timestamp, c_splnum varchar(50), c_splnam varchar(200),
  c_amt decimal(16,2), c_bamt decimal(16,2), c_totalamt decimal(16,2), c_operator varchar(50),
  c_applymancod varchar(50), c_status varchar(10), c_manunum varchar(200), c_orderbilltype varchar(10),
  c_cursys varchar(20), c_exrate decimal(16,6), c_payterm timestamp, c_paymode varchar(50), c_bank varchar(200),
  c_bankaccounts varchar(100), c_remark varchar(500), c_addedtaxinvoice varchar(200), c_shipmentnum varchar(200),
  c_accounttype varchar(10), c_badvanceamt decimal(16,2), c_tbaamt decimal(16,2), c_deductfee decimal(16,2),
  c_rmbamt decimal(16,2), c_filename varchar(200), c_accountname varchar(200), c_vouchernum varchar(50),
  c_voucher varchar(500)
);
-- 供应商
create table if not exists tba_splcod (
  c_splnum varchar(50), c_splnam varchar(200), c_opnbnk varchar(200), c_bnkacc varchar(100), c_opnbnkds varchar(200),
  c_bnkaccds varchar(100), c_accountname varchar(200)
);
-- 员工
create table if not exists ta_stfcod (
  c_stfnum varchar(50), c_stfnam varchar(100), c_dptcod varchar(50)
);
-- 部门及其经理（用户名）
create table if not exists ta_dptcod (
  c_dptcod varchar(50), c_dptnam varchar(100), c_manager varchar(100)
);
-- 用户
create table if not exists ta_usr (
  c_usrid varchar(50), c_nam varchar(100), c_active varchar(1), c_stfnum varchar(50), c_dzyflg varchar(1)
);
-- 用户的模块权限
create table if not exists ta_usrmodprm (
  c_usrid varchar(50), c_modnum varchar(50), c_dsp varchar(1), c_dspdpt varchar(1), c_add varchar(1),
  c_upd varchar(1), c_deldpt varchar(1), c_upddpt varchar(1), c_del varchar(1), c_prt varchar(1), c_amtflg varchar(1)
);
-- 系统选项与用户选项
create table if not exists ta_sysopt (
  c_optkey varchar(50), c_optval varchar(200)
);
create table if not exists ta_usropt (
  c_usrid varchar(50), c_optkey varchar(50), c_optval varchar(200)
);
-- 进销存采购订单、外加工单、生产单、出运单
create table if not exists tbs_stockorderh (
  c_stockordernum varchar(50), c_contractnum varchar(50), c_amt decimal(16,2), c_bamt decimal(16,2),
  c_balastatus varchar(10)
);
create table if not exists tbs_machorderh (
  c_machordernum varchar(50), c_contractnum varchar(50), c_amt decimal(16,2), c_bamt decimal(16,2),
  c_balastatus varchar(10)
);
create table if not exists tbt_manufactureh (
  c_manunum varchar(50), c_contractnum varchar(50), c_amt decimal(16,2), c_bamt decimal(16,2),
  c_balastatus varchar(10), c_ex1 varchar(200), c_billdate timestamp, c_splnum varchar(50), c_deladd varchar(200),
  c_shipdate timestamp, c_leavedate timestamp
);
create table if not exists tbt_shipmenth (
  c_shipmentnum varchar(50), c_contractnum varchar(50), c_invoicenum varchar(50), c_status varchar(10),
  c_balastatus varchar(10), c_gescod varchar(50), c_gesnam varchar(200), c_lcamt decimal(16,2),
  c_balaamt decimal(16,2), c_cursys varchar(20), c_exchangerate decimal(16,6), c_exportdate timestamp,
  c_payterms varchar(50), c_remark varchar(500), c_stfnum varchar(50), c_dzynum varchar(50), c_constfnum varchar(50),
  c_constfnam varchar(100), c_baladate timestamp
);
-- 付款申请单明细：所付的入库单
create table if not exists tbt_checkbookd (
  c_checknum varchar(50), c_instocknum varchar(50), c_manunum varchar(50), c_billtype varchar(10),
  c_newbamt decimal(16,2), c_totalamt decimal(16,2), c_notbamt decimal(16,2), c_shipmentnum varchar(200),
  c_shipmentdate timestamp, c_remark varchar(500), c_bamt decimal(16,2), c_addedtaxinvoice varchar(200),
  c_deductfee decimal(16,2)
);
-- 入库单
create table if not exists tbt_instockh (
  c_instocknum varchar(50), c_shipmentdate timestamp, c_amt decimal(16,2), c_manunum varchar(50),
  c_bamt decimal(16,2), c_balastatus varchar(10), c_splnum varchar(50), c_operator varchar(50), c_billdate timestamp,
  c_shipmentnum varchar(200), c_baladate timestamp, c_billtype varchar(10), c_status varchar(10),
  c_remark varchar(500), c_subscription decimal(16,2), c_shipflg varchar(10), c_compnum varchar(50),
  c_exrate decimal(16,6), c_rmbamt decimal(16,2), c_creatdate timestamp
);
create table if not exists tbt_instockd (
  c_instocknum varchar(50), c_goonum varchar(50), c_qty decimal(16,2), c_amt decimal(16,2), c_standard varchar(200),
  c_unit varchar(20), c_price decimal(16,2), c_otherunit varchar(20), c_otherqty decimal(16,2),
  c_otherprice decimal(16,2), c_orseqno integer, c_goonam varchar(200)
);
-- 费用支付申请
create table if not exists tbt_feepayment (
  c_paymentbillnum varchar(50), c_contractnum varchar(50), c_manunum varchar(50), c_shipmentnum varchar(50),
  c_gatheringnam varchar(200), c_applydate date, c_payterm date, c_feename varchar(100), c_paymode varchar(50),
  c_bank varchar(200), c_bankaccounts varchar(100), c_cursys varchar(20), c_exrate decimal(16,6),
  c_payamt decimal(16,2), c_bamt decimal(16,2), c_remark varchar(500), c_status varchar(10),
  c_accounttype varchar(10), c_applymancod varchar(50), c_operatorcod varchar(50), c_operationcod varchar(50),
  c_dptcod varchar(50), c_voucher varchar(500)
);
-- 单据打印模板
create table if not exists ta_document (
  c_documentnum varchar(50), c_documentname varchar(200), c_createman varchar(50), c_createdate timestamp,
  c_edflag varchar(1), c_datasource varchar(50), c_documenturl varchar(500), c_documenttype varchar(20)
);
-- 付款记录
create table if not exists tbt_paymentlist (
  c_listno integer generated by default as identity, c_checknum varchar(50), c_splnum varchar(50),
  c_instocknum varchar(500), c_manunum varchar(200), c_type varchar(10), c_cursys varchar(20), c_amt decimal(16,2),
  c_ex2 decimal(16,2), c_paydate timestamp, c_abfamt decimal(16,2), c_remark varchar(500), c_paymode varchar(50),
  c_shipmentnum varchar(200), c_fornum varchar(50), c_fornam varchar(200), c_contractnum varchar(50),
  c_ex1 varchar(50), c_orderbilltype varchar(10), c_feename varchar(200), c_ex3 varchar(200), c_ex4 varchar(200),
  c_stfnum varchar(50), c_stfnam varchar(100), c_dptcod varchar(50)
);
-- 预付款使用记录
create table if not exists tbt_advanceapplist (
  c_listno varchar(50), c_orlistno integer, c_checknum varchar(50), c_amt decimal(16,2), c_manunum varchar(200),
  c_instocknum varchar(50), c_contractnum varchar(50), c_appdate timestamp, c_bamt decimal(16,2)
);
-- 收款登记单
create table if not exists tbt_gathering_m (
  c_listno integer generated by default as identity, c_type varchar(10), c_status varchar(10), c_gesnum varchar(50),
  c_gesnam varchar(200), c_gadate timestamp, c_bank varchar(100), c_amt decimal(16,2), c_cursys varchar(20),
  c_exrate decimal(16,6), c_otheramt decimal(16,2), c_intnalbankfee decimal(16,2), c_realamt decimal(16,2),
  c_remark varchar(500), c_subnam varchar(50), c_subdate timestamp, c_regnam varchar(100), c_payterms varchar(50),
  c_memodate timestamp, c_noticedate timestamp, c_memopayer varchar(200), c_expenditure varchar(50),
  shipmentnum varchar(200), contractnum varchar(200), c_claim_man varchar(50), c_claim_time timestamp,
  d_gesnum varchar(50), c_voucher varchar(500), c_exrt decimal(16,6), c_settlamt decimal(16,2),
  c_analyse varchar(200), c_settdate timestamp, c_app_man varchar(50), c_app_time timestamp
);
-- 收款明细（G 出货收款，C 费用收款，F 费用单，P 模板）
create table if not exists tbt_gathering (
  c_listno integer generated by default as identity, c_listno_m varchar(50), c_type varchar(10), c_status varchar(10), c_billno varchar(50),
  c_contractnum varchar(200), c_feeno varchar(50), c_orseqno varchar(50), c_gesnum varchar(50),
  c_gesnam varchar(200), c_cursys varchar(20), c_exrate decimal(16,6), c_amt decimal(16,2), c_otheramt decimal(16,2),
  c_intnalbankfee decimal(16,2), c_realamt decimal(16,2), c_payterms varchar(50), c_remark varchar(500),
  c_subnam varchar(50), c_gadate timestamp, c_stfnum varchar(50), c_recordedflg varchar(1), c_settlamt decimal(16,2),
  c_analyse varchar(200), c_settdate timestamp, c_subdate timestamp, c_apportion varchar(2000), c_bamt decimal(16,2)
);
-- 费用单明细
create table if not exists tbt_gatheringd (
  c_seqno varchar(50), c_listno varchar(50), c_feename varchar(100), c_payamt decimal(16,2),
  c_recordedflg varchar(1), c_settlamt decimal(16,2), c_analyse varchar(200), c_settdate timestamp
);
-- 收款计划、出运明细
create table if not exists tbt_gatherplan (
  c_contractnum varchar(50), c_plandate timestamp
);
create table if not exists tbt_shipmentd (
  c_shipmentnum varchar(50), c_contractnum varchar(50)
);
-- 客户、分公司、用户负责的客户
create table if not exists tba_gescod (
  c_gesnum varchar(50), c_gesnam varchar(200), c_reg varchar(50)
);
create table if not exists ta_regset (
  c_regnum varchar(50), c_regnam varchar(100)
);
create table if not exists tba_usrges (
  c_gesnum varchar(50), c_stfnum varchar(50)
);
-- 币种汇率
create table if not exists tba_cursys (
  c_cursys varchar(20), c_exrate decimal(16,6)
);
-- 销售合同
create table if not exists tbt_salecontracth (
  c_contractnum varchar(50), c_gesnam varchar(200), c_amt decimal(16,2), c_retamt decimal(16,2),
  c_redamt decimal(16,2)
);
-- 权限组明细：类别 U 为用户
create table if not exists ta_prmgrpdtl (
  c_prmgrp varchar(50), c_typ varchar(1), c_dtl varchar(50)
);
-- 代码集明细
create table if not exists tba_cdsdtl (
  c_cdsnum varchar(20), c_dtlcod varchar(50), c_dtlnam varchar(200), c_dtlenam varchar(200), c_ord integer
);
-- 模块的列表列设置
create table if not exists ta_modcolprp (
  c_modnum varchar(50), c_coldftnam varchar(100), c_colcurnam varchar(100), c_dsplbl varchar(1), c_ord integer,
  c_qryord integer, c_openflg varchar(1), c_prtflg varchar(1), c_prtord integer, c_sumflg varchar(1),
  c_qryflg varchar(1), c_tblnam varchar(50), c_colnum varchar(50), c_sortflg varchar(1), c_align varchar(10),
  c_inputtyp varchar(1), c_datatyp varchar(1), c_editflg varchar(1), c_length integer, c_dftval varchar(100),
  c_mustflg varchar(1), c_colenam varchar(100), c_cdslstid varchar(20)
);
create table if not exists tba_goocod (
  c_goonum varchar(50), c_goonam varchar(200), c_clsnum varchar(50)
);
create table if not exists tba_goocls (
  c_clsnum varchar(50), c_clsnam varchar(200)
);
-- 生产单明细
create table if not exists tbt_manufactured (
  c_mununum varchar(50), c_seqno integer, c_goonum varchar(50), c_standard varchar(200), c_otherqty decimal(16,2),
  c_otherunit varchar(20)
);
-- 进销存采购入库/退货、外加工入库、领料外发
create table if not exists tbs_stockindepoth (
  c_stockindnum varchar(50), c_recmrk varchar(10), c_amt decimal(16,2), c_bamt decimal(16,2),
  c_balastatus varchar(10), c_stockordnum varchar(50), c_status varchar(10), c_recdat timestamp
);
create table if not exists tbs_machindepoth (
  c_machindnum varchar(50), c_amt decimal(16,2), c_bamt decimal(16,2), c_balastatus varchar(10),
  c_machordnum varchar(50), c_status varchar(10), c_recdat timestamp
);
create table if not exists tbs_drawoutdepoth (
  c_drawoutindnum varchar(50), c_drawtype varchar(10), c_amt decimal(16,2), c_bamt decimal(16,2),
  c_balastatus varchar(10)
);
create table if not exists tbt_feepaymentd (
  c_paymentbillnum varchar(50), c_seqno integer, c_payamt decimal(16,2), c_rmbamt decimal(16,2),
  c_remark varchar(500), c_feename varchar(200)
);
-- 审批流程：登记（审批页面），步骤设置（审批人、审批条件），流转记录（待审批人）
create table if not exists tbt_tradeflowreg (
  c_flowcode varchar(50), c_flownam varchar(100), c_appurl varchar(200)
);
create table if not exists tbt_tradeflowsetting (
  c_flowcode varchar(50), c_flownum varchar(50), c_tacheseqno integer, c_tachename varchar(100),
  c_appman varchar(500), c_appterm varchar(2000)
);
create table if not exists tbt_tradeflowmove (
  c_flowcode varchar(50), c_flownum varchar(50), c_billno varchar(50), c_tacheseqno integer, c_dptcod varchar(50),
  c_tachename varchar(100), c_stfnum varchar(50), c_pendingappman varchar(500), c_movemsg varchar(500),
  c_appstatus varchar(10), c_referdate timestamp, c_flowflag varchar(10)
);
-- 用户消息
create table if not exists ta_msg (
  c_sndtim timestamp, c_level varchar(10), c_sndtype varchar(10), c_sender varchar(50), c_receiver varchar(50),
  c_content varchar(2000), c_url varchar(500), c_billnum varchar(50), c_modnum varchar(50), c_title varchar(200)
);
-- 单据日志
create table if not exists tbt_billcourselist (
  c_billtype varchar(10), c_coursetype varchar(10), c_billno varchar(50), c_operator varchar(50),
  c_content varchar(200), c_date timestamp, c_remark varchar(500)
);
-- 进销存采购验收单
create table if not exists tbs_stockinverifyh (
  c_ordernum varchar(50), c_status varchar(10), c_type varchar(10)
);
-- 审批记录（签核人、签核意见）
create table if not exists tbt_tradeflowappinfo (
  c_billno varchar(50), c_tacheseqno integer, c_appman varchar(50), c_appdec varchar(500), c_appdate timestamp,
  c_appstatus varchar(10)
);
-- 出运单结算记录
create table if not exists tbt_salebalancelist (
  c_shipmentnum varchar(50), c_baladate timestamp, c_balaamt decimal(16,2), c_fee decimal(16,2),
  c_galistno varchar(50), c_remark varchar(500)
);
-- 单据日志、订单跟踪
create table if not exists tbt_billlog (
  c_billno varchar(50), c_billdate timestamp, c_usrid varchar(50), c_action varchar(100), c_remark varchar(500)
);
create table if not exists tbt_ordertrack (
  c_contractnum varchar(50), c_usrid varchar(50), c_action varchar(100), c_content varchar(2000),
  c_trackdate timestamp
);
-- 出口公司
create table if not exists tbt_exportincinfo (
  c_compnum varchar(50), c_compnam varchar(200)
);
-- 增值税发票通知：表头（发票号）、明细（生产单）
create table if not exists tbt_addedtaxinformh (
  c_addedtaxinformnum varchar(50), c_addedtaxinvoice varchar(200)
);
create table if not exists tbt_addedtaxinformd (
  c_addedtaxinformnum varchar(50), c_manunum varchar(50)
);
-- 模块的单号设置：单号读取标志、新单号
create table if not exists ta_billnumse (
  c_modnum varchar(50), c_readflg varchar(1), c_billnum varchar(50)
);
-- 用户可用的审批流程
create table if not exists tbt_tradeflowusr (
  c_flowcode varchar(50), c_flownum varchar(50), c_usrid varchar(50)
);
-- 自定义公式：模块列的小数位数（enter 池）
create table if not exists ts_customformulas (
  c_modnum varchar(50), c_colnum varchar(50), c_decimalplaces integer
);

-- 表结构（所有者 DBA）。由 db.properties 的连接在建库时运行。
create schema if not exists DBA;
set schema DBA;

-- 付款申请单
create table if not exists tbt_checkbookh (
  c_checknum varchar(50), c_billtype varchar(10), c_checkdate timestamp, c_splnum varchar(50),
  c_splnam varchar(200), c_amt decimal(16,2), c_bamt decimal(16,2), c_totalamt decimal(16,2),
  c_operator varchar(50), c_applymancod varchar(50), c_status varchar(10), c_manunum varchar(200),
  c_orderbilltype varchar(10), c_cursys varchar(20), c_exrate decimal(16,6), c_payterm timestamp,
  c_paymode varchar(50), c_bank varchar(200), c_bankaccounts varchar(100), c_remark varchar(500),
  c_addedtaxinvoice varchar(200), c_shipmentnum varchar(200), c_accounttype varchar(10),
  c_deductfee decimal(16,2), c_badvanceamt decimal(16,2), c_tbaamt decimal(16,2), c_rmbamt decimal(16,2),
  c_filename varchar(200), c_accountname varchar(200)
);
-- 供应商
create table if not exists tba_splcod (c_splnum varchar(50), c_splnam varchar(200));
-- 员工
create table if not exists ta_stfcod (c_stfnum varchar(50), c_stfnam varchar(100), c_dptcod varchar(50));
-- 部门及其经理（用户名）
create table if not exists ta_dptcod (c_dptcod varchar(50), c_dptnam varchar(100), c_manager varchar(100));
-- 用户
create table if not exists ta_usr (c_usrid varchar(50), c_nam varchar(100), c_active varchar(1), c_stfnum varchar(50));
-- 用户的模块权限
create table if not exists ta_usrmodprm (c_usrid varchar(50), c_modnum varchar(50), c_dsp varchar(1), c_dspdpt varchar(1));
-- 系统选项与用户选项
create table if not exists ta_sysopt (c_optkey varchar(50), c_optval varchar(200));
create table if not exists ta_usropt (c_usrid varchar(50), c_optkey varchar(50), c_optval varchar(200));
-- 进销存采购订单、外加工单、生产单、出运单
create table if not exists tbs_stockorderh (c_stockordernum varchar(50), c_contractnum varchar(50),
  c_amt decimal(16,2), c_bamt decimal(16,2), c_balastatus varchar(10));
create table if not exists tbs_machorderh (c_machordernum varchar(50), c_contractnum varchar(50),
  c_amt decimal(16,2), c_bamt decimal(16,2), c_balastatus varchar(10));
create table if not exists tbt_manufactureh (c_manunum varchar(50), c_contractnum varchar(50),
  c_amt decimal(16,2), c_bamt decimal(16,2), c_balastatus varchar(10), c_ex1 varchar(200), c_billdate timestamp,
  c_splnum varchar(50), c_deladd varchar(200), c_shipdate timestamp);
create table if not exists tbt_shipmenth (c_shipmentnum varchar(50), c_contractnum varchar(50));
-- 付款申请单明细
create table if not exists tbt_checkbookd (
  c_checknum varchar(50), c_instocknum varchar(50), c_manunum varchar(200), c_totalamt decimal(16,2),
  c_notbamt decimal(16,2), c_newbamt decimal(16,2), c_shipmentnum varchar(200), c_shipmentdate timestamp,
  c_remark varchar(500), c_bamt decimal(16,2), c_billtype varchar(10), c_addedtaxinvoice varchar(200),
  c_deductfee decimal(16,2)
);
-- 入库单（委外加工）及其明细，商品与商品类别
create table if not exists tbt_instockh (
  c_instocknum varchar(50), c_manunum varchar(50), c_splnum varchar(50), c_operator varchar(50),
  c_billdate timestamp, c_shipmentnum varchar(200), c_shipmentdate timestamp, c_baladate timestamp,
  c_amt decimal(16,2), c_billtype varchar(10), c_status varchar(10), c_remark varchar(500),
  c_balastatus varchar(10), c_bamt decimal(16,2), c_subscription decimal(16,2), c_shipflg varchar(10)
);
create table if not exists tbt_instockd (
  c_instocknum varchar(50), c_goonum varchar(50), c_standard varchar(200), c_unit varchar(20),
  c_price decimal(16,2), c_qty decimal(16,2), c_otherunit varchar(20), c_otherqty decimal(16,2),
  c_otherprice decimal(16,2), c_amt decimal(16,2), c_orseqno integer
);
create table if not exists tba_goocod (c_goonum varchar(50), c_goonam varchar(200), c_clsnum varchar(50));
create table if not exists tba_goocls (c_clsnum varchar(50), c_clsnam varchar(200));
-- 生产单明细
create table if not exists tbt_manufactured (
  c_mununum varchar(50), c_seqno integer, c_goonum varchar(50), c_standard varchar(200),
  c_otherqty decimal(16,2), c_otherunit varchar(20)
);
-- 进销存采购入库/退货、外加工入库、领料外发
create table if not exists tbs_stockindepoth (c_stockindnum varchar(50), c_recmrk varchar(10), c_amt decimal(16,2), c_bamt decimal(16,2), c_balastatus varchar(10));
create table if not exists tbs_machindepoth (c_machindnum varchar(50), c_amt decimal(16,2), c_bamt decimal(16,2), c_balastatus varchar(10));
create table if not exists tbs_drawoutdepoth (c_drawoutindnum varchar(50), c_drawtype varchar(10), c_amt decimal(16,2), c_bamt decimal(16,2), c_balastatus varchar(10));
-- 付款记录
create table if not exists tbt_paymentlist (
  c_listno integer, c_splnum varchar(50), c_paydate timestamp, c_amt decimal(16,2), c_remark varchar(500),
  c_instocknum varchar(50), c_checknum varchar(50), c_paymode varchar(50), c_shipmentnum varchar(200),
  c_type varchar(10), c_fornum varchar(50), c_fornam varchar(200), c_cursys varchar(20), c_manunum varchar(200),
  c_contractnum varchar(50), c_ex1 varchar(50), c_ex2 varchar(50), c_orderbilltype varchar(10),
  c_feename varchar(200), c_abfamt decimal(16,2)
);
-- 预付款使用（申请）记录
create table if not exists tbt_advanceapplist (
  c_checknum varchar(50), c_amt decimal(16,2), c_orlistno integer, c_manunum varchar(200),
  c_instocknum varchar(50), c_contractnum varchar(50)
);
-- 货代费用付款单及其明细
create table if not exists tbt_feepayment (
  c_paymentbillnum varchar(50), c_applymancod varchar(50), c_applydate timestamp, c_gatheringnam varchar(200),
  c_paymode varchar(50), c_contractnum varchar(50), c_shipmentnum varchar(200), c_cursys varchar(20),
  c_exrate decimal(16,6), c_operationcod varchar(50), c_dptcod varchar(50), c_bamt decimal(16,2)
);
create table if not exists tbt_feepaymentd (
  c_paymentbillnum varchar(50), c_seqno integer, c_payamt decimal(16,2), c_rmbamt decimal(16,2),
  c_remark varchar(500), c_feename varchar(200)
);
-- 审批流程：登记（审批页面），步骤设置（审批人、审批条件），流转记录（待审批人）
create table if not exists tbt_tradeflowreg (c_flowcode varchar(50), c_flownam varchar(100), c_appurl varchar(200));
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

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
  c_badvanceamt decimal(16,2), c_tbaamt decimal(16,2), c_deductfee decimal(16,2), c_rmbamt decimal(16,2),
  c_filename varchar(200), c_accountname varchar(200), c_vouchernum varchar(50)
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
create table if not exists tbs_stockorderh (c_stockordernum varchar(50), c_contractnum varchar(50));
create table if not exists tbs_machorderh (c_machordernum varchar(50), c_contractnum varchar(50));
create table if not exists tbt_manufactureh (c_manunum varchar(50), c_contractnum varchar(50));
create table if not exists tbt_shipmenth (c_shipmentnum varchar(50), c_contractnum varchar(50));
-- 付款申请单明细：所付的入库单
create table if not exists tbt_checkbookd (c_checknum varchar(50), c_instocknum varchar(50));
-- 入库单
create table if not exists tbt_instockh (c_instocknum varchar(50), c_shipmentdate timestamp, c_amt decimal(16,2));
create table if not exists tbt_instockd (c_instocknum varchar(50), c_goonum varchar(50), c_qty decimal(16,2), c_amt decimal(16,2));
-- 费用支付申请
create table if not exists tbt_feepayment (
  c_paymentbillnum varchar(50), c_contractnum varchar(50), c_manunum varchar(50), c_shipmentnum varchar(50),
  c_gatheringnam varchar(200), c_applydate date, c_payterm date, c_feename varchar(100),
  c_paymode varchar(50), c_bank varchar(200), c_bankaccounts varchar(100), c_cursys varchar(20),
  c_exrate decimal(16,6), c_payamt decimal(16,2), c_bamt decimal(16,2), c_remark varchar(500), c_status varchar(10),
  c_accounttype varchar(10), c_applymancod varchar(50), c_operatorcod varchar(50), c_operationcod varchar(50)
);
-- 权限组明细：c_dtltype 为 U（用户）或 G（下级组）
create table if not exists ta_prmgrpdtl (c_grpnum varchar(50), c_dtltype varchar(1), c_dtlnum varchar(50));
-- 单据打印模板
create table if not exists ta_document (
  c_documentnum varchar(50), c_documentname varchar(200), c_createman varchar(50), c_createdate timestamp,
  c_edflag varchar(1), c_datasource varchar(50), c_documenturl varchar(500), c_documenttype varchar(20)
);

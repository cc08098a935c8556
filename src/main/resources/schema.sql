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
create table if not exists tbt_shipmenth (c_shipmentnum varchar(50), c_contractnum varchar(50), c_gesnam varchar(200));
-- 付款申请单明细：所付的入库单
create table if not exists tbt_checkbookd (
  c_checknum varchar(50), c_instocknum varchar(50), c_manunum varchar(50), c_billtype varchar(10), c_newbamt decimal(16,2)
);
-- 入库单
create table if not exists tbt_instockh (
  c_instocknum varchar(50), c_shipmentdate timestamp, c_amt decimal(16,2), c_manunum varchar(50), c_bamt decimal(16,2),
  c_balastatus varchar(10)
);
create table if not exists tbt_instockd (c_instocknum varchar(50), c_goonum varchar(50), c_qty decimal(16,2), c_amt decimal(16,2));
-- 费用支付申请
create table if not exists tbt_feepayment (
  c_paymentbillnum varchar(50), c_contractnum varchar(50), c_manunum varchar(50), c_shipmentnum varchar(50),
  c_gatheringnam varchar(200), c_applydate date, c_payterm date, c_feename varchar(100),
  c_paymode varchar(50), c_bank varchar(200), c_bankaccounts varchar(100), c_cursys varchar(20),
  c_exrate decimal(16,6), c_payamt decimal(16,2), c_bamt decimal(16,2), c_remark varchar(500), c_status varchar(10),
  c_accounttype varchar(10), c_applymancod varchar(50), c_operatorcod varchar(50), c_operationcod varchar(50)
);
-- 单据打印模板
create table if not exists ta_document (
  c_documentnum varchar(50), c_documentname varchar(200), c_createman varchar(50), c_createdate timestamp,
  c_edflag varchar(1), c_datasource varchar(50), c_documenturl varchar(500), c_documenttype varchar(20)
);
-- 付款记录
create table if not exists tbt_paymentlist (
  c_listno varchar(50), c_checknum varchar(50), c_splnum varchar(50), c_instocknum varchar(500), c_manunum varchar(200),
  c_type varchar(10), c_cursys varchar(20), c_amt decimal(16,2), c_ex2 decimal(16,2), c_paydate timestamp, c_abfamt decimal(16,2)
);
-- 预付款使用记录
create table if not exists tbt_advanceapplist (
  c_listno varchar(50), c_orlistno varchar(50), c_checknum varchar(50), c_amt decimal(16,2)
);
-- 回款登记
create table if not exists tbt_gathering_m (
  c_listno varchar(50), c_type varchar(10), c_status varchar(10), c_gesnum varchar(50), c_gesnam varchar(200),
  c_gadate timestamp, c_bank varchar(200), c_expenditure varchar(50), c_amt decimal(16,2), c_cursys varchar(20),
  c_exrate decimal(16,6), c_otheramt decimal(16,2), c_intnalbankfee decimal(16,2), c_realamt decimal(16,2),
  c_remark varchar(500), c_regnam varchar(100), c_payterms varchar(50), c_memodate timestamp, c_noticedate timestamp,
  c_memopayer varchar(500), c_subnam varchar(50), c_subdate timestamp, c_claim_man varchar(50), c_claim_time timestamp,
  d_gesnum varchar(50), shipmentnum varchar(500), contractnum varchar(500)
);
-- 客户、用户负责的客户
create table if not exists tba_gescod (c_gesnum varchar(50), c_gesnam varchar(200));
create table if not exists tba_usrges (c_stfnum varchar(50), c_gesnum varchar(50));
-- 销售合同
create table if not exists tbt_salecontracth (c_contractnum varchar(50), c_gesnam varchar(200));
-- 权限组明细：c_dtltype 为 U（用户）或 G（下级组）
create table if not exists ta_prmgrpdtl (c_grpnum varchar(50), c_dtltype varchar(1), c_dtlnum varchar(50));
-- 代码集明细
create table if not exists ta_cdsdtl (
  c_cdslstid varchar(20), c_cdsdtlid varchar(50), c_cdsdtlnam varchar(200), c_cdsdtlenam varchar(200), c_ord integer
);
-- 模块表格的列属性
create table if not exists ta_modcolprp (
  c_modnum varchar(50), c_coldftnam varchar(100), c_colcurnam varchar(100), c_dsplbl varchar(1), c_ord integer,
  c_qryord integer, c_openflg varchar(1), c_tblnam varchar(50), c_align varchar(10), c_sortflg varchar(1),
  c_sumflg varchar(1), c_dftval varchar(100), c_colnum varchar(50), c_qryflg varchar(1), c_mustflg varchar(1),
  c_inputtyp varchar(1), c_datatyp varchar(1), c_editflg varchar(1), c_length varchar(10), c_decimal integer,
  c_remark varchar(200), c_colenam varchar(100), c_cdslstid varchar(20)
);

/*
 * Holds one payment request header as plain text fields that a caller fills in through setters and
 * reads back through getters. Nothing is parsed, checked or defaulted here. Amounts, rates and
 * dates stay strings, and any field that was never set is null.
 */
package payment;

/**
 * 付款申请单表头：由调用方填写。
 */
public class CheckbookhBean {
    /**
     * All twenty-six fields are package-private Strings, so classes in package payment can also
     * read or write them without the accessors. Money fields such as totalamt, deductfee, amt and
     * rmbamt, and the rate exrate, are kept as text, so any arithmetic needs the caller to parse
     * them first.
     */
    String checkdate, applymancod, operator, manunum, totalamt, deductfee, badvanceamt, tbaamt, amt, cursys, payterm,
            paymode, bank, bankaccount, remark, splnum, splnam, shipmentnum, addedtaxinvoice, exrate, rmbamt,
            orderbilltype, fileName, accounttype, accountname, checknum;

    /**
     * Getters hand back the stored reference unchanged, with no trimming or formatting. They
     * return null until the matching setter has been called.
     */
    public String getCheckdate() { return checkdate; }
    public String getApplymancod() { return applymancod; }
    public String getOperator() { return operator; }
    public String getManunum() { return manunum; }
    /**
     * setManunum sits among the getters, but like every setter below it simply replaces the field.
     */
    public void setManunum(String manunum) { this.manunum = manunum; }
    public String getTotalamt() { return totalamt; }
    public String getDeductfee() { return deductfee; }
    public String getBadvanceamt() { return badvanceamt; }
    public String getTbaamt() { return tbaamt; }
    public String getAmt() { return amt; }
    public String getCursys() { return cursys; }
    public String getPayterm() { return payterm; }
    public String getPaymode() { return paymode; }
    public String getBank() { return bank; }
    public String getBankaccount() { return bankaccount; }
    public String getRemark() { return remark; }
    public String getSplnum() { return splnum; }
    public String getSplnam() { return splnam; }
    public String getShipmentnum() { return shipmentnum; }
    public String getAddedtaxinvoice() { return addedtaxinvoice; }
    public String getExrate() { return exrate; }
    public String getRmbamt() { return rmbamt; }
    public String getOrderbilltype() { return orderbilltype; }
    public String getFileName() { return fileName; }
    public String getAccounttype() { return accounttype; }
    public String getAccountname() { return accountname; }
    public String getChecknum() { return checknum; }

    /**
     * Setters overwrite without checks, so null, empty or non-numeric text is stored as given.
     * Calling a setter twice keeps only the last value.
     */
    public void setCheckdate(String checkdate) { this.checkdate = checkdate; }
    public void setApplymancod(String applymancod) { this.applymancod = applymancod; }
    public void setOperator(String operator) { this.operator = operator; }
    public void setTotalamt(String totalamt) { this.totalamt = totalamt; }
    public void setDeductfee(String deductfee) { this.deductfee = deductfee; }
    public void setBadvanceamt(String badvanceamt) { this.badvanceamt = badvanceamt; }
    public void setTbaamt(String tbaamt) { this.tbaamt = tbaamt; }
    public void setAmt(String amt) { this.amt = amt; }
    public void setCursys(String cursys) { this.cursys = cursys; }
    public void setPayterm(String payterm) { this.payterm = payterm; }
    public void setPaymode(String paymode) { this.paymode = paymode; }
    public void setBank(String bank) { this.bank = bank; }
    public void setBankaccount(String bankaccount) { this.bankaccount = bankaccount; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setSplnum(String splnum) { this.splnum = splnum; }
    public void setSplnam(String splnam) { this.splnam = splnam; }
    public void setShipmentnum(String shipmentnum) { this.shipmentnum = shipmentnum; }
    public void setAddedtaxinvoice(String addedtaxinvoice) { this.addedtaxinvoice = addedtaxinvoice; }
    public void setExrate(String exrate) { this.exrate = exrate; }
    public void setRmbamt(String rmbamt) { this.rmbamt = rmbamt; }
    public void setOrderbilltype(String orderbilltype) { this.orderbilltype = orderbilltype; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setAccounttype(String accounttype) { this.accounttype = accounttype; }
    public void setAccountname(String accountname) { this.accountname = accountname; }
    public void setChecknum(String checknum) { this.checknum = checknum; }
}

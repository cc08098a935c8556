package payment;

/**
 * 付款申请单表头：由调用方填写。
 */
public class CheckbookhBean {
    String checkdate, applymancod, operator, manunum, totalamt, deductfee, badvanceamt, tbaamt, amt, cursys, payterm,
            paymode, bank, bankaccount, remark, splnum, splnam, shipmentnum, addedtaxinvoice, exrate, rmbamt,
            orderbilltype, fileName, accounttype, accountname, checknum;

    public String getCheckdate() { return checkdate; }
    public String getApplymancod() { return applymancod; }
    public String getOperator() { return operator; }
    public String getManunum() { return manunum; }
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
}

/*
 * Carries one payment-request line for a single stock-in slip, with every value, amounts included,
 * kept as text exactly as filled in from the query row.
 */
package payment;

/**
 * 付款申请单明细的一行（一张入库单）。
 */
public class CheckbookdData {
    /**
     * As filled by InstockBean, totalamt is the slip amount, bamt the amount already paid, notbamt
     * their difference, newbamt the amount to pay this time (initially "0.00") and billtype the
     * slip type ("SIO").
     */
    String checknum, instocknum, manunum, totalamt, notbamt, newbamt, shipmentnum, shipmentdate, remark, bamt, billtype,
            addedtaxinvoice, deductfee;

    /**
     * The getters return the stored text unchanged, or null for a field that was never set.
     */
    public String getInstocknum() { return instocknum; }
    public String getManunum() { return manunum; }
    public String getTotalamt() { return totalamt; }
    public String getNotbamt() { return notbamt; }
    public String getNewbamt() { return newbamt; }
    public String getShipmentnum() { return shipmentnum; }
    public String getShipmentdate() { return shipmentdate; }
    public String getRemark() { return remark; }
    public String getBamt() { return bamt; }
    public String getBilltype() { return billtype; }
    public String getAddedtaxinvoice() { return addedtaxinvoice; }
    public String getDeductfee() { return deductfee; }

    /**
     * The setters store the text as given, with no parsing or checks.
     */
    public void setChecknum(String checknum) { this.checknum = checknum; }
    public void setInstocknum(String instocknum) { this.instocknum = instocknum; }
    public void setManunum(String manunum) { this.manunum = manunum; }
    public void setTotalamt(String totalamt) { this.totalamt = totalamt; }
    public void setNotbamt(String notbamt) { this.notbamt = notbamt; }
    public void setNewbamt(String newbamt) { this.newbamt = newbamt; }
    public void setShipmentnum(String shipmentnum) { this.shipmentnum = shipmentnum; }
    public void setShipmentdate(String shipmentdate) { this.shipmentdate = shipmentdate; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setBamt(String bamt) { this.bamt = bamt; }
    public void setBilltype(String billtype) { this.billtype = billtype; }
    public void setAddedtaxinvoice(String addedtaxinvoice) { this.addedtaxinvoice = addedtaxinvoice; }
    public void setDeductfee(String deductfee) { this.deductfee = deductfee; }
}

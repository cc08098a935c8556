package payment;

/**
 * 付款申请单明细的一行（一张入库单）。
 */
public class CheckbookdData {
    String instocknum, manunum, totalamt, notbamt, newbamt, shipmentnum, shipmentdate, remark, bamt, billtype,
            addedtaxinvoice, deductfee;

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
}

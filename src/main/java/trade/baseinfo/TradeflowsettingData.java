/*
 * One step row, whose package-private fields TradeflowregBean sets directly.
 */
package trade.baseinfo;

/**
 * 审批流程的一个步骤：步骤序号与审批人（用户ID以逗号分隔，"*" 后为附加说明）。
 */
public class TradeflowsettingData {
    String tacheseqno, appman;

    public String getTacheseqno() { return tacheseqno; }
    public String getAppman() { return appman; }
}

/*
 * A step list that TradeflowregBean fills directly through the package-private field.
 */
package trade.baseinfo;

import java.util.Vector;

/**
 * 审批流程的步骤设置：TradeflowsettingData 的列表。
 */
public class TradeflowsettingBean {
    Vector vector = new Vector();

    public Vector getVector() { return vector; }
}

package payment;

import java.util.Vector;

/**
 * 付款申请单明细：CheckbookdData 的列表。
 */
public class CheckbookdBean {
    Vector vector = new Vector();

    public Vector getVector() { return vector; }
}

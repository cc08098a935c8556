/*
 * Holds the lines of one payment request as CheckbookdData objects in a Vector.
 */
package payment;

import java.util.Vector;

import javax.ejb.FinderException;

/**
 * 付款申请单明细：CheckbookdData 的列表。
 */
public class CheckbookdBean {
    Vector vector = new Vector();

    /**
     * Returns the live Vector, so rows added through it, as InstockBean does, land directly in
     * this bean.
     */
    public Vector getVector() { return vector; }
    /** 添加一行（调用方按查找异常处理） */
    public void addRow(CheckbookdData row) throws FinderException { vector.add(row); }
}

package payment;

/**
 * 付款申请单明细行的数据。
 */
public class CheckbookdData {
}

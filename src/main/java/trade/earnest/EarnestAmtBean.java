package trade.earnest;

/**
 * 押金（收款登记与审核中只被构造）。
 */
public class EarnestAmtBean {
}

package trade.baseinfo;

public class TradeflowregBean {
}

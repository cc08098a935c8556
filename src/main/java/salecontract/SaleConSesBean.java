package salecontract;

public class SaleConSesBean {
}

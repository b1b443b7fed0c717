package com.muzhiwan.sdk.pay.domain;

/** Stand-in for the pay SDK's order: what the game sets, and the id that the pay service gives it. */
public class Order {
	private String orderid;
	private String productid;
	private String productname;
	private String extern;
	private int money;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getExtern() {
		return extern;
	}

	public void setExtern(String extern) {
		this.extern = extern;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}

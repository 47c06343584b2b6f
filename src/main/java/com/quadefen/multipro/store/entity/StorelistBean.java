/*
 * Carries a store's name, id and address as public fields.
 */
package com.quadefen.multipro.store.entity;

public class StorelistBean {
	public String storeName;//店铺名称;
	public String storeId;//店铺ID;
	public String storeAddr;//店铺地址;
}

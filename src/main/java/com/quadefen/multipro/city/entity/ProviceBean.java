/*
 * Pairs a province's numeric id and name with a list of CityBean entries. The list field is
 * package-visible and, unlike the id and name, has no setter.
 */
package com.quadefen.multipro.city.entity;

import java.util.ArrayList;

public class ProviceBean {

	private int provinceid;

	private String province;

	ArrayList<CityBean> cities;

	public ArrayList<CityBean> getCities() {
		return cities;
	}

	public String getProvince() {
		return province;
	}

	public int getProvinceid() {
		return provinceid;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setProvinceid(int provinceid) {
		this.provinceid = provinceid;
	}
}

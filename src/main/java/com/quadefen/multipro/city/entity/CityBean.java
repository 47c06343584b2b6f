/*
 * Holds one city's numeric id and name, read and written through plain getters and setters.
 */
package com.quadefen.multipro.city.entity;

public class CityBean {

	private int cityid;

	private String city;

	public String getCity() {
		return city;
	}

	public int getCityid() {
		return cityid;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}
}

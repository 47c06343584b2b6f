/*
 * Holds an area's integer id and its name as a plain mutable pair, set through the constructor or
 * the setters and read back unchanged.
 */
package com.quadefen.multipro.city.entity;

public class AreaBean {
	
	private int areaid;
	
	private String area;
	
	public AreaBean(int areaid, String area) {
		super();
		this.areaid = areaid;
		this.area = area;
	}

	public String getArea() {
		return area;
	}

	public int getAreaid() {
		return areaid;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAreaid(int areaid) {
		this.areaid = areaid;
	}
}

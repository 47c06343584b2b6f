/*
 * Wraps a list of ProviceBean entries behind a getter and setter; the list field stays null until
 * setProvinces is called.
 */
package com.quadefen.multipro.city.entity;

import java.util.ArrayList;

public class Provices {
	
	ArrayList<ProviceBean> provinces;

	public ArrayList<ProviceBean> getProvinces() {
		return provinces;
	}

	public void setProvinces(ArrayList<ProviceBean> provinces) {
		this.provinces = provinces;
	}
	
}

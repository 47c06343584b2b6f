package com.quadefen.multipro.city.entity;

/**
 * One row of the local city table: name, pinyin (its first letter groups the list) and city code.
 */
public class CityDb {

	private String name;

	private String pinyin;

	private String cityCode;

	public CityDb(String name, String cityCode) {
		this.name = name;
		this.cityCode = cityCode;
	}

	public CityDb(String name, String pinyin, String cityCode) {
		this.name = name;
		this.pinyin = pinyin;
		this.cityCode = cityCode;
	}

	public String getName() {
		return name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getCityCode() {
		return cityCode;
	}
}

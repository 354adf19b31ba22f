/*
 * Holds one order as plain fields filled through setters. The order lists read the title, start
 * time, contact name, contact phone and money through the getters.
 */
package com.example.entity;

/**
 * An order (订单) as the server lists them for a guide or a tourist.
 */
public class lives {
	private int id;
	private String title;
	private String starttime;
	private String contactname;
	/**
	 * A long so that a full mobile number fits; Order_Guide_list turns it into a String before
	 * passing it on.
	 */
	private long contactphone;
	/**
	 * A whole-number amount, which the lists show as it is.
	 */
	private int money;
	private String describe;
	private String address;
	private double latitude;
	private double longitude;
	private String endtime;
	private String industry;
	private String city;
	private String guide;
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getContactname() {
		return contactname;
	}
	public void setContactname(String contactname) {
		this.contactname = contactname;
	}
	public long getContactphone() {
		return contactphone;
	}
	public void setContactphone(long contactphone) {
		this.contactphone = contactphone;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setGuide(String guide) {
		this.guide = guide;
	}
}

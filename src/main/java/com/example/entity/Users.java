/*
 * Holds the profile and position of one guide or tourist as plain fields. Every field has a
 * setter, and getters exist only for the fields the screens read back. Login keeps the signed-in
 * user in one of these.
 */
package com.example.entity;

import java.io.Serializable;

/**
 * A guide or a tourist as the server lists them. Serializable, so the map can put one in a Bundle.
 */
public class Users implements Serializable {
	/**
	 * Kept fixed at 1, so copies written into a Bundle read back as the same class as long as the
	 * fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * A long, because phone numbers can exceed int's range; an 11-digit number is already above
	 * 2,147,483,647.
	 */
	private long phone;
	private String username;
	private int age;
	private String sex;
	private String remarks;
	private String authentication;
	private String url;
	private String head;
	private String alias;
	private String city;
	private String label;
	private String state;
	/**
	 * Position as doubles; both stay 0.0 until set.
	 */
	private double longitude;
	private double latitude;
	private String cat;
	private String received;
	private String posted;
	public void setId(int id) {
		this.id = id;
	}
	public long getPhone() {
		return phone;
	}
	public void setPhone(long phone) {
		this.phone = phone;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getAuthentication() {
		return authentication;
	}
	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setState(String state) {
		this.state = state;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setCat(String cat) {
		this.cat = cat;
	}
	public void setReceived(String received) {
		this.received = received;
	}
	public void setPosted(String posted) {
		this.posted = posted;
	}
}

/*
 * Holds one tour listing as plain mutable fields with getters and setters, with no checks or
 * derived values. Guide_tr_pl_list fills each object one field at a time from a server record and
 * reads the fields back when a listing is opened. Strings start as null and numbers as zero until
 * set.
 */
package com.example.entity;

public class tourarrangement {
	/**
	 * Filled from field 15, the last field, of an '@'-separated record and passed on to the detail
	 * screen as "image".
	 */
	private String images;
	/**
	 * Filled from field 2 of the record.
	 */
	private String afternoonpaly;//下午安排
	private int money;
	/**
	 * Kept as a long because the parser reads field 4 with Long.valueOf; a non-numeric value
	 * throws before this setter runs.
	 */
	private long guidepone;//发布者电话号码
	private String url;
	private String title;
	private String hotel;
	private String food;
	private String car;
	/**
	 * Field 10 of the record, stored as raw text; nothing here interprets its value, and the same
	 * goes for hotelyn and foodyn.
	 */
	private String caryn;
	private String hotelyn;
	private String foodyn;
	/**
	 * Parsed from field 0 with Integer.valueOf.
	 */
	private int id;
	private String morningpaly;
	private String twomorningpaly;
	private String twoafternoonpaly;
	/**
	 * The list parser never sets this, so objects built there keep 0.
	 */
	private int state;
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMorningpaly() {
		return morningpaly;
	}
	public void setMorningpaly(String morningpaly) {
		this.morningpaly = morningpaly;
	}
	public String getAfternoonpaly() {
		return afternoonpaly;
	}
	public void setAfternoonpaly(String afternoonpaly) {
		this.afternoonpaly = afternoonpaly;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public long getGuidepone() {
		return guidepone;
	}
	public void setGuidepone(long guidepone) {
		this.guidepone = guidepone;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getHotel() {
		return hotel;
	}
	public void setHotel(String hotel) {
		this.hotel = hotel;
	}
	public String getFood() {
		return food;
	}
	public void setFood(String food) {
		this.food = food;
	}
	public String getCar() {
		return car;
	}
	public void setCar(String car) {
		this.car = car;
	}
	public String getCaryn() {
		return caryn;
	}
	public void setCaryn(String caryn) {
		this.caryn = caryn;
	}
	public String getHotelyn() {
		return hotelyn;
	}
	public void setHotelyn(String hotelyn) {
		this.hotelyn = hotelyn;
	}
	public String getFoodyn() {
		return foodyn;
	}
	public void setFoodyn(String foodyn) {
		this.foodyn = foodyn;
	}
	public String getTwomorningpaly() {
		return twomorningpaly;
	}
	public void setTwomorningpaly(String twomorningpaly) {
		this.twomorningpaly = twomorningpaly;
	}
	public String getTwoafternoonpaly() {
		return twoafternoonpaly;
	}
	public void setTwoafternoonpaly(String twoafternoonpaly) {
		this.twoafternoonpaly = twoafternoonpaly;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
}

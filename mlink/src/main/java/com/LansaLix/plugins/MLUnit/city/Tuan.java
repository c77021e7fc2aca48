/*
 * Plain data holder used as the element type of Shop's tuan list. When Gson decodes a Shop, each
 * element's keys are matched exactly to these field names, because none carry @SerializedName.
 * Getters and setters pass values through unchanged.
 */
package com.LansaLix.plugins.MLUnit.city;

public class Tuan {
	
	protected int ID;
	
	protected String tuanName;
	
	/**
	 * The two prices are independent doubles; nothing here relates them or checks their range.
	 */
	protected double originalPrice;
	
	protected double price;
	
	protected String shopTuanArea;
	
	protected int buyNumbers;
	
	/**
	 * An int here, while Shop keeps its distance as a String, so JSON that supplies text for this
	 * key fails to decode.
	 */
	protected int distance;
	
	protected int isNew;
	
	protected String summary;
	
	protected String tuanDetail;
	
	/**
	 * Both refund fields are ints and stay 0 when the key is absent.
	 */
	protected int expiredRefund;
	
	protected int anyTimeRefund;
	
	/**
	 * Kept as a raw string; no date parsing happens in this class.
	 */
	protected String endTime;
	
	protected String imgUrl;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getTuanName() {
		return tuanName;
	}

	public void setTuanName(String tuanName) {
		this.tuanName = tuanName;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getShopTuanArea() {
		return shopTuanArea;
	}

	public void setShopTuanArea(String shopTuanArea) {
		this.shopTuanArea = shopTuanArea;
	}

	public int getBuyNumbers() {
		return buyNumbers;
	}

	public void setBuyNumbers(int buyNumbers) {
		this.buyNumbers = buyNumbers;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTuanDetail() {
		return tuanDetail;
	}

	public void setTuanDetail(String tuanDetail) {
		this.tuanDetail = tuanDetail;
	}

	public int getExpiredRefund() {
		return expiredRefund;
	}

	public void setExpiredRefund(int expiredRefund) {
		this.expiredRefund = expiredRefund;
	}

	public int getAnyTimeRefund() {
		return anyTimeRefund;
	}

	public void setAnyTimeRefund(int anyTimeRefund) {
		this.anyTimeRefund = anyTimeRefund;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
}

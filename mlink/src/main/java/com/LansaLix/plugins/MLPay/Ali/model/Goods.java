/*
 * Holds one bookable item, either parsed from server JSON or rebuilt locally for order requests,
 * with prices, counts, a time window and the stadium it belongs to. Gson fills the annotated
 * fields by key and the rest by field name. The hour getters cut an HH:mm piece out of the stored
 * time strings, and compareTo orders items by stadium id so that items of one stadium end up
 * together.
 */
package com.LansaLix.plugins.MLPay.Ali.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Goods implements Serializable, Comparable<Goods> {
	private static final long serialVersionUID = 6990564082581982224L;
	
	/**
	 * Gson matches each annotated name as one whole key, so a dotted name like this one binds only
	 * a JSON key spelled with the dot, not a field inside a nested object.
	 */
	@SerializedName("more_info")
	private String more;
	@SerializedName("goodsType.id")
	private String goodsTypeId;
	@SerializedName("id")
	private long goodsId;
	@SerializedName("shop.id")
	private long shopId;
	@SerializedName("goodsType.imgUrl_attachment.attachmentPath")
	private String imgUrl;
	@SerializedName("stadium.stadiumName")
	private String stadiumName;
	@SerializedName("stadium.id")
	private long stadiumId;

	/**
	 * 场地费以外的费用
	 */
	private float addSettleSum;
	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public String getGoodsTypeId() {
		return goodsTypeId;
	}

	public void setGoodsTypeId(String goodsTypeId) {
		this.goodsTypeId = goodsTypeId;
	}

	public float getAddSettleSum() {
		return addSettleSum;
	}

	public void setAddSettleSum(float addSettleSum) {
		this.addSettleSum = addSettleSum;
	}

	// number of Goods instances created
	static int i;
	private String date;
	private String name;
	private float price;
	private float realPrice;
	private int remainNum;
	private int reverseNum;
	private String remark;
	private int stopNum;
	private String timeFrom;
	private String timeTo;
	private int totalNum;
	
	private boolean isSelect;
	
	public static long getSerialversionuid() {
		return 6990564082581982224L;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	/**
	 * Gson uses this no-argument constructor when it builds a Goods, so parsed items raise the
	 * counter as well as the copies made in UserOrder.Add.convert.
	 */
	public Goods() {
		super();
		Goods.i++;
	}
	public String getDate() {
		return date;
	}
	public long getGoodsId() {
		return goodsId;
	}
	public String getName() {
		return name;
	}
	public float getPrice() {
		return price;
	}
	public float getRealPrice() {
		return realPrice;
	}
	public int getRemainNum() {
		return remainNum;
	}
	public String getRemark() {
		return remark;
	}
	public long getShopId() {
		return shopId;
	}
	public int getStopNum() {
		return stopNum;
	}
	public String getTimeFrom() {
		return timeFrom;
	}
	public String getTimeTo() {
		return timeTo;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setGoodsId(long goodId) {
		this.goodsId = goodId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public void setRealPrice(float realPrice) {
		this.realPrice = realPrice;
	}
	public void setRemainNum(int remainNum) {
		this.remainNum = remainNum;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setShopId(long shopId) {
		this.shopId = shopId;
	}
	public void setStopNum(int stopNum) {
		this.stopNum = stopNum;
	}
	public void setTimeFrom(String timeFrom) {
		this.timeFrom = timeFrom;
	}
	public void setTimeTo(String timeTo) {
		this.timeTo = timeTo;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public int getReverseNum() {
		return reverseNum;
	}
	public void setReverseNum(int reverseNum) {
		this.reverseNum = reverseNum;
	}
	
	public String getTimeFromHour(){
		// A non-empty value needs at least 16 characters or substring throws. For a value shaped
		// like yyyy-MM-dd HH:mm:ss, this returns characters 11 to 15, the HH:mm part. Null or
		// empty gives an empty string.
		return timeFrom != null && timeFrom.length()>0 ? timeFrom.substring(11, 16) : "";
	}
	
	public String getTimeToHour(){
		return timeTo != null && timeTo.length()>0 ? timeTo.substring(11, 16) : "";
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	public String getStadiumName() {
		return stadiumName;
	}
	public void setStadiumName(String stadiumName) {
		this.stadiumName = stadiumName;
	}
	public long getStadiumId() {
		return stadiumId;
	}
	public void setStadiumId(long stadiumId) {
		this.stadiumId = stadiumId;
	}
	@Override
	public int compareTo(Goods another) {
		// Comparing explicitly avoids the overflow that subtracting the long ids and casting to
		// int could cause. Items with the same stadium id compare as 0, whatever their other
		// fields hold.
		return this.stadiumId<another.stadiumId?-1:(this.stadiumId>another.stadiumId?1:0);
		
	}
}

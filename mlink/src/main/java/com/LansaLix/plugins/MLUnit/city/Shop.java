/*
 * Holds one shop record decoded by Gson; SearchDictionary's callBack parses the response's "data"
 * array into these and reads only the shop name. Fields annotated with @SerializedName take their
 * value from that JSON key; the rest match by field name. The nested lists are decoded element by
 * element into their declared types. Each data field has a plain getter and setter that store and
 * return values with no checks or copies.
 */
package com.LansaLix.plugins.MLUnit.city;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Shop implements Serializable {

	/**
	 * A fixed stream identifier for Java serialization; writing a Shop also requires every element
	 * in its non-null lists to be serializable.
	 */
	private static final long serialVersionUID = -8111168260595914300L;

	@SerializedName("id")
	protected int ID;
	
	@SerializedName("name")
	protected String shopName;
	
	@SerializedName("rate")
	protected String ratings;
	
	/**
	 * Not annotated, so it is read from the key "personCons".
	 */
	protected double personCons;
	
	/**
	 * Gson uses the whole annotation string, dot included, as a single key at this object's level;
	 * the same holds for the other dotted names below.
	 */
	@SerializedName("cate.cateName")
	protected String shopCate;
	
	@SerializedName("area.area")
	protected String shopArea;
	
	@SerializedName("views")
	protected String shopViews;
	
	protected int supportCard;
	
	/**
	 * Primitive fields keep 0 when their key is absent from the JSON, and object fields stay null.
	 */
	@SerializedName("supportYouhui.id")
	protected int supportYouhui;
	
	protected int supportTuan;
	
	/**
	 * Filled from the key "version", not from a key named distance.
	 */
	@SerializedName("version")
	protected String distance;
	
	@SerializedName("img_attachment.attachmentPath")
	protected String imgUrl;
	
	@SerializedName("isFree.id")
	protected int isFree;

	/**
	 * x reads "lat" and y reads "lng"; both are kept as strings, not numbers.
	 */
	@SerializedName("lat")
	protected String x;
	
	@SerializedName("lng")
	protected String y;
	
	protected String eny;
	
	protected String address;
	
	protected String phone;
	
	protected String detail;
	
	protected String areaText;
	
	protected String recKeyword;
	
	protected String project;
	
	protected String bkNum;
	
	/**
	 * Each element is decoded as a Tuan by its field names; the list is null when the key is
	 * missing.
	 */
	protected List<Tuan> tuan;
	
	protected List<ShopImgs> shopImgs;
	
	protected List<ShopReviews> shopReviews;
	
	protected List<ShopCheckins> shopCheckins;
	
	protected List<ShopGoodsTypes> shopGoodsTypes;

	protected List<ShopItem> shopItems;
	
	public int getIsFree() {
		return isFree;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public List<ShopGoodsTypes> getShopGoodsTypes() {
		return shopGoodsTypes;
	}

	public void setShopGoodsTypes(List<ShopGoodsTypes> shopGoodsTypes) {
		this.shopGoodsTypes = shopGoodsTypes;
	}

	public String getBkNum() {
		return bkNum;
	}

	public void setBkNum(String bkNum) {
		this.bkNum = bkNum;
	}

	public List<ShopCheckins> getShopCheckins() {
		return shopCheckins;
	}

	public void setShopCheckins(List<ShopCheckins> shopCheckins) {
		this.shopCheckins = shopCheckins;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getRecKeyword() {
		return recKeyword;
	}

	public void setRecKeyword(String recKeyword) {
		this.recKeyword = recKeyword;
	}

	public List<ShopImgs> getShopImgs() {
		return shopImgs;
	}

	public void setShopImgs(List<ShopImgs> shopImgs) {
		this.shopImgs = shopImgs;
	}

	public List<ShopReviews> getShopReviews() {
		return shopReviews;
	}

	public void setShopReviews(List<ShopReviews> shopReviews) {
		this.shopReviews = shopReviews;
	}

	public String getAreaText() {
		return areaText;
	}

	public void setAreaText(String areaText) {
		this.areaText = areaText;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getEny() {
		return eny;
	}

	public void setEny(String eny) {
		this.eny = eny;
	}

	public List<Tuan> getTuan() {
		return tuan;
	}

	public void setTuan(List<Tuan> tuan) {
		this.tuan = tuan;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getRatings() {
		return ratings;
	}

	public void setRatings(String ratings) {
		this.ratings = ratings;
	}

	public double getPersonCons() {
		return personCons;
	}

	public void setPersonCons(double personCons) {
		this.personCons = personCons;
	}

	public String getShopCate() {
		return shopCate;
	}

	public void setShopCate(String shopCate) {
		this.shopCate = shopCate;
	}

	public String getShopArea() {
		return shopArea;
	}

	public void setShopArea(String shopArea) {
		this.shopArea = shopArea;
	}

	public String getShopViews() {
		return shopViews;
	}

	public void setShopViews(String shopViews) {
		this.shopViews = shopViews;
	}

	public int getSupportCard() {
		return supportCard;
	}

	public void setSupportCard(int supportCard) {
		this.supportCard = supportCard;
	}

	public int getSupportYouhui() {
		return supportYouhui;
	}

	public void setSupportYouhui(int supportYouhui) {
		this.supportYouhui = supportYouhui;
	}

	public int getSupportTuan() {
		return supportTuan;
	}

	public void setSupportTuan(int supportTuan) {
		this.supportTuan = supportTuan;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public List<ShopItem> getShopItems() {
		return shopItems;
	}

	/**
	 * Stores the given list itself, so later changes by the caller show through getShopItems.
	 */
	public void setShopItems(List<ShopItem> shopItem) {
		this.shopItems = shopItem;
	}
}

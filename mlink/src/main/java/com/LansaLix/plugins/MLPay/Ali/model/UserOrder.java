/*
 * Models a placed order as the server returns it, with shop, buyer, status, payment and line-item
 * data, and derives from it the smaller Add payload used to submit an order. Annotated fields are
 * bound by Gson to whole keys and the rest by field name. Money amounts are kept as strings and
 * are not parsed here. Add.convert walks the order's items and, for each one, builds a request
 * item that carries the goods id and count plus a fresh Goods with the item's name, real price,
 * time window and date.
 */
package com.LansaLix.plugins.MLPay.Ali.model;

import com.LansaLix.plugins.MLPay.Ali.AlipayWrapper;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserOrder implements Serializable {
	
	/**
	 * Request-side shape of an order: the buyer id, the shop goods type id, and one
	 * UserOrderItem.Add per line.
	 */
	public static class Add implements Serializable {
		private static final long serialVersionUID = -3750608567314119544L;
		
		private long userId;
		private long shopGoodTypeId;
		private List<UserOrderItem.Add> orderItem;
		
		public long getUserId() {
			return userId;
		}
		public void setUserId(long user) {
			this.userId = user;
		}
		public long getShopGoodTypeId() {
			return shopGoodTypeId;
		}
		public void setShopGoodTypeId(long shopGoodType) {
			this.shopGoodTypeId = shopGoodType;
		}
		public List<UserOrderItem.Add> getOrderItem() {
			return orderItem;
		}
		public void setOrderItem(List<UserOrderItem.Add> orderItem) {
			this.orderItem = orderItem;
		}
		
		/**
		 * Builds a payload from a fetched order and only reads the input. AlipayWrapper.userID
		 * must hold a decimal long, else Long.parseLong throws NumberFormatException.
		 * getOrderItems() must be non-null, else the loop throws NullPointerException. An empty
		 * item list gives a payload with an empty list.
		 */
		public static Add convert(UserOrder userOrder){
			Add add = new Add();
			
			add.setShopGoodTypeId(userOrder.getShopwGoodsTypeId());
			add.setUserId(Long.parseLong(AlipayWrapper.userID));
			// The list is created before the loop so each item can be appended through
			// getOrderItem(). Items keep the order of the source list.
			add.setOrderItem(new ArrayList<UserOrderItem.Add>());
			
			for(UserOrderItem uoi : userOrder.getOrderItems()){
				UserOrderItem.Add i = new UserOrderItem.Add();
				i.setCount(uoi.getCount());
				i.setGoods(uoi.getGoodsId());
				
				// Only the id, name, real price, times and date are copied. Price, counts, shop
				// and stadium ids stay at 0 or null, and each new Goods raises Goods.i.
				Goods g = new Goods();
				g.setGoodsId(uoi.getGoodsId());
				g.setName(uoi.getGoodsName());
				g.setRealPrice(uoi.getRealPrice());
				g.setTimeFrom(uoi.getGoodsTimeFrom());
				g.setTimeTo(uoi.getGoodsTimeTo());
				g.setDate(uoi.getGoodsDate());
				
				i.setGoodsObject(g);
				add.getOrderItem().add(i);
			}
			
			return add;
		}
	}
	
	private static final long serialVersionUID = -8036492557511689555L;
	/**
	 * A dotted name here matches only a JSON key spelled with the dots, since Gson treats it as
	 * one whole key.
	 */
	@SerializedName("id")
	private long orderId;
	@SerializedName("shop.address")
	private String shopaddress;
	@SerializedName("isComment.id")
	private String isCommentid;
	private String exchangeCode;
	@SerializedName("shop.id")
	private String shopid;
	private String payTime;
	private String usesTime;
	/**
	 * Use is held twice: isUsedStatus takes a numeric id and isUsed a yes-or-no flag, each from
	 * its own key.
	 */
	@SerializedName("isUsed.id")
	private int isUsedStatus;
	@SerializedName("shopGoodTypeId.id")
	private long shopwGoodsTypeId;
	@SerializedName("shopGoodTypeId.name")
	private String shopGoodsTypeName;
	@SerializedName("shopGoodTypeId.shop.name")
	private String shopName;

	private String orderNum;
	private String personNum;
	/**
	 * Stored as a string, like the pay amounts below, so callers must parse it before any
	 * arithmetic.
	 */
	private String totalSum;
	@SerializedName("shopGoodTypeId.multiPlayer.id")
	private int multiPlayer;
	@SerializedName("status.id")
	private int status;
	@SerializedName("status.statusName")
	private String statusName;
	private String orderNumber;
	private String orderTime;
	@SerializedName("userId.name")
	private String userIdname;
	@SerializedName("userId.phone")
	private String userPhone;
	@SerializedName("userId.userName")
	private String uesrIdUserName;
	@SerializedName("isUsed.yesorNo")
	private boolean isUsed;
	/**
	 * This is the source list for Add.convert. It stays null until it is set or parsed, and
	 * convert needs it to be non-null.
	 */
	private List<UserOrderItem> orderItems;
	@SerializedName("isPay.id")
	private String isPay;
	
	private String payType;
	private String paySum;
	private String originalSum;
	private String subsidySum;
	
	
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getPaySum() {
		return paySum;
	}
	public void setPaySum(String paySum) {
		this.paySum = paySum;
	}
	public String getOriginalSum() {
		return originalSum;
	}
	public void setOriginalSum(String originalSum) {
		this.originalSum = originalSum;
	}
	public String getSubsidySum() {
		return subsidySum;
	}
	public void setSubsidySum(String subsidySum) {
		this.subsidySum = subsidySum;
	}
	public String getShopaddress() {
		return shopaddress;
	}
	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
	}
	public String getIsCommentid() {
		return isCommentid;
	}
	public void setIsCommentid(String isCommentid) {
		this.isCommentid = isCommentid;
	}
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public long getOrderId() {
		return orderId;
	}
	public int getMultiPlayer() {
		return multiPlayer;
	}
	public void setMultiPlayer(int multiPlayer) {
		this.multiPlayer = multiPlayer;
	}
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public long getShopwGoodsTypeId() {
		return shopwGoodsTypeId;
	}
	public void setShopwGoodsTypeId(long shopwGoodsTypeId) {
		this.shopwGoodsTypeId = shopwGoodsTypeId;
	}
	public String getShopGoodsTypeName() {
		return shopGoodsTypeName;
	}
	public void setShopGoodsTypeName(String shopGoodsTypeName) {
		this.shopGoodsTypeName = shopGoodsTypeName;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getPersonNum() {
		return personNum;
	}
	public void setPersonNum(String personNum) {
		this.personNum = personNum;
	}
	public String getTotalSum() {
		return totalSum;
	}
	public void setTotalSum(String totalSum) {
		this.totalSum = totalSum;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getExchangeCode() {
		return exchangeCode;
	}
	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public int getIsUsedStatus() {
		return isUsedStatus;
	}
	public void setIsUsedStatus(int isUsedStatus) {
		this.isUsedStatus = isUsedStatus;
	}
	public String getUsesTime() {
		return usesTime;
	}
	public void setUsesTime(String usesTime) {
		this.usesTime = usesTime;
	}
	public List<UserOrderItem> getOrderItems() {
		return orderItems;
	}
	public void setOrderItems(List<UserOrderItem> orderItems) {
		this.orderItems = orderItems;
	}
	public boolean isUsed() {
		return isUsed;
	}
	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}
	public String getUesrIdUserName() {
		return uesrIdUserName;
	}
	public void setUesrIdUserName(String uesrIdUserName) {
		this.uesrIdUserName = uesrIdUserName;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public String getUserIdname() {
		return userIdname;
	}
	public void setUserIdname(String userIdname) {
		this.userIdname = userIdname;
	}
	/**
	 * Returns a copy of the serialVersionUID literal rather than reading the field, so both must
	 * change together.
	 */
	public static long getSerialversionuid() {
		return -8036492557511689555L;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getIsPay() {
		return isPay;
	}
	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}
}

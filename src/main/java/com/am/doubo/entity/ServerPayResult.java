/*
 * Holds the fields of one payment order record as plain mutable fields, with a getter and setter
 * per field that store or return the value unchanged. Nothing links the fields to each other:
 * price, coin and coinShare are set independently, and no method computes one from another. With
 * the implicit no-argument constructor, String and Object fields start null, int fields 0 and
 * double fields 0.0.
 */
package com.am.doubo.entity;

public class ServerPayResult {

    private String orderType;
    private String createtime;
    private Object backUrl;
    /**
     * The order id is a String, whereas userId and coinId are ints, so the two kinds of id cannot
     * be compared or swapped without conversion.
     */
    private String id;
    /**
     * orderStatus is a primitive int, so an order whose status was never set reads as 0.
     */
    private int orderStatus;
    /**
     * Amounts are held as double values, and one that was never set reads as 0.0.
     */
    private double price;
    private double coinShare;
    private String userIcon;
    /**
     * The redperson fields and the VIP start and end times are typed Object, so callers must check
     * the runtime type before casting them.
     */
    private Object redpersonId;
    private Object redpersonName;
    private Object vipStartTime;
    private Object vipEndTime;
    private double coin;
    private Object redpersonIcon;
    private int coinId;
    private int userId;
    private String channel;
    private String userName;
    private String payNum;

    public Object getBackUrl() {
        return backUrl;
    }

    public String getChannel() {
        return channel;
    }

    public double getCoin() {
        return coin;
    }

    public int getCoinId() {
        return coinId;
    }

    public double getCoinShare() {
        return coinShare;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getId() {
        return id;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayNum() {
        return payNum;
    }

    public double getPrice() {
        return price;
    }

    public Object getRedpersonIcon() {
        return redpersonIcon;
    }

    public Object getRedpersonId() {
        return redpersonId;
    }

    public Object getRedpersonName() {
        return redpersonName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Object getVipEndTime() {
        return vipEndTime;
    }

    public Object getVipStartTime() {
        return vipStartTime;
    }

    public void setBackUrl(Object backUrl) {
        this.backUrl = backUrl;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public void setCoinId(int coinId) {
        this.coinId = coinId;
    }

    public void setCoinShare(double coinShare) {
        this.coinShare = coinShare;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    /**
     * Stores the amount as given, accepting negative or NaN values because the setter performs no
     * checks.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setRedpersonIcon(Object redpersonIcon) {
        this.redpersonIcon = redpersonIcon;
    }

    public void setRedpersonId(Object redpersonId) {
        this.redpersonId = redpersonId;
    }

    public void setRedpersonName(Object redpersonName) {
        this.redpersonName = redpersonName;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVipEndTime(Object vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setVipStartTime(Object vipStartTime) {
        this.vipStartTime = vipStartTime;
    }
}

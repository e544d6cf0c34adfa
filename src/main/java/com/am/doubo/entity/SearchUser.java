/*
 * Holds one user's profile, account and counter values as plain mutable fields. Each field has a
 * matching getter and setter that store or return the value unchanged, with no checks, conversion
 * or shared state. The class declares no constructor, so the implicit no-argument one leaves
 * reference fields null and int fields 0 until setters run. Several fields are typed as Object, so
 * whatever a caller sets is kept as is and any reader must cast it.
 */
package com.am.doubo.entity;

public class SearchUser {

    /**
     * Primitive int fields such as id and the counters can never be null. An unset one reads as 0,
     * so a real 0 cannot be told apart from a value that was never set.
     */
    private int id;
    private String phone;
    private String passwd;
    private String imPwd;
    private String icoUrl;
    private String nickName;
    /**
     * Age is a boxed Integer, unlike the int counters, so it may stay null. Unboxing getAge() into
     * an int while it is null throws NullPointerException.
     */
    private Integer age;
    private String sign;
    private int isVIP;
    private int flowerCount;
    private String registerTime;
    private int beAttentionedCount;
    private int attentionCount;
    private int uploadCount;
    private String status;
    /**
     * The fields from here through praisedCountSum are declared as Object, so their getters give
     * no type information. A reader has to check the runtime type before casting, or a
     * ClassCastException follows.
     */
    private Object lastLogin;
    private Object registerLat;
    private Object registerLng;
    private Object lastLoginFrom;
    private Object lastLogout;
    private Object praisedCount;
    private Object praisedCountSum;
    private String sex;
    /**
     * isAttention is an Object while isBothAttention below is a String, so the two are read back
     * differently and are set independently of each other.
     */
    private Object isAttention;
    private Object birthday;
    /**
     * willNumber, like age, is a boxed Integer and may be null, so unboxing it needs a null check
     * first.
     */
    private Integer willNumber;
    private String isBothAttention;
    private String areaCode;

    public Integer getAge() {
        return age;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getBeAttentionedCount() {
        return beAttentionedCount;
    }

    public Object getBirthday() {
        return birthday;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public int getId() {
        return id;
    }

    public String getImPwd() {
        return imPwd;
    }

    public Object getIsAttention() {
        return isAttention;
    }

    public String getIsBothAttention() {
        return isBothAttention;
    }

    public int getIsVIP() {
        return isVIP;
    }

    public Object getLastLogin() {
        return lastLogin;
    }

    public Object getLastLoginFrom() {
        return lastLoginFrom;
    }

    public Object getLastLogout() {
        return lastLogout;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Returns the stored reference itself. setPasswd likewise keeps whatever String it is given,
     * with no validation or transformation.
     */
    public String getPasswd() {
        return passwd;
    }

    public String getPhone() {
        return phone;
    }

    public Object getPraisedCount() {
        return praisedCount;
    }

    public Object getPraisedCountSum() {
        return praisedCountSum;
    }

    public Object getRegisterLat() {
        return registerLat;
    }

    public Object getRegisterLng() {
        return registerLng;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getStatus() {
        return status;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public Integer getWillNumber() {
        return willNumber;
    }

    /**
     * Setters assign directly with no range or null checks. For example, setAge(-1) or
     * setAge(null) is stored exactly as passed.
     */
    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setBeAttentionedCount(int beAttentionedCount) {
        this.beAttentionedCount = beAttentionedCount;
    }

    public void setBirthday(Object birthday) {
        this.birthday = birthday;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImPwd(String imPwd) {
        this.imPwd = imPwd;
    }

    public void setIsAttention(Object isAttention) {
        this.isAttention = isAttention;
    }

    public void setIsBothAttention(String isBothAttention) {
        this.isBothAttention = isBothAttention;
    }

    public void setIsVIP(int isVIP) {
        this.isVIP = isVIP;
    }

    public void setLastLogin(Object lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setLastLoginFrom(Object lastLoginFrom) {
        this.lastLoginFrom = lastLoginFrom;
    }

    public void setLastLogout(Object lastLogout) {
        this.lastLogout = lastLogout;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPraisedCount(Object praisedCount) {
        this.praisedCount = praisedCount;
    }

    public void setPraisedCountSum(Object praisedCountSum) {
        this.praisedCountSum = praisedCountSum;
    }

    public void setRegisterLat(Object registerLat) {
        this.registerLat = registerLat;
    }

    public void setRegisterLng(Object registerLng) {
        this.registerLng = registerLng;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public void setWillNumber(Integer willNumber) {
        this.willNumber = willNumber;
    }
}

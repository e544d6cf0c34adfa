/*
 * Holds one user's profile record as a mutable bean and lets it pass between Android components by
 * flattening it into a Parcel and rebuilding it from one. writeToParcel and the Parcel constructor
 * visit the same fields in the same fixed sequence, which differs from the declaration order, and
 * CREATOR hands each incoming Parcel to that constructor. Boxed number fields are written as a
 * one-byte presence flag, followed by the value only when the flag is 1, so a null survives the
 * round trip. String fields go through writeString and readString, which carry null themselves.
 * Any field that is added or reordered must be changed identically in both methods.
 */
package com.am.doubo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {

    /**
     * Every numeric field is a wrapper type rather than a primitive, so an unset value stays null
     * instead of 0; writeToParcel and the Parcel constructor keep that distinction with a flag
     * byte per field.
     */
    private Integer age;
    private String areaCode;
    private Integer attentionCount;
    private Integer beAttentionedCount;
    private String birthday;
    private Double coin;
    private Double coinShare;
    private String country;
    private Integer flowerCount;
    private String icoUrl;
    private Integer id;
    private Integer income;
    private Integer isAdmin;
    private String isAttention;
    private String isBothAttention;
    private Integer isCompanyer;
    private Integer isVIP;
    private String lastLogin;
    private String lastLoginFrom;
    private String lastLogout;
    private String nickName;
    private String passwd;
    private String phone;
    private String praisedCountSum;
    private Integer redPerson;
    private Double registerLat;
    private Double registerLng;
    private String registerTime;
    private String sex;
    private String sign;
    private String star;
    private String status;
    private Integer uploadCount;
    private Integer willNumber;

    /**
     * Numeric getters return the wrapper and may return null; assigning the result directly to an
     * int or double unboxes it and throws NullPointerException when the field was never set or
     * arrived as null.
     */
    public Integer getAge() {
        return age;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public Integer getAttentionCount() {
        return attentionCount;
    }

    public Integer getBeAttentionedCount() {
        return beAttentionedCount;
    }

    public String getBirthday() {
        return birthday;
    }

    public Double getCoin() {
        return coin;
    }

    public Double getCoinShare() {
        return coinShare;
    }

    public String getCountry() {
        return country;
    }

    public Integer getFlowerCount() {
        return flowerCount;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIncome() {
        return income;
    }

    public Integer getIsAdmin() {
        return isAdmin;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public String getIsBothAttention() {
        return isBothAttention;
    }

    public Integer getIsCompanyer() {
        return isCompanyer;
    }

    public Integer getIsVIP() {
        return isVIP;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getLastLoginFrom() {
        return lastLoginFrom;
    }

    public String getLastLogout() {
        return lastLogout;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getPhone() {
        return phone;
    }

    public String getPraisedCountSum() {
        return praisedCountSum;
    }

    public Integer getRedPerson() {
        return redPerson;
    }

    public Double getRegisterLat() {
        return registerLat;
    }

    public Double getRegisterLng() {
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

    public String getStar() {
        return star;
    }

    public String getStatus() {
        return status;
    }

    public Integer getUploadCount() {
        return uploadCount;
    }

    public Integer getWillNumber() {
        return willNumber;
    }


    /**
     * Setters store the argument exactly as given, with no checks, so null is accepted and is
     * later parceled as an absent value.
     */
    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAttentionCount(Integer attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setBeAttentionedCount(Integer beAttentionedCount) {
        this.beAttentionedCount = beAttentionedCount;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCoin(Double coin) {
        this.coin = coin;
    }

    public void setCoinShare(Double coinShare) {
        this.coinShare = coinShare;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFlowerCount(Integer flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIncome(Integer income) {
        this.income = income;
    }

    public void setIsAdmin(Integer isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public void setIsBothAttention(String isBothAttention) {
        this.isBothAttention = isBothAttention;
    }

    public void setIsCompanyer(Integer isCompanyer) {
        this.isCompanyer = isCompanyer;
    }

    public void setIsVIP(Integer isVIP) {
        this.isVIP = isVIP;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setLastLoginFrom(String lastLoginFrom) {
        this.lastLoginFrom = lastLoginFrom;
    }

    public void setLastLogout(String lastLogout) {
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

    public void setPraisedCountSum(String praisedCountSum) {
        this.praisedCountSum = praisedCountSum;
    }

    public void setRedPerson(Integer redPerson) {
        this.redPerson = redPerson;
    }

    public void setRegisterLat(Double registerLat) {
        this.registerLat = registerLat;
    }

    public void setRegisterLng(Double registerLng) {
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

    public void setStar(String star) {
        this.star = star;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUploadCount(Integer uploadCount) {
        this.uploadCount = uploadCount;
    }

    public void setWillNumber(Integer willNumber) {
        this.willNumber = willNumber;
    }


    @Override
    public int describeContents() {
        // Returning 0 declares that the parceled form contains no file descriptors; none of the
        // fields written below is one.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the nullable-int pattern: write byte 0 and nothing else for null, or byte 1
        // followed by the int. With id = 7 the parcel gets 1 then 7; with id null it gets only 0,
        // and the reader sees 0 and skips readInt, so both sides stay aligned.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.id);
        }
        // Strings need no flag because writeString records null itself and readString returns it
        // as null.
        dest.writeString(this.phone);
        dest.writeString(this.areaCode);
        dest.writeString(this.passwd);
        dest.writeString(this.nickName);
        if (this.willNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.willNumber);
        }
        dest.writeString(this.icoUrl);
        dest.writeString(this.sex);
        dest.writeString(this.birthday);
        if (this.age == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.age);
        }
        dest.writeString(this.status);
        dest.writeString(this.registerTime);
        // registerLng is written before registerLat, and the constructor reads them in that same
        // order; swapping only one side would silently put the longitude into the latitude field.
        if (this.registerLng == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.registerLng);
        }
        if (this.registerLat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.registerLat);
        }
        dest.writeString(this.lastLogin);
        dest.writeString(this.lastLoginFrom);
        dest.writeString(this.lastLogout);
        // The counters from here through isVIP each use the flag-then-value layout; Parcel reads
        // are purely positional with no field names, so each flag must be read back immediately
        // before its own value.
        if (this.attentionCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.attentionCount);
        }
        if (this.beAttentionedCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.beAttentionedCount);
        }
        if (this.flowerCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.flowerCount);
        }
        if (this.uploadCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.uploadCount);
        }
        if (this.isVIP == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.isVIP);
        }
        // These six strings sit between the isVIP block and the coin block, and the reader
        // consumes them in exactly this run.
        dest.writeString(this.sign);
        dest.writeString(this.isAttention);
        dest.writeString(this.isBothAttention);
        dest.writeString(this.star);
        dest.writeString(this.country);
        dest.writeString(this.praisedCountSum);
        // coin and coinShare use writeDouble after the flag, matching readDouble in the
        // constructor; reading an int there would misread the bytes and shift every later field.
        if (this.coin == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.coin);
        }
        if (this.coinShare == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.coinShare);
        }
        if (this.income == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.income);
        }
        if (this.isCompanyer == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.isCompanyer);
        }
        if (this.redPerson == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.redPerson);
        }
        // isAdmin is the last entry; anything appended after it must also be read after the
        // isAdmin block in the constructor.
        if (this.isAdmin == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.isAdmin);
        }
    }

    /**
     * The empty constructor is for building an instance through setters; every field starts as
     * null.
     */
    public UserInfo() {
    }

    /**
     * Rebuilds an instance by reading back exactly the sequence writeToParcel produced, so it must
     * be given a Parcel positioned at the start of that data.
     */
    protected UserInfo(Parcel in) {
        // Only a flag byte of exactly 0 means null; any other value is taken as present, and an
        // int is read next.
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readInt();
        }
        // Four strings follow id in the order they were written: phone, areaCode, passwd,
        // nickName.
        this.phone = in.readString();
        this.areaCode = in.readString();
        this.passwd = in.readString();
        this.nickName = in.readString();
        if (in.readByte() == 0) {
            this.willNumber = null;
        } else {
            this.willNumber = in.readInt();
        }
        this.icoUrl = in.readString();
        this.sex = in.readString();
        this.birthday = in.readString();
        if (in.readByte() == 0) {
            this.age = null;
        } else {
            this.age = in.readInt();
        }
        this.status = in.readString();
        this.registerTime = in.readString();
        // Longitude is read first, matching the write side.
        if (in.readByte() == 0) {
            this.registerLng = null;
        } else {
            this.registerLng = in.readDouble();
        }
        if (in.readByte() == 0) {
            this.registerLat = null;
        } else {
            this.registerLat = in.readDouble();
        }
        this.lastLogin = in.readString();
        this.lastLoginFrom = in.readString();
        this.lastLogout = in.readString();
        if (in.readByte() == 0) {
            this.attentionCount = null;
        } else {
            this.attentionCount = in.readInt();
        }
        if (in.readByte() == 0) {
            this.beAttentionedCount = null;
        } else {
            this.beAttentionedCount = in.readInt();
        }
        if (in.readByte() == 0) {
            this.flowerCount = null;
        } else {
            this.flowerCount = in.readInt();
        }
        if (in.readByte() == 0) {
            this.uploadCount = null;
        } else {
            this.uploadCount = in.readInt();
        }
        if (in.readByte() == 0) {
            this.isVIP = null;
        } else {
            this.isVIP = in.readInt();
        }
        this.sign = in.readString();
        this.isAttention = in.readString();
        this.isBothAttention = in.readString();
        this.star = in.readString();
        this.country = in.readString();
        this.praisedCountSum = in.readString();
        // These are read as doubles to match writeDouble: a flag of 1 followed by 12.5 restores
        // coin as 12.5, while a flag of 0 leaves it null.
        if (in.readByte() == 0) {
            this.coin = null;
        } else {
            this.coin = in.readDouble();
        }
        if (in.readByte() == 0) {
            this.coinShare = null;
        } else {
            this.coinShare = in.readDouble();
        }
        if (in.readByte() == 0) {
            this.income = null;
        } else {
            this.income = in.readInt();
        }
        if (in.readByte() == 0) {
            this.isCompanyer = null;
        } else {
            this.isCompanyer = in.readInt();
        }
        if (in.readByte() == 0) {
            this.redPerson = null;
        } else {
            this.redPerson = in.readInt();
        }
        // This is the last field read, leaving the Parcel position just past this object's data.
        if (in.readByte() == 0) {
            this.isAdmin = null;
        } else {
            this.isAdmin = in.readInt();
        }
    }

    /**
     * Android's Parcelable contract looks up this public static field named CREATOR to rebuild
     * instances, for example when a UserInfo is read back from an Intent or Bundle.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            // Delegates directly to the Parcel constructor, so the read order is defined in only
            // one place.
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel fills when reading
            // typed arrays of UserInfo.
            return new UserInfo[size];
        }
    };
}

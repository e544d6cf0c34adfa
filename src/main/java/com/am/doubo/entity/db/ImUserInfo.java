/*
 * Plain greenDAO entity with an auto-increment Long key and three text fields. ImUserInfoDao
 * builds instances through the four-argument constructor and fills existing ones through the
 * setters.
 */
package com.am.doubo.entity.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An IM user kept by greenDAO (table IM_USER_INFO, see ImUserInfoDao).
 */
@Entity
public class ImUserInfo {
    /**
     * Null until the row is inserted; ImUserInfoDao.updateKeyAfterInsert then sets it to the new
     * row id, and hasKey treats null as unsaved.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userName;
    private String nickName;
    private String icoUrl;

    public ImUserInfo() {
    }

    /**
     * Argument order matches the DAO's column order: id, userName, nickName, icoUrl.
     */
    public ImUserInfo(Long id, String userName, String nickName, String icoUrl) {
        this.id = id;
        this.userName = userName;
        this.nickName = nickName;
        this.icoUrl = icoUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }
}

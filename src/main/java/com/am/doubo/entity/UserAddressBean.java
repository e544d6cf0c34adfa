/*
 * Immutable pair of contact name and number; both are set once in the constructor and never
 * changed.
 */
package com.am.doubo.entity;

/**
 * A phone-book contact: its name and number.
 */
public class UserAddressBean {
    private String userName;
    private String phone;

    public UserAddressBean(String userName, String phone) {
        this.userName = userName;
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }
}

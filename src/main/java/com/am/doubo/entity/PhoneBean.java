/*
 * Keeps one phone string set by the constructor, and only toString exposes it.
 */
package com.am.doubo.entity;

public class PhoneBean {


    private String phone;
    public PhoneBean(String phone) {
        this.phone = phone;
    }

    /**
     * A null phone prints as phone='null'.
     */
    @Override
    public String toString() {
        return "PhoneBean{" +
                "phone='" + phone + '\'' +
                '}' ;
    }
}

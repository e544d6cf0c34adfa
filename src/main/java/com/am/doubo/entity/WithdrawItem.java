/*
 * Read-only withdrawal record; the class assigns nothing, so a new instance gives null strings,
 * isPay 0 and a null price.
 */
package com.am.doubo.entity;

/**
 * One withdrawal record; isPay 1 means paid out.
 */
public class WithdrawItem {
    private String createtime;
    private String aliNum;
    private int isPay;
    private Double price;

    public String getCreatetime() {
        return createtime;
    }

    public String getAliNum() {
        return aliNum;
    }

    public int getIsPay() {
        return isPay;
    }

    public Double getPrice() {
        return price;
    }
}

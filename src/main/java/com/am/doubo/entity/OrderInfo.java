package com.am.doubo.entity;

/**
 * Alipay order: the signed order string handed to PayTask.payV2.
 */
public class OrderInfo {
    private String orderString;

    public String getOrderString() {
        return orderString;
    }
}

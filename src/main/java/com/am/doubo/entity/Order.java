/*
 * Holds one order id returned by the server; it has no setter.
 */
package com.am.doubo.entity;

public class Order {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}

package com.am.doubo.entity;

/**
 * A coin package on sale: price in yuan, val the coins it gives.
 */
public class Coin {
    private int id;
    private double price;
    private double val;

    public int getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public double getVal() {
        return val;
    }
}

package com.am.doubo.entity;

/**
 * EventBus event carrying the balance left after a withdrawal.
 */
public class Balance {
    private double b;

    public Balance(double b) {
        this.b = b;
    }

    public double getB() {
        return b;
    }
}

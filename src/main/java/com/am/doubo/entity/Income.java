/*
 * Holds two double amounts, both 0.0 until set; nothing ties one to the other or checks their
 * sign.
 */
package com.am.doubo.entity;

public class Income {
    private double incomeNow;
    private double incomeTotal;

    public double getIncomeNow() {
        return incomeNow;
    }

    public double getIncomeTotal() {
        return incomeTotal;
    }

    public void setIncomeNow(double incomeNow) {
        this.incomeNow = incomeNow;
    }

    public void setIncomeTotal(double incomeTotal) {
        this.incomeTotal = incomeTotal;
    }
}

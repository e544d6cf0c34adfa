/*
 * Holds an int and two Strings, each with a getter and setter that store or return it unchanged.
 * An unset int reads as 0 and unset Strings as null.
 */
package com.am.doubo.entity;

public class Token {

    private int ai;
    private String imPwd;
    private String sing;

    public int getAi() {
        return ai;
    }

    public String getImPwd() {
        return imPwd;
    }

    public String getSing() {
        return sing;
    }

    public void setAi(int ai) {
        this.ai = ai;
    }

    public void setImPwd(String imPwd) {
        this.imPwd = imPwd;
    }

    public void setSing(String sing) {
        this.sing = sing;
    }
}

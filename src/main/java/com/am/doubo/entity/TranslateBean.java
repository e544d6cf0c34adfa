package com.am.doubo.entity;

/**
 * Result of one translate request: the HTTP status and the translated text.
 */
public class TranslateBean {
    private int code;
    private String dst;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }
}

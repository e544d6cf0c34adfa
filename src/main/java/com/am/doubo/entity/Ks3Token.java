/*
 * Parsed response with a status code and a nested data object; both data fields are returned
 * exactly as received, with no parsing or checks.
 */
package com.am.doubo.entity;

/**
 * Whole JSON of /videoUploadAuth: {"code":200,"data":{"authorization6":..,"date":..}}.
 */
public class Ks3Token {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String authorization6;
        private String date;

        public String getAuthorization6() {
            return authorization6;
        }

        public String getDate() {
            return date;
        }
    }
}

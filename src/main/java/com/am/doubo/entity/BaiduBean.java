/*
 * Holds a parsed translate answer; only the list of translated segments is exposed.
 */
package com.am.doubo.entity;

import java.util.List;

/**
 * Answer of the Baidu translate API: {"from":..,"to":..,"trans_result":[{"src":..,"dst":..}]}.
 */
public class BaiduBean {
    private String from;
    private String to;
    private List<TransResultBean> trans_result;

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    /**
     * One source and translation pair; only dst has a getter.
     */
    public static class TransResultBean {
        private String src;
        private String dst;

        public String getDst() {
            return dst;
        }
    }
}

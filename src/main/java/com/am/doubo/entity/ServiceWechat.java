/*
 * Holds the support WeChat account string returned by the server.
 */
package com.am.doubo.entity;

public class ServiceWechat {
    private String wechatNum;

    public String getWechatNum() {
        return wechatNum;
    }
}

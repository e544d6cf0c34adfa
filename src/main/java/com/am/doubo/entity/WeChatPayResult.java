package com.am.doubo.entity;

/** 微信支付结果 */
public class WeChatPayResult {


}

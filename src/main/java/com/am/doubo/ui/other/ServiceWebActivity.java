/*
 * Gives BaseWebActivity one fixed address, UrlHelper.WEB_SERVICE_URL_CN, through getUrl, and
 * changes nothing else.
 */
package com.am.doubo.ui.other;

import com.am.doubo.network.UrlHelper;

/**
 * 服务协议页面
 */
public class ServiceWebActivity extends BaseWebActivity {

    @Override
    protected String getUrl() {
        return UrlHelper.WEB_SERVICE_URL_CN;
    }
}

/*
 * Shows the user agreement page by giving BaseWebActivity the UrlHelper.WEB_URL_CN address.
 */
package com.am.doubo.ui.other;

import com.am.doubo.network.UrlHelper;

/**
 * 用户协议页面
 */
public class AgreementWebActivity extends BaseWebActivity {

    @Override
    protected String getUrl() {
        return UrlHelper.WEB_URL_CN;
    }
}

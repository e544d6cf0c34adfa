/*
 * Shows the privacy policy page by pointing BaseWebActivity at UrlHelper.WEB_PRIVACY_URL_CN.
 */
package com.am.doubo.ui.other;

import com.am.doubo.network.UrlHelper;

/**
 * 隐私政策页面
 */
public class PrivacyWebActivity extends BaseWebActivity {

    @Override
    protected String getUrl() {
        return UrlHelper.WEB_PRIVACY_URL_CN;
    }
}

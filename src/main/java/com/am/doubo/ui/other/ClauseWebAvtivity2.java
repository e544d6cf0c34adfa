/*
 * Shows the video terms page by pointing BaseWebActivity at UrlHelper.WEB_URL_CLAUSE2.
 */
package com.am.doubo.ui.other;

import com.am.doubo.network.UrlHelper;

/**
 * 视频条款页面
 */
public class ClauseWebAvtivity2 extends BaseWebActivity {

    @Override
    protected String getUrl() {
        return UrlHelper.WEB_URL_CLAUSE2;
    }
}

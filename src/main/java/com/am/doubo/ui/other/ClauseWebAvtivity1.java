/*
 * Shows the material terms page by pointing BaseWebActivity at UrlHelper.WEB_URL_CLAUSE1.
 */
package com.am.doubo.ui.other;

import com.am.doubo.network.UrlHelper;

/**
 * 素材条款页面
 */
public class ClauseWebAvtivity1 extends BaseWebActivity {

    @Override
    protected String getUrl() {
        return UrlHelper.WEB_URL_CLAUSE1;
    }
}

package com.am.doubo.view;

import android.content.Context;

/**
 * Load-more footer of the full-screen video feed; the same footer as the lists use.
 */
public class PreViewClassicsFooter extends NormalClassicsFooter {

    public PreViewClassicsFooter(Context context) {
        super(context);
    }
}

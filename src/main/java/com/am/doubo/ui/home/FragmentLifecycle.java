/*
 * Four void, no-argument callbacks; each implementer decides how it reacts.
 */
package com.am.doubo.ui.home;

//Fragment 与 activity onPause等相关生命周期绑定
public interface FragmentLifecycle {
    void onActivityPause();

    void onActivityResume();

    void onActivityDestroy();

    void onBackPressed();
}

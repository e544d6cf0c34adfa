/*
 * Keeps the signed-in user's profile, credentials and language choices in the app's key-value
 * preferences through SPUtils, one key per field. Each save method writes a key and the matching
 * getter reads it back with a default. clearUserInfo resets every key except isFirst to the same
 * defaults the getters use, so after logout those getters read as on a fresh install. The single
 * instance holds no state of its own; every call goes to storage through the application context.
 */
package com.am.doubo.manager;

import android.app.Activity;

import com.am.doubo.base.BaseApplication;
import com.am.doubo.ui.setting.LoginActivity;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.SPUtils;

public class UserInfoManager {
    /**
     * Private, so only the holder below creates the instance.
     */
    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return UserInfoManager.SingletonHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * runs once, so the instance is created lazily and only once, even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final UserInfoManager instance = new UserInfoManager();
    }

    /**
     * 验证用户的登录状态
     */
    public boolean checkLogin(Activity activity) {
        // When the user is not logged in, this opens LoginActivity from the given activity and
        // returns false; callers must stop on false, because the login screen is only started and
        // not waited for.
        if (!isLogin()) {
            IntentUtils.startActivity(activity, LoginActivity.class);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 清除本地登录的用户信息
     */
    public void clearUserInfo() {
        // Each key here must match the spelling used by its save and get methods, including the
        // capital T in Token; a mismatch would leave the old value readable.
        SPUtils.put(BaseApplication.getAppContext(), "uuid", "");
        SPUtils.put(BaseApplication.getAppContext(), "Token", "");
        SPUtils.put(BaseApplication.getAppContext(), "tel", "");
        SPUtils.put(BaseApplication.getAppContext(), "area_code", "");
        // Writing false here is what makes checkLogin send the user to the login screen
        // afterwards.
        SPUtils.put(BaseApplication.getAppContext(), "isLogin", false);
        SPUtils.put(BaseApplication.getAppContext(), "xmpp_user_pwd", "");
        SPUtils.put(BaseApplication.getAppContext(), "xmpp_user_name", "");
        // -1 and 0 are written as ints so that getUserId and getAge can cast the stored value to
        // Integer.
        SPUtils.put(BaseApplication.getAppContext(), "user_id", -1);
        SPUtils.put(BaseApplication.getAppContext(), "user_name", "");
        SPUtils.put(BaseApplication.getAppContext(), "secret", "");
        SPUtils.put(BaseApplication.getAppContext(), "user_icon", "");
        SPUtils.put(BaseApplication.getAppContext(), "sex", "");
        SPUtils.put(BaseApplication.getAppContext(), "age", 0);
        SPUtils.put(BaseApplication.getAppContext(), "country", "");
        SPUtils.put(BaseApplication.getAppContext(), "constellation", "");
        // The language keys go back to "en", which is also the getters' default, rather than to
        // empty.
        SPUtils.put(BaseApplication.getAppContext(), "language", "en");
        // isFirst is not touched here, so a first-run flag survives logout.
        SPUtils.put(BaseApplication.getAppContext(), "to_language", "en");
    }

    public void saveToken(String token) {
        SPUtils.put(BaseApplication.getAppContext(), "Token", token);
    }

    public void saveTel(String tel) {
        SPUtils.put(BaseApplication.getAppContext(), "tel", tel);
    }

    public void saveAreaCode(String areaCode) {
        SPUtils.put(BaseApplication.getAppContext(), "area_code", areaCode);
    }

    public void saveXmppUserName(String name) {
        SPUtils.put(BaseApplication.getAppContext(), "xmpp_user_name", name);
    }

    public void saveXmppPwd(String pwd) {
        SPUtils.put(BaseApplication.getAppContext(), "xmpp_user_pwd", pwd);
    }

    public void saveUserID(int id) {
        // Stored as an int; getUserId casts to Integer, so writing this key with another type
        // would make that cast fail.
        SPUtils.put(BaseApplication.getAppContext(), "user_id", id);
    }

    public void saveNickName(String nickName) {
        SPUtils.put(BaseApplication.getAppContext(), "user_name", nickName);
    }

    public void saveUserIcon(String userIcon) {
        SPUtils.put(BaseApplication.getAppContext(), "user_icon", userIcon);
    }

    public void saveSex(String sex) {
        SPUtils.put(BaseApplication.getAppContext(), "sex", sex);
    }

    public void saveAge(int age) {
        SPUtils.put(BaseApplication.getAppContext(), "age", age);
    }

    public void saveCountry(String country) {
        SPUtils.put(BaseApplication.getAppContext(), "country", country);
    }

    public void saveConstellation(String sa) {
        SPUtils.put(BaseApplication.getAppContext(), "constellation", sa);
    }

    /**
     * 保存登录语言
     *
     * @param language
     */
    public void saveLanguge(String language) {
        SPUtils.put(BaseApplication.getAppContext(), "language", language);
    }

    /**
     * 保存需要翻译的语言
     *
     * @param language
     */
    public void saveToLanguge(String language) {
        SPUtils.put(BaseApplication.getAppContext(), "to_language", language);
    }
    /**
     * secret
     *
     * @param secret
     */
    public void saveSecret(String secret) {
        SPUtils.put(BaseApplication.getAppContext(), "secret", secret);
    }
    /**
     * 保存用户的uuid
     *
     * @param uuid
     */
    public void saveUuid(String uuid) {
        SPUtils.put(BaseApplication.getAppContext(), "uuid", uuid);
    }

    public void saveIsLogin(boolean isLogin) {
        SPUtils.put(BaseApplication.getAppContext(), "isLogin", isLogin);
    }

    public void saveIsFirst(boolean isFirst) {
        SPUtils.put(BaseApplication.getAppContext(), "isFirst", isFirst);
    }

    public String getToken() {
        // Reads "" when the key is absent; the cast assumes the key was written as a String.
        return (String) SPUtils.get(BaseApplication.getAppContext(), "Token", "");
    }

    public String getTel() {
        return (String) SPUtils.get(BaseApplication.getAppContext(), "tel", "");
    }

    public String getAreaCode() {
        return (String) SPUtils.get(BaseApplication.getAppContext(), "area_code", "");
    }

    public String getXmppUserName() {
        return (String) SPUtils.get(BaseApplication.getAppContext(), "xmpp_user_name", "");
    }

    public String getXmppPwd() {
        return (String) SPUtils.get(BaseApplication.getAppContext(), "xmpp_user_pwd", "");
    }

    public int getUserId() {
        // -1 means that no user id is stored, which matches the value clearUserInfo writes.
        return (Integer) SPUtils.get(BaseApplication.getAppContext(), "user_id", -1);
    }

    public String getNickName() {
        return (String) SPUtils.get(BaseApplication.getAppContext(), "user_name", "");
    }

    public String getUserIcon() {
        return (String) SPUtils.get(BaseApplication.getAppContext(), "user_icon", "");
    }

    public String getSex() {
        return (String) SPUtils.get(BaseApplication.getAppContext(), "sex", "");
    }

    public int getAge() {
        return (Integer) SPUtils.get(BaseApplication.getAppContext(), "age", 0);
    }

    public String getCountry() {
        return (String) SPUtils.get(BaseApplication.getAppContext(), "country", "");
    }

    public String getConstellation() {
        return (String) SPUtils.get(BaseApplication.getAppContext(), "constellation", "");
    }

    public boolean isLogin() {
        // The cast to boolean unboxes the stored Boolean; an absent key reads as not logged in.
        return (boolean) SPUtils.get(BaseApplication.getAppContext(), "isLogin", false);
    }

    public String getLanguage() {
        // Both language getters default to "en" when nothing was saved.
        return (String) SPUtils.get(BaseApplication.getAppContext(), "language", "en");
    }

    public String getToLanguage() {
        return (String) SPUtils.get(BaseApplication.getAppContext(), "to_language", "en");
    }
    /**
     * 获取密钥
     */
    public String getSecret() {
        return  (String) SPUtils.get(BaseApplication.getAppContext(), "secret", "");
    }
    /**
     * 获取用户的uuid
     */
    public String getUuid() {
        return (String) SPUtils.get(BaseApplication.getAppContext(), "uuid", "");
    }

    public boolean isFirst() {
        // Defaults to true, so this reads true until saveIsFirst(false) is called; clearUserInfo
        // does not reset it.
        return (boolean) SPUtils.get(BaseApplication.getAppContext(), "isFirst", true);
    }
}

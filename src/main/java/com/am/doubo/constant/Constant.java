/*
 * Central static constants for the app. It holds directory names for locally stored media, the
 * keys for extras passed between screens, preference key names, user profile field names, language
 * codes, the database file name and video output settings. Every member is static final except
 * SUIDLIST, WECHAT_ID and WX_PAY_ID, which are mutable statics shared by the whole process.
 */
package com.am.doubo.constant;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/** 常量 */
public class Constant {
    //---------------------- 本地存放目录名 start ----------------------
    /** 默认文件缓存目录名 */
    public static final String DEFAULT_CACHE_DIR_NAME = "doubo";
    /**
     * These subdirectory names are plain relative segments with no slashes, so callers must add
     * the separators when they build a path.
     */
    public static final String SD_PATH_PICTURE = "picture"; // 图片目录
    public static final String SD_PATH_FOLLOW = "follow"; // 跟拍视频
    public static final String SD_PATH_MUSIC = "music";// 音乐
    public static final String SD_PATH_RECORD = "record"; // 录制的视频
    public static final String SD_PATH_COMPOSE = "compose"; // 合成后的视频
    public static final String SD_PATH_WEBP = "webp"; // webp文件
    //---------------------- 本地存放目录名 end ----------------------
    public static final String SD_LOCAL_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera" : Environment.getExternalStorageDirectory().getAbsolutePath() + "/doubo";
    /**
     * SD_LOCAL_PATH above is resolved only once, when the class initializes: it is DCIM/Camera if
     * external storage is mounted, otherwise the external root plus /doubo. IN_PATH is a fixed
     * literal that repeats "doubo" and "picture" instead of building from DEFAULT_CACHE_DIR_NAME
     * and SD_PATH_PICTURE, so renaming either constant leaves it unchanged.
     */
    public static final String IN_PATH = "/doubo/picture/";

    //------------------------- 跳转界面所携带的key start -------------------------
    public static final String VIDEO_URL = "video_url";
    /**
     * For these keys the string value is the contract, not the constant name. The values mix
     * styles (coverUrl, user_name, commetId), and changing one breaks any receiver that still
     * reads the old string.
     */
    public static final String COVER_URL = "coverUrl";
    public static final String USER_NAME = "user_name";
    public static final String USER_ICON = "user_icon";
    public static final String ORIGINAL_VIDEO_NIKENAME = "originalVideoNickName";

    public static final String ORIGINAL_VIDEO_ID = "originalVideoId";
    public static final String VIDEO_ID = "videoId";

    /**
     * This is an intent action string namespaced with the app package, not an extra key.
     */
    public static final String INSTALL_ACTIONG = "com.am.doubo.INSTALL_ACTION";
    public static final String MUSIC_START_AT = "music_start_at";
    public static final String VIDEO_INFO = "video_info";
    public static final String MUSIC_PATH = "music_path";
    public static final String RECORD_PATH = "record_path";
    public static final String MUSIC_URL = "music_url";
    public static final String COVER_PATH = "cover_path";
    public static final String MUSIC_ID = "music_id";
    public static final String COPY_CONTENT = "copy_content";
    public static final String IM_DATA = "im_data";
    public static final String XMPP_USER_NAME = "xmpp_user_name";
    public static final String XMPP_USER_PWD = "xmpp_user_pwd";
    public static final String COMMENT = "comment";
    public static final String TO_LANGUAGE = "to_language";
    public static final String HAS_BGM = "hasBgm";
    public static final String BGM_START_POSITION = "bgmStartPosition";
    public static final String COMMENT_ID = "commetId";


    //---------------------- SPF中相关参数，参数名  start ----------------------
    public static final String HOME_CURRENT_TAB_POSITION = "HOME_CURRENT_TAB_POSITION";
    public static final String ME_CURRENT_TAB_POSITION = "ME_CURRENT_TAB_POSITION";
    /**
     * Unlike its neighbours this is an int value, not a preference key name.
     */
    public static final int ISUUSE = 0;
    public static final String ISLOGIN = "isLogin";
    //---------------------- SPF中相关参数，参数名   end ----------------------
    public static final String UUID = "uuid";
    public static final String ID = "id";
    public static final String SECRET = "secret";
    /**
     * Keys are matched case-sensitively, so "Token" and "token" are different entries.
     */
    public static final String TOKEN = "Token";
    public static final String AGE = "age";
    public static final String CONSTELLATION = "constellation";
    public static final String SEX = "sex";
    public static final String USER_ID = "user_id";
    public static final String LOCATION = "location";
    public static final String PRAISE = "praise";
    public static final String TEL = "tel";
    public static final String COUNTRY = "country";
    public static final String AREA_CODE = "area_code";
    public static final String IS_FIRST = "isFirst";
    public static final String IS_FOLLOW = "is_follow";
    public static final String IS_MYSELF = "isMySelf";
    public static final String LANGUAGE = "language";
    /**
     * These are two-letter language codes plus "auto". The value travels under TO_LANGUAGE and
     * LANGUAGE.
     */
    public static final String LANGUAGE_CHINESE = "zh";
    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_RUSSIAN = "ru";
    public static final String LANGUAGE_AUTO = "auto";

    public static final String DB_NAME = "doubo.db";

    /**
     * The output frame is 720x1280, which is portrait. SCREEN_SCALE is 9 / 16f = 0.5625, the same
     * as 720 / 1280. The f suffix forces float division, because the integer 9 / 16 would give 0.
     */
    public static final int OUTPUT_WIDTH = 720;
    public static final int OUTPUT_HEIGHT = 1280;
    public static final float SCREEN_SCALE = 9 / 16f;
    public static final int BITRATE = 2160000;

    public static final int SAMPLING = 2; // 采样
    public static final int RADIUS = 2;

    /**
     * ON and OFF are the strings "1" and "0", not booleans or ints, so compare them with equals.
     */
    public static final String ON = "1";
    public static final String OFF = "0";

    /**
     * These are signed deltas. For example, count + ADD turns 10 into 11, and count + SUBTRACT
     * turns it back to 10.
     */
    public static final int ADD = 1;
    public static final int SUBTRACT = -1;

    public static final int LOVE = 1;
    /**
     * This is one mutable list shared by every caller in the process. Its contents persist until
     * something clears it or the process ends.
     */
    public static List<Integer> SUIDLIST = new ArrayList<>();

    /**
     * This field is not final, so code can reassign it at runtime, and readers see whatever was
     * assigned last.
     */
    public static String WECHAT_ID = "YOUR_WECHAT_APP_ID";
    public static String WX_PAY_ID = "";

}

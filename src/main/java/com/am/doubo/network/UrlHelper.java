/*
 * Holds the backend's endpoint URLs and result codes as static strings. Most endpoints are
 * BASE_URL plus a fixed path, and the web page routes are WEB_URL plus a route. Both bases are
 * read from system properties when the class loads, so any change to those properties after that
 * point does nothing. Most endpoint fields are public and not final, so assigning one at run time
 * changes it for every later reader.
 */
package com.am.doubo.network;

public class UrlHelper
{

    // A run points the app at its backend through these settings; the defaults are the real hosts.
    public static final String BASE_URL = System.getProperty("doubo.base.url", "http://service.example/api");
    /**
     * The web page constants near the end of the class are built on this base, except WEB_URL_EN.
     */
    public static final String WEB_URL = System.getProperty("doubo.web.url", "http://service.example");

    // 版本检查
    public static final String CHECK_UP_URL = BASE_URL + "/app/version";
    // 安装包下载地址
    public static final String DOWNLOAD_APP_URL = "http://download.example/app.apk";

    // 返回码
    public static final String SUCCESS = "200";
    /**
     * Result codes are strings, so they must be compared with equals, not as numbers.
     */
    public static final String NEED_LOGIN = "401";
    public static final String SERVER_ERR = "500";
    public static final String CODE_ERR = "601";
    public static final String NO_OTHER = "603";

    //上传
    public static final String FILE_URL_SERVER = "http://ksvs-demo.ks-live.com:8720/api/upload/ks3/signurl";
    /**
     * The upload-signing endpoints sit on a fixed host of their own and are not built from
     * BASE_URL.
     */
    public static final String TOKEN_SERVER_URL = "http://ksvs-demo.ks-live.com:8720/api/upload/ks3/sig";
    /**
     * A host name with no scheme or path, unlike the other constants.
     */
    public static final String KS3_URL = "ks3-cn-shanghai.ksyun.com";

    // 发布单的图片文件
    public static String UPLOAD_IMG = BASE_URL + "/rwxv/video/upload/img";
    // 发布单的视频文件
    public static String UPLOAD_VIDEO = BASE_URL + "/rwxv/video/upload/video";

    // 获取WECHAT调取服务器
    public static String GET_WECHAT = BASE_URL + "/rwx/wechatServer/get";

    // 我的视频列表
    public static String VIDEO_LIST = BASE_URL + "/rwxv/videoList";

    /**
     * Same prefix as PRAISEADD and PRAISECANCEL, with "parise" spelled exactly as the server path
     * expects.
     */
    public static String VIDEO_LIST_PRAISE = BASE_URL + "/rwxv/videoList/parise";

    public static String PRAISEADD = BASE_URL + "/rwxv/videoList/parise/add";
    public static String PRAISECANCEL = BASE_URL + "/rwxv/videoList/parise/cancel";

    /**
     * Shares the "/rwxv/videoList" prefix with the list, like, add and delete endpoints.
     */
    public static String UPLOADED = BASE_URL + "/rwxv/videoList/uploaded";
    // 随机视频列表
    public static String VIDEO_RANDOM_LIST = BASE_URL + "/rwxv/videoList/hotspot";
    // 我的视频已发布的 待审核和审核通过的
    public static String VIDEO_LIST_UPLOADED = BASE_URL + "/videoListUploaded";



    /**
     * Endpoints that add or delete a video entry, or add to its play count, under the same
     * "/rwxv/videoList" prefix.
     */
    public static String VIDEO_LIST_ADD = BASE_URL + "/rwxv/videoList/add";
    public static String VIDEO_DELETE = BASE_URL + "/rwxv/videoList/delete";
    public static String VIDEO_PLAY_COUNT_ADD = BASE_URL + "/rwxv/videoList/look/add";





    // 收视率用户列表
    public static String SUIDLIST = BASE_URL + "/suidList";
    public static String ORIGINAL_VIDEO_LIST = BASE_URL + "/originalVideoList";
    /**
     * Holds the same string as VIDEO_LIST.
     */
    public static String VIDEO_FIND_BY_ID = BASE_URL + "/rwxv/videoList";
    public static String VIDEO_COMMENT_ADD = BASE_URL + "/videoCommentAdd";
    public static String VIDEO_COMMENT_DELETE = BASE_URL + "/videoCommentDelete";
    public static String VIDEO_COMMENT_LIST = BASE_URL + "/videoCommentList";
    public static String VIDEO_COMMENT_REPORT_ADD = BASE_URL + "/videoCommentReportAdd";
    /**
     * The "Second" endpoints add, delete and query replies under a comment.
     */
    public static String VIDEO_COMMENT_SECOND_ADD = BASE_URL + "/videoCommentSecondAdd";
    public static String VIDEO_COMMENT_SECOND_DELETE = BASE_URL + "/videoCommentSecondDelete";
    public static String VIDEO_COMMENT_SECOND_QUERY = BASE_URL + "/videoCommentSecondQuery";
    // 评论点赞
    public static String VIDEO_COMMENT_PRAISE_ADD = BASE_URL + "/videoCommentPraiseAdd";
    // 评论取消点赞
    public static String VIDEO_COMMENT_PRAISE_CANCEL = BASE_URL + "/videoCommentPraiseCancel";
    // 视频@搜索关注
    public static String VIDEO_AT_QUERY = BASE_URL + "/videoAtQuery";
    /**
     * The report and share endpoints sit directly under BASE_URL, without the "/rwxv" prefix.
     */
    public static String VIDEO_REPORT_ADD = BASE_URL + "/videoReportAdd";
    public static String VIDEO_SHARE_ADD = BASE_URL + "/videoShareAdd";
    // 消息管理
    public static String MSG_MANAGER = BASE_URL + "/msg/manage";
    // 关注添加
    public static String ATTENTION_ADD = BASE_URL + "/userAttentionAdd";
    // 取消关注
    public static String ATTENTION_CANCEL = BASE_URL + "/userAttentionCancel";
    // 添加视频
    public static String VIDEO_ADD = BASE_URL + "/videoAdd";
    // 用户
    public static String USER_DETAIL = BASE_URL + "/userDetail";
    // 验证码发送
    public static String VERIFY = BASE_URL + "/addVerifyCode";
    // 服务器文件上传
    public static String UPLOAD = BASE_URL + "/pic/upload";

    /**
     * The two follow-list endpoints differ only in their path.
     */
    public static String USER_BEATTENTIONLIST = BASE_URL + "/userBeAttentionedList";
    public static String USER_ATTENTIONLIST = BASE_URL + "/userAttentionerList";


    public static String USER_UPDATE_SIGN = BASE_URL + "/userUpdateSign";

    /**
     * Upload authorization and upload configuration each have their own endpoint.
     */
    public static String VIDEO_UPLOAD_AUTH = BASE_URL + "/videoUploadAuth";

    public static String VIDEO_UPLOAD_CONFIG = BASE_URL + "/videoUploadConfig";

    public static String USER_UPDATE_PHONE = BASE_URL + "/userUpdatePhone";
    public static String USER_UPDATE = BASE_URL + "/userUpdate";
    /**
     * The path ends in "Ico", not "Icon".
     */
    public static String USER_UPDATE_ICON = BASE_URL + "/userUpdateIco";
    public static String USER_ADDRESS_LIST = BASE_URL + "/userAddressList";
    public static String SYS_MESSAGE_LIST = BASE_URL + "/sysMessageList";


    // 用户登陆
    public static String LOGIN = BASE_URL + "/login";
    /**
     * Login and logout both sit directly under BASE_URL.
     */
    public static String LOGIN_OUT  = BASE_URL + "/logout";

    // 用户搜索
    public static String USER_SEARCH = BASE_URL + "/userSearch";
    public static String MUSIC_LIST = BASE_URL + "/musicList";
    /**
     * The cancel path spells "Favorite" correctly, even though the field name does not.
     */
    public static String MUSIC_ADD_FAVORITE = BASE_URL + "/musicAddFavorite";  // 收藏音乐
    public static String MUSIC_CANCEL_FAVOTITE = BASE_URL + "/musicCancelFavorite"; // 取消收藏
    public static String MUSIC_FAVORITE_LIST = BASE_URL + "/musicFavoriteList";
    /**
     * The message endpoints share the "/msg" prefix, along with MSG_MANAGER above.
     */
    public static String MSG_PRAISE_LIST = BASE_URL + "/msg/videoPraise/list";
    public static String MSG_VIDEO_MESSAGE_LIST = BASE_URL + "/msg/videoMessage/list";
    public static String MSG_MANAGER_MODIFY = BASE_URL + "/msg/manage/modify";
    public static String SYSTEM_LIST = BASE_URL + "/msg/system/list";
    public static String MSG_CLEAN = BASE_URL + "/msg/clean";
    public static String MSG_COUNT = BASE_URL + "/msg/count";
    /**
     * The chat list endpoints.
     */
    public static String CHAT_LIST = BASE_URL + "/chatList";
    public static String ADD_CHAT_LIST = BASE_URL + "/addChatList";



    //充值与收入
    public static String WECHAT_PAY = BASE_URL + "/rwxv/pay/wxapp/preorder/app";
    /**
     * The payment preorder endpoints sit under "/rwxv/pay", and the coin, order and income
     * endpoints under other "/rwxv" paths.
     */
    public static String ALI_PAY = BASE_URL + "/rwxv/pay/ali/preorder/app";
    public static String COIN_LIST = BASE_URL + "/rwxv/base/coinList";
    public static String COIN = BASE_URL + "/rwxv/order/submit/coin";
    public static String SUBMIT_VIDEO = BASE_URL + "/rwxv/orderCoin/submit/video";
    public static String ORDER_DETAIL = BASE_URL + "/rwxv/order/detail";
    public static String INCOME = BASE_URL +  "/rwxv/user/income";
    public static String INCOME_PAY_LIST = BASE_URL + "/rwxv/incomePay/list";
    public static String INCOME_PAY_ADD = BASE_URL + "/rwxv/incomePay/add";

    // 网页地址
    public static final String WEB_PRIVACY_URL_CN = WEB_URL + "/regi/#/privacy";
    /**
     * Holds the same string as WEB_URL_CN.
     */
    public static final String WEB_SERVICE_URL_CN = WEB_URL + "/regi/#/Cn";
    public static final String WEB_URL_CLAUSE1 = WEB_URL + "/regi/#/material";
    public static final String WEB_URL_CLAUSE2 = WEB_URL + "/regi/#/video";
    public static final String WEB_URL_CN = WEB_URL + "/regi/#/Cn";
    /**
     * A fixed host not built from WEB_URL, so the web URL property does not change it.
     */
    public static final String WEB_URL_EN = "http://www.portal.example/regi/#/En";

}

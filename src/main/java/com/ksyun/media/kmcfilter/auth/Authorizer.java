package com.ksyun.media.kmcfilter.auth;

import java.util.Map;

public interface Authorizer {
    /**
     * 设置回调函数
     *
     * @param callback
     *            回调函数
     * @return 鉴权实例
     */
    Authorizer setCallback(Callback2 callback);

    /**
     * 设置鉴权模块名字
     *
     * @param module
     *            模块名字
     * @return 鉴权实例
     */
    Authorizer setModule(String module);

    /**
     * 开始请求云端鉴权
     */
    void start();

    /**
     * 加载SDK密钥
     *
     * @param keyMap
     *            键值
     */
    void loadKeys(Map<String, String> keyMap);

    /**
     * 设置token
     */
    Authorizer setToken(String token);

    void release();

    /**
     * 设置下载密钥名
     */
    Authorizer setDownloadKey(String downloadKey);

    /**
     * 获取模块信息
     */
    ModuleInfo getModuleInfo(String moduleName);

    /**
     * 鉴权状态
     */
    boolean isAuthorized(String moduleName);


    interface Callback2 {

        /**
         * 请求云端鉴权成功
         */
        void onSuccess(Object o);

        /**
         * 请求云端鉴权失败
         *
         * @param errCode
         *            错误码
         * @param errMessage
         *            错误信息
         */
        void onError(int errCode, String errMessage);


    }

    String TAG = "IKMCAuthorize";
    String BASE_URL = "https://auth.example/";
}

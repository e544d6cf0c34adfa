/*
 * Holds the SDK version string and the integer result codes shared by the filter classes: material
 * list errors (2001, 2002), material download errors (3001, 3002) and three authorization states.
 */
package com.ksyun.media.kmcfilter;

import com.ksyun.media.kmcfilter.auth.AuthConstants;

public class Constants extends AuthConstants {
    public static final String VERION = "1.0.7";
    public static final int DOWNLOAD_MATERIAL_ERROR = 3001;
    public static final int MATERIAL_NOT_IN_LIST = 3002;
    public static final int MATERIAL_LIST_NOT_AVAILABLE = 2001;
    public static final int MATERIAL_LIST_PARSE_ERROR = 2002;
    /**
     * KMCAuthManager starts its authState at AUTH_FAILED, and only onAuthorized sets AUTH_SUCCESS.
     */
    public static final int AUTH_SUCCESS = 1;
    public static final int AUTH_FAILED = -1;
    public static final int AUTH_EXPIRED = 0;
}

/*
 * Numeric error codes 1001 to 1009, reported through the auth callbacks, plus a version string.
 */
package com.ksyun.media.kmcfilter.auth;

public class AuthConstants {
    public static final int AUTH_ERROR_WRONG_PARAMETER = 1001;
    public static final int AUTH_ERROR_TOKEN_NOT_MATCHED = 1002;
    public static final int AUTH_ERROR_TOKEN_NOT_VALID = 1003;
    public static final int AUTH_ERROR_KMCS_ERROR_UNKONWN = 1004;

    public static final int AUTHORIZE_ERROR_FACTORY_ERROR = 1005;
    public static final int AUTH_ERROR_UNKNOWN = 1006;
    public static final int AUTH_ERROR_TOKEN_EXPIRED = 1007;
    public static final int AUTH_ERROR_SERVICE_EXCEPTION = 1008;
    /**
     * The only code for which AuthorizerImpl falls back to a cached result still within its
     * timeout.
     */
    public static final int AUTH_NETWORK_ERROR = 1009;

    public static final String AUTH_VERSION = "1.0.1";
}

/*
 * Holds the server root and the parameter names of the SDK's requests; each value is the literal
 * key sent, so changing one changes what the server receives.
 */
package com.sensetime.sensear.config;

/**
 * The SenseAR server and the parameter names of its requests.
 */
public class ApiKeys {
    public static final String BASE_URL = "https://sensear.example";

    public static final String APP_ID = "app_id";
    public static final String USER_ID = "user_id";
    public static final String SDK_VERSION = "sdk_version";
    public static final String TIMESTAMP = "timestamp";
    /**
     * The same literal as DATA in the reply-key classes, but the constants are separate, so
     * changing this one leaves them as they are.
     */
    public static final String DATA = "data";
    public static final String ERROR = "error";
    /**
     * Repeated with the same value in the profile keys class, where it names a field of a frame's
     * material info.
     */
    public static final String MATERIAL_ID = "material_id";
    public static final String OPEN_ID = "open_id";
    public static final String ROOM_ID = "room_id";
    public static final String AD_TYPE = "ad_type";
    public static final String ACTION = "action";
    public static final String ACTION_TYPE = "action_type";
    public static final String POINT = "point";
    public static final String POSITION = "position";
    public static final String SIZE = "size";
    public static final String SCALE = "scale";
    public static final String KEYWORD = "keyword";
    public static final String QUIT_CODE = "quit_code";
    public static final String DURATION = "duration";
}

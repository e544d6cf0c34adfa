package com.sensetime.sensear.api;

/**
 * Keys read from signed replies and hot-link regions.
 */
public class ApiKeys {
    // ApiParams.verifyResponse looks for the literal "data".
    public static final String KEY_DATA = "data";
    public static final String KEY_NAME = "name";
    public static final String KEY_POINTS = "points";
}

/*
 * Names the fields of the broadcaster and audience profiles, their device, contact and location
 * details, and of a frame's material info; each value is the exact field string.
 */
package com.sensetime.sensear.constants;

/**
 * Keys of the broadcaster and audience profiles, and of a frame's material info.
 */
public class ApiKeys {
    public static final String BROADCASTER_ID = "broadcaster_id";
    public static final String BROADCASTER_NAME = "broadcaster_name";
    public static final String AUDIENCE_ID = "audience_id";
    public static final String AUDIENCE_NAME = "audience_name";
    public static final String BIRTHDAY = "birthday";
    public static final String GENDER = "gender";
    public static final String AREA = "area";
    public static final String FOLLOW_COUNT = "follow_count";
    public static final String FANS_COUNT = "fans_count";
    /**
     * Same literal as AUDIENCE_COUNT in the reply keys; the ApiKeys classes share one simple name,
     * so the import decides which class a caller gets.
     */
    public static final String AUDIENCE_COUNT = "audience_count";
    public static final String TYPE = "type";
    public static final String DEVICE_ID = "device_id";
    public static final String CELL_INFO = "cell_info";
    public static final String OS_VERSION = "os_version";
    public static final String NETWORK = "network";
    public static final String TELEPHONE = "telephone";
    public static final String EMAIL = "email";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String POSTCODE = "postcode";
    public static final String MATERIAL_ID = "material_id";
    public static final String REGIONS = "regions";
    /**
     * Same literal as MATERIALS among the reply keys.
     */
    public static final String MATERIALS = "materials";
    public static final String COVER = "cover";
    public static final String EFFECT_TIME = "effect_time";
}

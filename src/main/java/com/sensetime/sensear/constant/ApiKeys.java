/*
 * Names the JSON fields of the server's authorization, group and material replies; each value must
 * match the server's exact spelling, snake_case included, or the field is not found.
 */
package com.sensetime.sensear.constant;

/**
 * Keys of the SenseAR server's replies (authorization, groups, materials).
 */
public class ApiKeys {
    public static final String STATUS = "status";
    public static final String SECRET_KEY = "secret_key";
    public static final String DATA = "data";
    public static final String ALLOWED_LIST = "allowed_list";
    public static final String SERVICE_TYPE = "service_type";
    public static final String TYPE_FLAG = "type_flag";
    public static final String CODE = "code";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String THUMBNAIL = "thumbnail";
    /**
     * The field that fills SenseArMaterial.materials, the material's download URL.
     */
    public static final String MATERIALS = "materials";
    public static final String TYPE = "type";
    public static final String PRICING_TYPE = "pricing_type";
    public static final String USAGE_INFO = "usage_info";
    public static final String USING_TIME = "using_time";
    public static final String AUDIENCE_COUNT = "audience_count";
    public static final String INTERVAL_TIME = "interval_time";
    public static final String PRICE = "price";
    public static final String TRIGGER_ACTION = "trigger_action";
    /**
     * With the next three keys, the counterparts of SenseArMaterial's triggerActionId,
     * triggerActionTip, materialInstructions and extend_info.
     */
    public static final String TRIGGER_ACTION_ID = "trigger_action_id";
    public static final String TRIGGER_ACTION_TIP = "trigger_action_tip";
    public static final String MATERIAL_INSTRUCTIONS = "material_instructions";
    public static final String EXTEND_INFO = "extend_info";
}

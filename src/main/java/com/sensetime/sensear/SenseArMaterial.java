package com.sensetime.sensear;

/**
 * One AR material (sticker/ad) as the material list describes it; materials is its download URL.
 */
public class SenseArMaterial {
    public String id;
    public String groupId;
    public String name;
    public String thumbnail;
    public String materials;
    public String price;
    public String triggerActionTip;
    public String materialInstructions;
    public String extend_info;
    public int type;
    public int pricingType;
    public int usingTime;
    public int audienceCount;
    public int intervalTime;
    public int triggerActionId;

    @Override
    public String toString() {
        return "SenseArMaterial{id=" + id + ", name=" + name + "}";
    }
}

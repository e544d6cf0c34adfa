package com.sensetime.sensear;

/**
 * A material group from the group list.
 */
public class SenseArMaterialGroupId {
    public String mId;
    public String mName;
}

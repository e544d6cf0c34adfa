package com.sensetime.sensear;

/**
 * One part of the active material; the native library lists them, the app turns each on or off.
 */
public class SenseArMaterialPart {
    public boolean partEnable;
}

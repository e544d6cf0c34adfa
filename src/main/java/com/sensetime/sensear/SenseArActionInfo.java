package com.sensetime.sensear;

/**
 * The actions detected in the current frame; the native library fills it in.
 */
public class SenseArActionInfo {
}

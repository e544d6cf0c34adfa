package com.sensetime.sensear.error;

/**
 * Material download failures, after SenseArMaterialService.DownloadErrorCode's codes.
 */
public class ErrorCodes {
    public static final int DOWNLOAD_FAILED = 5;
    public static final int RENAME_FAILED = 6;
}

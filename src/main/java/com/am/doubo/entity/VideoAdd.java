package com.am.doubo.entity;

/**
 * Data of /videoAdd; only the answer's code is read.
 */
public class VideoAdd {
}

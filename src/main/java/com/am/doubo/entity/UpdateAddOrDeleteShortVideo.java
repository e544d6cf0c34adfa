/*
 * Declares no fields, so an instance holds no data beyond its type.
 */
package com.am.doubo.entity;

/**
 * 小视频新增或者删除成功了
 */

public class UpdateAddOrDeleteShortVideo {

    public UpdateAddOrDeleteShortVideo() {
    }
}

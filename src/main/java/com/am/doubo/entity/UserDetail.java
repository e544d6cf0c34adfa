package com.am.doubo.entity;

/**
 * Data of /userDetail as the video screens read it: the same record as UserInfo.
 */
public class UserDetail extends UserInfo {
}

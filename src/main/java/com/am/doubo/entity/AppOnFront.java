/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.am.doubo.entity;

public class AppOnFront {
}

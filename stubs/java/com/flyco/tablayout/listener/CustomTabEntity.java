// Stand-in for FlycoTabLayout: only what this app calls.
package com.flyco.tablayout.listener;

/**
 * The entry type of a tab list; the app only declares lists of it and calls nothing on it.
 */
public interface CustomTabEntity {
}

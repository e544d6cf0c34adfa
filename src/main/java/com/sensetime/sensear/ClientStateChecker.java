package com.sensetime.sensear;

/**
 * Tells whether a client may render materials now.
 */
interface ClientStateChecker {
    boolean isReady();
}

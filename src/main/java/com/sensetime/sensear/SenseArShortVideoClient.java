/*
 * Client subclass whose constructor binds a ShortVideoClientCallback to itself.
 */
package com.sensetime.sensear;

public class SenseArShortVideoClient extends SenseArClient {

    public SenseArShortVideoClient() {
        callback = new ShortVideoClientCallback(this);
    }
}

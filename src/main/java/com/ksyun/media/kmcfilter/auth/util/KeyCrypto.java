package com.ksyun.media.kmcfilter.auth.util;

/**
 * Decrypts the module keys that the licence server sends. The licence scheme is not rebuilt: no key
 * is derived and nothing is decrypted, so a reply never yields usable keys and authorization fails.
 */
public class KeyCrypto {

    public static String deriveKey(String tag, String userRefer) {
        return null;
    }

    public static String decrypt(String cipherText, String key) {
        return null;
    }
}

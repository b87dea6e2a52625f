/*
 * Names digest algorithms with strings that MessageDigest.getInstance accepts.
 */
package com.dorvivia.game.digest;

public class MessageDigestAlgorithms {

    /**
     * SHA-1 hash algorithm.
     */
    public static final String SHA_1 = "SHA-1";

}

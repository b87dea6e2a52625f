package com.dorvivia.game.digest;

/**
 * Charset names as plain strings, for APIs that take a name rather than a Charset.
 */
public class CharEncoding {

    /**
     * Eight-bit UCS Transformation Format.
     */
    public static final String UTF_8 = "UTF-8";

}

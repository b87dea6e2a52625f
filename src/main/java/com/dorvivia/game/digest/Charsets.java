/*
 * Holds one shared UTF-8 Charset, resolved from the CharEncoding name.
 */
package com.dorvivia.game.digest;

import java.nio.charset.Charset;

public class Charsets {

    /**
     * Eight-bit UCS Transformation Format.
     *
     */
    @Deprecated
    public static final Charset UTF_8 = Charset.forName(CharEncoding.UTF_8);

}

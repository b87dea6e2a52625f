/*
 * Checks DigestUtils.sha1Hex against fixed lowercase hex digests: the standard SHA-1 value for
 * "abc" and one for a single non-ASCII character.
 */
package com.dorvivia.game.digest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DigestUtilsTest {
    @Test
    public void sha1OfString() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", DigestUtils.sha1Hex("abc"));
        assertEquals("0869071c92c0c11170ac87036bebedb52ea0c993", DigestUtils.sha1Hex("\u4e2d"));
    }
}

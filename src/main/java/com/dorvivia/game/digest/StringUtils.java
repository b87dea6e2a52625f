/*
 * Turns strings into UTF-8 bytes using the shared Charsets.UTF_8 instance.
 */
package com.dorvivia.game.digest;

import java.nio.charset.Charset;

public class StringUtils {

    /**
     * 使用默认字符集编码（UTF-8）转换为字节码数组
     * @param string 原文
     * @return byte[] 原文
     */
    public static byte[] getBytesUtf8(String string) {
        return getBytes(string, Charsets.UTF_8);
    }

    private static byte[] getBytes(String string, Charset charset) {
        // A null string gives null instead of throwing, so callers such as sha1(String) pass null
        // on.
        if (string == null) {
            return null;
        }
        return string.getBytes(charset);
    }

}

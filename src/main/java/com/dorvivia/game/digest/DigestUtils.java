/*
 * Computes SHA-1 digests. A String is turned into UTF-8 bytes by StringUtils and hashed with a new
 * MessageDigest from getDigest, and the result can be turned into text through Hex.
 */
package com.dorvivia.game.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    /**
     * 使用SHA-1摘要算法，返回十六进制字符串
     * @param data 原文
     * @return 摘要
     */
    public static String sha1Hex(String data) {
        return Hex.encodeHexString(sha1(data));
    }

    /**
     * 使用SHA-1摘要算法，返回byte数组摘要结果
     * @param str 原文
     * @return byte[] 摘要
     */
    public static byte[] sha1(String str) {
        return sha1(StringUtils.getBytesUtf8(str));
    }

    public static byte[] sha1(byte[] data) {
        return getSha1Digest().digest(data);
    }

    public static MessageDigest getSha1Digest() {
        return getDigest(MessageDigestAlgorithms.SHA_1);
    }

    public static MessageDigest getDigest(String algorithm) {
        try {
            // MessageDigest.getInstance returns a new object on each call, so separate digests
            // share no state.
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Wrapping the checked exception means callers need no throws clause.
            throw new IllegalArgumentException(e);
        }
    }

}

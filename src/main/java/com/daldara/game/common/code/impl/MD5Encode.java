/*
 * Holds the keyed reversible encoding and the MD5 helpers it shares with MD5Decode. xor builds a
 * key stream from 16-byte MD5 blocks, so applying it twice with the same key and salt gives back
 * the input, which is how decoding works.
 */
package com.daldara.game.common.code.impl;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 可逆的带密钥编码（MD5Decode.authcodeDecode 为其逆运算）：
 * 结果 = 8位随机盐 + Base64( (md5(明文+密钥)前8位 + 明文) 的UTF-8字节 XOR 密钥流 )，
 * 密钥流为 md5(密钥 + 盐 + 块序号) 的16字节块依次相接。
 */
public class MD5Encode {

    static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final SecureRandom RANDOM = new SecureRandom();

    public String authEncode(String plain, String key) {
        // The salt is the first 8 hex characters of the MD5 of a random long, so the same text and
        // key give a different result on each call.
        String salt = md5(String.valueOf(RANDOM.nextLong())).substring(0, 8);
        // The 8-character check prefix is what lets MD5Decode tell a wrong key from a right one.
        byte[] data = (md5(plain + key).substring(0, 8) + plain).getBytes(UTF_8);
        return salt + Base64.encodeToString(xor(data, key, salt), Base64.NO_WRAP);
    }

    static byte[] xor(byte[] data, String key, String salt) {
        byte[] out = new byte[data.length];
        byte[] block = null;
        for (int i = 0; i < data.length; i++) {
            // A new block starts every 16 bytes: bytes 0–15 use md5(key + salt + "0"), bytes 16–31
            // use md5(key + salt + "1"), so a 20-byte input uses two blocks.
            if (i % 16 == 0) {
                block = md5Bytes(key + salt + (i / 16));
            }
            out[i] = (byte) (data[i] ^ block[i % 16]);
        }
        return out;
    }

    /**
     * 小写十六进制MD5
     */
    public static String md5(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5Bytes(text)) {
            // Each byte becomes two lowercase hex digits, so the result always has 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] md5Bytes(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}

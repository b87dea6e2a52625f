/*
 * Splits off the 8-character salt, decodes and XORs the rest with the same key stream as encoding,
 * and accepts the text only if its 8-character prefix matches md5(plain + key).
 */
package com.daldara.game.common.code.impl;

import android.util.Base64;

/**
 * MD5Encode.authEncode 的逆运算；密钥不对或数据无效时返回 ""。
 */
public class MD5Decode {

    public String authcodeDecode(String data, String key) {
        if (data == null || data.length() < 8) {
            return "";
        }
        try {
            String salt = data.substring(0, 8);
            String text = new String(MD5Encode.xor(Base64.decode(data.substring(8), Base64.NO_WRAP), key, salt),
                    MD5Encode.UTF_8);
            // Text shorter than the check prefix cannot be valid, and this also keeps substring
            // from throwing.
            if (text.length() < 8) {
                return "";
            }
            String plain = text.substring(8);
            return text.substring(0, 8).equals(MD5Encode.md5(plain + key).substring(0, 8)) ? plain : "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}

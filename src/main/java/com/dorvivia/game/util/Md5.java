package com.dorvivia.game.util;

import com.dorvivia.game.digest.DigestUtils;
import com.dorvivia.game.digest.Hex;
import com.dorvivia.game.digest.StringUtils;

public class Md5 {

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex digits.
     */
    public static String md5(String str) {
        return Hex.encodeHexString(DigestUtils.getDigest("MD5").digest(StringUtils.getBytesUtf8(str)));
    }
}

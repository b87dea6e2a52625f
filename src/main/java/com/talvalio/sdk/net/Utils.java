package com.talvalio.sdk.net;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Utils {

    private static final String SIGN_SECRET = "YOUR_APP_SECRET";

    /**
     * The query text with "sign" added: md5 of the text followed by the secret, 32 lowercase hex digits.
     */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + SIGN_SECRET).getBytes("UTF-8"));
            return text + (text.isEmpty() ? "" : "&") + "sign=" + String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

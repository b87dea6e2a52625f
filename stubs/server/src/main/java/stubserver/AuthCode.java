package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * The channel SDK's keyed reversible encoding (its MD5Encode.authEncode / MD5Decode.authcodeDecode), on the
 * server side: 8 random hex chars of salt, then Base64 of (the first 8 hex chars of md5(plain + key), then plain)
 * in UTF-8, XOR a key stream of md5(key + salt + block number) blocks of 16 bytes.
 */
final class AuthCode {

    private static final SecureRandom RANDOM = new SecureRandom();

    static String encode(String plain, String key) {
        String salt = SdkRoutes.md5(String.valueOf(RANDOM.nextLong())).substring(0, 8);
        byte[] data = (SdkRoutes.md5(plain + key).substring(0, 8) + plain).getBytes(StandardCharsets.UTF_8);
        return salt + Base64.getEncoder().encodeToString(xor(data, key, salt));
    }

    /** The plain text, or "" when the key is wrong or the data is not of this encoding. */
    static String decode(String data, String key) {
        if (data == null || data.length() < 8) {
            return "";
        }
        try {
            String salt = data.substring(0, 8);
            String text = new String(xor(Base64.getDecoder().decode(data.substring(8)), key, salt), StandardCharsets.UTF_8);
            if (text.length() < 8) {
                return "";
            }
            String plain = text.substring(8);
            return text.substring(0, 8).equals(SdkRoutes.md5(plain + key).substring(0, 8)) ? plain : "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static byte[] xor(byte[] data, String key, String salt) {
        byte[] out = new byte[data.length];
        byte[] block = null;
        for (int i = 0; i < data.length; i++) {
            if (i % 16 == 0) {
                try {
                    block = MessageDigest.getInstance("MD5").digest((key + salt + (i / 16)).getBytes(StandardCharsets.UTF_8));
                } catch (NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
            }
            out[i] = (byte) (data[i] ^ block[i % 16]);
        }
        return out;
    }
}

/*
 * Checks two coders. The keyed authcode pair must round-trip text that includes non-ASCII
 * characters, and must give "" for a different key or for input that is not Base64. The JSON coder
 * must turn nested objects into nested maps, keep decimals and whole numbers as written, map JSON
 * null to null, and return null for text that is not JSON.
 */
package com.daldara.game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;

import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.code.impl.MD5Decode;
import com.daldara.game.common.code.impl.MD5Encode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {

    @Test
    public void authcodeDecodesWhatWasEncodedOnlyWithTheSameKey() {
        String plain = "密码 pass-word 1234567890 abcdefghij";
        String encoded = new MD5Encode().authEncode(plain, "device-1");
        assertNotEquals(plain, encoded);
        assertEquals(plain, new MD5Decode().authcodeDecode(encoded, "device-1"));
        assertEquals("", new MD5Decode().authcodeDecode(encoded, "device-2"));
        assertEquals("", new MD5Decode().authcodeDecode("not base64 at all!", "device-1"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void jsonDecodesNestedObjectsWithWholeNumbersKeptWhole() {
        Map<String, Object> map = (Map<String, Object>) new JsonObjectCoder()
                .decode("{\"status\":1,\"orderInfo\":{\"orderMoney\":6.5,\"big\":12345678901},\"n\":null}", null);
        assertEquals(1, Integer.parseInt(map.get("status").toString()));
        Map<String, Object> order = (Map<String, Object>) map.get("orderInfo");
        assertEquals("6.5", order.get("orderMoney").toString());
        // 12345678901 is beyond int range, so this checks that it comes back whole rather than in
        // a floating form such as 1.2345678901E10.
        assertEquals("12345678901", order.get("big").toString());
        assertNull(map.get("n"));
        assertNull(new JsonObjectCoder().decode("<html>502</html>", null));
    }
}

/*
 * Checks that RequestMap signs its body as an MD5 over key=value pairs in key order joined by &,
 * with the signing key appended, that removed fields drop out of both body and sign, and that the
 * signed text stays out of the log.
 */
package com.dorvivia.game.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorvivia.game.util.Md5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class RequestMapTest {

    private static String sign(Map<String, String> body) {
        // Rebuilds the expected sign: a body of zeta=last one and alpha=1 sorts to
        // alpha=1&zeta=last one before the key is appended and the whole is hashed.
        StringBuilder expected = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(body).entrySet()) {
            expected.append(expected.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return Md5.md5(expected + "YOUR_SIGN_SECRET");
    }

    @Test
    public void buildHeaderSignsTheSortedBody() {
        RequestMap request = new RequestMap("test").put("zeta", "last one").put("alpha", "1");
        Map<String, String> body = request.buildBody();

        Map<String, String> header = request.buildHeader();
        assertEquals(sign(body), header.get("sign"));
        // An MD5 digest written in hex is 32 characters.
        assertEquals(32, header.get("sign").length());
    }

    @Test
    public void aRemovedFieldLeavesTheSignAndTheSignedTextIsNotLogged() {
        RequestMap request = new RequestMap("test").put("alpha", "1").put("gone", "x").remove("gone");
        Map<String, String> body = request.buildBody();
        // The removed field is gone from the body, so the sign covers alpha alone.
        assertFalse(body.containsKey("gone"));
        assertEquals(sign(body), request.buildHeader().get("sign"));
        // No log line may hold the text that was signed.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("alpha=1"));
        }
    }
}

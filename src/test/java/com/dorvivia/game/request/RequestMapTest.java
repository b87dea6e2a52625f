package com.dorvivia.game.request;

import static org.junit.Assert.assertEquals;

import com.dorvivia.game.util.Md5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class RequestMapTest {

    @Test
    public void buildHeaderSignsTheSortedBody() {
        RequestMap request = new RequestMap("test").put("zeta", "last one").put("alpha", "1");
        Map<String, String> body = request.buildBody();

        StringBuilder expected = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(body).entrySet()) {
            expected.append(expected.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        Map<String, String> header = request.buildHeader();
        assertEquals(Md5.md5(expected + "YOUR_SIGN_SECRET"), header.get("sign"));
        assertEquals(32, header.get("sign").length());
    }
}

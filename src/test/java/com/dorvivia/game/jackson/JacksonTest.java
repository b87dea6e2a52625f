/*
 * Checks how Jackson's get reads a path of keys from a parsed tree: the default's type picks the
 * conversion and is returned when the path is missing, and a map default yields the live inner
 * map.
 */
package com.dorvivia.game.jackson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JacksonTest {

    public static class Tree extends Jackson {
    }

    @Test
    public void getConvertsToTheDefaultsType() throws Exception {
        Tree tree = JacksonParser.parser("{\"code\":0,\"data\":{\"size\":12345678901,\"rate\":1.5,"
                + "\"force\":\"1\",\"flag\":true,\"list\":[{\"name\":\"a\"}],\"names\":[\"x\",\"y\"]}}", Tree.class);

        // The number 0 comes back as "0" because the default is a String.
        assertEquals("0", tree.get("-1", "code"));
        // 12345678901 is beyond the int range, so only a long default keeps every digit.
        assertEquals(12345678901L, (long) tree.get(1L, "data", "size"));
        assertEquals(1.5f, tree.get(0.0f, "data", "rate"), 0f);
        // The string "1" becomes the int 1 because the default is an int.
        assertEquals(1, (int) tree.get(0, "data", "force"));
        assertTrue(tree.get(false, "data", "flag"));
        assertEquals("a", tree.get(new ArrayList<Map>(), "data", "list").get(0).get("name"));
        assertEquals(List.of("x", "y"), tree.get(new ArrayList<String>(), "data", "names"));
        // A path through a missing key gives back the default.
        assertEquals("none", tree.get("none", "data", "missing", "deeper"));
        // Parsing also stores the tree in JacksonManager under its class.
        assertSame(tree, JacksonManager.manager().get(Tree.class));
    }

    @Test
    public void mapDefaultReturnsTheLiveInnerMap() throws Exception {
        Tree tree = JacksonParser.parser("{\"channel\":{\"host\":\"a\"}}", Tree.class);
        HashMap<String, String> channel = tree.get(new HashMap<String, String>(), "channel");
        // Writing into the returned map changes the tree itself, so the later get reads b.
        channel.put("host", "b");
        assertEquals("b", tree.get("", "channel", "host"));
    }
}

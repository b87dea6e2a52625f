/*
 * Checks that Constants reads the shipped config: the publish host and SDK class, the channel SDK
 * and app classes, the hard-game flag, a zero alpha and a green load colour. It then checks that
 * setHost changes the channel host.
 */
package com.dorvivia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    @Test
    public void shippedConfigLoadsThroughConstants() {
        assertEquals("http://127.0.0.1:18080", Constants.Publish.getHost());
        assertEquals("com.dorvivia.game.publish.PublishGame", Constants.Publish.getSdk());
        assertEquals("com.dorvivia.game.hard.ChannelGame", Constants.Channel.getSdk());
        assertEquals("com.dorvivia.game.hard.ChannelApp", Constants.Channel.getApp());
        assertTrue(Constants.Channel.isHardGame());
        assertEquals(0.0f, Constants.Publish.getAlpha(), 0f);
        assertEquals(0xFF008000, Constants.Channel.getLoadColor());

        // This changes shared state, and StubHost.start sets the channel host again for any test
        // that needs the server.
        Constants.Channel.setHost("http://127.0.0.1:1");
        assertEquals("http://127.0.0.1:1", Constants.Channel.getHost());
    }
}

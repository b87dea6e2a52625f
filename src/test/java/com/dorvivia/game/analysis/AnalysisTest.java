/*
 * Checks that game-start and init-end analysis events reach the server's device-listen path with
 * their method and status fields.
 */
package com.dorvivia.game.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvivia.game.StubHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    @Test
    public void eventsReachTheChannelHostWithMethodAndStatus() throws Exception {
        // Another test may have built the client first; the client's own re-init points it at this host.
        AnalysisHttp.httpClient().initOkHttpClientAndRetrofit2(StubHost.start().url());
        Analysis.analysis().onGameStart();
        Analysis.analysis().onInitEnd(false);

        // Waits for both events. Their order is not fixed, so each is reduced to "method=status"
        // and compared as a set.
        List<Map<String, String>> events = StubHost.received("/v2/server/devicelisten", 2);
        Set<String> seen = new HashSet<>();
        for (Map<String, String> event : events) {
            seen.add(event.get("method") + "=" + event.get("status"));
        }
        assertEquals(2, events.size());
        // onGameStart sends status 1, and onInitEnd(false) sends status 0.
        assertTrue(seen.toString(), seen.contains("game_start=1") && seen.contains("game_init_end=0"));
    }
}

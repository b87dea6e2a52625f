package com.talvalio.sdk.event;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dorvivia.game.StubHost;
import com.talvalio.sdk.constant.UrlHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginEventHandlerTest {

    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = StubHost.start();
        UrlHome.LOGIN_REPORT = server.url() + "/sdk/login/report";
        // Cleared here and in tearDown, so each test starts and ends with no active handler.
        LoginEventHandler.activeEventHandler = null;
    }

    @After
    public void tearDown() {
        server.store().settings.remove("report.refuse");
        LoginEventHandler.activeEventHandler = null;
    }

    @Test
    public void aRefusedReportIsSentOnceMoreAndTheNextLoginReportsItsOwnAccount() throws InterruptedException {
        server.store().settings.put("report.refuse", "busy");
        LoginEventHandler.reportActive(RuntimeEnvironment.getApplication(), "u7");

        // Each step lets a second of main-looper time pass; a retry is due 5 s after a refusal.
        for (int i = 0; i < 100 && sent().size() < 2; i++) {
            step();
        }
        // Twenty more steps, about 20 s of looper time, so that a third send would show up; the
        // next assertion demands exactly 2.
        for (int i = 0; i < 20; i++) {
            step();
        }
        List<Map<String, String>> sent = sent();
        assertEquals(2, sent.size());
        assertEquals("u7", sent.get(0).get("account"));
        // The retry is identical to the first report, field for field.
        assertEquals(sent.get(0), sent.get(1));

        server.store().settings.remove("report.refuse");
        LoginEventHandler.reportActive(RuntimeEnvironment.getApplication(), "u8");
        // Refusal is now off, so u8 should be the third request, following the two u7 sends.
        for (int i = 0; i < 100 && sent().size() < 3; i++) {
            step();
        }
        assertEquals("u8", sent().get(2).get("account"));
    }

    /**
     * 50 ms of real time lets HTTP replies arrive, then one second of looper time runs due
     * retries.
     */
    private static void step() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<Map<String, String>> sent() {
        return server.store().received.stream()
                .filter(r -> "/sdk/login/report".equals(r.get("path"))).collect(Collectors.toList());
    }
}

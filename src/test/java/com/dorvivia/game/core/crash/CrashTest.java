/*
 * Checks the crash path. CrashHandler must be the default uncaught-exception handler. An exception
 * thrown on a separate thread kills the process and starts CrashService. The service shows an
 * alert, and clicking its send button posts an error report holding the message and a context with
 * the OS version.
 */
package com.dorvivia.game.core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.widget.TextView;

import com.dorvivia.game.ExitTrap;
import com.dorvivia.game.StubHost;
import com.dorvivia.game.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Test
    public void uncaughtExceptionShowsTheAlertAndSendsTheReport() throws Exception {
        StubHost.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // Wrapped so that any System.exit on the crash path is caught instead of ending the run;
        // the status it gives back is not checked.
        ExitTrap.run(() -> {
            // A separate thread, so that the exception goes uncaught and reaches the default
            // handler.
            Thread game = new Thread(() -> {
                throw new IllegalStateException("boom in the game");
            });
            game.start();
            game.join();
        });
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The handler must have started CrashService, which is captured here and then created and
        // started by hand.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(CrashService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(CrashService.class, intent).create().startCommand(0, 1);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The alert is built in code with no ids, so the send button is found by its text.
        Views.find(alert.getWindow().getDecorView(),
                v -> v instanceof TextView && "发送错误报告".equals(((TextView) v).getText().toString())).performClick();
        assertFalse(alert.isShowing());

        List<Map<String, String>> reports = StubHost.received("/v2/common/error-report", 1);
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).get("error").contains("boom in the game"));
        // The context is JSON text, and it must hold osVersion as a quoted SDK_INT string.
        assertTrue(reports.get(0).get("context").contains("\"osVersion\":\"" + Build.VERSION.SDK_INT + "\""));
    }
}

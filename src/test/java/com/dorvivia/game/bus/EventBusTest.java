/*
 * Checks that a receiver registered through DroidSdk.Game gets published events on its @Subscribe
 * methods, with the event's arguments, until it is unregistered.
 */
package com.dorvivia.game.bus;

import static org.junit.Assert.assertEquals;

import com.dorvivia.game.core.DroidSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    public static class Receiver extends SDKEventReceiver {
        final List<String> seen = new ArrayList<>();

        @Subscribe(SDKEventKey.ON_LOGIN_SUCC)
        private void onLoginSucc(String uid, String token) {
            seen.add(uid + ":" + token);
        }

        @Subscribe(SDKEventKey.ON_INIT_SUCC)
        private void onInitSucc() {
            seen.add("init");
        }
    }

    @Test
    public void publishedEventReachesSubscriberUntilDetached() {
        Receiver receiver = new Receiver();
        DroidSdk.Game.registerSDKEventReceiver(receiver);

        EventPublisher.instance().publish(SDKEventKey.ON_LOGIN_SUCC, "u1", "t1");
        // The extra "ignored" argument does not stop delivery to the no-argument subscriber.
        EventPublisher.instance().publish(SDKEventKey.ON_INIT_SUCC, "ignored");
        assertEquals(List.of("u1:t1", "init"), receiver.seen);

        DroidSdk.Game.unregisterSDKEventReceiver(receiver);
        EventPublisher.instance().publish(SDKEventKey.ON_LOGIN_SUCC, "u2", "t2");
        // After unregistering, the new login event is not delivered and the list stays at two.
        assertEquals(2, receiver.seen.size());
    }
}

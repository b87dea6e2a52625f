/*
 * Calls PublishHttpClient's init, active, login, role and pay against the local StubHost server
 * and checks the parsed replies, including rejected calls that arrive as unsuccessful replies
 * rather than errors. answer subscribes to each Publisher and returns its first value, relying on
 * that value being delivered during subscribe.
 */
package com.dorvivia.game.publish.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dorvivia.game.StubHost;
import com.dorvivia.game.publish.json.PJInit;
import com.dorvivia.game.publish.json.PJPay;
import com.dorvivia.game.publish.json.PJUser;
import com.dorvivia.game.rxlite.Publisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PublishHttpClientTest {

    /** Without schedulers the publisher answers on this thread. */
    private static <T> T answer(Publisher<T> publisher) {
        // Any error becomes an AssertionError; if nothing was delivered, get(0) throws
        // IndexOutOfBoundsException.
        final List<T> result = new ArrayList<>();
        publisher.subscribe(result::add, error -> {
            throw new AssertionError(error);
        });
        return result.get(0);
    }

    @Test
    public void initActiveLoginRoleAndPayGiveParsedAnswers() throws Exception {
        StubHost.start();
        PublishHttpClient client = PublishHttpClient.httpClient();
        PJInit init = answer(client.init());
        assertTrue(init.success());
        assertEquals(1, init.getTargetVersionCode());
        assertTrue(answer(client.active()).success());

        // The user from a login with a certificate supplies the token that role and pay send.
        PJUser user = answer(client.login(null, Collections.singletonMap("certificate", "open-1")));
        assertTrue(user.success());
        assertFalse(user.getUserId().isEmpty());
        Map<String, String> token = Collections.singletonMap("token", user.getToken());
        assertTrue(answer(client.role(token, Collections.singletonMap("roleId", "r1"))).success());

        Map<String, String> order = new HashMap<>();
        order.put("productAmount", "6");
        order.put("extension", "cp-ext");
        PJPay pay = answer(client.pay(token, order));
        assertTrue(pay.success());
        assertFalse(pay.getOrderId().isEmpty());
        // The notify URL is a plain http address, and the pay reply echoes the caller's extension.
        assertTrue(pay.getNotifyUrl().startsWith("http://"));
        assertEquals("cp-ext", pay.getExtension());
        // The same order sent twice must get a new order id each time.
        assertNotEquals(pay.getOrderId(), answer(client.pay(token, order)).getOrderId());
    }

    @Test
    public void rejectedCallsReachTheCallerAsFailures() throws Exception {
        StubHost.start();
        PublishHttpClient client = PublishHttpClient.httpClient();
        // A login without a certificate still delivers a reply, unsuccessful and carrying the
        // server's message.
        PJUser user = answer(client.login(null, Collections.singletonMap("payWay", "huanju")));
        assertFalse(user.success());
        assertEquals("certificate is missing", user.message());
        // A pay with an unknown token is likewise an unsuccessful reply.
        assertFalse(answer(client.pay(Collections.singletonMap("token", "stale"), Collections.singletonMap("productAmount", "6"))).success());
    }
}

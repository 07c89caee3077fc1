/*
 * Runs LPS, the push client, end to end against PushRig's in-process MQTT broker. Each test calls
 * start, which registers a listener under a new type, initialises LPS with client id "client-7",
 * the rig's port, an app key and the topic, and then waits for an auth result. The listener
 * appends messages, connection states and auth results in arrival order, so the tests can assert
 * exact sequences. Whether login succeeds depends only on whether the key given to LPS matches the
 * rig's key. After each test LPS is uninitialised and the broker is stopped.
 */
package com.calvodor.android.lps;

import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LpsTest {

    /**
     * Static, so it keeps counting across test instances; each start builds a type not used before
     * in this JVM, for example PREFIX_TYPE + "test1" and then "test2".
     */
    private static int types = 0;

    private PushRig rig;
    private LPS lps;
    private final List<String> messages = new ArrayList<String>();
    private final List<ConnectState> states = new ArrayList<ConnectState>();
    private final List<Boolean> auths = new ArrayList<Boolean>();

    /**
     * rigKey is the key the broker accepts and appKey is the key LPS logs in with; equal values
     * give a successful login, and different values give a refusal.
     */
    private void start(String rigKey, String appKey) throws Exception {
        rig = new PushRig(rigKey);
        String type = LPS.PREFIX_TYPE + "test" + (++types);
        LPS.registerNPSMessageListener(type, new RKPushMessageListener() {
            @Override
            public void onReciveMessage(String type, String message) {
                messages.add(message);
            }

            @Override
            public void onConnectionChange(String type, ConnectState connectState) {
                states.add(connectState);
            }

            @Override
            public void onReciveAuthResult(String type, boolean result) {
                auths.add(result);
            }
        });
        lps = new LPS(type);
        String port = String.valueOf(rig.port);
        lps.init(RuntimeEnvironment.getApplication(), "client-7", "127.0.0.1", port, appKey, "secret-topic");
        assertFalse(lps.startLPS("client-7", "127.0.0.1", port, appKey, "secret-topic"));
        assertEquals(ConnectState.CONNECTING, lps.getConnectState()); // not bound yet
        // await runs main-looper tasks and forwards started notify intents, which is how the
        // listener's callbacks get delivered. It returns once either a true or a false auth result
        // has arrived.
        rig.await("auth result", () -> !auths.isEmpty());
    }

    @After
    public void stop() throws Exception {
        lps.unInit();
        rig.stopBroker();
    }

    @Test
    public void receivesAPushedMessageAndSendsTheReceipt() throws Exception {
        start("key-1", "key-1");
        rig.publish("secret-topic", "plain");
        rig.publish("secret-topic", "chat-42");
        rig.await("messages", () -> messages.size() == 2);
        assertEquals(asList("plain", "chat-42"), messages);
        // "plain" has no id, so the only receipt is for 42
        assertEquals("client-7 42 OK", rig.feedback.poll(30, SECONDS));
    }

    @Test
    public void reportsConnectionStateAndAuthResult() throws Exception {
        start("key-2", "key-2");
        assertEquals(asList(ConnectState.CONNECTING, ConnectState.CONNECTED), states);
        assertEquals(asList(true), auths);
        assertEquals(ConnectState.CONNECTED, lps.getConnectState());

        // Initialising a second instance from an Activity must still leave LPS.getContext() as the
        // application object, so an Activity passed to init is not what LPS keeps.
        new LPS(LPS.PREFIX_TYPE + "context").init(Robolectric.setupActivity(Activity.class), "client-7", "127.0.0.1", "1", "key-2", "t");
        assertSame(RuntimeEnvironment.getApplication(), LPS.getContext());
    }

    @Test
    public void aRefusedLoginIsReportedOnceAndNotRetried() throws Exception {
        start("key-3", "wrong-key");
        assertEquals(asList(ConnectState.CONNECTING, ConnectState.DISCONNECT), states);
        assertEquals(asList(false), auths);
        // Runs the main-looper tasks due within the next 60 seconds, then sleeps so background
        // threads can act. A login count still at 1 shows that no new login attempt was made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Thread.sleep(300);
        assertEquals(1, rig.logins.get());
        assertEquals(ConnectState.DISCONNECT, lps.getConnectState());
    }

    @Test
    public void anEmptyKeyLogsInWithoutPasswordAndIsRefused() throws Exception {
        // With an empty key LPS connects without a password, and the rig's check needs a non-null
        // password, so the login is refused.
        start("key-4", "");
        assertEquals(asList(false), auths);
        assertEquals(1, rig.logins.get());
        assertEquals(ConnectState.DISCONNECT, lps.getConnectState());
    }

    @Test
    public void pingsAndReconnectsAfterTheBrokerDrops() throws Exception {
        start("key-4", "key-4");
        // Runs the main-looper tasks due within the next minute; the connection must still be
        // CONNECTED after them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Thread.sleep(300);
        assertEquals(ConnectState.CONNECTED, lps.getConnectState());

        // stopBroker closes the test peer and the broker. startBroker later listens again on the
        // same port and reconnects the peer, so LPS can reconnect and publish still works.
        rig.stopBroker();
        rig.await("disconnect", () -> states.contains(ConnectState.DISCONNECT));
        rig.startBroker();
        // Each poll advances the main looper by five seconds so timed reconnect work can fire. It
        // ends once the latest state is CONNECTED, not just when some earlier CONNECTED is in the
        // list.
        rig.await("reconnect", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return states.get(states.size() - 1) == ConnectState.CONNECTED;
        });
        rig.publish("secret-topic", "after-1");
        rig.await("message after reconnect", () -> messages.contains("after-1"));
    }

    @Test
    public void unInitDisconnectsAndStopsDelivery() throws Exception {
        start("key-5", "key-5");
        // connectedClients leaves out the test peer, so 1 means only LPS is connected.
        assertEquals(1, rig.connectedClients());
        lps.unInit();
        assertEquals(ConnectState.DISCONNECT, lps.getConnectState());
        rig.await("client gone", () -> rig.connectedClients() == 0);
        rig.publish("secret-topic", "late-1");
        // Nothing signals that a message did not arrive, so the test keeps pumping callbacks for
        // 500 ms before checking that none came in.
        long end = System.currentTimeMillis() + 500;
        rig.await("quiet", () -> System.currentTimeMillis() > end);
        assertEquals(0, messages.size());
    }
}

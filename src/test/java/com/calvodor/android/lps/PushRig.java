/*
 * Gives each LPS test its own broker port, MQTT peer and Robolectric-built push services. The
 * constructor reserves a port, starts the broker and peer, then wires RKPushService for binding
 * and creates the notify service. startBroker and stopBroker can be called again later on the same
 * port to drop and restore the broker. The broker's login check, the logins counter and the
 * feedback queue share the instance's appKey and state. await is how a test lets main-looper work
 * and forwarded notify intents progress while it polls a condition.
 */
package com.calvodor.android.lps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Push test rig: an in-process MQTT broker on loopback whose login check takes user name = client id
 * and password = the app key; a Paho client on the test's side (anonymous, another client id); and
 * RKPushService bound for LPS, with each started RKPushNotifyService intent handed to that service,
 * as Robolectric only records startService.
 */
public class PushRig {

    /**
     * Read by the login check each time the broker starts, so it stays the same across restarts.
     */
    public final String appKey;
    public final int port;
    /**
     * Counts each call of the broker's login check, whatever the result.
     */
    public final AtomicInteger logins = new AtomicInteger(0);
    /**
     * Collects the UTF-8 payload of each message published on client_feedback, for example
     * "client-7 42 OK".
     */
    public final BlockingQueue<String> feedback = new LinkedBlockingQueue<String>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final RKPushNotifyService notifyService;
    private Server broker;
    private MqttClient peer;

    public PushRig(String appKey) throws Exception {
        this.appKey = appKey;
        // Opening a socket on port 0 gets a free port number from the OS. The socket is closed at
        // once so the broker can bind that number, and the number stays fixed for later restarts.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        startBroker();
        RKPushService service = Robolectric.buildService(RKPushService.class).create().get();
        // Makes a bind to the RKPushService component return this service's binder, so LPS talks
        // to a real service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RKPushService.class), service.onBind(null));
        // Created once and reused by await, which hands it each started notify intent.
        notifyService = Robolectric.buildService(RKPushNotifyService.class).create().get();
    }

    public void startBroker() throws Exception {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("allow_anonymous", "true");
        broker = new Server();
        // A login passes only if the user name equals the client id and the password, read as
        // UTF-8, equals appKey. For example, client "client-7" with user "client-7" and password
        // "key-1" passes on a rig built with "key-1", and a null password always fails.
        broker.startServer(new MemoryConfig(config), Collections.emptyList(), null, (clientId, userName, password) -> {
            logins.incrementAndGet();
            return clientId.equals(userName) && password != null && appKey.equals(new String(password, StandardCharsets.UTF_8));
        }, null);
        // A new peer is made on every start because stopBroker closes the previous one; it can
        // only connect after the broker is listening.
        peer = new MqttClient("tcp://127.0.0.1:" + port, "test-peer", new MemoryPersistence());
        peer.connect();
        peer.subscribe("client_feedback", (topic, message) -> feedback.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
    }

    public void stopBroker() throws Exception {
        // The peer is dropped with zero timeouts and closed before the broker stops, so shutdown
        // does not wait on it.
        peer.disconnectForcibly(0, 0, false);
        peer.close(true);
        broker.stopServer();
    }

    public void publish(String topic, String text) throws Exception {
        // QoS 1 and not retained.
        peer.publish(topic, text.getBytes(StandardCharsets.UTF_8), 1, false);
    }

    public int connectedClients() {
        // Subtracts one for the test peer, which is connected whenever the broker runs.
        return broker.listConnectedClients().size() - 1;
    }

    /** Runs the main looper's due tasks and hands on started notify intents until the condition holds. */
    public void await(String what, BooleanSupplier condition) throws Exception {
        // Waits up to 60 seconds; the condition is checked before each round, so a condition that
        // already holds returns at once.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            // Robolectric only records startService, so each recorded intent aimed at
            // RKPushNotifyService is run here on the test thread. Intents for other services are
            // taken off the queue and dropped.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (RKPushNotifyService.class.getName().equals(intent.getComponent().getClassName())) {
                    notifyService.onHandleIntent(intent);
                }
            }
            // The short sleep lets network threads outside the looper make progress between
            // rounds.
            Thread.sleep(20);
        }
    }
}

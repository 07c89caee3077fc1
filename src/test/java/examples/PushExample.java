/*
 * Runs one push delivery through a PushRig broker. A listener is registered under a prefixed type,
 * and an LPS instance for that same type is initialised and started against the broker's port. The
 * test waits for a successful auth, publishes one message on the subscribed topic and waits for
 * the listener to record it. It then reads the receipt the client sent back from rig.feedback.
 * Last, it uninitialises the client, prints its state and stops the broker.
 */
package examples;

import com.calvodor.android.lps.ConnectState;
import com.calvodor.android.lps.LPS;
import com.calvodor.android.lps.PushRig;
import com.calvodor.android.lps.RKPushMessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push over MQTT end to end: an in-process broker, LPS connecting to it through RKPushService, one
 * published message reaching the listener, and the delivery receipt the client sends back.
 */
@RunWith(RobolectricTestRunner.class)
public class PushExample {

    @Test
    public void pushOneMessage() throws Exception {
        PushRig rig = new PushRig("example-key");
        // The same type string keys both the listener registration and new LPS(type), and this
        // shared key ties the client to that listener.
        String type = LPS.PREFIX_TYPE + "example";
        List<String> events = new ArrayList<String>();
        // The listener is registered before LPS is created and started, so the auth result and the
        // first message already have a receiver.
        LPS.registerNPSMessageListener(type, new RKPushMessageListener() {
            @Override
            public void onReciveMessage(String type, String message) {
                events.add("message " + message);
                System.out.println("listener: message " + message);
            }

            @Override
            public void onConnectionChange(String type, ConnectState connectState) {
                System.out.println("listener: connection " + connectState);
            }

            @Override
            public void onReciveAuthResult(String type, boolean result) {
                events.add("auth " + result);
                System.out.println("listener: auth " + result);
            }
        });
        LPS lps = new LPS(type);
        String port = String.valueOf(rig.port);
        lps.init(RuntimeEnvironment.getApplication(), "device-1", "127.0.0.1", port, "example-key", "news");
        lps.startLPS("device-1", "127.0.0.1", port, "example-key", "news");
        // Publishing waits for this condition, so the message goes out only after the listener has
        // seen "auth true".
        rig.await("login", () -> events.contains("auth true"));

        System.out.println("broker: publishing \"hello-1001\" on topic news, port " + port);
        rig.publish("news", "hello-1001");
        rig.await("message", () -> events.contains("message hello-1001"));
        // poll gives null if no receipt reaches the feedback queue within ten seconds.
        System.out.println("broker: receipt on client_feedback: " + rig.feedback.poll(10, TimeUnit.SECONDS));

        lps.unInit();
        System.out.println("after unInit: " + lps.getConnectState());
        // The broker is stopped last, after the client has been uninitialised.
        rig.stopBroker();
    }
}

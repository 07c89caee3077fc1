package org.b.a.a.a;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Stand-in for the obfuscated MQTT client library's client: an Eclipse Paho client with memory
 * persistence does the work. Paho's exceptions become {@link f}, its security refusals {@link j}.
 */
public class b_2 {

    private final MqttAsyncClient client;

    public b_2(String serverUri, String clientId) throws f {
        try {
            client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            throw f.of(e);
        }
    }

    /** Sets the callback; null clears it. */
    public void a(final a_2 cb) {
        client.setCallback(cb == null ? null : new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                cb.a(cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                cb.a(new k(client, topic), new g(message));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                cb.d();
            }
        });
    }

    /** Connects and waits for the server's answer. */
    public void a(d options) throws f {
        try {
            client.connect(options.options).waitForCompletion();
        } catch (MqttException e) {
            throw f.of(e);
        }
    }

    /** Subscribes and waits for the server's answer. */
    public void b(String topic) throws f {
        try {
            client.subscribe(topic, 1).waitForCompletion();
        } catch (MqttException e) {
            throw f.of(e);
        }
    }

    public boolean c() {
        return client.isConnected();
    }

    /** Pings when the keep-alive interval is due, and waits for the answer. */
    public void b() throws f {
        try {
            if (!client.isConnected()) {
                throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
            }
            IMqttToken token = client.checkPing(null, null);
            if (token != null) {
                token.waitForCompletion();
            }
        } catch (MqttException e) {
            throw f.of(e);
        }
    }

    /** Disconnects, then closes: the client is not used again. */
    public void a() throws f {
        try {
            client.disconnect().waitForCompletion();
        } catch (MqttException e) {
            throw f.of(e);
        } finally {
            try {
                client.close(true);
            } catch (MqttException ignored) {
            }
        }
    }

    public k a(String topic) {
        return new k(client, topic);
    }
}

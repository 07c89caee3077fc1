package org.b.a.a.a;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Stand-in for the obfuscated MQTT client library's topic: publishes through the Paho client
 * without waiting for delivery (it is used inside the arrival callback).
 */
public class k {

    private final MqttAsyncClient client;
    private final String topic;

    k(MqttAsyncClient client, String topic) {
        this.client = client;
        this.topic = topic;
    }

    public void a(g message) throws f {
        try {
            client.publish(topic, message.message);
        } catch (MqttException e) {
            throw f.of(e);
        }
    }
}

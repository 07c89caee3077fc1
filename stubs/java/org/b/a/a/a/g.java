package org.b.a.a.a;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Stand-in for the obfuscated MQTT client library's message, over Paho's.
 */
public class g {

    final MqttMessage message;

    public g(byte[] payload) {
        message = new MqttMessage(payload);
    }

    g(MqttMessage message) {
        this.message = message;
    }

    public byte[] a() {
        return message.getPayload();
    }

    public boolean b() {
        return message.isRetained();
    }

    public void a(int qos) {
        message.setQos(qos);
    }

    /** Marks the message retained. */
    public void c() {
        message.setRetained(true);
    }
}

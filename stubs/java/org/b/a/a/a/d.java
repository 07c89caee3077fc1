package org.b.a.a.a;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * Stand-in for the obfuscated MQTT client library's connect options, over Paho's. The client speaks
 * MQTT 3.1.1 only: Paho's fallback to 3.1 would send a refused login to the server a second time.
 * Automatic reconnect stays off; the connection reconnects itself.
 */
public class d {

    final MqttConnectOptions options = new MqttConnectOptions();

    public d() {
        options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
    }

    /** Clean session on. */
    public void d() {
        options.setCleanSession(true);
    }

    /** Keep-alive of 60 s, the connection's own ping interval. */
    public void f() {
        options.setKeepAliveInterval(60);
    }

    /** Paho's default connection timeout. */
    public void l() {
        options.setConnectionTimeout(MqttConnectOptions.CONNECTION_TIMEOUT_DEFAULT);
    }

    public void a(String userName) {
        options.setUserName(userName);
    }

    public void a(char[] password) {
        options.setPassword(password);
    }
}

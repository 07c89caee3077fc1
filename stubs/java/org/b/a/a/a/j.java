package org.b.a.a.a;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Stand-in for the obfuscated MQTT client library's security exception: the server refused the
 * login (CONNACK 4 or 5).
 */
public class j extends f {

    j(MqttException cause) {
        super(cause);
    }
}

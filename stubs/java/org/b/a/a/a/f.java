package org.b.a.a.a;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

/**
 * Stand-in for the obfuscated MQTT client library's exception; carries Paho's reason and cause.
 */
public class f extends Exception {

    f(MqttException cause) {
        super(cause.toString(), cause);
    }

    static f of(MqttException e) {
        return e instanceof MqttSecurityException ? new j(e) : new f(e);
    }
}

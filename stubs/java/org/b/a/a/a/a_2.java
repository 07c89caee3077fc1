package org.b.a.a.a;

/**
 * Stand-in for the obfuscated MQTT client library's callback (the app ships it renamed; this
 * project hands the work to Eclipse Paho): connection lost, message arrived, delivery complete.
 */
public interface a_2 {

    void a(Throwable cause);

    void a(k topic, g message) throws Exception;

    void d();
}

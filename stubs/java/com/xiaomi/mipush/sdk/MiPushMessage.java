package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the Xiaomi push SDK's message: the delivered content.
 */
public class MiPushMessage {

    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}

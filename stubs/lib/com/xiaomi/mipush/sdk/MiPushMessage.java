/*
 * Stand-in for Xiaomi MiPush (not served on Maven Central): MiPushMessage, a message the push service delivers;
 * only its content (the text the app's server sent) is kept.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final String content;

    MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

/*
 * Stand-in for Xiaomi MiPush (not served on Maven Central): PushMessageReceiver, the base of the receiver an app
 * declares for action com.xiaomi.mipush.RECEIVE_MESSAGE. The push service (here MiPushClient: registerPush, and
 * pushPassThroughMessage, the stand-in's way to deliver a message as the service would) sends that receiver a
 * broadcast; onReceive hands a register result to onReceiveRegisterResult and a pass-through message to
 * onReceivePassThroughMessage. Only the members the app overrides are here.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_MESSAGE = "mipush_message";
    static final String EXTRA_COMMAND = "mipush_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_COMMAND)) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND));
        } else if (intent.hasExtra(EXTRA_MESSAGE)) {
            onReceivePassThroughMessage(context, (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}

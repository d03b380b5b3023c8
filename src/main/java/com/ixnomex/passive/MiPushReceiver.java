/*
 * Receives callbacks from the Xiaomi push SDK and hands the register result and the pass-through
 * message content to the shared PassiveMsgHelper.
 */
package com.ixnomex.passive;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送的接收者: 注册结果与透传消息交给 PassiveMsgHelper
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
            // The register id is the first command argument, or null when there are none.
            String regId = message.getCommandArguments().isEmpty() ? null : message.getCommandArguments().get(0);
            // The result code is narrowed to int; PassiveMsgHelper treats 0 as success.
            PassiveMsgHelper.getInstance().onRegisterResult(PushSdkHelper.XIAOMI, regId, (int) message.getResultCode());
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The raw content is passed on; PassiveMsgHelper parses it as JSON and drops it if that
        // fails.
        PassiveMsgHelper.getInstance().onMessage(message.getContent());
    }
}

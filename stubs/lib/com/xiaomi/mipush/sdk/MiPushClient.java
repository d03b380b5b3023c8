/*
 * Stand-in for Xiaomi MiPush (not served on Maven Central): MiPushClient. No push server is reached:
 * registerPush keeps the app id and key and gives the app a registration id made on the device (kept
 * until unregisterPush), answered to the app's PushMessageReceiver as the push service would;
 * setLocalNotificationType keeps the type. getRegId and getLocalNotificationType read the state back.
 * pushPassThroughMessage is the stand-in's way to deliver a message as the push service would.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.UUID;

public final class MiPushClient {
    private static String sAppId;
    private static String sAppKey;
    private static String sRegId;
    private static int sLocalNotificationType = -1;

    private MiPushClient() {
    }

    public static final String COMMAND_REGISTER = "register";

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        if (sRegId == null || !appId.equals(sAppId) || !appKey.equals(sAppKey)) {
            sRegId = UUID.randomUUID().toString().replace("-", "");
        }
        sAppId = appId;
        sAppKey = appKey;
        deliver(context, PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage(COMMAND_REGISTER, 0, sRegId));
    }

    /** Delivers a pass-through message with the content given to the app's receiver, as the push service would. */
    public static void pushPassThroughMessage(Context context, String content) {
        deliver(context, PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage(content));
    }

    private static void deliver(Context context, String name, Serializable message) {
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(name, message));
    }

    public static synchronized void unregisterPush(Context context) {
        sRegId = null;
    }

    public static synchronized void setLocalNotificationType(Context context, int type) {
        sLocalNotificationType = type;
    }

    /** The registration id, or null when not registered. */
    public static synchronized String getRegId(Context context) {
        return sRegId;
    }

    /** The type last given to setLocalNotificationType, or -1 before it. */
    public static synchronized int getLocalNotificationType(Context context) {
        return sLocalNotificationType;
    }
}

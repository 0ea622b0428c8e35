// Stand-in for MobPush: keeps the receivers, the badge and a registration id, and hands each custom message delivered with deliverCustomMessage to every receiver.
package com.mob.pushsdk;

import android.content.Context;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * No push service exists here: a push reaches the app when {@link #deliverCustomMessage} is called
 * (the one member the library does not have). initMobPush starts afresh: it drops the receivers of
 * an earlier start and makes a new registration id.
 */
public class MobPush {
    private static final List<MobPushReceiver> sReceivers = new CopyOnWriteArrayList<>();
    private static String sRegistrationId;
    private static boolean sShowBadge;
    private static int sBadgeCount;

    public static void initMobPush() {
        sReceivers.clear();
        sRegistrationId = UUID.randomUUID().toString();
    }

    public static void addPushReceiver(MobPushReceiver receiver) {
        sReceivers.add(receiver);
    }

    public static void setShowBadge(boolean show) {
        sShowBadge = show;
    }

    public static void setBadgeCounts(int count) {
        sBadgeCount = count;
    }

    public static void getRegistrationId(MobPushCallback<String> callback) {
        callback.onCallback(sRegistrationId);
    }

    /** Delivers a custom (pass-through) message with the given content to every registered receiver. */
    public static void deliverCustomMessage(Context context, String content) {
        MobPushCustomMessage message = new MobPushCustomMessage(content);
        for (MobPushReceiver receiver : sReceivers) {
            receiver.onCustomMessageReceive(context, message);
        }
    }
}

// Stand-in for MobPush: a notification message; no notifications are sent here, so none is ever made.
package com.mob.pushsdk;

public class MobPushNotifyMessage {
}

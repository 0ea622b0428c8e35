// Stand-in for MobPush: receives a result such as the registration id.
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T data);
}

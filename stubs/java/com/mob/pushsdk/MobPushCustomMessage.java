// Stand-in for MobPush: a custom (pass-through) message and its content.
package com.mob.pushsdk;

public class MobPushCustomMessage {
    private final String mContent;

    MobPushCustomMessage(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}

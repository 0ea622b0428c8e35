package com.garletix.lianfirecontrol.homework.event;

/**
 * EventBus event of the question screens: type says what happened, messageBody carries its data.
 */
public class MessageEvent<T> {

    private int type;
    private T messageBody;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, T messageBody) {
        this.type = type;
        this.messageBody = messageBody;
    }

    public int getType() {
        return type;
    }

    public T getMessageBody() {
        return messageBody;
    }
}

package com.garletix.lianfirecontrol.bean;

/**
 * EventBus event carrying a message, e.g. "10002" to log in again.
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

// Stand-in for SMSSDK: receives the result of sending or checking a verification code.
package cn.smssdk;

public abstract class EventHandler {

    public abstract void afterEvent(int event, int result, Object data);
}

/*
 * Callback for passing a chosen hour, minute and an id to the receiver.
 */
package com.garletix.lianfirecontrol.inter;

public interface SetTime {
    void setFilterTime(int hour, int minute, int id);
}

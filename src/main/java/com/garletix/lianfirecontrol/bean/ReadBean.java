package com.garletix.lianfirecontrol.bean;

/**
 * Reply of marking an item read; code and msg only.
 */
public class ReadBean extends BaseBean {

}

package com.garletix.lianfirecontrol.bean;

/**
 * Reply of saving an answer; code and msg only.
 */
public class SubmitAnswerBean extends BaseBean {

}

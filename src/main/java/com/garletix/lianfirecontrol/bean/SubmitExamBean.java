package com.garletix.lianfirecontrol.bean;

/**
 * Reply of handing in a paper; code and msg only.
 */
public class SubmitExamBean extends BaseBean {

}

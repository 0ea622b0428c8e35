/*
 * Wraps one Count and inherits Serializable plus the empty action defaults from BaseModel.
 */
package com.garletix.lianfirecontrol.bean;

public class FireAlarmCountBean extends BaseModel {
	private Count mCount;

	public Count getCount() {
		return mCount;
	}

	public void setCount(Count mCount) {
		this.mCount = mCount;
	}

}

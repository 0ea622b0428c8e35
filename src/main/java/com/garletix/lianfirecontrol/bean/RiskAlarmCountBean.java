/*
 * Holds one Count and is Serializable, and since Count is Serializable as well, the pair
 * serializes as a whole.
 */
package com.garletix.lianfirecontrol.bean;

import java.io.Serializable;

public class RiskAlarmCountBean implements Serializable {
	private Count mCount;

	public Count getCount() {
		return mCount;
	}

	public void setCount(Count mCount) {
		this.mCount = mCount;
	}

}

/*
 * Serializable holder for two counts and a total, all kept as strings exactly as set.
 */
package com.garletix.lianfirecontrol.bean;

import java.io.Serializable;

public class Count implements Serializable {
	private String count1;
	private String count2;
	/**
	 * sumCount is stored on its own and never computed from count1 and count2; it stays at
	 * whatever the setter last received, or null.
	 */
	private String sumCount;

	public String getCount2() {
		return count2;
	}

	public void setCount2(String count2) {
		this.count2 = count2;
	}

	public String getSumCount() {
		return sumCount;
	}

	public void setSumCount(String sumCount) {
		this.sumCount = sumCount;
	}

	public String getCount1() {
		return count1;
	}

	public void setCount1(String count1) {
		this.count1 = count1;
	}

}

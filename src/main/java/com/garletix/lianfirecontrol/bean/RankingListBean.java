/*
 * Declares an empty class with no fields or methods.
 */
package com.garletix.lianfirecontrol.bean;

public class RankingListBean {
}

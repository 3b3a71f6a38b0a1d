/*
 * Names the shared preferences file FLOW_VALUE_PREFERENCE for flow figures and lists the key
 * names. Reads and writes go through the inherited PreferenceStore accessors.
 */
package com.ixdera.common;

import android.content.Context;

/**
 * 用于存储当前流量信息
 */
public class FlowPreference extends PreferenceStore {

	public FlowPreference(Context context) {
		super(context, "FLOW_VALUE_PREFERENCE");
	}
	
	/**
	 * The inherited accessors take only String keys, so a caller passes a constant's name() to use
	 * one of these keys.
	 */
	public enum FlowKey {
		FLOW_TOTAL_VALUE,
		FLOW_USED_VALUE,
		FLOW_SURPLUS_VALUE,
		FLOW_OVER_VALUE,
		UPDATE_PERIOD,
		FLOW_UPDATE_DATE,
		FLOW_DESC,
		FLOW_DETAIL_VALUE,
		FLOW_DETAIL_DATE_VALUE,
		FLOW_USER_DESC,
		FLOW_REMIND_VALUE
	}
}

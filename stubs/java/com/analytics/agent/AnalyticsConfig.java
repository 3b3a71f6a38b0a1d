// Stand-in for the analytics SDK's AnalyticsConfig (the SDK is served by no registry as a jar).
// It only keeps the app key and channel the app sets.
package com.analytics.agent;

public class AnalyticsConfig {

	static String appKey;

	static String channel;

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static void setChannel(String name) {
		channel = name;
	}
}

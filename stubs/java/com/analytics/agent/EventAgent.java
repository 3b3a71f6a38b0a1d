// Stand-in for the analytics SDK's EventAgent (the SDK is served by no registry as a jar).
// Each event is counted in memory (and logged in debug mode); nothing is sent anywhere.
package com.analytics.agent;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class EventAgent {

	private static final Map<String, Integer> counts = new HashMap<String, Integer>();

	public static synchronized void onEvent(Context context, String eventId) {
		if (!AnalyticsAgent.reportEnabled) {
			return;
		}
		Integer count = counts.get(eventId);
		counts.put(eventId, count == null ? 1 : count + 1);
		AnalyticsAgent.log("event " + eventId);
	}

	/** How often eventId was counted in this process, for tests. */
	public static synchronized int getCount(String eventId) {
		Integer count = counts.get(eventId);
		return count == null ? 0 : count;
	}
}

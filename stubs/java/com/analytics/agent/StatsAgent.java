// Stand-in for the analytics SDK's StatsAgent (the SDK is served by no registry as a jar).
// Events go to EventAgent's in-memory counts; page and session calls are only logged in debug mode.
package com.analytics.agent;

import android.content.Context;

public class StatsAgent {

	public static void onEvent(Context context, String eventId) {
		EventAgent.onEvent(context, eventId);
	}

	public static void onPageStart(String pageName) {
		AnalyticsAgent.log("page start " + pageName);
	}

	public static void onPageEnd(String pageName) {
		AnalyticsAgent.log("page end " + pageName);
	}

	public static void onResume(Context context) {
		AnalyticsAgent.log("resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		AnalyticsAgent.log("pause " + context.getClass().getSimpleName());
	}

	public static void onKillProcess(Context context) {
		AnalyticsAgent.log("kill process");
	}
}

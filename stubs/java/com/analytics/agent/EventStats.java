// Stand-in for the analytics SDK's EventStats (the SDK is served by no registry as a jar).
// Events go to the same in-memory counts as EventAgent.
package com.analytics.agent;

import android.content.Context;

public class EventStats {

	public static void onEvent(Context context, String eventId) {
		EventAgent.onEvent(context, eventId);
	}
}

/*
 * Checks that a flow push makes the open home screen ask the server again and store the new
 * surplus. The remind notification fires only once per day and threshold: the first answer with
 * threshold 80 notifies and stores the day plus the threshold, and a later answer with the same
 * threshold does not. A second test runs a login and checks that InfoPreference then holds 80 as
 * the remind threshold.
 */
package com.ixdera.share.reciver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.ixdera.Screens;
import com.ixdera.api2.LoginHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.common.FlowPreference;
import com.ixdera.common.InfoPreference;
import com.ixdera.share.activity.index.HomeActivity;
import com.ixdera.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FlowReceiverTest {

	/**
	 * This is a format for the WoHome answer: %1$d is the remind threshold, %2$s is the remind
	 * text, and %3$s is the surplus flow the test waits to see stored.
	 */
	private static final String HOME = "{\"xcode\": 1, \"data\": {\"adInfo\": \"\", \"rate\": \"\", \"realFlowInfo\":"
			+ " {\"usedFlow\": 410.5, \"surplusFlow\": %3$s, \"exceedFlow\": 0, \"totalFlow\": 500, \"down\": \"\","
			+ " \"freeTime\": 0, \"flowRemindThreshold\": %1$d, \"flowRemindContent\": \"%2$s\"}}}";

	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	/** Waits with the clock going on, as the home page asks the server a second after it opens. */
	private static void waitFor(final Callable<Boolean> condition) {
		Screens.idleUntil(() -> {
			// Each poll moves the main looper clock on by 200 ms, so posts delayed by the home
			// screen fire after a few polls; plain idling would never reach them.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return condition.call();
		});
	}

	private static void push(Context context, String home) {
		StubServer.answers.put("WoHome", home);
		// custom_content is a JSON string inside JSON, hence the escaped quotes. msgType 100 is
		// the kind that triggers a flow refresh.
		new PushMessageReceiver().onMessage(context, "{\"custom_content\": \"{\\\"msgType\\\": 100}\"}", null);
	}

	@Test
	public void flowPushRefreshesHomeAndRemindsOncePerThreshold() {
		// With threshold 0 and no text, opening home must store the surplus without raising any
		// notification.
		StubServer.answers.put("WoHome", String.format(HOME, 0, "", "89.5"));
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final FlowPreference flow = new FlowPreference(home);
		final String surplus = FlowPreference.FlowKey.FLOW_SURPLUS_VALUE.name();
		final NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> "89.5".equals(flow.getString(surplus)));
		assertEquals(0, shadowOf(manager).size());

		push(home, String.format(HOME, 80, "本月流量已用80%", "60.5"));
		waitFor(() -> "60.5".equals(flow.getString(surplus)));
		// The remind is expected under notification id 1.
		Notification remind = shadowOf(manager).getNotification(1);
		assertEquals("流量提醒", remind.tickerText);
		// The stored remind value is the first ten characters of the system date followed by the
		// threshold, for example the day then "80". That is what stops a second remind for the
		// same threshold.
		String day = UserSession.getInstance(home).getSysDate().substring(0, 10);
		assertEquals(day + "80", flow.getString(FlowPreference.FlowKey.FLOW_REMIND_VALUE.name()));

		// Cancelling first means an empty manager afterwards proves the repeated threshold did not
		// notify again.
		manager.cancelAll();
		push(home, String.format(HOME, 80, "本月流量已用80%", "40.5"));
		waitFor(() -> "40.5".equals(flow.getString(surplus)));
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void loginKeepsTheRemindThreshold() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final boolean[] done = new boolean[1];
		// Only onSuccess sets done, so a failed login never ends the wait below.
		new LoginHandler(home, 0, new ResponseListener() {
			public void onSuccess(int reqId, ApiResult result) {
				done[0] = true;
			}

			public void onFailure(int reqId, int code, String desc) {
			}
		}).request("Authc", 0, new HashMap());
		Screens.idleUntil(() -> done[0]);
		assertEquals(80, new InfoPreference(home).getInt(InfoPreference.InfoKey.THRESHOLD_VALUE.name(), 0));
	}
}

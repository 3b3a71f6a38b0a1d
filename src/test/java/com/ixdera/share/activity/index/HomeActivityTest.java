/*
 * Tests for the home page. After opening it, the main looper clock is advanced so that its delayed
 * WoHome request is sent. The answer fills in the score, the used and remaining flow and the ads,
 * and saves the flow figures to FlowPreference. When the answer's xcode is above 0 it also starts
 * FlowNotiService and may post a flow reminder notification. withFlow edits the default WoHome
 * answer file to vary one flow field, and FlowReceiver.sendRefresh makes the page ask again.
 * Sessions are stored per test because one test needs none.
 */
package com.ixdera.share.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.common.FlowPreference;
import com.ixdera.share.reciver.FlowReceiver;
import com.ixdera.share.service.FlowNotiService;
import com.ixdera.share.view.AdView;
import com.ixdera.user.UserSession;
import com.unicom.vobao.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void server() {
		Screens.startServer();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	/** Opens the home page as the home tab does: it asks for "WoHome" a second after it opens. */
	private static HomeActivity openHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent("activity.vobao.home")).setup().get();
		// The main looper clock moves on one second, so the request the page delays by that much
		// is sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return home;
	}

	/** Each answer with the flow service (xcode above 0) starts FlowNotiService. */
	private static void waitForFlowService() {
		// The test moves on once some service start has been recorded; each call consumes one
		// recorded start.
		Screens.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null);
	}

	private static String withFlow(String key, Object value) throws Exception {
		// Starts from the same JSON file StubServer answers with by default, so only the one field
		// differs.
		String file = new String(Files.readAllBytes(new File(StubServer.DIR, "data/WoHome.json").toPath()), "UTF-8");
		JSONObject answer = new JSONObject(file);
		JSONObject flow = answer.getJSONObject("data").getJSONObject("realFlowInfo");
		(flow.has(key) ? flow : answer).put(key, value);
		return answer.toString();
	}

	private static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsAdsScoreAndFlowAndAnAdOpensItsScreen() {
		Screens.storeSession();
		// The score is set in the session before opening, and the page shows it as stored.
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setScore(1280);
		HomeActivity home = openHome();
		Screens.idleUntil(() -> text(home, R.id.used_flow_view).length() > 0);
		assertEquals("1280", text(home, R.id.index_score_view));
		// The used and remaining values add up to the saved total: 312.5 plus 711.5 is 1024.0.
		assertEquals("312.5M", text(home, R.id.used_flow_view));
		assertEquals("711.5M", text(home, R.id.leave_flow_view));
		assertEquals("剩余量(含闲时)", text(home, R.id.leave_txt));
		assertEquals("1024.0", new FlowPreference(home).getString(FlowPreference.FlowKey.FLOW_TOTAL_VALUE.name()));
		// The service it starts shows the saved figures in the ongoing flow notification.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(FlowNotiService.class.getName(), service.getComponent().getClassName());
		// The service is created and run by hand from the recorded intent, since a recorded start
		// does not run it.
		Robolectric.buildService(FlowNotiService.class, service).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's id is the drawable resource id; its RemoteViews are inflated to read
		// the shown text.
		View ongoing = shadowOf(notifications).getNotification(R.drawable.notification).contentView.apply(home, null);
		assertEquals("剩余711.5M", ((TextView) ongoing.findViewById(R.id.leave_view)).getText().toString());

		AdView ads = (AdView) home.findViewById(R.id.ad_view);
		assertEquals(2, ads.getAdapter().getCount());
		ads.getChildAt(0).performClick();
		Intent next = Screens.nextStarted(home);
		assertEquals("activity.vobao.appdetailactivity", next.getAction());
		// The first ad opens app detail with the ad's appId.
		assertEquals(3005, next.getIntExtra("appId", 0));
	}

	@Test
	public void entriesOpenTheirScreens() {
		Screens.storeSession();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent("activity.vobao.home")).setup().get();
		// The clock stays before the home request, which would otherwise answer in a later test.
		home.findViewById(R.id.index_app_btn).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals("activity.vobao.appactivity", next.getAction());
		assertEquals(1, next.getIntExtra("appType", 0));
		home.findViewById(R.id.score_layout).performClick();
		assertEquals("activity.vobao.pointrecordsactivity", shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void flowReminderShowsOncePerDayAndValue() throws Exception {
		Screens.storeSession();
		HomeActivity home = openHome();
		waitForFlowService();
		NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first answer posts exactly one reminder, and its remind value is stored for later
		// answers to be compared with.
		assertEquals(1, shadowOf(notifications).size());
		assertEquals("2026-12-1480", new FlowPreference(home).getString(FlowPreference.FlowKey.FLOW_REMIND_VALUE.name()));

		// A flow push refreshes the page: the same day and value remind no more, a new value does.
		notifications.cancelAll();
		FlowReceiver.sendRefresh(home);
		waitForFlowService();
		assertEquals(0, shadowOf(notifications).size());
		// A new threshold of 90 differs from the stored remind value, so this refresh reminds
		// again.
		StubServer.answers.put("WoHome", withFlow("flowRemindThreshold", 90));
		FlowReceiver.sendRefresh(home);
		waitForFlowService();
		assertEquals(1, shadowOf(notifications).size());
		notifications.cancelAll();

		// Without the flow service (xcode 0) the answer neither reminds nor starts the service.
		StubServer.answers.put("WoHome", withFlow("xcode", 0));
		FlowReceiver.sendRefresh(home);
		Screens.idleUntil(() -> UserSession.getInstance(home).getXCode() == 0);
		// Runs anything the answer posted after the xcode changed before checking that no service
		// started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void withoutLoginTheHomePageOpensLogin() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent("activity.vobao.home")).setup().get();
		// The login it starts comes before the launcher entry every screen starts without a session.
		assertEquals(Intent.ACTION_MAIN, shadowOf(home).getNextStartedActivity().getAction());
		assertEquals("activity.vobao.login", shadowOf(home).getNextStartedActivity().getAction());
	}
}

/*
 * Feeds Frontia push intents straight into PushMessageReceiver and checks what follows. A bind
 * reports channel and machine under CustomerPushAccountPost, and the channel is saved only once
 * the server accepts. Another report goes out only when the last one failed or the user id
 * changed. A message becomes notification 2, whose content intent opens the page that msgType and
 * redirectType choose; it may also send a PushRecord and raise the unread count. Broadcasts reach
 * their registered receivers in order. Request counts are taken as baselines first, so traffic
 * from the welcome screen doesn't skew them.
 */
package com.ixdera.share.reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.ixdera.Screens;
import com.ixdera.api2.model.ApiError;
import com.ixdera.common.InfoPreference;
import com.ixdera.common.LocalPreference;
import com.ixdera.share.activity.WelcomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The Robolectric application, which receivers, preferences and the notification manager all
	 * share within a test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	@Test
	public void bindReportsTheChannelOnceUntilItChanges() throws Exception {
		// The welcome screen is set up first; any reports it sends are counted into the baseline.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		int reports = count("CustomerPushAccountPost");
		bind(0, "3641099", "7788");
		// awaitRequest waits for one report more than the baseline and returns the newest, whose
		// channel and machine come from the bind.
		JSONObject report = awaitRequest("CustomerPushAccountPost", reports);
		assertEquals("3641099", report.getString("channel"));
		assertEquals("7788", report.getString("machine"));
		// saved once the server has taken it
		Screens.idleUntil(() -> "3641099".equals(new LocalPreference(app).getString(LocalPreference.LocalKey.CHANNEL_ID.name())));

		// The same channel and user again sends no report, and a nonzero error code sends none
		// either. A new user id with the old channel sends one, so the count ends at reports + 2.
		bind(0, "3641099", "7788");
		bind(30607, "5550001", "7788");
		bind(0, "3641099", "9900");
		assertEquals("9900", awaitRequest("CustomerPushAccountPost", reports + 1).getString("machine"));
		assertEquals(reports + 2, count("CustomerPushAccountPost"));
	}

	@Test
	public void bindReportsAgainWhenTheLastReportFailed() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		int reports = count("CustomerPushAccountPost");
		// The failing answer leaves the first report unaccepted.
		StubServer.answers.put("CustomerPushAccountPost", "{\"respCode\": 1, \"respDesc\": \"系统繁忙\"}");
		bind(0, "3641099", "7788");
		awaitRequest("CustomerPushAccountPost", reports);
		// With the failing answer removed, the identical bind must still be reported, because the
		// first report was refused.
		StubServer.answers.clear();
		bind(0, "3641099", "7788");
		awaitRequest("CustomerPushAccountPost", reports + 1);
	}

	@Test
	public void messageBecomesANotificationThatOpensItsPage() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		int records = count("PushRecord");
		// The unread count before the message, to compare with afterwards.
		int unread = new InfoPreference(app).getInt(InfoPreference.InfoKey.USER_SYS_MSG_COUNT.name(), 0);
		// msgType 1 with redirectType 2 and a url targets buyviewactivity carrying that url.
		// sendType 2 with needReport 1 is the case that sends a PushRecord.
		message("{\"msgType\": 1, \"id\": 55, \"sendType\": 2, \"needReport\": 1, \"redirectType\": 2,"
				+ " \"url\": \"http://m.vobao.example/act/55\", \"title\": \"双12流量特惠\", \"content\": \"100M只要5元\"}");
		// Message notifications use id 2; the flow remind in FlowReceiverTest uses id 1.
		Notification notification = shadowOf(notifications()).getNotification(2);
		assertEquals("100M只要5元", notification.tickerText.toString());
		assertEquals("双12流量特惠", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("activity.vobao.buyviewactivity", open.getAction());
		assertEquals("http://m.vobao.example/act/55", open.getStringExtra("url"));
		assertEquals("双12流量特惠", open.getStringExtra("titleDes"));
		assertEquals(55, open.getIntExtra("msgId", 0));
		assertEquals(2, open.getIntExtra("sendType", 0));
		assertEquals(0, open.getIntExtra("redirectFlag", 0));
		// The receipt carries the message's id, 55.
		assertEquals(55, awaitRequest("PushRecord", records).getInt("msgId"));
		assertEquals(unread + 1, new InfoPreference(app).getInt(InfoPreference.InfoKey.USER_SYS_MSG_COUNT.name(), 0));
	}

	@Test
	public void eachKindOfMessageLeadsToItsScreenOrBroadcast() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		int records = count("PushRecord");
		final List<String> refreshed = new ArrayList<String>();
		// A registered flow listener lets a msgType 100 message show up as a callback rather than
		// as a notification.
		new FlowReceiver(app, new FlowReceiver.FlowCallback() {
			public void onFlowRefresh() {
				refreshed.add("flow");
			}
		}).register();
		message("{\"msgType\": 100}");
		assertEquals(1, refreshed.size());
		assertNull(shadowOf(notifications()).getNotification(2));

		// msgType 99 gets a notification and also triggers a flow refresh, so the refresh count
		// rises to 2.
		assertEquals("activity.vobao.buyviewactivity", opened(99, 2, "http://m.vobao.example/b").getAction());
		assertEquals(2, refreshed.size());
		assertEquals("activity.vobao.messagelistactivity", opened(2, 2, "").getAction());
		// For msgType 1, redirectType picks the target. 1 is a view intent on the url. 3 is the
		// notice detail with clickIndex -2. 5, 6 and 8 parse the url field as the gift, app or
		// exchange id. 7 is the order flow screen.
		assertEquals(Intent.ACTION_VIEW, opened(1, 1, "http://m.vobao.example/a").getAction());
		assertEquals(Uri.parse("http://m.vobao.example/a"), opened(1, 1, "http://m.vobao.example/a").getData());
		assertEquals("activity.vobao.notifidetailactivity", opened(1, 3, "").getAction());
		assertEquals(-2, opened(1, 3, "").getIntExtra("clickIndex", 0));
		assertEquals(9, opened(1, 5, "9").getIntExtra("giftId", 0));
		assertEquals(31, opened(1, 6, "31").getIntExtra("appId", 0));
		assertEquals("activity.vobao.orderflowactivity", opened(1, 7, "4").getAction());
		assertEquals(8, opened(1, 8, "8").getIntExtra("id", 0));
		assertEquals("activity.vobao.flowexchangeactivity", opened(1, 8, "8").getAction());
		// opened sends sendType 1, and none of those messages sent a PushRecord, unlike the
		// sendType 2 message in the test above.
		assertEquals(records, count("PushRecord"));

		// After Screens.reset, a msgType 1, redirectType 2 message must carry redirectFlag 2,
		// where the earlier message carried 0.
		Screens.reset();
		assertEquals(2, opened(1, 2, "http://m.vobao.example/b").getIntExtra("redirectFlag", 0));
		notifications().cancelAll();
		// With the notify switch off, a message raises no notification at all.
		new LocalPreference(app).saveBoolean(LocalPreference.LocalKey.IS_REC_NOTIFY.name(), false);
		message("{\"msgType\": 1, \"id\": 56, \"sendType\": 1, \"needReport\": 0, \"redirectType\": 2,"
				+ " \"url\": \"\", \"title\": \"t\", \"content\": \"c\"}");
		assertNull(shadowOf(notifications()).getNotification(2));
	}

	@Test
	public void receiversHandOnTheirBroadcasts() {
		// Each callback is recorded as text, so one list comparison checks both the content and
		// the order of delivery.
		final List<String> got = new ArrayList<String>();
		new MsgReceiver(app, new MsgReceiver.MsgCallback() {
			public void onRefresh(Intent data) {
				got.add("msg " + data.getIntExtra("clickIndex", -1));
			}
		}).register();
		new BigBangReceiver(app, new BigBangReceiver.BigBangCallback() {
			public void onResult(int resultCode, String eKey, int position, int progress) {
				got.add(resultCode + " " + eKey + " " + position + " " + progress);
			}

			public void onSignInResult(int resultCode, String eKey, ApiError apiError, String optName) {
				got.add(resultCode + " " + eKey + " " + apiError.getScore() + " " + apiError.getProcessName() + " "
						+ optName);
			}
		}).register();
		Intent refresh = new Intent();
		refresh.putExtra("clickIndex", 3);
		MsgReceiver.sendRefresh(app, refresh);
		// Two progress broadcasts are sent, with result codes 2 and 5. Only the code-2 one adds an
		// entry. The code-5 entry in got comes from the package-added broadcast, with the data uri
		// as key and 0 for position and progress.
		BigBangReceiver.sendProgress(app, "receiver.vobao.app", 2, "com.example.game", 4, 60);
		BigBangReceiver.sendProgress(app, "receiver.vobao.app", 5, "com.example.game", 4, 60);
		// The sign-in result is a raw broadcast on the same action with a package data uri. Its
		// score and processName reach onSignInResult through ApiError.
		Intent signIn = new Intent("receiver.vobao.app", Uri.parse("package://"));
		signIn.putExtra("resultCode", 7);
		signIn.putExtra("key", "31_2");
		signIn.putExtra("score", 20);
		signIn.putExtra("processName", "签到");
		signIn.putExtra("optName", "每日签到");
		app.sendBroadcast(signIn);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		// Registered receivers run on the main looper, so it must idle before got is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[msg 3, 2 com.example.game 4 60, 7 31_2 20 签到 每日签到, 5 package:com.example.game 0 0]",
				got.toString());
	}

	/** The page the notification of a message of this kind opens. */
	private Intent opened(int msgType, int redirectType, String url) throws Exception {
		// Cancelling first guarantees that notification 2 read below belongs to this message and
		// is not a leftover.
		notifications().cancelAll();
		message(new JSONObject().put("msgType", msgType).put("id", 60).put("sendType", 1).put("needReport", 1)
				.put("redirectType", redirectType).put("url", url).put("title", "t").put("content", "c").toString());
		return shadowOf(shadowOf(notifications()).getNotification(2).contentIntent).getSavedIntent();
	}

	private void bind(int errorCode, String channelId, String userId) {
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
		// onReceive sees ACTION_RECEIVE with METHOD_BIND, so this goes to bind handling. The user
		// id extra is what the report sends as machine.
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, FrontiaPushMessageReceiver.METHOD_BIND);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, errorCode);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID, "vobao");
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, userId);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
		new PushMessageReceiver().onReceive(app, intent);
	}

	private void message(String customContent) throws Exception {
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE,
				new JSONObject().put("title", "t").put("custom_content", customContent).toString());
		new PushMessageReceiver().onReceive(app, intent);
		// Idling lets posted work, such as the notification and the receipt, run before the caller
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Counts every request sent with this cmd since the server started; callers compare the count
	 * against a baseline they took earlier.
	 */
	private static int count(String cmd) {
		int n = 0;
		for (JSONObject request : StubServer.requests) {
			if (cmd.equals(request.optString("cmd"))) {
				n++;
			}
		}
		return n;
	}

	/** Waits for the app to have sent more than `before` requests with this command; returns the last. */
	private static JSONObject awaitRequest(final String cmd, final int before) {
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(cmd) > before;
			}
		});
		return StubServer.last(cmd);
	}
}

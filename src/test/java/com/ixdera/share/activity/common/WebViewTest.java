/*
 * Drives WebViewActivity under Robolectric against a stub server, checking how it builds the
 * loaded URL, marks pushed messages read, hands on one incoming SMS code, answers calls from page
 * script and handles back. Each test opens the screen from an Intent and reads the outcome through
 * the WebView's shadow and through the requests StubServer records by name. The shadow gives the
 * last loaded URL, the client, the download listener, the script interface and the go-back count.
 * The server is started and a session stored before every test, and Screens.reset runs after it.
 * SmsProvider.messages is static and is emptied by the test that fills it.
 */
package com.ixdera.share.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.api2.model.PushMessage;
import com.ixdera.common.InfoPreference;
import com.ixdera.share.reciver.MsgReceiver;
import com.ixdera.user.UserSession;
import com.ixdera.util.HashUtil;
import com.ixdera.util.MessageIntentFactory;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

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
	public void pushedOfferOpensItsPageMarksItReadAndHandsOnDownloads() throws Exception {
		// The unread system-message count starts at 3, so the page marking one message read shows
		// as a drop to 2.
		InfoPreference info = new InfoPreference(RuntimeEnvironment.getApplication());
		info.putInt(InfoPreference.InfoKey.USER_SYS_MSG_COUNT.name(), 3);
		PushMessage message = new PushMessage();
		message.setId(55);
		message.setMsgType(1);
		message.setRedirectType(2);
		message.setUrl("http://m.vobao.example/act/55?from=push");
		// The third argument becomes the top bar title; the message URL already has a query, so
		// the expected URL appends mobile after from=push with &.
		Intent intent = MessageIntentFactory.buildIntent(RuntimeEnvironment.getApplication(), message, "双12流量特惠", 2);
		ActivityController<WebViewActivity> opened = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
		final WebViewActivity page = opened.get();

		assertEquals("双12流量特惠", ((TextView) page.findViewById(R.id.top_view)).getText().toString());
		assertEquals("http://m.vobao.example/act/55?from=push&mobile=18612345678", web(page).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.progressbar_view).getVisibility());
		// ShadowWebView records loads but runs no page, so the test calls the client's
		// onPageFinished itself, and that call is what hides the progress bar.
		web(page).getWebViewClient().onPageFinished(webView(page), web(page).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.progressbar_view).getVisibility());
		// The read report arrives later, so the null check comes first: until it is sent,
		// StubServer.last has no record to read an id from.
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return StubServer.last("MessageReadAllPost") != null
						&& StubServer.last("MessageReadAllPost").getInt("id") == 55;
			}
		});
		// One message read takes one off the stored count, 3 becoming 2.
		assertEquals(2, info.getInt(InfoPreference.InfoKey.USER_SYS_MSG_COUNT.name(), 0));
		// The next pushed message, handed to the open page, is the one marked read.
		message.setId(56);
		opened.newIntent(MessageIntentFactory.buildIntent(RuntimeEnvironment.getApplication(), message, "双12流量特惠", 2));
		// Only the id changed, so this wait ends only once a report for 56 replaces the one for
		// 55.
		Screens.idleUntil(() -> StubServer.last("MessageReadAllPost").getInt("id") == 56);

		// The page does not fetch an APK itself: it starts an ACTION_VIEW Intent whose data is the
		// download URL.
		web(page).getDownloadListener().onDownloadStart("http://m.vobao.example/game.apk", "", "", "application/vnd.android.package-archive", 2048);
		Intent download = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://m.vobao.example/game.apk", download.getDataString());
	}

	@Test
	public void sessionIdIsSignedWithThePhoneNumber() {
		// Requests sent so far, so the last assertion can show these two pages sent nothing.
		int sent = StubServer.requests.size();
		String sessionUrl = "http://m.vobao.example/buy?sessionid=ab12&item=3";
		WebViewActivity page = open(sessionUrl, 0);
		// Worked case: sessionid ab12 is replaced by the upper-cased HashUtil.hash of the phone
		// number followed by ab12, and mobile is inserted right after it, ahead of item=3.
		String signed = HashUtil.hash("18612345678" + "ab12").toUpperCase();
		assertEquals("http://m.vobao.example/buy?sessionid=" + signed + "&mobile=18612345678&item=3",
				web(page).getLastLoadedUrl());
		// A URL with neither query nor sessionid is loaded exactly as given.
		assertEquals("http://m.vobao.example/plain", web(open("http://m.vobao.example/plain", 0)).getLastLoadedUrl());
		// A page that is not a message marks nothing read.
		assertEquals(sent, StubServer.requests.size());
	}

	@Test
	public void smsFromTheOperatorIsHandedToThePage() {
		SmsProvider.messages.clear();
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		WebViewActivity page = open("http://m.vobao.example/order", 0);
		long now = System.currentTimeMillis();
		// Of the three messages only the third reaches the page: the first is dated a minute
		// before the page opened, and the second, though newer, is not the one the page picks out.
		SmsProvider.add("10690045", "您的验证码为9876", now - 60000);
		SmsProvider.add("10086", "余额提醒 1111", now + 1000);
		SmsProvider.add("1065921865", "订购验证码：O'k 4821", now + 1000);
		// notifyChange only queues the observer's callback; idling the main looper runs it and the
		// query it makes.
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		shadowOf(Looper.getMainLooper()).idle();
		// The code comes first and the full body second, with the body's apostrophe escaped as \'
		// so the JavaScript string literal stays closed.
		assertEquals("javascript:onShortMessage('4821','订购验证码：O\\'k 4821')", web(page).getLastLoadedUrl());
		// Heard once: the observer is gone.
		SmsProvider.add("1065921865", "订购验证码：5555", now + 2000);
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(web(page).getLastLoadedUrl().contains("4821"));
	}

	@Test
	public void pageScriptSharesAndAddsScore() throws Exception {
		WebViewActivity page = open("http://m.vobao.example/act", 0);
		// The page registers an object under the script name dbz; its methods are reached by
		// reflection, with setAccessible because its class need not be public.
		Object dbz = web(page).getJavascriptInterface("dbz");
		Method share = dbz.getClass().getMethod("share", int.class, int.class, String.class, String.class,
				String.class, String.class);
		share.setAccessible(true);
		// The first two ints come back as the id and sourceCode extras and the last string as
		// imgPath.
		share.invoke(dbz, 8, 207, "抢红包", "快来抢", "http://m.vobao.example/act", "http://m.vobao.example/a.png");
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals("activity.vobao.sharedialogactivity", next.getAction());
		assertEquals(207, next.getIntExtra("sourceCode", 0));
		assertEquals(8, next.getIntExtra("id", 0));
		assertEquals("http://m.vobao.example/a.png", next.getStringExtra("imgPath"));

		int score = UserSession.getInstance(page).getScore();
		Method addScore = dbz.getClass().getMethod("addScore", int.class, int.class);
		addScore.setAccessible(true);
		// The same call made twice leaves the score 20 above where it started, not 40.
		addScore.invoke(dbz, 20, score + 20);
		addScore.invoke(dbz, 20, score + 20);
		assertEquals(score + 20, UserSession.getInstance(page).getScore());
		// Once the score changed, back leaves the page even though it could go back.
		web(page).setCanGoBack(true);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	@Test
	public void backGoesBackInThePageThenLeavesAsTheStarterWants() {
		WebViewActivity page = open("http://m.vobao.example/act", 0);
		page.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(page.isFinishing());
		web(page).setCanGoBack(true);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// While the WebView can go back, back steps back in its history once instead of closing.
		assertEquals(1, web(page).getGoBackInvocations());
		web(page).setCanGoBack(false);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		// With redirectFlag 0, back just finishes and starts nothing.
		assertNull(shadowOf(page).getNextStartedActivity());

		// Opened from a notification without a login: back goes to the tab.
		page = open("http://m.vobao.example/act", 2);
		page.findViewById(R.id.backView).performClick();
		assertEquals("activity.vobao.tab", shadowOf(page).getNextStartedActivity().getAction());

		// Opened from the message list: back asks it to refresh.
		final List<Intent> refreshed = new ArrayList<Intent>();
		// The receiver is registered before the page opens so the refresh broadcast sent on back
		// is caught.
		new MsgReceiver(RuntimeEnvironment.getApplication(), new MsgReceiver.MsgCallback() {
			public void onRefresh(Intent data) {
				refreshed.add(data);
			}
		}).register();
		// clickIndex 4 must come back unchanged in the refresh, while redirectType 2 is the value
		// this screen adds.
		Intent intent = new Intent("activity.vobao.buyviewactivity");
		intent.putExtra("url", "http://m.vobao.example/msg");
		intent.putExtra("msgId", 9);
		intent.putExtra("status", 1);
		intent.putExtra("clickIndex", 4);
		intent.putExtra("redirectFlag", 1);
		page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		page.findViewById(R.id.backView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, refreshed.size());
		assertEquals(4, refreshed.get(0).getIntExtra("clickIndex", 0));
		assertEquals(2, refreshed.get(0).getIntExtra("redirectType", 0));
		assertTrue(page.isFinishing());
	}

	/**
	 * The Intent carries no msgId, so no read report is expected; setup runs create, start and
	 * resume.
	 */
	private static WebViewActivity open(String url, int redirectFlag) {
		Intent intent = new Intent("activity.vobao.buyviewactivity");
		intent.putExtra("url", url);
		intent.putExtra("redirectFlag", redirectFlag);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	private static WebView webView(WebViewActivity page) {
		return (WebView) page.findViewById(R.id.content_view);
	}

	private static org.robolectric.shadows.ShadowWebView web(WebViewActivity page) {
		return shadowOf(webView(page));
	}

	/** The phone's SMS store: a table the observer's query runs on. */
	public static class SmsProvider extends ContentProvider {
		static final List<ContentValues> messages = new ArrayList<ContentValues>();

		static void add(String address, String body, long date) {
			ContentValues values = new ContentValues();
			values.put("address", address);
			values.put("body", body);
			values.put("date", date);
			messages.add(values);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// A new in-memory database per query, filled from messages as they are at that moment,
			// lets SQLite apply the caller's projection, selection and sort order, so a message
			// added later shows up in the next query.
			SQLiteDatabase db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE inbox (address TEXT, body TEXT, date INTEGER)");
			for (ContentValues values : messages) {
				db.insert("inbox", null, values);
			}
			return db.query("inbox", projection, selection, args, null, null, sortOrder);
		}

		/**
		 * The page only queries, so the remaining provider operations do nothing.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}

/*
 * Tests the notification detail screen in its two modes. Given a message id, it loads the detail
 * from MessageDetail and shows the server's answer. Without one, it shows the texts passed as
 * extras and sends no request. back sends a back key press, and the tests check whether that only
 * closes the screen or also opens the tabs.
 */
package com.ixdera.share.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.api2.model.PushMessage;
import com.ixdera.util.MessageIntentFactory;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotifiDetailsActivityTest {

	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	private static String text(NotifiDetailsActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private static void back(NotifiDetailsActivity detail) {
		// The key is handed straight to onKeyDown, so the activity's own back handling runs.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void aPushedMessageOpensItsDetailFromTheServer() {
		PushMessage pushed = new PushMessage();
		pushed.setId(102);
		pushed.setMsgType(1);
		pushed.setRedirectType(3);
		pushed.setUrl("");
		// MessageIntentFactory builds the intent for a pushed message. The detail it opens must
		// then ask MessageDetail with msgId 102.
		Intent open = MessageIntentFactory.buildIntent(RuntimeEnvironment.getApplication(), pushed, "系统公告", 2);
		assertEquals("activity.vobao.notifidetailactivity", open.getAction());

		NotifiDetailsActivity detail = Robolectric.buildActivity(NotifiDetailsActivity.class, open).setup().get();
		// The title is filled only when the detail answer arrives, so the wait checks its length.
		Screens.idleUntil(() -> text(detail, R.id.notificat_title_view).length() > 0);
		assertEquals(102, StubServer.last("MessageDetail").optInt("msgId"));
		assertEquals("系统公告", text(detail, R.id.notificat_title_view));
		assertEquals("新版积分商城上线，阅读即送积分", text(detail, R.id.notifi_content_view));
		assertEquals("2026-12-12 18:00", text(detail, R.id.notificat_time_view));
		// Opened from a notification, back only closes the message.
		back(detail);
		assertTrue(detail.isFinishing());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void aMessageWithoutIdShowsWhatItCarriesAndBackOpensTheTabs() {
		// The request count is noted first, so an equal count afterwards proves the screen sent
		// nothing.
		int sent = StubServer.requests.size();
		Intent open = new Intent("activity.vobao.notifidetailactivity").putExtra("titleDes", "好友加入")
				.putExtra("content", "<b>18687654321</b>已加入").putExtra("createTime", "2026-12-10 10:00")
				.putExtra("message", "送您10积分").putExtra("isShow", true);
		NotifiDetailsActivity detail = Robolectric.buildActivity(NotifiDetailsActivity.class, open).setup().get();
		assertEquals("好友加入", text(detail, R.id.notificat_title_view));
		// The content extra holds HTML markup, and the screen must show it without the tags.
		assertEquals("18687654321已加入", text(detail, R.id.notifi_content_view));
		assertEquals("送您10积分", text(detail, R.id.message_view));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.led_beans_btn).getVisibility());
		assertEquals(sent, StubServer.requests.size());
		back(detail);
		// In this mode back also starts the tabs screen before finishing.
		assertEquals("activity.vobao.tab", shadowOf(detail).getNextStartedActivity().getAction());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aFailedDetailShowsTheServersMessage() {
		// With a 3002 answer the toast carries respDesc. Building and setting up the screen is
		// enough to send the request.
		StubServer.answers.put("MessageDetail", "{\"respCode\": 3002, \"respDesc\": \"消息已过期\"}");
		Intent open = new Intent("activity.vobao.notifidetailactivity").putExtra("msgId", 99).putExtra("sendType", 2);
		Robolectric.buildActivity(NotifiDetailsActivity.class, open).setup();
		assertEquals("消息已过期", Screens.nextToast());
	}
}

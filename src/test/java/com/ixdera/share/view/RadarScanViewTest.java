/*
 * Drives the radar view on the find screen with real touch events. A press held for 600 ms of
 * main-looper time must shrink the button scale to about 0.87. The release sets the hint to the
 * searching text and sends WoFoundList. The looper is then stepped in 500 ms slices until the
 * radar is gone. At that point the content layout shows, and the hint, button scale and
 * ringRadiusC are back at their start values.
 */
package com.ixdera.share.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixdera.Screens;
import com.ixdera.share.activity.index.FindActivity;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RadarScanViewTest {

	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	/**
	 * Sends one event at the view's centre with down and event time both set to now; recycle hands
	 * the event back to the pool once dispatch has returned.
	 */
	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2, view.getHeight() / 2, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void tapScansUntilTheFoundItemsShow() {
		// One found item with empty ad fields, so the screen has content to show when the scan
		// ends.
		StubServer.answers.put("WoFoundList", "{\"data\": {\"adInfoTop\": \"\", \"adInfoBottom\": \"\","
				+ " \"foundActivityList\": [{\"id\": 5, \"title\": \"找流量\", \"type\": 2, \"iconPath\": \"\"}]}}");
		FindActivity screen = Robolectric.buildActivity(FindActivity.class).setup().get();
		final RadarScanView radar = (RadarScanView) screen.findViewById(R.id.scan_load);
		assertEquals("点击雷达，开始搜索", radar.hintText);
		touch(radar, MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(0.87f, radar.buttonScale, 0.01f);
		// Requests recorded before the release; the first one after it must be WoFoundList.
		int sent = StubServer.requests.size();
		touch(radar, MotionEvent.ACTION_UP);
		assertEquals("正在搜索...", radar.hintText);
		// Each check advances the looper half a second, so the scan animation and the answer keep
		// being processed until the radar's visibility is GONE.
		Screens.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return radar.getVisibility() == View.GONE;
		});
		assertEquals("WoFoundList", StubServer.requests.get(sent).optString("cmd"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.content_layout).getVisibility());
		assertEquals("点击雷达，开始搜索", radar.hintText);
		assertEquals(1.0f, radar.buttonScale, 0.001f);
		assertEquals(0f, radar.ringRadiusC, 0.001f);
	}
}

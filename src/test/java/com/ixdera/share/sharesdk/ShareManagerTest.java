/*
 * Drives ShareDispatcher's two listeners by hand, as the SDK would call them, and reads the toasts
 * and ShareListener calls that follow. Two Renren error codes, nested in JSON, each get their own
 * toast. Any other message, any other platform and a short-message error all get the generic
 * failure toast. All five errors reach onShareFailed. A cancel shows no toast and calls no
 * listener method. The shared ShareManager is forgotten before and after, so getInstance takes
 * this test's listener.
 */
package com.ixdera.share.sharesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixdera.Screens;
import com.ixdera.share.activity.ShareDialogTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.tencent.qzone.QZone;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

	@Before
	public void forget() throws Exception {
		// Clears any ShareManager an earlier test left behind, so the getInstance call below is
		// built with this test's listener.
		ShareDialogTest.forgetShareManager();
	}

	@After
	public void reset() throws Exception {
		Screens.reset();
		ShareDialogTest.forgetShareManager();
	}

	/** Platform errors and a cancel, as the SDK reports them, reach the sharing screen. */
	@Test
	public void errorsTellTheReasonAndCancelTellsNothing() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> results = new ArrayList<String>();
		ShareManager manager = ShareManager.getInstance(screen, new ShareListener() {
			public void onShareSuccess(int shareType, int status) {
				results.add("success");
			}

			public void onShareFailed(int shareType) {
				results.add("failed");
			}
		});
		// The dispatcher's listener and shortMessageListener fields are called directly below in
		// place of real platform callbacks.
		ShareDispatcher dispatcher = new ShareDispatcher(screen, manager);
		Platform renren = ShareSDK.getPlatform(screen, Renren.NAME);
		Platform qzone = ShareSDK.getPlatform(screen, QZone.NAME);

		dispatcher.listener.onError(renren, Platform.ACTION_SHARE, new Throwable(renrenError("forbidden.FEED_PUBLISH_QUOTA_LIMIT_REACHEL")));
		assertEquals("人人网分享数已达上限,请换个方式分享吧", toast());
		dispatcher.listener.onError(renren, Platform.ACTION_SHARE, new Throwable(renrenError("forbidden.APP_OVER_INVOCATION_LIMIT")));
		assertEquals("请不要频繁操作,更换其它方式试试吧", toast());
		// A message that is not Renren's nested JSON falls back to the generic failure text.
		dispatcher.listener.onError(renren, Platform.ACTION_SHARE, new Throwable("timeout"));
		assertEquals("分享失败，请重试", toast());
		// Only Renren's errors are read: the same error from another platform is a plain failure.
		dispatcher.listener.onError(qzone, Platform.ACTION_SHARE, new Throwable(renrenError("forbidden.APP_OVER_INVOCATION_LIMIT")));
		assertEquals("分享失败，请重试", toast());
		// The short-message listener's onError gets no platform argument and also gives the
		// generic text.
		dispatcher.shortMessageListener.onError(new Throwable("no sms app"));
		assertEquals("分享失败，请重试", toast());
		// Five errors make five onShareFailed calls and no onShareSuccess; the last entry is a
		// failure.
		assertEquals(5, results.size());
		assertEquals("failed", results.get(4));

		dispatcher.listener.onCancel(qzone, Platform.ACTION_SHARE);
		// A cancel must leave no toast at all; this check works only because toast() cleared the
		// record after each earlier read.
		assertEquals(null, toast());
		assertEquals(5, results.size());
	}

	/**
	 * Builds a JSON object whose error field is a string holding another {"error": ...} object,
	 * whose error string holds {"code": code}. Each level is escaped once more, so the message
	 * must be parsed three times to reach the code.
	 */
	private static String renrenError(String code) {
		return "{\"error\": \"{\\\"error\\\": \\\"{\\\\\\\"code\\\\\\\": \\\\\\\"" + code + "\\\\\\\"}\\\"}\"}";
	}

	/**
	 * Runs pending main-looper work so a posted toast is shown, then takes the latest toast text
	 * (null when none was shown). Clearing the record afterwards means each call sees only toasts
	 * since the previous call.
	 */
	private static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}
}

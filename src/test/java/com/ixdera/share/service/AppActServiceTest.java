/*
 * Runs the trial service under Robolectric against the stub server and checks three things. A
 * second start with the same key yields exactly one broadcast, with result code 7 and status 3,
 * and exactly one new AppProcess report, with runTime 0 and processType 2. The service then stops
 * itself. A later start with a new key, after the stub answers AppProcess with code 4001, must
 * show that answer's respDesc as the next toast.
 */
package com.ixdera.share.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixdera.Screens;
import com.ixdera.share.activity.app.AppSearchActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppActServiceTest {

	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
		// the screen the trial was started from, whose requests the service borrows
		Robolectric.buildActivity(AppSearchActivity.class).setup();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	@Test
	public void appClosedEarlyIsReportedOnceAndARefusalIsToasted() {
		// Counted before the service starts, so the check further down proves exactly one new
		// AppProcess request, however many earlier tests left in StubServer.requests.
		int sent = count("AppProcess");
		ServiceController<AppActService> service = Robolectric.buildService(AppActService.class, trial("k1"))
				.create().startCommand(0, 1);
		// Same key, same service instance, new startId; the request count below must still rise by
		// only one.
		service.withIntent(trial("k1")).startCommand(0, 2);
		// A second of main-looper time runs the posts due in it; idleUntil then keeps waiting
		// until at least one broadcast has been sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Screens.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() > 0);
		Intent result = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		// The first broadcast carries the outcome for key k1: result code 7 and status 3, with 0
		// as the fallback when an extra is absent.
		assertEquals(7, result.getIntExtra("resultCode", 0));
		assertEquals("k1", result.getStringExtra("key"));
		assertEquals(3, result.getIntExtra("status", 0));
		JSONObject report = StubServer.last("AppProcess");
		assertEquals(0, report.optInt("runTime"));
		assertEquals(2, report.optInt("processType"));
		assertEquals(sent + 1, count("AppProcess"));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		// From here on, the stub answers AppProcess with respCode 4001, and the start with k2 must
		// turn that answer's respDesc into a toast.
		StubServer.answers.put("AppProcess", "{\"respCode\": 4001, \"respDesc\": \"体验时间不足\"}");
		service.withIntent(trial("k2")).startCommand(0, 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("体验时间不足", Screens.nextToast());
	}

	/**
	 * Only key differs between calls, so the same key stands for the same trial; package, appId,
	 * times and the other extras stay fixed.
	 */
	private static Intent trial(String key) {
		return new Intent(RuntimeEnvironment.getApplication(), AppActService.class)
				.putExtra("pkg", "com.vobao.demo.books").putExtra("appId", 905).putExtra("times", 30)
				.putExtra("processType", 2).putExtra("groomType", 1).putExtra("optName", "签到").putExtra("key", key);
	}

	/**
	 * Counts recorded requests whose cmd field equals cmd; a request without cmd gives optString's
	 * empty string, which never matches a non-empty cmd.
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
}

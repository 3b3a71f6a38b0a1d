/*
 * Robolectric tests for the goods screens share this base: every test gets a running StubServer
 * and a stored session before it, and Screens.reset after it. The static helpers fire a list's
 * pull-to-load the way a user gesture would. leaveBeforeTheAnswer builds on pullUp and on the main
 * looper's queue size to destroy a screen while a page answer is still pending. The text helpers
 * read a TextView's current text.
 */
package com.ixdera.share.activity.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdera.Screens;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.lang.reflect.Field;

import stub.StubServer;

/** What the goods screens' tests share: the stand-in server, a logged-in session, and pulling a list, reading a text. */
public abstract class GoodsTestBase {

	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	/** Pulls up at the end of a list: it turns to refreshing and tells the listener the screen gave it. */
	static void pullUp(PullToRefreshBase pull) throws Exception {
		// The listener is read from the library's private field, so the call reaches exactly the
		// listener the screen installed rather than one the test supplies.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		pull.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener) listener.get(pull)).onRefresh(pull);
	}

	/**
	 * Pulls up, then leaves the screen once the answer waits on the main looper (two messages
	 * posted after the server had the request, or two seconds on), and lets it run.
	 */
	static void leaveBeforeTheAnswer(ActivityController<?> screen, PullToRefreshBase pull) throws Exception {
		// The count is taken before pulling, so the first loop can tell when this pull's request
		// has reached the server. For example, with 5 requests already logged, it waits for the
		// sixth.
		int sent = StubServer.requests.size();
		pullUp(pull);
		for (long end = System.currentTimeMillis() + 10000; StubServer.requests.size() == sent && System.currentTimeMillis() < end;) {
			Thread.sleep(1);
		}
		// Counted only after the request arrived, so the two new messages belong to the answer.
		// With 3 queued it waits for 5, and gives up after two seconds either way.
		int posted = queued();
		for (long end = System.currentTimeMillis() + 2000; queued() < posted + 2 && System.currentTimeMillis() < end;) {
			Thread.sleep(1);
		}
		// The screen is torn down first and the looper run afterwards, so the waiting answer lands
		// on a destroyed screen. The calling test passes if that throws nothing.
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The cast needs Robolectric's paused looper mode; any other mode makes it throw
	 * ClassCastException.
	 */
	private static int queued() {
		return ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).internalGetSize();
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}
}

/*
 * Base class for the account-screen tests. Before each test it starts StubServer and stores a
 * session. After each test it waits until no live screen shows a LoadingDialog, and only then
 * calls Screens.reset. Its helpers open a screen only after checking the manifest maps the intent
 * to it. They count StubServer's requests by command, wait for a given count, check that a failing
 * next page is requested again, and read list rows as the visible texts of their views.
 */
package com.ixdera.share.activity.left;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdera.Screens;
import com.ixdera.share.view.LoadingDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.StubServer;

/**
 * What the tests of the account screens share: a stored session against the stand-in server,
 * opening a screen as the app starts it, and reading its rows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LeftScreens {

	@Before
	public void session() {
		// JUnit runs this before any @Before method of a subclass, so a subclass can write to the
		// stored session.
		Screens.startServer();
		Screens.storeSession();
	}

	@After
	public void reset() {
		// The wait comes first, so no screen is still loading when Screens.reset runs.
		awaitRequests();
		Screens.reset();
	}

	/** Checks that the manifest sends the app's intent to the screen, then opens the screen with it. */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		// If nothing resolves, info is null and this line fails with a NullPointerException
		// instead of an assertion message.
		assertEquals(type.getName(), info.activityInfo.name);
		// The Intent copy constructor gives the screen its own intent, so the caller's intent
		// stays as it was.
		return Robolectric.buildActivity(type, new Intent(intent)).setup().get();
	}

	/**
	 * Waits until no live screen shows the loading dialog of a request, so that no answer of this
	 * test reaches the next one.
	 */
	static void awaitRequests() {
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					Context owner = dialog.getContext();
					// A dialog's context can be a chain of wrappers around its activity, so the
					// loop unwraps until it reaches the Activity. A context that is neither a
					// wrapper nor an Activity fails the cast.
					while (!(owner instanceof Activity)) {
						owner = ((ContextWrapper) owner).getBaseContext();
					}
					// A closing screen leaves its loading dialog as it is.
					if (dialog instanceof LoadingDialog && dialog.isShowing() && !((Activity) owner).isFinishing()) {
						// Returning false keeps idleUntil waiting.
						return false;
					}
				}
				return true;
			}
		});
	}

	/** Waits until the server has had this many requests with the command. */
	static void awaitSent(final String cmd, final int count) {
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Only the exact count ends the wait, so one request too many keeps it waiting as
				// well.
				return sent(cmd) == count;
			}
		});
	}

	/** Two pulls for the next page that both fail: the second asks for the same page as the first. */
	static void failedPageIsAskedAgain(String cmd, PullToRefreshBase.OnRefreshListener listener, View pull) {
		// Every request with this command now fails, so the page number cannot move on.
		StubServer.answers.put(cmd, "{\"respCode\": 2001, \"respDesc\": \"服务繁忙\"}");
		for (int i = 0; i < 2; i++) {
			// pull must be the PullToRefreshBase view the listener belongs to, and the raw cast
			// assumes it. The list must already hold page 1.
			listener.onRefresh((PullToRefreshBase) pull);
			assertEquals("服务繁忙", Screens.nextToast());
			// Both pulls ask for page 2: the failed first attempt does not advance the page.
			assertEquals(2, StubServer.last(cmd).optInt("pageNo"));
		}
	}

	/** The text of the screen's text view. */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** How many requests with this command the server has had. */
	static int sent(String cmd) {
		int count = 0;
		for (JSONObject request : StubServer.requests) {
			// Requests without a "cmd" give the empty string from optString and never match a
			// command.
			if (cmd.equals(request.optString("cmd"))) {
				count++;
			}
		}
		return count;
	}

	/** The row of the list at this place, as its own adapter draws it. */
	static View row(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			// Unwrapping the header adapter makes position a row index. Without it, position 0
			// would be the header.
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// A null convertView makes the adapter inflate a new view, not the one on screen. Clicks
		// on it still act through the adapter's listeners.
		return adapter.getView(position, null, list);
	}

	/** The texts of each row of the list. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// When the list has headers or footers, the adapter's count includes them. For example, 2
		// items and 1 header give 3 - 1 - 0 = 2 rows.
		for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
			// The trim drops the space that texts() leaves after the last text.
			rows.add(texts(row(list, i)).trim());
		}
		return rows;
	}

	/** The visible texts below the view, joined by spaces. */
	static String texts(View view) {
		// Hidden and gone views add nothing, so texts kept in hidden views do not appear in a row.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			// Every TextView, Buttons and EditTexts included, adds its text followed by one space.
			return ((TextView) view).getText() + " ";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			// Children are visited depth first in their order, so texts read top to bottom as the
			// layout nests them.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}
}

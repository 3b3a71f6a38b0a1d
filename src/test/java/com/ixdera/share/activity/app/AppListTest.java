/*
 * Drives the app list screen under Robolectric against StubServer. Each test opens AppActivity
 * with an appType, waits for an AppListFragment's pull-to-refresh list to fill, and then checks
 * both the drawn rows and the request that StubServer.last recorded. A canned reply put into
 * StubServer.answers replaces the server's answer for that command, so a test sets it before
 * opening the screen or pulling. AppSearchTest also calls the static helpers (open, rows, button,
 * await, pullUp, texts, appList, app), so their waiting and counting rules apply there too.
 */
package com.ixdera.share.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.ixdera.data.entity.AppItem;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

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
	public void appListShowsServerAppsAndPullLoadsTheNextPage() {
		// appType 1 gives the 玩应用 title, and its first page asks AppList with typeId 3, as the
		// asserts below check.
		AppActivity screen = open(1);
		assertEquals("玩应用", ((TextView) screen.findViewById(R.id.the_title_bar_text_id)).getText().toString());
		AppListFragment page = (AppListFragment) screen.pages.get(0);
		// Waits for two app rows from the default answer. rows also waits for layout, so
		// getChildAt works in the lines below.
		final ListView list = rows(page, 2);
		String shown = texts(list);
		// texts joins every visible TextView with '|', so this string fixes the order of the
		// visible texts in the first app row.
		assertTrue(shown, shown.contains("笔记本|安装激活可得50|1.3万|0.00M|下载|随手记下每一件事"));
		assertEquals(3, StubServer.last("AppList").optInt("typeId"));
		// the row of 笔记本 drawn again for 天气通 while it downloads keeps nothing of 笔记本's button
		((AppItem) list.getItemAtPosition(2)).setStatus(9);
		// List position 2 is wrapped-adapter position 1, because the header takes list position 0.
		// Passing child 1, the view already drawn for the first app, as convertView makes the
		// adapter reuse that view.
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, list.getChildAt(1), list);
		// An empty button text and no click listener show that the reused view was reset and kept
		// nothing from the first app's button.
		assertEquals("", ((TextView) row.findViewById(R.id.app_opt_btn)).getText().toString());
		assertFalse(row.findViewById(R.id.app_opt_btn).hasOnClickListeners());

		// The next pull gets a failing answer, and its respDesc must appear as a toast.
		StubServer.answers.put("AppList", "{\"respCode\": 2001, \"respDesc\": \"服务繁忙\"}");
		pullUp(ptr(page));
		assertEquals("服务繁忙", Screens.nextToast());
		// Page 2 of 2 with one element. After it the list holds three rows, and since this is the
		// last page, pulling is switched off.
		StubServer.answers.put("AppList", appList(2, 2, app(903, "记账本", 1)));
		pullUp(ptr(page));
		rows(page, 3);
		// The failed pull did not advance the page counter, so the successful retry still asks for
		// pageNo 2.
		assertEquals(2, StubServer.last("AppList").optInt("pageNo"));
		assertTrue(texts(list).contains("记账本"));
		assertEquals(PullToRefreshBase.Mode.DISABLED, ptr(page).getMode());
	}

	@Test
	public void installedAppRowOpensTheAppAndShowsItsScore() {
		// One app with status 3 whose package is installed, so its button reads 激活.
		StubServer.answers.put("AppList", appList(1, 1, app(904, "跑步圈", 3)));
		AppDetailTest.installPackage("com.vobao.demo.904");
		AppActivity screen = open(1);
		final ListView list = rows((AppListFragment) screen.pages.get(0), 1);
		assertEquals("激活", button(list, 0).getText().toString());
		// The click launches the app's package and starts a service with from 0 and processType 1.
		button(list, 0).performClick();
		assertEquals("com.vobao.demo.904", Screens.nextStarted(screen).getComponent().getPackageName());
		Intent trial = shadowOf(screen).getNextStartedService();
		assertEquals(0, trial.getIntExtra("from", -1));
		assertEquals(1, trial.getIntExtra("processType", 0));

		// After AppDetailTest.runFor drives that service for the package, the row is redrawn
		// later. awaitText waits for the new label.
		AppDetailTest.runFor(trial, "com.vobao.demo.904", 11);
		assertEquals("恭喜~激活成功!", Screens.nextToast());
		awaitText(() -> button(list, 0), "分享");
		assertTrue(texts(list).contains("跑步圈|已激活|"));
		// The same button now opens the share dialog, with the app name as objName.
		button(list, 0).performClick();
		Intent share = Screens.nextStarted(screen);
		assertEquals("activity.vobao.sharedialogactivity", share.getAction());
		assertEquals("跑步圈", share.getStringExtra("objName"));
	}

	@Test
	public void gameTabsAskTheirOwnLists() {
		// appType 2 opens 玩游戏. Its first tab asks typeId 4, the second asks typeId 2, and the
		// third uses AppQuickSignList with type 2.
		AppActivity screen = open(2);
		assertEquals("玩游戏", ((TextView) screen.findViewById(R.id.the_title_bar_text_id)).getText().toString());
		rows((AppListFragment) screen.pages.get(0), 2);
		assertEquals(4, StubServer.last("AppList").optInt("typeId"));

		// A tab click selects pages index 1 or 2. rows then waits on that page's own list, so each
		// request is checked right after its own load.
		screen.findViewById(R.id.app_game_list_id).performClick();
		rows((AppListFragment) screen.pages.get(1), 2);
		assertEquals(2, StubServer.last("AppList").optInt("typeId"));

		screen.findViewById(R.id.app_found_list_id).performClick();
		ListView signList = rows((AppListFragment) screen.pages.get(2), 1);
		assertEquals(2, StubServer.last("AppQuickSignList").optInt("type"));
		assertTrue(texts(signList).contains("读书会|签到可得5|300|0.00M|签到|每日签到领积分"));
		assertFalse(texts(signList).contains("已签完的应用"));
	}

	@Test
	public void emptyFirstPageShowsEmptyViewAndFailedOneClosesTheScreen() {
		// An empty elements array on page 1 puts an ImageView first in list_layout and hides
		// ad_layout.
		StubServer.answers.put("AppList", appList(1, 1, ""));
		AppActivity screen = open(1);
		final View page = ((AppListFragment) screen.pages.get(0)).getView();
		final ViewGroup listLayout = (ViewGroup) page.findViewById(R.id.list_layout);
		// The empty view only appears after the load is answered, hence the wait instead of a
		// direct check.
		await(() -> listLayout.getChildAt(0) instanceof ImageView);
		assertEquals(View.GONE, page.findViewById(R.id.ad_layout).getVisibility());

		// A failing first page, unlike a failing later pull, shows the toast and also finishes the
		// activity.
		StubServer.answers.put("AppList", "{\"respCode\": 2001, \"respDesc\": \"应用列表暂不可用\"}");
		screen = open(1);
		assertEquals("应用列表暂不可用", Screens.nextToast());
		assertTrue(screen.isFinishing());
	}

	/**
	 * Builds AppActivity with the same action and appType extra that other screens send. setup
	 * runs the lifecycle up to resume before get returns it.
	 */
	static AppActivity open(int appType) {
		return Robolectric.buildActivity(AppActivity.class,
				new Intent("activity.vobao.appactivity").putExtra("appType", appType)).setup().get();
	}

	static PullToRefreshListView ptr(AppListFragment page) {
		return (PullToRefreshListView) page.getView().findViewById(R.id.app_list);
	}

	/** Waits until the page's list shows this many app rows, and returns the list. */
	static ListView rows(AppListFragment page, int count) {
		return rows(ptr(page), count);
	}

	/** Waits until the list shows this many app rows, and returns it. */
	static ListView rows(PullToRefreshListView ptr, final int count) {
		// The adapter holds two items besides the app rows, so count rows means count + 2 items.
		// Requiring count + 1 children means the header and every row are laid out. For example,
		// rows(page, 2) waits for 4 items and 3 children.
		final ListView list = ptr.getRefreshableView();
		await(() -> list.getAdapter().getCount() == count + 2 && list.getChildCount() >= count + 1);
		return list;
	}

	/** The option button of the app row at this position (the list's first child is its header). */
	static TextView button(ListView list, int position) {
		// Child indices cover only laid-out views, so the position is shifted by one for the
		// header and back by getFirstVisiblePosition when the list is scrolled. Position 0 on an
		// unscrolled list is child 1.
		return (TextView) list.getChildAt(position + 1 - list.getFirstVisiblePosition()).findViewById(R.id.app_opt_btn);
	}

	/** Waits until the text of what find returns equals text. */
	static void awaitText(final Callable<TextView> find, final String text) {
		// find is called again on every round, so a view redrawn in the meantime is picked up.
		// String.valueOf keeps a null text from throwing.
		await(() -> text.equals(String.valueOf(find.call().getText())));
	}

	/** Like Screens.idleUntil, letting the clock run so that views are laid out. */
	static void await(final Callable<Boolean> condition) {
		// Each round advances the main looper by 50 ms before checking, so delayed posts and
		// layout passes run. Screens.idleUntil decides how long to keep trying.
		Screens.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.call();
		});
	}

	/** A finger scrolling the list to its end, then pulling it up past the end. */
	static void pullUp(View view) {
		// The finger starts at mid-width, 10 px above the bottom edge. Each of the 30 moves raises
		// it 10 px, 10 ms apart, so UP lands at t + 310, 300 px higher.
		float x = view.getWidth() / 2f;
		float y = view.getHeight() - 10;
		// The gesture is sent twice. The first travel only scrolls the list to its end, and the
		// second pulls past it.
		for (int gesture = 0; gesture < 2; gesture++) {
			long t = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 30; i++) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 10, 0));
			}
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 310, MotionEvent.ACTION_UP, x, y - 300, 0));
		}
	}

	/** The texts shown under view, each followed by '|'. */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		// A view that is not VISIBLE is skipped along with everything under it. A view's own text
		// comes before its children's, in depth-first order.
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				out.append(((TextView) view).getText()).append('|');
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					out.append(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return out.toString();
	}

	/** An AppList answer with these elements, as the data file gives it. */
	static String appList(int pageNo, int totalPages, String elements) {
		// pageSize 2 and totalCount 3 are fixed whatever elements are passed. Tests vary only
		// pageNo and totalPages, and an equal pair marks the last page.
		return "{\"data\": {\"adInfo\": \"\", \"appInfo\": {\"pageNo\": " + pageNo + ", \"pageSize\": 2, \"totalCount\": 3,"
				+ " \"totalPages\": " + totalPages + ", \"elements\": [" + elements + "]}}}";
	}

	/** One app element as the list commands send it. */
	static String app(int id, String name, int status) {
		// Every app gets pkgName com.vobao.demo.<id>, the name
		// installedAppRowOpensTheAppAndShowsItsScore installs. appSize is 1024 for all of them.
		return "{\"id\": " + id + ", \"appName\": \"" + name + "\", \"appSize\": 1024, \"apkPath\": \"\", \"downCount\": 5,"
				+ " \"iconPath\": \"\", \"pkgName\": \"com.vobao.demo." + id + "\", \"score\": 20, \"status\": " + status + ","
				+ " \"shortDesc\": \"\", \"processTime\": 10, \"processName\": \"激活\", \"runTime\": 0, \"sourceFlag\": 0}";
	}

	/** The data file of a command, with ${server} in place. */
	static String data(String cmd) throws Exception {
		// Reads the whole file and decodes it as UTF-8, so the Chinese text in it is kept intact.
		return new String(Files.readAllBytes(new File(StubServer.DIR, "data/" + cmd + ".json").toPath()), "UTF-8");
	}
}

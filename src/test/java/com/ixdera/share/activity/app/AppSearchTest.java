/*
 * Covers the search path of the app screens. The search button on AppActivity opens
 * AppSearchActivity, which shows recommendations in a grid and starts AppSearchListActivity with
 * the typed text. AppSearchListActivity lists AppSearch results, opens details and downloads. Each
 * step builds the next activity from the intent the previous one started, so the extras passed
 * between screens are checked as they really travel. It reuses AppListTest's waiting and text
 * helpers, so the same header counting applies.
 */
package com.ixdera.share.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.ixdera.util.StorageUtils;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.HashSet;
import java.util.Set;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppSearchTest {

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
	public void searchFromTheAppListFindsAppsAndOpensOne() {
		// The list screen's appType, here 2, is forwarded in the search intent.
		AppActivity apps = AppListTest.open(2);
		apps.findViewById(R.id.title_bar_right_btn_id).performClick();
		Intent next = Screens.nextStarted(apps);
		assertEquals("activity.vobao.appsearchactivity", next.getAction());
		assertEquals(2, next.getIntExtra("appType", 0));

		final AppSearchActivity search = Robolectric.buildActivity(AppSearchActivity.class, next).setup().get();
		final GridView grid = (GridView) search.findViewById(R.id.changeGridview);
		// The default recommendation answer yields four grid cells, shown in the order the server
		// gives.
		AppListTest.await(() -> grid.getChildCount() == 4);
		assertEquals("笔记本|天气通|记账本|跑步圈|", AppListTest.texts(grid));
		((EditText) search.findViewById(R.id.the_title_bar_text_id)).setText("笔记");
		// The text typed into the title bar's EditText becomes searchContent in the intent this
		// button starts.
		search.findViewById(R.id.title_bar_right_btn_id).performClick();
		next = Screens.nextStarted(search);
		assertEquals("activity.vobao.appsearchlistactivity", next.getAction());

		AppSearchListActivity results = Robolectric.buildActivity(AppSearchListActivity.class, next).setup().get();
		// Results use the same pull list layout, so AppListTest.rows counts the header items in
		// the same way.
		ListView list = AppListTest.rows((PullToRefreshListView) results.findViewById(R.id.app_list), 1);
		assertEquals("笔记", StubServer.last("AppSearch").optString("searchContent"));
		assertEquals(1, StubServer.last("AppSearch").optInt("pageNo"));
		assertTrue(AppListTest.texts(list).contains("笔记本|安装激活可得50|"));
		// A single page of results leaves pulling disabled.
		assertEquals(PullToRefreshBase.Mode.DISABLED,
				((PullToRefreshListView) results.findViewById(R.id.app_list)).getMode());
		// Child 1 is the first result, because child 0 is the header. Clicking item_view, not the
		// button, opens the details for id 901.
		list.getChildAt(1).findViewById(R.id.item_view).performClick();
		next = Screens.nextStarted(results);
		assertEquals("activity.vobao.appdetailactivity", next.getAction());
		assertEquals(901, next.getIntExtra("appId", 0));
	}

	@Test
	public void searchResultDownloadsAndStartsTheInstaller() {
		// Registers StatFs figures for the app's storage path, with 1000 blocks that are all free
		// and available, before the screen asks for them.
		ShadowStatFs.registerStats(StorageUtils.getStoragePath(RuntimeEnvironment.getApplication()), 1000, 1000, 1000);
		AppSearchListActivity results = Robolectric.buildActivity(AppSearchListActivity.class,
				new Intent("activity.vobao.appsearchlistactivity").putExtra("searchContent", "笔记")).setup().get();
		final ListView list = AppListTest.rows((PullToRefreshListView) results.findViewById(R.id.app_list), 1);
		AppListTest.button(list, 0).performClick();
		Intent install = Screens.nextStarted(results);
		// The file is named after the app under LLFB/apk, and the install intent points at it. The
		// button then changes to 安装.
		assertTrue(install.getData().getPath().endsWith("/LLFB/apk/笔记本.apk"));
		AppListTest.awaitText(() -> AppListTest.button(list, 0), "安装");
	}

	@Test
	public void searchNeedsTextAndShowsNineOfManyRecommendations() {
		StringBuilder items = new StringBuilder();
		// Builds twelve recommendations with objIds 1 to 12. Every item but the first gets a
		// leading comma, so the JSON array stays valid.
		for (int i = 1; i <= 12; i++) {
			items.append(i > 1 ? "," : "").append("{\"objId\": ").append(i).append(", \"objName\": \"应用").append(i)
					.append("\", \"iconPath\": \"\", \"type\": 1}");
		}
		StubServer.answers.put("AppSearch", "{\"data\": {\"recommendList\": [" + items + "]}}");
		final AppSearchActivity search = Robolectric.buildActivity(AppSearchActivity.class).setup().get();
		final GridView grid = (GridView) search.findViewById(R.id.changeGridview);
		// Only nine of the twelve are shown.
		AppListTest.await(() -> grid.getChildCount() == 9);
		// Nine distinct names show no cell repeats another. After btn_view the grid is refilled
		// with nine again, still all distinct.
		assertEquals(9, distinct(grid));
		search.findViewById(R.id.btn_view).performClick();
		AppListTest.await(() -> grid.getChildCount() == 9);
		assertEquals(9, distinct(grid));
		// An empty query only toasts and starts no activity.
		search.findViewById(R.id.title_bar_right_btn_id).performClick();
		assertEquals("请输入您要查找的内容", Screens.nextToast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void searchWithoutResultsShowsTheEmptyView() {
		// An empty first page of results toasts 没有搜索到应用 and puts an ImageView first in
		// list_layout.
		StubServer.answers.put("AppSearch", AppListTest.appList(1, 1, ""));
		AppSearchListActivity results = Robolectric.buildActivity(AppSearchListActivity.class,
				new Intent("activity.vobao.appsearchlistactivity").putExtra("searchContent", "无此应用")).setup().get();
		assertEquals("没有搜索到应用", Screens.nextToast());
		assertTrue(((ViewGroup) results.findViewById(R.id.list_layout)).getChildAt(0) instanceof ImageView);
	}

	/**
	 * Splits texts output on '|'. split drops the trailing empty string, so "a|b|" gives two
	 * names, and duplicates collapse in the set.
	 */
	private static int distinct(GridView grid) {
		Set<String> shown = new HashSet<String>();
		for (String name : AppListTest.texts(grid).split("\\|")) {
			shown.add(name);
		}
		return shown.size();
	}
}

/*
 * Tests CollectActivity, the list of favourites, using the LeftScreens helpers. Each test opens
 * the screen by action and waits for StubServer's favourites. It then clicks rows, delete buttons
 * or the title-bar button and confirms dialogs by their button text. Finally it checks toasts, the
 * requests StubServer recorded and the rows that remain.
 */
package com.ixdera.share.activity.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.unicom.vobao.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stub.StubServer;

public class CollectActivityTest extends LeftScreens {

	private CollectActivity open() {
		// The screen variable is final because the anonymous Callable below reads it.
		final CollectActivity screen = open(CollectActivity.class, new Intent("activity.vobao.collectactivity"));
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The tests read rows right away, so opening waits until the first page has filled
				// items.
				return screen.items.size() > 0;
			}
		});
		return screen;
	}

	private ListView listOf(CollectActivity screen) {
		// getRefreshableView returns the inner ListView, which holds the adapter that rows() and
		// row() read.
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** Clicks the button of the confirm dialog that reads this text. */
	private void confirm(String button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The two buttons are checked in this order and the first whose text matches is clicked. A
		// text that matches neither ends in the AssertionError below.
		for (int id : new int[] { R.id.exit_app_surue, R.id.exit_app_cancle }) {
			View view = dialog.findViewById(id);
			if (button.equals(((TextView) view).getText().toString())) {
				view.performClick();
				// Clicking either button must also close the dialog.
				assertFalse(dialog.isShowing());
				return;
			}
		}
		throw new AssertionError("no button " + button);
	}

	@Test
	public void favouritesOpenTheirScreenAndDeleteOne() {
		CollectActivity screen = open();
		ListView list = listOf(screen);
		assertEquals(Arrays.asList("话费大抽奖", "只在网页参加的活动"), rows(list));
		// Item positions here run one ahead of row indexes. Position 1 is the first favourite, the
		// gift draw with giftId 71, and position 2 in a later test is the web-only one.
		list.performItemClick(null, 1, 0);
		Intent draw = Screens.nextStarted(screen);
		assertEquals("activity.vobao.giftdrawactivity", draw.getAction());
		assertEquals(71, draw.getIntExtra("giftId", 0));
		// The started intent must resolve to an activity declared in the manifest.
		assertNotNull(screen.getPackageManager().resolveActivity(draw, 0));

		// row() builds a fresh view for row 0 from the adapter, and its delete button acts on that
		// row's favourite, which has id 601.
		row(list, 0).findViewById(R.id.del_view).performClick();
		confirm("确定");
		assertEquals("成功删除", Screens.nextToast());
		assertEquals(601, StubServer.last("FavoriteDelete").optInt("favoriteId"));
		assertEquals(Arrays.asList("只在网页参加的活动"), rows(list));
		// After a successful delete the list is on page 1, so a failing pull for the next page
		// must ask for page 2 both times.
		failedPageIsAskedAgain("FavoriteList", screen.refreshListener, screen.findViewById(R.id.pull_refresh_list));
	}

	@Test
	public void clearingAllEmptiesTheList() {
		CollectActivity screen = open();
		// The title-bar button clears all favourites after the confirm dialog.
		screen.findViewById(R.id.title_bar_right_btn_id).performClick();
		confirm("确定");
		assertEquals("清空完成", Screens.nextToast());
		// Clearing all is sent as a single FavoriteDelete with favoriteId "0".
		assertEquals("0", StubServer.last("FavoriteDelete").optString("favoriteId"));
		assertEquals(View.GONE, screen.findViewById(R.id.title_bar_right_btn_id).getVisibility());
		// The empty view takes the list's place.
		assertNull(screen.findViewById(R.id.pull_refresh_list));
		// Only the empty view is left inside list_layout.
		assertEquals(1, ((LinearLayout) screen.findViewById(R.id.list_layout)).getChildCount());
		assertEquals(0, screen.items.size());
	}

	@Test
	public void webOnlyFavouritesAndFailedDeletesStayWithAMessage() {
		CollectActivity screen = open();
		ListView list = listOf(screen);
		// The second favourite cannot be opened in the app, so it only shows a toast and no screen
		// is started.
		list.performItemClick(null, 2, 1);
		assertEquals("无法在Android客户端打开", Screens.nextToast());

		ShadowToast.reset();
		// A refused delete leaves both rows in place and shows the retry message.
		StubServer.answers.put("FavoriteDelete", "{\"respCode\": 2201, \"respDesc\": \"收藏不存在\"}");
		row(list, 1).findViewById(R.id.del_view).performClick();
		confirm("确定");
		assertEquals("删除失败，请重试", Screens.nextToast());
		assertEquals(2, rows(list).size());
	}

	@Test
	public void anEmptyListHidesClearingAndSendsNothing() {
		// With totalCount 0 and no elements, the first page is empty.
		StubServer.answers.put("FavoriteList", "{\"data\": {\"pageNo\": 1, \"pageSize\": 10, \"totalCount\": 0, \"totalPages\": 0, \"elements\": []}}");
		final CollectActivity screen = open(CollectActivity.class, new Intent("activity.vobao.collectactivity"));
		// With no items to wait for, the test waits until the title-bar button is hidden.
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen.findViewById(R.id.title_bar_right_btn_id).getVisibility() == View.GONE;
			}
		});
		// The request count is taken before the click and compared after it, so clearing an empty
		// list must send no FavoriteDelete.
		int sent = sent("FavoriteDelete");
		screen.findViewById(R.id.title_bar_right_btn_id).performClick();
		assertEquals("收藏已清空", Screens.nextToast());
		assertEquals(sent, sent("FavoriteDelete"));
	}
}

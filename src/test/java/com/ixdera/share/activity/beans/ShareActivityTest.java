/*
 * Exercises the share tab. openTab builds ShareActivity and waits until both rows are listed and
 * their picture load states have settled. row maps an item position to the view on screen,
 * counting the list headers. The sharing test chains three screens: the tab starts the share
 * dialog for a result, the dialog records the share with the stub server, and the dialog's result
 * is fed back to the tab to raise the count. The other tests cover a failed picture, the header,
 * and paging through ShareRefreshListener.
 */
package com.ixdera.share.activity.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.ixdera.api2.model.ShareItem;
import com.ixdera.share.activity.ShareDialogActivity;
import com.unicom.vobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends EarnScreenTest {

	/** The share tab, once its rows are shown and their pictures loaded or failed. */
	private static ShareActivity openTab() {
		final ShareActivity screen = Robolectric.buildActivity(ShareActivity.class,
				new Intent("activity.vobao.shareactivity").putExtra("from", 1)).setup().get();
		final ListView list = list(screen);
		// The wait expects item 0 with load state 1 and item 1 with load state 2. The
		// failed-picture test treats item 1 as the one whose picture failed.
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The list wraps the items adapter together with its headers, so the items are
				// read from the wrapped adapter.
				ListAdapter items = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
				return items.getCount() == 2 && ((ShareItem) items.getItem(0)).getLoadState() == 1
						&& ((ShareItem) items.getItem(1)).getLoadState() == 2;
			}
		});
		return screen;
	}

	private static ListView list(ShareActivity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
	}

	/** The shown row of the item at this position (the list's headers come first). */
	private static View row(ShareActivity screen, int position) {
		ListView list = list(screen);
		// Child indexes start at the first visible position and include the headers. With one
		// header and no scrolling, position 0 is child 1 and position -1 is the header itself.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	@Test
	public void sharingAnItemRecordsItAndCountsIt() {
		ShareActivity screen = openTab();
		// The tab is opened with extra from set to 1, and in that case the back button must be
		// hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.title_bar_back_btn_id).getVisibility());
		assertEquals("冬日流量节，签到就送流量",
				((TextView) row(screen, 0).findViewById(R.id.content_view)).getText().toString());
		assertEquals("12", ((TextView) row(screen, 0).findViewById(R.id.share_count_view)).getText().toString());
		assertEquals("分享", ((TextView) row(screen, 0).findViewById(R.id.share_btn)).getText().toString());

		row(screen, 0).findViewById(R.id.share_btn).performClick();
		// The share button starts the dialog for a result. The intent carries item id 501, which
		// the record request later has to echo as objId.
		ShadowActivity.IntentForResult share = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("activity.vobao.sharedialogactivity", share.intent.getAction());
		assertEquals(501, share.intent.getIntExtra("id", 0));

		// ShareWayList offers a single way, so clicking position 0 picks it. The desc from
		// ShareRecordPost is what the toast must show.
		StubServer.answers.put("ShareWayList", "{\"data\": {\"score\": 5, \"shareTypeList\": [{\"id\": 31,"
				+ " \"content\": \"\", \"shareTypeIcon\": \"\", \"shareTypeName\": \"新浪微博\", \"shareTypeId\": 1,"
				+ " \"url\": \"\", \"title\": \"\", \"iconPath\": \"\"}]}}");
		StubServer.answers.put("ShareRecordPost", "{\"respScore\": 5, \"data\": {\"desc\": \"分享成功，获得5闪币\"}}");
		// The dialog is built from a copy of the started intent, and that intent stays in hand for
		// receiveResult below.
		final ShareDialogActivity dialog = Robolectric.buildActivity(ShareDialogActivity.class, new Intent(share.intent))
				.setup().get();
		final GridView ways = (GridView) dialog.findViewById(R.id.shareWaylist);
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ways.getAdapter().getCount() == 1;
			}
		});
		ways.performItemClick(null, 0, 0);
		assertEquals("分享成功，获得5闪币", Screens.nextToast());
		assertEquals(501, StubServer.last("ShareRecordPost").optInt("objId"));
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

		// Delivering the dialog's RESULT_OK back to the tab is what raises the row's count from 12
		// to 13. The update is waited for rather than checked at once.
		shadowOf(screen).receiveResult(share.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "13".equals(((TextView) row(screen, 0).findViewById(R.id.share_count_view)).getText().toString());
			}
		});
	}

	@Test
	public void aFailedPictureCannotBeSharedAndTheHeaderInvites() {
		ShareActivity screen = openTab();
		// Sharing a row whose picture failed is refused with a toast instead of opening the
		// dialog.
		row(screen, 1).findViewById(R.id.share_btn).performClick();
		assertEquals("图片加载失败", Screens.nextToast());
		// the row of the shown picture drawn again for the failed one shows the failure picture
		ListView list = list(screen);
		ListAdapter items = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// getView for position 1 receives the row made for position 0 as its recycled view. This
		// proves that a reused row shows the error drawable instead of keeping the loaded picture.
		ImageView image = (ImageView) items.getView(1, items.getView(0, null, list), list).findViewById(R.id.img_view);
		assertEquals(R.drawable.weibo_pic_load_error_bg, shadowOf(image.getDrawable()).getCreatedFromResId());
		// Position -1 is the header just before the first item. Clicking it starts the share
		// dialog directly, with sourceCode 203.
		row(screen, -1).performClick();
		Intent invite = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.sharedialogactivity", invite.getAction());
		assertEquals(203, invite.getIntExtra("sourceCode", 0));
	}

	@Test
	public void pullLoadsTheNextPageUntilTheLastAndAFailedFirstPageCloses() {
		// Each page stub has pageSize 1, totalPages 2 and no elements, so the paging depends only
		// on pageNo compared with totalPages.
		String page = "{\"data\": {\"pageNo\": %d, \"pageSize\": 1, \"totalCount\": 2, \"totalPages\": 2,"
				+ " \"elements\": []}}";
		StubServer.answers.put("ShareList", String.format(page, 1));
		final ShareActivity screen = Robolectric.buildActivity(ShareActivity.class).setup().get();
		final PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.list_view);
		// With an empty first page, the list layout has one child once loaded. Only then is the
		// mode read, and it must be pull from end because page 1 is below totalPages 2.
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) screen.findViewById(R.id.list_layout)).getChildCount() == 1;
			}
		});
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, pull.getMode());
		// a failed pull ends and leaves the next pull asking for the same page
		StubServer.answers.put("ShareList", "{\"respCode\": 2001, \"respDesc\": \"服务繁忙\"}");
		// The view is put into refreshing and the listener is driven directly. After the error
		// toast, the refresh must have ended.
		pull.setRefreshing(false);
		new ShareRefreshListener(screen).onRefresh(pull);
		assertEquals("服务繁忙", Screens.nextToast());
		assertFalse(pull.isRefreshing());

		// The next pull must ask for page 2 again, the page the failed pull asked for. Since 2
		// equals totalPages, pulling is then disabled and a toast says everything is loaded.
		StubServer.answers.put("ShareList", String.format(page, 2));
		new ShareRefreshListener(screen).onRefresh(pull);
		assertEquals("数据已加载完成", Screens.nextToast());
		assertEquals(2, StubServer.last("ShareList").optInt("pageNo"));
		assertEquals(PullToRefreshBase.Mode.DISABLED, pull.getMode());

		// A fresh tab whose first page fails has to finish itself, which the test waits for.
		StubServer.answers.put("ShareList", "{\"respCode\": 2001, \"respDesc\": \"服务繁忙\"}");
		ShareActivity failed = Robolectric.buildActivity(ShareActivity.class).setup().get();
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return failed.isFinishing();
			}
		});
	}
}

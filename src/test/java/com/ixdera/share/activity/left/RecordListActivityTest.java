/*
 * Drives the score, prize and invite record screens against StubServer answers. It checks the rows
 * each screen shows for the first page, and that an invite row's button starts the look screen for
 * that invitee. It also checks how paging reacts to a failed page, to the last page, and to an
 * empty or failed first load. Each test opens its screen by intent action, then idles the main
 * looper until the pull-to-refresh list has rows before asserting. open, rows and row are
 * inherited from LeftScreens.
 */
package com.ixdera.share.activity.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.unicom.vobao.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stub.StubServer;

public class RecordListActivityTest extends LeftScreens {

	/** Opens the screen with the app's intent and waits for the rows of the server's first page. */
	private <T extends RecordListActivity> List<String> rowsOf(Class<T> type, String action) {
		final T screen = open(type, new Intent(action));
		final ListView list = listOf(screen).getRefreshableView();
		// Rows arrive only after the server's asynchronous answer, so reading the list before this
		// wait would see it empty.
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() > 0;
			}
		});
		// The list is read again after the wait so the returned rows are the settled ones, not
		// whatever the condition last saw.
		return rows(list);
	}

	private PullToRefreshListView listOf(RecordListActivity screen) {
		// The view is the pull-to-refresh wrapper. Callers take getRefreshableView for the plain
		// ListView whose rows are read, and keep the wrapper itself when they need its mode or its
		// refresh listener.
		return (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
	}

	@Test
	public void scoreRecordsListEachChangeOfScore() {
		// The expected strings are the row texts as rows() flattens them, in the order the default
		// answer lists them.
		assertEquals(Arrays.asList("2026-12-14 09:12:00 每日签到 20", "2026-12-13 18:40:00 兑换流量 30M 300"),
				rowsOf(ScoreRecordsActivity.class, "activity.vobao.pointrecordsactivity"));
		// The first load must ask for page 1, so later pulls can be checked against the next page
		// number.
		assertEquals(1, StubServer.last("ScoreRecordList").optInt("pageNo"));
	}

	@Test
	public void prizeRecordsListThePrizesWon() {
		assertEquals(Arrays.asList("2026-12-12 10:05:00 10元话费充值卡", "2026-12-01 16:30:00 50M流量包"),
				rowsOf(PrizeRecordsActivity.class, "activity.vobao.prizeRecordsActivity"));
	}

	@Test
	public void inviteRecordsListTheInvitedAndOpenEach() {
		InviteRecordActivity screen = open(InviteRecordActivity.class, new Intent("activity.vobao.inviterecordactivity"));
		final ListView list = listOf(screen).getRefreshableView();
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() > 0;
			}
		});
		assertTrue(rows(list).get(0).startsWith("186****1234 2026-12-10 成功邀请 阿杰"));
		// Clicking the look button in the second row, not the first, must start the look screen
		// with that invitee's userId extra, 502.
		row(list, 1).findViewById(R.id.invite_look_btn).performClick();
		Intent look = Screens.nextStarted(screen);
		assertEquals("activity.vobao.invitelookactivity", look.getAction());
		assertEquals(502, look.getIntExtra("userId", 0));
	}

	@Test
	public void pagesFollowEachPullAndAFailedPageIsAskedAgain() {
		// One record per page out of three pages leaves more to load, so after this first page the
		// list must switch to pulling from the end.
		StubServer.answers.put("ScoreRecordList", "{\"data\": {\"pageNo\": 1, \"pageSize\": 1, \"totalCount\": 3, \"totalPages\": 3,"
				+ " \"elements\": [{\"id\": 1, \"resion\": \"每日签到\", \"createTime\": \"2026-12-14\", \"score\": 20}]}}");
		final ScoreRecordsActivity screen = open(ScoreRecordsActivity.class, new Intent("activity.vobao.pointrecordsactivity"));
		final PullToRefreshListView list = listOf(screen);
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list.getRefreshableView()).size() == 1;
			}
		});
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, list.getMode());

		// A failing answer for the next page: its respDesc is toasted, page 2 was the one asked
		// for, and the screen stays open. This differs from a failed first page, which closes the
		// screen.
		StubServer.answers.put("ScoreRecordList", "{\"respCode\": 3001, \"respDesc\": \"记录暂时无法读取\"}");
		// The listener is called directly instead of simulating the pull gesture.
		screen.refreshListener.onRefresh(list);
		assertEquals("记录暂时无法读取", Screens.nextToast());
		assertEquals(2, StubServer.last("ScoreRecordList").optInt("pageNo"));
		assertFalse(screen.isFinishing());

		// After the failure, page 2 is asked for again (pageNo stays 2, not 3). Its empty element
		// list with totalPages 2 ends the paging: the done toast shows, pulling is disabled, and
		// the single earlier row stays.
		StubServer.answers.put("ScoreRecordList", "{\"data\": {\"pageNo\": 2, \"pageSize\": 1, \"totalCount\": 3, \"totalPages\": 2, \"elements\": []}}");
		// This clears the toasts recorded so far, so the next toast read is the one from this
		// pull.
		ShadowToast.reset();
		screen.refreshListener.onRefresh(list);
		assertEquals("数据已加载完成", Screens.nextToast());
		assertEquals(2, StubServer.last("ScoreRecordList").optInt("pageNo"));
		assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());
		assertEquals(1, rows(list.getRefreshableView()).size());
	}

	@Test
	public void anEmptyFirstPageShowsTheEmptyViewAndAFailedOneCloses() {
		// A zero-count first page must replace the list inside list_layout with a single other
		// view.
		StubServer.answers.put("GiftRecordList", "{\"data\": {\"pageNo\": 1, \"pageSize\": 10, \"totalCount\": 0, \"totalPages\": 0, \"elements\": []}}");
		final PrizeRecordsActivity empty = open(PrizeRecordsActivity.class, new Intent("activity.vobao.prizeRecordsActivity"));
		final LinearLayout container = (LinearLayout) empty.findViewById(R.id.list_layout);
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !(container.getChildAt(0) instanceof PullToRefreshListView);
			}
		});
		assertEquals(1, container.getChildCount());

		// A failed first page toasts the server's message and closes the screen, unlike the failed
		// later page above.
		StubServer.answers.put("GiftRecordList", "{\"respCode\": 3001, \"respDesc\": \"记录暂时无法读取\"}");
		PrizeRecordsActivity failed = open(PrizeRecordsActivity.class, new Intent("activity.vobao.prizeRecordsActivity"));
		assertEquals("记录暂时无法读取", Screens.nextToast());
		assertTrue(failed.isFinishing());
	}
}

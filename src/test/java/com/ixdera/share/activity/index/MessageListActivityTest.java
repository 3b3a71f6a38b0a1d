/*
 * Tests for the message list, opened as the messages tab does with from set to 1. Each test waits
 * until the screen's messageList holds the server's three messages. Adapter rows are offset by the
 * pull header, so row n shows messageList index n - 1. System messages take their read state from
 * MsgPreference on the phone, which also drives the session's unread system message count.
 * Deleting and clearing go through an ExitDialog that press waits for and answers, and a respCode
 * on the first page closes the screen.
 */
package com.ixdera.share.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.ixdera.api2.model.MessageItem;
import com.ixdera.common.MsgPreference;
import com.ixdera.share.activity.common.NotifiDetailsActivity;
import com.ixdera.share.view.ExitDialog;
import com.ixdera.user.UserSession;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	/** Opens the list as the messages tab does and waits for the server's page. */
	private static MessageListActivity openMessages() {
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
				new Intent("activity.vobao.messagelistactivity").putExtra("from", 1)).setup().get();
		// Three items is the size of the default first page.
		Screens.idleUntil(() -> list.messageList.size() == 3);
		return list;
	}

	private static ListView listView(MessageListActivity list) {
		// The refreshable view is taken from the pull wrapper; the header sits at its adapter
		// position 0.
		return (ListView) ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static MessageItem item(MessageListActivity list, int index) {
		return (MessageItem) list.messageList.get(index);
	}

	/** Waits for the dialog the screen shows and presses its button. */
	private static void press(int button) {
		// The dialog may be shown after a posted step, so the test moves on only once the latest
		// dialog is an ExitDialog.
		Screens.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ExitDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		// Either button must close the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void listShowsTheServersMessages() {
		MessageListActivity list = openMessages();
		assertEquals(1, StubServer.last("MessageList").optInt("pageNo"));
		assertEquals("消息保留30天", ((TextView) list.findViewById(R.id.tip_view)).getText().toString());
		// The first row is the pull header; the rows follow in the server's order.
		View row = listView(list).getAdapter().getView(1, null, listView(list));
		assertEquals("积分到账", ((TextView) row.findViewById(R.id.title_view)).getText().toString());
		assertEquals("您获得了50积分", ((TextView) row.findViewById(R.id.content_view)).getText().toString());
		// A system message takes its read state from the phone: none stored counts as unread.
		assertEquals(0, item(list, 1).getStatus());
		// The one unread system message is also what the session counts.
		assertEquals(1, UserSession.getInstance(list).getSysMsgCount());
	}

	@Test
	public void openingAMessageShowsItAndClaimingItsPointsMarksItInTheList() {
		MessageListActivity list = openMessages();
		// Row 2 is messageList index 1, the message with id 102.
		listView(list).performItemClick(null, 2, 0);
		// The detail is started for a result, so it is read from the for-result record, not the
		// plain started list.
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals("activity.vobao.notifidetailactivity", open.getAction());
		assertEquals(102, open.getIntExtra("msgId", 0));

		NotifiDetailsActivity detail = Robolectric.buildActivity(NotifiDetailsActivity.class, open).setup().get();
		Screens.idleUntil(() -> detail.findViewById(R.id.led_beans_btn).getVisibility() == View.VISIBLE);
		assertEquals("系统公告", ((TextView) detail.findViewById(R.id.notificat_title_view)).getText().toString());
		assertEquals("点击下方按钮领取积分", ((TextView) detail.findViewById(R.id.message_view)).getText().toString());
		detail.findViewById(R.id.led_beans_btn).performClick();
		assertEquals("领取成功，获得20积分", Screens.nextToast());
		assertEquals(102, StubServer.last("MessagePushScore").optInt("msgId"));
		// Claiming finishes the detail screen.
		assertTrue(detail.isFinishing());
		// The test delivers no activity result, yet the list's item for message 102 becomes read
		// and dealt.
		Screens.idleUntil(() -> item(list, 1).getStatus() == 1);
		assertEquals(1, item(list, 1).getDealStatus());
	}

	@Test
	public void readAllMarksEveryMessageRead() {
		MessageListActivity list = openMessages();
		list.findViewById(R.id.title_bar_right_btn_id).performClick();
		assertEquals(View.VISIBLE, list.messageDialogLayout.getVisibility());
		list.findViewById(R.id.sign_layout).performClick();
		assertEquals(View.GONE, list.messageDialogLayout.getVisibility());
		Screens.idleUntil(() -> StubServer.last("MessageReadAllPost") != null);
		// The read-all request sends id 0 rather than a message's id.
		assertEquals(0, StubServer.last("MessageReadAllPost").optInt("id"));
		for (Object message : list.messageList) {
			assertEquals(1, ((MessageItem) message).getStatus());
		}
		assertEquals(0, UserSession.getInstance(list).getSysMsgCount());
	}

	@Test
	public void aReadMessageIsDeletedAfterConfirming() {
		MessageListActivity list = openMessages();
		// Unread messages offer no deletion.
		listView(list).getOnItemLongClickListener().onItemLongClick(listView(list), null, 1, 0);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ExitDialog);

		// Row 3 is messageList index 2, message 103, which is already read.
		listView(list).getOnItemLongClickListener().onItemLongClick(listView(list), null, 3, 0);
		assertEquals("确定", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.exit_app_surue)).getText().toString());
		press(R.id.exit_app_surue);
		assertEquals("删除成功", Screens.nextToast());
		assertEquals(103, StubServer.last("MessageDelete").optInt("msgId"));
		// The deleted message is removed from the list locally, leaving two of three.
		assertEquals(2, list.messageList.size());
	}

	@Test
	public void clearingAllDeletesOnTheServerAndLoadsAgain() {
		MessageListActivity list = openMessages();
		// Counting requests before cancelling shows that the cancel button sends nothing.
		int pages = StubServer.requests.size();
		list.findViewById(R.id.clear_layout).performClick();
		press(R.id.exit_app_cancle);
		assertEquals(3, list.messageList.size());
		assertEquals(pages, StubServer.requests.size());

		list.findViewById(R.id.clear_layout).performClick();
		press(R.id.exit_app_surue);
		assertEquals("成功清空已读消息", Screens.nextToast());
		// The clear request sends msgId 0 in the same MessageDelete command, and the list then
		// reloads its page.
		assertEquals(0, StubServer.last("MessageDelete").optInt("msgId"));
		Screens.idleUntil(() -> list.messageList.size() == 3);
	}

	@Test
	public void pagingStopsAtTheEndAndAFirstPageErrorClosesTheList() {
		MessageListActivity list = openMessages();
		// The server's only page was the last one.
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.pull_refresh_list);
		// The default first page is also the last, so the list turns pulling off.
		assertEquals(PullToRefreshBase.Mode.DISABLED, pull.getMode());

		// This answer claims page 2 with no elements and totalPages 1, so the screen reports the
		// end of the data and the list keeps its three messages.
		StubServer.answers.put("MessageList", "{\"data\": {\"pageNo\": 2, \"pageSize\": 10, \"totalCount\": 3,"
				+ " \"totalPages\": 1, \"isDisplay\": 0, \"msgWarning\": \"\", \"elements\": []}}");
		// The screen's own refreshListener field is invoked directly, because the pull is
		// disabled.
		list.refreshListener.onRefresh(pull);
		assertEquals("数据已加载完成", Screens.nextToast());
		assertEquals(2, StubServer.last("MessageList").optInt("pageNo"));
		assertEquals(3, list.messageList.size());

		// Clears earlier toasts, so the toast read next is the failing screen's.
		ShadowToast.reset();
		StubServer.answers.put("MessageList", "{\"respCode\": 3001, \"respDesc\": \"消息服务暂不可用\"}");
		// Opened without the from extra; the refused first page still toasts respDesc and finishes
		// the screen.
		MessageListActivity failed = Robolectric.buildActivity(MessageListActivity.class,
				new Intent("activity.vobao.messagelistactivity")).setup().get();
		assertEquals("消息服务暂不可用", Screens.nextToast());
		assertTrue(failed.isFinishing());
	}

	@Test
	public void aSystemMessageReadOnThePhoneShowsRead() {
		// A stored value of 1 under message 102's id marks that system message read before the
		// list loads.
		new MsgPreference(RuntimeEnvironment.getApplication()).putInt("102", 1);
		MessageListActivity list = openMessages();
		assertEquals(1, item(list, 1).getStatus());
		assertEquals(0, UserSession.getInstance(list).getSysMsgCount());
	}
}

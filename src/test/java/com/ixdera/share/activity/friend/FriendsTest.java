/*
 * Robolectric tests drive the friend screens (friend list, giving and asking points, adding
 * friends, invitations, the invited list, friend and points requests, and recommendations) by
 * their manifest intent actions, then click views and check what StubServer recorded, which
 * toasts, dialogs and intents appeared, and which broadcasts were sent. StubServer.requests grows
 * through a test, so every check counts from an index taken before the screen acted, and
 * StubServer.answers replaces the reply for one command until removed. The session is filled
 * before any screen opens, because the screens read their limits and points from UserSession.
 */
package com.ixdera.share.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.ixdera.share.reciver.FriendActReceiver;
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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.StubServer;

/** The friend screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/** The requests sent before this test. */
	private int start;

	/**
	 * Runs before every test: the server must be up before its request count is read, and the
	 * session must be stored before any activity reads it.
	 */
	@Before
	public void session() {
		Screens.startServer();
		// Taken after the server starts and before the session is stored, so count and sent called
		// with start look only at requests made from here on.
		start = StubServer.requests.size();
		Screens.storeSession();
		// What the login stores from its answer.
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		// These values feed the checks below: the 50 cap shows up in the rule text and in refusing
		// 60, and the score of 1280 is lowered to 10 where giving must fail.
		session.setScore(1280);
		session.setFriendTradeScore(50);
		session.setFriendTradeNum(5);
	}

	@After
	public void reset() {
		// JUnit runs this after every test, including one whose assertion failed, so the next test
		// starts from Screens.reset's state.
		Screens.reset();
	}

	/** Starts the activity the intent resolves to in the manifest, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		// Flags 0 resolve through the manifest's intent filters; when no activity matches,
		// resolveActivity returns null and the next line throws NullPointerException.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		try {
			Class<T> type = (Class<T>) Class.forName(info.activityInfo.name);
			// setup() takes the activity through create, start, postCreate, resume and visible,
			// and the intent is attached so the screen's getIntent sees the extras.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits until the server got a request with this command after the first `from` ones. */
	public static org.json.JSONObject sent(final String cmd, final int from) {
		// Blocks, through Screens.idleUntil, until count finds at least one matching request at
		// index from or later, so a request sent before from never ends the wait.
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(cmd, from) > 0;
			}
		});
		// The returned request is looked up by command name only, not by index.
		return StubServer.last(cmd);
	}

	/** How many requests with this command came after the first `from` ones. */
	public static int count(String cmd, int from) {
		int n = 0;
		// Scans from index from to the current end; when from equals the size the result is 0, and
		// with requests [A, FriendList, B] and from 1 it is 1.
		for (int i = from; i < StubServer.requests.size(); i++) {
			if (cmd.equals(StubServer.requests.get(i).optString("cmd"))) {
				n++;
			}
		}
		return n;
	}

	/** The list scrolled to its end, and a finger pulling it up from there. */
	static void pullUp(PullToRefreshAdapterViewBase<? extends AbsListView> view) {
		AbsListView list = view.getRefreshableView();
		// At most 20 rounds of 100 ms idling and a 200 px scroll, so a long list is scrolled no
		// further than 4000 px before the drag is made anyway.
		for (int scroll = 0; scroll < 20; scroll++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			View last = list.getChildAt(list.getChildCount() - 1);
			// Stops once the adapter's last position is on screen and its row's bottom fits inside
			// the list, which is the state the view needs to count a drag as pulling from the end.
			if (list.getLastVisiblePosition() == list.getCount() - 1 && last.getBottom() <= list.getHeight()) {
				break;
			}
			list.scrollListBy(200);
		}
		// All events share one down time, which makes them a single gesture for the view's touch
		// handling.
		long time = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		// The finger starts 10 px above the bottom edge, at the horizontal centre.
		float y = view.getHeight() - 10;
		// Ten moves 10 ms apart, each 60 px higher than the last, then an up event 600 px above
		// the start at 110 ms; step 10 gives y - 600, so the up event lands where the last move
		// ended.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 60, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, y - 600, 0));
	}

	/** The n-th view under root (depth first) with this id: rows reuse a row's position as the id of their buttons. */
	static View withId(View root, int id, int n) {
		// Collects every match before picking one, so found.get(n) throws
		// IndexOutOfBoundsException when the root has fewer than n + 1 views with that id.
		List<View> found = new ArrayList<View>();
		collect(root, id, found);
		return found.get(n);
	}

	/**
	 * Pre-order depth first: a view is checked before its children, and children are visited in
	 * index order, which fixes the numbering that n relies on.
	 */
	private static void collect(View view, int id, List<View> found) {
		if (view.getId() == id) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), id, found);
			}
		}
	}

	/** The texts of one view of each row of a list or grid, "-" where the view is hidden. */
	public static List<String> rows(AbsListView list, int id) {
		// Unwrapping the header adapter makes index 0 the first data row instead of the
		// pull-to-refresh header.
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// convertView is null, so each call inflates a fresh row from the adapter's current
			// data rather than reading views already on screen; a missing id or a view that is not
			// a TextView fails here.
			TextView view = (TextView) adapter.getView(i, null, list).findViewById(id);
			// Only VISIBLE counts as shown: both INVISIBLE and GONE give "-", as in "[收取20, -]".
			texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-");
		}
		return texts;
	}

	/**
	 * Returns a fresh row built for the wrapped adapter's position, so clicks on it run whatever
	 * listeners the adapter set while building that row.
	 */
	public static View row(AbsListView list, int position) {
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter.getView(position, null, list);
	}

	public static View row(AbsListView list, int position, int id) {
		return row(list, position).findViewById(id);
	}

	public static void waitForRows(final AbsListView list, final int id, final String expected) {
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The null check must come first, because rows dereferences the adapter; expected
				// is compared with List.toString output such as "[a, b]".
				return list.getAdapter() != null && rows(list, id).toString().equals(expected);
			}
		});
	}

	public static String nextToast() {
		String text = Screens.nextToast();
		// Robolectric's recorded toasts are cleared after reading, so a later call sees only
		// toasts shown after this one.
		ShadowToast.reset();
		return text;
	}

	/**
	 * The inner ListView has the pull header as a header view, which is why long presses below add
	 * getHeaderViewsCount to the row index.
	 */
	private static ListView friendList(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.friend_list)).getRefreshableView();
	}

	/**
	 * With the default FriendList answer all three friends fit on one page; the extra from=1 is
	 * the case in which the back view is expected to be GONE.
	 */
	@Test
	public void friendCircleListsFriendsAndDeletesOne() {
		FriendCircleActivity screen = open(new Intent("activity.vobao.friendscircleactivity").putExtra("from", 1));
		ListView list = friendList(screen);
		waitForRows(list, R.id.name_view, "[老王, 小李, 阿芳]");
		assertEquals("[860, 420, 0]", rows(list, R.id.score_view).toString());
		assertEquals(View.GONE, screen.findViewById(R.id.back_view).getVisibility());
		// Everything came in one page, so pulling up for more is off.
		assertEquals(PullToRefreshBase.Mode.DISABLED,
				((PullToRefreshListView) screen.findViewById(R.id.friend_list)).getMode());

		// A long press on 小李 (the list has the pull header above the rows) and the confirmation.
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount() + 1, 1);
		// The long press opens a confirmation dialog, found through Robolectric's latest dialog,
		// whose confirm view is clicked below.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您确定要删除此好友吗？", ((TextView) dialog.findViewById(R.id.msg_view)).getText().toString());
		TextView sure = (TextView) dialog.findViewById(R.id.exit_app_surue);
		assertEquals("确定", sure.getText().toString());
		sure.performClick();
		// A long press on 阿芳 before the answer comes.
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount() + 2, 2);
		assertEquals("成功删除好友", nextToast());
		// fid 2002 is the userId of the second friend, the row that was long-pressed and
		// confirmed.
		assertEquals(2002, StubServer.last("FriendDelete").optInt("fid"));
		assertEquals("[老王, 阿芳]", rows(list, R.id.name_view).toString());
	}

	@Test
	public void pullingUpLoadsTheNextPageAndTheMenuRefreshStartsOver() {
		// Two of three friends with totalPages 2 leaves a page to load, so the list is expected to
		// allow pulling from the end.
		StubServer.answers.put("FriendList", "{\"data\": {\"pageNo\": 1, \"pageSize\": 2, \"totalCount\": 3,"
				+ " \"totalPages\": 2, \"elements\": [{\"userId\": 2001, \"nickName\": \"老王\", \"mobile\": \"13012345678\","
				+ " \"iconPath\": \"\", \"score\": 860}, {\"userId\": 2002, \"nickName\": \"小李\","
				+ " \"mobile\": \"15598765432\", \"iconPath\": \"\", \"score\": 420}]}}");
		FriendCircleActivity screen = open(new Intent("activity.vobao.friendscircleactivity"));
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.friend_list);
		ListView list = pull.getRefreshableView();
		waitForRows(list, R.id.name_view, "[老王, 小李]");
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, pull.getMode());

		int before = StubServer.requests.size();
		// The next page is numbered from the last one received: page 1 came first, so the pull
		// must ask for page 2.
		pullUp(pull);
		assertEquals(2, sent("FriendList", before).optInt("pageNo"));
		// The replaced answer is still in place, so page 2 brings back the same two friends and
		// they are appended, giving four rows.
		waitForRows(list, R.id.name_view, "[老王, 小李, 老王, 小李]");
		// A failed page keeps the screen and its friends, and is asked again on the next pull.
		StubServer.answers.put("FriendList", "{\"respCode\": 1, \"respDesc\": \"服务繁忙\"}");
		pullUp(pull);
		assertEquals("服务繁忙", nextToast());
		assertFalse(screen.isFinishing());

		// A page with nothing more tells so and keeps the list.
		StubServer.answers.put("FriendList", "{\"data\": {\"pageNo\": 3, \"pageSize\": 2, \"totalCount\": 3,"
				+ " \"totalPages\": 2, \"elements\": []}}");
		// The third pull is made after onRefreshComplete, and its request must carry page 3, the
		// same page the failed pull asked for.
		pull.onRefreshComplete();
		pullUp(pull);
		assertEquals("数据已加载完成", nextToast());
		// An empty elements array on page 3 gives the "all loaded" toast instead of adding rows.
		assertEquals(3, StubServer.last("FriendList").optInt("pageNo"));

		StubServer.answers.remove("FriendList");
		// With the override removed, the refresh below gets the default three-friend answer again.
		screen.findViewById(R.id.title_bar_right_btn_id).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.friend_dialog_layout).getVisibility());
		before = StubServer.requests.size();
		// Choosing refresh from the menu hides the menu, empties the list at once and asks again
		// from page 1.
		screen.findViewById(R.id.refresh_layout).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.friend_dialog_layout).getVisibility());
		// The list lets its rows go at once, not only when the first page comes again.
		assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
		// A count equal to headers plus footers, checked above, means zero data rows were left
		// before this page-1 request.
		assertEquals(1, sent("FriendList", before).optInt("pageNo"));
		waitForRows(list, R.id.name_view, "[老王, 小李, 阿芳]");

		screen.findViewById(R.id.add_layout).performClick();
		assertEquals("activity.vobao.friendaddactivity", shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void givingPointsGoesFromTheCircleToTheServer() {
		// Uses the default three-friend answer again: the first friend has 860 points and the
		// third none.
		FriendCircleActivity circle = open(new Intent("activity.vobao.friendscircleactivity"));
		ListView list = friendList(circle);
		waitForRows(list, R.id.name_view, "[老王, 小李, 阿芳]");
		// Row buttons use the row position as their id: in row 0 the first view with id 0 gives
		// points and the second asks for them.
		withId(row(list, 0), 0, 0).performClick();
		Intent give = shadowOf(circle).getNextStartedActivity();
		assertEquals("activity.vobao.askforaddactivity", give.getAction());

		ScoreToggleActivity screen = open(give);
		assertEquals("赠送闪币", ((TextView) screen.findViewById(R.id.the_title_bar_text_id)).getText().toString());
		// The mobile of 11 digits is shown as its first three digits, four asterisks and its last
		// four digits.
		assertEquals("130****5678", ((TextView) screen.findViewById(R.id.mobile_view)).getText().toString());
		// The 50 in the rule text comes from setFriendTradeScore(50) in session.
		assertEquals("1、单次赠送、索取不能超过50闪币；",
				((TextView) screen.findViewById(R.id.first_rule_view)).getText().toString());
		// Picking the 20 choice marks it as selected; that amount is what the trade sends.
		screen.findViewById(R.id.twenty_value_view).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.twenty_sel_view).getVisibility());
		screen.findViewById(R.id.submit_view).performClick();
		// type 1 is giving, with the friend's id, mobile, the chosen 20 and the screen's default
		// message.
		org.json.JSONObject trade = sent("FriendScoreTrade", start);
		assertEquals(1, trade.optInt("type"));
		assertEquals(2001, trade.optInt("desUserId"));
		assertEquals("13012345678", trade.optString("desMobile"));
		assertEquals(20, trade.optInt("score"));
		assertEquals("我是土豪我怕谁，送你闪币，随便花！", trade.optString("message"));
		assertEquals("消息发送成功,请等待对方处理", nextToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pointAmountsAreCheckedBeforeAnyRequest() {
		FriendCircleActivity circle = open(new Intent("activity.vobao.friendscircleactivity"));
		ListView list = friendList(circle);
		waitForRows(list, R.id.name_view, "[老王, 小李, 阿芳]");
		// Asking a friend who has no points.
		withId(row(list, 2), 2, 1).performClick();
		// A friend with 0 points cannot be asked, and the refusal happens before any screen is
		// started.
		assertEquals("对方闪币不足哦!", nextToast());
		assertNull(shadowOf(circle).getNextStartedActivity());
		withId(row(list, 1), 1, 1).performClick();
		Intent ask = shadowOf(circle).getNextStartedActivity();
		// optType 2 is asking, and score carries the friend's 420 points so the asking screen can
		// check against them.
		assertEquals(2, ask.getIntExtra("optType", 0));
		assertEquals(420, ask.getIntExtra("score", 0));

		ScoreToggleActivity screen = open(ask);
		assertEquals("索取闪币", ((TextView) screen.findViewById(R.id.the_title_bar_text_id)).getText().toString());
		// Submitting with no amount chosen is refused with a prompt to enter an amount.
		screen.findViewById(R.id.submit_view).performClick();
		assertEquals("请输入索取的闪币数量", nextToast());
		// The "other" choice reveals a free-entry field for the amount.
		screen.findViewById(R.id.other_value_view).performClick();
		EditText amount = (EditText) screen.findViewById(R.id.count_view);
		assertEquals(View.VISIBLE, amount.getVisibility());
		// 35 is not a multiple of 10 and is refused.
		amount.setText("35");
		screen.findViewById(R.id.submit_view).performClick();
		assertEquals("请填10的整数倍", nextToast());
		// 60 is a multiple of 10 but above the 50 cap, so it is refused as well.
		amount.setText("60");
		screen.findViewById(R.id.submit_view).performClick();
		assertEquals("单次索取不能超过50闪币哦", nextToast());

		// Giving more than one has, and asking more than the friend has.
		UserSession.getInstance(screen).setScore(10);
		// Same friend, switched to giving: 20 exceeds the user's own 10 points.
		ScoreToggleActivity giving = open(new Intent(ask).putExtra("optType", 1));
		giving.findViewById(R.id.twenty_value_view).performClick();
		giving.findViewById(R.id.submit_view).performClick();
		assertEquals("您的闪币数量不足", nextToast());
		// Still asking, but the friend now has 10 points, fewer than the 20 chosen.
		ScoreToggleActivity asking = open(new Intent(ask).putExtra("score", 10));
		asking.findViewById(R.id.twenty_value_view).performClick();
		asking.findViewById(R.id.submit_view).performClick();
		assertEquals("对方的闪币数量不足", nextToast());
		// None of the refusals above reached the server.
		assertEquals(0, count("FriendScoreTrade", start));

		// With no extras at all the screen shows a failure toast and finishes itself.
		ScoreToggleActivity unknown = open(new Intent("activity.vobao.askforaddactivity"));
		assertEquals("处理失败", nextToast());
		assertTrue(unknown.isFinishing());
	}

	@Test
	public void addingAFriendByNumberSendsTheRequest() {
		// Each check below is a local refusal or a started screen.
		FriendAddActivity add = open(new Intent("activity.vobao.friendaddactivity"));
		EditText mobile = (EditText) add.findViewById(R.id.mobile_view);
		add.findViewById(R.id.add_view).performClick();
		assertEquals("请输入好友的手机号码", nextToast());
		// The trailing space is part of the input; this is expected to be refused as the user's
		// own number.
		mobile.setText("18612345678 ");
		add.findViewById(R.id.add_view).performClick();
		assertEquals("不可添加自己为好友", nextToast());
		// A valid number starts the message screen and empties the field.
		mobile.setText("13012345678");
		add.findViewById(R.id.add_view).performClick();
		// getNextStartedActivity removes the intent it returns, so it is read before the later
		// clicks start other screens.
		Intent next = shadowOf(add).getNextStartedActivity();
		assertEquals("", mobile.getText().toString());
		add.findViewById(R.id.search_connect_layout).performClick();
		assertEquals("activity.vobao.choosecontactactivity", shadowOf(add).getNextStartedActivity().getAction());
		add.findViewById(R.id.recommend_layout).performClick();
		assertEquals("activity.vobao.recommendfriendactivity", shadowOf(add).getNextStartedActivity().getAction());

		FriendAddMsgActivity screen = open(next);
		assertEquals("13012345678", ((TextView) screen.findViewById(R.id.name_view)).getText().toString());
		((EditText) screen.findViewById(R.id.msg_view)).setText(" 我是小沃 ");
		// The message is trimmed before sending, so leading and trailing spaces never reach the
		// server.
		screen.findViewById(R.id.submit_view).performClick();
		org.json.JSONObject post = sent("FriendPost", start);
		assertEquals("13012345678", post.optString("friendMobile"));
		assertEquals("我是小沃", post.optString("message"));
		assertEquals("好友请求已发送,等待对方处理", nextToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anUnregisteredNumberIsInvitedBySms() {
		// Code 1009 means the number is not registered, and the data string becomes the SMS body.
		StubServer.answers.put("FriendPost", "{\"respCode\": 1009, \"respDesc\": \"对方未注册\","
				+ " \"data\": \"我在用沃宝赚闪币，快来一起玩吧\"}");
		FriendAddMsgActivity screen = open(new Intent("activity.vobao.friendaddmsgactivity")
				.putExtra("mobile", "13087654321"));
		screen.findViewById(R.id.submit_view).performClick();
		// The dialog only appears after the reply, and the wait asks for a dialog that has a
		// confirm view.
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.exit_app_surue) != null;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("这位朋友还未注册哦，快去邀请TA吧~", ((TextView) dialog.findViewById(R.id.msg_view)).getText().toString());
		TextView invite = (TextView) dialog.findViewById(R.id.exit_app_surue);
		assertEquals("邀请", invite.getText().toString());
		invite.performClick();
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13087654321", sms.getDataString());
		assertEquals("我在用沃宝赚闪币，快来一起玩吧", sms.getStringExtra("sms_body"));
		// This toast is still the newest one left after the invite, read from Robolectric's toast
		// record.
		assertEquals("请稍候...", nextToast());

		// Any other refusal only shows its message.
		StubServer.answers.put("FriendPost", "{\"respCode\": 1010, \"respDesc\": \"你们已经是好友了\"}");
		// Code 1010 is any other refusal: it shows its text and the screen stays open.
		int before = StubServer.requests.size();
		screen.findViewById(R.id.submit_view).performClick();
		sent("FriendPost", before);
		assertEquals("你们已经是好友了", nextToast());
		assertFalse(screen.isFinishing());
		((TextView) dialog.findViewById(R.id.exit_app_cancle)).performClick();
		// Cancelling the invite dialog from the 1009 reply is what closes the screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void invitingShowsTheStatsAndOpensSharingAndRecords() {
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		// The invite code and invitation score come from the session, not from the invitation
		// request.
		session.setInviteCode("A7K2Q9");
		session.setInvitationScore(100);
		FriendInviteActivity screen = open(new Intent("activity.vobao.friendinviteactivity"));
		final TextView friends = (TextView) screen.findViewById(R.id.friend_count_view);
		// The friend count arrives with the FriendInvitation answer, so it is waited for before
		// the other checks.
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "4".equals(friends.getText().toString());
			}
		});
		// The 400 points and 4 friends both come from the default FriendInvitation answer.
		assertEquals("400", ((TextView) screen.findViewById(R.id.score_view)).getText().toString());
		assertEquals("A7K2Q9", ((TextView) screen.findViewById(R.id.my_code_view)).getText().toString());
		assertEquals("系统赠送您100闪币", ((TextView) screen.findViewById(R.id.dd_count_view)).getText().toString());
		screen.findViewById(R.id.submit_btn).performClick();
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.sharedialogactivity", share.getAction());
		assertEquals(208, share.getIntExtra("sourceCode", 0));
		screen.findViewById(R.id.detail_layout).performClick();
		assertEquals("activity.vobao.inviterecordactivity", shadowOf(screen).getNextStartedActivity().getAction());

		// A failed FriendInvitation leaves the count at "0" and shows the server's message.
		StubServer.answers.put("FriendInvitation", "{\"respCode\": 1, \"respDesc\": \"服务繁忙\"}");
		FriendInviteActivity failed = open(new Intent("activity.vobao.friendinviteactivity"));
		assertEquals("服务繁忙", nextToast());
		assertEquals("0", ((TextView) failed.findViewById(R.id.friend_count_view)).getText().toString());
	}

	@Test
	public void sharingToTheFriendCircleClosesTheShareDialogOnceShared() {
		// One share way, with shareTypeId 20, the friend circle.
		StubServer.answers.put("ShareWayList", "{\"data\": {\"score\": 5, \"shareTypeList\": [{\"id\": 1,"
				+ " \"shareTypeId\": 20, \"shareTypeName\": \"好友圈\", \"shareTypeIcon\": \"\","
				+ " \"content\": \"一起来赚闪币\", \"url\": \"\", \"title\": \"邀请好友\", \"iconPath\": \"\"}]}}");
		FriendInviteActivity invite = open(new Intent("activity.vobao.friendinviteactivity"));
		invite.findViewById(R.id.submit_btn).performClick();
		// The share dialog is itself an activity, opened from the intent the invite screen
		// started.
		Activity dialog = open(shadowOf(invite).getNextStartedActivity());
		final AbsListView ways = (AbsListView) dialog.findViewById(R.id.shareWaylist);
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ways.getAdapter().getCount() == 1;
			}
		});
		// Choosing the friend circle opens its share screen, while the dialog stays open until
		// told the share was posted.
		ways.getOnItemClickListener().onItemClick(ways, null, 0, 0);
		assertEquals("activity.vobao.labelshareactivity", shadowOf(dialog).getNextStartedActivity().getAction());
		assertFalse(dialog.isFinishing());
		// What the friend circle's share screen sends once the share is posted.
		FriendActReceiver.sendClose(RuntimeEnvironment.getApplication(), new Intent());
		// Idling the main looper delivers the broadcast, and its receiver finishes the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void theInvitedAreShownAndTheirPointsCollected() {
		InviteLookActivity screen = open(new Intent("activity.vobao.invitelookactivity").putExtra("userId", 501));
		AbsListView grid = (AbsListView) ((PullToRefreshBase) screen.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// The first invited user's points can be collected; the second's were collected already,
		// so the amount is hidden.
		waitForRows(grid, R.id.score_view, "[收取20, -]");
		// The first page is requested with the userId from the intent.
		org.json.JSONObject list = StubServer.last("WoFriendInvitedScoreList");
		assertEquals(501, list.optInt("userId"));
		assertEquals(1, list.optInt("pageNo"));
		assertEquals(View.VISIBLE, row(grid, 1, R.id.has_get_view).getVisibility());

		row(grid, 0, R.id.score_view).performClick();
		org.json.JSONObject collect = sent("WoFriendInvitedScorePost", start);
		// fId is the viewing user from the intent, and fofId is the invited user in row 0.
		assertEquals(501, collect.optInt("fId"));
		assertEquals(601, collect.optInt("fofId"));
		assertEquals("恭喜~收取成功!", nextToast());
		// After a successful collect, row 0 hides its amount too.
		assertEquals("[-, -]", rows(grid, R.id.score_view).toString());

		// Tapping the icon starts the add-friend message screen with that invited user's mobile.
		row(grid, 0, R.id.user_icon_view).performClick();
		Intent add = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.friendaddmsgactivity", add.getAction());
		assertEquals("13187654321", add.getStringExtra("mobile"));

		int before = StubServer.requests.size();
		// Without a userId the screen gives up before sending any request: a toast, finish, and no
		// new entry in StubServer.requests.
		InviteLookActivity nobody = open(new Intent("activity.vobao.invitelookactivity"));
		assertEquals("抱歉~数据加载失败!", nextToast());
		assertTrue(nobody.isFinishing());
		assertEquals(before, StubServer.requests.size());
	}

	@Test
	public void aFailedFurtherPageOfTheInvitedIsAskedAgain() throws Exception {
		// Reads the default reply from StubServer's data folder as UTF-8.
		String page = new String(Files.readAllBytes(new File(StubServer.DIR, "data/WoFriendInvitedScoreList.json").toPath()), "UTF-8");
		// Raising totalCount to 30 leaves further pages to load; replace changes nothing unless
		// the file contains exactly that text.
		StubServer.answers.put("WoFriendInvitedScoreList", page.replace("\"totalCount\": 2", "\"totalCount\": 30"));
		InviteLookActivity screen = open(new Intent("activity.vobao.invitelookactivity").putExtra("userId", 501));
		PullToRefreshGridView pull = (PullToRefreshGridView) screen.findViewById(R.id.pull_refresh_grid);
		waitForRows(pull.getRefreshableView(), R.id.score_view, "[收取20, -]");
		StubServer.answers.put("WoFriendInvitedScoreList", "{\"respCode\": 1, \"respDesc\": \"服务繁忙\"}");
		pullUp(pull);
		assertEquals("服务繁忙", nextToast());
		// A failed page must end the refreshing state, or the next drag could not start a new
		// load.
		assertFalse(pull.isRefreshing());
		int before = StubServer.requests.size();
		// The retry asks for page 2 again, since the failed request did not advance the page.
		pullUp(pull);
		assertEquals(2, sent("WoFriendInvitedScoreList", before).optInt("pageNo"));
	}

	/**
	 * msgStatus 0 is the unread case, where opening the screen sends MessageReadAllPost;
	 * redirectType 1 is still pending and 2 agreed; clickIndex comes back in the refresh
	 * broadcast.
	 */
	private static Intent friendRequest(int redirectType, int msgStatus) {
		return new Intent("activity.vobao.frienddealactivity").putExtra("msgStatus", msgStatus)
				.putExtra("msgId", 88).putExtra("title", "好友请求").putExtra("content", "老王请求加您为好友")
				.putExtra("redirectType", redirectType).putExtra("clickIndex", 2);
	}

	/**
	 * Returns the newest refresh broadcast Robolectric recorded for the application, or null when
	 * there is none.
	 */
	private static Intent lastRefresh() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Scans from the end so the newest matching broadcast wins.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if ("receiver.vobao.msg.refresh".equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		return null;
	}

	@Test
	public void aFriendRequestIsAgreedTo() {
		// Unread, so opening the screen marks message 88 as read.
		FriendDealActivity screen = open(friendRequest(1, 0));
		// The mark-as-read request carries the msgId extra.
		assertEquals(88, sent("MessageReadAllPost", start).optInt("id"));
		assertEquals("老王请求加您为好友", ((TextView) screen.findViewById(R.id.message_view)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_layout).getVisibility());
		screen.findViewById(R.id.agree_view).performClick();
		org.json.JSONObject answer = sent("FriendRelationPost", start);
		assertEquals(88, answer.optInt("id"));
		assertEquals(1, answer.optInt("type"));
		// The refresh broadcast is sent after the FriendRelationPost reply, so it is waited for.
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lastRefresh() != null;
			}
		});
		assertTrue(screen.isFinishing());
		Intent refresh = lastRefresh();
		// The broadcast reports the row as agreed (2, dealStatus 1) and echoes clickIndex 2 so the
		// list can update that row.
		assertEquals(2, refresh.getIntExtra("redirectType", 0));
		assertEquals(1, refresh.getIntExtra("dealStatus", 0));
		assertEquals(2, refresh.getIntExtra("clickIndex", 0));
	}

	@Test
	public void friendRequestStatesAndRefusals() {
		// redirectType 2 shows the agreed result and hides the answer buttons.
		FriendDealActivity agreed = open(friendRequest(2, 1));
		assertEquals("已同意", ((TextView) agreed.findViewById(R.id.deal_result_view)).getText().toString());
		assertEquals(View.GONE, agreed.findViewById(R.id.btn_layout).getVisibility());
		// A message already read is neither marked again nor refreshed on leaving.
		agreed.findViewById(R.id.title_bar_back_btn_id).performClick();
		// Leaving an already read, answered request sends no refresh, so lastRefresh is still null
		// here.
		assertTrue(agreed.isFinishing());
		assertNull(lastRefresh());

		// Code 1002 makes the refusal fail.
		StubServer.answers.put("FriendRelationPost", "{\"respCode\": 1002, \"respDesc\": \"处理失败\"}");
		// Still pending but already read: no MessageReadAllPost is sent.
		FriendDealActivity screen = open(friendRequest(1, 1));
		screen.findViewById(R.id.agree_not_view).performClick();
		assertEquals(2, sent("FriendRelationPost", start).optInt("type"));
		// type 2 is a refusal; the count of 0 shows the read message was not marked again.
		assertEquals(0, count("MessageReadAllPost", start));
		assertEquals("处理失败", nextToast());
		assertFalse(screen.isFinishing());
		StubServer.answers.remove("FriendRelationPost");
		screen.findViewById(R.id.agree_view).performClick();
		// Agreeing after the failed refusal works, and the refresh reports the row as agreed.
		Screens.idleUntil(() -> lastRefresh() != null);
		assertEquals(2, lastRefresh().getIntExtra("redirectType", 0));

		// 1201: the request was answered already; the list learns it as agreed.
		StubServer.answers.put("FriendRelationPost", "{\"respCode\": 1201, \"respDesc\": \"已经是好友了\"}");
		// Code 1201 means the request was already answered.
		FriendDealActivity again = open(friendRequest(1, 0));
		again.findViewById(R.id.agree_not_view).performClick();
		assertEquals("已经是好友了", nextToast());
		assertTrue(again.isFinishing());
		assertEquals(2, lastRefresh().getIntExtra("redirectType", 0));
		// Default 1 makes the check meaningful: 0 proves dealStatus was put in the broadcast as 0.
		assertEquals(0, lastRefresh().getIntExtra("dealStatus", 1));
	}

	@Test
	public void recommendedFriendsAreShownAndOneIsAdded() {
		// The default FriendRecommendList answer has three users.
		GroomFriendActivity screen = open(new Intent("activity.vobao.recommendfriendactivity"));
		AbsListView grid = (AbsListView) screen.findViewById(R.id.recommendGridview);
		waitForRows(grid, R.id.name_view, "[陈晨, 赵磊, 孙悦]");
		// In row 1 the first view with id 1 starts the add-friend screen for that user.
		withId(row(grid, 1), 1, 0).performClick();
		Intent add = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.friendaddmsgactivity", add.getAction());
		assertEquals("15612341234", add.getStringExtra("mobile"));
		assertEquals("赵磊", add.getStringExtra("name"));
		// flag 1 marks an add that starts from a recommendation, and the extras carry the name as
		// well as the mobile.
		assertEquals(1, add.getIntExtra("flag", 0));

		FriendAddMsgActivity message = open(add);
		assertEquals("赵磊", ((TextView) message.findViewById(R.id.name_view)).getText().toString());
	}

	@Test
	public void recommendationsShowSixAtRandomOrTellWhenThereAreNone() {
		// Builds eight users with ids 3001 to 3008, names 友1 to 友8, and 11-digit mobiles made of
		// "1300000000" plus i.
		StringBuilder friends = new StringBuilder();
		for (int i = 1; i <= 8; i++) {
			friends.append(i > 1 ? "," : "").append("{\"userId\": ").append(3000 + i).append(", \"nickName\": \"友")
					.append(i).append("\", \"mobile\": \"1300000000").append(i).append("\", \"iconPath\": \"\"}");
		}
		// Eight users are more than six, so the grid must choose.
		StubServer.answers.put("FriendRecommendList", "{\"data\": {\"friendList\": [" + friends + "]}}");
		GroomFriendActivity screen = open(new Intent("activity.vobao.recommendfriendactivity"));
		final AbsListView grid = (AbsListView) screen.findViewById(R.id.recommendGridview);
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null;
			}
		});
		// Three rounds, each with six different names, reshuffled by btn_view between rounds.
		for (int shuffle = 0; shuffle < 3; shuffle++) {
			List<String> names = rows(grid, R.id.name_view);
			assertEquals(6, names.size());
			// The set size of 6 proves no user is shown twice in one round.
			assertEquals(6, new java.util.HashSet<String>(names).size());
			screen.findViewById(R.id.btn_view).performClick();
		}

		// An empty list shows a "no data" toast.
		StubServer.answers.put("FriendRecommendList", "{\"data\": {\"friendList\": []}}");
		open(new Intent("activity.vobao.recommendfriendactivity"));
		assertEquals("暂无数据", nextToast());
		// A failed request shows the server's message and closes the screen.
		StubServer.answers.put("FriendRecommendList", "{\"respCode\": 1, \"respDesc\": \"服务繁忙\"}");
		GroomFriendActivity failed = open(new Intent("activity.vobao.recommendfriendactivity"));
		assertEquals("服务繁忙", nextToast());
		assertTrue(failed.isFinishing());
	}

	/**
	 * Message 90 asks for 30 points; redirectType 4 is pending and 6 refused, and clickIndex 1 is
	 * echoed back in the refresh broadcast.
	 */
	private static Intent pointsRequest(int redirectType, int msgStatus) {
		return new Intent("activity.vobao.scoretogglehandleactivity").putExtra("msgStatus", msgStatus)
				.putExtra("msgId", 90).putExtra("msg", "土豪我们做朋友吧，给点闪币花花吧~")
				.putExtra("sendMobile", "13012345678").putExtra("score", 30)
				.putExtra("redirectType", redirectType).putExtra("clickIndex", 1);
	}

	@Test
	public void anAskForPointsIsAgreedTo() {
		// Unread, so opening marks message 90 as read.
		ScoreToggleHandleActivity screen = open(pointsRequest(4, 0));
		assertEquals(90, sent("MessageReadAllPost", start).optInt("id"));
		// The sender's mobile is masked the same way as on the give screen.
		assertEquals("130****5678", ((TextView) screen.findViewById(R.id.mobile_view)).getText().toString());
		assertEquals("30", ((TextView) screen.findViewById(R.id.score_view)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_layout).getVisibility());
		// Agreeing sends type 1 for message 90, then the screen finishes and broadcasts a refresh.
		screen.findViewById(R.id.agree_view).performClick();
		org.json.JSONObject answer = sent("FriendScoreTradePost", start);
		assertEquals(90, answer.optInt("id"));
		assertEquals(1, answer.optInt("type"));
		assertEquals("处理成功", nextToast());
		assertTrue(screen.isFinishing());
		// The row is reported as answered (2) at clickIndex 1.
		assertEquals(2, lastRefresh().getIntExtra("redirectType", 0));
		assertEquals(1, lastRefresh().getIntExtra("clickIndex", 0));
	}

	@Test
	public void aFailedAnswerCanBeRetriedAndAnsweredOnesShowTheirState() {
		// Code 1301 makes the refusal fail.
		StubServer.answers.put("FriendScoreTradePost", "{\"respCode\": 1301, \"respDesc\": \"您的闪币不足\"}");
		ScoreToggleHandleActivity screen = open(pointsRequest(4, 1));
		screen.findViewById(R.id.agree_not_view).performClick();
		// Both answer views are disabled while a reply is awaited, so a second answer cannot be
		// sent at the same time.
		assertFalse(screen.findViewById(R.id.agree_view).isClickable());
		assertEquals(2, sent("FriendScoreTradePost", start).optInt("type"));
		assertEquals("您的闪币不足", nextToast());
		// After the failure the views are enabled again for a retry.
		assertTrue(screen.findViewById(R.id.agree_view).isClickable());
		assertFalse(screen.isFinishing());
		assertEquals(0, count("MessageReadAllPost", start));
		// Answered again, and taken: the list row learns it though the message was read.
		StubServer.answers.remove("FriendScoreTradePost");
		// The retry succeeds and broadcasts a refresh even though the message was already read.
		screen.findViewById(R.id.agree_view).performClick();
		assertEquals("处理成功", nextToast());
		assertEquals(2, lastRefresh().getIntExtra("redirectType", 0));

		// redirectType 6 shows the refused result and hides the buttons.
		ScoreToggleHandleActivity refused = open(pointsRequest(6, 1));
		assertEquals("已拒绝", ((TextView) refused.findViewById(R.id.deal_result_view)).getText().toString());
		assertEquals(View.GONE, refused.findViewById(R.id.btn_layout).getVisibility());
	}
}

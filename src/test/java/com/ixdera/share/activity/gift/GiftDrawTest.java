/*
 * Exercises the free-trial gift list, a gift's draw page, its lottery dialog and the picture
 * viewer under Robolectric against the stub server, checking both what the screens show and which
 * requests they send. Each test starts the stub server and a stored session with a score of 1280,
 * opens screens by intent action, then idles the main looper until the awaited view appears.
 * Request counts are taken from an index into the stub's request log recorded before the step, so
 * earlier traffic is never counted. Tests swap stub answers per command to reach the empty,
 * failing, winning and sold-out paths.
 */
package com.ixdera.share.activity.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.share.activity.friend.FriendsTest;
import com.ixdera.share.view.GiftLotteryDialog;
import com.ixdera.user.UserSession;
import com.ixdera.util.HashUtil;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.StubServer;

/** The free-trial gifts, a gift's draw page, the draw and the gift pictures. */
@RunWith(RobolectricTestRunner.class)
public class GiftDrawTest {

	/**
	 * Index into StubServer.requests at the start of the test; GiftLottery counts and lookups
	 * begin here, so requests from earlier tests are ignored.
	 */
	private int start;

	@Before
	public void session() {
		Screens.startServer();
		// Taken after the server starts and before any screen opens, so every request a screen
		// sends falls at or after this index.
		start = StubServer.requests.size();
		Screens.storeSession();
		// 1280 is the score the list and the draw page are expected to show; with the 500 a draw
		// costs, one draw leaves 780.
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setScore(1280);
	}

	@After
	public void reset() {
		Screens.reset();
	}

	/**
	 * Casts the found view to TextView, so the id must name a text view or the cast throws.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens a gift's page as the gift list does, once its detail is shown. */
	private static GiftDrawActivity openGift(int giftId) {
		// Uses the same action and extras the gift list puts in its intent, so the page starts as
		// it would from the list.
		final GiftDrawActivity screen = FriendsTest.open(new Intent("activity.vobao.giftdrawactivity")
				.putExtra("giftId", giftId).putExtra("giftName", "智能手表"));
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				View detail = screen.findViewById(R.id.detail_layout);
				// Finishing also ends the wait, so a gift the server refuses returns a closing
				// screen instead of waiting for a detail that never shows.
				return screen.isFinishing() || detail != null && detail.getVisibility() == View.VISIBLE;
			}
		});
		return screen;
	}

	/** The texts of the condition tags, row by row. */
	private static String tags(Activity screen) {
		// Every child of this layout is a row, and every child of a row is a TextView.
		ViewGroup rows = (ViewGroup) screen.findViewById(R.id.newtag_list_layout);
		StringBuilder texts = new StringBuilder();
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int t = 0; t < row.getChildCount(); t++) {
				// Tags within a row are joined by "," and rows by "|": rows [a, b] and [c] give
				// "a,b|c"; a single tag gives just its text.
				texts.append(t > 0 ? "," : r > 0 ? "|" : "").append(((TextView) row.getChildAt(t)).getText());
			}
		}
		return texts.toString();
	}

	@Test
	public void theFreeTrialListOpensAGift() {
		HaveTryActivity screen = FriendsTest.open(new Intent("activity.vobao.havetryactivity"));
		AbsListView grid = (AbsListView) screen.findViewById(R.id.changeGridview);
		// Waits until both names are shown; the price column is read only after that.
		FriendsTest.waitForRows(grid, R.id.giftNameView, "[智能手表, 蓝牙音箱]");
		assertEquals("[需500, 需300]", FriendsTest.rows(grid, R.id.changePointView).toString());
		assertEquals("您一共有1280", text(screen, R.id.score_view));
		// The row's image opens the draw page with the row's id and name as extras.
		FriendsTest.row(grid, 0, R.id.itemImage).performClick();
		Intent gift = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.giftdrawactivity", gift.getAction());
		assertEquals(71, gift.getIntExtra("giftId", 0));
		assertEquals("智能手表", gift.getStringExtra("giftName"));
		// The change button of the second row also opens the draw page, here with that row's id
		// 72.
		FriendsTest.row(grid, 1, R.id.giftChangeBtn).performClick();
		assertEquals(72, shadowOf(screen).getNextStartedActivity().getIntExtra("giftId", 0));
	}

	@Test
	public void anEmptyOrFailedListSaysSo() {
		// giftList comes back as an empty string, not an array, which the screen is expected to
		// treat as no gifts.
		StubServer.answers.put("GiftList", "{\"data\": {\"giftList\": \"\"}}");
		final HaveTryActivity empty = FriendsTest.open(new Intent("activity.vobao.havetryactivity"));
		final ViewGroup list = (ViewGroup) empty.findViewById(R.id.list_layout);
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A single child in the list layout is taken as the empty view standing in for the
				// grid.
				return list.getChildCount() == 1;
			}
		});
		// A non-zero respCode makes the screen toast the server's respDesc.
		StubServer.answers.put("GiftList", "{\"respCode\": 1, \"respDesc\": \"服务繁忙\"}");
		FriendsTest.open(new Intent("activity.vobao.havetryactivity"));
		assertEquals("服务繁忙", Screens.nextToast());
	}

	@Test
	public void aGiftShowsItsPicturesConditionsAndScore() {
		GiftDrawActivity screen = openGift(71);
		// The detail request carries the giftId extra from the intent.
		assertEquals(71, StubServer.last("GiftDetail").optInt("giftId"));
		assertEquals("奖品", text(screen, R.id.the_title_bar_text_id));
		assertEquals("智能手表", text(screen, R.id.gift_name_view));
		assertEquals("500", text(screen, R.id.need_score_view));
		// The user's score comes from the session set up in session(), not from the detail answer.
		assertEquals("1280", text(screen, R.id.user_scroe_view));
		assertEquals("8", text(screen, R.id.gift_count_view));
		assertEquals("运动计步，来电提醒", text(screen, R.id.giftInfoView).trim());
		assertEquals("下载沃阅读", tags(screen));
		ViewGroup pictures = (ViewGroup) screen.findViewById(R.id.pic_slide_layout);
		// One slide per picture in the detail answer.
		assertEquals(2, pictures.getChildCount());

		// A condition opens its app; a picture opens the viewer on all of them.
		ViewGroup tagRow = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.newtag_list_layout)).getChildAt(0);
		// The first tag of the first row is the only condition in the default answer.
		tagRow.getChildAt(0).performClick();
		Intent app = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.appdetailactivity", app.getAction());
		assertEquals(901, app.getIntExtra("appId", 0));
		((ViewGroup) ((ViewGroup) pictures.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
		Intent pics = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.picactivity", pics.getAction());
		// The pics extra holds absolute picture addresses, built by prefixing the server system
		// property, joined by "," in slide order; the picture clicked was the second slide's
		// innermost view.
		String server = System.getProperty("vobao.server");
		assertEquals(server + "/files/gift_watch.png," + server + "/files/gift_watch_side.png", pics.getStringExtra("pics"));

		// Opening the viewer with that same intent checks the list is split back into one page per
		// picture.
		Activity viewer = FriendsTest.open(pics);
		assertEquals(2, ((ViewPager) viewer.findViewById(R.id.picPager)).getAdapter().getCount());
		// One tip indicator per page.
		assertEquals(2, ((ViewGroup) viewer.findViewById(R.id.pic_tip_layout)).getChildCount());
	}

	/**
	 * The result view exists only once a draw has answered; while a draw waits it is absent, as
	 * the redraw below shows.
	 */
	private static void waitForResult(final Dialog lottery) {
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lottery.findViewById(R.id.exchange_result_view) != null;
			}
		});
	}

	@Test
	public void theDrawWaitsForScoreAndConditionsThenShowsItsResult() {
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		// 100 is below the 500 the gift needs, so the first click stops at the balance check
		// before any condition is looked at.
		session.setScore(100);
		GiftDrawActivity screen = openGift(71);
		View draw = screen.findViewById(R.id.immediately_change_view);
		draw.performClick();
		assertEquals("您的闪币余额不足,先去赚点豆吧!", FriendsTest.nextToast());
		// With enough score the next blocker is the unfinished condition.
		session.setScore(1280);
		draw.performClick();
		assertEquals("请先完成任务再试手气吧", FriendsTest.nextToast());

		// The app trial service reports the condition's app as done.
		screen.sendBroadcast(new Intent("receiver.vobao.app").setData(Uri.parse("package://"))
				.putExtra("resultCode", 7).putExtra("key", HashUtil.hash("901")));
		// Idling delivers the broadcast; its key is the hash of the condition's app id 901, and
		// with result code 7 the page marks that condition done.
		shadowOf(Looper.getMainLooper()).idle();
		// With its only condition done, the whole condition block is hidden and the draw is
		// allowed.
		assertEquals(View.GONE, screen.findViewById(R.id.condition_layout).getVisibility());

		// A draw cancelled in its wait is not asked for.
		draw.performClick();
		// Cancels the dialog during its wait; the two seconds idled next would have fired a
		// pending draw.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		draw.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GiftLotteryDialog);
		assertTrue(dialog.isShowing());
		// Zero here, after the cancelled draw and the new dialog, shows that the cancelled draw
		// sent nothing and that a draw is sent only after the dialog's wait.
		assertEquals(0, FriendsTest.count("GiftLottery", start));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two seconds of looper time cover the wait, after which exactly the one GiftLottery
		// request is found.
		assertEquals(71, FriendsTest.sent("GiftLottery", start).optInt("giftId"));
		waitForResult(dialog);
		assertEquals(1, FriendsTest.count("GiftLottery", start));
		assertEquals("很遗憾，这次没有抽中，再试一次吧", ((TextView) dialog.findViewById(R.id.exchange_result_view)).getText().toString());
		// 1280 − 500 = 780: the page takes the gift's cost off the shown score after a draw.
		assertEquals("780", text(screen, R.id.user_scroe_view));

		// Once more: the dialog draws again after its wait; then it is closed.
		int before = StubServer.requests.size();
		dialog.findViewById(R.id.have_try_layot).performClick();
		// Trying again removes the previous result at once, before the new draw is sent.
		assertEquals(null, dialog.findViewById(R.id.exchange_result_view));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		FriendsTest.sent("GiftLottery", before);
		waitForResult(dialog);
		dialog.findViewById(R.id.cancle_view).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aWinOpensTheSuccessScreenAndAFailureClosesTheDraw() {
		// An empty conditionList leaves no conditions, so the draw needs only the score; giftCount
		// 3 is the stock before the win.
		StubServer.answers.put("GiftDetail", "{\"data\": {\"id\": 72, \"giftName\": \"蓝牙音箱\", \"giftCount\": 3,"
				+ " \"giftPresent\": \"\", \"iconPath\": \"\", \"imgPath\": \"\", \"score\": 300, \"conditionList\": \"\"}}");
		// isPumping 1 is the answer the page treats as a win.
		StubServer.answers.put("GiftLottery", "{\"data\": {\"isPumping\": 1, \"desc\": \"WX20261214\"}}");
		GiftDrawActivity screen = openGift(72);
		assertEquals(View.GONE, screen.findViewById(R.id.condition_layout).getVisibility());
		screen.findViewById(R.id.immediately_change_view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent success = Screens.nextStarted(screen);
		assertEquals("activity.vobao.successactivity", success.getAction());
		assertEquals(72, success.getIntExtra("objId", 0));
		assertEquals("WX20261214", success.getStringExtra("desc"));
		// The success screen is told the source value 204, which this page is expected to pass.
		assertEquals(204, success.getIntExtra("source", 0));
		assertFalse(dialog.isShowing());
		// A win lowers the shown stock by one, from 3 to 2.
		assertEquals("2", text(screen, R.id.gift_count_view));

		// A refused draw toasts respDesc and closes the dialog instead of showing a result.
		StubServer.answers.put("GiftLottery", "{\"respCode\": 1401, \"respDesc\": \"今日抽奖次数已用完\"}");
		screen.findViewById(R.id.immediately_change_view).performClick();
		dialog = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("今日抽奖次数已用完", Screens.nextToast());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aNewGiftFromTheRecordsTabShowsItsInfoThenItsRecords() {
		GiftDrawActivity screen = openGift(71);
		// Switching to the records tab loads gift 71's history.
		screen.findViewById(R.id.flow_bag_list_tab_id).performClick();
		final View records = screen.findViewById(R.id.total_count_view);
		// Waits for the records count text, which appears only once the history answer is shown.
		Screens.idleUntil(() -> "共2条".equals(((TextView) records).getText().toString()));
		// A new intent for another gift while on the records tab.
		screen.onNewIntent(new Intent("activity.vobao.giftdrawactivity").putExtra("giftId", 72));
		// The info tab's text takes the highlight colour 0xFFE8541E, so the page has switched back
		// to the gift's info.
		assertEquals(0xFFE8541E, ((TextView) screen.findViewById(R.id.flow_bag_info_id)).getCurrentTextColor());
		int before = StubServer.requests.size();
		screen.findViewById(R.id.flow_bag_list_tab_id).performClick();
		// Opening the records tab again asks for the new gift's history, so the id from
		// onNewIntent replaced the old one.
		assertEquals(72, FriendsTest.sent("FlowTradingHistory", before).optInt("id"));
	}

	@Test
	public void aGiftGoneOrNotFoundCannotBeDrawn() {
		// A stock of 0 marks the gift as gone.
		StubServer.answers.put("GiftDetail", "{\"data\": {\"id\": 72, \"giftName\": \"蓝牙音箱\", \"giftCount\": 0,"
				+ " \"giftPresent\": \"\", \"iconPath\": \"\", \"imgPath\": \"\", \"score\": 300, \"conditionList\": \"\"}}");
		GiftDrawActivity screen = openGift(72);
		assertEquals("已被抢完,请晚点再来", FriendsTest.nextToast());
		// A sold-out gift leaves the draw button unclickable as well as toasting.
		assertFalse(screen.findViewById(R.id.immediately_change_view).isClickable());

		// A refused detail request toasts respDesc and finishes the page; openGift returns because
		// it also stops waiting once the screen is finishing.
		StubServer.answers.put("GiftDetail", "{\"respCode\": 1402, \"respDesc\": \"奖品已下架\"}");
		GiftDrawActivity gone = openGift(73);
		assertEquals("奖品已下架", FriendsTest.nextToast());
		assertTrue(gone.isFinishing());
	}
}

/*
 * Drives the data-package screens under Robolectric against a stub server: the package list, the
 * order detail and its confirm step, the score exchange and the trading-history records. Each test
 * builds a screen from the Intent its caller would send and waits with Screens.idleUntil for
 * stubbed answers to reach the views. It then checks the next started Intent, the toasts and the
 * requests StubServer recorded by name. StubServer.answers is overridden inside tests to force
 * empty, failing or special replies. rebuildView shows that screens keep their data when a pager
 * destroys an off-screen page's view.
 */
package com.ixdera.share.activity.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.ixdera.user.UserSession;
import com.ixdera.util.HashUtil;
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

import java.time.Duration;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FlowScreensTest {

	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	/** The row of the list that shows this text. */
	private static View row(ExpandableListView list, String text) {
		// Only rows already laid out are children, so the row must be on screen; a missing text
		// fails the test naming that text.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.name_view);
			if (name != null && text.equals(name.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Destroys the page's view and builds it again, as a pager does with a page far off screen. */
	private static View rebuildView(Fragment page) {
		FragmentManager manager = page.getFragmentManager();
		// Each commit is run at once with executePendingTransactions, or getView would still
		// return the old view. Detach destroys the view while the fragment keeps its fields, and
		// attach builds a new one.
		manager.beginTransaction().detach(page).commit();
		manager.executePendingTransactions();
		manager.beginTransaction().attach(page).commit();
		manager.executePendingTransactions();
		return page.getView();
	}

	@Test
	public void dataScreenListsPackagesAndOpensOrderOrExchange() {
		final FlowActivity screen = Robolectric.buildActivity(FlowActivity.class,
				new Intent("activity.vobao.flowactivity")).setup().get();
		final ExpandableListView orders = (ExpandableListView) screen.findViewById(R.id.flow_list);
		Screens.idleUntil(() -> orders.getChildCount() > 0);
		// The first tab asks for category 1, whose rows open the order screen.
		assertEquals(1, StubServer.last("WoFlowList").optInt("categoryId"));
		assertEquals("订购可得60", ((TextView) row(orders, "50M流量包").findViewById(R.id.score_view)).getText());
		row(orders, "50M流量包").findViewById(R.id.item_layout).performClick();
		Intent order = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.orderflowactivity", order.getAction());
		assertEquals(12, order.getIntExtra("id", 0));
		// The rebuilt list must show as many groups as before, so the fragment refills a new view
		// from data it kept.
		ExpandableListView rebuilt = (ExpandableListView) rebuildView((FlowListFragment) screen.fragments.get(0))
				.findViewById(R.id.flow_list);
		assertEquals(orders.getExpandableListAdapter().getGroupCount(), rebuilt.getExpandableListAdapter().getGroupCount());

		screen.findViewById(R.id.flow_exchange_id).performClick();
		// The exchange tab sends a second list request with category 2, and its rows open the
		// exchange screen with the package name.
		Screens.idleUntil(() -> StubServer.last("WoFlowList").optInt("categoryId") == 2);
		final View page = ((FlowListFragment) screen.fragments.get(1)).getView();
		final ExpandableListView exchanges = (ExpandableListView) page.findViewById(R.id.flow_list);
		Screens.idleUntil(() -> exchanges.getChildCount() > 0);
		row(exchanges, "100M流量包").findViewById(R.id.item_layout).performClick();
		Intent exchange = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.flowexchangeactivity", exchange.getAction());
		assertEquals("100M流量包", exchange.getStringExtra("flowName"));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void exchangeShowsDetailPostsAndShowsRecords() {
		// A balance of 1280 covers the price of 100, so the exchange goes through.
		UserSession.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setScore(1280);
		Intent intent = new Intent("activity.vobao.flowexchangeactivity").putExtra("id", 13)
				.putExtra("flowName", "100M流量包");
		FlowChangeActivity screen = Robolectric.buildActivity(FlowChangeActivity.class, intent).setup().get();
		final View page = ((FlowChangeFragment) screen.fragments.get(0)).getView();
		Screens.idleUntil(() -> page.findViewById(R.id.detail_layout).getVisibility() == View.VISIBLE);
		assertEquals(13, StubServer.last("FlowExchangeDetail").optInt("id"));
		assertEquals("兑换需100闪币", text(page, R.id.change_score));
		assertEquals("8", text(page, R.id.residue_view));
		page.findViewById(R.id.immediately_change_view).performClick();
		Intent success = Screens.nextStarted(screen);
		assertEquals("activity.vobao.successactivity", success.getAction());
		assertEquals("100M流量将在24小时内到账", success.getStringExtra("desc"));
		assertEquals(13, StubServer.last("FlowExchangePost").optInt("flowId"));
		// After the successful post the page flips the button to 已兑换 and lowers the stock from 8
		// to 7.
		assertEquals("已兑换", text(page, R.id.immediately_change_view));
		assertEquals("7", text(page, R.id.residue_view));

		screen.findViewById(R.id.flow_bag_list_tab_id).performClick();
		final View records = ((FlowRecordFragment) screen.fragments.get(1)).getView();
		Screens.idleUntil(() -> "共2条".equals(text(records, R.id.total_count_view)));
		// Exchange records are asked for with optType 2 and the item's id; the order screen's
		// records use optType 1.
		assertEquals(2, StubServer.last("FlowTradingHistory").optInt("optType"));
		assertEquals(13, StubServer.last("FlowTradingHistory").optInt("id"));
	}

	@Test
	public void orderShowsPackageAndOpensConfirm() {
		Intent intent = new Intent("activity.vobao.orderflowactivity").putExtra("id", 12)
				.putExtra("flowName", "50M流量包");
		FlowOrderActivity screen = Robolectric.buildActivity(FlowOrderActivity.class, intent).setup().get();
		final View page = ((FlowInfoFragment) screen.fragments.get(0)).getView();
		Screens.idleUntil(() -> page.findViewById(R.id.detail_layout).getVisibility() == View.VISIBLE);
		assertEquals(12, StubServer.last("FlowOrderDetail").optInt("id"));
		assertEquals("50M流量包", text(page, R.id.title_view));
		assertEquals("可领60闪币", text(page, R.id.score_view));
		// After a rebuild the detail stays visible and filled, and the button on the new view
		// still works.
		View rebuilt = rebuildView((FlowInfoFragment) screen.fragments.get(0));
		assertEquals(View.VISIBLE, rebuilt.findViewById(R.id.detail_layout).getVisibility());
		assertEquals("50M流量包", text(rebuilt, R.id.title_view));
		rebuilt.findViewById(R.id.immediately_change_view).performClick();
		Intent sure = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.flowordersureactivity", sure.getAction());
		// The confirm step gets the price, the flowId and the 60 shown as 可领60闪币.
		assertEquals("5元", sure.getStringExtra("price"));
		assertEquals(12, sure.getIntExtra("flowId", 0));
		assertEquals(60, sure.getIntExtra("score", 0));

		screen.findViewById(R.id.flow_bag_list_tab_id).performClick();
		final View records = ((FlowRecordFragment) screen.fragments.get(1)).getView();
		Screens.idleUntil(() -> "共2条".equals(text(records, R.id.total_count_view)));
		assertEquals(1, StubServer.last("FlowTradingHistory").optInt("optType"));
	}

	@Test
	public void confirmSendsSmsCodeAndPostsOrder() {
		Intent intent = new Intent("activity.vobao.flowordersureactivity").putExtra("flowName", "50M流量包")
				.putExtra("price", "5元").putExtra("flowId", 12).putExtra("score", 60);
		final FlowOrderSureActivity screen = Robolectric.buildActivity(FlowOrderSureActivity.class, intent)
				.setup().get();
		// The code button appears only after the validation request for flowId 12 has answered.
		Screens.idleUntil(() -> screen.verificationButton.getVisibility() == View.VISIBLE);
		assertEquals(12, StubServer.last("WoFlowOrderValidate").optInt("flowId"));
		screen.verificationButton.performClick();
		assertEquals("验证码已发送，请耐心等待", Screens.nextToast());
		assertEquals(12, StubServer.last("FlowSmsVcode").optInt("flowId"));
		// After one simulated second the button reads 29(秒): a countdown of seconds left, ticking
		// once per second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("29(秒)", screen.verificationButton.getText().toString());

		((EditText) screen.findViewById(R.id.verification_view)).setText("482913");
		((CheckBox) screen.findViewById(R.id.select_all)).setChecked(true);
		screen.findViewById(R.id.immediately_change_view).performClick();
		Intent success = Screens.nextStarted(screen);
		assertEquals("activity.vobao.successactivity", success.getAction());
		assertEquals("订购已受理，生效后短信通知", success.getStringExtra("desc"));
		assertEquals(60, success.getIntExtra("score", 0));
		// The typed code goes out as authCode with verifyType 2, and the score from the Intent
		// reaches the success screen.
		assertEquals("482913", StubServer.last("FlowOrderPost").optString("authCode"));
		assertEquals(2, StubServer.last("FlowOrderPost").optInt("verifyType"));
		assertTrue(screen.isFinishing());
	}

	private static String toastAfterClick(View button) {
		// Earlier toasts are cleared first, so the toast read back can only come from this click.
		ShadowToast.reset();
		button.performClick();
		return Screens.nextToast();
	}

	private static FlowChangeFragment openExchange(String detail) {
		// The caller's text is spliced into the data object after recommendList, so it must be
		// JSON members with no leading or trailing comma.
		StubServer.answers.put("FlowExchangeDetail", "{\"data\": {\"id\": 13, \"name\": \"100M流量包\", \"iconPath\": \"\","
				+ " \"summary\": \"\", \"score\": 100, \"recommendList\": [], " + detail + "}}");
		FlowChangeActivity screen = Robolectric.buildActivity(FlowChangeActivity.class,
				new Intent("activity.vobao.flowexchangeactivity").putExtra("id", 13)).setup().get();
		final FlowChangeFragment page = (FlowChangeFragment) screen.fragments.get(0);
		Screens.idleUntil(() -> page.productDetail != null);
		return page;
	}

	@Test
	public void exchangeNeedsScoreAndDoneTasksAndShowsItsFailure() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setScore(50);
		FlowChangeFragment page = openExchange("\"num\": 8, \"isChange\": 0,"
				+ " \"conditionList\": [{\"objId\": 31, \"objName\": \"试玩沃音乐\"}]");
		final View root = page.getView();
		View button = root.findViewById(R.id.immediately_change_view);
		assertEquals(View.VISIBLE, root.findViewById(R.id.condition_layout).getVisibility());
		// Balance is checked first, 50 being below the price of 100; the task check is reached
		// only once the score is 1280.
		assertEquals("您的闪币余额不足,先去赚点闪币吧!", toastAfterClick(button));
		UserSession.getInstance(page.getActivity()).setScore(1280);
		assertEquals("请先完成任务再兑换", toastAfterClick(button));

		// The trial service reports the task done: its condition goes and the exchange is posted.
		Intent done = new Intent("receiver.vobao.app").putExtra("resultCode", 7).putExtra("key", HashUtil.hash("31"));
		done.setData(android.net.Uri.parse("package://"));
		page.getActivity().sendBroadcast(done);
		Screens.idleUntil(() -> root.findViewById(R.id.condition_layout).getVisibility() == View.GONE);
		// This failure opens the fail screen, titled with the package name and described by
		// respDesc, instead of toasting.
		StubServer.answers.put("FlowExchangePost", "{\"respCode\": 9004, \"respDesc\": \"库存不足\"}");
		button.performClick();
		Intent fail = Screens.nextStarted(page.getActivity());
		assertEquals("activity.vobao.failactivity", fail.getAction());
		assertEquals("库存不足", fail.getStringExtra("desc"));
		assertEquals("100M流量包", fail.getStringExtra("title"));
	}

	@Test
	public void exchangedOrSoldOutCannotBeExchanged() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setScore(1280);
		FlowChangeFragment page = openExchange("\"num\": 0, \"isChange\": 1, \"conditionList\": []");
		// Stock 0 raises the sold-out toast as soon as the detail arrives.
		assertEquals("已被抢完,请晚点再来", Screens.nextToast());
		TextView button = (TextView) page.getView().findViewById(R.id.immediately_change_view);
		assertEquals("已兑换", button.getText().toString());
		// The button is marked unclickable, yet performClick still runs its listener, which only
		// toasts and sends no request, on a rebuilt view too.
		assertFalse(button.isClickable());
		int sent = StubServer.requests.size();
		assertEquals("已兑换，不能重复兑换~", toastAfterClick(button));
		button = (TextView) rebuildView(page).findViewById(R.id.immediately_change_view);
		assertEquals("已兑换", button.getText().toString());
		assertEquals("已兑换，不能重复兑换~", toastAfterClick(button));
		assertEquals(sent, StubServer.requests.size());

		// A data field holding an empty string instead of an object counts as out of stock: a
		// toast, then the screen closes.
		StubServer.answers.put("FlowExchangeDetail", "{\"data\": \"\"}");
		FlowChangeActivity empty = Robolectric.buildActivity(FlowChangeActivity.class,
				new Intent("activity.vobao.flowexchangeactivity").putExtra("id", 14)).setup().get();
		assertEquals("此流量缺货，请兑换别的流量吧", Screens.nextToast());
		assertTrue(empty.isFinishing());
	}

	@Test
	public void recommendSwitchesTheShownPackage() {
		FlowOrderActivity screen = Robolectric.buildActivity(FlowOrderActivity.class,
				new Intent("activity.vobao.orderflowactivity").putExtra("id", 12)).setup().get();
		assertEquals("流量订购", ((TextView) screen.findViewById(R.id.the_title_bar_text_id)).getText());
		final View page = ((FlowInfoFragment) screen.fragments.get(0)).getView();
		final android.widget.LinearLayout recommends = (android.widget.LinearLayout) page.findViewById(R.id.recommend_flow_view);
		// The stub's detail for id 12 carries one recommended package; clicking it reloads the
		// detail for its id, 21, and the activity's flowId follows.
		Screens.idleUntil(() -> recommends.getChildCount() == 1);
		recommends.getChildAt(0).performClick();
		Screens.idleUntil(() -> StubServer.last("FlowOrderDetail").optInt("id") == 21);
		assertEquals(21, screen.flowId);
	}

	@Test
	public void confirmNeedsAgreementAndCodeAndHandlesErrors() {
		final FlowOrderSureActivity screen = Robolectric.buildActivity(FlowOrderSureActivity.class,
				new Intent("activity.vobao.flowordersureactivity").putExtra("flowName", "50M流量包").putExtra("flowId", 12))
				.setup().get();
		Screens.idleUntil(() -> screen.verificationButton.getVisibility() == View.VISIBLE);
		View submit = screen.findViewById(R.id.immediately_change_view);
		// The agreement is checked before the code, so with the box unticked the first click names
		// the box.
		assertEquals("请阅读订购须知并选中", toastAfterClick(submit));
		((CheckBox) screen.findViewById(R.id.select_all)).setChecked(true);
		assertEquals("请输入验证码", toastAfterClick(submit));

		StubServer.answers.put("FlowSmsVcode", "{\"respCode\": 9005, \"respDesc\": \"短信发送过于频繁\"}");
		// A failed code request shows respDesc and leaves the button as it was, so the user can
		// ask again at once.
		assertEquals("短信发送过于频繁", toastAfterClick(screen.verificationButton));
		assertEquals("获取验证码", screen.verificationButton.getText().toString());
		assertTrue(screen.verificationButton.isClickable());
		StubServer.answers.remove("FlowSmsVcode");
		assertEquals("验证码已发送，请耐心等待", toastAfterClick(screen.verificationButton));
		assertFalse(screen.verificationButton.isClickable());
		// Each check advances the clock a second, walking the countdown down to 重新获取, when the
		// button works again.
		Screens.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return "重新获取".equals(screen.verificationButton.getText().toString());
		});
		assertTrue(screen.verificationButton.isClickable());

		((EditText) screen.findViewById(R.id.verification_view)).setText("482913");
		StubServer.answers.put("FlowOrderPost", "{\"respCode\": 9003, \"respDesc\": \"验证码错误\"}");
		// Code 9003 only toasts and keeps the screen open for another try, while 9008 opens the
		// fail screen.
		assertEquals("验证码错误", toastAfterClick(submit));
		assertFalse(screen.isFinishing());
		StubServer.answers.put("FlowOrderPost", "{\"respCode\": 9008, \"respDesc\": \"余额不足\"}");
		submit.performClick();
		Intent fail = Screens.nextStarted(screen);
		assertEquals("activity.vobao.failactivity", fail.getAction());
		assertEquals("余额不足", fail.getStringExtra("desc"));
	}

	@Test
	public void validationDecidesTheCodeTheOrderNeeds() {
		// isDisplay 0 hides the code entry; the order is then posted with verifyType 0 and no
		// authCode.
		StubServer.answers.put("WoFlowOrderValidate", "{\"data\": {\"isDisplay\": 0, \"verifyType\": 0, \"imageData\": \"\"}}");
		final FlowOrderSureActivity plain = Robolectric.buildActivity(FlowOrderSureActivity.class,
				new Intent("activity.vobao.flowordersureactivity").putExtra("flowId", 12)).setup().get();
		// The loading dialog closes once the validation has answered.
		Screens.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, plain.findViewById(R.id.verification_layout).getVisibility());
		((CheckBox) plain.findViewById(R.id.select_all)).setChecked(true);
		plain.findViewById(R.id.immediately_change_view).performClick();
		Screens.nextStarted(plain);
		assertFalse(StubServer.last("FlowOrderPost").has("authCode"));
		assertEquals(0, StubServer.last("FlowOrderPost").optInt("verifyType"));

		// isDisplay 1 with verifyType 1 and non-empty imageData shows the image-code row instead
		// of the SMS button and sets the image as ver_imgView's background.
		StubServer.answers.put("WoFlowOrderValidate", "{\"data\": {\"isDisplay\": 1, \"verifyType\": 1,"
				+ " \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==\"}}");
		final FlowOrderSureActivity image = Robolectric.buildActivity(FlowOrderSureActivity.class,
				new Intent("activity.vobao.flowordersureactivity").putExtra("flowId", 12)).setup().get();
		Screens.idleUntil(() -> image.findViewById(R.id.send_ver_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, image.verificationButton.getVisibility());
		assertTrue(image.findViewById(R.id.ver_imgView).getBackground() != null);

		// A refused validation toasts respDesc and closes the screen before anything can be
		// ordered.
		StubServer.answers.put("WoFlowOrderValidate", "{\"respCode\": 9007, \"respDesc\": \"该号码不能订购\"}");
		FlowOrderSureActivity refused = Robolectric.buildActivity(FlowOrderSureActivity.class,
				new Intent("activity.vobao.flowordersureactivity").putExtra("flowId", 12)).setup().get();
		assertEquals("该号码不能订购", Screens.nextToast());
		assertTrue(refused.isFinishing());
	}

	@Test
	public void recordsPageOnUntilTheLastPage() {
		// One element per page and totalPages 2; the first %d is pageNo, the second only varies
		// the element's createTime.
		String page = "{\"data\": {\"pageNo\": %d, \"pageSize\": 1, \"totalCount\": 2, \"totalPages\": 2,"
				+ " \"elements\": [{\"mobile\": \"186****5678\", \"createTime\": \"2026-12-1%d 09:20\"}]}}";
		StubServer.answers.put("FlowTradingHistory", String.format(page, 1, 3));
		FlowOrderActivity screen = Robolectric.buildActivity(FlowOrderActivity.class,
				new Intent("activity.vobao.orderflowactivity").putExtra("id", 12)).setup().get();
		screen.findViewById(R.id.flow_bag_list_tab_id).performClick();
		final FlowRecordFragment records = (FlowRecordFragment) screen.fragments.get(1);
		final PullToRefreshListView list = (PullToRefreshListView) records.getView().findViewById(R.id.pull_refresh_list);
		Screens.idleUntil(() -> list.getRefreshableView().getAdapter().getCount() >= 1);
		// With a page still left, the list allows a pull from the end to load it.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, list.getMode());
		StubServer.answers.put("FlowTradingHistory", String.format(page, 2, 2));
		// The listener is called directly in place of the user's pull.
		records.refreshListener.onRefresh(list);
		// Once pageNo reaches totalPages, 2 of 2, pulling is switched off.
		Screens.idleUntil(() -> list.getMode() == PullToRefreshBase.Mode.DISABLED);
		assertEquals(2, StubServer.last("FlowTradingHistory").optInt("pageNo"));
		assertEquals("共2条", text(records.getView(), R.id.total_count_view));
	}

	@Test
	public void emptyOrFailedListsTellTheUser() {
		StubServer.answers.put("WoFlowList", "{\"data\": {\"adInfo\": \"\", \"flowTypeList\": []}}");
		FlowActivity screen = Robolectric.buildActivity(FlowActivity.class,
				new Intent("activity.vobao.flowactivity")).setup().get();
		final android.widget.LinearLayout list = (android.widget.LinearLayout)
				((FlowListFragment) screen.fragments.get(0)).getView().findViewById(R.id.list_layout);
		// An empty flowTypeList leaves a single ImageView in list_layout instead of rows.
		Screens.idleUntil(() -> list.getChildCount() == 1 && list.getChildAt(0) instanceof android.widget.ImageView);

		StubServer.answers.put("FlowTradingHistory", "{\"data\": {\"pageNo\": 1, \"pageSize\": 10, \"totalCount\": 0,"
				+ " \"totalPages\": 0, \"elements\": []}}");
		FlowChangeActivity change = Robolectric.buildActivity(FlowChangeActivity.class,
				new Intent("activity.vobao.flowexchangeactivity").putExtra("id", 13)).setup().get();
		ShadowToast.reset();
		change.findViewById(R.id.flow_bag_list_tab_id).performClick();
		Screens.idleUntil(() -> "暂无数据哦".equals(Screens.nextToast()));
		assertEquals("共0条", text(((FlowRecordFragment) change.fragments.get(1)).getView(), R.id.total_count_view));

		// A failing list answer toasts respDesc and closes the screen.
		StubServer.answers.put("WoFlowList", "{\"respCode\": 9006, \"respDesc\": \"系统繁忙\"}");
		FlowActivity failed = Robolectric.buildActivity(FlowActivity.class,
				new Intent("activity.vobao.flowactivity")).setup().get();
		assertEquals("系统繁忙", Screens.nextToast());
		assertTrue(failed.isFinishing());
	}

	@Test
	public void backFromANotificationOrAMessage() {
		FlowActivity flow = Robolectric.buildActivity(FlowActivity.class,
				new Intent("activity.vobao.flowactivity").putExtra("isFlow", true)).setup().get();
		// With isFlow set, back goes to the tab screen and closes this one.
		flow.findViewById(R.id.title_bar_back_btn_id).performClick();
		assertEquals("activity.vobao.tab", shadowOf(flow).getNextStartedActivity().getAction());
		assertTrue(flow.isFinishing());

		FlowOrderActivity order = Robolectric.buildActivity(FlowOrderActivity.class,
				new Intent("activity.vobao.orderflowactivity").putExtra("id", 12).putExtra("redirectFlag", 1)
						.putExtra("clickIndex", 3)).setup().get();
		// The event passed is null, so this back path depends only on the key code.
		order.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast is the message-list refresh: clickIndex 3 returns unchanged,
		// redirectType 7 is the value this screen adds, and no screen is started.
		Intent refresh = sent.get(sent.size() - 1);
		assertEquals("receiver.vobao.msg.refresh", refresh.getAction());
		assertEquals(7, refresh.getIntExtra("redirectType", 0));
		assertEquals(3, refresh.getIntExtra("clickIndex", 0));
		assertNull(shadowOf(order).getNextStartedActivity());
		assertTrue(order.isFinishing());
	}
}

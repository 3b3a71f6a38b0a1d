package com.ixdera.share.activity.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.user.UserSession;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.name_view);
			if (name != null && text.equals(name.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	@Test
	public void dataScreenListsPackagesAndOpensOrderOrExchange() {
		final FlowActivity screen = Robolectric.buildActivity(FlowActivity.class,
				new Intent("activity.vobao.flowactivity")).setup().get();
		final ExpandableListView orders = (ExpandableListView) screen.findViewById(R.id.flow_list);
		Screens.idleUntil(() -> orders.getChildCount() > 0);
		assertEquals(1, StubServer.last("WoFlowList").optInt("categoryId"));
		assertEquals("订购可得60", ((TextView) row(orders, "50M流量包").findViewById(R.id.score_view)).getText());
		row(orders, "50M流量包").findViewById(R.id.item_layout).performClick();
		Intent order = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.orderflowactivity", order.getAction());
		assertEquals(12, order.getIntExtra("id", 0));

		screen.findViewById(R.id.flow_exchange_id).performClick();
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
		assertEquals("已兑换", text(page, R.id.immediately_change_view));
		assertEquals("7", text(page, R.id.residue_view));

		screen.findViewById(R.id.flow_bag_list_tab_id).performClick();
		final View records = ((FlowRecordFragment) screen.fragments.get(1)).getView();
		Screens.idleUntil(() -> "共2条".equals(text(records, R.id.total_count_view)));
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
		page.findViewById(R.id.immediately_change_view).performClick();
		Intent sure = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.flowordersureactivity", sure.getAction());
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
		Screens.idleUntil(() -> screen.verificationButton.getVisibility() == View.VISIBLE);
		assertEquals(12, StubServer.last("WoFlowOrderValidate").optInt("flowId"));
		screen.verificationButton.performClick();
		assertEquals("验证码已发送，请耐心等待", Screens.nextToast());
		assertEquals(12, StubServer.last("FlowSmsVcode").optInt("flowId"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("29(秒)", screen.verificationButton.getText().toString());

		((EditText) screen.findViewById(R.id.verification_view)).setText("482913");
		((CheckBox) screen.findViewById(R.id.select_all)).setChecked(true);
		screen.findViewById(R.id.immediately_change_view).performClick();
		Intent success = Screens.nextStarted(screen);
		assertEquals("activity.vobao.successactivity", success.getAction());
		assertEquals("订购已受理，生效后短信通知", success.getStringExtra("desc"));
		assertEquals(60, success.getIntExtra("score", 0));
		assertEquals("482913", StubServer.last("FlowOrderPost").optString("authCode"));
		assertEquals(2, StubServer.last("FlowOrderPost").optInt("verifyType"));
		assertTrue(screen.isFinishing());
	}
}

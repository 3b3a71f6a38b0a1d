/*
 * Tests for the order list screen. Each test opens it with its intent action and reads rows
 * straight from the list's adapter, where position 0 is the pull header and orders start at 1.
 * They drive paging, edit-mode deletion, the status screen's claim and leaving mid-load. They also
 * check the empty and failed first page against StubServer answers. A few answers are overridden
 * through StubServer.answers and removed again, so later requests get the default answers.
 */
package com.ixdera.share.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.ixdera.api2.model.OrderItem;
import com.unicom.vobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest extends GoodsTestBase {

	private static MyOrderListActivity open() {
		return Robolectric.buildActivity(MyOrderListActivity.class,
				new Intent("activity.vobao.myorderlistactivity")).setup().get();
	}

	private static ListView orders(MyOrderListActivity screen) {
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.order_list)).getRefreshableView();
		// More than two adapter rows means the first page's orders have arrived, not just the
		// header.
		Screens.idleUntil(() -> list.getAdapter().getCount() > 2);
		return list;
	}

	private static View row(ListView list, int position) {
		// Passing a null convertView builds a fresh row, so the text read does not depend on which
		// rows are on screen.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void ordersOpenTheirStatus() {
		MyOrderListActivity screen = open();
		ListView list = orders(screen);
		View first = row(list, 1);
		assertEquals("订单编号:WO20261213001", text(first, R.id.order_nums));
		assertEquals("未完成", text(first, R.id.order_status_btn));
		assertEquals("已完成", text(row(list, 2), R.id.order_status_btn));
		first.findViewById(R.id.order_status_btn).performClick();
		Intent next = Screens.nextStarted(screen);
		assertEquals("activity.vobao.orderstatusactivity", next.getAction());
		// Row 1 is order 701 in the default first page. Its status button carries that id to the
		// status screen.
		assertEquals(701, next.getIntExtra("orderId", 0));
	}

	@Test
	public void checkedOrdersAreDeletedAfterConfirmingAndTheListReloadsFromPageOne() throws Exception {
		MyOrderListActivity screen = open();
		final ListView list = orders(screen);
		// This answer claims page 2 of 2, so after it loads the list has no further page and its
		// pull mode must turn DISABLED.
		StubServer.answers.put("WoOrderList", "{\"data\": {\"pageNo\": 2, \"pageSize\": 10, \"totalCount\": 3,"
				+ " \"totalPages\": 2, \"elements\": [{\"id\": 703, \"orderCode\": \"WO20261214003\","
				+ " \"outletsName\": \"东城营业厅\", \"goodsId\": 303, \"goodsName\": \"充电宝\", \"iconPath\": \"\","
				+ " \"price\": 99, \"discountPrice\": 79, \"score\": 20, \"receiveTime\": \"2026-12-16\","
				+ " \"orderStatus\": 0, \"createTime\": \"2026-12-14 09:00:00\"}]}}");
		pullUp((PullToRefreshListView) screen.findViewById(R.id.order_list));
		// The test moves on once the third order from page two has been added to the adapter.
		Screens.idleUntil(() -> list.getAdapter().getCount() > 4);
		assertEquals(2, StubServer.last("WoOrderList").optInt("pageNo"));
		final PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.order_list);
		assertEquals(PullToRefreshBase.Mode.DISABLED, pull.getMode());
		// Removed before deleting, so the reload after deletion gets the default first page again.
		StubServer.answers.remove("WoOrderList");

		// The title bar's right button switches on edit mode, and the edit layout with the delete
		// and select-all controls appears.
		screen.findViewById(R.id.title_bar_right_btn_id).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_layout).getVisibility());
		screen.findViewById(R.id.delete_list).performClick();
		assertEquals("请选择要删除的订单", Screens.nextToast());

		// select all leaves order 701 (status 1) out, and its own box cannot check it either
		screen.findViewById(R.id.choose_all_view).performClick();
		row(list, 1).findViewById(R.id.del_chk).performClick();
		assertFalse(((OrderItem) list.getAdapter().getItem(1)).isChecked());
		assertTrue(((OrderItem) list.getAdapter().getItem(2)).isChecked());

		// The deletion makes two requests. The one at index sent is the WoOrderProcess delete, and
		// the one at sent + 1 is the page-one reload that the later asserts read.
		int sent = StubServer.requests.size();
		screen.findViewById(R.id.delete_list).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_app_surue).performClick();
		Screens.idleUntil(() -> StubServer.requests.size() > sent + 1);
		// The checked ids are joined by commas in list order; status 9 is the value this screen
		// sends for deleting.
		assertEquals("702,703", StubServer.last("WoOrderProcess").optString("orderIds"));
		assertEquals(9, StubServer.last("WoOrderProcess").optInt("status"));
		assertEquals("删除成功", Screens.nextToast());
		assertEquals("WoOrderList", StubServer.requests.get(sent + 1).optString("cmd"));
		assertEquals(1, StubServer.requests.get(sent + 1).optInt("pageNo"));
		// The reloaded page one is not the last page, so pulling up is enabled again.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, pull.getMode());
	}

	@Test
	public void claimedOrderIsMarkedCompleteByThePush() {
		MyOrderListActivity screen = open();
		ListView list = orders(screen);
		OrderStatusActivity status = Robolectric.buildActivity(OrderStatusActivity.class,
				new Intent("activity.vobao.orderstatusactivity").putExtra("orderId", 701)).setup().get();
		final View claim = status.findViewById(R.id.get_score_btn);
		// The claim button only gets its listener once the status screen has loaded the order, so
		// clicking earlier would do nothing.
		Screens.idleUntil(() -> claim.hasOnClickListeners());
		claim.performClick();
		final OrderItem order = (OrderItem) list.getAdapter().getItem(1);
		// The order item in the list is changed in place, with no action on the list screen
		// itself, until its status reaches 2.
		Screens.idleUntil(() -> order.getStatus() == 2);
		assertEquals("已完成", text(row(list, 1), R.id.order_status_btn));
	}

	@Test
	public void leavingWhileAPageLoads() throws Exception {
		ActivityController<MyOrderListActivity> screen = Robolectric.buildActivity(MyOrderListActivity.class,
				new Intent("activity.vobao.myorderlistactivity")).setup();
		orders(screen.get());
		leaveBeforeTheAnswer(screen, (PullToRefreshListView) screen.get().findViewById(R.id.order_list));
		// Page 2 was still requested; the point is that its answer, run after destroy, does not
		// crash.
		assertEquals(2, StubServer.last("WoOrderList").optInt("pageNo"));
	}

	@Test
	public void emptyOrFailedFirstPage() {
		// An empty first page keeps the screen open and only toasts.
		StubServer.answers.put("WoOrderList", "{\"data\": {\"pageNo\": 1, \"pageSize\": 10, \"totalCount\": 0,"
				+ " \"totalPages\": 0, \"elements\": []}}");
		open();
		assertEquals("您还没有预定任何商品哦~", Screens.nextToast());

		// put replaces the empty answer. A respCode answer makes the screen toast respDesc and
		// finish.
		StubServer.answers.put("WoOrderList", "{\"respCode\": 3006, \"respDesc\": \"订单服务维护中\"}");
		final MyOrderListActivity failed = open();
		Screens.idleUntil(() -> failed.isFinishing());
		assertEquals("订单服务维护中", Screens.nextToast());
	}
}

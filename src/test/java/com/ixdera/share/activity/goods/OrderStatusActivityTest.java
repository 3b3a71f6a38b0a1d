/*
 * Tests for the order status screen, opened with an orderId extra. Each waits for the content
 * layout to become visible, which marks the WoOrderDetail answer as shown. A delivered order can
 * claim its points once, through a WoOrderProcess request with status 2, and then points to the
 * points record screen. A new order shows its planned pickup date and no claim action, and an id
 * of 0 is refused without contacting the server.
 */
package com.ixdera.share.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.ixdera.Screens;
import com.unicom.vobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusActivityTest extends GoodsTestBase {

	private static OrderStatusActivity open(int orderId) {
		return Robolectric.buildActivity(OrderStatusActivity.class,
				new Intent("activity.vobao.orderstatusactivity").putExtra("orderId", orderId)).setup().get();
	}

	@Test
	public void deliveredOrderClaimsItsPointsAndOpensTheRecord() {
		final OrderStatusActivity screen = open(701);
		Screens.idleUntil(() -> screen.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
		// The detail request carries the id from the intent extra.
		assertEquals(701, StubServer.last("WoOrderDetail").optInt("orderId"));
		assertEquals("订单编号:WO20261213001", text(screen, R.id.order_nums));
		assertEquals("东城营业厅", text(screen, R.id.outlets_name_view));
		assertEquals("2026-12-14 11:30:00", text(screen, R.id.get_goods_time_view));
		// The record button stays hidden until the points are claimed.
		assertEquals(View.GONE, screen.findViewById(R.id.score_record_btn).getVisibility());

		screen.findViewById(R.id.get_score_btn).performClick();
		assertEquals("领币成功!", Screens.nextToast());
		// A single id is sent as a string in the same comma-joined field that the list's deletion
		// uses.
		assertEquals("701", StubServer.last("WoOrderProcess").optString("orderIds"));
		assertEquals(2, StubServer.last("WoOrderProcess").optInt("status"));
		// After claiming, the claim button is hidden and replaced by the text pointing to the
		// record.
		assertEquals(View.GONE, screen.findViewById(R.id.get_score_btn).getVisibility());
		assertEquals("请移步赚币记录查看", text(screen, R.id.get_score_txt_view));
		screen.findViewById(R.id.score_record_btn).performClick();
		assertEquals("activity.vobao.pointrecordsactivity", Screens.nextStarted(screen).getAction());
	}

	@Test
	public void newOrderShowsThePickupDateOnlyAndMissingOrderSaysSo() {
		// The order has status 0 and an empty realReceiveTime, so the time view falls back to
		// receiveTime.
		StubServer.answers.put("WoOrderDetail", "{\"data\": {\"id\": 703, \"orderCode\": \"WO20261214003\","
				+ " \"outletsName\": \"东城营业厅\", \"score\": 20, \"createTime\": \"2026-12-14 09:00:00\","
				+ " \"receiveTime\": \"2026-12-16\", \"realReceiveTime\": \"\", \"orderStatus\": 0}}");
		final OrderStatusActivity screen = open(703);
		Screens.idleUntil(() -> screen.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
		assertEquals("2026-12-16", text(screen, R.id.get_goods_time_view));
		// No listener means tapping the claim button on a new order does nothing.
		assertFalse(screen.findViewById(R.id.get_score_btn).hasOnClickListeners());

		// The request count is taken first, so the equality below proves that opening with id 0
		// sent nothing.
		int sent = StubServer.requests.size();
		open(0);
		assertEquals("订单不存在!", Screens.nextToast());
		assertEquals(sent, StubServer.requests.size());
	}
}

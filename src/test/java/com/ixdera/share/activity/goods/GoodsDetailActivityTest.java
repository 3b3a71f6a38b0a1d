/*
 * Checks the goods detail screen under Robolectric with the stub server: the fields it shows, the
 * favourite, share and order buttons, price and tip hidden when they add nothing, and closing on
 * missing or refused goods while a refused favourite only toasts. Each screen is opened with a
 * goodsId extra, and a visible content layout marks that the detail answer has been shown.
 */
package com.ixdera.share.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixdera.Screens;
import com.unicom.vobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest extends GoodsTestBase {

	private static GoodsDetailActivity open(int goodsId) {
		return Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent("activity.vobao.goodsdetailactivity").putExtra("goodsId", goodsId)).setup().get();
	}

	@Test
	public void detailFavouritesSharesAndOrders() {
		final GoodsDetailActivity screen = open(301);
		// The content layout turns visible only after the detail answer is shown, so fields are
		// read after this wait.
		Screens.idleUntil(() -> screen.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
		assertEquals(301, StubServer.last("WoGoodsDetail").optInt("goodsId"));
		assertEquals("蓝牙耳机", text(screen, R.id.goods_name_view));
		assertEquals("已有12人参与", text(screen, R.id.goods_used_view));
		assertEquals("市场价:￥199", text(screen, R.id.old_price_view));
		assertEquals("续航20小时", text(screen, R.id.goods_present_view).trim());
		assertEquals(2, ((ViewGroup) screen.findViewById(R.id.img_flipper)).getChildCount());

		screen.findViewById(R.id.goods_detail_sc_btn).performClick();
		assertEquals("收藏成功", Screens.nextToast());
		assertEquals(301, StubServer.last("FavoritePost").optInt("favoriteId"));
		screen.findViewById(R.id.goods_detail_share_btn).performClick();
		Intent share = Screens.nextStarted(screen);
		assertEquals("activity.vobao.sharedialogactivity", share.getAction());
		// The shared tip keeps the raw "##" separators that the list shows as line breaks.
		assertEquals("新品上市##限量100件", share.getStringExtra("goodsTip"));
		screen.findViewById(R.id.goods_order_btn).performClick();
		Intent order = Screens.nextStarted(screen);
		assertEquals("activity.vobao.goodsorderactivity", order.getAction());
		assertEquals(301, order.getIntExtra("goodsId", 0));
	}

	@Test
	public void equalPriceAndEmptyTipAreHidden() {
		// price equal to discountPrice and an empty goodsTip.
		StubServer.answers.put("WoGoodsDetail", "{\"data\": {\"id\": 302, \"goodsName\": \"手机贴膜\", \"goodsTip\": \"\","
				+ " \"goodsPresent\": \"\", \"iconPath\": \"\", \"imgPath\": \"\", \"usedNumber\": 0, \"price\": 30,"
				+ " \"discountPrice\": 30, \"score\": 10}}");
		final GoodsDetailActivity screen = open(302);
		Screens.idleUntil(() -> screen.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
		// With nothing saved, the market price block is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.price_layout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.goods_tag_view).getVisibility());
		assertEquals("￥30", text(screen, R.id.new_price_view));
	}

	@Test
	public void missingOrRefusedGoodsCloseTheScreenButRefusedFavouriteDoesNot() {
		int sent = StubServer.requests.size();
		// goodsId 0 is refused before any request.
		GoodsDetailActivity none = open(0);
		assertEquals("抱歉~商品不存在!", Screens.nextToast());
		assertTrue(none.isFinishing());
		// No request is sent for id 0, so the request log keeps its size.
		assertEquals(sent, StubServer.requests.size());

		// A refused detail answer toasts respDesc and finishes the screen.
		StubServer.answers.put("WoGoodsDetail", "{\"respCode\": 3004, \"respDesc\": \"商品已下架\"}");
		final GoodsDetailActivity gone = open(309);
		// Finishing follows the server answer, so the test idles for it.
		Screens.idleUntil(() -> gone.isFinishing());
		assertEquals("商品已下架", Screens.nextToast());

		// The default detail answer is restored, so only the favourite is refused.
		StubServer.answers.remove("WoGoodsDetail");
		StubServer.answers.put("FavoritePost", "{\"respCode\": 3005, \"respDesc\": \"已收藏过了\"}");
		final GoodsDetailActivity screen = open(301);
		Screens.idleUntil(() -> screen.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.goods_detail_sc_btn).performClick();
		// A refused favourite only toasts; the screen stays open.
		Screens.idleUntil(() -> "已收藏过了".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
	}
}

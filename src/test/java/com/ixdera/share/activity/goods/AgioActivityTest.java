/*
 * Checks the discount screen's two tabs, a paged goods list and a page of recommended goods and
 * ads, under Robolectric against the stub server. The curr extra chooses the first tab, and tests
 * reach each tab's fragment through screen.fragments, index 0 for the list and 1 for the
 * recommended page. List paging is driven by pullUp and by swapping the stub's WoGoodsList answer
 * per page, covering a failed page, an empty page, the last page and an empty first page.
 */
package com.ixdera.share.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.unicom.vobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AgioActivityTest extends GoodsTestBase {

	/**
	 * curr picks the starting tab: 0 the goods list, 1 the recommended page.
	 */
	private static AgioActivity open(int curr) {
		return Robolectric.buildActivity(AgioActivity.class,
				new Intent("activity.vobao.agioactivity").putExtra("curr", curr)).setup().get();
	}

	private static PullToRefreshListView goodsList(AgioActivity screen) {
		// The list lives in the first fragment's view, so that fragment's view must already be
		// created.
		return (PullToRefreshListView) ((AgioFragment) screen.fragments.get(0)).getView().findViewById(R.id.agio_list);
	}

	@Test
	public void discountListOpensGoodsDetail() {
		AgioActivity screen = open(0);
		final ListView list = goodsList(screen).getRefreshableView();
		// The tests use adapter position 1 as the first goods row, so more than two entries means
		// at least two goods rows have loaded.
		Screens.idleUntil(() -> list.getAdapter().getCount() > 2);
		assertEquals("蓝牙耳机", text(list.getAdapter().getView(1, null, list), R.id.goods_name_view));
		list.performItemClick(null, 1, 0);
		Intent next = Screens.nextStarted(screen);
		assertEquals("activity.vobao.goodsdetailactivity", next.getAction());
		assertEquals(301, next.getIntExtra("goodsId", 0));
		// The first load asks for page 1.
		assertEquals(1, StubServer.last("WoGoodsList").optInt("pageNo"));
	}

	@Test
	public void rowsShowMarketPriceAboveDiscountAndFavouriteOrShare() {
		AgioActivity screen = open(0);
		final ListView list = goodsList(screen).getRefreshableView();
		Screens.idleUntil(() -> list.getAdapter().getCount() > 2);
		View first = list.getAdapter().getView(1, null, list);
		// The row shows the tip's parts on separate lines; the detail screen shares the same tip
		// with "##" between them.
		assertEquals("新品上市\n限量100件", text(first, R.id.goods_tag_view));
		assertEquals("市场价:￥199", text(first, R.id.old_price_view));
		// The price block shows when the market price differs from the discount price, as in the
		// first row.
		assertEquals(View.VISIBLE, first.findViewById(R.id.price_layout).getVisibility());
		// The second row's stub data hides the price block.
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.price_layout).getVisibility());

		first.findViewById(R.id.goods_sc_view).performClick();
		assertEquals("收藏成功", Screens.nextToast());
		assertEquals(301, StubServer.last("FavoritePost").optInt("favoriteId"));
		// Favourites of goods are sent with processType 9 and the goods id as favoriteId.
		assertEquals(9, StubServer.last("FavoritePost").optInt("processType"));
		first.findViewById(R.id.goods_share_view).performClick();
		Intent share = Screens.nextStarted(screen);
		assertEquals("activity.vobao.sharedialogactivity", share.getAction());
		assertEquals("蓝牙耳机", share.getStringExtra("objName"));
		assertEquals(129, share.getIntExtra("discountPrice", 0));
	}

	@Test
	public void pullingLoadsLaterPagesUntilTheLast() throws Exception {
		AgioActivity screen = open(0);
		final PullToRefreshListView pull = goodsList(screen);
		Screens.idleUntil(() -> pull.getRefreshableView().getAdapter().getCount() > 2);
		int rows = pull.getRefreshableView().getAdapter().getCount();
		StubServer.answers.put("WoGoodsList", "{\"respCode\": 3001, \"respDesc\": \"网络不给力\"}");
		pullUp(pull);
		assertEquals("网络不给力", Screens.nextToast());
		// A failed page must end the refresh, or the list would stay in its loading state.
		assertFalse(pull.isRefreshing());

		// An empty page 2 of 3 only toasts that loading is done; the mode stays PULL_FROM_END, so
		// later pages can still be pulled.
		StubServer.answers.put("WoGoodsList", "{\"data\": {\"pageNo\": 2, \"pageSize\": 10, \"totalCount\": 3,"
				+ " \"totalPages\": 3, \"elements\": []}}");
		pullUp(pull);
		assertEquals("数据已加载完成", Screens.nextToast());
		assertEquals(2, StubServer.last("WoGoodsList").optInt("pageNo"));
		// Page 2 is asked for even though the pull before failed, so a failed pull does not move
		// the page on.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, pull.getMode());

		// Page 3 of 3 with one item is the last page.
		StubServer.answers.put("WoGoodsList", "{\"data\": {\"pageNo\": 3, \"pageSize\": 10, \"totalCount\": 3,"
				+ " \"totalPages\": 3, \"elements\": [{\"id\": 303, \"goodsName\": \"充电宝\", \"goodsTip\": \"\","
				+ " \"iconPath\": \"\", \"price\": 99, \"discountPrice\": 79, \"score\": 20}]}}");
		pullUp(pull);
		// After the last page the pull is disabled; its one element adds one row, rows + 1.
		Screens.idleUntil(() -> pull.getMode() == PullToRefreshBase.Mode.DISABLED);
		assertEquals(3, StubServer.last("WoGoodsList").optInt("pageNo"));
		assertEquals(rows + 1, pull.getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void emptyFirstPageShowsTheEmptyViewAndRefusalItsMessage() {
		// totalCount 0 on the first page.
		StubServer.answers.put("WoGoodsList", "{\"data\": {\"pageNo\": 1, \"pageSize\": 10, \"totalCount\": 0,"
				+ " \"totalPages\": 0, \"elements\": []}}");
		AgioActivity screen = open(0);
		final LinearLayout listLayout = (LinearLayout) ((AgioFragment) screen.fragments.get(0)).getView()
				.findViewById(R.id.list_layout);
		// On an empty first page the list layout holds only one ImageView, the empty view.
		Screens.idleUntil(() -> listLayout.getChildCount() == 1 && listLayout.getChildAt(0) instanceof ImageView);

		// A refused first page toasts respDesc.
		StubServer.answers.put("WoGoodsList", "{\"respCode\": 3001, \"respDesc\": \"活动已结束\"}");
		open(0);
		assertEquals("活动已结束", Screens.nextToast());
	}

	@Test
	public void selectTabShowsRecommendedGoodsAndAds() {
		AgioActivity screen = open(0);
		// Clicking the second tab creates the recommended page's fragment, index 1.
		screen.findViewById(R.id.youh_tab2).performClick();
		final View page = ((GoodsSelectFragment) screen.fragments.get(1)).getView();
		final GridView active = (GridView) page.findViewById(R.id.active_ad_view);
		Screens.idleUntil(() -> active.getAdapter() != null);
		assertEquals(2, active.getAdapter().getCount());
		// Position 1 of the recommended grid opens goods 303.
		active.performItemClick(null, 1, 1);
		Intent next = Screens.nextStarted(screen);
		assertEquals("activity.vobao.goodsdetailactivity", next.getAction());
		assertEquals(303, next.getIntExtra("goodsId", 0));

		GridView bottom = (GridView) page.findViewById(R.id.bottom_ad_view);
		// The bottom ad at position 0 opens a different screen, with id 8.
		bottom.performItemClick(null, 0, 0);
		next = Screens.nextStarted(screen);
		assertEquals("activity.vobao.orderflowactivity", next.getAction());
		assertEquals(8, next.getIntExtra("id", 0));
	}

	@Test
	public void startingOnTheSelectTabLoadsItOnceAndHidesMissingAds() {
		// Ads given as empty strings should hide both ad blocks while the one recommended goods
		// still shows.
		StubServer.answers.put("WoGoodsRecommend", "{\"data\": {\"recommendList\": [{\"goodsId\": 303,"
				+ " \"goodsName\": \"充电宝\", \"iconPath\": \"\"}], \"adInfoTop\": \"\", \"adInfoBottom\": \"\"}}");
		int sent = StubServer.requests.size();
		AgioActivity screen = open(1);
		final View page = ((GoodsSelectFragment) screen.fragments.get(1)).getView();
		final GridView active = (GridView) page.findViewById(R.id.active_ad_view);
		Screens.idleUntil(() -> active.getAdapter() != null);
		assertEquals(1, active.getAdapter().getCount());
		assertEquals(View.GONE, page.findViewById(R.id.top_ad_layout).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.bottom_ad_layout).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.content_layout).getVisibility());
		// Counts WoGoodsRecommend requests since sent by their cmd field.
		int asked = 0;
		for (int i = sent; i < StubServer.requests.size(); i++) {
			asked += "WoGoodsRecommend".equals(StubServer.requests.get(i).optString("cmd")) ? 1 : 0;
		}
		// Exactly one: starting on this tab loads it once, not again when the tab is shown.
		assertEquals(1, asked);
	}
}

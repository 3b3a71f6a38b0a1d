/*
 * Tests for the round-trip screen, whose pages list holds the discovery fragment at index 0 and
 * the friends fragment at index 1. The discovery page loads WoFoundList into a grid and ad slots.
 * The friends tab loads WoFriendDynamic only after its tab is clicked, and it pages like the order
 * list. Empty answers put a single ImageView into a fragment's cover_li layout. Refused answers
 * toast and finish the screen.
 */
package com.ixdera.share.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.unicom.vobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RoundTripActivityTest extends GoodsTestBase {

	private static RoundTripActivity open() {
		return Robolectric.buildActivity(RoundTripActivity.class,
				new Intent("activity.vobao.roundtripactivity")).setup().get();
	}

	private static ListView friendList(RoundTripActivity screen) {
		// The tab click is what starts the friends page's first WoFriendDynamic request; the list
		// is then found through that fragment's view.
		screen.findViewById(R.id.round_trip_friendstatues_id).performClick();
		return ((PullToRefreshListView) ((FriendDynamicFragment) screen.pages.get(1)).getView()
				.findViewById(R.id.app_list)).getRefreshableView();
	}

	@Test
	public void discoveryGridOpensTheChosenScreen() {
		RoundTripActivity screen = open();
		View page = ((DiscoveryFragment) screen.pages.get(0)).getView();
		final GridView grid = (GridView) page.findViewById(R.id.activity_grid);
		// Three grid items means the found list has been applied to the grid.
		Screens.idleUntil(() -> grid.getAdapter().getCount() == 3);
		assertEquals("大牌精选", text(grid.getAdapter().getView(2, null, grid), R.id.title));
		// With the default answer only the top ad slot and none of the good_choice section are
		// shown.
		assertEquals(View.VISIBLE, page.findViewById(R.id.round_trip_adView_top).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.round_trip_adView_bottom).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.good_choice).getVisibility());
		// Grid position 2 opens the agio screen with curr 1.
		grid.performItemClick(null, 2, 2);
		Intent next = Screens.nextStarted(screen);
		assertEquals("activity.vobao.agioactivity", next.getAction());
		assertEquals(1, next.getIntExtra("curr", 0));
	}

	@Test
	public void friendsTabListsNewsAndOpensWhatTheyDid() {
		RoundTripActivity screen = open();
		final ListView list = friendList(screen);
		Screens.idleUntil(() -> list.getAdapter().getCount() > 2);
		assertEquals("小明", text(list.getAdapter().getView(1, null, list), R.id.friend_name));
		assertEquals(1, StubServer.last("WoFriendDynamic").optInt("pageNo"));
		// Position 0 is the pull header. Row 1 is a goods item and opens goods detail with its
		// goodsId, while row 2 opens its link through ACTION_VIEW.
		list.performItemClick(null, 1, 0);
		Intent next = Screens.nextStarted(screen);
		assertEquals("activity.vobao.goodsdetailactivity", next.getAction());
		assertEquals(301, next.getIntExtra("goodsId", 0));
		list.performItemClick(null, 2, 0);
		next = Screens.nextStarted(screen);
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http://example.com/act", next.getDataString());
	}

	@Test
	public void leavingWhileFriendsNewsLoads() throws Exception {
		ActivityController<RoundTripActivity> screen = Robolectric.buildActivity(RoundTripActivity.class,
				new Intent("activity.vobao.roundtripactivity")).setup();
		final ListView list = friendList(screen.get());
		// The first friends page must have loaded, so the pull in leaveBeforeTheAnswer asks for
		// page 2.
		Screens.idleUntil(() -> list.getAdapter().getCount() > 2);
		leaveBeforeTheAnswer(screen, (PullToRefreshListView) ((FriendDynamicFragment) screen.get().pages.get(1))
				.getView().findViewById(R.id.app_list));
		assertEquals(2, StubServer.last("WoFriendDynamic").optInt("pageNo"));
	}

	@Test
	public void emptyPagesShowTheEmptyView() {
		// Both answers hold empty lists, so each fragment should swap its content for the single
		// ImageView in cover_li.
		StubServer.answers.put("WoFoundList", "{\"data\": {\"adInfoTop\": \"\", \"adInfoBottom\": \"\","
				+ " \"foundActivityList\": []}}");
		StubServer.answers.put("WoFriendDynamic", "{\"data\": {\"dynamicData\": {\"pageNo\": 1, \"pageSize\": 10,"
				+ " \"totalCount\": 0, \"totalPages\": 0, \"elements\": []}}}");
		RoundTripActivity screen = open();
		final LinearLayout found = (LinearLayout) ((DiscoveryFragment) screen.pages.get(0)).getView()
				.findViewById(R.id.cover_li);
		Screens.idleUntil(() -> found.getChildCount() == 1 && found.getChildAt(0) instanceof ImageView);

		friendList(screen);
		final LinearLayout friends = (LinearLayout) ((FriendDynamicFragment) screen.pages.get(1)).getView()
				.findViewById(R.id.cover_li);
		Screens.idleUntil(() -> friends.getChildCount() == 1 && friends.getChildAt(0) instanceof ImageView);
		// Empty pages, unlike refused ones, leave the screen open.
		assertTrue(!screen.isFinishing());
	}

	@Test
	public void refusedPagesCloseTheScreen() {
		// A respCode answer for the discovery page closes the screen at once, without the friends
		// tab being touched.
		StubServer.answers.put("WoFoundList", "{\"respCode\": 3002, \"respDesc\": \"暂无发现\"}");
		final RoundTripActivity found = open();
		Screens.idleUntil(() -> found.isFinishing());

		// The discovery answer is removed so the second screen opens normally and only the friends
		// request is refused.
		StubServer.answers.remove("WoFoundList");
		StubServer.answers.put("WoFriendDynamic", "{\"respCode\": 3003, \"respDesc\": \"动态加载失败\"}");
		final RoundTripActivity friends = open();
		friendList(friends);
		assertEquals("动态加载失败", Screens.nextToast());
		Screens.idleUntil(() -> friends.isFinishing());
	}
}

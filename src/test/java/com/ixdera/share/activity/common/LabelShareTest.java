/*
 * Covers the tag share page. The page is reached either from the share dialog by picking the way
 * of type 20, or directly from a LabelShareInfo passed as extra labelShareVo. open resets toasts
 * and waits for the page's view layout to show. tagNames and tag read the tag rows, and awaitToast
 * waits until the latest toast has a given text. The tests check three things for each kind of
 * item: which block shows, which sourceId the tags are asked with, and what the record request
 * carries when a tag is tapped.
 */
package com.ixdera.share.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.api2.model.LabelShareInfo;
import com.ixdera.api2.model.ShareType;
import com.ixdera.share.activity.ShareDialogActivity;
import com.ixdera.share.activity.ShareDialogTest;
import com.unicom.vobao.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LabelShareTest {

	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
	}

	/**
	 * These tests open the share dialog, so the share manager is forgotten as well as Screens
	 * being reset.
	 */
	@After
	public void reset() throws Exception {
		Screens.reset();
		ShareDialogTest.forgetShareManager();
	}

	@Test
	public void goodsSharedWithATagRecordsItAndClosesTheShareDialog() throws Exception {
		Intent intent = new Intent("activity.vobao.sharedialogactivity");
		intent.putExtra("id", 7);
		intent.putExtra("objName", "小米手环");
		intent.putExtra("sourceCode", 210);
		intent.putExtra("friendSource", 603);
		intent.putExtra("price", 199);
		intent.putExtra("discountPrice", 149);
		intent.putExtra("score", 50);
		// The tip contains ## which the page must show as a line break, as checked below.
		intent.putExtra("goodsTip", "限时##特价");
		final ShareDialogActivity dialog = Robolectric.buildActivity(ShareDialogActivity.class, intent).setup().get();
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((GridView) dialog.findViewById(R.id.shareWaylist)).getCount() > 0;
			}
		});
		GridView ways = (GridView) dialog.findViewById(R.id.shareWaylist);
		// The way is picked by type 20 rather than by a fixed position in the grid.
		for (int i = 0; i < ways.getCount(); i++) {
			if (((ShareType) ways.getItemAtPosition(i)).getType() == 20) {
				ways.performItemClick(null, i, i);
			}
		}
		Intent next = shadowOf(dialog).getNextStartedActivity();
		assertEquals("activity.vobao.labelshareactivity", next.getAction());

		LabelShareActivity label = open(next);
		assertEquals(View.VISIBLE, label.findViewById(R.id.good_layout).getVisibility());
		assertEquals("小米手环", text(label, R.id.goods_name_view));
		assertEquals("￥149", text(label, R.id.new_price_view));
		assertEquals("￥199", text(label, R.id.old_price_view));
		assertEquals("预定送50闪币", text(label, R.id.score_view));
		assertEquals("限时\n特价", text(label, R.id.goods_tag_view));
		// The tag list is asked with sourceId 210, the sourceCode extra passed to the dialog.
		assertEquals(210, StubServer.last("WoShareTagList").getInt("sourceId"));
		assertEquals("[超值, 好用, 推荐给你]", tagNames(label).toString());

		// Tapping a tag records the share with the tag's text as actPresent. On success the label
		// page finishes, and then the dialog behind it finishes too, which is waited for.
		tag(label, "好用").performClick();
		awaitToast("分享成功");
		JSONObject record = StubServer.last("WoShareRecordPost");
		assertEquals(210, record.getInt("sourceId"));
		assertEquals(7, record.getInt("objId"));
		assertEquals("好用", record.getString("actPresent"));
		assertTrue(label.isFinishing());
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return dialog.isFinishing();
			}
		});
	}

	@Test
	public void eachKindShowsItsBlockAndRecordsItsSource() throws Exception {
		// A flow item with sourceCode 205 and friendSource 601: its tags are asked with 205, but
		// its record goes out with 601.
		LabelShareInfo flow = new LabelShareInfo();
		flow.setSourceCode(205);
		flow.setObjId(12);
		flow.setObjName("10元100M流量包");
		flow.setScore(30);
		flow.setFriendSource(601);
		LabelShareActivity label = open(intent(flow));
		assertEquals(View.VISIBLE, label.findViewById(R.id.flow_app_gift_layout).getVisibility());
		assertEquals(View.GONE, label.findViewById(R.id.good_layout).getVisibility());
		assertEquals("10元100M流量包", text(label, R.id.title_view));
		assertEquals("订购送30闪币", text(label, R.id.scoretwo_view));
		// The tags are asked by kind, the record of an order by where the order came from.
		assertEquals(205, StubServer.last("WoShareTagList").getInt("sourceId"));
		// A 3001 answer makes the record fail. The page toasts the server's respDesc and stays
		// open.
		StubServer.answers.put("WoShareRecordPost", "{\"respCode\": 3001, \"respDesc\": \"已分享过了\"}");
		tag(label, "超值").performClick();
		awaitToast("已分享过了");
		assertEquals(601, StubServer.last("WoShareRecordPost").getInt("sourceId"));
		assertFalse(label.isFinishing());

		// An app item with sourceCode 202 records with 202 although its friendSource is 601,
		// unlike the flow item.
		LabelShareInfo app = new LabelShareInfo();
		app.setSourceCode(202);
		app.setScore(20);
		app.setFriendSource(601);
		label = open(intent(app));
		assertEquals("安装激活送20闪币", text(label, R.id.scoretwo_view));
		// Without the failing answer the record succeeds again.
		StubServer.answers.remove("WoShareRecordPost");
		tag(label, "超值").performClick();
		awaitToast("分享成功");
		assertEquals(202, StubServer.last("WoShareRecordPost").getInt("sourceId"));

		LabelShareInfo goods = new LabelShareInfo();
		goods.setSourceCode(210);
		goods.setGoodsTip("");
		goods.setPrice(100);
		// With an empty tip and a discount price above the price, the discount block must be
		// hidden.
		goods.setDiscountPrice(120);
		label = open(intent(goods));
		assertEquals(View.GONE, label.findViewById(R.id.discount_layout).getVisibility());
	}

	@Test
	public void noTagsClosesThePage() {
		// An empty tagList closes the page with a toast. The page is built directly because open
		// would wait for the view layout.
		StubServer.answers.put("WoShareTagList", "{\"data\": {\"tagList\": []}}");
		LabelShareInfo info = new LabelShareInfo();
		info.setSourceCode(207);
		LabelShareActivity label = Robolectric.buildActivity(LabelShareActivity.class, intent(info)).setup().get();
		assertEquals(View.VISIBLE, label.findViewById(R.id.activity_layout).getVisibility());
		awaitToast("暂无标签!");
		assertTrue(label.isFinishing());
	}

	private static Intent intent(LabelShareInfo info) {
		Intent intent = new Intent("activity.vobao.labelshareactivity");
		intent.putExtra("labelShareVo", info);
		return intent;
	}

	private static LabelShareActivity open(Intent intent) {
		// Toasts are reset so that awaitToast sees only this page's toasts, not an equal text left
		// by a page opened earlier.
		ShadowToast.reset();
		final LabelShareActivity label = Robolectric.buildActivity(LabelShareActivity.class, intent).setup().get();
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return label.findViewById(R.id.view_layout).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("分享", text(label, R.id.the_title_bar_text_id));
		return label;
	}

	/** The names of the tags shown, row by row (the edit button is hidden). */
	private static List<String> tagNames(Activity label) {
		List<String> names = new ArrayList<String>();
		ViewGroup rows = (ViewGroup) label.findViewById(R.id.tag_list_layout);
		// Tags are laid out over several rows, so each row's children are read in order.
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
					names.add(((TextView) row.getChildAt(i)).getText().toString());
				}
			}
		}
		return names;
	}

	private static View tag(Activity label, String name) {
		ViewGroup rows = (ViewGroup) label.findViewById(R.id.tag_list_layout);
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				// Visibility is not checked here, and every child is read as a TextView.
				if (name.equals(((TextView) row.getChildAt(i)).getText().toString())) {
					return row.getChildAt(i);
				}
			}
		}
		// A missing tag fails the test and names the tag.
		throw new AssertionError("no tag " + name);
	}

	private static void awaitToast(final String text) {
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}

/*
 * Follows goods pictures from the goods detail slider into the full-screen viewer and checks the
 * viewer's page dots, progress ring and failure cases. The goods test flings the slider to the
 * second picture and taps it. It then builds PicActivity from the started intent, which must open
 * at index 1 of the two pictures. tips turns the dots into a string, and shownRes tells which
 * drawable resource a page shows.
 */
package com.ixdera.share.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.ixdera.Screens;
import com.ixdera.share.activity.goods.GoodsDetailActivity;
import com.ixdera.share.view.ImgScrollView;
import com.ixdera.share.view.RoundProgressBar;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PicTest {

	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	@Test
	public void goodsPicturesOpenInTheViewerAtTheOneShown() {
		// imgPath holds two comma-separated picture paths, so the flipper must end with two
		// children.
		StubServer.answers.put("WoGoodsDetail", "{\"data\": {\"id\": 7, \"goodsName\": \"小米手环\", \"goodsTip\": \"\","
				+ " \"iconPath\": \"\", \"price\": 199, \"discountPrice\": 149, \"score\": 50, \"usedNumber\": 12,"
				+ " \"goodsPresent\": \"\", \"imgPath\": \"${server}/files/goods7_1.png,${server}/files/goods7_2.png\"}}");
		Intent detail = new Intent("activity.vobao.goodsdetailactivity");
		detail.putExtra("goodsId", 7);
		final GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, detail).setup().get();
		final ImgScrollView pictures = (ImgScrollView) goods.findViewById(R.id.goods_detail_img_view);
		final ViewFlipper flipper = (ViewFlipper) pictures.findViewById(R.id.img_flipper);
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return flipper.getChildCount() == 2;
			}
		});
		assertEquals(View.VISIBLE, pictures.findViewById(R.id.cursor_view).getVisibility());
		// A fling to the left shows the next picture; a tap opens the viewer there.
		pictures.onFling(touch(300), touch(100), -1200, 0);
		// The fling runs from x 300 to x 100 with velocity -1200, so the flipper moves from child
		// 0 to child 1.
		assertEquals(1, flipper.getDisplayedChild());
		pictures.onSingleTapUp(touch(100));
		Intent open = shadowOf(goods).getNextStartedActivity();
		assertEquals("activity.vobao.picactivity", open.getAction());
		// The tap passes the displayed child, 1, as the index extra.
		assertEquals(1, open.getIntExtra("index", 0));

		PicActivity viewer = Robolectric.buildActivity(PicActivity.class, open).setup().get();
		final ViewPager pager = (ViewPager) viewer.findViewById(R.id.picPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// At index 1 of two pictures, the dots read 21: the second dot is selected.
		assertEquals("21", tips(viewer));
		// The wait needs both pages present and neither still showing its progress layout.
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < pager.getChildCount(); i++) {
					if (pager.getChildAt(i).findViewById(R.id.progress_layout).getVisibility() != View.GONE) {
						return false;
					}
				}
				return pager.getChildCount() == 2;
			}
		});
		assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.picView).getVisibility());
		assertEquals(-1, shownRes(pager.getChildAt(0)));
		pager.setCurrentItem(0);
		// Moving to page 0 moves the selection to the first dot, so the dots read 12.
		assertEquals("12", tips(viewer));
	}

	@Test
	public void aPictureThatFailsShowsTheErrorImageAndNoPicturesCloseTheViewer() {
		Intent open = new Intent("activity.vobao.picactivity");
		// A single picture path whose load must fail, so the one page has to end on the error
		// image.
		open.putExtra("pics", System.getProperty("vobao.server") + "/files/none.png");
		PicActivity viewer = Robolectric.buildActivity(PicActivity.class, open).setup().get();
		final View page = ((ViewGroup) viewer.findViewById(R.id.picPager)).getChildAt(0);
		assertEquals("1", tips(viewer));
		// The ring takes its colours from the layout's attributes.
		RoundProgressBar progress = (RoundProgressBar) page.findViewById(R.id.picProgressBar);
		assertEquals(0xFF3FA9F5, progress.getCricleProgressColor());
		assertEquals(0xFF555555, progress.getCricleColor());
		// The progress layout goes away once loading has ended, and a failed load ends it as well.
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return page.findViewById(R.id.progress_layout).getVisibility() == View.GONE;
			}
		});
		assertEquals(View.VISIBLE, page.findViewById(R.id.picView).getVisibility());
		assertEquals(R.drawable.weibo_pic_load_error_bg, shownRes(page));

		// Without a pics extra the viewer toasts and finishes at once.
		PicActivity empty = Robolectric.buildActivity(PicActivity.class, new Intent("activity.vobao.picactivity")).setup().get();
		assertEquals("无预览图片", Screens.nextToast());
		assertTrue(empty.isFinishing());
	}

	/** The page dots, 1 for the selected one and 2 for the others. */
	private static String tips(PicActivity viewer) {
		ViewGroup tips = (ViewGroup) viewer.findViewById(R.id.pic_tip_layout);
		StringBuilder dots = new StringBuilder();
		for (int i = 0; i < tips.getChildCount(); i++) {
			int res = shadowOf(tips.getChildAt(i).getBackground()).getCreatedFromResId();
			// Any background other than the two dot drawables shows as ?, which cannot match the
			// expected strings.
			dots.append(res == R.drawable.index_ad_tip1 ? "1" : res == R.drawable.index_ad_tip2 ? "2" : "?");
		}
		return dots.toString();
	}

	/** The app image the page shows, -1 for a downloaded picture. */
	private static int shownRes(View page) {
		return shadowOf(((ImageView) page.findViewById(R.id.picView)).getDrawable()).getCreatedFromResId();
	}

	private static MotionEvent touch(float x) {
		// Only x varies; y stays 50. onFling and onSingleTapUp are called directly with these
		// events.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 50, 0);
	}
}

/*
 * Three view checks under Robolectric. On the contact list screen, the MenuHorizontalScrollView
 * starts scrolled by menuWidth with the menu closed, and its first page is sized to leave the menu
 * button's width visible; a release after scrolling to x 10 opens the menu. A RoundProgressBar
 * built without layout attributes uses 0xFF3FA9F5 for both progress and text. Drawing one whose
 * max is 0 must not throw.
 */
package com.ixdera.share.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixdera.Screens;
import com.ixdera.share.activity.friend.ContactListActivity;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	@Before
	public void session() {
		Screens.storeSession();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	@Test
	public void contactPageSlidesOverTheMenuAndBack() {
		// visible() attaches the activity's window, so the views are measured and laid out; the
		// widths compared below depend on that.
		ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class).setup().visible().get();
		final MenuHorizontalScrollView scroll = (MenuHorizontalScrollView) contacts.findViewById(R.id.mScrollView);
		// The scroll view becomes visible only after further main-looper work, so the test waits
		// for it before reading sizes.
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return scroll.getVisibility() == View.VISIBLE;
			}
		});
		ViewGroup pages = (ViewGroup) scroll.getChildAt(0);
		assertEquals(2, pages.getChildCount());
		int buttonWidth = contacts.findViewById(R.id.menuBtn).getMeasuredWidth();
		// The clear first page leaves the menu button's width of the menu in sight.
		assertEquals(scroll.getWidth() - buttonWidth, pages.getChildAt(0).getLayoutParams().width);
		assertEquals(scroll.menuWidth, scroll.getScrollX());
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.menuList).getVisibility());
		// isMenuOpen is a static field, read here without an instance.
		assertFalse(MenuHorizontalScrollView.isMenuOpen);

		// Scrolled back past half way, the page snaps open.
		scroll.scrollTo(10, 0);
		// The up event goes straight to onTouchEvent, with no down event before it and event times
		// of 0.
		scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(MenuHorizontalScrollView.isMenuOpen);
	}

	@Test
	public void ringWithoutColoursInItsLayoutTakesTheAppColour() {
		RoundProgressBar ring = new RoundProgressBar(RuntimeEnvironment.getApplication());
		assertEquals(0xFF3FA9F5, ring.getCricleProgressColor());
		assertEquals(0xFF3FA9F5, ring.getTextColor());
	}

	@Test
	public void ringWithAMaxOfNoneDraws() {
		RoundProgressBar ring = new RoundProgressBar(RuntimeEnvironment.getApplication());
		// A max of 0 makes any progress-to-max ratio a division by zero; the test passes as long
		// as draw throws nothing.
		ring.setMax(0);
		ring.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
	}
}

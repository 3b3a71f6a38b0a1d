/*
 * Tests for the guide screen, whose pager has three pages. Tapping the picture on the last page,
 * or pressing back on any page, starts the tab screen with firstLogin set to 1 and finishes the
 * guide. The tests need the running server and a stored session set up before each test, and reset
 * the shared state after.
 */
package com.ixdera.share.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.ixdera.Screens;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Before
	public void session() {
		Screens.startServer();
		Screens.storeSession();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	private static GuideActivity openGuide() {
		return Robolectric.buildActivity(GuideActivity.class, new Intent("activity.vobao.guideactivity")).setup().get();
	}

	@Test
	public void theLastPageEntersTheTabs() {
		GuideActivity guide = openGuide();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.page);
		GuideActivity.CursorPagerAdapter pages = (GuideActivity.CursorPagerAdapter) pager.getAdapter();
		assertEquals(3, pages.getCount());
		// Only the last page's picture leads on.
		pages.firstPage.findViewById(R.id.index_cursor_img).performClick();
		assertEquals(null, shadowOf(guide).getNextStartedActivity());
		pager.setCurrentItem(2);
		// Checks that the third page has been added to the pager before its picture is clicked.
		assertEquals(pager, pages.thirdPage.getParent());
		pages.thirdPage.findViewById(R.id.index_cursor_img).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals("activity.vobao.tab", next.getAction());
		// The tab screen is told this is a first login through the firstLogin extra.
		assertEquals(1, next.getIntExtra("firstLogin", 0));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void backAlsoEntersTheTabs() {
		GuideActivity guide = openGuide();
		// onKeyDown is called directly with a back key-down event, so no real key dispatch is
		// involved.
		guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("activity.vobao.tab", shadowOf(guide).getNextStartedActivity().getAction());
		assertTrue(guide.isFinishing());
	}
}

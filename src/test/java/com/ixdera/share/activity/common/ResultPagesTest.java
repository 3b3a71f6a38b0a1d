/*
 * Checks the result pages shown after an exchange. SuccessActivity shows the extras it was given
 * and passes the item on to the share dialog. FailActivity shows a title, result and reason, and
 * both pages close from the title bar back button. Only a session is stored and no stub server is
 * started, so both pages are driven by their extras alone.
 */
package com.ixdera.share.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixdera.Screens;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultPagesTest {

	@Before
	public void session() {
		Screens.storeSession();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	@Test
	public void successOffersToShareWhatWasGotAndFailureTellsWhy() {
		Intent exchanged = new Intent("activity.vobao.successactivity");
		exchanged.putExtra("objId", 21);
		exchanged.putExtra("objName", "30M省内流量");
		exchanged.putExtra("imgPath", "http://m.vobao.example/flow21.png");
		exchanged.putExtra("url", "");
		exchanged.putExtra("result", "兑换成功!");
		exchanged.putExtra("desc", "流量将在24小时内到账");
		exchanged.putExtra("source", 205);
		exchanged.putExtra("friendSource", 602);
		exchanged.putExtra("score", 300);
		SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class, exchanged).setup().get();
		// The success page's title comes from the objName extra.
		assertEquals("30M省内流量", text(success, R.id.the_title_bar_text_id));
		assertEquals("兑换成功!", text(success, R.id.result_view));
		assertEquals("流量将在24小时内到账", text(success, R.id.desc_view));
		success.findViewById(R.id.share_view).performClick();
		// The share intent renames several extras: source becomes sourceCode, objId becomes id and
		// imgPath becomes shareIcon. objName, friendSource and score keep their names, and
		// dlgTitle is added.
		Intent share = shadowOf(success).getNextStartedActivity();
		assertEquals("activity.vobao.sharedialogactivity", share.getAction());
		assertEquals("分享", share.getStringExtra("dlgTitle"));
		assertEquals("30M省内流量", share.getStringExtra("objName"));
		assertEquals(205, share.getIntExtra("sourceCode", 0));
		assertEquals(602, share.getIntExtra("friendSource", 0));
		assertEquals(21, share.getIntExtra("id", 0));
		assertEquals(300, share.getIntExtra("score", 0));
		assertEquals("http://m.vobao.example/flow21.png", share.getStringExtra("shareIcon"));
		success.findViewById(R.id.title_bar_back_btn_id).performClick();
		assertTrue(success.isFinishing());

		Intent refused = new Intent("activity.vobao.failactivity");
		// FailActivity takes its title from a title extra, whereas the success page uses objName.
		refused.putExtra("title", "30M省内流量");
		refused.putExtra("result", "兑换失败!");
		refused.putExtra("desc", "闪币不足");
		FailActivity fail = Robolectric.buildActivity(FailActivity.class, refused).setup().get();
		assertEquals("30M省内流量", text(fail, R.id.the_title_bar_text_id));
		assertEquals("兑换失败!", text(fail, R.id.result_view));
		assertEquals("闪币不足", text(fail, R.id.desc_view));
		// As on the success page, the title bar back button finishes the page.
		fail.findViewById(R.id.title_bar_back_btn_id).performClick();
		assertTrue(fail.isFinishing());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}

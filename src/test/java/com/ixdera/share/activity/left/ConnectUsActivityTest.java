/*
 * Opens the contact screen by its action and clicks each entry in turn. It checks the dial intent,
 * the view intents' data, the toast shown when a messaging client is missing, and the agreement
 * link, whose intent is then opened as TreatyContentActivity to check its title and text.
 */
package com.ixdera.share.activity.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixdera.Screens;
import com.unicom.vobao.R;

import org.junit.Test;

public class ConnectUsActivityTest extends LeftScreens {

	@Test
	public void contactUsDialsAndOpensTheNamedPages() {
		ConnectUsActivity screen = open(ConnectUsActivity.class, new Intent("activity.vobao.connectusactivity"));
		assertEquals("积分助手1.0版", text(screen, R.id.version_info_view));
		screen.findViewById(R.id.services_phone_id).performClick();
		Intent dial = Screens.nextStarted(screen);
		// ACTION_DIAL only opens the dialer with the number filled in and places no call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-0000-000", dial.getDataString());
		screen.findViewById(R.id.sina_view).performClick();
		assertEquals("http://weibo.com/u/1000000000", Screens.nextStarted(screen).getDataString());
		screen.findViewById(R.id.tencent_view).performClick();
		assertEquals("http://t.qq.com/example_account", Screens.nextStarted(screen).getDataString());
		screen.findViewById(R.id.weixin_view).performClick();
		// The client is not installed in the test environment, so the screen shows a toast instead
		// of starting anything.
		assertEquals("未安装微信客户端", Screens.nextToast());
		screen.findViewById(R.id.linkView).performClick();
		Intent treaty = Screens.nextStarted(screen);
		// The agreement intent must resolve before it is opened. open() then also checks that it
		// maps to TreatyContentActivity.
		assertNotNull(screen.getPackageManager().resolveActivity(treaty, 0));

		TreatyContentActivity agreement = open(TreatyContentActivity.class, treaty);
		assertEquals("用户协议", text(agreement, R.id.the_title_bar_text_id));
		// Only one heading is checked, not the whole agreement text.
		assertTrue(text(agreement, R.id.contentView).contains("一、总则"));
	}
}

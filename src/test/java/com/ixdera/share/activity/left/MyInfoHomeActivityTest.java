/*
 * Tests the "my" page: its user name, score and data balance, and that each of its entries starts
 * a screen the manifest resolves. It also checks that each account entry of TabActivity's sliding
 * menu does the same. The user's nickname and score are written into the session before every
 * test.
 */
package com.ixdera.share.activity.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.common.FlowPreference;
import com.ixdera.share.activity.index.TabActivity;
import com.ixdera.user.UserSession;
import com.unicom.vobao.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyInfoHomeActivityTest extends LeftScreens {

	@Before
	public void user() {
		Context context = RuntimeEnvironment.getApplication();
		UserSession.getInstance(context).setNickName("小沃");
		UserSession.getInstance(context).setScore(1280);
	}

	/** Opens the page with the intent TabActivity gives its MY_TAB (Robolectric runs no embedded tab). */
	private MyInfoHomeActivity openMyTab() {
		// The intent names the class explicitly, and open() still checks that the manifest
		// resolves it.
		return open(MyInfoHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyInfoHomeActivity.class));
	}

	@Test
	public void myTabShowsTheUserAndOpensEachEntry() {
		// The balance comes from the FlowPreference value, so "35" is shown as 35M.
		new FlowPreference(RuntimeEnvironment.getApplication()).putString(FlowPreference.FlowKey.FLOW_SURPLUS_VALUE.name(), "35");
		MyInfoHomeActivity my = openMyTab();
		assertEquals("小沃", ((TextView) my.findViewById(R.id.username_view)).getText().toString());
		assertEquals("闪币 1280", ((TextView) my.findViewById(R.id.score_view)).getText().toString());
		assertEquals("流量  35M", ((TextView) my.findViewById(R.id.score_oill)).getText().toString());
		my.findViewById(R.id.info_layout).performClick();
		assertEquals("activity.vobao.personInfoActivity", Screens.nextStarted(my).getAction());
		// Every entry of the page opens a screen the app has.
		int[] entries = { R.id.my_sign, R.id.my_prize, R.id.my_record, R.id.my_oill_detail, R.id.my_friend,
				R.id.my_code, R.id.my_setting, R.id.my_feedback, R.id.my_proble, R.id.my_collect, R.id.my_order };
		for (int entry : entries) {
			// nextStarted takes each started intent in turn, so every entry is checked against its
			// own intent.
			my.findViewById(entry).performClick();
			assertNotNull(my.getPackageManager().resolveActivity(Screens.nextStarted(my), 0));
		}
	}

	@Test
	public void aBalanceGivenAsTheTextNullShowsNoFlow() {
		// The literal text "null" is treated as no balance and shown as 0M.
		new FlowPreference(RuntimeEnvironment.getApplication()).putString(FlowPreference.FlowKey.FLOW_SURPLUS_VALUE.name(), "null");
		MyInfoHomeActivity my = openMyTab();
		assertEquals("流量  0M", ((TextView) my.findViewById(R.id.score_oill)).getText().toString());
	}

	@Test
	public void theTabsMenuOpensEachAccountScreen() {
		TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent("activity.vobao.tab")).setup().get();
		// radio_button4 opens the sliding menu that holds the account entries.
		tab.findViewById(R.id.radio_button4).performClick();
		int[] entries = { R.id.my_info_layout, R.id.zhuandou_layout, R.id.prize_layout, R.id.my_collect_layout, R.id.set_layout,
				R.id.help_center_layout, R.id.common_question_layout, R.id.online_feed_back_layout, R.id.connect_us_layout,
				R.id.invite_code_layout, R.id.my_order_layout };
		for (int entry : entries) {
			tab.findViewById(entry).performClick();
			assertNotNull(tab.getPackageManager().resolveActivity(Screens.nextStarted(tab), 0));
		}
	}
}

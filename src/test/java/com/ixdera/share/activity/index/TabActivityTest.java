/*
 * Drives TabActivity against StubServer by opening it with its action intent and clicking its
 * radio buttons to switch tabs, open the sliding menu and reach the menu's entries. Robolectric's
 * TabHost starts no tab content, so the helpers read each tab's spec intent, resolve it through
 * the package manager and build that activity separately when a test needs its views. Each test
 * starts the server and stores a session before any screen opens, and Screens.reset runs after it.
 */
package com.ixdera.share.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.common.InfoPreference;
import com.ixdera.share.view.ExitDialog;
import com.ixdera.share.view.UpgradeDialog;
import com.ixdera.user.UserSession;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

	@Before
	public void server() {
		// The server is started before the session is stored, and both happen before every test,
		// so each screen opens with a logged-in user.
		Screens.startServer();
		Screens.storeSession();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	private static TabActivity openTabs() {
		// setup() takes the activity through create, start and resume, so its views, listeners and
		// first requests are in place when the test reads them.
		return Robolectric.buildActivity(TabActivity.class, new Intent("activity.vobao.tab")).setup().get();
	}

	private static TabHost tabHost(TabActivity tab) {
		// The cast is needed because findViewById returns a plain View, and every tab lookup below
		// goes through this host.
		return (TabHost) tab.findViewById(R.id.tab_host1);
	}

	/**
	 * Robolectric's TabHost only records the tabs and starts no tab's screen: this starts the screen
	 * of the tab as the real TabHost does, from the tab's intent.
	 */
	private static Activity openTab(TabActivity tab, String tag) throws Exception {
		// asSubclass makes the build fail with a ClassCastException if the intent resolves to a
		// class that is not an Activity. For HOME_TAB the resolved class is the HomeActivity the
		// first test casts to.
		return Robolectric.buildActivity(Class.forName(tabScreen(tab, tag)).asSubclass(Activity.class),
				tabIntent(tab, tag)).setup().get();
	}

	private static Intent tabIntent(TabActivity tab, String tag) {
		// The first shadowOf gives the host's shadow, which finds the spec by its tag. The second
		// gives the spec's shadow, whose content intent is the one the tab was set up with.
		return shadowOf(shadowOf(tabHost(tab)).getSpecByTag(tag)).getContentAsIntent();
	}

	private static String tabScreen(TabActivity tab, String tag) {
		// Flags 0 is a plain lookup, and activityInfo.name is the fully qualified class name. That
		// is what Class.forName needs and what the tests compare against.
		return tab.getPackageManager().resolveActivity(tabIntent(tab, tag), 0).activityInfo.name;
	}

	private static void back(Activity activity) {
		// Only the key-down event is sent, and the assertions after each call show that the screen
		// acts on it alone.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void tabsOpenTheHomePageAndTheMessageList() throws Exception {
		// The score is stored before the screen opens, so the home tab reads 1280 while it is
		// being created.
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setScore(1280);
		TabActivity tab = openTabs();
		// Straight after setup the home tab is current, with no click needed.
		assertEquals("HOME_TAB", tabHost(tab).getCurrentTabTag());
		HomeActivity home = (HomeActivity) openTab(tab, "HOME_TAB");
		assertEquals("1280", ((TextView) home.findViewById(R.id.index_score_view)).getText().toString());

		tab.findViewById(R.id.radio_button2).performClick();
		assertEquals("MSG_TAB", tabHost(tab).getCurrentTabTag());
		MessageListActivity messages = (MessageListActivity) openTab(tab, "MSG_TAB");
		// Inside the tab host the message list has no back button.
		assertFalse(messages.findViewById(R.id.title_bar_back_btn_id).isShown());
		// The message list fills from StubServer's answer. The test waits for its three entries
		// rather than reading it at once.
		Screens.idleUntil(() -> messages.messageList.size() == 3);
		// The friends and share tabs hold their screens, each told that it is inside the tab host.
		tab.findViewById(R.id.radio_button1).performClick();
		assertEquals("FRIEND_TAB", tabHost(tab).getCurrentTabTag());
		// The friends and share tabs are only resolved, not built, so the checks stop at the class
		// name and the intent's extras.
		assertEquals("com.ixdera.share.activity.friend.FriendCircleActivity", tabScreen(tab, "FRIEND_TAB"));
		tab.findViewById(R.id.radio_button3).performClick();
		assertEquals("SHARE_TAB", tabHost(tab).getCurrentTabTag());
		assertEquals("com.ixdera.share.activity.beans.ShareActivity", tabScreen(tab, "SHARE_TAB"));
		// The default of 0 makes a missing "from" extra fail here rather than pass as 1.
		assertEquals(1, tabIntent(tab, "SHARE_TAB").getIntExtra("from", 0));
	}

	@Test
	public void sideMenuShowsTheUserAndOpensItsEntries() throws Exception {
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		session.setNickName("小沃");
		session.setScore(1280);
		// StubServer.start() gives the base the served picture path is built on. The icon is then
		// fetched from that server, which is why the width check below waits.
		session.setIconPath(StubServer.start() + "/files/ad-earn.png");
		TabActivity tab = openTabs();
		tab.findViewById(R.id.radio_button4).performClick();
		// radio_button4 opens the sliding menu instead of selecting a tab.
		assertTrue(tab.slidingMenu.isMenuShowing());
		assertEquals("小沃", ((TextView) tab.findViewById(R.id.user_name_view)).getText().toString());
		assertEquals("您一共有1280", ((TextView) tab.findViewById(R.id.score_view)).getText().toString());
		ImageView picture = (ImageView) tab.findViewById(R.id.user_pic_view);
		// The picture the server serves is 64 pixels wide.
		Screens.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64);
		// No newer version is stored yet, so the new-version marker starts hidden.
		assertEquals(View.GONE, tab.findViewById(R.id.new_version_tag).getVisibility());

		tab.findViewById(R.id.my_collect_layout).performClick();
		// Each menu entry starts its screen by action, and nextStarted takes that intent so the
		// next click's intent is read fresh.
		assertEquals("activity.vobao.collectactivity", Screens.nextStarted(tab).getAction());
		tab.findViewById(R.id.set_layout).performClick();
		assertEquals("activity.vobao.systemsetactivity", Screens.nextStarted(tab).getAction());
	}

	@Test
	public void versionEntryChecksForUpdates() {
		// The controller is kept so the test can pause and resume the same screen at the end.
		ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class,
				new Intent("activity.vobao.tab")).setup();
		TabActivity tab = controller.get();
		tab.findViewById(R.id.radio_button4).performClick();
		tab.findViewById(R.id.version_layout).performClick();
		// StubServer's default AppVersion answer reports no newer version.
		assertEquals("已经是最新版本", Screens.nextToast());
		assertTrue(StubServer.last("AppVersion") != null);

		// Clearing the recorded toasts keeps the next check from seeing the earlier message.
		ShadowToast.reset();
		// A non-zero respCode turns the update check into the failure toast.
		StubServer.answers.put("AppVersion", "{\"respCode\": 9, \"respDesc\": \"服务繁忙\"}");
		tab.findViewById(R.id.version_layout).performClick();
		assertEquals("版本更新失败", Screens.nextToast());

		// versionCode 2 with isForce 0 is an optional update, which the screen offers through an
		// UpgradeDialog.
		StubServer.answers.put("AppVersion", "{\"data\": {\"versionCode\": 2, \"isForce\": 0, \"downPath\": \"${server}/files/vobao.apk\","
				+ " \"versionName\": \"1.1\", \"versionText\": \"修复问题\", \"downSizeStr\": \"4.3M\"}}");
		tab.findViewById(R.id.version_layout).performClick();
		Screens.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
		// A newer version the envelope told of shows the marker once the screen comes back.
		new InfoPreference(tab).putInt(InfoPreference.InfoKey.NEW_VERSION.name(), 2);
		// The pause and resume make the screen look at the stored NEW_VERSION value again, and
		// with 2 stored the marker becomes visible.
		controller.pause().resume();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.new_version_tag).getVisibility());
	}

	@Test
	public void backClosesTheMenuThenAsksBeforeLeaving() {
		// The unread count is set before the screen opens, so the messages tab gets its dot
		// drawable during creation.
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setMsgCount(2);
		TabActivity tab = openTabs();
		// Unread messages put the dot on the messages tab.
		assertEquals(R.drawable.tab_msg_dot_bg_anim, shadowOf(((RadioButton) tab.findViewById(R.id.radio_button2))
				.getCompoundDrawables()[1]).getCreatedFromResId());
		// The messages tab is checked before the menu opens, and that is the button the first back
		// press must leave checked.
		tab.findViewById(R.id.radio_button2).performClick();
		tab.findViewById(R.id.radio_button4).performClick();
		assertTrue(tab.slidingMenu.isMenuShowing());

		// With the menu showing, the first back press only closes it: the checked tab returns and
		// no ExitDialog appears.
		back(tab);
		assertFalse(tab.slidingMenu.isMenuShowing());
		assertTrue(((RadioButton) tab.findViewById(R.id.radio_button2)).isChecked());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ExitDialog);

		// With the menu closed, the second back press asks before leaving.
		back(tab);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
		assertEquals("您确定退出吗?", ((TextView) dialog.findViewById(R.id.msg_view)).getText().toString());
		assertEquals("取消", ((TextView) dialog.findViewById(R.id.exit_app_cancle)).getText().toString());
		// Cancel closes the dialog only: the screen keeps running and the session stays logged in.
		dialog.findViewById(R.id.exit_app_cancle).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(tab.isFinishing());
		assertTrue(UserSession.getInstance(tab).isLoggedIn());
	}
}

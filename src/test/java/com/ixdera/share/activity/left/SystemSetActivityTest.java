/*
 * Exercises the settings screen. All six switches start checked, and each toggle is written to
 * LocalPreference at once and read back when the screen opens again. Clearing the cache through
 * its confirm dialog turns every switch back on. The version check reports the app as current.
 * Confirming logout ends the session, starts login and closes the screen, and leaves no account
 * for the welcome screen to sign in with.
 */
package com.ixdera.share.activity.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.ixdera.Screens;
import com.ixdera.common.LocalPreference;
import com.ixdera.common.LocalPreference.LocalKey;
import com.ixdera.share.activity.WelcomeActivity;
import com.ixdera.user.UserSession;
import com.unicom.vobao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SystemSetActivityTest extends LeftScreens {

	private SystemSetActivity open() {
		return open(SystemSetActivity.class, new Intent("activity.vobao.systemsetactivity"));
	}

	private CheckBox box(SystemSetActivity screen, int id) {
		return (CheckBox) screen.findViewById(id);
	}

	@Test
	public void switchesStartOnAndKeepWhatIsChosen() {
		SystemSetActivity screen = open();
		int[] switches = { R.id.voice_system, R.id.shark_system, R.id.push_system, R.id.flow_kq_system, R.id.flow_bz_system,
				R.id.version_system };
		for (int id : switches) {
			assertTrue(box(screen, id).isChecked());
		}
		// performClick toggles the check box, and the screen saves the new value straight away;
		// there is no separate save step.
		box(screen, R.id.voice_system).performClick();
		box(screen, R.id.flow_bz_system).performClick();
		LocalPreference preference = new LocalPreference(screen);
		// getBoolean defaults to true here, so a missing key would read as on; reading false
		// proves the value was written.
		assertFalse(preference.getBoolean(LocalKey.IS_SOUND.name(), true));
		assertFalse(preference.getBoolean(LocalKey.IS_NOTIFY_WHEN_FLOW_LESS.name(), true));
		assertTrue(preference.getBoolean(LocalKey.IS_SHAKE.name(), true));
		// A fresh screen must take its states from the stored values, not from defaults: voice
		// off, shake still on.
		SystemSetActivity again = open();
		assertFalse(box(again, R.id.voice_system).isChecked());
		assertTrue(box(again, R.id.shark_system).isChecked());
	}

	@Test
	public void clearingTheCacheTurnsTheSwitchesBackOn() {
		SystemSetActivity screen = open();
		// Push is turned off first so that the reset back to on is visible.
		box(screen, R.id.push_system).performClick();
		screen.findViewById(R.id.clear_hc_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's confirm button does the clearing and must also dismiss the dialog.
		dialog.findViewById(R.id.sure_view).performClick();
		assertEquals("缓存已清除", Screens.nextToast());
		assertFalse(dialog.isShowing());
		assertTrue(box(screen, R.id.push_system).isChecked());
		// The stored push flag is back to true, not just the box.
		assertTrue(new LocalPreference(screen).getBoolean(LocalKey.IS_REC_NOTIFY.name(), true));
	}

	@Test
	public void theVersionCheckSaysTheAppIsUpToDate() {
		SystemSetActivity screen = open();
		screen.findViewById(R.id.version_layout).performClick();
		assertEquals("已经是最新版本", Screens.nextToast());
	}

	@Test
	public void loggingOutClearsTheSessionAndOpensLogin() {
		SystemSetActivity screen = open();
		screen.findViewById(R.id.exit_app_view).performClick();
		// The logout dialog confirms through its own view id, exit_app_surue, not sure_view.
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_app_surue).performClick();
		assertEquals("activity.vobao.login", Screens.nextStarted(screen).getAction());
		assertFalse(UserSession.getInstance(screen).isLoggedIn());
		assertTrue(screen.isFinishing());
		// the stored account is gone too: the next start signs nobody in
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("activity.vobao.login", Screens.nextStarted(welcome).getAction());
	}
}

/*
 * Covers how the app starts: the welcome screen sending a new user to login, or a stored session
 * through Authc to the tab screen, and the upgrade dialog for a newer version. It also covers
 * login input checks and login itself. The last tests show how EmptyResultHandler turns server
 * refusals and local errors into listener calls or a forced logout. Screens are identified by
 * intent actions, and server traffic by StubServer's recorded requests and scripted answers.
 */
package com.ixdera.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.user.UserSession;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void server() {
		Screens.startServer();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	@Test
	public void newUserReachesLogin() {
		// With no stored session, welcome goes straight to login and finishes itself.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("activity.vobao.login", Screens.nextStarted(welcome).getAction());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void aNewScreenLeavesTheSessionReadable() {
		Screens.storeSession();
		// Dropping the cached instance and reading the session again shows the stored values come
		// back. Building LoginActivity in between must not wipe them.
		UserSession.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertEquals("18612345678", session.getPhoneNumber());
	}

	@Test
	public void newerVersionOffersUpgradeBeforeGoingOn() {
		// versionCode 2 makes this answer newer than the app, so the dialog appears with
		// versionName in its title.
		StubServer.answers.put("AppVersion", "{\"data\": {\"versionCode\": 2, \"isForce\": 0,"
				+ " \"downPath\": \"${server}/files/vobao.apk\", \"versionName\": \"2.0\","
				+ " \"versionText\": \"新功能##修复问题\", \"downSizeStr\": \"4.2M\"}}");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		Dialog upgrade = ShadowDialog.getLatestDialog();
		assertEquals("版本更新(2.0)",
				((TextView) upgrade.findViewById(R.id.upgrade_title)).getText().toString());
		// While the dialog is up nothing has started. With isForce 0, closing it lets the start go
		// on to login.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		upgrade.findViewById(R.id.close_btn).performClick();
		assertEquals("activity.vobao.login", Screens.nextStarted(welcome).getAction());
	}

	@Test
	public void storedSessionReachesTabAfterAuthc() {
		Screens.storeSession();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("activity.vobao.tab", Screens.nextStarted(welcome).getAction());
		// The Authc body carries the secret that storeSession stored, and afterwards the session
		// holds a score of 1280.
		assertEquals("s-81c3e5a7", StubServer.last("Authc").optString("secret"));
		assertEquals(1280, UserSession.getInstance(welcome).getScore());
	}

	@Test
	public void loginStoresSessionAndOpensTab() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.mobile_view)).setText("18612345678");
		((EditText) login.findViewById(R.id.verificat_view)).setText("123456");
		login.findViewById(R.id.next_btn).performClick();
		assertEquals("activity.vobao.tab", Screens.nextStarted(login).getAction());
		assertTrue(UserSession.getInstance(login).isLoggedIn());
		// The Authc body carries the code typed into the form.
		assertEquals("123456", StubServer.last("Authc").optString("authCode"));
	}

	@Test
	public void loginChecksThePhoneNumberBeforeAnyRequest() {
		// The count must stay unchanged, because both errors come from local checks before any
		// request.
		int sent = StubServer.requests.size();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.next_btn).performClick();
		assertEquals("请输入手机号码", Screens.nextToast());
		((EditText) login.findViewById(R.id.mobile_view)).setText("186123");
		login.findViewById(R.id.verification_button).performClick();
		assertEquals("请输入正确的手机号码", Screens.nextToast());
		assertEquals(sent, StubServer.requests.size());
	}

	@Test
	public void refusedAuthcShowsItsMessageAndGoesToLogin() {
		Screens.storeSession();
		// A refused Authc sends the user to login instead of the tab, and toasts its respDesc.
		StubServer.answers.put("Authc", "{\"respCode\": 1007, \"respDesc\": \"登录已失效\"}");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("activity.vobao.login", Screens.nextStarted(welcome).getAction());
		assertEquals("登录已失效", Screens.nextToast());
	}

	@Test
	public void logoutCodeClearsSessionAndOpensLogin() {
		Screens.storeSession();
		// Code 1008 on any request counts as a logout: the session is cleared, login opens, and
		// neither listener method is called.
		StubServer.answers.put("MessageReadAllPost", "{\"respCode\": 1008, \"respDesc\": \"请重新登录\"}");
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		final int[] calls = new int[1];
		new EmptyResultHandler(screen, 1, new ResponseListener() {
			public void onSuccess(int reqId, ApiResult result) {
				calls[0]++;
			}

			public void onFailure(int reqId, int code, String desc) {
				calls[0]++;
			}
		}).request("MessageReadAllPost", 0, null);
		assertEquals("activity.vobao.login", Screens.nextStarted(screen).getAction());
		assertFalse(UserSession.getInstance(screen).isLoggedIn());
		assertEquals(0, calls[0]);
	}

	@Test
	public void localErrorCodesReachTheListener() {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		final int[] code = new int[1];
		EmptyResultHandler handler = new EmptyResultHandler(screen, 1, new ResponseListener() {
			public void onSuccess(int reqId, ApiResult result) {
			}

			public void onFailure(int reqId, int c, String desc) {
				code[0] = c;
			}
		});
		// onSuccess is fed a raw body: text that is not JSON gives code 10000, and an empty body
		// gives 10001.
		handler.onSuccess(200, null, "not json");
		assertEquals(10000, code[0]);
		handler.onSuccess(200, null, "");
		assertEquals(10001, code[0]);
		// With the login check and the standard params both off, the Raw request fails locally
		// with 10002 and never reaches the server.
		handler.setCheckLogin(false);
		handler.setUseStandardParams(false);
		handler.request("Raw", 0, null);
		assertEquals(10002, code[0]);
		assertNull(StubServer.last("Raw"));
		// getErrorMessage turns a local code into the text shown to the user.
		assertEquals("很抱歉,系统出错,请稍后再试", handler.getErrorMessage(10000));
	}
}

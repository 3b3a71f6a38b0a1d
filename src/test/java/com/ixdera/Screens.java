/*
 * Starts StubServer and seeds a logged-in UserSession, plus the preference marking the first-login
 * guide as seen. Between tests it clears the session and the server's scripted answers and
 * recorded requests. The waiting helpers drive Robolectric's main looper in a polling loop,
 * because the app's network answers are posted back to it. nextStarted and nextToast are both
 * built on idleUntil.
 */
package com.ixdera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixdera.common.LocalPreference;
import com.ixdera.user.UserSession;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.StubServer;

/** What the tests share: the stand-in server, a stored session, and waiting for the app. */
public final class Screens {

	private Screens() {
	}

	public static void startServer() {
		try {
			StubServer.start();
		} catch (IOException e) {
			// An IOException from starting the server becomes unchecked, so the @Before methods
			// need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** Drops what a process keeps between screens, as a new start of the app would. */
	public static void reset() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
		// Answers scripted by one test and requests it recorded would otherwise leak into the next
		// test's assertions.
		StubServer.answers.clear();
		StubServer.requests.clear();
	}

	/** A session as a login leaves it, with the guide already seen. */
	public static void storeSession() {
		Context context = RuntimeEnvironment.getApplication();
		UserSession session = UserSession.getInstance(context);
		session.setMobile("18612345678");
		session.setSecret("s-81c3e5a7");
		session.setAccessToken("tk-4f2a9c0e1b7d6e3a5c8f0b2d");
		session.setLogin(true);
		new LocalPreference(context).putInt(LocalPreference.LocalKey.IS_FIRST_LOGIN.name(), 1);
	}

	/** Runs the main looper until the condition holds (the app's requests answer on it). */
	public static void idleUntil(Callable<Boolean> condition) {
		// The ten-second deadline is on the wall clock and checked only between polls, so a
		// condition that never holds fails instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for the app");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits for the activity to start another screen, and returns that intent. */
	public static Intent nextStarted(final Activity activity) {
		final Intent[] next = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll also moves the looper clock 500 ms forward, so a screen that starts
				// the next one after a delay gets to fire. Plain idle would never reach that post.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Waits for a toast and returns its text; the next call waits for a newer one. */
	public static String nextToast() {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		String text = ShadowToast.getTextOfLatestToast();
		// Clearing the shadow's toasts makes the next call wait for a toast shown after this one,
		// rather than returning the same text again.
		ShadowToast.reset();
		return text;
	}
}

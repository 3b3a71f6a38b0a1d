/*
 * Subclasses inherit these JUnit hooks, so each of their tests starts the server and stores a
 * session first and calls Screens.reset last.
 */
package com.ixdera.share.activity.beans;

import com.ixdera.Screens;

import org.junit.After;
import org.junit.Before;

/** What the earning screens' tests share: the stand-in server and a logged-in user. */
public abstract class EarnScreenTest {

	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
	}

	@After
	public void reset() {
		Screens.reset();
	}
}

package com.ixdera.share.activity.goods;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdera.Screens;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;

/** What the goods screens' tests share: the stand-in server, a logged-in session, and pulling a list, reading a text. */
public abstract class GoodsTestBase {

	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	/** Pulls up at the end of a list: it turns to refreshing and tells the listener the screen gave it. */
	static void pullUp(PullToRefreshBase pull) throws Exception {
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		pull.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener) listener.get(pull)).onRefresh(pull);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}
}

/*
 * Tests BeansActivity, which loads ScoreEarningWay and lists ways to earn points. Each row opens a
 * different screen, and the task screen is opened for a result. open waits until beanList is
 * non-empty. The failure and empty cases build the activity themselves, because that wait would
 * never end for them.
 */
package com.ixdera.share.activity.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.api.model.BeansTask;
import com.unicom.vobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import stub.StubServer;


@RunWith(RobolectricTestRunner.class)
public class BeansActivityTest extends EarnScreenTest {

	private static BeansActivity open() {
		final BeansActivity screen = Robolectric
				.buildActivity(BeansActivity.class, new Intent("activity.vobao.beansactivity")).setup().get();
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen.beanList.size() > 0;
			}
		});
		return screen;
	}

	@Test
	public void waysOpenTheirScreensAndTheWebView() {
		BeansActivity screen = open();
		ListView list = (ListView) screen.findViewById(R.id.score_way_list);
		// The default answer gives four ways, and row 0 is 每日签到.
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("每日签到", ((TextView) row.findViewById(R.id.title_view)).getText().toString());

		// Position 0 opens the sign-in report. Position 3 opens the web screen on earn_week.html
		// under the vobao.server property's address.
		list.performItemClick(null, 0, 0);
		assertEquals("activity.vobao.reportactivity", shadowOf(screen).getNextStartedActivity().getAction());
		list.performItemClick(null, 3, 3);
		Intent web = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.buyviewactivity", web.getAction());
		assertEquals(System.getProperty("vobao.server") + "/files/earn_week.html", web.getStringExtra("url"));

		// Position 1 starts the task screen for a result with request code 100. The returned
		// percent extra becomes that row's BeansTask progress, here 60.
		list.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult task = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("activity.vobao.taskactivity", task.intent.getAction());
		assertEquals(100, task.requestCode);
		shadowOf(screen).receiveResult(task.intent, Activity.RESULT_OK, new Intent().putExtra("percent", 60));
		assertEquals(60, ((BeansTask) list.getAdapter().getItem(1)).getProgress());
	}

	@Test
	public void failedLoadClosesAndAnEmptyListShowsTheEmptyView() {
		// A failing load has already toasted and finished the screen by the time setup returns, so
		// no wait is needed.
		StubServer.answers.put("ScoreEarningWay", "{\"respCode\": 2001, \"respDesc\": \"服务繁忙\"}");
		BeansActivity failed = Robolectric.buildActivity(BeansActivity.class).setup().get();
		assertEquals("服务繁忙", Screens.nextToast());
		assertTrue(failed.isFinishing());

		// An empty earnScoreTypeList leaves list_layout with a single child and sets no adapter on
		// the list.
		StubServer.answers.put("ScoreEarningWay", "{\"data\": {\"earnScoreTypeList\": []}}");
		final BeansActivity empty = Robolectric.buildActivity(BeansActivity.class).setup().get();
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) empty.findViewById(R.id.list_layout)).getChildCount() == 1;
			}
		});
		assertNull(((ListView) empty.findViewById(R.id.score_way_list)).getAdapter());
	}
}

/*
 * Opens the flow detail screen against StubServer's FlowQuery answer and checks each package row's
 * name, total, used percentage and progress bar. A tiny use still shows a bar of 1, and an empty
 * package list toasts instead of showing rows. Both the detail screen and the guide screen close
 * from their back buttons. @Before starts the server and stores a session before any screen opens.
 * @After resets the shared state so one test's answers don't carry into the next.
 */
package com.ixdera.share.activity.right;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdera.Screens;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FlowDetailActivityTest {

	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsUsagePerPackageAndGuideCloses() {
		FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class,
				new Intent("activity.vobao.flowdetailactivity")).setup().get();
		final ListView list = (ListView) detail.findViewById(R.id.friend_list);
		// Rows are added only after the asynchronous answer, so the list is waited on until both
		// packages show.
		Screens.idleUntil(() -> list.getChildCount() == 2);
		View used = list.getChildAt(0);
		assertEquals("省内流量", text(used, R.id.flowName_view));
		assertEquals("500M", text(used, R.id.flow_total_view));
		assertEquals("2.5%", text(used, R.id.use_view));
		// The bar holds 2 for the 2.5% shown in the text, so it gets the whole number below the
		// fraction, not 3.
		assertEquals(2, ((ProgressBar) used.findViewById(R.id.flow_progress_view)).getProgress());
		// The second package shows no use as 0%.
		assertEquals("0%", text(list.getChildAt(1), R.id.use_view));
		detail.findViewById(R.id.back_view).performClick();
		assertTrue(detail.isFinishing());

		FlowGuideActivity guide = Robolectric.buildActivity(FlowGuideActivity.class).setup().get();
		assertEquals("流量攻略", ((TextView) guide.findViewById(R.id.the_title_bar_text_id)).getText());
		guide.findViewById(R.id.title_bar_back_btn_id).performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void smallUseShowsAtLeastOnePercentAndNoPackagesSaySo() {
		// A use of 0.5 out of 1024 is about 0.05%: it shows as 0.0% in text, yet the bar must
		// still show 1.
		StubServer.answers.put("FlowQuery", "{\"data\": {\"queryFlowList\": [{\"flowName\": \"闲时流量\","
				+ " \"flowTypeName\": \"\", \"total\": \"1024\", \"used\": \"0.5\", \"leave\": \"1023.5\"}]}}");
		FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class).setup().get();
		final ListView list = (ListView) detail.findViewById(R.id.friend_list);
		Screens.idleUntil(() -> list.getChildCount() == 1);
		assertEquals("0.0%", text(list.getChildAt(0), R.id.use_view));
		assertEquals(1, ((ProgressBar) list.getChildAt(0).findViewById(R.id.flow_progress_view)).getProgress());

		StubServer.answers.put("FlowQuery", "{\"data\": {\"queryFlowList\": []}}");
		// The screen is built only to run the query; with an empty package list, the toast is all
		// that is checked.
		Robolectric.buildActivity(FlowDetailActivity.class).setup();
		assertEquals("暂无数据", Screens.nextToast());
	}
}

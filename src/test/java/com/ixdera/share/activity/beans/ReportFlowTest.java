/*
 * Drives the sign-in report screen against a stub answer and follows a recommended flow item into
 * its order screen. Each test starts the stub server and stores a session first, and Screens.reset
 * clears that state afterwards.
 */
package com.ixdera.share.activity.beans;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.share.activity.flow.FlowOrderActivity;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportFlowTest {

	/**
	 * Runs before each test, so every activity built in a test finds the stub server running and a
	 * session stored.
	 */
	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
	}

	@After
	public void reset() {
		Screens.reset();
	}

	@Test
	public void recommendedFlowOnTheSignInReportOpensItsOrder() {
		// The DailySignInfoLLMAO answer carries a single recommendList entry with objId 12 and
		// type 2. The assertions below expect that id to reach the order intent and that name to
		// become the order title.
		StubServer.answers.put("DailySignInfoLLMAO", "{\"data\": {\"continuousTimes\": 3, \"timesPerMonth\": 5,"
				+ " \"score\": 5, \"signInDays\": \"1,2,3\", \"signInRule\": \"\", \"times\": 5, \"totalScore\": 25,"
				+ " \"signIndex\": 0, \"otherInfo\": {\"foundAppTitle\": \"\", \"foundAppDesc\": \"\","
				+ " \"foundAppBtnText\": \"\", \"foundAppType\": 1, \"recommendTitle\": \"推荐\", \"adInfo\": \"\","
				+ " \"recommendList\": [{\"objId\": 12, \"objName\": \"50M流量包\", \"iconPath\": \"\", \"type\": 2}]}}}");
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
				new Intent("activity.vobao.reportactivity")).setup().get();
		final LinearLayout items = (LinearLayout) report.findViewById(R.id.app_recommend_layout);
		// The recommended items are added only after the report loads, so the test waits for
		// exactly one child, the single stubbed entry.
		Screens.idleUntil(() -> items.getChildCount() == 1);
		items.getChildAt(0).findViewById(R.id.itemImage).performClick();
		// Clicking the item's image must start FlowOrderActivity with extra id 12, the objId from
		// the stub.
		Intent order = Screens.nextStarted(report);
		assertEquals(FlowOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(12, order.getIntExtra("id", 0));
		// The started intent is replayed into a real FlowOrderActivity. Its detail layout turns
		// visible only after its own load, so the title checks wait for that.
		final FlowOrderActivity screen = Robolectric.buildActivity(FlowOrderActivity.class, order).setup().get();
		Screens.idleUntil(() -> screen.findViewById(R.id.detail_layout).getVisibility() == View.VISIBLE);
		assertEquals("50M流量包", ((TextView) screen.findViewById(R.id.title_view)).getText().toString());
		assertEquals("流量订购", ((TextView) screen.findViewById(R.id.the_title_bar_text_id)).getText().toString());
	}
}

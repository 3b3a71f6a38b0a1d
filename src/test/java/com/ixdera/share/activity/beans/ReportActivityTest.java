/*
 * Tests ReportActivity, the daily sign-in screen. It loads the sign-in report, shows counts,
 * recommended items and an ad, and posts DailySignPost when its button is clicked. The @Before
 * here runs after EarnScreenTest's and sets the session score and system date the screen reads.
 * The expected figures below follow from those values and the default answers.
 */
package com.ixdera.share.activity.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.share.activity.flow.FlowOrderActivity;
import com.ixdera.share.view.AdView;
import com.ixdera.user.UserSession;
import com.unicom.vobao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest extends EarnScreenTest {

	@Before
	public void session() {
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		// 1280 is the starting score, so one sign-in worth 5 brings it to 1285.
		session.setScore(1280);
		session.setSysDate("2026-12-14 12:00:00");
	}

	private static ReportActivity open() {
		final ReportActivity screen = Robolectric
				.buildActivity(ReportActivity.class, new Intent("activity.vobao.reportactivity")).setup().get();
		// Waits for either outcome, the report arriving or the screen finishing, so a broken
		// answer does not stall open.
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing() || screen.report != null;
			}
		});
		return screen;
	}

	private static String text(ReportActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void signInAddsTheScore() {
		ReportActivity screen = open();
		// day_view is expected to match the day of the session's system date.
		assertEquals("14", text(screen, R.id.day_view));
		assertEquals("3天", text(screen, R.id.lianxu_days));
		assertEquals("8次", text(screen, R.id.qiandao_days_id));
		assertEquals("40", text(screen, R.id.qiandao_suode_count_id));
		assertEquals("签到", text(screen, R.id.qiandao_btn));
		assertEquals("签到规则", text(screen, R.id.qd_rule_view));
		LinearLayout apps = (LinearLayout) screen.findViewById(R.id.app_recommend_layout);
		assertEquals(2, apps.getChildCount());
		assertEquals("天气通", ((TextView) apps.getChildAt(0).findViewById(R.id.appNameView)).getText().toString());
		assertEquals(1, ((AdView) screen.findViewById(R.id.ad_view)).getAdapter().getCount());

		// Waits until the post is recorded and the button reads 已签到. Then each count moves by one
		// sign-in: 3 to 4 days in a row, 8 to 9 times, 40 to 45 earned, and the score from 1280 to
		// 1285.
		screen.findViewById(R.id.qiandao_btn).performClick();
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return StubServer.last("DailySignPost") != null && "已签到".equals(text(screen, R.id.qiandao_btn));
			}
		});
		assertEquals("4天", text(screen, R.id.lianxu_days));
		assertEquals("9次", text(screen, R.id.qiandao_days_id));
		assertEquals("45", text(screen, R.id.qiandao_suode_count_id));
		assertEquals("1285", text(screen, R.id.my_zhihui_dou_count));
		// A second click on the same day only toasts.
		screen.findViewById(R.id.qiandao_btn).performClick();
		assertEquals("今日已签，明天再来吧!", Screens.nextToast());
	}

	@Test
	public void recommendedItemsFoundButtonAndRulesOpenTheirScreens() {
		ReportActivity screen = open();
		LinearLayout apps = (LinearLayout) screen.findViewById(R.id.app_recommend_layout);
		// The first recommended item is an app and opens details for 41. The second opens
		// FlowOrderActivity by class with id 12.
		apps.getChildAt(0).findViewById(R.id.itemImage).performClick();
		Intent app = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.appdetailactivity", app.getAction());
		assertEquals(41, app.getIntExtra("appId", 0));
		apps.getChildAt(1).findViewById(R.id.itemImage).performClick();
		Intent flow = shadowOf(screen).getNextStartedActivity();
		assertEquals(FlowOrderActivity.class.getName(), flow.getComponent().getClassName());
		assertEquals(12, flow.getIntExtra("id", 0));
		// foundAppBtn leads to the app list screen.
		screen.findViewById(R.id.foundAppBtn).performClick();
		assertEquals("activity.vobao.appactivity", shadowOf(screen).getNextStartedActivity().getAction());

		screen.findViewById(R.id.qd_rule_view).performClick();
		Intent rule = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.reportruleactivity", rule.getAction());
		// The rules screen adds one row per rule. The default answer gives three, and the last one
		// reads 断签后重新计算.
		ReportRuleActivity rules = Robolectric.buildActivity(ReportRuleActivity.class, rule).setup().get();
		LinearLayout content = (LinearLayout) rules.findViewById(R.id.content_layout);
		assertEquals(3, content.getChildCount());
		assertEquals("断签后重新计算", ((TextView) content.getChildAt(2).findViewById(R.id.content_view)).getText().toString());
	}

	@Test
	public void failedSignInKeepsTheScreenAndABrokenReportClosesIt() {
		ReportActivity screen = open();
		// A failed sign-in toasts but keeps the screen and the old streak of 3 days.
		StubServer.answers.put("DailySignPost", "{\"respCode\": 2001, \"respDesc\": \"签到失败\"}");
		screen.findViewById(R.id.qiandao_btn).performClick();
		assertEquals("签到失败", Screens.nextToast());
		assertFalse(screen.isFinishing());
		assertEquals("3天", text(screen, R.id.lianxu_days));

		// Clears the toasts, so the next one comes from the broken report.
		ShadowToast.reset();
		// A report with only continuousTimes counts as broken. The screen shows the generic error
		// toast and finishes.
		StubServer.answers.put("DailySignInfoLLMAO", "{\"data\": {\"continuousTimes\": 3}}");
		assertTrue(open().isFinishing());
		assertEquals("很抱歉,系统出错,请稍后再试", Screens.nextToast());
	}
}

/*
 * Tests the online feedback screen. It waits for StubServer's feedback list and compares the rows.
 * It then submits feedback and checks that the text is sent trimmed, the field is cleared and the
 * list is reloaded from page 1. It also checks that blank or refused feedback keeps what was
 * typed.
 */
package com.ixdera.share.activity.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.unicom.vobao.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stub.StubServer;

public class OnlineFeedbackActivityTest extends LeftScreens {

	private OnlineFeedbackActivity open() {
		final OnlineFeedbackActivity screen = open(OnlineFeedbackActivity.class, new Intent("activity.vobao.onlinefeedbackactivity"));
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(listOf(screen)).size() > 0;
			}
		});
		return screen;
	}

	private ListView listOf(OnlineFeedbackActivity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	@Test
	public void feedbackIsSentAndTheListShownAgain() {
		OnlineFeedbackActivity screen = open();
		// Each row reads as the question, then the reply, then its date.
		assertEquals(Arrays.asList("流量兑换后多久到账？ 一般在24小时内到账。 11 十二月 2026",
				"签到没有加闪币 自动回复：已收到您提的问题，我们会尽快回复 9 十二月 2026"), rows(listOf(screen)));
		// The count before submitting lets the test wait for exactly one more list request.
		int loads = sent("FeedbackList");
		((EditText) screen.findViewById(R.id.suggest_view)).setText("  抽奖页面打不开  ");
		screen.findViewById(R.id.submit_btn).performClick();
		assertEquals("提交成功，感谢您的反馈", Screens.nextToast());
		// The leading and trailing spaces typed above are trimmed before sending.
		assertEquals("抽奖页面打不开", StubServer.last("FeedbackPost").optString("content"));
		assertEquals("", text(screen, R.id.suggest_view));
		awaitSent("FeedbackList", loads + 1);
		// After a successful post, the list is asked for again from page 1.
		assertEquals(1, StubServer.last("FeedbackList").optInt("pageNo"));
	}

	@Test
	public void emptyOrRefusedFeedbackKeepsWhatWasTyped() {
		OnlineFeedbackActivity screen = open();
		int sent = sent("FeedbackPost");
		((EditText) screen.findViewById(R.id.suggest_view)).setText("   ");
		screen.findViewById(R.id.submit_btn).performClick();
		assertEquals("请输入您的反馈内容", Screens.nextToast());
		assertEquals(sent, sent("FeedbackPost"));

		ShadowToast.reset();
		// A refused post shows respDesc, and the screen keeps both itself and the typed text.
		StubServer.answers.put("FeedbackPost", "{\"respCode\": 2301, \"respDesc\": \"反馈太频繁\"}");
		((EditText) screen.findViewById(R.id.suggest_view)).setText("抽奖页面打不开");
		screen.findViewById(R.id.submit_btn).performClick();
		assertEquals("反馈太频繁", Screens.nextToast());
		assertEquals("抽奖页面打不开", text(screen, R.id.suggest_view));
		assertFalse(screen.isFinishing());
	}
}

/*
 * Tests the help center and the common-problems list, both of which load a first page from
 * StubServer into a pull-to-refresh list. Each test waits for rows and compares their joined
 * texts. It then checks that a failed next page is asked for again, and that a failed first page
 * closes the problems screen with the server's message.
 */
package com.ixdera.share.activity.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.unicom.vobao.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stub.StubServer;

public class HelpCenterActivityTest extends LeftScreens {

	/**
	 * Returns the same list so a caller can wait and read it in one expression.
	 */
	private ListView waitForRows(final ListView list) {
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() > 0;
			}
		});
		return list;
	}

	@Test
	public void helpCenterListsTopicsAndOpensTheirPictures() throws Exception {
		HelpCenterActivity screen = open(HelpCenterActivity.class, new Intent("activity.vobao.helpcenteractivity"));
		ListView list = waitForRows(((PullToRefreshListView) screen.findViewById(R.id.help_center_list)).getRefreshableView());
		// Each row reads as its title followed by its answer, joined by a space.
		assertEquals(Arrays.asList("如何兑换流量 在流量页选择流量包，确认后即可兑换。", "如何邀请好友 把邀请码分享给好友，好友注册时填写即可。"),
				rows(list));
		// The clicked view has id 1 inside the second row. Clicking it starts the picture screen
		// for that topic.
		row(list, 1).findViewById(1).performClick();
		Intent pictures = Screens.nextStarted(screen);
		assertEquals("activity.vobao.picactivity", pictures.getAction());
		// The picture is passed as a URL under StubServer's base.
		assertEquals(StubServer.start() + "/files/help_invite.png", pictures.getStringExtra("pics"));
		failedPageIsAskedAgain("HelpList", screen.refreshListener, screen.findViewById(R.id.help_center_list));
	}

	@Test
	public void commonProblemsListQuestionsWithTheirAnswers() {
		CommonProblemActivity screen = open(CommonProblemActivity.class, new Intent("activity.vobao.commonproblemactivity"));
		ListView list = waitForRows(((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView());
		assertEquals(Arrays.asList("闪币有什么用？ 闪币可以兑换流量、商品和参加抽奖。", "怎样赚闪币？ 签到、做任务、试玩应用和邀请好友都能得到闪币。"),
				rows(list));
		failedPageIsAskedAgain("FaqList", screen.refreshListener, screen.findViewById(R.id.pull_refresh_list));
	}

	@Test
	public void aFailedFirstPageOfProblemsClosesTheScreen() {
		// The error answer is for the first page, so the screen shows respDesc and finishes rather
		// than showing an empty list.
		StubServer.answers.put("FaqList", "{\"respCode\": 3001, \"respDesc\": \"问题暂时无法读取\"}");
		CommonProblemActivity screen = open(CommonProblemActivity.class, new Intent("activity.vobao.commonproblemactivity"));
		assertEquals("问题暂时无法读取", Screens.nextToast());
		assertTrue(screen.isFinishing());
	}
}

/*
 * Checks the profile task screen, whose progress comes from CustomerNewTask. open builds
 * TaskActivity and returns once the task grid has an adapter or the screen is finishing, so a
 * failed load returns as well. Loading sends processType 0 and claiming sends processType 1 under
 * the same request name. Tests therefore change the stub answer between load and claim when the
 * two must differ.
 */
package com.ixdera.share.activity.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdera.Screens;
import com.unicom.vobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest extends EarnScreenTest {

	private static TaskActivity open() {
		final TaskActivity screen = Robolectric
				.buildActivity(TaskActivity.class, new Intent("activity.vobao.taskactivity")).setup().get();
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Also accepting a finishing screen keeps a failed load from leaving the wait
				// unmet; the last test depends on this.
				return screen.isFinishing()
						|| ((GridView) screen.findViewById(R.id.task_list)).getAdapter() != null;
			}
		});
		return screen;
	}

	@Test
	public void progressShowsTheTasksAndGoesBackToTheCaller() {
		TaskActivity screen = open();
		// The first load must send processType 0. The default of -1 makes a missing field fail the
		// check.
		assertEquals(0, StubServer.last("CustomerNewTask").optInt("processType", -1));
		assertEquals("60%", ((TextView) screen.findViewById(R.id.progress_view)).getText().toString());
		GridView grid = (GridView) screen.findViewById(R.id.task_list);
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("头像", ((TextView) grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.share_way_name)).getText().toString());
		// Below full progress the claim button has no listener. The screen has already set
		// RESULT_OK with the percent for its caller.
		assertFalse(screen.findViewById(R.id.score_btn).hasOnClickListeners());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(60, shadowOf(screen).getResultIntent().getIntExtra("percent", 0));

		// The grid item at position 4 opens the personal info screen.
		grid.performItemClick(null, 4, 4);
		assertEquals("activity.vobao.personInfoActivity", shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void allDoneClaimsTheReward() {
		// Progress 100 with isAddScore 0 leaves the reward unclaimed, so the button claims it. The
		// same answer also serves the claim request.
		StubServer.answers.put("CustomerNewTask", "{\"data\": {\"isAddScore\": 0, \"progress\": 100, \"headImg\": 1,"
				+ " \"nickName\": 1, \"sex\": 1, \"birthday\": 1, \"email\": 1, \"qq\": 1, \"cityId\": 1,"
				+ " \"jobTypeId\": 1, \"userTag\": 1, \"bandAccount\": 1}}");
		TaskActivity screen = open();
		Button score = (Button) screen.findViewById(R.id.score_btn);
		score.performClick();
		assertEquals("恭喜~领币成功", Screens.nextToast());
		assertEquals(1, StubServer.last("CustomerNewTask").optInt("processType"));
		assertEquals("已完成", score.getText().toString());
		assertFalse(score.hasOnClickListeners());
	}

	@Test
	public void takenRewardIsDoneAndOnlyAFailedLoadCloses() {
		String done = "{\"data\": {\"isAddScore\": %d, \"progress\": 100, \"headImg\": 1, \"nickName\": 1,"
				+ " \"sex\": 1, \"birthday\": 1, \"email\": 1, \"qq\": 1, \"cityId\": 1, \"jobTypeId\": 1,"
				+ " \"userTag\": 1, \"bandAccount\": 1}}";
		StubServer.answers.put("CustomerNewTask", String.format(done, 1));
		// With isAddScore 1 the button reads done and takes no clicks.
		Button taken = (Button) open().findViewById(R.id.score_btn);
		assertEquals("已完成", taken.getText().toString());
		assertFalse(taken.hasOnClickListeners());

		StubServer.answers.put("CustomerNewTask", String.format(done, 0));
		TaskActivity screen = open();
		// The failing answer is put only after the screen has loaded, so only the claim fails. The
		// claim toasts the reason and keeps the screen open, while a new screen opened with that
		// answer closes.
		StubServer.answers.put("CustomerNewTask", "{\"respCode\": 2001, \"respDesc\": \"领取失败\"}");
		screen.findViewById(R.id.score_btn).performClick();
		assertEquals("领取失败", Screens.nextToast());
		assertFalse(screen.isFinishing());
		assertTrue(open().isFinishing());
	}
}

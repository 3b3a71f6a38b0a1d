/*
 * Tests AttentionActivity, which lists three follow accounts from FollowList and lets the user
 * bind one and collect points through FollowPost. Binding hands off to WeixinBandActivity or
 * YixinBandActivity and then to the outside client. The id being bound waits in LocalPreference
 * under ATTENTION_ID. On the next resume the screen posts FollowPost for that id and sets the key
 * back to 0. install makes a package look installed so the client checks find it, and
 * ActListActivityTest reuses it.
 */
package com.ixdera.share.activity.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.ixdera.common.LocalPreference;
import com.unicom.vobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AttentionActivityTest extends EarnScreenTest {

	/** Installs a package with a launcher screen, as the phone would have it. */
	static void install(String pkg) throws Exception {
		// Both the activity and a MAIN/LAUNCHER filter are registered, so a launcher lookup for
		// the package finds pkg.Main.
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, filter);
	}

	/**
	 * Returns the controller, not just the activity, so tests can drive the pause and resume that
	 * trigger the post on return.
	 */
	private static ActivityController<AttentionActivity> open() {
		final ActivityController<AttentionActivity> controller = Robolectric.buildActivity(AttentionActivity.class,
				new Intent("activity.vobao.attentionactivity")).setup();
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// beanList is read directly, and three is the size of the default FollowList
				// answer.
				return controller.get().beanList.size() == 3;
			}
		});
		return controller;
	}

	private static ListView list(AttentionActivity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.beans_list_view)).getRefreshableView();
	}

	/** The status label of the item at this position of the list (1 is the first item). */
	private static String label(AttentionActivity screen, int position) {
		ListView list = list(screen);
		// Each call builds a fresh row with a null convertView, so the label reflects the
		// adapter's current data rather than a previously drawn view.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.attention_view))
				.getText().toString();
	}

	/**
	 * 0 is both the default and the value left after the pending id is cleared.
	 */
	private static int pendingId() {
		return new LocalPreference(RuntimeEnvironment.getApplication())
				.getInt(LocalPreference.LocalKey.ATTENTION_ID.name(), 0);
	}

	@Test
	public void boundAccountCollectsItsPoints() {
		AttentionActivity screen = open().get();
		// Row 1 is still unbound, while row 3 can collect. Clicking row 3 posts FollowPost for 803
		// at once and stores no pending id.
		assertEquals("未绑定", label(screen, 1));
		assertEquals("领币", label(screen, 3));
		list(screen).performItemClick(null, 3, 3);
		assertEquals("领币成功", Screens.nextToast());
		assertEquals(803, StubServer.last("FollowPost").optInt("followId"));
		assertEquals("已绑定", label(screen, 3));
		assertEquals(0, pendingId());
	}

	@Test
	public void weixinBindingChecksTheAppAndPostsOnReturn() throws Exception {
		ActivityController<AttentionActivity> controller = open();
		AttentionActivity screen = controller.get();
		// Row 1 opens WeixinBandActivity instead of posting.
		list(screen).performItemClick(null, 1, 1);
		Intent band = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.weixinbandactivity", band.getAction());

		WeixinBandActivity weixin = Robolectric.buildActivity(WeixinBandActivity.class, band).setup().get();
		// Without the client, the bind button only toasts. Once the client is installed, the
		// button launches com.tencent.mm, finishes, and stores 801 as the pending id.
		weixin.findViewById(R.id.bandingView).performClick();
		assertEquals("请先安装微信客户端", Screens.nextToast());
		install("com.tencent.mm");
		weixin.findViewById(R.id.bandingView).performClick();
		assertEquals("com.tencent.mm", shadowOf(weixin).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(weixin.isFinishing());
		assertEquals(801, pendingId());

		// Clears the toasts, so nextToast below sees only what the resume produces.
		ShadowToast.reset();
		// Pause then resume acts as the return from the client. The resume posts FollowPost for
		// 801, marks row 1 bound and clears the id.
		controller.pause().resume();
		assertEquals("绑定成功", Screens.nextToast());
		assertEquals(801, StubServer.last("FollowPost").optInt("followId"));
		assertEquals("已绑定", label(screen, 1));
		assertEquals(0, pendingId());
	}

	@Test
	public void skippedYixinGuideOpensYixinDirectly() throws Exception {
		AttentionActivity screen = open().get();
		list(screen).performItemClick(null, 2, 2);
		Intent band = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.yixinbandactivity", band.getAction());
		// Checking select_all on the guide screen makes later clicks on row 2 skip the guide and
		// go straight to the client.
		YixinBandActivity yixin = Robolectric.buildActivity(YixinBandActivity.class, band).setup().get();
		((CheckBox) yixin.findViewById(R.id.select_all)).setChecked(true);

		list(screen).performItemClick(null, 2, 2);
		// Even with the guide skipped, the click first checks that the client is installed.
		assertEquals("请先安装易信客户端", Screens.nextToast());
		install("im.yixin");
		list(screen).performItemClick(null, 2, 2);
		assertEquals("im.yixin", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
		// 802 now waits in LocalPreference for the next resume.
		assertEquals(802, pendingId());
	}

	@Test
	public void aFailedFollowPostIsNotResentAndAFailedListCloses() {
		ActivityController<AttentionActivity> controller = open();
		// A failing post toasts, stores no pending id and leaves the label at 领币.
		StubServer.answers.put("FollowPost", "{\"respCode\": 2001, \"respDesc\": \"领取失败\"}");
		list(controller.get()).performItemClick(null, 3, 3);
		assertEquals("领取失败", Screens.nextToast());
		assertEquals(0, pendingId());
		assertEquals("领币", label(controller.get(), 3));
		// Counting requests before and after a resume shows the failed post is not sent again.
		int sent = StubServer.requests.size();
		controller.pause().resume();
		assertEquals(sent, StubServer.requests.size());

		// A failed FollowList makes a new screen finish. The wait is needed because the load is
		// answered later.
		StubServer.answers.put("FollowList", "{\"respCode\": 2001, \"respDesc\": \"服务繁忙\"}");
		final AttentionActivity failed = Robolectric.buildActivity(AttentionActivity.class).setup().get();
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return failed.isFinishing();
			}
		});
	}
}

/*
 * Tests ActListActivity, which lists activatable apps loaded through AppActivatableList. Opening
 * waits until items holds the two default rows. A row opens details, and its button either asks
 * for an install or launches the app and starts AppActService. A broadcast back from the service
 * removes the row. Paging failures are driven by calling ActListRefreshListener directly instead
 * of by a gesture.
 */
package com.ixdera.share.activity.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.ixdera.share.service.AppActService;
import com.unicom.vobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ActListActivityTest extends EarnScreenTest {

	private static ActListActivity open() {
		final ActListActivity screen = Robolectric.buildActivity(ActListActivity.class,
				new Intent("activity.vobao.actlistactivity")).setup().get();
		// items is read directly. Waiting on its size ensures the load was applied before rows are
		// drawn.
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen.items.size() == 2;
			}
		});
		return screen;
	}

	@Test
	public void activatedAppLeavesTheList() throws Exception {
		ActListActivity screen = open();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.beans_list_view)).getRefreshableView();
		// Position 1 is the first app row, because the header sits at position 0.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("天气通", ((TextView) row.findViewById(R.id.name_view)).getText().toString());
		assertEquals("激活可得30", ((TextView) row.findViewById(R.id.score_view)).getText().toString());
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals("activity.vobao.appdetailactivity", detail.getAction());
		assertEquals(41, detail.getIntExtra("appId", 0));

		// Before the package is installed, the button toasts and opens the details screen for the
		// same appId 41.
		row.findViewById(R.id.btn_view).performClick();
		assertEquals("请先下载安装\"天气通\"", Screens.nextToast());
		assertEquals(41, shadowOf(screen).getNextStartedActivity().getIntExtra("appId", 0));
		// Once installed, the same click launches the package and starts AppActService with
		// processType 1. Its key extra is echoed in the broadcast below.
		AttentionActivityTest.install("com.example.weather");
		row.findViewById(R.id.btn_view).performClick();
		assertEquals("com.example.weather", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AppActService.class.getName(), service.getComponent().getClassName());
		assertEquals(1, service.getIntExtra("processType", 0));

		// The service's verdict on the activation, as it broadcasts it.
		screen.sendBroadcast(new Intent("receiver.vobao.app", android.net.Uri.parse("package://"))
				.putExtra("resultCode", 7).putExtra("key", service.getStringExtra("key")));
		// The broadcast carries the service's key, and the row leaves the list, dropping items
		// from two to one.
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen.items.size() == 1;
			}
		});
		assertEquals("恭喜~激活成功！", Screens.nextToast());
	}

	@Test
	public void aFailedLaterPageKeepsTheRowsAndAFailedFirstPageCloses() {
		ActListActivity screen = open();
		// From here on, every AppActivatableList call fails.
		StubServer.answers.put("AppActivatableList", "{\"respCode\": 2001, \"respDesc\": \"服务繁忙\"}");
		// onRefresh(null) asks for the next page directly. The failure toasts but keeps both rows
		// and the screen.
		new ActListRefreshListener(screen).onRefresh(null);
		assertEquals("服务繁忙", Screens.nextToast());
		assertEquals(2, StubServer.last("AppActivatableList").optInt("pageNo"));
		assertFalse(screen.isFinishing());
		assertEquals(2, screen.items.size());
		// A second attempt still asks for pageNo 2, so a failed page does not advance the counter.
		new ActListRefreshListener(screen).onRefresh(null);
		assertEquals("服务繁忙", Screens.nextToast());
		assertEquals(2, StubServer.last("AppActivatableList").optInt("pageNo"));

		// With the failing answer still in place, a fresh screen fails its first page and
		// finishes. The wait is needed because the load is answered later.
		final ActListActivity failed = Robolectric.buildActivity(ActListActivity.class).setup().get();
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return failed.isFinishing();
			}
		});
	}
}

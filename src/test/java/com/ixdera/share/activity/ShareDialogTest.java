/*
 * Drives the share dialog against StubServer: entry from the order-success screen, each way
 * reaching its ShareSDK platform, the client checks for the two messaging ways, the SMS way, and
 * empty, failed or refused answers. open waits until the way list is shown, and choose clicks a
 * way by its name in the grid. Request bodies are read back with StubServer.last. Every test
 * starts with a stored session and the ShareManager singleton cleared.
 */
package com.ixdera.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.api2.model.ShareType;
import com.ixdera.share.activity.common.SuccessActivity;
import com.ixdera.share.sharesdk.ShareManager;
import com.unicom.vobao.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

	@Before
	public void server() throws Exception {
		Screens.startServer();
		Screens.storeSession();
		forgetShareManager();
	}

	@After
	public void reset() throws Exception {
		Screens.reset();
		forgetShareManager();
	}

	/** ShareManager keeps its first screen for the process: a new test is a new process. */
	public static void forgetShareManager() throws Exception {
		// The static field is found by its name, instance, through reflection. If that field is
		// renamed, every test here fails with NoSuchFieldException.
		Field instance = ShareManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void successPageSharesToQZoneAndRecordsTheScore() throws Exception {
		// objId, objName, source and score are passed on to the dialog and reappear in the
		// ShareWayList and ShareRecordPost bodies asserted below.
		Intent order = new Intent("activity.vobao.successactivity");
		order.putExtra("objId", 12);
		order.putExtra("objName", "10元100M流量包");
		order.putExtra("imgPath", "http://m.vobao.example/flow12.png");
		order.putExtra("url", "");
		order.putExtra("result", "恭喜订购提交成功！");
		order.putExtra("source", 205);
		order.putExtra("score", 30);
		order.putExtra("friendSource", 601);
		SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class, order).setup().get();
		success.findViewById(R.id.share_view).performClick();
		Intent share = Screens.nextStarted(success);
		assertEquals("activity.vobao.sharedialogactivity", share.getAction());

		ShareDialogActivity dialog = open(share);
		// The way list request carries the source code 205 and object id 12 taken from the success
		// screen's intent.
		assertEquals(205, StubServer.last("ShareWayList").getInt("sourceCode"));
		assertEquals(12, StubServer.last("ShareWayList").getInt("objId"));
		// The dialog shows 10, not the 30 carried in the intent.
		assertEquals("10", text(dialog, R.id.score_view));
		assertEquals(8, grid(dialog).getCount());
		assertEquals("QQ空间", ((ShareType) grid(dialog).getItemAtPosition(0)).getName());

		// Choosing a way posts ShareRecordPost, and the success toast appears only once the server
		// answers it.
		choose(dialog, "QQ空间");
		awaitToast("分享成功，获得10闪币");
		JSONObject record = StubServer.last("ShareRecordPost");
		assertEquals(12, record.getInt("objId"));
		assertEquals("10元100M流量包", record.getString("objName"));
		assertEquals(205, record.getInt("sourceCode"));
		assertEquals(31, record.getInt("shareConfigId"));
		assertEquals(10, record.getInt("shareTypeId"));
		// type is the platform code sent with the record: 10 here, and 1, 6, 5, 9 and 3 for the
		// other ways in these tests.
		assertEquals(10, record.getInt("type"));
		// isValid on the platform shows the share went through that ShareSDK platform.
		assertTrue(ShareSDK.getPlatform(dialog, QZone.NAME).isValid());
		assertTrue(dialog.isFinishing());
		// The dialog closes with RESULT_OK, so the screen that opened it can tell a share
		// happened.
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
	}

	@Test
	public void eachWayReachesItsPlatformAndWeixinAndQqNeedTheirClients() throws Exception {
		// share opens a fresh dialog for each way, so every choice starts from a newly loaded
		// list.
		share("新浪微博");
		assertEquals(1, StubServer.last("ShareRecordPost").getInt("type"));
		assertTrue(ShareSDK.getPlatform(dialog, SinaWeibo.NAME).isValid());
		share("人人网");
		assertEquals(6, StubServer.last("ShareRecordPost").getInt("type"));
		assertTrue(ShareSDK.getPlatform(dialog, Renren.NAME).isValid());

		// Only the new dialog's ShareWayList may be added below; the two refused choices must send
		// nothing.
		int sent = StubServer.requests.size();
		open(null);
		choose(dialog, "微信好友");
		awaitToast("尚未安装微信客户端，无法分享");
		// Clearing the first refusal means the next wait sees only the second one.
		ShadowToast.reset();
		// Version 4.5 of this client is refused while 4.6.1 is accepted below, so the check looks
		// at the version, not just at the package.
		install("com.tencent.mobileqq", "4.5");
		choose(dialog, "QQ好友");
		awaitToast("尚未安装QQ客户端，无法分享");
		assertEquals(sent + 1, StubServer.requests.size());
		// A refused way leaves the dialog open for another choice.
		assertFalse(dialog.isFinishing());

		install("com.tencent.mm", "6.0");
		share("微信好友");
		assertEquals(5, StubServer.last("ShareRecordPost").getInt("type"));
		install("com.tencent.mobileqq", "4.6.1");
		share("QQ好友");
		assertEquals(9, StubServer.last("ShareRecordPost").getInt("type"));
		assertTrue(ShareSDK.getPlatform(dialog, QQ.NAME).isValid());
		assertTrue(ShareSDK.getPlatform(dialog, Wechat.NAME).isValid());
	}

	@Test
	public void smsOpensTheMessageAppAndRecordsTheShare() throws Exception {
		open(null);
		choose(dialog, "短信");
		// The wait toast is read without polling, since the click shows it before anything is
		// sent.
		assertEquals("请稍候...", ShadowToast.getTextOfLatestToast());
		Intent sms = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals("下载应用领闪币，流量免费换 http://m.vobao.example/s/37", sms.getStringExtra("sms_body"));
		// The record is posted only after the message app has been opened.
		awaitToast("分享成功，获得10闪币");
		assertEquals(3, StubServer.last("ShareRecordPost").getInt("type"));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void noWaysOrAFailedListOrRecordAreReported() {
		// An empty way list makes the dialog toast and finish by itself.
		StubServer.answers.put("ShareWayList", "{\"data\": {\"score\": 0, \"shareTypeList\": []}}");
		ShareDialogActivity empty = Robolectric.buildActivity(ShareDialogActivity.class).setup().get();
		awaitToast("暂无分享，请迟些再试~");
		assertTrue(empty.isFinishing());
		ShadowToast.reset();
		// A failed list shows the dialog's own text rather than respDesc, and the dialog still
		// finishes.
		StubServer.answers.put("ShareWayList", "{\"respCode\": 1, \"respDesc\": \"系统繁忙\"}");
		ShareDialogActivity failed = Robolectric.buildActivity(ShareDialogActivity.class).setup().get();
		awaitToast("抱歉，读取失败，请重试");
		assertTrue(failed.isFinishing());
		ShadowToast.reset();

		// Two ways: QQ空间, which shares normally, and shareTypeId 11, which the dialog refuses at
		// once without any request.
		StubServer.answers.put("ShareWayList", "{\"data\": {\"score\": 0, \"shareTypeList\": "
				+ "[{\"id\": 1, \"shareTypeId\": 10, \"shareTypeName\": \"QQ空间\", \"shareTypeIcon\": \"\","
				+ " \"title\": \"t\", \"content\": \"c\", \"url\": \"\", \"iconPath\": \"\"},"
				+ " {\"id\": 2, \"shareTypeId\": 11, \"shareTypeName\": \"易信\", \"shareTypeIcon\": \"\","
				+ " \"title\": \"t\", \"content\": \"c\", \"url\": \"\", \"iconPath\": \"\"}]}}");
		// A refused record shows the server's respDesc and keeps the dialog open, unlike a failed
		// list.
		StubServer.answers.put("ShareRecordPost", "{\"respCode\": 2001, \"respDesc\": \"今日分享次数已用完\"}");
		open(null);
		// A score of 0 hides the score row.
		assertEquals(View.GONE, dialog.findViewById(R.id.share_score_layout).getVisibility());
		choose(dialog, "易信");
		assertEquals("抱歉，请换个方式分享吧", ShadowToast.getTextOfLatestToast());
		choose(dialog, "QQ空间");
		awaitToast("今日分享次数已用完");
		assertFalse(dialog.isFinishing());
		dialog.findViewById(R.id.cancel_btn).performClick();
		assertTrue(dialog.isFinishing());
	}

	/**
	 * Holds the dialog opened last; choose, install and the assertions in the tests act on it.
	 */
	private ShareDialogActivity dialog;

	/** Opens the dialog (with the intent, or a plain one) and waits for its share ways. */
	private ShareDialogActivity open(Intent intent) {
		if (intent == null) {
			intent = new Intent("activity.vobao.sharedialogactivity");
		}
		final ShareDialogActivity opened = Robolectric.buildActivity(ShareDialogActivity.class, intent).setup().get();
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The visible way layout is the test's sign that the list answer has been applied.
				return opened.findViewById(R.id.share_way_layout).getVisibility() == View.VISIBLE;
			}
		});
		dialog = opened;
		return opened;
	}

	/** Shares the way in a new dialog and waits for the server's answer to its record. */
	private void share(String way) {
		// The previous share left a toast with the same text, so without this reset awaitToast
		// would return at once.
		ShadowToast.reset();
		open(null);
		choose(dialog, way);
		awaitToast("分享成功，获得10闪币");
	}

	/** Waits until the latest toast shows this text. */
	static void awaitToast(final String text) {
		Screens.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void choose(ShareDialogActivity dialog, String way) {
		GridView grid = grid(dialog);
		for (int i = 0; i < grid.getCount(); i++) {
			if (way.equals(((ShareType) grid.getItemAtPosition(i)).getName())) {
				// With a null view, the grid's item listener runs with position and id both set to
				// i.
				grid.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no share way " + way);
	}

	private void install(String packageName, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = version;
		// Installs into the dialog's package manager, which is where the dialog's client checks
		// look.
		shadowOf(dialog.getPackageManager()).installPackage(info);
	}

	private static GridView grid(Activity screen) {
		return (GridView) screen.findViewById(R.id.shareWaylist);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}

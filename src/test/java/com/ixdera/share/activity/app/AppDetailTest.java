/*
 * Tests the app detail screen against StubServer. It covers loading AppDetail by the appId extra
 * and showing its fields and pictures, the download, install, open and activation cycle, an
 * installed app with no launcher, and missing or refused apps. installPackage and runFor play the
 * system's part: a package with a launcher activity, and the trial service started while the
 * package is listed as running. The waiting and text helpers come from AppListTest.
 */
package com.ixdera.share.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.share.service.AppActService;
import com.ixdera.util.StorageUtils;
import com.unicom.vobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.Collections;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {

	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
		// Stats are registered for the exact string StorageUtils returns, trailing slash included,
		// because StatFs is built from that same string.
		ShadowStatFs.registerStats(StorageUtils.getStoragePath(RuntimeEnvironment.getApplication()), 1000, 1000, 1000);
	}

	@After
	public void reset() {
		Screens.reset();
	}

	@Test
	public void detailShowsTheAppItsPicturesAndScore() throws Exception {
		AppDetailActivity screen = open(901);
		// The detail request carries the appId taken from the intent extra.
		assertEquals(901, StubServer.last("AppDetail").optInt("id"));
		String shown = AppListTest.texts(screen.findViewById(R.id.app_detail_layout));
		assertTrue(shown, shown.contains("笔记本|沃宝工作室|1.3万|1.0|0.00M|2026-12-01|安装激活得50|笔记本：随手记下每一件事。|"));
		assertEquals("立即下载", text(screen, R.id.app_down_txt));

		ViewGroup pictures = (ViewGroup) screen.findViewById(R.id.pic_slide_layout);
		assertEquals(2, pictures.getChildCount());
		// the thumbnail the server serves for notes-2.png is 64 pixels wide
		ImageView thumbnail = (ImageView) pictures.getChildAt(1);
		// A width of 64 tells the served thumbnail apart from whatever the view showed before it
		// loaded.
		Screens.idleUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 64);
		pictures.getChildAt(1).performClick();
		Intent viewer = Screens.nextStarted(screen);
		assertEquals("activity.vobao.picactivity", viewer.getAction());
		// start() yields the server's base address here. The viewer gets both full picture
		// addresses joined by a comma, and index 1 for the clicked picture.
		assertEquals(StubServer.start() + "/files/notes-1.png," + StubServer.start() + "/files/notes-2.png",
				viewer.getStringExtra("pics"));
		assertEquals(1, viewer.getIntExtra("index", -1));
	}

	@Test
	public void detailDownloadsInstallsOpensAndScoresTheApp() {
		final AppDetailActivity screen = open(901);
		// The first click downloads the APK and then hands it to the installer.
		screen.findViewById(R.id.app_progress).performClick();
		Intent install = Screens.nextStarted(screen);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Once the download ends, the button offers install and the bar stands at 100.
		AppListTest.awaitText(() -> (TextView) screen.findViewById(R.id.app_down_txt), "安装");
		assertEquals(100, ((ProgressBar) screen.findViewById(R.id.app_progress)).getProgress());

		// the system installs the package and tells of it
		installPackage("com.vobao.demo.notes");
		// The package-added broadcast for this package is what moves the button on to its next
		// label.
		screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.vobao.demo.notes")));
		AppListTest.awaitText(() -> (TextView) screen.findViewById(R.id.app_down_txt), "激活");

		screen.findViewById(R.id.app_progress).performClick();
		// The click launches the app and also starts AppActService for the trial.
		assertEquals("com.vobao.demo.notes", Screens.nextStarted(screen).getComponent().getPackageName());
		Intent trial = shadowOf(screen).getNextStartedService();
		assertEquals(AppActService.class.getName(), trial.getComponent().getClassName());

		// the app runs its ten seconds, the service reports it and the screen shows the result
		runFor(trial, "com.vobao.demo.notes", 11);
		assertEquals("恭喜~激活成功！", Screens.nextToast());
		assertEquals(10, StubServer.last("AppProcess").optInt("runTime"));
		assertEquals(901, StubServer.last("AppProcess").optInt("appId"));
		// After activation the button offers run, and the score row shows the activated text.
		assertEquals("运行", text(screen, R.id.app_down_txt));
		assertEquals("已激活", text(screen, R.id.score_view));

		screen.findViewById(R.id.app_progress).performClick();
		assertEquals("com.vobao.demo.notes", Screens.nextStarted(screen).getComponent().getPackageName());
	}

	@Test
	public void anInstalledAppWithNoLaunchScreenDoesNotRun() throws Exception {
		// Only the status field of the detail answer changes. The package is installed with no
		// launcher activity, so a click only toasts.
		StubServer.answers.put("AppDetail", AppListTest.data("AppDetail").replace("\"status\": 1", "\"status\": 7"));
		PackageInfo info = new PackageInfo();
		info.packageName = "com.vobao.demo.notes";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		AppDetailActivity screen = open(901);
		assertEquals("运行", text(screen, R.id.app_down_txt));
		screen.findViewById(R.id.app_progress).performClick();
		assertEquals("该应用无法运行", Screens.nextToast());
	}

	@Test
	public void missingOrRefusedAppClosesTheDetail() {
		// Without an appId extra the screen toasts and finishes.
		AppDetailActivity screen = Robolectric.buildActivity(AppDetailActivity.class,
				new Intent("activity.vobao.appdetailactivity")).setup().get();
		assertEquals("抱歉~应用不存在", Screens.nextToast());
		assertTrue(screen.isFinishing());

		// A refused detail shows respDesc and closes the screen.
		StubServer.answers.put("AppDetail", "{\"respCode\": 3001, \"respDesc\": \"应用已下架\"}");
		screen = Robolectric.buildActivity(AppDetailActivity.class,
				new Intent("activity.vobao.appdetailactivity").putExtra("appId", 907)).setup().get();
		assertEquals("应用已下架", Screens.nextToast());
		assertTrue(screen.isFinishing());
	}

	static AppDetailActivity open(int appId) {
		final AppDetailActivity screen = Robolectric.buildActivity(AppDetailActivity.class,
				new Intent("activity.vobao.appdetailactivity").putExtra("appId", appId)).setup().get();
		// The visible detail layout is the sign the answer has been shown.
		AppListTest.await(() -> screen.findViewById(R.id.app_detail_layout).getVisibility() == View.VISIBLE);
		return screen;
	}

	static String text(AppDetailActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Starts the trial service as the system would and lets the app run that many seconds. */
	static void runFor(Intent trial, String pkg, int seconds) {
		// The package is listed as a running process while the looper clock moves forward.
		ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo();
		running.processName = pkg;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(running));
		// The service is created and then given a start command with startId 1, as the system
		// would do.
		Robolectric.buildService(AppActService.class, trial).create().startCommand(0, 1);
		// Only the main looper's clock advances, so the seconds pass without any real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** A package on the device with a launcher screen. */
	static void installPackage(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).installPackage(info);
		// A MAIN/LAUNCHER filter on an activity of the package is what lets the screen launch it.
		// The no-launcher test shows the click failing without one.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}
}

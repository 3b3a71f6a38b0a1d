/*
 * Tests downloads started from the first page of the app list. The APK is stored under the storage
 * path in LLFB/apk, named after the app, and the installer gets a view intent for it. A stopped
 * download keeps its partial file and resumes, a body sent without a length is still kept whole,
 * and a failed download toasts and leaves no file. The full APK is 3343 bytes, and StubServer.held
 * pauses the transfer.
 */
package com.ixdera.share.activity.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.ixdera.Screens;
import com.ixdera.util.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {

	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
		// the device has free space where the app stores its downloads
		ShadowStatFs.registerStats(StorageUtils.getStoragePath(RuntimeEnvironment.getApplication()), 1000, 1000, 1000);
	}

	@After
	public void reset() {
		Screens.reset();
	}

	@Test
	public void rowDownloadFetchesTheApkAndStartsTheInstaller() {
		AppActivity screen = AppListTest.open(1);
		final ListView list = AppListTest.rows((AppListFragment) screen.pages.get(0), 2);
		AppListTest.button(list, 0).performClick();

		Intent install = Screens.nextStarted(screen);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file name is the app's name plus .apk, under the LLFB/apk folder.
		assertTrue(install.getData().getPath().endsWith("/LLFB/apk/笔记本.apk"));
		assertEquals(3343, new File(install.getData().getPath()).length());
		AppListTest.awaitText(() -> AppListTest.button(list, 0), "安装");

		// Once the download is complete, a click reopens the same file instead of downloading
		// again.
		AppListTest.button(list, 0).performClick();
		assertEquals(install.getData(), Screens.nextStarted(screen).getData());
	}

	@Test
	public void stoppedDownloadKeepsItsPartAndContinuesFromThere() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		// With held set, the transfer stops partway until release counts down, so the button sits
		// at a percentage.
		StubServer.held = release;
		AppActivity screen = AppListTest.open(1);
		final ListView list = AppListTest.rows((AppListFragment) screen.pages.get(0), 2);
		AppListTest.button(list, 0).performClick();
		AppListTest.await(() -> AppListTest.button(list, 0).getText().toString().endsWith("%"));

		// A second click asks to stop, and the label shows stopping until the held transfer ends.
		AppListTest.button(list, 0).performClick();
		assertEquals("停止中", AppListTest.button(list, 0).getText().toString());
		release.countDown();
		AppListTest.awaitText(() -> AppListTest.button(list, 0), "继续");
		File part = new File(StorageUtils.getStoragePath(screen) + "LLFB/apk/笔记本.apk");
		long kept = part.length();
		// The partial file is kept, larger than zero and smaller than the full 3343 bytes.
		assertTrue(kept > 0 && kept < 3343);

		// the stand-in sends the rest from there (206), so the whole file is the apk again
		AppListTest.button(list, 0).performClick();
		// Resuming completes into the same path the partial file used.
		assertEquals(part.getPath(), Screens.nextStarted(screen).getData().getPath());
		byte[] apk = Files.readAllBytes(new File(StubServer.DIR, "files/notes.apk").toPath());
		assertArrayEquals(apk, Files.readAllBytes(part.toPath()));
	}

	@Test
	public void apkSentWithoutItsLengthIsKeptAndInstalled() throws Exception {
		// ?unsized on the APK link in the list answer makes the server send the file without its
		// length.
		StubServer.answers.put("AppList", AppListTest.data("AppList").replace("notes.apk\"", "notes.apk?unsized\""));
		AppActivity screen = AppListTest.open(1);
		AppListTest.button(AppListTest.rows((AppListFragment) screen.pages.get(0), 2), 0).performClick();
		assertEquals(3343, new File(Screens.nextStarted(screen).getData().getPath()).length());
	}

	@Test
	public void failedDownloadToastsAndOffersTheDownloadAgain() {
		// App 903 is one whose download fails.
		StubServer.answers.put("AppList", AppListTest.appList(1, 1, AppListTest.app(903, "记账本", 1)));
		AppActivity screen = AppListTest.open(1);
		final ListView list = AppListTest.rows((AppListFragment) screen.pages.get(0), 1);
		AppListTest.button(list, 0).performClick();
		assertEquals("\"记账本\"下载失败", Screens.nextToast());
		AppListTest.awaitText(() -> AppListTest.button(list, 0), "下载");
		// The failed download leaves no file behind.
		assertFalse(new File(StorageUtils.getStoragePath(screen) + "LLFB/apk/记账本.apk").exists());
	}
}

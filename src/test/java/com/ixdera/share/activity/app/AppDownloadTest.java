package com.ixdera.share.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.ixdera.Screens;
import com.ixdera.util.StorageUtils2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {

	@Before
	public void server() {
		Screens.startServer();
		Screens.storeSession();
		// the device has free space where the app stores its downloads
		ShadowStatFs.registerStats(StorageUtils2.getStoragePath(RuntimeEnvironment.getApplication()), 1000, 1000, 1000);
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
		assertTrue(install.getData().getPath().endsWith("/LLFB/apk/笔记本.apk"));
		assertEquals(3343, new File(install.getData().getPath()).length());
		AppListTest.awaitText(() -> AppListTest.button(list, 0), "安装");

		AppListTest.button(list, 0).performClick();
		assertEquals(install.getData(), Screens.nextStarted(screen).getData());
	}

	@Test
	public void stoppedDownloadKeepsItsPartAndContinuesFromThere() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		List<String> ranges = new CopyOnWriteArrayList<String>();
		HttpServer files = heldFiles(release, ranges);
		try {
			StubServer.answers.put("AppList", AppListTest.data("AppList").replace("${server}/files/",
					"http://127.0.0.1:" + files.getAddress().getPort() + "/files/"));
			AppActivity screen = AppListTest.open(1);
			final ListView list = AppListTest.rows((AppListFragment) screen.pages.get(0), 2);
			AppListTest.button(list, 0).performClick();
			AppListTest.await(() -> AppListTest.button(list, 0).getText().toString().endsWith("%"));

			AppListTest.button(list, 0).performClick();
			assertEquals("停止中", AppListTest.button(list, 0).getText().toString());
			release.countDown();
			AppListTest.awaitText(() -> AppListTest.button(list, 0), "继续");
			File part = new File(StorageUtils2.getStoragePath(screen) + "LLFB/apk/笔记本.apk");
			long kept = part.length();
			assertTrue(kept > 0 && kept < 3343);

			AppListTest.button(list, 0).performClick();
			Intent install = Screens.nextStarted(screen);
			assertEquals(part.getPath(), install.getData().getPath());
			assertEquals(3343, part.length());
			assertEquals("bytes=" + kept + "-3342", ranges.get(ranges.size() - 1));
		} finally {
			files.stop(0);
		}
	}

	@Test
	public void failedDownloadToastsAndOffersTheDownloadAgain() {
		StubServer.answers.put("AppList", AppListTest.appList(1, 1, AppListTest.app(903, "记账本", 1)));
		AppActivity screen = AppListTest.open(1);
		final ListView list = AppListTest.rows((AppListFragment) screen.pages.get(0), 1);
		AppListTest.button(list, 0).performClick();
		assertEquals("\"记账本\"下载失败", Screens.nextToast());
		AppListTest.awaitText(() -> AppListTest.button(list, 0), "下载");
		assertFalse(new File(StorageUtils2.getStoragePath(screen) + "LLFB/apk/记账本.apk").exists());
	}

	/**
	 * Serves stubs/server/files like the stand-in server, honouring a Range, but holds back the
	 * second half of a whole file until release, so that a download can be stopped midway.
	 */
	private static HttpServer heldFiles(final CountDownLatch release, final List<String> ranges) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/files/", exchange -> {
			byte[] file = Files.readAllBytes(new File(StubServer.DIR, exchange.getRequestURI().getPath()).toPath());
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
			exchange.sendResponseHeaders(200, file.length - from);
			OutputStream out = exchange.getResponseBody();
			int half = from == 0 ? file.length / 2 : from;
			out.write(file, from, half - from);
			out.flush();
			try {
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			out.write(file, half, file.length - half);
			out.close();
		});
		server.start();
		return server;
	}
}

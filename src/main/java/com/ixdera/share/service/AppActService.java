/*
 * Times apps the user launches and reports each run to the server. Every start Intent becomes an
 * AppTask, keyed so that a second start with the same key is ignored while one is pending. Each
 * task polls once a second on the service's Handler and counts seconds while the package's process
 * is listed. When the count reaches times or the process is gone, the task posts AppProcess,
 * broadcasts any evaluation it gets back and removes itself, and the service stops when no tasks
 * remain.
 */
package com.ixdera.share.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.ixdera.api2.ProcessInfoHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.ApiError;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.util.Logger;
import com.ixdera.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用体验（激活、签到）计分服务。
 * 被启动的应用每秒查一次是否还在运行，运行满times秒或已退出时，把运行时长报给服务器（"AppProcess"），
 * 服务器的评测结果以广播"receiver.vobao.app"（resultCode 7）交给BigBangReceiver。
 */
public class AppActService extends Service {

	/**
	 * Created in onCreate on the main thread; every AppTask poll runs on it, as does
	 * onStartCommand, so tasks is only touched from that thread.
	 */
	private Handler handler;
	// key -> 正在计时的应用，同一应用只计一次
	private Map tasks = new HashMap();

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			AppTask task = new AppTask(intent);
			// A duplicate key keeps the task already running and its count; the new Intent's
			// values are dropped.
			if (!tasks.containsKey(task.key)) {
				tasks.put(task.key, task);
				handler.postDelayed(task, 1000);
			}
		}
		// If the process is killed, the service is not recreated, so pending timings are lost.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels every pending poll so no task keeps counting after the service is gone.
		handler.removeCallbacksAndMessages(null);
		tasks.clear();
	}

	/**
	 * 应用的进程是否在运行
	 */
	private boolean isRunning(String pkg) {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				// Matched by process name, which equals the package name for an app's main
				// process; other named processes of the same app don't count.
				if (pkg.equals(info.processName)) {
					return true;
				}
			}
		}
		return false;
	}

	private void finishTask(AppTask task) {
		tasks.remove(task.key);
		// Stops only when the last pending task finishes, so a task started in the meantime keeps
		// the service alive.
		if (tasks.isEmpty()) {
			stopSelf();
		}
	}

	/**
	 * 评测结果发给BigBangReceiver（resultCode 7）
	 */
	private void sendResult(AppTask task, ApiError error) {
		Intent intent = new Intent("receiver.vobao.app");
		// A broadcast with package data only matches receivers whose filter declares that scheme.
		intent.setData(Uri.parse("package://"));
		intent.putExtra("resultCode", 7);
		intent.putExtra("key", task.key);
		intent.putExtra("score", error.getScore());
		intent.putExtra("processName", error.getProcessName());
		intent.putExtra("processTime", error.getProcessTime());
		intent.putExtra("status", error.getStatus());
		intent.putExtra("runTime", error.getRunTime());
		intent.putExtra("from", task.from);
		intent.putExtra("optName", task.optName);
		sendBroadcast(intent);
	}

	/**
	 * 一个应用的计时与上报
	 */
	class AppTask implements Runnable, ResponseListener {
		final String pkg;
		final int appId;
		final int times; // 需要运行的秒数
		final String appName;
		final String optName;
		final int groomType;
		final int processType; // 1 激活, 2 签到
		final String key;
		final int from;
		int runTime = 0; // 已运行的秒数

		AppTask(Intent intent) {
			pkg = intent.getStringExtra("pkg");
			appId = intent.getIntExtra("appId", 0);
			times = intent.getIntExtra("times", 0);
			appName = intent.getStringExtra("appName");
			optName = intent.getStringExtra("optName");
			groomType = intent.getIntExtra("groomType", 0);
			processType = intent.getIntExtra("processType", 0);
			key = intent.getStringExtra("key");
			from = intent.getIntExtra("from", 0);
		}

		@Override
		public void run() {
			// With times 30, runTime climbs while the app runs and the 30th running tick reports
			// 30; if the app exits after 12 ticks, the next tick finds it gone and reports 12.
			// With times 0, the first running tick reports 1.
			if (isRunning(pkg)) {
				runTime++;
				if (runTime < times) {
					handler.postDelayed(this, 1000);
					return;
				}
			}
			Logger.logDebug("AppActService", appName + "运行了" + runTime + "秒");
			// Built on BaseActivity.currentActivity, since a service has no activity of its own;
			// processType serves as the request id.
			ProcessInfoHandler request = new ProcessInfoHandler(BaseActivity.currentActivity, processType, this);
			// 后台上报，出错时不关闭当前页面
			request.setFinishOnError(false);
			Map params = new HashMap();
			params.put("appId", appId);
			params.put("processType", processType);
			params.put("groomType", groomType);
			params.put("runTime", runTime);
			request.request("AppProcess", 0, params);
		}

		@Override
		public void onSuccess(int reqId, ApiResult result) {
			ApiError error = (ApiError) result.getData();
			if (error != null) {
				sendResult(this, error);
			}
			// The task is removed whether or not an evaluation came back, so the same key can be
			// timed again.
			finishTask(this);
		}

		@Override
		public void onFailure(int reqId, int code, String desc) {
			// A failure also ends the task, and no broadcast is sent.
			ToastUtils.showShortToast(AppActService.this, desc);
			finishTask(this);
		}
	}
}

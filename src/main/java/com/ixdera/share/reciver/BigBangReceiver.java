package com.ixdera.share.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ixdera.api2.model.ApiError;
import com.ixdera.util.Logger;

public class BigBangReceiver extends BroadcastReceiver {

	private Context context;
	private BigBangCallback listener;

	public BigBangReceiver(Context context, BigBangCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("receiver.vobao.app");
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");

		// 不收别的应用发来的广播（系统的安装广播照收）
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}
	}

	public void unregister() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals("receiver.vobao.app")) {
					String key = intent.getStringExtra("key");
					int position = intent.getIntExtra("position", 0);
					int progress = intent.getIntExtra("progress", 0);
					switch (intent.getIntExtra("resultCode", 0)) {
					case 1:
						listener.onResult(1, key, position, progress);
						break;
					case 2:
						listener.onResult(2, key, position, progress);
						break;
					case 3:
						listener.onResult(3, key, position, progress);
						break;
					case 4:
						listener.onResult(4, key, position, progress);
						break;
					case 6:
						listener.onResult(6, key, position, progress);
						break;
					case 7:
						Logger.logError("log", "激活签到成功");
						String eResult = intent.getStringExtra("key");
						ApiError apiError = new ApiError();
						apiError.setScore(intent.getIntExtra("score", 0));
						apiError.setProcessName(intent.getStringExtra("processName"));
						apiError.setProcessTime(intent.getIntExtra("processTime", 0));
						apiError.setStatus(intent.getIntExtra("status", 0));
						apiError.setFrom(intent.getIntExtra("from", 0));
						apiError.setRunTime(intent.getIntExtra("runTime", 0));
						String optName = intent.getStringExtra("optName");
						listener.onSignInResult(7, eResult, apiError, optName);
						break;
					default:
						break;
					}
				}
				if (action.equals("android.intent.action.PACKAGE_ADDED")) {
					String packageName = intent.getDataString();
					listener.onResult(5, packageName, 0, 0);
				}

			}
		}
	}

	/**
	 * Broadcasts a result or progress update to registered BigBangReceivers.
	 */
	public static void sendProgress(Context context, String packageName, int type, String ekey, int position, int progress) {
		Intent intent = new Intent();
		intent.putExtra("progress", progress);
		intent.putExtra("position", position);
		intent.putExtra("key", ekey);
		intent.putExtra("resultCode", type);
		intent.setData(Uri.parse("package://"));
		intent.setAction("receiver.vobao.app");
		context.sendBroadcast(intent);
	}

	public interface BigBangCallback {
		public void onResult(int resultCode, String eKey, int position, int progress);

		public void onSignInResult(int resultCode, String eKey, ApiError apiError, String optName);
	}

}

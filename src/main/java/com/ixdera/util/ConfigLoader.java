/*
 * Asks the server for the latest app version and either opens the upgrade dialog or reports the
 * outcome to the caller's listener. The shared instance carries only the context of the last
 * getInstance call; each checkUpdate captures that context in a new listener, so the response is
 * handled with the context that was current when the request was made.
 */
package com.ixdera.util;

import android.content.Context;

import com.ixdera.api2.AppVersionRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.AppVersion;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.view.UpgradeDialog;

/**
 * 版本检测：向服务器取最新版本，比当前版本新时弹出升级对话框
 */
public class ConfigLoader {
	private static ConfigLoader instance;
	private Context context;

	private ConfigLoader() {
	}

	/**
	 * Each call rebinds the shared instance to the caller's context, which the upgrade dialog
	 * needs to be an activity.
	 */
	public static ConfigLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigLoader();
		}
		instance.context = context;
		return instance;
	}

	/**
	 * 检测新版本。listener收到onUpgradeFinished：1 升级对话框关闭（非强制升级），2 已是最新版本，
	 * 3 检测失败；可以为null。
	 *
	 * @param desResId
	 *            请求时加载框的文字，0不显示加载框
	 * @param finishOnError
	 *            网络出错时是否结束当前Activity
	 * @param checkLogin
	 *            是否只在已登录时检测
	 */
	public void checkUpdate(int desResId, UpgradeDialog.OnUpgradeListener listener,
			boolean finishOnError, boolean checkLogin) {
		AppVersionRequest request = new AppVersionRequest(context, 0,
				new VersionCheckListener(context, listener));
		// 版本检测本身不再触发强制升级检测
		request.setAutoUpgrade(false);
		request.setFinishOnError(finishOnError);
		request.setCheckLogin(checkLogin);
		request.request("AppVersion", desResId, null);
	}

	private static class VersionCheckListener implements ResponseListener {
		private final Context context;
		private final UpgradeDialog.OnUpgradeListener listener;

		VersionCheckListener(Context context,
				UpgradeDialog.OnUpgradeListener listener) {
			this.context = context;
			this.listener = listener;
		}

		@Override
		public void onSuccess(int reqId, ApiResult result) {
			AppVersion version = (AppVersion) result.getData();
			if (version != null
					&& version.getVersionCode() > DensityUtil.getVersionCode(context)) {
				new UpgradeDialog(context, version, listener).show();
			} else if (listener != null) {
				listener.onUpgradeFinished(2);
			}
		}

		@Override
		public void onFailure(int reqId, int code, String desc) {
			if (listener != null) {
				listener.onUpgradeFinished(3);
			}
		}
	}
}

/*
 * Downloads an APK into "LLFB/apk/" under the storage path and reports each stage by broadcasting
 * through BigBangReceiver. It sends code 1 with progress, code 2 after handing the file to the
 * installer, and code 3 on failure. DownloadTask.run drives these callbacks from a pool worker
 * thread.
 */
package com.ixdera.download;

import android.content.Context;

import com.ixdera.util.DensityUtil;
import com.ixdera.util.Logger;
import com.ixdera.util.StorageUtils;
import com.ixdera.share.reciver.BigBangReceiver;

public class ApkDownloadTask extends DownloadTask {

	private String apkName;

	public ApkDownloadTask(Context context,String fileName, String url,int progress, String id) {
		// The folder is the storage root plus "LLFB/apk/", so the saved file is that folder plus
		// fileName.
		super(context, fileName, StorageUtils.getStoragePath(context)
				+ "LLFB/apk/", url, progress, id);
		this.apkName = fileName;
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void onProgress(String id, int progress) {
		
		// getProgress() is the value held on the task, which starts from the constructor argument
		// and is changed by updateProgress. progress is the newly computed percentage.
		BigBangReceiver.sendProgress(context,
				"receiver.vobao.app", 1,
				id, getProgress(), progress);
	}

	@Override
	public void onSuccess(String id) {
		Logger.logError("log","下载成功");
		// Installation is started before the success broadcast, so listeners get code 2 only after
		// installApk returns.
		DensityUtil.installApk(context,"LLFB/apk/"+apkName);
		BigBangReceiver.sendProgress(context,
				"receiver.vobao.app", 2,
				id, getProgress(), 0);
	}

	@Override
	public void onFailure(String id) {
		Logger.logError("log","下载失败");
		BigBangReceiver.sendProgress(context,
				"receiver.vobao.app", 3, id,
				getProgress(), 0);
	}

}

/*
 * Performs the same stop as StopDownloadByKeyClickListener, but reads the key from the activity's
 * app info at click time and changes the button text before removing the task.
 */
package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.download.DownloadManager;

class StopDownloadClickListener implements View.OnClickListener {

    final AppDetailActivity activity;

    StopDownloadClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setButtonText("正在停止");
        DownloadManager.getInstance(activity.context).removeTask(activity.appInfo.getAppKey(), true, false);
    }
}

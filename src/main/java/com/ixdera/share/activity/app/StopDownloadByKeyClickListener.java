/*
 * Removes the download task for the app key given at construction from the shared DownloadManager,
 * passing the flags true and false. Afterwards it sets the activity's button to a stopping label.
 */
package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.download.DownloadManager;

class StopDownloadByKeyClickListener implements View.OnClickListener {

    final AppDetailActivity activity;
    private final String appKey;

    StopDownloadByKeyClickListener(AppDetailActivity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;
    }

    @Override
    public void onClick(View v) {
        DownloadManager.getInstance(activity.context).removeTask(appKey, true, false);
        activity.setButtonText("正在停止");
    }
}

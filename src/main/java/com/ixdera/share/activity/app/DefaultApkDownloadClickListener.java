/*
 * Installs the APK for the activity's current app from LLFB/apk/<app name>.apk. The name is read
 * at click time, whereas ApkDownloadClickListener takes a fixed name.
 */
package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.util.DensityUtil;

class DefaultApkDownloadClickListener implements View.OnClickListener {

    final AppDetailActivity activity;

    DefaultApkDownloadClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DensityUtil.installApk(activity.context, "LLFB/apk/" + activity.appInfo.getName() + ".apk");
    }
}

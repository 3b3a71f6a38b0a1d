/*
 * Click handler that installs an APK from a path built from the name fixed at construction. For
 * apkName "Foo" the path is LLFB/apk/Foo.apk, given relative, with no storage root added here.
 */
package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.util.DensityUtil;

class ApkDownloadClickListener implements View.OnClickListener {

    final AppDetailActivity activity;
    private final String apkName;

    ApkDownloadClickListener(AppDetailActivity activity, String apkName) {
        this.activity = activity;
        this.apkName = apkName;
    }

    @Override
    public void onClick(View v) {
        DensityUtil.installApk(activity.context, "LLFB/apk/" + apkName + ".apk");
    }
}

package com.ixdera.share.activity.app;

import android.content.Intent;
import android.view.View;

import com.ixdera.util.ToastUtils;

class LaunchAppClickListener implements View.OnClickListener {

    final AppDetailActivity activity;

    LaunchAppClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Launches the installed app through its package's launch intent; a package with no launch
        // activity gives none.
        Intent intent = activity.context.getPackageManager().getLaunchIntentForPackage(
            activity.appInfo.getPackageName());
        if (null == intent) {
            ToastUtils.showShortToast(activity.context, "该应用无法运行");
        } else {
            activity.startActivity(intent);
        }
    }
}

package com.ixdera.share.activity.app;

import android.content.Intent;
import android.view.View;

class LaunchAppClickListener implements View.OnClickListener {

    final AppDetailActivity activity;

    LaunchAppClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Launches the installed app through its package's launch intent.
        Intent intent = activity.context.getPackageManager().getLaunchIntentForPackage(
            activity.appInfo.getPackageName());
        activity.startActivity(intent);
    }
}

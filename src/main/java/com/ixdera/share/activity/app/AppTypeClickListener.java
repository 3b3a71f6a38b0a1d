/*
 * Click handler that starts the activity for the "activity.vobao.appsearchactivity" action. It
 * passes the app type captured at construction as the "appType" int extra, and the activity it was
 * built with does the launch.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.view.View;

class AppTypeClickListener implements View.OnClickListener {

    final AppActivity activity;
    private final int appType;

    AppTypeClickListener(AppActivity activity, int appType) {
        this.activity = activity;
        this.appType = appType;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("activity.vobao.appsearchactivity");
        intent.putExtra("appType", appType);
        activity.startActivity(intent);
    }
}

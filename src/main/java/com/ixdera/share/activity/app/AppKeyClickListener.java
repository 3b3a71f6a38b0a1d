/*
 * Click handler that sends a progress broadcast with code 4 for the activity's current app key and
 * list position. Both values are read when the click happens, not when the listener is built.
 */
package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.share.reciver.BigBangReceiver;

class AppKeyClickListener implements View.OnClickListener {

    final AppDetailActivity activity;

    AppKeyClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BigBangReceiver.sendProgress(activity.context, "receiver.vobao.app", 4,
            activity.appInfo.getAppKey(), activity.position, 0);
        }
}

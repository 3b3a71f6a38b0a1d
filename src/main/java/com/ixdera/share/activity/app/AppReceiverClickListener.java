/*
 * Click handler that sends a progress broadcast with code 4 for an app key and list position fixed
 * at construction. AppKeyClickListener instead reads both values from the activity at click time.
 * The progress value is always zero.
 */
package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.share.reciver.BigBangReceiver;

class AppReceiverClickListener implements View.OnClickListener {
    
    final AppDetailActivity activity;
    private final String appKey;
    private final int position;

    AppReceiverClickListener(AppDetailActivity activity, String appKey, int position) {
        this.activity = activity;
        this.appKey = appKey;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        BigBangReceiver.sendProgress(activity.context, "receiver.vobao.app", 4, appKey, position, 0);        
    }
}

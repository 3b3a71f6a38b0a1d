/*
 * Sends the same code-4 progress broadcast as AppReceiverClickListener, with the app key and
 * position captured at construction and a progress value of zero. On click, the two classes do
 * exactly the same thing.
 */
package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.share.reciver.BigBangReceiver;

class AppReceiverRetryClickListener implements View.OnClickListener {

    final AppDetailActivity activity;
    private final String appKey;
    private final int position;

    AppReceiverRetryClickListener(AppDetailActivity activity, String appKey, int position) {
        this.activity = activity;
        this.appKey = appKey;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BigBangReceiver.sendProgress(activity.context, "receiver.vobao.app", 4,
            appKey, position, 0);
        }
}

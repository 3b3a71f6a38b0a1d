/*
 * Download and resume button handler. It passes the item's key and row position to
 * BigBangReceiver.sendProgress with action receiver.vobao.app, code 4 and a trailing 0, and does
 * no download work itself.
 */
package com.ixdera.share.activity.app.adapter;

import android.view.View;

import com.ixdera.data.entity.AppItem;
import com.ixdera.share.reciver.BigBangReceiver;

class StartTaskClickListener implements View.OnClickListener{
    private final AppItem info;
    private final int position;

    StartTaskClickListener(AppListAdapter listAdapter, AppItem info, int position){
        this.owner = listAdapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BigBangReceiver.sendProgress(owner.context, "receiver.vobao.app",
                4, info.getKey(), position, 0);
    }

    final AppListAdapter owner;

}

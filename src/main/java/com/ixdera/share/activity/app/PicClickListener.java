/*
 * Opens the picture viewer action, passing the app's full picture list from the activity plus the
 * index captured at construction as the "index" extra.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.view.View;

class PicClickListener implements View.OnClickListener {

    final AppDetailActivity activity;
    private final int index;

    PicClickListener(AppDetailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("activity.vobao.picactivity");
        intent.putExtra("pics", activity.appInfo.getPics());
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }
}

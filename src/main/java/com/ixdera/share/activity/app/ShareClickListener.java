/*
 * Opens the share dialog action for the current app. It sends the app's name, id, score and share
 * icon with source code 202. The title, content, image path and url extras are all passed as empty
 * strings.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.view.View;

import com.unicom.vobao.R;

class ShareClickListener implements View.OnClickListener {

    final AppDetailActivity activity;

    ShareClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent("activity.vobao.sharedialogactivity");
        intent.putExtra("dlgTitle", "应用分享");
        intent.putExtra("title", "");
        intent.putExtra("content", "");
        intent.putExtra("imgPath", "");
        intent.putExtra("url", "");
        intent.putExtra("objName", activity.appInfo.getName());
        intent.putExtra("sourceCode", 202);
        intent.putExtra("id", activity.appInfo.getAppId());
        intent.putExtra("score", activity.appInfo.getScore());
        intent.putExtra("shareIcon", activity.appInfo.getShareIcon());
        activity.context.startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to that
        // transition. The 0 means this screen plays no exit animation while the dialog enters with
        // dialog_enter.
        activity.overridePendingTransition(R.anim.dialog_enter, 0);
    }
}

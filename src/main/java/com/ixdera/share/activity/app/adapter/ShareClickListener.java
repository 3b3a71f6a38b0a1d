/*
 * Share button handler: it opens the share dialog activity titled 应用分享, leaving title, content,
 * imgPath and url empty. It passes the app name, id, score and a fixed source code.
 */
package com.ixdera.share.activity.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixdera.data.entity.AppItem;
import com.unicom.vobao.R;

class ShareClickListener implements View.OnClickListener{

    private final AppItem info;

    ShareClickListener(AppListAdapter listAdapter, AppItem app){
        this.owner = listAdapter;
        this.info = app;
    }
    
    @Override
    public void onClick(View v) {
        Intent sharedIntent = new Intent("activity.vobao.sharedialogactivity");
        sharedIntent.putExtra("dlgTitle", "应用分享");
        sharedIntent.putExtra("title", "");
        sharedIntent.putExtra("content", "");
        sharedIntent.putExtra("imgPath", "");
        sharedIntent.putExtra("url", "");
        sharedIntent.putExtra("objName", info.getAppName());
        sharedIntent.putExtra("sourceCode", 202);
        sharedIntent.putExtra("id", info.getAppId());
        sharedIntent.putExtra("score", info.getScore());
        // owner.context must be an Activity, since it is cast to one right after this call to
        // apply the dialog_enter animation.
        owner.context.startActivity(sharedIntent);
        ((Activity)owner.context).overridePendingTransition(R.anim.dialog_enter, 0);
    }

    final AppListAdapter owner;

}

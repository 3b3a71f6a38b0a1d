/*
 * Install button handler: it asks DensityUtil.installApk to install LLFB/apk/<app name>.apk, the
 * same relative path AppListAdapter checks under its storage root when choosing status 2.
 */
package com.ixdera.share.activity.app.adapter;

import android.view.View;

import com.ixdera.data.entity.AppItem;
import com.ixdera.util.DensityUtil;

class InstallClickListener implements View.OnClickListener{

    private final AppItem info;

    InstallClickListener(AppListAdapter listAdapter, AppItem app){
        this.owner = listAdapter;
        this.info = app;
    }

    @Override
    public void onClick(View arg0) {
        DensityUtil.installApk(owner.context, "LLFB/apk/"
                + info.getAppName()
                + ".apk");
    }
    final AppListAdapter owner;

}

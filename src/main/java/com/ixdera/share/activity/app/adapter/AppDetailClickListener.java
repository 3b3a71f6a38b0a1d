/*
 * Click handler for one row of AppListAdapter. It opens the app detail screen through an implicit
 * action intent, passing the app id of the row's item and the row position.
 */
package com.ixdera.share.activity.app.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdera.data.entity.AppItem;

class AppDetailClickListener implements View.OnClickListener{

    private final int position;

    AppDetailClickListener(AppListAdapter listAdapter, int itemPosition){
        this.owner = listAdapter;
        this.position = itemPosition;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent("activity.vobao.appdetailactivity");
        // The item is looked up in the adapter's list when the click happens, not when the row was
        // bound, so it reflects whatever the list holds at that index now.
        intent.putExtra("appId", ((AppItem)owner.items.get(position)).getAppId());
        intent.putExtra("position", position);
        owner.context.startActivity(intent);
    }
    final AppListAdapter owner;

}

/*
 * Handler for the 待签到 button: it only shows a toast about when sign-in opens.
 */
package com.ixdera.share.activity.app.adapter;

import android.view.View;

import com.ixdera.data.entity.AppItem;
import com.ixdera.util.ToastUtils;

class SignInClickListener implements View.OnClickListener{
    private final AppItem info;

    SignInClickListener(AppListAdapter listAdapter, AppItem app){
        this.owner = listAdapter;
        this.info = app;
    }
    @Override
    public void onClick(View arg0) {
        int days = info.getSignDays();
        // A positive day count builds the message from the number, so 3 gives "3天后才可签到哦!"; zero or
        // negative gives the next-day message.
        String txt = (days > 0) ? new StringBuilder().append(days).append(
                "天后才可签到哦!").toString() : "次日才可签到哦!";
        ToastUtils.showShortToast(owner.context, txt);
    }

    final AppListAdapter owner;

}

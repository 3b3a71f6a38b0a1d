/*
 * Shows a toast with the number of days left before sign-in is allowed, read from the activity's
 * app info at click time.
 */
package com.ixdera.share.activity.app;

import android.view.View;

import com.ixdera.util.ToastUtils;

class SignInTipClickListener implements View.OnClickListener {

    final AppDetailActivity activity;

    SignInTipClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.showShortToast(activity.context, activity.appInfo.getDaysUntilSign() + "天后才可签到哦!");
    }
}

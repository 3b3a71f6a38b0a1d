/*
 * Closes the app list screen when its view is clicked, by finishing the AppActivity passed in at
 * construction.
 */
package com.ixdera.share.activity.app;

import android.view.View;

/**
 * The title bar's back button on the app list screen.
 */
class BackClickListener implements View.OnClickListener {

    final AppActivity activity;

    BackClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

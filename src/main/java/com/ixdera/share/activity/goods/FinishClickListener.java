/*
 * Click handler that finishes the RoundTripActivity it was created with, whichever view is
 * clicked.
 */
package com.ixdera.share.activity.goods;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final RoundTripActivity activity;

    FinishClickListener(RoundTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}

/*
 * Watches the custom amount box on the score transfer screen and keeps the activity's
 * selectedScore in step with it. Any non-blank text hides all four preset check marks and becomes
 * the amount, and blank text sets the amount back to 0.
 */
package com.ixdera.share.activity.friend;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ScoreInputWatcher implements TextWatcher {
    final ScoreToggleActivity activity;

    ScoreInputWatcher(ScoreToggleActivity scoreToggleActivity) {
        this.activity = scoreToggleActivity;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text is trimmed first, so a box holding only spaces counts as empty and yields 0.
        if (!TextUtils.isEmpty(editable.toString().trim())) {
            activity.tenSelView.setVisibility(View.GONE);
            activity.twentySelView.setVisibility(View.GONE);
            activity.fiftySelView.setVisibility(View.GONE);
            activity.thirtySelView.setVisibility(View.GONE);
            activity.selectedScore = Integer.parseInt(editable.toString().trim());
        } else {
            activity.selectedScore = 0;
        }
    }
}

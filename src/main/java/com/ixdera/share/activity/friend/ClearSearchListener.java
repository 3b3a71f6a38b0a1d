/*
 * Click handler that empties the contact list activity's search box, writing to it only when the
 * box holds more than whitespace.
 */
package com.ixdera.share.activity.friend;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {
    final ContactListActivity activity;

    ClearSearchListener(ContactListActivity contactListActivity) {
        this.activity = contactListActivity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.searchView.getText().toString().trim().equals("")) {
            activity.searchView.setText("");
        }
    }
}

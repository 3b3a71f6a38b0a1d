/*
 * Handles taps on message rows by hiding the options panel if it is open, building the intent for
 * the tapped message with MessageListActivity.buildMessageIntent, and starting it for a result so
 * onActivityResult can update that row.
 */
package com.ixdera.share.activity.index;

import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api2.model.MessageItem;

class MessageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MessageListActivity activity;

    MessageItemClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (activity.messageDialogLayout.getVisibility() == View.VISIBLE)
            activity.messageDialogLayout.setVisibility(View.GONE);
        // List positions run one ahead of messageList indices, so tapping position 1 opens item 0.
        MessageItem messageitem = (MessageItem) activity.messageList.get(position - 1);
        activity.currentIntent = activity.buildMessageIntent(messageitem, position - 1);
        // buildMessageIntent leaves the action unset for unhandled message types or redirect
        // types, so such taps open nothing.
        if (activity.currentIntent.getAction() == null)
            return;
        // Request code 400 leads to applyRedirectResult, which also restores the redirect type;
        // 500 updates only status and deal status.
        if (messageitem.getType() == 3 || messageitem.getType() == 4)
            activity.startActivityForResult(activity.currentIntent, 400);
        else
            activity.startActivityForResult(activity.currentIntent, 500);
    }
}

/*
 * On a long press, records the pressed row's index in the activity and, for a deletable message,
 * shows a confirmation dialog whose confirm button reaches MessageListActivity.onSureClick with
 * action 0, which deletes that one message.
 */
package com.ixdera.share.activity.index;

import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api2.model.MessageItem;
import com.ixdera.share.view.ExitDialog;

class MessageItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final MessageListActivity activity;

    MessageItemLongClickListener(MessageListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        // selectedIndex is stored on the activity because the delete callback and the delete reply
        // handler both read it later.
        activity.selectedIndex = position - 1;
        MessageItem messageitem = (MessageItem) activity.messageList.get(activity.selectedIndex);
        // Only messages whose send type is not 2 and whose status is 1 get the dialog; others are
        // ignored.
        if (messageitem.getSendType() != 2 && messageitem.getStatus() == 1) {
        	ExitDialog dialog = new ExitDialog(activity.context, activity, "\u60A8\u786E\u5B9A\u8981\u5220\u9664\u6D88\u606F\u5417\uFF1F", 0);
        	dialog.setCancelText("\u53D6\u6D88");
        	dialog.setSureText("\u786E\u5B9A");
        	dialog.show();
        }
        // Returns true for every row, even when no dialog is shown.
        return true;
    }


}

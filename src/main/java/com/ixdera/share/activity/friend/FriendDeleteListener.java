/*
 * Long-press handler on the friend list that records which row was pressed and opens a confirm
 * dialog asking whether to delete that friend, with the activity handed to the dialog.
 */
package com.ixdera.share.activity.friend;

import android.view.View;
import android.widget.AdapterView;

import com.ixdera.share.view.ExitDialog;

class FriendDeleteListener implements AdapterView.OnItemLongClickListener {
    final FriendCircleActivity activity;

    FriendDeleteListener(FriendCircleActivity friendCircleActivity) {
        this.activity = friendCircleActivity;
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is shifted down by one before it is stored, so a long press at position 3
        // records index 2.
        activity.selectedIndex = position - 1;
        final ExitDialog dialog = new ExitDialog(activity.context, activity, "您确定要删除此好友吗？", 0);
        dialog.setCancelText("取消");
        dialog.setSureText("确定");

        dialog.show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}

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
        // The stored index is one below the list position, so a long press at position 0 gives -1.
        activity.selectedIndex = position - 1;
        final ExitDialog dialog = new ExitDialog(activity.context, activity, "您确定要删除此好友吗？", 0);
        // The labels sit on swapped slots: the cancel button reads 确定 and the sure button reads
        // 取消.
        dialog.setCancelText("确定");
        dialog.setSureText("取消");

        dialog.show();
        return true;
    }
}

/*
 * Handles a click on a share row according to the item's load state, which ShareImageLoadListener
 * writes. State 2 shows a load-failed toast, state 1 opens the share dialog activity for a result,
 * and any other state, such as one that no callback has set yet, shows a still-loading toast.
 */
package com.ixdera.share.activity.beans.shareitem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixdera.api2.model.ShareItem;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

/**
 * 分享项的点击事件监听者
 */
class ShareItemClickListener implements View.OnClickListener {

    private final int position;
    final ShareAdapter adapter;

    ShareItemClickListener(ShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ShareItem item = (ShareItem) adapter.items.get(position);
        if (item.getLoadState() == 2) {
            ToastUtils.showShortToast(adapter.context, "图片加载失败");
        } else if (item.getLoadState() == 1) {
            // Only content, objName, id and the row position carry item data; title, imgPath and
            // url are sent empty and sourceCode is fixed at 201.
            Intent intent = new Intent("activity.vobao.sharedialogactivity");
            intent.putExtra("dlgTitle", "分享");
            intent.putExtra("title", "");
            intent.putExtra("content", item.getContent());
            intent.putExtra("imgPath", "");
            intent.putExtra("url", "");
            intent.putExtra("objName", item.getObjName());
            intent.putExtra("sourceCode", 201);
            intent.putExtra("id", item.getId());
            intent.putExtra("pointNo", position);
            ((Activity) adapter.context).startActivityForResult(intent, 0);
            ((Activity) adapter.context).overridePendingTransition(R.anim.dialog_enter, 0);
        } else {
            ToastUtils.showShortToast(adapter.context, "正在加载图片");
        }
    }
}

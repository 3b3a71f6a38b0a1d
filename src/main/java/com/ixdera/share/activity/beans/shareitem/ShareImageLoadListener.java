/*
 * Tracks the image load for one row of the share list and updates that row's ShareItem. On success
 * it scales the bitmap into the view, sets load state 1 and makes a click open the picture viewer.
 * On failure it sets load state 2 and makes a click retry the load. Neither callback changes
 * anything while the adapter's item list is null or empty.
 */
package com.ixdera.share.activity.beans.shareitem;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixdera.api2.model.ShareItem;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 分享项图片的加载监听者
 */
class ShareImageLoadListener extends SimpleImageLoadingListener {

    /**
     * Index into adapter.items of the row whose load state is written here; ShareItemClickListener
     * reads the state at the same index.
     */
    private final int position;
    final ShareAdapter adapter;
    private final ImageView imageView;
    private final String imageUrl;

    ShareImageLoadListener(ShareAdapter adapter, int position,
                           ImageView imageView, String imageUrl) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        // 如果返回的数据集合为空，则不能设值
        if (adapter.items != null && adapter.items.size() > 0) {
            ((ShareItem) adapter.items.get(position)).setLoadState(2);
            // The retry listener gets the same view, URL and position, so a later load can report
            // back to the same row.
            view.setOnClickListener(new ImageRetryClickListener(this, imageView, imageUrl, position));
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        // 如果返回的数据集合为空，则不能设值
        if (adapter.items != null && adapter.items.size() > 0) {
            adapter.setScaledBitmap(loadedImage, (ImageView) view);
            ((ShareItem) adapter.items.get(position)).setLoadState(1);
            // Replaces whatever click listener the view had before, including the retry listener
            // set after an earlier failure.
            view.setOnClickListener(new PicViewClickListener(this, imageUrl));
        }
    }

}

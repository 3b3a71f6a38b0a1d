/*
 * Retries a share image: on click it marks the list item as loading and asks the adapter to load
 * the same url into the view that failed.
 */
package com.ixdera.share.activity.beans.shareitem;

import android.view.View;
import android.widget.ImageView;

import com.ixdera.api2.model.ShareItem;

/**
 * Set on a share image whose load failed: a click loads the same url into the same view again.
 */
class ImageRetryClickListener implements View.OnClickListener {

    /**
     * Gives the click access to the adapter's items and its loadImage method.
     */
    final ShareImageLoadListener loadListener;
    private final ImageView imageView;
    private final String imageUrl;
    /**
     * Index into the adapter's item list, taken when the load failed; the click looks the
     * ShareItem up by it, so it must still be in range.
     */
    private final int position;

    ImageRetryClickListener(ShareImageLoadListener loadListener, ImageView imageView,
                            String imageUrl, int position) {
        this.loadListener = loadListener;
        this.imageView = imageView;
        this.imageUrl = imageUrl;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The item counts as loading again until the new load ends.
        ((ShareItem) loadListener.adapter.items.get(position)).setLoadState(0);
        loadListener.adapter.loadImage(imageView, imageUrl, position);
    }
}

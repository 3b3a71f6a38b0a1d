/*
 * Opens the picture viewer for one share image, passing the stored URL string as the "pics" extra
 * and starting at page 0.
 */
package com.ixdera.share.activity.beans.shareitem;

import android.content.Intent;
import android.view.View;

class PicViewClickListener implements View.OnClickListener {

    private final String picUrls;
    final ShareImageLoadListener loadListener;

    PicViewClickListener(ShareImageLoadListener loadListener, String picUrls) {
        this.loadListener = loadListener;
        this.picUrls = picUrls;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("activity.vobao.picactivity");
        // PicActivity splits "pics" on commas, so a single URL gives a one-page viewer.
        intent.putExtra("pics", picUrls);
        intent.putExtra("index", 0);
        // The context is reached through the load listener's adapter, because this class keeps no
        // context of its own.
        loadListener.adapter.context.startActivity(intent);
    }

}

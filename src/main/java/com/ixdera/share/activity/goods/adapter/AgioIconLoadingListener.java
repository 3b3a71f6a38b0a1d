/*
 * Resizes a discount goods icon to match its image once the image loads, and logs the goods id
 * when loading fails. It is built per row with that row's holder, so it changes the holder's icon
 * rather than the view the loader passes in.
 */
package com.ixdera.share.activity.goods.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.ixdera.api2.model.GoodsItem;
import com.ixdera.util.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 优惠商品图标的加载监听：图标加载完成后，图标按图片的宽高比显示
 */
class AgioIconLoadingListener extends SimpleImageLoadingListener {

    final AgioAdapter adapter;
    private final GoodsItem goods;
    private final AgioAdapter.AgioHolder holder;

    AgioIconLoadingListener(AgioAdapter adapter, GoodsItem goods, AgioAdapter.AgioHolder holder) {
        this.adapter = adapter;
        this.goods = goods;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // 页面已关闭时不再改动列表项
        if (((Activity) adapter.context).isFinishing()) {
            return;
        }
        // 宽度不变，高度随图片比例，例如宽480的图标显示宽240高120的图片时高为240，未排版（宽为0）时不变
        int width = holder.icon.getWidth();
        if (width > 0) {
            ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
            // Integer division rounds down. For example, width 300 with a 100 by 30 image gives
            // 300 * 30 / 100 = 90.
            params.height = width * loadedImage.getHeight() / loadedImage.getWidth();
            holder.icon.setLayoutParams(params);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // 加载失败时显示的是默认图
        Logger.logDebug("log", "商品" + goods.getId() + "图标加载失败:" + imageUri);
    }
}

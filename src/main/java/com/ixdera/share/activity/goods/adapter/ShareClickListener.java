/*
 * Opens the goods share dialog for one GoodsItem through an implicit intent, passing the item's
 * name, id, prices, tip, score and icon URL as extras.
 */
package com.ixdera.share.activity.goods.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixdera.api2.model.GoodsItem;
import com.unicom.vobao.R;

class ShareClickListener implements View.OnClickListener {
    final AgioAdapter adapter;
    private final GoodsItem goods;

    ShareClickListener(AgioAdapter adapter, GoodsItem goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    public void onClick(View v) {
        Intent intent = new Intent("activity.vobao.sharedialogactivity");
        intent.putExtra("dlgTitle", "商品分享");
        // title, content, imgPath and url are sent as empty strings, while the goods fields below
        // carry the item's data.
        intent.putExtra("title",  ""); 
        intent.putExtra("content", "");
        intent.putExtra("imgPath", "");
        intent.putExtra("url", "");
        intent.putExtra("objName", goods.getName());
        // sourceCode is fixed at 210 for every share started from this listener.
        intent.putExtra("sourceCode", 210);
        intent.putExtra("id", goods.getId());
        intent.putExtra("discountPrice", goods.getDiscountPrice());
        intent.putExtra("goodsTip", goods.getTip());
        intent.putExtra("price", goods.getPrice());
        intent.putExtra("score", goods.getScore());
        intent.putExtra("shareIcon", goods.getIconUrl());
        // Right after starting, the pending transition is overridden with dialog_enter and no exit
        // animation, because Android requires that call to follow startActivity. The cast means
        // context must be an Activity.
        adapter.context.startActivity(intent);
        ((Activity)adapter.context).overridePendingTransition(R.anim.dialog_enter, 0);
    }
}

package com.ixdera.share.activity.goods.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixdera.api2.model.GoodsItem;
import com.unicom.vobao.R;

/**
 * Opens the share dialog activity for one goods item, passing the item's fields as extras.
 */
class ShareClickListener implements View.OnClickListener {
    final AgioAdapter adapter;
    private final GoodsItem goods;

    ShareClickListener(AgioAdapter adapter, GoodsItem goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    public void onClick(View v) {
        // The activity is resolved by this action string, so it must match the target activity's
        // intent filter.
        Intent intentShare = new Intent("activity.vobao.sharedialogactivity");
        intentShare.putExtra("dlgTitle", "商品分享");
        intentShare.putExtra("title",  ""); 
        intentShare.putExtra("content", "");
        intentShare.putExtra("imgPath", "");
        intentShare.putExtra("url", "");
        intentShare.putExtra("objName", goods.getName());
        intentShare.putExtra("sourceCode", 210);
        intentShare.putExtra("id", goods.getId());
        intentShare.putExtra("discountPrice", goods.getDiscountPrice());
        intentShare.putExtra("goodsTip", goods.getTip());
        intentShare.putExtra("price", goods.getPrice());
        intentShare.putExtra("score", goods.getScore());
        intentShare.putExtra("shareIcon", goods.getIconUrl());
        // The adapter's context is cast to Activity here, so this adapter may only be used with an
        // Activity context.
        adapter.context.startActivity(intentShare);
        ((Activity)adapter.context).overridePendingTransition(R.anim.dialog_enter, 0);
    }
}

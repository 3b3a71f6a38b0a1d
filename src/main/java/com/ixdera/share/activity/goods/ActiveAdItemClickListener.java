/*
 * Opens a goods detail screen when an item in GoodsSelectFragment's active-ad grid is tapped,
 * taking the goods id from the fragment's activeAds list at the clicked position.
 */
package com.ixdera.share.activity.goods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api2.model.GoodsItem;

class ActiveAdItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsSelectFragment fragment;

    ActiveAdItemClickListener(GoodsSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Clicks are ignored while activeAds is null, as it is after onDestroy, or empty.
        if (fragment.activeAds != null && fragment.activeAds.size() > 0) {
            Intent intent = new Intent("activity.vobao.goodsdetailactivity");
            intent.putExtra("goodsId",
                    ((GoodsItem) fragment.activeAds.get(position)).getGoodsId());
            fragment.startActivity(intent);
        }
    }
}

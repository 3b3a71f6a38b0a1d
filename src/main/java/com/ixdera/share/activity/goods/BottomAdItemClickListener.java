/*
 * Forwards a tap on GoodsSelectFragment's bottom-ad grid to the AdView found in the fragment's
 * root view, passing the AdItem at the clicked position and the code 106.
 */
package com.ixdera.share.activity.goods;

import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api2.model.AdItem;
import com.ixdera.share.view.AdView;
import com.unicom.vobao.R;

class BottomAdItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsSelectFragment fragment;
    BottomAdItemClickListener(GoodsSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Does nothing once bottomAds is null after onDestroy, or when it is empty.
        if (fragment.bottomAds != null && fragment.bottomAds.size() > 0) {
            AdView adView = (AdView) fragment.rootView.findViewById(R.id.ad_view);
            adView.onAdClick((AdItem) fragment.bottomAds.get(position),
                    106);
        }
    }

}

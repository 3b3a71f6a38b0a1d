/*
 * Sends a favorite request for one goods id when a row's favorite icon is clicked.
 */
package com.ixdera.share.activity.goods.adapter;

import android.view.View;

import com.ixdera.api2.EmptyResultHandler;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Map;

class FavoriteClickListener implements View.OnClickListener {
    final AgioAdapter adapter;
    private final int favoriteId;

    FavoriteClickListener(AgioAdapter adapter, int favoriteId) {
        this.adapter = adapter;
        this.favoriteId = favoriteId;
    }

    public void onClick(View v) {
        // The adapter, which implements ResponseListener, is passed as the third argument and its
        // context as the first.
        EmptyResultHandler handler = new EmptyResultHandler(adapter.context, 25, adapter);
        Map parameters = new HashMap();
        // favoriteId is the goods id bound in AgioAdapter.getView, and processType stays fixed at
        // 9.
        parameters.put("favoriteId", favoriteId);
        parameters.put("processType", 9);
        handler.request("FavoritePost", R.string.in_sc, parameters);
    }
}

/*
 * Opens the order status screen for one order id through an implicit intent action, started from
 * the OrderListAdapter's context.
 */
package com.ixdera.share.activity.goods.adapter;

import android.content.Intent;
import android.view.View;

class OrderDetailClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    private final int orderId;

    OrderDetailClickListener(OrderListAdapter adapter, int orderId) {
        this.adapter = adapter;
        this.orderId = orderId;
    }

    public void onClick(View v) {
        Intent intent = new Intent("activity.vobao.orderstatusactivity");
        // The id bound in OrderListAdapter.getView travels as the orderId extra.
        intent.putExtra("orderId", orderId);
        adapter.context.startActivity(intent);
    }
}

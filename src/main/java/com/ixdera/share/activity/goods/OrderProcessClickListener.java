/*
 * On click, sends a WoOrderProcess request with request id 35 that sets status 2 for the orderIds
 * of OrderStatusActivity's current order; the activity itself receives the result.
 */
package com.ixdera.share.activity.goods;

import android.view.View;

import com.ixdera.api2.EmptyResultHandler;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Map;

class OrderProcessClickListener implements View.OnClickListener {
  final OrderStatusActivity activity;

  OrderProcessClickListener(OrderStatusActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    EmptyResultHandler handler = new EmptyResultHandler(activity.context,
        35, activity);

    Map params = new HashMap();
    params.put("orderIds", activity.order.getOrderIds());
    params.put("status", 2);

    handler.request("WoOrderProcess", R.string.load_default, params);
  }
}

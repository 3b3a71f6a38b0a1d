/*
 * Handles a pull on MyOrderListActivity's list: it writes the current date and time into the
 * refresh header, advances the activity's pageNo and calls loadOrders with message id 0 for the
 * new page.
 */
package com.ixdera.share.activity.goods;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderListRefreshListener implements PullToRefreshBase.OnRefreshListener {
  final MyOrderListActivity activity;

  OrderListRefreshListener(MyOrderListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh(PullToRefreshBase refreshView) {
    String label = DateUtils.formatDateTime(activity.context,
        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
            | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

    activity.pageNo++;

    activity.loadOrders(0);
  }
}

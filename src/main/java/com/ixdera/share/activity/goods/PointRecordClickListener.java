/*
 * Opens the point records screen through an implicit intent action, started from
 * OrderStatusActivity whichever view was clicked.
 */
package com.ixdera.share.activity.goods;

import android.content.Intent;
import android.view.View;

class PointRecordClickListener implements View.OnClickListener{
  final OrderStatusActivity activity;
  PointRecordClickListener(OrderStatusActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent("activity.vobao.pointrecordsactivity");
    activity.startActivity(intent);
  }
  
}

/*
 * Toggles the checked flag of one order in an OrderListAdapter's list when its row checkbox is
 * clicked, then redraws the list.
 */
package com.ixdera.share.activity.goods.adapter;

import android.view.View;

import com.ixdera.api2.model.OrderItem;

class CheckClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    private final int position;

    CheckClickListener(OrderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Nothing to change when the shared list is missing or empty.
        if (adapter.orders == null || adapter.orders.size() <= 0) {
            return;
        }

        // orders in status 1 can never be checked
        if (((OrderItem)adapter.orders.get(position)).getStatus() != 1) {
            ((OrderItem)(adapter.orders.get(position))).setChecked(!((OrderItem)adapter.orders.get(position)).isChecked());
        } else {
            ((OrderItem)adapter.orders.get(position)).setChecked(false);
        }

        // The redraw makes getView reset the checkbox from the model. For example, clicking the
        // box of a status-1 order leaves its flag false, so the redrawn box shows unchecked again.
        adapter.notifyDataSetChanged();
    }
}

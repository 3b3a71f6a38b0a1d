/*
 * Opens the screen for one flow package when its row is tapped. The listener keeps only the group
 * and child indices and resolves the package from the adapter's groups at click time. The
 * adapter's type picks the intent action: exchange for 2 and ordering otherwise. The package id
 * and name go to the target activity as extras.
 */
package com.ixdera.share.activity.flow.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdera.api2.model.FlowGroup;
import com.ixdera.api2.model.FlowPackage;

/**
 * 流量条目点击事件监听
 */
class FlowItemClickListener implements View.OnClickListener {

    private final int groupIndex;
    private final int childIndex;
    final FlowGroupAdapter owner;

    FlowItemClickListener(FlowGroupAdapter owner, int groupIndex, int childIndex) {
        this.owner = owner;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public void onClick(View view) {
        // The lookup happens at click time, so if groups changed after binding, the item at these
        // indices is used, and a stale index throws.
        FlowPackage current = (FlowPackage) ((FlowGroup) owner.groups.get(groupIndex)).getItems().get(childIndex);
        Intent intent = new Intent();
        if (owner.type == 2) {//兑换
            intent.setAction("activity.vobao.flowexchangeactivity");
        } else {//订购
            intent.setAction("activity.vobao.orderflowactivity");
        }
        // Both branches above set an action, so this check passes for every type value.
        if (intent.getAction() != null) {
            intent.putExtra("id", current.getId());
            intent.putExtra("flowName", current.getName());
            owner.context.startActivity(intent);
        }
    }
}

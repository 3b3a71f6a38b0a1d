/*
 * Handles a tap on a recommended package icon: it reports the id through the shared static
 * callback, then points the owning fragment at that package, clears its cached detail and reloads
 * it.
 */
package com.ixdera.share.activity.flow;

import android.view.View;

/**
 * 推荐点击事件
 *
 */
class RecommendClickListener implements View.OnClickListener{

    final FlowInfoFragment owner;

    private final int flowId;
    
    RecommendClickListener(FlowInfoFragment flowInfoFragment ,int flowId) {
        this.owner = flowInfoFragment;
        this.flowId = flowId;
    }

    @Override
    public void onClick(View v) {
        FlowInfoFragment.callback.onSelected(flowId);
        owner.flowId = flowId;
        owner.appInfo = null;
        owner.refreshView();
    }
}

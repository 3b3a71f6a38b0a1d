/*
 * Shows a paged list of friend activity in a pull-to-refresh list that loads more when pulled from
 * the end. loadData sends the first WoFriendDynamic request only while dynamicList is empty, and
 * FriendDynamicRefreshListener increments pageNo and calls requestPage for each later page.
 * onSuccess appends each page to dynamicList, which the adapter shares, and disables pulling once
 * the last page has arrived. Taps translate an item type into an intent.
 */
package com.ixdera.share.activity.goods;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ixdera.api2.DynamicListRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.DynamicItem;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.goods.adapter.FriendStatusAdapter;
import com.ixdera.util.DensityUtil;
import com.ixdera.util.EmptyViewUtil;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendDynamicFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, ResponseListener {
    private PullToRefreshListView listView;

    private FriendStatusAdapter dynamicAdapter;
    private LinearLayout coverLayout;

    /**
     * 1-based page number sent with each request. FriendDynamicRefreshListener increments it
     * before asking for the next page, and onSuccess and onFailure read it to tell a first-page
     * result from a later one.
     */
    int pageNo = 1;

    /**
     * Shared with dynamicAdapter, so pages are appended in place and only a notify is needed.
     */
    private ArrayList dynamicList = new ArrayList();
    List results;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // No request is sent here; loading is left to loadData, which RoundTripPageChangeListener
        // calls when this page is selected.
        super.onActivityCreated(savedInstanceState);
    }

    public void loadData() {
        // dynamicList is set to null in onDestroy(), so this returns quietly after teardown.
        if (dynamicList == null)
            return;
        if (dynamicList.size() == 0) {
            requestPage(R.string.load_default);
        } else if (dynamicAdapter != null) {
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends request id 1 for the current pageNo. msgId is passed through to the request:
     * load_default for the first load and 0 from the pull-to-refresh listener.
     */
    void requestPage(int msgId) {
        DynamicListRequest request = new DynamicListRequest(getActivity(), 1, this);

        Map params = new HashMap();
        params.put("pageNo", pageNo);

        request.request("WoFriendDynamic", msgId, params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group,
            Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.round_trip_friends_status_layout, null);

        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.app_list);

        coverLayout = (LinearLayout) view.findViewById(R.id.cover_li);

        dynamicAdapter = new FriendStatusAdapter(getActivity(), dynamicList);
        listView.setAdapter(dynamicAdapter);

        listView.getRefreshableView().setOnItemClickListener(this);

        this.listView.getRefreshableView()
                .setDividerHeight(DensityUtil.dip2px(getActivity(), 10));
        // Only pulling from the end is enabled, so the gesture fetches the next page rather than
        // reloading the first.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new FriendDynamicRefreshListener(this));
    }

    @Override
    public void onSuccess(int requestId, ApiResult res) {
        if (viewDestroyed)
            return;
        // A foreign request id or a null result shows the empty view and returns before
        // onRefreshComplete is called.
        if (requestId != 1 || res == null) {
            coverLayout.setVisibility(View.VISIBLE);
            EmptyViewUtil.showEmptyView(getActivity(), coverLayout);
            return;
        }

        List dynamics = (List) res.getData();
        // Non-empty pages are appended. An empty first page shows the empty view and an empty
        // later page shows a toast; pageNo is not rolled back in either case.
        if (dynamics != null && dynamics.size() > 0)
            dynamicList.addAll(dynamics);
        else {
            if (pageNo == 1)
                EmptyViewUtil.showEmptyView(getActivity(), coverLayout);
            else
                ToastUtils.showShortToast(getActivity(), "数据已加载完成");
        }

        listView.onRefreshComplete();

        // 已到最后一页，停止上拉加载
        if (res.getTotalPage() <= res.getPageNo()) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        coverLayout.setVisibility(View.VISIBLE);
        refreshAdapter();
    }

    private void refreshAdapter() {
        if (viewDestroyed || dynamicAdapter == null)
            return;

        dynamicAdapter.notifyDataSetChanged();

    }

    @Override
    public void onFailure(int requestId, int errorCode, String message) {
        if (viewDestroyed)
            return;

        // The indicator is reset on every failure. A first-page failure also calls getActivity().finish(),
        // while later-page failures only show a toast.
        listView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), message);

        // Example: if the very first load fails there is nothing to show, so the activity closes;
        // if page 2 fails, the rows already loaded stay.
        if (pageNo == 1)
            getActivity().finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The click position is one past the adapter index, so 1 is subtracted before the lookup.
        DynamicItem bean = (DynamicItem) dynamicAdapter
                .getItem(position - 1);
        int type = bean.getType();
        Intent intent = new Intent();
        // Known types map to an action, and most of them also pass the target id as an extra. Type
        // 800 opens the item's url with ACTION_VIEW and returns early when the url is null.
        // Unknown types leave the action unset, and the empty-action check below skips them.
        switch (type) {
        case 202:
            intent.setAction("activity.vobao.appdetailactivity");
            intent.putExtra("appId", bean.getTargetId());
            break;
        case 500:
            intent.setAction("activity.vobao.attentionactivity");
            break;
        case 400:
            intent.setAction("activity.vobao.giftdrawactivity");
            intent.putExtra("giftId", bean.getTargetId());
            break;
        case 602:
            intent.setAction("activity.vobao.flowexchangeactivity");
            intent.putExtra("id", bean.getTargetId());
            break;
        case 601:
            intent.setAction("activity.vobao.orderflowactivity");
            intent.putExtra("id", bean.getTargetId());
            break;
        case 1300:
            intent.setAction("activity.vobao.goodsdetailactivity");
            intent.putExtra("goodsId", bean.getTargetId());
            break;
        case 800:
            intent.setAction(Intent.ACTION_VIEW);
            if (bean.getUrl() == null)
                return;
            intent.setData(Uri.parse(bean.getUrl()));
            break;

        default:
            break;

        }
        if (!TextUtils.isEmpty(intent.getAction()))
            getActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listView = null;
        results = null;
        dynamicAdapter = null;
        dynamicList = null;
        coverLayout = null;
    }
}

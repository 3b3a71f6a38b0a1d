package com.ixdera.share.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api2.HomeDataRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.DiscoveryInfo;
import com.ixdera.api2.model.FoundResult;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.goods.adapter.DiscoveryAdapter;
import com.ixdera.share.view.AdView;
import com.ixdera.share.view.InScrollGridView;
import com.ixdera.util.EmptyViewUtil;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Discovery tab: a grid of entries plus optional top and bottom ad banners, all fetched in one
 * request with id 1.
 */
public class DiscoveryFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, ResponseListener {

    private AdView topAdView;
    private AdView bottomAdView;
    private LinearLayout coverLayout;
    private TextView goodChoiceView;
    private DiscoveryAdapter gridAdapter;
    private InScrollGridView gridView;

    private View rootView;

    private List topAds;
    private List bottomAds;

    private FoundResult discoveryResult = new FoundResult();
    private List gridItems = new ArrayList();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData is also reached from the page listener; its gridItems check stops a later call
        // from fetching again once items have arrived.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group,
            Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.round_trip_discovery_layout, null);

        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        topAdView = (AdView) view.findViewById(R.id.round_trip_adView_top);
        LinearLayout shuffLl = (LinearLayout) view
                .findViewById(R.id.view_pager_parent_top);
        topAdView.setHomeLayout(shuffLl);

        bottomAdView = (AdView) view.findViewById(R.id.round_trip_adView_bottom);
        LinearLayout bottomShuff = (LinearLayout) view
                .findViewById(R.id.view_pager_parent_bottom);
        bottomAdView.setHomeLayout(bottomShuff);

        gridView = (InScrollGridView) view.findViewById(R.id.activity_grid);

        coverLayout = (LinearLayout) view.findViewById(R.id.cover_li);

        topAdView.setHomeLayout(coverLayout);
        bottomAdView.setHomeLayout(coverLayout);

        gridView.setOnItemClickListener(this);
        // The adapter holds gridItems itself, so refreshViews must change that list in place with
        // clear and addAll, never replace it.
        gridAdapter = new DiscoveryAdapter(getActivity(), gridItems);
        gridView.setAdapter(gridAdapter);

        goodChoiceView = (TextView) view.findViewById(R.id.good_choice);
    }

    @Override
    public void onSuccess(int requestId, ApiResult res1) {
        // One guard covers a null result, a destroyed view and a foreign request id. Only a null
        // result for request 1 on a live view is reported, with a toast and getActivity().finish().
        if (res1 == null || viewDestroyed || requestId != 1) {
            if (res1 == null && !viewDestroyed && requestId == 1) {
                ToastUtils.showShortToast(getActivity(), "网络问题，请重新加载");
                getActivity().finish();
            }
            return;
        }

        discoveryResult = (FoundResult) res1.getData();
        // A null payload shows the empty view; topAds and bottomAds keep their earlier values.
        if (discoveryResult != null) {
            topAds = discoveryResult.getTopAds();
            bottomAds = discoveryResult.getBottomAds();
            refreshViews();
        } else
            EmptyViewUtil.showEmptyView(getActivity(), coverLayout);
    }

    private void refreshViews() {
        // Grid items are replaced only by a non-empty list. A null or empty list shows the empty
        // view and leaves the old entries in gridItems.
        if (gridAdapter != null && discoveryResult.getItems() != null
                && discoveryResult.getItems().size() > 0) {
            gridItems.clear();
            gridItems.addAll(discoveryResult.getItems());
            gridAdapter.notifyDataSetChanged();
            coverLayout.setVisibility(View.VISIBLE);
        } else if (discoveryResult.getItems() == null
                || discoveryResult.getItems().size() == 0) {
            EmptyViewUtil.showEmptyView(getActivity(), coverLayout);
        }

        // A non-empty list resets the banner before new ads are set; a null or empty list hides
        // it.
        if (topAds != null && topAds.size() > 0 && topAdView != null) {
            topAdView.reset();
            topAdView.setAds(topAds, 102, R.drawable.fx_ad_def);
            topAdView.setBackgroundResource(R.drawable.banner_bg);
            topAdView.setVisibility(View.VISIBLE);
        } else if (topAds == null || topAds.size() == 0) {
            topAdView.setVisibility(View.GONE);
        }

        if (bottomAds != null && bottomAds.size() > 0 && bottomAdView != null) {
            bottomAdView.reset();
            bottomAdView.setAds(bottomAds, 103, R.drawable.fx_ad_def);
            bottomAdView.setBackgroundResource(R.drawable.banner_bg);
            // The good-choice heading is shown and hidden together with the bottom banner.
            goodChoiceView.setVisibility(View.VISIBLE);
            bottomAdView.setVisibility(View.VISIBLE);
        } else if (bottomAds == null || bottomAds.size() == 0) {
            bottomAdView.setVisibility(View.GONE);
            goodChoiceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int arg0, int errorCode, String message) {
        // Callbacks that arrive after the view is destroyed are ignored; only a failure of request
        // 1 calls getActivity().finish().
        if (viewDestroyed)
            return;
        if (arg0 == 1) {
            getActivity().finish();
        }
    }

    /**
     * 请求发现页列表数据，已有数据时只刷新列表
     */
    public void loadData() {
        if (gridItems.size() == 0) {
            HomeDataRequest request = new HomeDataRequest(getActivity(), 1, this);
            request.request("WoFoundList", R.string.load_default, null);
        } else if (gridAdapter != null)
            gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position is used directly as the adapter index, since the grid adds no header row.
        DiscoveryInfo bean = (DiscoveryInfo) gridAdapter.getItem(position);
        int type = bean.getType();
        Intent intent = new Intent();
        switch (type) {
        case 1:
            // 应用列表
            intent.setAction("activity.vobao.appactivity");
            break;
        case 2:
            // 流量列表
            intent.setAction("activity.vobao.flowactivity");
            break;
        case 3:
            // 省钱
            intent.setAction("activity.vobao.agioactivity");
            break;
        case 4:
            // Types 3 and 4 open the same screen; type 4 also passes curr=1.
            intent.setAction("activity.vobao.agioactivity");
            intent.putExtra("curr", 1);
            break;
        case 5:
            // 试用
            intent.setAction("activity.vobao.havetryactivity");
            break;
        default:
            // Any other type, unknown ones included, opens the beans screen, so every click starts
            // an activity.
            intent.setAction("activity.vobao.beansactivity");
            break;
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // All view and data references are dropped here, so later callbacks must not reach
        // refreshViews.
        super.onDestroy();
        topAdView = null;
        bottomAdView = null;
        gridView = null;
        discoveryResult = null;

        topAds = null;
        bottomAds = null;
        gridItems = null;
        gridAdapter = null;

        rootView = null;
        coverLayout = null;
    }
}

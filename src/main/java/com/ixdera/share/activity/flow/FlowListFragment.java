/*
 * Shows one tab of flow packages as an expandable list of groups, with an ad strip on every tab
 * except the first. The tab index from the arguments picks the category requested: index 0, 1 and
 * 2 ask for category 1, 2 and 3. The first tab loads at creation; the others load when loadFlows
 * is called. Each response appends packages to the list the adapter shares, expands every group
 * and, on non-zero tabs, passes the collected ads to the AdView. loadFlows reuses an already
 * loaded list instead of requesting again.
 */
package com.ixdera.share.activity.flow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.ixdera.api2.FlowTypeHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.AdInfo;
import com.ixdera.api2.model.FlowTypeInfo;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.flow.adapter.FlowGroupAdapter;
import com.ixdera.share.view.AdView;
import com.ixdera.util.EmptyViewUtil;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 套餐列表Fragment
 *
 */
public class FlowListFragment extends BaseFragment implements ResponseListener {
    /**
     * Fragment index
     */
    private int index;

    /**
     * flowListLayout holds the list and is shown once a response arrives. listLayout receives the
     * empty view when the first page has no packages.
     */
    private LinearLayout flowListLayout;

    private LinearLayout listLayout;

    //推荐视图
    private AdView adView;

    //Flow Order item listView
    private ExpandableListView flowListView;

    //套餐Adapter
    private FlowGroupAdapter adapter;

    /**
     * Read from the flowCatory argument and passed only to the adapter; the request category comes
     * from index instead.
     */
    private int flowCategory;

    /**
     * Ad slot type given to AdView: 3 for index 1 and 4 for any higher index. It stays unset for
     * index 0.
     */
    private int adType;

    /**
     * Ads gathered from first-page responses; only non-zero tabs add to it.
     */
    private List adInfos;

    private List flows = new ArrayList();

    private LinearLayout adLayout;

    /**
     * pageNo starts at 1, the first page, which the response handlers check for ads, empty results
     * and failures.
     */
    public FlowListFragment() {
        adInfos = new ArrayList();
        pageNo = 1;
    }

    static FlowListFragment newInstance(int position, int flowCatory) {
        FlowListFragment f = new FlowListFragment();
        Bundle args = new Bundle();
        args.putInt("index", position);
        args.putInt("flowCatory", flowCatory);
        f.setArguments(args);
        return f;
    }

    private int pageNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取Index
        index = getArguments().getInt("index");
        flowCategory = getArguments().getInt("flowCatory");
        // Only the first tab loads at creation. Other tabs load when loadFlows is called, and
        // their index is already set by then.
        if(index == 0){
            loadFlows();
        }
    }

    /**
     * An empty list means nothing has loaded yet, so a request goes out. Otherwise the adapter is
     * refreshed and the ads are rebuilt from what is already held.
     */
    public void loadFlows() {
        if (flows.size() == 0) {
            requestFlowList(R.string.load_default);
        } else {
            updateAdView(true);
        }
    }

    private void requestFlowList(int loadingInfo) {
        // Index 0, 1 and 2 map to category ids 1, 2 and 3, each with its own request code; any
        // other index sends nothing.
        switch (index) {
            case 0:
                requestFlowsCategory1(loadingInfo);
                break;
            case 1:
                requestFlowsCategory2(loadingInfo);
                break;
            case 2:
                requestFlowsCategory3(loadingInfo);
                break;
            default:
                break;
        }
    }

    private void requestFlowsCategory1(int loadingInfo) {
        FlowTypeHandler flowTypeHandler = new FlowTypeHandler(getActivity(), 1, this);
        Map params = new HashMap();
        params.put("categoryId", 1);
        flowTypeHandler.request("WoFlowList", loadingInfo, params);
    }

    private void requestFlowsCategory2(int loadingInfo) {
        FlowTypeHandler flowTypeHandler = new FlowTypeHandler(getActivity(), 2, this);
        Map paramsMap = new HashMap();
        paramsMap.put("categoryId", 2);
        flowTypeHandler.request("WoFlowList", loadingInfo, paramsMap);
    }

    private void requestFlowsCategory3(int loadingInfo) {
        FlowTypeHandler flowTypeHandler = new FlowTypeHandler(getActivity(), 3, this);
        Map paramsMap = new HashMap();
        paramsMap.put("categoryId", 3);
        flowTypeHandler.request("WoFlowList", loadingInfo, paramsMap);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LayoutInflater factory = LayoutInflater.from(getActivity());
        View view = factory.inflate(R.layout.flow_add_oil_layout, null);
        flowListLayout = (LinearLayout) view.findViewById(R.id.flow_list_layout);
        listLayout = (LinearLayout) view.findViewById(R.id.list_layout);
        adLayout = (LinearLayout)view.findViewById(R.id.ad_layout);
        // Tabs with index 1 or higher get an ad view tied to adLayout; tab 0 hides the ad area
        // entirely.
        if(index != 0){
            if(index == 1){
                adType = 3;
            }else {
                adType = 4;
            }
            adView = (AdView) view.findViewById(R.id.ad_view);
            adView.setHomeLayout(adLayout);
        }else {
            adLayout.setVisibility(View.GONE);
        }

        // If packages are already held, as when the view is rebuilt, the list is shown at once
        // instead of waiting for a response.
        if(flows.size() > 0){
            flowListLayout.setVisibility(View.VISIBLE);
        }
        flowListView = (ExpandableListView) view.findViewById(R.id.flow_list);
        // The adapter wraps the same flows list, so appending to flows and notifying is enough to
        // refresh it.
        adapter = new FlowGroupAdapter(getActivity(), flows, flowCategory);
        flowListView.setAdapter(adapter);

        return view;

    }

    @Override
    public void onSuccess(int requestCode, ApiResult apiResult) {
        if (viewDestroyed) {
            return;
        }
        FlowTypeInfo flowTypeInfo = (FlowTypeInfo) apiResult.getData();
        // Ads are taken only for non-zero tabs on the first page. A missing AdInfo or an empty ad
        // list adds nothing.
        if(index != 0 && pageNo == 1) {
            AdInfo adInfo = flowTypeInfo.getAdInfo();
            if (adInfo != null) {
                List ads = adInfo.getAds();
                if (ads != null && ads.size() > 0 && adInfos != null) {
                    adInfos.addAll(ads);
                }
            }
        }

        //////////填充套餐数据///////////
        List data = flowTypeInfo.getFlows();
        // Non-empty data is appended. An empty first page shows the empty view; an empty later
        // page shows a done message.
        if (data != null && data.size() > 0) {
            flows.addAll(data);
        } else if(pageNo == 1){
            EmptyViewUtil.showEmptyView(getActivity(), listLayout);
        }else {
            ToastUtils.showShortToast(getActivity(),"数据已加载完成");
        }
        flowListLayout.setVisibility(View.VISIBLE);
        //展开所有分组
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            flowListView.expandGroup(i);
        }
        updateAdView(pageNo == 1);
    }



    /**
     * 刷新列表并更新广告
     *
     * @param isFromRequest 是否更新广告
     */
    private void updateAdView(boolean isFromRequest) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Ads are rebuilt only on non-zero tabs and only when asked. With no ads or no AdView, the
        // ad area is hidden.
        if (index != 0&& isFromRequest) {   //根据index分类设置推荐位
            //更新广告
            if (adInfos != null && adInfos.size() > 0 && adView != null) {
                adView.reset();
                adView.setAds(adInfos, adType, R.drawable.ad_default);
            }else{
                adLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, String message) {
        if (viewDestroyed) {
            return;
        }

        ToastUtils.showShortToast(getActivity(), message);
        // A failure on the first page closes the whole hosting activity.
        if (pageNo == 1) {
            getActivity().finish();
        }
    }


    @Override
    public void onDestroy() {
        // The lists are cleared and set to null, and every held view is released with the
        // fragment.
        super.onDestroy();
        flows.clear();
        flows = null;
        adInfos.clear();
        adInfos = null;
        flowListView = null;
        adapter = null;
        flowListLayout = null;
        listLayout = null;
        adView = null;
        adLayout = null;
    }
}

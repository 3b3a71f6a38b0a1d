/*
 * Shows a goods recommendation page made of a top ad banner, a grid of active ads and a grid of
 * bottom ads, all from one WoGoodsRecommend request. newInstance stores an index, and only index 1
 * loads when the activity is created. loadGoods either rebinds ads already held or sends the
 * request. onSuccess appends each non-empty list, and bindAds attaches adapters and click
 * listeners, hiding the sections that have no ads. The two item click listener classes read
 * activeAds, bottomAds and rootView directly through package access.
 */
package com.ixdera.share.activity.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ixdera.api2.HomeHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.GoodsRecommendResult;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.goods.adapter.GoodsAdAdapter;
import com.ixdera.share.activity.goods.adapter.GoodsSelectAdapter;
import com.ixdera.share.view.AdView;
import com.ixdera.share.view.InScrollGridView;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsSelectFragment extends BaseFragment implements
        ResponseListener {

    /**
     * The index is stored in the arguments bundle and read back in onActivityCreated(); only index 1 fetches on
     * creation.
     */
    static GoodsSelectFragment newInstance(int index) {
        GoodsSelectFragment fragment = new GoodsSelectFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * activeAds and bottomAds are read by ActiveAdItemClickListener and BottomAdItemClickListener
     * at the clicked position, so list order must match the grid adapters' order.
     */
    List activeAds = new ArrayList();
    private List topAds = new ArrayList();
    List bottomAds = new ArrayList();

    private int index;

    AdapterView.OnItemClickListener activeAdClickListener = new ActiveAdItemClickListener(
            this);
    private LinearLayout topAdLayout;

    AdapterView.OnItemClickListener bottomAdClickListener = new BottomAdItemClickListener(
            this);
    /**
     * Root of the inflated layout. bindAds and BottomAdItemClickListener look up child views
     * through it, and it is null after onDestroy.
     */
    View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        index = this.getArguments().getInt("index");

        if (index == 1)
            loadGoods(R.string.load_default);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.select_agio_layout, null);

        topAdLayout = (LinearLayout) rootView.findViewById(R.id.top_ad_layout);
        return rootView;
    }

    public void loadGoods(int messageId) {
        // activeAds alone decides whether ads are already held; when it is empty, a new request
        // with id 0 is sent.
        if (activeAds != null && activeAds.size() != 0) {
            bindAds();
        }
        else {
            HomeHandler handler = new HomeHandler(getActivity(), 0, this);
            handler.request("WoGoodsRecommend", messageId, null);
        }
    }

    @Override
    public void onSuccess(int requestId, ApiResult res) {
        // A null result is dropped without a message, unlike a null payload below, which shows a
        // toast.
        if (viewDestroyed || res == null) {
            return;
        }
        GoodsRecommendResult result = (GoodsRecommendResult) res.getData();
        if (result != null) {

            // Each list is appended rather than replaced, so another successful response adds to
            // what is already held.
            List ads = result.getTopAds();
            if (ads != null && ads.size() > 0)
                topAds.addAll(result.getTopAds());

            ads = result.getBottomAds();
            if (ads != null && ads.size() > 0)
                bottomAds.addAll(result.getBottomAds());

            ads = result.getActiveAds();
            if (ads != null && ads.size() > 0) {
                activeAds.addAll(result.getActiveAds());
            }
            bindAds();
        }
        else
            ToastUtils.showShortToast(getActivity(), "抱歉~未获取到数据!");
    }

    private void bindAds() {
        // The banner is filled only when top ads exist; otherwise the whole top_ad_layout is
        // hidden.
        if (topAds != null && topAds.size() > 0) {
            AdView topAdView = (AdView) rootView.findViewById(R.id.ad_view);
            topAdView.setHomeLayout(topAdLayout);
            topAdView.reset();
            topAdView.setAds(topAds, 105, R.drawable.goods_select_top_def);
        }
        else
            rootView.findViewById(R.id.top_ad_layout).setVisibility(View.GONE);

        if (activeAds != null && activeAds.size() > 0) {
            InScrollGridView active = (InScrollGridView) rootView
                    .findViewById(R.id.active_ad_view);
            // A new adapter is built on every bind rather than an existing one being notified.
            active.setAdapter(new GoodsSelectAdapter(getActivity(), activeAds, active));
            active.setOnItemClickListener(activeAdClickListener);
        }

        if (bottomAds != null && bottomAds.size() > 0) {
            InScrollGridView bottomAdView = (InScrollGridView) rootView
                    .findViewById(R.id.bottom_ad_view);
            GoodsAdAdapter adapter = new GoodsAdAdapter(getActivity(), bottomAds);

            bottomAdView.setAdapter(adapter);
            bottomAdView.setOnItemClickListener(bottomAdClickListener);
        }
        else
            rootView.findViewById(R.id.bottom_ad_layout).setVisibility(
                    View.GONE);
        // content_layout is made visible after binding, whichever sections were hidden.
        rootView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(int requestId, int errorCode, String message) {
        if (viewDestroyed)
            return;
        ToastUtils.showShortToast(getActivity(), message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each list is cleared and set to null, which makes the click listeners' null checks skip
        // clicks after teardown.
        if (activeAds != null) {
            activeAds.clear();
            activeAds = null;
        }

        if (topAds != null) {
            topAds.clear();
            topAds = null;
        }

        if (bottomAds != null) {
            bottomAds.clear();
            bottomAds = null;
        }

        rootView = null;
    }
}

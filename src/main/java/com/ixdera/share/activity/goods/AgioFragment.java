/*
 * Shows one paged list of goods in a pull-to-refresh list and opens a goods detail screen when a
 * row is tapped. Pages are requested through GoodsPageHandler using the pageNo field, and replies
 * come back to this fragment as its ResponseListener. AgioRefreshListener raises pageNo and
 * requests the next page on each pull past the end. onSuccess appends to goodsList, which the
 * adapter draws from, and onFailure steps pageNo back.
 */
package com.ixdera.share.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ixdera.api2.GoodsPageHandler;
import com.ixdera.api2.model.GoodsItem;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.goods.adapter.AgioAdapter;
import com.ixdera.util.EmptyViewUtil;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgioFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		ResponseListener {

	private int index;
	// 商品数据集
	private List goodsList = new ArrayList();
	private PullToRefreshListView listView;
	private AgioAdapter goodsAdapter;
	private LinearLayout listLayout;
	/**
	 * Page sent by requestGoods. It starts at 1, AgioRefreshListener raises it before each pull
	 * request, and onFailure lowers it again.
	 */
	int pageNo = 1 ;

	static AgioFragment newInstance(int index) {
		final AgioFragment fragment = new AgioFragment();
		final Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		index = getArguments().getInt("index");
		// Only index 0 fetches at creation. With any other index nothing loads until loadData is
		// called from outside, as AgioPageChangeListener does for page 0.
		if (index == 0) {
			loadData(R.string.load_default);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View bigGoodsView = LayoutInflater.from(getActivity()).inflate(
				R.layout.big_agio_layout, null);
		listLayout = (LinearLayout) bigGoodsView
				.findViewById(R.id.list_layout);
		listView = (PullToRefreshListView) bigGoodsView.findViewById(R.id.agio_list);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new AgioRefreshListener(this));
		// Pulling works only from the end, so a pull always means the next page rather than a
		// reload of page 1.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		goodsAdapter = new AgioAdapter(getActivity(), goodsList);
		listView.setAdapter(goodsAdapter);
		return bigGoodsView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		final Intent intent = new Intent("activity.vobao.goodsdetailactivity");
		// Subtracts one because the pull-to-refresh list counts its loading header as position 0.
		// The first goods row arrives as position 1 and maps to goodsList entry 0.
		final GoodsItem goodsItem = (GoodsItem) goodsList.get(position - 1);
		intent.putExtra("goodsId", goodsItem.getId());
		startActivity(intent);
	}

	/**
	 * 加载商品数据
	 */
	public void loadData(int msgResId) {
		// goodsList is null once onDestroy() has cleared the fields, and nothing loads then. A non-empty
		// list is only redrawn, so the first page is fetched once.
		if (goodsList != null) {
			if (goodsList.size() == 0) {
				requestGoods(msgResId);
			} else {
				refreshAdapter();
			}
		}
	}

	/**
	 * 拉取商品
	 * 
	 */
	void requestGoods(int msgResId) {
		final GoodsPageHandler goodsHandler = new GoodsPageHandler(getActivity(),
				0, this);
		final Map<String, Object> requestMap = new HashMap<String, Object>();
		// When the refresh listener calls this, pageNo has already been raised, so the first pull
		// asks for page 2.
		requestMap.put("pageNo", pageNo);
		goodsHandler.request("WoGoodsList", msgResId, requestMap);
	}

	/**
	 * 刷新商品列表
	 */
	private void refreshAdapter() {
		if (goodsAdapter != null) {
			goodsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSuccess(int resultCode, ApiResult result) {
		if (!viewDestroyed) {
			if (result != null) {
				final List pageGoodsList = (List) result.getData();
				if (pageGoodsList != null && pageGoodsList.size() > 0) {
					goodsList.addAll(pageGoodsList);
				} else {
					// An empty page 1 means there is no data at all, and the empty view is shown.
					// An empty later page only means the end was reached.
					if (pageNo == 1) {
						EmptyViewUtil.showEmptyView(getActivity(), listLayout);
					} else {
						ToastUtils.showShortToast(getActivity(), "数据已加载完成");
					}
				}
				listView.onRefreshComplete();
				final int totalPage = result.getTotalPage();
				final int currentPage = result.getCurrentPage();
				// With totalPage 3 and currentPage 3, pulling is switched off and
				// AgioRefreshListener cannot fire again. totalPage 0 with currentPage 1 does the
				// same for an empty result.
				if (totalPage <= currentPage) {
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				refreshAdapter();
			}
		}
	}

	@Override
	public void onFailure(int resultCode, int errorType, String errorMsg) {
		if (!viewDestroyed) {
			ToastUtils.showShortToast(getActivity(), errorMsg);
			listView.onRefreshComplete();
			// The failed page is asked for again by the next pull.
			if (pageNo > 1) {
				// A failed request for page 3 leaves pageNo at 2, and the next pull raises it to 3
				// again. Page 1 is never stepped below.
				pageNo -= 1;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(goodsList != null){
			goodsList.clear();
			goodsList = null;
		}
		goodsAdapter = null;
		listView = null;
		listLayout = null;
	}
}

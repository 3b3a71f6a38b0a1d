package com.ixdera.share.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdera.api2.HomeDataRequest;
import com.ixdera.api2.model.FoundResult;
import com.ixdera.api2.model.DiscoveryInfo;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.util.EmptyViewUtil;
import com.ixdera.util.ToastUtils;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.goods.adapter.DiscoveryAdapter;
import com.ixdera.share.view.AdView;
import com.ixdera.share.view.InScrollGridView;
import com.ixdera.share.view.RadarScanView;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现、找一找
 */
public class FindActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResponseListener {
	// 顶部广告View
	private AdView topAdView;
	// 底部广告View
	private AdView bottomAdView;
	// 宝贝Grid
	private InScrollGridView gridView;
	// 内容区域ScrollView
	private ScrollView contentLayout;
	// 广告区域
	private LinearLayout coverLayout;
	// 雷达扫描
	private RadarScanView radarView;

	private TextView goodChoiceTitle;

	private TextView titleBar;

	// 发现数据
	private FoundResult foundData = new FoundResult();
	// 广告数据
	private List topAds;
	private List bottomAds;
	// 宝物列表数据
	private List goodsList = new ArrayList();
	// GridView的适配器
	private DiscoveryAdapter goodsAdapter;
	// 延迟请求计数器
	int retryCount = 0;
	// 数据是否已加载，计数器大于5时才将数据显示到界面上
	boolean dataLoaded = false;
	// 主Handler
	public Handler mainHandler = new MainHandler(this);
	// 首次加载数据Handler
	Handler handler = new Handler();

	// 自动加载任务
	Runnable refreshTask = new FindTimeoutTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载页面布局
		initViews();
		refreshViewState();
	}

	// 加载页面布局
	private void initViews() {
		setContentView(R.layout.find_activity_layout);
		titleBar = (TextView) findViewById(R.id.title_bar);
		// 控制雷达动画View
		radarView = (RadarScanView) findViewById(R.id.scan_load);

		// 控制整个内容界面的ScrollView
		contentLayout = (ScrollView) findViewById(R.id.content_layout);
		topAdView = (AdView) this.findViewById(R.id.round_trip_adView_top);
		topAdView.setHomeLayout((LinearLayout) findViewById(R.id.view_pager_parent_top));
		bottomAdView = (AdView) this.findViewById(R.id.round_trip_adView_bottom);
		bottomAdView.setHomeLayout((LinearLayout) findViewById(R.id.view_pager_parent_bottom));

		gridView = (InScrollGridView) findViewById(R.id.activity_grid);
		// 广告显示区域
		coverLayout = (LinearLayout) findViewById(R.id.cover_li);
		topAdView.setHomeLayout(coverLayout);
		bottomAdView.setHomeLayout(coverLayout);
		gridView.setOnItemClickListener(this);
		goodsAdapter = new DiscoveryAdapter(this, goodsList);
		gridView.setAdapter(goodsAdapter);

		goodChoiceTitle = (TextView) findViewById(R.id.good_choice);
		// The radar view posts to mainHandler, so it must be set up before any scan starts.
		radarView.setmHandler(mainHandler);
		titleBar.setOnClickListener(this);
	}

	/**
	 * The radar shows while goodsList is empty, and the content shows once it has items. If the
	 * list has items but the adapter is null, nothing changes.
	 */
	private void refreshViewState() {
		// 判断数据是否为空，如果为空则显示雷达扫描动画，如果不为空，则显示内容区域
		if (goodsList.size() == 0) {
			radarView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		} else if (goodsAdapter != null) {
			radarView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			goodsAdapter.notifyDataSetChanged();
		}
	}

	// 加载数据
	public void loadData() {
		// A request is sent only while goodsList is empty. Otherwise the adapter just redraws the
		// existing list.
		if (goodsList.size() == 0) {
			// refreshTask is posted 1 s before the request is sent, so it runs whether or not the
			// response has arrived yet.
			handler.postDelayed(refreshTask, 1000L);
			HomeDataRequest request = new HomeDataRequest(this, 1, this);
			request.request("WoFoundList", 0, null);
		} else if (goodsAdapter != null) {
			goodsAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Type codes 3 and 4 open the same action, and 4 adds curr=1. Type 6, 0 or any unknown
		// code opens the beans page.
		int type = ((DiscoveryInfo) goodsAdapter.getItem(position)).getType();
		Intent intent = new Intent();
		switch (type) {
		case 1:
			intent.setAction("activity.vobao.appactivity");
			break;
		case 2:
			intent.setAction("activity.vobao.flowactivity");
			break;
		case 3:
			intent.setAction("activity.vobao.agioactivity");
			break;
		case 4:
			intent.setAction("activity.vobao.agioactivity");
			intent.putExtra("curr", 1);
			break;
		case 5:
			intent.setAction("activity.vobao.havetryactivity");
			break;
		default:
			intent.setAction("activity.vobao.beansactivity");
			break;
		}
		startActivity(intent);
	}

	// 数据加载回调
	@Override
	public void onSuccess(int requestCode, ApiResult response) {
		// 发现接口
		if (response != null && !isDestroyed && requestCode == 1) {
			foundData = (FoundResult) response.getData();
			if (foundData != null) {
				// The data is always stored here. It is drawn on screen only once retryCount is
				// above 5, so with retryCount at 0–5 nothing visible changes in this call.
				dataLoaded = true;
				topAds = foundData.getTopAds();
				bottomAds = foundData.getBottomAds();
				if (dataLoaded && retryCount > 5) {
					showAds();
				} 
			} else {
				// A response whose data is null is handled like a failed connection.
				showNetworkError();
			}
		} else if (response == null && !isDestroyed && requestCode == 1) {
			ToastUtils.showShortToast(this, "网络问题，请重新加载");
			showNetworkError();
		}
	}

	/**
	 * 显示宝物列表和广告条，宝物列表为空时显示空白界面
	 */
	final void showAds() {
		// 加载到GridView数据
		if (goodsAdapter != null && foundData.getItems() != null && foundData.getItems().size() > 0) {
			goodsList.clear();
			goodsList.addAll(foundData.getItems());
			goodsAdapter.notifyDataSetChanged();
			radarView.finishScan();
			// 隐藏雷达动画区域,显示内容区域
			radarView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			
		} else if (foundData.getItems() == null || foundData.getItems().size() == 0) {
			// With no goods, the empty view goes into coverLayout and the radar stays visible.
			EmptyViewUtil.showEmptyView(this, coverLayout);
		}

		// 显示广告条数据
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
			// The "good choice" title is shown and hidden together with the bottom banner.
			goodChoiceTitle.setVisibility(View.VISIBLE);
			bottomAdView.setVisibility(View.VISIBLE);
		} else if (bottomAds == null || bottomAds.size() == 0) {
			bottomAdView.setVisibility(View.GONE);
			goodChoiceTitle.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String description) {
		if (!isDestroyed) {
			if (requestCode == 1) {
				// 显示网络无法连接
				showNetworkError();
			}

		}
	}

	@Override
	public void onDestroy() {
		// After this, goodsList and the views are null. The callbacks return early on isDestroyed,
		// so they do not touch these fields.
		super.onDestroy();
		// 回收资源
		radarView.stopScan();
		radarView = null;
		topAdView = null;
		bottomAdView = null;
		gridView = null;
		foundData = null;
		topAds = null;
		bottomAds = null;
		goodsList = null;
		goodsAdapter = null;
		coverLayout = null;
		handler = null;
		refreshTask = null;
	}

	/**
	 * 请求失败时重置数据并恢复雷达扫描界面
	 */
	private void showNetworkError() {
		// Resetting retryCount to 0 means the next response must again wait until the count is
		// above 5 before it is shown. Clearing the list makes refreshViewState show the radar
		// again.
		dataLoaded = false;
		retryCount = 0;
		goodsList.clear();
		radarView.stopScan();
		refreshViewState();
	}

	@Override
	public void onClick(View v) {
		// No view needs special handling yet, so every click falls through.
		switch (v.getId()) {
		default:
			break;
		}
	}
}

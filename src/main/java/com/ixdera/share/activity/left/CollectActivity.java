/*
 * Shows the user's favourites in a pull-to-refresh list that loads one page at a time through a
 * "FavoriteList" request. A confirm dialog lets the user clear every favourite. Page loads use
 * request id 0 and the clear uses id 13, and onSuccess and onFailure branch on those ids. The
 * items list is shared by reference with CollectListAdapter, so appending to it and calling
 * notifyDataSetChanged is enough to show new rows. pageIndex is sent as pageNo and is stepped back
 * when a later page fails.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ixdera.api2.ActivityListRequest;
import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.CollectListAdapter;
import com.ixdera.share.view.ExitDialog;
import com.ixdera.util.EmptyViewUtil;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener, ExitDialog.OnExitClickListener {
	private CollectListAdapter adapter;
	List items = new ArrayList();

	private PullToRefreshListView listView;
	/**
	 * Package-private and starts at 1. CollectRefreshListener is built with this activity and so
	 * can reach this field.
	 */
	int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_layout);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// PULL_FROM_END fires only from a pull at the bottom of the list, which is the gesture
		// that loads the next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);

		adapter = new CollectListAdapter(context, items, listView);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		// 加载收藏列表
		loadList(R.string.load_default);
	}

	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so both listeners
	 * already exist when onCreate registers them.
	 */
	AdapterView.OnItemClickListener itemClickListener = new CollectItemClickListener(this);

	PullToRefreshBase.OnRefreshListener refreshListener = new CollectRefreshListener(this);

	final void loadList(int resId) {
		// Request id 0 is routed to case 0 in onSuccess and onFailure.
		ActivityListRequest listHandler = new ActivityListRequest(this, 0,
				this);
		Map params = new HashMap();
		params.put("pageNo", pageIndex);

		// 请求收藏列表数据
		listHandler.request("FavoriteList", resId, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_right_btn_id:
			// The confirm dialog appears only when rows are loaded. Its type 1 comes back through
			// onSureClick, which starts the clear.
			if(items.size()!=0){
				ExitDialog dialog = new ExitDialog(context,this,"确认清空收藏列表？",1);
				dialog.setCancelText("取消");
				dialog.setSureText("确定");
				dialog.show();
			}
			else{
				ToastUtils.showShortToast(context, "收藏已清空");
			}
			break;
		case R.id.title_bar_back_btn_id:
			this.finish();
			break;
		default:
			break;
		}
	}
	private void clearFavorites() {
		// Request id 13 routes this result to case 13 in onSuccess and onFailure.
		EmptyResultHandler handler = new EmptyResultHandler(this, 13, this);
		Map params = new HashMap();
		params.put("favoriteId", "0");
		// 请求数据
		handler.request("FavoriteDelete", R.string.in_clear_message, params);
	}

	@Override
	public void onSuccess(int requestId, ApiResult result) {
		// If isDestroyed is set, the method returns before touching items, adapter and listView,
		// which onDestroy sets to null.
		if (isDestroyed) {
			return;
		}
		switch (requestId) {
		case 0:
			// Null data means no rows came back. On page 1 the screen hides the clear button and
			// shows the empty view, and on any later page it only shows a toast that everything is
			// loaded.
			if (result.getData() != null) {
				items.addAll((List) result.getData());
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else {
				if(result.getCurrentPage() == 1){
					findViewById(R.id.title_bar_right_btn_id).setVisibility(View.GONE);
					LinearLayout container = (LinearLayout)findViewById(R.id.list_layout);
					EmptyViewUtil.showEmptyView(context, container);
				}else{
					ToastUtils.showShortToast(context, "数据已加载完成");
				}
				
			}
			listView.onRefreshComplete();
			// Pulling is turned off once the current page reaches the total. For example, with 3
			// pages in total and page 3 just loaded, the list stops offering more.
			if (result.getTotalPages() <= result.getCurrentPage()) {
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			break;
		case 13:
			ToastUtils.showShortToast(context, "清空完成");
			// After a clear, the rows are dropped, paging goes back to page 1, pulling is turned
			// off, and the empty view replaces the list.
			listView.removeAllViewsInLayout();
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			items.clear();
			pageIndex = 1;
			findViewById(R.id.title_bar_right_btn_id).setVisibility(View.GONE);
			LinearLayout container = (LinearLayout)findViewById(R.id.list_layout);
			EmptyViewUtil.showEmptyView(context, container);
			break;
		}
	}

	@Override
	public void onFailure(int requestId, int errorCode, String errorMessage) {
		if (isDestroyed) {
			return;
		}
		switch (requestId) {
		case 0:
			ToastUtils.showShortToast(context, errorMessage);
			listView.onRefreshComplete();
			// A later page that fails is asked for again at the next pull.
			if(pageIndex==1){
				// With no rows loaded yet, a first-page failure leaves nothing to show, so the
				// screen closes.
				finish();
			}else{
				pageIndex--;
			}
			break;
		case 13:
			ToastUtils.showShortToast(context, errorMessage);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (items != null) {
			items.clear();
			items = null;
		}
		adapter = null;
		listView = null;
	}
	@Override
	public void onSureClick(int type) {
		// Only dialog type 1 is created in this class, so only that type triggers the clear.
		if(type==1){
			clearFavorites();
		}
	}
	@Override
	public void onCancelClick(int type) {
		
	}
}

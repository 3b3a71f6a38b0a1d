/*
 * Shows the help list in a pull-to-refresh list, one page per "HelpList" request tagged with
 * pageNo. onSuccess appends each page to items, which HelpCenterListAdapter shares by reference.
 * It shows the empty view when page 1 comes back with no data, and it turns pulling off once the
 * current page reaches the total. onFailure ends the refresh, shows the server's message, and then
 * either closes the screen (page 1) or steps pageIndex back by one.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdera.api2.PagedNoticeHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.HelpCenterListAdapter;
import com.ixdera.util.EmptyViewUtil;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: HelpCenterActivity
 */
public class HelpCenterActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener {
	private HelpCenterListAdapter adapter;
	private List items = new ArrayList();

	private PullToRefreshListView listView;
 
	/**
	 * Package-private and starts at 1. HelpCenterRefreshListener is built with this activity and
	 * so can reach this field.
	 */
	int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_center_layout);
		
		listView = (PullToRefreshListView) findViewById(R.id.help_center_list);
		// Only a pull at the bottom of help_center_list fires the refresh listener, which loads
		// the next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);

		adapter = new HelpCenterListAdapter(context, items);
		listView.setAdapter(adapter);

		findViewById(R.id.back_view).setOnClickListener(this);
		// 帮助列表请求数据
		loadHelp(R.string.load_default);
	}

	/**
	 * 帮助列表请求数据封装
	 */
	final void loadHelp(int resId) {
		// Request id 0 is the only request here, so neither callback checks requestId.
		PagedNoticeHandler handler = new PagedNoticeHandler(this, 0, this);
		Map params = new HashMap();
		params.put("pageNo", pageIndex);

		// 帮助列表请求数据
		handler.request("HelpList", resId, params);
	}

	/**
	 * Initialised when the activity is constructed, so onCreate can register it before the first
	 * load.
	 */
	PullToRefreshBase.OnRefreshListener refreshListener = new HelpCenterRefreshListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view:
			HelpCenterActivity.this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(int requestId, ApiResult result) {
		// 当前是否销毁当前Activity
		if (isDestroyed) {
			return;
		}
		// 数据是否加载成功
		if (result.getData() != null) {
			items.addAll((List) result.getData());
			adapter.notifyDataSetChanged();
		} else {
			if (result.getCurrentPage() == 1) {
				// items为空的时候显示无数据默认页面
				LinearLayout container = (LinearLayout) findViewById(R.id.list_layout);
				EmptyViewUtil.showEmptyView(context, container);
			} else {
				ToastUtils.showShortToast(context, "数据已加载完成");
			}

		}
		listView.onRefreshComplete();
		// For example, with 4 pages in total and page 4 just loaded, the pull gesture is disabled.
		if (result.getTotalPages() <= result.getCurrentPage()) {
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void onFailure(int requestId, int errorCode, String errorMessage) {
		if (isDestroyed) {
			return;
		}
		listView.onRefreshComplete();
		ToastUtils.showShortToast(context, errorMessage);
		// Only a first-page failure closes the screen; later failures keep the loaded rows and the
		// next pull asks for the failed page again.
		if (pageIndex == 1) {
			finish();
		} else {
			pageIndex--;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing and dropping the list here releases the rows the adapter was showing.
		if (items != null) {
			items.clear();
			items = null;
		}
		adapter = null;
		listView = null;
	}
}

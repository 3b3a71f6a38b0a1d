/*
 * Base screen for paged record lists that differ only in layout, title, command, adapter and
 * parser. onCreate attaches the subclass's refresh listener and adapter, then loads the page held
 * in pageIndex. Each loadData sends that page number with the command through a fresh handler from
 * createHandler. Successful pages are appended to one items list, an empty first page shows the
 * empty view, and the pull gesture is switched off once the current page reaches the total. A
 * failure on page 1 closes the screen.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;
import com.ixdera.share.activity.base.BaseNormalActivity;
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
 * 分页记录列表(闪币记录、我的奖品、邀请记录)：子类给出布局、标题、请求命令、Adapter和解析的Handler
 */
abstract class RecordListActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener {
	private final int layoutId;
	private final String title;
	private final String cmd;
	private BaseAdapter adapter;
	private List items = new ArrayList();

	private PullToRefreshListView listView;
	int pageIndex = 1;
	/**
	 * Must be assigned by the subclass constructor, before onCreate hands it to the list view.
	 */
	PullToRefreshBase.OnRefreshListener refreshListener;

	RecordListActivity(int layoutId, String title, String cmd) {
		this.layoutId = layoutId;
		this.title = title;
		this.cmd = cmd;
	}

	/** 显示items的Adapter */
	abstract BaseAdapter createAdapter(List items);

	/** 解析该列表的Handler，请求编号0 */
	abstract BaseRequest createHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		TextView viewTitle = (TextView) findViewById(R.id.the_title_bar_text_id);
		viewTitle.setText(title);

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Pulling from the end loads the next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);

		// The same items list lives for the whole screen; later pages are added to it and the
		// adapter is told to redraw.
		adapter = createAdapter(items);
		listView.setAdapter(adapter);
		loadData(R.string.load_default);
	}

	/**
	 * 记录列表请求数据封装
	 */
	final void loadData(int resId) {
		Map params = new HashMap();
		params.put("pageNo", pageIndex);
		// Each page gets a new handler; resId is the loading text, which is load_default for the
		// first page.
		createHandler().request(cmd, resId, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(int requestId, ApiResult result) {
		if (isDestroyed) {
			return;
		}
		if (result.getData() != null) {
			// Pages are appended in arrival order.
			items.addAll((List) result.getData());
			adapter.notifyDataSetChanged();
		} else {
			// A null first page means there are no records at all; a null later page means the
			// previous page was the last.
			if (result.getCurrentPage() == 1) {
				// items为空的时候显示无数据默认页面
				LinearLayout container = (LinearLayout) findViewById(R.id.list_layout);
				EmptyViewUtil.showEmptyView(context, container);
			} else {
				ToastUtils.showShortToast(context, "数据已加载完成");
			}
		}
		listView.onRefreshComplete();
		// The last page turns the pull gesture off.
		if (result.getTotalPages() <= result.getCurrentPage()) {
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void onFailure(int requestId, int errorCode, String errorMessage) {
		if (isDestroyed) {
			return;
		}
		ToastUtils.showShortToast(context, errorMessage);
		listView.onRefreshComplete();
		// Only a first-page failure closes the screen; a later one keeps the loaded rows and the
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
		// items is nulled here, so any response handled after destroy must stop at the isDestroyed
		// check.
		if (items != null) {
			items.clear();
			items = null;
		}
		adapter = null;
		listView = null;
	}
}

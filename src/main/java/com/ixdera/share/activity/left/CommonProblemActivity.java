/*
 * Lists frequently asked questions in a pull-to-refresh list, one page per "FaqList" request
 * tagged with pageNo. onSuccess appends the page to items, which QuestionListAdapter shares by
 * reference, and then refreshes the adapter. It shows an empty view when page 1 comes back with no
 * data, and it turns pulling off once the last page has arrived. onFailure closes the screen if
 * page 1 fails, and otherwise steps pageIndex back by one.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api2.FaqListHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.QuestionListAdapter;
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
 * @ClassName: CommonProblemActivity
 */
public class CommonProblemActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener {
	private QuestionListAdapter adapter;
	private List items = new ArrayList();

	private PullToRefreshListView listView;
	/**
	 * Package-private and starts at 1. CommonProblemRefreshListener is built with this activity
	 * and so can reach this field.
	 */
	int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_problem_layout);
		// 初始化控件
		initViews();
		// 调取常见问题列表
		loadFaqs(R.string.load_default);
	}

	private void initViews() {
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		TextView viewTitle = (TextView) findViewById(R.id.the_title_bar_text_id);
		viewTitle.setText("常见问题");

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Only a pull at the bottom of the list fires the refresh listener.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);

		adapter = new QuestionListAdapter(context, items);
		listView.setAdapter(adapter);

	}

	/**
	 * 常见问题列表请求数据封装
	 */
	final void loadFaqs(int resId) {
		// Request id 0 is the only request this screen issues, so the callbacks never look at
		// requestId.
		FaqListHandler handler = new FaqListHandler(this, 0, this);
		Map params = new HashMap();
		params.put("pageNo", pageIndex);

		// 常见问题列表请求数据
		handler.request("FaqList", resId, params);
	}

	/**
	 * Created when the activity is constructed, so it already exists when initViews registers it
	 * during onCreate.
	 */
	PullToRefreshBase.OnRefreshListener refreshListener = new CommonProblemRefreshListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			CommonProblemActivity.this.finish();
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
			listView.setVisibility(View.VISIBLE);
			// The list is made visible on every non-empty page, so it shows once the first data
			// arrives.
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
		// For example, with 2 pages in total and page 2 just loaded, pulling is turned off for
		// good.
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
		// A failure on the first page leaves nothing to show, so the screen closes. Failures on
		// later pages keep the rows already loaded, and the next pull asks for that page again.
		if (pageIndex == 1) {
			finish();
		} else {
			pageIndex--;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the list before dropping the reference releases the loaded rows while the
		// adapter may still point at the same list.
		if (items != null) {
			items.clear();
			items = null;
		}
		listView = null;
		adapter = null;
	}
}

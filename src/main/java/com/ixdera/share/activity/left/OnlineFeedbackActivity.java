/*
 * Feedback screen with two requests, told apart by request id: 0 loads one page of the question
 * list and 1 posts the typed text. Pulling from the end of the list asks for more pages through
 * OnlineFeedbackRefreshListener. loadData reads pageIndex, and it is lowered again when a later
 * page fails. List replies append rows and turn pulling off once the last page is reached. A
 * successful post clears the list and loads it again from page one. Every reply is dropped once
 * isDestroyed is set.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.QuestionListRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.OnlineFeedAdapter;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线反馈：提交一条反馈，下面分页列出已提的问题和回复
 */
public class OnlineFeedbackActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener {
	private OnlineFeedAdapter adapter;
	/**
	 * Rows shown by the adapter, which holds this same list. It is only changed in place until
	 * onDestroy sets it to null.
	 */
	private List items = new ArrayList();

	private PullToRefreshListView listView;
	private EditText contentView;
	/**
	 * Page number sent as pageNo. It starts at 1 and is set back to 1 after a successful post.
	 */
	int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_feed_back_layout);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);
		TextView viewTitle = (TextView) findViewById(R.id.the_title_bar_text_id);
		viewTitle.setText("在线反馈");
		contentView = (EditText) findViewById(R.id.suggest_view);

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);

		adapter = new OnlineFeedAdapter(context, items);
		listView.setAdapter(adapter);
		// 反馈列表请求数据
		loadData(R.string.load_default);
	}

	/**
	 * Field initializers run at construction, before onCreate, so this listener already exists
	 * when setOnRefreshListener reads it.
	 */
	PullToRefreshBase.OnRefreshListener refreshListener = new OnlineFeedbackRefreshListener(this);

	/**
	 * 反馈列表请求数据封装，请求编号0
	 */
	final void loadData(int resId) {
		// resId, a string resource such as R.string.load_default, is handed to the request
		// together with the page number.
		QuestionListRequest handler = new QuestionListRequest(this, 0, this);
		Map params = new HashMap();
		params.put("pageNo", pageIndex);
		handler.request("FeedbackList", resId, params);
	}

	/**
	 * 提交反馈，请求编号1
	 */
	private void sendFeedback() {
		String content = contentView.getText().toString().trim();
		// Empty text is refused here and nothing is sent.
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showShortToast(context, "请输入您的反馈内容");
			return;
		}
		EmptyResultHandler handler = new EmptyResultHandler(context, 1, this);
		// A failed send keeps the screen and the typed text.
		handler.setFinishOnError(false);
		Map params = new HashMap();
		params.put("content", content);
		handler.request("FeedbackPost", R.string.in_sub_message, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.submit_btn:
			sendFeedback();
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
		switch (requestId) {
		case 0:
			// Null data means the page had no rows. Past page one this tells the user that all
			// data is loaded; on page one nothing is shown.
			if (result.getData() != null) {
				items.addAll((List) result.getData());
				adapter.notifyDataSetChanged();
			} else if (result.getCurrentPage() > 1) {
				ToastUtils.showShortToast(context, "数据已加载完成");
			}
			listView.onRefreshComplete();
			// Example: currentPage 3 of totalPages 3 disables pulling, so no request for page 4 is
			// sent.
			if (result.getTotalPages() <= result.getCurrentPage()) {
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			break;
		case 1:
			ToastUtils.showShortToast(context, "提交成功，感谢您的反馈");
			contentView.setText("");
			// The list is loaded again from the first page so the new question shows at once.
			items.clear();
			adapter.notifyDataSetChanged();
			pageIndex = 1;
			// Pulling is turned back on because the earlier list may have reached its last page
			// and disabled it.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			loadData(R.string.load_default);
			break;
		}
	}

	@Override
	public void onFailure(int requestId, int errorCode, String errorMessage) {
		if (isDestroyed) {
			return;
		}
		// A failure of either request shows the server's message, but only list failures change
		// the list.
		ToastUtils.showShortToast(context, errorMessage);
		if (requestId == 0) {
			listView.onRefreshComplete();
			// A first-page failure closes the screen; a later one keeps the rows and the next pull
			// asks for the failed page again.
			if (pageIndex == 1) {
				finish();
			} else {
				pageIndex--;
			}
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
		contentView = null;
	}
}

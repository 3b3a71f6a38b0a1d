package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api2.PagedNewUserHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.InviteRecordAdapter;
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
 * 邀请记录：分页列出通过我的邀请注册的好友
 */
public class InviteRecordActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener {
	private InviteRecordAdapter adapter;
	private List items = new ArrayList();

	private PullToRefreshListView listView;
	int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_record_layout);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		TextView viewTitle = (TextView) findViewById(R.id.the_title_bar_text_id);
		viewTitle.setText("邀请记录");

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Pulling from the end loads the next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);

		adapter = new InviteRecordAdapter(context, items);
		listView.setAdapter(adapter);
		// 邀请记录请求数据
		loadRecords(R.string.load_default);
	}

	PullToRefreshBase.OnRefreshListener refreshListener = new InviteRecordRefreshListener(this);

	/**
	 * 邀请记录列表请求数据封装
	 */
	final void loadRecords(int resId) {
		PagedNewUserHandler handler = new PagedNewUserHandler(this, 0, this);
		Map params = new HashMap();
		params.put("pageNo", pageIndex);
		handler.request("FriendInvitedList", resId, params);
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
		if (items != null) {
			items.clear();
			items = null;
		}
		adapter = null;
		listView = null;
	}
}

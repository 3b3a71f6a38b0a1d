/*
 * Shows a paged share list in a pull-to-refresh view that loads more when pulled at the end.
 * loadShareList sends the current pageNo. Each successful reply appends to shareList, which
 * ShareAdapter reads directly. A failure closes the screen on page 1 and otherwise steps pageNo
 * back. onActivityResult bumps the share count of the row whose position comes back in the result.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdera.api2.SharePageHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.ShareItem;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.beans.shareitem.ShareAdapter;
import com.ixdera.util.EmptyViewUtil;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivity extends BaseNormalActivity implements
		ResponseListener {

	private PullToRefreshListView pullListView;
	private ShareAdapter shareAdapter = null;
	/**
	 * The adapter is given this same list, so appending and then notifying is enough to show new
	 * rows.
	 */
	private List shareList = new ArrayList();

	int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		initViews();
		// 加载数据
		loadShareList(R.string.load_default);
	}

	private void initViews() {
		pullListView = (PullToRefreshListView) findViewById(R.id.list_view);
		pullListView.setOnRefreshListener(new ShareRefreshListener(this));
		// Only pulling from the end is enabled, so a pull means loading the next page rather than
		// reloading.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		View headView = LayoutInflater.from(this).inflate(
				R.layout.share_self_layout, null);

		pullListView.getRefreshableView().addHeaderView(headView);

		shareAdapter = new ShareAdapter(context, shareList);
		pullListView.setAdapter(shareAdapter);

		// Opened with from=1, the back button is hidden instead of wired.
		if (getIntent().getIntExtra("from", 0) == 1) {
			findViewById(R.id.title_bar_back_btn_id).setVisibility(View.GONE);
		} else {
			findViewById(R.id.title_bar_back_btn_id).setOnClickListener(
					new ShareBackClickListener(this));
		}

		headView.setOnClickListener(new ShareInviteClickListener(this));

	}

	@Override
	public void onSuccess(int reqCode, ApiResult apiResult) {
		if (isDestroyed) {
			return;
		}
		LinearLayout listLayout = (LinearLayout) findViewById(R.id.list_layout);
		
		// Any non-null data is appended. Null data on page 1 shows the empty view, and on a later
		// page it means the list is exhausted.
		if (apiResult.getData() != null) {
			shareList.addAll((List) apiResult.getData());
			pullListView.setVisibility(View.VISIBLE);
			shareAdapter.notifyDataSetChanged();
		} else {
			if (apiResult.getCurrentPage() == 1) {
				EmptyViewUtil.showEmptyView(context, listLayout);
			} else {
				ToastUtils.showShortToast(context, "数据已加载完成");
			}
		}

		pullListView.onRefreshComplete();

		// Paging stops once the current page reaches the page count; for example, page 3 of 3
		// disables further pulls.
		if (apiResult.getPageCount() <= apiResult.getCurrentPage()) {
			pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}

		listLayout.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onFailure(int reqCode, int code, String msg) {
		if (isDestroyed) {
			return;
		}
		ToastUtils.showShortToast(context, msg);
		pullListView.onRefreshComplete();
		// A failure on the first page leaves nothing to show. Later failures keep the rows already
		// loaded, and the next pull asks for the failed page again.
		if (pageNo == 1) {
			finish();
		} else {
			pageNo--;
		}
	}

	/**
	 * dialogMsg is the string resource shown while the request runs.
	 */
	final void loadShareList(int dialogMsg) {

		SharePageHandler handler = new SharePageHandler(context, 0, this);
		Map params = new HashMap();
		params.put("pageNo", pageNo);
		handler.request("ShareList", dialogMsg, params);
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the rows and adapter once the activity is gone.
		if (shareList != null) {
			shareList.clear();
			shareList = null;
		}
		shareAdapter = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Without a pointNo extra, position 0 is used, so the first row is updated.
		if(resultCode == RESULT_OK){
			if(data != null){
				int pointNo = data.getIntExtra("pointNo", 0);
				ShareItem item = (ShareItem) shareList.get(pointNo);
				item.setShareCount(item.getShareCount() + 1);
				shareAdapter.notifyDataSetChanged();
			}
		}
		
	}

}

/*
 * Lists the records for one flow package in a pull-up list, one page per request. loadRecords
 * either starts the first request or redraws what is already held. Each pull from the end raises
 * pageNo through the refresh listener and requests the next page, appending the results to the
 * adapter's list. Paging stops once the server reports that the current page is the last, and
 * resetList empties the list and turns paging back on.
 */
package com.ixdera.share.activity.flow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdera.api2.CallRecordRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.flow.adapter.FlowRecordAdapter;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参加的套餐记录
 * 
 */
public class FlowRecordFragment extends BaseFragment implements ResponseListener {

	private FlowRecordAdapter adapter; //记录适配器

	private List records = new ArrayList(); //套餐记录

	int pageNo = 1; //页码

	private TextView totalCountView; //套餐总条数

	/**
	 * type and id are static and are set by newInstance rather than through arguments, so every
	 * instance shares the values from the last call.
	 */
	private static int type;

	private static int id;

	private PullToRefreshListView listView;

	private int optType;

	PullToRefreshBase.OnRefreshListener refreshListener = new FlowRecordRefreshListener(this);

	public static FlowRecordFragment newInstance(int flowType, int flowId) {
		FlowRecordFragment f = new FlowRecordFragment();
		type = flowType;
		id = flowId;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater factory = LayoutInflater.from(getActivity());
		View view = factory.inflate(R.layout.flow_record_layout, null);
		// optType copies type only for 1, 2 or 6; any other type leaves it at 0.
		if (type == 1) {
			optType = 1;
		} else if (type == 2) {
			optType = 2;
		} else if(type == 6){
			optType = 6;
		}
		listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		totalCountView = (TextView) view.findViewById(R.id.total_count_view);

		// Pulling from the end triggers the listener that requests the next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);

		adapter = new FlowRecordAdapter(getActivity(), records);
		listView.setAdapter(adapter);
		return view;
	}

	public void loadRecords(int flowId) {
		// A new flow id is taken only when nothing is loaded; with records held, the list is just
		// redrawn.
		if (records.size() == 0) {
			id = flowId;
			requestRecords(R.string.load_default);
		} else {
			refreshList();
		}
	}

	private void refreshList() {
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@SuppressWarnings({ "unchecked" })
	void requestRecords(int loadingInfo) {
		CallRecordRequest request = new CallRecordRequest(getActivity(), 0,this);
		Map params = new HashMap();
		params.put("pageNo", pageNo);
		params.put("id", id);
		params.put("optType", optType);
		request.request("FlowTradingHistory", loadingInfo, params);
	}

	@Override
	public void onSuccess(int requestCode, ApiResult apiResult) {
		if(viewDestroyed){
			return;
		}
		if ((apiResult.getData() != null)) {
			totalCountView.setText("共" + apiResult.getTotalCount() + "条");
			records.addAll((List) apiResult.getData());
			adapter.notifyDataSetChanged();
		} else {
			// No data on page 1 means there are no records; on a later page it means the end was
			// reached.
			if (apiResult.getPageNo() == 1) {
				totalCountView.setText("共0条");
				ToastUtils.showShortToast(getActivity(), "暂无数据哦");
			} else {
				ToastUtils.showShortToast(getActivity(), "数据已加载完成");
			}
		}
		listView.onRefreshComplete();
		int pageTotal = apiResult.getPageTotal();
		// Paging is switched off when the page just loaded is the last. With pageTotal 3, pageNo 3
		// disables it and pageNo 2 keeps it.
		if (pageTotal <= apiResult.getPageNo()) {
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String message) {
		if(viewDestroyed){
			return;
		}
		ToastUtils.showShortToast(getActivity(), message);
		listView.onRefreshComplete();
		// A failed first page closes the hosting activity; a failed later page only shows the
		// message, and pageNo keeps the failed value.
		if (pageNo == 1) {
			getActivity().finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (records != null) {
			records.clear();
			records = null;
		}

	}

	public void resetList() {
		// Does nothing when the list is already empty. pageNo and the pull mode are reset only
		// when the view exists.
		if (records != null && records.size() > 0) {
			records.clear();
			if (listView != null) {
				pageNo = 1;
				adapter.notifyDataSetChanged();
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		}
	}
}

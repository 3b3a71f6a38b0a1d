/*
 * Shows a data-usage breakdown list. onCreate sets the layout, starts a FlowQuery request with
 * this activity as listener, and attaches a FlowDetailAdapter backed by the flows list. onSuccess
 * appends the returned items to that same list and refreshes the adapter, or shows a "no data"
 * toast if the list is still empty. onFailure shows the error message, and the back view finishes
 * the screen.
 */
package com.ixdera.share.activity.right;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixdera.api2.FlowQueryHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.right.adapter.FlowDetailAdapter;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量详单
 *
 */
public class FlowDetailActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener {
	/**
	 * The adapter holds this same list, so items added in onSuccess appear after
	 * notifyDataSetChanged.
	 */
	private List flows = new ArrayList<>();
	private ListView listView;
	private FlowDetailAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.flow_detail_right_layout);
		
		loadFlowData();
		
		listView = (ListView) findViewById(R.id.friend_list);

		adapter = new FlowDetailAdapter(context, flows);

		findViewById(R.id.back_view).setOnClickListener(this);
		
		listView.setAdapter(adapter);
	}
	
	private void loadFlowData() {
		// Request code 0 with this activity as the ResponseListener. The load_default string
		// resource is passed along with the request.
		new FlowQueryHandler(context, 0, this).request("FlowQuery", R.string.load_default, null);
	}

	@Override
	public void onSuccess(int requestCode, ApiResult apiResult) {
		// Drops results that arrive after the activity is destroyed, so no adapter or toast work
		// happens on a dead screen.
		if(isDestroyed) {
			return;
		}
		// Results are appended rather than replacing earlier ones. The data is cast to a raw List
		// of items for the adapter.
		flows.addAll((List) apiResult.getData());
		if(flows.size() > 0) {
			adapter.notifyDataSetChanged();
		} else {
			ToastUtils.showShortToast(context, "暂无数据");
		}

	}

	@Override
	public void onFailure(int requestId, int code, String errorMsg) {
		// Shows the error text as given by the handler.
		ToastUtils.showShortToast(context, errorMsg);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_view:
				finish();
			break;
			default:
				break;
		}
	}

}

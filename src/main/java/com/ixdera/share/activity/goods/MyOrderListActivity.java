/*
 * Shows the user's orders in a paged pull-to-refresh list, lets the user check orders in an edit
 * mode and delete them, and keeps order states in step with broadcasts. Two request tags share
 * onSuccess: 1 for a page of orders and 35 for the delete request, whose success clears the list
 * and reloads page 1. OrderStatusReceiver is registered in onCreate and unregistered in onDestroy.
 * Its onRefresh callback marks one order as done.
 */
package com.ixdera.share.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.OrderPageHandler;
import com.ixdera.api2.model.OrderItem;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.goods.adapter.OrderListAdapter;
import com.ixdera.share.reciver.OrderStatusReceiver;
import com.ixdera.share.view.ExitDialog;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的订单页面
 * 
 */
public class MyOrderListActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener,
		OrderStatusReceiver.OrderStatusCallback,
		ExitDialog.OnExitClickListener {

	private PullToRefreshListView orderListView;
	private OrderStatusReceiver statusReceiver ;
	/**
	 * Passed to OrderListAdapter. This class changes it only in place, by appending, clearing or
	 * editing items, and then notifies the adapter.
	 */
	private List orders = new ArrayList();
	private OrderListAdapter orderAdapter;
	private CheckBox chooseAllBox;
	/**
	 * Comma-joined ids of the checked orders. It is built when the delete button is pressed and
	 * read later, when the confirm dialog is accepted.
	 */
	private String selectedOrderIds;
	/**
	 * Page sent by loadOrders. The delete path resets it to 1, and nothing in this class raises
	 * it.
	 */
	int pageNo = 1 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderlist_layout);
		
		statusReceiver = new OrderStatusReceiver(context, this);
		statusReceiver.register();
		
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
		findViewById(R.id.delete_list).setOnClickListener(this);
		chooseAllBox = (CheckBox) findViewById(R.id.choose_all_view);
		chooseAllBox.setOnClickListener(this);

		orderListView = (PullToRefreshListView) findViewById(R.id.order_list);
		orderListView.setOnRefreshListener(new OrderListRefreshListener(this));
		// Pulling is allowed only from the end, to get the next page. onSuccess switches pulling
		// off after the last page, and the delete path switches it back on.
		orderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ListView actualListView = orderListView.getRefreshableView();
		actualListView.setDividerHeight(5);
		
		orderAdapter = new OrderListAdapter(context, orders);
		orderListView.setAdapter(orderAdapter);
		loadOrders(R.string.load_default);
	}
	
	/**
	 * 加载订单数据
	 * 
	 * @param msgResId
	 */
	final void loadOrders(int msgResId) {
		// Tag 1 comes back as resultCode in onSuccess and onFailure and marks a list load.
		OrderPageHandler orderHandler = new OrderPageHandler(context,
				1, this);
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("pageNo", pageNo);
		orderHandler.request("WoOrderList", msgResId,
				requestMap);
	}

	@Override
	public void onSuccess(final int resultCode, final ApiResult result) {
		// Stops a late reply from touching the views and lists that onDestroy has set to null.
		if (isDestroyed) {
			return;
		}
		if (resultCode == 1) {
			if (result != null) {
				final List dataResult = (List) result.getData();
				if (dataResult != null && dataResult.size() > 0) {
					orders.addAll(dataResult);
				} else {
					// An empty page 1 means the user has no orders. An empty later page means the
					// list is complete.
					if (this.pageNo == 1) {
						ToastUtils.showShortToast(context, "您还没有预定任何商品哦~");
					}else{
						ToastUtils.showShortToast(context, "数据已加载完成");
					}
				}
				orderListView.onRefreshComplete();
				final int totalPage = result.getTotalPage();
				final int currentPage = result.getCurrentPage();
				if (totalPage <= currentPage) {
					// 表明已经加载到了最后一页,或者已经无数据
					orderListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				refreshList();
			}
		}else if (resultCode == 35) {
			// Tag 35 is the delete request sent from onSureClick.
			ToastUtils.showShortToast(context, "删除成功");
			if (orders != null) {
				// Cleared before reloading so the fresh page is not appended after the deleted
				// rows; the reload starts again from the first page, with paging on again.
				orders.clear();
				pageNo = 1;
				orderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				loadOrders(R.string.load_default);
			}
		}
	}

	private void refreshList() {
		if (orderAdapter != null) {
			orderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(Intent dataIntent) {
		if (dataIntent != null) {
			// The id extra comes from the refresh broadcast that OrderStatusActivity sends after a
			// successful claim. A missing extra reads as 0 and is ignored.
			final int orderId = dataIntent.getIntExtra("id", 0);
			if (orderId > 0) {
				for (Iterator iter = orders.iterator(); iter.hasNext();) {
					final OrderItem order = (OrderItem) iter.next();
					if (orderId == order.getId()) {
						// 把订单置为完成状态
						order.setStatus(2);
						refreshList();
						// The scan stops at the first match, so only one order with that id is
						// updated.
						break;
					}
				}
			}
		}
	}
	
	@Override
	public void onFailure(final int resultCode, final int errorType,
			final String errorMsg) {
		if (!isDestroyed) {
			ToastUtils.showShortToast(context, errorMsg);
			// Only a failed first page of the list closes the screen. A failed later page or a
			// failed delete keeps the screen open and shows just the toast.
			if (resultCode == 1 && pageNo == 1) {
				// 第一页加载失败,直接销毁,否则停留在当前页,继续做其它事情
				finish();
			}
		}
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id:
			this.finish();
			break;
		case R.id.title_bar_right_btn_id:
			if (orderAdapter != null) {
				// Flips edit mode and redraws every row. The delete bar in edit_layout is visible
				// exactly while edit mode is on.
				orderAdapter.setEditMode(!orderAdapter.isEditMode());
				orderAdapter.notifyDataSetChanged();
				if (orderAdapter.isEditMode()) {
					findViewById(R.id.edit_layout).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.edit_layout).setVisibility(View.GONE);
				}
			}
			break;
		case R.id.choose_all_view:
			if (orderAdapter != null) {
				for (Iterator iter = orders.iterator(); iter.hasNext();) {
					final OrderItem order = (OrderItem) iter.next();
					// Orders with status 1 are skipped, so select-all neither checks nor unchecks
					// them.
					if(order.getStatus()!=1){
						order.setChecked(chooseAllBox.isChecked());
					}
				}
				orderAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.delete_list:
			deleteSelectedOrders();
			break;
		default:
			break;
		}
	}

	/**
	 * 判断是否选定了待删除订单
	 * 
	 */
	private void deleteSelectedOrders() {
		selectedOrderIds = "";
		for (Iterator iter = orders.iterator(); iter.hasNext();) {
			final OrderItem order = (OrderItem) iter.next();
			if(order.isChecked()){
				// Checked orders 12 and 15 give "12,15,", and the trailing comma is cut below,
				// leaving "12,15".
				selectedOrderIds += order.getId()+",";
			}
		}
		// With nothing checked, no dialog opens, so onSureClick can only run after at least one id
		// has been collected.
		if (!TextUtils.isEmpty(this.selectedOrderIds)) {
			if(this.selectedOrderIds.endsWith(",")){
				this.selectedOrderIds  = this.selectedOrderIds.substring(0, this.selectedOrderIds.length()-1);
			}
			final ExitDialog dialog = new ExitDialog(context, this, "确定删除订单吗?",
					0);
			dialog.setCancelText("取消");
			dialog.setSureText("确定");
			dialog.show();
		} else {
			ToastUtils.showShortToast(context, "请选择要删除的订单");
		}
	}

	@Override
	public void onSureClick(final int flag) {
		final EmptyResultHandler emptyHandler = new EmptyResultHandler(context,
				35, this);
		Map<String, Object> requestMap = new HashMap<String, Object>();
		// Status 9 is sent with the joined ids; tag 35 routes success back to onSuccess, which
		// clears the list and reloads it.
		requestMap.put("orderIds", this.selectedOrderIds);
		requestMap.put("status", 9);
		emptyHandler.request("WoOrderProcess", R.string.load_default,
				requestMap);
	}

	@Override
	public void onCancelClick(final int flag) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(statusReceiver != null){
			statusReceiver.unregister();
			statusReceiver = null;
		}
		orderListView = null;
		orderAdapter = null;
		chooseAllBox = null;
		if(orders != null){
			orders.clear();
			orders = null;
		}
		selectedOrderIds = null;
	}
}

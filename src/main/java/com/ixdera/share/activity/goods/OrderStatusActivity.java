/*
 * Fetches one order's detail using the orderId extra and draws its progress as a three-stage
 * timeline. resultCode 0 is the detail load. Any other success code is handled as a completed
 * score claim: it marks the order done, redraws it and broadcasts its id so MyOrderListActivity
 * can update that row. Each bind method first calls the stage before it, so later stages build on
 * what earlier ones drew.
 */
package com.ixdera.share.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.OrderDetailHandler;
import com.ixdera.api2.entity.OrderDetail;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.reciver.OrderStatusReceiver;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示当前订单状态
 * 
 */
public class OrderStatusActivity extends BaseFragmentActivity implements
		View.OnClickListener, ResponseListener {

	/**
	 * Last loaded detail. The claim branch of onSuccess edits and redraws this same object.
	 */
	OrderDetail order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_status);
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("订单流程");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		loadOrder();
	}

	/**
	 * 加载订单
	 * 
	 */
	private void loadOrder() {
		final int orderId = getIntent().getIntExtra("orderId", 0);
		// A missing or non-positive id sends no request and only shows the not-found toast.
		if (orderId > 0) {
			final OrderDetailHandler orderHandler = new OrderDetailHandler(
					context, 0, this);
			final Map<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put("orderId", orderId);
			orderHandler.request("WoOrderDetail",
					R.string.load_default, requestMap);
		} else {
			showOrderNotFound();
		}
	}

	/**
	 * 订单不存在
	 * 
	 */
	private void showOrderNotFound() {
		ToastUtils.showShortToast(context, "订单不存在!");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(int resultCode, ApiResult result) {
		if (!isDestroyed) {
			if (resultCode == 0) {
				if (result != null) {
					// If the returned data is null, renderOrder shows the same not-found toast.
					order = (OrderDetail) result.getData();
					renderOrder();
				} else {
					// 没有加载到订单
					showOrderNotFound();
				}
			} else {
				ToastUtils.showShortToast(context, "领币成功!");
				if (order != null) {
					// Status 2 falls to the default branch of renderOrder, so the screen switches
					// to the completed stage without a reload.
					order.setStatus(2);
					renderOrder();
					// 按订单id来刷新订单
					final Intent intent = new Intent();
					// The key "id" matches what MyOrderListActivity.onRefresh reads to find the
					// row.
					intent.putExtra("id", order.getId());
					OrderStatusReceiver.sendRefresh(context, intent);
				}
			}
		}
	}

	private void renderOrder() {
		if (order != null) {
			final int orderStatus = order.getStatus();
			switch (orderStatus) {
			case 0:
				bindOrderInfo(order);
				break;

			case 1:
				bindDeliveredState(order);
				Button getScoreBtn = (Button) findViewById(R.id.get_score_btn);
				getScoreBtn
						.setBackgroundResource(R.drawable.get_score_btn_anim);
				// The claim button gets a listener only at status 1. No other status wires it
				// here.
				getScoreBtn.setOnClickListener(new OrderProcessClickListener(
						this));
				break;
			default:
				// 已经完成
				bindCompletedState(order);
				break;
			}
			// Only reached with a non-null order. With no order, the content layout is not made
			// visible here.
			findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
		} else {
			showOrderNotFound();
		}
	}

	private void bindOrderInfo(OrderDetail order) {
		((TextView) findViewById(R.id.create_time_view)).setText(order.getCreateTime());
		((TextView) findViewById(R.id.order_nums)).setText("订单编号:"+order.getOrderNo());
		((TextView) findViewById(R.id.outlets_name_view)).setText(order.getOutletsName());
		((TextView) findViewById(R.id.get_goods_time_view)).setText(order.getPickupDate());
	}

	/**
	 * 绑定到货后的信息
	 * 
	 * @param order
	 */
	private void bindDeliveredState(OrderDetail order) {
		bindOrderInfo(order);
		final ImageView firstLineView = (ImageView) findViewById(R.id.first_line_view);
		final ImageView getGoodsView = (ImageView) findViewById(R.id.get_goods_view);
		final TextView getGoodsTimeView = (TextView) findViewById(R.id.get_goods_time_view);
		// Overwrites the pickup date that bindOrderInfo put into this same view with the pickup
		// time, so the two calls must run in this order.
		getGoodsTimeView.setText(order.getPickupTime());
		firstLineView.setBackgroundResource(R.drawable.complete_line);
		getGoodsView.setBackgroundResource(R.drawable.get_goods_complete);
	}

	/**
	 * 绑定完成状态
	 * 
	 * @param order
	 */
	private void bindCompletedState(OrderDetail order) {
		// Builds on the delivered stage, then hides the claim button and shows the already-claimed
		// text and a button to the score record screen.
		bindDeliveredState(order);
		final ImageView secLineView = (ImageView) findViewById(R.id.sec_line_view);
		final ImageView getScoreView = (ImageView) findViewById(R.id.get_score_view);
		secLineView.setBackgroundResource(R.drawable.complete_line);
		getScoreView.setBackgroundResource(R.drawable.get_score_complete);
		findViewById(R.id.get_score_btn).setVisibility(View.GONE);
		findViewById(R.id.has_get_score_txt_view).setVisibility(View.VISIBLE);
		TextView textView = (TextView) findViewById(R.id.get_score_txt_view);
		textView.setText("请移步赚币记录查看");
		Button recordBtn = (Button) findViewById(R.id.score_record_btn);
		recordBtn.setVisibility(View.VISIBLE);
		recordBtn.setOnClickListener(new PointRecordClickListener(this));
	}

	@Override
	public void onFailure(int resultCode, int errorType, String errorMsg) {
		if (!isDestroyed) {
			ToastUtils.showShortToast(context, errorMsg);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		order = null;
	}
}

/*
 * Runs a gift lottery. Showing the dialog posts a GiftLotteryTask 2 s later, and the response
 * comes back through onSuccess or onFailure. A code of 0 replaces the top area with a result view
 * that has retry and close actions; any other outcome dismisses the dialog. Retry checks the
 * user's score against the required coins, restores the waiting layout and schedules another
 * request. GiftCancelListener clears the handler and cancels requests on cancel.
 */
package com.ixdera.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.api3.ApiResult;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Account;
import com.ixdera.user.UserSession;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

public class GiftLotteryDialog extends Dialog implements
		View.OnClickListener, ResponseListener {
	private OnLotteryResultListener listener;
	Context context;
	int giftId;
	private RelativeLayout topLayout;
	private int requiredCoins;
	/**
	 * Bound to the looper of the thread that builds the dialog; GiftCancelListener clears it.
	 */
	Handler handler = new Handler();

	public GiftLotteryDialog(Context context, int theme, int giftId,
			OnLotteryResultListener listener, int coins) {
		super(context, theme);
		requiredCoins = coins;
		this.context = context;
		this.giftId = giftId;
		this.listener = listener;
		setOnCancelListener(new GiftCancelListener(this, context));
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
		setCanceledOnTouchOutside(false);
		// Every show posts a new request, so showing the dialog twice queues two requests.
		scheduleLotteryRequest();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_success_alert_layout);
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
	}

	private void scheduleLotteryRequest() {
		handler.postDelayed(new GiftLotteryTask(this), 2000);
	}

	@Override
	public void onSuccess(int requestId, ApiResult result) {
		// Responses that arrive after dismissal are ignored, so late replies never touch a closed
		// dialog.
		if (isShowing()) {
			Account account = (Account) result.getData();
			if (account != null) {
				if (account.getCode() == 0) {
					showResult(account.getMessage());
				} else {
					dismiss();
				}
				// The listener hears every non-null result, success or not, after the dialog has
				// reacted.
				listener.onResult(account.getCode(), account.getMessage());
			} else {
				ToastUtils.showShortToast(context, "抱歉，抽奖失败，请稍后重试!");
				dismiss();
			}
		}
	}

	@Override
	public void onFailure(int requestId, int errorCode, String msg) {
		if (isShowing()) {
			dismiss();
			ToastUtils.showShortToast(context, msg);
		}
	}

	/**
	 * 显示抽奖消息
	 */
	private void showResult(String message) {
		topLayout.removeAllViews();
		topLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.gift_result_alert_layout, null);
		TextView resultView = (TextView) view
				.findViewById(R.id.exchange_result_view);
		resultView.setText(message);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		topLayout.addView(view);
		// Both ids are looked up on the whole dialog once the result view is attached.
		findViewById(R.id.have_try_layot).setOnClickListener(this);
		findViewById(R.id.cancle_view).setOnClickListener(this);
	}

	/**
	 * 再次抽奖
	 */
	private void tryLotteryAgain() {
		UserSession session = UserSession.getInstance(context);
		int score = session.getScore();
		// For example, a score of 40 against requiredCoins of 50 only shows a toast and sends no
		// request.
		if (score < requiredCoins) {
			ToastUtils.showShortToast(context, "您的闪币余额不足,先去赚点吧!");

		} else {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Re-inflates the waiting layout and nests it inside top_layout to show the waiting
			// state again.
			View view = inflater.inflate(R.layout.gift_success_alert_layout,
					null);
			topLayout = (RelativeLayout) findViewById(R.id.top_layout);
			topLayout.setGravity(Gravity.CENTER);
			topLayout.removeAllViews();
			topLayout.addView(view);
			scheduleLotteryRequest();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.have_try_layot:
			tryLotteryAgain();
			break;
		case R.id.cancle_view:
			dismiss();
			break;

		}
	}

	public static interface OnLotteryResultListener {
		void onResult(int code, String msg);
	}

}

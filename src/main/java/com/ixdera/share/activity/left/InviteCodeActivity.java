/*
 * Lets the user type a friend's invite code and submit it with a "FriendInvitedPost" request, or
 * open a share dialog activity to invite friends. The code is checked for emptiness before
 * anything is sent. On success the screen records an analytics event, shows a toast and closes. On
 * failure it shows the server's message and stays open so the code can be corrected.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.analytics.agent.EventAgent;
import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: InviteCodeActivity
 */
public class InviteCodeActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener {
	/**
	 * Package-private and set in onCreate, so InviteCodeScrollRunnable, which is built with this
	 * activity, can reach it.
	 */
	ScrollView scrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invit_code_layout);
		TextView viewTitle = (TextView) findViewById(R.id.the_title_bar_text_id);
		viewTitle.setText("邀请码");

		findViewById(R.id.share_invite_btn).setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
	}

	@Override
	public void onSuccess(int requestId, ApiResult result) {
		// 当前是否销毁当前Activity
		if (isDestroyed) {
			return;
		}
		// The event is recorded only after the server accepts the code, so abandoned or failed
		// submissions are not counted.
		EventAgent.onEvent(context, "invite_friend_success_count");
		ToastUtils.showShortToast(context, "处理成功");
		finish();
	}

	@Override
	public void onFailure(int requestId, int errorCode, String errorMessage) {
		if (isDestroyed) {
			return;
		}
		ToastUtils.showShortToast(context, errorMessage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id: // 返回按钮
			InviteCodeActivity.this.finish();
			break;
		case R.id.my_code_view:
			// onClick runs on the main thread, so this Handler posts to the main looper. The
			// runnable therefore runs there about 100 ms later, after pending layout work has had
			// its turn.
			Handler handler = new Handler();
           handler.postDelayed(new InviteCodeScrollRunnable(this), 100);
			break;
		case R.id.submit_btn: // 确定按钮处理
			String inviteCode = ((EditText) findViewById(R.id.code_view))
					.getText().toString();
			// An empty field is rejected locally with a toast and no request is sent.
			if(!TextUtils.isEmpty(inviteCode)){
				// Request id 10 is passed along, but both callbacks handle every result the same
				// way.
				EmptyResultHandler inviteRequest = new EmptyResultHandler(
						context, 10, this);
				Map params = new HashMap();
				params.put("inviteCode", inviteCode);

				// 请求数据
				inviteRequest.request("FriendInvitedPost",
						R.string.in_handing, params);
			}else{
				ToastUtils.showShortToast(context, "请输入好友的邀请码");
			} 
			break;

		case R.id.share_invite_btn: // 确定分享按钮
			// Starts the share dialog activity by action string. Title, content, image path and
			// url are blank, and the app name is given as the object name.
			Intent intent = new Intent("activity.vobao.sharedialogactivity");
			intent.putExtra("dlgTitle", "邀请好友");
			intent.putExtra("title", "");
			intent.putExtra("content", "");
			intent.putExtra("imgPath", "");
			intent.putExtra("url", "");
			intent.putExtra("objName", context.getResources().getString(R.string.app_name));
			intent.putExtra("sourceCode", 208); // 分享邀请好友来源
			intent.putExtra("id", 0);
			startActivity(intent);
			// Called right after startActivity so that the dialog_enter animation applies to this
			// transition, with no exit animation for this screen.
			overridePendingTransition(R.anim.dialog_enter, 0);
			break;
		default:
			break;
		}
	}
}

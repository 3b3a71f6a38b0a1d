/*
 * Runs the login screen: the user enters a mobile number, requests an SMS code, then logs in with
 * number and code. Both requests go through handler objects that call back into onSuccess or
 * onFailure, told apart by request id, while a code request also disables its button and posts a
 * countdown task on a Handler.
 */
package com.ixdera.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.LoginHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号和短信验证码
 */
public class LoginActivity extends BaseNormalActivity implements OnClickListener,
		ResponseListener {
	/**
	 * Request ids passed to the handlers and returned in the callbacks: CODE_TYPE for the SMS
	 * code, LOGIN_TYPE for login.
	 */
	private static final int CODE_TYPE = 1;
	private static final int LOGIN_TYPE = 2;

	private EditText mobileEdit;
	private EditText codeEdit;
	/**
	 * getCodeButton and countdownSeconds are package-private rather than private, so code in this
	 * package can reach them; countdownSeconds starts at 30.
	 */
	Button getCodeButton;
	int countdownSeconds = 30;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkSession = false;
		setContentView(R.layout.login_layout);
		mobileEdit = (EditText) findViewById(R.id.mobile_view);
		codeEdit = (EditText) findViewById(R.id.verificat_view);
		getCodeButton = (Button) findViewById(R.id.verification_button);
		getCodeButton.setOnClickListener(this);
		findViewById(R.id.next_btn).setOnClickListener(this);
		findViewById(R.id.xyLinkView).setOnClickListener(this);
	}

	void startCountdown() {
		handler.postDelayed(new LoginCountdownTask(this), 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xyLinkView:// 用户协议
			startActivity(new Intent("activity.vobao.treatyactivity"));
			return;
		case R.id.verification_button:// 获取验证码
			String mobile = checkMobile();
			if (mobile != null) {
				// The button is made unclickable before the request, so repeat taps during the
				// wait send no second request.
				getCodeButton.setClickable(false);
				startCountdown();
				EmptyResultHandler codeHandler = new EmptyResultHandler(this, CODE_TYPE, this);
				codeHandler.setCheckLogin(false);
				codeHandler.setFinishOnError(false);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("accessToken", "000000000");
				map.put("mobile", mobile);
				codeHandler.request("SmsVcode", 0, map);
			}
			return;
		case R.id.next_btn:// 登录
			// Assigns the mobile variable declared in the code case above; switch cases share one
			// scope, so it is not declared again.
			mobile = checkMobile();
			if (mobile == null) {
				return;
			}
			String code = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showShortToast(context, "请输入验证码");
				return;
			}
			LoginHandler loginHandler = new LoginHandler(this, LOGIN_TYPE, this);
			loginHandler.setCheckLogin(false);
			loginHandler.setFinishOnError(false);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mobile", mobile);
			params.put("authCode", code);
			loginHandler.requestLogin("Authc", R.string.in_login_message, params);
			return;
		}
	}

	/**
	 * 手机号为空或不是11位时提示，返回null
	 */
	private String checkMobile() {
		// Only the trimmed length is checked: an 11-character entry passes, while a 10-character
		// one gets the second toast and null.
		String mobile = mobileEdit.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils.showShortToast(context, "请输入手机号码");
			return null;
		}
		if (mobile.length() != 11) {
			ToastUtils.showShortToast(context, "请输入正确的手机号码");
			return null;
		}
		return mobile;
	}

	@Override
	public void onSuccess(int reqId, ApiResult result) {
		if (reqId == LOGIN_TYPE) {
			// Extras that started this activity are copied onto the tab intent, and finish removes
			// the login screen from the back stack.
			Intent intent = new Intent("activity.vobao.tab");
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				intent.putExtras(extras);
			}
			startActivity(intent);
			finish();
		} else {
			ToastUtils.showShortToast(context, "验证码已发送");
		}
	}

	@Override
	public void onFailure(int reqId, int code, String desc) {
		ToastUtils.showShortToast(context, desc);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending countdown callbacks so none runs after the activity is gone.
		handler.removeCallbacksAndMessages(null);
	}
}

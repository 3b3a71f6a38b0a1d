/*
 * Binds Sina Weibo, Renren and QZone accounts. A tap puts up a progress dialog and asks ShareSDK
 * to authorize that platform, with a SnsBindActionListener that is given this activity;
 * bindAccount is the step that follows a successful authorization. bindAccount posts the nickname
 * and account type as SnsBindPost, using the type as the request id so onFailure knows which
 * platform to unauthorize. Each row shows bound or unbound from ShareSDK's stored authorization
 * and is redrawn after every server reply.
 */
package com.ixdera.share.activity.left;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号绑定：新浪微博、人人网、QQ空间授权后，把昵称和账号类型(1新浪 6人人 10QQ空间)提交给服务器
 */
public class SnsBindActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener {
	/** 授权结果由SnsBindActionListener转到这里在主线程处理，销毁后为null */
	Handler handler;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_layout);
		handler = new Handler();
		TextView viewTitle = (TextView) findViewById(R.id.the_title_bar_text_id);
		viewTitle.setText("账号绑定");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.sina_layout).setOnClickListener(this);
		findViewById(R.id.renren_layout).setOnClickListener(this);
		findViewById(R.id.qzone_layout).setOnClickListener(this);
		showBindStates();
	}

	/**
	 * 每个平台显示是否已绑定及绑定的昵称
	 */
	private void showBindStates() {
		showBindState(SinaWeibo.NAME, R.id.sina_bd_state_view, R.id.sina_nikename_view);
		showBindState(Renren.NAME, R.id.renren_bd_state_view, R.id.renren_nikename_view);
		showBindState(QZone.NAME, R.id.qzone_bd_state_view, R.id.qzone_nikename_view);
	}

	private void showBindState(String platformName, int stateViewId, int nickNameViewId) {
		Platform platform = ShareSDK.getPlatform(context, platformName);
		// Bound here means ShareSDK holds a valid authorization for the platform. The nickname
		// comes from the same store and is hidden when the platform is unbound or the name is
		// empty.
		boolean bound = platform.isValid();
		((TextView) findViewById(stateViewId)).setText(bound ? "已绑定" : "未绑定");
		String nickName = platform.getDb().get("nickname");
		((TextView) findViewById(nickNameViewId)).setText(bound && !TextUtils.isEmpty(nickName) ? nickName : "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.sina_layout:
			authorize(SinaWeibo.NAME);
			break;
		case R.id.renren_layout:
			authorize(Renren.NAME);
			break;
		case R.id.qzone_layout:
			authorize(QZone.NAME);
			break;

		default:
			break;
		}
	}

	/**
	 * 向平台请求授权，结果交给SnsBindActionListener
	 */
	private void authorize(String platformName) {
		// This class dismisses the dialog only in bindAccount and onDestroy.
		progressDialog = ProgressDialog.show(context, null, getString(R.string.in_get_auth));
		Platform platform = ShareSDK.getPlatform(context, platformName);
		platform.setPlatformActionListener(new SnsBindActionListener(this));
		platform.authorize();
	}

	/**
	 * 授权成功后把账号提交给服务器，请求编号为账号类型
	 */
	final void bindAccount(String nickName, int accountType) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The account type doubles as the request id (for example 6 for Renren), and onFailure
		// maps it back to a platform. Turning off finish-on-error keeps this screen open when a
		// binding is rejected.
		EmptyResultHandler handler = new EmptyResultHandler(context, accountType, this);
		handler.setFinishOnError(false);
		Map params = new HashMap();
		params.put("accountType", accountType);
		params.put("nickName", nickName);
		handler.request("SnsBindPost", R.string.in_binding, params);
	}

	@Override
	public void onSuccess(int requestId, ApiResult result) {
		if (isDestroyed) {
			return;
		}
		ToastUtils.showShortToast(context, "绑定成功");
		// Redraws all three rows from ShareSDK's stored authorizations.
		showBindStates();
	}

	@Override
	public void onFailure(int requestId, int errorCode, String errorMessage) {
		if (isDestroyed) {
			return;
		}
		ToastUtils.showShortToast(context, errorMessage);
		// 服务器拒绝绑定：去掉该平台的授权，请求编号即账号类型(1新浪 6人人 10QQ空间)
		String platformName = requestId == 1 ? SinaWeibo.NAME : requestId == 6 ? Renren.NAME : QZone.NAME;
		ShareSDK.getPlatform(context, platformName).removeAccount();
		showBindStates();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		handler = null;
	}
}

/*
 * Singleton front end for sharing to Weibo, WeChat, QQ, QZone, Renren or SMS. Each share call
 * stores the share type and type id, and all but SMS show a loading dialog. It then hands off to a
 * ShareDispatcher, which reports back through the ShareCallback methods here. On completion it
 * either posts a ShareRecordPost request with the stored object, source and config fields and
 * reports success from the response, or reports success directly. Errors become a toast plus
 * onShareFailed, and every ending path hides the loading dialog.
 */
package com.ixdera.share.sharesdk;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixdera.api2.DescriptionHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.view.LoadingDialog;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分享管理类
 */
public class ShareManager implements ResponseListener, ShareCallback {

	/**
	 * Created on the first getInstance call. The ShareDispatcher is built only then, with that
	 * first context.
	 */
	private static ShareManager instance;
	private Context context;
	private ShareDispatcher shareDispatcher;

	private ShareListener callback;

	/**
	 * Per-share state written by the share methods and setters and read later in the callbacks. A
	 * new share overwrites the previous one's values.
	 */
	private int shareType;
	private int shareTypeId;
	private int objId;
	private String objName;
	private int sourceCode;
	private int shareConfigId;

	/**
	 * When true, a completed share is first posted as "ShareRecordPost", and success is reported
	 * only from onSuccess.
	 */
	private boolean recordEnabled = true;

	private ShareManager(Context context) {
		shareDispatcher = new ShareDispatcher(context, this);
	}

	public static void init(Context context) {
		ShareSDK.initSDK(context);
		// Both timeouts are 30 * 1000 = 30000 milliseconds.
		ShareSDK.setReadTimeout(30 * 1000);
		ShareSDK.setConnTimeout(30 * 1000);
		// 关闭Share的Log
		ShareSDK.closeDebug();
	}

	public static ShareManager getInstance(Context context, ShareListener callback) {
		if (instance == null) {
			instance = new ShareManager(context);
		}
		// Each call replaces the context and listener used by this class, so results go to the
		// most recent caller.
		instance.context = context;
		instance.callback = callback;
		return instance;
	}

	private LoadingDialog loadingDialog;

	private void showLoading() {
		// The context must be an Activity; any other Context makes this cast throw.
		Activity activity = (Activity) context;
		if (null != activity && !activity.isFinishing()) {
			// A new dialog is built only when none is showing, so repeated share calls never stack
			// dialogs.
			if (null == loadingDialog || !loadingDialog.isShowing()) {
				loadingDialog = new LoadingDialog(context, R.style.LoadDialog, R.string.share_default);
				loadingDialog.setTouchOutsideCancelable(true);
				loadingDialog.setFinishOnCancel(false);
				loadingDialog.show();
			}
		}
	}

	private void hideLoading() {
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			// Cleared so the next showLoading builds a fresh dialog.
			loadingDialog = null;
		}
	}

	/**
	 * 分享到微博
	 * 
	 * @param shareType 分享类型(微信朋友圈,微信,新浪微博，人人网，QQZone，QQ好友)
	 */
	public void shareToSinaWeibo(int shareType, String content, String picPath, int shareTypeId) {
		showLoading();
		this.shareType = shareType;
		this.shareTypeId = shareTypeId;
		String platform = "";
		// Only type 1 starts a share; any other type just shows the loading dialog.
		switch (shareType) {
		case 1:
			platform = SinaWeibo.NAME;
			shareDispatcher.shareWeibo(content, picPath, platform);
			break;
		default:
			break;
		}
	}

	/**
	 * 分享到微信/朋友圈
	 * 
	 * @param shareType 分享类型(微信朋友圈,微信,新浪微博，人人网，QQZone，QQ好友)
	 */
	public void shareToWeixin(int shareType, String title, String content, String picPath, String url, int shareTypeId) {
		showLoading();
		this.shareType = shareType;
		this.shareTypeId = shareTypeId;
		// Types 4 and 5 use the WeChat-unavailable message if the platform is invalid. Other types
		// pass an empty platform name and id 0.
		int stringRes = R.string.wechat_client_inavailable;
		String platform = "";
		switch (shareType) {
		case 4:
			platform = WechatMoments.NAME;
			break;
		case 5:
			platform = Wechat.NAME;
			break;
		default:
			stringRes = 0;
			break;
		}
		shareDispatcher.shareWithCheck(title, content, picPath, url, platform, stringRes);
	}

	/**
	 * 分享到QQZone/QQ好友
	 * 
	 * @param shareType 分享类型(微信朋友圈,微信,新浪微博，人人网，QQZone，QQ好友)
	 */
	public void shareToQQ(int shareType, String title, String titleUrl, String content, String picPath, int shareTypeId) {
		showLoading();
		this.shareType = shareType;
		this.shareTypeId = shareTypeId;
		// Type 9 goes to QQ friends and 10 to QZone; any other type starts no share.
		switch (shareType) {
		case 9:
			shareDispatcher.shareToQq(title, titleUrl, content, picPath);
			break;
		case 10:
			shareDispatcher.shareToQZone(title, titleUrl, content, picPath);
			break;
		}
	}

	/**
	 * 分享到人人网
	 * 
	 * @param shareType 分享类型(微信朋友圈,微信,新浪微博，人人网，QQZone，QQ好友)
	 */
	public void shareToRenren(int shareType, String title, String titleUrl, String content, String picPath, int shareTypeId) {
		showLoading();
		this.shareType = shareType;
		this.shareTypeId = shareTypeId;
		shareDispatcher.shareToPlatform(title, titleUrl, content, picPath, Renren.NAME);
	}

	/**
	 * Unlike the other share methods, this one shows no loading dialog; the dispatcher shows a
	 * short toast instead.
	 */
	public void shareBySms(int shareType, String content, int shareTypeId) {
		this.shareType = shareType;
		this.shareTypeId = shareTypeId;
		shareDispatcher.sendShortMessage(content);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		String reason = "分享失败，请重试";
		// For Renren, the error message is parsed as JSON whose "error" string holds another JSON
		// object with a nested "error" object and its "code". Two known codes get specific texts.
		// Any parse failure or other code keeps the default reason.
		try {
			if (platform.getName().equals(Renren.NAME)) {
				JSONObject jsonObject = new JSONObject(t.getMessage());
				JSONObject error = new JSONObject(jsonObject.getString("error"));
				JSONObject reasonObject = new JSONObject(error.getString("error"));
				String errorCode = reasonObject.getString("code");
				if ("forbidden.FEED_PUBLISH_QUOTA_LIMIT_REACHEL".equals(errorCode))
					reason = "人人网分享数已达上限,请换个方式分享吧";

				if ("forbidden.APP_OVER_INVOCATION_LIMIT".equals(errorCode))
					reason = "请不要频繁操作,更换其它方式试试吧";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ToastUtils.showShortToast(context, reason);
		callback.onShareFailed(shareType);
		hideLoading();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Source code 208 additionally records an analytics event before the normal completion
		// handling.
		if (sourceCode == 208) {
			com.analytics.agent.EventAgent.onEvent(context, "invite_friend_send_success_count");
		}
		// With recording on, success is reported only after the ShareRecordPost response, in
		// onSuccess or onFailure, and those methods also hide the dialog.
		if (recordEnabled) {
			DescriptionHandler handler = new DescriptionHandler(context, 0, this);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("objId", objId);
			params.put("objName", objName);
			params.put("sourceCode", sourceCode);
			params.put("shareConfigId", shareConfigId);
			params.put("shareTypeId", shareTypeId);
			// The account is the nickname stored in the platform's local data.
			params.put("account", platform.getDb().get("nickname"));
			params.put("type", shareType);
			handler.request("ShareRecordPost", 0, params);
		} else {
			callback.onShareSuccess(shareType, 0);
			hideLoading();
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// A cancel only closes the dialog; the ShareListener gets neither success nor failure.
		hideLoading();
	}


	@Override
	public void onSuccess(int method, ApiResult result) {
		hideLoading();
		// The record response's data is taken as a String and shown to the user.
		String message = (String) result.getData();
		ToastUtils.showShortToast(context, message);

		callback.onShareSuccess(shareType, 0);
	}

	@Override
	public void onFailure(int method, int errCode, String errMsg) {
		hideLoading();
		callback.onShareFailed(shareType);
		ToastUtils.showShortToast(context, errMsg);
	}

	@Override
	public void onShowMessage(int id) {
		// id is a string resource id, such as the QQ-unavailable message from the dispatcher.
		ToastUtils.showShortToast(context, context.getResources().getString(id));
		hideLoading();
	}

	/**
	 * Values set here persist on the singleton and are sent with every later share record until
	 * they are set again.
	 */
	public void setObjId(int objId) {
		this.objId = objId;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}

	public void setSourceCode(int sourceCode) {
		this.sourceCode = sourceCode;
	}

	public void setShareConfigId(int shareConfigId) {
		this.shareConfigId = shareConfigId;
	}
}

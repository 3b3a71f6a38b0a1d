/*
 * Sends one JSON POST per request call through a shared static AsyncHttpClient, and acts as its
 * own response handler, so each instance carries one request's flags, dialog and callbacks.
 * request checks login and network, then builds the body: either standard fields (optionally
 * encrypted through a BaseActivity) or raw params. onSuccess unpacks the respCode/data/respDesc
 * envelope, stores extra session data on code 0, sends the user to login on 1008 and hands
 * everything else to onResponse. Local failures go to onCodeError as 10000–10002, while HTTP
 * failures get a toast and an optional finish of the Activity. Flags are read when request and the
 * callbacks run, so set them before calling request.
 */
package com.ixdera.api3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ixdera.common.InfoPreference;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.view.LoadingDialog;
import com.ixdera.user.UserSession;
import com.ixdera.util.ConfigLoader;
import com.ixdera.util.DensityUtil;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.Logger;
import com.ixdera.util.NetworkUtils;
import com.ixdera.util.NotificationUtils;
import com.ixdera.util.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest extends TextHttpResponseHandler {
	/**
	 * Shared by every instance; each constructor call sets the timeout on this one client again.
	 */
	public static AsyncHttpClient httpClient = new AsyncHttpClient();
	private Context context;
	private boolean encryptEnabled = true;// 是否加密，默认为加密
	private boolean autoUpgrade = true;// 是否自动升级，默认自动
	private boolean useStandardParams = true;// 是否使用标准参数包，默认使用
	private boolean checkLogin = true;// 是否验证登录
	private boolean finishOnError = true;// 有错误时结束当前Activity，默认true
	private boolean updateCheck = true;// 检查版本更新
	/**
	 * Body used only when useStandardParams is false; it is posted as given, never encrypted.
	 */
	private String rawParams;
	private LoadingDialog loadingDialog;
	private DismissCallback dismissCallback;

	protected BaseRequest(Context context) {
		this.context = context;
		httpClient.setTimeout(30 * 1000);// 30s超时
	}

	/**
	 * desResId 0 means no loading dialog. With standard params, a non-null data map is written
	 * into by buildRequestJson. When login is required but missing, nothing happens at all: no
	 * callback and no toast.
	 */
	public void request(String action, int desResId, Map data) {
		if (checkLogin && !UserSession.getInstance(context).isLoggedIn()) {
			// 没有登录成功，不发请求
			return;
		}
		// A value of 0 is treated as no connection; any other value is sent in the body as
		// networkType.
		int networkType = NetworkUtils.getNetworkType(context);
		if (networkType != 0) {// 有网络，才发请求
			if (desResId != 0) {
				loadingDialog = new LoadingDialog(context, R.style.LoadDialog,
						desResId);
				loadingDialog.setFinishOnCancel(finishOnError);
				loadingDialog.show();
			}

			// Standard requests all hit the single spi.action endpoint and carry the action inside
			// the body as cmd; raw requests put the action in the path instead.
			String url = String.format(getServer() + "/share-interface/interface/%s", "spi.action");
			String params = null;

			if (useStandardParams) {
				params = buildRequestJson(action, networkType, data);// 明文参数
				Logger.logDebug("BaseRequest", "接口：" + action);
				if (encryptEnabled) {
					String token = UserSession.getInstance(context)
							.getAccessToken();
					// 传“000000000”时不使用token加密
					if (data != null && data.containsKey("accessToken")) {
						if (data.get("accessToken").toString()
								.equals("000000000")) {
							token = null;
						}
					}
					// 加密参数（encryptMessage在BaseActivity上，别的context借用最近的Activity，没有时不发）
					Context activity = context instanceof BaseActivity ? context : BaseActivity.currentActivity;
					// If neither the context nor currentActivity is available, params becomes null
					// and the empty check below reports 10002 without posting.
					params = null == activity ? null : ((BaseActivity) activity)
							.encryptMessage(token, params);
					Logger.logDebug("BaseRequest", "接口：" + action + "-----加密参数："
							+ params);
				}
			} else {
				params = rawParams;
				url = String.format(getServer() + "/share-interface/interface/%s", action);
				Logger.logDebug("BaseRequest", "接口：" + action + "-----参数："
						+ params);
			}
			// A null or empty body (no raw params set, or no activity to encrypt with) and a
			// rejected charset both end in onCodeError(10002) with no request sent.
			if (!TextUtils.isEmpty(params)) {
				StringEntity entity = toEntity(params);
				if (entity != null) {
					// This instance is the handler, so results return to its onSuccess, onFailure
					// and onFinish; a second request on the same instance replaces loadingDialog.
					httpClient.post(context, url, entity, null, this);
				} else {
					onCodeError(10002);
				}
			} else {
				onCodeError(10002);
			}
		} else {// 无网络
			// Offline with a non-Activity context gives no toast, no dismiss callback and no
			// onCodeError.
			if (context instanceof Activity) {
				if (dismissCallback != null) {
					dismissCallback.onDismiss();
				}
				ToastUtils.showShortToast(context,
						"您的网络不可用，请检查后再试");
				if (finishOnError) {// 关闭
					((Activity) context).finish();
				}
			}
		}
	}

	/**
	 * 服务器地址，系统属性 vobao.server 可指向别的服务器
	 */
	public static String getServer() {
		// Read on every call, so setting the property redirects all later requests.
		return System.getProperty("vobao.server", "http://203.0.113.10:7001");
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private String buildRequestJson(String action, int networkType, Map data) {
		if (data == null) {
			data = new HashMap();
		}
		data.put("cmd", action);// 命令，接口名
		UserSession session = UserSession.getInstance(context);
		data.put("appVersion", DensityUtil.getVersionCode(context));// 当前客户端版本号
		data.put("osVersion", Build.VERSION.SDK_INT);// 系统版本
		data.put("clientType", 3);// 客户端类型
		if (!data.containsKey("accessToken"))
			data.put("accessToken", session.getAccessToken());// token
		if (!data.containsKey("mobile"))
			data.put("mobile", session.getPhoneNumber());// 登录的手机号
		data.put("ismi", DensityUtil.getImsi(context));
		data.put("imei", DensityUtil.getImei(context));
		data.put("phoneModel", Build.MODEL);
		data.put("networkType", networkType);
		return toJson(data);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private String toJson(Map data) {
		JSONObject json = new JSONObject();
		// Keys must be Strings or the loop throws ClassCastException. A value JSONObject rejects,
		// such as a non-finite double, is printed and skipped, and the remaining keys are still
		// sent.
		for (String key : (Set<String>) data.keySet()) {
			try {
				json.put(key, data.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json.toString();
	}

	private StringEntity toEntity(String jsonParams) {
		StringEntity entity = null;
		try {
			// Stays null if the charset is rejected; request reports that as 10002.
			entity = new StringEntity(jsonParams, "utf-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		return entity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Logger.logDebug("BaseRequest", "接口错误:" + responseString + "----"
				+ statusCode);
		// Only the status code picks the toast text; the response body is just logged.
		showErrorMessage(statusCode);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseStr) {
		Logger.logDebug("BaseRequest", "接口返回:" + responseStr);
		try {
			// Any other status, such as 204, goes to showErrorMessage and gets the generic
			// unknown-error text.
			if (statusCode == 200) {// 请求正常
				if (responseStr != null && !"".equals(responseStr)) {// 返回的数据不为空
					// 接口返回的数据封装为一个json实体
					JSONObject json = new JSONObject(responseStr);
					ApiResponse response = new ApiResponse();
					// getInt and getString throw when a key is missing, which lands in the catch
					// as 10000. So data and respDesc are required even for error codes, and on
					// code 0 with updateCheck on, all eight extra fields are required too.
					int code = json.getInt("respCode");
					response.setRespCode(code);// 返回码
					response.setData(json.getString("data"));// 数据json串
					response.setRespDesc(json.getString("respDesc"));// 描述
					if (code == 0) {
						if (updateCheck) {// 检测应用版本更新
							int version = json.getInt("version");// 服务端应用最新版本号
							int isMustUpgrade = json.getInt("isMustUpgrade");// 是否强制升级，1：强制升级
							String loadBg = json.getString("loadBg");// 启动页
							int msgCount = json.getInt("msgCount");// 消息数量
							int respScore = json.getInt("respScore");

							int xCode = json.getInt("xcode");
							int pCode = json.getInt("pcode");
							String serviceTime = json.getString("serviceTime");
							saveResponseData(version, isMustUpgrade, loadBg,
									msgCount, respScore, pCode, xCode,
									serviceTime);// 保存接口返回的一些额外数据
						}
					}
					// With checkLogin on, 1008 never reaches onResponse: only a live Activity logs
					// out and opens login, and otherwise the code is dropped. With checkLogin off,
					// 1008 is passed on like any other code.
					if (checkLogin && code == 1008) {// 未登录
						if (context instanceof Activity
								&& !((Activity) context).isFinishing()) {
							UserSession.getInstance(context).logout();// 清除登录数据
							ToastUtils.showShortToast(context, response.getRespDesc());
							// 去登录页
							Intent intent = new Intent("activity.vobao.login");
							context.startActivity(intent);
						}
					} else {
						onResponse(response);// 其它返回码分发给各个调用的接口处理
					}
				} else {// 返回的数据为空
					onCodeError(10001);
				}
			} else {// 请求有异常
				showErrorMessage(statusCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onCodeError(10000);
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Runs after either success or failure; the dialog is dismissed only while the owning
		// Activity is still alive.
		if (context != null && context instanceof Activity
				&& !((Activity) context).isFinishing()) {
			dismissLoading();
		}
	}

	/**
	 * The dismiss callback runs before the toast and the optional finish; non-Activity contexts
	 * get nothing.
	 */
	public void showErrorMessage(int statusCode) {
		if (context instanceof Activity) {
			if (null != context && !((Activity) context).isFinishing()) {
				// 网络有异常
				if (dismissCallback != null) {
					dismissCallback.onDismiss();
				}
				ToastUtils.showShortToast(context,
						getErrorMessage(statusCode));
				if (finishOnError) {// 关闭
					((Activity) context).finish();
				}
			}
		}
	}

	/**
	 * 保存接口返回的其它数据
	 * 
	 * @param version
	 * @param isMustUpgrade
	 * @param loadBg
	 * @param msgCount
	 * @param respScore
	 */
	public void saveResponseData(int version, int isMustUpgrade, String loadBg,
			int msgCount, int respScore, int pcode, int xcode, String sysDate) {
		// Reached only on code 0 with updateCheck on; serviceTime arrives here as sysDate.
		UserSession session = UserSession.getInstance(context);
		session.setMsgCount(msgCount);// 保存消息数
		// Added rather than set, so every successful response adds its respScore to the session
		// total.
		session.addScore(respScore);
		loadBackgroundImages(loadBg);// 保存启动页
		session.setPCode(pcode);// pcode保存
		session.setXCode(xcode);// xcode保存
		session.setSysDate(sysDate);// 时间校准
		NotificationUtils.showCoinNotification(context, respScore);
		// 新版本检测
		InfoPreference info = new InfoPreference(context);
		// For example, server 12 against installed 11 stores NEW_VERSION=12, and checkUpdate runs
		// only when autoUpgrade is on and isMustUpgrade is 1. A server version of 11 or lower
		// clears the key.
		if (version > DensityUtil.getVersionCode(context)) {// 有新版本
			if (autoUpgrade && isMustUpgrade == 1) {// 自动升级
				ConfigLoader.getInstance(context).checkUpdate(0, null, true, true);
			}
			info.putInt(InfoPreference.InfoKey.NEW_VERSION.name(), version);// 保存新版本号
		} else {
			info.remove(InfoPreference.InfoKey.NEW_VERSION.name());// 不用更新
		}
	}

	/**
	 * loadBg is a JSON array of objects with a url field. A non-empty array is stored as is and
	 * each image is requested; a blank string or empty array clears the stored value. A parse
	 * error skips both storing and clearing.
	 */
	private void loadBackgroundImages(String loadBg) {
		try {
			InfoPreference pref = new InfoPreference(context);
			if (!TextUtils.isEmpty(loadBg)) {
				JSONArray bgArray = new JSONArray(loadBg);
				if (bgArray != null) {
					int size = bgArray.length();
					if (size > 0) {// 有图片返回
						pref.putString(InfoPreference.InfoKey.CURR_LOAD_BG.name(), loadBg);
						for (int i = 0; i < size; i++) {
							JSONObject json = bgArray.getJSONObject(i);
							String url = json.getString("url");
							ImageLoader.getInstance().loadImage(url,
									ImageOptions.getOptions(R.drawable.icon_default),
									new ImageLoadListener(this));
						}
						// Skips the removal below, which only the empty cases reach.
						return;
					}
				}
			}
			pref.remove(InfoPreference.InfoKey.CURR_LOAD_BG.name());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 关闭请求对话框
	protected void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 通过错误码返回错误信息
	 * 
	 * @param statusCode
	 * @return
	 */
	public String getErrorMessage(int statusCode) {
		// Maps HTTP codes and the local codes 10000–10002 to toast text; any other value gets the
		// generic message.
		String message = null;
		switch (statusCode) {
		case 0:// 网络未连接或者地址无效
		case 400:// 参数错误
		case 403:// 服务器拒绝访问
		case 404:// 访问地址不存在
		case 500:// 服务器内部错误
			message = "无法连接到服务器,请检查网络或稍后再试";
			break;
		case 502:// 网关错误
			message = "无法连接服务器,请稍后再试";
			break;
		case 408:// 请求超时
			message = "当前访问用户过多,请稍后再试";
			break;
		case 10002:// 请求参数为空或转换失败
			message = "参数好像出错了，请稍后重试";
			break;
		case 10001:// 返回的数据为空
			message = "抱歉，服务器太忙,请重试";
			break;
		case 10000:// 返回数据解析出错
			message = "很抱歉,系统出错,请稍后再试";
			break;
		default:
			message = "发生了未知的错误,请稍后再试";
		}
		return message;
	}

	public void setAutoUpgrade(boolean autoUpgrade) {
		this.autoUpgrade = autoUpgrade;
	}

	public void setUseStandardParams(boolean useStandardParams) {
		this.useStandardParams = useStandardParams;
	}

	public void setRawParams(String rawParams) {
		this.rawParams = rawParams;
	}

	public void setEncryptEnabled(boolean encryptEnabled) {
		this.encryptEnabled = encryptEnabled;
	}

	public void setCheckLogin(boolean checkLogin) {
		this.checkLogin = checkLogin;
	}

	public void setFinishOnError(boolean finishOnError) {
		this.finishOnError = finishOnError;
	}

	public void setUpdateCheck(boolean updateCheck) {
		this.updateCheck = updateCheck;
	}

	public void setDismissCallback(DismissCallback dismissCallback) {
		this.dismissCallback = dismissCallback;
	}

	/**
	 * Receives every parsed envelope, including non-zero codes, except 1008 when checkLogin is on.
	 */
	public abstract void onResponse(ApiResponse response);

	/**
	 * Receives local failures: 10000 for unparsable or incomplete response JSON, 10001 for an
	 * empty body, and 10002 when no request body could be sent.
	 */
	public abstract void onCodeError(int code);

	/**
	 * Called on the offline and HTTP-error paths, before the toast and finish.
	 */
	public interface DismissCallback {

		public void onDismiss();

	}

}

/*
 * Builds SDK share parameters and starts shares on ShareSDK platforms looked up by name. Platform
 * results go through one shared PlatformCallback, and SMS results through a ShortMessageCallback.
 * Both post tasks to this object's handler, which forward them to the ShareCallback. Before
 * sharing, QQ is checked for a recent enough client, and web-page shares check that the platform
 * is valid. A failed QQ check calls onShowMessage directly, while a failed platform check posts a
 * PlatformInvalidTask carrying the caller's id. Most methods fill SinaWeibo.ShareParams even for
 * other platforms.
 */
package com.ixdera.share.sharesdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ActionListener;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

/**
 * 分享调度分发
 */

public class ShareDispatcher {

	/**
	 * Both listeners are created once per dispatcher and set on every platform it shares to, so
	 * results from any share arrive through the same objects.
	 */
	PlatformActionListener listener = new PlatformCallback(this);
	ActionListener shortMessageListener = new ShortMessageCallback(this);
	Context context;
	ShareCallback callback;
	/**
	 * Created with new Handler() in the constructor, so it is bound to the constructing thread's
	 * Looper. The constructor therefore must run on a thread that has one, such as the main
	 * thread.
	 */
	Handler handler;

	public ShareDispatcher(Context context, ShareCallback callback) {
		this.context = context;
		this.callback = callback;
		this.handler = new Handler();
	}

	/**
	 * 微博分享
	 */
	public void shareWeibo(String content, String picPath, String name) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText(content);
		sp.setImageUrl(picPath);
		// The platform is chosen by the caller's name, and only the parameters are Weibo-specific.
		// SSO lets an installed client authorize instead of a web login.
		Platform platform = ShareSDK.getPlatform(context, name);
		// 开启SSO授权
		platform.SSOSetting(true);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}

	/**
	 * 平台分享
	 */
	public void shareToPlatform(String title, String titleUrl, String content, String picPath, String name) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(content);
		sp.setImageUrl(picPath);
		// The title is reused as the comment text.
		sp.setComment(title);
		Platform platform = ShareSDK.getPlatform(context, name);
		// 开启SSO授权
		platform.SSOSetting(true);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}

	/**
	 * 分享到QZone 注：站点名称设置为应用程序名称
	 */
	public void shareToQZone(String title, String titleUrl, String content, String picPath) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(content);
		sp.setImageUrl(picPath);
		// The site name shown by QZone is the app_name string, and the site link reuses titleUrl.
		sp.setSite(context.getResources().getString(R.string.app_name));
		sp.setSiteUrl(titleUrl);
		Platform platform = ShareSDK.getPlatform(context, QZone.NAME);
		platform.SSOSetting(true);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}

	/**
	 * 分享到QQ好友
	 */
	public void shareToQq(String title, String titleUrl, String content, String picPath) {
		Platform platform = ShareSDK.getPlatform(context, QQ.NAME);
		// When the check fails, no share starts and the message reaches the callback
		// synchronously, not through the handler.
		if (isQqInstalled(context)) {
			QQ.ShareParams sp = new QQ.ShareParams();
			sp.setText(content);
			sp.setImageUrl(picPath);
			sp.setTitle(title);
			sp.setTitleUrl(titleUrl);
			platform.setPlatformActionListener(listener);
			platform.share(sp);
		} else {
			callback.onShowMessage(R.string.qq_client_inavailable);
		}
	}

	/**
	 * 分享网页，平台不可用时提示 id 对应的信息
	 */
	public void shareWithCheck(String title, String content, String picPath, String url, String name, int id) {
		Platform platform = ShareSDK.getPlatform(context, name);
		// An invalid platform queues a PlatformInvalidTask with id and skips the share.
		if (isPlatformValid(platform, id)) {
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setTitle(title);
			sp.setText(content);
			// Shares a web page, so url is the link target and picPath its thumbnail.
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setUrl(url);
			sp.setImageUrl(picPath);
			platform.setPlatformActionListener(listener);
			platform.share(sp);
		}
	}

	public void sendShortMessage(String content) {
		// The toast appears before the share starts.
		ToastUtils.showShortToast(context, "请稍候...");
		Platform platform = ShareSDK.getPlatform(context, ShortMessage.NAME);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText(content);
		// An empty address leaves the recipient unset.
		sp.setAddress("");
		((ShortMessage) platform).setActionListener(shortMessageListener);
		platform.share(sp);
	}

	/**
	 * 检测平台
	 */
	private boolean isPlatformValid(Platform platform, int id) {
		// Returns true for a valid platform; otherwise it posts the invalid-platform task and
		// returns false.
		boolean flag = true;
		if (!platform.isValid()) {
			handler.post(new PlatformInvalidTask(this, id));
			flag = false;
		}
		return flag;
	}

	/**
	 * 检测已安装QQ的版本是否满足要求
	 * 
	 * @return true 已安装且版本满足, false 未安装或版本过低
	 */
	public boolean isQqInstalled(Context context) {
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws when the package is not installed, and any Throwable here is
			// treated as not installed.
			packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
		} catch (Throwable e) {
			return false;
		}

		// 不存在QQ
		if (packageInfo == null) {
			return false;
		}

		String version = packageInfo.versionName;
		// Splits on literal dots because split takes a regular expression; for example, "4.7.2"
		// becomes ["4","7","2"].
		String[] versionFlag = version.split("\\.");
		int[] versionInt = new int[versionFlag.length];

		for (int i = 0; i < versionInt.length; i++) {
			try {
				versionInt[i] = Integer.parseInt(versionFlag[i]);
			} catch (Throwable e) {
				// A non-numeric part counts as 0. For example, "4.6beta" gives [4,0], which fails
				// the check.
				versionInt[i] = 0;
			}
		}

		// Passes for major 5 or higher, or major at least 4 with minor at least 6. So "5.0"
		// passes, "4.6.1" passes ([4,6,1]), and "4.5" fails.
		if ((versionInt.length > 0 && versionInt[0] >= 5) || (versionInt.length > 1 && versionInt[0] >= 4 && versionInt[1] >= 6)) {
			return true;
		}

		return false;
	}

}

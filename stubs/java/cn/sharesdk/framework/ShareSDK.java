// Stand-in for the sharing SDK's entry class ShareSDK (the SDK is served by no registry as a jar).
// It makes the platforms below; there is no network, so the timeouts change nothing.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static boolean debug = true;

	/**
	 * Empty in this stub, so nothing is set up; the real ShareSDK initializes itself in initSDK
	 * before its platforms are used.
	 */
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static void setReadTimeout(int timeout) {
	}

	public static void setConnTimeout(int timeout) {
	}

	/** Stops the share log. */
	public static void closeDebug() {
		debug = false;
	}

	/** A new platform object for name (one of the platforms' NAME), or null for an unknown name. */
	public static Platform getPlatform(Context context, String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		}
		if (QQ.NAME.equals(name)) {
			return new QQ(context);
		}
		if (QZone.NAME.equals(name)) {
			return new QZone(context);
		}
		if (Renren.NAME.equals(name)) {
			return new Renren(context);
		}
		if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		}
		if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		}
		if (ShortMessage.NAME.equals(name)) {
			return new ShortMessage(context);
		}
		return null;
	}

	public static Platform[] getPlatformList(Context context) {
		return new Platform[] { new SinaWeibo(context), new QQ(context), new QZone(context),
				new Renren(context), new Wechat(context), new WechatMoments(context),
				new ShortMessage(context) };
	}

	static void log(String msg) {
		if (debug) {
			Log.d("ShareSDK", msg);
		}
	}
}
